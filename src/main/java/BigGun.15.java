import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Applet that runs its own thread, draws through an offscreen image and builds a ground outline
 * plus the starting game state in init().
 */
public class BigGun extends Applet implements Runnable {

    public Image offscreenImg;
    public Graphics offscreen;
    
    public Thread runner;
    
    public AudioClip explosionSound;
    public AudioClip shotSound;
    
    public int baseLine = 450;
    public int screenScale = 50;
    public int screenWidth = 800;

	public int stage = 1;

	public int easy;
	public int normal;

    public double elapsedTime;

	public int currentLevel;
    public int ammo2;
    
    public double level4Time = 1.410065398E09;

    public int score;
    public int bigKills;
    public int destroyedShips;
    public int bonus;
    public int score2;
    public int cloudTimer;

    // ground outline: hill points followed by the screen corners
    public int[] baseX = new int[15];
    public int[] baseY = new int[15];
    public int basePts;
    public int hillX = 300;
    public int hillY = baseLine;

    public int enemyCount = 4;
    public double[] angles = new double[enemyCount];
    public double[] bulletX = new double[enemyCount];
    public double[] bulletY = new double[enemyCount];
    public int[] ammo3 = new int[enemyCount];
    public double[] enemySpeed = new double[enemyCount];
	public double enemyLaunchSpeed = 20.0;

    public int bulletCount = 10;
    public int[] boatState = new int[bulletCount];
    public int bombCount = 15;
    public int[] bombActive = new int[bombCount];
    public int shellCount = 20;
    public int[] shellState = new int[shellCount];
    public int tankCount = 5;
    public int[] aliveFlags = new int[tankCount];
    public int blockCount = 4;
    public int[] blockAlive = new int[blockCount];
    public double[] age = new double[blockCount];
    public int largeplaneCount = 2;
    public int[] hullPoints = new int[largeplaneCount];
    public int birdCount = 30;
    public int[] birdHealth = new int[birdCount];
    public int sparkCount = 8;
    public int[] debris = new int[sparkCount];
    public int balloonCount = 10;
    public int[] balloonAlive = new int[balloonCount];
    public int[] bulletType = new int[balloonCount];
    public int particleCount = 20;
    public int[] particleState = new int[particleCount];

    /**
     * Positions are kept in units of 1/screenScale pixel; for example, gunX 45 * 50 = 2250 is
     * pixel 45.
     */
    public double gunX = 45 * screenScale;
    public double gunY = baseLine * screenScale;
    public double gunAngle = 110.0;
    public double angleOffset;

    public int ammo = 500;
    public int bulletCount2 = 5;
    public int targetType = 3;
	public int fireMode = 1;
    public int altTargetX;
    public int altTargetY;
    public int altAmmo = 100;

    public int gunCount = 2;
    public double[] cannonX = new double[gunCount];
    public double[] cannonY = new double[gunCount];
    public double[] cannonPhase = new double[gunCount];
    public double[] cannonRate = new double[gunCount];

	public int health = 100;
	public double endTimer;

    /**
     * This method is called when the applet is stopped. This happens when the browser
     * moves away from the page, but not when it is started again. This method also runs
     * when the browser exits.
     */
    public void stop() {
        // Stop the thread when the page is shut down.
        if (runner != null) {
            // Clearing runner lets the next start() create a fresh thread, since start() only
            // creates one when runner is null.
            runner = null;
        }

    }//stop()
    
    /**
     * This method is called when the applet is started. This happens when it first
     * loads or when the browser moves back to an applet page that had moved away from.
     * The body of the run() method for the thread is also in this file.
     */
    public void start() {
        // If we have don't yet have a thread, create one and start it.
        if (runner == null) {
            runner = new Thread(this);
            runner.start();
        }

    }//start()
    
    /**
     * This method is called when the applet is first loaded. It is called before
     * the first call to start(). 
     */
    public void init() {
        // The offscreen buffer takes the applet's size at load time, so later resizing does not
        // enlarge it.
        offscreenImg = createImage(size().width, size().height);
        offscreen = offscreenImg.getGraphics();
        
        explosionSound = getAudioClip(getCodeBase(), "bomb.au");
        shotSound = getAudioClip(getCodeBase(), "sl.au");
        
        int ii; // loop index

	baseX[0] = -50;
        baseY[0] = 0;
            
        baseX[1] = -40;
        baseY[1] = -15;
        baseX[2] = -30;
        baseY[2] = -32;
        baseX[3] = -20;
        baseY[3] = -35; 
        baseX[4] = -10;
        baseY[4] = -33;
        baseX[5] = 0;
        baseY[5] = -31;
        baseX[6] = 10;
        baseY[6] = -27;
        baseX[7] = 20;
        baseY[7] = -20;
        baseX[8] = 30;
        baseY[8] = -11;
        baseX[9] = 40;
        baseY[9] = -5;
        baseX[10] = 50;
        baseY[10] = 0;//hills

        basePts = 11;
        // Hill points are offsets from (hillX, hillY); point 3 becomes (280, 415), and a smaller y
        // sits higher on screen.
        for (ii = 0; ii < basePts; ii++) {
            baseX[ii] += hillX;
            baseY[ii] += hillY;
        }

        // Right edge extends 50 pixels past screenWidth (x 850) so the outline covers the whole
        // visible width.
        baseX[basePts] = screenWidth + 50;
        baseY[basePts++] = baseLine;
        // Java evaluates the index on the left before the right side, so basePts was already
        // bumped and index 12 copies x 850 from index 11.
        baseX[basePts] = baseX[basePts - 1];
        baseY[basePts++] = baseLine + 60;
        baseX[basePts] = 0;
        // Index 13 is taken first, then basePts is 14, so the right side reads baseY[12] (baseLine
        // + 60); the last step fills index 14 with baseY[11], leaving basePts at 15, the full
        // array length.
        baseY[basePts++] = baseY[basePts - 2];//lower left corner
        baseX[basePts] = 0;
        baseY[basePts++] = baseY[basePts - 4];//upper left corner
        elapsedTime = 0.0;
	currentLevel = 0;
	ammo2 = 0;
	level4Time = 9.9999999E07;
	stage = 1;
	easy = 0;
	normal = 0;
	score = 0;
	bigKills = 0;
	destroyedShips = 0;
	bonus = 0;
	score2 = 0;
	cloudTimer = 0;
	ammo = 500;
	bulletCount2 = 5;
	// init() resets fields, so altAmmo starts at 50 here, not the declared 100.
	altAmmo = 50;
	gunX = 45 * screenScale;
	gunY = baseLine * screenScale;
	gunAngle = 110.0;
	fireMode = 1;
	angleOffset = 0.0;
	targetType = 3;
	cannonX[0] = 600 * screenScale;
	cannonY[0] = baseLine * screenScale;
	cannonX[1] = 650 * screenScale;
	cannonY[1] = baseLine * screenScale;
	health = 100;
	endTimer = 0.0;

	for (ii = 0; ii < gunCount; ii++) {
	    cannonPhase[ii] = 4.450589375;
	    cannonRate[ii] = 10.0;
	}//initialize

	// In scaled units: (320 * 50, 430 * 50) = (16000, 21500).
	altTargetX = baseX[7] * screenScale;
	altTargetY = baseY[7] * screenScale;

	for (ii = 0; ii < tankCount; ii++) {
	    aliveFlags[ii] = 0;
	}
	for (ii = 0; ii < blockCount; ii++) {
	    blockAlive[ii] = 0;
	    age[ii] = 0.0;
	}
	for (ii = 0; ii < largeplaneCount; ii++) {
	    hullPoints[ii] = 0;
	}
	for (ii = 0; ii < birdCount; ii++) {
	    birdHealth[ii] = 0;
	}
	for (ii = 0; ii < sparkCount; ii++) {
	    debris[ii] = 0;
	}
	for (ii = 0; ii < balloonCount; ii++) {
	    balloonAlive[ii] = 0;
	    bulletType[ii] = 1;
	}
	for (ii = 0; ii < enemyCount; ii++) {
	    ammo3[ii] = 0;
	    enemySpeed[ii] = 2.0 * enemyLaunchSpeed;
	    bulletX[ii] = gunX - 6 * screenScale;
	    bulletY[ii] = gunY - 26.8 * screenScale;
	    // Degrees to radians: 110 degrees gives about 1.92.
	    angles[ii] = gunAngle * 6.283185 / 360.0;
	}
	for (ii = 0; ii < shellCount; ii++) {
	    shellState[ii] = 0;
	}

	for (ii = 0; ii < bulletCount; ii++) {
	    boatState[ii] = 0;//initialize boats
	}
	for (ii = 0; ii < bombCount; ii++) {
	    bombActive[ii] = 0;
	}

	for (ii = 0; ii < particleCount; ii++) {
	    particleState[0] = 0;
	}//particle
	// Keyboard events reach the applet only while it has focus.
	requestFocus();
    }//init()
}

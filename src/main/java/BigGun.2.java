import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Random;

// "BigGun" game

public class BigGun extends Applet
	implements Runnable {

	// offscreen graphics context
	public Graphics offscreen;

	// sound played by explosions
	public AudioClip explosionSound;

	// random numbers
	public Random random1 = new Random();

	// free memory, checked before playing a sound
	public long freeMemory = 999L;

	// graphic constants
	public int baseLine = 150 + 300;
	// positions are kept in units of 1/screenScale of a pixel
	public int screenScale = 50;
	/**
	 * 16:9 width for a 450-pixel baseline: 800.
	 */
	public int screenWidth = 16*baseLine/9;

	// game difficulty:
	// 1 = hard
	// 2 = normal
	// 3 = easy
	public int difficultyLevel = 1;
	public int easy;
	public int normal;

	// simulation time step
	public double timeStep = 0.2d;
	public double elapsedTime = 0.0d;

	// current level (1 - 4)
	public int currentLevel;

	// 0 while waiting for the level to start
	public int ammo2;

	// level 4 timing reference
	public double level4Time = 1410065398.0d;

	public int score;

	// ground outline polygon
	public int baseX[] = new int[15];
	public int baseY[] = new int[15];
	public int basePts;

	// kernel stuff
	public int kernelPtr;
	public double kernelAngle[] = new double[kernelCount];
	public double kernelX[] = new double[kernelCount];
	public double kernelY[] = new double[kernelCount];

	// bullet stuff
	public int shellPtr;
	public double shellAngle[] = new double[shellCount];
	public double shellX[] = new double[shellCount];
	public double shellY[] = new double[shellCount];

	// chopper stuff
	public int chopperPtr;

	// explosion stuff
	public int particlePtr;
	public double particleLifeLimit = 3.0d;
	public int particlePhase[] = new int[particleCount];
	public double particleX[] = new double[particleCount];
	public double particleY[] = new double[particleCount];
	public double particleAge[] = new double[particleCount];

	// current gun position and rotation values
	public double gunX = 45*screenScale;
	/**
	 * 450*50 = 22500 units, the ground line.
	 */
	public double gunY = baseLine*screenScale;
	public double gunAngle = 110.0d;

	// ammo stuff
	public int ammo = 500;
	public int bulletCount = 5;

	// gun tower stuff:
	public double gunBaseX = 39*screenScale;
	/**
	 * 34 pixels above the ground: 20800 units.
	 */
	public double gunBaseY = (baseLine-34)*screenScale;

	public int gunSpin = 1;

	public int altTargetX;
	public int altAmmo = 100;

	// enemy base position and health
	public double baseX2 = 680*screenScale;
	public int health = 100;

	public double endTimer;

	// draw help screen
	private final void drawHelpScreen(Graphics parm1) {
		offscreen.setColor(Color.blue);
		Font font = new Font("Courier", Font.BOLD, 20);
		FontMetrics metrics = getFontMetrics(font);
		offscreen.setFont(font);
		offscreen.drawString("This game has four levels. You goal is to control the tank to", 5, 220);
		offscreen.drawString("defeat your enemies and destroy the enemy headquarters at the", 5, 245);
		offscreen.drawString("final level. The small gun tower is controlled by the program", 5, 270);
		offscreen.drawString("and fire on its own.  As your score increases, the fire power", 5, 295);
		offscreen.drawString("of your tank increases as well. The several function keys used", 5, 320);
		offscreen.drawString("to control the tank are listed below:", 5, 345);
		offscreen.drawString("'f': fire the missiles;", 5, 370);
		offscreen.drawString("'g' and 'h': fire the gun;", 5, 395);
		String buf="up and down arrow keys: control direction of the gun;";
		offscreen.drawString(buf, 5, 420);
		switch (difficultyLevel) {
		case 1:
			buf="hard.";
			break;
		case 2:
			buf="normal.";
			break;
		case 3:
			buf="easy.";
			break;
		}
		// If difficultyLevel is outside 1..3, buf still holds the arrow-key line.
		buf = new StringBuffer("Press number (1 - 3) to change the difficulty;  Now: ").append(buf).toString();
		offscreen.drawString(buf, 5, 445);
		offscreen.drawString("Press 'space bar' to start and enjoy the game.", 5, 470);
		offscreen.drawString("Press 'F2' back to the beginning page.", 5, 495);
		metrics = null;
		font = null;
		buf = null;
	}

	// draw title screen 2
	private final void drawTitleScreen2(Graphics parm1) {
		Color titleColors[] = new Color[2];
		titleColors[0] = new Color(213, 131, 81);
		titleColors[1] = new Color(0, 230, 255);
		Font titleFontFromUs = new Font("Courier", Font.BOLD, 130);
		FontMetrics metrics = getFontMetrics(titleFontFromUs);
		offscreen.setFont(titleFontFromUs);
		String heading = "Big Gun !   ";
		String titleCharactersFromUs[] = new String[7];
		titleCharactersFromUs[0] = "B";
		titleCharactersFromUs[1] = "i";
		titleCharactersFromUs[2] = "g";
		titleCharactersFromUs[3] = "G";
		titleCharactersFromUs[4] = "u";
		titleCharactersFromUs[5] = "n";
		titleCharactersFromUs[6] = "!";
		int pos = 0;
		int columnPositionsFromUs[] = new int[7];
		columnPositionsFromUs[0] = 100;
		columnPositionsFromUs[1] = 180;
		columnPositionsFromUs[2] = 260;
		columnPositionsFromUs[3] = 400;
		columnPositionsFromUs[4] = 480;
		columnPositionsFromUs[5] = 560;
		columnPositionsFromUs[6] = 640;
		int rowPositionFromUs = 100;
		// each letter cycles through the colours over time
		for (int charIndex = 0; charIndex < titleCharactersFromUs.length; charIndex++) {
			pos = columnPositionsFromUs[charIndex];
			int keepY = rowPositionFromUs;
			String ch = titleCharactersFromUs[charIndex];
			// elapsedTime/timeStep counts steps, and the colour changes every 10 steps. Adding
			// charIndex offsets neighbouring letters. At step 25, letter 0 is pink and letter 1
			// orange.
			switch (((int)(elapsedTime / timeStep / 10.0d) + charIndex) % 7) {
			case 0:
				offscreen.setColor(Color.red);
				break;
			case 1:
				offscreen.setColor(Color.magenta);
				break;
			case 2:
				offscreen.setColor(Color.pink);
				break;
			case 3:
				offscreen.setColor(Color.orange);
				break;
			case 4:
				offscreen.setColor(Color.yellow);
				break;
			case 5:
				offscreen.setColor(Color.green);
				break;
			case 6:
				offscreen.setColor(Color.blue);
				break;
			}
			offscreen.drawString(ch, pos, keepY);
		}
		// The gun is drawn 300 pixels up for the title, then restored to ground level before the
		// kernel and choppers are placed relative to it.
		gunX = 45 * screenScale;
		gunY = (baseLine - 300) * screenScale;
		gunAngle = 110.0d;
		gunSpin = 2;
		drawGunBody(parm1);
		kernelPtr = 0;
		// Degrees to radians; 110 degrees is about 1.92 rad.
		kernelAngle[kernelPtr] = 6.283186d * gunAngle / 360.0d;
		kernelX[kernelPtr] = gunBaseX;
		kernelY[kernelPtr] = gunBaseY;
		drawShape(parm1);
		gunSpin = 1;
		gunX = 45 * screenScale;
		columnPositionsFromUs = null;
		titleCharactersFromUs = null;
		gunY = baseLine * screenScale;
		kernelX[kernelPtr] = gunX - 6 * screenScale;
		kernelY[kernelPtr] = gunY - 26.8d * screenScale;
		titleFontFromUs = null;
		for (int titleChopperCount=0;titleChopperCount<2;titleChopperCount++) {
			chopperPtr = titleChopperCount;
			drawChopper(parm1);
		}
		offscreen.setColor(titleColors[0]);
		offscreen.fillRect(0, -300 + baseLine, screenWidth + 50, 50);
		offscreen.setColor(Color.yellow);
		Font secondFontFromUs = new Font("Courier", Font.BOLD, 18);
		metrics = getFontMetrics(secondFontFromUs);
		offscreen.setFont(secondFontFromUs);
		offscreen.drawString("created by tankgames.example ", 200, 170);
		offscreen.drawString("Press 'space bar' to start the game and 'F1' key for help.", 100, 190);
		offscreen.setColor(titleColors[1]);
		offscreen.fillRect(0, -250 + baseLine, screenWidth + 50, 300);
		offscreen.setColor(Color.black);
		secondFontFromUs = null;
		metrics = null;
		titleColors = null;
		titleFontFromUs = null;
	}

	// draw hud and user primary interface
	private final void drawHud(Graphics parm1) {
		Color dirtHud = new Color(213, 131, 81);
		offscreen.setColor(dirtHud);
		// Only the first basePts entries are used, so basePts must not exceed 15.
		Polygon basePolyArrayHud = new Polygon(baseX, baseY, basePts);
		offscreen.fillPolygon(basePolyArrayHud);
		basePolyArrayHud = null;
		// title display for current level.
		Font titleFontHud = new Font("Courier", Font.BOLD, 18);
		FontMetrics metricsHud = getFontMetrics(titleFontHud);
		offscreen.setFont(titleFontHud);
		switch (currentLevel) {
			case 1:
				offscreen.drawString("Big Gun: Level 1 !", 0, 20);
				// ammo2 of 0 means the level has not started, so each level shows its own start
				// screen.
				if (ammo2 == 0) {
					offscreen.drawString("Press any key to start.", 250, 250);
				}
				break;
			case 2:
				offscreen.drawString("Big Gun: Level 2 !", 0, 20);
				if (ammo2 == 0) {
					drawSalesScreen(parm1);
				}
				break;
			case 3:
				offscreen.drawString("Big Gun: Level 3 !", 0, 20);
				if (ammo2 == 0) {
					drawServicesScreen(parm1);
				}
				break;
			case 4:
				offscreen.drawString("Big Gun: Level 4 !", 0, 20);
				if (ammo2 == 0) {
					drawTitleScreen(parm1);
				}
		}
		// display loss message:
		if (ammo <= 0) {
			Font lossFontHud = new Font("Courier", Font.BOLD, 34);
			metricsHud = getFontMetrics(lossFontHud);
			offscreen.setFont(lossFontHud);
			offscreen.setColor(Color.magenta);
			offscreen.drawString("Sorry, you lose !", 70, 130);
			offscreen.drawString("Press 'space bar' to play again !", 70, 250);
			lossFontHud = null;
			metricsHud = null;
		}
		// display win message:
		if (((health <= 0? 1: 0) & (endTimer > 100* timeStep? 1: 0) & (ammo > 0? 1: 0)) != 0) {
			Font winFontHud = new Font("Courier", Font.BOLD, 34);
			metricsHud = getFontMetrics(winFontHud);
			offscreen.setFont(winFontHud);
			offscreen.setColor(Color.magenta);
			offscreen.drawString("Congratulation, you win !", 70, 130);
			offscreen.drawString("Press 'space bar' to play again !", 70, 250);
			winFontHud = null;
			metricsHud = null;
		}
		// When ammo has fallen a full 100 below the current tank's ceiling, one tank is lost and
		// ammo is raised to the new ceiling. For example, bulletCount 5 and ammo 390 become 4 and
		// 400. Only one tank is removed per call.
		if (bulletCount*100 - ammo >= 100) {
			// reduce bulletCount
			bulletCount--;
			ammo = bulletCount*100;
			gunAngle = 125.0d;
		}
		// Ammo left in the current tank, normally 0..100 pixels wide; ammo 450 with bulletCount 5
		// gives 50.
		int ammo2ReallyAmmo = ammo - 100*(bulletCount - 1);
		if (ammo <= 0) {
			ammo2ReallyAmmo = 0;
		}
		offscreen.setColor(Color.orange);
		offscreen.fillRect(0, 10+baseLine, ammo2ReallyAmmo, 10);
		int altAmmoHud = altAmmo;
		if (altAmmo <= 0) {
			altAmmoHud = 0;
		}
		// Drawn at (altTargetX-1000)/screenScale pixels; altTargetX 0 gives -20.
		offscreen.fillRect((-1000+altTargetX)/screenScale, 10+baseLine, altAmmoHud, 10);
		// The base health bar appears only 1500 steps (300 time units) after level4Time.
		if (((currentLevel == 4? 1: 0) & (elapsedTime > (level4Time + 1500.0d*timeStep)? 1: 0)) != 0) {
			// enemy base health bar
			int baseHealthHud = health;
			if (health <= 0) {
				baseHealthHud = 0;
			}
			offscreen.setColor(Color.blue);
			offscreen.fillRect((int)((-1000.0d+baseX2)/screenScale), 10 + baseLine, baseHealthHud, 10);
		}
		offscreen.setFont(titleFontHud);
		offscreen.setColor(Color.yellow);
		// Shows spare tanks, not counting the one in use.
		int bulletCountHud = bulletCount - 1;
		if (bulletCount < 1) {
			bulletCountHud = 0;
		}
		String hudDisplay = new StringBuffer("Tanks: ").append(bulletCountHud).toString();
		offscreen.drawString(hudDisplay, 0, 40 + baseLine);
		hudDisplay = new StringBuffer("Score: ").append(score).toString();
		offscreen.drawString(hudDisplay, (-1000+altTargetX)/screenScale, 40 + baseLine);
		// display difficulty based on the easy and normal flags
		if (easy == 0) {
			if (normal == 0) {
				hudDisplay = "Difficulty:  Hard";
			} else if (normal == 1) {
				hudDisplay = "Difficulty:  Normal";
			}
		} else if ((easy == 1) & (normal == 1)) {
			hudDisplay = "Difficulty:  Easy";
		}
		offscreen.drawString(hudDisplay, (14000+altTargetX)/screenScale, 40 + baseLine);
		offscreen.setColor(Color.black);
		hudDisplay = null;
		dirtHud = null;
		titleFontHud = null;
		metricsHud = null;
	}

	// draw an explosion
	private final void drawExplosion(Graphics parm1) {
		int the_particleAge2 = 10;
		// stage of the explosion, 0 - 9
		the_particleAge2 = (int)(the_particleAge2 * particleAge[particlePtr] / (particleLifeLimit + timeStep));
		double basesize = 0.1d;
		// largest explosion
		if (particlePhase[particlePtr] == 3) {
			switch (the_particleAge2)
			{
			case 0:
				basesize = 0.1d;
				break;
			case 1:
				basesize = 0.4d;
				break;
			case 2:
				basesize = 0.8d;
				break;
			case 3:
				basesize = 0.4d;
				break;
			case 4:
				basesize = 0.8d;
				break;
			case 5:
				basesize = 1.6d;
				break;
			case 6:
				basesize = 0.8d;
				break;
			case 7:
				basesize = 1.2d;
				break;
			case 8:
				basesize = 2.4d;
				break;
			case 9:
				basesize = 5.0d;
				break;
			default:
				System.out.println("set sizeCode error!");
				break;
			}
		}
		// take the explosion down a notch
		if (particlePhase[particlePtr] == 2) {
			switch (the_particleAge2)
			{
			case 0:
				basesize = 0.1d;
				break;
			case 1:
				basesize = 0.2d;
				break;
			case 2:
				basesize = 0.4d;
				break;
			case 3:
				basesize = 0.8d;
				break;
			case 4:
				basesize = 1.6d;
				break;
			case 5:
				// Medium explosions draw nothing after stage 4, because a size of 0 fails the 0.05
				// test below.
				basesize = 0;
				break;
			case 6:
				basesize = 0;
				break;
			case 7:
				basesize = 0;
				break;
			case 8:
				basesize = 0;
				break;
			case 9:
				basesize = 0;
				break;
			default:
				System.out.println("set sizeCode error!");
				break;
			}
		}
		// even smaller explosion
		if (particlePhase[particlePtr] == 1) {
			switch (the_particleAge2)
			{
			case 0:
				basesize = 0.1d;
				break;
			case 1:
				basesize = 0.2d;
				break;
			case 2:
				basesize = 0.4d;
				break;
			case 3:
				// Small explosions draw nothing after stage 2.
				basesize = 0;
				break;
			case 4:
				basesize = 0;
				break;
			case 5:
				basesize = 0;
				break;
			case 6:
				basesize = 0;
				break;
			case 7:
				basesize = 0;
				break;
			case 8:
				basesize = 0;
				break;
			case 9:
				basesize = 0;
				break;
			default:
				System.out.println("set sizeCode error!");
				break;
			}
		}
		// if visible, play the sound at stage 4 when enough memory is free
		if (basesize > 0.05d) {
			if (the_particleAge2 == 4) {
				freeMemory = Runtime.getRuntime().freeMemory();
				if (((explosionSound == null? 0: 1) & (freeMemory > 10000L? 1: 0)) != 0) {
					explosionSound.play();
				}
			}
			// readyAmmo sets both the points per arc and the length of xpt/ypt. It equals sides,
			// so xpt[cycle] for every cycle fits; phase 3 gives 9 arcs of 9 points.
			int readyAmmo = 3 * particlePhase[particlePtr];
			int particleX2 = 150;
			double particleY2 = 20.0d;
			double x = particleX[particlePtr]/screenScale;
			double y = particleY[particlePtr]/screenScale;
			Color col = new Color(250, 93, 14);
			Color col2 = new Color(241, 162, 35);
			Color col3 = new Color(251, 188, 47);
			Color col4 = new Color(246, 251, 97);
			Color col5 = new Color(249, 253, 177);
			Color col6 = new Color(251, 252, 218);
			Color col7 = new Color(247, 251, 252);
			int[] xpt = new int[readyAmmo];
			int[] ypt = new int[readyAmmo];
			int cycle = 0;
			int cycle2;
			double v = random1.nextDouble();
			// A second generator, seeded from random1, varies the arc radii separately from the
			// angle jitter.
			Random r = new Random((int)(10000.0d * v));
			double u = r.nextDouble();
			int sides = 3 * particlePhase[particlePtr];
			double basicex = 0.03d;
			// end point of the last drawn segment
			int lastX = (int)x;
			int lastY = (int)(y + particleX2);
			double endX = basicex;
			double endY = particleY2 * basesize;
			endY *= 0.5d + r.nextDouble();
			// end angle of the current segment
			double rotlen = 0.0d;
			for (cycle = 0; cycle < sides; cycle++) {
				double rot = rotlen;
				// Each arc's end angle is jittered between (cycle+0.5)/sides and (cycle+1.5)/sides
				// of a full turn. The next arc starts where this one ended.
				rotlen = 6.283185d*((double)cycle + 0.5d + random1.nextDouble())/((double)sides);
				// the last segment ends at a full turn so that the ring closes
				if (cycle == (sides - 1)) {
					rotlen = 6.283185d*(cycle + 1)/((double)sides);
				}
				// Averaging with the previous value keeps neighbouring arcs from jumping in width
				// or radius.
				endX = (endX + 0.03d*(0.5d + random1.nextDouble()))/2.0d;
				endY = (endY + particleY2*basesize*(0.5d + r.nextDouble()))/2.0d;
				// cycle2 only runs 0..3, so col..col4 colour the outlines, while col5..col7 are
				// used for the filled cores below.
				for (cycle2 = 0; cycle2 < 4; cycle2++) {
					switch (cycle2)
					{
					case 0:
						offscreen.setColor(col);
						break;
					case 1:
						offscreen.setColor(col2);
						break;
					case 2:
						offscreen.setColor(col3);
						break;
					case 3:
						offscreen.setColor(col4);
						break;
					case 4:
						offscreen.setColor(col5);
						break;
					case 5:
						offscreen.setColor(col6);
						break;
					case 6:
						offscreen.setColor(col7);
						break;
					default:
						System.out.println("set color error!");
						break;
					}
					int midSegment = (int)(readyAmmo/2.0d);
					// ringOffset grows by 0.01 per outline pass, which makes the inner dip
					// shallower, so the four outlines nest instead of overlapping.
					double ringOffset = endX + 0.01d*cycle2;
					for (int ii=1;ii<=readyAmmo;ii++) {
						// compute radius for spline segment, segment is slightly irregular
						double angle = rot + ii*(rotlen - rot)/((double)readyAmmo);
						double sinofA = Math.sin(angle);
						double cosofA = Math.cos(angle);
						// Each arc point's radius is endY times
						// ringOffset*span/((ringOffset+rotlen-angle)*(ringOffset+angle-rot)). With
						// ringOffset 0.03 and a span of 0.7 rad the factor is about 0.96 at the
						// arc ends and about 0.15 at its middle, so every arc dips toward the
						// centre and the outline turns spiky.
						int nx = (int)(x + endY*sinofA*ringOffset*(rotlen - rot)/(ringOffset + rotlen - angle)/(ringOffset + angle - rot));
						int ny = (int)(y + endY*cosofA*ringOffset*(rotlen - rot)/(ringOffset + rotlen - angle)/(ringOffset + angle - rot));
						// remember the mid-arc point for the filled core
						if (((cycle2 == 0? 1: 0) & (ii == midSegment? 1: 0)) != 0) {
							// Only the first outline pass stores a core vertex: the mid-arc point,
							// pushed out to 1.2 times its distance. For readyAmmo 9, midSegment is
							// 4.
							xpt[cycle] = (int)(x + 1.2d*(nx - x));
							ypt[cycle] = (int)(y + 1.2d*(ny - y));
						}
						// start point of the segment
						angle = rot + (ii - 1)*(rotlen - rot)/((double)readyAmmo);
						sinofA = Math.sin(angle);
						cosofA = Math.cos(angle);
						int ox = (int)(x + endY*sinofA*ringOffset*(rotlen - rot)/(ringOffset + rotlen - angle)/(ringOffset + angle - rot));
						int oy = (int)(y + endY*cosofA*ringOffset*(rotlen - rot)/(ringOffset + rotlen - angle)/(ringOffset + angle - rot));
						if (ii == readyAmmo) {
							lastX = nx;
							lastY = ny;
						}
						if (ii == 0) {
							ox = lastX;
							oy = lastY;
						}
						offscreen.drawLine(nx, ny, ox, oy);
					}
				}

			}
			offscreen.setColor(col5);
			Polygon explosionEx = new Polygon(xpt, ypt, sides);
			offscreen.fillPolygon(explosionEx);
			explosionEx = null;
			for (cycle=0;cycle<sides;cycle++) {
				// Each core polygon is scaled about the centre from the previous one: first 0.7,
				// then 0.4, i.e. 0.28 of the stored points.
				xpt[cycle] = (int)(x + 0.7d*(xpt[cycle] - x));
				ypt[cycle] = (int)(y + 0.7d*(ypt[cycle] - y));
			}
			offscreen.setColor(col6);
			explosionEx = new Polygon(xpt, ypt, sides);
			offscreen.fillPolygon(explosionEx);
			explosionEx = null;
			for (cycle=0;cycle<sides;cycle++) {
				xpt[cycle] = (int)(x + 0.4d*(xpt[cycle] - x));
				ypt[cycle] = (int)(y + 0.4d*(ypt[cycle] - y));
			}
			offscreen.setColor(col7);
			explosionEx = new Polygon(xpt, ypt, sides);
			offscreen.fillPolygon(explosionEx);
			explosionEx = null;
			offscreen.setColor(Color.black);
			xpt = null;
			ypt = null;
			col = null;
			col2 = null;
			col3 = null;
			col4 = null;
			col5 = null;
			col6 = null;
			col7 = null;
			r = null;
		}
	}

	// draw bullet to screen
	private final void drawShell(Graphics parm1) {
		// Positions are stored in 1/screenScale pixel units, so convert to pixels first.
		double shellX2 = shellX[shellPtr]/screenScale;
		double shellY2 = shellY[shellPtr]/screenScale;
		// length of bullet
		double bulletLength = 10.0d;
		// thickness of bullet
		double bulletWidth = 4.0d;
		// direction in which the bullet is travelling
		double shellAngle2 = shellAngle[shellPtr];
		int[] xpoly = new int[4];
		int[] ypoly = new int[4];
		// front end of the bullet
		double lineMidPointX1 = shellX2 + bulletLength*Math.sin(shellAngle2)/2.0d;
		double lineMidPointY1 = shellY2 + bulletLength*Math.cos(shellAngle2)/2.0d;
		// Offsets of about a quarter turn either side of the heading give the 4-pixel width.
		xpoly[0] = (int)(lineMidPointX1 + Math.sin(shellAngle2 - 1.570795d)*bulletWidth/2.0d);
		ypoly[0] = (int)(lineMidPointY1 + Math.cos(shellAngle2 - 1.570795d)*bulletWidth/2.0d);
		xpoly[1] = (int)(lineMidPointX1 + Math.sin(shellAngle2 + 1.570795d)*bulletWidth/2.0d);
		ypoly[1] = (int)(lineMidPointY1 + Math.cos(shellAngle2 + 1.570795d)*bulletWidth/2.0d);
		// rear end of the bullet
		double lineMidPointX2 = shellX2 - bulletLength*Math.sin(shellAngle2)/2.0d;
		double lineMidPointY2 = shellY2 - bulletLength*Math.cos(shellAngle2)/2.0d;
		xpoly[2] = (int)(lineMidPointX2 + Math.sin(shellAngle2 - 1.570795d)*bulletWidth/2.0d);
		ypoly[2] = (int)(lineMidPointY2 + Math.cos(shellAngle2 - 1.570795d)*bulletWidth/2.0d);
		xpoly[3] = (int)(lineMidPointX2 + Math.sin(shellAngle2 + 1.570795d)*bulletWidth/2.0d);
		ypoly[3] = (int)(lineMidPointY2 + Math.cos(shellAngle2 + 1.570795d)*bulletWidth/2.0d);
		Polygon shapeFromShell = new Polygon(xpoly, ypoly, 4);
		offscreen.fillPolygon(shapeFromShell);
		shapeFromShell = null;
		xpoly = null;
		ypoly = null;
	}
	
}

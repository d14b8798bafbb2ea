/*
 * Runs a four-level artillery game as an AWT applet: the player's tank fires missiles and shells
 * at jets, choppers, planes and soldiers coming from the right. The run thread advances
 * elapsedTime by timeStep each frame, spawns objects into fixed slot arrays, updates each live
 * slot and requests a repaint; paint then draws everything into the offscreen image and copies it
 * out. Update and draw methods take no index but read a shared index field (jI, cI, drawJI and so
 * on) that the caller sets first. Positions are world units, 50 per pixel, and init must run first
 * because it creates the offscreen image.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.util.Date;
import java.util.Random;

public class BigGun extends Applet implements Runnable
{
    /* Variables used for double buffering */
    public Image offscreenImg;
    /**
     * Every draw method paints through this Graphics of offscreenImg rather than the Graphics
     * passed in. It is null until init creates the image, and destroy disposes it, so no drawing
     * may happen before init or after destroy.
     */
    public Graphics offscreen;
    public Image currentImage;
    // Thread object
    public Thread runner;
    /**
     * Played by drawExplosion when a medium or large explosion reaches its middle stage; every
     * play call checks it for null, so a missing sound file only silences the game.
     */
    public AudioClip explosionSound;
    /**
     * run plays this again whenever soundCountdown drops below zero, so the clip repeats at
     * roughly soundInterval seconds.
     */
    public AudioClip backgroundSound;
    public Date theDate;
    /**
     * Shared generator for spawn rolls, firing rolls, explosion shapes and cannon aim.
     * drawExplosion also seeds a second generator from it, and updateJet uses its own seeded one.
     */
    public Random random = new Random();

    /**
     * Estimated seconds since the last sound recalibration, grown by 0.035 per frame in run to
     * match the 35 ms pause, not measured from the clock.
     */
    public double elapsedSeconds;
    /**
     * Seconds between plays of backgroundSound. run reloads soundCountdown from it after each play
     * and averages it with elapsedSeconds / 60 when it recalibrates, so it drifts with how fast
     * frames really run.
     */
    public double soundInterval = 0.8;
    public double soundCountdown;
    /**
     * Free heap bytes as last read by drawExplosion; the explosion sound plays only when more than
     * 10000 bytes are free at that moment.
     */
    public long freeMemory = 999L;
    /**
     * Seconds-of-minute fields from Date. lastSecond is taken once when run starts and is not
     * changed afterwards, so currentSecond equals it again about once every real minute.
     */
    public int currentSecond, lastSecond;
    /**
     * Ground line in pixels. Many world values come from it times screenScale, for example gunY =
     * 450 * 50 = 22500 and the soldier walking height 22500 - 500 = 22000.
     */
    public int baseLine = 450;
    public int screenScale = 50; //how many units of coordinates per pixel on this monitor.
    public int screenWidth = 800; // pixel size of the large box.
    /**
     * Difficulty chosen on the help page: 1 hard, 2 normal, 3 easy. keyDown sets it together with
     * the easy and normal flags, which are what the game logic actually reads.
     */
    public int difficulty = 1;

    /**
     * 0/1 flags: hard leaves both 0, normal sets only normal, easy sets both. Their sum raises the
     * score multiplier (1 + normal + easy) and is subtracted from several spawn caps in run, so
     * easier play brings fewer enemies and higher scores.
     */
    public int easy = 0;
    public int normal = 0;

    /**
     * Simulated time per frame. elapsedTime grows by it every frame, object ages grow by it every
     * update, and many limits are written as a step count times it, such as 1500 * 0.2 = 300 time
     * units.
     */
    public double timeStep = 0.2;
    public double elapsedTime;
    /**
     * 0 is the title state; 1 to 4 are the play levels. run raises it when the score passes 10000,
     * 20000 and 30000 and nothing is left live on screen.
     */
    public int currentLevel;
    /**
     * At level 0, 0 shows the banner and 1 the help text. At levels 1 to 4, 0 is the level's start
     * screen and 1 is play; run only spawns and updates objects while it is above 0.
     */
    public int screenPage;
    /**
     * elapsedTime at which level 4 began. keyDown records it when level 4 starts; until then init
     * and resetGame hold it very large, so every level-4 timer written as level4Time plus some
     * steps stays closed.
     */
    public double level4Time = 1410065398;
    /**
     * Rebuilt in run every frame from the kill counters and the difficulty flags, so writing it
     * directly has no lasting effect.
     */
    public int score;
    /**
     * Kill counters behind the score: each jet or plane is worth 100, each chopper 50, each sky
     * soldier 30 and each soldier 20, before the difficulty multiplier.
     */
    public int jetKills, planeKills;
    public int chopperKills;
    public int soldierKills;
    public int skysoldierKills;

    /**
     * Hill and ground outline in pixels. Points 0 to 10 are the hill, evenly 10 px apart from x
     * 250 to 350; points 11 to 14 close the polygon around the strip below the ground line. All
     * terrain height lookups take the spacing from the first two points, so the hill points must
     * stay evenly spaced.
     */
    public int[] terrainX = new int[15]; public int[] terrainY = new int[15];
    /**
     * Number of outline points filled; it ends at 15, the full array length, after init or
     * resetGame.
     */
    public int terrainPoints;
    /**
     * Pixel offset added to the hill points, so hill point 5, stored as (0, -31), ends up at x 300
     * and y 450 - 31 = 419.
     */
    public int hillX = 300;
    public int hillY = baseLine;

    /**
     * Four missile slots; keyDown fires into the first slot whose state is 0, so at most four
     * missiles fly at once.
     */
    public int missileCount = 4;
    /**
     * Slot index read by updateMissile; run sets it before each call.
     */
    public int mI;
    public int hillHeight;
    /**
     * Slot index read by drawMissile; paint and drawTitleScreen set it before each call.
     */
    public int missileDrawIndex;
    /**
     * Per-missile arrays indexed by slot. missileAngle is the heading in radians with (sin, cos)
     * pointing along the velocity. missileState 0 is loaded and parked at the gun, 1 is flying and
     * -1 is spent on a hit.
     */
    public double[] missileAngle = new double[missileCount];
    public double[] missileX = new double[missileCount];
    public double[] missileY = new double[missileCount];
    public double[] missileVx = new double[missileCount];
    public double[] missileVy = new double[missileCount];
    /**
     * Time since launch; updateMissile retires the missile and parks it at the gun once this
     * passes missileLifetime.
     */
    public double[] missileAge = new double[missileCount];
    public int[] missileState = new int[missileCount];
    /**
     * Index into the target table that missileTargetType names (0 jets, 1 choppers, 2 planes),
     * copied from targetIndex and targetType at launch so the missile keeps its target even if the
     * aim changes.
     */
    public int[] missileTarget = new int[missileCount];
    public int[] missileTargetType = new int[missileCount];
    /**
     * Age at impact after a hit; twice missileLifetime while no hit has happened.
     */
    public double[] missileHitAge = new double[missileCount];
    /**
     * Launch speed is missileSpeedMin. Each time unit of guided flight adds (4500 - 2500) / 20 =
     * 100 along the heading, so thrust alone would add 2000 over the full 20-unit life.
     */
    public double missileSpeedMin = 2500.0;
    public double missileSpeedMax = 4500.0;
    public double missileLaunchSpeed = missileSpeedMin;
    /**
     * Sideways acceleration used for homing; each guided step changes velocity by 245 * 0.2 = 49
     * at right angles to the heading.
     */
    public double missileSteering = 245.00000000000003;
    /**
     * Flight time in time units, 100 frames at timeStep 0.2.
     */
    public double missileLifetime = 20.0;

    //bullets from jets and choppers******
    public int bulletCount = 10;
    /**
     * Slot index read by updateBullet; run sets it before each call.
     */
    public int rI;
    /**
     * Slot index read by drawBullet; paint sets it before each call.
     */
    public int bulletDrawIndex;
    /**
     * Bullet arrays share the missile heading convention. bulletState 1 is in flight and 0 free;
     * jets and choppers fill the first free slot when they fire.
     */
    public double[] bulletAngle = new double[bulletCount];
    public double[] bulletX = new double[bulletCount];
    public double[] bulletY = new double[bulletCount];
    public double[] bulletVx = new double[bulletCount];
    public double[] bulletVy = new double[bulletCount];
    public double[] bulletAge = new double[bulletCount];
    public int[] bulletState = new int[bulletCount];
    public double[] bulletLife = new double[bulletCount];
    /**
     * Jets fire at this speed along their heading; choppers fire straight left at it with a
     * downward part of 5 percent.
     */
    public double bulletSpeed = 2000.0;
    /**
     * Bullets expire after 25 time units, 125 frames.
     */
    public double bulletMaxAge = 25.0;

    // Bombs * *
    public int bombCount = 15;
    /**
     * Slot index read by updateBomb; run sets it before each call.
     */
    public int bI;
    /**
     * Slot index read by drawBomb; paint sets it before each call.
     */
    public int bombDrawIndex;
    /**
     * Bomb arrays. bombActive 1 is falling and 0 free. A bomb starts with a fifth of its carrier's
     * horizontal speed and all of its vertical speed, then falls faster every step.
     */
    public double[] bombAngle = new double[bombCount];
    public double[] bombX = new double[bombCount];
    public double[] bombY = new double[bombCount];
    public double[] bombVx = new double[bombCount];
    public double[] bombVy = new double[bombCount];
    public double[] bombAge = new double[bombCount];
    public int[] bombActive = new int[bombCount];
    public double[] bombFuseTimer = new double[bombCount];
    public double bombMaxAge = 100.0;
    public double bombV;

    //shells from the gun, the tower and the cannons*******
    public int shellCount = 20;
    /**
     * Slot index read by updateShell; run sets it before each call.
     */
    public int shI;
    /**
     * Slot index read by drawShell; paint sets it before each call.
     */
    public int shellDrawIndex;
    public double[] shellAngle = new double[shellCount];
    public double[] shellX = new double[shellCount];
    public double[] shellY = new double[shellCount];
    public double[] shellVelX = new double[shellCount];
    public double[] shellVelY = new double[shellCount];
    public double[] shellTime = new double[shellCount];
    /**
     * shellState 1 flies in a straight line with no drag or gravity and bursts after 4 time units;
     * 2 slows under drag and falls under gravity; 0 is free.
     */
    public int[] shellState = new int[shellCount];
    /**
     * Damage multiplier: a shell takes 4 times it from jets and choppers and 2 times it from
     * planes and the gun, and type 3 or more also kills ground troops near where it lands. Player
     * shells take gunType, tower shells 1 and cannon shells 3.
     */
    public int[] shellType = new int[shellCount];
    /**
     * Sets the cannon fire chance in fireShell: 2 * 2 * 0.2 / 12, about 0.067 per frame while a
     * cannon is allowed to fire.
     */
    public double shellFirePeriod = 12.0;
    /**
     * Base muzzle speed; the player's larger tanks and cannon 1 multiply it.
     */
    public double shellSpeed = 4000.0;

    //jets*******
    public int jI;
    public int jetCount = 5;
    /**
     * Slot index read by drawJet; paint sets it before each call.
     */
    public int drawJI;
    /**
     * Jet health: 10 at spawn, lowered by shells, set to -1 once destroyed, and 0 when the slot is
     * free.
     */
    public int[] jetState = new int[jetCount];
    /**
     * Heading in radians with (sin, cos) along the velocity; 3π/2, about 4.712, is straight left
     * and values just above it point left and downward.
     */
    public double[] jetAngle = new double[jetCount];
    public double[] jetX = new double[jetCount];
    public double[] jetY = new double[jetCount];
    public double[] jetVx = new double[jetCount];
    public double[] jetVy = new double[jetCount];
    public double[] jetAge = new double[jetCount];
    /**
     * Age at destruction; run frees the slot once jetAge is more than particleLifetime / 4 past
     * it, giving the wreck time to show.
     */
    public double[] jetDeathAge = new double[jetCount];
    /**
     * Starting leftward speed set in run. updateJet never lets the leftward speed fall below 650,
     * so jets always keep moving left.
     */
    public double jetSpeed = 1200.0;
    /**
     * Base turning acceleration in updateJet, multiplied by zone factors from 1 up to 6.
     */
    public double jetSteering = 49.0;
    /**
     * Jets are cleared after 60 time units, 300 frames.
     */
    public double jetMaxAge = 60.0;
    /**
     * Draw scale for jets; it also places the second shell hit point, 2.5 * 5 * 50 = 625 world
     * units along the heading, and the missile aim point at 875.
     */
    public double jetScale = 2.5;

    // Chopper
    public int cI;
    public int chopperCount = 4;
    /**
     * Slot index read by drawChopper; paint and drawTitleScreen set it before each call.
     */
    public int chopperDrawIndex;
    /**
     * Chopper health like jetState: 10 at spawn, -1 destroyed, 0 free.
     */
    public int[] chopperState = new int[chopperCount];
    /**
     * One heading shared by all choppers, about 3π/2, so they all face left.
     */
    public double chopperAngle = 4.712384999999999;
    public double[] chopperX = new double[chopperCount];
    public double[] chopperY = new double[chopperCount];
    /**
     * One velocity shared by all choppers: -650 moves each 130 world units left per frame.
     */
    public double chopperVx = -650.0;
    public double chopperVy;
    public double[] chopperAge = new double[chopperCount];
    public double[] chopperDeathAge = new double[chopperCount];
    /**
     * Per-chopper hop start x and base height for choppers spawned below the hill top, or -10000
     * for none. updateChopper uses them to lift the chopper over the hill and back down.
     */
    public double[] chopperHopX = new double[chopperCount];
    public double[] chopperHopY = new double[chopperCount];
    /**
     * Choppers are cleared after 100 time units, 500 frames.
     */
    public double chopperMaxAge = 100.0;
    /**
     * Draw scale; at 2.0 one outline unit is two pixels.
     */
    public double chopperScale = 2.0;

    // Large plane
    public int lI;
    public int largeplaneCount = 2;
    /**
     * Slot index read by drawPlane; paint sets it before each call.
     */
    public int drawLI;
    /**
     * Plane health: 10 at spawn; each shell takes 2 per shell type and each missile hit 5. -1
     * marks a destroyed plane and 0 a free slot.
     */
    public int[] planeState = new int[largeplaneCount];
    /**
     * One heading shared by all planes, about 3π/2, so they face left; it also places their front
     * and rear hit points.
     */
    public double largeplaneAngle = 4.712384999999999;
    public double[] planeX = new double[largeplaneCount];
    public double[] planeY = new double[largeplaneCount];
    /**
     * One speed shared by all planes: 190 world units left per frame.
     */
    public double largeplaneVx = -950.0;
    /**
     * Shared vertical speed; nothing in this class changes it, so planes fly level and their bombs
     * start with no vertical speed.
     */
    public double largeplaneVy;
    public double[] largeplaneAge = new double[largeplaneCount];
    public double[] largeplaneDeathAge = new double[largeplaneCount];
    /**
     * Planes are cleared after 100 time units.
     */
    public double largeplaneMaxAge = 100.0;
    public double largeplaneScale = 2.5;

    // Soldiers
    public int sI;
    public int soldierCount = 30;
    /**
     * Slot index read by drawSoldier; paint sets it before each call.
     */
    public int soldierDrawIndex;
    /**
     * Soldier state: 10 or 1 at spawn (any positive value is alive), -1 killed and waiting to be
     * freed, 0 free.
     */
    public int[] soldierState = new int[soldierCount];
    public double[] soldierX = new double[soldierCount];
    public double[] soldierY = new double[soldierCount];
    public double[] soldierAge = new double[soldierCount];
    public double[] soldierDeathAge = new double[soldierCount];
    /**
     * Walking speed, 48 world units left per frame; updateSoldier uses 0 instead for a frame when
     * a soldier stops at a level-4 cannon.
     */
    public double soldierVx = -240.0;
    /**
     * Fall speed, 1000 world units per frame; the ground clamps in updateSoldier hold the soldier
     * at ground height once it gets there.
     */
    public double soldierVy = 5000.0;
    /**
     * Rotation used to draw soldiers and sky soldiers; π turns each outline upside down and
     * mirrors it, so outline y up becomes screen up.
     */
    public double soldierAngle = 3.14159;
    /**
     * Only used to set the death age to twice this at spawn.
     */
    public double soldierLifetime = 180.0;
    /**
     * Draw scale; outline unit 10 equals one pixel.
     */
    public double soldierScale = 0.1;

    // skysoldier
    public int ssI;
    public int skysoldierCount = 8;
    /**
     * Slot index read by drawSkysoldier; paint sets it before each call.
     */
    public int skysoldierDrawIndex;
    public double skysoldierScale = 0.22;
    public double skysoldierPi = 3.14159;
    /**
     * Parachutist state: 1 falling, -1 killed by a shell, 0 free; a landing one is cleared and
     * becomes a soldier.
     */
    public int[] skysoldierState = new int[skysoldierCount];
    public double[] skysoldierX = new double[skysoldierCount];
    public double[] skysoldierY = new double[skysoldierCount];
    public double[] skysoldierAge = new double[skysoldierCount];
    public double[] skysoldierDeathAge = new double[skysoldierCount];
    /**
     * Shared horizontal drift; left at 0 here, so sky soldiers fall straight down.
     */
    public double skysoldierVx;
    /**
     * Fall speed, 60 world units per frame.
     */
    public double skysoldierSpeed = 300.0;
    /**
     * Sky soldiers are cleared after 180 time units.
     */
    public double skysoldierMaxAge = 180.0;

    //allies * * *******
    public int aI;
    public int allyCount = 10;
    /**
     * Slot index read by drawAlly; paint sets it before each call.
     */
    public int allyDrawIndex;
    /**
     * Ally state: 10 at spawn, -1 killed, 0 free.
     */
    public int[] allyState = new int[allyCount];
    /**
     * 1 walking right, 0 stopped; drawAlly shows a standing pose for 0.
     */
    public int[] allyDirection = new int[allyCount];
    public double[] allyX = new double[allyCount];
    public double[] allyY = new double[allyCount];
    public double[] allyAge = new double[allyCount];
    public double[] allyDeathAge = new double[allyCount];
    /**
     * Walking speed, 60 world units right per frame.
     */
    public double allySpeed = 300.0;
    public double allyRange = 5000.0;
    public double allyAngle = 3.14159;
    /**
     * updateAlly never compares age with this; it only seeds allyDeathAge at twice this huge value
     * when an ally spawns.
     */
    public double allyLifetime = 1.8E09;
    /**
     * Draw scale for the ally's body and legs.
     */
    public double allyScale = 0.1;
    /**
     * Largest x of any live ally, rebuilt in run every frame starting from -5000. Jets and planes
     * arm bombs within 6000 of it, and choppers aim bullets toward it.
     */
    public double allyFrontX = -5000.0;

    // Particles
    public int particleCount = 20;
    /**
     * Slot index used by run's particle ageing loops.
     */
    public int eI;
    /**
     * Slot index read by drawExplosion; paint sets it before each call.
     */
    public int particleIndex;
    /**
     * Explosions last 3 time units, 15 frames; run frees the slot once age passes this.
     */
    public double particleLifetime = 3.0;
    /**
     * 0 is free; 1, 2 and 3 are small, medium and large explosions, and the value also sets how
     * many arms drawExplosion draws (3 times it).
     */
    public int[] particleState = new int[particleCount];
    public double[] particleX = new double[particleCount];
    public double[] particleY = new double[particleCount];
    public double[] particleAge = new double[particleCount];
    public int[] sparkFrame = new int[particleCount];

    // Gun
    public double gunX = 45 * screenScale;
    public double gunY = baseLine * screenScale;
    public double tank1Vx;
    /**
     * Barrel angle in degrees: 90 points right along the ground and 180 straight up. keyDown keeps
     * it close to the 90 to 180 range.
     */
    public double gunAngle = 110.0;
    /**
     * Time since the gun was last hit or the game reset; aiming, firing and restart all compare it
     * with recoveryTime.
     */
    public double timeSinceHit;
    /**
     * 30 steps of 0.2, so 6.0 time units.
     */
    public double recoveryTime = 30.0 * timeStep;
    /**
     * World position of the barrel tip, recomputed by drawGunBody on every paint; 'g' and 'h'
     * shells start here.
     */
    public double barrelEndX;
    public double barrelEndY;
    /**
     * Health across all tanks, 100 per tank: 500 means five full tanks. drawHud removes a life
     * each time it drops a full tank below the current ceiling.
     */
    public int gunHealth = 500;
    public int lives = 5;
    /**
     * Type of the aimed target: 0 jet, 1 chopper, 2 plane, 3 none. updateAiming chooses it each
     * frame and keyDown copies it into a new missile.
     */
    public int targetType = 3;
    /**
     * Slot of the aimed target in the table that targetType names.
     */
    public int targetIndex = 100;
    /**
     * Missile launch point, gunX - 300 and gunY - 1340 in world units; drawGunBody recomputes it
     * from the gun position.
     */
    public double gunBaseX = 39 * screenScale;
    public double gunBaseY = (baseLine - 34) * screenScale; // gun base position
    /**
     * 1 draws the small tank and any other value the larger one. updateAiming sets it from the
     * level, capped at 3, and it is also the type given to the player's shells.
     */
    public int gunType = 1;
    /**
     * Tower position in world units; drawTowerAndFire resets it from the hill on every paint.
     */
    public int towerX;
    public int towerY;
    /**
     * Tower health, lowered by bombs, bullets and soldiers and drawn as a bar in drawHud.
     */
    public int towerHealth = 100;
    /**
     * Tower barrel angle in radians, with the same (sin, cos) convention as shells.
     */
    public double towerAngle = 1.570795;

    //gun2 -- level 4
    public int cannonCount = 2;
    /**
     * Cannon index read by fireShell; run sets it before each call.
     */
    public int gI;
    /**
     * Cannon index read by drawCannon; paint sets it before each call.
     */
    public int cannonDrawIndex;
    public double[] cannonX = new double[cannonCount];
    public double[] cannonY = new double[cannonCount];
    /**
     * Muzzle position in world units, written by drawCannon on each paint; fireShell starts shells
     * here.
     */
    public double[] cannonMuzzleX = new double[cannonCount];
    public double[] cannonMuzzleY = new double[cannonCount];
    public double[] cannonAngle = new double[cannonCount];
    /**
     * Firing gate: run zeroes it every frame before updating soldiers, and updateSoldier sets it
     * to 10 when a soldier stands beside the cannon, so a cannon fires only in frames that have a
     * soldier next to it.
     */
    public double[] cannonRate = new double[cannonCount];
    /**
     * Enemy base position: 680 px, 34000 world units.
     */
    public double cannonBaseX = 680 * screenScale;
    public double cannonBaseY = baseLine * screenScale;
    /**
     * Enemy base health, lowered only by allies reaching the base in updateAlly; at 0 or below
     * drawBase shows the wreck.
     */
    public int baseHealth = 100;
    /**
     * Time since the base fell, grown by drawBase; the win message and the restart key both wait
     * until it passes 100 frames, 20 time units.
     */
    public double baseDestroyedTime;

    @Override
    public void destroy()
    {
        // Releases the Graphics that init obtained from the offscreen image.
        offscreen.dispose();
    }

    /**
     * Draws one frame into offscreen: background, then either the title screen or the level scene
     * back to front, and finally copies the image to g. Explosions are drawn after everything else
     * in both branches, so they sit on top.
     */
    @Override
    public final void paint(Graphics g)
    {
        int i;

        // Sets the applet background every frame; clearScreen then fills with it.
        setBackground(new Color(250, 250, 235));

        clearScreen(g);

        // Level 0 is the title state, where screenPage chooses between the banner (0) and the help text
        // (1). At level 4 the same screenPage value turns on the second cannons and the base.
        if (currentLevel == 0)
        {
            // Drawing the title also moves the gun and missile 0 for the picture and puts them
            // back at ground level before returning.
            drawTitleScreen(g);
            for (i = 0; i < particleCount; i++)
            {
                particleIndex = i;
                if(particleState[particleIndex]>=1)
                	drawExplosion(g); //draw particles
            }
            if (screenPage == 0)
            { 
            // The banner is drawn over the title's colour bands; page 1 shows the help text
            // instead.
            drawFreeBanner(g);
            }
            if (screenPage== 1) //help text         
                 drawHelpScreen(g);           
        }


        if (currentLevel > 0)
        {
            // The tank and the hill tower come first, so aircraft and soldiers are drawn over
            // them. drawTowerAndFire also moves the tower and may fire it.
            drawGunBody(g);
            drawTowerAndFire(g);
            
            // The cannons and the base appear only once level 4 has begun, that is after its start
            // screen.
            if ((currentLevel == 4) & (screenPage == 1))
                for(i = 0; i < cannonCount; i++) 
                {
                	cannonDrawIndex = i;
                	drawCannon(g);
                }
           
            // The draw methods take no index. Each reads its matching index field (drawJI here,
            // and likewise for the loops below), so that field must be set right before every
            // call.
            for(i = 0; i < jetCount; i++)                { 	   	 
                drawJI = i;
                if(jetState[drawJI] != 0)
                	drawJet(g);
            }
            
            for(i = 0; i < chopperCount; i++)                { 	   	 
                 chopperDrawIndex = i;
                if(chopperState[chopperDrawIndex] != 0)
                	 drawChopper(g);
            }
            
            for (i = 0; i < largeplaneCount; i++)
            { 	 	
                 drawLI = i;
                if(planeState[drawLI] != 0)               	
                	 drawPlane(g);
                
            }
            
            for(i = 0;i < soldierCount; i++)
            {
                soldierDrawIndex = i;
                if (soldierState[soldierDrawIndex] != 0)
                	drawSoldier(g);
            }
            
            for (i = 0; i < skysoldierCount; i++)
            {
                skysoldierDrawIndex = i;
                if(skysoldierState[skysoldierDrawIndex] != 0)
                	drawSkysoldier(g);
            }


            for (i = 0; i < allyCount; i++)
            {
                allyDrawIndex = i;
                if(allyState[allyDrawIndex] != 0)
                	drawAlly(g);
            }
            
    // Draw target indicator
            
            if ((targetType < 3)&(gunHealth > 0))
            {
                double eX = 0;
                double eY = 0;

                // targetIndex indexes the table that targetType names; updateAiming sets the two
                // together, so they always agree here.
                switch (targetType) 
                {
                case 0:
                    eX = jetX[targetIndex];
                    eY = jetY[targetIndex];
                    break;
                case 1:
                    eX = chopperX[targetIndex];
                    eY = chopperY[targetIndex];
                    break;
                case 2:
                    eX = planeX[targetIndex];
                    eY = planeY[targetIndex];
                    break;
                }

                offscreen.setColor(Color.red);
                final int length = 5;
                // Red ring of radius 5 px centred on the target's pixel position.
                offscreen.drawOval((int) (eX / screenScale - length), (int) (eY / screenScale - length), 2 * length, 2 * length);
              
			    offscreen.setColor(Color.black);
                
            }

          
          // Missiles are hidden once the gun is out of health. State 0 missiles are parked at the
          // gun and are drawn too; only spent ones (-1) are skipped.
          if (gunHealth > 0)
            {
                for(i = 0; i < missileCount; i ++)
                {
                	 missileDrawIndex = i;
                	if(missileState[missileDrawIndex] >= 0)             	
                		drawMissile(g);               	
                }
                
            }
            for (i = 0; i < bulletCount; i++)
            {
                bulletDrawIndex = i;
                if(bulletState[bulletDrawIndex] == 1)
                	drawBullet(g);
            }
            
            for (i = 0;i < bombCount; i++)
            {
                bombDrawIndex = i;
                if(bombActive[bombDrawIndex] == 1)
                	drawBomb(g);
            }

           // Shell states 1 and 2 are both in flight.
           for (i = 0; i < shellCount; i++)
            {
                shellDrawIndex = i;
                if(shellState[shellDrawIndex] >= 1)
                	drawShell(g);
            }                            

            if ((currentLevel == 4) & (screenPage == 1))
            	drawBase(g);

            // drawHud fills the ground and hill polygon, so it covers whatever drawn earlier
            // overlaps the ground; the health bars and text follow, and explosions come after.
            drawHud(g);

            for (i = 0; i < particleCount; i++)
            {
                particleIndex = i;
                if(particleState[particleIndex] >= 1) 
                	drawExplosion(g); //draw particles
            }
        }

        // Copying the finished image in one call means the screen never shows a half-drawn frame.
        g.drawImage(offscreenImg, 0, 0, this);
    }

    final private void clearScreen(Graphics g)
    {
        // Fills the whole applet area of offscreen with the background colour, then restores the
        // foreground colour for later drawing.
        offscreen.setColor(getBackground());
        offscreen.fillRect(0, 0, size().width, size().height);
        offscreen.setColor(getForeground());
    }

    public final void update(Graphics g)
    {
        // Calls paint directly, skipping the default update that clears the component first; the
        // offscreen copy already covers the whole area, so clearing would only add flicker.
        paint(g);
    }

    final private void drawFinalLevelScreen(Graphics g)
    {
    	// Start screen for level 4, drawn by drawHud while screenPage is 0; any key then starts
    	// the level and keyDown records level4Time.
    	Color color11=new Color(109,109,0);
    	offscreen.setColor(color11);

    	Font font2= new Font("Courier", Font.BOLD, 24);
    	getFontMetrics(font2);
    	offscreen.setFont(font2);
    	offscreen.drawString("gamesite.example ", 50, 100);
    	
    	
    	Font font3= new Font("Courier", Font.BOLD, 30);
    	getFontMetrics(font3);
    	offscreen.setFont(font3); 
    	offscreen.drawString("More new free games coming soon.", 100, 200);

    	    	
        offscreen.setFont(font2); 
        offscreen.setColor(Color.magenta);
         offscreen.drawString("Press any key to play the final level !", 100, 380);       

        // Resets the colour to black before returning, as the other draw methods do.
        offscreen.setColor(Color.black);
        color11 = null;
        font2 = null;
        font3 = null;
      }

    final private void drawServicesScreen(Graphics g)
    {
      	// Start screen for level 3, drawn by drawHud while screenPage is 0.
      	Color color11 = new Color(0, 119, 6);
    	offscreen.setColor(color11);
    	Font font2 = new Font("Courier", Font.BOLD, 24);
    	getFontMetrics(font2);
    	offscreen.setFont(font2);
    	offscreen.drawString("gamesite.example offers free classifieds", 50, 100);
    	offscreen.drawString("services: ", 50, 150);
    	offscreen.drawString("Friendships, Playmates, Wholesales, Free Games, etc.", 50, 200);
    	offscreen.drawString("Many more services coming on the way.", 50, 250);
    	offscreen.drawString("For details, visit the web site.", 50, 300);
        offscreen.setColor(Color.magenta);
        offscreen.drawString("Press any key to continue the game !", 100, 380);
        
        offscreen.setColor(Color.black);
        color11 = null;
        font2 = null;
       
    }


   final private void drawSalesScreen(Graphics g)
     {
   	// Start screen for level 2, drawn by drawHud while screenPage is 0.
   	offscreen.setColor(Color.blue);
    	Font font2 = new Font("Courier", Font.BOLD, 24);
    	getFontMetrics(font2);
    	offscreen.setFont(font2);
    	offscreen.drawString("gamesite.example offers free classifieds", 50, 100);
    	offscreen.drawString("services: ", 50, 150);
    	offscreen.drawString("For Sale, Cars for Sale, Businesses for Sale,", 50, 200);
    	offscreen.drawString("Properties for Sale or for Rent, Position", 50, 250);
    	offscreen.drawString("Vacant, etc.  For details, visit the web site.", 50, 300);
        
       	offscreen.setColor(Color.magenta);
		offscreen.drawString("Press any key to continue the game !", 100, 380);
          
        offscreen.setColor(Color.black);
        
        font2 = null;
      
       
    }
  
  final private void drawFreeBanner(Graphics g)
    {
    
    // Title page text: two fixed lines, a "Free !" word whose font, colour and place change over
    // time, and a spinning striped ball near the bottom middle. Several fonts are built up front
    // so the switch below can pick one.
    Font font18 = new Font("Courier", Font.BOLD, 18);
    getFontMetrics(font18);
    offscreen.setColor(Color.blue);
    Font font24 = new Font("Courier", Font.BOLD, 24);
    getFontMetrics(font24);
    offscreen.setFont(font24); 
    offscreen.drawString("http://www.gamesite.example/",  150, 230);
        
    offscreen.setColor(Color.magenta);
    
    Font font21 = new Font("Courier", Font.BOLD, 21);
    getFontMetrics(font21);
    offscreen.setFont(font21); 
    offscreen.drawString("Free games, free classifieds, free information exchanges", 15, 270);
    offscreen.drawString("for all people in Australia.", 185, 300);
    Font font69 = new Font("Courier", Font.BOLD, 69);
    getFontMetrics(font69);
    
    Font font86 = new Font("Courier", Font.BOLD, 86);
    getFontMetrics(font86);
    
    Font font50 = new Font("Courier", Font.BOLD, 50);
    getFontMetrics(font50);
    
    Font font37 = new Font("Courier", Font.BOLD, 37);
    getFontMetrics(font37);
    
    int randomSeed = 0;
    // 1.1 * u truncates to 1 only when u is at least 1/1.1, about one time in eleven, so the font
    // choice sometimes runs one ahead.
    randomSeed = (int) (1.1*random.nextDouble());
    // elapsedTime / timeStep is the frame count, so the choice changes every 10 frames. At frame
    // 135 with no bump, 13 % 7 gives case 6.
    randomSeed = (int) ( (elapsedTime/timeStep) /10 +randomSeed);
    randomSeed = randomSeed%7;
    
    switch (randomSeed)
    {
    	case 0:offscreen.setFont(font69); offscreen.setColor(Color.magenta);break;
   		case 1:offscreen.setFont(font21); offscreen.setColor(Color.blue);break;
        case 2:offscreen.setFont(font18); offscreen.setColor(Color.orange);break;
        case 3:offscreen.setFont(font24); offscreen.setColor(Color.pink);break;   		
   		case 4:offscreen.setFont(font86); offscreen.setColor(Color.green);break;
    	case 5:offscreen.setFont(font50); offscreen.setColor(Color.red);break;
    	case 6:offscreen.setFont(font37); offscreen.setColor(Color.yellow);break;    	
    }
    	    	
        // A new place every 20 frames: sin and cos of large multiples jump irregularly, giving x
        // from 0 to 700 and y from 390 to 490 pixels.
        randomSeed = (int) ( (elapsedTime/timeStep) /20);
        double shiftX = Math.sin(randomSeed*2987);  
      	double shiftY = Math.cos(randomSeed*9987);
      	offscreen.drawString("Free !",(int)(350.0*(1+shiftX)),(int)(390+50.0*(1+shiftY)));
      	
     	offscreen.setColor(Color.red);
     	 
    	// spinning striped ball: each slice is drawn only while it faces the front
    	
    	final double pi = 3.14159;
    	double centerX = 370.0;
    	double centerY = 395.0;
    	double halfXwidth = 50.0;
    	// One full turn every 100 frames. At frame 250, 0.01 * 250 = 2.5, whose fraction 0.5 gives
    	// an angle of π.
    	double angle = 0.01 * elapsedTime / timeStep;
      	angle = 6.28318 * (angle - (int)angle);
    	// 21 slices around the ball, each 2π/21, about 0.3 rad, wide, all shifted by angle.
    	int sides = 21;
    	double startAngle = 0;
    	double endAngle = 0;
    	int[] x_points =new int[2*sides];
    	int  [] y_points =new int[2*sides];
    	int numPoints =2*sides;
    	boolean drawQ=false;
    	
    	for (int i = 0; i<sides; i++)
    	{
    		 drawQ = true;
    		 startAngle = i*2*pi/sides+angle; 
    		 endAngle = (i+1)*2*pi/sides+angle; //2 angles in each pie slice
    			
    			  //convert angle and segment to polygon
    			if ((startAngle< pi/2)& (endAngle >pi/2))//Q1 or Q2
    				endAngle = pi/2;
    			// Slices lying wholly between π/2 and 3π/2 face away and are skipped, and again
    			// between 5π/2 and 7π/2 because start angles run past 2π. A slice crossing one of
    			// these limits is cut at it, so only the front half shows.
    			if ((startAngle >pi/2) & (endAngle < 3*pi/2)) //Q2 and Q3 
    			{
    				drawQ=false;
    			} 				    				
    			
    			if ((startAngle< 3*pi/2)& (endAngle >3*pi/2))  // Q3 OR Q4
    				startAngle= 3*pi/2;   				
    			if ((startAngle< 5*pi/2)& (endAngle > 5*pi/2))  //Q1 or Q2
    				endAngle= 5*pi/2;  
    			if ((startAngle >5*pi/2)& (endAngle < 7*pi/2)) //Q2 and Q3
    				drawQ=false;
    			if ((startAngle<  7*pi/2)& (endAngle >7*pi/2))  // Q3 OR Q4
    				startAngle = 7*pi/2;
    			    			
    		  if(drawQ)
        	  { 
    		    // Each slice is traced from pole to pole: j from 0 to 20 gives pole angles 0 to π.
    		    // The left edge fills the first 21 points and the right edge the last 21 in
    		    // reverse, so the polygon closes; sin of the longitude gives each edge's x offset,
    		    // as for a sphere seen from the side.
    		    for (int j = 0; j<sides ; j++)
                  {    		  
    			    double poleAngle = 6.28318 * j / 40.0;
                    x_points[j] = (int)(centerX+halfXwidth*Math.sin(poleAngle)*Math.sin(startAngle));
                    y_points[j] = (int)(centerY+halfXwidth*Math.cos(poleAngle));
    				 x_points[numPoints-1-j] = (int)(centerX+halfXwidth*Math.sin(poleAngle)*Math.sin(endAngle));
    				 y_points[numPoints-1-j] = (int)(centerY+halfXwidth*Math.cos(poleAngle));
                  }
                
                // Colour follows the slice number, so each stripe keeps its colour as the ball
                // turns.
                switch (i%7)
                {case 0:offscreen.setColor(Color.red);break;
            	case 1:offscreen.setColor(Color.magenta);break;
            	case 2:offscreen.setColor(Color.pink);break;
            	case 3:offscreen.setColor(Color.blue);break;
            	case 4:offscreen.setColor(Color.yellow);break;
            	case 5:offscreen.setColor(Color.green);break;
            	case 6:offscreen.setColor(Color.orange);break;
                }                                           
                
                Polygon p2;
                p2=new Polygon(x_points,y_points, numPoints);
                offscreen.fillPolygon(p2); //draws top to bottom, slice by slice
        	  
        	  }
    	}
    	 	
    	offscreen.setColor(Color.black);
       
    	return;
    }

	// draw help screen
	private final void drawHelpScreen(Graphics g) {
		// Help page shown on the title screen when screenPage is 1, listing the keys and the
		// current difficulty.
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
		switch (difficulty) {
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
		// If difficulty is outside 1..3, buf still holds the arrow-key line.
		buf = "Press number (1 - 3) to change the difficulty;  Now: " + buf;
		offscreen.drawString(buf, 5, 445);
		offscreen.drawString("Press 'space bar' to start and enjoy the game.", 5, 470);
		offscreen.drawString("Press 'F2' back to the beginning page.", 5, 495);
		metrics = null;
		font = null;
		buf = null;
	}

	// draw title screen 2
	private final void drawTitleScreen(Graphics g) {
		// Draws the title: seven letters in cycling colours, a tank with a missile raised 300 px,
		// two choppers and two colour bands. paint then draws explosions and the banner or help
		// text over it.
		Color titleColors[] = new Color[2];
		titleColors[0] = new Color(213, 131, 81);
		titleColors[1] = new Color(0, 230, 255);
		Font titleFont = new Font("Courier", Font.BOLD, 130);
		FontMetrics metrics = getFontMetrics(titleFont);
		offscreen.setFont(titleFont);
		String titleCharacters[] = new String[7];
		titleCharacters[0] = "B";
		titleCharacters[1] = "i";
		titleCharacters[2] = "g";
		titleCharacters[3] = "G";
		titleCharacters[4] = "u";
		titleCharacters[5] = "n";
		titleCharacters[6] = "!";
		int pos = 0;
		int columnPositions[] = new int[7];
		columnPositions[0] = 100;
		columnPositions[1] = 180;
		columnPositions[2] = 260;
		columnPositions[3] = 400;
		columnPositions[4] = 480;
		columnPositions[5] = 560;
		columnPositions[6] = 640;
		int rowPosition = 100;
		// each letter cycles through the colours over time
		for (int charIndex = 0; charIndex < titleCharacters.length; charIndex++) {
			pos = columnPositions[charIndex];
			int keepY = rowPosition;
			String ch = titleCharacters[charIndex];
			// The colour index is frame / 10 plus the letter's position, so neighbouring letters
			// differ by one colour and the whole row shifts every 10 frames.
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
		// missile and choppers are placed relative to it.
		gunX = 45 * screenScale;
		// gunY of 150 * 50 puts the tank at pixel row 150 for this drawing only.
		gunY = (baseLine - 300) * screenScale;
		gunAngle = 110.0d;
		gunType = 2;
		// drawGunBody also recomputes gunBaseX and gunBaseY from the raised gun, which is where
		// the missile below is placed.
		drawGunBody(g);
		missileDrawIndex = 0;
		// missileAngle is in radians; 6.283186 / 360 converts the 110 degrees to about 1.92.
		missileAngle[missileDrawIndex] = 6.283186d * gunAngle / 360.0d;
		missileX[missileDrawIndex] = gunBaseX;
		missileY[missileDrawIndex] = gunBaseY;
		drawMissile(g);
		gunType = 1;
		gunX = 45 * screenScale;
		columnPositions = null;
		titleCharacters = null;
		// Restores the ground-level gun and puts missile 0 back at the parked place init uses, so
		// play starts from the usual spot.
		gunY = baseLine * screenScale;
		missileX[missileDrawIndex] = gunX - 6 * screenScale;
		missileY[missileDrawIndex] = gunY - 26.8d * screenScale;
		titleFont = null;
		// Choppers 0 and 1 are flown across the sky by run while the game is at level 0.
		for (int titleChopperCount=0;titleChopperCount<2;titleChopperCount++) {
			chopperDrawIndex = titleChopperCount;
			drawChopper(g);
		}
		offscreen.setColor(titleColors[0]);
		// Band at pixel rows 150 to 200, just under the raised tank.
		offscreen.fillRect(0, -300 + baseLine, screenWidth + 50, 50);
		offscreen.setColor(Color.yellow);
		Font secondFont = new Font("Courier", Font.BOLD, 18);
		metrics = getFontMetrics(secondFont);
		offscreen.setFont(secondFont);
		offscreen.drawString("created by tankgames.example ", 200, 170);
		offscreen.drawString("Press 'space bar' to start the game and 'F1' key for help.", 100, 190);
		offscreen.setColor(titleColors[1]);
		// Wide band from row 200 to 500; the banner or help text is drawn over it afterwards.
		offscreen.fillRect(0, -250 + baseLine, screenWidth + 50, 300);
		offscreen.setColor(Color.black);
		secondFont = null;
		metrics = null;
		titleColors = null;
		titleFont = null;
	}

	// draw hud and user primary interface
	private final void drawHud(Graphics g) {
		// Draws the ground, the level title or start screen, any win or loss message, health bars,
		// spare tanks, score and difficulty. It also takes away lives, so it changes game state as
		// well as drawing.
		Color dirtHud = new Color(213, 131, 81);
		offscreen.setColor(dirtHud);
		// Only the first terrainPoints entries are used, so terrainPoints must not exceed 15.
		Polygon basePolyArrayHud = new Polygon(terrainX, terrainY, terrainPoints);
		offscreen.fillPolygon(basePolyArrayHud);
		basePolyArrayHud = null;
		// title display for current level.
		Font titleFontHud = new Font("Courier", Font.BOLD, 18);
		FontMetrics metricsHud = getFontMetrics(titleFontHud);
		offscreen.setFont(titleFontHud);
		switch (currentLevel) {
			case 1:
				offscreen.drawString("Big Gun: Level 1 !", 0, 20);
				// screenPage of 0 means the level has not started, so each level shows its own start
				// screen.
				if (screenPage == 0) {
					offscreen.drawString("Press any key to start.", 250, 250);
				}
				break;
			case 2:
				offscreen.drawString("Big Gun: Level 2 !", 0, 20);
				if (screenPage == 0) {
					drawSalesScreen(g);
				}
				break;
			case 3:
				offscreen.drawString("Big Gun: Level 3 !", 0, 20);
				if (screenPage == 0) {
					drawServicesScreen(g);
				}
				break;
			case 4:
				offscreen.drawString("Big Gun: Level 4 !", 0, 20);
				if (screenPage == 0) {
					drawFinalLevelScreen(g);
				}
		}
		// display loss message:
		if (gunHealth <= 0) {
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
		if (baseHealth <= 0 & baseDestroyedTime > 100* timeStep & gunHealth > 0) {
			// The 100-frame wait after the base falls is the same wait keyDown needs before space
			// restarts.
			Font winFontHud = new Font("Courier", Font.BOLD, 34);
			metricsHud = getFontMetrics(winFontHud);
			offscreen.setFont(winFontHud);
			offscreen.setColor(Color.magenta);
			offscreen.drawString("Congratulation, you win !", 70, 130);
			offscreen.drawString("Press 'space bar' to play again !", 70, 250);
			winFontHud = null;
			metricsHud = null;
		}
		// When health has fallen a full 100 below the current tank's ceiling, one tank is lost and
		// health is raised to the new ceiling. For example, lives 5 and health 390 become 4 and
		// 400. Only one tank is removed per call.
		if (lives*100 - gunHealth >= 100) {
			// reduce lives
			lives--;
			gunHealth = lives*100;
			gunAngle = 125.0d;
		}
		// Health left in the current tank, normally 0..100 pixels wide; health 450 with lives 5
		// gives 50.
		int currentTankHealth = gunHealth - 100*(lives - 1);
		if (gunHealth <= 0) {
			currentTankHealth = 0;
		}
		// Orange bar 10 px high just under the ground line, one pixel per health point of the
		// current tank.
		offscreen.setColor(Color.orange);
		offscreen.fillRect(0, 10+baseLine, currentTankHealth, 10);
		int towerHealthHud = towerHealth;
		if (towerHealth <= 0) {
			towerHealthHud = 0;
		}
		// Drawn at (towerX-1000)/screenScale pixels; towerX 0 gives -20.
		offscreen.fillRect((-1000+towerX)/screenScale, 10+baseLine, towerHealthHud, 10);
		// The base bar appears 300 time units into level 4, the same point after which allies can
		// damage the base.
		if (currentLevel == 4 & elapsedTime > (level4Time + 1500.0d*timeStep)) {
			// enemy base health bar
			int baseHealthHud = baseHealth;
			if (baseHealth <= 0) {
				baseHealthHud = 0;
			}
			offscreen.setColor(Color.blue);
			// (34000 - 1000) / 50 places the base bar at 660 px.
			offscreen.fillRect((int)((-1000.0d+cannonBaseX)/screenScale), 10 + baseLine, baseHealthHud, 10);
		}
		offscreen.setFont(titleFontHud);
		offscreen.setColor(Color.yellow);
		int spareTanksHud = lives - 1;
		if (lives < 1) {
			spareTanksHud = 0;
		}
		String hudDisplay = "Tanks: " + spareTanksHud;
		offscreen.drawString(hudDisplay, 0, 40 + baseLine);
		hudDisplay = "Score: " + score;
		// During play drawTowerAndFire sets towerX to 14500, which places the score at (14500 -
		// 1000) / 50 = 270 px.
		offscreen.drawString(hudDisplay, (-1000+towerX)/screenScale, 40 + baseLine);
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
		// With towerX at 14500 the difficulty text sits at (14000 + 14500) / 50 = 570 px.
		offscreen.drawString(hudDisplay, (14000+towerX)/screenScale, 40 + baseLine);
		offscreen.setColor(Color.black);
		hudDisplay = null;
		dirtHud = null;
		titleFontHud = null;
		metricsHud = null;
	}

	// draw an explosion
	private final void drawExplosion(Graphics g) {
		// Draws explosion particleIndex as a ring of jagged star arms in four warm colours around
		// a filled three-layer core, sized by particle state and age. Shapes use fresh random
		// numbers on every call, so explosions flicker from frame to frame.
		int stage = 10;
		// stage of the explosion, 0 - 9
		stage = (int)(stage * particleAge[particleIndex] / (particleLifetime + timeStep));
		double basesize = 0.1d;
		// largest explosion
		if (particleState[particleIndex] == 3) {
			switch (stage)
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
		if (particleState[particleIndex] == 2) {
			switch (stage)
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
		if (particleState[particleIndex] == 1) {
			switch (stage)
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
			// Ages step by 0.2, so normally only age 1.4 lands on stage 4 and the sound plays
			// once; small explosions are already hidden by then and stay silent.
			if (stage == 4) {
				freeMemory = Runtime.getRuntime().freeMemory();
				if (explosionSound != null & freeMemory > 10000L) {
					explosionSound.play();
				}
			}
			// arcPoints sets both the points per arc and the length of xpt/ypt. It equals sides,
			// so xpt[cycle] for every cycle fits; phase 3 gives 9 arcs of 9 points.
			int arcPoints = 3 * particleState[particleIndex];
			int startOffset = 150;
			double radiusBase = 20.0d;
			double x = particleX[particleIndex]/screenScale;
			double y = particleY[particleIndex]/screenScale;
			Color col = new Color(250, 93, 14);
			Color col2 = new Color(241, 162, 35);
			Color col3 = new Color(251, 188, 47);
			Color col4 = new Color(246, 251, 97);
			Color col5 = new Color(249, 253, 177);
			Color col6 = new Color(251, 252, 218);
			Color col7 = new Color(247, 251, 252);
			int[] xpt = new int[arcPoints];
			int[] ypt = new int[arcPoints];
			int cycle = 0;
			int cycle2;
			double v = random.nextDouble();
			// A second generator, seeded from random, varies the arc radii separately from the
			// angle jitter.
			Random r = new Random((int)(10000.0d * v));
			double u = r.nextDouble();
			int sides = 3 * particleState[particleIndex];
			double basicex = 0.03d;
			// end point of the last drawn segment
			int lastX = (int)x;
			int lastY = (int)(y + startOffset);
			double endX = basicex;
			// endY is the arm length in pixels, 20 * basesize times a random 0.5 to 1.5. Each
			// sector then averages it with a new random length, so neighbouring arms stay alike.
			double endY = radiusBase * basesize;
			endY *= 0.5d + r.nextDouble();
			// end angle of the current segment
			double rotlen = 0.0d;
			for (cycle = 0; cycle < sides; cycle++) {
				double rot = rotlen;
				// Sector ends are jittered: sector cycle ends between (cycle + 0.5) / sides and
				// (cycle + 1.5) / sides of a full turn.
				rotlen = 6.283185d*(cycle + 0.5d + random.nextDouble())/sides;
				// the last segment ends at a full turn so that the ring closes
				if (cycle == (sides - 1)) {
					rotlen = 6.283185d*(cycle + 1)/sides;
				}
				// endX, about 0.03, becomes the small ring offset that shapes every arm in this
				// sector.
				endX = (endX + 0.03d*(0.5d + random.nextDouble()))/2.0d;
				endY = (endY + radiusBase*basesize*(0.5d + r.nextDouble()))/2.0d;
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
					int midSegment = (int)(arcPoints/2.0d);
					// Each colour pass widens ringOffset by 0.01, giving slightly fuller stars in
					// each later colour.
					double ringOffset = endX + 0.01d*cycle2;
					for (int ii=1;ii<=arcPoints;ii++) {
						// compute radius for spline segment, segment is slightly irregular
						double angle = rot + ii*(rotlen - rot)/arcPoints;
						double sinofA = Math.sin(angle);
						double cosofA = Math.cos(angle);
						// The factor ringOffset * Δ / ((ringOffset + rotlen - angle) * (ringOffset
						// + angle - rot)), with Δ the sector width, is near 1 at both sector ends
						// and small in the middle. For Δ 0.7 and ringOffset 0.03 it is 0.96 at the
						// ends and about 0.15 in the centre, so each sector makes a V and the ring
						// a star pointed at the sector edges.
						int nx = (int)(x + endY*sinofA*ringOffset*(rotlen - rot)/(ringOffset + rotlen - angle)/(ringOffset + angle - rot));
						int ny = (int)(y + endY*cosofA*ringOffset*(rotlen - rot)/(ringOffset + rotlen - angle)/(ringOffset + angle - rot));
						// remember the mid-arc point for the filled core
						if (cycle2 == 0 & ii == midSegment) {
							// Only the first outline pass stores a core vertex: the mid-arc point,
							// pushed out to 1.2 times its distance. For arcPoints 9, midSegment is
							// 4.
							xpt[cycle] = (int)(x + 1.2d*(nx - x));
							ypt[cycle] = (int)(y + 1.2d*(ny - y));
						}
						// start point of the segment
						angle = rot + (ii - 1)*(rotlen - rot)/arcPoints;
						sinofA = Math.sin(angle);
						cosofA = Math.cos(angle);
						int ox = (int)(x + endY*sinofA*ringOffset*(rotlen - rot)/(ringOffset + rotlen - angle)/(ringOffset + angle - rot));
						int oy = (int)(y + endY*cosofA*ringOffset*(rotlen - rot)/(ringOffset + rotlen - angle)/(ringOffset + angle - rot));
						if (ii == arcPoints) {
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
			// Core fill: the stored mid-sector points form a polygon filled pale yellow, then
			// shrunk to 0.7 and filled paler, then shrunk by 0.4 of that (0.28 overall) and filled
			// almost white.
			Polygon explosionEx = new Polygon(xpt, ypt, sides);
			offscreen.fillPolygon(explosionEx);
			explosionEx = null;
			for (cycle=0;cycle<sides;cycle++) {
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

	// draw shell to screen
	private final void drawShell(Graphics g) {
		// Draws shell shellDrawIndex as a 10 by 4 pixel box centred on its pixel position, with
		// the long side along shellAngle.
		double shellX2 = shellX[shellDrawIndex]/screenScale;
		double shellY2 = shellY[shellDrawIndex]/screenScale;
		// length of shell
		double bulletLength = 10.0d;
		// thickness of shell
		double bulletWidth = 4.0d;
		// direction in which the shell is travelling
		double shellAngle2 = shellAngle[shellDrawIndex];
		int[] xpoly = new int[4];
		int[] ypoly = new int[4];
		// front end of the shell
		double lineMidPointX1 = shellX2 + bulletLength*Math.sin(shellAngle2)/2.0d;
		double lineMidPointY1 = shellY2 + bulletLength*Math.cos(shellAngle2)/2.0d;
		// Subtracting and adding π/2 to the heading gives the two side points, 2 px either side of
		// the centre line.
		xpoly[0] = (int)(lineMidPointX1 + Math.sin(shellAngle2 - 1.570795d)*bulletWidth/2.0d);
		ypoly[0] = (int)(lineMidPointY1 + Math.cos(shellAngle2 - 1.570795d)*bulletWidth/2.0d);
		xpoly[1] = (int)(lineMidPointX1 + Math.sin(shellAngle2 + 1.570795d)*bulletWidth/2.0d);
		ypoly[1] = (int)(lineMidPointY1 + Math.cos(shellAngle2 + 1.570795d)*bulletWidth/2.0d);
		// rear end of the shell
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

    private final void updateShell() {

        // Only state 2 shells feel drag and gravity: each frame their velocity loses 3 percent
        // (0.15 * 0.2) and gains 127.4 downward. State 1 shells keep their muzzle velocity.
        if (shellState[shI] == 2) {
            double dragCoeff = 0.15;
            shellVelX [shI] = shellVelX [shI] - dragCoeff * shellVelX[shI] * timeStep;
            shellVelY [shI] = shellVelY [shI] - dragCoeff * shellVelY[shI] * timeStep + 637.0 * timeStep;
        }
        // Heading of the shell from its velocity, moved into the right quadrant
        shellAngle [shI] = Math.atan(shellVelX[shI] / shellVelY[shI]);
        // atan only gives -pi/2 to pi/2. These steps move the angle into 0 to 2pi so that (sin,
        // cos) of it points along (velX, velY), the convention drawBomb and the target offsets
        // use. Example: velX -1 and velY -1 give atan 0.785, which is raised below to about 3.93.
        if (shellAngle [shI] <= 0.0) {
            if (shellVelX[shI] > 0.0) {
                shellAngle [shI] += 3.1415925;
            }
            if (shellVelX[shI] < 0.0) {
                shellAngle [shI] += 6.283185;
            }
        }
        if ((shellAngle[shI] < 3.14159 & shellVelX[shI] < 0.0)) {
            shellAngle [shI] += 3.14159;
        }
        shellTime [shI] += timeStep;
        shellX [shI] += shellVelX[shI] * timeStep;
        shellY [shI] += shellVelY[shI] * timeStep;
        // Shells rising above y -10000, 200 px over the top edge, are dropped.
        if (shellY[shI] < -10000.0) {
            shellState[shI] = 0;
        }
        // Tower and 'g' shells (state 1) burst in the air after 4 time units, 20 frames; at speed
        // 4000 that is 16000 world units, 320 px, from the muzzle.
        if (shellTime[shI] > 4.0 & shellState[shI] == 1) {
            shellState[shI] = 0;
            // Claim the first free particle slot
            for (int i = 0; i < particleCount; ++i) {
                if (particleState[i] == 0) {
                    particleState[i] = 1;
                    particleX[i] = shellX[shI];
                    particleY[i] = shellY[shI];
                    particleAge[i] = 0.0;
                    i = 2 * particleCount;
                }
            }
        }
        double baseLevel;
        double xToShell = shellX[shI] / screenScale;
        if (xToShell > terrainX[0] & xToShell < terrainX[10]) {
            double xJump = terrainX[1] - terrainX[0];
            // This assumes the contour points are evenly spaced by the first gap. The range check
            // then keeps ix at 9 or less, so ix + 1 stays inside the first 11 points. Example:
            // terrainX[0] 0, gap 80 and xToShell 100 give ix 1 and a height 20/80 of the way from
            // terrainY[1] to terrainY[2].
            int ix = (int) ((xToShell - terrainX[0]) / xJump);
            // Ground height under the shell, interpolated along the contour
            baseLevel = terrainY[ix] + (xToShell - terrainX[ix]) * (terrainY[ix + 1] - terrainY[ix]) / xJump;
        } else {
            baseLevel = baseLine;
        }
        // Hitting the ground frees the shell; type 3 or more also makes a medium burst and the
        // splash kills below.
        if (shellY[shI] > baseLevel * screenScale) {
            shellState[shI] = 0;
            // Shells of type 3 and up also kill every live soldier and ally within 800 world units
            // (16 pixels) sideways of the impact, whatever their height.
            if (shellType[shI] >= 3) {
                for (int i = 0; i < particleCount; ++i) {
                    if (particleState[i] == 0) {
                        particleState[i] = 2;
                        particleX[i] = shellX[shI];
                        particleY[i] = shellY[shI];
                        particleAge[i] = 0.0;
                        i = 2 * particleCount;
                    }
                }
                for (int i = 0; i < soldierCount; ++i) {
                    if (soldierState[i] >= 1 & Math.abs(soldierX[i] - shellX[shI]) < 800.0) {
                        soldierState[i] = -1;
                        ++soldierKills;
                        soldierDeathAge[i] = soldierAge[i];
                        for (int ii = 0; ii < particleCount; ++ii) {
                            if (particleState[ii] == 0) {
                                particleState[ii] = 1;
                                particleX[ii] = soldierX[i];
                                particleY[ii] = soldierY[i];
                                particleAge[ii] = 0.0;
                                ii = 2 * particleCount;
                            }
                        }
                    }
                }
                for (int i = 0; i < allyCount; ++i) {
                    if (allyState[i] >= 1 & Math.abs(allyX[i] - shellX[shI]) < 800.0) {
                        allyState[i] = -1;
                        allyDeathAge[i] = allyAge[i];
                        for (int ii = 0; ii < particleCount; ++ii) {
                            if (particleState[ii] == 0) {
                                particleState[ii] = 1;
                                particleX[ii] = allyX[i];
                                particleY[ii] = allyY[i];
                                particleAge[ii] = 0.0;
                                ii = 2 * particleCount;
                            }
                        }
                    }
                }
            }

        }

        // Shells passing the right edge, 800 px, are dropped.
        if (shellX[shI] > screenWidth * screenScale) {
            shellState[shI] = 0;
        }
        // The shell is still tested against the later tables after a hit clears its state within
        // this call, so one shell can damage several objects in the same frame.
        for (int i = 0; i < jetCount; ++i) {
            if (jetState[i] > 0) {
                // A jet is hit within 600 world units (12 pixels) of its centre, or of a second
                // point 2.5 * 5 * 50 = 625 units along its heading. Squared distances avoid the
                // square root.
                double distance1 = (jetX[i] - shellX[shI]) * (jetX[i] - shellX[shI])
                        + (jetY[i] - shellY[shI]) * (jetY[i] - shellY[shI]);
                double xOffset = jetScale * 5.0 * Math.sin(jetAngle[i]) * screenScale;
                double yOffset = jetScale * 5.0 * Math.cos(jetAngle[i]) * screenScale;
                if ((jetX[i] + xOffset - shellX[shI]) * (jetX[i] + xOffset - shellX[shI])
                        + (jetY[i] + yOffset - shellY[shI]) * (jetY[i] + yOffset - shellY[shI]) < 600.0 * 600.0
                        | distance1 < 600.0 * 600.0) {
                    // Damage is 4 per shell type. Health at zero or below is forced to -1 so the
                    // jet fails the > 0 test from then on, and its time alive is kept in
                    // jetDeathAge.
                    jetState[i] -= 4 * shellType[shI];
                    shellState[shI] = 0;
                    for (int ii = 0; ii < particleCount; ++ii) {
                        if (particleState[ii] == 0) {
                            particleState[ii] = 1;
                            particleX[ii] = shellX[shI];
                            particleY[ii] = shellY[shI];
                            particleAge[ii] = 0.0;
                            ii = 2 * particleCount;
                        }
                    }
                    if (jetState[i] <= 0) {
                        jetState[i] = -1;
                        jetKills++;
                        jetDeathAge[i] = jetAge[i];
                        for (int ii = 0; ii < particleCount; ++ii) {
                            if (particleState[ii] == 0) {
                                // The wreck burst is placed at the jet's second hit point, ahead
                                // of its centre.
                                particleState[ii] = 3;
                                particleX[ii] = jetX[i] + xOffset;
                                particleY[ii] = jetY[i] + yOffset;
                                particleAge[ii] = 0.0;
                                ii = 2 * particleCount;
                            }
                        }
                    }
                }
            }
        }
        for (int i = 0; i < chopperCount; ++i) {
            if (chopperState[i] > 0) {
                // Choppers are tested only at their centre, with radius 600.
                if ((chopperX[i] - shellX[shI]) * (chopperX[i] - shellX[shI])
                        + (chopperY[i] - shellY[shI]) * (chopperY[i] - shellY[shI])
                        < 600.0 * 600.0) {
                    // Example: a type 1 shell takes 4 from a fresh chopper's 10, so three hits
                    // destroy it; a type 3 shell takes 12 and destroys it at once.
                    chopperState[i] -= 4 * shellType[shI];
                    shellState[shI] = 0;
                    for (int ii = 0; ii < particleCount; ++ii) {
                        if (particleState[ii] == 0) {
                            particleState[ii] = 1;
                            particleX[ii] = shellX[shI];
                            particleY[ii] = shellY[shI];
                            particleAge[ii] = 0.0;
                            ii = 2 * particleCount;
                        }
                    }
                    if (chopperState[i] <= 0) {
                        chopperState[i] = -1;
                        chopperKills++;
                        // This offset only places the wreck explosion. With chopperAngle about 3pi/2,
                        // sin is -1 and cos near 0, so the explosion sits about 2 * 5 * 50 = 500
                        // units left of the centre.
                        double xOffset = chopperScale * 5.0 * Math.sin(chopperAngle) * screenScale;
                        double yOffset = chopperScale * 5.0 * Math.cos(chopperAngle) * screenScale;
                        chopperDeathAge[i] = chopperAge[i];
                        for (int ii = 0; ii < particleCount; ++ii) {
                            if (particleState[ii] == 0) {
                                particleState[ii] = 3;
                                particleX[ii] = chopperX[i] + xOffset;
                                particleY[ii] = chopperY[i] + yOffset;
                                particleAge[ii] = 0.0;
                                ii = 2 * particleCount;
                            }
                        }
                    }
                }
            }
        }

        for (int ii = 0; ii < largeplaneCount; ++ii) {
            if (planeState[ii] > 0) {
                double distance3 = 0.0;
                distance3 = (planeX[ii] - shellX[shI]) * (planeX[ii] - shellX[shI])
                        + (planeY[ii] - shellY[shI]) * (planeY[ii] - shellY[shI]);

                double xOffset = jetScale * 7.0 * Math.sin(largeplaneAngle) * screenScale;
                double yOffset = jetScale * 7.0 * Math.cos(largeplaneAngle) * screenScale;

                // Planes are tested at three points: the centre, and 2.5 * 7 * 50 = 875 units
                // ahead of and behind it along largeplaneAngle, which here is about straight left and
                // right.
                if ((planeX[ii] + xOffset - shellX[shI]) * (planeX[ii] + xOffset - shellX[shI])
                        + (planeY[ii] + yOffset - shellY[shI]) * (planeY[ii] + yOffset - shellY[shI]) < 600.0 * 600.0
                        | distance3 < 600.0 * 600.0
                        | (planeX[ii] - xOffset - shellX[shI]) * (planeX[ii] - xOffset - shellX[shI])
                        + (planeY[ii] - yOffset - shellY[shI]) * (planeY[ii] - yOffset - shellY[shI]) < 600.0 * 600.0) {
                    // Planes take 2 damage per shell type, half the rate of jets and choppers.
                    planeState[ii] -= 2 * shellType[shI];
                    // Example: a type 1 shell takes 2 from a plane's 10, so five hits are needed;
                    // a type 3 shell takes 6, so two are.
                    shellState[shI] = 0;
                    for (int i = 0; i < particleCount; ++i) {
                        if (particleState[i] == 0) {
                            particleState[i] = 1;
                            particleX[i] = shellX[shI];
                            particleY[i] = shellY[shI];
                            particleAge[i] = 0.0;
                            i = 2 * particleCount;
                        }
                    }
                    if (planeState[ii] <= 0) {
                        planeState[ii] = -1;
                        planeKills++;
                        largeplaneDeathAge[ii] = largeplaneAge[ii];
                        for (int i = 0; i < particleCount; ++i) {
                            if (particleState[i] == 0) {
                                particleState[i] = 3;
                                particleX[i] = planeX[ii] + xOffset;
                                particleY[i] = planeY[ii] + yOffset;
                                particleAge[i] = 0.0;

                                for (int iii = 0; iii < particleCount; ++iii) {
                                    if (particleState[iii] == 0) {
                                        // A destroyed plane gets a large burst at its front point
                                        // and, inside the same search, a medium one at its centre.
                                        particleState[iii] = 2;
                                        particleX[iii] = planeX[ii];
                                        particleY[iii] = planeY[ii];
                                        particleAge[iii] = 0.0;
                                        iii = 2 * particleCount;
                                    }
                                }
                                i = 2 * particleCount;
                            }
                        }
                    }
                }
            }
        }


        // Soldiers, allies and sky soldiers die at one hit within 500 units (10 pixels) and keep no
        // damage count.
        for (int i = 0; i < soldierCount; ++i) {
            if (soldierState[i] > 0) {
                if ((soldierX[i] - shellX[shI]) * (soldierX[i] - shellX[shI])
                        + (soldierY[i] - shellY[shI]) * (soldierY[i] - shellY[shI])
                        < 500.0 * 500.0) {
                    soldierState[i] = -1;
                    ++soldierKills;
                    soldierDeathAge[i] = soldierAge[i];
                    shellState[shI] = 0;
                    for (int ii = 0; ii < particleCount; ++ii) {
                        if (particleState[ii] == 0) {
                            particleState[ii] = 1;
                            particleX[ii] = shellX[shI];
                            particleY[ii] = shellY[shI];
                            particleAge[ii] = 0.0;
                            ii = 2 * particleCount;
                        }
                    }
                }
            }
        }


        for (int i = 0; i < allyCount; ++i) {
            if (allyState[i] > 0) {
                if ((allyX[i] - shellX[shI]) * (allyX[i] - shellX[shI])
                        + (allyY[i] - shellY[shI]) * (allyY[i] - shellY[shI])
                        < 500.0 * 500.0) {
                    allyState[i] = -1;
                    allyDeathAge[i] = allyAge[i];
                    shellState[shI] = 0;
                    for (int ii = 0; ii < particleCount; ++ii) {
                        if (particleState[ii] == 0) {
                            particleState[ii] = 1;
                            particleX[ii] = shellX[shI];
                            particleY[ii] = shellY[shI];
                            particleAge[ii] = 0.0;
                            ii = 2 * particleCount;
                        }
                    }
                }
            }
        }
        // Each sky soldier killed adds one to skysoldierKills and saves its time alive.
        for (int i = 0; i < skysoldierCount; ++i) {
            if (skysoldierState[i] > 0) {
                if ((skysoldierX[i] - shellX[shI]) * (skysoldierX[i] - shellX[shI])
                        + (skysoldierY[i] - shellY[shI]) * (skysoldierY[i] - shellY[shI])
                        < 500.0 * 500.0) {
                    skysoldierState[i] = -1;
                    skysoldierKills++;
                    skysoldierDeathAge[i] = skysoldierAge[i];
                    shellState[shI] = 0;
                    for (int ii = 0; ii < particleCount; ++ii) {
                        if (particleState[ii] == 0) {
                            particleState[ii] = 1;
                            particleX[ii] = shellX[shI];
                            particleY[ii] = shellY[shI];
                            particleAge[ii] = 0.0;
                            ii = 2 * particleCount;
                        }
                    }
                }
            }
        }



        // A shell within 600 units of the gun costs 2 health per shell type and sets timeSinceHit back to
        // zero.
        if ((gunX - shellX[shI]) * (gunX - shellX[shI])
                + (gunY - shellY[shI]) * (gunY - shellY[shI])
                < 600.0 * 600.0) {
            // The gun is tested like any target; a type 3 cannon shell costs it 6 health.
            gunHealth -= 2 * shellType[shI];
            timeSinceHit = 0.0;

            shellState[shI] = 0;
            for (int i = 0; i < particleCount; ++i) {
                if (particleState[i] == 0) {
                    particleState[i] = 2;
                    particleX[i] = shellX[shI];
                    particleY[i] = shellY[shI];
                    particleAge[i] = 0.0;
                    i = 2 * particleCount;
                }
            }
        }
        // The base triangle only stops shells and makes a burst within 1200 units of any of its
        // three corners; shells never change baseHealth.
        if (currentLevel == 4 & elapsedTime > level4Time + 1500.0 * timeStep) {
            int cp = 3; // number of points on ship
            double[] vertex_x = new double[cp];
            double[] vertex_y = new double[cp];
            vertex_x[0] = cannonBaseX;
            vertex_y[0] = cannonBaseY;

            // The corners are 30 and 90 pixels right of cannonBaseX and 40 pixels up, since y grows
            // downward.
            vertex_x[1] = cannonBaseX + 30 * screenScale;
            vertex_y[1] = cannonBaseY - 40 * screenScale;
            vertex_x[2] = cannonBaseX + 90 * screenScale;
            vertex_y[2] = cannonBaseY - 40 * screenScale;
            for (int i = 0; i < cp; i++) {

                if ((vertex_x[i] - shellX[shI]) * (vertex_x[i] - shellX[shI])
                        + (vertex_y[i] - shellY[shI]) * (vertex_y[i] - shellY[shI])
                        < 1200.0 * 1200.0) {


                    shellState[shI] = 0;
                    for (int j = 0; j < particleCount; ++j) {
                        if (particleState[j] == 0) {
                            particleState[j] = 2;
                            particleX[j] = shellX[shI];
                            particleY[j] = shellY[shI];
                            particleAge[j] = 0.0;
                            j = 2 * particleCount;
                        }
                    }
                }
            }

        }



    } // end of updateShell


    /**
     * Draws the bomb at bombDrawIndex, converting its world position to pixels by screenScale.
     */
    private final void drawBomb(Graphics graphics) {
        int tempX = (int) (bombX[bombDrawIndex] / screenScale);
        int tempY = (int) (bombY[bombDrawIndex] / screenScale);
        double scale = 0.22;
        double angleConstant = 1.570795;

        int pointsNum = 6;
        double c;
        // angleConstant is about pi/2. Rotating by pi/2 minus the angle turns the nose, which lies
        // on +x, along (sin, cos) of bombAngle, the same heading convention updateShell uses
        // for shellAngle.
        c = angleConstant - bombAngle[bombDrawIndex];
        double[] gx = new double[pointsNum];
        double[] gy = new double[pointsNum];
        int[] gxPoint = new int[pointsNum];
        int[] gyPoint = new int[pointsNum];

        // polygon coordinates
        double s = Math.sin(c);
        double r = Math.cos(c);
        // Outline in bomb units, 78 long and 20 wide with the nose on +x; at scale 0.22 the bomb
        // is about 17 by 4 pixels.
        gx[0] = -40. * scale;
        gy[0] = (-10.) * scale;
        gx[1] = (28.) * scale;
        gy[1] = (-10.) * scale;
        gx[2] = (38.) * scale;
        gy[2] = (0. * scale);
        gx[3] = (28.) * scale;
        gy[3] = (10.) * scale;
        gx[4] = (-40.) * scale;
        gy[4] = (10.) * scale;
        gx[5] = (-32.) * scale;
        gy[5] = (0.) * scale;

        for (int q = 0; q < pointsNum; q++) {
            // Standard rotation by c about the bomb centre, then a shift to its pixel position.
            gxPoint[q] = (int) ((gx[q]) * r - gy[q] * s + tempX);
            gyPoint[q] = (int) ((gx[q]) * s + gy[q] * r + tempY);
        }

        Polygon p = new Polygon(gxPoint, gyPoint, pointsNum);

        offscreen.fillPolygon(p);
        gx = null;
        gy = null;
        gxPoint = null;
        gyPoint = null;


        return;
    }

    /**
     * Advances bomb bI one time step, then resolves ground, gun and tower contact. One bomb
     * can trigger all three in the same step, because clearing its active flag does not end the
     * method.
     */
    private final void updateBomb()
    {
        bombAge[bI] += timeStep;
        // 39.2 per time unit adds 7.84 to the downward speed every frame.
        bombVy[bI] += 39.2D * timeStep;
        // Same angle folding as shells so drawBomb points the nose along the velocity. Example: vx
        // -190 and vy 10 give atan(-19), about -1.518, raised to 4.765, just past 3π/2, which
        // points left and slightly down.
        bombAngle[bI] = Math.atan(bombVx[bI] / bombVy[bI]);
        if(bombAngle[bI] <= 0.0D)
            bombAngle[bI] += 6.283185D;
        if(bombAngle[bI] < 3.14159D & bombVx[bI] < 0.0D)
            bombAngle[bI] += 3.14159D;
        bombX[bI] += bombVx[bI] * timeStep;
        bombY[bI] += bombVy[bI] * timeStep;
        double worldX = bombX[bI] / screenScale;
        double groundY;
        // Interpolate the terrain height under the bomb
        if(worldX > terrainX[0] & worldX < terrainX[10])
        {
            // Example: terrainX[0] = 0 and terrainX[1] = 50 give width 50. A worldX of 125 lands in
            // segment 2, halfway between terrainY[2] and terrainY[3].
            double segmentWidth = terrainX[1] - terrainX[0];
            // Because worldX is below terrainX[10], this stays in 0 to 9, so segIndex + 1 never goes
            // past index 10.
            int segIndex = (int)((worldX - terrainX[0]) / segmentWidth);
            groundY = terrainY[segIndex] + (worldX - terrainX[segIndex]) * (terrainY[segIndex + 1] - terrainY[segIndex]) / segmentWidth;
        } else
        {
            groundY = baseLine;
        }
        // Ground strike: a medium burst, then every live ally and soldier within 800 world units
        // sideways dies.
        if(bombY[bI] > groundY * screenScale)
        {
            bombActive[bI] = 0;
            // Setting the index past the end stops the search at the first free slot
            for(int i = 0; i < particleCount; i++)
                if(particleState[i] == 0)
                {
                    particleState[i] = 2;
                    particleX[i] = bombX[bI];
                    particleY[i] = bombY[bI];
                    particleAge[i] = 0.0D;
                    i = 2 * particleCount;
                }

            // Only horizontal distance counts, so any live ally within 16 pixels either side is
            // destroyed whatever its height.
            for(int i = 0; i < allyCount; i++)
                if(allyState[i] >= 1 & Math.abs(allyX[i] - bombX[bI]) < 800D)
                {
                    allyState[i] = -1;
                    allyDeathAge[i] = allyAge[i];
                    for(int j = 0; j < particleCount; j++)
                        if(particleState[j] == 0)
                        {
                            particleState[j] = 1;
                            particleX[j] = allyX[i];
                            particleY[j] = allyY[i];
                            particleAge[j] = 0.0D;
                            j = 2 * particleCount;
                        }

                }

            for(int i = 0; i < soldierCount; i++)
                if(soldierState[i] >= 1 & Math.abs(soldierX[i] - bombX[bI]) < 800D)
                {
                    soldierState[i] = -1;
                    // Only soldiers add to this count; destroyed allies do not.
                    soldierKills++;
                    soldierDeathAge[i] = soldierAge[i];
                    for(int j = 0; j < particleCount; j++)
                        if(particleState[j] == 0)
                        {
                            particleState[j] = 1;
                            particleX[j] = soldierX[i];
                            particleY[j] = soldierY[i];
                            particleAge[j] = 0.0D;
                            j = 2 * particleCount;
                        }

                }

        }
        // A bomb within 800 world units of the gun on both axes bursts, harms nearby ground troops
        // and costs the gun 5 health.
        if(Math.abs(gunX - bombX[bI]) < 800D && Math.abs(gunY - bombY[bI]) < 800D)
        {
            bombActive[bI] = 0;
            for(int i = 0; i < particleCount; i++)
                if(particleState[i] == 0)
                {
                    particleState[i] = 2;
                    particleX[i] = bombX[bI];
                    particleY[i] = bombY[bI];
                    particleAge[i] = 0.0D;
                    i = 2 * particleCount;
                }

            for(int i = 0; i < allyCount; i++)
                if(allyState[i] >= 1 & Math.abs(allyX[i] - bombX[bI]) < 800D)
                {
                    allyState[i] = -1;
                    allyDeathAge[i] = allyAge[i];
                    for(int j = 0; j < particleCount; j++)
                        if(particleState[j] == 0)
                        {
                            particleState[j] = 1;
                            particleX[j] = allyX[i];
                            particleY[j] = allyY[i];
                            particleAge[j] = 0.0D;
                            j = 2 * particleCount;
                        }

                }

            for(int i = 0; i < soldierCount; i++)
                if(soldierState[i] >= 1 & Math.abs(soldierX[i] - bombX[bI]) < 800D)
                {
                    soldierState[i] = -1;
                    soldierKills++;
                    soldierDeathAge[i] = soldierAge[i];
                    for(int j = 0; j < particleCount; j++)
                        if(particleState[j] == 0)
                        {
                            particleState[j] = 1;
                            particleX[j] = soldierX[i];
                            particleY[j] = soldierY[i];
                            particleAge[j] = 0.0D;
                            j = 2 * particleCount;
                        }

                }

            // Damage stops once health reaches 0, so the large burst at zero is made only once.
            if(gunHealth > 0)
            {
                gunHealth -= 5;
                // Resets the time since the gun was last hit. The tower keeps no such timer.
                timeSinceHit = 0.0D;
                if(gunHealth <= 0)
                {
                    for(int i = 0; i < particleCount; i++)
                        if(particleState[i] == 0)
                        {
                            particleState[i] = 3;
                            particleX[i] = bombX[bI];
                            particleY[i] = bombY[bI];
                            particleAge[i] = 0.0D;
                            i = 2 * particleCount;
                        }

                }
            }
        }
        // towerX and towerY are compared in stored units, not in pixels.
        if(Math.abs(towerX - bombX[bI]) < 800D && Math.abs(towerY - bombY[bI]) < 800D)
        {
            bombActive[bI] = 0;
            for(int i = 0; i < particleCount; i++)
                if(particleState[i] == 0)
                {
                    particleState[i] = 2;
                    particleX[i] = bombX[bI];
                    particleY[i] = bombY[bI];
                    particleAge[i] = 0.0D;
                    i = 2 * particleCount;
                }

            for(int i = 0; i < allyCount; i++)
                if(allyState[i] >= 1 & Math.abs(allyX[i] - bombX[bI]) < 800D)
                {
                    allyState[i] = -1;
                    allyDeathAge[i] = allyAge[i];
                    for(int j = 0; j < particleCount; j++)
                        if(particleState[j] == 0)
                        {
                            particleState[j] = 1;
                            particleX[j] = allyX[i];
                            particleY[j] = allyY[i];
                            particleAge[j] = 0.0D;
                            j = 2 * particleCount;
                        }

                }

            for(int i = 0; i < soldierCount; i++)
                if(soldierState[i] >= 1 & Math.abs(soldierX[i] - bombX[bI]) < 800D)
                {
                    soldierState[i] = -1;
                    soldierKills++;
                    soldierDeathAge[i] = soldierAge[i];
                    for(int j = 0; j < particleCount; j++)
                        if(particleState[j] == 0)
                        {
                            particleState[j] = 1;
                            particleX[j] = soldierX[i];
                            particleY[j] = soldierY[i];
                            particleAge[j] = 0.0D;
                            j = 2 * particleCount;
                        }

                }

            // The tower loses 5 per bomb; the large burst marks the hit that takes it to 0 or
            // below.
            if(towerHealth > 0)
            {
                towerHealth -= 5;
                if(towerHealth <= 0)
                {
                    for(int i = 0; i < particleCount; i++)
                        if(particleState[i] == 0)
                        {
                            particleState[i] = 3;
                            particleX[i] = bombX[bI];
                            particleY[i] = bombY[bI];
                            particleAge[i] = 0.0D;
                            i = 2 * particleCount;
                        }

                    return;
                }
            }
            return;
        }
    }

    /**
     * Draws bullet bulletDrawIndex on offscreen, which must already be set.
     */
    private final void drawBullet(Graphics graphics)
    {
        int centerX = (int)(bulletX[bulletDrawIndex] / screenScale);
        int centerY = (int)(bulletY[bulletDrawIndex] / screenScale);
        double size = 0.22D;
        // 1.570795 is about π/2; turning by π/2 minus bulletAngle lays the +x nose along (sin,
        // cos) of the heading.
        double rotation = 1.570795D - bulletAngle[bulletDrawIndex];
        double shapeX[] = new double[10];
        double shapeY[] = new double[10];
        int pointsX[] = new int[10];
        int pointsY[] = new int[10];
        double sin = Math.sin(rotation);
        double cos = Math.cos(rotation);
        // Bullet outline in local coordinates
        shapeX[0] = -65D * size;
        // The nose is at local x = 65 and the tail at -65. At size 0.22 the bullet is about 28.6
        // pixels long.
        shapeY[0] = -14D * size;
        shapeX[1] = -40D * size;
        shapeY[1] = -14D * size;
        shapeX[2] = -40D * size;
        shapeY[2] = -10D * size;
        shapeX[3] = 28D * size;
        shapeY[3] = -10D * size;
        shapeX[4] = 65D * size;
        shapeY[4] = 0.0D * size;
        shapeX[5] = 28D * size;
        shapeY[5] = 10D * size;
        shapeX[6] = -40D * size;
        shapeY[6] = 10D * size;
        shapeX[7] = -40D * size;
        shapeY[7] = 14D * size;
        shapeX[8] = -65D * size;
        shapeY[8] = 14D * size;
        shapeX[9] = -58D * size;
        shapeY[9] = 0.0D * size;
        int pointCount = 10;
        for(int i = 0; i < pointCount; i++)
        {
            // Standard 2D rotation about the bullet centre, then a shift to its pixel position.
            pointsX[i] = (int)((shapeX[i] * cos - shapeY[i] * sin) + centerX);
            pointsY[i] = (int)(shapeX[i] * sin + shapeY[i] * cos + centerY);
        }

        Polygon polygon = new Polygon(pointsX, pointsY, pointCount);
        offscreen.fillPolygon(polygon);
        shapeX = null;
        shapeY = null;
        pointsX = null;
        pointsY = null;
        polygon = null;
    }

    /**
     * Advances bullet rI one time step, then resolves ground, gun and tower contact. As with
     * bombs, several contacts can fire in one step.
     */
    private final void updateBullet()
    {
        bulletAge[rI] += timeStep;
        // Bullets fall faster than bombs: 9.8 is added per step, against 7.84 for bombs.
        bulletVy[rI] += 49D * timeStep;
        bulletX[rI] += bulletVx[rI] * timeStep;
        bulletY[rI] += bulletVy[rI] * timeStep;
        // atan gives -π/2 to π/2; negatives are raised by 2π and leftward results below π are
        // turned round by π, so (sin, cos) follows the velocity. Example: vx -2000 and vy 100 give
        // atan(-20) = -1.521, raised to 4.762, pointing left.
        bulletAngle[rI] = Math.atan(bulletVx[rI] / bulletVy[rI]);
        if(bulletAngle[rI] > 6.283185D)
            bulletAngle[rI] += -6.283185D;
        if(bulletAngle[rI] < 0.0D)
            bulletAngle[rI] += 6.283185D;
        if(bulletAngle[rI] < 3.14159D && bulletVx[rI] < 0.0D)
            bulletAngle[rI] += 3.14159D;
        // Expiry only clears the flag. The rest of this step still runs, so an expired bullet can
        // still cause a hit now.
        if(bulletAge[rI] > bulletMaxAge)
            bulletState[rI] = 0;
        // Bullets more than 40 px past the left edge are dropped.
        if(bulletX[rI] < -2000D)
            bulletState[rI] = 0;
        double worldX = bulletX[rI] / screenScale;
        double groundY;
        // Interpolate the terrain height under the bullet
        if(worldX > terrainX[0] & worldX < terrainX[10])
        {
            double segmentWidth = terrainX[1] - terrainX[0];
            int segIndex = (int)((worldX - terrainX[0]) / segmentWidth);
            groundY = terrainY[segIndex] + (worldX - terrainX[segIndex]) * (terrainY[segIndex + 1] - terrainY[segIndex]) / segmentWidth;
        } else
        {
            groundY = baseLine;
        }
        // Ground strike: a medium burst and the same 800-unit sideways splash on allies and
        // soldiers as bombs.
        if(bulletY[rI] > groundY * screenScale)
        {
            bulletState[rI] = 0;
            for(int i = 0; i < particleCount; i++)
                if(particleState[i] == 0)
                {
                    particleState[i] = 2;
                    particleX[i] = bulletX[rI];
                    particleY[i] = bulletY[rI];
                    particleAge[i] = 0.0D;
                    i = 2 * particleCount;
                }

            for(int i = 0; i < allyCount; i++)
                if(allyState[i] >= 1 & Math.abs(allyX[i] - bulletX[rI]) < 800D)
                {
                    allyState[i] = -1;
                    allyDeathAge[i] = allyAge[i];
                    for(int j = 0; j < particleCount; j++)
                        if(particleState[j] == 0)
                        {
                            particleState[j] = 1;
                            particleX[j] = allyX[i];
                            particleY[j] = allyY[i];
                            particleAge[j] = 0.0D;
                            j = 2 * particleCount;
                        }

                }

            for(int i = 0; i < soldierCount; i++)
                if(soldierState[i] >= 1 & Math.abs(soldierX[i] - bulletX[rI]) < 800D)
                {
                    soldierState[i] = -1;
                    soldierKills++;
                    soldierDeathAge[i] = soldierAge[i];
                    for(int j = 0; j < particleCount; j++)
                        if(particleState[j] == 0)
                        {
                            particleState[j] = 1;
                            particleX[j] = soldierX[i];
                            particleY[j] = soldierY[i];
                            particleAge[j] = 0.0D;
                            j = 2 * particleCount;
                        }

                }

        }
        // Gun contact uses an 800 by 800 box around gunX, gunY, the same box bombs use.
        if(Math.abs(gunX - bulletX[rI]) < 800D && Math.abs(gunY - bulletY[rI]) < 800D)
        {
            bulletState[rI] = 0;
            for(int i = 0; i < particleCount; i++)
                if(particleState[i] == 0)
                {
                    particleState[i] = 2;
                    particleX[i] = bulletX[rI];
                    particleY[i] = bulletY[rI];
                    particleAge[i] = 0.0D;
                    i = 2 * particleCount;
                }

            // 10 per bullet hit, twice the bomb damage.
            if(gunHealth > 0)
            {
                gunHealth -= 10;
                timeSinceHit = 0.0D;
                if(gunHealth <= 0)
                {
                    for(int i = 0; i < particleCount; i++)
                        if(particleState[i] == 0)
                        {
                            particleState[i] = 3;
                            particleX[i] = bulletX[rI];
                            particleY[i] = bulletY[rI];
                            particleAge[i] = 0.0D;
                            i = 2 * particleCount;
                        }

                }
            }
            for(int i = 0; i < soldierCount; i++)
                if(soldierState[i] >= 1 & Math.abs(soldierX[i] - bulletX[rI]) < 800D)
                {
                    soldierState[i] = -1;
                    soldierKills++;
                    soldierDeathAge[i] = soldierAge[i];
                    for(int j = 0; j < particleCount; j++)
                        if(particleState[j] == 0)
                        {
                            particleState[j] = 1;
                            particleX[j] = soldierX[i];
                            particleY[j] = soldierY[i];
                            particleAge[j] = 0.0D;
                            j = 2 * particleCount;
                        }

                }

            for(int i = 0; i < allyCount; i++)
                if(allyState[i] >= 1 & Math.abs(allyX[i] - bulletX[rI]) < 800D)
                {
                    allyState[i] = -1;
                    allyDeathAge[i] = allyAge[i];
                    for(int j = 0; j < particleCount; j++)
                        if(particleState[j] == 0)
                        {
                            particleState[j] = 1;
                            particleX[j] = allyX[i];
                            particleY[j] = allyY[i];
                            particleAge[j] = 0.0D;
                            j = 2 * particleCount;
                        }

                }

        }
        // Tower contact uses the same box around towerX, towerY; the tower loses 10 per bullet.
        if(Math.abs(towerX - bulletX[rI]) < 800D && Math.abs(towerY - bulletY[rI]) < 800D)
        {
            bulletState[rI] = 0;
            for(int i = 0; i < particleCount; i++)
                if(particleState[i] == 0)
                {
                    particleState[i] = 2;
                    particleX[i] = bulletX[rI];
                    particleY[i] = bulletY[rI];
                    particleAge[i] = 0.0D;
                    i = 2 * particleCount;
                }

            if(towerHealth > 0)
            {
                towerHealth -= 10;
                if(towerHealth <= 0)
                {
                    for(int i = 0; i < particleCount; i++)
                        if(particleState[i] == 0)
                        {
                            particleState[i] = 3;
                            particleX[i] = bulletX[rI];
                            particleY[i] = bulletY[rI];
                            particleAge[i] = 0.0D;
                            i = 2 * particleCount;
                        }

                }
            }
            for(int i = 0; i < soldierCount; i++)
                if(soldierState[i] >= 1 & Math.abs(soldierX[i] - bulletX[rI]) < 800D)
                {
                    soldierState[i] = -1;
                    soldierKills++;
                    soldierDeathAge[i] = soldierAge[i];
                    for(int j = 0; j < particleCount; j++)
                        if(particleState[j] == 0)
                        {
                            particleState[j] = 1;
                            particleX[j] = soldierX[i];
                            particleY[j] = soldierY[i];
                            particleAge[j] = 0.0D;
                            j = 2 * particleCount;
                        }

                }

            for(int i = 0; i < allyCount; i++)
                if(allyState[i] >= 1 & Math.abs(allyX[i] - bulletX[rI]) < 800D)
                {
                    allyState[i] = -1;
                    allyDeathAge[i] = allyAge[i];
                    for(int j = 0; j < particleCount; j++)
                        if(particleState[j] == 0)
                        {
                            particleState[j] = 1;
                            particleX[j] = allyX[i];
                            particleY[j] = allyY[i];
                            particleAge[j] = 0.0D;
                            j = 2 * particleCount;
                        }

                }

            return;
        }
    }

	//Draw missiles
	private final void drawMissile(Graphics graphics) {

		//Draw main missile shape as one color
		Color r = new Color(0,99,6);
		// Missiles are dark green. The outline has the bullet's shape but longer: nose at +78 and
		// tail at -70, about 33 px at scale 0.22.
		offscreen.setColor(r);
		int xx = (int) (missileX[missileDrawIndex]/screenScale);
		int yy = (int) (missileY[missileDrawIndex]/screenScale);
		double scale = 0.22;

		// missileAngle[] is measured from the y axis, and the outline below points along +x, so the
		// shape is turned by pi/2 minus the angle.
		double rotation = 1.570795 - missileAngle[missileDrawIndex];
		double[] ax = new double[10];
		double[] ay = new double[10];
		int[] bx = new int[10];
		int[] by = new int[10];
		double x1;
		double y1;
		double sine = Math.sin(rotation);
		double cosine = Math.cos(rotation);
		ax[0] = -70*scale;
		ay[0] = -14*scale;
		ax[1] = -42*scale;
		ay[1] = -14*scale;
		ax[2] = -42*scale;
		ay[2] = -10*scale;
		ax[3] = 28*scale;
		ay[3] = -10*scale;
		ax[4] = 78*scale;
		ay[4] = 0*scale;
		ax[5] = 28*scale;
		ay[5] = 10*scale;
		ax[6] = -42*scale;
		ay[6] = 10*scale;
		ax[7] = -42*scale;
		ay[7] = 14*scale;
		ax[8] = -70*scale;
		ay[8] = 14*scale;
		ax[9] = -62*scale;
		ay[9] = 0*scale;
		int polysize=bx.length;
		for (int m = 0; m < polysize; m++) {
			x1 = ax[m] * cosine - ay[m] * sine;
			y1 = ax[m] * sine + ay[m] * cosine;
			bx[m] = (int) (x1 + xx);
			by[m] = (int) (y1 + yy);
		}
		Polygon polyo = new Polygon(bx, by, polysize);
		offscreen.fillPolygon(polyo);
		offscreen.setColor(Color.black);

	}

	//Moves the missiles
	private final void updateMissile() {
		int planeLock;
		double theslope;
		double ydiff;
		double gX;
		double gY;
		int ind;
		int targetFound=0;
		double planeX1 = 0;
		double planeY1 = 0;
		double planeX2 = 0;
		double planeY2 = 0;
		double deltaV = 0;
		// theangle and slope come from the heading before this step's move, so steering compares
		// the old heading with the direction to the target.
		double theangle = missileAngle[mI];
		// slope is tan of the heading, the dx/dy ratio of the missile's flight, in the same form
		// as theslope below.
		double slope = Math.tan(theangle);
		double deltaX = 0;
		//Jet spots
		double tx1=0;
		double ty1=0;
		//Large plane
		double tx3=0;
		double ty3=0;

		// After missileLifetime / timeStep = 20 / 0.2 = 100 steps the missile is retired and
		// reset to the gun muzzle. gunAngle is in degrees, so 110 becomes about 1.92 rad.
		missileAge[mI] += timeStep;
		if (missileAge[mI] > missileLifetime) {
			//Retire missiles that have flown too long
			missileState[mI] = 0;
			missileHitAge[mI] = 2 * missileLifetime;
			missileX[mI] = gunBaseX;
			missileY[mI] = gunBaseY;
			missileAngle[mI] = gunAngle * 6.283185 / 360.0;
		}
		if (missileState[mI] > 0) {

			// missileTargetType picks the target table (0 jets, 1 choppers, 2 planes), and
			// missileTarget[mI] is the index into that table.
			switch (missileTargetType[mI]) {

				//Find out the location of the target

				case 0:
					// The aim point lies 7 * 2.5 * 50 = 875 world units (17.5 px) from the jet
					// along jetAngle.
					double offset = 7 * jetScale * Math.sin(jetAngle[missileTarget[mI]]) * screenScale;
					planeX2 = jetX[missileTarget[mI]] + offset;
					tx1=jetX[missileTarget[mI]];
					offset = 7 * jetScale * Math.cos(jetAngle[missileTarget[mI]]) * screenScale;
					planeY2 = jetY[missileTarget[mI]] + offset;
					ty1=jetY[missileTarget[mI]];
					// targetFound is the target's current state, so a target already destroyed or
					// freed (0 or below) leaves the missile unguided.
					targetFound = jetState[missileTarget[mI]];
					break;

				case  1:
					planeX2 = chopperX[missileTarget[mI]];
					planeY2 = chopperY[missileTarget[mI]];
					targetFound = chopperState[missileTarget[mI]];
					break;
					//PLANE BLOCK
				case  2:
					// For planes, (planeX2, planeY2) is the point 875 units ahead along
					// largeplaneAngle, (planeX1, planeY1) the point behind, and (tx3, ty3) the
					// centre.
					offset = 7 * largeplaneScale * Math.sin(largeplaneAngle) * screenScale;
					planeX2 = planeX[missileTarget[mI]]
						+ offset;
					planeX1 = planeX[missileTarget[mI]]
						- offset;
					tx3=planeX[missileTarget[mI]];
					offset = 7 * largeplaneScale * Math.cos(largeplaneAngle) * screenScale;
					planeY2 = planeY[missileTarget[mI]]
						+ offset;
					planeY1 = planeY[missileTarget[mI]]
						- offset;
					ty3=planeY[missileTarget[mI]];
					targetFound = planeState[missileTarget[mI]];
					break;

			}

			// A missile fired with targetType 3 matches no case above, so targetFound stays 0 and
			// it coasts straight with neither steering nor thrust.
			if (targetFound > 0) {
				//Find slope to target, avoiding a division by zero
				ydiff = planeY2 - missileY[mI];
				if (Math.abs(ydiff) < 1e-06) {
					ydiff = 1e-06;
				}
				// theslope is dx/dy from the missile to the aim point; comparing it with slope
				// tells which side the target lies on.
				theslope = (planeX2 - missileX[mI]) / ydiff;
				double sine = Math.sin(theangle);
				double cosine = Math.cos(theangle);

				//If plane is higher than missile and missile is moving up:
				planeLock = (planeY2 < missileY[mI] ? 1 : 0) & (missileVy[mI] < 0 ? 1: 0);
				if (planeLock != 0) {
					if (theslope < slope) {
						deltaX = - cosine * missileSteering;
						deltaV = missileSteering * sine;
					} else {
						deltaX = cosine * missileSteering;
						deltaV = -missileSteering * sine;
					}
				}
				//If plane is above missile and pointing down
				planeLock = (planeY2 < missileY[mI] ? 1 : 0) & (missileVy[mI] >= 0 ? 1: 0);
				if (planeLock!=0) {
					deltaX = cosine * missileSteering;
					deltaV = - missileSteering * sine;
				}
				//If plane is below missile and pointing up or level
				planeLock = (planeY2 >= missileY[mI] ? 1 : 0) & (missileVy[mI] <=0 ? 1 : 0);
				if (planeLock!=0) {
					deltaX = - cosine * missileSteering;
					deltaV = missileSteering * sine;
				}
				//If plane is below missile and pointing down
				planeLock = (planeY2 >= missileY[mI] ? 1 : 0) & (missileVy[mI] > 0 ? 1 : 0);
				if (planeLock!=0) {
					if (theslope<slope) {
						deltaX = -cosine  * missileSteering;
						deltaV = missileSteering * sine;
					} else {
						deltaX = cosine  * missileSteering;
						deltaV = - missileSteering * sine;
					}


				}
				//Steer and accelerate the missile
				missileVx[mI] += (deltaX * timeStep + sine
					* (missileSpeedMax - missileSpeedMin) * timeStep / missileLifetime);
				missileVy[mI] += (deltaV * timeStep + cosine
					* (missileSpeedMax - missileSpeedMin) * timeStep / missileLifetime);
			}
			missileX[mI] += (missileVx[mI] * timeStep);
			missileY[mI] += (missileVy[mI] * timeStep);
			gX = missileX[mI] / screenScale;

			//Ground height under the missile
			if (gX > terrainX[0] & gX < terrainX[10]) {
				deltaX = terrainX[1] - terrainX[0];
				ind = (int) ((gX - terrainX[0]) / deltaX);
				gY = terrainY[ind] + (gX - terrainX[ind]) * (terrainY[ind + 1] - terrainY[ind])
					/ deltaX;
			} else {
				gY = baseLine;
			}
			// Ground strike: a medium burst, and soldiers within 800 units sideways die (8 / 2 *
			// 200 in integer arithmetic).
			if (missileY[mI] > gY * screenScale) {
				missileState[mI] = 0;
				for (int j = 0; j < particleCount; j++) {
					if (particleState[j] == 0) {
						particleState[j] = 2;
						particleX[j] = missileX[mI];
						particleY[j] = missileY[mI];
						particleAge[j] = 0;
						j = 2 * particleCount;
					}
				}

				//Destroyed a soldier
				for (int j = 0; j < soldierCount; j++) {
					if (soldierState[j] >= 1
						& Math.abs(soldierX[j] - missileX[mI]) < 8 / 2 * 200) {
						soldierState[j] = -1;
						soldierKills++;
						soldierDeathAge[j] = soldierAge[j];
						for (int k = 0; k < particleCount; k++) {
							if (particleState[k] == 0) {
								particleState[k] = 1;
								particleX[k] = soldierX[j];
								particleY[k] = soldierY[j];
								particleAge[k] = 0;
								k = 2 * particleCount;
							}
						}
					}
				}
			}

			//Update the missile's angle
			deltaX = missileAngle[mI];
			// The steps below fold atan's result into 0 to 2π so (sin, cos) points along the
			// velocity, as drawMissile needs. Example: vx 1000 and vy -1000 give atan -0.785; vx
			// above 0 adds π to make 2.356, which points right and up.
			missileAngle[mI] = Math.atan(missileVx[mI]
				/ missileVy[mI]);
			if (missileAngle[mI] > 6.283185) {
				missileAngle[mI] += -6.283185;
			}
			if ((missileAngle[mI] < 0) && (missileVx[mI] > 0)) {
				missileAngle[mI] += 3.14159;
			}
			if ((missileAngle[mI] < 1.570795)
				&& (missileVy[mI] < 0)) {
				missileAngle[mI] += 3.14159;
			}
			if ((missileAngle[mI] > 3.14159) && (missileVx[mI] > 0)) {
				missileAngle[mI] -= 3.14159;
			}

			//Collision Detection
			if ((targetFound > 0) & (missileState[mI] > 0)) {
				planeLock = 0;

				switch (missileTargetType[mI]) {
					// 1E06 is a radius of 1000 world units, 20 px, larger than the shells' 600;
					// jets are tested at the aim point and at the centre.
					case 0:

						// if the missile is close to either the object itself or to the weapon
						if ((planeX2 - missileX[mI]) * (planeX2 - missileX[mI]) + (planeY2 - missileY[mI]) * (planeY2 - missileY[mI]) < 1E06
							| (tx1 - missileX[mI])*(tx1 - missileX[mI])+(ty1 - missileY[mI])*(ty1 - missileY[mI]) < 1E06
							) {
							planeLock=1;
						}
						break;
					case  1:

						// Choppers use a 600 radius at their centre.
						if ((planeX2 - missileX[mI]) * (planeX2 - missileX[mI]) + (planeY2 - missileY[mI]) * (planeY2 - missileY[mI])< 600*600)
						{
							planeLock=1;
						}
						break;
						//If big plane hit
					case  2:
						if ((planeX2 - missileX[mI]) * (planeX2 - missileX[mI]) + (planeY2 - missileY[mI]) * (planeY2 - missileY[mI])< 1E06
							| (tx3-missileX[mI])*(tx3-missileX[mI]) + (ty3-missileY[mI])*(ty3-missileY[mI])< 1E06
							| (planeX1 - missileX[mI]) * (planeX1 - missileX[mI]) + (planeY1 - missileY[mI]) * (planeY1 - missileY[mI])< 1E06
						) {
							planeLock = 1;
						}
						break;
				}

				//***ACTUALLY BLOWING UP THE TARGET***//


				if (planeLock != 0)
				{
					// missileState -1 marks a hit, unlike 0 for a ground strike or a timeout. missileHitAge
					// keeps the age at impact.
					missileHitAge[mI] = missileAge[mI];
					missileState[mI] = -1;

					// Target damage and the score counters run only inside this free-slot search,
					// so with all particleCount slots busy the missile is still spent (missileState -1)
					// but the target is left unchanged.
					for (int j = 0; j < particleCount; j++) {
						if (particleState[j] == 0) {
							particleState[j] = 2;
							particleX[j] = missileX[mI];
							particleY[j] = missileY[mI];
							particleAge[j] = 0;
							switch (missileTargetType[mI]){
								case 0:
									jetState[missileTarget[mI]] = -1;
									jetKills++;
									jetDeathAge[missileTarget[mI]] = jetAge[missileTarget[mI]];
									for (int k = 0; k < particleCount; k++) {
										if (particleState[k] == 0) {
											particleState[k] = 3;
											particleX[k] = planeX2;
											particleY[k] = planeY2;
											particleAge[k] = 0;
											k = 2 * particleCount;
										}
									}
									break;
								case 1:
									chopperState[missileTarget[mI]] = -1;

									chopperKills++;
									chopperDeathAge[missileTarget[mI]] = chopperAge[missileTarget[mI]];
									for (int k = 0; k < particleCount; k++) {
										if (particleState[k] == 0) {
											particleState[k] = 3;
											particleX[k] = planeX2;
											particleY[k] = planeY2;
											particleAge[k] = 0;
											k = 2 * particleCount;
										}
									}
									break;
								case 2:
									planeState[missileTarget[mI]] -= 5;

									if (planeState[missileTarget[mI]] <= 0) {
										planeState[missileTarget[mI]] = -1;
										planeKills++;
										largeplaneDeathAge[missileTarget[mI]] = largeplaneAge[missileTarget[mI]];
										for (int k = 0; k < particleCount; k++) {
											if (particleState[k] == 0) {
												particleState[k] = 3;
												particleX[k] = planeX2;
												particleY[k] = planeY2;
												particleAge[k] = 0;
												k = 2 * particleCount;
											}
										}
									}
									break;

							}

							j = 2 * particleCount;

						}

					}

				}
			}
		}
	}

    // Draw the figure of ally allyDrawIndex, posed by its animation frame
    private final void drawAlly(Graphics g)
    {
        // Time-based animation frame (0..3)
        int animationFrame = (int) (allyAge[allyDrawIndex] / this.timeStep / 4.0);
        // A frame lasts 4 steps and the cycle runs 0, 1, 2, 1. For age 2.8, 2.8 / 0.2 / 4 = 3.5
        // truncates to 3, which shows as frame 1.
        animationFrame %= 4;
        // A stopped ally always shows frame 2
        if (allyDirection[allyDrawIndex] == 0) {
            animationFrame = 2;
        }
        // Frame 3 reuses frame 1's pose
        if (animationFrame == 3) {
            animationFrame = 1;
        }
        // Figure center position in screen space
        int centerScreenX = (int) (this.allyX[this.allyDrawIndex] / this.screenScale);
        int centerScreenY = (int) (this.allyY[this.allyDrawIndex] / this.screenScale);
        // Cached trig for the figure rotation
        double sin_a = Math.sin(allyAngle);
        double cos_a = Math.cos(allyAngle);
        // Color palette
        Color midGreen = new Color(66, 127, 3);
        Color peach = new Color(210, 161, 117);
        Color outlineGreen = new Color(0, 109, 6);
        Color metalColor = new Color(110, 110, 110);
        // Shape geometry buffers
        double[] x = new double[33];
        double[] y = new double[33];
        int numPolygonPoints = 33;
        int[] xPoints = new int[numPolygonPoints];
        int[] yPoints = new int[numPolygonPoints];
        // First shape (midGreen)
        this.offscreen.setColor(midGreen);
        x[0] = 16;  y[0] = 22;
        x[1] = 18;  y[1] = 41;
        x[2] = 39;  y[2] = 27;
        x[3] = 41;  y[3] = 26;
        x[4] = 41;  y[4] = 19;
        x[5] = 28;  y[5] = -22;
        x[6] = 19;  y[6] = -19;
        x[7] = 27;  y[7] = 17;
        int numPolygonPoints2 = 8;
        for (int i = 0; i < numPolygonPoints2; i++) {
            xPoints[i] = (int) (centerScreenX + this.allyScale * (x[i] * cos_a - y[i] * sin_a));
            yPoints[i] = (int) (centerScreenY + this.allyScale * (x[i] * sin_a + y[i] * cos_a));
        }
        Polygon polygon = new Polygon(xPoints, yPoints, numPolygonPoints2);
        this.offscreen.fillPolygon(polygon);
        polygon = null;
        // Gun barrel (metalColor)
        offscreen.setColor(metalColor);
        x[0] = -128;  y[0] = 15;
        x[1] = -127;  y[1] = 19;
        x[2] = -35;   y[2] = -2;
        x[3] = 20;    y[3] = -15;
        x[4] = 48;    y[4] = -26;
        x[5] = 43;    y[5] = -40;
        x[6] = -30;   y[6] = -18;
        x[7] = -38;   y[7] = -34;
        x[8] = -50;   y[8] = -30;
        x[9] = -45;   y[9] = -9;
        numPolygonPoints2 = 10;
        for (int i = 0; i < numPolygonPoints2; i++) {
            xPoints[i] = (int) (centerScreenX + this.soldierScale * (x[i] * cos_a - y[i] * sin_a));
            yPoints[i] = (int) (centerScreenY + this.soldierScale * (x[i] * sin_a + y[i] * cos_a));
        }
        polygon = new Polygon(xPoints, yPoints, numPolygonPoints2);
        this.offscreen.fillPolygon(polygon);
        polygon = null;
        // Head cap (midGreen)
        offscreen.setColor(midGreen);
        x[0] = -13;  y[0] = 77;
        x[1] = -8;   y[1] = 86;
        x[2] = -4;   y[2] = 90;
        x[3] = 4;    y[3] = 94;
        x[4] = 11;   y[4] = 93;
        x[5] = 17;   y[5] = 88;
        x[6] = 20;   y[6] = 82;
        x[7] = 21;   y[7] = 66;
        x[8] = 8;    y[8] = 69;
        x[9] = 1;    y[9] = 75;
        numPolygonPoints2 = 10;
        for (int i = 0; i < numPolygonPoints2; i++) {
            xPoints[i] = (int) (centerScreenX + this.soldierScale * (x[i] * cos_a - y[i] * sin_a));
            yPoints[i] = (int) (centerScreenY + this.soldierScale * (x[i] * sin_a + y[i] * cos_a));
        }
        polygon = new Polygon(xPoints, yPoints, numPolygonPoints2);
        this.offscreen.fillPolygon(polygon);
        polygon = null;
        // Face (peach)
        offscreen.setColor(peach);
        x[0] = -7;  y[0] = 77;
        x[1] = -8;  y[1] = 67;
        x[2] = -7;  y[2] = 59;
        x[3] = -6;  y[3] = 56;
        x[4] = 8;   y[4] = 58;
        x[5] = 15;  y[5] = 60;
        x[6] = 17;  y[6] = 67;
        x[7] = 8;   y[7] = 69;
        x[8] = 1;   y[8] = 75;
        numPolygonPoints2 = 9;
        for (int i = 0; i < numPolygonPoints2; i++) {
            xPoints[i] = (int) (centerScreenX + this.soldierScale * (x[i] * cos_a - y[i] * sin_a));
            yPoints[i] = (int) (centerScreenY + this.soldierScale * (x[i] * sin_a + y[i] * cos_a));
        }
        polygon = new Polygon(xPoints, yPoints, numPolygonPoints2);
        this.offscreen.fillPolygon(polygon);
        polygon = null;
        // Main body (outlineGreen)
        offscreen.setColor(outlineGreen);
        x[0] = -60;  y[0] = 3;
        x[1] = -56;  y[1] = 4;
        x[2] = -17;  y[2] = 16;
        x[3] = -13;  y[3] = 40;
        x[4] = -4;   y[4] = 57;
        x[5] = 8;    y[5] = 58;
        x[6] = 15;   y[6] = 60;
        x[7] = 19;   y[7] = 52;
        x[8] = 13;   y[8] = 8;
        // Leg pose for frame 0
        if (animationFrame == 0) {
            x[9] = 17;   y[9] = -12;
            x[10] = 18;  y[10] = -18;
            x[11] = 16;  y[11] = -26;
            x[12] = 27;  y[12] = -53;
            x[13] = 58;  y[13] = -94;
            x[14] = 58;  y[14] = -95;
            x[15] = 23;  y[15] = -112;
            x[16] = 24;  y[16] = -109;
            x[17] = 37;  y[17] = -99;
            x[18] = -4;  y[18] = -39;
            x[19] = -20; y[19] = -60;
            x[20] = -42; y[20] = -104;
            x[21] = -41; y[21] = -109;
            x[22] = -67; y[22] = -98;
            x[23] = -66.5; y[23] = -97;
            x[24] = -52; y[24] = -97;
            x[25] = -33; y[25] = -50;
        }
        x[26] = -16;  y[26] = -14;
        x[27] = -16;  y[27] = 1;
        x[28] = -51;  y[28] = -6;
        x[29] = -58;  y[29] = -7;
        x[30] = -60;  y[30] = -4;
        // Leg pose for frame 1
        if (animationFrame == 1) {
            x[9] = 15;  y[9] = -12;
            x[10] = 16; y[10] = -18;
            x[11] = 11; y[11] = -29;
            x[12] = 12; y[12] = -59;
            x[13] = 24; y[13] = -107;
            x[14] = 29; y[14] = -111;
            x[15] = 4;  y[15] = -120;
            x[16] = 1;  y[16] = -116;
            x[17] = 11; y[17] = -109;
            x[18] = -7; y[18] = -54;
            x[19] = -13; y[19] = -78;
            x[20] = -22; y[20] = -110;
            x[21] = -23; y[21] = -117;
            x[22] = -50; y[22] = -111;
            x[23] = -49; y[23] = -109;
            x[24] = -36; y[24] = -107;
            x[25] = -24; y[25] = -58;
        }
        // Leg pose for frame 2
        if (animationFrame == 2) {
            x[9] = 15;   y[9] = -12;
            x[10] = 16;  y[10] = -18;
            x[11] = 11;  y[11] = -29;
            x[12] = 15;  y[12] = -80;
            x[13] = 14;  y[13] = -111;
            x[14] = 15;  y[14] = -117;
            x[15] = -24; y[15] = -118;
            x[16] = -24; y[16] = -115;
            x[17] = -10; y[17] = -110;
            x[18] = -10; y[18] = -60;
            x[19] = -10; y[19] = -60;
            x[20] = -10; y[20] = -60;
            x[21] = -10; y[21] = -60;
            x[22] = -10; y[22] = -60;
            x[23] = -10; y[23] = -60;
            x[24] = -10; y[24] = -60;
            x[25] = -10; y[25] = -60;
        }
        // 31 points: 0 to 8 and 26 to 30 are fixed, 9 to 25 come from the leg pose chosen above.
        int numPolygonPoints3 = 31;
        for (int i = 0; i < numPolygonPoints3; i++) {
            xPoints[i] = (int) (centerScreenX + this.allyScale * (x[i] * cos_a - y[i] * sin_a));
            yPoints[i] = (int) (centerScreenY + this.allyScale * (x[i] * sin_a + y[i] * cos_a));
        }
        polygon = new Polygon(xPoints, yPoints, numPolygonPoints3);
        this.offscreen.fillPolygon(polygon);
        polygon = null;
        offscreen.setColor(Color.black);
    }

    /**
     * Advances ally aI by one time step: movement, ground height, contact with soldiers and damage
     * to the player.
     */
    private final void updateAlly() {
        this.allyAge[this.aI] += this.timeStep;
        // Past (800 + 50) * 50 = 42500 world units the ally is removed and scores 2.
        if (this.allyX[this.aI] > (this.screenWidth + 50)
                * this.screenScale) {
            this.allyState[this.aI] = 0;
            this.soldierKills += 2;
        }
        this.allyX[this.aI] += (this.allyDirection[this.aI]
                * this.allySpeed * this.timeStep);
        // Below level 3 each ally stops at its own queue slot, (aI + 1) * 15 screen pixels left
        // of terrainX[0]. For example, slot 0 stops 15 px short and slot 1 stops 30 px short, so
        // stopped allies line up without overlapping. Direction 0 then freezes it and makes
        // drawAlly show frame 2.
        if (this.currentLevel < 3
                & this.allyX[this.aI] > (this.terrainX[0] - (this.aI + 1)
                * 15)
                * this.screenScale) {
            this.allyX[this.aI] = ((this.terrainX[0] - (this
                    .aI + 1)
                    * 15) * this.screenScale);
            this.allyDirection[this.aI] = 0;
        }
        double sx = this.allyX[this.aI] / this.screenScale;
        // Between terrainX[0] and terrainX[10] the ally follows the ground by linear interpolation.
        // This assumes evenly spaced ground points, with the spacing taken from the first two.
        // Example: terrainX[0]=100, spacing 50, sx=175 gives index 1, halfway between terrainY[1] and
        // terrainY[2]. The index is at most 9, so index + 1 stays inside the array.
        if (sx > this.terrainX[0] & sx < this.terrainX[10]) {
            double n = this.terrainX[1] - this.terrainX[0];
            int index = (int) ((sx - this.terrainX[0]) / n);
            this.allyY[this.aI] = ((this.terrainY[index] + (sx
                    - this.terrainX[index])
                    * (this.terrainY[(index + 1)] - this.terrainY[index])
                    / n)
                    * this.screenScale - 400.0);
        } else {
            this.allyY[this.aI] = (this.baseLine * this.screenScale - 500);
        }
        // Each soldier is checked against this ally; sI is left at the last index scanned.
        for (int i = 0; i < this.soldierCount; i++) {
            this.sI = i;
            // A soldier ahead of the ally within 1000 world units (20 px) is a contact. Once the
            // ally is marked -1 it fails this test, so it can lose to at most one soldier per step.
            if (this.soldierState[this.sI] >= 1
                    & this.allyState[this.aI] >= 1
                    & this.soldierX[this.sI] - this.allyX[this.aI] > 0.0
                    & this.soldierX[this.sI] - this.allyX[this.aI] < 1000.0) {
                // Even odds: either the soldier dies and scores 1, or the ally is hit and keeps its
                // age at impact.
                if (this.random.nextDouble() >= 0.5) {
                    this.soldierState[this.sI] = -1;
                    this.soldierKills += 1;
                    this.soldierDeathAge[this.sI] = this.soldierAge[this.sI];
                    for (int j = 0; j < this.particleCount; j++) {
                        if (this.particleState[j] != 0) {
                            continue;
                        }
                        this.particleState[j] = 1;
                        this.particleX[j] = this.soldierX[this.sI];
                        this.particleY[j] = this.soldierY[this.sI];
                        this.particleAge[j] = 0.0;
                        j = 2 * this.particleCount;
                    }
                } else {
                    this.allyState[this.aI] = -1;
                    this.allyDeathAge[this.aI] = this.allyAge[this.aI];
                    for (int j = 0; j < this.particleCount; j++) {
                        if (this.particleState[j] != 0) {
                            continue;
                        }
                        this.particleState[j] = 1;
                        this.particleX[j] = this.allyX[this.aI];
                        this.particleY[j] = this.allyY[this.aI];
                        this.particleAge[j] = 0.0;
                        j = 2 * this.particleCount;
                    }
                }
            }
        }
        // Damage applies only on level 4, with gun health left, and after 1500 steps past level4Time
        // (1500 * 0.2 = 300 time units).
        if (this.gunHealth > 0 & this.currentLevel == 4
                & this.elapsedTime > this.level4Time + 1500.0 * this.timeStep) {
            // The zone is 200 world units wide around cannonBaseX. At 60 units per step a moving
            // ally spends about 3 steps in it, losing 10 health each step. A stopped ally inside
            // it keeps losing health every step.
            if (Math.abs(this.allyX[this.aI] - this.cannonBaseX) < 100.0) {
                this.baseHealth -= 10;
                for (int k = 0; k < this.particleCount; k++) {
                    if (this.particleState[k] != 0) {
                        continue;
                    }
                    this.particleState[k] = 2;
                    this.particleX[k] = this.allyX[this.aI];
                    this.particleY[k] = this.allyY[this.aI];
                    this.particleAge[k] = 0.0;
                    k = 2 * this.particleCount;
                }
            }
            // The second zone is 1500 world units (30 px) further on. It costs 20 health and
            // removes the ally, so it cannot hit twice.
            if (Math.abs(this.allyX[this.aI]
                    - (this.cannonBaseX + 1500.0)) < 100.0) {
                this.baseHealth -= 20;
                this.allyState[this.aI] = 0;
                for (int k = 0; k < this.particleCount; k++) {
                    if (this.particleState[k] != 0) {
                        continue;
                    }
                    this.particleState[k] = 2;
                    this.particleX[k] = this.allyX[this.aI];
                    // The effect is placed 65 screen pixels above the ally (65 * 50 world units).
                    this.particleY[k] = (this.allyY[this.aI] - 65
                            * this.screenScale);
                    this.particleAge[k] = 0.0;
                    k = 2 * this.particleCount;
                }
            }
        }
    }

	/**
	 * Draws sky soldier skysoldierDrawIndex at its world position, scaled by skysoldierScale. Each
	 * part is filled in order, so later parts cover earlier ones.
	 */
	private final void drawSkysoldier(Graphics g) {
		int X, Y, p, i;
		X = (int) (skysoldierX[skysoldierDrawIndex] / screenScale);
		Y = (int) (skysoldierY[skysoldierDrawIndex] / screenScale);

		double t = soldierAngle;
		double xb, yb, xc, yc;
		xb = Math.sin(t);
		yb = Math.cos(t);

		Color verde = new Color(0, 115, 5);
		Color verdeO = new Color(66, 127, 3);
		Color verdeY = new Color(0, 138, 0);
		Color cobre = new Color(210, 161, 117);
		Color verdeR = new Color(0, 109, 6);
		Color niceYellow = new Color(231, 225, 127);
		Color hotR = new Color(215, 106, 2);

		double pX[] = new double[33];
		double pY[] = new double[33];
		int[] qX = new int[33];
		int[] qY = new int[33];

		// Canopy above the figure: its y values 102 to 142 turn upward after the π rotation and
		// sit 22 to 31 px above the centre at scale 0.22.
		offscreen.setColor(niceYellow);
		pX[0] = 0;
		pY[0] = 142;
		pX[1] = 21;
		pY[1] = 139;
		pX[2] = 37;
		pY[2] = 130;
		pX[3] = 49;
		pY[3] = 117;
		pX[4] = 52;
		pY[4] = 102;
		pX[5] = -52;
		pY[5] = 102;
		pX[6] = -49;
		pY[6] = 117;
		pX[7] = -37;
		pY[7] = 130;
		pX[8] = -21;
		pY[8] = 139;
		pX[9] = 0;
		pY[9] = 142;
		p = 10;
		// rotate each outline point by turf, scale it and move it to the screen position
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + skysoldierScale * xc);
			qY[i] = (int) (Y + skysoldierScale * yc);
		}
		Polygon q1 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q1);
		q1 = null;

		offscreen.setColor(hotR);
		pX[0] = 49;
		pY[0] = 102;
		pX[1] = 25;
		pY[1] = 102;
		pX[2] = 0;
		pY[2] = 102;
		pX[3] = -25;
		pY[3] = 102;
		pX[4] = -49;
		pY[4] = 102;
		pX[5] = 16;
		pY[5] = 38;
		pX[6] = -16;
		pY[6] = 38;
		p = 7;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + skysoldierScale * xc);
			qY[i] = (int) (Y + skysoldierScale * yc);
		}
		// Three lines run from canopy points 0 to 2 to one shoulder point and three from points 2
		// to 4 to the other.
		for (i = 0; i <= 2; i++) {
			offscreen.drawLine(qX[i], qY[i], qX[5], qY[5]);
		}
		for (i = 0; i <= 2; i++) {
			offscreen.drawLine(qX[i + 2], qY[i + 2], qX[6], qY[6]);
		}

		offscreen.setColor(Color.blue);
		pX[0] = 0;
		pY[0] = 29;
		pX[1] = 3;
		pY[1] = 28;
		pX[2] = 5;
		pY[2] = 24;
		pX[3] = 6;
		pY[3] = 20;
		pX[4] = -6;
		pY[4] = 20;
		pX[5] = -5;
		pY[5] = 24;
		pX[6] = -3;
		pY[6] = 28;
		p = 7;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + skysoldierScale * xc);
			qY[i] = (int) (Y + skysoldierScale * yc);
		}
		Polygon q36 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q36);
		q36 = null;

		offscreen.setColor(cobre);
		pX[0] = 4;
		pY[0] = 21;
		pX[1] = 4;
		pY[1] = 17;
		pX[2] = 3;
		pY[2] = 15;
		pX[3] = -3;
		pY[3] = 15;
		pX[4] = -4;
		pY[4] = 17;
		pX[5] = -4;
		pY[5] = 21;
		p = 6;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + skysoldierScale * xc);
			qY[i] = (int) (Y + skysoldierScale * yc);
		}
		Polygon q35 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q35);
		q35 = null;

		offscreen.setColor(verde);
		pX[0] = 2.5;
		pY[0] = 15;
		pX[1] = 2.5;
		pY[1] = 13;
		pX[2] = 9;
		pY[2] = 21;
		pX[3] = 14;
		pY[3] = 39;
		pX[4] = 19;
		pY[4] = 39;
		pX[5] = 13;
		pY[5] = 18;
		pX[6] = 8;
		pY[6] = 7;
		pX[7] = 8;
		pY[7] = -17;
		pX[8] = -8;
		pY[8] = -17;
		pX[9] = -8;
		pY[9] = 7;
		pX[10] = -13;
		pY[10] = 18;
		pX[11] = -19;
		pY[11] = 39;
		pX[12] = -14;
		pY[12] = 39;
		pX[13] = -9;
		pY[13] = 21;
		pX[14] = -2.5;
		pY[14] = 13;
		pX[15] = -2.5;
		pY[15] = 15;
		p = 16;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + skysoldierScale * xc);
			qY[i] = (int) (Y + skysoldierScale * yc);
		}
		Polygon q34 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q34);
		q34 = null;

		offscreen.setColor(Color.blue);
		pX[0] = 8;
		pY[0] = -17;
		pX[1] = 20;
		pY[1] = -52;
		pX[2] = 11;
		pY[2] = -53;
		pX[3] = 0;
		pY[3] = -20;
		pX[4] = -11;
		pY[4] = -53;
		pX[5] = -20;
		pY[5] = -52;
		pX[6] = -8;
		pY[6] = -17;
		p = 7;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + skysoldierScale * xc);
			qY[i] = (int) (Y + skysoldierScale * yc);
		}
		Polygon q33 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q33);
		q33 = null;

		offscreen.setColor(Color.black);

		qX = null;
		qY = null;
		pX = null;
		pY = null;
	}

	/**
	 * Advances sky soldier ssI by one timeStep. When it is within 500 world units of the ground or
	 * the baseline, it is cleared and a soldier slot is started at its x.
	 */
	private final void updateSkysoldier() {
		int kk;
		double horz, vert, spacing;
		skysoldierAge[ssI] += timeStep;
		if (skysoldierAge[ssI] > skysoldierMaxAge) {
			skysoldierState[ssI] = 0;
		}
		// With skysoldierVx at 0 this only moves the sky soldier down, 60 world units per frame.
		skysoldierX[ssI] += skysoldierVx * timeStep;
		skysoldierY[ssI] += skysoldierSpeed * timeStep;
		horz = skysoldierX[ssI] / screenScale;
		if ((horz > terrainX[0]) & (horz < terrainX[10])) {
			// the ground points are taken as evenly spaced
			spacing = terrainX[1] - terrainX[0];
			// Needs terrainX[1] to differ from terrainX[0]. Because horz lies strictly between terrainX[0]
			// and terrainX[10], kk is 0 to 9 and kk + 1 stays in range. Example: with terrainX starting
			// at 0 and spacing 50, horz = 125 gives kk = 2 and vert = terrainY[2] plus half of
			// (terrainY[3] - terrainY[2]).
			kk = (int) ((horz - terrainX[0]) / spacing);
			vert = terrainY[kk]
					+ ((horz - terrainX[kk]) * (terrainY[kk + 1] - terrainY[kk])) / spacing;
			vert = vert * screenScale;
			// Landing happens within 500 world units (10 px) of the hill surface; the new soldier
			// starts at that height.
			if (skysoldierY[ssI] >= vert - 500) {
				skysoldierState[ssI] = 0;
				// Takes the first slot whose soldierState is 0. If every slot is busy, no soldier starts,
				// but the soldier is still cleared. sI is left at the slot taken or at the last
				// one checked.
				for (int i = 0; i < soldierCount; i++) {
					sI = i;
					if (soldierState[sI] == 0) {
						soldierState[sI] = 10;
						soldierX[sI] = skysoldierX[ssI];
						soldierY[sI] = vert - 500;
						soldierAge[sI] = 0;
						soldierDeathAge[sI] = soldierLifetime * 2;
						i = 2 * soldierCount;
					}
				}
			}
		}

		// Away from the hill the landing height is the ground line minus 500, that is 22000.
		if (skysoldierY[ssI] >= baseLine * screenScale - 500) {
			skysoldierState[ssI] = 0;
			for (int i = 0; i < soldierCount; i++) {
				sI = i;
				if (soldierState[sI] == 0) {
					soldierState[sI] = 10;
					soldierX[sI] = skysoldierX[ssI];
					soldierY[sI] = baseLine * screenScale - 500;
					soldierAge[sI] = 0;
					soldierDeathAge[sI] = soldierLifetime * 2;
					i = 2 * soldierCount;
				}
			}
		}
	}

	/**
	 * Draws soldier soldierDrawIndex at soldierScale scale, using one of three lower outlines chosen
	 * by its elapsed time.
	 */
	private final void drawSoldier(Graphics g) {
		int X, Y, p, i;

		// A frame lasts 4 time steps. Example: soldierAge 3.2 gives 16 steps, then 4, and 4 % 4 is
		// frame 0. Frames run 0, 1, 2, 1 because frame 3 is shown as frame 1.
		int video = (int) (soldierAge[soldierDrawIndex] / timeStep / 4);
		video = video % 4;
		if (video == 3)
			video = 1;

		// On level 4 a soldier within 100 world units of either cannon, or of x 780 px, is drawn
		// in the standing pose.
		if (currentLevel == 4) {
			if (Math.abs(soldierX[soldierDrawIndex] - cannonX[0]) < 100) {
				video = 2;
			} else if (Math.abs(soldierX[soldierDrawIndex] - cannonX[1]) < 100) {
				video = 2;
			} else if (Math.abs(soldierX[soldierDrawIndex] - 780 * screenScale) < 100) {
				video = 2;
			}
		}

		X = (int) (soldierX[soldierDrawIndex] / screenScale);
		Y = (int) (soldierY[soldierDrawIndex] / screenScale);

		double t = soldierAngle;
		double xb, yb, xc, yc;
		xb = Math.sin(t);
		yb = Math.cos(t);

		Color verde = new Color(0, 115, 5);
		Color verdeO = new Color(66, 127, 3);
		Color verdeY = new Color(0, 138, 0);
		Color cobre = new Color(210, 161, 117);
		Color verdeR = new Color(0, 109, 6);
		Color gray = new Color(110, 110, 110);

		double pX[] = new double[33];
		double pY[] = new double[33];
		int[] qX = new int[33];
		int[] qY = new int[33];

		// The outline x values are the ally's mirrored, so after the π rotation soldiers face and
		// aim left while allies face right.
		offscreen.setColor(verdeO);
		pX[0] = -16;
		pY[0] = 22;
		pX[1] = -18;
		pY[1] = 41;
		pX[2] = -39;
		pY[2] = 27;
		pX[3] = -41;
		pY[3] = 26;
		pX[4] = -41;
		pY[4] = 19;
		pX[5] = -28;
		pY[5] = -22;
		pX[6] = -19;
		pY[6] = -19;
		pX[7] = -27;
		pY[7] = 17;
		p = 8;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + soldierScale * xc);
			qY[i] = (int) (Y + soldierScale * yc);
		}
		Polygon q7 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q7);
		q7 = null;

		offscreen.setColor(gray);
		pX[0] = 128;
		pY[0] = 15;
		pX[1] = 127;
		pY[1] = 19;
		pX[2] = 35;
		pY[2] = -2;
		pX[3] = -20;
		pY[3] = -15;
		pX[4] = -48;
		pY[4] = -26;
		pX[5] = -43;
		pY[5] = -40;
		pX[6] = 30;
		pY[6] = -18;
		pX[7] = 38;
		pY[7] = -34;
		pX[8] = 50;
		pY[8] = -30;
		pX[9] = 45;
		pY[9] = -9;
		p = 10;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + soldierScale * xc);
			qY[i] = (int) (Y + soldierScale * yc);
		}
		Polygon q10 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q10);
		q10 = null;

		offscreen.setColor(Color.blue);
		pX[0] = 13;
		pY[0] = 77;
		pX[1] = 8;
		pY[1] = 86;
		pX[2] = 4;
		pY[2] = 90;
		pX[3] = -4;
		pY[3] = 94;
		pX[4] = -11;
		pY[4] = 93;
		pX[5] = -17;
		pY[5] = 88;
		pX[6] = -20;
		pY[6] = 82;
		pX[7] = -21;
		pY[7] = 66;
		pX[8] = -8;
		pY[8] = 69;
		pX[9] = -1;
		pY[9] = 75;
		p = 10;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + soldierScale * xc);
			qY[i] = (int) (Y + soldierScale * yc);
		}
		Polygon q9 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q9);
		q9 = null;

		offscreen.setColor(cobre);
		pX[0] = 7;
		pY[0] = 77;
		pX[1] = 8;
		pY[1] = 67;
		pX[2] = 7;
		pY[2] = 59;
		pX[3] = 6;
		pY[3] = 56;
		pX[4] = -8;
		pY[4] = 58;
		pX[5] = -15;
		pY[5] = 60;
		pX[6] = -17;
		pY[6] = 67;
		pX[7] = -8;
		pY[7] = 69;
		pX[8] = -1;
		pY[8] = 75;
		p = 9;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + soldierScale * xc);
			qY[i] = (int) (Y + soldierScale * yc);
		}
		Polygon q8 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q8);
		q8 = null;

		offscreen.setColor(verdeR);
		pX[0] = 60;
		pY[0] = 3;
		pX[1] = 56;
		pY[1] = 4;
		pX[2] = 17;
		pY[2] = 16;
		pX[3] = 13;
		pY[3] = 40;
		pX[4] = 4;
		pY[4] = 57;
		pX[5] = -8;
		pY[5] = 58;
		pX[6] = -15;
		pY[6] = 60;
		pX[7] = -19;
		pY[7] = 52;
		pX[8] = -13;
		pY[8] = -8;
		pX[9] = 16;
		pY[9] = -8;
		pX[10] = 16;
		pY[10] = 1;
		pX[11] = 51;
		pY[11] = -6;
		pX[12] = 58;
		pY[12] = -7;
		pX[13] = 60;
		pY[13] = -4;
		p = 14;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + soldierScale * xc);
			qY[i] = (int) (Y + soldierScale * yc);
		}
		Polygon q7v = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q7v);
		q7v = null;

		offscreen.setColor(Color.blue);
		pX[0] = -13;
		pY[0] = -8;

		if (video == 0) {
			pX[1] = -17;
			pY[1] = -12;
			pX[2] = -18;
			pY[2] = -18;
			pX[3] = -16;
			pY[3] = -26;
			pX[4] = -27;
			pY[4] = -53;
			pX[5] = -58;
			pY[5] = -94;
			pX[6] = -58;
			pY[6] = -95;
			pX[7] = -23;
			pY[7] = -112;
			pX[8] = -24;
			pY[8] = -109;
			pX[9] = -37;
			pY[9] = -99;
			pX[10] = 4;
			pY[10] = -39;
			pX[11] = 20;
			pY[11] = -60;
			pX[12] = 42;
			pY[12] = -104;
			pX[13] = 41;
			pY[13] = -109;
			pX[14] = 67;
			pY[14] = -98;
			pX[15] = 66.5;
			pY[15] = -97;
			pX[16] = 52;
			pY[16] = -97;
			pX[17] = 33;
			pY[17] = -50;
		}

		if (video == 1) {
			pX[1] = -15;
			pY[1] = -12;
			pX[2] = -16;
			pY[2] = -18;
			pX[3] = -11;
			pY[3] = -29;
			pX[4] = -12;
			pY[4] = -59;
			pX[5] = -24;
			pY[5] = -107;
			pX[6] = -29;
			pY[6] = -111;
			pX[7] = -4;
			pY[7] = -120;
			pX[8] = -1;
			pY[8] = -116;
			pX[9] = -11;
			pY[9] = -109;
			pX[10] = 7;
			pY[10] = -54;
			pX[11] = 13;
			pY[11] = -78;
			pX[12] = 22;
			pY[12] = -110;
			pX[13] = 23;
			pY[13] = -117;
			pX[14] = 50;
			pY[14] = -111;
			pX[15] = 49;
			pY[15] = -109;
			pX[16] = 36;
			pY[16] = -107;
			pX[17] = 24;
			pY[17] = -58;
		}

		if (video == 2) {
			pX[1] = -15;
			pY[1] = -12;
			pX[2] = -16;
			pY[2] = -18;
			pX[3] = -11;
			pY[3] = -29;
			pX[4] = -15;
			pY[4] = -80;
			pX[5] = -14;
			pY[5] = -111;
			pX[6] = -15;
			pY[6] = -117;
			pX[7] = 24;
			pY[7] = -118;
			pX[8] = 24;
			pY[8] = -115;
			pX[9] = 10;
			pY[9] = -110;
			pX[10] = 10;
			pY[10] = -60;
			pX[11] = 10;
			pY[11] = -60;
			pX[12] = 10;
			pY[12] = -60;
			pX[13] = 10;
			pY[13] = -60;
			pX[14] = 10;
			pY[14] = -60;
			pX[15] = 10;
			pY[15] = -60;
			pX[16] = 10;
			pY[16] = -60;
			pX[17] = 10;
			pY[17] = -60;
		}

		pX[18] = 16;
		pY[18] = -14;
		pX[19] = 16;
		pY[19] = -8;

		p = 20;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + soldierScale * xc);
			qY[i] = (int) (Y + soldierScale * yc);
		}
		Polygon q7vv = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q7vv);
		q7vv = null;

		offscreen.setColor(Color.black);

		qX = null;
		qY = null;
		pX = null;
		pY = null;

	}

    // ----------------------------------------------------------------------------
    // Update position and state of a soldier
    // ----------------------------------------------------------------------------
    private final void updateSoldier() {
        // Age soldier
        soldierAge[sI] = soldierAge[sI] + timeStep;

        // Soldiers that left the screen are disabled
        if (soldierX[sI] < -1000) {
            soldierState[sI] = 0;
        }

        // vx is a local copy, so a cannon stop lasts only this frame.
        double vx = soldierVx;

        // Does cannons stop soldiers
        if (currentLevel == 4) {
            // On level 4 a soldier within 100 world units of a cannon sets that cannon's timer to 10
            // and stands still for this step. Only the first matching branch applies.
            if (Math.abs(soldierX[sI] - cannonX[0]) < 100) {
                cannonRate[0] = 10.0;
                vx = 0.0;
            } else if (Math.abs(soldierX[sI] - cannonX[1]) < 100 & cannonRate[1] == 0
                    ) {
                cannonRate[1] = 10.0;
                vx = 0.0;
            } else if (Math.abs(soldierX[sI] - 750 * screenScale) <
                    100
                    & (cannonRate[0] > 0)
                    & (cannonRate[1] > 0)) {
                soldierX[sI] = soldierX[sI];
                vx = 0;
            }
        }

        // Move soldier
        soldierX[sI] = soldierX[sI] + vx * timeStep;
        // The fall speed is added every frame; the clamps below pull the soldier back to ground
        // height.
        soldierY[sI] = soldierY[sI] + soldierVy
                * timeStep;

        // Stop falling when soldier hits ground
        if (soldierY[sI] > baseLine * screenScale - 500) {
            soldierY[sI] = baseLine * screenScale - 500;
        }

        // Over the terrain, keep the soldier at the terrain height
        double posX = soldierX[sI] / screenScale;
        if ((posX > terrainX[0]) & (posX < terrainX[10])) {
            // Terrain samples are assumed evenly spaced, so the spacing comes from the first two
            // samples only. With terrainX[0] = 0, a spacing of 80 and posX = 200, i = 2, and y is
            // interpolated between terrainY[2] and terrainY[3].
            double dVector = terrainX[1] - terrainX[0];
            int i = (int) ((posX - terrainX[0]) / dVector);
            // Since posX < terrainX[10], i stays at most 9 and i + 1 stays inside the 15-entry
            // arrays. The height is scaled back to world units and lifted 400 units above the
            // ground line.
            soldierY[sI] = (terrainY[i] + (posX - terrainX[i]) * (terrainY[i + 1] - terrainY[i])
                    / dVector) * screenScale - 400;
        }

        // Soldier hits main gun
        if ((gunHealth > 0) & (soldierState[sI] > 0)
                && Math.abs(gunX - soldierX[sI]) <
                100) {
            // -1 marks a soldier that was shot down, as opposed to 0 for one that is simply gone.
            // Only this path records lifespan and raises the score.
            soldierState[sI] = -1;
            soldierDeathAge[sI] = soldierAge[sI];    // Remember the age at which it was shot down
            soldierKills++;

            // Spawn particles that are marked "soldier hit bullets"
            // (setting i past the end leaves the loop after one spawn)
            for (int i = 0; i < particleCount; i++) {
                if (particleState[i] == 0) {
                    particleState[i] = 2;
                    particleX[i] = soldierX[sI];
                    particleY[i] = soldierY[sI];
                    particleAge[i] = 0.0;
                    i = 2 * particleCount;
                }
            }

            // Each hit weakens the gun
            gunHealth = gunHealth - 20;
            timeSinceHit = 0.0;
            if (gunHealth <= 0)      // The gun is destroyed
            {
                for (int i = 0; i < particleCount; i++) {
                    if (particleState[i] == 0) {
                        particleState[i] = 3;
                        particleX[i] = gunX;
                        particleY[i] = gunY;
                        particleAge[i] = 0.0;
                        i = 2 * particleCount;
                    }
                }
            }
        }

        // Soldier hits tower
        if ((towerHealth > 0) & (soldierState[sI] > 0)
                && Math.abs(towerX - soldierX[sI]) <
                100) {
            // Unlike a gun hit, the soldier is simply removed (state 0) and no kill is counted;
            // the tower loses 20.
            soldierState[sI] = 0;  // Soldier dies, is disabled

            // Spawn particles that are marked "soldier hit bullets"
            for (int i = 0; i < particleCount; i++) {
                if (particleState[i] == 0) {
                    particleState[i] = 2;
                    particleX[i] = soldierX[sI];
                    particleY[i] = soldierY[sI];
                    particleAge[i] = 0.0;
                    i = 2 * particleCount;
                }
            }

            // Each hit weakens the tower
            towerHealth = towerHealth - 20;
            if (towerHealth <= 0)      // The tower is destroyed
            {
                for (int i = 0; i < particleCount; i++) {
                    if (particleState[i] == 0) {
                        particleState[i] = 3;
                        particleX[i] = towerX;
                        particleY[i] = towerY;
                        particleAge[i] = 0.0;
                        i = 2 * particleCount;
                    }
                }
                return;
            }
            return;
        }

    }

    // ----------------------------------------------------------------------------
    // Draw a large plane
    // ----------------------------------------------------------------------------
    private final void drawPlane(Graphics graphics) {

        // Reference coordinates for purpose of drawing
        int drawX = (int) (planeX[drawLI] / screenScale);
        int drawY = (int) (planeY[drawLI] / screenScale);

        // Classic rotation formulas for polar coords
        double angleRad = -largeplaneAngle + 1.570795;
        // largeplaneAngle is about 3π/2, so angleRad is near -π: cos near -1 and sin near 0,
        // mirroring the outline so its +x nose faces left.
        double dSin = Math.sin(angleRad);
        double dCos = Math.cos(angleRad);

        // Colors used for drawing the large plane
        Color color = new Color(110, 110, 110);
        Color color1 = new Color(145, 145, 145);
        Color color2 = new Color(170, 170, 170);
        Color color3 = new Color(130, 130, 130);

        int maxPoints = 22; // "Dimension" variables for polygon arrays
        double polyX[] = new double[33];  // Unrotated corner points
        double polyY[] = new double[33];  // Unrotated corner points
        int xFin[] = new int[maxPoints];    // Rotated corner points
        int yFin[] = new int[maxPoints];    // Rotated corner points

        //  ********** Draw 1st Object  **********
        // Needed points
        polyX[0] = 5.0;
        // Five polygons are filled in order, each over the earlier ones; polyX and polyY are
        // refilled for each.
        polyY[0] = 0.0;
        polyX[1] = -3.6;
        polyY[1] = -4.1;
        polyX[2] = -6.9;
        polyY[2] = -4.0;
        polyX[3] = -2.6;
        polyY[3] = 0.0;

        // Rotate points
        int arrSize = 4;
        for (int i = 0; i < arrSize; i++) {
            // With largeplaneScale 2.5, the body's nose point (16.1, 0) ends up 40 pixels from the pivot
            // along the heading.
            xFin[i] = (int) (drawX + largeplaneScale * (polyX[i] * dCos - polyY[i] * dSin));
            yFin[i] = (int) (drawY + largeplaneScale * (polyX[i] * dSin + polyY[i] * dCos));
        }

        // Draw it
        Polygon polygon = new Polygon(xFin, yFin, arrSize);
        offscreen.setColor(color);
        offscreen.fillPolygon(polygon);
        polygon = null;

        //  ********** Draw 2nd Object  **********
        //
        // Needed points
        polyX[0] = 16.1;
        polyY[0] = 0.0;
        polyX[1] = 15.9;
        polyY[1] = 0.4;
        polyX[2] = 15.4;
        polyY[2] = 0.8;
        polyX[3] = 14.9;
        polyY[3] = 1.0;
        polyX[4] = 14.3;
        polyY[4] = 1.5;
        polyX[5] = 12.6;
        polyY[5] = 2.1;
        polyX[6] = 10.9;
        polyY[6] = 2.3;
        polyX[7] = -4.0;
        polyY[7] = 2.2;
        polyX[8] = -7.3;
        polyY[8] = 2.0;
        polyX[9] = -11.0;
        polyY[9] = 1.8;
        polyX[10] = -15.2;
        polyY[10] = 1.2;
        polyX[11] = -13.5;
        polyY[11] = 0.3;
        polyX[12] = -11.0;
        polyY[12] = -0.4;
        polyX[13] = -7.3;
        polyY[13] = -1.2;
        polyX[14] = -4.0;
        polyY[14] = -1.7;
        polyX[15] = 5.5;
        polyY[15] = -1.9;
        polyX[16] = 10.9;
        polyY[16] = -1.8;
        polyX[17] = 12.6;
        polyY[17] = -1.7;
        polyX[18] = 14.0;
        polyY[18] = -1.5;
        polyX[19] = 15.0;
        polyY[19] = -1.2;
        polyX[20] = 15.6;
        polyY[20] = -0.9;
        polyX[21] = 16.0;
        polyY[21] = -0.6;

        // Rotate points
        arrSize = 22;
        for (int i = 0; i < arrSize; i++) {
            xFin[i] = (int) (drawX + largeplaneScale * (polyX[i] * dCos - polyY[i] * dSin));
            yFin[i] = (int) (drawY + largeplaneScale * (polyX[i] * dSin + polyY[i] * dCos));
        }
        // Draw it
        polygon = new Polygon(xFin, yFin, arrSize);
        offscreen.setColor(color3);
        offscreen.fillPolygon(polygon);
        polygon = null;

        //  ********** Draw 3rd Object  **********
        //
        // Needed points
        polyX[0] = -8.2;
        polyY[0] = 1.9;
        polyX[1] = -12.7;
        polyY[1] = 5.1;
        polyX[2] = -16.3;
        polyY[2] = 4.5;
        polyX[3] = -14.0;
        polyY[3] = 1.3;
        polyX[4] = -11.3;
        polyY[4] = 1.7;

        // Rotate points
        arrSize = 5;
        for (int i = 0; i < arrSize; i++) {
            xFin[i] = (int) (drawX + largeplaneScale * (polyX[i] * dCos - polyY[i] * dSin));
            yFin[i] = (int) (drawY + largeplaneScale * (polyX[i] * dSin + polyY[i] * dCos));
        }

        offscreen.setColor(color1);
        polygon = new Polygon(xFin, yFin, arrSize);
        offscreen.fillPolygon(polygon);

        polygon = null;

        //  ********** Draw 4th Object  **********
        //
        // Needed points
        polyX[0] = 5.0;
        polyY[0] = 0.4;
        polyX[1] = -4.0;
        polyY[1] = 5.5;
        polyX[2] = -8.0;
        polyY[2] = 5.6;
        polyX[3] = -2.6;
        polyY[3] = 0.4;

        // Rotate points
        arrSize = 4;
        for (int i = 0; i < arrSize; i++) {
            xFin[i] = (int) (drawX + largeplaneScale * (polyX[i] * dCos - polyY[i] * dSin));
            yFin[i] = (int) (drawY + largeplaneScale * (polyX[i] * dSin + polyY[i] * dCos));
        }

        offscreen.setColor(color);
        polygon = new Polygon(xFin, yFin, arrSize);
        offscreen.fillPolygon(polygon);

        //  ********** Draw 5th Object  **********
        polygon = null;

        // Needed points
        polyX[0] = 15.3;
        polyY[0] = 1.0;
        polyX[1] = 13.5;
        polyY[1] = 0.8;
        polyX[2] = 12.4;
        polyY[2] = 0.8;
        polyX[3] = 12.4;
        polyY[3] = 1.2;
        polyX[4] = 12.3;
        polyY[4] = 1.2;
        polyX[5] = 14.3;
        polyY[5] = 1.5;

        // Rotate points
        arrSize = 6;
        for (int i = 0; i < arrSize; i++) {
            xFin[i] = (int) (drawX + largeplaneScale * (polyX[i] * dCos - polyY[i] * dSin));
            yFin[i] = (int) (drawY + largeplaneScale * (polyX[i] * dSin + polyY[i] * dCos));
        }

        offscreen.setColor(color2);
        polygon = new Polygon(xFin, yFin, arrSize);
        offscreen.fillPolygon(polygon);

        polygon = null;
        offscreen.setColor(Color.black);
    }

    // ----------------------------------------------------------------------------
    // Update position and state of large planes
    // ----------------------------------------------------------------------------
    private final void updatePlane() {

        // Age large plane
        largeplaneAge[lI] += timeStep;

        // If large plane out of range, then destroy it
        if ((planeX[lI] < -5000) | (largeplaneAge[lI] > largeplaneMaxAge)) {
            // A plane more than 100 px past the left edge or older than 100 time units is freed,
            // though it still moves this call.
            planeState[lI] = 0;
        }

        // Move large plane forward
        planeX[lI] = planeX[lI] + largeplaneVx
                * timeStep;

        // if (Enabled) large plane
        if (planeState[lI] >= 1) {
            // Drop sky soldiers according to probability
            if (((planeX[lI] < 33000) & (planeX[lI] > 12500)) & (currentLevel != 4)) {
                // The chance window is 4 * 8 * 0.2 / 100 = 0.064 wide, centred on 0.4. A sky
                // soldier therefore drops on about 6.4% of updates while the plane is between x = 12500
                // and 33000, never on level 4.
                double drag = (4 * skysoldierCount * timeStep) / largeplaneMaxAge;
                double roll = random.nextDouble();
                if ((roll >= 0.4 - drag / 2) & (roll <= 0.4 + drag / 2)) {
                    for (int i = 0; i < skysoldierCount; i++) {
                        if (skysoldierState[i] == 0) {
                            skysoldierState[i] = 1;
                            skysoldierAge[i] = 0.0;
                            skysoldierX[i] = planeX[lI];
                            // A sky soldier starts 1500 world units below the plane and lives for 2 * 180
                            // = 360.
                            skysoldierY[i] = planeY[lI] + 1500;
                            skysoldierDeathAge[i] = 2 * skysoldierMaxAge;
                            i = 2 * skysoldierCount;
                        }
                    }
                }
            }

            // Drop bombs
            if ((planeX[lI] < 40000) & (planeX[lI] > 0)) {
                // Bombing is armed if the plane is below allyFrontX + 6000 = 1000, or within 6000
                // of a living tower, or below gunX + 6000 = 8250.
                int armed = 0;
                if (planeX[lI] < allyFrontX + 6000) {
                    armed = 1;
                }
                if ((towerHealth > 0) & (planeX[lI] < towerX + 6000)) {
                    armed = 1;
                }
                if (planeX[lI] < gunX + 6000) {
                    armed = 1;
                }
                if (armed != 0) {
                    // 16 * 15 * 0.2 / 100 / 2 = 0.24, so about a quarter of armed updates drop a
                    // bomb when a slot is free.
                    double drag = (16 * bombCount * timeStep) / largeplaneMaxAge / 2;
                    double roll = random.nextDouble();
                    if ((roll >= .4 - drag / 2) & (roll <= 0.4 + drag / 2)) {
                        for (int i = 0; i < bombCount; i++) {
                            if (bombActive[i] == 0) {
                                // --------------------------------------------
                                // Add a bomb
                                // --------------------------------------------
                                bombActive[i] = 1;
                                bombAge[i] = 0.0;
                                bombX[i] = planeX[lI];
                                bombY[i] = planeY[lI];
                                bombAngle[i] = largeplaneAngle;
                                // Bombs start at -950 / 5 = -190 horizontally and with the plane's
                                // vertical speed.
                                bombVx[i] =
                                        largeplaneVx
                                        / 5;
                                bombVy[i] = largeplaneVy;
                                bombFuseTimer[i] =
                                        2 * bombMaxAge;
                                i = 2 * bombCount;
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

  /**
   * Draws chopper chopperDrawIndex into offscreen. World coordinates are divided by screenScale to
   * get pixels, and every outline point (x, y) is rotated by rotation and scaled by chopperScale.
   * Polygons are filled in order, so each later part paints over the earlier ones.
   */
  private final void drawChopper(Graphics g)
  {
    // rotor animation frame, cycles through 0..2
    int rotorFrame = (int)(chopperAge[chopperDrawIndex] / timeStep) % 3;
    int centerX = (int)(chopperX[chopperDrawIndex] / screenScale);
    int centerY = (int)(chopperY[chopperDrawIndex] / screenScale);
    // chopperAngle starts near 3π/2, so rotation is near π: sin ≈ 0, cos ≈ -1. At that angle (-0.8,
    // 2.0) maps to about (centerX + 1.6, centerY - 4.0).
    double rotation = chopperAngle - 1.570795;
    double sin = Math.sin(rotation);double cos = Math.cos(rotation);
    Color localColor1 = new Color(0, 115, 5);
    Color localColor2 = new Color(66, 127, 3);
    Color localColor3 = new Color(0, 138, 0);
    Color localColor4 = new Color(201, 198, 205);
    Color localColor5 = new Color(167, 154, 162);
    Color localColor6 = new Color(107, 99, 114);
    Color localColor7 = new Color(78, 72, 89);
    double[] outlineX = new double[33];
    double[] outlineY = new double[33];
    int pointCount = 33;
    int[] pointsX = new int[pointCount];int[] pointsY = new int[pointCount];
    int i;
    outlineX[0] = -0.8;outlineY[0] = 2.0;
    outlineX[1] = 0.5;outlineY[1] = 2.2;
    outlineX[2] = 3.4;outlineY[2] = 2.2;
    outlineX[3] = 4.9;outlineY[3] = 1.9;
    outlineX[4] = 5.6;outlineY[4] = 1.7;
    outlineX[5] = 7.0;outlineY[5] = 1.3;
    outlineX[6] = 8.6;outlineY[6] = 0.4;
    outlineX[7] = 9.7;outlineY[7] = -1.2;
    outlineX[8] = 11.0;outlineY[8] = -1.8;
    outlineX[9] = 11.4;outlineY[9] = -2.4;
    outlineX[10] = 11.6;outlineY[10] = -2.7;
    outlineX[11] = 11.3;outlineY[11] = -3.1;
    outlineX[12] = 9.2;outlineY[12] = -3.3;
    outlineX[13] = 8.8;outlineY[13] = -3.8;
    outlineX[14] = 8.6;outlineY[14] = -3.6;
    outlineX[15] = 8.7;outlineY[15] = -3.3;
    outlineX[16] = 5.0;outlineY[16] = -3.2;
    outlineX[17] = 0.5;outlineY[17] = -2.95;
    outlineX[18] = 0.2;outlineY[18] = -3.5;
    outlineX[19] = -0.2;outlineY[19] = -3.4;
    outlineX[20] = 0.1;outlineY[20] = -3.0;
    outlineX[21] = -1.7;outlineY[21] = -2.6;
    outlineX[22] = -4.0;outlineY[22] = -1.7;
    outlineX[23] = -4.5;outlineY[23] = -1.3;
    outlineX[24] = -9.0;outlineY[24] = -0.8;
    outlineX[25] = -11.0;outlineY[25] = -1.8;
    outlineX[26] = -12.5;outlineY[26] = -1.5;
    outlineX[27] = -14.4;outlineY[27] = 0.5;
    outlineX[28] = -12.8;outlineY[28] = 2.4;
    outlineX[29] = -13.7;outlineY[29] = 6.3;
    outlineX[30] = -12.2;outlineY[30] = 6.6;
    outlineX[31] = -9.0;outlineY[31] = 0.9;
    outlineX[32] = -4.0;outlineY[32] = 1.0;
    // rotate the outline by the chopper angle and scale it to screen coordinates
    for (i = 0; i < pointCount; i++)
    {
      pointsX[i] = ((int)(centerX + chopperScale * (outlineX[i] * cos - outlineY[i] * sin)));
      pointsY[i] = ((int)(centerY + chopperScale * (outlineX[i] * sin + outlineY[i] * cos)));
    }
    Polygon polygon = new Polygon(pointsX, pointsY, pointCount);
    offscreen.setColor(localColor1);
    offscreen.fillPolygon(polygon);
    polygon = null;
    outlineX[0] = -0.8;outlineY[0] = 2.0;
    outlineX[1] = 0.5;outlineY[1] = 2.2;
    outlineX[2] = 3.4;outlineY[2] = 2.2;
    outlineX[3] = 4.9;outlineY[3] = 1.9;
    outlineX[4] = 4.5;outlineY[4] = 2.8;
    outlineX[5] = 3.9;outlineY[5] = 3.3;
    outlineX[6] = 1.0;outlineY[6] = 3.2;
    outlineX[7] = 0.0;outlineY[7] = 2.8;
    pointCount = 8;
    for (i = 0; i < pointCount; i++)
    {
      pointsX[i] = ((int)(centerX + chopperScale * (outlineX[i] * cos - outlineY[i] * sin)));
      pointsY[i] = ((int)(centerY + chopperScale * (outlineX[i] * sin + outlineY[i] * cos)));
    }
    polygon = new Polygon(pointsX, pointsY, pointCount);
    offscreen.setColor(localColor3);
    offscreen.fillPolygon(polygon);
    polygon = null;
    outlineX[0] = 3.0;outlineY[0] = 4.2;
    outlineX[1] = 4.0;outlineY[1] = 4.0;
    outlineX[2] = 4.3;outlineY[2] = 3.7;
    outlineX[3] = 3.9;outlineY[3] = 3.2;
    outlineX[4] = 2.9;outlineY[4] = 3.1;
    outlineX[5] = 2.7;outlineY[5] = 3.8;
    pointCount = 6;
    for (i = 0; i < pointCount; i++)
    {
      pointsX[i] = ((int)(centerX + chopperScale * (outlineX[i] * cos - outlineY[i] * sin)));
      pointsY[i] = ((int)(centerY + chopperScale * (outlineX[i] * sin + outlineY[i] * cos)));
    }
    polygon = new Polygon(pointsX, pointsY, pointCount);
    offscreen.setColor(localColor7);
    offscreen.fillPolygon(polygon);
    polygon = null;
    offscreen.setColor(localColor6);
    outlineX[0] = 2.8;outlineY[0] = 3.55;
    outlineX[1] = -9.7;outlineY[1] = 5.6;
    outlineX[2] = 2.75;outlineY[2] = 4.1;
    outlineX[3] = 4.2;outlineY[3] = 3.8;
    outlineX[4] = 16.8;outlineY[4] = 2.8;
    outlineX[5] = 4.15;outlineY[5] = 3.5;
    // Frame 0 draws the main rotor in the darker grey; frames 1 and 2 move its tips and use the
    // light grey, which gives the spin.
    switch (rotorFrame)
    {
    case 0: 
      break;
    case 1: 
      offscreen.setColor(localColor4);
      outlineX[1] = -6.6;outlineY[1] = 7.2;
      outlineX[4] = 13.7;outlineY[4] = 0.9;
      break;
    case 2: 
      offscreen.setColor(localColor4);
      outlineX[1] = -7.2;outlineY[1] = 3.3;
      outlineX[4] = 14.1;outlineY[4] = 5.0;
    }
    pointCount = 6;
    for (i = 0; i < pointCount; i++)
    {
      pointsX[i] = ((int)(centerX + chopperScale * (outlineX[i] * cos - outlineY[i] * sin)));
      pointsY[i] = ((int)(centerY + chopperScale * (outlineX[i] * sin + outlineY[i] * cos)));
    }
    polygon = new Polygon(pointsX, pointsY, pointCount);
    offscreen.fillPolygon(polygon);
    polygon = null;
    offscreen.setColor(localColor5);
    outlineX[0] = 3.5;outlineY[0] = 0.6;
    outlineX[1] = 5.0;outlineY[1] = 0.3;
    outlineX[2] = 5.0;outlineY[2] = -1.0;
    outlineX[3] = 3.5;outlineY[3] = -0.7;
    pointCount = 4;
    for (i = 0; i < pointCount; i++)
    {
      pointsX[i] = ((int)(centerX + chopperScale * (outlineX[i] * cos - outlineY[i] * sin)));
      pointsY[i] = ((int)(centerY + chopperScale * (outlineX[i] * sin + outlineY[i] * cos)));
    }
    polygon = new Polygon(pointsX, pointsY, pointCount);
    offscreen.fillPolygon(polygon);
    polygon = null;
    outlineX[0] = 5.8;outlineY[0] = -1.1;
    outlineX[1] = 7.9;outlineY[1] = -1.5;
    outlineX[2] = 7.7;outlineY[2] = 0.0;
    outlineX[3] = 5.8;outlineY[3] = 0.45;
    pointCount = 4;
    for (i = 0; i < pointCount; i++)
    {
      pointsX[i] = ((int)(centerX + chopperScale * (outlineX[i] * cos - outlineY[i] * sin)));
      pointsY[i] = ((int)(centerY + chopperScale * (outlineX[i] * sin + outlineY[i] * cos)));
    }
    polygon = new Polygon(pointsX, pointsY, pointCount);
    offscreen.fillPolygon(polygon);
    polygon = null;
    outlineX[0] = 8.0;outlineY[0] = 0.0;
    outlineX[1] = 8.3;outlineY[1] = -2.1;
    outlineX[2] = 10.4;outlineY[2] = -2.6;
    outlineX[3] = 11.0;outlineY[3] = -1.8;
    outlineX[4] = 9.7;outlineY[4] = -1.2;
    outlineX[5] = 8.8;outlineY[5] = -0.1;
    pointCount = 6;
    for (i = 0; i < pointCount; i++)
    {
      pointsX[i] = ((int)(centerX + chopperScale * (outlineX[i] * cos - outlineY[i] * sin)));
      pointsY[i] = ((int)(centerY + chopperScale * (outlineX[i] * sin + outlineY[i] * cos)));
    }
    polygon = new Polygon(pointsX, pointsY, pointCount);
    offscreen.fillPolygon(polygon);
    polygon = null;
    offscreen.setColor(localColor7);
    // radius is in whole pixels, so truncation matters: chopperScale 2.0 gives 1, and 2.5 * 2.0 / 2
    // gives 2. Subtracting radius / chopperScale before scaling moves the oval's top-left corner so
    // the oval is centred on the point.
    int radius = (int)(chopperScale / 2.0);
    pointsX[0] = ((int)(centerX + (8.7 * cos - -4.0 * sin - radius / chopperScale) * chopperScale));
    pointsY[0] = ((int)(centerY + (8.7 * sin + -4.0 * cos - radius / chopperScale) * chopperScale));
    offscreen.fillOval(pointsX[0], pointsY[0], 2 * radius, 2 * radius);
    radius = (int)(chopperScale * 1.1 / 2.0);
    pointsX[0] = ((int)(centerX + (-0.2 * cos - -4.0 * sin - radius / chopperScale) * chopperScale));
    pointsY[0] = ((int)(centerY + (-0.2 * sin + -4.0 * cos - radius / chopperScale) * chopperScale));
    offscreen.fillOval(pointsX[0], pointsY[0], 2 * radius, 2 * radius);
    offscreen.setColor(localColor4);
    radius = (int)(chopperScale * 2.5 / 2.0);
    pointsX[0] = ((int)(centerX + (-11.3 * cos - 0.4 * sin - radius / chopperScale) * chopperScale));
    pointsY[0] = ((int)(centerY + (-11.3 * sin + 0.4 * cos - radius / chopperScale) * chopperScale));
    offscreen.fillOval(pointsX[0], pointsY[0], 2 * radius, 2 * radius);
    // The tail rotor line turns through three poses on the same frame count.
    switch (rotorFrame)
    {
    case 0: 
      outlineX[0] = -10.3;outlineY[0] = 0.4;
      outlineX[1] = -12.3;outlineY[1] = 0.4;
      break;
    case 1: 
      outlineX[0] = -10.8;outlineY[0] = 1.266;
      outlineX[1] = -11.8;outlineY[1] = -0.466;
      break;
    case 2: 
      outlineX[0] = -11.8;outlineY[0] = 1.266;
      outlineX[1] = -10.8;outlineY[1] = -0.466;
    }
    pointsX[0] = ((int)(centerX + chopperScale * (outlineX[0] * cos - outlineY[0] * sin)));
    pointsY[0] = ((int)(centerY + chopperScale * (outlineX[0] * sin + outlineY[0] * cos)));
    pointsX[1] = ((int)(centerX + chopperScale * (outlineX[1] * cos - outlineY[1] * sin)));
    pointsY[1] = ((int)(centerY + chopperScale * (outlineX[1] * sin + outlineY[1] * cos)));
    offscreen.setColor(localColor6);
    offscreen.drawLine(pointsX[0], pointsY[0], pointsX[1], pointsY[1]);
    offscreen.setColor(localColor2);
    outlineX[0] = -0.8;outlineY[0] = -1.4;
    outlineX[1] = 4.5;outlineY[1] = -1.8;
    outlineX[2] = 4.5;outlineY[2] = -2.4;
    outlineX[3] = -0.8;outlineY[3] = -2.0;
    pointCount = 4;
    for (i = 0; i < pointCount; i++)
    {
      pointsX[i] = ((int)(centerX + chopperScale * (outlineX[i] * cos - outlineY[i] * sin)));
      pointsY[i] = ((int)(centerY + chopperScale * (outlineX[i] * sin + outlineY[i] * cos)));
    }
    polygon = new Polygon(pointsX, pointsY, pointCount);
    offscreen.fillPolygon(polygon);
    polygon = null;
    offscreen.setColor(Color.black);
    localColor1 = null;localColor2 = null;localColor3 = null;localColor4 = null;
    polygon = null;
    outlineX = null;outlineY = null;
    pointsX = null;pointsY = null;
  }
  
  /**
   * Advances chopper cI by one timeStep and handles its flight, gun collision and drops. A
   * chopper marked dead here still moves this tick, but the later blocks need chopperState >= 1, so
   * it neither collides nor fires.
   */
  private final void updateChopper()
  {
    double hopLength = 10000.0;
    chopperAge[cI] += timeStep;
    boolean expired = chopperX[cI] < -5000.0;
    // With chopperMaxAge 100 and timeStep 0.2, a chopper lives at most 500 ticks.
    expired |= chopperAge[cI] > chopperMaxAge;
    if (expired) {
      chopperState[cI] = 0;
    }
    // chopperVx -650 moves x by -130 per tick, so choppers travel toward smaller x.
    chopperX[cI] += chopperVx * timeStep;
    chopperY[cI] += chopperVy * timeStep;
    // chopperHopX is used here as an x position where a hop starts. Inside (h - 5000, h) the
    // height is capped at chopperHopY + (x - h), so the chopper rises 1:1 as x falls.
    boolean inHop = chopperX[cI] < chopperHopX[cI];inHop &= chopperX[cI] > chopperHopX[cI] - hopLength / 2.0;inHop &= chopperX[cI] > gunX + 1000.0;
    if (inHop)
    {
      double hopY = chopperHopY[cI] + (chopperX[cI] - chopperHopX[cI]);
      if (hopY < chopperY[cI]) {
        chopperY[cI] = hopY;
      }
    }
    // Inside (h - 10000, h - 5000) the height is forced back down. Both formulas give chopperHopY
    // - 5000 at x = h - 5000, and this one gives chopperHopY at h - 10000, so the path is
    // continuous. Hops only happen more than 1000 beyond gunX.
    inHop = chopperX[cI] < chopperHopX[cI] - hopLength / 2.0;inHop &= chopperX[cI] > chopperHopX[cI] - hopLength;inHop &= chopperX[cI] > gunX + 1000.0;
    if (inHop) {
      chopperY[cI] = (chopperHopY[cI] + (chopperHopX[cI] - hopLength - chopperX[cI]));
    }
    // ground height below the chopper, interpolated between base points
    double pixelX = chopperX[cI] / screenScale;
    double groundY;
    if ((pixelX > terrainX[0]) & (pixelX < terrainX[10]))
    {
      // This assumes the terrainX points are evenly spaced at terrainX[1] - terrainX[0]. With pixelX strictly
      // inside (terrainX[0], terrainX[10]), j stays in 0..9, so j + 1 never passes index 10.
      double spacing = (terrainX[1] - terrainX[0]);
      int j = (int)((pixelX - terrainX[0]) / spacing);
      groundY = terrainY[j] + (pixelX - terrainX[j]) * (terrainY[(j + 1)] - terrainY[j]) / spacing;
    }
    else
    {
      groundY = baseLine;
    }
    // Choppers never go lower than 500 world units (10 px) above the ground under them.
    if (chopperY[cI] > groundY * screenScale - 500.0) {
      chopperY[cI] = (groundY * screenScale - 500.0);
    }
    if (chopperState[cI] >= 1)
    {
      // A chopper within 1000 world units of a point 750 above the gun centre, on both axes, rams
      // the gun.
      boolean nearGun = Math.abs(gunY - 750.0 - chopperY[cI]) < 1000.0;
      nearGun &= Math.abs(gunX - chopperX[cI]) < 1000.0;
      if (nearGun)
      {
        // -1 marks the chopper as downed, which is distinct from 0 (free slot). The age at impact
        // is kept in chopperDeathAge.
        chopperState[cI] = -1;
        chopperDeathAge[cI] = chopperAge[cI];
        if (gunHealth > 0) {
          chopperKills += 1;
        }
        for (int i = 0; i < particleCount; i++) {
          if (particleState[i] == 0)
          {
            particleState[i] = 2;
            particleX[i] = chopperX[cI];particleY[i] = chopperY[cI];particleAge[i] = 0.0;
            i = 2 * particleCount;
          }
        }
        if (gunHealth > 0)
        {
          // Each collision costs 20 health, so 500 health lasts 25 hits. The out-of-health particle
          // (state 3) is spawned only on the hit that crosses to zero or below.
          gunHealth -= 20;
          timeSinceHit = 0.0;
          if (gunHealth <= 0) {
            for (int i = 0; i < particleCount; i++) {
              if (particleState[i] == 0)
              {
                particleState[i] = 3;
                particleX[i] = gunX;particleY[i] = gunY;particleAge[i] = 0.0;
                i = 2 * particleCount;
              }
            }
          }
        }
      }
    }
    if (chopperState[cI] >= 1)
    {
      boolean ok = chopperX[cI] < 40000.0;ok &= chopperX[cI] > gunX;
      if (ok)
      {
        // This is a parabolic drop over the horizontal distance at bulletSpeed. For a distance of
        // 2000: 49 * 2000² / 2 / 2000² = 24.5. The initial vertical speed given to bullets below is
        // not included.
        double dropAtTower = chopperY[cI] + 49.0 * (towerX - chopperX[cI]) * (towerX - chopperX[cI]) / 2.0 / bulletSpeed / bulletSpeed;
        double dropAtAllies = chopperY[cI] + 49.0 * (allyFrontX - chopperX[cI]) * (allyFrontX - chopperX[cI]) / 2.0 / bulletSpeed / bulletSpeed;
        ok = (dropAtTower < towerY + 1000) & (chopperY[cI] < towerY) | (dropAtAllies < baseLine * screenScale + 1000);
        if (ok)
        {
          // window = 10 * 0.2 / 100 = 0.02. The random window [0.39, 0.41] fires on about 2% of
          // eligible ticks.
          double window = bulletCount * timeStep / chopperMaxAge;
          double roll = random.nextDouble();
          ok = roll >= 0.4 - window / 2.0;ok &= roll <= 0.4 + window / 2.0;
          if (ok)
          {
            for (int i = 0; i < bulletCount; i++) {
              if (bulletState[i] == 0)
              {
                bulletState[i] = 1;bulletAge[i] = 0.0;
                bulletX[i] = chopperX[cI];
                bulletY[i] = (chopperY[cI] + 200.0);
                bulletAngle[i] = chopperAngle;
                // Bullets start 200 below the chopper and move left at bulletSpeed with a small
                // downward speed of 100. Their life is half a step past bulletMaxAge.
                bulletVx[i] = (-bulletSpeed);
                bulletVy[i] = (0.05 * bulletSpeed);
                bulletLife[i] = (bulletMaxAge + timeStep / 2.0);
                i = 2 * bulletCount;
              }
            }
          }
        }
      }
      ok = chopperX[cI] < 33000.0;ok &= chopperY[cI] > 19500.0;
      if (ok)
      {
        // window = 30 * 0.2 / 100 / 8 = 0.0075, so a soldier spawns on about 0.75% of eligible ticks. The
        // soldier takes the first free slot, and nothing spawns if all 30 are in use.
        double window = soldierCount * timeStep / chopperMaxAge / 8.0;
        double roll = random.nextDouble();
        ok = roll >= 0.4 - window / 2.0;ok &= roll <= 0.4 + window / 2.0;
        if (ok)
        {
          for (int i = 0; i < soldierCount; i++) {
            if (soldierState[i] == 0)
            {
              soldierState[i] = 1;
              soldierAge[i] = 0.0;
              soldierX[i] = chopperX[cI];
              soldierY[i] = chopperY[cI];
              soldierDeathAge[i] = (2.0 * soldierLifetime);
              i = 2 * soldierCount;
            }
          }
          return;
        }
      }
    }
  }

///////////////////////////////////////////////////////////////

    final private void drawJet( Graphics g )
    {

        // Interleaved x,y pairs, room for up to 20 points
        double[] hypocAxes = new double[40] ;
        int[] xArray = new int[20] ;
        int[] yArray = new int[20] ;

        int i ;
        int j  ;
        Polygon jetPolygon ;
        int pointCount ;

        int jetCenterX = (int)(jetX[drawJI]/screenScale) ;
        int jetCenterY = (int)(jetY[drawJI]/screenScale) ;

        double xx ;
        double yy ;
        double xxx ;
        double yyy ;
        double jetRotation = -jetAngle[drawJI]+1.570795 ;
        double sA = Math.sin(jetRotation) ;
        double cA = Math.cos(jetRotation) ;

        Color jetColor = new Color(110,110,110) ;
        offscreen.setColor(jetColor) ;

        i = 0 ;
        hypocAxes[i] = 2.8 ;
        i++ ;
        hypocAxes[i] = -0.2 ;
        i++ ;
        hypocAxes[i] = -3.4 ;
        i++ ;
        hypocAxes[i] = 2.9 ;
        i++ ;
        hypocAxes[i] = -6.2 ;
        i++ ;
        hypocAxes[i] = 2.9 ;
        i++ ;
        hypocAxes[i] = -2.5 ;
        i++ ;
        hypocAxes[i] = -0.2 ;
        i++ ;

        // The first three parts have four points each; the second and third reuse this count.
        pointCount = i/2 ;

        for( j = 0 ; j < pointCount ; j++ )
            {
                i = 2*j ;
                xx = hypocAxes[i] ;
                i++ ;
                yy = hypocAxes[i] ;
                // Points are scaled by jetScale and rotated by jetRotation; at jetAngle 3π/2 it is
                // -π, mirroring the outline so the nose faces left.
                xxx = jetScale*xx ;
                yyy = jetScale*yy ;
                xArray[j] = (int)(xxx*cA-yyy*sA+jetCenterX) ;
                yArray[j] = (int)(xxx*sA+yyy*cA+jetCenterY) ;
            }

        jetPolygon = new Polygon(xArray,yArray,pointCount) ;
        offscreen.fillPolygon(jetPolygon) ;

////////////////////////////////////////////////////////////////////////


        i = 0 ;
        hypocAxes[i] = 0.7 ;
        i++ ;
        hypocAxes[i] = -1.3 ;
        i++ ;
        hypocAxes[i] = -3.8 ;
        i++ ;
        hypocAxes[i] = -1.2 ;
        i++ ;
        hypocAxes[i] = -5.4 ;
        i++ ;
        hypocAxes[i] = -3.2 ;
        i++ ;
        hypocAxes[i] = -3.2 ;
        i++ ;
        hypocAxes[i] = -3.3 ;
        i++ ;

        for( j = 0 ; j < pointCount ; j++ )
            {
                i = 2*j ;
                xx = hypocAxes[i] ;
                i++ ;
                yy = hypocAxes[i] ;
                xxx = jetScale*xx ;
                yyy = jetScale*yy ;
                xArray[j] = (int)(xxx*cA-yyy*sA+jetCenterX) ;
                yArray[j] = (int)(xxx*sA+yyy*cA+jetCenterY) ;
            }

        jetPolygon = new Polygon(xArray,yArray,pointCount) ;
        offscreen.fillPolygon(jetPolygon) ;

////////////////////////////////////////////////////////////////////////



        Color jetColor2 = new Color(145,145,145) ;
        offscreen.setColor(jetColor2) ;

        i = 0 ;
        hypocAxes[i] = -4.1 ;
        i++ ;
        hypocAxes[i] = 0.3 ;
        i++ ;
        hypocAxes[i] = -7.3 ;
        i++ ;
        hypocAxes[i] = 2.3 ;
        i++ ;
        hypocAxes[i] = -8.8 ;
        i++ ;
        hypocAxes[i] = 2.2 ;
        i++ ;
        hypocAxes[i] = -7.0 ;
        i++ ;
        hypocAxes[i] = -0.1 ;
        i++ ;

        for( j = 0 ; j < pointCount ; j++ )
            {
                i = 2*j ;
                xx = hypocAxes[i] ;
                i++ ;
                yy = hypocAxes[i] ;
                xxx = jetScale*xx ;
                yyy = jetScale*yy ;
                xArray[j] = (int)(xxx*cA-yyy*sA+jetCenterX) ;
                yArray[j] = (int)(xxx*sA+yyy*cA+jetCenterY) ;
            }

        jetPolygon = new Polygon(xArray,yArray,pointCount) ;
        offscreen.fillPolygon(jetPolygon) ;

////////////////////////////////////////////////////////////////////////


        Color jetColor3 = new Color(170,170,170) ;
        offscreen.setColor(jetColor3) ;

        i = 0 ;
        hypocAxes[i] = 5.2 ;
        i++ ;
        hypocAxes[i] = 1.2 ;
        i++ ;
        hypocAxes[i] = 4.7 ;
        i++ ;
        hypocAxes[i] = 1.7 ;
        i++ ;
        hypocAxes[i] = 4.0 ;
        i++ ;
        hypocAxes[i] = 1.8 ;
        i++ ;
        hypocAxes[i] = 3.5 ;
        i++ ;
        hypocAxes[i] = 1.9 ;
        i++ ;
        hypocAxes[i] = 2.4 ;
        i++ ;
        hypocAxes[i] = 1.75 ;
        i++ ;
        hypocAxes[i] = 1.7 ;
        i++ ;
        hypocAxes[i] = 1.5 ;
        i++ ;
        hypocAxes[i] = 2.8 ;
        i++ ;
        hypocAxes[i] = 1.3 ;
        i++ ;

        pointCount = i/2 ;

        for( j = 0 ; j < pointCount ; j++ )
            {
                i = 2*j ;
                xx = hypocAxes[i] ;
                i++ ;
                yy = hypocAxes[i] ;
                xxx = jetScale*xx ;
                yyy = jetScale*yy ;
                xArray[j] = (int)(xxx*cA-yyy*sA+jetCenterX) ;
                yArray[j] = (int)(xxx*sA+yyy*cA+jetCenterY) ;
            }

        jetPolygon = new Polygon(xArray,yArray,pointCount) ;
        offscreen.fillPolygon(jetPolygon) ;

///////////////////////////////////////////////////////////////

        Color aaGun = new Color(130,130,130) ;
        offscreen.setColor(aaGun) ;

        i = 0 ;
        hypocAxes[i] = 9.8 ;
        i++ ;
        hypocAxes[i] = -0.5 ;
        i++ ;
        hypocAxes[i] = 7.4 ;
        i++ ;
        hypocAxes[i] = 0.5 ;
        i++ ;
        hypocAxes[i] = 5.2 ;
        i++ ;
        hypocAxes[i] = 1.2 ;
        i++ ;
        hypocAxes[i] = 2.8 ;
        i++ ;
        hypocAxes[i] = 1.3 ;
        i++ ;
        hypocAxes[i] = 1.7 ;
        i++ ;
        hypocAxes[i] = 1.7 ;
        i++ ;
        hypocAxes[i] = -0.15 ;
        i++ ;
        hypocAxes[i] = 1.2 ;
        i++ ;
        hypocAxes[i] = 2.8 ;
        i++ ;
        hypocAxes[i] = -0.2 ;
        i++ ;
        hypocAxes[i] = -2.4 ;
        i++ ;
        hypocAxes[i] = -0.2 ;
        i++ ;
        hypocAxes[i] = -3.2 ;
        i++ ;
        hypocAxes[i] = 0.45 ;
        i++ ;
        hypocAxes[i] = -7.3 ;
        i++ ;
        hypocAxes[i] = 0.05 ;
        i++ ;
        hypocAxes[i] = -7.3 ;
        i++ ;
        hypocAxes[i] = -1.0 ;
        i++ ;
        hypocAxes[i] = -3.8 ;
        i++ ;
        hypocAxes[i] = -1.2 ;
        i++ ;
        hypocAxes[i] = 0.7 ;
        i++ ;
        hypocAxes[i] = -1.3 ;
        i++ ;
        hypocAxes[i] = 2.1 ;
        i++ ;
        hypocAxes[i] = -1.3 ;
        i++ ;
        hypocAxes[i] = 3.9 ;
        i++ ;
        hypocAxes[i] = -1.2 ;
        i++ ;
        hypocAxes[i] = 5.0 ;
        i++ ;
        hypocAxes[i] = -1.15 ;
        i++ ;
        hypocAxes[i] = 7.2 ;
        i++ ;
        hypocAxes[i] = -1.03 ;
        i++ ;

        pointCount = i/2 ;

        for( j = 0 ; j < pointCount ; j++ )
            {
                i = 2*j ;
                xx = hypocAxes[i] ;
                i++ ;
                yy = hypocAxes[i] ;
                xxx = jetScale*xx ;
                yyy = jetScale*yy ;
                xArray[j] = (int)(xxx*cA-yyy*sA+jetCenterX) ;
                yArray[j] = (int)(xxx*sA+yyy*cA+jetCenterY) ;
            }

        jetPolygon = new Polygon(xArray,yArray,pointCount) ;
        offscreen.fillPolygon(jetPolygon) ;


        offscreen.setColor(Color.black) ;


    }

////////////////////////////////////////////////////////////

    private final void updateJet()
    {
        int j ;

        double yCorrect = 0.0 ;
        double xCorrect = 0.0 ;
        double z = jetAngle[jI] ;
        int maneuver = 0 ;

        // Between 350 and 750 px the first turn applies; at 350 px or less the opposite turn
        // applies, since the next test is reached only when the first fails. Beyond 750 px there
        // is no zone turn. Every turn is a multiple of (jetSteering + 9.8 cos z), 49 plus a small
        // heading-dependent part.
        if(
            (jetX[jI] < 750*screenScale)
            &
            (jetX[jI] > 350*screenScale)
          )
            {
                 yCorrect = 1*(jetSteering +
                          9.8*Math.cos(z)) ;

                 xCorrect = -1*(jetSteering +
                          9.8*Math.cos(z)) ;
            }

        else if( jetX[jI] < 550*screenScale )
            {
                 yCorrect = -1*(jetSteering +
                          9.8*Math.cos(z)) ;

                 xCorrect = 1*(jetSteering +
                          9.8*Math.cos(z)) ;
            }

        else if( jetX[jI] < 350*screenScale )
            {
                 yCorrect = 1*(jetSteering +
                          9.8*Math.cos(z)) ;

                 xCorrect = -1*(jetSteering +
                          9.8*Math.cos(z)) ;
            }

        // Low jets, y over 16000 (320 px), are pushed upward at three times the base turn, six
        // past 16500. These cases set maneuver, which forces turnSign to +1.
        if( jetY[jI] > 16000 )
            {
                yCorrect = -3*(jetSteering +
                              9.8*Math.cos(z)) ;

                xCorrect = 1*(jetSteering +
                                 9.8*Math.cos(z)) ;

                maneuver = 1 ;

                if( jetY[jI] > 16500 )
                    {
                         yCorrect = -6*(jetSteering +
                                  9.8*Math.cos(z)) ;

                         xCorrect = 1*(jetSteering +
                                  9.8*Math.cos(z)) ;
                    }
            }

        // High jets, y under 4000 (80 px), are pushed downward at twice the base turn, five times
        // under 2500.
        if( jetY[jI] < 4000 )
            {
                yCorrect = 2*(jetSteering +
                              9.8*Math.cos(z)) ;

                xCorrect = -1*(jetSteering +
                                 9.8*Math.cos(z)) ;

                maneuver = 1 ;

                if( jetY[jI] < 2500 )
                    {
                         yCorrect = 5*(jetSteering +
                                  9.8*Math.cos(z)) ;

                         xCorrect = -1*(jetSteering +
                                  9.8*Math.cos(z)) ;
                    }
            }

        // Heading limits: below 3.77 rad (about 216 degrees, steeply up and left) the jet is
        // turned down, above 6.126 rad (about 351 degrees, nearly straight down) it is turned up.
        if( jetAngle[jI] < 3.7699079999999996 )
            {
                 yCorrect = 1*(jetSteering +
                                  9.8*Math.cos(z)) ;

                 xCorrect = -1*(jetSteering +
                                  9.8*Math.cos(z)) ;

                maneuver = 1 ;
            }

        if( jetAngle[jI] > 6.1261005 )
            {
                 yCorrect = -1*(jetSteering +
                                  9.8*Math.cos(z)) ;

                 xCorrect = 1*(jetSteering +
                                  9.8*Math.cos(z)) ;

                maneuver = 1 ;
            }

        jetAge[jI] = jetAge[jI] + timeStep ;

        if(
            (jetX[jI] < -5000.0)|(jetAge[jI] > jetMaxAge)
          )
            { jetState[jI] = 0 ; }

        double turnSign = -1.0 ;

        // With the plane active, odd jI gives +1 and even jI gives -1, so planes alternate turn
        // direction; any maneuver forces +1.
        if( (jI + jetState[jI]) % 2 == 0 ) { turnSign = 1.0 ; }

        if( maneuver == 1 ) { turnSign = 1.0 ; }

        jetVx[jI] = jetVx[jI]
            + xCorrect*timeStep*turnSign ;

        // Leftward speed is kept at 650 or more, so a jet never stops or turns back to the right.
        if( jetVx[jI] > -650 )
            { jetVx[jI] = -650 ; }

        jetVy[jI] = jetVy[jI]
            + yCorrect*timeStep*turnSign ;

        jetX[jI] = jetX[jI] + jetVx[jI]*timeStep ;
        jetY[jI] = jetY[jI] + jetVy[jI]*timeStep ;

        // Angle folding into 0 to 2π so (sin, cos) points along the velocity. Example: vx -1200
        // and vy 0 give atan of minus infinity, -π/2, raised to 3π/2, straight left.
        jetAngle[jI] = Math.atan(jetVx[jI]
            /jetVy[jI]) ;

        if( jetAngle[jI] < 0 ) { jetAngle[jI] = jetAngle[jI]
            + 6.283185 ; }
        if(
            (jetVx[jI] < 0)&
            (
             (jetAngle[jI] > 0.0)&(jetAngle[jI] < 3.14159)
            )
          )
           { jetAngle[jI] = jetAngle[jI] + 3.14159 ; }
        if(
            (jetVy[jI] < 0.0)&(jetAngle[jI] <= 1.570795)
          )
           { jetAngle[jI] = jetAngle[jI] + 3.14159 ; }
        if(
            (jetVy[jI] < 0.0)&
            (jetAngle[jI] > 4.712384999999999)
          )
           { jetAngle[jI] = jetAngle[jI] - 3.14159 ; }

        // Destroyed jets keep flying until freed but never fire or bomb.
        if( jetState[jI] < 1 ) { return ; }

        // Seeded from position times age, so the same jet state always gives the same rolls.
        Random r = new Random((int)
                              (jetX[jI]*jetAge[jI])) ;

        // Guns fire only low in the sky (y over 10000), left of 700 px, and while the heading is
        // between about 279 and 360 degrees, diving leftward to straight down.
        if(
            (jetX[jI] < 35000)&(jetY[jI] > 10000)
          )
        if(
            (jetAngle[jI] > 4.8694645)&
            (jetAngle[jI] < 6.28318)
          )
            {
                double ran = r.nextDouble() ;

                double thresh = 0.4 ;

                // Window width 4 * 10 * 0.2 / 60 = 0.133 around 0.4, so about 13 percent of
                // eligible frames fire when a bullet slot is free.
                double apW = thresh -
                    4*bulletCount
                              *timeStep/jetMaxAge/2.0 ;
                double apW2 = thresh +
                    4*bulletCount
                              *timeStep/jetMaxAge/2.0 ;

                if(
                    (ran >= apW)&(ran <= apW2)
                  )
                    {

                         for( j = 0 ; j < bulletCount ; j++ )
                             {

                              if( bulletState[j] == 0 )
                                  {
                                   bulletState[j] = 1 ;

                                   bulletAge[j] = 0.0 ;

                                   bulletX[j] = jetX[jI] ;
                                   bulletY[j] = jetY[jI] ;

                                   bulletAngle[j] = jetAngle[jI] ;

                                   bulletVx[j] = bulletSpeed
                                       *Math.sin(bulletAngle[j]) ;
                                   bulletVy[j] = bulletSpeed
                                       *Math.cos(bulletAngle[j]) ;

                                   bulletLife[j] = bulletMaxAge
                                       + timeStep/2.0 ;

                                   j = 2*bulletCount ;
                                  }
                             }
                    }
            }

        // Bombs need y under 15000 (the upper 300 px) and a heading between straight left and
        // straight down.
        if(
            (jetX[jI] < 40000)&
            (jetY[jI] < 15000)
          )
        if(
            (jetAngle[jI] > 4.712384999999999)&(jetAngle[jI] < 6.28318)
          )
            {

                // A bomb may drop only when the plane is left of one of these marks plus 6000:
                // allyFrontX gives 1000, gunX gives 8250, and towerX counts only while the tower
                // stands.
                boolean ok = false ;

                if( jetX[jI] < allyFrontX + 6000 ) { ok = true ; }

                if( (towerHealth > 0) )
                if(
                    ( (jetX[jI] < towerX + 6000) )
                  )
                { ok = true ; }

                if( jetX[jI] < gunX + 6000 ) { ok = true ; }

                if( ok == true )
                    {

                         double ran = r.nextDouble() ;

                         double thresh = 0.4 ;

                         // Window width 15 * 0.2 / 60 / 2 = 0.025, about 2.5 percent of armed
                         // frames.
                         double apW = thresh -
                    bombCount*timeStep
                              /jetMaxAge/2.0/2.0 ;
                         double apW2 = thresh +
                    bombCount*timeStep
                              /jetMaxAge/2.0/2.0 ;

                         if(
                             (ran >= apW)&(ran <= apW2)
                           )
                             {

                              for( j = 0 ; j < bombCount ; j++ )
                                  {
                                   if( bombActive[j] == 0 )
                                       {
                                        bombActive[j] = 1 ;

                                        bombAge[j] = 0.0 ;

                                        bombX[j] = jetX[jI] ;
                                        bombY[j] = jetY[jI] ;

                                        bombAngle[j] = jetAngle[jI] ;

                                        // Bombs leave with a fifth of the jet's horizontal speed
                                        // and all of its vertical speed.
                                        bombVx[j] = jetVx[jI]/5.0 ;
                                        bombVy[j] = jetVy[jI] ;

                                        bombFuseTimer[j] = bombMaxAge
                                            + timeStep/2.0 ;

                                        j = 2*bombCount ;
                                       }
                                  }
                              return ;

                             }

                    }

            }
    }

///////////////////////////////////////////////////////////

  private final void drawBase(Graphics theGraphics){
    double k, riseOffset = 0;
    
    // Set the base colour
    Color baseColour = new Color(200,195,189);
    offscreen.setColor(baseColour);
    
    // The base rises from below the ground at the start of level 4
    double riseTime = 1700 * timeStep;
    if(elapsedTime < level4Time + riseTime) {
      // The base starts 150 px below and rises evenly over 1700 frames (340 time units); 850
      // frames in, it is 75 px low.
      riseOffset = 150 * (level4Time + riseTime - elapsedTime) / riseTime;
    }
    
    // Heavy pivot part
    int n1 = 10, n2 = 5;
    // x0, y0 is the base's pixel position, 680 and 450 plus the rise offset.
    double x0 = cannonBaseX / screenScale, y0 = cannonBaseY / screenScale + riseOffset, theta;
    double[] theX = new double[n1], theY = new double[n1];
    int[] I = new int[n1], J = new int[n1];
    // Five points trace the main block back to its start; only n2 = 5 of them are filled.
    theX[0] = -30;
    theY[0] = 0;
    theX[1] = 0;
    theY[1] = -70;
    theX[2] = 100;
    theY[2] = -70;
    theX[3] = 100;
    theY[3] = 0;
    theX[4] = -30;
    theY[4] = 0;
    for(int i = 0; i < n2; i++) {
      I[i] = (int)(x0 + theX[i]);
      J[i] = (int)(y0 + theY[i]);
    }
    Polygon thePolygon = new Polygon(I,J,n2);
    offscreen.fillPolygon(thePolygon);
    thePolygon = null;
    
    // Heavy plates
    Color plateColour = new Color(159,159,159);
    offscreen.setColor(plateColour);
    // Three plates 10 px wide, every 40 px across the block.
    for(int i = 0; i < 3; i++) {
      theX[0] = 40 * i;
      theY[0] = 0;
      theX[1] = 40 * i;
      theY[1] = -70;
      theX[2] = 40 * i + 10;
      theY[2] = -70;
      theX[3] = 40 * i + 10;
      theY[3] = 0;
      for(int j = 0; j < 4; j++) {
        I[j] = (int)(x0 + theX[j]);
        J[j] = (int)(y0 + theY[j]);
      }
      Polygon dummyPolygon = new Polygon(I,J,4);
      offscreen.fillPolygon(dummyPolygon);
      dummyPolygon = null;
    }
    
    // An arc into which the swivelling part fits
    double x1 = 35, y1 = 30, y2 = 120, s, c;
    double x0f = x0 - 25, y0f = y0 - 100;
    // A wrecked base tilts the turret arc with a lower start angle and a small shift.
    if(baseHealth <= 0) {
      y1 = -10;
      y2 = 80;
      x0f += 10;
      y0f += -3;
    }
    n1 = 10;
    n2 = n1;
    for(int i = 0; i < n1; i++) {
      // Integer arithmetic: i * 85 / 9 gives 0, 9, 18, 28 and so on up to 85 degrees, added to y1
      // (30, or -10 when wrecked), then converted to radians.
      theta = ((i * 85 / (n2 - 1) + y1) * 6.283185) / 360;
      s = Math.sin(theta);
      c = Math.cos(theta);
      I[i] = (int)(x0f + x1 * s);
      J[i] = (int)(y0f + x1 * c);
    }
    Color turretColour = new Color(0, 129, 6);
    offscreen.setColor(turretColour);
    Polygon theTurret = new Polygon(I,J,n2);
    offscreen.fillPolygon(theTurret);
    theTurret = null;
    
    // The laser gun
    n1 = 4;
    n2 = n1;
    // Barrel centred on the arc's middle angle, (30 + 120) / 2 = 75 degrees, 8 degrees wide at the
    // outer end and 10 degrees at the inner end, which is at 0.4 of the radius.
    theta = ((y1 + y2) / 2 + 4) * 6.283185 / 360;
    s = Math.sin(theta);
    c = Math.cos(theta);
    I[0] = (int)(x0f + x1 * s);
    J[0] = (int)(y0f + x1 * c);
    theta = ((y1 + y2) / 2 - 4) * 6.283185 / 360;
    s = Math.sin(theta);
    c = Math.cos(theta);
    I[1] = (int)(x0f + x1 * s);
    J[1] = (int)(y0f + x1 * c);
    theta = ((y1 + y2) / 2 - 5) * 6.283185 / 360;
    s = Math.sin(theta);
    c = Math.cos(theta);
    I[2] = (int)(x0f + 0.4 * x1 * s);
    J[2] = (int)(y0f + 0.4 * x1 * c);
    theta = ((y1 + y2) / 2 + 5) * 6.283185 / 360;
    s = Math.sin(theta);
    c = Math.cos(theta);
    I[3] = (int)(x0f + 0.4 * x1 * s);
    J[3] = (int)(y0f + 0.4 * x1 * c);
    if(baseHealth <= 0) {
      for(int i = 0; i < n2; i++) {
        I[i] = I[i] + 5;
        J[i] = J[i] + 5;
      }
    }
    Polygon theLaser = new Polygon(I,J,n2);
    offscreen.fillPolygon(theLaser);
    theLaser = null;
    
    // The top of the stanton drive
    n1 = 4;
    n2 = n1;
    Color stantonColour = new Color(0, 109, 6);
    offscreen.setColor(stantonColour);
    int yOffset = 0;
    if(baseHealth <= 0) {
      yOffset = 2;
    }
    // The drive top joins the barrel's two outer points to two points on the block's top edge;
    // when wrecked they shift 4 px left and 2 down.
    I[0] = I[0] - 2 * yOffset;
    J[0] = J[0] + yOffset;
    I[1] = I[1] - 2 * yOffset;
    J[1] = J[1] + yOffset;
    I[2] = (int)(x0 + 10);
    J[2] = (int)(y0 + (-70));
    I[3] = (int)(x0 + 30);
    J[3] = (int)(y0 + (-70) + yOffset);
    Polygon topStanton = new Polygon(I,J,n2);
    offscreen.fillPolygon(topStanton);
    topStanton = null;
    
    // The rest of the stanton drive
    offscreen.setColor(turretColour);
    offscreen.fillArc((int)(x0 + 32), (int)(y0 + (-70) - 0.67 * x1), (int)(1.4 * x1), (int)(1.4 * x1), 0, 180);
    
    // The crossing part of the chain
    Color chainColour = new Color(149,149,149);
    offscreen.setColor(chainColour);
    offscreen.fillRect((int)(x0 - 2), (int)(y0 + (-70) - 2), 100 + 2, 5);
    
    // The central portion of the chain
    int iter = (int)(elapsedTime / timeStep / 6) % 4;
    offscreen.setColor(Color.blue);
    switch(iter) {
      case 0:
        I[0] = (int)(x0 + 32 + 0.65 * x1);
        J[0] = (int)(y0 + (-70) - 1.95 * x1);
        I[1] = (int)(x0 + 32 + 1.175 * x1);
        J[1] = (int)(y0 + (-70) - 1.95 * x1);
        I[2] = (int)(x0 + 32 + 1.7 * x1);
        J[2] = (int)(y0 + (-70) - 1.95 * x1);
        I[3] = (int)(x0 + 32 + 1.7 * x1);
        J[3] = (int)(y0 + (-70) - 1.25 * x1);
        I[4] = (int)(x0 + 32 + 1.175 * x1);
        J[4] = (int)(y0 + (-70) - 1.25 * x1);
        I[5] = (int)(x0 + 32 + 0.65 * x1);
        J[5] = (int)(y0 + (-70) - 1.25 * x1);
        break;
      case 1:
        I[0] = (int)(x0 + 32 + 0.65 * x1);
        J[0] = (int)(y0 + (-70) - 1.95 * x1);
        I[1] = (int)(x0 + 32 + 1.175 * x1);
        J[1] = (int)(y0 + (-70) - 1.85 * x1);
        I[2] = (int)(x0 + 32 + 1.6 * x1);
        J[2] = (int)(y0 + (-70) - 1.65 * x1);
        I[3] = (int)(x0 + 32 + 1.55 * x1);
        J[3] = (int)(y0 + (-70) - 0.95 * x1);
        I[4] = (int)(x0 + 32 + 1.175 * x1);
        J[4] = (int)(y0 + (-70) - 1.15 * x1);
        I[5] = (int)(x0 + 32 + 0.65 * x1);
        J[5] = (int)(y0 + (-70) - 1.25 * x1);
        break;
      case 2:
        I[0] = (int)(x0 + 32 + 0.65 * x1);
        J[0] = (int)(y0 + (-70) - 1.95 * x1);
        I[1] = (int)(x0 + 32 + 1.175 * x1);
        J[1] = (int)(y0 + (-70) - 1.95 * x1);
        I[2] = (int)(x0 + 32 + 1.7 * x1);
        J[2] = (int)(y0 + (-70) - 1.95 * x1);
        I[3] = (int)(x0 + 32 + 1.7 * x1);
        J[3] = (int)(y0 + (-70) - 1.25 * x1);
        I[4] = (int)(x0 + 32 + 1.175 * x1);
        J[4] = (int)(y0 + (-70) - 1.25 * x1);
        I[5] = (int)(x0 + 32 + 0.65 * x1);
        J[5] = (int)(y0 + (-70) - 1.25 * x1);
        break;
      case 3:
        I[0] = (int)(x0 + 32 + 0.65 * x1);
        J[0] = (int)(y0 + (-70) - 1.95 * x1);
        I[1] = (int)(x0 + 32 + 1.15 * x1);
        J[1] = (int)(y0 + (-70) - 1.85 * x1);
        I[2] = (int)(x0 + 32 + 1.5 * x1);
        J[2] = (int)(y0 + (-70) - 1.55 * x1);
        I[3] = (int)(x0 + 32 + 1.45 * x1);
        J[3] = (int)(y0 + (-70) - 0.95 * x1);
        I[4] = (int)(x0 + 32 + 1.175 * x1);
        J[4] = (int)(y0 + (-70) - 1.15 * x1);
        I[5] = (int)(x0 + 32 + 0.65 * x1);
        J[5] = (int)(y0 + (-70) - 1.25 * x1);
        break;
      default:
        break;
    }
    n1 = 6;
    n2 = n1;
    // When wrecked, the animated shape is replaced by a fixed one lower down.
    if(baseHealth <= 0) {
      I[0] = (int)(x0 + 32 + 1.8 * x1);
      J[0] = (int)(y0 + (-30) - 2.0 * x1);
      I[1] = (int)(x0 + 32 + 1.8 * x1);
      J[1] = (int)(y0 + (-30) - 1.5 * x1);
      I[2] = (int)(x0 + 32 + 1.8 * x1);
      J[2] = (int)(y0 + (-30) - 0.9 * x1);
      I[3] = (int)(x0 + 32 + 1.1 * x1);
      J[3] = (int)(y0 + (-30) - 0.9 * x1);
      I[4] = (int)(x0 + 32 + 1.1 * x1);
      J[4] = (int)(y0 + (-30) - 1.5 * x1);
      I[5] = (int)(x0 + 32 + 1.1 * x1);
      J[5] = (int)(y0 + (-30) - 2.0 * x1);
    }
    Polygon chainCenter = new Polygon(I,J,n2);
    offscreen.fillPolygon(chainCenter);
    chainCenter = null;
    
    // Final hatch of the chain's central part
    offscreen.setColor(Color.yellow);
    // Triangle from point 0, a point between points 1 and 4, and point 5 of the shape above.
    I[0] = I[0];
    J[0] = J[0];
    I[1] = I[1];
    J[1] = (J[1] + J[4]) / 2;
    if(baseHealth <= 0) {
      I[1] = (I[1] + I[4]) / 2;
      J[1] = J[1];
    }
    I[2] = I[5];
    J[2] = J[5];
    Polygon theHole = new Polygon(I,J,3);
    offscreen.fillPolygon(theHole);
    theHole = null;
    
    // The hole in the chain
    if(baseHealth > 0) {
      offscreen.setColor(Color.black);
      offscreen.fillRect((int)(x0 + 32 + 0.65 * x1), (int)(y0 + (-70) - 2.0 * x1), (int)(0.1 * x1), (int)(1.8 * x1));
      offscreen.setColor(turretColour);
      offscreen.fillRect((int)(x0 + 32 + 0.65 * x1), (int)(y0 + (-30) - 2.0 * x1), (int)(0.1 * x1), (int)(0.8 * x1));
    }
    else {
      offscreen.setColor(turretColour);
      offscreen.fillRect((int)(x0 + 32 + 0.65 * x1), (int)(y0 + (-30) - 2.0 * x1), (int)(0.1 * x1), (int)(0.7 * x1));
      offscreen.setColor(Color.black);
      offscreen.fillRect((int)(x0 + 32 + 0.65 * x1), (int)(y0 + (-30) - 2.0 * x1), (int)(1.2 * x1), (int)(0.1 * x1));
    }
    
    // Debris released once the gun is destroyed
    if(baseHealth <= 0) {
      // baseDestroyedTime grows only while health is at or below zero, so debris is spawned only during the
      // first 100 steps after that.
      baseDestroyedTime += timeStep;
      // Flying chunks
      k = random.nextDouble();
      if(k < 0.1 & baseDestroyedTime < 100 * timeStep) {
        for(int i = 0; i < particleCount; i++) {
          if(particleState[i] == 0) {
            particleState[i] = 3;
            particleX[i] = (x0 + 65 * random.nextDouble()) * screenScale;
            particleY[i] = (y0 - 70) * screenScale;
            particleAge[i] = 0;
            i = 2 * particleCount;
          }
        }
      }
      // More debris near the left edge
      k = random.nextDouble();
      if(k > 0.95 & baseDestroyedTime < 100 * timeStep) {
        for(int i = 0; i < particleCount; i++) {
          if(particleState[i] == 0) {
            particleState[i] = 3;
            particleX[i] = (x0 + 10 * random.nextDouble()) * screenScale;
            particleY[i] = (y0 - 70) * screenScale;
            particleAge[i] = 0;
            i = 2 * particleCount;
          }
        }
        for(int i = 0; i < particleCount; i++) {
          if(particleState[i] == 0) {
            particleState[i] = 1;
            s = random.nextDouble();
            particleX[i] = (x0 + 10 - 10 * (1 - s)) * screenScale;
            particleY[i] = (y0 - 70 * s) * screenScale;
            particleAge[i] = 0;
            i = 2 * particleCount;
          }
        }
      }
    }
  }

// Draw the angled cannon
private final void drawCannon(Graphics theGraphics) {
  
  // Position the cannon angle
  if(cannonRate[cannonDrawIndex] <= 0) {
    // An idle cannon rests at 285 - 40 * index degrees: 285 for cannon 0 and 245 for cannon 1.
    cannonAngle[cannonDrawIndex] = (285 - 40 * cannonDrawIndex) * 6.283185 / 360;
  }
  
  // Set the cannon colour
  Color cannonColour = new Color(0,109,6);
  offscreen.setColor(cannonColour);
  
  // The cannon rises from below the ground at the start of level 4
  double riseOffset = 0, riseTime = 1000 * timeStep;
  if(elapsedTime < level4Time + riseTime) {
    // The cannon starts 40 px below and rises over 1000 frames.
    riseOffset = 40 * (level4Time + riseTime - elapsedTime) / riseTime;
  }
  
  int n1 = 7, n2 = n1;
  double x0 = cannonX[cannonDrawIndex] / screenScale, y0 = cannonY[cannonDrawIndex] / screenScale + riseOffset;
  double[] theX = new double[n1], theY = new double[n1];
  int[] I = new int[n1], J = new int[n1];
  theX[0] = -15;
  theY[0] = 0;
  theX[1] = -12;
  // Cannon 1's mount is taller: its upper points sit 10 to 13 px higher.
  theY[1] = -6 - 10 * cannonDrawIndex;
  theX[2] = -5;
  theY[2] = -11 - 13 * cannonDrawIndex;
  theX[3] = 0;
  theY[3] = -13 - 13 * cannonDrawIndex;
  theX[4] = 10;
  theY[4] = -13 - 13 * cannonDrawIndex;
  theX[5] = 21;
  theY[5] = -9 - 10 * cannonDrawIndex;
  theX[6] = 27;
  theY[6] = 0;
    
  // We loop over n2 points of the mount, clipped at the baseline
  for(int i = 0; i < n2; i++) {
    I[i] = (int)(x0 + theX[i]);
    J[i] = (int)(y0 + theY[i]);
    // Mount points are clipped at the ground line, so a rising cannon never shows below it.
    if(J[i] > baseLine) J[i] = baseLine;
  }
  Polygon thePolygon = new Polygon(I,J,n2);
  offscreen.fillPolygon(thePolygon);
  thePolygon = null;
  
  // Set the barrel of the gun
  double s = Math.sin(cannonAngle[cannonDrawIndex]), c = Math.cos(cannonAngle[cannonDrawIndex]);
  // Barrel length
  double f = 30 + 20 * cannonDrawIndex;
  double ux = f * s, uy = f * c, d = 3.5;
  I[0] = (int)(I[3] + d * c);
  J[0] = (int)(y0 - 4.0 - 13 * cannonDrawIndex - d * s);
  I[1] = (int)(I[3] - d * c);
  J[1] = (int)(y0 - 4.0 - 13 * cannonDrawIndex + d * s);
  // The end of the barrel, where the shells start from
  cannonMuzzleX[cannonDrawIndex] = (I[3] + ux) * screenScale;
  cannonMuzzleY[cannonDrawIndex] = (y0 - 4.0 - 13 * cannonDrawIndex + uy) * screenScale;
  // The end of the barrel
  I[2] =  I[1] + (int)ux;
  J[2] =  J[1] + (int)uy;
  // The other end of the barrel
  I[3] =  I[0] + (int)ux;
  J[3] =  J[0] + (int)uy;
  Polygon theBarrel = new Polygon(I,J,4);
  offscreen.fillPolygon(theBarrel);
  theBarrel = null;
}

// Fire a shell from the current cannon
private final void fireShell() {
  
  // Return if the cannon rate is not above zero
  if(cannonRate[gI] <= 0) return;
  
  // Fire only at random moments
  if(random.nextDouble() >= 2 * cannonCount * timeStep / shellFirePeriod) return;
  
  for(int i = 0; i < shellCount; i++) {
    // You need to find a free shell for use
    if(shellState[i] == 0) {
      shellState[i] = 2;
      shellAngle[i] = cannonAngle[gI];
      shellX[i] = cannonMuzzleX[gI];
      shellY[i] = cannonMuzzleY[gI];
      // Cannon 1 shells leave 1.8 times faster than cannon 0 shells.
      shellVelX[i] = (1 + 0.8 * gI) * shellSpeed * Math.sin(shellAngle[i]);
      shellVelY[i] = (1 + 0.8 * gI) * shellSpeed * Math.cos(shellAngle[i]);
      shellTime[i] = 0;
      // State 2 gives drag and gravity; type 3 adds splash kills where the shell lands.
      shellType[i] = 3;
      i = 2 * shellCount;
    }
  }
  
  // Randomly change the cannon's angle
  if(random.nextDouble() < 0.5) {
    switch(gI) {
      case 0:
        // New aim between 235 and 270 degrees for cannon 0 (235 to 265 for cannon 1), from up and
        // left to straight left.
        cannonAngle[gI] = (235 + 35 * random.nextDouble()) * 6.283185 / 360;
        break;
      case 1:
        cannonAngle[gI] = (235 + 30 * random.nextDouble()) * 6.283185 / 360;
        break;
      default:
        break;
    }
  }
}

	private final void drawTowerAndFire(Graphics graphics) {
		Color color = new Color(0, 109, 6);
		offscreen.setColor(color);
		// The tower is a 10-point mound on hill points 2 to 6 with a barrel on hill point 4.
		// Firing happens here during paint, not in run, so its rate follows repaints.
		int xs[] = new int[10];
		int ys[] = new int[10];
		for (int i = 0; i <= 4; i++) {
			xs[i] = terrainX[2 + i];
			ys[i] = terrainY[2 + i];
		}
		xs[5] = terrainX[6];
		ys[5] = terrainY[6] - 5;
		xs[6] = (terrainX[6] + terrainX[5]) / 2;
		ys[6] = terrainY[6] - 9;
		xs[7] = terrainX[5];
		ys[7] = terrainY[5] - 9;
		xs[8] = terrainX[4];
		ys[8] = terrainY[4] - 9;
		xs[9] = terrainX[3];
		ys[9] = terrainY[3] - 5;
		Polygon polygon = new Polygon(xs, ys, 10);
		offscreen.fillPolygon(polygon);
		polygon = null;
		// This is read before xs[2] is reused for the barrel, so it uses the hill point terrainX[4].
		towerX = xs[2] * screenScale;
		towerY = (ys[2] + 8) * screenScale;
		boolean fired = false;
		// While the tower stands and play runs, each paint fires with chance 0.2: the fraction of
		// 10 * u is at most timeStep one time in five.
		if (towerHealth > 0 & screenPage > 0) {
			double nextDouble = random.nextDouble();
			if (10.0 * nextDouble - (int) (10.0 * nextDouble) <= timeStep) {
				fired = true;
				// Aim between 70 and 155 degrees, from slightly below level to the right up to
				// steeply up and right.
				towerAngle = ((70 + 85.0 * random.nextDouble()) * 6.283185) / 360.0;
			}
		} else if (towerHealth <= 0) {
			fired = false;
			// With the tower destroyed, the barrel rests at 65 degrees (1.13446 rad).
			towerAngle = 1.1344639583333334;
		}
		double sin = Math.sin(towerAngle);
		double cos = Math.cos(towerAngle);
		double length = 40.0;
		double width = 3.5;
		xs[0] = xs[2] + (int) (width * cos);
		ys[0] = ys[2] - (int) (width * sin);
		xs[1] = xs[2] - (int) (width * cos);
		ys[1] = ys[2] + (int) (width * sin);
		// Muzzle 40 px along the barrel from the base point, in world units.
		double muzzleX = (xs[2] + length * sin) * screenScale;
		double muzzleY = (ys[2] + length * cos) * screenScale;
		xs[2] = xs[1] + (int) (length * sin);
		ys[2] = ys[1] + (int) (length * cos);
		xs[3] = xs[0] + (int) (length * sin);
		ys[3] = ys[0] + (int) (length * cos);
		polygon = new Polygon(xs, ys, 4);
		offscreen.fillPolygon(polygon);
		polygon = null;
		if (fired) {
			for (int i = 0; i < shellCount; i++) {
				if (shellState[i] == 0) {
					// Tower shells fly straight (state 1) with type 1 damage.
					shellState[i] = 1;
					shellAngle[i] = towerAngle;
					shellX[i] = muzzleX;
					shellY[i] = muzzleY;
					shellVelX[i] = shellSpeed * Math.sin(shellAngle[i]);
					shellVelY[i] = shellSpeed * Math.cos(shellAngle[i]);
					shellTime[i] = 0;
					shellType[i] = 1;
					// only the first free slot is used
					i = 2 * shellCount;
				}
			}
		}
		xs = null;
		ys = null;
		polygon = null;
	}

	private final void drawGunBody(Graphics graphics) {
		double hullLength;
		double hullHeight;
		double deckHeight;
		double bowWidth;
		double sternX;
		double hatchRadius;
		double barrelLength;
		// gunType 1 draws the small tank; any other value draws the larger one.
		if (gunType == 1) {
			hullLength = 50.0;
			hullHeight = 11.0;
			deckHeight = 3.0;
			bowWidth = 4.0;
			sternX = 10.0;
			hatchRadius = 2.5;
			barrelLength = 35.0;
		} else {
			hullLength = 60.0;
			hullHeight = 13.2;
			deckHeight = 3.6;
			bowWidth = 4.8;
			sternX = 12.0;
			hatchRadius = 3.0;
			barrelLength = 45.0;
		}
		double wheelRadius = 4.0;
		double turretRadius = 13.0;
		// originX is 25 px left of the gun centre and originY the hull top, hullHeight plus 0.8 px
		// above the gun's y.
		double originX = gunX / screenScale - 25.0;
		double originY = gunY / screenScale - (hullHeight + 0.2 * wheelRadius);
		Color deckColor = new Color(0, 138, 0);
		Color hullColor = new Color(0, 109, 6);
		Color barrelColor = new Color(110, 110, 110);
		int xs[] = new int[6];
		int ys[] = new int[6];
		offscreen.setColor(hullColor);
		xs[0] = (int) (originX + bowWidth + 10.0);
		ys[0] = (int) (originY - turretRadius);
		// Turret: the upper half of a 26 px circle.
		offscreen.fillArc(xs[0], ys[0], (int) (turretRadius * 2.0),
				(int) (turretRadius * 2.0), 0, 180);
		if (gunType == 2) {
			xs[0] += (int) turretRadius;
			ys[0] += 0;
			xs[1] = xs[0] + (int) (turretRadius * 2.0 / 3.0);
			ys[1] = ys[0];
			xs[2] = xs[0] + (int) (turretRadius * 4.0 / 3.0);
			ys[2] = ys[0] + (int) (turretRadius / 2.0);
			xs[3] = xs[0] + (int) (turretRadius * 3.0 / 2.0);
			ys[3] = ys[0] + (int) turretRadius;
			xs[4] = xs[0];
			ys[4] = ys[3];
			Polygon polygon = new Polygon(xs, ys, 5);
			offscreen.fillPolygon(polygon);
			polygon = null;
		}
		offscreen.fillRect((int) (originX + bowWidth + 15.0),
				(int) (originY - turretRadius - 3.0), 3, 7);
		// Barrel direction on screen: gunAngle 90 gives sin 0 and cos 1, pointing right; 180 gives
		// sin 1, pointing up, since y is subtracted.
		double sin = Math.sin(6.283186 * (gunAngle - 90.0) / 360.0);
		double cos = Math.cos(6.283186 * (gunAngle - 90.0) / 360.0);
		double barrelX1 = originX + bowWidth + 10.0 + turretRadius
				+ (turretRadius - 1.0) * cos;
		double barrelX2 = originX + bowWidth + 10.0 + turretRadius
				+ (turretRadius + barrelLength) * cos;
		double barrelY1 = originY - (turretRadius - 1.0) * sin;
		double barrelY2 = originY - (turretRadius + barrelLength) * sin;
		// Four corners, 2.5 or 3 px either side of the barrel line, from the turret edge to the
		// tip.
		xs[0] = (int) (barrelX1 - hatchRadius * sin);
		ys[0] = (int) (barrelY1 - hatchRadius * cos);
		xs[1] = (int) (barrelX2 - hatchRadius * sin);
		ys[1] = (int) (barrelY2 - hatchRadius * cos);
		xs[2] = (int) (barrelX2 + hatchRadius * sin);
		ys[2] = (int) (barrelY2 + hatchRadius * cos);
		xs[3] = (int) (barrelX1 + hatchRadius * sin);
		ys[3] = (int) (barrelY1 + hatchRadius * cos);
		Polygon polygon = new Polygon(xs, ys, 4);
		offscreen.fillPolygon(polygon);
		polygon = null;
		offscreen.setColor(deckColor);
		xs[0] = (int) (originX + bowWidth);
		ys[0] = (int) originY;
		xs[1] = (int) (originX + hullLength - sternX);
		ys[1] = (int) originY;
		xs[2] = (int) (originX + hullLength);
		ys[2] = (int) (originY + deckHeight);
		xs[3] = xs[2] - 3;
		ys[3] = (int) (ys[0] + hullHeight);
		xs[4] = (int) (originX + 1.0);
		ys[4] = ys[3];
		xs[5] = (int) originX;
		ys[5] = ys[2];
		polygon = new Polygon(xs, ys, 6);
		offscreen.fillPolygon(polygon);
		polygon = null;
		offscreen.setColor(barrelColor);
		int wheelCount = 4;
		if (gunType >= 2) {
			wheelCount = 5;
		}
		xs[0] = (int) (originX + 10.0);
		ys[0] = (int) (originY + hullHeight - 1.8 * wheelRadius);
		// Track lines above and below the wheels, 10 px per wheel.
		offscreen.drawLine(xs[0], ys[0], xs[0] + 10 * (wheelCount - 1), ys[0]);
		offscreen.drawLine(xs[0], ys[0] + (int) (2.0 * wheelRadius), xs[0] + 10
				* (wheelCount - 1), ys[0] + (int) (2.0 * wheelRadius));
		offscreen.setColor(hullColor);
		for (int wheel = 1; wheel <= wheelCount; wheel++) {
			xs[0] = (int) (originX + 10 * wheel - wheelRadius);
			ys[0] = (int) (originY + hullHeight - 1.8 * wheelRadius);
			offscreen.fillArc(xs[0], ys[0], (int) (2.0 * wheelRadius),
					(int) (2.0 * wheelRadius), 0, 360);
		}
		// Barrel tip in world units. At gunAngle 90 with the small tank it is (20 + 4 + 10 + 13 +
		// 48) * 50 = 4750.
		barrelEndX = originX + bowWidth + 10.0 + turretRadius
				+ (turretRadius + barrelLength) * cos;
		barrelEndX *= screenScale;
		barrelEndY = originY - (turretRadius + barrelLength) * sin;
		barrelEndY *= screenScale;
		gunBaseX = gunX - 6 * screenScale;
		// 1.8 * 4 = 7.2, so the missile base is 26.8 px above the gun, the same point init uses.
		gunBaseY = gunY + (-34.0 + 1.8 * wheelRadius) * screenScale;
		offscreen.setColor(Color.black);
		deckColor = null;
		hullColor = null;
		barrelColor = null;
		xs = null;
		ys = null;
	}

	private final void updateAiming() {
		// Runs once per play frame from run, before the cannons fire.
		timeSinceHit += timeStep;
		// For the first recoveryTime units after a reset, the gun is held at 95 degrees.
		if (timeSinceHit < recoveryTime & gunHealth > 0) {
			gunAngle = 95.0;
		}
		if (gunHealth <= 0 & timeSinceHit < recoveryTime) {
			// While the gun is out of health and within recoveryTime of the last hit, large bursts
			// appear in pairs two frames on, two frames off.
			for (int i = 0; i < particleCount; i++) {
				if (particleState[i] == 0
						& (int) (timeSinceHit / 2.0 / timeStep) % 2 == 0) {
					particleState[i] = 3;
					// The pairs spread outward from the gun as timeSinceHit grows. At timeSinceHit 3.0 they
					// sit 500 world units (10 px) to each side.
					particleX[i] = gunX - 1000.0 * timeSinceHit / recoveryTime;
					particleY[i] = gunY - 500.0;
					particleAge[i] = 0;
					i = 2 * particleCount;
				}
			}
			for (int i = 0; i < particleCount; i++) {
				if (particleState[i] == 0
						& (int) (timeSinceHit / 2.0 / timeStep) % 2 == 0) {
					particleState[i] = 3;
					particleX[i] = gunX + 1000.0 * timeSinceHit / recoveryTime;
					particleY[i] = gunY - 500.0;
					particleAge[i] = 0;
					i = 2 * particleCount;
				}
			}
		}
		if (gunHealth > 0) {
			// The level caps at 3, so level 0 gives gunType 0 and takes the larger-hull sizes.
			gunType = currentLevel;
			if (currentLevel > 3) {
				gunType = 3;
			}
			// pick the live target closest to the current barrel direction
			double bestDist = 100.0;
			// Tan of the barrel heading, which equals dx/dy along the barrel since vx follows sin
			// and vy cos. At 110 degrees it is about -2.75.
			double tanAngle = Math.tan(6.283186 * gunAngle / 360.0);
			targetType = 3;
			for (int i = 0; i < jetCount; i++) {
				if (jetState[i] >= 1) {
					double dy = jetY[i] - gunBaseY;
					if (Math.abs(dy) > 1.0e-6) {
						double slope = (jetX[i] - gunBaseX) / dy;
						double denom = tanAngle + slope;
						if (Math.abs(denom) > 1.0e-6) {
							// dist is 0 when the object's dx/dy from the missile base equals the
							// barrel's. Example: tan -2.75 and an object at dx 10000, dy -4000
							// (slope -2.5) give 0.25 / 5.25, about 0.048. An object must score
							// under 100 to be picked.
							double dist = (tanAngle - slope) / denom;
							if (dist < 0) {
								dist = -dist;
							}
							// The comparison is strict, so on a tie the earlier object keeps the
							// pick. Jets are scanned before choppers, and choppers before planes.
							if (bestDist > dist) {
								bestDist = dist;
								targetType = 0;
								targetIndex = i;
							}
						}
					}
				}
			}
			for (int i = 0; i < chopperCount; i++) {
				if (chopperState[i] >= 1) {
					// dy here is the dx/dy ratio from the missile base to a point 5 px above hill
					// point 3, the hill top.
					double dy = (terrainX[3] * screenScale - gunBaseX)
							/ ((terrainY[3] - 5) * screenScale - gunBaseY);
					// & binds tighter than |, so this reads A | (B & C).
					if ((chopperX[i] < terrainX[3] * screenScale)
							| (tanAngle > dy)
							& terrainY[3] * screenScale > chopperY[i]) {
						double slope = chopperY[i] - gunBaseY;
						if (Math.abs(slope) > 1.0e-6) {
							double ratio = (chopperX[i] - gunBaseX) / slope;
							double denom = tanAngle + ratio;
							if (Math.abs(denom) > 1.0e-6) {
								double dist = (tanAngle - ratio) / denom;
								if (dist < 0) {
									dist = -dist;
								}
								if (bestDist > dist) {
									bestDist = dist;
									targetType = 1;
									targetIndex = i;
								}
							}
						}
					}
				}
			}
			for (int i = 0; i < largeplaneCount; i++) {
				if (planeState[i] >= 1) {
					double dy = planeY[i] - gunBaseY;
					if (Math.abs(dy) > 1.0e-6) {
						double slope = (planeX[i] - gunBaseX) / dy;
						double denom = tanAngle + slope;
						if (Math.abs(denom) > 1.0e-6) {
							double dist = (tanAngle - slope) / denom;
							if (dist < 0) {
								dist = -dist;
							}
							if (bestDist > dist) {
								bestDist = dist;
								targetType = 2;
								targetIndex = i;
							}
						}
					}
				}
			}
			return;
		}
	}

	private final void resetGame() {
		// Returns the game to the title after a win. It rebuilds the same terrain and state values
		// as init but keeps the offscreen image, sound clips and difficulty flags, so the chosen
		// difficulty carries over.
		terrainX[0] = -50;
		terrainY[0] = 0;
		terrainX[1] = -40;
		terrainY[1] = -15;
		terrainX[2] = -30;
		terrainY[2] = -32;
		terrainX[3] = -20;
		terrainY[3] = -35;
		terrainX[4] = -10;
		terrainY[4] = -33;
		terrainX[5] = 0;
		terrainY[5] = -31;
		terrainX[6] = 10;
		terrainY[6] = -27;
		terrainX[7] = 20;
		terrainY[7] = -20;
		terrainX[8] = 30;
		terrainY[8] = -11;
		terrainX[9] = 40;
		terrainY[9] = -5;
		terrainX[10] = 50;
		terrainY[10] = 0;
		terrainPoints = 11;
		for (int i = 0; i < terrainPoints; i++) {
			terrainX[i] += hillX;
			terrainY[i] += hillY;
		}
		// Closing points (850, 450), (850, 510), (0, 510) and (0, 450) bring the outline to 15
		// points.
		terrainX[terrainPoints] = screenWidth + 50;
		terrainY[terrainPoints] = baseLine;
		terrainX[terrainPoints + 1] = terrainX[terrainPoints];
		terrainY[terrainPoints + 1] = baseLine + 60;
		terrainX[terrainPoints + 2] = 0;
		terrainY[terrainPoints + 2] = terrainY[terrainPoints + 1];
		terrainX[terrainPoints + 3] = 0;
		terrainY[terrainPoints + 3] = terrainY[terrainPoints];
		terrainPoints += 4;
		elapsedTime = 0;
		currentLevel = 0;
		screenPage = 0;
		// Large, so level-4 timers stay closed until keyDown records the real start.
		level4Time = 9.9999999E08;
		score = 0;
		jetKills = 0;
		planeKills = 0;
		chopperKills = 0;
		soldierKills = 0;
		skysoldierKills = 0;
		gunHealth = 500;
		lives = 5;
		// towerHealth restarts at 50, not at the field's initial 100.
		towerHealth = 50;
		gunX = 45 * screenScale;
		gunY = baseLine * screenScale;
		gunAngle = 110.0;
		gunType = 1;
		timeSinceHit = 0;
		targetType = 3;
		cannonX[0] = 600 * screenScale;
		cannonY[0] = baseLine * screenScale;
		cannonX[1] = 650 * screenScale;
		cannonY[1] = baseLine * screenScale;
		baseHealth = 100;
		baseDestroyedTime = 0;
		for (int i = 0; i < cannonCount; i++) {
			cannonAngle[i] = 4.450589375;
			cannonRate[i] = 10.0;
		}
		// The tower starts at hill point 7, (16000, 21500); drawTowerAndFire moves it to hill
		// point 4 on the first play frame.
		towerX = terrainX[7] * screenScale;
		towerY = terrainY[7] * screenScale;
		for (int i = 0; i < jetCount; i++) {
			jetState[i] = 0;
		}
		for (int i = 0; i < chopperCount; i++) {
			chopperState[i] = 0;
			chopperAge[i] = 0;
		}
		for (int i = 0; i < largeplaneCount; i++) {
			planeState[i] = 0;
		}
		for (int i = 0; i < soldierCount; i++) {
			soldierState[i] = 0;
		}
		for (int i = 0; i < skysoldierCount; i++) {
			skysoldierState[i] = 0;
		}
		for (int i = 0; i < allyCount; i++) {
			allyState[i] = 0;
			allyDirection[i] = 1;
		}
		for (int i = 0; i < missileCount; i++) {
			missileState[i] = 0;
			// Twice the lifetime marks a missile with no hit.
			missileHitAge[i] = 2.0 * missileLifetime;
			missileX[i] = gunX - 6 * screenScale;
			// Missiles start at gun offsets of -300 and -1340 world units. The matching angle
			// is 110 degrees, or about 1.9199 rad.
			missileY[i] = gunY - 26.8 * screenScale;
			missileAngle[i] = (gunAngle * 6.283185) / 360.0;
		}
		for (int i = 0; i < shellCount; i++) {
			shellState[i] = 0;
		}
		for (int i = 0; i < bulletCount; i++) {
			bulletState[i] = 0;
		}
		for (int i = 0; i < bombCount; i++) {
			bombActive[i] = 0;
		}
		for (int i = 0; i < particleCount; i++) {
			particleState[i] = 0;
		}
	}

  // ------------------- Keystroke processing ---------------------
  public final boolean keyDown(Event event, int key) {
    // incr is fixed before any nudge: inside 90 to 180 the arrows move 2.5 degrees; outside, the
    // angle is nudged 2.5 back and the arrows do nothing. Example: 180 plus up gives 182.5; the
    // next key sees 182.5, keeps incr 0 and moves it back to 180.
    double incr = 0;
    if (gunAngle >= 90 & gunAngle <= 180) incr = 5 / 2.0;
    if (gunAngle < 90) gunAngle += 5 / 2.0;
    if (gunAngle > 180) gunAngle += -5 / 2.0;

    switch (key) {

    // up and down arrows rotate the gun
    case 1004:
      gunAngle += incr;
      break;
    case 1005:
      gunAngle += -incr;
      break;

    // home and end keys toggle the help screen on the title screen
    case 1008:
      // Codes 1008 and 1009 are AWT's Event.F1 and Event.F2, the keys the title and help text
      // name; they switch pages only on the title screen.
      if (currentLevel == 0) {
        screenPage = 1;
      }
      break;
    case 1009:
      if (currentLevel == 0) {
        screenPage = 0;
      }
      break;

    }// end of switch(keycode)

    // Casting the code to char lets letter keys be compared directly; arrow and function key codes
    // match none of the letters below.
    char inputChar = (char) key;

    if (currentLevel > 0 & gunHealth > 0) {

      // The first key on a level's start screen starts play, and on level 4 records level4Time.
      // The same press still fires if recoveryTime has passed.
      if (screenPage == 0) {
        screenPage = 1;
        // save start time
        if (currentLevel == 4) {
          level4Time = elapsedTime;
        }
      }

      // Firing waits until timeSinceHit passes recoveryTime, which is 30 * 0.2 = 6.0.
      if (timeSinceHit > recoveryTime) {

        // missile
        if (inputChar == 'f' | inputChar == 'F') {

          for (int b = 0; b < missileCount; b++) {
            // search for an unfired missile
            if (missileState[b] == 0) {
              // fire this missile
              missileState[b] = 1;

              missileAge[b] = 0;

              // set missile direction and velocity
              missileAngle[b] = 6.283186 * gunAngle / 360.0;
              // start at the gun
              missileX[b] = gunBaseX;
              missileY[b] = gunBaseY;
              missileVx[b] = missileLaunchSpeed * Math.sin(missileAngle[b]);
              missileVy[b] = missileLaunchSpeed * Math.cos(missileAngle[b]);
              // set missile target
              missileTarget[b] = targetIndex;
              // set missile target type
              missileTargetType[b] = targetType;

              // Pushing b past the end stops the search, so each keystroke fires at most one
              // missile, into the first free slot.
              b = 2 * missileCount;
            }
          }// end of searching for an unfired missile

        }// end of guarding missile firing to once per keystroke

        // cannon ball
        // Cannon balls (state 1) and howitzer shells (state 2) share the same 20 slots, so either
        // kind can fill the pool.
        if (inputChar == 'g' | inputChar == 'G') {

          for (int b = 0; b < shellCount; b++) {
            // search for an unfired cannon ball
            if (shellState[b] == 0) {
              // fire this cannon ball
              shellState[b] = 1;

              // set cannon ball direction and velocity
              shellAngle[b] = 6.283186 * gunAngle / 360.0;
              // start at the end of the barrel
              shellX[b] = barrelEndX;
              shellY[b] = barrelEndY;
              // Larger tanks fire 1.5 times faster, 6000 world units per time unit.
              if (gunType == 1) {
                shellVelX[b] = shellSpeed * Math.sin(shellAngle[b]);
                shellVelY[b] = shellSpeed * Math.cos(shellAngle[b]);
              } else if (gunType > 1) {
                shellVelX[b] = (1.5 * shellSpeed) * Math.sin(shellAngle[b]);
                shellVelY[b] = (1.5 * shellSpeed) * Math.cos(shellAngle[b]);
              }
              // set shell start time
              shellTime[b] = 0;
              // set shell type
              shellType[b] = gunType;

              b = 2 * shellCount;
            }
          }// end of searching for an unfired cannon ball

        }// end of guarding cannon ball firing to once per keystroke

        // gun howitzer shell
        if (inputChar == 'h' | inputChar == 'H') {

          for (int b = 0; b < shellCount; b++) {
            // search for an unfired shell slot
            if (shellState[b] == 0) {
              // fire this howitzer shell
              shellState[b] = 2;

              // set howitzer shell direction and velocity
              shellAngle[b] = 6.283186 * gunAngle / 360.0;
              // start at the end of the barrel
              shellX[b] = barrelEndX;
              shellY[b] = barrelEndY;
              if (gunType == 1) {
                shellVelX[b] = shellSpeed * Math.sin(shellAngle[b]);
                shellVelY[b] = shellSpeed * Math.cos(shellAngle[b]);
              } else if (gunType > 1) {
                double power = 1.5;
                if (currentLevel == 4) {
                  power = 1.8;
                }
                shellVelX[b] = (power * shellSpeed) * Math.sin(shellAngle[b]);
                shellVelY[b] = (power * shellSpeed) * Math.cos(shellAngle[b]);
              }
              // set howitzer shell start time
              shellTime[b] = 0;
              // set shell type
              shellType[b] = gunType;

              b = 2 * shellCount;
            }
          }// end of searching for an unfired howitzer shell

        }// end of guarding howitzer shell firing to once per keystroke

      }// end of guarding firing until the delay has passed

    }// end of firing guns

    if (currentLevel == 0) {

      // Only the space bar leaves the title screen.
      if (inputChar == ' ') {
        // This check comes after the firing block, so the space that leaves the title does not
        // also start level 1; another key is needed on the start screen.
        currentLevel = 1;
        screenPage = 0;
      }

      // Difficulty keys work only while the help page is shown.
      if (screenPage == 1) {

        // set play level
        switch (inputChar) {
        case '1':
          difficulty = 1;
          normal = 0;
          easy = 0;
          break;

        case '2':
          difficulty = 2;
          normal = 1;
          easy = 0;
          break;

        case '3':
          difficulty = 3;
          normal = 1;
          easy = 1;
          break;

        } // end of switch(inputChar)

      } // end of if (screenPage == 1)

    } // end pressing space bar to advance from title screen

    // After a loss, space restarts once recoveryTime has passed since the last hit; init rebuilds
    // everything, including the offscreen image and sounds, and sets difficulty back to hard.
    if (currentLevel > 0
        & gunHealth <= 0
        & timeSinceHit > recoveryTime) {
      if (inputChar == ' ') {
        currentLevel = 0;
        init();
      }
    }

    // After a win, space restarts once 100 frames have passed since the base fell; resetGame keeps
    // the difficulty.
    if (currentLevel > 0
        & baseHealth <= 0
        & baseDestroyedTime > 100 * timeStep) {
      if (inputChar == ' ') {
        currentLevel = 0;
        resetGame();
      }
    }

    // Returning true marks the key event as handled.
    return true;
  }

  // sleep for the given number of milliseconds
  public final void pause(int i) {
    // An interruption is swallowed and the frame simply goes on.
    try {
      Thread.sleep(i);
      return;
    } catch (InterruptedException e) {
      return;
    }
  } // end of pause(int i)

  // Main frame loop: spawns and advances every object group, updates the score,
  // advances the level and paces the frame.
  public final void run()
  {
	    // Records the wall-clock second at the start; the sound calibration below compares against
	    // it.
	    theDate=new Date();
	    currentSecond=theDate.getSeconds();
	    theDate=null;
	    lastSecond=currentSecond;
	    elapsedSeconds=0;
	    setBackground(Color.gray);
	    Thread thisThread=Thread.currentThread();
	    // The loop ends when stop clears runner or a new thread replaces it.
	    while( runner == thisThread )
	    {
	      // One simulation step per pass, followed by a 35 ms pause at the end.
	      elapsedTime+=timeStep;
	      //////////
	      //Burst
	      //////////
	      if(currentLevel==0){
	    	  //spawn at most one burst in the first free slot
	    	  if(random.nextDouble() < timeStep)
	  	      {int index=0;
	  	      int i=0;
	  	      while(index<particleCount && i<particleCount)
	      	      {
	      	        if(particleState[index]==0)
	      	        {
	      	        	// The state drawn is 0, 1 or 2, so one time in three the chosen slot stays
	      	        	// free; the exit still happens, so only one slot is tried.
	      	        	particleState[index] = (int)(3*random.nextDouble());
	      	          	// Random place across the full width and the top 200 px.
	      	          	particleX[index] = (screenWidth+50)*screenScale*random.nextDouble();
	      	          	particleY[index] = (4*50)*screenScale*random.nextDouble();
	      	          	particleAge[index]= 0;
	      	          	i=2*particleCount;
	      	         }
	      	         index++;
	      	      }
	  	      }
	    	//destroy
	    	  for (int  i=0; i<particleCount ; i++){
	  		        eI=i;
	  		        if (particleState[eI]>=1){
	  		          particleAge[eI]+=timeStep;
	  		          if (particleAge[eI]>particleLifetime) 
	  		            particleState[eI]=0;
	  		        }
	      	      }   
	    	  //move the first two choppers across the screen
	    	  for (int i=0; i<2 ; i++){
	  		      // Chopper 0 moves -650*0.2 = -130 units per frame and chopper 1 moves -169; both
	  		      // wrap from x below -1000 back to 42500.
	  		      chopperAge[i]+=timeStep;
	  		      chopperX[i]+=(1+.3*i)*
		    		   chopperVx*timeStep;
	  		      // Fixed heights 3000 and 5000, that is 60 and 100 px.
	  		      chopperY[i]=(1000+2000*(i+1));
	  		      if (chopperX[i]<(-20*screenScale))
	  		      chopperX[i]=(screenWidth+50)*screenScale;
	  			  }
	   	  }
	      // Everything up to the level checks runs only past level 0 and while screenPage is positive.
	      if((currentLevel>0)&(screenPage>0)){
	      boolean activeAircraft=false, allowedNewAircraft=true;
	      int maxAircraft=4,aircraftCount=0;
	  	  // Once a level's score target is passed nothing new spawns, which lets the screen clear
	  	  // for the level change below.
	  	  if((currentLevel==1)&(score>10000))allowedNewAircraft=false;
	  	  if((currentLevel==2)&(score>20000))allowedNewAircraft=false;
	  	  if((currentLevel==3)&(score>30000))allowedNewAircraft=false;
	  	  // Jets appear from level 2 on, and only this block updates them.
	  	  if((currentLevel>1)){
	  		  aircraftCount=0;
	  	    for (int i=0; i<jetCount ; i++){
	  	        if (jetState[i]>0)aircraftCount+=1;
	  	      }
	  	    maxAircraft=4;
	      // Level 2 jet cap rises with score: 1 up to 12000, 2 up to 16500, then 3, or 2 on normal
	      // and easy.
	      if (currentLevel==2){
	    	  if((score>10000)&(score<=12000))maxAircraft=1;
		  	  if((score>12000)&(score<=16500))maxAircraft=2;
		  	  if(score>16500)maxAircraft=3-normal;
	      }
	      // Level 3: no jets until 20500, then 1 up to 25000, then 2, or 1 on normal and easy.
	      if (currentLevel==3){
	    	  if((score>20000)&(score<=20500))maxAircraft=0;
		  	  if((score>20500)&(score<=25000))maxAircraft=1;
		  	  if(score>25000)maxAircraft=2-normal;
	      }
	      // Level 4 caps follow time since level4Time: none for the first 500 time units, then 1,
	      // then 2, then 3 less easy, and finally 4 less both flags.
	      if (currentLevel==4){
	    	  if(elapsedTime<(level4Time+(2500.0*timeStep)))maxAircraft=0;
		  	  if((elapsedTime>(level4Time+(2500.0*timeStep)))&(elapsedTime<(level4Time+(3500.0*timeStep))))maxAircraft=1;
		  	  if((elapsedTime>(level4Time+(3500*timeStep)))&(elapsedTime<(level4Time+(4500*timeStep))))maxAircraft=2;
		  	  if((elapsedTime>(level4Time+(4500*timeStep)))&(elapsedTime<(level4Time+(5500*timeStep))))maxAircraft=3-easy;
		  	  if(elapsedTime>(level4Time+(5500*timeStep)))maxAircraft=4-normal-easy;
	      }
	  	// With no gun health or no base health nothing new spawns, though live objects keep updating.
	  	if((gunHealth<=0)|(baseHealth<=0))maxAircraft=0;
	  	for (int i=0; i<jetCount ; i++)
	    {
	      jI=i;
	        
	      if (jetState[jI]!=0)
	       { updateJet();
	         // A negative flag marks a dying object; its slot is freed once its timer is past
	         // particleLifetime/4 (0.75).
	         if ((jetState[jI]<0)&&(((jetAge[jI]-jetDeathAge[jI])
	                 >particleLifetime/4)))
	           jetState[jI]=0;
	       }
	      // aircraftCount is counted once before the loop, and each spawn below raises it.
	      if(
	        (jetState[jI]==0)&
	        (aircraftCount<maxAircraft)&
	        allowedNewAircraft
	        )
	      {//spawn
	    	  double randomTime=random.nextDouble();
			     // Jet spawn window 5 * 0.2 / 60, about 0.017, so a free slot gets a jet on about
			     // 1.7 percent of frames.
			     double chopperRange=(jetCount*timeStep)/jetMaxAge;
			     if((randomTime>=(0.4-chopperRange/2)) &
			    		 (randomTime<=(0.4+chopperRange/2)))
	        { jetState[jI]=10;
	          aircraftCount+=1;
	          jetX[jI]=(screenWidth+50)*screenScale;
	          // Jets enter at the right edge, 850 px, between y 500 and 19500, flying straight
	          // left.
	          jetY[jI]=500+(19000)*random.nextDouble();
	          jetVx[jI]=0 - jetSpeed;
	          jetVy[jI]=0;
	          jetAge[jI]=0;
	          // Overwritten with the real age when the jet is destroyed.
	          jetDeathAge[jI]=jetMaxAge+timeStep;
	          jetAngle[jI]=4.71238875;
	        }
	      }
	      if (jetState[jI]!=0)activeAircraft=true;
	    }
	  	}
	  // The chopper count is taken once, before updates, and raised by each spawn.
	  aircraftCount=0;
	for (int i=0; i<chopperCount ; i++){
	      if (chopperState[i]>0)aircraftCount+=1;
	    }
	maxAircraft=2;
	//counts based on score
	if(currentLevel==1)
    {
    	// Level 1 chopper cap: 1 up to 500 points, 2 up to 3000, 3 (2 on easy) up to 7000, then 4
    	// less both flags.
    	if((score>=0)&(score<=500))maxAircraft=1;
    	if((score>500)&(score<=3000))maxAircraft=2;
    	if((score>3000)&(score<=7000))maxAircraft=3-easy;
    	if(score>7000)maxAircraft=4-normal-easy;
    }
	if(currentLevel==2)
    {
    	if((score>10000)&(score<=11000))maxAircraft=0;
    	if((score>11000)&(score<=13500))maxAircraft=1;
    	if(score>13500)maxAircraft=2-normal;
    }
	if(currentLevel==3)
    {
    	if((score>20000)&(score<=21500))maxAircraft=0;
    	if(score>21500)maxAircraft=1;
    }
	if(currentLevel==4)
    {
    	// Level 4 allows choppers only in its first 400 time units.
    	if(elapsedTime<(2000*timeStep+level4Time))maxAircraft=4-normal-easy;
    	if(elapsedTime>(2000*timeStep+level4Time))maxAircraft=0;
    }
	if((gunHealth<=0)|(baseHealth<=0))maxAircraft=0;
	for (int i=0; i<chopperCount ; i++){
		 cI=i;
		    
		      if (chopperState[cI]!=0)
		       { updateChopper();
		         if ((chopperState[cI]<0)&&(((chopperAge[cI]-chopperDeathAge[cI])
		                 >particleLifetime/4)))
		           chopperState[cI]=0;
		       }
		      
		      if(
		        (chopperState[cI]==0)&
		        (aircraftCount<maxAircraft)
		        &allowedNewAircraft
		        )
		      {
		    	  double randomTime=random.nextDouble();
			     // Window 8 * 4 * 0.2 / 100 = 0.064, about 6.4 percent per free slot per frame.
			     double chopperRange=(8*chopperCount*timeStep)/this.chopperMaxAge;
			     if((randomTime>=(0.4-chopperRange/2)) &
			    		 (randomTime<=(0.4+chopperRange/2)))
		    	  { chopperState[cI]=10;
		          aircraftCount+=1;
		          chopperX[cI]=(screenWidth+50)*screenScale;
		          double firstY=15000;
		          // Even slots start between firstY (7500 on level 1, else 15000) and 22000; odd
		          // slots between 19000 and 22000.
		          if(currentLevel==1)firstY=15000-7500;
		          if(cI %2==0)
		          chopperY[cI]= firstY+(baseLine*screenScale-firstY-500)*random.nextDouble();
		          	else
			      chopperY[cI]=
					    		(20000-1000)+(baseLine*screenScale-(20000-1000)-500)*random.nextDouble();
		          chopperAge[cI]=0;
		          chopperDeathAge[cI]=this.chopperMaxAge+timeStep;
		          // A value of -10000 in both fields means the chopper did not spawn below the
		          // mountain line.
		          chopperHopX[cI]=-10000;
		          chopperHopY[cI]=-10000;
		          //spawned below the mountain line
		          if(chopperY[cI]>(terrainY[3]*screenScale))
		          {
		        	chopperHopX[cI]=35000.0*random.nextDouble();
			        chopperHopY[cI]=chopperY[cI];
		          }
		        }
		      }
		      if (chopperState[cI]!=0)activeAircraft=true;
		    }
		  // Planes appear from level 3.
		  if(currentLevel>2){
			  aircraftCount=0;
			for (int i=0; i<largeplaneCount ; i++){
			      if (planeState[i]>0)aircraftCount+=1;
			}
		    	maxAircraft=1;
		    	if(currentLevel==3)
			    	{
		    		if((score>20000)&(score<=25000))maxAircraft=1;
		    		if(score>25000)maxAircraft=2-easy;
			    	}
		    	if(currentLevel==4)
			    	{
		    		if(elapsedTime<(1500*timeStep+level4Time))maxAircraft=0;
		    		if((elapsedTime>(1500*timeStep+level4Time))&(elapsedTime<(2500*timeStep+level4Time)))maxAircraft=1;
		    		if(elapsedTime>(2500*timeStep+level4Time))maxAircraft=2-normal;
			    	}
		    	if((gunHealth<=0)|(baseHealth<=0))maxAircraft=0;
		    	for (int i=0; i<largeplaneCount ; i++){
		    		lI=i;
		    		    
		    			      if (planeState[lI]!=0)
		    			       { updatePlane();
		    			         if ((planeState[lI]<0)&&(((largeplaneAge[lI]-largeplaneDeathAge[lI])
		    			                 >particleLifetime/4)))
		    			           planeState[lI]=0;
		    			       }
		    			      
		    			      if(
		    			        (planeState[lI]==0)&
		    			        (aircraftCount<maxAircraft)
		    			        &allowedNewAircraft
		    			        )
		    			      {
		    			    	  double randomTime=random.nextDouble();
			    			      // Window 2 * 2 * 0.2 / 100 = 0.008, under 1 percent per free
			    			      // slot per frame.
			    			      double chopperRange=(2*largeplaneCount*timeStep)/this.largeplaneMaxAge;
			    			     if((randomTime>=(0.4-chopperRange/2)) &
			    			    		 (randomTime<=(0.4+chopperRange/2)))
		    			    	  { planeState[lI]=10;
		    			          aircraftCount+=1;
		    			          planeX[lI]=(screenWidth+50)*screenScale;
		    			          // Planes enter at the right edge between y 2000 and 17000.
		    			          planeY[lI]=2000+(15000)*random.nextDouble();
		    			          largeplaneAge[lI]= 0;
		    			          largeplaneDeathAge[lI]=2*largeplaneMaxAge;
		    			        }
		    			      }
		    			      if (planeState[lI]!=0)activeAircraft=true;
		    			    }
		    		}
		          // Cannon rates are cleared every frame; updateSoldier sets them again for
		          // cannons with a soldier beside them, before fireShell runs below.
		          cannonRate[0]=0.0D;
		          cannonRate[1]=0.0D;
		for(int i=0;i < soldierCount;i++){
  		  sI=i;
  		    
  		      if (soldierState[sI]!=0)
  		       { updateSoldier();
  		         if ((soldierState[sI]<0)&&(((soldierAge[sI]-soldierDeathAge[sI])
  		                 >particleLifetime/2)))
  		           soldierState[sI]=0;
  		       }
  		      if(
  		        (soldierState[sI]==0)&
  		        allowedNewAircraft
  		        )
  		      {
  		    	  double randomTime=random.nextDouble();
	    	  // Soldier window 30 * 0.2 / 51200, about 0.00012 per free slot per frame, four times
	    	  // that on level 4.
	    	  double tmp=soldierCount*timeStep/51200.0;
	    	  if(currentLevel==4)tmp*=4;
	    	  if((gunHealth<=0)|(baseHealth<=0))tmp=0;
			     if((randomTime>(0.4-tmp/2)) &
			    		 (randomTime<(0.4+tmp/2)) )
  		    	  { soldierState[sI]=10;
  		          soldierX[sI]=(screenWidth+50)*screenScale;
  		          // Soldiers start on the ground line, 450*50-500 = 22000.
  		          soldierY[sI]=(baseLine*screenScale)-500;
  		          soldierAge[sI]=0;
  		          soldierDeathAge[sI]=2*soldierLifetime;
  		        }
  		      }
  		      if (soldierState[sI]!=0)activeAircraft=true;
  		    }
		//sky soldiers
			if(currentLevel>2){
				// Sky soldiers are only updated and freed here; nothing in this loop spawns them.
				for(int i=0;i < skysoldierCount;i++){
			  		  ssI=i;
			  		    
			  		      if (skysoldierState[ssI]!=0)
			  		       { updateSkysoldier();
			  		         if ((skysoldierState[ssI]<0)&&(((skysoldierAge[ssI]-skysoldierDeathAge[ssI])
			  		                 >particleLifetime/2)))
			  		           skysoldierState[ssI]=0;
			  		       }
			  		      if (skysoldierState[ssI]!=0)activeAircraft=true;
			  		    }
			}
		//allies
			if(currentLevel>2){
				// This is reset every frame and then holds the largest x of any live ally, or
				// -5000 if none is live.
				allyFrontX=-5000;
				for(int i=0;i < allyCount;i++){
			  		  aI=i;
			  		    
			  		      if (allyState[aI]!=0)
			  		       { updateAlly();
			  		         if ((allyState[aI]<0)&&(((allyAge[aI]-allyDeathAge[aI])
			  		                 >particleLifetime/2)))
			  		           allyState[aI]=0;
			  		         //track the furthest live ally
			  		         if((allyState[aI]>0)&(allyFrontX<allyX[aI]))
			  		    	{
			  		    	 allyFrontX=allyX[aI];
			  		    	}
			  		       }
			  		      if(
			  		        (allyState[aI]==0)&
			  		        (gunHealth>0)&
			  		        allowedNewAircraft
			  		        )
			  		      {
			  		    	  double randomTime=random.nextDouble();
		  			     // Ally window 10 * 0.2 / 800 = 0.0025 per free slot per frame, four times
		  			     // that on level 4.
		  			     double tmp=allyCount*timeStep/800.0;
		  			     if(currentLevel==4)tmp*=4;
		  			     if((gunHealth<=0)|(baseHealth<=0))tmp=0;
		  			     if((randomTime>=(0.4-tmp/2)) &
		  			    		 (randomTime<=(0.4+tmp/2)) )
			  		    	  { allyState[aI]=10;
			  		    	  allyDirection[aI]=1;
			  		          // Allies enter from the left at -2500, not from the right like the
			  		          // other groups.
			  		          allyX[aI]=(-50)*screenScale;
			  		          allyY[aI]=(baseLine*screenScale)-500;
			  		          allyAge[aI]=0;
			  		          allyDeathAge[aI]=2*this.allyLifetime;
			  		        }
			  		      }
			  		      if (allyState[aI]!=0)activeAircraft=true;
			  		    }
			}
		//missiles
		for(int i=0;i < missileCount;i++){
			  		  mI=i;
			  		    // An unfired missile follows the gun base and current angle, turned
			  		    // from degrees into radians.
			  		    if(missileState[mI]==0)//on load
			  		    {
			  		      missileX[mI]=gunBaseX;
			  		      missileY[mI]=gunBaseY;
			  		      missileAngle[mI]=gunAngle*6.283185/360;
			  		    }
			  		      if (missileState[mI]!=0)updateMissile();
			  		      if (missileState[mI]!=0)activeAircraft=true;
			  		    }
		 for(int i=0;i < bulletCount;i++){
			  rI=i;
			  if(bulletState[rI]==1)
			   updateBullet();
			    if (bulletState[rI]!=0)activeAircraft=true;
			  }
		 for(int i=0;i < bombCount;i++){
				 bI=i;
		    if(bombActive[bI]==1)updateBomb();
			    if (bombActive[bI]!=0)activeAircraft=true;
			  }
		 for(int i=0;i < shellCount;i++){
			  shI=i;
			  if (shellState[shI]>=1)updateShell();
			    if (shellState[shI]!=0)activeAircraft=true;
			  }
			//burst
			  for (int i=0; i<particleCount ; i++){
		        eI=i;
		        if ((particleState[eI]>=1))
		        {
		          particleAge[eI]+=timeStep;
		          if (particleAge[eI]>particleLifetime) 
		            particleState[eI]=0;
		          if(particleState[eI]!=0)activeAircraft=true;
		  }
	         }   
        updateAiming();
    
        // Once gun health is gone and timeSinceHit passes 6 time units, the gun is set to 85 degrees.
        if((gunHealth<=0)&(timeSinceHit>recoveryTime))gunAngle=85;
	              
        for(int i=0; i < cannonCount; i++) 
                { gI=i;
                  // An idle cannon's angle is set to 245 degrees here; drawCannon then applies
                  // each cannon's own resting angle.
                  if (cannonRate[gI]>0.0D) fireShell();
               else cannonAngle[gI]=4.276056458333333;
                }
       // Example: 10 jets and 20 soldiers give 1000 + 400 = 1400, doubled on normal and tripled on
       // easy.
       score=(int)((
    		              100*jetKills+
						  100*planeKills+
				          50*chopperKills+
				          30*skysoldierKills+
				          20*soldierKills)*(1.0+(normal+easy)));      
        
                // The level rises only when the target is passed and nothing is left live, shells
                // and explosions included; spawning already stopped at the same target.
                if((score>10000)&(currentLevel==1)
                		&(!activeAircraft))
	                {
                	currentLevel=2; 
	                // Clearing screenPage stops all spawning, updating and level checks below until
	                // screenPage is set positive again.
	                screenPage=0;
	                 // Each level-up adds 100 health and one to lives.
	                 gunHealth+=100;
	               lives+=1;
	                }
               if((score>20000)&(currentLevel==2)
                		&(!activeAircraft))
	                {
                	currentLevel=3; 
	                screenPage=0;
	                 gunHealth+=100;
	               lives+=1;
	                }
                if((score>30000)&(currentLevel==3)
                		&(!activeAircraft))
	                {
                	currentLevel=4; 
	                screenPage=0;
	                 gunHealth+=100;
	               lives+=1;
	                }
      } 
      // repaint asks AWT to call update, which paints the frame on the event thread.
      repaint();
        
        // 0.035 matches the 35 ms pause, so the countdown runs in estimated seconds.
        soundCountdown-=0.035D;
        if(soundCountdown<0.0D)
        {
          if(backgroundSound!=null)
            backgroundSound.play();
          soundCountdown=soundInterval;
        }
        
        pause(35);
        elapsedSeconds+=0.035D;
        
        theDate=new Date();
        currentSecond=theDate.getSeconds();
        theDate=null;
        // When the clock's second matches the start second again and over 10 estimated seconds
        // have passed, the interval is averaged with elapsedSeconds / 60. Example: if only 30
        // estimated seconds passed in a real minute, 0.8 becomes (0.8 + 0.5) / 2 = 0.65.
        if((currentSecond==lastSecond)
            &(elapsedSeconds>10))
        {
          soundInterval+=elapsedSeconds/60.0D;
          soundInterval/=2D;
          
          elapsedSeconds=0.0D;
        }
      }
   }

    /**
     * This method is called when the applet is stopped. This happens when the browser
     * moves away from the page, but not when it is started again. This method also runs
     * when the browser exits.
     */
    public void stop() {
        // Stop the thread when the page is shut down.
        if (runner != null) {
            // The running loop sees the change at its next check and ends.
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
            // The new thread runs run on this applet.
            runner = new Thread(this);
            runner.start();
        }

    }//start()
    
    /**
     * This method is called when the applet is first loaded. It is called before
     * the first call to start(). 
     */
    public void init() {
        // Offscreen image sized to the applet. keyDown also calls init to restart after a loss,
        // which builds a new image each time.
        offscreenImg = createImage(size().width, size().height);
        offscreen = offscreenImg.getGraphics();
        
        // Sound files are looked up next to the applet's code.
        explosionSound = getAudioClip(getCodeBase(), "bomb.au");
        backgroundSound = getAudioClip(getCodeBase(), "sl.au");
        
        int ii; // loop index

	// Hill outline relative to (hillX, hillY): 11 points 10 px apart, highest at index 3, 35 px
	// up.
	terrainX[0] = -50;
        terrainY[0] = 0;
            
        terrainX[1] = -40;
        terrainY[1] = -15;
        terrainX[2] = -30;
        terrainY[2] = -32;
        terrainX[3] = -20;
        terrainY[3] = -35; 
        terrainX[4] = -10;
        terrainY[4] = -33;
        terrainX[5] = 0;
        terrainY[5] = -31;
        terrainX[6] = 10;
        terrainY[6] = -27;
        terrainX[7] = 20;
        terrainY[7] = -20;
        terrainX[8] = 30;
        terrainY[8] = -11;
        terrainX[9] = 40;
        terrainY[9] = -5;
        terrainX[10] = 50;
        terrainY[10] = 0;//hills

        terrainPoints = 11;
        for (ii = 0; ii < terrainPoints; ii++) {
            terrainX[ii] += hillX;
            terrainY[ii] += hillY;
        }

        terrainX[terrainPoints] = screenWidth + 50;
        terrainY[terrainPoints++] = baseLine;
        // Java evaluates the index on the left before the right side, so terrainPoints was already
        // bumped and index 12 copies x 850 from index 11.
        terrainX[terrainPoints] = terrainX[terrainPoints - 1];
        terrainY[terrainPoints++] = baseLine + 60;
        terrainX[terrainPoints] = 0;
        // Index 13 is taken first, then terrainPoints is 14, so the right side reads terrainY[12] (baseLine
        // + 60); the last step fills index 14 with terrainY[11], leaving terrainPoints at 15, the full
        // array length.
        terrainY[terrainPoints++] = terrainY[terrainPoints - 2];//lower left corner
        terrainX[terrainPoints] = 0;
        terrainY[terrainPoints++] = terrainY[terrainPoints - 4];//upper left corner
        elapsedTime = 0.0;
	currentLevel = 0;
	screenPage = 0;
	// Large, so level-4 timers stay closed until keyDown records the real start.
	level4Time = 9.9999999E07;
	difficulty = 1;
	easy = 0;
	normal = 0;
	score = 0;
	jetKills = 0;
	planeKills = 0;
	chopperKills = 0;
	soldierKills = 0;
	skysoldierKills = 0;
	gunHealth = 500;
	lives = 5;
	// init() resets fields, so towerHealth starts at 50 here, not the declared 100.
	towerHealth = 50;
	gunX = 45 * screenScale;
	gunY = baseLine * screenScale;
	gunAngle = 110.0;
	gunType = 1;
	timeSinceHit = 0.0;
	targetType = 3;
	cannonX[0] = 600 * screenScale;
	cannonY[0] = baseLine * screenScale;
	cannonX[1] = 650 * screenScale;
	cannonY[1] = baseLine * screenScale;
	baseHealth = 100;
	baseDestroyedTime = 0.0;

	for (ii = 0; ii < cannonCount; ii++) {
	    cannonAngle[ii] = 4.450589375;
	    cannonRate[ii] = 10.0;
	}//initialize

	// The tower starts at hill point 7 until drawTowerAndFire moves it to point 4.
	towerX = terrainX[7] * screenScale;
	towerY = terrainY[7] * screenScale;

	for (ii = 0; ii < jetCount; ii++) {
	    jetState[ii] = 0;
	}
	for (ii = 0; ii < chopperCount; ii++) {
	    chopperState[ii] = 0;
	    chopperAge[ii] = 0.0;
	}
	for (ii = 0; ii < largeplaneCount; ii++) {
	    planeState[ii] = 0;
	}
	for (ii = 0; ii < soldierCount; ii++) {
	    soldierState[ii] = 0;
	}
	for (ii = 0; ii < skysoldierCount; ii++) {
	    skysoldierState[ii] = 0;
	}
	for (ii = 0; ii < allyCount; ii++) {
	    allyState[ii] = 0;
	    allyDirection[ii] = 1;
	}
	for (ii = 0; ii < missileCount; ii++) {
	    missileState[ii] = 0;
	    missileHitAge[ii] = 2.0 * missileLifetime;
	    missileX[ii] = gunX - 6 * screenScale;
	    missileY[ii] = gunY - 26.8 * screenScale;
	    missileAngle[ii] = gunAngle * 6.283185 / 360.0;
	}
	for (ii = 0; ii < shellCount; ii++) {
	    shellState[ii] = 0;
	}

	for (ii = 0; ii < bulletCount; ii++) {
	    bulletState[ii] = 0;//initialize bullets
	}
	for (ii = 0; ii < bombCount; ii++) {
	    bombActive[ii] = 0;
	}

	for (ii = 0; ii < particleCount; ii++) {
	    particleState[ii] = 0;
	}//particle
	// Asks for keyboard focus so keyDown receives keys.
	requestFocus();
    }//init()
}

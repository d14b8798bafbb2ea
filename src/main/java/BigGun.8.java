import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Random;

public class BigGun extends Applet implements Runnable {
    // Offscreen graphics (for double-buffering)
    public Graphics offscreen;

    public Random random1 = new Random();

    // World details

    public int baseLine = 450;          // Constant baseline of terrain (in pixels)
    public int screenScale = 50;        // Scaling of the world (in real distance units per pixel)

    public double timeStep = 0.2;           // Time step, affects velocity and acceleration
    public int currentLevel;               // Level that the player is on
    public int score2;                      // User's score

    // Terrain

    public int baseX[] = new int[15];   // X-coords of the terrain
    public int baseY[] = new int[15];   // Y-coords of the terrain

    // Bombs

    public int bombCount = 15;          // # of bombs
    public double angle3[] = new double[bombCount];   // Angle that bombs are tilted
    public double bombX2[] = new double[bombCount];   // Bombs' x-coordinates
    public double bombVelocityX[] = new double[bombCount]; // Bombs' y-coordinates
    public double bombVelX[] = new double[bombCount]; // Bombs' x-velocities
    public double angle2[] = new double[bombCount];   // Bombs' y-velocities
    public double bombAge2[] = new double[bombCount]; // Age of the bombs
    public int bombActive[] = new int[bombCount];    // Bombs that are active
    public double bombFuseTimer[] = new double[bombCount];  // Time til bombs explode/detonate
    public double bombDropInterval = 100;              // Base value for the bombs' fuse time

    // LargeClimbings

    public int lI;                       // LargeClimbing being updated
    public int drawLI;                   // LargeClimbing being drawn
    public int hullPoints[] = new int[largeplaneCount];      // LargeClimbings that are active
    public double planeAngle = 4.712384999999999;    // Angle that LargeClimbings are tilted
    public double planeX[] = new double[largeplaneCount];  // LargeClimbings' x-coordinates
    public double planeY[] = new double[largeplaneCount]; // LargeClimbings' y-coordinates
    public double largeplaneClimbSpeed = -950;          // LargeClimbings' x-velocity
    public double largeplaneVy;             // LargeClimbings' up-down velocity
    public double hullSpeeds[] = new double[largeplaneCount]; // LargeClimbings' ages
    public double largeplaneRange = 100;                // Maximum age of a LargeClimbing
    public double drawScale = 2.5;    // Draw scaling for the LargeClimbing

    // Birdz

    public int sI;                       // Bird being updated
    public int birdHealth[] = new int[birdCount];    // Bird state: > 0 alive, 0 gone, -1 shot down
    public double birdX[] = new double[birdCount];   // Birds' x-coords
    public double birdY[] = new double[birdCount];   // Birds' y-coords
    public double birdAge[] = new double[birdCount];  // Birds' ages
    public double lifespan[] = new double[birdCount];  // Age at which a bird was shot down

    // Bird motion

    public double shipVx = -240;          // Birds' x-velocity
    public double shipAccel = 5000;          // Birds' y-velocity

    // Explosion debris

    public int sparkCount = 8;            // # of scraps of debris
    public int debris[] = new int[sparkCount];       // Debris inactive or active?
    public double ghostX[] = new double[sparkCount]; // Debris' x-coordinates
    public double ghostY[] = new double[sparkCount]; // Debris' y-coordinates
    public double ageTime[] = new double[sparkCount]; // Age of the debris
    public double ghostRestTimeSaved[] = new double[sparkCount]; // Debris' lifetimes
    public double maxAge = 180;          // Maximum age of debris

    // Particles

    public double bombLimitX = -5000;       // X-position near which LargeClimbings drop bombs
    public int particleCount = 20;        // # of particles
    public int particleState[] = new int[particleCount];     // 0 (not active), otherwise the particle kind
    public double particleX[] = new double[particleCount];  // Particles' x-coords
    public double particleY[] = new double[particleCount]; // Particles' y-coords
    public double particleAge[] = new double[particleCount]; // Particles' ages

    // Big gun

    public double gunX = 45 * screenScale;      // Gun x-coordinate
    public double gunY = baseLine * screenScale; // Gun y-coordinate
    public double hitDelay;       // Reset whenever a bird hits the gun

    // Alternative (laser) weapon

    public int ammo = 500;              // Main gun's remaining strength
    public int altTargetX;              // Laser's x-position
    public int altTargetY;              // Laser's y-position
    public int altAmmo = 100;             // Laser power remaining

    // Cannons

    public double cannonX[] = new double[gunCount]; // Cannons' x-coords
    public double cannonRate[] = new double[gunCount]; // Cannons' state timers

    // ----------------------------------------------------------------------------
    // Update position and state of a bird
    // ----------------------------------------------------------------------------
    private final void updateShip() {
        // Age bird
        birdAge[sI] = birdAge[sI] + timeStep;

        // Birds that left the screen are disabled
        if (birdX[sI] < -1000) {
            birdHealth[sI] = 0;
        }

        double vx = shipVx;

        // Does cannons stop Birdz
        if (currentLevel == 4) {
            // On level 4 a bird within 100 world units of a cannon sets that cannon's timer to 10
            // and stands still for this step. Only the first matching branch applies.
            if (Math.abs(birdX[sI] - cannonX[0]) < 100) {
                cannonRate[0] = 10.0;
                vx = 0.0;
            } else if (Math.abs(birdX[sI] - cannonX[1]) < 100 & cannonRate[1] == 0
                    ) {
                cannonRate[1] = 10.0;
                vx = 0.0;
            } else if (Math.abs(birdX[sI] - 750 * screenScale) <
                    100
                    & (cannonRate[0] > 0)
                    & (cannonRate[1] > 0)) {
                birdX[sI] = birdX[sI];
                vx = 0;
            }
        }

        // Move bird
        birdX[sI] = birdX[sI] + vx * timeStep;
        birdY[sI] = birdY[sI] + shipAccel
                * timeStep;

        // Stop falling when bird hits ground
        if (birdY[sI] > baseLine * screenScale - 500) {
            birdY[sI] = baseLine * screenScale - 500;
        }

        // Over the terrain, keep the bird at the terrain height
        double posX = birdX[sI] / screenScale;
        if ((posX > baseX[0]) & (posX < baseX[10])) {
            // Terrain samples are assumed evenly spaced, so the spacing comes from the first two
            // samples only. With baseX[0] = 0, a spacing of 80 and posX = 200, i = 2, and y is
            // interpolated between baseY[2] and baseY[3].
            double dVector = baseX[1] - baseX[0];
            int i = (int) ((posX - baseX[0]) / dVector);
            // Since posX < baseX[10], i stays at most 9 and i + 1 stays inside the 15-entry
            // arrays. The height is scaled back to world units and lifted 400 units above the
            // ground line.
            birdY[sI] = (baseY[i] + (posX - baseX[i]) * (baseY[i + 1] - baseY[i])
                    / dVector) * screenScale - 400;
        }

        // Bird hits main gun
        if ((ammo > 0) & (birdHealth[sI] > 0)
                && Math.abs(gunX - birdX[sI]) <
                100) {
            // -1 marks a bird that was shot down, as opposed to 0 for one that is simply gone.
            // Only this path records lifespan and raises the score.
            birdHealth[sI] = -1;
            lifespan[sI] = birdAge[sI];    // Remember the age at which it was shot down
            score2++;

            // Spawn particles that are marked "bird hit bullets"
            // (setting i past the end leaves the loop after one spawn)
            for (int i = 0; i < particleCount; i++) {
                if (particleState[i] == 0) {
                    particleState[i] = 2;
                    particleX[i] = birdX[sI];
                    particleY[i] = birdY[sI];
                    particleAge[i] = 0.0;
                    i = 2 * particleCount;
                }
            }

            // Each hit weakens the gun
            ammo = ammo - 20;
            hitDelay = 0.0;
            if (ammo <= 0)      // The gun is destroyed
            {
                // Particle kind 3 marks a destroyed weapon and is placed at the weapon's own
                // position.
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

        // Bird hits laser
        if ((altAmmo > 0) & (birdHealth[sI] > 0)
                && Math.abs(altTargetX - birdX[sI]) <
                100) {
            birdHealth[sI] = 0;  // Bird dies, is disabled

            // Spawn particles that are marked "bird hit bullets"
            for (int i = 0; i < particleCount; i++) {
                if (particleState[i] == 0) {
                    particleState[i] = 2;
                    particleX[i] = birdX[sI];
                    particleY[i] = birdY[sI];
                    particleAge[i] = 0.0;
                    i = 2 * particleCount;
                }
            }

            // Each hit weakens the laser
            altAmmo = altAmmo - 20;
            if (altAmmo <= 0)      // The laser is destroyed
            {
                for (int i = 0; i < particleCount; i++) {
                    if (particleState[i] == 0) {
                        particleState[i] = 3;
                        particleX[i] = altTargetX;
                        particleY[i] = altTargetY;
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
    // Draw a LargeClimbing
    // ----------------------------------------------------------------------------
    private final void drawPlane(Graphics graphics) {

        // Reference coordinates for purpose of drawing
        int drawX = (int) (planeX[drawLI] / screenScale);
        int drawY = (int) (planeY[drawLI] / screenScale);

        // Classic rotation formulas for polar coords
        double angleRad = -planeAngle + 1.570795;
        double dSin = Math.sin(angleRad);
        double dCos = Math.cos(angleRad);

        // Colors used for drawing the LargeClimbing
        Color color = new Color(110, 110, 110);
        Color color1 = new Color(145, 145, 145);
        Color color2 = new Color(170, 170, 170);
        Color color3 = new Color(130, 130, 130);
        Color color4 = new Color(255, 244, 210);
        Color color5 = new Color(246, 245, 215);
        Color color6 = new Color(255, 255, 255);

        // xFin and yFin hold at most 22 points, which is exactly the size of the largest shape
        // (the body). A larger shape would overflow them.
        int maxPoints = 22; // "Dimension" variables for polygon arrays
        double polyX[] = new double[33];  // Unrotated corner points
        double polyY[] = new double[33];  // Unrotated corner points
        int xFin[] = new int[maxPoints];    // Rotated corner points
        int yFin[] = new int[maxPoints];    // Rotated corner points

        //  ********** Draw 1st Object  **********
        // Needed points
        polyX[0] = 5.0;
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
            // With drawScale 2.5, the body's nose point (16.1, 0) ends up 40 pixels from the pivot
            // along the heading.
            xFin[i] = (int) (drawX + drawScale * (polyX[i] * dCos - polyY[i] * dSin));
            yFin[i] = (int) (drawY + drawScale * (polyX[i] * dSin + polyY[i] * dCos));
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
            xFin[i] = (int) (drawX + drawScale * (polyX[i] * dCos - polyY[i] * dSin));
            yFin[i] = (int) (drawY + drawScale * (polyX[i] * dSin + polyY[i] * dCos));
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
            xFin[i] = (int) (drawX + drawScale * (polyX[i] * dCos - polyY[i] * dSin));
            yFin[i] = (int) (drawY + drawScale * (polyX[i] * dSin + polyY[i] * dCos));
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
            xFin[i] = (int) (drawX + drawScale * (polyX[i] * dCos - polyY[i] * dSin));
            yFin[i] = (int) (drawY + drawScale * (polyX[i] * dSin + polyY[i] * dCos));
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
            xFin[i] = (int) (drawX + drawScale * (polyX[i] * dCos - polyY[i] * dSin));
            yFin[i] = (int) (drawY + drawScale * (polyX[i] * dSin + polyY[i] * dCos));
        }

        offscreen.setColor(color2);
        polygon = new Polygon(xFin, yFin, arrSize);
        offscreen.fillPolygon(polygon);

        polygon = null;
        // The colour is left black for whatever is drawn after the plane.
        offscreen.setColor(Color.black);
    }

    // ----------------------------------------------------------------------------
    // Update position and state of LargeClimbings
    // ----------------------------------------------------------------------------
    private final void updatePlane2() {

        // Age LargeClimbing
        hullSpeeds[lI] += timeStep;

        // If LargeClimbing out of range, then destroy it
        if ((planeX[lI] < -5000) | (hullSpeeds[lI] > largeplaneRange)) {
            hullPoints[lI] = 0;
        }

        // Move LargeClimbing forward
        planeX[lI] = planeX[lI] + largeplaneClimbSpeed
                * timeStep;

        // if (Enabled) LargeClimbing
        if (hullPoints[lI] >= 1) {
            // Spawn debris according to probability
            if (((planeX[lI] < 33000) & (planeX[lI] > 12500)) & (currentLevel != 4)) {
                // The chance window is 4 * 8 * 0.2 / 100 = 0.064 wide, centred on 0.4. Debris
                // therefore spawns on about 6.4% of updates while the plane is between x = 12500
                // and 33000, never on level 4.
                double drag = (4 * sparkCount * timeStep) / largeplaneRange;
                double roll = random1.nextDouble();
                if ((roll >= 0.4 - drag / 2) & (roll <= 0.4 + drag / 2)) {
                    for (int i = 0; i < sparkCount; i++) {
                        if (debris[i] == 0) {
                            debris[i] = 1;
                            ageTime[i] = 0.0;
                            ghostX[i] = planeX[lI];
                            // Debris starts 1500 world units below the plane and lives for 2 * 180
                            // = 360.
                            ghostY[i] = planeY[lI] + 1500;
                            ghostRestTimeSaved[i] = 2 * maxAge;
                            i = 2 * sparkCount;
                        }
                    }
                }
            }

            // Drop bombs
            if ((planeX[lI] < 40000) & (planeX[lI] > 0)) {
                // Bombing is armed if the plane is below bombLimitX + 6000 = 1000, or within 6000
                // of a living laser, or below gunX + 6000 = 8250.
                int laser = 0;
                if (planeX[lI] < bombLimitX + 6000) {
                    laser = 1;
                }
                if ((altAmmo > 0) & (planeX[lI] < altTargetX + 6000)) {
                    laser = 1;
                }
                if (planeX[lI] < gunX + 6000) {
                    laser = 1;
                }
                if (laser != 0) {
                    // The window is 16 * 15 * 0.2 / 100 / 2 = 0.24 wide, giving about a 24% chance
                    // per update. Only the first free bomb slot is filled.
                    double drag = (16 * bombCount * timeStep) / largeplaneRange / 2;
                    double roll = random1.nextDouble();
                    if ((roll >= .4 - drag / 2) & (roll <= 0.4 + drag / 2)) {
                        for (int i = 0; i < bombCount; i++) {
                            if (bombActive[i] == 0) {
                                // --------------------------------------------
                                // Add a bomb
                                // --------------------------------------------
                                bombActive[i] = 1;
                                bombAge2[i] = 0.0;
                                bombX2[i] = planeX[lI];
                                // This slot receives the plane's y position.
                                bombVelocityX[i] = planeY[lI];
                                angle3[i] = planeAngle;
                                // A bomb keeps a fifth of the plane's horizontal speed, -190, and
                                // takes its vertical speed from largeplaneVy.
                                bombVelX[i] =
                                        largeplaneClimbSpeed
                                        / 5;
                                angle2[i] = largeplaneVy;
                                // The fuse is 2 * 100 = 200.
                                bombFuseTimer[i] =
                                        2 * bombDropInterval;
                                i = 2 * bombCount;
                            }
                        }
                        return;
                    }
                }
            }
        }
    }
}

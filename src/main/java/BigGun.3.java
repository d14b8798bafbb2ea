import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Polygon;

public class BigGun extends Applet implements Runnable {

    public Graphics offscreen;
    public int baseLine = 450;    // The y of the horizon
    public int screenScale = 50;    // World units per pixel
    public int screenWidth = 800;
    public double timeStep = 0.2;  // Time step per frame
    public double elapsedTime;
    public int currentLevel;
    public double level4Time = 1410065398;
    public int bigKills, destroyedShips, bonus, score2, cloudTimer;
    /**
     * updateProjectile reads only the first 11 contour points and expects them evenly spaced in x.
     */
    public int[] baseX = new int[15];   // The x coordinates of the vertices of the contour
    public int[] baseY = new int[15];
    public int bombLoopIndex;    // Index for the bomb loop
    public double[] bombAngle3 = new double[bombCount];
    public double[] bombX2 = new double[bombCount];  // Current x of the bombs
    public double[] bombVelocityX = new double[bombCount]; // Current y of the bombs
    public int currentShell;    // Index of the shell being updated
    public double[] shellAngle = new double[shellCount];
    public double[] shellX = new double[shellCount];  // x and y coordinates of each shell
    public double[] shellY = new double[shellCount];
    public double[] shellVelX = new double[shellCount];  // x and y velocities of each shell
    public double[] shellVelY = new double[shellCount];
    public double[] shellTime = new double[shellCount]; // How long each shell has lived
    public int[] shellState = new int[shellCount];//Shell state: 0 dead, 1 timed fuse, 2 ballistic
    public int[] shellType = new int[shellCount]; // Scales damage; 3 and up blasts the ground
    public int tankCount = 5;  // Number of tanks
    public int[] aliveFlags = new int[tankCount];   // Health of tanks, -1 dead
    public double[] bomberAngle = new double[tankCount];  // Angle of tanks
    public double[] tankX = new double[tankCount];  // x and y coordinates of tanks
    public double[] tankY = new double[tankCount];
    public double[] baseSpins = new double[tankCount];// Time alive of each tank
    public double[] bomberLifespan = new double[tankCount]; // Time alive when the tank died
    public double drawScale2 = 2.5;
    public int blockCount = 4;    // Number of boats
    public int[] blockAlive = new int[blockCount];   // Health of boats, -1 dead
    public double boatAngle = 4.712384999999999;  // All boats travel same direction
    public double[] blockLeft = new double[blockCount];  // x and y coordinates of the centers of the boats
    public double[] blockRight = new double[blockCount];
    public double[] age = new double[blockCount]; // Time alive for the boats
    public double[] boatRestTimeSaved = new double[blockCount];
    public double boatScale = 2.0;
    public int largeplaneCount = 2; // Number of large planes
    public int[] hullPoints = new int[largeplaneCount]; // Health of large planes, -1 dead
    public double planeAngle = 4.712384999999999;  // All planes travel same direction
    public double[] planeX = new double[largeplaneCount]; // x and y coordinates of large planes
    public double[] planeY = new double[largeplaneCount];
    public double[] hullSpeeds = new double[largeplaneCount]; // Time alive of each large plane
    public double[] hullSpins = new double[largeplaneCount];	// Time alive when the large plane died
    public int birdCount = 30; // Number of birds
    public int[] birdHealth = new int[birdCount]; // 1 alive -1 dead
    public double[] birdX = new double[birdCount];  // x and y coordinates of birds
    public double[] birdY = new double[birdCount];
    public double[] birdAge = new double[birdCount];  // Time alive of each bird
    public double[] birdLifespan = new double[birdCount]; // Time alive when the bird died
    public int sparkCount = 8;
    public int[] debris = new int[sparkCount];  // 1 alive -1 dead
    public double[] ghostX = new double[sparkCount];  // x and y coordinates
    public double[] ghostY = new double[sparkCount];
    public double[] ageTime = new double[sparkCount];   // Time of life
    public double[] ghostRestTimeSaved = new double[sparkCount];
    public int balloonCount = 10;// Number of balloons
    public int[] balloonAlive = new int[balloonCount];  // 1 alive -1 dead
    public double[] balloonX = new double[balloonCount];  // x and y coordinates of the balloons
    public double[] balloonY = new double[balloonCount];
    public double[] balloonValue = new double[balloonCount]; // Value of the balloon
    public double[] balloonReward = new double[balloonCount]; // Value of balloon when it died
    public int particleCount = 20;// Number of particles
    public int[] particleState = new int[particleCount]; //particle state: 0 free, 1 to 3 explosion kinds
    public double[] particleX = new double[particleCount]; // Location of particles
    public double[] particleY = new double[particleCount];
    public double[] particleAge = new double[particleCount]; // age of particle
    /**
     * 45 pixels from the left edge and on the horizon: 2250 and 22500 world units.
     */
    public double gunX = (double) 45 * screenScale;  // Location of GUN.
    public double gunY = (double) baseLine * screenScale;
    public double gunHeat;
    public int ammo = 500;
    /**
     * 680 pixels from the left edge, 34000 world units, on the horizon.
     */
    public double shipX = (double) 680 * screenScale;
    public double shipY = (double) baseLine * screenScale;


    private final void updateProjectile() {

        // Only ballistic shells get drag and gravity; timed-fuse shells keep their velocity until
        // the fuse ends them. Drag takes 0.15 * 0.2 = 3 percent of the velocity each step, and
        // gravity adds 637 * 0.2 = 127.4 to velY each step, which is downward.
        if (shellState[currentShell] == 2) {
            double dragCoeff = 0.15;
            shellVelX [currentShell] = shellVelX [currentShell] - dragCoeff * shellVelX[currentShell] * timeStep;
            shellVelY [currentShell] = shellVelY [currentShell] - dragCoeff * shellVelY[currentShell] * timeStep + 637.0 * timeStep;
        }
        // Heading of the shell from its velocity, moved into the right quadrant
        shellAngle [currentShell] = Math.atan(shellVelX[currentShell] / shellVelY[currentShell]);
        // atan only gives -pi/2 to pi/2. These steps move the angle into 0 to 2pi so that (sin,
        // cos) of it points along (velX, velY), the convention drawGun2 and the target offsets
        // use. Example: velX -1 and velY -1 give atan 0.785, which is raised below to about 3.93.
        if (shellAngle [currentShell] <= 0.0) {
            if (shellVelX[currentShell] > 0.0) {
                shellAngle [currentShell] += 3.1415925;
            }
            if (shellVelX[currentShell] < 0.0) {
                shellAngle [currentShell] += 6.283185;
            }
        }
        if ((shellAngle[currentShell] < 3.14159 & shellVelX[currentShell] < 0.0)) {
            shellAngle [currentShell] += 3.14159;
        }
        shellTime [currentShell] += timeStep;
        shellX [currentShell] += shellVelX[currentShell] * timeStep;
        shellY [currentShell] += shellVelY[currentShell] * timeStep;
        // This is far above the top of the screen: 10000 world units is 200 pixels.
        if (shellY[currentShell] < -10000.0) {
            shellState[currentShell] = 0;
        }
        // The fuse lasts 4 time units, 20 steps at 0.2, and the fused shell bursts in the air as
        // explosion kind 1.
        if (shellTime[currentShell] > 4.0 & shellState[currentShell] == 1) {
            shellState[currentShell] = 0;
            // Claim the first free particle slot
            for (int i = 0; i < particleCount; ++i) {
                if (particleState[i] == 0) {
                    particleState[i] = 1;
                    particleX[i] = shellX[currentShell];
                    particleY[i] = shellY[currentShell];
                    particleAge[i] = 0.0;
                    // Pushing the index past the end stops the loop after the first free slot.
                    // When every particle slot is busy no explosion is shown, but the shell still
                    // ends.
                    i = 2 * particleCount;
                }
            }
        }
        double baseLevel;
        double xToShell = shellX[currentShell] / screenScale;
        if (xToShell > baseX[0] & xToShell < baseX[10]) {
            double xJump = baseX[1] - baseX[0];
            // This assumes the contour points are evenly spaced by the first gap. The range check
            // then keeps ix at 9 or less, so ix + 1 stays inside the first 11 points. Example:
            // baseX[0] 0, gap 80 and xToShell 100 give ix 1 and a height 20/80 of the way from
            // baseY[1] to baseY[2].
            int ix = (int) ((xToShell - baseX[0]) / xJump);
            // Ground height under the shell, interpolated along the contour
            baseLevel = baseY[ix] + (xToShell - baseX[ix]) * (baseY[ix + 1] - baseY[ix]) / xJump;
        } else {
            baseLevel = baseLine;
        }
        // y grows downward, so a shell below the ground line has landed; baseLevel is in pixels,
        // hence the scale.
        if (shellY[currentShell] > baseLevel * screenScale) {
            shellState[currentShell] = 0;
            // Shells of type 3 and up also kill every live bird and balloon within 800 world units
            // (16 pixels) sideways of the impact, whatever their height.
            if (shellType[currentShell] >= 3) {
                for (int i = 0; i < particleCount; ++i) {
                    if (particleState[i] == 0) {
                        particleState[i] = 2;
                        particleX[i] = shellX[currentShell];
                        particleY[i] = shellY[currentShell];
                        particleAge[i] = 0.0;
                        i = 2 * particleCount;
                    }
                }
                for (int i = 0; i < birdCount; ++i) {
                    if (birdHealth[i] >= 1 & Math.abs(birdX[i] - shellX[currentShell]) < 800.0) {
                        birdHealth[i] = -1;
                        ++score2;
                        birdLifespan[i] = birdAge[i];
                        for (int ii = 0; ii < particleCount; ++ii) {
                            if (particleState[ii] == 0) {
                                particleState[ii] = 1;
                                particleX[ii] = birdX[i];
                                particleY[ii] = birdY[i];
                                particleAge[ii] = 0.0;
                                ii = 2 * particleCount;
                            }
                        }
                    }
                }
                for (int i = 0; i < balloonCount; ++i) {
                    if (balloonAlive[i] >= 1 & Math.abs(balloonX[i] - shellX[currentShell]) < 800.0) {
                        balloonAlive[i] = -1;
                        balloonReward[i] = balloonValue[i];
                        for (int ii = 0; ii < particleCount; ++ii) {
                            if (particleState[ii] == 0) {
                                particleState[ii] = 1;
                                particleX[ii] = balloonX[i];
                                particleY[ii] = balloonY[i];
                                particleAge[ii] = 0.0;
                                ii = 2 * particleCount;
                            }
                        }
                    }
                }
            }

        }

        // 800 pixels * 50 = 40000 world units, the right edge of the screen.
        if (shellX[currentShell] > (double) screenWidth * screenScale) {
            shellState[currentShell] = 0;
        }
        for (int i = 0; i < tankCount; ++i) {
            if (aliveFlags[i] > 0) {
                // A tank is hit within 600 world units (12 pixels) of its centre, or of a second
                // point 2.5 * 5 * 50 = 625 units along its heading. Squared distances avoid the
                // square root.
                double distance1 = (tankX[i] - shellX[currentShell]) * (tankX[i] - shellX[currentShell])
                        + (tankY[i] - shellY[currentShell]) * (tankY[i] - shellY[currentShell]);
                double xOffset = drawScale2 * 5.0 * Math.sin(bomberAngle[i]) * screenScale;
                double yOffset = drawScale2 * 5.0 * Math.cos(bomberAngle[i]) * screenScale;
                if ((tankX[i] + xOffset - shellX[currentShell]) * (tankX[i] + xOffset - shellX[currentShell])
                        + (tankY[i] + yOffset - shellY[currentShell]) * (tankY[i] + yOffset - shellY[currentShell]) < 600.0 * 600.0
                        | distance1 < 600.0 * 600.0) {
                    // Damage is 4 per shell type. Health at zero or below is forced to -1 so the
                    // tank fails the > 0 test from then on, and its time alive is kept in
                    // bomberLifespan.
                    aliveFlags[i] -= 4 * shellType[currentShell];
                    shellState[currentShell] = 0;
                    for (int ii = 0; ii < particleCount; ++ii) {
                        if (particleState[ii] == 0) {
                            particleState[ii] = 1;
                            particleX[ii] = shellX[currentShell];
                            particleY[ii] = shellY[currentShell];
                            particleAge[ii] = 0.0;
                            ii = 2 * particleCount;
                        }
                    }
                    if (aliveFlags[i] <= 0) {
                        aliveFlags[i] = -1;
                        bigKills++;
                        bomberLifespan[i] = baseSpins[i];
                        for (int ii = 0; ii < particleCount; ++ii) {
                            if (particleState[ii] == 0) {
                                particleState[ii] = 3;
                                particleX[ii] = tankX[i] + xOffset;
                                particleY[ii] = tankY[i] + yOffset;
                                particleAge[ii] = 0.0;
                                ii = 2 * particleCount;
                            }
                        }
                    }
                }
            }
        }
        for (int i = 0; i < blockCount; ++i) {
            if (blockAlive[i] > 0) {
                // Boats are tested only at their centre, with radius 600.
                if ((blockLeft[i] - shellX[currentShell]) * (blockLeft[i] - shellX[currentShell])
                        + (blockRight[i] - shellY[currentShell]) * (blockRight[i] - shellY[currentShell])
                        < 600.0 * 600.0) {
                    blockAlive[i] -= 4 * shellType[currentShell];
                    shellState[currentShell] = 0;
                    for (int ii = 0; ii < particleCount; ++ii) {
                        if (particleState[ii] == 0) {
                            particleState[ii] = 1;
                            particleX[ii] = shellX[currentShell];
                            particleY[ii] = shellY[currentShell];
                            particleAge[ii] = 0.0;
                            ii = 2 * particleCount;
                        }
                    }
                    if (blockAlive[i] <= 0) {
                        blockAlive[i] = -1;
                        bonus++;
                        // This offset only places the wreck explosion. With boatAngle about 3pi/2,
                        // sin is -1 and cos near 0, so the explosion sits about 2 * 5 * 50 = 500
                        // units left of the centre.
                        double xOffset = boatScale * 5.0 * Math.sin(boatAngle) * screenScale;
                        double yOffset = boatScale * 5.0 * Math.cos(boatAngle) * screenScale;
                        boatRestTimeSaved[i] = age[i];
                        for (int ii = 0; ii < particleCount; ++ii) {
                            if (particleState[ii] == 0) {
                                particleState[ii] = 3;
                                particleX[ii] = blockLeft[i] + xOffset;
                                particleY[ii] = blockRight[i] + yOffset;
                                particleAge[ii] = 0.0;
                                ii = 2 * particleCount;
                            }
                        }
                    }
                }
            }
        }

        for (int ii = 0; ii < largeplaneCount; ++ii) {
            if (hullPoints[ii] > 0) {
                double distance3 = 0.0;
                distance3 = (planeX[ii] - shellX[currentShell]) * (planeX[ii] - shellX[currentShell])
                        + (planeY[ii] - shellY[currentShell]) * (planeY[ii] - shellY[currentShell]);

                double xOffset = drawScale2 * 7.0 * Math.sin(planeAngle) * screenScale;
                double yOffset = drawScale2 * 7.0 * Math.cos(planeAngle) * screenScale;

                // Planes are tested at three points: the centre, and 2.5 * 7 * 50 = 875 units
                // ahead of and behind it along planeAngle, which here is about straight left and
                // right.
                if ((planeX[ii] + xOffset - shellX[currentShell]) * (planeX[ii] + xOffset - shellX[currentShell])
                        + (planeY[ii] + yOffset - shellY[currentShell]) * (planeY[ii] + yOffset - shellY[currentShell]) < 600.0 * 600.0
                        | distance3 < 600.0 * 600.0
                        | (planeX[ii] - xOffset - shellX[currentShell]) * (planeX[ii] - xOffset - shellX[currentShell])
                        + (planeY[ii] - yOffset - shellY[currentShell]) * (planeY[ii] - yOffset - shellY[currentShell]) < 600.0 * 600.0) {
                    // Planes take 2 damage per shell type, half the rate of tanks and boats.
                    hullPoints[ii] -= 2 * shellType[currentShell];
                    shellState[currentShell] = 0;
                    for (int i = 0; i < particleCount; ++i) {
                        if (particleState[i] == 0) {
                            particleState[i] = 1;
                            particleX[i] = shellX[currentShell];
                            particleY[i] = shellY[currentShell];
                            particleAge[i] = 0.0;
                            i = 2 * particleCount;
                        }
                    }
                    if (hullPoints[ii] <= 0) {
                        hullPoints[ii] = -1;
                        destroyedShips++;
                        hullSpins[ii] = hullSpeeds[ii];
                        for (int i = 0; i < particleCount; ++i) {
                            if (particleState[i] == 0) {
                                particleState[i] = 3;
                                particleX[i] = planeX[ii] + xOffset;
                                particleY[i] = planeY[ii] + yOffset;
                                particleAge[i] = 0.0;

                                // This runs after slot i was set to kind 3, so it takes the next
                                // free slot for a kind 2 explosion at the centre. If none is free,
                                // only the kind 3 one shows.
                                for (int iii = 0; iii < particleCount; ++iii) {
                                    if (particleState[iii] == 0) {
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


        // Birds, balloons and sparks die at one hit within 500 units (10 pixels) and keep no
        // damage count.
        for (int i = 0; i < birdCount; ++i) {
            if (birdHealth[i] > 0) {
                if ((birdX[i] - shellX[currentShell]) * (birdX[i] - shellX[currentShell])
                        + (birdY[i] - shellY[currentShell]) * (birdY[i] - shellY[currentShell])
                        < 500.0 * 500.0) {
                    birdHealth[i] = -1;
                    ++score2;
                    birdLifespan[i] = birdAge[i];
                    shellState[currentShell] = 0;
                    for (int ii = 0; ii < particleCount; ++ii) {
                        if (particleState[ii] == 0) {
                            particleState[ii] = 1;
                            particleX[ii] = shellX[currentShell];
                            particleY[ii] = shellY[currentShell];
                            particleAge[ii] = 0.0;
                            ii = 2 * particleCount;
                        }
                    }
                }
            }
        }


        for (int i = 0; i < balloonCount; ++i) {
            if (balloonAlive[i] > 0) {
                if ((balloonX[i] - shellX[currentShell]) * (balloonX[i] - shellX[currentShell])
                        + (balloonY[i] - shellY[currentShell]) * (balloonY[i] - shellY[currentShell])
                        < 500.0 * 500.0) {
                    balloonAlive[i] = -1;
                    balloonReward[i] = balloonValue[i];
                    shellState[currentShell] = 0;
                    for (int ii = 0; ii < particleCount; ++ii) {
                        if (particleState[ii] == 0) {
                            particleState[ii] = 1;
                            particleX[ii] = shellX[currentShell];
                            particleY[ii] = shellY[currentShell];
                            particleAge[ii] = 0.0;
                            ii = 2 * particleCount;
                        }
                    }
                }
            }
        }
        // Each spark killed adds one to cloudTimer and saves its time alive.
        for (int i = 0; i < sparkCount; ++i) {
            if (debris[i] > 0) {
                if ((ghostX[i] - shellX[currentShell]) * (ghostX[i] - shellX[currentShell])
                        + (ghostY[i] - shellY[currentShell]) * (ghostY[i] - shellY[currentShell])
                        < 500.0 * 500.0) {
                    debris[i] = -1;
                    cloudTimer++;
                    ghostRestTimeSaved[i] = ageTime[i];
                    shellState[currentShell] = 0;
                    for (int ii = 0; ii < particleCount; ++ii) {
                        if (particleState[ii] == 0) {
                            particleState[ii] = 1;
                            particleX[ii] = shellX[currentShell];
                            particleY[ii] = shellY[currentShell];
                            particleAge[ii] = 0.0;
                            ii = 2 * particleCount;
                        }
                    }
                }
            }
        }



        // A shell within 600 units of the gun costs 2 ammo per shell type and sets gunHeat back to
        // zero.
        if ((gunX - shellX[currentShell]) * (gunX - shellX[currentShell])
                + (gunY - shellY[currentShell]) * (gunY - shellY[currentShell])
                < 600.0 * 600.0) {
            ammo -= 2 * shellType[currentShell];
            gunHeat = 0.0;

            shellState[currentShell] = 0;
            for (int i = 0; i < particleCount; ++i) {
                if (particleState[i] == 0) {
                    particleState[i] = 2;
                    particleX[i] = shellX[currentShell];
                    particleY[i] = shellY[currentShell];
                    particleAge[i] = 0.0;
                    i = 2 * particleCount;
                }
            }
        }
        // The ship only becomes solid on level 4, 1500 steps after level4Time, which is 300 time
        // units at 0.2 per step. Its three corners are tested with radius 1200 (24 pixels); a hit
        // ends the shell but changes no score or health.
        if (currentLevel == 4 & elapsedTime > level4Time + 1500.0 * timeStep) {
            int cp = 3; // number of points on ship
            double[] vertex_x = new double[cp];
            double[] vertex_y = new double[cp];
            vertex_x[0] = shipX;
            vertex_y[0] = shipY;

            // The corners are 30 and 90 pixels right of shipX and 40 pixels up, since y grows
            // downward.
            vertex_x[1] = shipX + 30 * screenScale;
            vertex_y[1] = shipY - 40 * screenScale;
            vertex_x[2] = shipX + 90 * screenScale;
            vertex_y[2] = shipY - 40 * screenScale;
            for (int i = 0; i < cp; i++) {

                if ((vertex_x[i] - shellX[currentShell]) * (vertex_x[i] - shellX[currentShell])
                        + (vertex_y[i] - shellY[currentShell]) * (vertex_y[i] - shellY[currentShell])
                        < 1200.0 * 1200.0) {


                    shellState[currentShell] = 0;
                    for (int j = 0; j < particleCount; ++j) {
                        if (particleState[j] == 0) {
                            particleState[j] = 2;
                            particleX[j] = shellX[currentShell];
                            particleY[j] = shellY[currentShell];
                            particleAge[j] = 0.0;
                            j = 2 * particleCount;
                        }
                    }
                }
            }

        }



    } // end of updateProjectile


    /**
     * Draws the bomb at bombLoopIndex, converting its world position to pixels by screenScale.
     */
    private final void drawGun2(Graphics graphics) {
        int tempX = (int) (bombX2[bombLoopIndex] / (double) screenScale);
        int tempY = (int) (bombVelocityX[bombLoopIndex] / (double) screenScale);
        double scale = 0.22;
        double angleConstant = 1.570795;

        int pointsNum = 6;
        double c;
        // angleConstant is about pi/2. Rotating by pi/2 minus the angle turns the nose, which lies
        // on +x, along (sin, cos) of bombAngle3, the same heading convention updateProjectile uses
        // for shellAngle.
        c = angleConstant - bombAngle3[bombLoopIndex];
        double[] gx = new double[pointsNum];
        double[] gy = new double[pointsNum];
        int[] gxPoint = new int[pointsNum];
        int[] gyPoint = new int[pointsNum];

        // polygon coordinates
        double s = Math.sin(c);
        double r = Math.cos(c);
        // At scale 0.22 the outline runs from -8.8 to 8.36 pixels along its length and 4.4 pixels
        // across.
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
            // A standard 2-D rotation, then the move to the bomb's pixel position; the int casts
            // truncate toward zero.
            gxPoint[q] = (int) ((gx[q]) * r - gy[q] * s + (double) tempX);
            gyPoint[q] = (int) ((gx[q]) * s + gy[q] * r + (double) tempY);
        }

        Polygon p = new Polygon(gxPoint, gyPoint, pointsNum);

        // This draws into offscreen, which must be set before this is called.
        offscreen.fillPolygon(p);
        gx = null;
        gy = null;
        gxPoint = null;
        gyPoint = null;


        return;
    }
}

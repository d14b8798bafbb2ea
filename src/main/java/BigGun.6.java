import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Random;

public class BigGun extends Applet implements Runnable {

    // Graphics object for double buffering
    public Graphics offscreen;
    // Random number generator
    public Random random1 = new Random();

    // Game dimensions and scaling
    public int baseLine = 450;                 // Y-coordinate of the horizontal baseline
    /**
     * World coordinates are screen pixels times this factor. It must stay declared above
     * baseXLimit, whose initializer reads it.
     */
    public int screenScale = 50;               // Scaling factor for world coordinates
    public int screenWidth = 800;              // Width of the visible screen area
    public double timeStep = 0.2;              // Simulation time step
    public double elapsedTime;                 // Total elapsed game time
    public int currentLevel;                   // Current level number
    public double level4Time = 1.410065398E09; // Timestamp marker for level 4 timing

    // Score
    public int score2;                         // Secondary score counter

    // Ground profile (15 points, heights interpolated between them)
    public int[] baseX = new int[15];          // X-coordinates of the ground points
    public int[] baseY = new int[15];          // Y-coordinates of the ground points

    // Bird data structures
    public int sI;                             // Index of the bird currently being processed
    /**
     * Field initializers run in text order, so this must stay above the bird arrays sized from it.
     */
    public int birdCount = 30;                 // Maximum number of birds
    public int[] birdHealth = new int[birdCount];        // Health of each bird
    public double[] birdX = new double[birdCount];       // X position of each bird
    public double[] birdY = new double[birdCount];       // Y position of each bird
    public double[] birdAge = new double[birdCount];     // Time elapsed since each bird spawned
    public double[] birdLifespan = new double[birdCount]; // Age at which each bird was hit
    public double drawScale3 = 0.1;            // Drawing scale for the figure's head and arm

    // Bullet / balloon data structures
    public int msI;                            // Index of the entry currently being processed
    public int drawMSI;                        // Index of the entry currently being drawn
    public int[] balloonAlive = new int[balloonCount];   // Whether each entry is alive (1=alive,-1=hit)
    public int[] bulletType = new int[balloonCount];     // Movement direction of each entry (0 = stopped)
    public double[] balloonX = new double[balloonCount]; // X position of each entry
    public double[] balloonY = new double[balloonCount]; // Y position of each entry
    public double[] balloonValue = new double[balloonCount]; // Age of each entry, drives the animation
    public double[] balloonReward = new double[balloonCount]; // Age at which each entry was hit

    // Physics constants
    public double missileSpeed = 300.0;        // Movement speed in world units per time unit
    public double angle = 3.14159;             // Rotation angle for drawing the figure (radians)
    public double bodyScale = 0.1;             // Drawing scale for the figure's body

    // Particle effect data structures
    public int particleCount = 20;             // Number of particle effect slots
    public int[] particleState = new int[particleCount]; // State of each particle (0=free, 1 and 2 = effect kinds)
    public double[] particleX = new double[particleCount]; // X position of each particle
    public double[] particleY = new double[particleCount]; // Y position of each particle
    public double[] particleAge = new double[particleCount]; // Age of each particle (for fade-out)

    // Game state
    public int ammo = 500;                     // Remaining ammunition
    /**
     * 680 * 50 = 34000 world units.
     */
    public double baseXLimit = 680 * screenScale;  // World X position where passing entries cause damage
    public int health = 100;                   // Player health

    // Draw the figure of entry drawMSI, posed by its animation frame
    private final void drawGun3(Graphics g)
    {
        // Time-based animation frame (0..3)
        int animationFrame = (int) (balloonValue[drawMSI] / this.timeStep / 4.0);
        animationFrame %= 4;
        // A stopped entry always shows frame 2
        if (bulletType[drawMSI] == 0) {
            animationFrame = 2;
        }
        // Frame 3 reuses frame 1's pose
        if (animationFrame == 3) {
            animationFrame = 1;
        }
        // Figure center position in screen space
        int centerScreenX = (int) (this.balloonX[this.drawMSI] / this.screenScale);
        int centerScreenY = (int) (this.balloonY[this.drawMSI] / this.screenScale);
        // Cached trig for the figure rotation
        double sin_a = Math.sin(angle);
        double cos_a = Math.cos(angle);
        // Color palette
        Color darkGreen = new Color(0, 115, 5);
        Color midGreen = new Color(66, 127, 3);
        Color brightGreen = new Color(0, 138, 0);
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
            xPoints[i] = (int) (centerScreenX + this.bodyScale * (x[i] * cos_a - y[i] * sin_a));
            yPoints[i] = (int) (centerScreenY + this.bodyScale * (x[i] * sin_a + y[i] * cos_a));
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
            xPoints[i] = (int) (centerScreenX + this.drawScale3 * (x[i] * cos_a - y[i] * sin_a));
            yPoints[i] = (int) (centerScreenY + this.drawScale3 * (x[i] * sin_a + y[i] * cos_a));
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
            xPoints[i] = (int) (centerScreenX + this.drawScale3 * (x[i] * cos_a - y[i] * sin_a));
            yPoints[i] = (int) (centerScreenY + this.drawScale3 * (x[i] * sin_a + y[i] * cos_a));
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
            xPoints[i] = (int) (centerScreenX + this.drawScale3 * (x[i] * cos_a - y[i] * sin_a));
            yPoints[i] = (int) (centerScreenY + this.drawScale3 * (x[i] * sin_a + y[i] * cos_a));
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
            // Indices 18..25 all repeat one point, collapsing that stretch into a single vertex.
            // This keeps the 31-point body valid for this pose.
            x[18] = -10; y[18] = -60;
            x[19] = -10; y[19] = -60;
            x[20] = -10; y[20] = -60;
            x[21] = -10; y[21] = -60;
            x[22] = -10; y[22] = -60;
            x[23] = -10; y[23] = -60;
            x[24] = -10; y[24] = -60;
            x[25] = -10; y[25] = -60;
        }
        // Points 9..25 come from the frame branch. The frame is always 0, 1 or 2 here, so every
        // one of the 31 points is set.
        int numPolygonPoints3 = 31;
        for (int i = 0; i < numPolygonPoints3; i++) {
            xPoints[i] = (int) (centerScreenX + this.bodyScale * (x[i] * cos_a - y[i] * sin_a));
            yPoints[i] = (int) (centerScreenY + this.bodyScale * (x[i] * sin_a + y[i] * cos_a));
        }
        polygon = new Polygon(xPoints, yPoints, numPolygonPoints3);
        this.offscreen.fillPolygon(polygon);
        polygon = null;
        offscreen.setColor(Color.black);
    }

    /**
     * Advances entry msI by one time step: movement, ground height, contact with birds and damage
     * to the player.
     */
    private final void updateState() {
        this.balloonValue[this.msI] += this.timeStep;
        // Past (800 + 50) * 50 = 42500 world units the entry is removed and scores 2.
        if (this.balloonX[this.msI] > (this.screenWidth + 50)
                * this.screenScale) {
            this.balloonAlive[this.msI] = 0;
            this.score2 += 2;
        }
        // At direction 1 this moves 300 * 0.2 = 60 world units, 1.2 screen pixels, per step.
        this.balloonX[this.msI] += (this.bulletType[this.msI]
                * this.missileSpeed * this.timeStep);
        // Below level 3 each entry stops at its own queue slot, (msI + 1) * 15 screen pixels left
        // of baseX[0]. For example, slot 0 stops 15 px short and slot 1 stops 30 px short, so
        // stopped entries line up without overlapping. Direction 0 then freezes it and makes
        // drawGun3 show frame 2.
        if (this.currentLevel < 3
                & this.balloonX[this.msI] > (this.baseX[0] - (this.msI + 1)
                * 15)
                * this.screenScale) {
            this.balloonX[this.msI] = ((this.baseX[0] - (this
                    .msI + 1)
                    * 15) * this.screenScale);
            this.bulletType[this.msI] = 0;
        }
        double sx = this.balloonX[this.msI] / this.screenScale;
        // Between baseX[0] and baseX[10] the entry follows the ground by linear interpolation.
        // This assumes evenly spaced ground points, with the spacing taken from the first two.
        // Example: baseX[0]=100, spacing 50, sx=175 gives index 1, halfway between baseY[1] and
        // baseY[2]. The index is at most 9, so index + 1 stays inside the array.
        if (sx > this.baseX[0] & sx < this.baseX[10]) {
            double n = this.baseX[1] - this.baseX[0];
            int index = (int) ((sx - this.baseX[0]) / n);
            this.balloonY[this.msI] = ((this.baseY[index] + (sx
                    - this.baseX[index])
                    * (this.baseY[(index + 1)] - this.baseY[index])
                    / n)
                    * this.screenScale - 400.0);
        } else {
            // Off the interpolated ground the height is flat: 450 * 50 - 500 = 22000 world units.
            this.balloonY[this.msI] = (this.baseLine * this.screenScale - 500);
        }
        for (int i = 0; i < this.birdCount; i++) {
            this.sI = i;
            // A bird ahead of the entry within 1000 world units (20 px) is a contact. Once the
            // entry is marked -1 it fails this test, so it can lose to at most one bird per step.
            if (this.birdHealth[this.sI] >= 1
                    & this.balloonAlive[this.msI] >= 1
                    & this.birdX[this.sI] - this.balloonX[this.msI] > 0.0
                    & this.birdX[this.sI] - this.balloonX[this.msI] < 1000.0) {
                // Even odds: either the bird dies and scores 1, or the entry is hit and keeps its
                // age at impact.
                if (this.random1.nextDouble() >= 0.5) {
                    this.birdHealth[this.sI] = -1;
                    this.score2 += 1;
                    this.birdLifespan[this.sI] = this.birdAge[this.sI];
                    for (int j = 0; j < this.particleCount; j++) {
                        if (this.particleState[j] != 0) {
                            continue;
                        }
                        this.particleState[j] = 1;
                        this.particleX[j] = this.birdX[this.sI];
                        this.particleY[j] = this.birdY[this.sI];
                        this.particleAge[j] = 0.0;
                        // Setting j past the bound ends the loop after the first free slot is
                        // claimed. If every slot is busy, no effect is spawned.
                        j = 2 * this.particleCount;
                    }
                } else {
                    this.balloonAlive[this.msI] = -1;
                    this.balloonReward[this.msI] = this.balloonValue[this.msI];
                    for (int j = 0; j < this.particleCount; j++) {
                        if (this.particleState[j] != 0) {
                            continue;
                        }
                        this.particleState[j] = 1;
                        this.particleX[j] = this.balloonX[this.msI];
                        this.particleY[j] = this.balloonY[this.msI];
                        this.particleAge[j] = 0.0;
                        j = 2 * this.particleCount;
                    }
                }
            }
        }
        // Damage applies only on level 4, with ammo left, and after 1500 steps past level4Time
        // (1500 * 0.2 = 300 time units).
        if (this.ammo > 0 & this.currentLevel == 4
                & this.elapsedTime > this.level4Time + 1500.0 * this.timeStep) {
            // The zone is 200 world units wide around baseXLimit. At 60 units per step a moving
            // entry spends about 3 steps in it, losing 10 health each step. A stopped entry inside
            // it keeps losing health every step.
            if (Math.abs(this.balloonX[this.msI] - this.baseXLimit) < 100.0) {
                this.health -= 10;
                for (int k = 0; k < this.particleCount; k++) {
                    if (this.particleState[k] != 0) {
                        continue;
                    }
                    // Kind 2 marks player damage, and kind 1 marks contact hits.
                    this.particleState[k] = 2;
                    this.particleX[k] = this.balloonX[this.msI];
                    this.particleY[k] = this.balloonY[this.msI];
                    this.particleAge[k] = 0.0;
                    k = 2 * this.particleCount;
                }
            }
            // The second zone is 1500 world units (30 px) further on. It costs 20 health and
            // removes the entry, so it cannot hit twice.
            if (Math.abs(this.balloonX[this.msI]
                    - (this.baseXLimit + 1500.0)) < 100.0) {
                this.health -= 20;
                this.balloonAlive[this.msI] = 0;
                for (int k = 0; k < this.particleCount; k++) {
                    if (this.particleState[k] != 0) {
                        continue;
                    }
                    this.particleState[k] = 2;
                    this.particleX[k] = this.balloonX[this.msI];
                    // The effect is placed 65 screen pixels above the entry (65 * 50 world units).
                    this.particleY[k] = (this.balloonY[this.msI] - 65
                            * this.screenScale);
                    this.particleAge[k] = 0.0;
                    k = 2 * this.particleCount;
                }
            }
        }
    }
}

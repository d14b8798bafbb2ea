import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * Applet that simulates shells, bombs, ground units and two guns. Stored positions are pixel
 * positions times screenScale, and y grows downward, so gravity adds to vertical velocity.
 */
public class BigGun extends Applet
    implements Runnable
{
    public Graphics offscreen;
    public int baseLine = 450;
    /**
     * Dividing a stored position by this gives pixels, so the 800-unit blast reach used below is
     * 16 pixels.
     */
    public int screenScale = 50;
    /**
     * With this step, a shell's age passes shellMaxAge after about 125 updates.
     */
    public double timeStep = 0.2;
    public int soldiersKilled;
    // Terrain outline: ground height baseY[i] at horizontal position baseX[i]
    public int baseX[] = new int[15];
    /**
     * Ground interpolation reads only entries 0 to 10. The baseX values must rise in equal steps,
     * because every segment is given the width of the first one.
     */
    public int baseY[] = new int[15];
    /**
     * Selects the shell that updateShell advances; the caller sets it before each call.
     */
    public int rI;
    /**
     * Selects the shell that drawShell draws; the caller sets it before each call.
     */
    public int drawShellIndex;

    // Player shells
    public double shellAngle[] = new double[shellCount];
    public double shellX[] = new double[shellCount];
    public double shellY[] = new double[shellCount];
    public double shellVX[] = new double[shellCount];
    public double shellVY[] = new double[shellCount];
    public double shellAge[] = new double[shellCount];
    public int shellActive[] = new int[shellCount];
    public double shellMaxAge = 25D;

    // Bombs
    public int bI;
    /**
     * bI selects the bomb that updateBomb advances; the caller sets it before each call.
     */
    public double bombAngle[] = new double[bombCount];
    public double bombX[] = new double[bombCount];
    public double bombY[] = new double[bombCount];
    public double bombVX[] = new double[bombCount];
    public double bombVY[] = new double[bombCount];
    public double bombAge[] = new double[bombCount];
    public int bombActive[] = new int[bombCount];

    // Soldiers on the ground
    public int soldierCount = 30;
    /**
     * State 1 or more means alive and -1 means destroyed. On death, the unit's own time is copied
     * into its death time.
     */
    public int soldierState[] = new int[soldierCount];
    public double soldierX[] = new double[soldierCount];
    public double soldierY[] = new double[soldierCount];
    public double soldierTime[] = new double[soldierCount];
    public double soldierDeathTime[] = new double[soldierCount];

    // Trucks on the ground
    public int truckCount = 10;
    public int truckState[] = new int[truckCount];
    public double truckX[] = new double[truckCount];
    public double truckY[] = new double[truckCount];
    public double truckTime[] = new double[truckCount];
    public double truckDeathTime[] = new double[truckCount];

    // Explosions: type 1 = object destroyed, 2 = impact, 3 = gun destroyed
    public int explosionCount = 20;
    /**
     * A slot is free while its type is 0. When all 20 slots are in use, a new explosion is dropped
     * without notice.
     */
    public int explosionType[] = new int[explosionCount];
    public double explosionX[] = new double[explosionCount];
    public double explosionY[] = new double[explosionCount];
    public double explosionAge[] = new double[explosionCount];

    /**
     * The gun sits at pixel (45, 450), which is 2250 by 22500 in stored units.
     */
    public double gunX = 45 * screenScale;
    public double gunY = baseLine * screenScale;
    public double gunHitTime;
    /**
     * Bombs take 5 per hit and shells take 10, so this lasts 100 bomb hits or 50 shell hits. The
     * enemy gun's 100 lasts 20 or 10.
     */
    public int gunHealth = 500;
    public int enemyGunX;
    public int enemyGunY;
    public int enemyGunHealth = 100;

    /**
     * Advances bomb bI one time step, then resolves ground, gun and enemy gun contact. One bomb
     * can trigger all three in the same step, because clearing its active flag does not end the
     * method.
     */
    private final void updateBomb()
    {
        bombAge[bI] += timeStep;
        // Velocity changes before position, so each step adds 7.84 to vertical speed before the
        // bomb moves.
        bombVY[bI] += 39.2D * timeStep;
        // atan gives -pi/2 to pi/2. The two fixes below move the result into (0, 2pi], using the
        // sign of vx to choose the half-turn.
        bombAngle[bI] = Math.atan(bombVX[bI] / bombVY[bI]);
        if(bombAngle[bI] <= 0.0D)
            bombAngle[bI] += 6.283185D;
        if(bombAngle[bI] < 3.14159D & bombVX[bI] < 0.0D)
            bombAngle[bI] += 3.14159D;
        bombX[bI] += bombVX[bI] * timeStep;
        bombY[bI] += bombVY[bI] * timeStep;
        double worldX = bombX[bI] / screenScale;
        double groundY;
        // Interpolate the terrain height under the bomb
        if(worldX > baseX[0] & worldX < baseX[10])
        {
            // Example: baseX[0] = 0 and baseX[1] = 50 give width 50. A worldX of 125 lands in
            // segment 2, halfway between baseY[2] and baseY[3].
            double segmentWidth = baseX[1] - baseX[0];
            // Because worldX is below baseX[10], this stays in 0 to 9, so segIndex + 1 never goes
            // past index 10.
            int segIndex = (int)((worldX - baseX[0]) / segmentWidth);
            groundY = baseY[segIndex] + (worldX - baseX[segIndex]) * (baseY[segIndex + 1] - baseY[segIndex]) / segmentWidth;
        } else
        {
            groundY = baseLine;
        }
        // groundY is in pixels, so it is scaled up before being compared with the stored y.
        if(bombY[bI] > groundY * screenScale)
        {
            bombActive[bI] = 0;
            // Setting the index past the end stops the search at the first free slot
            for(int i = 0; i < explosionCount; i++)
                if(explosionType[i] == 0)
                {
                    explosionType[i] = 2;
                    explosionX[i] = bombX[bI];
                    explosionY[i] = bombY[bI];
                    explosionAge[i] = 0.0D;
                    i = 2 * explosionCount;
                }

            // Only horizontal distance counts, so any live truck within 16 pixels either side is
            // destroyed whatever its height.
            for(int i = 0; i < truckCount; i++)
                if(truckState[i] >= 1 & Math.abs(truckX[i] - bombX[bI]) < 800D)
                {
                    truckState[i] = -1;
                    truckDeathTime[i] = truckTime[i];
                    for(int j = 0; j < explosionCount; j++)
                        if(explosionType[j] == 0)
                        {
                            explosionType[j] = 1;
                            explosionX[j] = truckX[i];
                            explosionY[j] = truckY[i];
                            explosionAge[j] = 0.0D;
                            j = 2 * explosionCount;
                        }

                }

            for(int i = 0; i < soldierCount; i++)
                if(soldierState[i] >= 1 & Math.abs(soldierX[i] - bombX[bI]) < 800D)
                {
                    soldierState[i] = -1;
                    // Only soldiers add to this count; destroyed trucks do not.
                    soldiersKilled++;
                    soldierDeathTime[i] = soldierTime[i];
                    for(int j = 0; j < explosionCount; j++)
                        if(explosionType[j] == 0)
                        {
                            explosionType[j] = 1;
                            explosionX[j] = soldierX[i];
                            explosionY[j] = soldierY[i];
                            explosionAge[j] = 0.0D;
                            j = 2 * explosionCount;
                        }

                }

        }
        // This is a square test, 800 units each way, not a round one.
        if(Math.abs(gunX - bombX[bI]) < 800D && Math.abs(gunY - bombY[bI]) < 800D)
        {
            bombActive[bI] = 0;
            for(int i = 0; i < explosionCount; i++)
                if(explosionType[i] == 0)
                {
                    explosionType[i] = 2;
                    explosionX[i] = bombX[bI];
                    explosionY[i] = bombY[bI];
                    explosionAge[i] = 0.0D;
                    i = 2 * explosionCount;
                }

            for(int i = 0; i < truckCount; i++)
                if(truckState[i] >= 1 & Math.abs(truckX[i] - bombX[bI]) < 800D)
                {
                    truckState[i] = -1;
                    truckDeathTime[i] = truckTime[i];
                    for(int j = 0; j < explosionCount; j++)
                        if(explosionType[j] == 0)
                        {
                            explosionType[j] = 1;
                            explosionX[j] = truckX[i];
                            explosionY[j] = truckY[i];
                            explosionAge[j] = 0.0D;
                            j = 2 * explosionCount;
                        }

                }

            for(int i = 0; i < soldierCount; i++)
                if(soldierState[i] >= 1 & Math.abs(soldierX[i] - bombX[bI]) < 800D)
                {
                    soldierState[i] = -1;
                    soldiersKilled++;
                    soldierDeathTime[i] = soldierTime[i];
                    for(int j = 0; j < explosionCount; j++)
                        if(explosionType[j] == 0)
                        {
                            explosionType[j] = 1;
                            explosionX[j] = soldierX[i];
                            explosionY[j] = soldierY[i];
                            explosionAge[j] = 0.0D;
                            j = 2 * explosionCount;
                        }

                }

            // This guard means the gun-destroyed explosion (type 3) is spawned once only, on the
            // hit that takes health to zero or below. Later hits change nothing.
            if(gunHealth > 0)
            {
                gunHealth -= 5;
                // Resets the time since the gun was last hit. The enemy gun keeps no such timer.
                gunHitTime = 0.0D;
                if(gunHealth <= 0)
                {
                    for(int i = 0; i < explosionCount; i++)
                        if(explosionType[i] == 0)
                        {
                            explosionType[i] = 3;
                            explosionX[i] = bombX[bI];
                            explosionY[i] = bombY[bI];
                            explosionAge[i] = 0.0D;
                            i = 2 * explosionCount;
                        }

                }
            }
        }
        // enemyGunX and enemyGunY are compared in stored units, not in pixels.
        if(Math.abs(enemyGunX - bombX[bI]) < 800D && Math.abs(enemyGunY - bombY[bI]) < 800D)
        {
            bombActive[bI] = 0;
            for(int i = 0; i < explosionCount; i++)
                if(explosionType[i] == 0)
                {
                    explosionType[i] = 2;
                    explosionX[i] = bombX[bI];
                    explosionY[i] = bombY[bI];
                    explosionAge[i] = 0.0D;
                    i = 2 * explosionCount;
                }

            for(int i = 0; i < truckCount; i++)
                if(truckState[i] >= 1 & Math.abs(truckX[i] - bombX[bI]) < 800D)
                {
                    truckState[i] = -1;
                    truckDeathTime[i] = truckTime[i];
                    for(int j = 0; j < explosionCount; j++)
                        if(explosionType[j] == 0)
                        {
                            explosionType[j] = 1;
                            explosionX[j] = truckX[i];
                            explosionY[j] = truckY[i];
                            explosionAge[j] = 0.0D;
                            j = 2 * explosionCount;
                        }

                }

            for(int i = 0; i < soldierCount; i++)
                if(soldierState[i] >= 1 & Math.abs(soldierX[i] - bombX[bI]) < 800D)
                {
                    soldierState[i] = -1;
                    soldiersKilled++;
                    soldierDeathTime[i] = soldierTime[i];
                    for(int j = 0; j < explosionCount; j++)
                        if(explosionType[j] == 0)
                        {
                            explosionType[j] = 1;
                            explosionX[j] = soldierX[i];
                            explosionY[j] = soldierY[i];
                            explosionAge[j] = 0.0D;
                            j = 2 * explosionCount;
                        }

                }

            if(enemyGunHealth > 0)
            {
                enemyGunHealth -= 5;
                if(enemyGunHealth <= 0)
                {
                    for(int i = 0; i < explosionCount; i++)
                        if(explosionType[i] == 0)
                        {
                            explosionType[i] = 3;
                            explosionX[i] = bombX[bI];
                            explosionY[i] = bombY[bI];
                            explosionAge[i] = 0.0D;
                            i = 2 * explosionCount;
                        }

                    return;
                }
            }
            return;
        }
    }

    /**
     * Draws shell drawShellIndex on offscreen, which must already be set.
     */
    private final void drawShell(Graphics graphics)
    {
        int centerX = (int)(shellX[drawShellIndex] / screenScale);
        int centerY = (int)(shellY[drawShellIndex] / screenScale);
        double size = 0.22D;
        // Converts the flight angle into a screen rotation for the outline, whose nose points
        // along local +x.
        double rotation = 1.570795D - shellAngle[drawShellIndex];
        double shapeX[] = new double[10];
        double shapeY[] = new double[10];
        int pointsX[] = new int[10];
        int pointsY[] = new int[10];
        double sin = Math.sin(rotation);
        double cos = Math.cos(rotation);
        // Shell outline in local coordinates
        shapeX[0] = -65D * size;
        // The nose is at local x = 65 and the tail at -65. At size 0.22 the shell is about 28.6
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
            // Standard 2D rotation about the shell centre, then a shift to its pixel position.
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
     * Advances shell rI one time step, then resolves ground, gun and enemy gun contact. As with
     * bombs, several contacts can fire in one step.
     */
    private final void updateShell()
    {
        shellAge[rI] += timeStep;
        // Shells fall faster than bombs: 9.8 is added per step, against 7.84 for bombs.
        shellVY[rI] += 49D * timeStep;
        shellX[rI] += shellVX[rI] * timeStep;
        shellY[rI] += shellVY[rI] * timeStep;
        shellAngle[rI] = Math.atan(shellVX[rI] / shellVY[rI]);
        if(shellAngle[rI] > 6.283185D)
            shellAngle[rI] += -6.283185D;
        // Moves a negative atan result into the upper range; the later vx test then adds a
        // half-turn.
        if(shellAngle[rI] < 0.0D)
            shellAngle[rI] += 6.283185D;
        if(shellAngle[rI] < 3.14159D && shellVX[rI] < 0.0D)
            shellAngle[rI] += 3.14159D;
        // Expiry only clears the flag. The rest of this step still runs, so an expired shell can
        // still cause a hit now.
        if(shellAge[rI] > shellMaxAge)
            shellActive[rI] = 0;
        // -2000 units is 40 pixels left of the screen edge.
        if(shellX[rI] < -2000D)
            shellActive[rI] = 0;
        double worldX = shellX[rI] / screenScale;
        double groundY;
        // Interpolate the terrain height under the shell
        if(worldX > baseX[0] & worldX < baseX[10])
        {
            double segmentWidth = baseX[1] - baseX[0];
            int segIndex = (int)((worldX - baseX[0]) / segmentWidth);
            groundY = baseY[segIndex] + (worldX - baseX[segIndex]) * (baseY[segIndex + 1] - baseY[segIndex]) / segmentWidth;
        } else
        {
            groundY = baseLine;
        }
        if(shellY[rI] > groundY * screenScale)
        {
            shellActive[rI] = 0;
            for(int i = 0; i < explosionCount; i++)
                if(explosionType[i] == 0)
                {
                    explosionType[i] = 2;
                    explosionX[i] = shellX[rI];
                    explosionY[i] = shellY[rI];
                    explosionAge[i] = 0.0D;
                    i = 2 * explosionCount;
                }

            for(int i = 0; i < truckCount; i++)
                if(truckState[i] >= 1 & Math.abs(truckX[i] - shellX[rI]) < 800D)
                {
                    truckState[i] = -1;
                    truckDeathTime[i] = truckTime[i];
                    for(int j = 0; j < explosionCount; j++)
                        if(explosionType[j] == 0)
                        {
                            explosionType[j] = 1;
                            explosionX[j] = truckX[i];
                            explosionY[j] = truckY[i];
                            explosionAge[j] = 0.0D;
                            j = 2 * explosionCount;
                        }

                }

            for(int i = 0; i < soldierCount; i++)
                if(soldierState[i] >= 1 & Math.abs(soldierX[i] - shellX[rI]) < 800D)
                {
                    soldierState[i] = -1;
                    soldiersKilled++;
                    soldierDeathTime[i] = soldierTime[i];
                    for(int j = 0; j < explosionCount; j++)
                        if(explosionType[j] == 0)
                        {
                            explosionType[j] = 1;
                            explosionX[j] = soldierX[i];
                            explosionY[j] = soldierY[i];
                            explosionAge[j] = 0.0D;
                            j = 2 * explosionCount;
                        }

                }

        }
        // The gun is damaged before nearby units are checked. The order only changes when
        // explosion slots run out.
        if(Math.abs(gunX - shellX[rI]) < 800D && Math.abs(gunY - shellY[rI]) < 800D)
        {
            shellActive[rI] = 0;
            for(int i = 0; i < explosionCount; i++)
                if(explosionType[i] == 0)
                {
                    explosionType[i] = 2;
                    explosionX[i] = shellX[rI];
                    explosionY[i] = shellY[rI];
                    explosionAge[i] = 0.0D;
                    i = 2 * explosionCount;
                }

            // 10 per shell hit, twice the bomb damage.
            if(gunHealth > 0)
            {
                gunHealth -= 10;
                gunHitTime = 0.0D;
                if(gunHealth <= 0)
                {
                    for(int i = 0; i < explosionCount; i++)
                        if(explosionType[i] == 0)
                        {
                            explosionType[i] = 3;
                            explosionX[i] = shellX[rI];
                            explosionY[i] = shellY[rI];
                            explosionAge[i] = 0.0D;
                            i = 2 * explosionCount;
                        }

                }
            }
            for(int i = 0; i < soldierCount; i++)
                if(soldierState[i] >= 1 & Math.abs(soldierX[i] - shellX[rI]) < 800D)
                {
                    soldierState[i] = -1;
                    soldiersKilled++;
                    soldierDeathTime[i] = soldierTime[i];
                    for(int j = 0; j < explosionCount; j++)
                        if(explosionType[j] == 0)
                        {
                            explosionType[j] = 1;
                            explosionX[j] = soldierX[i];
                            explosionY[j] = soldierY[i];
                            explosionAge[j] = 0.0D;
                            j = 2 * explosionCount;
                        }

                }

            for(int i = 0; i < truckCount; i++)
                if(truckState[i] >= 1 & Math.abs(truckX[i] - shellX[rI]) < 800D)
                {
                    truckState[i] = -1;
                    truckDeathTime[i] = truckTime[i];
                    for(int j = 0; j < explosionCount; j++)
                        if(explosionType[j] == 0)
                        {
                            explosionType[j] = 1;
                            explosionX[j] = truckX[i];
                            explosionY[j] = truckY[i];
                            explosionAge[j] = 0.0D;
                            j = 2 * explosionCount;
                        }

                }

        }
        if(Math.abs(enemyGunX - shellX[rI]) < 800D && Math.abs(enemyGunY - shellY[rI]) < 800D)
        {
            shellActive[rI] = 0;
            for(int i = 0; i < explosionCount; i++)
                if(explosionType[i] == 0)
                {
                    explosionType[i] = 2;
                    explosionX[i] = shellX[rI];
                    explosionY[i] = shellY[rI];
                    explosionAge[i] = 0.0D;
                    i = 2 * explosionCount;
                }

            if(enemyGunHealth > 0)
            {
                enemyGunHealth -= 10;
                if(enemyGunHealth <= 0)
                {
                    for(int i = 0; i < explosionCount; i++)
                        if(explosionType[i] == 0)
                        {
                            explosionType[i] = 3;
                            explosionX[i] = shellX[rI];
                            explosionY[i] = shellY[rI];
                            explosionAge[i] = 0.0D;
                            i = 2 * explosionCount;
                        }

                }
            }
            for(int i = 0; i < soldierCount; i++)
                if(soldierState[i] >= 1 & Math.abs(soldierX[i] - shellX[rI]) < 800D)
                {
                    soldierState[i] = -1;
                    soldiersKilled++;
                    soldierDeathTime[i] = soldierTime[i];
                    for(int j = 0; j < explosionCount; j++)
                        if(explosionType[j] == 0)
                        {
                            explosionType[j] = 1;
                            explosionX[j] = soldierX[i];
                            explosionY[j] = soldierY[i];
                            explosionAge[j] = 0.0D;
                            j = 2 * explosionCount;
                        }

                }

            for(int i = 0; i < truckCount; i++)
                if(truckState[i] >= 1 & Math.abs(truckX[i] - shellX[rI]) < 800D)
                {
                    truckState[i] = -1;
                    truckDeathTime[i] = truckTime[i];
                    for(int j = 0; j < explosionCount; j++)
                        if(explosionType[j] == 0)
                        {
                            explosionType[j] = 1;
                            explosionX[j] = truckX[i];
                            explosionY[j] = truckY[i];
                            explosionAge[j] = 0.0D;
                            j = 2 * explosionCount;
                        }

                }

            return;
        }
    }

}

/*
 * Tests BigGun by standing in for its browser host: Host runs init() once, keyDown() gets key
 * events built here, and paint() draws straight into the game's own offscreen image. run() is let
 * loose on its own thread only between start() and stop(), inside frames() or a test's own
 * start(), so a test can step a chosen number of frames. Tests fill slots of the game's public
 * arrays by hand and swap game.random for a scripted sequence, so spawning and firing follow a
 * known path. They then read states, positions and pixels back.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Drives BigGun through its host's calls: init() (in Host), start(), stop(), keyDown() and
 * paint(), and reads its public fields.
 */
public class BigGunTest
{
    /**
     * JUnit Jupiter makes a new test instance for each test method by default, so every test gets
     * a freshly initialised game.
     */
    private final Host host = new Host();
    private final BigGun game = host.game;
    /**
     * paint() needs a Graphics to draw on, but shows() reads the game's offscreenImg rather than
     * this image.
     */
    private final Graphics screen = new BufferedImage(800, 510, BufferedImage.TYPE_INT_RGB).createGraphics();

    /** A roll that opens none of the game's chance windows: nothing spawns, drops or fires. */
    private static final double QUIET = 0.95;

    @AfterEach
    void close()
    {
        // stop() ends any frame thread a test left running before the frame goes.
        host.dispose();
    }

    @Test
    void initLaysTheGroundAndTitleFramesMoveTheChoppersAndSpawnBursts() throws Exception
    {
        // init lays the ground as a 15-point polygon: a hill from x 250 to 350, flat ground out to
        // 850, down to the bottom edge at 510, then back along it to x 0.
        assertEquals(15, game.terrainPoints);
        assertArrayEquals(new int[] {250, 260, 270, 280, 290, 300, 310, 320, 330, 340, 350, 850, 850, 0, 0}, game.terrainX);
        assertArrayEquals(new int[] {450, 435, 418, 415, 417, 419, 423, 430, 439, 445, 450, 450, 510, 510, 450}, game.terrainY);
        assertEquals(0, game.currentLevel);

        // each title frame rolls a burst (0.1 < timeStep) of kind 1 at (21250, 5000)
        game.random = dice(0.1, 0.5, 0.5, 0.5);
        // -990 puts chopper 1 one frame's travel (169) from going past the left edge.
        game.chopperX[0] = 20000;
        game.chopperX[1] = -990;
        frames(3);
        // frames(3) only guarantees at least three frames, so the real count is read back from how
        // long chopper 0 has lived; with n = 3, chopper 0 ends at 20000 - 390 = 19610 and chopper
        // 1 at 42500 - 338 = 42162.
        int n = (int) Math.round(game.chopperAge[0] / game.timeStep);
        assertEquals(20000 - 130.0 * n, game.chopperX[0], 1e-6);
        // chopper 1 flies 1.3 times as fast and wraps from the left edge to x 42500
        assertEquals(42500 - 169.0 * (n - 1), game.chopperX[1], 1e-6);
        assertEquals(3000.0, game.chopperY[0]);
        assertEquals(5000.0, game.chopperY[1]);
        // Only bursts at exactly (21250, 5000) are counted, so that position separates the title
        // bursts from any other particles.
        int bursts = 0;
        for (int i = 0; i < game.particleCount; i++)
            if (game.particleState[i] == 1 && game.particleX[i] == 21250 && game.particleY[i] == 5000)
                bursts++;
        assertEquals(n, bursts);
    }

    @Test
    void helpKeysToggleTheHelpAndDigitsSetTheDifficultyOnlyWhileItShows()
    {
        // F1 opens the help page, and only there do digits set the level: '2' sets normal, '3'
        // also sets easy, and '1' clears both.
        press(Event.F1);
        assertEquals(1, game.screenPage);
        press('2');
        assertDifficulty(2, 1, 0);
        press('3');
        assertDifficulty(3, 1, 1);
        press('1');
        assertDifficulty(1, 0, 0);
        press('3');
        // After F2 closes the help, '1' leaves the difficulty at 3.
        press(Event.F2);
        assertEquals(0, game.screenPage);
        press('1');
        assertDifficulty(3, 1, 1);
    }

    @Test
    void spaceLeavesTheTitleForLevelOneAndTheNextKeyStartsPlay()
    {
        // start() runs the frame thread, so keys are handled while frames run.
        game.start();
        press('x');
        assertEquals(0, game.currentLevel);
        // Only space leaves the title; 'x' did nothing there.
        press(' ');
        assertEquals(1, game.currentLevel);
        assertEquals(0, game.screenPage);
        // Level 1 opens on page 0, and any key then moves to page 1, where play runs.
        press('x');
        assertEquals(1, game.screenPage);
    }

    @Test
    void arrowsTurnTheGunAndAnAngleOutOfRangeIsNudgedBack()
    {
        // Each arrow key turns the gun by 2.5 degrees.
        game.gunAngle = 110;
        press(Event.UP);
        assertEquals(112.5, game.gunAngle);
        press(Event.DOWN);
        assertEquals(110.0, game.gunAngle);
        // An angle above 180 comes back to 180 on UP, and one below 90 comes back to 90 on DOWN,
        // instead of taking another step.
        game.gunAngle = 182.5;
        press(Event.UP);
        assertEquals(180.0, game.gunAngle);
        game.gunAngle = 87.5;
        press(Event.DOWN);
        assertEquals(90.0, game.gunAngle);
    }

    @Test
    void fKeysAMissileAtThePickedTargetAndGAndHFireShellsFromTheBarrelOnceTheDelayHasPassed() throws Exception
    {
        // Right after play starts, timeSinceHit has not passed recoveryTime, so 'f' and 'g' fire
        // nothing.
        startPlay();
        game.random = dice(QUIET);
        jet(2, 30000, 10000);
        press('f');
        press('g');
        assertEquals(0, live(game.missileState) + live(game.shellState));

        // 31 frames carry timeSinceHit past the delay, and the jet in slot 2 is the picked target
        // (type 0, index 2).
        frames(31);
        assertTrue(game.timeSinceHit > game.recoveryTime);
        assertEquals(0, game.targetType);
        assertEquals(2, game.targetIndex);
        game.paint(screen);
        // Marking slot 0 as used (-1) sends the missile to slot 1; live() counts -1, so it sees 2.
        game.missileState[0] = -1;
        press('f');
        assertEquals(2, live(game.missileState));
        assertEquals(1, game.missileState[1]);
        assertEquals(2, game.missileTarget[1]);
        assertEquals(0, game.missileTargetType[1]);
        assertEquals(game.gunBaseX, game.missileX[1]);
        assertEquals(game.missileLaunchSpeed, Math.hypot(game.missileVx[1], game.missileVy[1]), 1e-6);

        // 'g' and 'h' take the first two free shell slots, setting states 1 and 2. Both leave the
        // barrel end at shellSpeed.
        press('g');
        press('h');
        assertEquals(2, live(game.shellState));
        assertEquals(1, game.shellState[0]);
        assertEquals(2, game.shellState[1]);
        for (int i = 0; i < 2; i++)
        {
            assertEquals(game.barrelEndX, game.shellX[i]);
            assertEquals(game.barrelEndY, game.shellY[i]);
            assertEquals(game.shellSpeed, Math.hypot(game.shellVelX[i], game.shellVelY[i]), 1e-6);
        }
    }

    @Test
    void aLargerGunFiresFasterAndTheHowitzerFastestOnLevelFour() throws Exception
    {
        startPlay();
        game.random = dice(QUIET);
        // Setting timeSinceHit to twice recoveryTime lets the gun fire at once, with no waiting
        // frames.
        game.timeSinceHit = 2 * game.recoveryTime;
        game.currentLevel = 2;
        // One frame is enough for the gun type to follow the level: level 2 gives type 2, whose
        // 'g' and 'h' shells both leave at 6000.
        frames(1);
        assertEquals(2, game.gunType);
        press('g');
        press('h');
        assertEquals(6000.0, Math.hypot(game.shellVelX[0], game.shellVelY[0]), 1e-6);
        assertEquals(6000.0, Math.hypot(game.shellVelX[1], game.shellVelY[1]), 1e-6);

        game.currentLevel = 4;
        frames(1);
        assertEquals(3, game.gunType);
        // Slot 1 is freed so that 'h' refills it at level 4, where gun type 3 fires a type 3 shell
        // at 7200.
        game.shellState[1] = 0;
        press('h');
        assertEquals(7200.0, Math.hypot(game.shellVelX[1], game.shellVelY[1]), 1e-6);
        assertEquals(3, game.shellType[1]);
    }

    @Test
    void framesMoveWhatWasFiredAndTheHillTowerFiresWhileItHasHealth() throws Exception
    {
        startPlay();
        // A roll of 0.01 lets the hill tower fire: one paint() launches a type 1 shell at the
        // tower's angle.
        game.random = dice(0.01);
        game.timeSinceHit = 2 * game.recoveryTime;
        game.paint(screen);
        assertEquals(1, live(game.shellState));
        assertEquals(1, game.shellType[0]);
        assertEquals(game.towerAngle, game.shellAngle[0]);
        // At zero tower health another paint() adds no shell, and the tower angle stays at the
        // value asserted.
        game.towerHealth = 0;
        game.paint(screen);
        assertEquals(1, live(game.shellState));
        assertEquals(1.1344639583333334, game.towerAngle);

        game.random = dice(QUIET);
        press('f');
        press('g');
        press('h');
        // Positions and speeds are recorded before two frames run, so the test can check that the
        // missile moved, shell 1 moved right and the howitzer's vertical speed grew.
        double missileX = game.missileX[0], shellX = game.shellX[1], howitzerVelY = game.shellVelY[2];
        frames(2);
        assertTrue(game.missileAge[0] > 0);
        assertNotEquals(missileX, game.missileX[0]);
        assertTrue(game.shellX[1] > shellX);
        // the howitzer shell slows and falls
        assertTrue(game.shellVelY[2] > howitzerVelY);
    }

    @Test
    void spawnsStayWithinTheLevelCapsAndStopAtTheLevelScoreOrWithNoBaseHealth() throws Exception
    {
        startPlay();
        // 0.4 opens every spawn window
        game.random = dice(0.4);
        // Chopper states hold health, so 10 here is a live chopper.
        chopper(0, 10, 40000, 5000);
        frames(1);
        // One frame fills every soldier slot, but the chopper already flying is level 1's limit.
        assertEquals(1, live(game.chopperState), "level 1 below 500 points allows one chopper");
        assertEquals(game.soldierCount, live(game.soldierState));

        // clearField() empties the choppers, soldiers, bullets and bombs between cases, so each
        // case starts from an empty field.
        clearField();
        // 12 chopper kills and 600 points raise the chopper limit to two.
        game.chopperKills = 12;
        game.score = 600;
        game.chopperState[0] = 10;
        frames(1);
        assertEquals(2, live(game.chopperState), "the cap of two holds though every free slot rolls a spawn");

        clearField();
        // With no base health, neither choppers nor soldiers spawn, even on rolls that would open
        // every window.
        game.baseHealth = 0;
        frames(1);
        assertEquals(0, live(game.chopperState) + live(game.soldierState));

        clearField();
        game.baseHealth = 100;
        // 101 jet kills and 10100 points have reached the level's score, which also stops all
        // spawning.
        game.jetKills = 101;
        game.score = 10100;
        frames(1);
        assertEquals(0, live(game.chopperState) + live(game.soldierState));
    }

    @Test
    void aShellHitDestroysItsTargetAndScoresTimesTheDifficulty() throws Exception
    {
        startPlay();
        game.random = dice(QUIET);
        // These flags set the score multiplier; with both at 1, one chopper kill scores 150.
        game.normal = 1;
        game.easy = 1;
        // Chopper 0 has 4 health and chopper 1 has 10, and each has a standing shell on it. One
        // hit takes 4: it destroys chopper 0 (-1) and leaves chopper 1 at 6.
        chopper(0, 4, 20000, 10000);
        chopper(1, 10, 30000, 10000);
        shell(0, 1, 20000, 10000);
        shell(1, 1, 30000, 10000);
        frames(1);
        assertEquals(-1, game.chopperState[0]);
        assertEquals(6, game.chopperState[1]);
        assertEquals(1, game.chopperKills);
        assertEquals(150, game.score);
        assertEquals(0, live(game.shellState));
        assertTrue(explosions(3) >= 1);
    }

    @Test
    void aMissileDestroysAJetAtOnceAndAPlaneAfterTwoHits() throws Exception
    {
        startPlay();
        game.random = dice(QUIET);
        jet(0, 30000, 10000);
        // The jet's angle is set by hand so that a missile 875 behind it along x is in contact
        // after one frame.
        game.jetAngle[0] = 4.71238875;
        // A plane at 10 health drops to 5 from one missile, and the jet dies from its first.
        game.planeState[0] = 10;
        game.planeX[0] = 20000;
        game.planeY[0] = 5000;
        missile(0, 0, 30000 - 875, 10000);
        missile(1, 2, 20000, 5000);
        frames(1);
        assertEquals(-1, game.jetState[0]);
        assertEquals(1, game.jetKills);
        assertEquals(5, game.planeState[0]);
        assertEquals(0, game.planeKills);
        // A missile that hits is spent (-1) rather than freed (0).
        assertEquals(-1, game.missileState[0]);
        assertEquals(-1, game.missileState[1]);

        // A second missile at the plane destroys it and counts the kill.
        missile(2, 2, 20000, 5000);
        frames(1);
        assertEquals(-1, game.planeState[0]);
        assertEquals(1, game.planeKills);
    }

    @Test
    void enemyFireThatReachesTheGunCostsHealthAndResetsTheDelay() throws Exception
    {
        startPlay();
        game.random = dice(QUIET);
        // The delay is set past recoveryTime so the test can see these hits reset it.
        game.timeSinceHit = 2 * game.recoveryTime;
        // a jet's bullet, a plane's bomb and a base cannon's shell, just above the gun
        game.bulletState[0] = 1;
        game.bulletX[0] = game.gunX;
        game.bulletY[0] = game.gunY - 400;
        game.bombActive[0] = 1;
        game.bombX[0] = game.gunX;
        game.bombY[0] = game.gunY - 400;
        // shell() sets state 1, and the next line turns the shell into enemy fire (state 2).
        shell(0, 3, game.gunX, game.gunY - 300);
        game.shellState[0] = 2;
        frames(1);
        // A bullet takes 10, a bomb 5 and a cannon shell 6, and all three are used up on hitting.
        assertEquals(500 - 10 - 5 - 6, game.gunHealth);
        assertTrue(game.timeSinceHit < game.recoveryTime);
        assertEquals(0, game.bulletState[0] + game.bombActive[0] + game.shellState[0]);
    }

    @Test
    void theLevelRisesPastItsScoreOnceTheFieldIsClearAndWaitsForAKey() throws Exception
    {
        startPlay();
        game.random = dice(QUIET);
        // 101 jet kills pass level 1's score, but the level holds while a chopper still flies.
        chopper(0, 10, 40000, 5000);
        game.jetKills = 101;
        frames(2);
        assertEquals(1, game.currentLevel, "a chopper is still flying");

        game.chopperState[0] = 0;
        // the intermission screens: sales, services, final level
        Color[] screens = {Color.blue, new Color(0, 119, 6), new Color(109, 109, 0)};
        // Each time through, one frame raises the level and opens its intermission on page 0, with
        // level-scaled tanks: at level 2, 600 gun health and 6 lives.
        for (int level = 2; level <= 4; level++)
        {
            frames(1);
            assertEquals(level, game.currentLevel);
            assertEquals(0, game.screenPage);
            game.paint(screen);
            assertTrue(shows(screens[level - 2], 50, 80, 700, 310));
            assertEquals(400 + 100 * level, game.gunHealth);
            assertEquals(4 + level, game.lives);
            // 0.4 would open every spawn window, but page 0 blocks spawning.
            game.random = dice(0.4);
            frames(1);
            assertEquals(0, live(game.chopperState) + live(game.soldierState), "nothing spawns at the intermission");
            press('x');
            assertEquals(1, game.screenPage);
            game.random = dice(QUIET);
            // 100 more jet kills pass the next level's score.
            game.jetKills += 100;
        }
    }

    @Test
    void levelFourCannonsFireTheBaseBarShowsAndDestroyingTheBaseWins() throws Exception
    {
        // F1 then '3' sets the hardest difficulty, which the win must keep.
        press(Event.F1);
        press('3');
        startPlay();
        game.currentLevel = 4;
        game.screenPage = 0;
        // Starting play on level 4 stamps level4Time with the current time, and the base bar does
        // not show yet.
        press('x');
        assertEquals(game.elapsedTime, game.level4Time);
        game.paint(screen);
        assertFalse(shows(Color.blue, 660, 460, 760, 470));

        // 400 time units in, the base and its cannons have risen and the base bar shows
        game.level4Time -= 400;
        // 0.01 opens the chance windows for firing.
        game.random = dice(0.01);
        game.paint(screen);
        assertTrue(shows(Color.blue, 660, 460, 760, 470));
        // a soldier at each cannon sets it firing
        for (int i = 0; i < 2; i++)
        {
            game.soldierState[i] = 10;
            game.soldierX[i] = game.cannonX[i];
            // Only the soldiers' x is put at each cannon.
            game.soldierY[i] = 22000;
        }
        frames(1);
        int cannonShells = 0;
        for (int i = 0; i < game.shellCount; i++)
            if (game.shellState[i] == 2 && game.shellType[i] == 3)
                cannonShells++;
        assertTrue(cannonShells >= 2, "both cannons fired");

        // At zero base health, the win message appears only after more than 100 frames' worth of
        // baseDestroyedTime. A space before then is ignored, so the loop paints until the delay
        // passes.
        game.baseHealth = 0;
        game.paint(screen);
        assertFalse(shows(Color.magenta, 70, 100, 600, 135));
        press(' ');
        assertEquals(4, game.currentLevel);
        while (game.baseDestroyedTime <= 100 * game.timeStep)
            game.paint(screen);
        assertTrue(shows(Color.magenta, 70, 100, 600, 135), "Congratulation, you win !");
        // The space after the win resets to the title with fresh health and score, but the
        // difficulty stays.
        press(' ');
        assertEquals(0, game.currentLevel);
        assertDifficulty(3, 1, 1);
        assertEquals(100, game.baseHealth);
        assertEquals(500, game.gunHealth);
        assertEquals(0, game.score);
    }

    @Test
    void tanksAreLostAsGunHealthFallsAndSpaceRestartsAtHardAfterTheDelay() throws Exception
    {
        // The help page and '2' set difficulty 2.
        press(Event.F1);
        press('2');
        startPlay();
        // From 390 health, one paint() costs a tank and leaves the health at 400. A second paint()
        // changes neither.
        game.gunHealth = 390;
        game.paint(screen);
        assertEquals(4, game.lives);
        assertEquals(400, game.gunHealth);
        game.paint(screen);
        assertEquals(4, game.lives);

        // the last hit took the last health
        game.lives = 1;
        game.gunHealth = 0;
        game.timeSinceHit = 0;
        game.paint(screen);
        assertEquals(0, game.lives);
        assertTrue(shows(Color.magenta, 70, 100, 600, 135), "Sorry, you lose !");
        // A space at once is ignored, so the level stays 1 until frames(31) has passed the delay.
        press(' ');
        assertEquals(1, game.currentLevel);
        game.random = dice(QUIET);
        frames(31);
        press(' ');
        assertEquals(0, game.currentLevel);
        // After losing, the restart sets difficulty 1 with both flags clear.
        assertDifficulty(1, 0, 0);
        assertEquals(500, game.gunHealth);
        assertEquals(5, game.lives);
        assertEquals(0, live(game.particleState), "the gun's last explosions are cleared");
    }

    @Test
    void stopEndsTheFrameThreadAndStartStartsANewOne() throws Exception
    {
        // start() makes a new runner thread, and stop() nulls runner. elapsedTime frozen over 100
        // ms shows the old thread has stopped stepping.
        game.start();
        Thread first = game.runner;
        waitUntilPast(0);
        game.stop();
        assertNull(game.runner);
        first.join(2000);
        assertFalse(first.isAlive());
        double stoppedAt = game.elapsedTime;
        Thread.sleep(100);
        assertEquals(stoppedAt, game.elapsedTime);

        game.start();
        assertNotSame(first, game.runner);
        waitUntilPast(stoppedAt);
    }

    private void press(int key)
    {
        // A KEY_PRESS event aimed at the game goes straight to keyDown with the key code, as AWT
        // would deliver it.
        game.keyDown(new Event(game, Event.KEY_PRESS, null), key);
    }

    private void startPlay()
    {
        // Space leaves the title for level 1, and any key then opens page 1.
        press(' ');
        press('x');
    }

    private void assertDifficulty(int difficulty, int normal, int easy)
    {
        assertEquals(difficulty, game.difficulty);
        assertEquals(normal, game.normal);
        assertEquals(easy, game.easy);
    }

    /** Lets run() step the game at least n frames, then stops it and waits for its thread. */
    private void frames(int n) throws InterruptedException
    {
        // The half-step margin lets n frames always reach the goal despite rounding: with n = 1
        // from time 0, the first frame's timeStep passes 0.5 timeStep. run() may step once more
        // before stop() takes hold, so a test can see more than n frames.
        double until = game.elapsedTime + (n - 0.5) * game.timeStep;
        game.start();
        Thread thread = game.runner;
        // Within 10 seconds, either the frames ran or the last assert fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (game.elapsedTime < until && System.currentTimeMillis() < deadline)
            Thread.sleep(2);
        game.stop();
        thread.join(5000);
        assertFalse(thread.isAlive(), "stop() did not end the frame thread");
        assertTrue(game.elapsedTime >= until, "run() stepped too few frames");
    }

    private void waitUntilPast(double time) throws InterruptedException
    {
        // Only waits and checks that elapsedTime has moved past the time given, giving up after 5
        // seconds.
        long deadline = System.currentTimeMillis() + 5000;
        while (game.elapsedTime <= time && System.currentTimeMillis() < deadline)
            Thread.sleep(2);
        assertTrue(game.elapsedTime > time, "no frame ran");
    }

    private void clearField()
    {
        // Shells and missiles are left alone, so a case can keep what it fired.
        Arrays.fill(game.chopperState, 0);
        Arrays.fill(game.soldierState, 0);
        Arrays.fill(game.bulletState, 0);
        Arrays.fill(game.bombActive, 0);
    }

    private void chopper(int slot, int health, double x, double y)
    {
        // The state stores the chopper's health, and 0 leaves the slot free.
        game.chopperState[slot] = health;
        game.chopperX[slot] = x;
        game.chopperY[slot] = y;
    }

    private void jet(int slot, double x, double y)
    {
        // Jets are placed at state 10, the same value the tests give live choppers and planes.
        game.jetState[slot] = 10;
        game.jetX[slot] = x;
        game.jetY[slot] = y;
    }

    private void shell(int slot, int type, double x, double y)
    {
        game.shellState[slot] = 1;
        game.shellType[slot] = type;
        game.shellX[slot] = x;
        game.shellY[slot] = y;
        // Zero velocity and time keep the shell in place, so it touches whatever it was put on
        // during the next frame.
        game.shellVelX[slot] = 0;
        game.shellVelY[slot] = 0;
        game.shellTime[slot] = 0;
    }

    private void missile(int slot, int targetType, double x, double y)
    {
        game.missileState[slot] = 1;
        game.missileAge[slot] = 0;
        game.missileTargetType[slot] = targetType;
        // The missile aims at slot 0 of its target type: type 0 for jets and type 2 for planes, as
        // the tests use them.
        game.missileTarget[slot] = 0;
        game.missileX[slot] = x;
        game.missileY[slot] = y;
    }

    /**
     * Counts particles whose state is this kind, such as kind 1 bursts or kind 3 explosions.
     */
    private int explosions(int kind)
    {
        int count = 0;
        for (int state : game.particleState)
            if (state == kind)
                count++;
        return count;
    }

    /**
     * Counts every non-zero slot, so spent slots at -1 count as live.
     */
    private static int live(int[] states)
    {
        int count = 0;
        for (int state : states)
            if (state != 0)
                count++;
        return count;
    }

    /** Whether any pixel of the frame paint() last drew in the box has this colour. */
    private boolean shows(Color color, int x0, int y0, int x1, int y1)
    {
        // Scans the half-open box [x0, x1) by [y0, y1) and compares whole ARGB values, so the
        // colour must match exactly.
        BufferedImage frame = (BufferedImage) game.offscreenImg;
        for (int x = x0; x < x1; x++)
            for (int y = y0; y < y1; y++)
                if (frame.getRGB(x, y) == color.getRGB())
                    return true;
        return false;
    }

    /** A Random whose nextDouble() gives these values over and over. */
    private static Random dice(double... values)
    {
        // Only nextDouble() is scripted; the other Random methods keep their usual behaviour.
        return new Random()
        {
            private int next;

            @Override
            public double nextDouble()
            {
                // The index wraps with modulo, so the values repeat in order: dice(0.1, 0.5) gives
                // 0.1, 0.5, 0.1 and so on.
                return values[next++ % values.length];
            }
        };
    }
}

import java.applet.Applet;
import java.awt.Event;

public class BigGun extends Applet implements Runnable {
  public int difficulty = 1, easy = 0, normal = 0;
  public double timeStep = 0.2, simTime;
  public int type, help;
  public double level4Time = 1.410065398E09;
  public int numBullets = 4;
  /**
   * These arrays are sized once from numBullets and do not follow later changes to it.
   */
  public double[] angles = new double[numBullets];
  public double[] bulletX = new double[numBullets];
  public double[] bulletY = new double[numBullets];
  public double[] bulletVx = new double[numBullets];
  public double[] bulletVy = new double[numBullets];
  public double[] ages = new double[numBullets];
  public int[] ammo3 = new int[numBullets];
  public int[] bulletLifetimeLeft = new int[numBullets];
  public int[] bulletType2 = new int[numBullets];
  public double bulletSpeed2 = bulletSpeed;
  public int numShells = 20;
  public double[] shellAngle = new double[numShells];
  public double[] shellX = new double[numShells];
  public double[] shellY = new double[numShells];
  public double[] shellVelX = new double[numShells];
  public double[] shellVelY = new double[numShells];
  public double[] shellTime = new double[numShells];
  public int[] shellState = new int[numShells];
  public int[] shellType = new int[numShells];
  public double shellSpeed = 4000;
  public double gunAngle = 0 + 110;

  public double selectTimer, dropTime = 30 * timeStep, barrelEndX, barrelEndY;
  public int ammo = 500, targetType = 3, bulletLifetime = 100;
  public double gunBaseX = 39 * screenScale;
  public double gunBaseY = (baseLine - 34) * screenScale;
  public int gunType2 = 1;
  public int health = 100;
  public double endTimer;

  // ------------------- Keystroke processing ---------------------
  public final boolean keyDown(Event event, int key) {
    double incr = 0;
    // The gun stays within 90 to 180 degrees. Outside that range incr stays 0, so the arrow keys
    // do nothing on this press and the angle is nudged 2.5 degrees back toward the range instead.
    // For example, 87.5 becomes 90.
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
      if (type == 0) {
        help = 1;
      }
      break;
    case 1009:
      if (type == 0) {
        help = 0;
      }
      break;

    }// end of switch(keycode)

    char inputChar = (char) key;

    if (type > 0 & ammo > 0) {

      // The first key in play both records the level-4 start time and can still fire below.
      if (help == 0) {
        help = 1;
        // save start time
        if (type == 4) {
          level4Time = simTime;
        }
      }

      // Firing waits until selectTimer passes dropTime, which is 30 * 0.2 = 6.0.
      if (selectTimer > dropTime) {

        // bullet
        String keyPress = "kK" + inputChar;
        String keyPressTest = "kKf", keyPressTest2 = "kKF";
        // Both sides carry the same "kK" prefix, so this only tests whether the key was 'f' or
        // 'F'.
        if (keyPress.equals(keyPressTest) | keyPress.equals(keyPressTest2)) {

          for (int b = 0; b < numBullets; b++) {
            // search for an unfired bullet
            if (ammo3[b] == 0) {
              // fire this bullet
              ammo3[b] = 1;

              ages[b] = 0;

              // set bullet direction and velocity
              angles[b] = 6.283186 * gunAngle / 360.0;
              // start at the gun
              bulletX[b] = gunBaseX;
              bulletY[b] = gunBaseY;
              // Sine drives x and cosine drives y, so 90 degrees fires straight along x and 180
              // degrees fires along negative y. 6.283186 approximates two pi.
              bulletVx[b] = bulletSpeed2 * Math.sin(angles[b]);
              bulletVy[b] = bulletSpeed2 * Math.cos(angles[b]);
              // set bullet lifetime
              bulletLifetimeLeft[b] = bulletLifetime;
              // set bullet type
              bulletType2[b] = targetType;

              // Pushing b past the end stops the search, so each keystroke fires at most one
              // bullet, into the first free slot.
              b = 2 * numBullets;
            }
          }// end of searching for an unfired bullet

        }// end of guarding bullet firing to once per keystroke

        // cannon ball
        keyPressTest = "kKg";
        keyPressTest2 = "kKG";
        // Cannon balls (state 1) and howitzer shells (state 2) share the same 20 slots, so either
        // kind can fill the pool.
        if (keyPress.equals(keyPressTest) | keyPress.equals(keyPressTest2)) {

          for (int b = 0; b < numShells; b++) {
            // search for an unfired cannon ball
            if (shellState[b] == 0) {
              // fire this cannon ball
              shellState[b] = 1;

              // set cannon ball direction and velocity
              shellAngle[b] = 6.283186 * gunAngle / 360.0;
              // start at the end of the barrel
              shellX[b] = barrelEndX;
              shellY[b] = barrelEndY;
              if (gunType2 == 1) {
                shellVelX[b] = shellSpeed * Math.sin(shellAngle[b]);
                shellVelY[b] = shellSpeed * Math.cos(shellAngle[b]);
              } else if (gunType2 > 1) {
                // Gun types above 1 fire at 1.5 times the speed: 4000 becomes 6000.
                shellVelX[b] = (1.5 * shellSpeed) * Math.sin(shellAngle[b]);
                shellVelY[b] = (1.5 * shellSpeed) * Math.cos(shellAngle[b]);
              }
              // set shell start time
              shellTime[b] = 0;
              // set shell type
              shellType[b] = gunType2;

              b = 2 * numShells;
            }
          }// end of searching for an unfired cannon ball

        }// end of guarding cannon ball firing to once per keystroke

        // gun howitzer shell
        keyPressTest = "kKh";
        keyPressTest2 = "kKH";
        if (keyPress.equals(keyPressTest) | keyPress.equals(keyPressTest2)) {

          for (int b = 0; b < numShells; b++) {
            // search for an unfired shell slot
            if (shellState[b] == 0) {
              // fire this howitzer shell
              shellState[b] = 2;

              // set howitzer shell direction and velocity
              shellAngle[b] = 6.283186 * gunAngle / 360.0;
              // start at the end of the barrel
              shellX[b] = barrelEndX;
              shellY[b] = barrelEndY;
              if (gunType2 == 1) {
                shellVelX[b] = shellSpeed * Math.sin(shellAngle[b]);
                shellVelY[b] = shellSpeed * Math.cos(shellAngle[b]);
              } else if (gunType2 > 1) {
                double power = 1.5;
                if (type == 4) {
                  // On level 4 the howitzer uses 1.8 instead, giving 7200.
                  power = 1.8;
                }
                shellVelX[b] = (power * shellSpeed) * Math.sin(shellAngle[b]);
                shellVelY[b] = (power * shellSpeed) * Math.cos(shellAngle[b]);
              }
              // set howitzer shell start time
              shellTime[b] = 0;
              // set shell type
              shellType[b] = gunType2;

              b = 2 * numShells;
            }
          }// end of searching for an unfired howitzer shell

        }// end of guarding howitzer shell firing to once per keystroke

      }// end of guarding firing until the delay has passed

    }// end of firing guns

    // The title check runs after the firing block, so the space that starts play cannot also fire.
    if (type == 0) {

      String keyPress = "kK ";
      String keyPressTest = "kK ";
      String keyPress2 = "kK" + inputChar;
      // Both strings are "kK ", so only the space bar leaves the title screen.
      if (keyPress2.equals(keyPress) | keyPress2.equals(keyPressTest)) {
        type = 1;
        help = 0;
      }

      // Space has already cleared help by this point, so digits set the level only while the help
      // screen is showing.
      if (help == 1) {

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

      } // end of if (help == 1)

    } // end pressing space bar to advance from title screen

    if (type > 0
        & ammo <= 0
        & selectTimer > dropTime) {
      String keyPress = "kK ";
      String keyPressTest = "kK ";
      String keyPress2 = "kK" + inputChar;
      if (keyPress2.equals(keyPress) | keyPress2.equals(keyPressTest)) {
        type = 0;
        init();
      }
    }

    if (type > 0
        & health <= 0
        & endTimer > 100 * timeStep) {
      String keyPress = "kK ";
      String keyPressTest = "kK ";
      String keyPress2 = "kK" + inputChar;
      if (keyPress2.equals(keyPress) | keyPress2.equals(keyPressTest)) {
        type = 0;
        resetGame();
      }
    }

    // Every key is reported as handled.
    return true;
  }

  // sleep for the given number of milliseconds
  public final void pause(int i) {
    try {
      Thread.sleep(i);
      return;
    } catch (InterruptedException e) {
      // An interrupt ends the sleep early and is swallowed.
      return;
    }
  } // end of pause(int i)

} // end of class BigGun

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Random;

public class BigGun extends Applet implements Runnable {
  public Graphics offscreen;
  public Random random1 = new Random();
  
  // Dimensions
  public int baseLine = 450; // horizontal baseline position (y)
  /**
   * World coordinates are pixels times this factor: baseX below is 680 * 50 = 34000 world units,
   * which is drawn at pixel 680.
   */
  public int screenScale = 50; // scale between world units and pixels
  
  // Various timings
  public double timeStep = 0.2, elapsedTime;
  
  // Start time of level 4
  public double level4Time = 1410065398;
  
  // Shells fired from the cannons
  public int shellCount = 20;
  /**
   * Parallel per-slot arrays sharing one index; a slot whose shellState is 0 is free for fireShell
   * to claim.
   */
  public double shellAngle[] = new double[shellCount];
  public double shellX[] = new double[shellCount];
  public double shellY[] = new double[shellCount];
  public double shellVelX[] = new double[shellCount];
  public double shellVelY[] = new double[shellCount];
  public double shellTime[] = new double[shellCount];
  public int shellState[] = new int[shellCount];
  public int shellType[] = new int[shellCount];
  public double debrisGravity = 12, shellSpeed = 4000;
  
  // Little particles thrown out by the big gun
  public int particleCount = 20;
  /**
   * A particleState of 0 marks a free slot; drawBase fills such slots with state 3 or 1.
   */
  public int particleState[] = new int[particleCount];
  public double particleX[] = new double[particleCount], particleY[] = new double[particleCount];
  public double particleAge[] = new double[particleCount];
    
  // The small cannons
  public int gunCount = 2, gunIndex, barrelIndex;
  public double cannonX[] = new double[gunCount];
  public double cannonY[] = new double[gunCount];
  public double fighterVelocityX[] = new double[gunCount];
  public double fighterVelocityY[] = new double[gunCount];
  public double cannonPhase[] = new double[gunCount], cannonRate[] = new double[gunCount];
  
  // The large gun
  public double baseX = 680 * screenScale;
  public double baseY = baseLine * screenScale;
  public int health = 100;
  public double endTimer;
  
  private final void drawBase(Graphics theGraphics){
    double k, theInt = 0;
    
    // Set the base colour
    Color baseColour = new Color(200,195,189);
    offscreen.setColor(baseColour);
    
    // The base rises from below the ground at the start of level 4
    double riseTime = 1700 * timeStep;
    // The offset falls linearly from 150 px at level4Time to 0 after riseTime (1700 * 0.2 = 340);
    // halfway through, the base is drawn 75 px lower.
    if(elapsedTime < level4Time + riseTime) {
      theInt = 150 * (level4Time + riseTime - elapsedTime) / riseTime;
    }
    
    // Heavy pivot part
    int n1 = 10, n2 = 5;
    double x0 = baseX / screenScale, y0 = baseY / screenScale + theInt, theta;
    double[] theX = new double[n1], theY = new double[n1];
    int[] I = new int[n1], J = new int[n1];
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
    // Only the first n2 = 5 points are used, and point 4 repeats point 0.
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
    // Three 10-wide strips at x offsets 0, 40 and 80, each the full 70 px height.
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
    // Once destroyed, the turret arc and laser swing to new angles and the pivot moves 10 right
    // and 3 up.
    if(health <= 0) {
      y1 = -10;
      y2 = 80;
      x0f += 10;
      y0f += -3;
    }
    n1 = 10;
    n2 = n1;
    for(int i = 0; i < n1; i++) {
      // Integer division gives i * 85 / 9, so the ten points run from y1 to y1 + 85 degrees (30 to
      // 115 while alive) on a radius of x1 = 35.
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
    // The laser is centred on (y1 + y2) / 2 degrees: 75 while alive, 35 when destroyed. Its outer
    // edge spans ±4 degrees at radius 35, its inner edge ±5 degrees at radius 14.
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
    if(health <= 0) {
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
    if(health <= 0) {
      yOffset = 2;
    }
    // Points 0 and 1 are still the laser's outer corners, so this block must follow the laser and
    // its destroyed shift.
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
    offscreen.setColor(stantonColour);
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
    if(health <= 0) {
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
    I[0] = I[0];
    J[0] = J[0];
    I[1] = I[1];
    J[1] = (J[1] + J[4]) / 2;
    if(health <= 0) {
      I[1] = (I[1] + I[4]) / 2;
      J[1] = J[1];
    }
    I[2] = I[5];
    J[2] = J[5];
    Polygon theHole = new Polygon(I,J,3);
    offscreen.fillPolygon(theHole);
    theHole = null;
    
    // The hole in the chain
    if(health > 0) {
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
    if(health <= 0) {
      // endTimer grows only while health is at or below zero, so debris is spawned only during the
      // first 100 steps after that.
      endTimer += timeStep;
      // Flying chunks
      k = random1.nextDouble();
      // About a 10% chance per frame. Setting i past the end stops the loop after the first free
      // slot; if none is free, nothing spawns.
      if(k < 0.1 & endTimer < 100 * timeStep) {
        for(int i = 0; i < particleCount; i++) {
          if(particleState[i] == 0) {
            particleState[i] = 3;
            // Particle positions are kept in world units, hence the multiplication by screenScale.
            particleX[i] = (x0 + 65 * random1.nextDouble()) * screenScale;
            particleY[i] = (y0 - 70) * screenScale;
            particleAge[i] = 0;
            i = 2 * particleCount;
          }
        }
      }
      // More debris near the left edge
      k = random1.nextDouble();
      // About a 5% chance per frame. It claims up to two slots: one state 3 chunk and one state 1
      // particle along the left edge.
      if(k > 0.95 & endTimer < 100 * timeStep) {
        for(int i = 0; i < particleCount; i++) {
          if(particleState[i] == 0) {
            particleState[i] = 3;
            particleX[i] = (x0 + 10 * random1.nextDouble()) * screenScale;
            particleY[i] = (y0 - 70) * screenScale;
            particleAge[i] = 0;
            i = 2 * particleCount;
          }
        }
        for(int i = 0; i < particleCount; i++) {
          if(particleState[i] == 0) {
            particleState[i] = 1;
            s = random1.nextDouble();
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
  if(cannonRate[barrelIndex] <= 0) {
    // With no fire rate, the barrel is held at a fixed angle: 285 degrees for barrel 0 and 245 for
    // barrel 1.
    cannonPhase[barrelIndex] = (285 - 40 * barrelIndex) * 6.283185 / 360;
  }
  
  // Set the cannon colour
  Color cannonColour = new Color(0,109,6);
  offscreen.setColor(cannonColour);
  
  // The cannon rises from below the ground at the start of level 4
  double riseOffset = 0, riseTime = 1000 * timeStep;
  // The mount rises 40 px over 1000 * 0.2 = 200 time units.
  if(elapsedTime < level4Time + riseTime) {
    riseOffset = 40 * (level4Time + riseTime - elapsedTime) / riseTime;
  }
  
  int n1 = 7, n2 = n1;
  double x0 = cannonX[barrelIndex] / screenScale, y0 = cannonY[barrelIndex] / screenScale + riseOffset;
  double[] theX = new double[n1], theY = new double[n1];
  int[] I = new int[n1], J = new int[n1];
  theX[0] = -15;
  theY[0] = 0;
  theX[1] = -12;
  // Barrel 1 sits on a taller mount: 13 more pixels at the top.
  theY[1] = -6 - 10 * barrelIndex;
  theX[2] = -5;
  theY[2] = -11 - 13 * barrelIndex;
  theX[3] = 0;
  theY[3] = -13 - 13 * barrelIndex;
  theX[4] = 10;
  theY[4] = -13 - 13 * barrelIndex;
  theX[5] = 21;
  theY[5] = -9 - 10 * barrelIndex;
  theX[6] = 27;
  theY[6] = 0;
    
  // We loop over n2 points of the mount, clipped at the baseline
  for(int i = 0; i < n2; i++) {
    I[i] = (int)(x0 + theX[i]);
    J[i] = (int)(y0 + theY[i]);
    // Points below the baseline are clamped to it, so the part still underground is not drawn.
    if(J[i] > baseLine) J[i] = baseLine;
  }
  Polygon thePolygon = new Polygon(I,J,n2);
  offscreen.fillPolygon(thePolygon);
  thePolygon = null;
  
  // Set the barrel of the gun
  double s = Math.sin(cannonPhase[barrelIndex]), c = Math.cos(cannonPhase[barrelIndex]);
  // Barrel length
  double f = 30 + 20 * barrelIndex;
  // The barrel is 30 px long for index 0 and 50 for index 1. d is its half-width, offset
  // perpendicular to the barrel direction.
  double ux = f * s, uy = f * c, d = 3.5;
  // I[3] still holds the mount's top point here; it is overwritten only at the other barrel end
  // below.
  I[0] = (int)(I[3] + d * c);
  J[0] = (int)(y0 - 4.0 - 13 * barrelIndex - d * s);
  I[1] = (int)(I[3] - d * c);
  J[1] = (int)(y0 - 4.0 - 13 * barrelIndex + d * s);
  // The end of the barrel, where the shells start from
  fighterVelocityX[barrelIndex] = (I[3] + ux) * screenScale;
  fighterVelocityY[barrelIndex] = (y0 - 4.0 - 13 * barrelIndex + uy) * screenScale;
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
  if(cannonRate[gunIndex] <= 0) return;
  
  // Fire only at random moments
  if(random1.nextDouble() >= 2 * gunCount * timeStep / debrisGravity) return;
  
  for(int i = 0; i < shellCount; i++) {
    // You need to find a free shell for use
    if(shellState[i] == 0) {
      shellState[i] = 2;
      shellAngle[i] = cannonPhase[gunIndex];
      shellX[i] = fighterVelocityX[gunIndex];
      shellY[i] = fighterVelocityY[gunIndex];
      // Gun 1 fires 1.8 times faster: 7200 instead of 4000 world units.
      shellVelX[i] = (1 + 0.8 * gunIndex) * shellSpeed * Math.sin(shellAngle[i]);
      shellVelY[i] = (1 + 0.8 * gunIndex) * shellSpeed * Math.cos(shellAngle[i]);
      shellTime[i] = 0;
      shellType[i] = 3;
      // Ends the loop after claiming one slot; with no free slot, no shell is fired, but the angle
      // below may still change.
      i = 2 * shellCount;
    }
  }
  
  // Randomly change the cannon's angle
  if(random1.nextDouble() < 0.5) {
    switch(gunIndex) {
      case 0:
        // Gun 0 picks a new angle in 235 to 270 degrees, gun 1 in 235 to 265.
        cannonPhase[gunIndex] = (235 + 35 * random1.nextDouble()) * 6.283185 / 360;
        break;
      case 1:
        cannonPhase[gunIndex] = (235 + 30 * random1.nextDouble()) * 6.283185 / 360;
        break;
      default:
        break;
    }
  }
}

}

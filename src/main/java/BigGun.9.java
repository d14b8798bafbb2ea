import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Random;

public class BigGun
  extends Applet
  implements Runnable
{
  public Graphics offscreen;
  public Random random1 = new Random();
  public int baseLine = 450;
  public int screenScale = 50;
  public double timeStep = 0.2;
  public int bonus;
  public int[] baseX = new int[15];
  public int[] baseY = new int[15];
  public int bulletCount = 10;
  /**
   * These arrays are sized from bulletCount when the object is built. Changing bulletCount later
   * does not resize them.
   */
  public double[] bombAngle = new double[bulletCount];
  public double[] bombX = new double[bulletCount];
  public double[] bombY = new double[bulletCount];
  public double[] bombVelX2 = new double[bulletCount];
  public double[] bombVelY = new double[bulletCount];
  public double[] bombAge = new double[bulletCount];
  public int[] boatState = new int[bulletCount];
  public double[] bulletLife = new double[bulletCount];
  public double bulletSpeed = 2000.0;
  public double bombMaxAge = 25.0;
  public int boatIndex;
  public int boatLoopIndex;
  public int[] blockAlive = new int[chopperCount];
  public double boatAngle = 4.712384999999999;
  public double[] blockLeft = new double[chopperCount];
  public double[] blockRight = new double[chopperCount];
  public double boatClimbSpeed = -650.0;
  public double chopperVy;
  public double[] age = new double[chopperCount];
  public double[] boatRestTimeSaved = new double[chopperCount];
  public double[] chopperHealth = new double[chopperCount];
  public double[] boatAltitude = new double[chopperCount];
  public double chopperRange = 100.0;
  public double boatScale = 2.0;
  public int birdCount = 30;
  public int[] birdHealth = new int[birdCount];
  public double[] birdX = new double[birdCount];
  public double[] birdY = new double[birdCount];
  public double[] birdAge = new double[birdCount];
  public double[] birdLifespan = new double[birdCount];
  public double birdSpawnPeriod = 180.0;
  public double bombLimitX = -5000.0;
  public int particleCount = 20;
  public int[] particleState = new int[particleCount];
  public double[] particleX = new double[particleCount];
  public double[] particleY = new double[particleCount];
  public double[] particleAge = new double[particleCount];
  /**
   * screenScale must be initialised above gunX and gunY. They evaluate to 2250 and 22500 world
   * units, which is pixel (45, 450) scaled by 50.
   */
  public double gunX = 45 * screenScale;
  public double gunY = baseLine * screenScale;
  public double reloadTime;
  public int ammo = 500;
  public int altTargetX;
  public int altTargetY;
  
  /**
   * Draws chopper boatLoopIndex into offscreen. World coordinates are divided by screenScale to
   * get pixels, and every outline point (x, y) is rotated by d1 and scaled by boatScale. Polygons
   * are filled in order, so each later part paints over the earlier ones.
   */
  private final void drawChopper(Graphics paramGraphics)
  {
    // rotor animation frame, cycles through 0..2
    int k = (int)(age[boatLoopIndex] / timeStep) % 3;
    int m = (int)(blockLeft[boatLoopIndex] / screenScale);
    int n = (int)(blockRight[boatLoopIndex] / screenScale);
    // boatAngle starts near 3π/2, so d1 is near π: sin ≈ 0, cos ≈ -1. At that angle (-0.8, 2.0)
    // maps to about (m + 1.6, n - 4.0).
    double d1 = boatAngle - 1.570795;
    double d2 = Math.sin(d1);double d3 = Math.cos(d1);
    Color localColor1 = new Color(0, 115, 5);
    Color localColor2 = new Color(66, 127, 3);
    Color localColor3 = new Color(0, 138, 0);
    Color localColor4 = new Color(201, 198, 205);
    Color localColor5 = new Color(167, 154, 162);
    Color localColor6 = new Color(107, 99, 114);
    Color localColor7 = new Color(78, 72, 89);
    // The coordinate buffers hold 33 points and are reused for every later shape, so no shape may
    // use more than 33 points.
    double[] arrayOfDouble1 = new double[33];
    double[] arrayOfDouble2 = new double[33];
    int i2 = 33;
    int[] arrayOfInt1 = new int[i2];int[] arrayOfInt2 = new int[i2];
    int i3;
    arrayOfDouble1[0] = -0.8;arrayOfDouble2[0] = 2.0;
    arrayOfDouble1[1] = 0.5;arrayOfDouble2[1] = 2.2;
    arrayOfDouble1[2] = 3.4;arrayOfDouble2[2] = 2.2;
    arrayOfDouble1[3] = 4.9;arrayOfDouble2[3] = 1.9;
    arrayOfDouble1[4] = 5.6;arrayOfDouble2[4] = 1.7;
    arrayOfDouble1[5] = 7.0;arrayOfDouble2[5] = 1.3;
    arrayOfDouble1[6] = 8.6;arrayOfDouble2[6] = 0.4;
    arrayOfDouble1[7] = 9.7;arrayOfDouble2[7] = -1.2;
    arrayOfDouble1[8] = 11.0;arrayOfDouble2[8] = -1.8;
    arrayOfDouble1[9] = 11.4;arrayOfDouble2[9] = -2.4;
    arrayOfDouble1[10] = 11.6;arrayOfDouble2[10] = -2.7;
    arrayOfDouble1[11] = 11.3;arrayOfDouble2[11] = -3.1;
    arrayOfDouble1[12] = 9.2;arrayOfDouble2[12] = -3.3;
    arrayOfDouble1[13] = 8.8;arrayOfDouble2[13] = -3.8;
    arrayOfDouble1[14] = 8.6;arrayOfDouble2[14] = -3.6;
    arrayOfDouble1[15] = 8.7;arrayOfDouble2[15] = -3.3;
    arrayOfDouble1[16] = 5.0;arrayOfDouble2[16] = -3.2;
    arrayOfDouble1[17] = 0.5;arrayOfDouble2[17] = -2.95;
    arrayOfDouble1[18] = 0.2;arrayOfDouble2[18] = -3.5;
    arrayOfDouble1[19] = -0.2;arrayOfDouble2[19] = -3.4;
    arrayOfDouble1[20] = 0.1;arrayOfDouble2[20] = -3.0;
    arrayOfDouble1[21] = -1.7;arrayOfDouble2[21] = -2.6;
    arrayOfDouble1[22] = -4.0;arrayOfDouble2[22] = -1.7;
    arrayOfDouble1[23] = -4.5;arrayOfDouble2[23] = -1.3;
    arrayOfDouble1[24] = -9.0;arrayOfDouble2[24] = -0.8;
    arrayOfDouble1[25] = -11.0;arrayOfDouble2[25] = -1.8;
    arrayOfDouble1[26] = -12.5;arrayOfDouble2[26] = -1.5;
    arrayOfDouble1[27] = -14.4;arrayOfDouble2[27] = 0.5;
    arrayOfDouble1[28] = -12.8;arrayOfDouble2[28] = 2.4;
    arrayOfDouble1[29] = -13.7;arrayOfDouble2[29] = 6.3;
    arrayOfDouble1[30] = -12.2;arrayOfDouble2[30] = 6.6;
    arrayOfDouble1[31] = -9.0;arrayOfDouble2[31] = 0.9;
    arrayOfDouble1[32] = -4.0;arrayOfDouble2[32] = 1.0;
    // rotate the outline by the chopper angle and scale it to screen coordinates
    for (i3 = 0; i3 < i2; i3++)
    {
      arrayOfInt1[i3] = ((int)(m + boatScale * (arrayOfDouble1[i3] * d3 - arrayOfDouble2[i3] * d2)));
      arrayOfInt2[i3] = ((int)(n + boatScale * (arrayOfDouble1[i3] * d2 + arrayOfDouble2[i3] * d3)));
    }
    Polygon localPolygon = new Polygon(arrayOfInt1, arrayOfInt2, i2);
    offscreen.setColor(localColor1);
    offscreen.fillPolygon(localPolygon);
    localPolygon = null;
    arrayOfDouble1[0] = -0.8;arrayOfDouble2[0] = 2.0;
    arrayOfDouble1[1] = 0.5;arrayOfDouble2[1] = 2.2;
    arrayOfDouble1[2] = 3.4;arrayOfDouble2[2] = 2.2;
    arrayOfDouble1[3] = 4.9;arrayOfDouble2[3] = 1.9;
    arrayOfDouble1[4] = 4.5;arrayOfDouble2[4] = 2.8;
    arrayOfDouble1[5] = 3.9;arrayOfDouble2[5] = 3.3;
    arrayOfDouble1[6] = 1.0;arrayOfDouble2[6] = 3.2;
    arrayOfDouble1[7] = 0.0;arrayOfDouble2[7] = 2.8;
    i2 = 8;
    for (i3 = 0; i3 < i2; i3++)
    {
      arrayOfInt1[i3] = ((int)(m + boatScale * (arrayOfDouble1[i3] * d3 - arrayOfDouble2[i3] * d2)));
      arrayOfInt2[i3] = ((int)(n + boatScale * (arrayOfDouble1[i3] * d2 + arrayOfDouble2[i3] * d3)));
    }
    localPolygon = new Polygon(arrayOfInt1, arrayOfInt2, i2);
    offscreen.setColor(localColor3);
    offscreen.fillPolygon(localPolygon);
    localPolygon = null;
    arrayOfDouble1[0] = 3.0;arrayOfDouble2[0] = 4.2;
    arrayOfDouble1[1] = 4.0;arrayOfDouble2[1] = 4.0;
    arrayOfDouble1[2] = 4.3;arrayOfDouble2[2] = 3.7;
    arrayOfDouble1[3] = 3.9;arrayOfDouble2[3] = 3.2;
    arrayOfDouble1[4] = 2.9;arrayOfDouble2[4] = 3.1;
    arrayOfDouble1[5] = 2.7;arrayOfDouble2[5] = 3.8;
    i2 = 6;
    for (i3 = 0; i3 < i2; i3++)
    {
      arrayOfInt1[i3] = ((int)(m + boatScale * (arrayOfDouble1[i3] * d3 - arrayOfDouble2[i3] * d2)));
      arrayOfInt2[i3] = ((int)(n + boatScale * (arrayOfDouble1[i3] * d2 + arrayOfDouble2[i3] * d3)));
    }
    localPolygon = new Polygon(arrayOfInt1, arrayOfInt2, i2);
    offscreen.setColor(localColor7);
    offscreen.fillPolygon(localPolygon);
    localPolygon = null;
    offscreen.setColor(localColor6);
    arrayOfDouble1[0] = 2.8;arrayOfDouble2[0] = 3.55;
    arrayOfDouble1[1] = -9.7;arrayOfDouble2[1] = 5.6;
    arrayOfDouble1[2] = 2.75;arrayOfDouble2[2] = 4.1;
    arrayOfDouble1[3] = 4.2;arrayOfDouble2[3] = 3.8;
    arrayOfDouble1[4] = 16.8;arrayOfDouble2[4] = 2.8;
    arrayOfDouble1[5] = 4.15;arrayOfDouble2[5] = 3.5;
    // Frame 0 keeps the blade tips above and the darker color. Frames 1 and 2 only move tip points
    // 1 and 4 and switch to localColor4.
    switch (k)
    {
    case 0: 
      break;
    case 1: 
      offscreen.setColor(localColor4);
      arrayOfDouble1[1] = -6.6;arrayOfDouble2[1] = 7.2;
      arrayOfDouble1[4] = 13.7;arrayOfDouble2[4] = 0.9;
      break;
    case 2: 
      offscreen.setColor(localColor4);
      arrayOfDouble1[1] = -7.2;arrayOfDouble2[1] = 3.3;
      arrayOfDouble1[4] = 14.1;arrayOfDouble2[4] = 5.0;
    }
    i2 = 6;
    for (i3 = 0; i3 < i2; i3++)
    {
      arrayOfInt1[i3] = ((int)(m + boatScale * (arrayOfDouble1[i3] * d3 - arrayOfDouble2[i3] * d2)));
      arrayOfInt2[i3] = ((int)(n + boatScale * (arrayOfDouble1[i3] * d2 + arrayOfDouble2[i3] * d3)));
    }
    localPolygon = new Polygon(arrayOfInt1, arrayOfInt2, i2);
    offscreen.fillPolygon(localPolygon);
    localPolygon = null;
    offscreen.setColor(localColor5);
    arrayOfDouble1[0] = 3.5;arrayOfDouble2[0] = 0.6;
    arrayOfDouble1[1] = 5.0;arrayOfDouble2[1] = 0.3;
    arrayOfDouble1[2] = 5.0;arrayOfDouble2[2] = -1.0;
    arrayOfDouble1[3] = 3.5;arrayOfDouble2[3] = -0.7;
    i2 = 4;
    for (i3 = 0; i3 < i2; i3++)
    {
      arrayOfInt1[i3] = ((int)(m + boatScale * (arrayOfDouble1[i3] * d3 - arrayOfDouble2[i3] * d2)));
      arrayOfInt2[i3] = ((int)(n + boatScale * (arrayOfDouble1[i3] * d2 + arrayOfDouble2[i3] * d3)));
    }
    localPolygon = new Polygon(arrayOfInt1, arrayOfInt2, i2);
    offscreen.fillPolygon(localPolygon);
    localPolygon = null;
    arrayOfDouble1[0] = 5.8;arrayOfDouble2[0] = -1.1;
    arrayOfDouble1[1] = 7.9;arrayOfDouble2[1] = -1.5;
    arrayOfDouble1[2] = 7.7;arrayOfDouble2[2] = 0.0;
    arrayOfDouble1[3] = 5.8;arrayOfDouble2[3] = 0.45;
    i2 = 4;
    for (i3 = 0; i3 < i2; i3++)
    {
      arrayOfInt1[i3] = ((int)(m + boatScale * (arrayOfDouble1[i3] * d3 - arrayOfDouble2[i3] * d2)));
      arrayOfInt2[i3] = ((int)(n + boatScale * (arrayOfDouble1[i3] * d2 + arrayOfDouble2[i3] * d3)));
    }
    localPolygon = new Polygon(arrayOfInt1, arrayOfInt2, i2);
    offscreen.fillPolygon(localPolygon);
    localPolygon = null;
    arrayOfDouble1[0] = 8.0;arrayOfDouble2[0] = 0.0;
    arrayOfDouble1[1] = 8.3;arrayOfDouble2[1] = -2.1;
    arrayOfDouble1[2] = 10.4;arrayOfDouble2[2] = -2.6;
    arrayOfDouble1[3] = 11.0;arrayOfDouble2[3] = -1.8;
    arrayOfDouble1[4] = 9.7;arrayOfDouble2[4] = -1.2;
    arrayOfDouble1[5] = 8.8;arrayOfDouble2[5] = -0.1;
    i2 = 6;
    for (i3 = 0; i3 < i2; i3++)
    {
      arrayOfInt1[i3] = ((int)(m + boatScale * (arrayOfDouble1[i3] * d3 - arrayOfDouble2[i3] * d2)));
      arrayOfInt2[i3] = ((int)(n + boatScale * (arrayOfDouble1[i3] * d2 + arrayOfDouble2[i3] * d3)));
    }
    localPolygon = new Polygon(arrayOfInt1, arrayOfInt2, i2);
    offscreen.fillPolygon(localPolygon);
    localPolygon = null;
    offscreen.setColor(localColor7);
    // d4 is a radius in whole pixels, so truncation matters: boatScale 2.0 gives 1, and 2.5 * 2.0
    // / 2 gives 2. Subtracting d4 / boatScale before scaling moves the oval's top-left corner so
    // the oval is centred on the point.
    int d4 = (int)(boatScale / 2.0);
    arrayOfInt1[0] = ((int)(m + (8.7 * d3 - -4.0 * d2 - d4 / boatScale) * boatScale));
    arrayOfInt2[0] = ((int)(n + (8.7 * d2 + -4.0 * d3 - d4 / boatScale) * boatScale));
    offscreen.fillOval(arrayOfInt1[0], arrayOfInt2[0], 2 * d4, 2 * d4);
    d4 = (int)(boatScale * 1.1 / 2.0);
    arrayOfInt1[0] = ((int)(m + (-0.2 * d3 - -4.0 * d2 - d4 / boatScale) * boatScale));
    arrayOfInt2[0] = ((int)(n + (-0.2 * d2 + -4.0 * d3 - d4 / boatScale) * boatScale));
    offscreen.fillOval(arrayOfInt1[0], arrayOfInt2[0], 2 * d4, 2 * d4);
    offscreen.setColor(localColor4);
    d4 = (int)(boatScale * 2.5 / 2.0);
    arrayOfInt1[0] = ((int)(m + (-11.3 * d3 - 0.4 * d2 - d4 / boatScale) * boatScale));
    arrayOfInt2[0] = ((int)(n + (-11.3 * d2 + 0.4 * d3 - d4 / boatScale) * boatScale));
    offscreen.fillOval(arrayOfInt1[0], arrayOfInt2[0], 2 * d4, 2 * d4);
    switch (k)
    {
    case 0: 
      arrayOfDouble1[0] = -10.3;arrayOfDouble2[0] = 0.4;
      arrayOfDouble1[1] = -12.3;arrayOfDouble2[1] = 0.4;
      break;
    case 1: 
      arrayOfDouble1[0] = -10.8;arrayOfDouble2[0] = 1.266;
      arrayOfDouble1[1] = -11.8;arrayOfDouble2[1] = -0.466;
      break;
    case 2: 
      arrayOfDouble1[0] = -11.8;arrayOfDouble2[0] = 1.266;
      arrayOfDouble1[1] = -10.8;arrayOfDouble2[1] = -0.466;
    }
    arrayOfInt1[0] = ((int)(m + boatScale * (arrayOfDouble1[0] * d3 - arrayOfDouble2[0] * d2)));
    arrayOfInt2[0] = ((int)(n + boatScale * (arrayOfDouble1[0] * d2 + arrayOfDouble2[0] * d3)));
    arrayOfInt1[1] = ((int)(m + boatScale * (arrayOfDouble1[1] * d3 - arrayOfDouble2[1] * d2)));
    arrayOfInt2[1] = ((int)(n + boatScale * (arrayOfDouble1[1] * d2 + arrayOfDouble2[1] * d3)));
    offscreen.setColor(localColor6);
    offscreen.drawLine(arrayOfInt1[0], arrayOfInt2[0], arrayOfInt1[1], arrayOfInt2[1]);
    offscreen.setColor(localColor2);
    arrayOfDouble1[0] = -0.8;arrayOfDouble2[0] = -1.4;
    arrayOfDouble1[1] = 4.5;arrayOfDouble2[1] = -1.8;
    arrayOfDouble1[2] = 4.5;arrayOfDouble2[2] = -2.4;
    arrayOfDouble1[3] = -0.8;arrayOfDouble2[3] = -2.0;
    i2 = 4;
    for (i3 = 0; i3 < i2; i3++)
    {
      arrayOfInt1[i3] = ((int)(m + boatScale * (arrayOfDouble1[i3] * d3 - arrayOfDouble2[i3] * d2)));
      arrayOfInt2[i3] = ((int)(n + boatScale * (arrayOfDouble1[i3] * d2 + arrayOfDouble2[i3] * d3)));
    }
    localPolygon = new Polygon(arrayOfInt1, arrayOfInt2, i2);
    offscreen.fillPolygon(localPolygon);
    localPolygon = null;
    // This leaves the shared offscreen color black for whatever is drawn next.
    offscreen.setColor(Color.black);
    localColor1 = null;localColor2 = null;localColor3 = null;localColor4 = null;
    localPolygon = null;
    arrayOfDouble1 = null;arrayOfDouble2 = null;
    arrayOfInt1 = null;arrayOfInt2 = null;
  }
  
  /**
   * Advances chopper boatIndex by one timeStep and handles its flight, gun collision and drops. A
   * chopper marked dead here still moves this tick, but the later blocks need blockAlive >= 1, so
   * it neither collides nor fires.
   */
  private final void update2()
  {
    double d = 10000.0;
    age[boatIndex] += timeStep;
    boolean bool1 = blockLeft[boatIndex] < -5000.0;
    // With chopperRange 100 and timeStep 0.2, a chopper lives at most 500 ticks.
    bool1 |= age[boatIndex] > chopperRange;
    if (bool1) {
      blockAlive[boatIndex] = 0;
    }
    // boatClimbSpeed -650 moves x by -130 per tick, so choppers travel toward smaller x.
    blockLeft[boatIndex] += boatClimbSpeed * timeStep;
    blockRight[boatIndex] += chopperVy * timeStep;
    // chopperHealth is used here as an x position where a hop starts. Inside (h - 5000, h) the
    // height is capped at boatAltitude + (x - h), so the chopper rises 1:1 as x falls.
    boolean bool2 = blockLeft[boatIndex] < chopperHealth[boatIndex];bool2 &= blockLeft[boatIndex] > chopperHealth[boatIndex] - d / 2.0;bool2 &= blockLeft[boatIndex] > gunX + 1000.0;
    if (bool2)
    {
      double d2 = boatAltitude[boatIndex] + (blockLeft[boatIndex] - chopperHealth[boatIndex]);
      if (d2 < blockRight[boatIndex]) {
        blockRight[boatIndex] = d2;
      }
    }
    // Inside (h - 10000, h - 5000) the height is forced back down. Both formulas give boatAltitude
    // - 5000 at x = h - 5000, and this one gives boatAltitude at h - 10000, so the path is
    // continuous. Hops only happen more than 1000 beyond gunX.
    bool2 = blockLeft[boatIndex] < chopperHealth[boatIndex] - d / 2.0;bool2 &= blockLeft[boatIndex] > chopperHealth[boatIndex] - d;bool2 &= blockLeft[boatIndex] > gunX + 1000.0;
    if (bool2) {
      blockRight[boatIndex] = (boatAltitude[boatIndex] + (chopperHealth[boatIndex] - d - blockLeft[boatIndex]));
    }
    // ground height below the chopper, interpolated between base points
    double d1 = blockLeft[boatIndex] / screenScale;
    double d2;
    if ((d1 > baseX[0]) & (d1 < baseX[10]))
    {
      // This assumes the baseX points are evenly spaced at baseX[1] - baseX[0]. With d1 strictly
      // inside (baseX[0], baseX[10]), j stays in 0..9, so j + 1 never passes index 10.
      double d3 = (baseX[1] - baseX[0]);
      int j = (int)((d1 - baseX[0]) / d3);
      d2 = baseY[j] + (d1 - baseX[j]) * (baseY[(j + 1)] - baseY[j]) / d3;
    }
    else
    {
      d2 = baseLine;
    }
    // This keeps the chopper at least 500 world units (10 pixels) above the ground. Ground at 450
    // pixels gives a maximum y of 22000.
    if (blockRight[boatIndex] > d2 * screenScale - 500.0) {
      blockRight[boatIndex] = (d2 * screenScale - 500.0);
    }
    if (blockAlive[boatIndex] >= 1)
    {
      // This is a box of ±1000 around the point 750 above the gun.
      boolean bool3 = Math.abs(gunY - 750.0 - blockRight[boatIndex]) < 1000.0;
      bool3 &= Math.abs(gunX - blockLeft[boatIndex]) < 1000.0;
      if (bool3)
      {
        // -1 marks the chopper as downed, which is distinct from 0 (free slot). The age at impact
        // is kept in boatRestTimeSaved.
        blockAlive[boatIndex] = -1;
        boatRestTimeSaved[boatIndex] = age[boatIndex];
        if (ammo > 0) {
          bonus += 1;
        }
        // Setting i past the bound stops at the first free particle slot. If no slot is free, no
        // explosion is shown.
        for (int i = 0; i < particleCount; i++) {
          if (particleState[i] == 0)
          {
            particleState[i] = 2;
            particleX[i] = blockLeft[boatIndex];particleY[i] = blockRight[boatIndex];particleAge[i] = 0.0;
            i = 2 * particleCount;
          }
        }
        if (ammo > 0)
        {
          // Each collision costs 20 ammo, so 500 ammo lasts 25 hits. The out-of-ammo particle
          // (state 3) is spawned only on the hit that crosses to zero or below.
          ammo -= 20;
          reloadTime = 0.0;
          if (ammo <= 0) {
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
    if (blockAlive[boatIndex] >= 1)
    {
      boolean bool4 = blockLeft[boatIndex] < 40000.0;bool4 &= blockLeft[boatIndex] > gunX;
      if (bool4)
      {
        // This is a parabolic drop over the horizontal distance at bulletSpeed. For a distance of
        // 2000: 49 * 2000² / 2 / 2000² = 24.5. The initial vertical speed given to bombs below is
        // not included.
        double d4 = blockRight[boatIndex] + 49.0 * (altTargetX - blockLeft[boatIndex]) * (altTargetX - blockLeft[boatIndex]) / 2.0 / bulletSpeed / bulletSpeed;
        double d5 = blockRight[boatIndex] + 49.0 * (bombLimitX - blockLeft[boatIndex]) * (bombLimitX - blockLeft[boatIndex]) / 2.0 / bulletSpeed / bulletSpeed;
        // & binds tighter than |, so this reads (near the target and above it) or (landing near
        // the base line).
        bool4 = (d4 < altTargetY + 1000) & (blockRight[boatIndex] < altTargetY) | (d5 < baseLine * screenScale + 1000);
        if (bool4)
        {
          // d7 = 10 * 0.2 / 100 = 0.02. The random window [0.39, 0.41] fires on about 2% of
          // eligible ticks.
          double d7 = bulletCount * timeStep / chopperRange;
          double d6 = random1.nextDouble();
          bool4 = d6 >= 0.4 - d7 / 2.0;bool4 &= d6 <= 0.4 + d7 / 2.0;
          if (bool4)
          {
            for (int i = 0; i < bulletCount; i++) {
              if (boatState[i] == 0)
              {
                boatState[i] = 1;bombAge[i] = 0.0;
                bombX[i] = blockLeft[boatIndex];
                bombY[i] = (blockRight[boatIndex] + 200.0);
                bombAngle[i] = boatAngle;
                // Bombs start 200 below the chopper and move left at bulletSpeed with a small
                // downward speed of 100. Their life is half a step past bombMaxAge.
                bombVelX2[i] = (-bulletSpeed);
                bombVelY[i] = (0.05 * bulletSpeed);
                bulletLife[i] = (bombMaxAge + timeStep / 2.0);
                i = 2 * bulletCount;
              }
            }
          }
        }
      }
      bool4 = blockLeft[boatIndex] < 33000.0;bool4 &= blockRight[boatIndex] > 19500.0;
      if (bool4)
      {
        // d7 = 30 * 0.2 / 100 / 8 = 0.0075, so a bird spawns on about 0.75% of eligible ticks. The
        // bird takes the first free slot, and nothing spawns if all 30 are in use.
        double d7 = birdCount * timeStep / chopperRange / 8.0;
        double d6 = random1.nextDouble();
        bool4 = d6 >= 0.4 - d7 / 2.0;bool4 &= d6 <= 0.4 + d7 / 2.0;
        if (bool4)
        {
          for (int i = 0; i < birdCount; i++) {
            if (birdHealth[i] == 0)
            {
              birdHealth[i] = 1;
              birdAge[i] = 0.0;
              birdX[i] = blockLeft[boatIndex];
              birdY[i] = blockRight[boatIndex];
              birdLifespan[i] = (2.0 * birdSpawnPeriod);
              i = 2 * birdCount;
            }
          }
          return;
        }
      }
    }
  }
}

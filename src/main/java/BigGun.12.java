import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Random;

/**
 * Applet whose game objects live in parallel arrays, one slot per object; a slot's state value of
 * 0 marks it free.
 */
public class BigGun extends Applet implements Runnable {
	public Graphics offscreen;
	public Random random1 = new Random();
	public int baseLine = 450;
	/**
	 * World coordinates are pixels times screenScale. For example, gunX = 45 * 50 = 2250 world
	 * units, which draws at pixel 45.
	 */
	public int screenScale = 50;
	public int screenWidth = 800;
	public double timeStep = 0.2;
	public double elapsedTime;
	public int currentLevel;
	public int levelStartBonus;
	public double level4Time = 1.410065398E09;
	public int score;
	public int bigKills;
	public int destroyedShips;
	public int bonus;
	public int score2;
	public int cloudTimer;
	public int baseX[] = new int[15];
	public int baseY[] = new int[15];
	public int basePts;
	public int hillX = 300;
	public int hillY = baseLine;
	/**
	 * Counts must be declared above the arrays they size, because field initializers run in text
	 * order. An array keeps its length if the count changes later.
	 */
	public int enemyCount = 4;
	public double angles[] = new double[enemyCount];
	public double bulletX[] = new double[enemyCount];
	public double bulletY[] = new double[enemyCount];
	public int ammo3[] = new int[enemyCount];
	public double enemySpeed[] = new double[enemyCount];
	public double enemyLaunchSpeed = 20.0;
	public int bulletCount = 10;
	public int boatState[] = new int[bulletCount];
	public int bombCount = 15;
	public int bombActive[] = new int[bombCount];
	public int shellCount = 20;
	public double shellAngle[] = new double[shellCount];
	public double shellX[] = new double[shellCount];
	public double shellY[] = new double[shellCount];
	public double shellVelX[] = new double[shellCount];
	public double shellVelY[] = new double[shellCount];
	public double shellTime[] = new double[shellCount];
	public int shellState[] = new int[shellCount];
	public int shellType[] = new int[shellCount];
	public double shellSpeed = 4000.0;
	public int tankCount = 5;
	public int aliveFlags[] = new int[tankCount];
	public double tankX[] = new double[tankCount];
	public double tankY[] = new double[tankCount];
	public int blockCount = 4;
	public int blockAlive[] = new int[blockCount];
	public double blockLeft[] = new double[blockCount];
	public double blockRight[] = new double[blockCount];
	public double age[] = new double[blockCount];
	public int largeplaneCount = 2;
	public int hullPoints[] = new int[largeplaneCount];
	public double planeX[] = new double[largeplaneCount];
	public double planeY[] = new double[largeplaneCount];
	public int birdCount = 30;
	public int birdHealth[] = new int[birdCount];
	public int sparkCount = 8;
	public int debris[] = new int[sparkCount];
	public int balloonCount = 10;
	public int balloonAlive[] = new int[balloonCount];
	public int bulletType[] = new int[balloonCount];
	public int particleCount = 20;
	public int particleState[] = new int[particleCount];
	public double particleX[] = new double[particleCount];
	public double particleY[] = new double[particleCount];
	public double particleAge[] = new double[particleCount];
	public double gunX = 45 * screenScale;
	public double gunY = baseLine * screenScale;
	public double gunAngle = 110.0;
	public double aimTime;
	/**
	 * This is 30 steps of 0.2, so 6.0 time units of aiming.
	 */
	public double dropTime = 30.0 * timeStep;
	public double barrelEndX;
	public double barrelEndY;
	public int ammo = 500;
	public int bulletCount2 = 5;
	public int targetType = 3;
	public int bulletLifetime = 100;
	public double gunBaseX = 39 * screenScale;
	public double gunBaseY = (baseLine - 34) * screenScale;
	public int fireMode = 1;
	public int altTargetX;
	public int altTargetY;
	public int altAmmo = 100;
	/**
	 * The value is about pi/2, which points the alt barrel straight along +x.
	 */
	public double fireAngle = 1.570795;
	public int gunCount = 2;
	public double cannonX[] = new double[gunCount];
	public double cannonY[] = new double[gunCount];
	public double cannonPhase[] = new double[gunCount];
	public double cannonRate[] = new double[gunCount];
	public int health = 100;
	public double endTimer;


	private final void drawGunAndFire(Graphics graphics) {
		Color color = new Color(0, 109, 6);
		offscreen.setColor(color);
		int xs[] = new int[10];
		int ys[] = new int[10];
		for (int i = 0; i <= 4; i++) {
			xs[i] = baseX[2 + i];
			ys[i] = baseY[2 + i];
		}
		xs[5] = baseX[6];
		ys[5] = baseY[6] - 5;
		xs[6] = (baseX[6] + baseX[5]) / 2;
		ys[6] = baseY[6] - 9;
		xs[7] = baseX[5];
		ys[7] = baseY[5] - 9;
		xs[8] = baseX[4];
		ys[8] = baseY[4] - 9;
		xs[9] = baseX[3];
		ys[9] = baseY[3] - 5;
		Polygon polygon = new Polygon(xs, ys, 10);
		offscreen.fillPolygon(polygon);
		polygon = null;
		// This is read before xs[2] is reused for the barrel, so it uses the hill point baseX[4].
		altTargetX = xs[2] * screenScale;
		altTargetY = (ys[2] + 8) * screenScale;
		boolean fired = false;
		if (altAmmo > 0 & levelStartBonus > 0) {
			double nextDouble = random1.nextDouble();
			// The fractional part of 10*r is uniform, so this fires on about a timeStep (20%)
			// share of frames. For example, r = 0.31 gives a fraction of 0.1, so it fires.
			if (10.0 * nextDouble - (int) (10.0 * nextDouble) <= timeStep) {
				fired = true;
				// This gives 70 to 155 degrees in radians. For example, r = 0.5 gives 112.5
				// degrees, or 1.9635.
				fireAngle = ((70 + 85.0 * random1.nextDouble()) * 6.283185) / 360.0;
			}
		} else if (altAmmo <= 0) {
			fired = false;
			// With no alt ammo left, the barrel rests at 65 degrees (1.13446 rad).
			fireAngle = 1.1344639583333334;
		}
		double sin = Math.sin(fireAngle);
		double cos = Math.cos(fireAngle);
		double length = 40.0;
		double width = 3.5;
		xs[0] = xs[2] + (int) (width * cos);
		ys[0] = ys[2] - (int) (width * sin);
		xs[1] = xs[2] - (int) (width * cos);
		ys[1] = ys[2] + (int) (width * sin);
		// The muzzle must be taken from xs[2] before the next lines overwrite it. Here sin drives
		// x and cos drives y.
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
					shellState[i] = 1;
					shellAngle[i] = fireAngle;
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
		// Every mode other than 1 draws the hull 1.2 times larger with a longer barrel.
		if (fireMode == 1) {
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
		double originX = gunX / screenScale - 25.0;
		// This raises the hull so the wheels sit on gunY. With mode 1, the origin is 11 + 0.8 =
		// 11.8 px above it.
		double originY = gunY / screenScale - (hullHeight + 0.2 * wheelRadius);
		Color walColor = new Color(0, 115, 5);
		Color gnoColor = new Color(66, 127, 3);
		Color deckColor = new Color(0, 138, 0);
		Color backColor = new Color(210, 161, 117);
		Color hullColor = new Color(0, 109, 6);
		Color barrelColor = new Color(110, 110, 110);
		int xs[] = new int[6];
		int ys[] = new int[6];
		offscreen.setColor(hullColor);
		xs[0] = (int) (originX + bowWidth + 10.0);
		ys[0] = (int) (originY - turretRadius);
		offscreen.fillArc(xs[0], ys[0], (int) (turretRadius * 2.0),
				(int) (turretRadius * 2.0), 0, 180);
		if (fireMode == 2) {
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
		// gunAngle is in degrees, and 90 points the barrel horizontally right. At 110 the barrel
		// is 20 degrees above horizontal.
		double sin = Math.sin(6.283186 * (gunAngle - 90.0) / 360.0);
		double cos = Math.cos(6.283186 * (gunAngle - 90.0) / 360.0);
		double barrelX1 = originX + bowWidth + 10.0 + turretRadius
				+ (turretRadius - 1.0) * cos;
		double barrelX2 = originX + bowWidth + 10.0 + turretRadius
				+ (turretRadius + barrelLength) * cos;
		double barrelY1 = originY - (turretRadius - 1.0) * sin;
		double barrelY2 = originY - (turretRadius + barrelLength) * sin;
		// hatchRadius is applied perpendicular to the barrel, which gives the barrel its width.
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
		if (fireMode >= 2) {
			wheelCount = 5;
		}
		xs[0] = (int) (originX + 10.0);
		ys[0] = (int) (originY + hullHeight - 1.8 * wheelRadius);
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
		barrelEndX = originX + bowWidth + 10.0 + turretRadius
				+ (turretRadius + barrelLength) * cos;
		// The stored barrel end is in world units, not pixels.
		barrelEndX *= (double) screenScale;
		barrelEndY = originY - (turretRadius + barrelLength) * sin;
		barrelEndY *= (double) screenScale;
		gunBaseX = gunX - 6 * screenScale;
		// The value is gunY + (-34 + 7.2) * 50, which is gunY - 1340.
		gunBaseY = gunY + (-34.0 + 1.8 * wheelRadius) * screenScale;
		offscreen.setColor(Color.black);
		walColor = null;
		gnoColor = null;
		deckColor = null;
		backColor = null;
		hullColor = null;
		barrelColor = null;
		xs = null;
		ys = null;
	}

	private final void updateAiming() {
		aimTime += timeStep;
		// For the first dropTime units after a reset, the gun is held at 95 degrees.
		if (aimTime < dropTime & ammo > 0) {
			gunAngle = 95.0;
		}
		if (ammo <= 0 & aimTime < dropTime) {
			for (int i = 0; i < particleCount; i++) {
				if (particleState[i] == 0
						& (int) (aimTime / 2.0 / timeStep) % 2 == 0) {
					particleState[i] = 3;
					// The pairs spread outward from the gun as aimTime grows. At aimTime 3.0 they
					// sit 500 world units (10 px) to each side.
					particleX[i] = gunX - 1000.0 * aimTime / dropTime;
					particleY[i] = gunY - 500.0;
					particleAge[i] = 0;
					i = 2 * particleCount;
				}
			}
			for (int i = 0; i < particleCount; i++) {
				if (particleState[i] == 0
						& (int) (aimTime / 2.0 / timeStep) % 2 == 0) {
					particleState[i] = 3;
					particleX[i] = gunX + 1000.0 * aimTime / dropTime;
					particleY[i] = gunY - 500.0;
					particleAge[i] = 0;
					i = 2 * particleCount;
				}
			}
		}
		if (ammo > 0) {
			// The level caps at 3, so level 0 gives fireMode 0 and takes the larger-hull sizes.
			fireMode = currentLevel;
			if (currentLevel > 3) {
				fireMode = 3;
			}
			// pick the live target closest to the current barrel direction
			double bestDist = 100.0;
			double tanAngle = Math.tan(6.283186 * gunAngle / 360.0);
			targetType = 3;
			for (int i = 0; i < tankCount; i++) {
				if (aliveFlags[i] >= 1) {
					double dy = tankY[i] - gunBaseY;
					// The 1e-6 guards skip division by near-zero values.
					if (Math.abs(dy) > 1.0e-6) {
						double slope = (tankX[i] - gunBaseX) / dy;
						double denom = tanAngle + slope;
						if (Math.abs(denom) > 1.0e-6) {
							double dist = (tanAngle - slope) / denom;
							if (dist < 0) {
								dist = -dist;
							}
							// The comparison is strict, so on a tie the earlier object keeps the
							// pick. Tanks are scanned before blocks, and blocks before planes.
							if (bestDist > dist) {
								bestDist = dist;
								targetType = 0;
								bulletLifetime = i;
							}
						}
					}
				}
			}
			for (int i = 0; i < blockCount; i++) {
				if (blockAlive[i] >= 1) {
					double dy = (baseX[3] * screenScale - gunBaseX)
							/ ((baseY[3] - 5) * screenScale - gunBaseY);
					// & binds tighter than |, so this reads A | (B & C). Here blockLeft acts as
					// the block's x and blockRight as its y.
					if ((blockLeft[i] < baseX[3] * screenScale)
							| (tanAngle > dy)
							& baseY[3] * screenScale > blockRight[i]) {
						double slope = blockRight[i] - gunBaseY;
						if (Math.abs(slope) > 1.0e-6) {
							double ratio = (blockLeft[i] - gunBaseX) / slope;
							double denom = tanAngle + ratio;
							if (Math.abs(denom) > 1.0e-6) {
								double dist = (tanAngle - ratio) / denom;
								if (dist < 0) {
									dist = -dist;
								}
								if (bestDist > dist) {
									bestDist = dist;
									targetType = 1;
									bulletLifetime = i;
								}
							}
						}
					}
				}
			}
			for (int i = 0; i < largeplaneCount; i++) {
				if (hullPoints[i] >= 1) {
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
								bulletLifetime = i;
							}
						}
					}
				}
			}
			return;
		}
	}

	/**
	 * Puts every slot and counter back to the start-of-game state.
	 */
	private final void resetGame() {
		// These are hill profile offsets around the hill origin. Index 3, at -35, is the peak.
		baseX[0] = -50;
		baseY[0] = 0;
		baseX[1] = -40;
		baseY[1] = -15;
		baseX[2] = -30;
		baseY[2] = -32;
		baseX[3] = -20;
		baseY[3] = -35;
		baseX[4] = -10;
		baseY[4] = -33;
		baseX[5] = 0;
		baseY[5] = -31;
		baseX[6] = 10;
		baseY[6] = -27;
		baseX[7] = 20;
		baseY[7] = -20;
		baseX[8] = 30;
		baseY[8] = -11;
		baseX[9] = 40;
		baseY[9] = -5;
		baseX[10] = 50;
		baseY[10] = 0;
		basePts = 11;
		for (int i = 0; i < basePts; i++) {
			baseX[i] += hillX;
			baseY[i] += hillY;
		}
		// Four more points close the ground polygon down to baseLine + 60 across the screen. This
		// fills all 15 slots, so there is no room for more profile points.
		baseX[basePts] = screenWidth + 50;
		baseY[basePts] = baseLine;
		baseX[basePts + 1] = baseX[basePts];
		baseY[basePts + 1] = baseLine + 60;
		baseX[basePts + 2] = 0;
		baseY[basePts + 2] = baseY[basePts + 1];
		baseX[basePts + 3] = 0;
		baseY[basePts + 3] = baseY[basePts];
		basePts += 4;
		elapsedTime = 0;
		currentLevel = 0;
		levelStartBonus = 0;
		level4Time = 9.9999999E08;
		score = 0;
		bigKills = 0;
		destroyedShips = 0;
		bonus = 0;
		score2 = 0;
		cloudTimer = 0;
		ammo = 500;
		bulletCount2 = 5;
		// altAmmo restarts at 50, not at the field's initial 100.
		altAmmo = 50;
		gunX = 45 * screenScale;
		gunY = baseLine * screenScale;
		gunAngle = 110.0;
		fireMode = 1;
		aimTime = 0;
		targetType = 3;
		cannonX[0] = 600 * screenScale;
		cannonY[0] = baseLine * screenScale;
		cannonX[1] = 650 * screenScale;
		cannonY[1] = baseLine * screenScale;
		health = 100;
		endTimer = 0;
		for (int i = 0; i < gunCount; i++) {
			// This is 255 degrees in radians.
			cannonPhase[i] = 4.450589375;
			cannonRate[i] = 10.0;
		}
		altTargetX = baseX[7] * screenScale;
		altTargetY = baseY[7] * screenScale;
		for (int i = 0; i < tankCount; i++) {
			aliveFlags[i] = 0;
		}
		for (int i = 0; i < blockCount; i++) {
			blockAlive[i] = 0;
			age[i] = 0;
		}
		for (int i = 0; i < largeplaneCount; i++) {
			hullPoints[i] = 0;
		}
		for (int i = 0; i < birdCount; i++) {
			birdHealth[i] = 0;
		}
		for (int i = 0; i < sparkCount; i++) {
			debris[i] = 0;
		}
		for (int i = 0; i < balloonCount; i++) {
			balloonAlive[i] = 0;
			bulletType[i] = 1;
		}
		for (int i = 0; i < enemyCount; i++) {
			ammo3[i] = 0;
			enemySpeed[i] = 2.0 * enemyLaunchSpeed;
			bulletX[i] = gunX - 6 * screenScale;
			// Enemy shots start at gun offsets of -300 and -1340 world units. The matching angle
			// is 110 degrees, or about 1.9199 rad.
			bulletY[i] = gunY - 26.8 * screenScale;
			angles[i] = (gunAngle * 6.283185) / 360.0;
		}
		for (int i = 0; i < shellCount; i++) {
			shellState[i] = 0;
		}
		for (int i = 0; i < bulletCount; i++) {
			boatState[i] = 0;
		}
		for (int i = 0; i < bombCount; i++) {
			bombActive[i] = 0;
		}
		for (int i = 0; i < particleCount; i++) {
			particleState[i] = 0;
		}
	}
}

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class BigGun extends Applet implements Runnable {

	public Graphics offscreen;

	public int baseLine = 450;
	public int screenScale = 50;
	public double timeStep = 0.2;
	public int bigKills;
	public int destroyedShips;
	public int bonus;
	public int score2;
	public int[] baseX = new int[15];
	public int[] baseY = new int[15];

	//Bullet values
	public int mI;
	public int drawIndex;
	public double [] angles = new double[enemyCount];
	public double [] bulletX = new double[enemyCount];
	public double [] bulletY = new double[enemyCount];
	public double [] bulletVx = new double[enemyCount];
	public double [] bulletVy = new double[enemyCount];
	public double [] ages = new double [enemyCount];
	public int [] ammo3 = new int[enemyCount];
	public int [] bulletLifetimeLeft = new int[enemyCount];
	public int [] bulletType2 = new int[enemyCount];
	public double [] enemySpeed = new double[enemyCount];
	public double airDrag = 2500;
	public double gravityForce = 4500;
	public double gravity = 245.00000000000003;
	public double enemyLaunchSpeed = 20;
	//Tanks
	public int [] aliveFlags=new int[tankCount];
	public double [] bomberAngle=new double[tankCount];
	public double [] tankX=new double[tankCount];
	public double [] tankY=new double[tankCount];
	public double [] baseSpins=new double[tankCount];
	public double [] bomberLifespan=new double[tankCount];
	public double drawScale2 = 2.5;
	public int [] blockAlive=new int[blockCount];
	public double [] blockLeft=new double[blockCount];
	public double [] blockRight=new double[blockCount];
	public double [] age=new double[blockCount];
	public double [] boatRestTimeSaved=new double[blockCount];
	//Planes
	public int [] hullPoints=new int[largeplaneCount];
	public double planeAngle=4.712384999999999;
	public double [] planeX=new double[largeplaneCount];
	public double [] planeY=new double[largeplaneCount];
	public double [] hullSpeeds=new double[largeplaneCount];
	public double [] hullSpins=new double[largeplaneCount];
	public double drawScale=2.5;

	//Birds
	public int birdCount=30;
	/**
	 * birdCount must stay declared above these arrays, because an instance initializer cannot read
	 * a later instance field by its simple name.
	 */
	public int [] birdHealth=new int[birdCount];
	public double [] birdX=new double[birdCount];
	public double [] birdY=new double[birdCount];
	public double [] birdAge=new double[birdCount];
	public double [] birdLifespan=new double[birdCount];

	//Explosions
	public int particleCount=20;
	public int [] particleState=new int[particleCount];
	public double [] particleX=new double[particleCount];
	public double [] particleY=new double[particleCount];
	public double [] particleAge=new double[particleCount];

	//Gun values
	public double gunAngle=110;
	/**
	 * World units are pixels times screenScale: 39*50 = 1950 and (450-34)*50 = 20800.
	 */
	public double gunBaseX=39*screenScale;
	public double gunBaseY=(baseLine-34)*screenScale;

	//Draw bullets
	private final void drawShape(Graphics graphics) {

		//Draw main bullet shape as one color
		Color r = new Color(0,99,6);
		offscreen.setColor(r);
		int xx = (int) (bulletX[drawIndex]/screenScale);
		int yy = (int) (bulletY[drawIndex]/screenScale);
		double scale = 0.22;

		// angles[] are measured from the y axis, and the outline below points along +x, so the
		// shape is turned by pi/2 minus the angle.
		double rotation = 1.570795 - angles[drawIndex];
		double[] ax = new double[10];
		double[] ay = new double[10];
		int[] bx = new int[10];
		int[] by = new int[10];
		double x1;
		double y1;
		double sine = Math.sin(rotation);
		double cosine = Math.cos(rotation);
		// Ten outline points scaled by 0.22, with the nose at 78*0.22 = 17.16 px ahead of the
		// centre.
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
		Polygon poly = null;
		offscreen.setColor(Color.black);
		poly = null;
		Polygon poly2 = null;
		Polygon poly3 = null;
		Polygon poly4 = null;
		Polygon poly5 = null;

	}

	//Moves the bullets
	private final void stepPhysics() {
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
		double theangle = angles[mI];
		double slope = Math.tan(theangle);
		double deltaX = 0;
		//Tank spots
		double tx1=0;
		double ty1=0;
		//Large plane
		double tx3=0;
		double ty3=0;

		// After enemyLaunchSpeed / timeStep = 20 / 0.2 = 100 steps the missile is retired and
		// reset to the gun muzzle. gunAngle is in degrees, so 110 becomes about 1.92 rad.
		ages[mI] += timeStep;
		if (ages[mI] > enemyLaunchSpeed) {
			//Retire missiles that have flown too long
			ammo3[mI] = 0;
			enemySpeed[mI] = 2 * enemyLaunchSpeed;
			bulletX[mI] = gunBaseX;
			bulletY[mI] = gunBaseY;
			angles[mI] = gunAngle * 6.283185 / 360.0;
		}
		if (ammo3[mI] > 0) {

			// bulletType2 picks the target table (0 tanks, 1 blocks, 2 planes), and
			// bulletLifetimeLeft[mI] is the index into that table.
			switch (bulletType2[mI]) {

				//Find out the location of the target

				case 0:
					// The aim point lies 7 * 2.5 * 50 = 875 world units (17.5 px) from the tank
					// along bomberAngle.
					double offset = 7 * drawScale2 * Math.sin(bomberAngle[bulletLifetimeLeft[mI]]) * screenScale;
					planeX2 = tankX[bulletLifetimeLeft[mI]] + offset;
					tx1=tankX[bulletLifetimeLeft[mI]];
					offset = 7 * drawScale2 * Math.cos(bomberAngle[bulletLifetimeLeft[mI]]) * screenScale;
					planeY2 = tankY[bulletLifetimeLeft[mI]] + offset;
					ty1=tankY[bulletLifetimeLeft[mI]];
					// Targets are alive while their flag is above zero. A kill sets it to -1,
					// which stops steering and collision for that target.
					targetFound = aliveFlags[bulletLifetimeLeft[mI]];
					break;

				case  1:
					planeX2 = blockLeft[bulletLifetimeLeft[mI]];
					planeY2 = blockRight[bulletLifetimeLeft[mI]];
					targetFound = blockAlive[bulletLifetimeLeft[mI]];
					break;
					//PLANE BLOCK
				case  2:
					offset = 7 * drawScale * Math.sin(planeAngle) * screenScale;
					planeX2 = planeX[bulletLifetimeLeft[mI]]
						+ offset;
					planeX1 = planeX[bulletLifetimeLeft[mI]]
						- offset;
					tx3=planeX[bulletLifetimeLeft[mI]];
					offset = 7 * drawScale * Math.cos(planeAngle) * screenScale;
					planeY2 = planeY[bulletLifetimeLeft[mI]]
						+ offset;
					planeY1 = planeY[bulletLifetimeLeft[mI]]
						- offset;
					ty3=planeY[bulletLifetimeLeft[mI]];
					targetFound = hullPoints[bulletLifetimeLeft[mI]];
					break;

			}

			if (targetFound > 0) {
				//Find slope to target, avoiding a division by zero
				ydiff = planeY2 - bulletY[mI];
				if (Math.abs(ydiff) < 1e-06) {
					ydiff = 1e-06;
				}
				theslope = (planeX2 - bulletX[mI]) / ydiff;
				double sine = Math.sin(theangle);
				double cosine = Math.cos(theangle);

				//If plane is higher than bullet and bullet is moving up:
				planeLock = (planeY2 < bulletY[mI] ? 1 : 0) & (bulletVy[mI] < 0 ? 1: 0);
				if (planeLock != 0) {
					if (theslope < slope) {
						deltaX = - cosine * gravity;
						deltaV = gravity * sine;
					} else {
						deltaX = cosine * gravity;
						deltaV = -gravity * sine;
					}
				}
				//If plane is above bullet and pointing down
				planeLock = (planeY2 < bulletY[mI] ? 1 : 0) & (bulletVy[mI] >= 0 ? 1: 0);
				if (planeLock!=0) {
					deltaX = cosine * gravity;
					deltaV = - gravity * sine;
				}
				//If plane is below bullet and pointing up or level
				planeLock = (planeY2 >= bulletY[mI] ? 1 : 0) & (bulletVy[mI] <=0 ? 1 : 0);
				if (planeLock!=0) {
					deltaX = - cosine * gravity;
					deltaV = gravity * sine;
				}
				//If plane is below bullet and pointing down
				planeLock = (planeY2 >= bulletY[mI] ? 1 : 0) & (bulletVy[mI] > 0 ? 1 : 0);
				if (planeLock!=0) {
					if (theslope<slope) {
						deltaX = -cosine  * gravity;
						deltaV = gravity * sine;
					} else {
						deltaX = cosine  * gravity;
						deltaV = - gravity * sine;
					}


				}
				//Steer and accelerate the bullet
				bulletVx[mI] += (deltaX * timeStep + sine
					* (gravityForce - airDrag) * timeStep / enemyLaunchSpeed);
				bulletVy[mI] += (deltaV * timeStep + cosine
					* (gravityForce - airDrag) * timeStep / enemyLaunchSpeed);
			}
			bulletX[mI] += (bulletVx[mI] * timeStep);
			bulletY[mI] += (bulletVy[mI] * timeStep);
			gX = bulletX[mI] / screenScale;

			//Ground height under the bullet
			if (((gX > baseX[0] ? 1 : 0) & (gX < baseX[10] ? 1 : 0)) != 0) {
				deltaX = baseX[1] - baseX[0];
				ind = (int) ((gX - baseX[0]) / deltaX);
				gY = baseY[ind] + (gX - baseX[ind]) * (baseY[ind + 1] - baseY[ind])
					/ deltaX;
			} else {
				gY = baseLine;
			}
			// The missile ends on the ground and takes the first free particle slot. Setting j
			// past the bound stops the search, and when no slot is free no particle is made.
			if (bulletY[mI] > gY * screenScale) {
				ammo3[mI] = 0;
				for (int j = 0; j < particleCount; j++) {
					if (particleState[j] == 0) {
						particleState[j] = 2;
						particleX[j] = bulletX[mI];
						particleY[j] = bulletY[mI];
						particleAge[j] = 0;
						j = 2 * particleCount;
					}
				}

				//Destroyed a bird
				for (int j = 0; j < birdCount; j++) {
					if (((birdHealth[j] >= 1 ? 1 : 0)
						& (Math.abs(birdX[j] - bulletX[mI]) < 8 / 2 * 200 ? 1 : 0)) != 0) {
						birdHealth[j] = -1;
						score2++;
						birdLifespan[j] = birdAge[j];
						for (int k = 0; k < particleCount; k++) {
							if (particleState[k] == 0) {
								particleState[k] = 1;
								particleX[k] = birdX[j];
								particleY[k] = birdY[j];
								particleAge[k] = 0;
								k = 2 * particleCount;
							}
						}
					}
				}
			}

			//Update the bullet's angle
			deltaX = angles[mI];
			// atan(vx/vy) measures the heading from the y axis. When vy is zero the quotient is
			// ±Infinity and atan gives ±pi/2. The corrections below move the result into the
			// quarter that matches the signs of the velocity.
			angles[mI] = Math.atan(bulletVx[mI]
				/ bulletVy[mI]);
			if (angles[mI] > 6.283185) {
				angles[mI] += -6.283185;
			}
			if ((angles[mI] < 0) && (bulletVx[mI] > 0)) {
				angles[mI] += 3.14159;
			}
			if ((angles[mI] < 1.570795)
				&& (bulletVy[mI] < 0)) {
				angles[mI] += 3.14159;
			}
			if ((angles[mI] > 3.14159) && (bulletVx[mI] > 0)) {
				angles[mI] -= 3.14159;
			}

			//Collision Detection
			if ((targetFound > 0) & (ammo3[mI] > 0)) {
				planeLock = 0;

				switch (bulletType2[mI]) {
					case 0:

						// if the bullet is close to either the object itself or to the weapon
						if ((planeX2 - bulletX[mI]) * (planeX2 - bulletX[mI]) + (planeY2 - bulletY[mI]) * (planeY2 - bulletY[mI]) < 1E06
							| (tx1 - bulletX[mI])*(tx1 - bulletX[mI])+(ty1 - bulletY[mI])*(ty1 - bulletY[mI]) < 1E06
							) {
							planeLock=1;
						}
						break;
					case  1:

						if ((planeX2 - bulletX[mI]) * (planeX2 - bulletX[mI]) + (planeY2 - bulletY[mI]) * (planeY2 - bulletY[mI])< 600*600)
						{
							planeLock=1;
						}
						break;
						//If big plane hit
					case  2:
						if ((planeX2 - bulletX[mI]) * (planeX2 - bulletX[mI]) + (planeY2 - bulletY[mI]) * (planeY2 - bulletY[mI])< 1E06
							| (tx3-bulletX[mI])*(tx3-bulletX[mI]) + (ty3-bulletY[mI])*(ty3-bulletY[mI])< 1E06
							| (planeX1 - bulletX[mI]) * (planeX1 - bulletX[mI]) + (planeY1 - bulletY[mI]) * (planeY1 - bulletY[mI])< 1E06
						) {
							planeLock = 1;
						}
						break;
				}

				//***ACTUALLY BLOWING UP THE TARGET***//


				if (planeLock != 0)
				{
					// ammo3 -1 marks a hit, unlike 0 for a ground strike or a timeout. enemySpeed
					// keeps the age at impact.
					enemySpeed[mI] = ages[mI];
					ammo3[mI] = -1;

					// Target damage and the score counters run only inside this free-slot search,
					// so with all particleCount slots busy the missile is still spent (ammo3 -1)
					// but the target is left unchanged.
					for (int j = 0; j < particleCount; j++) {
						if (particleState[j] == 0) {
							particleState[j] = 2;
							particleX[j] = bulletX[mI];
							particleY[j] = bulletY[mI];
							particleAge[j] = 0;
							switch (bulletType2[mI]){
								case 0:
									aliveFlags[bulletLifetimeLeft[mI]] = -1;
									bigKills++;
									bomberLifespan[bulletLifetimeLeft[mI]] = baseSpins[bulletLifetimeLeft[mI]];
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
									blockAlive[bulletLifetimeLeft[mI]] = -1;

									bonus++;
									boatRestTimeSaved[bulletLifetimeLeft[mI]] = age[bulletLifetimeLeft[mI]];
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
									// A plane takes 5 points per hit and is set to -1 once it
									// reaches zero or below.
									hullPoints[bulletLifetimeLeft[mI]] -= 5;

									if (hullPoints[bulletLifetimeLeft[mI]] <= 0) {
										hullPoints[bulletLifetimeLeft[mI]] = -1;
										destroyedShips++;
										hullSpins[bulletLifetimeLeft[mI]] = hullSpeeds[bulletLifetimeLeft[mI]];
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
}

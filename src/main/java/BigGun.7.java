import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * Applet drawing into the shared offscreen Graphics. World positions are in units that are divided
 * by screenScale to give pixels, so 500 world units are 10 pixels.
 */
public class BigGun extends Applet implements Runnable {
	public Graphics offscreen;

	public int baseLine = 450;
	public int screenScale = 50; /* Screen scaling factor */
	public double timeStep = 0.2;

	public int currentLevel;

	/**
	 * Ground outline. updatePhysics reads entries 0 through 10 only.
	 */
	public int[] baseX = new int[15], baseY = new int[15];

	public int sI, numberOfBirds = 30;
	public int bb;
	public int[] caseBird = new int[numberOfBirds];
	public double[] birdX = new double[numberOfBirds],
			  birdY = new double[numberOfBirds],
			  birdTime = new double[numberOfBirds],
			  timeizer = new double[numberOfBirds];

	/**
	 * Shared rotation angle for every shape drawn here. At 3.14159 its cosine is about -1 and its
	 * sine about 0, so each outline is turned half a turn.
	 */
	public double turf = 3.14159,
			  interBird = 180;

	public double sizer3 = .1;
	public int ssI, b;

	public double sizer = .22;

	public int[] skySoldierCase = new int[numberOfSkySoldiers];
	public double[] xx = new double[numberOfSkySoldiers],
			  yy = new double[numberOfSkySoldiers],
			  skySoldierTime = new double[numberOfSkySoldiers];
	public double skysoldierVx;
	public double skysoldierVy = 300, skySoldierMaxTime = 180;
	public double[] cannonX = new double[numberOfCannons];

	/**
	 * Draws the shape at world position xx[b], yy[b], scaled by sizer. Each part is filled in
	 * order, so later parts cover earlier ones.
	 */
	private final void drawGun4(Graphics g) {
		int X, Y, p, i;
		X = (int) (xx[b] / screenScale);
		Y = (int) (yy[b] / screenScale);

		double t = turf;
		double xb, yb, xc, yc;
		xb = Math.sin(t);
		yb = Math.cos(t);

		Color verde = new Color(0, 115, 5);
		Color verdeO = new Color(66, 127, 3);
		Color verdeY = new Color(0, 138, 0);
		Color cobre = new Color(210, 161, 117);
		Color verdeR = new Color(0, 109, 6);
		Color niceYellow = new Color(231, 225, 127);
		Color hotR = new Color(215, 106, 2);

		// Scratch arrays reused by every part. A part may use at most 33 points, and Polygon reads
		// only the first p of them.
		double pX[] = new double[33];
		double pY[] = new double[33];
		int[] qX = new int[33];
		int[] qY = new int[33];

		offscreen.setColor(niceYellow);
		pX[0] = 0;
		pY[0] = 142;
		pX[1] = 21;
		pY[1] = 139;
		pX[2] = 37;
		pY[2] = 130;
		pX[3] = 49;
		pY[3] = 117;
		pX[4] = 52;
		pY[4] = 102;
		pX[5] = -52;
		pY[5] = 102;
		pX[6] = -49;
		pY[6] = 117;
		pX[7] = -37;
		pY[7] = 130;
		pX[8] = -21;
		pY[8] = 139;
		pX[9] = 0;
		pY[9] = 142;
		// Example: the point (0, 142) maps to about (-0, -142), then 0.22 times that gives roughly
		// 31 pixels above Y.
		p = 10;
		// rotate each outline point by turf, scale it and move it to the screen position
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + sizer * xc);
			qY[i] = (int) (Y + sizer * yc);
		}
		Polygon q1 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q1);
		q1 = null;

		offscreen.setColor(hotR);
		pX[0] = 49;
		pY[0] = 102;
		pX[1] = 25;
		pY[1] = 102;
		pX[2] = 0;
		pY[2] = 102;
		pX[3] = -25;
		pY[3] = 102;
		pX[4] = -49;
		pY[4] = 102;
		pX[5] = 16;
		pY[5] = 38;
		pX[6] = -16;
		pY[6] = 38;
		p = 7;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + sizer * xc);
			qY[i] = (int) (Y + sizer * yc);
		}
		// Points 0 to 2 on the top edge are joined to point 5, and points 2 to 4 to point 6, so
		// point 2 gets two lines.
		for (i = 0; i <= 2; i++) {
			offscreen.drawLine(qX[i], qY[i], qX[5], qY[5]);
		}
		for (i = 0; i <= 2; i++) {
			offscreen.drawLine(qX[i + 2], qY[i + 2], qX[6], qY[6]);
		}

		offscreen.setColor(Color.blue);
		pX[0] = 0;
		pY[0] = 29;
		pX[1] = 3;
		pY[1] = 28;
		pX[2] = 5;
		pY[2] = 24;
		pX[3] = 6;
		pY[3] = 20;
		pX[4] = -6;
		pY[4] = 20;
		pX[5] = -5;
		pY[5] = 24;
		pX[6] = -3;
		pY[6] = 28;
		p = 7;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + sizer * xc);
			qY[i] = (int) (Y + sizer * yc);
		}
		Polygon q36 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q36);
		q36 = null;

		offscreen.setColor(cobre);
		pX[0] = 4;
		pY[0] = 21;
		pX[1] = 4;
		pY[1] = 17;
		pX[2] = 3;
		pY[2] = 15;
		pX[3] = -3;
		pY[3] = 15;
		pX[4] = -4;
		pY[4] = 17;
		pX[5] = -4;
		pY[5] = 21;
		p = 6;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + sizer * xc);
			qY[i] = (int) (Y + sizer * yc);
		}
		Polygon q35 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q35);
		q35 = null;

		offscreen.setColor(verde);
		pX[0] = 2.5;
		pY[0] = 15;
		pX[1] = 2.5;
		pY[1] = 13;
		pX[2] = 9;
		pY[2] = 21;
		pX[3] = 14;
		pY[3] = 39;
		pX[4] = 19;
		pY[4] = 39;
		pX[5] = 13;
		pY[5] = 18;
		pX[6] = 8;
		pY[6] = 7;
		pX[7] = 8;
		pY[7] = -17;
		pX[8] = -8;
		pY[8] = -17;
		pX[9] = -8;
		pY[9] = 7;
		pX[10] = -13;
		pY[10] = 18;
		pX[11] = -19;
		pY[11] = 39;
		pX[12] = -14;
		pY[12] = 39;
		pX[13] = -9;
		pY[13] = 21;
		pX[14] = -2.5;
		pY[14] = 13;
		pX[15] = -2.5;
		pY[15] = 15;
		p = 16;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + sizer * xc);
			qY[i] = (int) (Y + sizer * yc);
		}
		Polygon q34 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q34);
		q34 = null;

		offscreen.setColor(Color.blue);
		pX[0] = 8;
		pY[0] = -17;
		pX[1] = 20;
		pY[1] = -52;
		pX[2] = 11;
		pY[2] = -53;
		pX[3] = 0;
		pY[3] = -20;
		pX[4] = -11;
		pY[4] = -53;
		pX[5] = -20;
		pY[5] = -52;
		pX[6] = -8;
		pY[6] = -17;
		p = 7;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + sizer * xc);
			qY[i] = (int) (Y + sizer * yc);
		}
		Polygon q33 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q33);
		q33 = null;

		offscreen.setColor(Color.black);

		qX = null;
		qY = null;
		pX = null;
		pY = null;
	}

	/**
	 * Advances sky soldier ssI by one timeStep. When it is within 500 world units of the ground or
	 * the baseline, it is cleared and a bird slot is started at its x.
	 */
	private final void updatePhysics() {
		int kk;
		double horz, vert, spacing;
		skySoldierTime[ssI] += timeStep;
		if (skySoldierTime[ssI] > skySoldierMaxTime) {
			skySoldierCase[ssI] = 0;
		}
		// Position still advances on the step where the time limit clears the case.
		xx[ssI] += skysoldierVx * timeStep;
		yy[ssI] += skysoldierVy * timeStep;
		horz = xx[ssI] / screenScale;
		if ((horz > baseX[0]) & (horz < baseX[10])) {
			// the ground points are taken as evenly spaced
			spacing = baseX[1] - baseX[0];
			// Needs baseX[1] to differ from baseX[0]. Because horz lies strictly between baseX[0]
			// and baseX[10], kk is 0 to 9 and kk + 1 stays in range. Example: with baseX starting
			// at 0 and spacing 50, horz = 125 gives kk = 2 and vert = baseY[2] plus half of
			// (baseY[3] - baseY[2]).
			kk = (int) ((horz - baseX[0]) / spacing);
			vert = baseY[kk]
					+ ((horz - baseX[kk]) * (baseY[kk + 1] - baseY[kk])) / spacing;
			vert = vert * screenScale;
			if (yy[ssI] >= vert - 500) {
				skySoldierCase[ssI] = 0;
				// Takes the first slot whose caseBird is 0. If every slot is busy, no bird starts,
				// but the soldier is still cleared. sI is left at the slot taken or at the last
				// one checked.
				for (int i = 0; i < numberOfBirds; i++) {
					sI = i;
					if (caseBird[sI] == 0) {
						caseBird[sI] = 10;
						birdX[sI] = xx[ssI];
						birdY[sI] = vert - 500;
						birdTime[sI] = 0;
						timeizer[sI] = interBird * 2;
						// Pushes i past the bound so the loop stops after one slot is filled.
						i = 2 * numberOfBirds;
					}
				}
			}
		}

		// Ground-independent floor at baseLine, 22500 world units with the given values. It is
		// checked even when the ground test above has already fired.
		if (yy[ssI] >= baseLine * screenScale - 500) {
			skySoldierCase[ssI] = 0;
			for (int i = 0; i < numberOfBirds; i++) {
				sI = i;
				if (caseBird[sI] == 0) {
					caseBird[sI] = 10;
					birdX[sI] = xx[ssI];
					birdY[sI] = baseLine * screenScale - 500;
					birdTime[sI] = 0;
					timeizer[sI] = interBird * 2;
					i = 2 * numberOfBirds;
				}
			}
		}
	}

	/**
	 * Draws bird bb at sizer3 scale, using one of three lower outlines chosen by its elapsed time.
	 */
	private final void drawSoldier(Graphics g) {
		int X, Y, p, i;

		// A frame lasts 4 time steps. Example: birdTime 3.2 gives 16 steps, then 4, and 4 % 4 is
		// frame 0. Frames run 0, 1, 2, 1 because frame 3 is shown as frame 1.
		int video = (int) (birdTime[bb] / timeStep / 4);
		video = video % 4;
		if (video == 3)
			video = 1;

		// On level 4, within 100 world units (2 pixels) of either cannonX entry or of x = 39000,
		// frame 2 is forced.
		if (currentLevel == 4) {
			if (Math.abs(birdX[bb] - cannonX[0]) < 100) {
				video = 2;
			} else if (Math.abs(birdX[bb] - cannonX[1]) < 100) {
				video = 2;
			} else if (Math.abs(birdX[bb] - 780 * screenScale) < 100) {
				video = 2;
			}
		}

		X = (int) (birdX[bb] / screenScale);
		Y = (int) (birdY[bb] / screenScale);

		double t = turf;
		double xb, yb, xc, yc;
		xb = Math.sin(t);
		yb = Math.cos(t);

		Color verde = new Color(0, 115, 5);
		Color verdeO = new Color(66, 127, 3);
		Color verdeY = new Color(0, 138, 0);
		Color cobre = new Color(210, 161, 117);
		Color verdeR = new Color(0, 109, 6);
		Color gray = new Color(110, 110, 110);

		double pX[] = new double[33];
		double pY[] = new double[33];
		int[] qX = new int[33];
		int[] qY = new int[33];

		offscreen.setColor(verdeO);
		pX[0] = -16;
		pY[0] = 22;
		pX[1] = -18;
		pY[1] = 41;
		pX[2] = -39;
		pY[2] = 27;
		pX[3] = -41;
		pY[3] = 26;
		pX[4] = -41;
		pY[4] = 19;
		pX[5] = -28;
		pY[5] = -22;
		pX[6] = -19;
		pY[6] = -19;
		pX[7] = -27;
		pY[7] = 17;
		p = 8;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + sizer3 * xc);
			qY[i] = (int) (Y + sizer3 * yc);
		}
		Polygon q7 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q7);
		q7 = null;

		offscreen.setColor(gray);
		pX[0] = 128;
		pY[0] = 15;
		pX[1] = 127;
		pY[1] = 19;
		pX[2] = 35;
		pY[2] = -2;
		pX[3] = -20;
		pY[3] = -15;
		pX[4] = -48;
		pY[4] = -26;
		pX[5] = -43;
		pY[5] = -40;
		pX[6] = 30;
		pY[6] = -18;
		pX[7] = 38;
		pY[7] = -34;
		pX[8] = 50;
		pY[8] = -30;
		pX[9] = 45;
		pY[9] = -9;
		p = 10;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + sizer3 * xc);
			qY[i] = (int) (Y + sizer3 * yc);
		}
		Polygon q10 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q10);
		q10 = null;

		offscreen.setColor(Color.blue);
		pX[0] = 13;
		pY[0] = 77;
		pX[1] = 8;
		pY[1] = 86;
		pX[2] = 4;
		pY[2] = 90;
		pX[3] = -4;
		pY[3] = 94;
		pX[4] = -11;
		pY[4] = 93;
		pX[5] = -17;
		pY[5] = 88;
		pX[6] = -20;
		pY[6] = 82;
		pX[7] = -21;
		pY[7] = 66;
		pX[8] = -8;
		pY[8] = 69;
		pX[9] = -1;
		pY[9] = 75;
		p = 10;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + sizer3 * xc);
			qY[i] = (int) (Y + sizer3 * yc);
		}
		Polygon q9 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q9);
		q9 = null;

		offscreen.setColor(cobre);
		pX[0] = 7;
		pY[0] = 77;
		pX[1] = 8;
		pY[1] = 67;
		pX[2] = 7;
		pY[2] = 59;
		pX[3] = 6;
		pY[3] = 56;
		pX[4] = -8;
		pY[4] = 58;
		pX[5] = -15;
		pY[5] = 60;
		pX[6] = -17;
		pY[6] = 67;
		pX[7] = -8;
		pY[7] = 69;
		pX[8] = -1;
		pY[8] = 75;
		p = 9;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + sizer3 * xc);
			qY[i] = (int) (Y + sizer3 * yc);
		}
		Polygon q8 = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q8);
		q8 = null;

		offscreen.setColor(verdeR);
		pX[0] = 60;
		pY[0] = 3;
		pX[1] = 56;
		pY[1] = 4;
		pX[2] = 17;
		pY[2] = 16;
		pX[3] = 13;
		pY[3] = 40;
		pX[4] = 4;
		pY[4] = 57;
		pX[5] = -8;
		pY[5] = 58;
		pX[6] = -15;
		pY[6] = 60;
		pX[7] = -19;
		pY[7] = 52;
		pX[8] = -13;
		pY[8] = -8;
		pX[9] = 16;
		pY[9] = -8;
		pX[10] = 16;
		pY[10] = 1;
		pX[11] = 51;
		pY[11] = -6;
		pX[12] = 58;
		pY[12] = -7;
		pX[13] = 60;
		pY[13] = -4;
		p = 14;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + sizer3 * xc);
			qY[i] = (int) (Y + sizer3 * yc);
		}
		Polygon q7v = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q7v);
		q7v = null;

		offscreen.setColor(Color.blue);
		pX[0] = -13;
		pY[0] = -8;

		if (video == 0) {
			pX[1] = -17;
			pY[1] = -12;
			pX[2] = -18;
			pY[2] = -18;
			pX[3] = -16;
			pY[3] = -26;
			pX[4] = -27;
			pY[4] = -53;
			pX[5] = -58;
			pY[5] = -94;
			pX[6] = -58;
			pY[6] = -95;
			pX[7] = -23;
			pY[7] = -112;
			pX[8] = -24;
			pY[8] = -109;
			pX[9] = -37;
			pY[9] = -99;
			pX[10] = 4;
			pY[10] = -39;
			pX[11] = 20;
			pY[11] = -60;
			pX[12] = 42;
			pY[12] = -104;
			pX[13] = 41;
			pY[13] = -109;
			pX[14] = 67;
			pY[14] = -98;
			pX[15] = 66.5;
			pY[15] = -97;
			pX[16] = 52;
			pY[16] = -97;
			pX[17] = 33;
			pY[17] = -50;
		}

		if (video == 1) {
			pX[1] = -15;
			pY[1] = -12;
			pX[2] = -16;
			pY[2] = -18;
			pX[3] = -11;
			pY[3] = -29;
			pX[4] = -12;
			pY[4] = -59;
			pX[5] = -24;
			pY[5] = -107;
			pX[6] = -29;
			pY[6] = -111;
			pX[7] = -4;
			pY[7] = -120;
			pX[8] = -1;
			pY[8] = -116;
			pX[9] = -11;
			pY[9] = -109;
			pX[10] = 7;
			pY[10] = -54;
			pX[11] = 13;
			pY[11] = -78;
			pX[12] = 22;
			pY[12] = -110;
			pX[13] = 23;
			pY[13] = -117;
			pX[14] = 50;
			pY[14] = -111;
			pX[15] = 49;
			pY[15] = -109;
			pX[16] = 36;
			pY[16] = -107;
			pX[17] = 24;
			pY[17] = -58;
		}

		if (video == 2) {
			pX[1] = -15;
			pY[1] = -12;
			pX[2] = -16;
			pY[2] = -18;
			pX[3] = -11;
			pY[3] = -29;
			pX[4] = -15;
			pY[4] = -80;
			pX[5] = -14;
			pY[5] = -111;
			pX[6] = -15;
			pY[6] = -117;
			pX[7] = 24;
			pY[7] = -118;
			pX[8] = 24;
			pY[8] = -115;
			pX[9] = 10;
			pY[9] = -110;
			// Frame 2 repeats the point (10, -60) through index 17. This keeps the count at 20 for
			// every frame.
			pX[10] = 10;
			pY[10] = -60;
			pX[11] = 10;
			pY[11] = -60;
			pX[12] = 10;
			pY[12] = -60;
			pX[13] = 10;
			pY[13] = -60;
			pX[14] = 10;
			pY[14] = -60;
			pX[15] = 10;
			pY[15] = -60;
			pX[16] = 10;
			pY[16] = -60;
			pX[17] = 10;
			pY[17] = -60;
		}

		// Points 18 and 19 close every frame's outline back toward point 0.
		pX[18] = 16;
		pY[18] = -14;
		pX[19] = 16;
		pY[19] = -8;

		p = 20;
		for (i = 0; i < p; i++) {
			xc = pX[i] * yb - pY[i] * xb;
			yc = pX[i] * xb + pY[i] * yb;
			qX[i] = (int) (X + sizer3 * xc);
			qY[i] = (int) (Y + sizer3 * yc);
		}
		Polygon q7vv = new Polygon(qX, qY, p);
		offscreen.fillPolygon(q7vv);
		q7vv = null;

		offscreen.setColor(Color.black);

		qX = null;
		qY = null;
		pX = null;
		pY = null;

	}

}

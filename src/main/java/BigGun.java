import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.util.Date;
import java.util.Random;

public class BigGun extends Applet implements Runnable
{
    /* Variables used for double buffering */
    public Image offscreenImg;
    public Graphics offscreen;
    public Image currentImage;
    // Thread object
    public Thread runner;
    public AudioClip soundClip;
    public AudioClip altSoundClip;
    public Date theDate;
    public Random random1 = new Random();

    public double elapsedFrameTime;
    public double cannonStackSize = 0.8;
    public double frameTime;
    public long freeMemory = 999L;
    public int currentSecond, lastSecond;
    public int baseLine = 450;
    public int screenScale = 50; //how many units of coordinates per pixel on this monitor.
    public int screenWidth = 800; // pixel size of the large box.
    public int startMode = 1;

    public int easy = 0;
    public int normal = 0;

    public double timeStep = 0.2;
    public double elapsedTime;
    public int currentLevel;
    public int ammo2;
    public double level4Time = 1410065398;
    public int score;
    public int bigKills, destroyedShips;
    public int bonus;
    public int shotCount;
    public int hitCount;

    public int[] baseX = new int[15]; public int[] baseY = new int[15];
    public int basePts;
    public int hillX = 300;
    public int hillY = baseLine;

    public int enemyCount = 4;
    public int mI;
    public int hillHeight;
    public int drawIndex;
    /**
     * These arrays are sized from the count fields when the instance is built. Changing a count
     * afterwards does not resize them, and loops bounded by a larger count would index past the
     * end.
     */
    public double[] angles = new double[enemyCount];
    public double[] bulletX = new double[enemyCount];
    public double[] bulletY = new double[enemyCount];
    public double[] bulletVx = new double[enemyCount];
    public double[] bulletVy = new double[enemyCount];
    public double[] ages = new double[enemyCount];
    public int[] ammo3 = new int[enemyCount];
    public int[] bulletType2 = new int[enemyCount];
    public int[] enemyHits = new int[enemyCount];
    public double[] enemySpeed = new double[enemyCount];
    public double enemySpeedMin = 2500.0;
    public double enemySpeedMax = 4500.0;
    public double enemySpeedCurrent = enemySpeedMin;
    public double enemyAltitude = 245.00000000000003;
    public double enemyRadius = 20.0;

    //BoatBullet******
    public int bulletCount = 10;
    public int rI;
    public int bombDrawIndex;
    public double[] bombAngle = new double[bulletCount];
    public double[] bombX = new double[bulletCount];
    public double[] bombY = new double[bulletCount];
    public double[] bombVelX2 = new double[bulletCount];
    public double[] bombVelY = new double[bulletCount];
    public double[] bombAge = new double[bulletCount];
    public int[] boatState = new int[bulletCount];
    public double[] bulletLife = new double[bulletCount];
    public double bulletSpeed = 2000.0;
    public double bulletRadius = 25.0;

    // Boats * *
    public int bombCount = 15;
    public int bI;
    public int bombLoopIndex;
    public double[] bombAngle3 = new double[bombCount];
    public double[] bombX2 = new double[bombCount];
    public double[] bombVelocityX = new double[bombCount];
    public double[] bombVelX = new double[bombCount];
    public double[] bombAngle2 = new double[bombCount];
    public double[] bombAge2 = new double[bombCount];
    public int[] bombActive = new int[bombCount];
    public double[] bombFuseTimer = new double[bombCount];
    public double bombDamage = 100.0;
    public double bombV;

    //shells from subs & ships*******
    public int shellCount = 20;
    public int buI;
    public int debrisLoopIndex;
    public double[] shellAngle = new double[shellCount];
    public double[] shellX = new double[shellCount];
    public double[] shellY = new double[shellCount];
    public double[] shellVelX = new double[shellCount];
    public double[] shellVelY = new double[shellCount];
    public double[] shellTime = new double[shellCount];
    public int[] shellState = new int[shellCount];
    public int[] shellType = new int[shellCount];
    public double shellRadius = 12.0;
    public double shellSpeed = 4000.0;

    //tank*******
    public int pI;
    public int tankCount = 5;
    public int drawPI;
    public int[] aliveFlags = new int[tankCount];
    public double[] bomberAngle = new double[tankCount];
    public double[] tankX = new double[tankCount];
    public double[] tankY = new double[tankCount];
    public double[] bomberVelX = new double[tankCount];
    public double[] bomberVelY = new double[tankCount];
    public double[] baseSpins = new double[tankCount];
    public double[] bomberLifespan = new double[tankCount];
    public double tankSpeed = 1200.0;
    public double tankWidth = 49.0;
    public double tankHeight = 60.0;
    public double tankScale = 2.5;

    // Chopper
    public int cI;
    public int blockCount = 4;
    public int chopperLoopIndex;
    public int[] blockAlive = new int[blockCount];
    /**
     * 3π/2 computed with the 3.14159 approximation used elsewhere in this class.
     */
    public double chopperAngle = 4.712384999999999;
    public double[] blockLeft = new double[blockCount];
    public double[] blockRight = new double[blockCount];
    public double chopperVx = -650.0;
    public double chopperVy;
    public double[] chopperVelX = new double[blockCount];
    public double[] chopperVelY = new double[blockCount];
    public double[] chopperAge = new double[blockCount];
    public double[] chopperFireTimer = new double[blockCount];
    public double chopperHitPoints = 100.0;
    public double chopperScale = 2.0;

    // Large plane
    public int lI;
    public int largeplaneCount = 2;
    public int drawLI;
    public int[] hullPoints = new int[largeplaneCount];
    public double largeplaneAngle = 4.712384999999999;
    public double[] planeX = new double[largeplaneCount];
    public double[] planeY = new double[largeplaneCount];
    public double largeplaneVx = -950.0;
    public double largeplaneVy;
    public double[] largeplaneVelX = new double[largeplaneCount];
    public double[] largeplaneVelY = new double[largeplaneCount];
    public double largeplaneHitPoints = 100.0;
    public double largeplaneScale = 2.5;

    // Soldiers
    public int sI;
    public int birdCount = 30;
    public int drawShotIndex;
    public int[] birdHealth = new int[birdCount];
    public double[] birdX = new double[birdCount];
    public double[] birdY = new double[birdCount];
    public double[] birdVelX = new double[birdCount];
    public double[] birdVelY = new double[birdCount];
    public double birdVx = -240.0;
    public double birdRange = 5000.0;
    public double birdPi = 3.14159;
    public double birdHalfTurn = 180.0;
    public double birdDrag = 0.1;

    // skysoldier
    public int ssI;
    public int sparkCount = 8;
    public int sparkDrawIndex;
    public double skysoldierDrag = 0.22;
    public double skysoldierPi = 3.14159;
    public int[] debris = new int[sparkCount];
    public double[] ghostX = new double[sparkCount];
    public double[] ghostY = new double[sparkCount];
    public double[] ageTime = new double[sparkCount];
    public double[] ghostRestTimeSaved = new double[sparkCount];
    public double skysoldierVx;
    public double skysoldierSpeed = 300.0;
    public double skysoldierHalfTurn = 180.0;

    //missile * * *******
    public int msI;
    public int balloonCount = 10;
    public int drawMSI;
    public int[] balloonAlive = new int[balloonCount];
    public int[] bulletType = new int[balloonCount];
    public double[] balloonX = new double[balloonCount];
    public double[] balloonY = new double[balloonCount];
    public double[] balloonValue = new double[balloonCount];
    public double[] balloonReward = new double[balloonCount];
    public double missileSpeed = 300.0;
    public double missileRange = 5000.0;
    public double missilePi = 3.14159;
    public double missileTimeout = 1.8E09;
    public double missileDrag = 0.1;
    public double missileMinY = -5000.0;

    // Particle particles
    public int particleCount = 20;
    public int eI;
    public int particleIndex;
    public double particleSize = 3.0;
    public int[] particleState = new int[particleCount];
    public double[] particleX = new double[particleCount];
    public double[] particleY = new double[particleCount];
    public double[] particleAge = new double[particleCount];
    public int[] sparkFrame = new int[particleCount];

    // Gun
    public double gunX = 45 * screenScale;
    public double gunY = baseLine * screenScale;
    public double tank1Vx;
    public double gunAngle = 110.0;
    public double gunTurnRate;
    /**
     * 30 steps of 0.2, i.e. 6.0 time units.
     */
    public double fireInterval = 30.0 * timeStep;
    public double lastFireTime;
    public double fireTimer;
    public int ammo = 500;
    public int lives = 5;
    public int targetType = 3;
    public int bulletLifetime = 100;
    public double gunBaseX = 39 * screenScale;
    /**
     * Pixel x 39, 34 pixels above the baseline.
     */
    public double gunBaseY = (baseLine - 34) * screenScale; // gun base position
    public int fireMode = 1;
    public int altTargetX;
    public int altTargetY;
    public int altAmmo = 100;
    /**
     * π/2 computed with the same 3.14159 approximation.
     */
    public double fireAngle = 1.570795;

    //gun2 -- level 4
    public int gunCount = 2;
    public int gI;
    public int barrelIndex;
    public double[] cannonX = new double[gunCount];
    public double[] cannonY = new double[gunCount];
    public double[] fighterVelocityX = new double[gunCount];
    public double[] fighterVelocityY = new double[gunCount];
    public double[] cannonAngle = new double[gunCount];
    public double[] cannonTimer = new double[gunCount];
    /**
     * The level 4 cannons are based at pixel x 680 on the baseline.
     */
    public double cannonBaseX = 680 * screenScale;
    public double cannonBaseY = baseLine * screenScale;
    public int cannonHitPoints = 100;
    public double cannonFireTime;

    @Override
    public void destroy()
    {
        offscreen.dispose();
    }

    /**
     * Everything is drawn into the offscreen buffer and copied to the screen with one drawImage at
     * the end, so a half-drawn frame is never shown.
     */
    @Override
    public final void paint(Graphics g)
    {
        int i;

        // The background must be set before clearScreen, which fills the buffer with
        // getBackground().
        setBackground(new Color(250, 250, 235));

        clearScreen(g);

        // Level 0 is the title state, where ammo2 chooses between the banner (0) and the help text
        // (1). At level 4 the same ammo2 value turns on the second cannons and the base.
        if (currentLevel == 0)
        {
            drawTitleScreen2(g);
            for (i = 0; i < particleCount; i++)
            {
                particleIndex = i;
                if(particleState[particleIndex]>=1)
                	drawExplosion(g); //draw particles
            }
            if (ammo2 == 0)
            { 
            drawFreeBanner(g);
            }
            if (ammo2== 1) //help text         
                 drawHelpScreen(g);           
        }


        if (currentLevel > 0)
        {
            drawGunBody(g);
            drawGunAndFire(g);
            
            if ((currentLevel == 4) & (ammo2 == 1))
                for(i = 0; i < gunCount; i++) 
                {
                	barrelIndex = i;
                	drawCannon(g);
                }
           
            // The draw methods take no index. Each reads its matching index field (drawPI here,
            // and likewise for the loops below), so that field must be set right before every
            // call.
            for(i = 0; i < tankCount; i++)                { 	   	 
                drawPI = i;
                if(aliveFlags[drawPI] != 0)
                	drawGun(g);
            }
            
            for(i = 0; i < blockCount; i++)                { 	   	 
                 chopperLoopIndex = i;
                if(blockAlive[chopperLoopIndex] != 0)
                	 drawChopper(g);
            }
            
            for (i = 0; i < largeplaneCount; i++)
            { 	 	
                 drawLI = i;
                if(hullPoints[drawLI] != 0)               	
                	 drawPlane(g);
                
            }
            
            for(i = 0;i < birdCount; i++)
            {
                drawShotIndex = i;
                if (birdHealth[drawShotIndex] != 0)
                	drawSoldier(g);
            }
            
            for (i = 0; i < sparkCount; i++)
            {
                sparkDrawIndex = i;
                if(debris[sparkDrawIndex] != 0)
                	drawGun4(g);
            }


            for (i = 0; i < balloonCount; i++)
            {
                drawMSI = i;
                if(balloonAlive[drawMSI] != 0)
                	drawGun3(g);
            }
            
    // Draw target indicator
            
            if ((targetType < 3)&(ammo > 0))
            {
                double eX = 0;
                double eY = 0;

                switch (targetType) 
                {
                case 0:
                    eX = tankX[bulletLifetime];
                    eY = tankY[bulletLifetime];
                    break;
                case 1:
                    eX = blockLeft[bulletLifetime];
                    eY = blockRight[bulletLifetime];
                    break;
                case 2:
                    eX = planeX[bulletLifetime];
                    eY = planeY[bulletLifetime];
                    break;
                }

                offscreen.setColor(Color.red);
                final int length = 5;
                offscreen.drawOval((int) (eX / screenScale - length), (int) (eY / screenScale - length), 2 * length, 2 * length);
              
			    offscreen.setColor(Color.black);
                
            }

          
          if (ammo > 0)
            {
                for(i = 0; i < enemyCount; i ++)
                {
                	 drawIndex = i;
                	if(ammo3[drawIndex] >= 0)             	
                		drawShape(g);               	
                }
                
            }
            for (i = 0; i < bulletCount; i++)
            {
                bombDrawIndex = i;
                if(boatState[bombDrawIndex] == 1)
                	drawBomb(g);
            }
            
            for (i = 0;i < bombCount; i++)
            {
                bombLoopIndex = i;
                if(bombActive[bombLoopIndex] == 1)
                	drawGun2(g);
            }

           for (i = 0; i < shellCount; i++)
            {
                debrisLoopIndex = i;
                if(shellState[debrisLoopIndex] >= 1)
                	drawShell(g);
            }                            

            if ((currentLevel == 4) & (ammo2 == 1))
            	drawBase(g);

            // The HUD is drawn after all game objects so it stays on top of them. Particles come
            // after it, so explosions overlay even the HUD.
            drawHud(g);

            for (i = 0; i < particleCount; i++)
            {
                particleIndex = i;
                if(particleState[particleIndex] >= 1) 
                	drawExplosion(g); //draw particles
            }
        }

        g.drawImage(offscreenImg, 0, 0, this);
    }

    /**
     * Reads size() on every call, so the clear follows the applet's current size. The foreground
     * colour is restored afterwards for later drawing.
     */
    final private void clearScreen(Graphics g)
    {
        offscreen.setColor(getBackground());
        offscreen.fillRect(0, 0, size().width, size().height);
        offscreen.setColor(getForeground());
    }

    /**
     * AWT's default update clears the component before calling paint. Going straight to paint
     * avoids that flicker, since paint clears the offscreen buffer itself.
     */
    public final void update(Graphics g)
    {
        paint(g);
    }

    final private void drawTitleScreen(Graphics g)
    {
    	Color color11=new Color(109,109,0);
    	offscreen.setColor(color11);

    	Font font2= new Font("Courier", Font.BOLD, 24);
    	getFontMetrics(font2);
    	offscreen.setFont(font2);
    	offscreen.drawString("gamesite.example ", 50, 100);
    	
    	
    	Font font3= new Font("Courier", Font.BOLD, 30);
    	getFontMetrics(font3);
    	offscreen.setFont(font3); 
    	offscreen.drawString("More new free games coming soon.", 100, 200);

    	    	
        offscreen.setFont(font2); 
        offscreen.setColor(Color.magenta);
         offscreen.drawString("Press any key to play the final level !", 100, 380);       

        offscreen.setColor(Color.black);
        color11 = null;
        font2 = null;
        font3 = null;
      }

    final private void drawServicesScreen(Graphics g)
    {
      	Color color11 = new Color(0, 119, 6);
    	offscreen.setColor(color11);
    	Font font2 = new Font("Courier", Font.BOLD, 24);
    	getFontMetrics(font2);
    	offscreen.setFont(font2);
    	offscreen.drawString("gamesite.example offers free classifieds", 50, 100);
    	offscreen.drawString("services: ", 50, 150);
    	offscreen.drawString("Friendships, Playmates, Wholesales, Free Games, etc.", 50, 200);
    	offscreen.drawString("Many more services coming on the way.", 50, 250);
    	offscreen.drawString("For details, visit the web site.", 50, 300);
        offscreen.setColor(Color.magenta);
        offscreen.drawString("Press any key to continue the game !", 100, 380);
        
        offscreen.setColor(Color.black);
        color11 = null;
        font2 = null;
       
    }


   final private void drawSalesScreen(Graphics g)
     {
   	offscreen.setColor(Color.blue);
    	Font font2 = new Font("Courier", Font.BOLD, 24);
    	getFontMetrics(font2);
    	offscreen.setFont(font2);
    	offscreen.drawString("gamesite.example offers free classifieds", 50, 100);
    	offscreen.drawString("services: ", 50, 150);
    	offscreen.drawString("For Sale, Cars for Sale, Businesses for Sale,", 50, 200);
    	offscreen.drawString("Properties for Sale or for Rent, Position", 50, 250);
    	offscreen.drawString("Vacant, etc.  For details, visit the web site.", 50, 300);
        
       	offscreen.setColor(Color.magenta);
		offscreen.drawString("Press any key to continue the game !", 100, 380);
          
        offscreen.setColor(Color.black);
        
        font2 = null;
      
       
    }
  
  final private void drawFreeBanner(Graphics g)
    {
    
    Font font18 = new Font("Courier", Font.BOLD, 18);
    getFontMetrics(font18);
    offscreen.setColor(Color.blue);
    Font font24 = new Font("Courier", Font.BOLD, 24);
    getFontMetrics(font24);
    offscreen.setFont(font24); 
    offscreen.drawString("http://www.gamesite.example/",  150, 230);
        
    offscreen.setColor(Color.magenta);
    
    Font font21 = new Font("Courier", Font.BOLD, 21);
    getFontMetrics(font21);
    offscreen.setFont(font21); 
    offscreen.drawString("Free games, free classifieds, free information exchanges", 15, 270);
    offscreen.drawString("for all people in Australia.", 185, 300);
    Font font69 = new Font("Courier", Font.BOLD, 69);
    getFontMetrics(font69);
    
    Font font86 = new Font("Courier", Font.BOLD, 86);
    getFontMetrics(font86);
    
    Font font50 = new Font("Courier", Font.BOLD, 50);
    getFontMetrics(font50);
    
    Font font37 = new Font("Courier", Font.BOLD, 37);
    getFontMetrics(font37);
    
    int randomSeed = 0;
    // 1.1 * nextDouble() truncates to 1 only when the draw is at least 1/1.1 (about 9% of frames),
    // which now and then nudges the style one step ahead.
    randomSeed = (int) (1.1*random1.nextDouble());
    // elapsedTime/timeStep counts steps, and dividing by 10 changes the font and colour every 10
    // steps. For example, 4.0/0.2 = 20 steps gives 2, or 3 with the nudge.
    randomSeed = (int) ( (elapsedTime/timeStep) /10 +randomSeed);
    randomSeed = randomSeed%6;
    
    switch (randomSeed)
    {
    	case 0:offscreen.setFont(font69); offscreen.setColor(Color.magenta);break;
   		case 1:offscreen.setFont(font21); offscreen.setColor(Color.blue);break;
        case 2:offscreen.setFont(font18); offscreen.setColor(Color.orange);break;
        case 3:offscreen.setFont(font24); offscreen.setColor(Color.pink);break;   		
   		case 4:offscreen.setFont(font86); offscreen.setColor(Color.green);break;
    	case 5:offscreen.setFont(font50); offscreen.setColor(Color.red);break;
    	case 6:offscreen.setFont(font37); offscreen.setColor(Color.yellow);break;    	
    }
    	    	
        // The text jumps to a new position every 20 steps. Sine and cosine of a large integer act
        // as a jumpy offset in [-1, 1], keeping x within 0..700 and the baseline y within
        // 390..490.
        randomSeed = (int) ( (elapsedTime/timeStep) /20);
        double shiftX = Math.sin(randomSeed*2987);  
      	double shiftY = Math.cos(randomSeed*9987);
      	offscreen.drawString("Free !",(int)(350.0*(1+shiftX)),(int)(390+50.0*(1+shiftY)));
      	
     	offscreen.setColor(Color.red);
     	 
    	// spinning striped ball: each slice is drawn only while it faces the front
    	
    	final double pi = 3.14159;
    	double centerX = 370.0;
    	double centerY = 395.0;
    	double halfXwidth = 50.0;
      	double rotationRate = 0.18849539999999998 * elapsedTime / timeStep;
    	double angle = 0.01 * elapsedTime / timeStep;
      	// Keeps only the fractional part of a turn. After 125 steps the raw value is 1.25, giving
      	// 0.25 * 2π = π/2, so the ball completes one turn every 100 steps.
      	angle = 6.28318 * (angle - (int)angle);
    	int sides = 21;
    	double startAngle = 0;
    	double endAngle = 0;
    	int[] x_points =new int[2*sides];
    	int  [] y_points =new int[2*sides];
    	int numPoints =2*sides;
    	boolean drawQ=false;
    	
    	// Only slices facing the viewer are filled. Angles in (π/2, 3π/2) and (5π/2, 7π/2) are the
    	// back of the ball, and slices crossing those edges are clipped to them. The tests must
    	// run up to 7π/2 because a start angle can reach 2π*20/21 plus a spin of almost 2π.
    	for (int i = 0; i<sides; i++)
    	{
    		 drawQ = true;
    		 startAngle = i*2*pi/sides+angle; 
    		 endAngle = (i+1)*2*pi/sides+angle; //2 angles in each pie slice
    			
    			  //convert angle and segment to polygon
    			if ((startAngle< pi/2)& (endAngle >pi/2))//Q1 or Q2
    				endAngle = pi/2;
    			if ((startAngle >pi/2) & (endAngle < 3*pi/2)) //Q2 and Q3 
    			{
    				drawQ=false;
    			} 				    				
    			
    			if ((startAngle< 3*pi/2)& (endAngle >3*pi/2))  // Q3 OR Q4
    				startAngle= 3*pi/2;   				
    			if ((startAngle< 5*pi/2)& (endAngle > 5*pi/2))  //Q1 or Q2
    				endAngle= 5*pi/2;  
    			if ((startAngle >5*pi/2)& (endAngle < 7*pi/2)) //Q2 and Q3
    				drawQ=false;
    			if ((startAngle<  7*pi/2)& (endAngle >7*pi/2))  // Q3 OR Q4
    				startAngle = 7*pi/2;
    			    			
    		  // x_points and y_points are shared by every slice. All 42 entries are rewritten
    		  // before each fill, so no point from an earlier slice survives into this polygon.
    		  if(drawQ)
        	  { 
    		    // j runs 0..20 out of 40 divisions, so poleAngle sweeps 0 to π and y goes from
    		    // centerY+50 (445) to centerY-50 (345). Points 0..20 trace the start edge, and the
    		    // mirrored indices 41..21 walk back along the end edge, which closes the slice
    		    // outline.
    		    for (int j = 0; j<sides ; j++)
                  {    		  
    			    double poleAngle = 6.28318 * j / 40.0;
                    // The horizontal offset is the ring radius at this latitude times the sine of
                    // the slice edge's longitude. This projects the sphere onto the screen, so
                    // edges near the sides squeeze toward the centre.
                    x_points[j] = (int)(centerX+halfXwidth*Math.sin(poleAngle)*Math.sin(startAngle));
                    y_points[j] = (int)(centerY+halfXwidth*Math.cos(poleAngle));
    				 x_points[numPoints-1-j] = (int)(centerX+halfXwidth*Math.sin(poleAngle)*Math.sin(endAngle));
    				 y_points[numPoints-1-j] = (int)(centerY+halfXwidth*Math.cos(poleAngle));
                  }
                
                // Seven colours cycle over 21 slices, so each colour appears on three slices.
                switch (i%7)
                {case 0:offscreen.setColor(Color.red);break;
            	case 1:offscreen.setColor(Color.magenta);break;
            	case 2:offscreen.setColor(Color.pink);break;
            	case 3:offscreen.setColor(Color.blue);break;
            	case 4:offscreen.setColor(Color.yellow);break;
            	case 5:offscreen.setColor(Color.green);break;
            	case 6:offscreen.setColor(Color.orange);break;
                }                                           
                
                Polygon p2;
                p2=new Polygon(x_points,y_points, numPoints);
                offscreen.fillPolygon(p2); //draws top to bottom, slice by slice
        	  
        	  }
    	}
    	 	
    	offscreen.setColor(Color.black);
       
    	return;
    }


}

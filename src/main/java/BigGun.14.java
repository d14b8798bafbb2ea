import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.util.Date;
import java.util.Random;

public class BigGun extends Applet implements Runnable {
  public Thread runner;
  public AudioClip shotSound;
  public Date theDate;
  public Random random1 = new Random();
  public double elapsedSeconds;
  public double friction = 0.8D;
  public double accumulatedTime;
  public int currentSecond;
  public int lastSecond;
  public int baseLine = 450;
  public int screenScale=50;//50 pixels in game = 1 pixel on screen in x
  public int screenWidth=800;
  public int easy, normal;
  public double timeStep=0.2;
  public double elapsedTime;
  public int currentLevel;
  public int ammo2;
  public double level4Time=1.410065398E09;
  public int score;
  public int bigKills, destroyedShips, bonus, score2, cloudTimer;
  public int[] baseY = new int[15];
  //cannon balls
  public int enemyCount=4;
  public int mI;
  public double angles[]=new double [enemyCount];
  public double bulletX [] = new double [enemyCount];
  public double bulletY [] = new double [enemyCount];
  public int ammo3[]= new int [enemyCount];
  public int bulletCount=10;
  public int rI;
  public int []boatState= new int [bulletCount];
  public int bombCount=15;
  public int bI;
  public int []bombActive=new int [bombCount];
  public int shellCount=20;
  public int buI;
  public int []shellState=new int[shellCount];
  public int pI;
  public int tankCount=5;
  public int [] aliveFlags=new int [tankCount];
  public double []bomberAngle=new double [tankCount];
  public double []tankX=new double [tankCount];
  public double []tankY=new double[tankCount];
  public double []bomberVelX=new double[tankCount];
  public double []bomberVelY=new double[tankCount];
  public double [] baseSpins=new double[tankCount];
  public double[]bomberLifespan=new double[tankCount];
  public double bomberSpeed=1200;
  public double bomberSpawnPeriod=60;
  public int cI;
  public int blockCount=4;
  public int [] blockAlive=new int[blockCount];
  public double[]blockLeft=new double [blockCount];
  public double[]blockRight=new double [blockCount];
  public double chopperClimbSpeed=-650;
  public double[]age=new double[blockCount];
  public double[]boatRestTimeSaved=new double[blockCount];
  public double[]chopperHealth=new double[blockCount];
  public double[]chopperAltitude=new double[blockCount];
  public double chopperRange=100;
  public int lI;
  public int largeplaneCount=2;
  public int [] hullPoints=new int[largeplaneCount];
  public double[] planeX=new double[largeplaneCount];
  public double[] planeY=new double[largeplaneCount];
  public double[] hullSpeeds=new double[largeplaneCount];
  public double[] hullSpins=new double[largeplaneCount];
  public double largeplaneRange=100;
  public int sI;
  public int birdCount=30;
  public int [] birdHealth= new int [birdCount];
  public double [] birdX= new double [birdCount];
  public double [] birdY= new double [birdCount];
  public double [] birdAge= new double [birdCount];
  public double[] birdLifespan=new double[birdCount];
  public double birdSpawnPeriod=60*3;
  public int ssI;
  public int sparkCount=8;
  public int [] debris=new int [sparkCount];
  public double [] ageTime=new double [sparkCount];
  public double[] ghostRestTimeSaved=new double [sparkCount];
  public int msI;
  public int balloonCount=10;
  public int [] balloonAlive=new int [balloonCount];
  public int []bulletType=new int [balloonCount];
  public double [] balloonX=new double[balloonCount];
  public double [] balloonY=new double[balloonCount];
  public double [] balloonValue=new double[balloonCount];
  public double [] balloonReward=new double [balloonCount];
  public double bulletRespawnTime=1.8E09;
  public double bombLimitX=-5000;
  //burst
  public int particleCount=20;
  public int eI;
  public double lifeLimit=3;
  public int[] particleState=new int[particleCount];
  public double []particleX=new double[particleCount];
  public double []particleY=new double[particleCount];
  public double []particleAge=new double[particleCount];
  //gun
  public double gunAngle=110;
  public double dropElapsed;
  public double dropTime=30*timeStep;
  public int ammo=500,bulletCount2=5;
  public double gunBaseX=39*screenScale;
  public double gunBaseY=(baseLine-34)*screenScale;//on screen
  public int gunCount=2;
  public int gI;
  public int health=100;

  // Main frame loop: spawns and advances every object group, updates the score,
  // advances the level and paces the frame.
  public final void run()
  {
	    theDate=new Date();
	    currentSecond=theDate.getSeconds();
	    theDate=null;
	    lastSecond=currentSecond;
	    elapsedSeconds=0;
	    setBackground(Color.gray);
	    Thread thisThread=Thread.currentThread();
	    // The loop runs only while runner still refers to this thread, so replacing or clearing
	    // runner ends it after the current frame.
	    while( runner == thisThread )
	    {
	      // Game time advances a fixed 0.2 per frame, whatever the wall-clock frame length.
	      elapsedTime+=timeStep;
	      //////////
	      //Burst
	      //////////
	      if(currentLevel==0){
	    	  //spawn at most one burst in the first free slot
	    	  if(random1.nextDouble() < timeStep)
	  	      {int index=0;
	  	      int i=0;
	  	      while(index<particleCount && i<particleCount)
	      	      {
	      	        if(particleState[index]==0)
	      	        {
	      	        	// A roll of 0 leaves the slot free, so only about two in three spawn rolls
	      	        	// show a burst.
	      	        	particleState[index] = (int)(3*random1.nextDouble());
	      	          	// x runs from 0 to (800+50)*50 = 42500 game units, which reaches past the
	      	          	// right screen edge.
	      	          	particleX[index] = (screenWidth+50)*screenScale*random1.nextDouble();
	      	          	particleY[index] = (4*50)*screenScale*random1.nextDouble();
	      	          	particleAge[index]= 0;
	      	          	i=2*particleCount;
	      	         }
	      	         index++;
	      	      }
	  	      }
	    	//destroy
	    	  for (int  i=0; i<particleCount ; i++){
	  		        eI=i;
	  		        if (particleState[eI]>=1){
	  		          particleAge[eI]+=timeStep;
	  		          if (particleAge[eI]>lifeLimit) 
	  		            particleState[eI]=0;
	  		        }
	      	      }   
	    	  //move the first two blocks across the screen
	    	  for (int i=0; i<2 ; i++){
	  		      // Block 0 moves -650*0.2 = -130 units per frame and block 1 moves -169; both
	  		      // wrap from x below -1000 back to 42500.
	  		      age[i]+=timeStep;
	  		      blockLeft[i]+=(1+.3*i)*
		    		   chopperClimbSpeed*timeStep;
	  		      blockRight[i]=(1000+2000*(i+1));
	  		      if (blockLeft[i]<(-20*screenScale))
	  		      blockLeft[i]=(screenWidth+50)*screenScale;
	  			  }
	   	  }
	      // Everything up to the level checks runs only past level 0 and while ammo2 is positive.
	      if((currentLevel>0)&(ammo2>0)){
	      boolean activeAircraf=false, allowedNewAircraf=true;
	      int maxAircraf=4,aircraftCount=0;
	  	  // Once the score passes the current level's threshold, nothing new spawns, so the field
	  	  // can empty and the level can advance.
	  	  if((currentLevel==1)&(score>10000))allowedNewAircraf=false;
	  	  if((currentLevel==2)&(score>20000))allowedNewAircraf=false;
	  	  if((currentLevel==3)&(score>30000))allowedNewAircraf=false;
	  	  if((currentLevel>1)){
	  		  aircraftCount=0;
	  	    for (int i=0; i<tankCount ; i++){
	  	        if (aliveFlags[i]>0)aircraftCount+=1;
	  	      }
	  	    maxAircraf=4;
	      if (currentLevel==2){
	    	  if((score>10000)&(score<=12000))maxAircraf=1;
		  	  if((score>12000)&(score<=16500))maxAircraf=2;
		  	  if(score>16500)maxAircraf=3-normal;
	      }
	      if (currentLevel==3){
	    	  if((score>20000)&(score<=20500))maxAircraf=0;
		  	  if((score>20500)&(score<=25000))maxAircraf=1;
		  	  if(score>25000)maxAircraf=2-normal;
	      }
	      if (currentLevel==4){
	    	  // The level 4 caps step up at 500, 700, 900 and 1100 time units after level4Time
	    	  // (2500*0.2 and so on).
	    	  if(elapsedTime<(level4Time+(2500.0*timeStep)))maxAircraf=0;
		  	  if((elapsedTime>(level4Time+(2500.0*timeStep)))&(elapsedTime<(level4Time+(3500.0*timeStep))))maxAircraf=1;
		  	  if((elapsedTime>(level4Time+(3500*timeStep)))&(elapsedTime<(level4Time+(4500*timeStep))))maxAircraf=2;
		  	  if((elapsedTime>(level4Time+(4500*timeStep)))&(elapsedTime<(level4Time+(5500*timeStep))))maxAircraf=3-easy;
		  	  if(elapsedTime>(level4Time+(5500*timeStep)))maxAircraf=4-normal-easy;
	      }
	  	// With no ammo or no health nothing new spawns, though live objects keep updating.
	  	if((ammo<=0)|(health<=0))maxAircraf=0;
	  	for (int i=0; i<tankCount ; i++)
	    {
	      pI=i;
	        
	      if (aliveFlags[pI]!=0)
	       { updatePlane();
	         // A negative flag marks a dying object; its slot is freed once its timer is past
	         // lifeLimit/4 (0.75).
	         if ((aliveFlags[pI]<0)&&(((baseSpins[pI]-bomberLifespan[pI])
	                 >lifeLimit/4)))
	           aliveFlags[pI]=0;
	       }
	      // aircraftCount is counted once before the loop, so spawns made in this frame do not
	      // raise it.
	      if(
	        (aliveFlags[pI]==0)&
	        (aircraftCount<maxAircraf)&
	        allowedNewAircraf
	        )
	      {//spawn
	    	  double randomTime=random1.nextDouble();
			     // This local shadows the field; the spawn window is 5*0.2/60, about 0.0167 wide,
			     // so a free slot spawns on about one frame in 60.
			     double chopperRange=(tankCount*timeStep)/bomberSpawnPeriod;
			     if((randomTime>=(0.4-chopperRange/2)) &
			    		 (randomTime<=(0.4+chopperRange/2)))
	        { aliveFlags[pI]=10;
	          tankX[pI]=(screenWidth+50)*screenScale;
	          tankY[pI]=500+(19000)*random1.nextDouble();
	          bomberVelX[pI]=0 - bomberSpeed;
	          bomberVelY[pI]=0;
	          baseSpins[pI]=0;
	          bomberLifespan[pI]=bomberSpawnPeriod+timeStep;
	          // About 3*pi/2 radians, i.e. 270 degrees.
	          bomberAngle[pI]=4.71238875;
	        }
	      }
	      if (aliveFlags[pI]!=0)activeAircraf=true;
	    }
	  	}
	  aircraftCount=0;
	for (int i=0; i<blockCount ; i++){
	      if (blockAlive[i]>0)aircraftCount+=1;
	    }
	maxAircraf=2;
	//counts based on score
	if(currentLevel==1)
    {
    	if((score>=0)&(score<=500))maxAircraf=1;
    	if((score>500)&(score<=3000))maxAircraf=2;
    	if((score>3000)&(score<=7000))maxAircraf=3-easy;
    	if(score>7000)maxAircraf=4-normal-easy;
    }
	if(currentLevel==2)
    {
    	if((score>10000)&(score<=11000))maxAircraf=0;
    	if((score>11000)&(score<=13500))maxAircraf=1;
    	if(score>13500)maxAircraf=2-normal;
    }
	if(currentLevel==3)
    {
    	if((score>20000)&(score<=21500))maxAircraf=0;
    	if(score>21500)maxAircraf=1;
    }
	if(currentLevel==4)
    {
    	if(elapsedTime<(2000*timeStep+level4Time))maxAircraf=4-normal-easy;
    	if(elapsedTime>(2000*timeStep+level4Time))maxAircraf=0;
    }
	if((ammo<=0)|(health<=0))maxAircraf=0;
	for (int i=0; i<blockCount ; i++){
		 cI=i;
		    
		      if (blockAlive[cI]!=0)
		       { update2();
		         if ((blockAlive[cI]<0)&&(((age[cI]-boatRestTimeSaved[cI])
		                 >lifeLimit/4)))
		           blockAlive[cI]=0;
		       }
		      
		      if(
		        (blockAlive[cI]==0)&
		        (aircraftCount<maxAircraf)
		        &allowedNewAircraf
		        )
		      {
		    	  double randomTime=random1.nextDouble();
			     // The window is 8*4*0.2/100 = 0.064 wide.
			     double chopperRange=(8*blockCount*timeStep)/this.chopperRange;
			     if((randomTime>=(0.4-chopperRange/2)) &
			    		 (randomTime<=(0.4+chopperRange/2)))
		    	  { blockAlive[cI]=10;
		          blockLeft[cI]=(screenWidth+50)*screenScale;
		          double firstY=15000;
		          if(currentLevel==1)firstY=15000-7500;
		          // Even slots spawn between firstY and 450*50-500 = 22000, and odd slots between
		          // 19000 and 22000.
		          if(cI %2==0)
		          blockRight[cI]= firstY+(baseLine*screenScale-firstY-500)*random1.nextDouble();
		          	else
			      blockRight[cI]=
					    		(20000-1000)+(baseLine*screenScale-(20000-1000)-500)*random1.nextDouble();
		          age[cI]=0;
		          boatRestTimeSaved[cI]=this.chopperRange+timeStep;
		          // A value of -10000 in both fields means the block did not spawn below the
		          // mountain line.
		          chopperHealth[cI]=-10000;
		          chopperAltitude[cI]=-10000;
		          //spawned below the mountain line
		          if(blockRight[cI]>(baseY[3]*screenScale))
		          {
		        	chopperHealth[cI]=35000.0*random1.nextDouble();
			        chopperAltitude[cI]=blockRight[cI];
		          }
		        }
		      }
		      if (blockAlive[cI]!=0)activeAircraf=true;
		    }
		  if(currentLevel>2){
			  aircraftCount=0;
			for (int i=0; i<largeplaneCount ; i++){
			      if (hullPoints[i]>0)aircraftCount+=1;
			}
		    	maxAircraf=1;
		    	if(currentLevel==3)
			    	{
		    		if((score>20000)&(score<=25000))maxAircraf=1;
		    		if(score>25000)maxAircraf=2-easy;
			    	}
		    	if(currentLevel==4)
			    	{
		    		if(elapsedTime<(1500*timeStep+level4Time))maxAircraf=0;
		    		if((elapsedTime>(1500*timeStep+level4Time))&(elapsedTime<(2500*timeStep+level4Time)))maxAircraf=1;
		    		if(elapsedTime>(2500*timeStep+level4Time))maxAircraf=2-normal;
			    	}
		    	if((ammo<=0)|(health<=0))maxAircraf=0;
		    	for (int i=0; i<largeplaneCount ; i++){
		    		lI=i;
		    		    
		    			      if (hullPoints[lI]!=0)
		    			       { updatePlane2();
		    			         if ((hullPoints[lI]<0)&&(((hullSpeeds[lI]-hullSpins[lI])
		    			                 >lifeLimit/4)))
		    			           hullPoints[lI]=0;
		    			       }
		    			      
		    			      if(
		    			        (hullPoints[lI]==0)&
		    			        (aircraftCount<maxAircraf)
		    			        &allowedNewAircraf
		    			        )
		    			      {
		    			    	  double randomTime=random1.nextDouble();
			    			      // The window is 2*2*0.2/100 = 0.008 wide.
			    			      double chopperRange=(2*largeplaneCount*timeStep)/this.largeplaneRange;
			    			     if((randomTime>=(0.4-chopperRange/2)) &
			    			    		 (randomTime<=(0.4+chopperRange/2)))
		    			    	  { hullPoints[lI]=10;
		    			          planeX[lI]=(screenWidth+50)*screenScale;
		    			          planeY[lI]=2000+(15000)*random1.nextDouble();
		    			          hullSpeeds[lI]= 0;
		    			          hullSpins[lI]=2*largeplaneRange;
		    			        }
		    			      }
		    			      if (hullPoints[lI]!=0)activeAircraf=true;
		    			    }
		    		}
		          // The gun rates are cleared every frame, so a gun fires below only if its rate
		          // is set again later in this frame.
		          cannonRate[0]=0.0D;
		          cannonRate[1]=0.0D;
		for(int i=0;i < birdCount;i++){
  		  sI=i;
  		    
  		      if (birdHealth[sI]!=0)
  		       { updateShip();
  		         if ((birdHealth[sI]<0)&&(((birdAge[sI]-birdLifespan[sI])
  		                 >lifeLimit/2)))
  		           birdHealth[sI]=0;
  		       }
  		      if(
  		        (birdHealth[sI]==0)&
  		        allowedNewAircraf
  		        )
  		      {
  		    	  double randomTime=random1.nextDouble();
	    	  // The window is 30*0.2/51200, about 0.000117 wide, and level 4 multiplies it by
	    	  // four; the bounds here are strict.
	    	  double tmp=birdCount*timeStep/51200.0;
	    	  if(currentLevel==4)tmp*=4;
	    	  if((ammo<=0)|(health<=0))tmp=0;
			     if((randomTime>(0.4-tmp/2)) &
			    		 (randomTime<(0.4+tmp/2)) )
  		    	  { birdHealth[sI]=10;
  		          birdX[sI]=(screenWidth+50)*screenScale;
  		          // Birds start on the ground line, 450*50-500 = 22000.
  		          birdY[sI]=(baseLine*screenScale)-500;
  		          birdAge[sI]=0;
  		          birdLifespan[sI]=2*birdSpawnPeriod;
  		        }
  		      }
  		      if (birdHealth[sI]!=0)activeAircraf=true;
  		    }
		//debris
			if(currentLevel>2){
				// Debris is only updated and freed here; nothing in this loop spawns it.
				for(int i=0;i < sparkCount;i++){
			  		  ssI=i;
			  		    
			  		      if (debris[ssI]!=0)
			  		       { updatePhysics();
			  		         if ((debris[ssI]<0)&&(((ageTime[ssI]-ghostRestTimeSaved[ssI])
			  		                 >lifeLimit/2)))
			  		           debris[ssI]=0;
			  		       }
			  		      if (debris[ssI]!=0)activeAircraf=true;
			  		    }
			}
		//jelly-homing guns
			if(currentLevel>2){
				// This is reset every frame and then holds the largest x of any live balloon, or
				// -5000 if none is live.
				bombLimitX=-5000;
				for(int i=0;i < balloonCount;i++){
			  		  msI=i;
			  		    
			  		      if (balloonAlive[msI]!=0)
			  		       { updateState();
			  		         if ((balloonAlive[msI]<0)&&(((balloonValue[msI]-balloonReward[msI])
			  		                 >lifeLimit/2)))
			  		           balloonAlive[msI]=0;
			  		         //track the furthest live balloon
			  		         if((balloonAlive[msI]>0)&(bombLimitX<balloonX[msI]))
			  		    	{
			  		    	 bombLimitX=balloonX[msI];
			  		    	}
			  		       }
			  		      if(
			  		        (balloonAlive[msI]==0)&
			  		        (ammo>0)&
			  		        allowedNewAircraf
			  		        )
			  		      {
			  		    	  double randomTime=random1.nextDouble();
		  			     double tmp=balloonCount*timeStep/800.0;
		  			     if(currentLevel==4)tmp*=4;
		  			     if((ammo<=0)|(health<=0))tmp=0;
		  			     if((randomTime>=(0.4-tmp/2)) &
		  			    		 (randomTime<=(0.4+tmp/2)) )
			  		    	  { balloonAlive[msI]=10;
			  		    	  bulletType[msI]=1;
			  		          // Balloons enter from the left at -2500, not from the right like the
			  		          // other groups.
			  		          balloonX[msI]=(-50)*screenScale;
			  		          balloonY[msI]=(baseLine*screenScale)-500;
			  		          balloonValue[msI]=0;
			  		          balloonReward[msI]=2*this.bulletRespawnTime;
			  		        }
			  		      }
			  		      if (balloonAlive[msI]!=0)activeAircraf=true;
			  		    }
			}
		//cannon ball
		for(int i=0;i < enemyCount;i++){
			  		  mI=i;
			  		    // An unfired cannonball follows the gun base and current angle, turned
			  		    // from degrees into radians.
			  		    if(ammo3[mI]==0)//on load
			  		    {
			  		      bulletX[mI]=gunBaseX;
			  		      bulletY[mI]=gunBaseY;
			  		      angles[mI]=gunAngle*6.283185/360;
			  		    }
			  		      if (ammo3[mI]!=0)stepPhysics();
			  		      if (ammo3[mI]!=0)activeAircraf=true;
			  		    }
		 for(int i=0;i < bulletCount;i++){
			  rI=i;
			  // Only state 1 is advanced, but any nonzero state still keeps the field active.
			  if(boatState[rI]==1)
			   updateBomb();
			    if (boatState[rI]!=0)activeAircraf=true;
			  }
		 for(int i=0;i < bombCount;i++){
				 bI=i;
		    if(bombActive[bI]==1)updateShell();
			    if (bombActive[bI]!=0)activeAircraf=true;
			  }
		 for(int i=0;i < shellCount;i++){
			  buI=i;
			  if (shellState[buI]>=1)updateProjectile();
			    if (shellState[buI]!=0)activeAircraf=true;
			  }
			//burst
			  for (int i=0; i<particleCount ; i++){
		        eI=i;
		        if ((particleState[eI]>=1))
		        {
		          particleAge[eI]+=timeStep;
		          if (particleAge[eI]>lifeLimit) 
		            particleState[eI]=0;
		          if(particleState[eI]!=0)activeAircraf=true;
		  }
	         }   
        updateAiming();
    
        // Once ammo is gone and dropElapsed passes 6 time units, the gun is set to 85 degrees.
        if((ammo<=0)&(dropElapsed>dropTime))gunAngle=85;
	              
        for(int i=0; i < gunCount; i++) 
                { gI=i;
                  if (cannonRate[gI]>0.0D) fireShell();
               else cannonPhase[gI]=4.276056458333333;
                }
       // The multiplier is 1+normal+easy, e.g. 3 big kills and 2 ships with normal=1 give
       // (300+200)*2 = 1000.
       score=(int)((
    		              100*bigKills+
						  100*destroyedShips+
				          50*bonus+
				          30*cloudTimer+
				          20*score2)*(1.0+(normal+easy)));      
        
                // A level advances only when its score threshold is passed and no object in any
                // group is still active.
                if((score>10000)&(currentLevel==1)
                		&(!activeAircraf))
	                {
                	currentLevel=2; 
	                // Clearing ammo2 stops all spawning, updating and level checks below until
	                // ammo2 is set positive again.
	                ammo2=0;
	                 // Each level-up adds 100 ammo and one to bulletCount2.
	                 ammo+=100;
	               bulletCount2+=1;
	                }
               if((score>20000)&(currentLevel==2)
                		&(!activeAircraf))
	                {
                	currentLevel=3; 
	                ammo2=0;
	                 ammo+=100;
	               bulletCount2+=1;
	                }
                if((score>30000)&(currentLevel==3)
                		&(!activeAircraf))
	                {
                	currentLevel=4; 
	                ammo2=0;
	                 ammo+=100;
	               bulletCount2+=1;
	                }
      } 
      repaint();
        
        // This is a countdown of about 0.035 s per frame; at friction 0.8 the sound plays roughly
        // every 23 frames.
        accumulatedTime-=0.035D;
        if(accumulatedTime<0.0D)
        {
          if(shotSound!=null)
            shotSound.play();
          accumulatedTime=friction;
        }
        
        // elapsedSeconds counts nominal 35 ms frames, not measured time.
        pause(35);
        elapsedSeconds+=0.035D;
        
        theDate=new Date();
        currentSecond=theDate.getSeconds();
        theDate=null;
        // lastSecond is taken only at start, so this runs when the wall-clock second comes back to
        // that value, once at least 10 counted seconds have passed.
        if((currentSecond==lastSecond)
            &(elapsedSeconds>10))
        {
          // The new friction is the average of the old one and the counted minutes, e.g. (0.8 +
          // 60/60)/2 = 0.9.
          friction+=elapsedSeconds/60.0D;
          friction/=2D;
          
          elapsedSeconds=0.0D;
        }
      }
   }
}

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Random;

/**
 * State lives in parallel arrays indexed by slot, with 1 marking an active slot; updatePlane works
 * on slot pI and drawGun draws slot drawPI.
 */
public class BigGun extends Applet implements Runnable
{
    public Graphics offscreen ;

    public int screenScale = 50 ;

    public double timeStep = 0.2 ;

    public int bulletCount = 10 ;

    public double[] bulletAngle = new double[bulletCount] ;
    public double[] bulletX = new double[bulletCount] ;
    public double[] bulletY = new double[bulletCount] ;
    public double[] bulletVelocityX = new double[bulletCount] ;
    public double[] bulletVelocityY = new double[bulletCount] ;
    public double[] bulletAge = new double[bulletCount] ;
    public int[] bulletActive = new int[bulletCount] ;
    public double[] bulletDeltaY = new double[bulletCount] ;
    public double bulletSpeed = 2000 ;
    public double bulletsMaxAge = 25.0 ;

    public int bombCount = 15 ;
    public double[] bombAngle = new double[bombCount] ;
    public double[] bombX = new double[bombCount] ;
    public double[] bombY = new double[bombCount] ;
    public double[] bombVelocityX = new double[bombCount] ;
    public double[] bombVelocityY = new double[bombCount] ;
    public double[] bombAge = new double[bombCount] ;
    public int[] bombActive = new int[bombCount] ;

    public double bombDeltaY[] = new double[bombCount] ;
    public double bombsMaxAge = 100.0 ;

    public int pI ;
    public int drawPI ;

    public int[] planeActive = new int[tankCount] ;
    public double[] planeAngle = new double[tankCount] ;
    public double[] planeX = new double[tankCount] ;
    public double[] planeY = new double[tankCount] ;
    public double[] planeVelocityX = new double[tankCount] ;
    public double[] planeVelocityY = new double[tankCount] ;
    public double[] planeAge = new double[tankCount] ;
    public double planeYOffset = 49.0 ;
    public double planeAppear = 60.0 ;

    public double ddScale = 2.5 ;
    public double subXMax = -5000.0 ;

    /**
     * 45*50 = 2250 world units.
     */
    public double gunSightX = 45*screenScale ;
    public int targetX ;
    public int gunSightAmmo = 100 ;

///////////////////////////////////////////////////////////////

    final private void drawGun( Graphics g )
    {

        // Interleaved x,y pairs, room for up to 20 points
        double[] hypocAxes = new double[40] ;
        int[] xArray = new int[20] ;
        int[] yArray = new int[20] ;

        int i ;
        int j  ;
        Object chorus ;
        Polygon boat ;
        int pointCount ;

        // World units divide by screenScale and truncate to pixels, for example 27500 becomes 550.
        int boatXCenter = (int)(planeX[drawPI]/screenScale) ;
        int boatYCenter = (int)(planeY[drawPI]/screenScale) ;

        double xx ;
        double yy ;
        double xxx ;
        double yyy ;
        // 1.570795 is pi/2, turning the heading into a screen rotation angle.
        double boatAngle = -planeAngle[drawPI]+1.570795 ;
        double sA = Math.sin(boatAngle) ;
        double cA = Math.cos(boatAngle) ;

        Color aaBoat = new Color(110,110,110) ;
        offscreen.setColor(aaBoat) ;

        i = 0 ;
        hypocAxes[i] = 2.8 ;
        i++ ;
        hypocAxes[i] = -0.2 ;
        i++ ;
        hypocAxes[i] = -3.4 ;
        i++ ;
        hypocAxes[i] = 2.9 ;
        i++ ;
        hypocAxes[i] = -6.2 ;
        i++ ;
        hypocAxes[i] = 2.9 ;
        i++ ;
        hypocAxes[i] = -2.5 ;
        i++ ;
        hypocAxes[i] = -0.2 ;
        i++ ;

        pointCount = i/2 ;

        for( j = 0 ; j < pointCount ; j++ )
            {
                i = 2*j ;
                xx = hypocAxes[i] ;
                i++ ;
                yy = hypocAxes[i] ;
                xxx = ddScale*xx ;
                yyy = ddScale*yy ;
                // Rotate the scaled point, then shift to the plane's pixel centre; the cast
                // truncates toward zero. For example (2.8, -0.2) scales to (7, -0.5) before
                // rotating.
                xArray[j] = (int)(xxx*cA-yyy*sA+boatXCenter) ;
                yArray[j] = (int)(xxx*sA+yyy*cA+boatYCenter) ;
            }

        // Shapes are filled in order, so later ones paint over earlier ones.
        boat = new Polygon(xArray,yArray,pointCount) ;
        offscreen.fillPolygon(boat) ;

////////////////////////////////////////////////////////////////////////

        chorus = null ;

        // pointCount still holds 4 from the first shape, matching the eight values set here and in
        // the next shape.
        i = 0 ;
        hypocAxes[i] = 0.7 ;
        i++ ;
        hypocAxes[i] = -1.3 ;
        i++ ;
        hypocAxes[i] = -3.8 ;
        i++ ;
        hypocAxes[i] = -1.2 ;
        i++ ;
        hypocAxes[i] = -5.4 ;
        i++ ;
        hypocAxes[i] = -3.2 ;
        i++ ;
        hypocAxes[i] = -3.2 ;
        i++ ;
        hypocAxes[i] = -3.3 ;
        i++ ;

        for( j = 0 ; j < pointCount ; j++ )
            {
                i = 2*j ;
                xx = hypocAxes[i] ;
                i++ ;
                yy = hypocAxes[i] ;
                xxx = ddScale*xx ;
                yyy = ddScale*yy ;
                xArray[j] = (int)(xxx*cA-yyy*sA+boatXCenter) ;
                yArray[j] = (int)(xxx*sA+yyy*cA+boatYCenter) ;
            }

        boat = new Polygon(xArray,yArray,pointCount) ;
        offscreen.fillPolygon(boat) ;

////////////////////////////////////////////////////////////////////////


        chorus = null ;

        Color aaBoat2 = new Color(145,145,145) ;
        offscreen.setColor(aaBoat2) ;

        i = 0 ;
        hypocAxes[i] = -4.1 ;
        i++ ;
        hypocAxes[i] = 0.3 ;
        i++ ;
        hypocAxes[i] = -7.3 ;
        i++ ;
        hypocAxes[i] = 2.3 ;
        i++ ;
        hypocAxes[i] = -8.8 ;
        i++ ;
        hypocAxes[i] = 2.2 ;
        i++ ;
        hypocAxes[i] = -7.0 ;
        i++ ;
        hypocAxes[i] = -0.1 ;
        i++ ;

        for( j = 0 ; j < pointCount ; j++ )
            {
                i = 2*j ;
                xx = hypocAxes[i] ;
                i++ ;
                yy = hypocAxes[i] ;
                xxx = ddScale*xx ;
                yyy = ddScale*yy ;
                xArray[j] = (int)(xxx*cA-yyy*sA+boatXCenter) ;
                yArray[j] = (int)(xxx*sA+yyy*cA+boatYCenter) ;
            }

        boat = new Polygon(xArray,yArray,pointCount) ;
        offscreen.fillPolygon(boat) ;

////////////////////////////////////////////////////////////////////////

        chorus = null ;

        Color aaBoat3 = new Color(170,170,170) ;
        offscreen.setColor(aaBoat3) ;

        i = 0 ;
        hypocAxes[i] = 5.2 ;
        i++ ;
        hypocAxes[i] = 1.2 ;
        i++ ;
        hypocAxes[i] = 4.7 ;
        i++ ;
        hypocAxes[i] = 1.7 ;
        i++ ;
        hypocAxes[i] = 4.0 ;
        i++ ;
        hypocAxes[i] = 1.8 ;
        i++ ;
        hypocAxes[i] = 3.5 ;
        i++ ;
        hypocAxes[i] = 1.9 ;
        i++ ;
        hypocAxes[i] = 2.4 ;
        i++ ;
        hypocAxes[i] = 1.75 ;
        i++ ;
        hypocAxes[i] = 1.7 ;
        i++ ;
        hypocAxes[i] = 1.5 ;
        i++ ;
        hypocAxes[i] = 2.8 ;
        i++ ;
        hypocAxes[i] = 1.3 ;
        i++ ;

        pointCount = i/2 ;

        for( j = 0 ; j < pointCount ; j++ )
            {
                i = 2*j ;
                xx = hypocAxes[i] ;
                i++ ;
                yy = hypocAxes[i] ;
                xxx = ddScale*xx ;
                yyy = ddScale*yy ;
                xArray[j] = (int)(xxx*cA-yyy*sA+boatXCenter) ;
                yArray[j] = (int)(xxx*sA+yyy*cA+boatYCenter) ;
            }

        boat = new Polygon(xArray,yArray,pointCount) ;
        offscreen.fillPolygon(boat) ;

///////////////////////////////////////////////////////////////

        chorus = null ;
        Color aaGun = new Color(130,130,130) ;
        offscreen.setColor(aaGun) ;

        i = 0 ;
        hypocAxes[i] = 9.8 ;
        i++ ;
        hypocAxes[i] = -0.5 ;
        i++ ;
        hypocAxes[i] = 7.4 ;
        i++ ;
        hypocAxes[i] = 0.5 ;
        i++ ;
        hypocAxes[i] = 5.2 ;
        i++ ;
        hypocAxes[i] = 1.2 ;
        i++ ;
        hypocAxes[i] = 2.8 ;
        i++ ;
        hypocAxes[i] = 1.3 ;
        i++ ;
        hypocAxes[i] = 1.7 ;
        i++ ;
        hypocAxes[i] = 1.7 ;
        i++ ;
        hypocAxes[i] = -0.15 ;
        i++ ;
        hypocAxes[i] = 1.2 ;
        i++ ;
        hypocAxes[i] = 2.8 ;
        i++ ;
        hypocAxes[i] = -0.2 ;
        i++ ;
        hypocAxes[i] = -2.4 ;
        i++ ;
        hypocAxes[i] = -0.2 ;
        i++ ;
        hypocAxes[i] = -3.2 ;
        i++ ;
        hypocAxes[i] = 0.45 ;
        i++ ;
        hypocAxes[i] = -7.3 ;
        i++ ;
        hypocAxes[i] = 0.05 ;
        i++ ;
        hypocAxes[i] = -7.3 ;
        i++ ;
        hypocAxes[i] = -1.0 ;
        i++ ;
        hypocAxes[i] = -3.8 ;
        i++ ;
        hypocAxes[i] = -1.2 ;
        i++ ;
        hypocAxes[i] = 0.7 ;
        i++ ;
        hypocAxes[i] = -1.3 ;
        i++ ;
        hypocAxes[i] = 2.1 ;
        i++ ;
        hypocAxes[i] = -1.3 ;
        i++ ;
        hypocAxes[i] = 3.9 ;
        i++ ;
        hypocAxes[i] = -1.2 ;
        i++ ;
        hypocAxes[i] = 5.0 ;
        i++ ;
        hypocAxes[i] = -1.15 ;
        i++ ;
        hypocAxes[i] = 7.2 ;
        i++ ;
        hypocAxes[i] = -1.03 ;
        i++ ;

        pointCount = i/2 ;

        for( j = 0 ; j < pointCount ; j++ )
            {
                i = 2*j ;
                xx = hypocAxes[i] ;
                i++ ;
                yy = hypocAxes[i] ;
                xxx = ddScale*xx ;
                yyy = ddScale*yy ;
                xArray[j] = (int)(xxx*cA-yyy*sA+boatXCenter) ;
                yArray[j] = (int)(xxx*sA+yyy*cA+boatYCenter) ;
            }

        boat = new Polygon(xArray,yArray,pointCount) ;
        offscreen.fillPolygon(boat) ;


        chorus = null ;
        offscreen.setColor(Color.black) ;

        chorus = null ;
        chorus = null ;
        chorus = null ;
        chorus = null ;
        chorus = null ;
        chorus = null ;
        chorus = null ;
        chorus = null ;
        chorus = null ;
        chorus = null ;
        chorus = null ;
        chorus = null ;

    }

////////////////////////////////////////////////////////////

    private final void updatePlane()
    {
        int j ;

        double yCorrect = 0.0 ;
        double xCorrect = 0.0 ;
        double z = planeAngle[pI] ;
        int maneuver = 0 ;

        // Band from 17500 to 37500 world units, which is 350 to 750 pixels at screenScale 50.
        if(
            (planeX[pI] < 750*screenScale)
            &
            (planeX[pI] > 350*screenScale)
          )
            {
                 yCorrect = 1*(planeYOffset +
                          9.8*Math.cos(z)) ;

                 xCorrect = -1*(planeYOffset +
                          9.8*Math.cos(z)) ;
            }

        else if( planeX[pI] < 550*screenScale )
            {
                 yCorrect = -1*(planeYOffset +
                          9.8*Math.cos(z)) ;

                 xCorrect = 1*(planeYOffset +
                          9.8*Math.cos(z)) ;
            }

        else if( planeX[pI] < 350*screenScale )
            {
                 yCorrect = 1*(planeYOffset +
                          9.8*Math.cos(z)) ;

                 xCorrect = -1*(planeYOffset +
                          9.8*Math.cos(z)) ;
            }

        // Above 16000 the plane is pushed down, harder beyond 16500; below 4000 it is pushed up,
        // harder below 2500. A later block replaces an earlier one's corrections.
        if( planeY[pI] > 16000 )
            {
                yCorrect = -3*(planeYOffset +
                              9.8*Math.cos(z)) ;

                xCorrect = 1*(planeYOffset +
                                 9.8*Math.cos(z)) ;

                maneuver = 1 ;

                if( planeY[pI] > 16500 )
                    {
                         yCorrect = -6*(planeYOffset +
                                  9.8*Math.cos(z)) ;

                         xCorrect = 1*(planeYOffset +
                                  9.8*Math.cos(z)) ;
                    }
            }

        if( planeY[pI] < 4000 )
            {
                yCorrect = 2*(planeYOffset +
                              9.8*Math.cos(z)) ;

                xCorrect = -1*(planeYOffset +
                                 9.8*Math.cos(z)) ;

                maneuver = 1 ;

                if( planeY[pI] < 2500 )
                    {
                         yCorrect = 5*(planeYOffset +
                                  9.8*Math.cos(z)) ;

                         xCorrect = -1*(planeYOffset +
                                  9.8*Math.cos(z)) ;
                    }
            }

        // These angle checks run after the altitude checks and overwrite their corrections;
        // 3.769908 is pi*1.2 and 6.1261005 is pi*1.95.
        if( planeAngle[pI] < 3.7699079999999996 )
            {
                 yCorrect = 1*(planeYOffset +
                                  9.8*Math.cos(z)) ;

                 xCorrect = -1*(planeYOffset +
                                  9.8*Math.cos(z)) ;

                maneuver = 1 ;
            }

        if( planeAngle[pI] > 6.1261005 )
            {
                 yCorrect = -1*(planeYOffset +
                                  9.8*Math.cos(z)) ;

                 xCorrect = 1*(planeYOffset +
                                  9.8*Math.cos(z)) ;

                maneuver = 1 ;
            }

        planeAge[pI] = planeAge[pI] + timeStep ;

        // Deactivation happens before the move, so the plane still moves and turns this call; only
        // the firing below is skipped by the return.
        if(
            (planeX[pI] < -5000.0)|(planeAge[pI] > planeAppear)
          )
            { planeActive[pI] = 0 ; }

        double turnSign = -1.0 ;

        // With the plane active, odd pI gives +1 and even pI gives -1, so planes alternate turn
        // direction; any maneuver forces +1.
        if( (pI + planeActive[pI]) % 2 == 0 ) { turnSign = 1.0 ; }

        if( maneuver == 1 ) { turnSign = 1.0 ; }

        planeVelocityX[pI] = planeVelocityX[pI]
            + xCorrect*timeStep*turnSign ;

        // Velocity along x is never above -650, so a plane always moves toward negative x by at
        // least 130 units (2.6 pixels) per step.
        if( planeVelocityX[pI] > -650 )
            { planeVelocityX[pI] = -650 ; }

        planeVelocityY[pI] = planeVelocityY[pI]
            + yCorrect*timeStep*turnSign ;

        planeX[pI] = planeX[pI] + planeVelocityX[pI]*timeStep ;
        planeY[pI] = planeY[pI] + planeVelocityY[pI]*timeStep ;

        double zz = planeAngle[pI] ;

        // Heading is measured so that sin gives the x component and cos the y component, matching
        // the bullet launch below. The clamp above keeps vx at -650 or below, so the corrections
        // that follow leave the angle between pi and 2pi; vy of zero gives atan(-infinity), which
        // becomes 4.712 (pi*1.5).
        planeAngle[pI] = Math.atan(planeVelocityX[pI]
            /planeVelocityY[pI]) ;

        if( planeAngle[pI] < 0 ) { planeAngle[pI] = planeAngle[pI]
            + 6.283185 ; }
        if(
            (planeVelocityX[pI] < 0)&
            (
             (planeAngle[pI] > 0.0)&(planeAngle[pI] < 3.14159)
            )
          )
           { planeAngle[pI] = planeAngle[pI] + 3.14159 ; }
        if(
            (planeVelocityY[pI] < 0.0)&(planeAngle[pI] <= 1.570795)
          )
           { planeAngle[pI] = planeAngle[pI] + 3.14159 ; }
        if(
            (planeVelocityY[pI] < 0.0)&
            (planeAngle[pI] > 4.712384999999999)
          )
           { planeAngle[pI] = planeAngle[pI] - 3.14159 ; }

        if( planeActive[pI] < 1 ) { return ; }

        // The seed comes from position times age, so a plane in the same state always makes the
        // same choice; a fresh generator is built each call. The double-to-int cast saturates at
        // the int limits for large products.
        Random r = new Random((int)
                              (planeX[pI]*planeAge[pI])) ;

        if(
            (planeX[pI] < 35000)&(planeY[pI] > 10000)
          )
        if(
            (planeAngle[pI] > 4.8694645)&
            (planeAngle[pI] < 6.28318)
          )
            {
                double ran = r.nextDouble() ;

                double thresh = 0.4 ;

                // Firing chance per step is the window width: 4*10*0.2/60/2 = 0.0667 each side of
                // 0.4, so ran must fall in [0.3333, 0.4667], about a 13% chance.
                double apW = thresh -
                    (double)4*(double)bulletCount
                              *timeStep/planeAppear/2.0 ;
                double apW2 = thresh +
                    (double)4*(double)bulletCount
                              *timeStep/planeAppear/2.0 ;

                if(
                    (ran >= apW)&(ran <= apW2)
                  )
                    {

                         for( j = 0 ; j < bulletCount ; j++ )
                             {

                              if( bulletActive[j] == 0 )
                                  {
                                   bulletActive[j] = 1 ;

                                   bulletAge[j] = 0.0 ;

                                   bulletX[j] = planeX[pI] ;
                                   bulletY[j] = planeY[pI] ;

                                   bulletAngle[j] = planeAngle[pI] ;

                                   // Bullets leave along the heading at a fixed speed; the plane's
                                   // own velocity is not added.
                                   bulletVelocityX[j] = bulletSpeed
                                       *Math.sin(bulletAngle[j]) ;
                                   bulletVelocityY[j] = bulletSpeed
                                       *Math.cos(bulletAngle[j]) ;

                                   // 25.0 + 0.1 = 25.1.
                                   bulletDeltaY[j] = bulletsMaxAge
                                       + timeStep/2.0 ;

                                   // Setting j past the end stops the loop once the first free
                                   // slot is filled, so one call fires at most one bullet; when
                                   // every slot is active nothing is fired.
                                   j = 2*bulletCount ;
                                  }
                             }
                    }
            }

        if(
            (planeX[pI] < 40000)&
            (planeY[pI] < 15000)
          )
        if(
            (planeAngle[pI] > 4.712384999999999)&(planeAngle[pI] < 6.28318)
          )
            {

                // A bomb may drop only when the plane is left of one of these marks plus 6000:
                // subXMax gives 1000, gunSightX gives 8250, and targetX counts only while ammo
                // remains.
                boolean ok = false ;

                if( planeX[pI] < subXMax + 6000 ) { ok = true ; }

                if( (gunSightAmmo > 0) )
                if(
                    ( (planeX[pI] < targetX + 6000) )
                  )
                { ok = true ; }

                if( planeX[pI] < gunSightX + 6000 ) { ok = true ; }

                if( ok == true )
                    {

                         double ran = r.nextDouble() ;

                         double thresh = 0.4 ;

                         // Narrower window: 15*0.2/60/2/2 = 0.0125 each side of 0.4, so [0.3875,
                         // 0.4125], a 2.5% chance per step.
                         double apW = thresh -
                    (double)bombCount*timeStep
                              /planeAppear/2.0/2.0 ;
                         double apW2 = thresh +
                    (double)bombCount*timeStep
                              /planeAppear/2.0/2.0 ;

                         if(
                             (ran >= apW)&(ran <= apW2)
                           )
                             {

                              for( j = 0 ; j < bombCount ; j++ )
                                  {
                                   if( bombActive[j] == 0 )
                                       {
                                        bombActive[j] = 1 ;

                                        bombAge[j] = 0.0 ;

                                        bombX[j] = planeX[pI] ;
                                        bombY[j] = planeY[pI] ;

                                        bombAngle[j] = planeAngle[pI] ;

                                        // A bomb keeps the plane's full vertical speed but only a
                                        // fifth of its horizontal speed.
                                        bombVelocityX[j] = planeVelocityX[pI]/5.0 ;
                                        bombVelocityY[j] = planeVelocityY[pI] ;

                                        bombDeltaY[j] = bombsMaxAge
                                            + timeStep/2.0 ;

                                        // Same early exit as for bullets: at most one bomb per
                                        // call, none when all fifteen slots are busy.
                                        j = 2*bombCount ;
                                       }
                                  }
                              return ;

                             }

                    }

            }
    }

///////////////////////////////////////////////////////////

}

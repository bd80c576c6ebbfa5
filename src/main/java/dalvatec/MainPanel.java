/*
 * Simulates and draws the bending of a light ray as it passes the sun. runCalculation puts the sun
 * at the origin and Earth on the 1 AU circle at angle phi. It starts a ray at x = -100 AU heading
 * along +x at Earth's height and integrates it with a relativistic or Newtonian acceleration until
 * x reaches 100 AU. Along the way it logs points near the sun and measures how far the velocity
 * has turned at Earth's x and at the end. paint sets the pixel scale, reruns the calculation,
 * prints predicted and simulated deflections, and draws either a true-scale view or one with
 * vertical offsets magnified. The public fields phi, ppnGamma, parallax and normalView are the
 * inputs read on every run.
 */
package dalvatec;

import static java.awt.Color.blue;
import static java.lang.Math.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * Holds both the simulation state and its rendering; each paint repeats the whole simulation from
 * the current input fields.
 */
class MainPanel extends JPanel {
    // colors
    public static Color darkBlue   = new Color(  0,   0, 170);
    public static Color weakBlue   = new Color(246, 246, 255);
    public static Color background = new Color(160, 176, 255);
    public static Color earthColor = new Color(100, 150, 220);
    public static Color sunColor   = new Color(240, 220,   0);
    public static Color beamColor  = new Color(170,   0,  50);
    public static Color phiColor   = new Color(  0, 150,   0);
    public static Color impactColor= new Color(150,   0, 200);
    public static Color eclipticColor =new Color(200, 200, 255);
    public static Color textColor  = new Color(150,   0,   0);

    /**
     * All physics is done in SI units (metres, seconds); the drawing helpers divide by AU to reach
     * screen scale.
     */
    public static final double GM    = 1.32749351e20;        // Gravitational Coefficient times Mass (m3/s2)
    public static final double Rsun  = 6.9551e8;             // solar radius (m)
    public static final double AU    = 149597870691.0;       // astronomical Unit (m)
    public static final double pc    = 3.085678e16;          // parsec in (m)
    public static final double c     = 299792458.0;          // speed of light in (m/s)

    public  DalvaTec gd;               // link to main class
    public  boolean normalView;                       // normal or enhanced viewmode
    /**
     * A value of 1 selects accGR in the integration and any other value selects accNewton, while
     * predTheta scales with 1+ppnGamma.
     */
    public  int     ppnGamma;                         // Newton/Einstein
    public  double  phi;                              // angle between Earth and sun at the star (degrees)

    private final int       m = 10;
    private int w;                                    // full width of the panel
    private int h;                                    // full height of the panel
    /**
     * Recomputed on every paint; Xp, Yp and Lp read w, h and unit, so they only give sensible
     * positions once paint has set them.
     */
    private int unit;                                 // 1 AU in pixels

    /**
     * Time step in seconds; light covers about 3,000 km per step, so the 200 AU run takes roughly
     * ten million steps.
     */
    private double dT = 0.01;
    /**
     * Zero keeps the ray parallel to the x axis; a positive value lowers its start height and
     * tilts its start direction (see setStarpos).
     */
    public  double parallax;
    public  double angle_star;                        // due to Parallaxes

    /**
     * Rs differs from Ri only when parallax is positive; the enhanced view measures all vertical
     * offsets from Rs.Y().
     */
    private Vector3 Rs;                               // position of the star
    private Vector3 R;                                // position of the particle
    private Vector3 Ri;                               // initial position of the particle
    private Vector3 V;                                // velocity of the particle
    private Vector3 Vi;                               // velocity of the particle start
    private Vector3 Vf;                               // velocity of the particle end
    private Vector3 Re;                               // position of the Earth
    private Vector3 Ve;                               // velocity at Earth
    private Vector3 A;                                // acceleration of the particle
    /**
     * Taken from the log after each run; its magnitude is the impact distance printed by both
     * views.
     */
    private Vector3 impact;                           // impact
    /**
     * predTheta and predTot are in radians, simTheta and simTot in degrees; drawTexts converts
     * each to arcseconds.
     */
    private double  predTheta;                        // predicted deflection
    private double  simTheta;                         // simulated deflection
    private double  simTot;                           // total simulated deflection
    private double  predTot;                          // total predicted deflection

    /**
     * Replaced on every run, so only points from the latest run are ever drawn.
     */
    private DataLog log;

    MainPanel(DalvaTec gd) {           // constructor
        this.gd     = gd;
        normalView  = true;                           // default is Normal mode
        ppnGamma    = 1;                              // Einstein General Relativity
        parallax    = 0.0;
        // Running once here leaves log, impact and the velocity vectors set before any paint reads
        // them.
        runCalculation();
    }


    // definition of start values

    private void setStarpos(double angle) {
        // Builds the start state for an angle in degrees: Earth at (AU·cos, AU·sin), the ray 100
        // AU to the left at Earth's height. Example: angle 90 puts Earth at (0, 1 AU) and the ray
        // at height 1 AU, passing straight over the sun.
        double py           = 1.0;
        double ang          = 0.0;

        if (parallax>0.0) {
            // With parallax the start height drops by 0.1·parallax·AU/pc, a tiny fraction; the
            // divisor 3,600,000 below is the number of thousandths of an arcsecond in a degree.
            py              = 1.0-0.1*parallax*AU/pc;   // close enough
            ang             = parallax/3600000.0;       // initial angle for v_y to create parallax (deg)
        }

        phi                 = angle;
        Rs                  = new Vector3(-100.0*AU, AU*sin(phi*PI/180), 0.0);
        Ri                  = new Vector3(-100.0*AU, py*AU*sin(phi*PI/180), 0.0);
        R                   = new Vector3(Ri);
        Vi                  = new Vector3();
        // The tilt is ang times sin(phi), so with parallax zero the tilt is 0 and the ray starts
        // along +x.
        Vi.setSpher(c, ang*sin(phi*PI/180), 0.0);
        V                   = new Vector3(Vi);
        Re                  = new Vector3(AU*cos(phi*PI/180), AU*sin(phi*PI/180), 0.0);
    }


    // run simulation

    public final void runCalculation() {                        //run simulation
        // hitEarth ensures the at-Earth deflection is taken only at the first step whose x reaches
        // Earth's x.
        boolean       hitEarth = false;

        // Only points with |x| ≤ 1.3 AU are stored: 2.6·1.496e11 m / (c·dT ≈ 3.0e6 m) ≈ 130,000
        // records, within the 200,000 capacity.
        log                 = new DataLog(200000);
        // Earth and star are re-derived from the current phi here, so a change to phi takes effect
        // on the next run.
        setStarpos(phi);
        log.put(V,R);

        impact              = new Vector3();
        // A is needed before the loop because each step uses the acceleration computed at the
        // previous point.
        if(ppnGamma==1) A   = accGR(V,R);
        else            A   = accNewton(R);

        // Semi-implicit Euler: velocity is advanced with the current acceleration first, then
        // position with the new velocity, then A is recomputed at the new point.
        while(R.X()<100*AU){
            V               = V.add(A.mult(dT));
            R               = R.add(V.mult(dT));

            // This window matches the 2.6 AU wide white area drawn in paint.
            if(R.X()>=-1.3*AU   &&R.X()<=1.3*AU)    log.put(V,R);
            if(R.X()>=Re.X()  && !hitEarth) {
                // Deflection is start longitude minus current longitude; a longitude just under
                // 360 is treated as a small negative turn. Example: Vi 0, V 359.9998 gives 360 −
                // 359.9998 + 0 = 0.0002 degrees.
                if(V.longitude()<180)    simTheta = 0.0 - V.longitude() + Vi.longitude();
                else                     simTheta = 360.0 - V.longitude() + Vi.longitude();
                Ve                           = new Vector3(V);
                hitEarth        = true;
            }

            if(ppnGamma==1)     A = accGR(V,R);
            else                A = accNewton(R);
        }

        Vf                  = new Vector3(V);
        // Same wrap for the final direction, but with a threshold of 189: longitudes of 189 or
        // more are lowered by 360 before subtracting.
        if(Vf.longitude()<189) simTot = Vi.longitude() - Vf.longitude();              // in degrees
        else                   simTot = Vi.longitude() - (Vf.longitude()-360.0);

        // Read only after the full run, once the log holds the whole window around the sun.
        impact              = log.getImpact();

        // (1+ppnGamma)·GM/(c²·AU) scaled by (1+cos phi)/(sin phi − 3.3e-8), in radians.
        predTheta           = (1+ppnGamma)*GM/(c*c*AU) * (1.0+cos(phi*PI/180)) / (sin(phi*PI/180)-3.3e-8);
        predTot             = (1+ppnGamma)*2*GM/(AU*(sin(phi*PI/180)-3.301e-8)*c*c);
        // Total bending is 4GM/(b·c²) for GR and 2GM/(b·c²) otherwise, with b = AU·sin(phi).
        // Example at phi 90: 4GM/(AU·c²) ≈ 3.95e-9 rad ≈ 0.00081 arcsec.
        if(ppnGamma==1)     predTot = 4.0*GM/(AU*(sin(phi*PI/180)-3.301e-8)*c*c);
        else                predTot = 2.0*GM/(AU*sin(phi*PI/180)*c*c);
        repaint();
    }


    // calculates the accelleration at location R;

    private Vector3 accGR(Vector3 V, Vector3 R){
        // Radial pull −GM/r² scaled by (1 − 4GM/(r·c²) + v²/c²), plus a term along the velocity of
        // size 4GM·v²/(r²·c²)·(r̂·v̂). Because r̂·v̂ is negative while the ray approaches the sun
        // and positive afterwards, that term first slows the ray along its path and then speeds
        // it. R must not be the origin.
        double R2         = R.dot(R);                       // length Squared
        Vector3 Ru        = R.unit();
        double  V2        = V.dot(V);                       // speed Squared
        Vector3 Vu        = V.unit();

        return Ru.mult(-(GM/R2)*(1.0-(GM*4.0/(R.mag()*c*c)) + V2/(c*c)))
                .add(Vu.mult(Ru.dot(Vu)).mult(GM*4.0*V2/(R2*c*c)));
    }


    // calculates the accelleration at location R;

    private Vector3 accNewton(Vector3 R){
        // Plain inverse-square pull toward the origin; R at the origin divides by zero.
        return R.unit().mult(-(GM/R.dot(R)));
    }


    // PAINTING and DRAWING

    @Override
    public void paint(Graphics g) {
        // Sets w, h and unit for every helper, clears the panel, then draws.
        Dimension dim       = getSize();

        w                   = dim.width;           // full width of the panel
        h                   = dim.height;          // full height of the panel
        // The layout is 2.6 AU wide by 1.3 AU tall plus a 20 px margin: a panel more than twice as
        // wide as it is tall is limited by height. Example: 800×300 gives 280/1.3 = 215 px per AU,
        // and 800×600 gives 780/2.6 = 300.
        if(w>h*2.6/1.3)     unit = (int)((h-20)/1.3);
        else                unit = (int)((w-20)/2.6);

        g.setColor(background);
        g.fillRect(0, 0, dim.width, dim.height);
        g.setColor(Color.WHITE);
        // The white area spans x −1.3 to 1.3 AU and y from 1.2 down to −0.1 AU.
        g.fillRect(Xp(-1.3),Yp(1.2),Lp(2.6),Lp(1.3));

        // draw has to follow the scale setup because every helper converts through unit, w and h.
        draw(g);
    }

    private void draw(Graphics g) {

        // The calculation runs before drawTexts because the texts print predTheta, simTheta,
        // predTot and simTot from this run.
        runCalculation();
        drawTexts(g);

        if(normalView) drawPath(g);
        else drawEnhancedPath(g);
    }

    /**
     * Vertical positions are drawn as AU − fact·(Rs.Y() − y): offsets from the star's height,
     * magnified by fact and hung from the y = 1 AU line, while x stays at true scale.
     */
    private void drawEnhancedPath(Graphics g) {
        drawText(g, textColor,    "Enhanced view", -0.25, 1.14, 0.6);


        double   fact;
        String   str;

        // fact is chosen so that the 1.1 AU scale bar at x = 1.25 stands for the labelled length:
        // 1.1·AU/78866.66 ≈ 2.09e6 m ≈ 0.0030 Rsun. The equality branches only catch whole
        // degrees, so phi = 1.5 falls through to the ≤ 6 branch.
        if     (phi<1.0)                { fact=78866.66;    str="0.00300 Rsun";}
        else if(phi==1.0)               { fact=337999.98;   str="0.00070 Rsun";}
        else if(phi==2.0)               { fact=591499.97;   str="0.00040 Rsun";}
        else if(phi==3.0)               { fact=788666.62;   str="0.00030 Rsun";}
        else if(phi<=6.0)               { fact=1182999.94;  str="0.00020 Rsun";}
        else if(phi<=15.0)              { fact=2365999.88;  str="0.00010 Rsun";}
        else if(phi<=30.0)              { fact=4731999.76;  str="0.00005 Rsun";}
        else if(phi< 150)               { fact=7886666.27;  str="0.00003 Rsun";}
        else if(phi< 165)               { fact=4731999.76;  str="0.00005 Rsun";}
        else if(phi< 174)               { fact=2365999.88;  str="0.00010 Rsun";}
        else if(phi< 177)               { fact=1182999.94;  str="0.00020 Rsun";}
        else if(phi==177.0)             { fact=788666.62;   str="0.00030 Rsun";}
        else if(phi==178.0)             { fact=591499.97;   str="0.00040 Rsun";}
        else if(phi==179.0)             { fact=337999.98;   str="0.00070 Rsun";}
        else                            { fact=78866.66;    str="0.00300 Rsun";}
        drawText(g, blue,  str,  1.05, 0.8, 0.3);

        DataRecord  prevData, data;
        Vector3     Rea        = new Vector3();
        boolean     passedEarth=false;

        // ki, k and l are slopes of the start, final and at-Earth directions. atan(fact·tan θ)
        // gives the angle seen after vertical stretching, rounded to whole degrees for drawArc.
        double  ki = tan(Vi.longitude()*PI/180);
        double  k  = tan(Vf.longitude()*PI/180);
        double  l  = tan(Ve.longitude()*PI/180);

        int ang_simTot    = (int) round( atan(fact*tan(        simTot*PI/180))*180.0/PI);
        int ang_simTheta  = (int) round( atan(fact*tan(      simTheta*PI/180))*180.0/PI);
        int ang_ki        = (int) round( atan(fact*ki)                        *180.0/PI);
        int ang_l         = (int) round( atan(fact*l )                        *180.0/PI);

        prevData = log.get(1);

        drawLine(g, eclipticColor, 0, AU, 1.25*AU, AU);

        // These lines extend the incoming and outgoing directions through (0, 1 AU) with slopes
        // stretched by fact; the arc between them marks θₜ.
        drawLine(g, Color.black, -1.3*AU, AU - fact*ki*1.3*AU, 0.2*AU, AU*(1+fact*ki*0.2));
        drawLine(g, Color.black, 0, AU, 1.3*AU, AU+fact*k*1.3*AU);

        drawArc(g, phiColor, -0.15*AU, 1.15*AU, 0.3*AU, 0.3*AU, ang_ki, -ang_simTot);
        drawText(g, phiColor, "\u03b8\u209c", 0.18, 1.0 + fact*ki*0.18 - 0.12*sin(ang_simTot*PI/180), 0.3);


        // A horizontal reference and an arc from 180° to the incoming direction show φₛ, printed
        // in arcseconds from Vi's longitude.
        if (parallax>0.0) {
            drawLine(g, phiColor, -0.2*AU,  AU -     0.0  , 0, AU);
            drawArc(g, phiColor, -0.15*AU,  1.15*AU, 0.3*AU, 0.3*AU, 180, ang_ki);
            if(phi > 35 && phi < 145) drawText(g, phiColor, "\u03c6\u209b", -0.2, 1.0 - fact*ki*0.01 - 0.12*sin(ang_ki*PI/180), 0.3);
            else                      drawText(g, phiColor, "\u03c6\u209b", -0.15,  1.01, 0.3);
            str = String.format(Locale.ENGLISH,"Angle to star due to parallax \u03c6\u209b =%9.6f\" ", Vi.longitude()*60.0*60.0);
            drawText(g, phiColor, str, -1.2, 1.05, 0.35);
        }

        // Within 0.9° of 0 or 180 the sun is drawn: its box is centred at y = −0.1 AU, so the top
        // of the half-ellipse reaches the plotted impact height.
        if (phi<.9 || phi>179.1) {
            fillArc(g, sunColor,   -0.005*AU, AU - fact*(Rs.Y()-impact.Y()),                    0.01*AU, 2*(AU - fact*(Rs.Y()-impact.Y()))+0.2*AU, 0, 180);
            drawArc(g, Color.black,-0.005*AU, AU - fact*(Rs.Y()-impact.Y()),                    0.01*AU, 2*(AU - fact*(Rs.Y()-impact.Y()))+0.2*AU, 0, 180);
        }

        // Each step draws a segment from the previous record. Rea takes the stretched y of the
        // last record before x passes Earth's x, so Earth sits on the drawn path.
        for (int i=2; i<log.nInBuff(); i++ ) {
            data = log.get(i);

            if(data.dist.X()>=Re.X()  && !passedEarth) {
                Rea         = new Vector3(Re.X(), AU - fact*(Rs.Y()-prevData.dist.Y()), 0.0);
                passedEarth = true;
            }

            drawLine(g,beamColor,prevData.dist.X(),AU - fact*(Rs.Y()-prevData.dist.Y()),
                               data.dist.X(),AU - fact*(Rs.Y()-      data.dist.Y())      );
            prevData = data;
        }

        // Right-hand scale bar, 1.1 AU tall on screen, standing for str; fillRectangle takes AU
        // directly, unlike the metre-based helpers.
        fillRectangle( g,blue,  1.25,       1.0,       0.005,          1.1);
        fillRectangle( g,blue,  1.24,       1.0,       0.025,          0.005);
        fillRectangle( g,blue,  1.24,       -0.0975,   0.025,          0.005);

        // Horizontal scale bar 2 AU long with ticks at −1, 0 and 1 AU.
        fillRectangle( g, blue, -1.0,       -0.06,     2.0,            0.005);
        fillRectangle( g, blue, -1.0,       -0.05,     0.005,          0.025);
        fillRectangle( g, blue, -0.002,     -0.05,     0.005,          0.025);
        fillRectangle( g, blue,  1.0,       -0.05,     0.005,          0.025);
        drawText(g, blue, "1 AU", -0.5, -0.05, 0.3);
        drawText(g, blue, "1 AU",  0.5, -0.05, 0.3);

        fillCircle( g,earthColor, Rea.X(), Rea.Y(), Rsun);
        drawText(g, earthColor, "Earth", Rea.X()/AU-0.08, Rea.Y()/AU-0.04, 0.3);
        drawLine(g, phiColor, Rea.X()-0.2*AU,
                Rea.Y()-fact*ki*0.2*AU, Rea.X(), Rea.Y());
        // At Earth, the arc spans from the line along the initial slope to the line along the
        // at-Earth slope, marking θ.
        drawArc(g, phiColor, Rea.X()-0.15*AU, Rea.Y()+0.15*AU, 0.3*AU, 0.3*AU, ang_l+180, ang_simTheta);
        drawLine(g, phiColor, Rea.X()-0.2*AU,
                Rea.Y()-fact*l*0.2*AU, Rea.X(), Rea.Y());
        if      (phi<80) drawText(g, phiColor, "\u03b8", Rea.X()/AU-0.18, Rea.Y()/AU - fact*ki*0.18+0.08*sin(ang_simTheta*PI/360.0), 0.3);
        else if (phi<110) drawText(g, phiColor, "\u03b8", Rea.X()/AU-0.18, Rea.Y()/AU - fact*ki*0.18+0.08*sin(ang_simTheta*PI/360.0), 0.25);
        else              drawText(g, phiColor, "\u03b8", Rea.X()/AU-0.18, Rea.Y()/AU - fact*ki*0.18-0.03, 0.3);

        // Marks the impact point and drops a line to −0.1 AU; the label uses Rsun with 4 or 3
        // decimals near 0 or 180 and AU elsewhere.
        fillCircle(g, impactColor,  impact.X(), AU - fact*(Rs.Y()-impact.Y()), 0.002 * AU);
        drawLine(  g, impactColor,  impact.X(), -0.1*AU, impact.X(), AU - fact*(Rs.Y()-impact.Y()));
        if      (phi<3    || phi>177) str = String.format(Locale.ENGLISH,"Impact =%7.4f Rsun ", impact.mag()/Rsun);
        else if (phi<10   || phi>170) str = String.format(Locale.ENGLISH,"Impact =%7.3f Rsun ", impact.mag()/Rsun);
        else
        str = String.format(Locale.ENGLISH,"Impact =%7.4f AU ", impact.mag()/AU);
        drawText(g, impactColor, str, 0.012 ,  0.4, 0.3);

    }

    /**
     * True-scale view: the sun is at the origin and the ecliptic is the upper half of a 1 AU
     * circle.
     */
    private void drawPath(Graphics g){

        drawText(g, textColor,     "Normal view", -0.22, 1.14, 0.6);
        drawArc(g, eclipticColor, -AU, AU, 2*AU, 2*AU, 0, 180);

        // Below 1° the x-axis line starts at 1 AU rather than at the sun.
        if (phi>=1)     drawLine(g, eclipticColor, 0, 0, 1.2*AU, 0);
        else            drawLine(g, eclipticColor, 1*AU, 0, 1.2*AU, 0);

        DataRecord  prevData, data;

        drawLine(g,phiColor, 0, 0, Re.X(), Re.Y());
        fillRectangle( g, blue, -1.0,               -0.06,           2.0,            0.005);
        fillRectangle( g, blue, -1.0,               -0.05,           0.005,          0.025);
        fillRectangle( g, blue, -0.002,             -0.05,           0.005,          0.025);
        fillRectangle( g, blue,  1.0,               -0.05,           0.005,          0.025);
        drawText( g, blue, "1 AU", -0.5, -0.05, 0.3);
        drawText( g, blue, "1 AU",  0.5, -0.05, 0.3);

        // Vertical scale bar 1 AU tall at x = 1.2 AU.
        fillRectangle( g, blue,  1.2,    1.0,     0.005,     1.0);
        fillRectangle( g, blue,  1.19,   1.0,     0.025,     0.005);
        fillRectangle( g, blue,  1.19,   0.005,   0.025,     0.005);
        drawText( g, blue, "1 AU",  1.21, 0.5, 0.3);

        prevData = log.get(1);

        // Only the logged window near the sun is drawn, not the whole 200 AU run.
        for (int i=2; i<log.nInBuff(); i++ ) {
            data = log.get(i);
            drawLine(g,beamColor,prevData.dist.X(),prevData.dist.Y(),data.dist.X(),data.dist.Y());
            prevData = data;
        }
        drawText( g, beamColor, "    light path \u2192 ", -1.29, Rs.Y()/AU+0.01, 0.3);

        drawLine( g,impactColor,0,0,impact.X(),impact.Y());
        String str;
        if      (phi<3    || phi>177) {   str = String.format(Locale.ENGLISH,"Impact =%7.4f Rsun ", impact.mag()/Rsun);
                                drawText( g, impactColor, str, -0.01, Rs.Y()/AU+0.01, 0.3);}
        else if (phi<10   || phi>170){    str = String.format(Locale.ENGLISH,"Impact =%7.3f Rsun ", impact.mag()/Rsun);
                                drawText( g, impactColor, str,  0.01, 0.5*Rs.Y()/AU,  0.3);
                                                                }
        else {                  str = String.format(Locale.ENGLISH,"Impact =%7.4f AU ", impact.mag()/AU);
                                drawText( g, impactColor, str,  0.01, 0.5*Rs.Y()/AU,  0.3);
                                                                }

        // Sun and Earth are drawn after the path so they sit on top; a radius of Rsun is about 3
        // px across at 300 px per AU.
        fillCircle( g, sunColor, 0, 0, Rsun);
        drawCircle(g, Color.black, 0, 0, Rsun);
        drawText( g, sunColor,  "Sun",  -0.02, -0.03, 0.3);
        fillCircle( g, earthColor, Re.X(), Re.Y(), Rsun);
        if      (phi< 45)               drawText( g, earthColor,  "Earth",  Re.X()/AU+0.01,  Re.Y()/AU+0.01, 0.3);
        else if (phi< 90)               drawText( g, earthColor,  "Earth",  Re.X()/AU-0.0,   Re.Y()/AU+0.01, 0.3);
        else if (phi< 135)              drawText( g, earthColor,  "Earth",  Re.X()/AU-0.07,  Re.Y()/AU+0.01, 0.3);
        else if (phi< 155)              drawText( g, earthColor,  "Earth",  Re.X()/AU-0.08,  Re.Y()/AU+0.01, 0.3);
        else                            drawText( g, earthColor,  "Earth",  Re.X()/AU+0.02,  Re.Y()/AU+0.01, 0.3);


        // The arc at Earth starts at 180° (toward −x, the star side) and turns counterclockwise by
        // (int)phi to the direction of the sun. The label sits along the half-angle phi/2, with
        // the arc and offsets shrinking near 180; below 1° no arc is drawn.
        if      (phi <  1)  {    str = String.format(Locale.ENGLISH,"\u03d5 =%7.4f\u00b0 ", phi);
                                drawText( g, phiColor, str, Re.X()/AU-0.2, Re.Y()/AU+0.015, 0.3);
                                                            }
        else if (phi <  8)  {    str = String.format(Locale.ENGLISH,"\u03d5 =%4.1f\u00b0 ", phi);
                                drawArc(g, phiColor, Re.X()-0.15*AU, Re.Y()+0.15*AU, 0.3*AU, 0.3*AU, 180, (int)phi);
                                drawText( g, phiColor, str, Re.X()/AU-0.2, Re.Y()/AU+0.015, 0.3);
                                                            }
        else if (phi<175) { double dx = 0.18*cos(phi/2.0*PI/180.0)+0.08;
                                double dy = 0.18*sin(phi/2.0*PI/180.0)+0.01;
                                drawArc(g, phiColor, Re.X()-0.15*AU, Re.Y()+0.15*AU, 0.3*AU, 0.3*AU, 180, (int)phi);
                                str = String.format(Locale.ENGLISH,"\u03d5 =%3.0f\u00b0 ", phi);
                                drawText( g, phiColor, str, Re.X()/AU-dx, Re.Y()/AU-dy, 0.3);
                                                            }
        else if (phi<178) { double dx = 0.13*cos(phi/2.0*PI/180.0)+0.05;
                                double dy = 0.13*sin(phi/2.0*PI/180.0);
                                drawArc(g, phiColor, Re.X()-0.1*AU, Re.Y()+0.1*AU, 0.2*AU, 0.2*AU, 180, (int)phi);
                                str = String.format(Locale.ENGLISH,"\u03d5 =%3.0f\u00b0 ", phi);
                                drawText( g, phiColor, str, Re.X()/AU-dx, Re.Y()/AU-dy, 0.3);
                                                            }
        else if (phi<=179){ double dx = 0.09*cos(phi/2.0*PI/180.0)+0.05;
                                double dy = 0.09*sin(phi/2.0*PI/180.0)+0.01;
                                drawArc(g, phiColor, Re.X()-0.07*AU, Re.Y()+0.07*AU, 0.14*AU, 0.14*AU, 180, (int)phi);
                                str = String.format(Locale.ENGLISH,"\u03d5 =%3.0f\u00b0 ", phi);
                                drawText( g, phiColor, str, Re.X()/AU-dx, Re.Y()/AU-dy, 0.3);
                                                            }
        else                { double dx = 0.09*cos(phi/2.0*PI/180.0)+0.05;
                                double dy = 0.09*sin(phi/2.0*PI/180.0)+0.01;
                                drawArc(g, phiColor, Re.X()-0.07*AU, Re.Y()+0.07*AU, 0.14*AU, 0.14*AU, 180, (int)phi);
                                str = String.format(Locale.ENGLISH,"\u03d5 =%8.4f\u00b0 ", phi);
                                drawText( g, phiColor, str, Re.X()/AU-dx, Re.Y()/AU-dy, 0.3);
                                                            }
    }

    /**
     * Predicted values are radians, converted with ×180·3600/π; simulated values are degrees,
     * converted with ×3600.
     */
    private void drawTexts(Graphics g){
        if(ppnGamma==1)   drawText(g, darkBlue, "Deflection according to General Relativity",    -0.42, 1.08, 0.45);
        else              drawText(g, darkBlue, "Deflection according to Newtonian Gravitation", -0.42, 1.08, 0.45);

        String str = String.format(Locale.ENGLISH,"Predicted  deflection \u03b8 =%9.6f\" ", predTheta*180.0*60.0*60.0/PI);
        drawText(g, phiColor, str, 0.65, 1.15, 0.35);
        str = String.format(Locale.ENGLISH,"Simulated deflection \u03b8 =%9.6f\" ", simTheta*60.0*60.0);
        drawText(g, phiColor, str, 0.65, 1.10, 0.35);

        str = String.format(Locale.ENGLISH,"Predicted  total deflection      \u03b8\u209c =%9.6f\" ", predTot*180.0*60.0*60.0/PI);
        drawText(g, phiColor, str, -1.2, 1.15, 0.35);
        str = String.format(Locale.ENGLISH,"Simulated total deflection      \u03b8\u209c =%9.6f\" ", simTot*60.0*60.0);
        drawText(g, phiColor, str, -1.2, 1.10, 0.35);

        if (parallax==0.0) drawText(g, beamColor, "\u2190 star at \u221e", -1.29, -0.07, 0.38);
        else               drawText(g, beamColor, "\u2190 star at 409 ly", -1.29, -0.07, 0.38);
    }


    // coordinate Conversion

    private int Xp(double x) { return (int) round(x*unit)+w/2; }
    /**
     * Xp puts x = 0 at the horizontal centre; Yp puts y = 0 at 10/11 of the height and increases
     * upward. Example: h = 600 gives Yp(0) = 545.
     */
    private int Yp(double y) { return 10*h/11 - (int) round(y * unit); }
    /**
     * Converts a length in AU to pixels with no offset.
     */
    private int Lp(double l) { return (int) round(l*unit); }


    // generic drawing functions with coordinates in AU

    private void drawLine(Graphics g, Color c, double x1, double y1, double x2, double y2) {
        // Takes metres. drawLine, fillCircle, drawCircle, drawArc and fillArc all divide by AU,
        // while fillRectangle and drawText take AU directly.
        x1                  /= AU; y1   /= AU; x2   /= AU; y2   /= AU;
        g.setColor(c);
        g.drawLine(Xp(x1), Yp(y1), Xp(x2), Yp(y2));
    }

    private void fillRectangle(Graphics g, Color c, double x, double y, double length, double width){
        g.setColor(c);
        g.fillRect(Xp(x),Yp(y),Lp(length),Lp(width));
    }


    /**
     * A zero radius becomes 1 m; the box's top-left corner is (x−r, y+r) because screen y runs
     * downward.
     */
    private void fillCircle(Graphics g, Color c, double x, double y, double r) {
        x                  /= AU; y   /= AU;
        if(r==0.0)  r = 1.0;                              // avoid a zero radius
        r                  /= AU;
        g.setColor(c);
        g.fillOval(Xp(x-r), Yp(y+r), Lp(2.0*r), Lp(2.0*r));
    }

    private void drawCircle(Graphics g, Color c, double x, double y, double r) {
        x                  /= AU; y   /= AU;
        if(r==0.0)  r = 1.0;                              // avoid a zero radius
        r                  /= AU;
        g.setColor(c);
        g.drawOval(Xp(x-r), Yp(y+r), Lp(2.0*r), Lp(2.0*r));
    }

    /**
     * Angles are whole degrees measured counterclockwise from +x, as in java.awt.Graphics.
     */
    private void drawArc(Graphics g, Color c, double x, double y, double width, double height, int startAngle, int arcAngle) {
        x                  /= AU; y    /= AU; width    /= AU; height   /= AU;
        g.setColor(c);
        g.drawArc(Xp(x), Yp(y), Lp(width), Lp(height), startAngle, arcAngle);
    }

    private void fillArc(Graphics g, Color c, double x, double y, double width, double height, int startAngle, int arcAngle) {
        x                  /= AU; y    /= AU; width    /= AU; height   /= AU;
        g.setColor(c);
        g.fillArc(Xp(x), Yp(y), Lp(width), Lp(height), startAngle, arcAngle);
    }

    /**
     * The font height is Lp(fontsize/10), e.g. 0.3 at 300 px per AU gives 9 px; y is the text
     * baseline.
     */
    private void drawText(Graphics g, Color c, String s, double x, double y,  double fontsize) {
        g.setFont(new Font("SansSerif", Font.BOLD, Lp(fontsize/10.0)));
        g.setColor( c );
        g.drawString(s, Xp(x), Yp(y));
    }
}

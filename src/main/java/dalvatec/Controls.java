package dalvatec;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

/**
 * Top control strip: RUN, the angle slider and three toggle buttons. Each toggle's label is also
 * its action command, so the label text decides what the next click does.
 */
class Controls extends JPanel implements ActionListener
{                       
	MainPanel mainPanel;
	public JButton run = null;
	private JButton view = null;
	private JButton theory = null;
	private JButton dist = null;
	public String RUN = "   RUN   ";
	private String NVIEW =  "<html>Set view to<br>Normal</html>";
	private String EVIEW =  "<html>Set view to<br>Enhanced</html>";
	private String GR =   "<html>Set theory <br>to  GR  </html>";                         
	private String NEWTON = "<html>Set theory <br>to Newton  </html>";
	private String FINITE =  "<html>Set distance<br>to star 409ly</html>";
	private String INFINITE =  "<html>Set distance<br>to star = \u221e </html>";

	/**
	 * GR start angle in degrees for the 0 slider position; the Newton value below is slightly
	 * smaller.
	 */
	private static final double phi0GR     = 0.26638141107;
	private static final double phi0N      = 0.26638083429;
	private double phi0;

	private JSlider angleSlider = null;
	private final TitledBorder angleBorder;
	private double ang;
	
	Controls(MainPanel mainPanel)                   // constructor for Controls, the panel for RUN
	{
		this.mainPanel = mainPanel;
		
		setBackground(MainPanel.background);
		
		run = new JButton(RUN);                                            // Make button RUN and add to panel
		run.addActionListener(this);
		run.setPreferredSize(new Dimension(150, 100));
		run.setFont(new Font("Arial", Font.BOLD, 25));
		add(run);
		
		// Make angle slider
		
		angleBorder = new TitledBorder("  ");
		angleBorder.setTitleFont(new Font("Arial",Font.BOLD, 25));
		angleSlider = new JSlider(0, 180, 0);    // Create slider 0 - 180 degrees
		angleSlider.setPreferredSize(new Dimension(900, 100));
		angleSlider.setMinorTickSpacing(1);
		angleSlider.setFont(new Font("Arial",Font.BOLD, 15));
		angleSlider.setMajorTickSpacing(10);
		angleSlider.setBackground(MainPanel.weakBlue);
		angleSlider.setPaintTicks(true);
		angleSlider.setSnapToTicks(true);
		angleSlider.setPaintTrack(true);
		angleSlider.setPaintLabels(true);
		angleSlider.setBorder(angleBorder);		
		angleSlider.addChangeListener(new AngleChangeAdapter(this));
		// The value is already 0, so setting it again fires no change event; the title is filled
		// in by reset() at the end of the constructor.
		angleSlider.setValue(0);
		add(angleSlider);
		angleSlider.setValue(0);
		
	// make button view and add to panel
		view = new JButton(EVIEW);
		view.addActionListener(this);
		view.setPreferredSize(new Dimension(150, 100));
		view.setFont(new Font("Arial",Font.BOLD, 20));
		add(view);
	
	//	make button theory and add to panel
		theory = new JButton(NEWTON);
		theory.addActionListener(this);
		theory.setPreferredSize(new Dimension(150, 100));
		theory.setFont(new Font("Arial",Font.BOLD, 20));
		add(theory);

	//	make button distance and add to panel
		dist = new JButton(FINITE);
		dist.addActionListener(this);
		dist.setPreferredSize(new Dimension(150, 100));
		dist.setFont(new Font("Times",Font.BOLD, 19));
		add(dist);

		repaint();

		// phi0 must be set before reset(), which copies ang into mainPanel.phi.
		phi0 = phi0GR;                  // start with the GR initial angle
		ang = phi0;
		reset();
	}

//	In reset() updates the information at angleSlider with current and RUN angle in degrees.

	private void reset()
	{		
		NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);  // Decimal point, not comma                     
		nf.setMaximumFractionDigits(0);
		nf.setMinimumFractionDigits(0);
		
		NumberFormat nf1 = NumberFormat.getInstance(Locale.ENGLISH);    // for very small angles
		nf1.setMaximumFractionDigits(3);
		nf1.setMinimumFractionDigits(3);

		mainPanel.phi = ang;   // Set the current phi forthe new RUN
		
		run.setText(RUN);

	// Three decimals when either angle is below 1 or above 179 degrees, so the small phi0 offsets
	// stay visible.
	if ((mainPanel.phi < 1 ) || ( ang < 1) || (mainPanel.phi > 179) || ( ang > 179))  /// more decimals for very small or large angles
	angleBorder.setTitle("Angle Star-Sun when RUN is hit \u03d5 = " +  nf1.format(ang) + "\u00b0   Current angle \u03d5 = " +nf1.format(mainPanel.phi) + "\u00b0");
	else
	angleBorder.setTitle("    Angle Star-Sun when RUN is hit \u03d5 = " +  nf.format(ang) + "\u00b0      Current angle \u03d5 = "+nf.format(mainPanel.phi) + "\u00b0");
	}

//	In actionPerformed() reacts to user hitting buttons: RUN, Normal/Enhenced view, Newton/GR and Finite/Infinite distance

public void actionPerformed(ActionEvent ev)
	{
		String label = ev.getActionCommand();
		// reset() runs before the label checks, so every button click restarts the current angle
		// from the slider angle.
		reset();
			
	// Compared by text: changing RUN or a toggle label changes which branch a click takes.
	if (label.equals(RUN))
	{
		mainPanel.phi = ang;		
		angleSlider.repaint();
	}
	
	// Each toggle branch swaps the label first, so the next click hits the opposite branch.
	if (label.equals(EVIEW))                // equality of labels for set view buttons
	{
		view.setText(NVIEW);                
		mainPanel.normalView = false;
	}
		
	if (label.equals(NVIEW))                // equality of labels for set view buttons
	{
		view.setText(EVIEW);                
		mainPanel.normalView = true;
	}

	if (label.equals(NEWTON))   // set to Newton or GR
	{
		theory.setText(GR);
		mainPanel.ppnGamma = 0;
		// Changing theory changes phi0, which updateAngle uses only at the slider ends 0 and 180.
		phi0 = phi0N;
		updateAngle();
	}
	if (label.equals(GR))
	{
		theory.setText(NEWTON);
		mainPanel.ppnGamma = 1;
		phi0 = phi0GR;
		updateAngle();
	}

	if (label.equals(INFINITE))   // set distance to finite or infinite
	{
		dist.setText(FINITE);
		// Zero parallax stands for a star at infinite distance.
		mainPanel.parallax = 0.;
	}
	if (label.equals(FINITE))
	{
		dist.setText(INFINITE);
		mainPanel.parallax = 7.97;
	}


	// Runs after every click, so the title and ang reflect the current theory before the
	// calculation starts.
	updateAngle();
	run.repaint();
	mainPanel.runCalculation();
	}

// Methods to update the slider and adjust RUN angle phi as angle slider is moved

public void angleChanged(ChangeEvent ev)
	{

		updateAngle();
	}

	void updateAngle()
	{		
		NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);  // Decimal point, not comma                     
		nf.setMaximumFractionDigits(0);
		nf.setMinimumFractionDigits(0);
		
		NumberFormat nf1 = NumberFormat.getInstance(Locale.ENGLISH);    // for very small angles
		nf1.setMaximumFractionDigits(3);
		nf1.setMinimumFractionDigits(3);

	
	// The ends are replaced by phi0 and 180 - phi0 so the run never starts exactly at 0 or 180.
	// For example, GR at 180 gives 180 - 0.26638141107 = 179.73361858893.
	int n = angleSlider.getValue();
	switch (n)
		{
		case (0):     //  put initial angle exactly at 0
		ang = phi0;
		if((mainPanel.phi < 1) || (ang < 1))
		angleBorder.setTitle("    Angle Star-Sun when RUN is hit \u03d5 = " + nf1.format(ang) + "\u00b0      Current angle \u03d5 = "+nf1.format(mainPanel.phi) + "\u00b0");
		else
		angleBorder.setTitle("    Angle Star-Sun when RUN is hit \u03d5 = " + nf.format(ang) + "\u00b0      Current angle \u03d5 = "+nf.format(mainPanel.phi) + "\u00b0");
		break;
		
		// Always three decimals here, since the end angle is above 179.
		case (180):    //  put end angle exactly at 180
		ang = 180-phi0;
		angleBorder.setTitle("Angle Star-Sun when RUN is hit \u03d5 = " +  nf1.format(ang) + "\u00b0   Current angle \u03d5 = " + nf1.format(mainPanel.phi) + "\u00b0");
		break;
		
		default:   //  interior angle
		ang = n;
		if ((mainPanel.phi < 1) || ( ang < 1) || (mainPanel.phi > 179) || ( ang > 179))
		angleBorder.setTitle("Angle Star-Sun when RUN is hit \u03d5 = " +  nf1.format(ang) + "\u00b0   Current angle \u03d5 = " + nf1.format(mainPanel.phi) + "\u00b0");
		else
		angleBorder.setTitle("    Angle Star-Sun when RUN is hit \u03d5 = " + nf.format(ang) + "\u00b0      Current angle \u03d5 = " + nf.format(mainPanel.phi) + "\u00b0");
		break;
		}
		angleSlider.repaint();
		repaint();
	} 
}

package dalvatec;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

/**
* DalvaTec - main window with the drawing panel and the controls panel
*/

public class DalvaTec 	extends JFrame 
{	
	public MainPanel mainPanel;
	public Controls controls; 
	
	DalvaTec()		// constructor
	{	
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// On screens narrower than 1900 pixels the window takes 90% of the screen in each
		// direction. The minimum size below can still make it larger than that.
		if(dim.width < 1900) this.setSize(new Dimension(dim.width * 90/100, dim.height * 90/100));
		else                 this.setSize(new Dimension(1870, 1075));
		this.setMinimumSize(new Dimension(1560, 930));
		this.setLocation(dim.width/10, dim.height/20);
		
		this.setTitle("  Gravitational deflection of light by the Sun");
		this.setLayout(new BorderLayout());
				
		// MainPanel is built first because Controls writes to its fields during its own
		// constructor.
		mainPanel = new MainPanel(this);
		this.add("Center", mainPanel);
		this.add("North",(controls = new Controls(mainPanel)));
	}
	
	public static void main(String[] args)
	{			
		DalvaTec frame = new DalvaTec();
	    
		BufferedImage image = null;
		// An unreadable icon throws IOException and a missing one IllegalArgumentException; both are
		// ignored, and the frame opens with a null icon.
		try { image = ImageIO.read(frame.getClass().getResource("favicon.png")); }
		catch (IOException | IllegalArgumentException e) {}
	   	frame.setIconImage(image);
	   	frame.setVisible(true);
	}
}

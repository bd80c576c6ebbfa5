/*
 * Tests each job of the window by reading private fields through reflection and working the
 * controls as a user would. The click and slide helpers find a button or the slider among the
 * fields of frame.controls and run the action on the Swing event thread through invokeAndWait, so
 * its effect is done when they return. Two tests start the program through main and find the shown
 * window by title; the rest build a DalvaTec directly.
 */
package dalvatec;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * One test for each job of the window, driven through its buttons and slider as a user does.
 */
class DalvaTecTest 
{
	/**
	 * getDeclaredField looks only at fields declared on the object's own runtime class, and
	 * setAccessible lets it read private ones.
	 */
	static Object field(Object o, String name) throws Exception 
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static double num(Object o, String name) throws Exception 
	{
		return (Double) field(o, name);
	}

	/** A predicted deflection, in radians, in arc seconds as the panel prints it. */
	static String predicted(MainPanel p, String name) throws Exception 
	{
		// One radian is about 206264.8 arc seconds; the width of nine pads with a leading space,
		// as in " 0.004073", and Locale.ENGLISH keeps a decimal point, so results compare as
		// strings to six decimals.
		return String.format(Locale.ENGLISH, "%9.6f", num(p, name)*180.0*3600.0/Math.PI);
	}

	/** A simulated deflection, in degrees, in arc seconds as the panel prints it. */
	static String simulated(MainPanel p, String name) throws Exception 
	{
		// Degrees times 3600 give arc seconds, so 1.75/3600 degrees prints as " 1.750000".
		return String.format(Locale.ENGLISH, "%9.6f", num(p, name)*3600.0);
	}

	static void onEdt(Runnable r) throws Exception 
	{
		SwingUtilities.invokeAndWait(r);
	}

	static void click(DalvaTec frame, String button) throws Exception 
	{
		JButton b = (JButton) field(frame.controls, button);
		onEdt(b::doClick);
	}

	static void slide(DalvaTec frame, int value) throws Exception 
	{
		JSlider s = (JSlider) field(frame.controls, "angleSlider");
		onEdt(() -> s.setValue(value));
	}

	/** The program's shown window, or null. */
	static DalvaTec shownWindow() 
	{
		// Keeps the last matching visible frame, so with several such windows the later one in
		// getFrames wins.
		DalvaTec found = null;
		for (Frame f : Frame.getFrames())
			if (f.isVisible() && f.getTitle().contains("Gravitational deflection of light by the Sun")) found = (DalvaTec) f;
		return found;
	}

	@Test
	void startOpensWindowWithGrazingRayUnderGR() throws Exception 
	{
		DalvaTec.main(new String[0]);
		DalvaTec shown = shownWindow();
		assertNotNull(shown);
		try 
		{
			// An empty task returns only after every event queued before it has been handled.
			onEdt(() -> {});
			assertNotNull(shown.getIconImage());
			assertSame(shown.controls.getParent(), shown.mainPanel.getParent());
			assertTrue(shown.mainPanel.isShowing() && shown.controls.isShowing());
			// The shown panel runs the simulation as it paints.
			double[] read = new double[2];
			// Polls up to 100 times, 100 ms apart, until the total reads nonzero; the array hands
			// values back out of the lambda.
			for (int i = 0; i < 100 && read[1] == 0.0; i++) 
			{
				Thread.sleep(100);
				onEdt(() -> {
					try { read[0] = shown.mainPanel.phi; read[1] = num(shown.mainPanel, "simTot")*3600.0; }
					catch (Exception e) { throw new RuntimeException(e); }
				});
			}
			assertEquals(0.26638141107, read[0], 1e-11);
			// The total under general relativity should be about 1.75 arc seconds.
			assertEquals(1.75, read[1], 0.005);
		}
		finally 
		{
			onEdt(shown::dispose);
		}
	}

	@Test
	void startOpensWindowWithoutIconWhenIconIsMissing() throws Exception 
	{
		// Moves the icon aside so main cannot load it, and restores it in finally even if main
		// throws.
		Path icon = Paths.get(DalvaTec.class.getResource("favicon.png").toURI());
		Path hidden = icon.resolveSibling("favicon.png.hidden");
		Files.move(icon, hidden);
		try { DalvaTec.main(new String[0]); }
		finally { Files.move(hidden, icon); }
		DalvaTec shown = shownWindow();
		assertNotNull(shown);
		assertNull(shown.getIconImage());
		onEdt(shown::dispose);
	}

	@Test
	void runSimulatesTheRayAtTheSliderAngle() throws Exception 
	{
		DalvaTec frame = new DalvaTec();
		MainPanel p = frame.mainPanel;
		slide(frame, 90);
		click(frame, "run");
		assertEquals(90.0, p.phi);
		// At 90 degrees theta is 0.004073 arc seconds and the total is twice it, 0.008146.
		assertEquals(" 0.004073", predicted(p, "predTheta"));
		assertEquals(predicted(p, "predTheta"), simulated(p, "simTheta"));
		assertEquals(" 0.008146", predicted(p, "predTot"));
		assertEquals(predicted(p, "predTot"), simulated(p, "simTot"));
		// The impact is the closest logged point, so it needs every point logged apart.
		assertEquals(1.0, ((Vector3) field(p, "impact")).mag()/MainPanel.AU, 1e-4);
	}

	@Test
	void viewButtonSwitchesNormalAndEnhanced() throws Exception 
	{
		DalvaTec frame = new DalvaTec();
		JButton view = (JButton) field(frame.controls, "view");
		click(frame, "view");
		assertFalse(frame.mainPanel.normalView);
		assertTrue(view.getText().contains("Normal"));
		// The enhanced view draws from the run without failing.
		BufferedImage img = new BufferedImage(1500, 800, BufferedImage.TYPE_INT_RGB);
		// The panel needs a size before painting into the off-screen image.
		onEdt(() -> { frame.mainPanel.setSize(1500, 800); frame.mainPanel.paint(img.getGraphics()); });
		click(frame, "view");
		assertTrue(frame.mainPanel.normalView);
		assertTrue(view.getText().contains("Enhanced"));
	}

	@Test
	void theoryButtonSwitchesGRAndNewton() throws Exception 
	{
		DalvaTec frame = new DalvaTec();
		MainPanel p = frame.mainPanel;
		click(frame, "theory");
		assertEquals(0, p.ppnGamma);
		assertEquals(predicted(p, "predTot"), simulated(p, "simTot"));
		double newton = num(p, "simTot");
		click(frame, "theory");
		assertEquals(1, p.ppnGamma);
		// With ppnGamma 0 the deflection scales by (1+0)/2 against ppnGamma 1, so Newton gives
		// half.
		assertEquals(0.5, newton/num(p, "simTot"), 1e-3);
	}

	@Test
	void distanceButtonPutsStarAt409lyAndBack() throws Exception 
	{
		DalvaTec frame = new DalvaTec();
		MainPanel p = frame.mainPanel;
		// At 30 degrees sin phi is 0.5, so the tilt checked below is 7.97 × 0.5 = 3.985
		// milliarcseconds.
		slide(frame, 30);
		click(frame, "dist");
		assertEquals(7.97, p.parallax);
		// The light's first direction tilts by the parallax times sin phi, in milliarcseconds.
		assertEquals(7.97*0.5, ((Vector3) field(p, "Vi")).longitude()*3600000.0, 1e-6);
		click(frame, "dist");
		// Clicking again removes the parallax, so the start direction's longitude is exactly 0.
		assertEquals(0.0, p.parallax);
		assertEquals(0.0, ((Vector3) field(p, "Vi")).longitude());
	}
}

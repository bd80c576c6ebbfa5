/*
 * Checks the rules the window's jobs rest on, using the helpers imported from DalvaTecTest.
 */
package dalvatec;

import static dalvatec.DalvaTecTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The rules the jobs rest on: the slider's ends, the longitude's range and the log's look-ups.
 */
class RulesTest 
{
	@Test
	void sliderEndsBecomePhi0OfTheCurrentTheory() throws Exception 
	{
		DalvaTec frame = new DalvaTec();
		slide(frame, 180);
		// Slider 180 gives 180 minus the start angle, which changes with the theory; slider 0
		// gives the start angle itself.
		assertEquals(180 - 0.26638141107, num(frame.controls, "ang"), 1e-12);
		click(frame, "theory");
		assertEquals(180 - 0.26638083429, num(frame.controls, "ang"), 1e-12);
		slide(frame, 0);
		assertEquals(0.26638083429, num(frame.controls, "ang"), 1e-12);
	}

	@Test
	void longitudeOfASlightlyDownwardDirectionIsJustBelow360() 
	{
		// atan2 gives about -5.73e-7 degrees, and adding 360 leaves it just below 360.
		double lon = new Vector3(MainPanel.c, -1e-8*MainPanel.c, 0.0).longitude();
		assertTrue(lon < 360.0);
		assertEquals(360.0 - 1e-8*180.0/Math.PI, lon, 1e-12);
	}

	@Test
	void logFindsClosestPointAndGivesZeroPastTheFilledPart() 
	{
		DataLog log = new DataLog(10);
		Vector3 v = new Vector3(1.0, 0.0, 0.0);
		log.put(v, new Vector3(-3.0, 2.0, 0.0));
		log.put(v, new Vector3(-1.0, 1.0, 0.0));
		log.put(v, new Vector3(0.0, 0.5, 0.0));
		log.put(v, new Vector3(1.0, 1.0, 0.0));
		// Point (0, 0.5) lies closest to the origin, at 0.5, so it is the impact; slot 4 was never
		// filled.
		assertEquals(0.5, log.getImpact().Y());
		assertEquals(0.0, log.getImpact().X());
		assertEquals(0.0, log.get(4).dist.mag());
		assertEquals(0.0, log.get(4).vel.mag());
	}
}

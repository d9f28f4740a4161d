/*
 * Checks SimMath on cases worked by hand: segment crossings, beams cast at a square object and at
 * a turned agent, placement of an outline by minus the body angle against the agent's own move,
 * and the winner-takes-all pick. square orders its vertices (+,+), (+,-), (-,-), (-,+), so edge m
 * runs from vertex m to m + 1 and edge 2 is the -x side.
 */
package sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SimMathTest
{
	/** A square of half-width 1 centred on the origin, 3 bands. */
	private static Geometric square(double halfWidth, double halfHeight)
	{
		Geometric g = new Geometric(4, 3, 0, 1);
		double[][] corners = { { halfWidth, halfHeight }, { halfWidth, -halfHeight }, { -halfWidth, -halfHeight }, { -halfWidth, halfHeight } };
		for(int i = 0; i < 4; i++)
		{
			g.getVertices()[i][0] = corners[i][0];
			g.getVertices()[i][1] = corners[i][1];
		}
		return g;
	}
	
	@Test
	public void segmentsCrossOnlyWithinBothSegments()
	{
		// The beam (0,0)-(4,0) meets x = 1 a quarter along, so T = 0.25 and d = 0.25 * 4 = 1; y =
		// 0 is a quarter of the way from -1 to 3, so L = 0.25; beta is 0 because the beam runs
		// along the segment's normal.
		SimMath.LineTest cross = SimMath.line_to_line_seg_intersect(0, 0, 4, 0, 1, -1, 1, 3, 0, 0, 0, 0, 0, 0);
		assertEquals(0.25, cross.T, 1e-9);
		assertEquals(0.25, cross.L, 1e-9);
		assertEquals(1.0, cross.d, 1e-9);
		assertEquals(0.0, cross.beta, 1e-9);
		
		// the lines cross at x = 5, beyond the end of the first segment
		SimMath.LineTest beyond = SimMath.line_to_line_seg_intersect(0, 0, 4, 0, 5, -1, 5, 1, 0, 0, 0, 0, 0, 0);
		assertTrue(beyond.T > 1.0);
		// Parallel lines give a zero denominator, so T and L keep their -1.
		SimMath.LineTest parallel = SimMath.line_to_line_seg_intersect(0, 0, 4, 0, 0, 1, 4, 1, 0, 0, 0, 0, 0, 0);
		assertTrue(parallel.T < 0.0 || parallel.L < 0.0);
		
		// With segment direction (2, 2), den = 4 * 2 = 8 and 8 / (4 * 2.828) = 0.707, whose arccos
		// is 45 degrees.
		SimMath.LineTest slanted = SimMath.line_to_line_seg_intersect(0, 0, 4, 0, 1, -1, 3, 1, 0, 0, 0, 0, 0, 0);
		assertEquals(45.0, slanted.beta, 1e-9);
	}
	
	@Test
	public void beamHitsTheNearestEdgeAheadOfIt()
	{
		ObjectType obj = new ObjectType(1, 1, 5, 0, 1, 0.4);
		obj.addPhysicalShape(square(1, 1));
		
		// The beam from (0, 0) through (0.1, 0) meets the far edge at x = 6 too, but the nearer
		// crossing wins; d = T * 0.1 gives world units.
		SimMath.LineTest hit = SimMath.intersect_beam_with_object(obj, 0, 0, 0.1, 0, 0, 0, 0, 0);
		// the near edge, at x = 4, runs from vertex 2 to vertex 3
		assertEquals(2, hit.cross);
		assertEquals(4.0, hit.d, 1e-9);
		
		SimMath.LineTest behind = SimMath.intersect_beam_with_object(obj, 0, 0, -0.1, 0, 0, 0, 0, 0);
		assertTrue(behind.cross < 0);
		assertTrue(behind.d >= 0.0);
		SimMath.LineTest past = SimMath.intersect_beam_with_object(obj, 0, 3, 0.1, 3, 0, 0, 0, 0);
		assertTrue(past.cross < 0);
	}
	
	@Test
	public void beamMeetsAnAgentTurnedByItsBodyAngle()
	{
		Agent a = new Agent(1, 0, 0, 0, 0.5, 1);
		// long along the body x axis: 6 by 1
		a.addShape(square(3, 0.5));
		// a beam along +x at y = 2 passes the unturned body
		assertTrue(SimMath.intersect_beam_with_agent(a, -5, 2, -4.9, 2, 0, 0, 0, 0).cross < 0);
		
		a.setBodyAngle(90);
		// Placed by -90 degrees, the outline spans x -0.5..0.5 and y -3..3, so the beam from x =
		// -5 meets it after 4.5.
		SimMath.LineTest hit = SimMath.intersect_beam_with_agent(a, -5, 2, -4.9, 2, 0, 0, 0, 0);
		assertTrue(hit.cross >= 0);
		assertEquals(4.5, hit.d, 1e-9);
	}
	
	@Test
	public void outlinePlacedByMinusBodyAngleFacesWhereTheAgentMoves()
	{
		Agent a = new Agent(1, 2, 3, 30, 0.5, 1);
		a.addActuators(1, 0, 0, 0);
		Geometric nose = new Geometric(1, 0, 0, 1);
		nose.getVertices()[0][0] = 1;
		Geometric placed = new Geometric(1, 0, 0, 1);
		// The nose (1, 0), turned by -30 and set at (2, 3), lands at (2 + cos 30, 3 - sin 30),
		// where the move must take the agent.
		SimMath.rotate2D(placed, nose, 2, 3, -30);
		a.move();
		assertEquals(a.getOutState().x, placed.getVertices()[0][0], 1e-9);
		assertEquals(a.getOutState().y, placed.getVertices()[0][1], 1e-9);
	}
	
	@Test
	public void winnerIsTheBrightestReceptorOrNone()
	{
		Agent a = new Agent(1, 0, 0, 0, 0.5, 1);
		a.addVisualSensor(3, 3, 0.0, new double[] { -10, 0, 10 }, new double[3]);
		// Fresh intensities are all 0 and a winner must be above 0, so none wins.
		assertEquals(-1, SimMath.intensity_winner_takes_all(a));
		a.getInState().eyes[0].intensities[0] = 0.2;
		a.getInState().eyes[0].intensities[2] = 0.5;
		assertEquals(2, SimMath.intensity_winner_takes_all(a));
	}
}

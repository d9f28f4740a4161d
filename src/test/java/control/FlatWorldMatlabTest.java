/*
 * Steps the sample world by hand through runMatlab, which takes a time and five action values and
 * returns one flat array, taking the agent to food, eating it, burning its charge out and putting
 * the world back with restoreMatlab.
 */
package control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sim.FlatWorld;
import sim.ObjectType;

public class FlatWorldMatlabTest
{
	@Test
	public void callerDrivesTheAgentToAnEatAndRestoresItAfterItsChargeIsUsedUp() throws Exception
	{
		FlatWorld w = FlatWorldMatlab.loadSim("data/world.dat").getWorld();
		double[] walk = { 0.05, 0, 0, 0, 0 };
		double[] ret = w.runMatlab(0, walk);
		// 23 fixed values, 4 frequencies for each ear, then 9 receptors of 3 bands
		assertEquals(23 + 2 * 4 + 9 * 3, ret.length);
		assertEquals(1.0, ret[0], 0.0);
		assertEquals(-10000.0, ret[22], 0.0);
		assertEquals(ret[23] + ret[24] + ret[25] + ret[26], ret[20], 1e-12);
		assertTrue(ret[20] > 0 && ret[21] > 0);
		// receptor 4 looks straight ahead at the red object, 5.49 away from the eye
		assertEquals(Math.exp(-0.2763 * 5.49), ret[31 + 4 * 3], 1e-9);
		
		int t = 1;
		// Walks on until ret[11] turns non-zero, checking at each step that ret[6] has grown by
		// 0.05.
		for(; ret[11] == 0; t++)
		{
			ret = w.runMatlab(t, walk);
			assertEquals(0.05 * t, ret[6], 1e-9);
		}
		assertTrue(ret[19] > 0);
		ret = w.runMatlab(t++, new double[] { 0, 0, 10, 0, 1 });
		assertEquals(0.4, ret[22], 0.0);
		assertEquals(0, w.getObjects().get(0).isInWorld());
		assertEquals(0.0, w.eatSomething(), 0.0);
		ret = w.runMatlab(t++, walk);
		assertEquals(10.0, ret[8], 1e-9);
		
		// before keeps the last reading taken while ret[0] was still 1, when ret[5] was just above
		// zero.
		double[] before = ret;
		while (ret[0] == 1)
		{
			before = ret;
			ret = w.runMatlab(t++, walk);
		}
		ret = w.runMatlab(t++, walk);
		assertEquals(0.0, ret[0], 0.0);
		assertEquals(0.0, ret[6], 0.0);
		assertTrue(before[5] > 0 && before[5] < 0.01);
		
		w.restoreMatlab(t);
		for(ObjectType o : w.getObjects())
		{
			assertEquals(1, o.isInWorld());
		}
		ret = w.runMatlab(t, walk);
		assertEquals(1.0, ret[0], 0.0);
		assertEquals(1.0, ret[5], 1e-9);
		// The reading is taken before this step's move: the agent's x is the reported x plus one
		// 0.05 step along the reported angle.
		assertEquals(w.getAgents().get(0).getOutState().x, ret[6] + 0.05 * Math.cos(Math.toRadians(ret[8])), 1e-9);
	}
}

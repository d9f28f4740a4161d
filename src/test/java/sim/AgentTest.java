/*
 * Checks the agent's skin, eating and eye in worlds written by WorldFiles.load, where the first
 * agent sits at the origin facing +x and each row gives an object's position, the value eaten and
 * its colour.
 */
package sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AgentTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	
	@Test
	public void eatsWhatItsSkinTouchesOnceWithTheChargeKeptInZeroToOne() throws Exception
	{
		// food touching the front edge (receptor 0), poison touching the back edge (receptor 2)
		FlatWorld w = WorldFiles.load(dir.getRoot(),
				new double[] { 1.3, 0, 0.4, 1, 0, 0 },
				new double[] { -1.3, 0, -5, 0, 0, 1 });
		Agent a = w.getAgents().get(0);
		
		assertEquals(4, a.readSomaSensor(w));
		// touched_objects stores world object i as i + 1: object 0 at receptor 0 reads 1, object 1
		// at the back reads 2.
		assertEquals(1, a.getInState().skin.touched_objects[0]);
		assertEquals(2, a.getInState().skin.touched_objects[2]);
		assertEquals(2.0, a.extractSomaReceptorValues()[0][0], 0.0);
		
		// Eating 0.4 on a full charge leaves it at 1.0; a second eat through the same receptor
		// gets 0, since the object has left the world.
		assertEquals(0.4, a.eatCollidingObject(w, 0), 0.0);
		assertEquals(1.0, a.getCharge(), 0.0);
		assertEquals(0, w.getObjects().get(0).isInWorld());
		assertEquals(0.0, a.eatCollidingObject(w, 0), 0.0);
		assertEquals(1, w.getNactive_objects());
		
		// The poison's -5 stops the charge at 0.0, and itemp[0] reads 2 after the two eats.
		assertEquals(-5.0, a.eatCollidingObject(w, 2), 0.0);
		assertEquals(0.0, a.getCharge(), 0.0);
		assertEquals(2, a.getInState().itemp[0]);
	}
	
	@Test
	public void eyeSeesTheNearestObjectOrAgentInItsColour() throws Exception
	{
		FlatWorld w = WorldFiles.load(dir.getRoot(),
				new double[] { 4, 0, 0.4, 0, 1, 0 },
				new double[] { 8, 0, 0.4, 1, 0, 0 });
		Agent a = w.getAgents().get(0);
		VisualSensor eye = a.getInState().eyes[0];
		
		a.readVisualSensor(w);
		// receptor 4 looks straight ahead from (0.01, 0); the green diamond starts at x = 3.5
		assertSame(w.getObjects().get(0), eye.seen_objects[4]);
		// Intensity falls as exp(-0.2763 d), with d = 3.5 less the eye's 0.01 offset, 3.49, and
		// lands in band 1, the green one.
		assertEquals(Math.exp(-0.2763 * 3.49), eye.values[4][1], 1e-9);
		assertEquals(0.0, eye.values[4][0], 0.0);
		assertEquals(4, SimMath.intensity_winner_takes_all(a));
		
		w.getObjects().get(0).inWorld(0);
		a.readVisualSensor(w);
		assertSame(w.getObjects().get(1), eye.seen_objects[4]);
		assertEquals(Math.exp(-0.2763 * 7.49), eye.values[4][0], 1e-9);
		
		// another agent steps in front of the red diamond and hides it
		Agent b = new Agent(2, 4.0, 0.0, 0.0, 0.01, 1.0);
		b.addShape(a.getOutState().physical_shape);
		w.addAgent(b);
		a.readVisualSensor(w);
		assertEquals(null, eye.seen_objects[4]);
		// The blocking agent gives band 0 a flat 0.2 with no fall-off by distance, and no object
		// is recorded as seen.
		assertEquals(0.2, eye.values[4][0], 0.0);
	}
}

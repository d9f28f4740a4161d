/*
 * Checks the controller's steering, eating and respawn by calling its runOne directly with a
 * world, its first agent and a time, and checks a whole run of the sample world through its
 * printed log. Small worlds come from WorldFiles.load in a temporary folder, one row of six
 * numbers per object: position, the value eaten and a colour.
 */
package control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gfx.PrintGraphics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sim.Agent;
import sim.FlatWorld;
import sim.ObjectType;
import sim.Simulation;
import sim.WorldFiles;

public class BasicControllerTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	
	private final BasicController controller = new BasicController();
	
	@Test
	public void agentEatsInTheSampleWorldBeforeItDies() throws Exception
	{
		Simulation s = FlatWorldApp.loadSim("data/world.dat");
		String log = FlatWorldAppTest.printed(s::run);
		// The log must show an eat of object 1, then the death, then game over; died is where the
		// game-over message starts.
		int died = FlatWorldAppTest.assertInOrder(log, "eat_colliding_object- Object: 1 ", "Agent has died, eating ", "Game over: ");
		assertFalse(log.substring(log.indexOf("has died")).startsWith("has died, eating 0 "));
		// After game over every object is in the world again and the agent's charge is full.
		for(ObjectType o : s.getWorld().getObjects())
		{
			assertEquals(1, o.isInWorld());
		}
		assertEquals(1.0, s.getWorld().getAgents().get(0).getCharge(), 0.0);
		assertTrue(died > 0);
	}
	
	@Test
	public void turnsTowardWhatItSeesOrRightWhenItSeesNothing() throws Exception
	{
		// an object 8 away at 30 degrees, where receptor 7 looks
		FlatWorld w = WorldFiles.load(dir.getRoot(), new double[] { 8 * Math.cos(Math.toRadians(30)), -8 * Math.sin(Math.toRadians(30)), 0.4, 1, 0, 0 });
		Agent a = w.getAgents().get(0);
		// One step turns the body straight to the seen object, 30 degrees, and reports no death.
		assertFalse(controller.runOne(w, a, 0));
		assertEquals(30.0, a.readBodyPosition().angle, 1e-9);
		
		// With the object out of the world nothing is seen, and the next step adds 45 degrees,
		// from 30 to 75.
		w.getObjects().get(0).inWorld(0);
		controller.runOne(w, a, 1);
		assertEquals(75.0, a.readBodyPosition().angle, 1e-9);
	}
	
	@Test
	public void eatsOnlyWhatTouchesTheFrontOfTheBody() throws Exception
	{
		// one object on the right side edge (receptor 1), one at the front edge (receptor 0)
		FlatWorld w = WorldFiles.load(dir.getRoot(), new double[] { 0, -1.3, 0.4, 1, 0, 0 }, new double[] { 1.3, 0, 0.4, 0, 1, 0 });
		Agent a = w.getAgents().get(0);
		controller.runOne(w, a, 0);
		// Only object 1, at the front edge, is eaten; object 0 on the side stays.
		assertEquals(1, w.getObjects().get(0).isInWorld());
		assertEquals(0, w.getObjects().get(1).isInWorld());
	}
	
	@Test
	public void respawnsWithAFullChargeWhenTheChargeIsGone() throws Exception
	{
		FlatWorld w = Simulation.newInstance(new PrintGraphics()).getWorld();
		Agent a = w.getAgents().get(0);
		// runOne returning true marks the death; the respawn refills the charge, resets itemp[0]
		// and places the agent inside the world's half-size of 25.
		a.getInState().itemp[0] = 3;
		a.getInState().metabolic_charge = 0.0;
		assertTrue(controller.runOne(w, a, 7));
		assertEquals(1.0, a.getCharge(), 0.0);
		assertEquals(0, a.getInState().itemp[0]);
		assertTrue(Math.abs(a.readBodyPosition().x) <= 25 && Math.abs(a.readBodyPosition().y) <= 25);
	}
}

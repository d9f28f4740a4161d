/*
 * Checks two ways a run ends: a simulation made without a world file reports only END, and a
 * second run leaves the agent where it was. A world whose sound has too few frequencies makes the
 * stepping thread report exactly one ArrayIndexOutOfBoundsException and then stop.
 */
package sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import control.SimulationGraphics;
import gfx.PrintGraphics;
import gfx.RunningState;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimulationTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	
	/** Print-only graphics that also keeps the running states and fatal errors reported. */
	static class Recorder extends PrintGraphics
	{
		/**
		 * Holds RunningState values and exceptions together, in the order they were reported; the
		 * error message is dropped.
		 */
		final List<Object> reports = new ArrayList<Object>();
		
		public synchronized void setRunningState(RunningState s)
		{
			reports.add(s);
		}
		
		public synchronized void fatalError(String err, Exception e)
		{
			reports.add(e);
		}
	}
	
	@Test
	public void gameOverEndsTheRunAndReportsEnd()
	{
		Recorder rec = new Recorder();
		Simulation s = Simulation.newInstance(rec);
		s.run();
		assertEquals(List.of(RunningState.END), rec.reports);
		Agent a = s.getWorld().getAgents().get(0);
		double x = a.readBodyPosition().x;
		s.run();
		// A zero tolerance means the second run must not move the agent at all.
		assertEquals(x, a.readBodyPosition().x, 0.0);
	}
	
	@Test
	public void aFailingStepGoesToFatalErrorAndEndsTheThread() throws Exception
	{
		// a sound with fewer frequencies than the agent's ears have receptors
		File world = WorldFiles.write(dir.getRoot(), new double[] { 5, 0, 0.4, 1, 0, 0 });
		// Replaces the four-frequency sound written by WorldFiles with a two-frequency one.
		Files.writeString(new File(dir.getRoot(), "sound").toPath(), "2 1\n100 1\n200 1\n");
		Recorder rec = new Recorder();
		Simulation s = Simulation.newInstance(world.getPath(), rec);
		SimulationThread t = new SimulationThread(s);
		t.start();
		// Gives the thread time to step early, so the checks below confirm it waits for startSim.
		Thread.sleep(100);
		assertTrue(t.isAlive());
		assertTrue(rec.reports.isEmpty());
		
		s.startSim();
		// The bounded join keeps the test from hanging if the thread never ends.
		t.join(5000);
		assertFalse(t.isAlive());
		assertEquals(1, rec.reports.size());
		assertTrue(rec.reports.get(0) instanceof ArrayIndexOutOfBoundsException);
	}
}

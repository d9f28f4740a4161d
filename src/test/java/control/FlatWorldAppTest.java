/*
 * Tests the console application and FlatWorldApp.loadSim through their printed log and by stepping
 * the loaded simulation. printed captures standard output for one run and restores it even when
 * the run throws; assertInOrder checks that the parts appear in order, each search starting where
 * the previous part was found.
 */
package control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sim.Agent;
import sim.Simulation;
import sim.WorldFiles;

public class FlatWorldAppTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	
	/** Runs r and returns what it printed. */
	static String printed(Runnable r)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush sends each println to buf at once, so the log read after the run holds all of
		// it.
		System.setOut(new PrintStream(buf, true));
		try
		{
			r.run();
		}
		finally
		{
			System.setOut(out);
		}
		return buf.toString();
	}
	
	/** Asserts that the parts stand in log in this order, and returns the position of the last. */
	static int assertInOrder(String log, String... parts)
	{
		int at = 0;
		for(String part : parts)
		{
			at = log.indexOf(part, at);
			assertTrue("missing, or out of order: " + part, at >= 0);
		}
		return at;
	}
	
	@Test
	public void consoleRunLivesDiesIsRespawnedAndEnds()
	{
		String log = printed(() -> {
			try
			{
				FlatWorldApp.main(new String[0]);
			}
			catch (Exception e)
			{
				// main throws checked exceptions, which a Runnable cannot, so they are rethrown
				// unchecked to fail the test.
				throw new AssertionError(e);
			}
		});
		assertInOrder(log, "Center: 0.0 0.0", "Radius: 25.0", "Agent [index=1",
				"No visible object, simtime: 0.0", "No visible object, simtime: 1.0",
				"Agent has died, eating 0 objects. simtime: ", "new coordinates after restoration", "Game over: ");
		// Takes the whole number after the first simtime that follows the death: "simtime: 137.0"
		// skips the 9 characters of the label and keeps "137".
		String died = log.substring(log.indexOf("simtime: ", log.indexOf("has died")) + 9).split("\\.")[0];
		assertTrue(Integer.parseInt(died) > 100);
		// The game-over line must carry the same time as the death.
		assertTrue(log.contains("Game over: " + died + "\n"));
	}
	
	@Test
	public void loadSimIsSteppedByItsCaller() throws Exception
	{
		Simulation s = FlatWorldApp.loadSim("data/world.dat");
		Agent a = s.getWorld().getAgents().get(0);
		assertEquals(3, s.getWorld().getNobjects());
		assertEquals(0.0, a.readBodyPosition().x, 0.0);
		for(int i = 0; i < 10; i++)
		{
			// loadSim does not run the world; each step here is one call by the test.
			s.step();
		}
		// straight on toward the red object ahead, at 0.05 a step
		assertEquals(0.5, a.readBodyPosition().x, 1e-9);
		assertEquals(0.0, a.readBodyPosition().angle, 0.0);
		assertTrue(a.getCharge() < 1.0);
	}
	
	@Test
	public void loadSimThrowsForAMissingWorldOrShapeFile() throws Exception
	{
		try
		{
			FlatWorldApp.loadSim(new File(dir.getRoot(), "none.dat").getPath());
			fail("a missing world file loaded");
		}
		catch (IOException e)
		{
		}
		File world = WorldFiles.write(dir.getRoot(), new double[] { 5, 0, 0.4, 1, 0, 0 });
		// The world file exists, but the shape file it names is deleted, so the load must fail on
		// the shape.
		Files.delete(new File(dir.getRoot(), "shape0").toPath());
		try
		{
			FlatWorldApp.loadSim(world.getPath());
			fail("a world naming a missing shape file loaded");
		}
		catch (IOException e)
		{
		}
	}
}

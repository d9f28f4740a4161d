package sim;

/**
 * @brief Thread that steps a simulation while it is started, until it ends
 */
public class SimulationThread extends Thread
{
	/// Pause between two steps, in milliseconds, so a window can be followed
	private static final long STEP_PAUSE = 20;
	/// The simulation to step
	private Simulation sim;
	
	/**
	 * @brief Constructor
	 * 
	 * @param sim - The simulation to step
	 */
	public SimulationThread(Simulation sim)
	{
		this.sim = sim;
	}
	
	public void run()
	{
		try
		{
			// Blocks while paused and returns false once ended, which ends the thread.
			while (sim.awaitStart())
			{
				sim.step();
				// A 20 ms pause allows at most 50 steps a second.
				Thread.sleep(STEP_PAUSE);
			}
		}
		catch (Exception e)
		{
			// An interrupt also lands here and is reported through fatalError.
			sim.getWorld().getSimulationGraphics().fatalError("Simulation stopped: " + e, e);
		}
	}
}

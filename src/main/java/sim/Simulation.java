package sim;

import control.BasicController;
import control.SimulationGraphics;
import gfx.RunningState;

import java.awt.Color;
import java.io.IOException;

/**
 * @brief A world with one agent, stepped by the console run, a SimulationThread or a caller
 */
public class Simulation
{
	/// Half the width and height of the world, which is centred on (0, 0)
	private static final double WORLD_HALF_SIZE = 25.0;
	/// Number of receptors in each ear, one per frequency of the object sounds
	private static final int EAR_RECEPTORS = 4;
	
	/// The world being simulated
	private FlatWorld world;
	/// Time of the next step
	private int time = 0;
	/// True while the simulation is started and not paused
	private volatile boolean started = false;
	/// True once the simulation has ended for good
	private volatile boolean ended = false;
	
	/**
	 * @brief Makes an empty world and reports its view to the graphics
	 */
	private Simulation(SimulationGraphics sgfx)
	{
		// The world spans -WORLD_HALF_SIZE to WORLD_HALF_SIZE on both axes, matching the view set
		// below.
		world = new FlatWorld(0, 1, 100, WORLD_HALF_SIZE, -WORLD_HALF_SIZE, WORLD_HALF_SIZE, -WORLD_HALF_SIZE, 0);
		world.setSimulationGraphics(sgfx);
		sgfx.setCenter(0, 0);
		sgfx.setRadius((float) WORLD_HALF_SIZE);
	}
	
	/**
	 * @brief Builds the default simulation: a world with no objects and one agent
	 */
	public static Simulation newInstance(SimulationGraphics sgfx)
	{
		Simulation s = new Simulation(sgfx);
		s.addAgent();
		return s;
	}
	
	/**
	 * @brief Builds the default simulation with the objects listed in file
	 * 
	 * @throws IOException when the file or one of the shape files it names cannot be read
	 */
	public static Simulation newInstance(String file, SimulationGraphics sgfx) throws IOException
	{
		Simulation s = new Simulation(sgfx);
		s.world.load(file);
		s.addAgent();
		return s;
	}
	
	/**
	 * @brief Adds the default agent at the centre of the world, facing +x
	 */
	private void addAgent()
	{
		// The eye and ears sit on the head radius, 0.01; the window draws the head 85 times as wide.
		Agent a = new Agent(1, 0.0, 0.0, 0.0, 0.01, 1.0);
		// Square body, scale 1, 3 bands. Vertex 0 to 1 is the front edge, which is also soma
		// receptor 0, the one the controller eats through.
		Geometric body = new Geometric(4, 3, 0.0, 1.0);
		double[][] corners = { { 1, 1 }, { 1, -1 }, { -1, -1 }, { -1, 1 } };
		for(int i = 0; i < 4; i++)
		{
			// Each vertex row holds x, y, then one value for each of the 3 bands.
			body.getVertices()[i] = new double[] { corners[i][0], corners[i][1], 0.2, 0.4, 1.0 };
		}
		a.addShape(body);
		a.addSomaSensor(1, 0.0, body);
		// Eye 0: 9 receptors spread across the front, from -40 to 40 degrees, looking outward
		double[] locations = new double[9];
		// All directions are left at 0, so each beam points along its own location angle. Receptor
		// 4 looks at 0 degrees and receptor 7 at 30.
		double[] directions = new double[9];
		for(int i = 0; i < 9; i++)
		{
			locations[i] = -40.0 + 10.0 * i;
		}
		a.addVisualSensor(9, 3, 0.0, locations, directions);
		// The two ears sit at +90 and -90 degrees from the front.
		a.addAcousticSensor(EAR_RECEPTORS, 1, 0.0, 90.0);
		a.addAcousticSensor(EAR_RECEPTORS, 1, 0.0, -90.0);
		a.addActuators(0.0, 0.0, 0.0, 0.0);
		a.setMetabolicBurnRate(0.003);
		a.setController(new BasicController());
		world.getSimulationGraphics().createEntityDef(a.getName(), Color.BLUE);
		world.addAgent(a);
	}
	
	/**
	 * @brief Runs one step of the world and advances the time; ends the simulation on game over
	 */
	public void step()
	{
		// The post-increment passes the current time, so the first step runs time 0. A true result
		// from runOne means game over.
		if (world.runOne(time++))
		{
			endSim();
			// endSim comes first so run and a SimulationThread stop after this step.
			world.getSimulationGraphics().setRunningState(RunningState.END);
		}
	}
	
	/**
	 * @brief Steps the simulation until the game is over or endSim is called
	 */
	public void run()
	{
		// ended is volatile, so an endSim from another thread stops this loop. The loop never
		// checks started, so stopSim does not pause it.
		while (!ended)
		{
			step();
		}
	}
	
	/**
	 * @brief Starts the simulation, or resumes it when paused
	 */
	public synchronized void startSim()
	{
		started = true;
		// Wakes threads blocked in awaitStart.
		notifyAll();
	}
	
	/**
	 * @brief Pauses the simulation
	 */
	public synchronized void stopSim()
	{
		// No notify is needed here, because waiters only block while the simulation is not
		// started.
		started = false;
	}
	
	/**
	 * @brief Ends the simulation for good
	 */
	public synchronized void endSim()
	{
		ended = true;
		// Wakes paused waiters so awaitStart returns false and their loops end.
		notifyAll();
	}
	
	/**
	 * @brief Waits while the simulation is paused
	 * 
	 * @return false once the simulation has ended, true when it is started
	 */
	synchronized boolean awaitStart() throws InterruptedException
	{
		// The loop re-checks the condition after every wake-up, including spurious ones.
		while (!started && !ended)
		{
			wait();
		}
		return !ended;
	}
	
	/**
	 * @return The world, for a caller that steps it with FlatWorld.runMatlab
	 */
	public FlatWorld getWorld()
	{
		return world;
	}
}

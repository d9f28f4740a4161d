package sim;

/**
 * @brief Interface representing an agent's controller
 */
public interface Controller
{
	/**
	 * Runs one step for agent a in world w at time t; FlatWorld.runOne treats true as game over.
	 */
	public boolean runOne(FlatWorld w, Agent a, double t);
}

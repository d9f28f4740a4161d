package gfx;

/**
 * @brief Enum used by other parts of the gfx package to determine current running state
 */
public enum RunningState
{
	/// Running
	RUNNING, 
	/// Simulation has not been initialised
	NO_INIT, 
	/// Not being run, but is initialised
	NOT_READY, 
	/// Simulation has finished
	END, 
	/// Simulation has been paused
	PAUSED;
}

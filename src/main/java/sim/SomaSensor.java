package sim;

/**
 * @brief The touch sensor of an agent, its skin
 * 
 * Receptor j owns the edge from vertex j to vertex j + 1 of receptorLocations.
 */
public class SomaSensor
{
	/// Number of receptors in the sensor
	public int nreceptors;
	/// Number of bands per receptor
	public int nbands;
	/// Values sensed, one row of nbands per receptor
	public double[][] values;
	/// Last contact per receptor: 0 for none, i + 1 for world object i, -(i + 1) for agent i
	public int[] touched_objects;
	/// Outline of the receptors in the body frame
	public Geometric receptorLocations;
	
	/**
	 * @brief Constructor
	 * 
	 * @param nreceptors - Number of receptors in the sensor
	 * @param nbands - Number of bands per receptor
	 */
	public SomaSensor(int nreceptors, int nbands)
	{
		this.nreceptors = nreceptors;
		this.nbands = nbands;
		// receptorLocations is not set here and stays null until it is assigned.
		values = new double[nreceptors][nbands];
		// For example, touching world object 0 stores 1 and touching agent 1 stores -2.
		touched_objects = new int[nreceptors];
	}
}

package sim;

/**
 * @brief The visual sensors of an agent, eyes
 * 
 * Agent.addVisualSensor fills the arrays.
 */
public class VisualSensor
{
	/// Number of receptors in the sensor
	public int nreceptors;
	/// Number of colour bands per receptor
	public int nbands;
	/// Band values seen, one row of nbands per receptor
	public double[][] values;
	/// Brightness seen by each receptor
	public double[] intensities;
	/// Object seen by each receptor, null for none
	public ObjectType[] seen_objects;
	/// Angle of each receptor on the head, in degrees relative to the head
	public double[] receptor_locations;
	/// Angle of each receptor's beam, in degrees relative to its location
	public double[] receptor_directions;
	
	/**
	 * @brief Constructor
	 * 
	 * @param nreceptors - Number of receptors in the sensor
	 * @param nbands - Number of colour bands per receptor
	 */
	public VisualSensor(int nreceptors, int nbands)
	{
		this.nreceptors = nreceptors;
		// The arrays stay null until Agent.addVisualSensor fills them, and copy needs them filled.
		this.nbands = nbands;
	}
	
	/**
	 * @return An independent copy of this sensor, for reading while the sensor is updated
	 */
	public VisualSensor copy()
	{
		VisualSensor c = new VisualSensor(nreceptors, nbands);
		c.values = new double[nreceptors][];
		for(int i = 0; i < nreceptors; i++)
		{
			// Each row is cloned, so the copy shares no rows with this sensor.
			c.values[i] = values[i].clone();
		}
		c.intensities = intensities.clone();
		// This clone copies the array only, so both sensors refer to the same ObjectType
		// instances.
		c.seen_objects = seen_objects.clone();
		c.receptor_locations = receptor_locations.clone();
		c.receptor_directions = receptor_directions.clone();
		return c;
	}
	
	/**
	 * @param r - Receptor index
	 * 
	 * @return Direction of receptor r's beam, in degrees relative to the body
	 */
	public double receptorPosition(int r)
	{
		// For example, location -40 with direction 0 gives a beam at -40 degrees.
		return receptor_locations[r] + receptor_directions[r];
	}
}

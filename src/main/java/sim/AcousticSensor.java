package sim;

/**
 * @brief The sound sensors of an agent, ears
 * 
 *
 */
public class AcousticSensor
{
	/// Number of receptors in the sensor
	private int nreceptors;
	/// Fixed number of frequency bands
	private int nbands;
	/// State Read Position of receptor
	private double receptor_location;
	/// Frequency bands sensed
	private double[][] values;
	/// Sound intensity value measured by receptor
	private double intensity;
	
	/**
	 * @brief Constructor
	 * 
	 * @param nreceptors - Number of receptors in the sensor
	 * @param nbands - Fixed number of frequency bands
	 */
	public AcousticSensor(int nreceptors, int nbands)
	{
		// values holds one row per receptor with nbands entries each; for 4 receptors and 5 bands
		// that is 4 x 5.
		this.nreceptors = nreceptors;
		this.nbands = nbands;
		values = new double[nreceptors][nbands];
	}
	
	/**
	 * @return receptor_location - State Read Position of receptor
	 */
	public double getReceptorLocation()
	{
		return receptor_location;
	}
	
	/**
	 * @brief Setter for receptor_location
	 * 
	 * @param receptor_location - State Read Position of receptor
	 */
	public void setReceptorLocation(double receptor_location)
	{
		this.receptor_location = receptor_location;
	}

	/**
	 * @return intensity - Sound intensity value measured by receptor
	 */
	public double getIntensity()
	{
		return intensity;
	}

	/**
	 * @brief Setter for intensity
	 * 
	 * @param intensity - Sound intensity value measured by receptor
	 */
	public void setIntensity(double intensity)
	{
		this.intensity = intensity;
	}

	/**
	 * @return nreceptors - Number of receptors in the sensor
	 */
	public int getNreceptors()
	{
		return nreceptors;
	}

	/**
	 * @return nbands - Fixed number of frequency bands
	 */
	public int getNbands()
	{
		return nbands;
	}

	/**
	 * @return values - Frequency bands sensed
	 */
	public double[][] getValues()
	{
		// The returned array is the internal one, and callers fill it in place.
		return values;
	}
}

package sim;

import java.util.Random;

/**
 * @brief Uniform random number generation
 * 
 * Approximates a uniform distribution on the interval [min, max] using java.util.Random
 */
public class Distribution
{
	/** 
	 * @brief Uniform distribution
	 * 
	 * @param min - Lower bound
	 * @param max - Upper bound
	 * 
	 * @return Number from a uniform distribution in the range [min,max]
	 */
	static public double uniform(double min, double max)
	{
		// A new Random per call. nextFloat lies in [0,1), so for min=0.5 and max=1.2 the result lies
		// in [0.5,1.2).
		Random r = new Random();
		return min + r.nextFloat() * (max-min);
	}
}

package sim;

import java.util.Random;

/**
 * @brief Uniform random number generation
 * 
 * Approximates a uniform distribution on the interval [d, e] using java.util.Random
 */
public class Distribution
{
	/** 
	 * @brief Uniform distribution
	 * 
	 * @param d - min
	 * @param e - max
	 * 
	 * @return Number from a uniform distribution in the range [d,e]
	 */
	static public double uniform(double d, double e)
	{
		// A new Random per call. nextFloat lies in [0,1), so for d=0.5 and e=1.2 the result lies
		// in [0.5,1.2).
		Random r = new Random();
		return d + r.nextFloat() * (e-d);
	}
}

package sim;

/**
 * Convenience struct type since Java doesn't come with one.
 * 
 */
public class BodyPosition
{
	/// World x position
	public double x;
	/// World y position
	public double y;
	/// Body angle
	public double angle;
}

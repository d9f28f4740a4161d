package sim;

/**
 * @brief Internal state of a head actuator
 * 
 *
 */
public class HeadActuator
{
	/// angle
	public double deltaH;
}

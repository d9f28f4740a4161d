package sim;

/**
 * @brief Encapsulates info about our actuators for easy returns between methods
 *  
 * Convenience struct type since Java doesn't come with one.
 */
public class ActuatorInfo
{
	/// strafe - translation parallel to body x-axis
	public double dfb;
	/// rotation - differential velocity (right - left)
	public double drl;
	/// angle - body reference frame pointing forward (towards head) aligned with x-axis angle
	public double dth;
	/// Head angle - reference frame pointing up aligned with y-axis angle
	public double dh;
}

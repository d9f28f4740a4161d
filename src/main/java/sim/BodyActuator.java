package sim;

/**
 * @brief Internal state of a bodily actuator
 * 
 *
 */
public class BodyActuator
{
	/// displ - translation parallel to body x-axis strafe
    double deltaFB;
    /// angle - differential velocity (right - left) rotation
    double deltaRL;
    /// angle - body reference frame pointing forward (towards head) aligned with x-axis
    double deltaTH;
}

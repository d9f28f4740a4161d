package sim;

/**
 * @brief External State properties of an agent
 */
public class ExternalState
{
	/// Agent x coordinate in the world
    public double x;
    /// Agent y coordinate in the world
    public double y;
    /// Angle of the body
    public double body_angle;
    /// Head distance from the center of the body
    public double head_radius;
    /// Angle of the head relative to the body
    public double head_angle;
    /// Physical shape of the object
    public Geometric physical_shape;
    /// Sound shape of the object
    public Acoustic sound_shape;
    /// radius for quick collision check and bounding radius for object
    public double bounding_radius;
    /// maximum x extent of the body  used for collision check
    public double xmaxbody; 
    /// minimum x extent of the body
    public double xminbody;
    /// maximum y extent of the body  used for collision check
    public double ymaxbody; 
    /// minimum y extent of the body
    public double yminbody;
}

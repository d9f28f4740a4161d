package sim;

/**
 * @brief Agent internal state data
 * 
 *
 */
public class InternalState
{
	/// Agent mass
	public double mass;
	/// Agent metabolic (energy) charge
	public double metabolic_charge;
	/// Metabolic burn rate (per unit weight, per unit movement, time..., per input, per output)
	public double metabolic_burn_rate;
	/// Maximum number of eyes the agent can have
	public int maxneyes;
	/// Number of eyes the agent has
	public int neyes;
	/// Pointer to an array of the agent's eyes
	public VisualSensor[] eyes;
	/// Maximum number of ears the agent can have
	public int maxnears;
	/// Number of ears the agent has
	public int nears;
	/// Pointer to an array of the agent's ears
	public AcousticSensor[] ears;
	/// Collision detection soma sensor (skin)
	public SomaSensor skin;
	/// Proprioceptor or self measuring sensor
	public ProprioSensor encoders;
	/// Stores items agent is holding
	public CargoManifest cargo;
	/// Bodily actuators
	public BodyActuator bodyactuators;
	/// Head actuators
	public HeadActuator headactuators;
	/// Neural net stored in a dynamical st representation
	public EloomSystem brain;
	
	/** 
	 * @brief Misc temporary memory for various purposes
	 * 
	 * Assumed max size W->energy.v[0] W->energy.v[1] W->energy.i[0][i] W->energy.i[1][i]
	 */
	double[] ftemp = new double[10];
	/// Integer temporary memory for various purposes
	public int[] itemp = new int[10];
}

package sim;

/**
 * 
 * @brief Object properties in the game world
 * individual objects of a particular type will have 
 * the same geometric_shape, sound and other characteristics.
 *
 */
public class ObjectType
{
	/// Unique global number for object (based on order of creation run-time)
	private int i;
	/// Object type (not the same as class eg., apple, banana... or alive/dead, charged/uncharged, poisonous/non-poisonous)
	private int type; 
	/// Initial start position (approximately) x coordinate of object
	private double x; 
	/// Initial start position (approximately) y coordinate of object
	private double y; 
	/// Object mass  (inherits many properties from instances of ObjectType that is has or holds)
	private double mass; 
	/// Fraction 1-10,000 of current maximum metabolic food value
	private double foodvalue;
	/// Determines if object is currently in world (true) or being held by an agent (false)
	private int inWorldFlag;
	/// Physical shape object
	private Geometric geometric; 
	/// Acoustic shape object
	private Acoustic acoustic; 
	/// radius for quick collision check and bounding radius for object
	private double boundingRadius;

		
	/**
	 * @brief Constructor
	 * 
	 * @param i - Unique global number for object (based on order of creation run-time)
	 * @param type - Object type (not the same as class eg., apple, banana... or alive/dead, charged/uncharged, poisonous/non-poisonous)
	 * @param x - Initial start position (approximately) x coordinate of object
	 * @param y - Initial start position (approximately) y coordinate of object
	 * @param mass - Object mass  (inherits many properties from instances of ObjectType that is has or holds)
	 * @param foodvalue - Fraction 1-10,000 of current maximum metabolic food value
	 */
	public ObjectType(int i, int type, double x, double y, double mass, double foodvalue)
	{
		this.i = i;
		this.type = type;
		this.x = x;
		this.y = y;
		this.mass = mass;
		this.foodvalue = foodvalue;
	}
	
	/** 
	 * @brief Adds specified physical shape to the object
	 * 
	 * @param gshape - Physical shape for object
	 */
	public void addPhysicalShape(Geometric gshape)
	{
		// The shape must already hold its scaled vertices, because the bounding radius is computed
		// once here.
		geometric = gshape;
		
		// Find maximum radius of object
		double maxRadius = 0;
		for(int i = 0; i < gshape.getNvertices(); i++)
		{
			double radius = SimMath.L2measure(0, 0, gshape.getVertices()[i][0], gshape.getVertices()[i][1]);
			// A shape with no vertices leaves the bounding radius at 0.
			if(radius > maxRadius)
				maxRadius = radius;
		}
		// boundingRadius is never recomputed, so later changes to the vertices do not update it.
		boundingRadius = maxRadius;
	}
	
	/** 
	 * @brief Adds specified acoustic shape to the object
	 * 
	 * @param sshape - Acoustic shape for object
	 */
	public void addSoundShape(Acoustic sshape)
	{
		this.acoustic = sshape;
	}

	/**
	 * @return i - Unique global number for object (based on order of creation run-time)
	 */
	public int getIndex()
	{
		return i;
	}

	/**
	 * @brief Setter for type
	 * 
	 * @param type - Object type (not the same as class eg., apple, banana... or alive/dead, charged/uncharged, poisonous/non-poisonous)
	 */
	public void setType(int type)
	{
		// FlatWorld.restoreObjects stores the absolute value here, so a negative type does not
		// survive a restore.
		this.type = type;
	}

	/**
	 * @return type - Object type (not the same as class eg., apple, banana... or alive/dead, charged/uncharged, poisonous/non-poisonous)
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * @return x - Initial start position x coordinate of object
	 */
	public double getX()
	{
		return x;
	}

	/**
	 * @return y - Initial start position y coordinate of object
	 */
	public double getY()
	{
		return y;
	}

	/**
	 * @return mass - Object mass  (inherits many properties from instances of ObjectType that is has or holds)
	 */
	public double getMass()
	{
		return mass;
	}

	/**
	 * @return foodvalue - Fraction 1-10,000 of current maximum metabolic food value
	 */
	public double getFoodvalue()
	{
		return foodvalue;
	}

	/**
	 * @return geometric - Physical shape of object
	 */
	public Geometric getGeometric()
	{
		return geometric;
	}

	/**
	 * @return acoustic - Acoustic shape of object
	 */
	public Acoustic getAcoustic()
	{
		return acoustic;
	}

	/** 
	 * @brief Setter for inWorldFlag
	 * 
	 * @param i - Determines if object is currently in world (true) or being held by an agent (false)
	 */
	public void inWorld(int i)
	{
		// 1 marks the object as in the world; FlatWorld sets this when it adds or restores an
		// object.
		this.inWorldFlag = i;
	}
	
	/**
	 * @return inWorldFlag - Determines if object is currently in world (true) or being held by an agent (false)
	 */
	public int isInWorld()
	{
		return inWorldFlag;
	}

	/**
	 * @return boundingRadius - radius for quick collision check and bounding radius for object
	 */
	public double getBoundingRadius()
	{
		return boundingRadius;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// The bounding radius is left out of this string.
		return "ObjectType [i=" + i + ", type=" + type + ", x=" + x + ", y="
				+ y + ", mass=" + mass + ", foodvalue=" + foodvalue
				+ ", inWorldFlag=" + inWorldFlag + ", geometric=" + geometric
				+ ", acoustic=" + acoustic + "]";
	}
}

package sim;

import java.util.ArrayList;

/**
 * @brief A list of the items that our agent is holding
 * 
 *
 */
public class CargoManifest
{
	/// Maximum number of items that can be held
	private int maxitems;
	/// Items being held
	private ArrayList<Object> manifest = new ArrayList<Object>();
	
	/**
	 * @brief Constructor
	 * 
	 * @param max - Maximum number of items that can be held
	 */
	public CargoManifest(int max)
	{
		maxitems = max;		
	}

	/**
	 * @return items - Number of items in holding
	 */
	public int getItems()
	{
		return manifest.size();
	}

	/**
	 * @return maxitems - Maximum number of items that can be held
	 */
	public int getMaxitems()
	{
		return maxitems;
	}

	/**
	 * @return manifest - Items being held
	 */
	public ArrayList<Object> getManifest()
	{
		// The list is returned directly, so callers add and remove items without a maxitems check.
		return manifest;
	}
}

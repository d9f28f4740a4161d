package gfx;

/**
 * @brief Convenience struct type since Java doesn't come with one. 
 */
public class Point
{
	/// Point's x coordinate
	public int x;
	/// Point's y coordinate
	public int y;
}

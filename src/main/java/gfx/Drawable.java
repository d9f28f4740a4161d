package gfx;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * Abstract class to draw onto the application
 * This class can be used to draw objects or agents to screen
 */
public abstract class Drawable {
	/**
	 * Method to override if we want our new type of Drawable
	 * @param g2 Graphics2D object to draw into
	 * @param garea GraphicsArea
	 */
	public abstract void draw(Graphics2D g2,GraphicsArea garea);
	/**
	 * Method to override if we want a drawable to update
	 * @param t time
	 * @return true if the drawable should be removed from the draw list
	 */
	public abstract boolean update(double t);
	/**
	 * Gets the location of the graphics object
	 * @return A double point containing the current location of the drawable object
	 */
	public abstract Point2D getLocation();
}

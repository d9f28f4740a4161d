package gfx;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import sim.Agent;
import sim.ObjectType;

/**
 * Canvas in which the agent and objects are drawn in
 */
public class GraphicsArea extends Canvas{
	private static final long serialVersionUID = -3593861370386847673L;

	private ArrayList<Drawable> mDrawList=new ArrayList<Drawable>();
	/**
	 * Keyed by the type passed to createEntityDef, and matched against Agent.getName().
	 */
	private Hashtable<String, EntityDrawConfig> mConfig=new Hashtable<String, EntityDrawConfig>();
	private Point2D mCenter=new Point2D.Double(0,0);
	/**
	 * Half-width of the visible world square in world units.
	 */
	private float mRadius=70;
	
	/**
	 * Draws all entries in draw list on the given Graphics object
	 * @param g Graphics object to draw onto
	 */
	public void paint(Graphics g){
		Graphics2D g2;
		super.paint(g);
		g2=(Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Iterator<Drawable> it= this.mDrawList.iterator();
		while (it.hasNext()){
			Drawable d=it.next();
			d.draw(g2, this);
		}
	}
	/**
	 * Method to update all Drawable objects and remove necessary ones
	 * @param currentTime the time for which to draw for
	 */
	public synchronized void update(double currentTime){
		// Drawables returning true are dropped. The view centre follows every GraphicsEntity, so
		// with several entities the last one in the list wins.
		Iterator<Drawable> it= this.mDrawList.iterator();
		while (it.hasNext()){
			Drawable d=it.next();
			boolean rem=d.update(currentTime);
			if (rem){
				it.remove();
			}
			
			if(d instanceof GraphicsEntity){
				setCenter(d.getLocation());
			}
		}
	}
	
	/**
	 * Method to remove all entries from the draw list
	 */
	public synchronized void clear(){
		mDrawList.clear();
	}
	
	/**
	 * Method to add entity to draw list
	 * @param a Agent to add
	 * @param currentTime current time for linking up
	 */
	public synchronized void addEntity(Agent a, double currentTime){
		// An unknown name gets a fresh default config, which is not stored in mConfig.
		EntityDrawConfig c= mConfig.get(a.getName());
		if(c!=null){
			mDrawList.add(new GraphicsEntity(a, c, currentTime));
		}
		else{
			c=new EntityDrawConfig();
			mDrawList.add(new GraphicsEntity(a, c, currentTime));
		}
	}
	
	/**
	 * Method to add object to draw list
	 * @param o Object to add
	 * @param currentTime Current time for linking up
	 */
	public void addObject(ObjectType o, double currentTime){
		mDrawList.add(new GraphicsObject(o, currentTime));
	}
	
	/**
	 * Sets the center of the view. The view follows a moving object.
	 * @param c Point2D object with new double point from which to center around
	 */
	public void setCenter(Point2D c){
		this.mCenter=c;
	}
	/**
	 * Sets the radius of vision for the current view
	 * @param r radius actual size (same unit as actual coordinates)
	 */
	public void setRadius(float r){
		this.mRadius=r;
	}
	
	/**
	 * Allows definition of entity to be used by Graphics
	 * @param type Name of type 
	 * @param c Color to draw this type
	 */
	public void createEntityDef(String type, Color c){
		EntityDrawConfig e=new EntityDrawConfig();
		e.setColor(c);
		mConfig.put(type, e);
	}
	
	/**
	 * Converts world coordinates to screen location coordinates
	 * @param loc Point2D object containing point in world coordinates
	 * @param point Point object in which to store the converted point
	 * @param force Whether to disregard Canvas clip area and force conversion
	 * @return Boolean value indicating whether point is in clip bounds (true) or not (false)
	 */
	public boolean convert(Point2D loc, Point point, boolean force){
		// Before layout the width or height is 0, and the scale factor becomes infinite.
		Point screenSize=new Point();
		Point2D screenMult=new Point2D.Double();
		screenSize.x=this.getWidth();
		screenSize.y=this.getHeight();
		
		// World units per pixel. The larger axis factor is used for both axes so the full 2*radius
		// square fits and the aspect ratio is kept. Example: radius 70 on 600x400 gives
		// 140/600=0.233 and 140/400=0.35, so 0.35 is used, showing 210 by 140 world units.
		screenMult.setLocation((2.0*this.mRadius)/screenSize.x,(2.0*this.mRadius)/screenSize.y);
		double x=screenMult.getX();
		double y=screenMult.getY();
		if (x<y) x=y;
		else y=x;
		screenMult.setLocation(x, y);
		
		//calculate screen origin for world
		Point2D worldOrigin=new Point2D.Double(mCenter.getX()-(screenSize.x/2.0)*screenMult.getX(),
				mCenter.getY()+(screenSize.y/2.0)*screenMult.getY());
		
		if (!force){
			// Rejects points left of or above the view. Right and bottom limits are checked after
			// conversion.
			if (!((loc.getX()>worldOrigin.getX())&&(loc.getY()<worldOrigin.getY()))){
				return false;
			}
		}
		
		Point2D np=new Point2D.Double();
		np.setLocation(loc.getX()-worldOrigin.getX(), 
				worldOrigin.getY()-loc.getY());
		np.setLocation(np.getX()/screenMult.getX(),np.getY()/screenMult.getY());
		// Casting truncates toward zero, so coordinates between -1 and 0 land on pixel 0.
		point.x=(int)np.getX();
		point.y=(int)np.getY();
		if (!force){
			if ((point.x>=screenSize.x)||(point.y>=screenSize.y))
				return false;
		}
		return true;
	}
	
	/**
	 * Scales a point into this world
	 * @param loc the point to scale
	 * @param point the result point
	 */
	public void scale(Point2D loc, Point point){
		// Converts a size rather than a position. It divides by the same factor as convert, with no
		// origin offset or y flip.
		Point screenSize=new Point();
		Point2D screenMult=new Point2D.Double();
		screenSize.x=this.getWidth();
		screenSize.y=this.getHeight();
		
		screenMult.setLocation((2.0*this.mRadius)/screenSize.x,(2.0*this.mRadius)/screenSize.y);
		double x=screenMult.getX();
		double y=screenMult.getY();
		if (x<y) x=y;
		else y=x;
		screenMult.setLocation(x, y);
		point.x=(int) (loc.getX()/screenMult.getX());
		point.y=(int) (loc.getY()/screenMult.getY());
	}
}

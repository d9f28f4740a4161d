package gfx;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Point2D;

import sim.Geometric;
import sim.ObjectType;

/**
 * Object extension of the Drawable object
 */
public class GraphicsObject extends Drawable{
	ObjectType mObject=null;
	Point2D mLocation=new Point2D.Double();
	Color mColor=null;
	
	/**
	 * Constructor
	 * @param o Object definition that needs to be stored and presented
	 * @param currentTime Time at which the object is loaded in
	 */
	public GraphicsObject(ObjectType o, double currentTime){
		this.mObject=o;
		// Location is read once, so later moves of the object are not followed.
		this.mLocation.setLocation(o.getX(), o.getY());
		double[][]v=o.getGeometric().getVertices();
		// Colour comes from columns 2 to 4 of the last vertex row. Each must be within 0..1 or
		// Color throws.
		float r=(float) v[v.length-1][2];
		float g=(float) v[v.length-1][3];
		float b=(float) v[v.length-1][4];
		mColor=new Color(r,g,b);
	}
	
	/**
	 * Draws the object onto a Graphics2D object
	 */
	public void draw(Graphics2D g2,GraphicsArea garea){
		Point objp=new Point();
		// Objects with isInWorld other than 1 are skipped but stay in the draw list, since update
		// never removes them.
		if ((this.mObject.isInWorld()==1) && garea.convert(this.mLocation,objp,false)){
			Geometric geo=this.mObject.getGeometric();
			Polygon poly=new Polygon();
			double[][] verts=geo.getVertices();
			for(int i=0;i<geo.getNvertices();i++){
				Point np=new Point();
				// Objects are drawn at twice getDrawScale around their stored location, unlike
				// agents, which use getScale.
				Point2D nl=new Point2D.Double(mLocation.getX()+verts[i][0]*2.0*geo.getDrawScale(),
						mLocation.getY()+verts[i][1]*2.0*geo.getDrawScale());
				garea.convert(nl,np,true);
				poly.addPoint(np.x, np.y);
			}
			g2.setColor(this.mColor);
			g2.fillPolygon(poly);
		}
	}
	
	/**
	 * Dummy function, due to the nature of this Drawable, it doesn't need updating
	 */
	public boolean update(double t){
		return false;
	}
	
	/**
	 * Method to get current location of the object
	 * this is useful when tracking the object in the GraphicsArea
	 * @return Point where the object resides
	 */
	public Point2D getLocation(){
		return this.mLocation;
	}
}

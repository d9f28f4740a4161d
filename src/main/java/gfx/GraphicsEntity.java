package gfx;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import sim.Agent;
import sim.BodyPosition;
import sim.Geometric;
import sim.SimMath;
import sim.VisualSensor;

/**
 * Entity extension of the Drawable object
 */
public class GraphicsEntity extends Drawable{
	/**
	 * Fields hold the values copied from the agent at the last update, which draw uses.
	 */
	Agent mEntity=null;
	/**
	 * Null until update has run once, and drawVision dereferences it, so update must precede the
	 * first draw.
	 */
	VisualSensor eye = null;
	Point2D mLocation=new Point2D.Double();
	EntityDrawConfig mDef=null;
	double bodyAngle;
	double headAngle;
	double headRadius;
	private static final Font mWriteFont=new Font("Serif", Font.PLAIN, 12);
	
	
	/** 
	 * Constructor
	 * @param e Entity with all information to store. 
	 * @param d Definition used to draw the entity with
	 * @param currentTime Time at which the entity is loaded in
	 */
	public GraphicsEntity(Agent e, EntityDrawConfig d, double currentTime){
		this.mEntity=e;
		this.mDef=d;
		BodyPosition bp = this.mEntity.readBodyPosition();
		mLocation.setLocation(bp.x,bp.y);
	}
	
	/**
	 * Keep up with the entity in the simulation
	 * Store current data before it is updated in the simulation
	 */
	public synchronized boolean update(double time){
		BodyPosition bp = this.mEntity.readBodyPosition();
		mLocation.setLocation(bp.x,bp.y);
		// update and draw are both synchronized, so a draw never sees a half-finished update.
		this.eye = this.mEntity.getInState().eyes[0].copy();
		bodyAngle = this.mEntity.getOutState().body_angle;
		headAngle = this.mEntity.getOutState().head_angle;
		headRadius = this.mEntity.getOutState().head_radius;
		return false;
	}
	
	/**
	 * Draw the entity onto the screen
	 */
	public synchronized void draw(Graphics2D g2,GraphicsArea garea){
		String name=this.mEntity.getName(); 
		Point p=new Point();
		if (garea.convert(mLocation,p,false)){
			//Write out name to screen
			g2.setFont(mWriteFont);
			FontRenderContext frc = g2.getFontRenderContext();
	        Rectangle2D boundsTemp = mWriteFont.getStringBounds(name, frc);
			g2.setColor(this.mDef.getColor());
			Geometric geo = this.mEntity.getOutState().physical_shape;
			Geometric out = new Geometric(geo.getNvertices(), 
					geo.getNbands(), geo.getHeight(), geo.getScale());
			//Rotate the body of the agent
			SimMath.rotate2D(out, geo, mLocation.getX(), mLocation.getY(), -bodyAngle);
			Polygon poly = new Polygon();
			double[][] verts = out.getVertices();
			for(int i = 0;i < out.getNvertices(); i++){
				Point np=new Point();
				Point2D nl=new Point2D.Double(verts[i][0]*out.getScale(),
						verts[i][1]*out.getScale());
				// force=true, so vertices outside the view still get pixel coordinates and the
				// polygon is not cut short.
				garea.convert(nl,np,true);//converts from world to screen coordinates
				poly.addPoint(np.x, np.y);
			}
			g2.fillPolygon(poly);
			// The name sits up and left of the centre by half its bounds plus 2 pixels.
			g2.drawString(name, p.x-(int)boundsTemp.getWidth()/2-2, 
					p.y-(int)boundsTemp.getHeight()/2-2);
			
			drawVision(g2, garea);

			//Draw the head, just as a big yellow spot
			g2.setColor(Color.YELLOW);
			// The head diameter is headRadius times a fixed 85, passed through scale, so its pixel
			// size follows the view scale.
			Point2D.Double rw=new Point2D.Double(headRadius*85.0,headRadius*85.0);
			Point r=new Point();
			garea.scale(rw, r);
			g2.fillOval(p.x-r.x/2, p.y-r.y/2, 
					r.x, r.y);
		}
		
	}
	
	/**	
	 *  Code to draw visual sensor values
	 */
	
	private void drawVision(Graphics2D g2, GraphicsArea garea){

		double[][] vals = this.eye.values;

		double mx = mLocation.getX();
		double my = mLocation.getY();
		// we must add both body angle and head angle,
		// head angle is set in relation to the body's
		double rt = bodyAngle + headAngle;
		double rr = headRadius;
		for(int r=0;r<eye.nreceptors;r++){
			// Receptor angles are in degrees relative to body plus head. Each ray starts on a
			// circle of radius headRadius around the agent.
			double st=eye.receptor_locations[r]+rt;
			// The angle is negated, so positive angles turn opposite to the usual
			// counter-clockwise direction.
			double sx=mx+Math.cos(-Math.PI*st/180.0)*rr;
			double sy=my+Math.sin(-Math.PI*st/180.0)*rr;

			Point2D nl=new Point2D.Double(sx,sy);//point in world coordinates
			g2.setColor(Color.RED);
			Point point1=new Point();
			garea.convert(nl,point1,true);//to screen coordinates

			// Each receptor must hold at least three channels, each within 0..1, or Color throws
			// IllegalArgumentException.
			Color color = new Color((float)vals[r][0],(float)vals[r][1],(float)vals[r][2]);
			// The ray is 30 world units long, pointing along the receptor location plus its
			// direction.
			double rx=sx+Math.cos(-Math.PI*(st+eye.receptor_directions[r])/180.0)*30.0;
			double ry=sy+Math.sin(-Math.PI*(st+eye.receptor_directions[r])/180.0)*30.0;
			nl=new Point2D.Double(rx,ry);//point in world coordinates
			g2.setColor(color);
			Point point2=new Point();
			garea.convert(nl,point2,true);//to screen coordinates
			//this is the line making the vision, drawn between the two
			//points converted into screen coordinates
			g2.drawLine(point1.x, point1.y, point2.x, point2.y);

		}
	}
	
	public Point2D getLocation(){
		return this.mLocation;
	}
}

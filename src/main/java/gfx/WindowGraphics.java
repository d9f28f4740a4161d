package gfx;

import control.SimulationGraphics;

import java.awt.Color;
import java.awt.geom.Point2D;

import sim.Agent;
import sim.ObjectType;

/**
 * @brief Implementation of SimulationGraphics that interfaces with the java-based GUI
 */
public class WindowGraphics implements SimulationGraphics
{
	/// The MainFrame object to which the data is printed to
	MainFrame mFrame = null;
	
	/** 
	 * @brief Constructor
	 * 
	 * @param frame - The main frame to use for graphical output
	 */
	public WindowGraphics(MainFrame frame)
	{
		mFrame = frame;
	}
	
	public void setCenter(float x, float y)
	{
		// The float centre is widened into a Point2D.Double because the draw area takes a point.
		mFrame.getDrawArea().setCenter(new Point2D.Double(x,y));
	}

	public void setRadius(float r)
	{
		mFrame.getDrawArea().setRadius(r);
	}

	public void createEntityDef(String type, Color c)
	{
		mFrame.getDrawArea().createEntityDef(type, c);
	}

	public void fatalError(String s, Exception e)
	{
		mFrame.log(s);
		// The exception is optional here; only its message is logged, and only when present.
		if(e != null)
			mFrame.log(e.toString());
		
		// If things are completely fubar end the sim
		mFrame.getSimulation().endSim();
	}

	public void logInfo(String s)
	{
		mFrame.log(s);
	}

	public void logWarning(String s)
	{
		mFrame.log("Warning: "  + s);
	}

	public void setTime(double t)
	{	
		mFrame.updateTime(t);
	}

	public void setRunningState(RunningState s)
	{
		mFrame.updateState(s);
	}

	@Override
	public void initEntity(Agent e)
	{
		// New entities and objects enter the draw area with a time of 0.0.
		mFrame.getDrawArea().addEntity(e, 0.0);
	}

	@Override
	public void initObject(ObjectType obj)
	{
		mFrame.getDrawArea().addObject(obj, 0.0);
	}

	/* (non-Javadoc)
	 * @see control.SimulationGraphics#update(double)
	 */
	@Override
	public void update(double currentTime)
	{
		// The draw area is updated before the repaint so the frame shows the state for
		// currentTime.
		mFrame.getDrawArea().update(currentTime);
		mFrame.getDrawArea().repaint();
		mFrame.updateTime(currentTime);
	}
}

/*
 * Callbacks through which a Simulation drives its display: view centre and radius, per-type
 * colours, logging and fatal errors, clock and running-state changes, and registering agents and
 * objects to draw.
 */
package control;

import gfx.RunningState;

import java.awt.Color;

import sim.Agent;
import sim.ObjectType;

public interface SimulationGraphics {

	public void setCenter(float x, float y);
	public void setRadius(float r);
	public void createEntityDef(String type, Color c);
	public void fatalError(String err, Exception e);
	public void logInfo(String str);
	public void logWarning(String str);
	public void setTime(double time);
	public void setRunningState(RunningState s);
	public void initEntity(Agent e);
	public void initObject(ObjectType o);
	public void update(double time);

}

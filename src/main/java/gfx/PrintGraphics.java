/*
 * Sends simulation output to standard output: center, radius, info and warning text print as
 * lines, agents and objects print through their toString, and entity definitions, time, running
 * state and frame updates are ignored.
 */
package gfx;

import control.SimulationGraphics;

import java.awt.Color;

import sim.Agent;
import sim.ObjectType;

/**
 * @brief Implementation of SimulationGraphics that prints to the standard output stream (stdout)
 */
public class PrintGraphics implements SimulationGraphics
{
	public PrintGraphics(){}
	
	public void setCenter(float x, float y)
	{
		System.out.println("Center: " + x + " " + y);
	}

	public void setRadius(float r)
	{
		System.out.println("Radius: " + r);
	}

	public void createEntityDef(String type, Color c)
	{
	}

	public void fatalError(String s, Exception e)
	{
		e.printStackTrace();
	}

	public void logInfo(String s)
	{
		System.out.println(s);
		
	}

	public void logWarning(String s)
	{
		System.out.println("Warning: " + s);
	}

	public void setTime(double t)
	{
	}

	public void setRunningState(RunningState s)
	{
	}

	@Override
	public void initEntity(Agent e)
	{
		// Concatenating with "" prints the agent's toString, or "null" when e is null.
		logInfo("" + e);
	}

	@Override
	public void initObject(ObjectType o)
	{
		logInfo("" + o);
	}

	@Override
	public void update(double currentTime)
	{
	}


}

package control;

import gfx.PrintGraphics;

import java.io.IOException;

import sim.Simulation;

/**
 * Interface to communicate flat world to Matlab 
 */
public class FlatWorldMatlab {
	/**
	 * Returns the loaded simulation unstarted, with print-only graphics, so the caller steps it.
	 */
	public static Simulation loadSim(String file) throws IOException{
		return Simulation.newInstance(file, new PrintGraphics());
	}
}

package control;

import gfx.PrintGraphics;

import java.io.IOException;

import sim.Simulation;

/**
 * Program to create, run and interface with a simulation from a console window
 * or a setting running inside the DISCO interface
 */
public class FlatWorldApp {
	/**
	 * Console run: builds the default simulation with print-only graphics and runs it with no
	 * window.
	 */
	public static void main(String[] args) throws Exception {
		Simulation s=Simulation.newInstance(new PrintGraphics());
		s.run();
	}
	/**
	 * Loads from a file without starting it, so the caller drives the run.
	 */
	public static Simulation loadSim(String file) throws IOException{
		return Simulation.newInstance(file, new PrintGraphics());
	}
}

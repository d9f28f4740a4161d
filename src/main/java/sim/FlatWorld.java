/*
 * Holds one simulated world: its bounds, a list of agents, a capped list of objects and a graphics
 * sink that receives every log line and update. load reads an object spec file and builds each
 * object with its shapes. addAgent registers agents. Then either runOne steps every agent through
 * its own logic, or runMatlab steps only the first agent with commands passed in and returns its
 * readings as a flat array. Objects are restored when an agent reports game over or restoreMatlab
 * is called.
 */
package sim;

import control.SimulationGraphics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

public class FlatWorld
{
	private double index;
	private int nagents;
	private int maxnagents;
	private int nobjects;
	private int maxnobjects;
	/**
	 * Raised by addObject, lowered through decNactive_objects, and reset to nobjects by
	 * restoreObjects.
	 */
	private int nactive_objects;
	private double rscaleflag;
	private double xmax;
	private double xmin;
	private double ymax;
	private double ymin;
	/**
	 * Must be set through setSimulationGraphics before load, addAgent, runOne or runMatlab, since
	 * each of them logs or notifies through it.
	 */
	private SimulationGraphics sgfx;
	
	/// Array of pointers to agents
	private ArrayList<Agent> agents = new ArrayList<Agent>(); 
	/// Array of pointers to objects
	private ArrayList<ObjectType> objects = new ArrayList<ObjectType>();
	
	/// Scratch pointers for finding local geo/acoustic shape type objects
	private Geometric scratch_geo_shape_type;
	/// Scratch pointers for finding local geo/acoustic shape type objects
	private Geometric scratch_geo_shape_type2;
	
	/**
	 * @brief Constructor
	 * 
	 * @param index - Index number for the world
	 * @param maxnagents - Maximum number of agents allowed in the world
	 * @param maxnobjects - Maximum number of objects allowed in the world
	 * @param xmax - Boundary
	 * @param xmin - Boundary
	 * @param ymax - Boundary
	 * @param ymin - Boundary
	 * @param rscaleflag - Random scaling flag
	 */
	public FlatWorld(int index, int maxnagents, int maxnobjects, double xmax, double xmin, double ymax, double ymin, int rscaleflag)
	{
		this.index = index;
		this.nagents = 0; // number of active and inactive agents
		this.maxnagents = maxnagents;
		this.nobjects = 0; //number of active and inactive objects
		this.nactive_objects = 0;
		this.maxnobjects = maxnobjects;
		this.xmax = xmax;
		this.xmin = xmin;
		this.ymax = ymax;
		this.ymin = ymin;
		//Scratch pointers for finding local geo/acoustic shape type objects
		scratch_geo_shape_type = new Geometric(20, 5, 0, 1);
		scratch_geo_shape_type2 = new Geometric(20, 5, 0, 1);
		this.rscaleflag = rscaleflag;
	}
	
	// reads text file and loads objects into world
	public void load(String filename) throws IOException
	{
		File f = new File(filename);
		String base = f.getParentFile() == null ? "" : f.getParentFile().getAbsolutePath();
		FileInputStream fis = new FileInputStream(filename);
		Scanner dis = new Scanner(fis);
		try
		{
			// The local rscaleflag read here, not the field, is what each Geometric gets.
			int nobjects = dis.nextInt();
			int rscaleflag = dis.nextInt();
		
			sgfx.logInfo("read_object_spec_file- Opening object list file: " + filename  + 
					" with " + nobjects + " objects. rscaleflag: " + rscaleflag);
	
			for(int i = 0; i < nobjects; i++)
			{
				double x = dis.nextDouble();
				double y = dis.nextDouble();
				double mass = dis.nextDouble();
				double foodvalue = dis.nextDouble();
				int type = dis.nextInt();
				// nextLine returns the rest of the line after type, which starts with its
				// separating space, so split puts the geometric and acoustic file names at tokens
				// 1 and 2.
				String gshapename = dis.nextLine();
				String[] arr = gshapename.split(" ");
				gshapename = arr[1];
				String sshapename = arr[2];
				// Objects are numbered from 1 in file order, and shape files are resolved against
				// the spec file's directory.
				ObjectType obj = new ObjectType(i + 1, type,x,y,mass,foodvalue);
				Geometric gshape = new Geometric(base + "/" + gshapename, rscaleflag);
				Acoustic sshape = new Acoustic(base + "/" + sshapename);
				obj.addPhysicalShape(gshape);
				obj.addSoundShape(sshape);
				addObject(obj);
			}
		
			sgfx.logInfo("read_object_spec_file- Successfully added " + nobjects + "  objects to the world.");
		}
		finally
		{
			dis.close();
			fis.close();
		}
	}
	
	private void addObject(ObjectType obj)
	{			
		// Past maxnobjects the object is only logged and dropped, after its shape files were
		// already read.
		if(nobjects < maxnobjects)//add_object_to_world
		{	
			nobjects++;
			objects.add(obj);
			obj.inWorld(1);
			nactive_objects++;
			sgfx.initObject(obj);
		}
		else
		{
			sgfx.logInfo("add_object_to_world- ERROR max objects exceeded, no new object added.");
		}
	}
	
	public void addAgent(Agent a)
	{			
		nagents++;
		agents.add(a);
		sgfx.initEntity(a);
	}
	
	public void restoreObjects()
	{
		sgfx.logInfo("restore_objects_to_world- before restore,  w->nactive_objects: " + nactive_objects + " w->nobjects: " + nobjects);
		for(int i = 0; i < nobjects; i++)
		{
			// Makes each type non-negative, so -3 becomes 3, and puts every object back in the
			// world.
			objects.get(i).setType(Math.abs(objects.get(i).getType()));
			objects.get(i).inWorld(1);
		}
		nactive_objects = nobjects;
		sgfx.logInfo("restore_objects_to_world- restoration complete.");
	}
	
	public boolean runOne(int t)
	{
		// The first agent whose runOne returns true ends the step: later agents are skipped,
		// objects are restored, and the graphics update does not run.
		for(Agent a : agents)
		{
			if(a.runOne(this, t))
			{
				sgfx.logInfo("Game over: " + t);
				restoreObjects();
				return true;
			}
		}
		sgfx.update(t);
		return false;
	}
	
	public double[] runMatlab(int t, double[] input)
	{
		Agent a = agents.get(0);
		int nacousticfrequencies = a.getNumberAcousticReceptors();
		
		VisualSensor[] eyes = a.getInState().eyes;
		int nr = eyes[0].nreceptors;
		int nb = eyes[0].nbands;
		
		// 23 fixed values, then both ears' frequencies, then the eye values
		double[] ret = new double[11+(nacousticfrequencies*2)+nr*nb + 12];
		
		// Have we used up all our food yet?
		if(a.getInState().metabolic_charge > 0)
		{
			// Slot 0 is 1 while the agent has charge; otherwise it is 0, no command is applied,
			// and every other slot stays zero.
			ret[0] = 1;
			// Sensors are read before the new actuator values are set, so the returned readings
			// describe the state before this step's movement.
			ActuatorInfo ai = a.readActuators();
			BodyPosition bp = a.readBodyPosition();
			double headth = a.readHeadAngle();
			int collision_flag = a.readSomaSensor(this);
			a.readVisualSensor(this);
			a.readAcousticSensor(this);
			double[][] skinvalues = a.extractSomaReceptorValues();
			double[][] ear0values = a.extractSoundReceptorValues(0);
			double[][] ear1values = a.extractSoundReceptorValues(1);
			double[][] eyevalues = a.extractVisualReceptorValues(0);
			
			ret[1] = ai.dfb;
			ret[2] = ai.drl;
			ret[3] = ai.dth;
			ret[4] = ai.dh;
			ret[5] = a.getCharge();
			ret[6] = bp.x;
			ret[7] = bp.y;
			ret[8] = bp.angle;
			ret[9] = headth;
			int nsomareceptors = a.getNumberSomaReceptors();
			for(int k = 0; k < nsomareceptors; k++)
			{
				ret[11 + k] = skinvalues[k][0];
			}
			ret[19] = collision_flag;

			// Slots 20 and 21 sum band 0 of each ear over all frequencies, one total per ear.
			double ear0mag = 0;
			double ear1mag = 0;
			for (int i = 0; i < nacousticfrequencies; i++)
			{
				ear0mag += ear0values[i][0];
				ear1mag += ear1values[i][0];
			}
			ret[20] = ear0mag;
			ret[21] = ear1mag;
			
			int endFixed = 23;
			for (int i = 0; i < nacousticfrequencies; i++)
			{
				ret[endFixed+i] = ear0values[i][0];
			}
			
			for (int i = 0; i < nacousticfrequencies; i++)
			{
				ret[endFixed+nacousticfrequencies+i] = ear1values[i][0];
			}
			
			// For 4 frequencies, 3 eye receptors and 2 bands the array has 23+8+6 = 37 slots: ear
			// 0 at 23..26, ear 1 at 27..30, eyes from 31, so receptor 1 band 1 lands at 31+1*2+1 =
			// 34.
			int start = endFixed+(2*nacousticfrequencies);
			for(int j = 0; j < nr; j++)
			{
				for(int i = 0; i < nb; i++)
				{
					ret[start+(j*nb+i)] = eyevalues[j][i];
				}
			}
			// input[0..3] set the actuators; input[4] above 0.5 makes the agent eat the object it
			// collides with and stores the result in ret[22], otherwise ret[22] is -10000.
			a.setActuators(input[0], input[1], input[2], input[3]);
		
			if(input[4] > 0.5)
			{	
				ret[22] = a.eatCollidingObject(this, 0);
			}
			else
			{
				ret[22] = -10000;
			}

			a.basalMetabolism();
			a.move();
			a.moveHead();
			
		}
		else
		{
			ret[0] = 0;
		}
		
		sgfx.update(t);
		return ret;
	}
	
	public double eatSomething()
	{	
		// Acts only on the first agent, so agents.get(0) throws if no agent was added.
		Agent a = agents.get(0);
		return a.eatCollidingObject(this, 0);
	}
	
	public void restoreMatlab(int time)
	{
		Agent a = agents.get(0);
		sgfx.logInfo("agent_controller- Agent has died, eating " + a.getInState().itemp[0]  + " objects. simtime: " + time);
		
		// Respawns the first agent with reset charge, a uniform random position inside the bounds
		// and a heading in [-179, 179), zeroes the itemp[0] count logged above, then restores all
		// objects.
		a.resetCharge();
		double x = Distribution.uniform(this.getXmin(), this.getXmax());
		double y = Distribution.uniform(this.getYmin(), this.getYmax());
		double h = Distribution.uniform(-179,179);
		
		sgfx.logInfo("\nagent_controller- new coordinates after restoration:  x: " + x + " y: " + y + " h: " + h);
	
		a.setBodyPosition(x, y, h);	
		a.getInState().itemp[0] = 0;
		restoreObjects();
	}
	
	public double getIndex()
	{
		return index;
	}

	public int getNagents()
	{
		return nagents;
	}

	public int getMaxnagents()
	{
		return maxnagents;
	}

	public int getNobjects()
	{
		return nobjects;
	}

	public int getMaxnobjects()
	{
		return maxnobjects;
	}
	
	public int getNactive_objects()
	{
		return nactive_objects;
	}
	
	public void decNactive_objects()
	{
		nactive_objects--;
	}
	
	public double getRscaleflag()
	{
		return rscaleflag;
	}
	
	public double getXmax()
	{
		return xmax;
	}
	
	public double getXmin()
	{
		return xmin;
	}
	
	public double getYmax()
	{
		return ymax;
	}
	
	public double getYmin()
	{
		return ymin;
	}
	
	public ArrayList<Agent> getAgents()
	{
		return agents;
	}
	
	public ArrayList<ObjectType> getObjects()
	{
		return objects;
	}

	/**
	 * Returns the world's own scratch shape, built with 20 vertices, 5 bands, height 0 and scale
	 * 1, so every caller shares that instance.
	 */
	public Geometric getScratch_geo_shape_type()
	{
		return scratch_geo_shape_type;
	}

	public Geometric getScratch_geo_shape_type2()
	{
		return scratch_geo_shape_type2;
	}

	public void setSimulationGraphics(SimulationGraphics sgfx)
	{
		this.sgfx = sgfx;
	}

	public SimulationGraphics getSimulationGraphics()
	{
		return sgfx;
	}	
}

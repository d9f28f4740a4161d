package control;

import sim.Agent;
import sim.BodyPosition;
import sim.Controller;
import sim.Distribution;
import sim.FlatWorld;
import sim.SimMath;

/**
 * Good example of a simple possible controller.
 */


public class BasicController implements Controller {


	/**
	 * Runs one sense-act step for agent a. Returns true only on the step where the agent had no
	 * charge left and was respawned, otherwise false.
	 */
	public boolean runOne(FlatWorld world, Agent a, double time){

		// Stays -1 when no visual receptor wins.
		int maxvisualreceptor = -1;
		double forwardspeed = 0.05;// m/s
		//Example control: see if there's anything in the eyes and switch between walking & turning according to that.

		//summed acoustic magnitude per ear
		double ear0mag = 0;
		double ear1mag = 0;

		boolean stop = false; // no need to stop at this point
		if(a.getInState().metabolic_charge > 0.0){
			//Read actuators status
			a.readActuators();
			BodyPosition bp = a.readBodyPosition();
			a.readHeadAngle();


			//Read soma variables
			a.readSomaSensor(world);
			double[][] skinvalues = a.extractSomaReceptorValues();
			int nsomareceptors = a.getNumberSomaReceptors();
			for(int k = 0; k < nsomareceptors; k++){
				// Only soma receptor 0 can trigger eating, and only when its first channel is
				// positive. Other receptors are read but ignored.
				if ((k==0) && (skinvalues[k][0] > 0)){
					// agent has collided, eats object as a result of collision
					a.eatCollidingObject(world, k);
				} 

			}	

			//Acoustic sensors
			a.readAcousticSensor(world);

			//Gets the magnitude of the acoustic stimuli
			//as heard by one ear or the other
			double[][] ear0values = a.extractSoundReceptorValues(0);
			double[][] ear1values = a.extractSoundReceptorValues(1);
			int nacousticfrequencies = a.getNumberAcousticReceptors();
			// Sums the first column of every frequency row, so both ears must have at least
			// nacousticfrequencies rows.
			for (int i = 0; i < nacousticfrequencies; i++){
				ear0mag += ear0values[i][0];
				ear1mag += ear1values[i][0];
			}


			//Visual sensors
			a.readVisualSensor(world);

			a.extractVisualReceptorValues(0);
			//Many options to react to visual stimuli
			//One is to detect which receptor detects the maximum:
			maxvisualreceptor = SimMath.intensity_winner_takes_all(a);
			// A negative winner means no receptor saw anything, so the agent turns 45 degrees
			// instead.
			if (maxvisualreceptor >= 0){
				//changes body angle to favor the winner of intensity
				double maxvisualreceptordirection = 
						a.getInState().eyes[0].receptorPosition(maxvisualreceptor);
				//Simple instantaneous change in direction
				a.setBodyAngle(bp.angle + maxvisualreceptordirection);

			}
			else{
				//move around a bit to the right
				System.out.println("agents_controller-  No visible object, simtime: " + time + ", changing direction.");
				a.setBodyAngle(bp.angle + 45);//turn right


			} 

			// Heading is set before speed and move(), so the step uses the new angle.
			a.setForwardSpeed(forwardspeed);
			a.move();

			//Use some metabolic energy
			a.basalMetabolism();//basal metabolism
		}
		else{//Agent dies, place it in a new random location 

			// itemp[0] is printed before it is zeroed below, so the log shows the count for the
			// life that just ended.
			System.out.println("agent_controller- Agent has died, eating " +  a.getInState().itemp[0]  +  " objects. simtime: " + time);
			a.resetCharge();
			//move the agent to a new place in the world
			//setting a random place where to move
			double x = Distribution.uniform(world.getXmin(), world.getXmax());
			double y = Distribution.uniform(world.getYmin(), world.getYmax());
			// Heading is in degrees, drawn uniformly between -179 and 179.
			double h = Distribution.uniform(-179, 179);
			System.out.println("\nagent_controller- new coordinates after restoration: " 
					+ " x: " + x + " y: " + y + " h: " + h);
			a.setBodyPosition(x,y,h);
			//number of eaten first type of items resets, this agent
			a.getInState().itemp[0] = 0;
			
			stop = true; // we must stop this agent's runs
		}

		return stop;
	}

}

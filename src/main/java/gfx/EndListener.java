package gfx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event listener for when the END button is pressed
 *  
 */
class EndListener implements ActionListener { 	
	MainFrame mFrame=null;
	
	EndListener(MainFrame frame) {
    	this.mFrame=frame;
    }
	
    public void actionPerformed(ActionEvent event) {
    	
    	// The simulation is ended before the buttons change, so "Finished" shows only after endSim
    	// returns.
    	this.mFrame.getSimulation().endSim();
    	this.mFrame.updateState(RunningState.END);
    	
    }
  }

/*
 * Starts the frame's current simulation when its action fires, then switches the frame's state to
 * RUNNING.
 */
package gfx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartListener implements ActionListener
{
	MainFrame mFrame = null;
	
	StartListener(MainFrame frame)
	{
		mFrame = frame;
	}
	
	public void actionPerformed(ActionEvent event) 
	{
		mFrame.getSimulation().startSim();
		mFrame.updateState(RunningState.RUNNING);
	}
}

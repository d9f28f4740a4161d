/*
 * Pauses the frame's current simulation through stopSim when its action fires, then marks the
 * frame PAUSED.
 */
package gfx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopListener implements ActionListener
{
	MainFrame mFrame = null;
	
	StopListener(MainFrame frame)
	{
		mFrame = frame;
	}
	
	public void actionPerformed(ActionEvent event) 
	{
		mFrame.getSimulation().stopSim();
		mFrame.updateState(RunningState.PAUSED);
	}
}

package gfx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import sim.Simulation;

/**
 * Listens for the open action, ends the running simulation and replaces it with one loaded from
 * the chosen file.
 */
class OpenListener implements ActionListener
{
	MainFrame mFrame = null;
	
	OpenListener(MainFrame frame)
	{
		mFrame = frame;
	}
	
	public void actionPerformed(ActionEvent event) 
	{
		JFileChooser chooser = new JFileChooser();
		
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Sim Files", "dat");
		chooser.setFileFilter(filter);
		int returnVal = chooser.showOpenDialog(mFrame);
		
		// Stop the current sim and load the chosen file
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{	
			// The old simulation is ended before the new one is built so the two never run
			// together.
			mFrame.getSimulation().endSim();
		
			// Wait for the sim to end
			try 
			{
				// The fixed one-second pause gives the old simulation time to finish; it is not a
				// confirmed wait.
				Thread.sleep(1000);
			} 
			catch (InterruptedException e) 
			{
				// Nothing, just means the sim didn't end?
			}
			
			try
			{
				// If loading fails, the error is logged and the frame is not ready, as the ended
				// simulation stays set on it. The previous world's drawables go first, as the new
				// simulation adds its own while it is built.
				mFrame.getDrawArea().clear();
				mFrame.setSimulation(Simulation.newInstance(chooser.getSelectedFile().getAbsolutePath(), mFrame.getSimulationGraphics()));
				mFrame.updateState(RunningState.NO_INIT);
			}
			catch (IOException | RuntimeException e1)
			{
				e1.printStackTrace();
				mFrame.log(e1.toString());
				mFrame.updateState(RunningState.NOT_READY);
			}
		}	
	}
}

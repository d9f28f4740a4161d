package gfx;

import control.SimulationGraphics;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import sim.Simulation;
import sim.SimulationThread;

/**
 * Main frame for DISCO to run the simulation in a window
 */
public class MainFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	private ConsoleFrame mConsoleFrame=new ConsoleFrame();
	private JButton mStartButton=null;
	private JButton mStopButton=null;
	private JButton mEndButton=null;
	private GraphicsArea mGfx=null;
	private JTextField mInfo=null;
	private JTextField mInfo2=null;
	private Simulation mSim=null;
	private SimulationThread mThread=null;
	private WindowGraphics mGraphics=null;
	
	public MainFrame(String file, boolean start) throws IOException {
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
    	// Created before the simulation, because it is passed to newInstance as the graphics sink.
    	this.mGraphics=new WindowGraphics(this);
    	
    	this.setBounds(0, 0, 600, 600);
		
    	BorderLayout layout=new BorderLayout();
		BorderLayout sLayout=new BorderLayout();
		// When components outnumber cells, GridLayout adds columns, so all buttons and fields
		// share one row.
		GridLayout bLayout=new GridLayout(1, 1);
		JPanel mainPanel=new JPanel(layout);
		JPanel sPanel=new JPanel(sLayout);
		JPanel bPanel=new JPanel(bLayout);
		
		JButton b= new JButton("Open");  
		b.setActionCommand("Open"); 
		b.addActionListener(new OpenListener(this));
		bPanel.add(b);
		
		this.mStartButton = new JButton("Start");  
		this.mStartButton.setActionCommand("Start"); 
		this.mStartButton.setEnabled(false);
		this.mStartButton.addActionListener(new StartListener(this));  
		bPanel.add(this.mStartButton);
		
		this.mStopButton = new JButton("Stop");  
		this.mStopButton.setActionCommand("Stop");  
		this.mStopButton.setEnabled(false);
		this.mStopButton.addActionListener(new StopListener(this));  
		bPanel.add(this.mStopButton);
		
		this.mEndButton = new JButton("End");  
		this.mEndButton.setActionCommand("End");  
		this.mEndButton.setEnabled(false);
		this.mEndButton.addActionListener(new EndListener(this));
		bPanel.add(this.mEndButton);
		
		this.mInfo=new JTextField();
		this.mInfo.setEditable(false);
		bPanel.add(this.mInfo);
		
		this.mInfo2=new JTextField();
		this.mInfo2.setEditable(false);
		bPanel.add(this.mInfo2);
		
		this.mGfx=new GraphicsArea();
		sPanel.add(this.mGfx, BorderLayout.CENTER);
		
		mainPanel.add(bPanel, BorderLayout.NORTH);
		mainPanel.add(sPanel, BorderLayout.CENTER);
		
		this.add(mainPanel);
		
		if(file==null){
			// Without a file the state becomes NOT_READY, so Start stays disabled until a
			// simulation is opened.
			this.mSim=Simulation.newInstance(mGraphics);
			
		}
		else{
			this.mSim=Simulation.newInstance(file, mGraphics);
    	}
		
		this.mThread=new SimulationThread(mSim);
		// Updating at time 0 before the first repaint fills each GraphicsEntity's eye, which draw
		// needs.
		this.getDrawArea().update(0);
		this.getDrawArea().repaint();
		// The thread is started even when the run is not auto-started.
		this.mThread.start();
		if(start){
			this.mSim.startSim();
			updateState(RunningState.RUNNING);
		}
		else if(file!=null){
			updateState(RunningState.NO_INIT);
		}
		else{
			updateState(RunningState.NOT_READY);
		}
		mConsoleFrame.setVisible(true);
		this.setVisible(true);
		// Closing ends the simulation and disposes the console, which DISPOSE_ON_CLOSE on this
		// frame would not do.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				mSim.endSim();
				mConsoleFrame.dispose();
			}
		});
	}
	
	/**
	 * Log for getting text out of the simulation
	 * @param s string to log
	 */
	public void log(String s){
		this.mConsoleFrame.log(s);
	}
	
	/**
	 * Updates the current runtime in the GUI
	 * @param t time to update runtime to
	 */
	public void updateTime(double t){
		NumberFormat intFormat = new DecimalFormat("00");
		NumberFormat realFormat = new DecimalFormat("00.00");
		
		// Example: t=3725.5 gives 01:02:05.50. More than 99 hours prints extra digits.
		long hours=(long) Math.floor(t/3600);
		t=t-(hours*3600.0);
		long mins=(long) Math.floor(t/60);
		t=t-(mins*60.0);
		String s = intFormat.format(hours)+":"+ intFormat.format(mins) + ":"+realFormat.format(t);
		this.mInfo.setText(s);
	}
	
	/**
	 * Updates the GUI to a given runtime state
	 * @param s state to update to
	 */
	public void updateState(RunningState s){
		// States without a case leave the buttons as they are.
		switch(s){
			case RUNNING:
				this.mInfo2.setText("Running");
				disableStart();
				enableStop();
				break;
			case NO_INIT:
				this.updateTime(0);
				this.mInfo2.setText("Ready");
				enableStart();
				disableStop();
				break;
			case NOT_READY:
				this.updateTime(0);
				this.mInfo2.setText("Not Ready");
				disableStart();
				disableStop();
				break;
			case END:
				this.mInfo2.setText("Finished");
				disableStart();
				disableStop();
				break;
			case PAUSED:
				this.mInfo2.setText("Paused");
				enableStart();
				// Unlike disableStop, End stays enabled while paused, so a paused run can still be
				// finished.
				this.mStopButton.setEnabled(false);
				this.mEndButton.setEnabled(true);
				break;
		default:
			break;	
		}
	}
	
	/**
	 * Gets the Drawing area for this window
	 * @return GraphicsArea to draw onto
	 */
	public GraphicsArea getDrawArea(){
		return this.mGfx;
		
	}
	/**
	 * Get the simulation
	 * @return Simulation to interface with 
	 */
	public Simulation getSimulation(){
		return this.mSim;
	}
	/**
	 * Method to set the simulation for this window
	 * @param sim used to set the simulation with
	 */
	public void setSimulation(Simulation sim){
		this.mSim=sim;
		this.mThread=new SimulationThread(mSim);
		// As in the constructor, the update fills each GraphicsEntity's eye before the repaint.
		this.getDrawArea().update(0);
		this.getDrawArea().repaint();
		this.mThread.start();
	}
	
	/**
	 * SetEnabled for Start Button
	 */
	public void enableStart(){
		this.mStartButton.setEnabled(true);
	}
	
	/**
	 * Disable for Start Button
	 */
	public void disableStart(){
		this.mStartButton.setEnabled(false);
	}
	/**
	 * SetEnabled for Stop and End Buttons
	 */
	public void enableStop(){
		this.mStopButton.setEnabled(true);
		this.mEndButton.setEnabled(true);
	}
	/**
	 * Disable for Stop and End Buttons
	 */
	public void disableStop(){
		this.mStopButton.setEnabled(false);
		this.mEndButton.setEnabled(false);
	}
	
	/**
	 * Get the SimulationGraphics interface for the simulation
	 * @return Simulation graphics interface
	 */
	public SimulationGraphics getSimulationGraphics(){
		return this.mGraphics;
	}
	
	/**
	 * Gets the console frame
	 * @return ConsoleFrame
	 */
	public ConsoleFrame getConsoleFrame(){
		return this.mConsoleFrame;
	}
}

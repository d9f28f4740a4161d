package gfx;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Console frame for running the simulation in DISCO
 */
public class ConsoleFrame extends JFrame{
	private static final long serialVersionUID = 1L;
	private JTextArea mConsole = null;
	
	/**
	 * Constructor
	 */
	public ConsoleFrame (){
		// Sits directly below the 600-pixel-tall main window, so both stay visible.
		this.setBounds(0, 600, 800, 400);
		
		BorderLayout layout=new BorderLayout();
		JPanel mainPanel=new JPanel(layout);
		
		// JTextArea takes rows then columns, so this asks for 80 rows of 20 columns. Wrapping
		// keeps long lines readable.
		this.mConsole=new JTextArea(80,20);
		this.mConsole.setEditable(false);
		this.mConsole.setLineWrap(true);
		JScrollPane scrollConsole=new JScrollPane(this.mConsole);
		
		mainPanel.add(scrollConsole, BorderLayout.CENTER);
		this.add(mainPanel);
	}
	
	/**
	 * Log for getting text out of the simulation
	 * @param s string to log
	 */
	public void log(String s){
		// Text is never trimmed, so the console grows for the whole run.
		this.mConsole.append(s+"\n");
	}
}

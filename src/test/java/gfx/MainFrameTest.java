/*
 * Drives the main window as a user would, clicking its buttons and file chooser on the Swing event
 * thread, and checks the run through the state and clock text fields, the agent's position, pixels
 * painted in the draw area and the live SimulationThreads. onEdt runs a callable on the event
 * thread and waits for its result; waitFor polls a condition until it holds or time runs out.
 * After each test every frame is disposed, a MainFrame's simulation ended first, since endSim
 * wakes awaitStart and makes it return false.
 */
package gfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import control.FlatWorldGfxApp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sim.Agent;
import sim.Simulation;
import sim.SimulationThread;
import sim.WorldFiles;

/** Drives the window through its buttons, as a user would. Needs a display. */
public class MainFrameTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	
	private MainFrame frame;
	
	@After
	public void close() throws Exception
	{
		// Closes every frame the application made, not only frame, since main can open more than
		// one.
		for(Frame f : Frame.getFrames())
		{
			onEdt(() -> {
				if (f instanceof MainFrame)
				{
					((MainFrame) f).getSimulation().endSim();
				}
				f.dispose();
				return null;
			});
		}
	}
	
	private static <T> T onEdt(Callable<T> c) throws Exception
	{
		// Running a FutureTask through invokeAndWait lets get return the callable's value or
		// rethrow its exception wrapped in an ExecutionException.
		FutureTask<T> task = new FutureTask<T>(c);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}
	
	private static void waitFor(String what, BooleanSupplier done) throws InterruptedException
	{
		// Polls 200 times every 50 ms, about 10 seconds, then asserts the condition once more so
		// the message names what did not happen.
		for(int i = 0; i < 200 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(50);
		}
		assertTrue(what, done.getAsBoolean());
	}
	
	/**
	 * Depth-first search of c's whole component tree, nested containers included, in component
	 * order.
	 */
	private static <T extends Component> List<T> all(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for(Component child : c.getComponents())
		{
			if (type.isInstance(child))
			{
				found.add(type.cast(child));
			}
			if (child instanceof Container)
			{
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}
	
	private JButton button(String name)
	{
		return all(frame, JButton.class).stream().filter(b -> b.getActionCommand().equals(name)).findFirst().get();
	}
	
	private void click(String name) throws Exception
	{
		onEdt(() -> {
			button(name).doClick();
			return null;
		});
	}
	
	private String state()
	{
		// The state is the second text field in component order and the clock the first, so
		// reordering the window's fields changes what these read.
		return all(frame, JTextField.class).get(1).getText();
	}
	
	private String clock()
	{
		return all(frame, JTextField.class).get(0).getText();
	}
	
	private Agent agent()
	{
		return frame.getSimulation().getWorld().getAgents().get(0);
	}
	
	/** Counts the pixels of colour c in a fresh painting of the draw area. */
	private int pixels(Color c) throws Exception
	{
		GraphicsArea area = frame.getDrawArea();
		// Paints the area afresh into an image of its current size on the event thread, then
		// counts the pixels that match c exactly.
		BufferedImage img = new BufferedImage(area.getWidth(), area.getHeight(), BufferedImage.TYPE_INT_RGB);
		onEdt(() -> {
			area.paint(img.createGraphics());
			return null;
		});
		int n = 0;
		for(int x = 0; x < img.getWidth(); x++)
		{
			for(int y = 0; y < img.getHeight(); y++)
			{
				n += img.getRGB(x, y) == c.getRGB() ? 1 : 0;
			}
		}
		return n;
	}
	
	private static boolean simulationThreadAlive()
	{
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof SimulationThread && t.isAlive());
	}
	
	/** Clicks Open, picks file in the chooser and waits for the listener to end. */
	private void open(File file) throws Exception
	{
		// invokeLater, not onEdt: the chooser is modal, so a blocking call would not return until
		// the dialog closed.
		SwingUtilities.invokeLater(() -> button("Open").doClick());
		JFileChooser[] chooser = new JFileChooser[1];
		// Scans every window for a showing chooser, since it opens in a dialog of its own.
		waitFor("the chooser shows", () -> {
			for(Window w : Window.getWindows())
			{
				if (w.isShowing() && !all(w, JFileChooser.class).isEmpty())
				{
					chooser[0] = all(w, JFileChooser.class).get(0);
				}
			}
			return chooser[0] != null;
		});
		onEdt(() -> {
			chooser[0].setSelectedFile(file);
			chooser[0].approveSelection();
			return null;
		});
		// runs once the listener has loaded the file
		onEdt(() -> null);
	}
	
	@Test
	public void withoutAFileTheWindowIsNotReady() throws Exception
	{
		// Without a file the window still builds a simulation with one agent, but stays not ready.
		frame = onEdt(() -> new MainFrame(null, false));
		assertEquals("Not Ready", state());
		assertFalse(button("Start").isEnabled());
		assertEquals(1, frame.getSimulation().getWorld().getNagents());
	}
	
	@Test
	public void autoStartRunsAndClosingTheWindowEndsIt() throws Exception
	{
		FlatWorldGfxApp.main(new String[] { "data/world.dat", "-auto" });
		for(Frame f : Frame.getFrames())
		{
			frame = f instanceof MainFrame ? (MainFrame) f : frame;
		}
		waitFor("it runs", () -> state().equals("Running") && agent().readBodyPosition().x > 0);
		onEdt(() -> {
			// Closing the window must end the simulation's thread and dispose both the console
			// frame and the main window.
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		waitFor("the thread ends", () -> !simulationThreadAlive());
		assertFalse(frame.getConsoleFrame().isDisplayable());
		assertFalse(frame.isDisplayable());
	}
	
	@Test
	public void startStopAndEndDriveTheRun() throws Exception
	{
		frame = onEdt(() -> new MainFrame("data/world.dat", false));
		assertEquals("Ready", state());
		// A ready but unstarted simulation must not step on its own.
		Thread.sleep(200);
		assertEquals(0.0, agent().readBodyPosition().x, 0.0);
		
		click("Start");
		assertEquals("Running", state());
		waitFor("the clock advances", () -> !clock().equals("00:00:00.00"));
		
		click("Stop");
		assertEquals("Paused", state());
		// The wait lets a step already under way finish before the clock and position are taken as
		// the paused values.
		Thread.sleep(200);
		String held = clock();
		double x = agent().readBodyPosition().x;
		Thread.sleep(300);
		assertEquals(held, clock());
		assertEquals(x, agent().readBodyPosition().x, 0.0);
		
		click("Start");
		waitFor("it resumes", () -> agent().readBodyPosition().x > x);
		click("End");
		assertEquals("Finished", state());
		waitFor("the thread ends", () -> !simulationThreadAlive());
	}
	
	@Test
	public void openShowsAndRunsOnlyTheNewWorld() throws Exception
	{
		frame = onEdt(() -> new MainFrame("data/world.dat", false));
		Color red = new Color(1f, 0.1f, 0.1f);
		assertTrue(pixels(red) > 0);
		// the head is 0.85 world units wide, about 9 pixels across in the 50-unit view
		int head = pixels(Color.YELLOW);
		assertTrue("head pixels: " + head, head > 20 && head < 200);
		
		// a harmless mistake first: a file that cannot be read
		open(new File(dir.getRoot(), "missing.dat"));
		assertEquals(3, frame.getSimulation().getWorld().getNobjects());
		assertEquals("Not Ready", state());
		assertFalse(button("Start").isEnabled());
		
		Simulation old = frame.getSimulation();
		Color magenta = new Color(1f, 0f, 1f);
		open(WorldFiles.write(dir.getRoot(), new double[] { 4, 0, 0.4, 1, 0, 1 }));
		assertNotSame(old, frame.getSimulation());
		assertEquals("Ready", state());
		assertEquals(0, pixels(red));
		assertTrue(pixels(magenta) > 0);
		// Opening replaces the simulation, so the old one's thread must end while the new one's
		// waits to be started.
		waitFor("only the old thread ends", () -> Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof SimulationThread).count() == 1);
		
		click("Start");
		waitFor("the object is eaten", () -> frame.getSimulation().getWorld().getObjects().get(0).isInWorld() == 0);
		assertEquals(0, pixels(magenta));
		assertFalse(clock().equals("00:00:00.00"));
		
		// Cutting the charge to 0.01 makes the agent die soon, which must show Finished and end
		// the thread.
		agent().getInState().metabolic_charge = 0.01;
		waitFor("the run finishes when the charge runs out", () -> state().equals("Finished"));
		waitFor("the thread ends", () -> !simulationThreadAlive());
	}
}

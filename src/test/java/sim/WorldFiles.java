package sim;

import gfx.PrintGraphics;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes small world files for the tests: diamonds of half-width 0.5, each with its own colour and
 * the same sound.
 */
public class WorldFiles
{
	/**
	 * @param objects - per object { x, y, foodvalue, red, green, blue }
	 * 
	 * @return The world file, dir/world.dat
	 */
	public static File write(File dir, double[]... objects) throws IOException
	{
		// The header starts with the object count.
		StringBuilder world = new StringBuilder(objects.length + " 0\n");
		for(int i = 0; i < objects.length; i++)
		{
			double[] o = objects[i];
			String bands = " " + o[3] + " " + o[4] + " " + o[5] + "\n";
			Files.writeString(new File(dir, "shape" + i).toPath(), "4 3 0 1\n0.5 0" + bands
					+ "0 0.5" + bands + "-0.5 0" + bands + "0 -0.5" + bands);
			// For {5, 0, 0.4, 1, 0, 0} as object 0 this writes "5.0 0.0 1 0.4 1 shape0 sound".
			world.append(o[0] + " " + o[1] + " 1 " + o[2] + " 1 shape" + i + " sound\n");
		}
		// All objects share this one sound file, and each call rewrites it with four frequencies.
		Files.writeString(new File(dir, "sound").toPath(), "4 1\n100 0.8\n200 0.4\n400 0.2\n800 0.1\n");
		File file = new File(dir, "world.dat");
		Files.writeString(file.toPath(), world);
		return file;
	}
	
	/**
	 * @return The world of a simulation loaded from the file that write makes
	 */
	public static FlatWorld load(File dir, double[]... objects) throws IOException
	{
		return Simulation.newInstance(write(dir, objects).getPath(), new PrintGraphics()).getWorld();
	}
}

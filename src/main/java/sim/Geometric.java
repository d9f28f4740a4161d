package sim;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Scanner;

/**
 * @brief Geometric definition for objects
 * 
 *
 */
public class Geometric
{
	/// Number of vertices in the shape
	private int nvertices;
	/// Alloted portion of neural network (fixed)
	private int nbands;
	/// Vertical coordinate (independent of the horizontal plane)
	private double height; 
	/// Scale factor applied to the vertices
	private double scale; 
	/// Array that describes a shape, as x and y vertex coordinates followed by band values
	private double[][] vertices;
	
	/**
	 * @brief Constructor
	 * 
	 * Set all vertices to zero by default
	 * 
	 * @param nvertices - Number of vertices in the shape
	 * @param nbands - Alloted portion of neural network
	 * @param height - Vertical coordinate (independent of the horizontal plane)
	 * @param scale - Scale factor applied to the vertices
	 */
	public Geometric(int nvertices, int nbands, double height, double scale)
	{
		// Each vertex row holds x and y followed by nbands band values, so 5 bands give 7 columns.
		int ncomponents = 2 + nbands;
		this.nvertices = nvertices;
		this.nbands = nbands;
		this.height = height;
		this.scale = scale;
		
		vertices = new double[nvertices][ncomponents];
		
		for(int i = 0; i < nvertices; i++)
		{
			for(int j = 0; j < ncomponents; j++)
			{
				vertices[i][j] = 0.0;
			}
		}
	}
	
	/**
	 * @brief Constructor that loads geometric data from a text file
	 * 
	 * Layout of the text file:
	 * nvertices nbands height scale
	 * x[0] y[0] val[0][0] ... val[0][nbands-1]
	 * x[1] y[1] val[1][0] ... val[1][nbands-1]
	 * ...
	 * x[nverticies-1] y[nverticies-1] val[nverticies-1][0] ... val[nverticies-1][nbands-1]
	 * 
	 * @param filename - File containing geometric data
	 * @param rscaleflag - 0 scales by scale, 1 scales by scale and a random factor
	 * 
	 * @throws IOException
	 */
	public Geometric(String filename, int rscaleflag) throws IOException
	{
		// File layout: nvertices, nbands, height and scale, then per vertex x, y and nbands
		// values.
		FileInputStream fis = new FileInputStream(filename);
		Scanner dis = new Scanner(fis);
		try
		{
			nvertices = dis.nextInt();
			nbands = dis.nextInt();
			height = dis.nextDouble();
			scale = dis.nextDouble();
		
			int ncomponents = 2 + nbands;
		
			vertices = new double[nvertices][ncomponents];
		
			for(int i = 0; i < nvertices; i++)
			{
				for(int j = 0; j < ncomponents; j++)
				{
					vertices[i][j] = 0.0;
				}
			}
		
			// One random factor per shape, so every vertex scales uniformly and the shape keeps its
			// proportions.
			double rscale = Distribution.uniform(0.5, 1.2);
			for(int i = 0; i < nvertices; i++)
			{
				vertices[i][0] = dis.nextDouble();
				vertices[i][1] = dis.nextDouble();
				// Only x and y are scaled, never the band values. Any flag other than 0 or 1 leaves
				// the coordinates unscaled.
				if (rscaleflag == 0)
				{
					vertices[i][0] *= scale;
					vertices[i][1] *= scale;
				}
				else if (rscaleflag == 1)
				{
					// With scale=2 and rscale=0.75, a vertex at (1,0) becomes (1.5,0).
					vertices[i][0] *= scale * rscale;
					vertices[i][1] *= scale * rscale;
				}
				for(int k = 0; k < nbands; k++)
				{
					vertices[i][k + 2] = dis.nextDouble();
				}
			}
		}
		finally
		{
			dis.close();
			fis.close();
		}
		// TODO What happens if file cannot be found?
	}

	/**
	 * @return nvertices - Number of vertices
	 */
	public int getNvertices()
	{
		return nvertices;
	}

	/**
	 * @return nbands - Fixed number of bands
	 */
	public int getNbands()
	{
		return nbands;
	}

	/**
	 * @return height - Vertical coordinate (independent of the horizontal plane)
	 */
	public double getHeight()
	{
		return height;
	}

	/**
	 * @return scale - Scale factor applied to the vertices
	 */
	public double getScale()
	{
		return scale;
	}

	/**
	 * @return clamped scale size to fit in our little display window
	 */
	public double getDrawScale()
	{
		// Clamped to [0.5, 2.0]: a scale of 3 draws as 2, and 0.1 draws as 0.5.
		return Math.min(Math.max(scale, 0.5), 2.0);
	}
	
	/**
	 * @return vertices - Array that describes a shape, as x and y vertex coordinates followed by band values
	 */
	public double[][] getVertices()
	{
		// Returns the internal array, so vertex edits by callers change this shape.
		return vertices;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return "Geometric [nvertices=" + nvertices + ", nbands=" + nbands
				+ ", height=" + height + ", scale=" + scale + ", vertices="
				+ Arrays.toString(vertices) + "]";
	}
}

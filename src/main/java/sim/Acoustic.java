package sim;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Scanner;

/**
 * 
 * @brief Acoustic definition for objects
 * 
 *
 */
public class Acoustic
{
	/// FFT frequencies
	private int nfrequencies;
	/// Alloted portion of neural network (fixed)
	private int nbands;
	/// Array of frequencies
	private double[] freq;
	/// Array describing the spectrum of the frequencies
	private double[][] spectrum;
	
	/** 
	 * @brief Constructor without a file name
	 * 
	 * @param nfrequencies - Number of frequencies
	 * @param nbands - Number of bands
	 */
	public Acoustic(int nfrequencies, int nbands)
	{
		// Both arrays are sized from the arguments and start zero-filled.
		init( nfrequencies,  nbands);
	}
	
	/**
	 * Load constructor.
	 * nfrequencies nbands
	 * freq[0] spectrum[0][0] ... spectrum[0][nbands-1]
	 * freq[1] spectrum[1][0] ... spectrum[1][nbands-1]
	 * ...
	 * freq[nfrequencies-1] spectrum[nfrequencies-1][0] ... spectrum[nfrequencies-1][nbands-1]
	 *
	 * @param filename A filename that contains the values speicified above
	 * 
	 * @throws IOException
	 */
	public Acoustic(String filename) throws IOException 
	{
		// The file holds whitespace-separated numbers: the two counts first, then per frequency
		// one freq value followed by nbands spectrum values.
		FileInputStream fis = new FileInputStream(filename);
		Scanner dis = new Scanner(fis);
		try
		{
			nfrequencies = dis.nextInt();
			nbands = dis.nextInt();
		
			// The arrays are allocated from the counts read from the file, so they always match its
			// header.
			init(nfrequencies, nbands);
		
			for(int i = 0; i < nfrequencies; i++)
			{
				// A short or non-numeric file makes Scanner throw here, and finally still closes both
				// streams.
				freq[i] = dis.nextDouble();
				for(int j = 0; j < nbands; j++)
				{
					spectrum[i][j] = dis.nextDouble();
				}
			}
		}
		finally
		{
			dis.close();
			fis.close();
		}
		
		// TODO What to do if file doesn't exist?
	}
	
	/**
	 * @brief Initialiser
	 * 
	 * @param nfrequencies - Number of frequencies
	 * @param nbands - Number of bands
	 */
	void init(int nfrequencies, int nbands)
	{
		// A negative count makes the array allocation below throw NegativeArraySizeException.
		this.nfrequencies = nfrequencies;
		this.nbands = nbands;
		//Allocate array for frequency bands
		freq = new double[nfrequencies];
		//Allocate acoustic array
		spectrum = new double[nfrequencies][nbands];
		
		// Java already zero-fills new arrays, so this loop only restates the default.
		for(int i = 0; i < nfrequencies; i++)
		{	
			for(int j = 0; j < nbands; j++)
			{
				spectrum[i][j] = 0;
			}
			freq[i] = 0;
		}	
	}

	/**
	 * @return nfrequencies - Number of frequencies
	 */
	public int getNfrequencies()
	{
		return nfrequencies;
	}

	/**
	 * @return nbands - Number of bands
	 */
	public int getNbands()
	{
		return nbands;
	}

	/**
	 * @return freq - Array of frequencies
	 */
	public double[] getFreq()
	{
		return freq;
	}

	/**
	 * @return spectrum - Array describing the spectrum of the frequencies
	 */
	public double[][] getSpectrum()
	{
		// The internal arrays are returned directly, so changes by callers reach this object.
		return spectrum;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return "Acoustic [nfrequencies=" + nfrequencies + ", nbands="
				+ nbands + ", freq=" + Arrays.toString(freq) + ", spectrum="
				+ Arrays.deepToString(spectrum) + "]";
	}
	
}

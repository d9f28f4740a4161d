package control;

import gfx.MainFrame;

import java.io.IOException;

/**
 * Java program to launch the JFlatWorld application in a window
 *
 */
public class FlatWorldGfxApp {
	
	public static void main(String[] args) throws IOException{
	    String file = null;
	    boolean start = false;

	    // The optional first argument is a simulation file. "-auto" as the second starts it at
	    // once, and is ignored without a file.
	    if(args.length!=0){
            file=args[0];
            if(args.length>1 && (args[1].equals("-auto"))){
            	start=true;
            }
        }
		MainFrame window = new MainFrame(file, start);
		window.setVisible(true);
	}

}

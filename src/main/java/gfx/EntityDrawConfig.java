/*
 * Per-agent-name draw colour, dark gray until setColor replaces it.
 */
package gfx;

import java.awt.Color;

public class EntityDrawConfig {
	private Color mColor=Color.DARK_GRAY;
	
	public void setColor(Color c){
		this.mColor=c;
	}
	public Color getColor(){
		return this.mColor;
	}
}

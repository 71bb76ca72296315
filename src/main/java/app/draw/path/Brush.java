package app.draw.path;

import android.graphics.Color;

import java.io.Serializable;

public class Brush implements Serializable {

	public int color;

	public float width;

	public boolean filled;

	/**
	 * Default brush is red, width 10, outline only.
	 */
	public Brush() {
		color = Color.RED;
		width = 10;
		filled = false;
	}

	public Brush(int color, float width, boolean filled) {
		this.color = color;
		this.width = width;
		this.filled = filled;
	}

}

/*
 * Serializable holder for a drawing colour, a stroke width and an eraser flag, which the full
 * constructor sets together.
 */
package app.draw.path;

import android.graphics.Color;

import java.io.Serializable;

public class Brush implements Serializable {

	public int color;

	public float strokeWidth;

	public boolean eraser;

	/**
	 * Default brush is red, width 10, not an eraser.
	 */
	public Brush() {
		color = Color.RED;
		strokeWidth = 10;
		eraser = false;
	}

	public Brush(int color, float strokeWidth, boolean eraser) {
		this.color = color;
		this.strokeWidth = strokeWidth;
		this.eraser = eraser;
	}

}

package app.draw.path;

import java.io.Serializable;

public class Grid implements Serializable {
	public int width;
	public int height;
	public int backgroundColor;
	public String backgroundUri;

	public Grid(int width, int height, int backgroundColor) {
		// Non-positive sizes leave width and height at zero, but the colour is always set.
		if (width > 0 && height > 0) {
			this.width = width;
			this.height = height;
		}

		this.backgroundColor = backgroundColor;
	}
}

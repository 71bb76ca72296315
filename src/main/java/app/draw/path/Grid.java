package app.draw.path;

import java.io.Serializable;

public class Grid implements Serializable {
	public int columns;
	public int rows;
	public int spacing;
	public String label;

	public Grid(int width, int height, int spacing) {
		// Non-positive sizes leave columns and rows at zero, but spacing is always set.
		if (width > 0 && height > 0) {
			columns = width;
			rows = height;
		}

		this.spacing = spacing;
	}
}

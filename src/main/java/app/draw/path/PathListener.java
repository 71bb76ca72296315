package app.draw.path;

/**
 * Receives undo and redo availability plus the start and end of each touch on the canvas.
 */
public interface PathListener {

	void setUndoEnabled(boolean enabled);

	void setRedoEnabled(boolean enabled);

	void onDrawStart();

	void onDrawEnd();

}

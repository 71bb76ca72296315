package app.draw.path;

/**
 * Receives enabled and selected state changes plus start and end notifications.
 */
public interface PathListener {

	void setEnabled(boolean enabled);

	void setSelected(boolean selected);

	void onStart();

	void onEnd();

}

package app.draw.path;

import android.graphics.Path;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * An android.graphics.Path subclass used for recording the operations that have
 * gone into creating the path.
 */
public class RecordingPath extends Path implements Serializable {

	/**
	 * Holds one segment per lineTo, moveTo or quadTo call, in call order.
	 */
	public LinkedList segments = new LinkedList();

	@Override
	public void lineTo(float x, float y) {
		segments.add(new LinePathSegment(x, y));
		super.lineTo(x, y);
	}

	@Override
	public void moveTo(float x, float y) {
		segments.add(new MovePathSegment(x, y));
		super.moveTo(x, y);
	}

	@Override
	public void quadTo(float x1, float y1, float x2, float y2) {
		segments.add(new CurvePathSegment(x1, y1, x2, y2));
		super.quadTo(x1, y1, x2, y2);
	}

	@Override
	public void reset() {
		// Clear the record together with the path so the two stay in step.
		segments.clear();
		super.reset();
	}

	// MARKER INTERFACES
	public interface PathSegment {
	}

}

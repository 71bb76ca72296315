/*
 * Marker segment that RecordingPath.moveTo appends each time the pen moves.
 */
package app.draw.path;

import java.io.Serializable;

public class MovePathSegment implements RecordingPath.PathSegment, Serializable {
	public MovePathSegment(float x, float y) {
	}
}

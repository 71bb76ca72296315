/*
 * Marker segment that RecordingPath.lineTo appends for each straight-line step.
 */
package app.draw.path;

import java.io.Serializable;

public class LinePathSegment implements RecordingPath.PathSegment, Serializable {

	public LinePathSegment(float x, float y) {
	}

}

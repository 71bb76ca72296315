/*
 * Marker segment that RecordingPath.quadTo appends for each curve step.
 */
package app.draw.path;

import java.io.Serializable;

public class CurvePathSegment implements RecordingPath.PathSegment, Serializable {

	public CurvePathSegment(float x1, float y1, float x2, float y2) {
	}

}

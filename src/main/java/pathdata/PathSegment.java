package pathdata;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

import java.util.Locale;

/**
 * One command of SVG path data: its letter and its numbers.
 */
public final class PathSegment {
    public final char type;
    public final float[] params;

    public PathSegment(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    public PathSegment(PathSegment other) {
        this.type = other.type;
        this.params = other.params.clone();
    }

    // Draws the segments into path, in order, as the path data they came from would.
    public static void appendToPath(PathSegment[] segments, Path path) {
        StringBuilder data = new StringBuilder();
        for (PathSegment segment : segments) {
            data.append(segment.type);
            for (float value : segment.params) {
                data.append(String.format(Locale.US, "%s ", Float.toString(value)));
            }
        }
        path.addPath(PathParser.createPathFromPathData(data.toString()));
    }
}

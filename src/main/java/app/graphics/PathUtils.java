/*
 * Path helpers that share static scratch objects, so calls reuse the same buffers and must not
 * overlap across threads. trimPath measures a path with MEASURE, cuts out the window between start
 * and end shifted by offset, assembles it in SEGMENT and SEGMENT_TMP, and writes it back into the
 * caller's path. getMatrixScale maps a fixed vector through a matrix using MATRIX_POINTS.
 * getDensity caches the system density in density. trimPath and saveLayerClipped end a TraceCompat
 * section on every exit, so the caller must have begun one.
 */
package app.graphics;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import java.io.Closeable;

import androidx.core.os.TraceCompat;

/** Contains some reusable helper methods for paths. */
public abstract class PathUtils {

    /**
     * Scratch objects reused by every call; their contents before a call are never read.
     */
    public static final PathMeasure MEASURE = new PathMeasure();
    public static final Path SEGMENT = new Path();
    public static final Path SEGMENT_TMP = new Path();
    public static final float[] MATRIX_POINTS = new float[4];
    public static final float SQRT2 = (float) Math.sqrt(2d);
    /**
     * A value of -1 means the density has not been read yet.
     */
    public static float density = -1f;

    /**
     * Given a start and end value between 0 and 1, trim the path values.
     *
     * <p>This method modifies the original path.
     */
    public static void trimPath(Path path, float start, float end, float offset) {
        // forceClosed is false, so the measured length is only the first contour.
        MEASURE.setPath(path, false);
        float length = MEASURE.getLength();
        // start 1 with end 0 returns without touching the path.
        if (start == 1f && end == 0f) {
            TraceCompat.endSection();
            return;
        }

        // A path shorter than one unit, or a window spanning the whole length (end - start within
        // 0.01 of 1), is left unchanged.
        if (length < 1f || Math.abs(end - start - 1f) < 0.01) {
            TraceCompat.endSection();
            return;
        }

        // Scales the fractions to distances along the path; the order of start and end is dropped
        // by taking min and max.
        float absoluteStart = start * length;
        float absoluteEnd = end * length;
        float minValue = Math.min(absoluteStart, absoluteEnd);
        float maxValue = Math.max(absoluteStart, absoluteEnd);

        // Offset is a float in the range [0, 1]. It wraps around so we need the modulo.
        float offsetValue = offset * length;
        minValue = minValue + offsetValue;
        maxValue = maxValue + offsetValue;

        // Example: length 100, start 0.2, end 0.5, offset 0.9 gives 110 and 140, which wrap to 10
        // and 40.
        if (minValue >= length && maxValue >= length) {
            minValue =
                    PointMath.floorMod(minValue, length);
            maxValue =
                    PointMath.floorMod(maxValue, length);
        }

        // A negative offset can push either bound below zero; floorMod wraps it back into the
        // range, for example -10 becomes 90.
        if (minValue < 0) {
            minValue = PointMath.floorMod(minValue, length);
        }
        if (maxValue < 0) {
            maxValue = PointMath.floorMod(maxValue, length);
        }

        // Bounds that meet after wrapping mean an empty window, so the path is cleared.
        if (minValue == maxValue) {
            path.reset();
            TraceCompat.endSection();
            return;
        }

        // A window that crosses the end of the path gets a negative start. Example: bounds 90 and
        // 20 become -10 and 20.
        if (minValue >= maxValue) {
            minValue -= length;
        }

        SEGMENT.reset();
        MEASURE.getSegment(minValue, maxValue, SEGMENT, true);
        // Adds the wrapped part from the path's start. Example: bounds 70 and 120 take 70 to 100,
        // then 0 to 20.
        if (maxValue > length) {
            SEGMENT_TMP.reset();
            MEASURE.getSegment(0f, maxValue % length, SEGMENT_TMP, true);
            SEGMENT.addPath(SEGMENT_TMP);
        } else if (minValue < 0) {
            // A negative start means the window also covers the tail of the path, from minValue +
            // length to length.
            SEGMENT_TMP.reset();
            MEASURE.getSegment(minValue + length, length, SEGMENT_TMP, true);
            SEGMENT.addPath(SEGMENT_TMP);
        }
        // Replaces the caller's path with the assembled segment.
        path.set(SEGMENT);
        TraceCompat.endSection();
    }

    /**
     * Closes a possibly null Closeable and discards checked exceptions, but rethrows any
     * RuntimeException.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
            // do nothing
        }
    }

    /**
     * Returns the system display density, cached after the first call.
     */
    public static float getDensity() {
        // Only the first call reads system resources; later calls return the cached value.
        if (density == -1f) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        return density;
    }

    /**
     * Maps (0,0) and (√2,√2) through the matrix. That vector has length 2, so the mapped length
     * divided by 2 is a uniform scale. Example: a 3x scale maps it to length 6 and returns 3.
     */
    public static float getMatrixScale(Matrix matrix) {
        MATRIX_POINTS[0] = 0f;
        MATRIX_POINTS[1] = 0f;
        MATRIX_POINTS[2] = SQRT2;
        MATRIX_POINTS[3] = SQRT2;
        matrix.mapPoints(MATRIX_POINTS);
        float dx = MATRIX_POINTS[2] - MATRIX_POINTS[0];
        float dy = MATRIX_POINTS[3] - MATRIX_POINTS[1];
        // Uses Math.hypot to get the distance between the two mapped points.
        return (float) Math.hypot(dx, dy) / 2f;
    }

    public static void saveLayerClipped(Canvas canvas, RectF rect, Paint paint) {
        // Saves an offscreen layer bounded by rect with paint, then ends the current trace
        // section.
        canvas.saveLayer(rect, paint);
        TraceCompat.endSection();
    }
}

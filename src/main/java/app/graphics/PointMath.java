package app.graphics;

import android.graphics.PointF;

import content.NamedContent;

import java.util.ArrayList;

import paths.ObjectPath;

import ui.MathUtils;

public abstract class PointMath {

    public static PointF addPoints(PointF point1, PointF point2) {
        return new PointF(point1.x + point2.x, point1.y + point2.y);
    }

    public static float clampValue(float value, float min, float max) {
        // The bounds are not checked; if min exceeds max, min wins.
        return Math.max(min, Math.min(max, value));
    }

    public static float lerpValue(float a, float b, float t) {
        // Interpolates from a toward b by t.
        return MathUtils.interpolate(b, a, t, a);
    }

    /**
     * Both inputs are truncated to int first, so fractions are lost, e.g. floorMod(-7.9, 3) treats
     * x as -7 and returns 2.
     */
    public static int floorMod(float x, float y) {
        int xInt = (int) x;
        int yInt = (int) y;
        // A zero y after truncation throws ArithmeticException.
        int floorDiv = xInt / yInt;
        // Round the quotient towards negative infinity when the signs differ
        if ((xInt ^ yInt) < 0 && xInt % yInt != 0) {
            floorDiv--;
        }
        return xInt - (yInt * floorDiv);
    }

    /**
     * Shared scratch point; not safe for concurrent use.
     */
    public static final PointF TEMP_POINT = new PointF();

    public static void collectMatches(ObjectPath objectPathBuilder, int min, ArrayList pathBuilders, ObjectPath currentPathBuilder, NamedContent instruction) {
        // Only a matching instruction name adds a path, which is the current path extended by that
        // name.
        if (objectPathBuilder.matches(min, instruction.getName())) {
            String name = instruction.getName();
            ObjectPath objectPath = new ObjectPath(currentPathBuilder);
            objectPath.keys.add(name);
            ObjectPath objectPathBuilder2 = new ObjectPath(objectPath);
            objectPathBuilder2.target = instruction;
            pathBuilders.add(objectPathBuilder2);
        }
    }

}

/*
 * Small static math helpers for points and scalars, plus a Lottie key-path matcher. floorMod does
 * the wrap-around arithmetic that trimPath uses.
 */
package app.graphics;

import android.graphics.PointF;

import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.utils.MiscUtils;

import java.util.ArrayList;

public abstract class PointMath {

    public static PointF addPoints(PointF point1, PointF point2) {
        return new PointF(point1.x + point2.x, point1.y + point2.y);
    }

    /**
     * If min is greater than max, this returns min.
     */
    public static float clampValue(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float lerpValue(float a, float b, float t) {
        return MiscUtils.lerp(a, b, t);
    }

    /**
     * Truncates both arguments to int first, so fractions are lost, and a y below 1 becomes 0,
     * which makes the division throw ArithmeticException. Example: floorMod(-10, 100) gives
     * quotient 0. The signs differ and the remainder is non-zero, so the quotient becomes -1, and
     * the result is -10 + 100 = 90.
     */
    public static int floorMod(float x, float y) {
        int xInt = (int) x;
        int yInt = (int) y;
        int floorDiv = xInt / yInt;
        // Round the quotient towards negative infinity when the signs differ
        if ((xInt ^ yInt) < 0 && xInt % yInt != 0) {
            floorDiv--;
        }
        return xInt - (yInt * floorDiv);
    }

    public static final PointF TEMP_POINT = new PointF();

    /**
     * Only when objectPathBuilder fully resolves the element's name at depth min, builds a new
     * KeyPath, resolves it to the element and adds it to pathBuilders.
     */
    public static void collectMatches(KeyPath objectPathBuilder, int min, ArrayList pathBuilders, KeyPath currentPathBuilder, KeyPathElementContent instruction) {
        if (objectPathBuilder.fullyResolvesTo(instruction.getName(), min)) {
            String name = instruction.getName();
            KeyPath objectPath = currentPathBuilder.addKey(name);
            KeyPath objectPathBuilder2 = objectPath.resolve(instruction);
            pathBuilders.add(objectPathBuilder2);
        }
    }

}

/*
 * Builds an int table sized by ArrayFactory.newLevelArray(2), setting only index 1 to 1.
 */
package app.logging;

import app.animation.ArrayFactory;

public abstract class LevelTable
{
    public static final int[] levelCounts;

    static {
        int[] is = new int[ArrayFactory.newLevelArray(2).length];
        is[1] = 1;
        levelCounts = is;
    }
}

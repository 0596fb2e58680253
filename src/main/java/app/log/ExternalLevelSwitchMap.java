/*
 * Maps each ExternalLogLevel ordinal to a switch case number, VERBOSE 1 through NONE 6, once at
 * class load. A switch reads array[level.ordinal()]; constants not listed read 0.
 */
package app.log;

import chat.ExternalLogLevel;

// ExternalLogLevel 의 ordinal 을 switch case 번호로 매핑한다.
public abstract class ExternalLevelSwitchMap {
    public static final int[] $SwitchMap$chat$ExternalLogLevel;

    static {
        // Sizing from values() gives every constant a slot, even one not assigned below.
        int[] array = new int[ExternalLogLevel.values().length];
        array[ExternalLogLevel.VERBOSE.ordinal()] = 1;
        array[ExternalLogLevel.DEBUG.ordinal()] = 2;
        array[ExternalLogLevel.INFO.ordinal()] = 3;
        array[ExternalLogLevel.WARN.ordinal()] = 4;
        array[ExternalLogLevel.ERROR.ordinal()] = 5;
        array[ExternalLogLevel.NONE.ordinal()] = 6;
        $SwitchMap$chat$ExternalLogLevel = array;
    }
}

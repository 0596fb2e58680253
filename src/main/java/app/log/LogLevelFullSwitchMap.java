/*
 * Gives all eight LogLevel constants a case number, in an order unlike their declaration: VERBOSE
 * 1, DEV 2, INTERNAL 3, then DEBUG through NONE 4 to 8. DEBUG, ordinal 3, reads 4.
 */
package app.log;

// LogLevel 의 ordinal 을 switch case 번호로 매핑한다 (NONE 포함).
public abstract class LogLevelFullSwitchMap {
    public static final int[] $SwitchMap$log$LogLevel;

    static {
        int[] array = new int[LogLevel.values().length];
        array[LogLevel.VERBOSE.ordinal()] = 1;
        array[LogLevel.DEV.ordinal()] = 2;
        array[LogLevel.INTERNAL.ordinal()] = 3;
        array[LogLevel.DEBUG.ordinal()] = 4;
        array[LogLevel.INFO.ordinal()] = 5;
        array[LogLevel.WARN.ordinal()] = 6;
        array[LogLevel.ERROR.ordinal()] = 7;
        array[LogLevel.NONE.ordinal()] = 8;
        $SwitchMap$log$LogLevel = array;
    }
}

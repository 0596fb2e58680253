/*
 * Assigns case numbers 1 to 7 to every LogLevel except NONE, whose slot stays 0 and so matches
 * none of the numbered cases. INFO, ordinal 4, reads 5.
 */
package app.log;

// LogLevel 의 ordinal 을 switch case 번호로 매핑한다.
public abstract class LogLevelSwitchMap {
    public static final int[] $SwitchMap$log$LogLevel;

    static {
        int[] array = new int[LogLevel.values().length];
        array[LogLevel.VERBOSE.ordinal()] = 1;
        array[LogLevel.DEBUG.ordinal()] = 2;
        array[LogLevel.DEV.ordinal()] = 3;
        array[LogLevel.INTERNAL.ordinal()] = 4;
        array[LogLevel.INFO.ordinal()] = 5;
        array[LogLevel.WARN.ordinal()] = 6;
        array[LogLevel.ERROR.ordinal()] = 7;
        $SwitchMap$log$LogLevel = array;
    }
}

package app.request;

public abstract class DirectionSwitchMap {
    // Maps each Direction ordinal to its switch case index.
    public static final int[] $SwitchMap$request$Direction;

    static {
        // Table is sized by the enum so a new Direction gets slot value 0 until mapped here.
        int[] is = new int[Direction.values().length];
        is[Direction.PREV.ordinal()] = 1;
        is[Direction.NEXT.ordinal()] = 2;
        $SwitchMap$request$Direction = is;
    }
}

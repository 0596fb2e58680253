/*
 * Unit of a data size that converts a count in this unit into bytes, kilobytes or megabytes using
 * powers of 1024.
 */
package app.units;


public enum SizeUnit {

    BYTE,

    KILOBYTE,

    MEGABYTE;

    public final long toByte(long value) {
        long factor;
        switch (this) {
            case BYTE:
                return value;
            case KILOBYTE:
                factor = 1024L;
                break;
            case MEGABYTE:
                factor = 1024L * 1024L;
                break;
            default:
                // Unreachable for the three constants; it only guards the switch.
                throw new kotlin.NoWhenBranchMatchedException();
        }
        // For example, 2 KILOBYTE gives 2 * 1024 = 2048 bytes; very large inputs wrap around
        // silently on long overflow.
        value *= factor;
        return value;
    }

    public final long toKiloByte(long value) {
        switch (this) {
            case BYTE:
                // Integer division truncates, so 1500 bytes gives 1 kilobyte.
                value /= 1024L;
                break;
            case KILOBYTE:
                break;
            case MEGABYTE:
                value *= 1024L;
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return value;
    }

    public final long toMegaByte(long value) {
        switch (this) {
            case BYTE:
                // Truncates as well: 3,000,000 bytes divided by 1,048,576 gives 2 megabytes.
                value /= 1024L * 1024L;
                break;
            case KILOBYTE:
                value /= 1024L;
                break;
            case MEGABYTE:
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return value;
    }
}

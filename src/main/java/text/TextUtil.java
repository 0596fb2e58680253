package text;

/**
 * String building helpers that the compiled string templates call.
 */
public final class TextUtil {
    private TextUtil() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendAll(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** One step of a 31-based hash: adds the value's hash (0 for null) and multiplies. */
    public static int hashStep(int hash, Object value, int multiplier) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static String appendAndBuild(StringBuilder sb, String value, String suffix) {
        return appendAll(sb, value, suffix);
    }
}

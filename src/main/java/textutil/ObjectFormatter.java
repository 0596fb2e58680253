package textutil;

/** The toString helpers of the data classes: the last field and the closing character. */
public final class ObjectFormatter
{
    private ObjectFormatter()
    {
    }

    public static String appendLongAndChar(StringBuilder builder, long value, char closing)
    {
        builder.append(value);
        builder.append(closing);
        return builder.toString();
    }
}

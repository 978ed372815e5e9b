package app.util;

/** Ends a data class's toString: the last value and the closing text appended to its builder. */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    public static String build(StringBuilder builder, boolean value, String end) {
        return builder.append(value).append(end).toString();
    }
}

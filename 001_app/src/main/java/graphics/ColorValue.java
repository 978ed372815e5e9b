package graphics;

/**
 * A colour held as the packed 64-bit value Compose uses for androidx.compose.ui.graphics.Color,
 * for Java code that cannot call the value class's mangled members.
 */
public final class ColorValue {
    /** Compose stability flag of this class: 0, stable. */
    public static final int stability = 0;

    /** Packed value of Color.Unspecified (0x10). */
    public static final long unspecified = 16L;

    public final long value;

    public ColorValue(long value) {
        this.value = value;
    }

    /** Two packed colours are the same colour exactly when their packed values are equal. */
    public static boolean sameColor(long first, long second) {
        return first == second;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ColorValue && sameColor(value, ((ColorValue) obj).value);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return "ColorValue(0x" + Long.toHexString(value) + ")";
    }
}

package util;

/** Step of a data-class style hash over packed colour values. */
public final class Hashing {
    private Hashing() {
    }

    /** Adds the hash of value to hash, then multiplies by multiplier: (hash + h(value)) * multiplier. */
    public static int mix(int hash, int multiplier, long value) {
        return (hash + Long.hashCode(value)) * multiplier;
    }
}

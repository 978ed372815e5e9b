/*
 * Four thumb colors, for the active and inactive states in enabled and disabled variants, compared
 * by value.
 */
package widgets;

import graphics.ColorValue;

import util.Hashing;

public final class ThumbColors {
    public final long activeColor;
    public final long inactiveColor;
    public final long disabledActiveColor;
    public final long disabledInactiveColor;

    public ThumbColors(long activeColor, long inactiveColor, long disabledActiveColor, long disabledInactiveColor) {
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        this.disabledActiveColor = disabledActiveColor;
        this.disabledInactiveColor = disabledInactiveColor;
    }

    /**
     * Compares all four colors with ColorValue.sameColor in declaration order; null or a
     * non-ThumbColors argument gives false.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ThumbColors)) {
            return false;
        }
        ThumbColors other = (ThumbColors) obj;
        if (!ColorValue.sameColor(activeColor, other.activeColor)) {
            return false;
        }
        if (!ColorValue.sameColor(inactiveColor, other.inactiveColor)) {
            return false;
        }
        if (!ColorValue.sameColor(disabledActiveColor, other.disabledActiveColor)) {
            return false;
        }
        return ColorValue.sameColor(disabledInactiveColor, other.disabledInactiveColor);
    }

    /**
     * Mixes the first three colors with Hashing.mix using 31, then adds disabledInactiveColor's
     * hash, covering the same fields that equals checks.
     */
    public final int hashCode() {
        int stability = ColorValue.stability;
        int hash = Hashing.mix(Hashing.mix(Long.hashCode(activeColor) * 31, 31, inactiveColor), 31, disabledActiveColor);
        return Long.hashCode(disabledInactiveColor) + hash;
    }
}

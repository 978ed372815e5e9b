/*
 * Immutable set of ten switch colors: thumb, track and border colors for the checked and unchecked
 * states, plus thumb and track colors for the disabled checked and unchecked states. colorFor
 * picks a thumb color from the enabled and checked flags. equals and hashCode both cover all ten
 * fields, so instances with matching colors compare equal and hash alike.
 */
package widgets;

import graphics.ColorValue;

import util.Hashing;

public final class SwitchColors {
    public final long checkedThumb;
    public final long checkedTrack;
    public final long checkedBorder;
    public final long uncheckedThumb;
    public final long uncheckedTrack;
    public final long uncheckedBorder;
    public final long disabledCheckedThumb;
    public final long disabledCheckedTrack;
    public final long disabledUncheckedThumb;
    public final long disabledUncheckedTrack;

    public SwitchColors(long checkedThumb, long checkedTrack, long checkedBorder, long uncheckedThumb, long uncheckedTrack, long uncheckedBorder, long disabledCheckedThumb, long disabledCheckedTrack, long disabledUncheckedThumb, long disabledUncheckedTrack) {
        this.checkedThumb = checkedThumb;
        this.checkedTrack = checkedTrack;
        this.checkedBorder = checkedBorder;
        this.uncheckedThumb = uncheckedThumb;
        this.uncheckedTrack = uncheckedTrack;
        this.uncheckedBorder = uncheckedBorder;
        this.disabledCheckedThumb = disabledCheckedThumb;
        this.disabledCheckedTrack = disabledCheckedTrack;
        this.disabledUncheckedThumb = disabledUncheckedThumb;
        this.disabledUncheckedTrack = disabledUncheckedTrack;
    }

    /**
     * Returns only thumb colors. Enabled and checked gives checkedThumb, enabled and unchecked
     * gives uncheckedThumb, and the two disabled cases give the matching disabled thumb color.
     */
    public final long colorFor(boolean enabled, boolean checked) {
        return enabled ? checked ? this.checkedThumb : this.uncheckedThumb : checked ? this.disabledCheckedThumb : this.disabledUncheckedThumb;
    }

    /**
     * Compares fields with ColorValue.sameColor and stops at the first mismatch; null or any other
     * type returns false.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && (obj instanceof SwitchColors)) {
            SwitchColors other = (SwitchColors) obj;
            if (!ColorValue.sameColor(checkedThumb, other.checkedThumb)) return false;
            if (!ColorValue.sameColor(checkedTrack, other.checkedTrack)) return false;
            if (!ColorValue.sameColor(checkedBorder, other.checkedBorder)) return false;
            if (!ColorValue.sameColor(uncheckedThumb, other.uncheckedThumb)) return false;
            if (!ColorValue.sameColor(uncheckedTrack, other.uncheckedTrack)) return false;
            if (!ColorValue.sameColor(uncheckedBorder, other.uncheckedBorder)) return false;
            if (!ColorValue.sameColor(disabledCheckedThumb, other.disabledCheckedThumb)) return false;
            if (!ColorValue.sameColor(disabledCheckedTrack, other.disabledCheckedTrack)) return false;
            if (!ColorValue.sameColor(disabledUncheckedThumb, other.disabledUncheckedThumb)) return false;
            return ColorValue.sameColor(disabledUncheckedTrack, other.disabledUncheckedTrack);
        }
        return false;
    }

    /**
     * Starts from checkedThumb's hash times 31, folds each following field in with Hashing.mix in
     * declaration order, then adds disabledUncheckedTrack's hash; keep this in step with equals.
     */
    public final int hashCode() {
        int stability = ColorValue.stability;
        return Long.hashCode(disabledUncheckedTrack) + Hashing.mix(Hashing.mix(Hashing.mix(Hashing.mix(Hashing.mix(Hashing.mix(Hashing.mix(Hashing.mix(Long.hashCode(checkedThumb) * 31, 31, checkedTrack), 31, checkedBorder), 31, uncheckedThumb), 31, uncheckedTrack), 31, uncheckedBorder), 31, disabledCheckedThumb), 31, disabledCheckedTrack), 31, disabledUncheckedThumb);
    }
}

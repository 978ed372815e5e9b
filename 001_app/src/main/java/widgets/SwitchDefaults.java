package widgets;

import tokens.ThumbSizes;

public abstract class SwitchDefaults {
    /**
     * The thumb size is read once from ThumbSizes when this class loads.
     */
    public static final float thumbSize = ThumbSizes.size;
}

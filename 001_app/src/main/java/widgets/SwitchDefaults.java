package widgets;

import androidx.compose.material3.SwitchKt;

public abstract class SwitchDefaults {
    /**
     * The thumb size is read once from Material 3's switch thumb diameter when this class loads.
     */
    public static final float thumbSize = SwitchKt.getThumbDiameter();
}

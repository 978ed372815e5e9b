/*
 * Wraps a single BaseBitmovinPlayer reference fixed at construction.
 */
package player;

public final class PlayerRef {
    public final BaseBitmovinPlayer player;

    public PlayerRef(BaseBitmovinPlayer loader) {
        this.player = loader;
    }
}

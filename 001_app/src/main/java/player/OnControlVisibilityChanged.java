/*
 * Player event whose isVisible field is always false, so every instance equals every other, hashes
 * to Boolean.hashCode(false) and prints isVisible=false.
 */
package player;

public final class OnControlVisibilityChanged implements PlayerEvent {
    public final boolean isVisible = false;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof OnControlVisibilityChanged)) return false;
        
        var other = (OnControlVisibilityChanged) obj;
        return this.isVisible == other.isVisible;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isVisible);
    }

    @Override
    public final String toString() {
        return "OnControlVisibilityChanged(isVisible=" + this.isVisible + ")";
    }
}

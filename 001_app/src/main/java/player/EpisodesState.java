/*
 * Episodes entry of the SubtitleStateBase list; showButton is always false, so every instance
 * equals every other, hashes to Boolean.hashCode(false) and prints showButton=false.
 */
package player;

public final class EpisodesState extends SubtitleStateBase {
    public final boolean showButton = false;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EpisodesState)) return false;
        
        var other = (EpisodesState) obj;
        return this.showButton == other.showButton;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.showButton);
    }

    @Override
    public final String toString() {
        return "Episodes(showButton=" + this.showButton + ")";
    }
}

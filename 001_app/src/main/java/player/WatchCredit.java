/*
 * First entry of the SubtitleStateBase list; showButton is always false, so all instances are
 * equal, hash to Boolean.hashCode(false) and print showButton=false.
 */
package player;

public final class WatchCredit extends SubtitleStateBase {
    public final boolean showButton = false;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof WatchCredit)) return false;
        
        var other = (WatchCredit) obj;
        return this.showButton == other.showButton;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.showButton);
    }

    @Override
    public final String toString() {
        return "WatchCredit(showButton=" + this.showButton + ")";
    }
}

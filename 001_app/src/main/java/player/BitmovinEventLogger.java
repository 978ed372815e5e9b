package player;

import app.events.PlayerErrorEvent;
import app.events.PlayerEvent;
import app.events.PlayerEventListener;
import app.events.PlayerWarningEvent;

import timber.log.Timber;

public final class BitmovinEventLogger implements PlayerEventListener {
    /**
     * kind 0 logs error events and any other value logs warnings. The event must match the kind or
     * the cast throws.
     */
    public final int kind;

    public BitmovinEventLogger(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final void onEvent(PlayerEvent event) {
        switch (this.kind) {
            case 0:
                final var error = (PlayerErrorEvent) event;
                final var errorLogTree = Timber.Forest;
                // A Timber tag applies only to the next log call, so it has to come directly
                // before d.
                errorLogTree.tag("bitmovin_error");
                errorLogTree.d("Error code: " + error.code + ", message: " + error.message);
                return;
            default:
                final var warning = (PlayerWarningEvent) event;
                final var warningLogTree = Timber.Forest;
                warningLogTree.tag("bitmovin_warning");
                warningLogTree.d("Error code: " + warning.code + ", message: " + warning.message);
        }
    }
}

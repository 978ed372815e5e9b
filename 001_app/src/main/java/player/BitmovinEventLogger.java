/*
 * Logs player error and warning events to Timber at debug level, with kind choosing which event
 * type a listener handles.
 */
package player;

import com.bitmovin.player.api.event.Event;
import com.bitmovin.player.api.event.EventListener;
import com.bitmovin.player.api.event.PlayerEvent;

import timber.log.Timber;

public final class BitmovinEventLogger implements EventListener<Event> {
    public final int kind;

    public BitmovinEventLogger(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final void onEvent(Event event) {
        // Kind 0 expects PlayerEvent.Error and every other kind casts to PlayerEvent.Warning, so a
        // listener registered for the wrong event type throws ClassCastException.
        switch (this.kind) {
            case 0:
                final var error = (PlayerEvent.Error) event;
                final var errorLogTree = Timber.Forest;
                // The tag is set on Timber's forest just before the d call, so it applies to that
                // one message.
                errorLogTree.tag("bitmovin_error");
                errorLogTree.d("Error code: " + error.getCode() + ", message: " + error.getMessage());
                return;
            default:
                final var warning = (PlayerEvent.Warning) event;
                final var warningLogTree = Timber.Forest;
                warningLogTree.tag("bitmovin_warning");
                warningLogTree.d("Error code: " + warning.getCode() + ", message: " + warning.getMessage());
        }
    }
}

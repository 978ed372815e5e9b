// Stand-in for a helper of Amplitude's session-replay library, under the name this project's copy
// of com.amplitude.android.sessionreplay.SessionReplay gives it (replay.WebViewManager; the
// library's own package for it is not known here). SessionReplay builds
// WebViewManager(this::storeEventsForSessionInBackgroundQueue, sessionReplayLogger, context);
// app.flow.dispatch.ReferenceDispatcher binds its storeEvent(RREvent). Logger is the project's own
// type and is taken as Any?.
package replay

import android.content.Context
import com.amplitude.sessionreplay.transform.rrweb.RREvent

/** Passes the rrweb events recorded inside web views on to the replay's event store. */
class WebViewManager(
    /** Stores a batch of events for the current session. */
    val storeEvents: (List<RREvent>) -> Unit,
    val logger: Any?,
    val context: Context,
) {
    /** One event from a web view goes to the store as a batch of one. */
    fun storeEvent(event: RREvent) {
        storeEvents(listOf(event))
    }
}

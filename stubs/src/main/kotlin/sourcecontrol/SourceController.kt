// Stand-in for the Bitmovin Player SDK's internal source controller; the SDK is not on the class
// path.
package sourcecontrol

import android.os.Handler
import sources.Source

/** Drives one [source]; its work is posted through [handler]. */
class SourceController(val handler: Handler) {
    lateinit var source: Source
}

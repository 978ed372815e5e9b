// Stand-in for the Bitmovin Player SDK's internal offline extra defaults; the SDK is not on the
// class path. Its caller (com.bitmovin.player.core.x0.j_2) reads DEFAULT.
package offlinedefaults

import offlineextra.OfflineExtra
import offlinemodel.OfflineExtraModel

object OfflineExtraDefaults {
    /** The extra of a download that carries none of its own. */
    @JvmField
    val DEFAULT: OfflineExtra = OfflineExtraModel()
}

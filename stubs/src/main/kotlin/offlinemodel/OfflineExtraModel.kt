// Stand-in for the Bitmovin Player SDK's internal offline extra model; the SDK is not on the class
// path. Its caller (com.bitmovin.player.core.x0.j_2) reads the extra slot of its parcel with this
// class's loader.
package offlinemodel

import offlineextra.OfflineExtra

/** The model class of an [OfflineExtra]. */
class OfflineExtraModel : OfflineExtra

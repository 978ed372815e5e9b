// Stand-in for the Bitmovin Player SDK's internal parcel helper for API 33 and later; the SDK is
// not on the class path. Its caller (com.bitmovin.player.core.x0.j_2) reads one parcelable slot.
package parcelcompat

import android.os.Parcel
import android.os.Parcelable

object ParcelCompat33 {
    /** The next parcelable of [parcel], its class found through [loader]; null when none was written. */
    fun readParcelable(parcel: Parcel, loader: ClassLoader?): Parcelable? =
        parcel.readParcelable(loader, Parcelable::class.java)
}

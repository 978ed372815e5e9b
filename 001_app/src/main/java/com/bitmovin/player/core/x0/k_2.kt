/*
 * A StreamKey that also carries an extra int d, which travels through a Parcel after the
 * superclass's data. The constructor reads three ints as period, group and stream index and then
 * reads d. writeToParcel lets the superclass write first and appends d.
 */
package com.bitmovin.player.core.x0

import android.os.Parcel
import android.os.Parcelable
import androidx.media3.common.StreamKey

class k_2 : StreamKey, Parcelable {
    @JvmField
    val d: Int

    constructor(input: Parcel) : super(
        input.readInt(),
        input.readInt(),
        input.readInt(),
    ) {
        d = input.readInt()
    }

    /**
     * Equality compares only the three indices and accepts any StreamKey, so two k_2 that differ
     * only in d are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamKey) return false
        return periodIndex == other.periodIndex && groupIndex == other.groupIndex && streamIndex == other.streamIndex
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Written last so that the parcel constructor, which reads d after the three indices,
        // picks it up.
        dest.writeInt(d)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<k_2> = object : Parcelable.Creator<k_2> {
            override fun createFromParcel(input: Parcel): k_2 {
                return k_2(input)
            }

            override fun newArray(size: Int): Array<k_2?> {
                return arrayOfNulls(size)
            }
        }
    }
}

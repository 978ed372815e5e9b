package com.bitmovin.player.core.x0

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.offline.OfflineContent
import shared.OfflineContentParceler

object h_2 : Parcelable.Creator<OfflineContent> {
    override fun createFromParcel(input: Parcel): OfflineContent {
        // Saved before the first read so the fallback can rewind; an exception from the second
        // read reaches the caller.
        val position = input.dataPosition()
        // Retries from the same position in the other read mode if the first attempt fails.
        try {
            return OfflineContentParceler.readOfflineContent(input, false)
        } catch (e: Exception) {
            input.setDataPosition(position)
            return OfflineContentParceler.readOfflineContent(input, true)
        }
    }

    override fun newArray(size: Int): Array<OfflineContent?> = arrayOfNulls(size)
}

// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.advertising), written for this
// project's callers (AdvertisingConfig.CREATOR is read by ads.bitmovin.ReferenceInvoker and
// app.flow.dispatch.ReferenceDispatcher; AdSourceType is used by ads.bitmovin.AdManager). AdItem
// and AdSource are what the stand-in player schedules.
package com.bitmovin.player.api.advertising

import android.os.Parcel
import android.os.Parcelable

/** Kind of ad a tag points at. */
enum class AdSourceType {
    Ima,
    Progressive,
    Bitmovin,
    Unknown,
}

/** A point of an ad's duration an AdQuartile event names. */
enum class AdQuartile {
    FirstQuartile,
    MidPoint,
    ThirdQuartile,
}

/** One ad tag. */
data class AdSource(val type: AdSourceType, val tag: String)

/**
 * One scheduled ad break. [position] is "pre", "post", or a number of seconds ("30", "30.5").
 */
data class AdItem(
    val sources: List<AdSource>,
    val position: String = "pre",
    val preloadOffset: Double = 0.0,
) {
    constructor(position: String, vararg sources: AdSource) : this(sources.toList(), position)
}

/** Ads scheduled when a player is created. */
class AdvertisingConfig(val schedule: List<AdItem> = emptyList()) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(schedule.size)
        for (item in schedule) {
            dest.writeString(item.position)
            dest.writeDouble(item.preloadOffset)
            dest.writeInt(item.sources.size)
            for (source in item.sources) {
                dest.writeString(source.type.name)
                dest.writeString(source.tag)
            }
        }
    }

    override fun equals(other: Any?): Boolean = other is AdvertisingConfig && other.schedule == schedule

    override fun hashCode(): Int = schedule.hashCode()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdvertisingConfig> = object : Parcelable.Creator<AdvertisingConfig> {
            override fun createFromParcel(parcel: Parcel): AdvertisingConfig {
                val items = List(parcel.readInt()) {
                    val position = parcel.readString() ?: "pre"
                    val preloadOffset = parcel.readDouble()
                    val sources = List(parcel.readInt()) {
                        AdSource(AdSourceType.valueOf(parcel.readString() ?: "Unknown"), parcel.readString() ?: "")
                    }
                    AdItem(sources, position, preloadOffset)
                }
                return AdvertisingConfig(items)
            }

            override fun newArray(size: Int): Array<AdvertisingConfig?> = arrayOfNulls(size)
        }
    }
}

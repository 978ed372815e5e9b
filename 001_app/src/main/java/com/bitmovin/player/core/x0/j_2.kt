/*
 * A Parcelable value holding an optional byte array, a cache directory, an optional file and a
 * boolean flag. writeToParcel stores them in a fixed order, and the nested creator b_2 reads them
 * back in that same order. The writer always ends with an empty parcelable slot. The reader
 * consumes that slot and refuses to build the object if it holds anything.
 */
package com.bitmovin.player.core.x0

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import offlinedefaults.OfflineExtraDefaults
import offlineextra.OfflineExtra
import offlinemodel.OfflineExtraModel
import parcelcompat.ParcelCompat33
import java.io.File

class j_2(
    @JvmField val a: ByteArray?,
    cacheDirectory: File,
    @JvmField val c: File?,
    @JvmField val d: Boolean,
) : Parcelable {

    /**
     * Holds the constructor's cacheDirectory argument as a public field, so unlike c it can never
     * be null.
     */
    @JvmField
    val b: File = cacheDirectory

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match b_2.createFromParcel step for step: the bytes, the two
     * serialized files, the flag as an int, and then a parcelable slot written as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByteArray(a)
        dest.writeSerializable(b)
        dest.writeSerializable(c)
        dest.writeInt(if (d) 1 else 0)
        dest.writeParcelable(null, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<j_2> = b_2()
    }

    class b_2 : Parcelable.Creator<j_2> {
        /**
         * Reads the fields in the order writeToParcel wrote them. The int turns back into the
         * flag, with any nonzero value read as true.
         */
        override fun createFromParcel(parcel: Parcel): j_2 {
            val data = parcel.createByteArray()
            val cacheDirectory = parcel.readSerializable() as File
            val storageFile = parcel.readSerializable() as File?
            val enabled = parcel.readInt() != 0
            val classLoader = OfflineExtraModel::class.java.classLoader
            val defaultExtra: OfflineExtra = OfflineExtraDefaults.DEFAULT
            // On API 33 and later the slot is read through ParcelCompat33. Older releases use the
            // readParcelable(ClassLoader) overload.
            val extra = if (Build.VERSION.SDK_INT >= 33) {
                ParcelCompat33.readParcelable(parcel, classLoader) as Parcelable?
            } else {
                parcel.readParcelable<Parcelable>(classLoader)
            }
            // Only an absent extra is accepted.
            if (extra != null) {
                // The exception leaves createFromParcel, so no j_2 is built from a parcel whose
                // slot holds a value.
                throw ClassCastException()
            }

            return j_2(data, cacheDirectory, storageFile, enabled)
        }

        override fun newArray(size: Int): Array<j_2?> = arrayOfNulls(size)
    }
}

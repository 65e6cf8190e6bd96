package com.mitabex.basic.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * An app to download: the notification id, its title, the file's address and the package it installs.
 */
class SpreadApp(@JvmField val id: Int, @JvmField val title: String?, @JvmField val url: String?, @JvmField val pkg: String? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(pkg)
    }

    companion object CREATOR : Parcelable.Creator<SpreadApp> {
        override fun createFromParcel(source: Parcel) = SpreadApp(source.readInt(), source.readString(), source.readString(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<SpreadApp>(size)
    }
}

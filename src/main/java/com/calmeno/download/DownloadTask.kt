/*
 * Holds one download's settings and live state. Gson serialises it under the SerializedName keys,
 * and it travels between components as a Parcelable. Setting status or progress calls
 * reportProgressCallback with (progress, status) while isReportProgress is on, so a listener that
 * sets progress and then status reports twice. Transient fields are left out by Gson.
 */
package com.calmeno.download

import android.app.PendingIntent
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class DownloadTask() : Parcelable{
  @SerializedName("status")
  var status: Int = STATUS_PENDING
    set(value) {
      field = value
      if (this.isReportProgress) {
        reportProgressCallback?.invoke(progress, field)
      }
    }
  @SerializedName("url")
  var url: String? = null

  @SerializedName("title")
  var title: String? = null

  @SerializedName("description")
  var description: String? = null

  @SerializedName("packageName")
  var packageName: String? = null

  @SerializedName("icon")
  var icon: String? = null

  /**
   * Stays -1 until a progress callback stores the total byte count.
   */
  @SerializedName("fileSize")
  var fileSize: Long = -1

  @SerializedName("filePath")
  var filePath: String? = null

  @SerializedName("fileType")
  var fileType: String? = null

  @SerializedName("notifyId")
  var notifyId: Int = 10000

  @SerializedName("autoInstall")
  var isAutoInstall: Boolean = false

  @SerializedName("showNotification")
  var isShowNotification: Boolean = true

  @SerializedName("reportProgress")
  var isReportProgress: Boolean = false

  @Transient
  var progress: Int = 0
    set(value) {
      field = value
      if (this.isReportProgress) {
        reportProgressCallback?.invoke(field, status)
      }
    }

  @Transient
  var bitmap: Bitmap? = null

  @Transient
  var intent: PendingIntent? = null

  @Transient
  var reportProgressCallback: ((Int, Int) -> Unit)? = null

  @Transient
  var handleCompletedCallback: (() -> Unit)? = null

  /**
   * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
   * mirrored in the other. The auto-install, notification and report flags, progress, intent and
   * both callbacks are not carried, so an unparcelled copy has their defaults.
   */
  constructor(parcel: Parcel) : this() {
    // This assignment runs the status setter, but isReportProgress is still false here, so nothing
    // is reported.
    status = parcel.readInt()
    url = parcel.readString()
    title = parcel.readString()
    description = parcel.readString()
    packageName = parcel.readString()
    icon = parcel.readString()
    fileSize = parcel.readLong()
    filePath = parcel.readString()
    fileType = parcel.readString()
    notifyId = parcel.readInt()
    bitmap = parcel.readParcelable(Bitmap::class.java.classLoader)
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(status)
    parcel.writeString(url)
    parcel.writeString(title)
    parcel.writeString(description)
    parcel.writeString(packageName)
    parcel.writeString(icon)
    parcel.writeLong(fileSize)
    parcel.writeString(filePath)
    parcel.writeString(fileType)
    parcel.writeInt(notifyId)
    parcel.writeParcelable(bitmap, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<DownloadTask> {
    override fun createFromParcel(parcel: Parcel): DownloadTask {
      return DownloadTask(parcel)
    }

    override fun newArray(size: Int): Array<DownloadTask?> {
      return arrayOfNulls(size)
    }

    const val STATUS_IDLE = 0
    const val STATUS_ACTIVE = 1
    const val STATUS_PAUSED = 2
    const val STATUS_PENDING = 3
    const val STATUS_COMPLETED = 4

  }

}

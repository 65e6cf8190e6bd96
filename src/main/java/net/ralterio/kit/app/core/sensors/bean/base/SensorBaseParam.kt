package net.ralterio.kit.app.core.sensors.bean.base

import net.ralterio.kit.app.core.SensorsUtils

/** An analytics event: its name, and its other properties as the JSON payload. */
abstract class SensorBaseParam(@Transient val event: String) {
    fun track() = SensorsUtils.trackParam(this)
}

/** A tap on an element of a page. */
class SensorElementClickParam @JvmOverloads constructor(
    val pageId: String?,
    val eleId: String?,
    val eleName: String?,
    val position: String? = "",
    val source: String? = ""
) : SensorBaseParam("ElementClick")

/** A pop-up window shown. */
class SensorPopWindowParam(
    val pageId: String? = null,
    val popId: String? = null,
    val popName: String? = null,
    val type: String? = null,
    val module: String? = null,
    val moduleType: String? = null
) : SensorBaseParam("PopWindow")

/** A withdrawal: channel, amount, result and the reason of a failure. */
class SensorWithDrawParam(val channel: String?, val money: String?, val state: String?, val reason: String?) : SensorBaseParam("WithDraw")

/** Leaving a browse-to-earn page, and why. */
class SensorMediaBrowseExitParam(val reason: String?) : SensorBaseParam("MediaBrowseExit")

/** The web view's user agent of the device. */
class SensorDeviceInfoParam(val userAgent: String?) : SensorBaseParam("DeviceInfo")

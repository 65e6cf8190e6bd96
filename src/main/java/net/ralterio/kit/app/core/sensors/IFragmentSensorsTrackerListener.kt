package net.ralterio.kit.app.core.sensors

/** A page that names itself, and the source it was opened from, in analytics events. */
interface IFragmentSensorsTrackerListener {
    fun getPageId(): String = ""
    fun getPageTitle(): String = ""
    fun sensorsPageSource(): String = ""
}

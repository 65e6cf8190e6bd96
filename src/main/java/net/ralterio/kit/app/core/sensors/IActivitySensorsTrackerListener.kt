package net.ralterio.kit.app.core.sensors

/** An activity that names itself in analytics events. */
interface IActivitySensorsTrackerListener {
    fun getPageName(): String = ""
    fun getSensorsPageName(): String = getPageName()
    fun getSensorsPageId(): String = ""
    fun getPageTitle(): String = ""
}

package net.ralterio.kit.app.base

import com.renrezo.base.utils.DeviceIdProvider
import com.renrezo.base.utils.YouthAppLifecycleUtils
import com.torbebex.basic.BasicApplication

/**
 * The reader app's Application: follows which activities live and whether the app is in front
 * (YouthAppLifecycleUtils), and brings back the device ids stored by an earlier run. Collecting
 * device ids and starting analytics wait for the privacy agreement (the launcher's main-process
 * start).
 */
open class ReadApplication : BasicApplication() {
    override fun onCreate() {
        super.onCreate()
        YouthAppLifecycleUtils.register(this)
        DeviceIdProvider.restoreFromStorage()
    }
}

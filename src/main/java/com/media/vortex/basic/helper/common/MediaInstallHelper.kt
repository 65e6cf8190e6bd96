/*
 * Tracks packages awaiting installation and polls them on the main thread every 5 seconds. Once a
 * package is found installed, its registered callback is called and its entry is dropped.
 * insertPackageInstallCheck stores the callback, stamps the insert time and restarts the poll. The
 * runnable checks, then reschedules while entries remain, and polling stops once 10 minutes have
 * passed since the last insert.
 */
package com.media.vortex.basic.helper.common

import com.media.vortex.basic.helper.removeMainCallback
import com.media.vortex.basic.helper.runMainThreadDelay
import com.media.vortex.basic.private_.MediaPrivateLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

object MediaInstallHelper {

    private val classTarget: String = MediaInstallHelper::class.java.simpleName
    private val packageInstallInformation by lazy {
        ConcurrentHashMap<String, PackageInstallCallback>()
    }
    private val installedPackageNames by lazy {
        CopyOnWriteArraySet<String>()
    }
    // Polls pending packages and reschedules itself while any remain
    private val packageInstallRunnable = Runnable {
        MediaPrivateLogger.e(classTarget, "通过应用包名监测应用安装: TaskCount=${packageInstallInformation.size}")
        checkPackageInstall()
        if (packageInstallInformation.isNotEmpty()) {
            insertInstallCheckRunnable()
        }
    }

    private var insertInstallCheckTime: Long = 0

    private fun checkPackageInstall() {
        // installedPackageNames is scratch space for one pass: matches are collected during the
        // loop and removed from the map after it, so each callback fires once per install.
        installedPackageNames.clear()
        if (packageInstallInformation.isNotEmpty()) {
            for ((key, value) in packageInstallInformation) {
                if (key.isNotEmpty() && MediaPackageHelper.checkApplicationInstalled(key)) {
                    installedPackageNames.add(key)
                    value.packageInstalled(key)
                }
            }
        }
        if (installedPackageNames.isNotEmpty()) {
            for (itemTaskKey in installedPackageNames) {
                packageInstallInformation.remove(itemTaskKey)
            }
        }
    }

    private fun insertInstallCheckRunnable() {
        // Example: with the last insert at time T, a poll at T+9 min reschedules, while one at
        // T+10 min returns without scheduling; remaining callbacks are not called until a new
        // insert restarts polling.
        if (System.currentTimeMillis() - insertInstallCheckTime >= 10 * 60 * 1000) {
            MediaPrivateLogger.e(classTarget, "距离最后一次插入应用包名已过去10分钟: TaskCount=${packageInstallInformation.size}")
            return
        }
        runMainThreadDelay(5000, packageInstallRunnable)
    }

    private fun removeInstallCheckRunnable() {
        removeMainCallback(packageInstallRunnable)
    }

    fun insertPackageInstallCheck(packageName: String?, installCallback: PackageInstallCallback) {
        if (packageName.isNullOrEmpty()) {
            return
        }
        packageInstallInformation[packageName] = installCallback
        insertInstallCheckTime = System.currentTimeMillis()
        // Removing before rescheduling keeps a single pending poll, so repeated inserts do not
        // stack runnables.
        removeInstallCheckRunnable()
        insertInstallCheckRunnable()
    }

    /**
     * Only drops the callback; the poll keeps its own schedule and stops once the map is empty or
     * the 10-minute window has passed.
     */
    fun removePackageInstallCheck(packageName: String?) {
        if (packageName.isNullOrEmpty()) {
            return
        }
        packageInstallInformation.remove(packageName)
    }
}

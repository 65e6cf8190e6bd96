package com.media.vortex.basic.helper.common

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import com.media.vortex.basic.constants.MediaBaseConstants
import java.io.File

/**
 * Package queries for the advertised apps: installed, launchable, deep links, install intents.
 */
object MediaPackageHelper {

    private val packageManager: PackageManager get() = MediaBaseConstants.application.packageManager

    fun checkApplicationInstalled(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return runCatching { packageManager.getPackageInfo(packageName, 0) }.isSuccess
    }

    /** true when the package is installed and has a launcher entry */
    fun checkApplicationMetaData(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return packageManager.getLaunchIntentForPackage(packageName) != null
    }

    fun checkDeepLinkAvailable(deepLink: String?): Boolean {
        if (deepLink.isNullOrEmpty()) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
        return runCatching { packageManager.queryIntentActivities(intent, 0).isNotEmpty() }.getOrDefault(false)
    }

    fun loadPackageNameFromDeepLink(deepLink: String?): String {
        if (deepLink.isNullOrEmpty()) return ""
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
        return runCatching { packageManager.queryIntentActivities(intent, 0).firstOrNull()?.activityInfo?.packageName }.getOrNull() ?: ""
    }

    /** the intent that installs a downloaded APK, through the SDK's FileProvider */
    fun loadApplicationInstallIntent(context: Context, url: String?, filePath: String?): Intent? {
        if (filePath.isNullOrEmpty()) return null
        val file = File(filePath)
        if (!file.exists()) return null
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.YouthMobProvider", file)
        return Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    fun startApplicationPackageName(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return runCatching { context.startActivity(intent) }.isSuccess
    }
}

/**
 * Told when a watched package appears on the device.
 */
interface PackageInstallCallback {
    fun packageInstalled(packageName: String)
}

object MediaFastClickHelper {
    private const val FAST_CLICK_INTERVAL = 500L
    private var lastClickTime = 0L
    private var lastClickViewId = -1

    /** true when the same view was clicked again within 500 ms */
    fun checkFastClick(view: android.view.View): Boolean {
        val now = android.os.SystemClock.elapsedRealtime()
        val fast = view.id == lastClickViewId && now - lastClickTime < FAST_CLICK_INTERVAL
        lastClickTime = now
        lastClickViewId = view.id
        return fast
    }
}

/*
 * Probes the device and runtime for signs of an altered or instrumented environment, such as
 * accessibility or automation services, ADB and developer options, emulator traits, root
 * artifacts, proxies, VPN, mock location, secondary users, USB connection and battery oddities.
 * Each check stands alone, keeps no state and reads from the application object held in
 * MediaBaseConstants. Each one wraps its work in runCatching, so a thrown error goes to
 * MediaCommonHelper.handleMediaException and the check returns false (0 for the hook check).
 * Callers may run the checks in any order, and no result is cached.
 */
package com.media.vortex.basic.manager.helper

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.security.MediaPriceVault
import java.io.File
import java.util.Locale

object MediaEnvironmentHelper {

    /**
     * True as soon as any accessibility service is enabled. A null or empty setting gives false.
     */
    fun checkAccessibilityMode(): Boolean = runCatching {
        !TextUtils.isEmpty(
            Settings.Secure.getString(
                MediaBaseConstants.application.contentResolver,
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
            )
        )
    }.onFailure { MediaCommonHelper.handleMediaException(it) }.getOrDefault(false)

    /**
     * The default of 0 makes a missing key count as disabled, and only the exact value 1 yields
     * true.
     */
    fun checkAdbMode(): Boolean = runCatching {
        Settings.Global.getInt(
            MediaBaseConstants.application.contentResolver,
            Settings.Global.ADB_ENABLED,
            0
        ) == 1
    }.onFailure { MediaCommonHelper.handleMediaException(it) }.getOrDefault(false)

    fun checkAutomationToolMode(): Boolean = runCatching {
        val enabledServices = Settings.Secure.getString(
            MediaBaseConstants.application.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        )
        // A null setting means no accessibility services are configured.
        if (enabledServices == null) {
            false
        } else {
            val dangerousPackages = arrayOf(
                "org.autojs",
                "com.stardust.autojs",
                "com.stardust.auojs.inrt",
                "net.dinglisch.android.taskerm",
                "com.arlosoft.macrodroid",
                "com.cygery.repetitouch",
                "com.ksxkq.autoclick",
                "xyz.pinaki.autoclick",
                "com.truedevelopersstudio.automatictap",
                "com.x0.strai.frep",
                "com.touchonce.autoclick",
                "io.github.nicklaus.autoclick"
            )

            // Matching is by lowercase substring, so an entry like "Org.AutoJs.autojs6/.Service"
            // is caught by "org.autojs".
            val lowercaseServices = enabledServices.lowercase()
            dangerousPackages.any { it in lowercaseServices }
        }
    }.onFailure { MediaCommonHelper.handleMediaException(it) }.getOrDefault(false)

    fun checkBatteryAnomalyMode(): Boolean = runCatching {
        // Passing a null receiver only returns the current sticky battery intent and registers
        // nothing.
        val buildInfo = MediaBaseConstants.application.registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
        // A missing battery broadcast is itself treated as anomalous.
        if (buildInfo == null) {
            true
        } else {
            val temperature = buildInfo.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
            val technology = buildInfo.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
            // A missing temperature extra defaults to -1, so only an explicit reading of 0
            // together with no technology string flags. For example, temperature 0 with null
            // technology gives true, while 250 gives false.
            temperature == 0 && technology.isNullOrEmpty()
        }
    }.onFailure { MediaCommonHelper.handleMediaException(it) }.getOrDefault(false)

    fun checkConnectionProxyMode(): Boolean = runCatching {
        val connectivityManager =
            MediaBaseConstants.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val proxy = connectivityManager.defaultProxy
        // A proxy object whose host is null or empty does not count.
        proxy != null && !proxy.host.isNullOrEmpty()
    }.onFailure { MediaCommonHelper.handleMediaException(it) }.getOrDefault(false)

    fun checkDevelopMode(): Boolean = runCatching {
        Settings.Global.getInt(
            MediaBaseConstants.application.contentResolver,
            Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
            0
        ) == 1
    }.onFailure { MediaCommonHelper.handleMediaException(it) }.getOrDefault(false)

    /**
     * The cheap build-string checks run first, then the device-file probes, and the first match
     * returns true. Locale.ROOT keeps lowercasing independent of the user's locale.
     */
    fun checkEmulatorMode(): Boolean = runCatching {
        // 1. 经典的指纹与硬件检测 (针对标准系统镜像)
        if (Build.FINGERPRINT.lowercase(Locale.ROOT).contains("generic") ||
            Build.FINGERPRINT.lowercase(Locale.ROOT).contains("vbox")
        ) {
            return@runCatching true
        }
        if (Build.MODEL.lowercase(Locale.ROOT).contains("emulator") ||
            Build.MODEL.lowercase(Locale.ROOT).contains("sdk") ||
            Build.MODEL.lowercase(Locale.ROOT).contains("android sdk")
        ) {
            return@runCatching true
        }
        // "goldfish" and "ranchu" must match exactly, while "vbox" matches anywhere in the
        // hardware name.
        if (Build.HARDWARE.lowercase(Locale.ROOT) == "goldfish" ||
            Build.HARDWARE.lowercase(Locale.ROOT) == "ranchu" ||
            Build.HARDWARE.lowercase(Locale.ROOT).contains("vbox")
        ) {
            return@runCatching true
        }
        if (Build.PRODUCT.lowercase(Locale.ROOT).contains("sdk") ||
            Build.PRODUCT.lowercase(Locale.ROOT).contains("vbox") ||
            Build.PRODUCT.lowercase(Locale.ROOT).contains("emulator")
        ) {
            return@runCatching true
        }

        // 2. 特征管道检测
        val pipeDirs = arrayOf(
            "/dev/qemu_pipe",
            "/dev/goldfish_pipe"
        )
        pipeDirs.forEach {
            // forEach is inline, so this return leaves the whole runCatching block at the first
            // pipe file that exists.
            if (File(it).exists()) return@runCatching true
        }
        return@runCatching false
    }.onFailure { MediaCommonHelper.handleMediaException(it) }.getOrDefault(false)

    /**
     * Passes through whatever integer MediaPriceVault.checkEnvironment returns, and 0 if it
     * throws.
     */
    fun checkHookMode(): Int = runCatching {
        MediaPriceVault.checkEnvironment()
    }.onFailure { MediaCommonHelper.handleMediaException(it) }.getOrDefault(0)

    fun checkMockLocationMode(): Boolean = runCatching {
        // Only the exact string "1" counts, so a null or absent setting gives false.
        Settings.Secure.getString(
            MediaBaseConstants.application.contentResolver,
            Settings.Secure.ALLOW_MOCK_LOCATION
        ) == "1"
    }.onFailure { MediaCommonHelper.handleMediaException(it) }.getOrDefault(false)

    fun checkMultiuserMode(): Boolean = runCatching {
        val uid = android.os.Process.myUid()
        // An Android UID is the user id times 100000 plus the app id. For example, uid 1010123
        // gives user 10 and so true, while uid 10123 gives user 0.
        val userId = uid / 100000
        if (userId != 0) {
            true
        } else {
            // For user 0, a data directory outside /data/data/ and /data/user/0/ still flags, for
            // example one under /data/user/999/.
            val dataDir = MediaBaseConstants.application.applicationInfo.dataDir
            // true if not the standard main-user path
            !dataDir.startsWith("/data/data/") && !dataDir.startsWith("/data/user/0/")
        }
    }.onFailure { MediaCommonHelper.handleMediaException(it) }.getOrDefault(false)

    fun checkProxyMode(): Boolean = runCatching {
        // These are JVM system properties, not the device's network settings. Either the host or
        // the port being set is enough to flag.
        val proxyHost = System.getProperty("http.proxyHost")
        val proxyPort = System.getProperty("http.proxyPort")
        !proxyHost.isNullOrEmpty() || !proxyPort.isNullOrEmpty()
    }.onFailure { MediaCommonHelper.handleMediaException(it) }.getOrDefault(false)

    fun checkRootMode(): Boolean = runCatching {
        val suPaths = arrayOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/vendor/bin/su", "/system/app/Superuser.apk"
        )
        val hasSuFile = suPaths.any { File(it).exists() }
        // The "== true" makes a null Build.TAGS count as false rather than fail.
        hasSuFile || Build.TAGS?.contains("test-keys") == true ||
            File("/sbin/.magisk").exists() || File("/data/adb/ksud").exists()
    }.onFailure { MediaCommonHelper.handleMediaException(it) }.getOrDefault(false)

    fun checkUsbConnectedMode(): Boolean = runCatching {
        // Reads the sticky USB state broadcast without registering a receiver. A null intent or a
        // missing "connected" extra gives false.
        val intent = MediaBaseConstants.application.registerReceiver(
            null,
            IntentFilter("android.hardware.usb.action.USB_STATE")
        )
        intent?.getBooleanExtra("connected", false) ?: false
    }.onFailure { MediaCommonHelper.handleMediaException(it) }.getOrDefault(false)

    fun checkVpnMode(): Boolean = runCatching {
        val connectivityManager =
            MediaBaseConstants.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network there is no VPN to detect, so the check returns false without
        // querying capabilities.
        val activeNetwork = connectivityManager.activeNetwork ?: return@runCatching false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        // Null capabilities give false.
        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    }.onFailure { MediaCommonHelper.handleMediaException(it) }.getOrDefault(false)
}

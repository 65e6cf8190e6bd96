/*
 * Builds the device, app and environment parameter maps sent with network and statistics requests.
 * On first use the object detects whether the `harmonySystem` brand is present through reflection
 * and, if the application is already initialised, serialises a fixed set of environment checks to
 * JSON once. Both loaders read system build fields, display metrics, locale, identifiers and
 * partner values held in MediaBaseConstants, plus the two cached results above. They put
 * everything into a TreeMap, so keys come out sorted no matter the insertion order. The private
 * getters fall back to live system queries whenever their backing field holds no value.
 */
package com.media.vortex.basic.manager.helper

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.webkit.WebSettings
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.resource.MediaResource
import com.media.vortex.basic.helper.toJson
import java.util.Locale
import java.util.TreeMap

/**
 * MediaNetworkParamsHelper is an object that provides helper functions
 * for network requests.
 */
internal object MediaNetworkParamsHelper {
    private val deviceDensityDpi = 0
    private val deviceScreenHeight = 0
    private val deviceScreenWidth = 0
    private val deviceUserAgent = ""
    private val hmsCoreVersion = ""
    private val oppoCoreVersion = ""
    private val hmsMarketVersion = ""
    private val partnerPackageName = ""
    private val partnerVersionName = ""
    private val harmonySystemApi = ""
    private val harmonySystemVersion = ""
    /**
     * Holds -1 until the init block finishes, then 1 when the brand check matches and 0 otherwise,
     * including when reflection fails; the loaders test only for 1.
     */
    var harmonySystem = -1

    /**
     * Computed once in the init block, so it keeps whatever the initialisation state was at first
     * access of this object and is never refreshed afterwards.
     */
    val mediaExtraParams: String

    init {
        // The brand method is looked up by reflection and invoked with the class itself as
        // receiver; any missing class or method lands in the catch and yields 0.
        harmonySystem = try {
            val cls = Class.forName("com.huawei.system.BuildEx")
            val ret = cls.getMethod("getOsBrand").invoke(cls)
            // The match ignores case, and a non-String or null result counts as 0.
            if (ret is String && ret.equals("Harmony", ignoreCase = true)) 1 else 0
        } catch (throwable: Throwable) {
            MediaCommonHelper.handleMediaException(throwable)
            0
        }
        // Every environment flag is collected into one map and turned into a single JSON string;
        // before the application is initialised the value is an empty string instead.
        mediaExtraParams = if (MediaBaseConstants.checkApplicationInitial()) {
            (
                hashMapOf(
                    "adb_mode" to MediaEnvironmentHelper.checkAdbMode(),
                    "proxy_mode" to MediaEnvironmentHelper.checkProxyMode(),
                    "develop_mode" to MediaEnvironmentHelper.checkDevelopMode(),
                    "connection_proxy_mode" to MediaEnvironmentHelper.checkConnectionProxyMode(),
                    "vpn_mode" to MediaEnvironmentHelper.checkVpnMode(),
                    "root_mode" to MediaEnvironmentHelper.checkRootMode(),
                    "hook_mode" to MediaEnvironmentHelper.checkHookMode(),
                    "emulator_mode" to MediaEnvironmentHelper.checkEmulatorMode(),
                    "mock_location_mode" to MediaEnvironmentHelper.checkMockLocationMode(),
                    "multiuser_mode" to MediaEnvironmentHelper.checkMultiuserMode(),
                    "battery_anomaly_mode" to MediaEnvironmentHelper.checkBatteryAnomalyMode(),
                    "accessibility_mode" to MediaEnvironmentHelper.checkAccessibilityMode(),
                    "usb_connected_mode" to MediaEnvironmentHelper.checkUsbConnectedMode(),
                    "automation_tool_mode" to MediaEnvironmentHelper.checkAutomationToolMode(),
                )
            ).toJson()
        } else {
            ""
        }
    }

    /**
     * Reads the system property for the OS API version through the SystemProperties `get` method
     * via reflection; a null or empty value or any exception leaves the result empty.
     */
    @SuppressLint("PrivateApi")
    private fun getHarmonySystemApi(): String {
        var result = ""
        if (harmonySystemApi.isEmpty()) {
            try {
                val cls = Class.forName("android.os.SystemProperties")
                val ret = cls.getDeclaredMethod("get", String::class.java)
                    .invoke(cls, "hw_sc.build.os.apiversion")
                if (ret is String && ret.isNotEmpty()) {
                    result = ret
                }
            } catch (throwable: Throwable) {
                MediaCommonHelper.handleMediaException(throwable)
            }
        }
        return result
    }

    /**
     * Same reflective property read as getHarmonySystemApi but for the platform version key;
     * failures are reported and produce an empty string.
     */
    @SuppressLint("PrivateApi")
    fun getHarmonySystemVersion(): String {
        var result = ""
        if (harmonySystemVersion.isEmpty()) {
            try {
                val cls = Class.forName("android.os.SystemProperties")
                val ret = cls.getDeclaredMethod("get", String::class.java)
                    .invoke(cls, "hw_sc.build.platform.version")
                if (ret is String && ret.isNotEmpty()) {
                    result = ret
                }
            } catch (throwable: Throwable) {
                MediaCommonHelper.handleMediaException(throwable)
            }
        }
        return result
    }

    /**
     * A nonzero cached value wins; otherwise the current display metrics are read, so rotation can
     * change the width and height reported on later calls.
     */
    fun getDeviceDensityDpi(): Int {
        return deviceDensityDpi.takeIf { it != 0 } ?: MediaResource.resources.displayMetrics.densityDpi
    }

    fun getDeviceScreenHeight(): Int{
        return deviceScreenHeight.takeIf { it != 0 } ?: MediaResource.resources.displayMetrics.heightPixels
    }

    fun getDeviceScreenWidth(): Int {
        return deviceScreenWidth.takeIf { it != 0 } ?: MediaResource.resources.displayMetrics.widthPixels
    }

    /**
     * Prefers the cached agent, then the WebView default agent; the WebSettings call needs an
     * application context, hence the initialisation guard.
     */
    fun getDeviceUserAgent(): String {
        var userAgent = deviceUserAgent
        if (userAgent.isEmpty()) {
            if (!MediaBaseConstants.checkApplicationInitial()) {
                // Before initialisation a minimal agent is assembled from build fields, e.g.
                // "Mozilla/5.0 (Linux; Android 13; Pixel 7 Build/TQ3A)".
                return "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MODEL} Build/${Build.ID})"
            }
            val context = MediaBaseConstants.application
            userAgent = WebSettings.getDefaultUserAgent(context)
        }
        return userAgent
    }

    /**
     * Looks up the named package's versionCode through PackageManager; if it is not installed the
     * exception is reported and the cached field is returned unchanged.
     */
    fun getHmsCoreVersion(): String {
        var version = hmsCoreVersion
        if (version.isEmpty()) {
            if (!MediaBaseConstants.checkApplicationInitial()) {
                return ""
            }
            try {
                val packageInfo = MediaBaseConstants.application.packageManager
                    .getPackageInfo("com.huawei.hwid", 16384)
                version = packageInfo?.versionCode.toString()
            } catch (throwable: Throwable) {
                MediaCommonHelper.handleMediaException(throwable)
            }
        }
        return version
    }

    fun getHmsMarketVersion(): String {
        var version = hmsMarketVersion
        if (version.isEmpty()) {
            if (!MediaBaseConstants.checkApplicationInitial()) {
                return ""
            }
            try {
                val packageInfo = MediaBaseConstants.application.packageManager
                    .getPackageInfo("com.huawei.appmarket", 16384)
                version = packageInfo?.versionCode.toString()
            } catch (throwable: Throwable) {
                MediaCommonHelper.handleMediaException(throwable)
            }
        }
        return version
    }

    /**
     * Unlike the two getters above it passes 0 as flags and maps a null package info to an empty
     * string.
     */
    fun getOppoCoreVersion(): String {
        var version = oppoCoreVersion
        if (version.isEmpty()) {
            if (!MediaBaseConstants.checkApplicationInitial()) {
                return ""
            }
            try {
                val packageInfo = MediaBaseConstants.application.packageManager
                    .getPackageInfo("com.oppo.market", 0)
                version = packageInfo?.versionCode?.toString() ?: ""
            } catch (throwable: Throwable) {
                MediaCommonHelper.handleMediaException(throwable)
            }
        }
        return version
    }

    /**
     * Uses the host application's own package name unless a partner name is cached.
     */
    fun getPartnerPackageName(): String {
        return partnerPackageName.takeIf { it.isNotEmpty() }
            ?: MediaBaseConstants.application.packageName
    }

    /**
     * Resolves the version of whatever package getPartnerPackageName returns; a null versionName
     * or a failed lookup gives an empty string.
     */
    fun getPartnerVersionName(): String {
        var versionName = partnerVersionName
        if (versionName.isEmpty()) {
            try {
                val packageInfo = MediaBaseConstants.application.packageManager
                    .getPackageInfo(getPartnerPackageName(), 0)
                versionName = packageInfo.versionName ?: ""
            } catch (throwable: Throwable) {
                MediaCommonHelper.handleMediaException(throwable)
            }
        }
        return versionName
    }

    /**
     * String-valued map; calling it twice can differ in time, orientation and screen fields, since
     * those are read live.
     */
    fun loadNetworkCommonParams(): Map<String, String> {
        return TreeMap<String, String>().apply {
            // "2" marks the `harmonySystem` brand and "1" everything else, including the -1 state.
            put("system_type", if (harmonySystem == 1) "2" else "1")
            // Interpolation turns the Int SDK level into text, e.g. 33 becomes "33".
            put("system_api", "${if (harmonySystem == 1) getHarmonySystemApi() else Build.VERSION.SDK_INT}")
            put("system_display", Build.DISPLAY)
            put("system_version", if (harmonySystem == 1) getHarmonySystemVersion() else Build.VERSION.RELEASE)
            put("device_brand", Build.BRAND)
            put("device_model", Build.MODEL)
            val locale = Locale.getDefault()
            put("device_language", "${locale.language}-${locale.country}")
            put("device_screen", "${getDeviceScreenWidth()}*${getDeviceScreenHeight()}")
            put("device_dpi", "${getDeviceDensityDpi()}")
            put("device_orientation", loadScreenOrientation())
            put("device_oaid", MediaBaseConstants.deviceOaid ?: "")
            put("device_vaid", MediaBaseConstants.deviceVaid ?: "")
            put("device_imei", MediaBaseConstants.deviceImei ?: "")
            put("device_android_id", MediaBaseConstants.deviceAndroidId ?: "")
            // Whole seconds plus the stored local offset; e.g. 10,500 ms with an offset of 3 gives
            // "13".
            put("device_time", "${System.currentTimeMillis() / 1000 + MediaBaseConstants.localTimeInterval}")
            put("partner_package_name", getPartnerPackageName())
            put("partner_version_name", getPartnerVersionName())
            put("partner_channel", MediaBaseConstants.partnerChannel ?: "")
            put("partner_user_id", MediaBaseConstants.partnerUserId ?: "")
            put("partner_launch_user", if (MediaBaseConstants.partnerLaunchUser) "1" else "0")
            put("partner_extra_params", MediaBaseConstants.partnerExtraParams ?: "")
            put("media_app_id", MediaBaseConstants.mediaAppId)
            put("media_user_id", MediaBaseConstants.mediaUserId)
            put("media_sdk_mode", "Release")
            put("media_sdk_time", "2026-08-28 02:17")
            put("media_sdk_version", "2.1.6.8")
            put("media_extra_params", mediaExtraParams)
        }
    }

    /**
     * Only an explicit landscape configuration reports "Landscape"; portrait, square or undefined
     * all report "Portrait".
     */
    fun loadScreenOrientation(): String {
        return "Portrait".takeIf {
            MediaResource.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        } ?: "Landscape"
    }

    /**
     * Same sources as loadNetworkCommonParams under three-letter keys, but `sty` is stored as an
     * Int and `dti` as a Long rather than as strings.
     */
    fun loadStatisticCommonParams(): Map<String, Any> {
        return TreeMap<String, Any>().apply {
            put("sap", "${if (harmonySystem == 1) getHarmonySystemApi() else Build.VERSION.SDK_INT}")
            put("sty", if (harmonySystem == 1) 2 else 1)
            put("sdi", Build.DISPLAY)
            put("sve", if (harmonySystem == 1) getHarmonySystemVersion() else Build.VERSION.RELEASE)
            put("dbr", Build.BRAND)
            put("dmo", Build.MODEL)
            val locale = Locale.getDefault()
            put("dla", "${locale.language}-${locale.country}")
            put("dsc", "${getDeviceScreenWidth()}*${getDeviceScreenHeight()}")
            put("ddp", "${getDeviceDensityDpi()}")
            put("dor", loadScreenOrientation())
            // Same seconds-plus-offset calculation as device_time, kept numeric here.
            put("dti", System.currentTimeMillis() / 1000 + MediaBaseConstants.localTimeInterval)
            put("doa", MediaBaseConstants.deviceOaid ?: "")
            put("dim", MediaBaseConstants.deviceImei ?: "")
            put("dai", MediaBaseConstants.deviceAndroidId ?: "")
            put("ppn", getPartnerPackageName())
            put("pvn", getPartnerVersionName())
            put("pch", MediaBaseConstants.partnerChannel ?: "")
            put("pui", MediaBaseConstants.partnerUserId ?: "")
            put("plu", if (MediaBaseConstants.partnerLaunchUser) "1" else "0")
            put("pep", MediaBaseConstants.partnerExtraParams ?: "")
            put("mai", MediaBaseConstants.mediaAppId)
            put("mui", MediaBaseConstants.mediaUserId)
            put("msv", "2.1.6.8")
            put("msm", "Release")
            put("mst", "2026-08-28 02:17")
            put("mep", mediaExtraParams)
        }
    }
}

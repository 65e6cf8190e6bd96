/*
 * Works out a device manufacturer label once, checking system properties read by reflection, then
 * an installed package, then Build.MANUFACTURER, and caches the result. loadSystemRomType maps
 * that label to RomType, which the is* predicates compare against. loadSystemProperty caches the
 * reflected getter with double-checked locking. It turns missing, empty or unknown values into an
 * empty string, so callers only test for emptiness.
 */
package com.media.vortex.basic.helper.common

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.private_.MediaPrivateLogger
import java.lang.reflect.Method

object MediaSystemRomHelper {

    private const val COOLPAD_DEVICE_ID_PACKAGE = "com.coolpad.deviceidsupport"
    private const val SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties"
    private const val SYSTEM_PROPERTY_UNKNOWN = "unknown"

    private val classTarget = MediaSystemRomHelper::class.java.simpleName
    /**
     * Volatile so a label or Method written by one thread is seen by others; two threads may still
     * both resolve the label before either stores it.
     */
    @Volatile
    private var manufacturerCache: String? = null
    @Volatile
    private var systemPropertiesGetMethod: Method? = null

    /**
     * The first rule that matches wins, so a device that has the build label property gets one of
     * those labels even if later checks would also match; labels with no RomType entry become
     * UNKNOWN in loadSystemRomType.
     */
    private fun resolveDeviceManufacturer(): String {
        // Freeme devices are detected by their build label.
        var currentSystemValue = loadSystemProperty("ro.build.freeme.label")
        if (currentSystemValue.equals("FREEMEOS", true)) {
            return "FERRMEOS"
        } else if (currentSystemValue.isNotEmpty()) {
            return "FREEME"
        }
        // SSUI devices are detected by their product property.
        currentSystemValue = loadSystemProperty("ro.ssui.product")
        if (currentSystemValue.isNotEmpty()) {
            return "SSUI"
        }
        // Coolpad devices are detected by the Coolpad device ID support package.
        if (checkCoolpadDevice()) {
            return "COOLPAD"
        }
        // PRIZE devices are reported as COOLSEA.
        currentSystemValue = loadSystemProperty("ro.odm.manufacturer")
        if (currentSystemValue.equals("PRIZE", true)) {
            return "COOLSEA"
        }
        // Fallback is the upper-cased Build.MANUFACTURER, or an empty string, which fromValue
        // turns into UNKNOWN.
        return Build.MANUFACTURER?.uppercase().orEmpty()
    }

    fun checkCoolpadDevice(): Boolean {
        var result = false
        // Returns false before the application is initialised, since the package manager comes
        // from it.
        if (!MediaBaseConstants.checkApplicationInitial()) return result
        try {
            val packageManager = MediaBaseConstants.application.packageManager
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the next line means it is installed.
            packageManager.getPackageInfo(COOLPAD_DEVICE_ID_PACKAGE, 0)
            result = true
        } catch (e: PackageManager.NameNotFoundException) {
            MediaCommonHelper.handleMediaException(e)
        } catch (throwable: Throwable) {
            MediaCommonHelper.handleMediaException(throwable)
        }
        return result
    }

    /**
     * Groups three RomType entries into one check; each call goes through the cached label, so it
     * is cheap after the first resolution.
     */
    fun isOppoSeries(): Boolean {
        return when (loadSystemRomType()) {
            RomType.REALME, RomType.OPPO, RomType.ONEPLUS -> {
                true
            }
            else -> {
                false
            }
        }
    }

    fun isVivo(): Boolean {
        val systemRomType = loadSystemRomType()
        return systemRomType == RomType.VIVO
    }

    fun isXiaomi(): Boolean {
        val systemRomType = loadSystemRomType()
        return systemRomType == RomType.XIAOMI
    }

    fun loadDeviceManufacturer(): String {
        // Any non-null cached label is returned, so an empty label is cached as well and is not
        // resolved again.
        manufacturerCache?.let { cachedManufacturer ->
            return cachedManufacturer
        }
        val resolvedManufacturer = resolveDeviceManufacturer()
        manufacturerCache = resolvedManufacturer
        MediaPrivateLogger.d(classTarget, "识别设备厂商: Manufacturer=$resolvedManufacturer")
        return resolvedManufacturer
    }

    @SuppressLint("PrivateApi")
    fun loadSystemProperty(key: String?): String {
        if (key.isNullOrEmpty()) {
            return ""
        }
        try {
            var getMethod = systemPropertiesGetMethod
            if (getMethod == null) {
                synchronized(this@MediaSystemRomHelper) {
                    getMethod = systemPropertiesGetMethod
                    if (getMethod == null) {
                        getMethod = Class.forName(SYSTEM_PROPERTIES_CLASS)
                                .getMethod(
                                        "get",
                                        String::class.java,
                                        String::class.java
                                )
                        systemPropertiesGetMethod = getMethod
                    }
                }
            }
            // The reflected getter is called as get(key, default) with unknown as the default, so
            // an unset key comes back as unknown and is folded into an empty string, in any letter
            // case.
            val propertyValue = (getMethod?.invoke(null, key, SYSTEM_PROPERTY_UNKNOWN) as? String).orEmpty()
            return if (propertyValue.isEmpty() || SYSTEM_PROPERTY_UNKNOWN.equals(propertyValue, true)) {
                ""
            } else {
                propertyValue
            }
        } catch (throwable: Throwable) {
            // Any failure is logged and answered with an empty string, the same as an unset
            // property.
            MediaPrivateLogger.w(
                    classTarget,
                    "读取系统属性失败: Key=$key, Message=${throwable.message}"
            )
            MediaCommonHelper.handleMediaException(throwable)
        }
        return ""
    }

    fun loadSystemRomType(): RomType {
        return RomType.fromValue(loadDeviceManufacturer())
    }

    enum class RomType(val value: String) {
        HUAWEI("HUAWEI"),

        HONOR("HONOR"),

        XIAOMI("XIAOMI"),

        OPPO("OPPO"),

        ONEPLUS("ONEPLUS"),

        REALME("REALME"),

        VIVO("VIVO"),

        UNKNOWN("UNKNOWN");

        companion object {

            /**
             * The match ignores case, so a lower-case manufacturer string finds its upper-case
             * entry; labels such as SSUI or COOLPAD from resolveDeviceManufacturer give UNKNOWN.
             */
            fun fromValue(value: String?): RomType {
                if (value.isNullOrEmpty()) return UNKNOWN
                val compareValue = value.uppercase()
                for (item in RomType.values()) {
                    if (item.value.equals(compareValue, true)) {
                        return item
                    }
                }
                return UNKNOWN
            }

        }

    }

}

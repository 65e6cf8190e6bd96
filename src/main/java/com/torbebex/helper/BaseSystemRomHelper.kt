/*
 * Works out the device vendor and ROM family from hidden system properties read by reflection,
 * from whether one package is installed, and finally from Build.MANUFACTURER. getManufacturer runs
 * detectManufacturer once and caches the string. getRomType maps that string onto RomType, and
 * isOppoFamily, isXiaomi and isVivo compare against that result. getSystemProperty caches the
 * reflected SystemProperties.get method and turns failures, empty results and "unknown" into an
 * empty string, so callers only need to test for emptiness.
 */
package com.torbebex.helper

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import com.torbebex.basic.BasicApplication
import com.orhanobut.logger.Logger
import java.lang.reflect.Method

/**
 * 系统ROM及设备信息辅助工具
 * 主要功能：识别厂商、读取系统属性、判断特定ROM类型
 */
object BaseSystemRomHelper {
    private val logTag = BaseSystemRomHelper::class.java.simpleName
    private const val unknownValue = "unknown"
    private const val systemPropertiesClass = "android.os.SystemProperties"
    /**
     * The presence of this package makes detectManufacturer report COOLPAD.
     */
    private const val coolpadPackage = "com.coolpad.deviceidsupport"

    // 缓存反射方法，避免重复查找
    @Volatile
    private var getPropertyMethod: Method? = null

    // 厂商类型枚举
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
             * Matching ignores case, so "Xiaomi" gives XIAOMI. Null or empty input gives UNKNOWN,
             * as does any string with no entry here, such as "FREEME", "SSUI" or "COOLPAD" from
             * detectManufacturer.
             */
            fun fromValue(manufacturer: String?): RomType {
                if (manufacturer.isNullOrEmpty()) return UNKNOWN

                return values().find {
                    it.value.equals(manufacturer.uppercase(), true)
                } ?: UNKNOWN
            }
        }
    }

    /**
     * Stays null until the first getManufacturer call. Writes are not locked, so concurrent first
     * calls may each run detection and write the cache.
     */
    @Volatile
    private var cachedManufacturer: String? = null

    /**
     * 检测设备厂商信息
     * 通过多种属性判断设备的真实厂商，处理特殊修改的系统
     */
    private fun detectManufacturer(): String {
        // 检测Freemeos系统
        val freemeLabel = getSystemProperty("ro.build.freeme.label")
        // The checks run in order and the first match wins, so a Freeme label takes priority over
        // the SSUI, Coolpad and ODM checks.
        if ("FREEMEOS".equals(freemeLabel, true)) {
            return "FERRMEOS"
        }

        // 检测Freeme系统
        if (freemeLabel.isNotEmpty()) {
            return "FREEME"
        }

        // 检测SSUI系统（特定定制系统）
        if (getSystemProperty("ro.ssui.product").isNotEmpty()) {
            return "SSUI"
        }

        // 检测酷派设备
        if (isCoolpadInstalled()) {
            return "COOLPAD"
        }

        // 检测ODM信息（处理OEM修改的设备）
        val odmManufacturer = getSystemProperty("ro.odm.manufacturer")
        if ("PRIZE".equals(odmManufacturer, true)) {
            return "COOLSEA"
        }

        // 默认使用系统Build.MANUFACTURER
        return Build.MANUFACTURER?.takeIf { it.isNotEmpty() }?.uppercase() ?: ""
    }

    /**
     * 检查是否为OPPO系列设备
     * 包括OPPO、一加(ONEPLUS)和Realme
     */
    fun isOppoFamily(): Boolean {
        val romType = getRomType()
        return romType == RomType.OPPO || romType == RomType.ONEPLUS || romType == RomType.REALME
    }

    fun getManufacturer(): String {
        // Only null triggers detection, so an empty result from detectManufacturer is cached as
        // well and detection is not repeated.
        return cachedManufacturer ?: run {
            val manufacturer = detectManufacturer()
            cachedManufacturer = manufacturer
            Logger.t(logTag).e("识别设备厂商: Manufacturer=$manufacturer")
            manufacturer
        }
    }

    /**
     * 获取系统属性值
     * 通过反射使用隐藏API获取系统属性
     */
    @SuppressLint("PrivateApi")
    fun getSystemProperty(key: String?): String {
        if (key.isNullOrEmpty()) return ""

        // Double-checked locking on the volatile field means the reflective lookup normally runs
        // once, and later calls skip the lock.
        return try {
            // 使用双重检查锁定优化反射方法获取性能
            val method = getPropertyMethod ?: synchronized(this) {
                // Checked again inside the lock so that a thread which waited on the lock reuses
                // the method another thread already found.
                getPropertyMethod ?: run {
                    Class.forName(systemPropertiesClass).getMethod(
                        "get", String::class.java, String::class.java
                    ).also { getPropertyMethod = it }
                }
            }

            // Called with a null receiver as a static method, with "unknown" as the default. A
            // missing key therefore comes back as "unknown" and is mapped to "" below, and a
            // non-String result also becomes "".
            val result = method.invoke(null, key, unknownValue) as? String ?: ""
            // 过滤空值和"unknown"值
            if (result.isEmpty() || unknownValue.equals(result, true)) "" else result
        } catch (t: Throwable) {
            // Any Throwable, including a missing class or method, is logged and returns "".
            Logger.t(logTag).i("读取系统属性失败: Key=$key, Message=${t.message}")
            t.printStackTrace()
            ""
        }
    }

    fun getRomType(): RomType {
        return RomType.fromValue(getManufacturer())
    }

    fun isXiaomi(): Boolean = getRomType() == RomType.XIAOMI

    fun isVivo(): Boolean = getRomType() == RomType.VIVO

    /**
     * 检查是否安装了酷派设备支持包
     */
    fun isCoolpadInstalled(): Boolean {
        // getPackageInfo throws NameNotFoundException when the package is absent, which is the
        // usual path to false.
        return try {
            BasicApplication.getApplication().packageManager
                .getPackageInfo(coolpadPackage, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            false
        } catch (t: Throwable) {
            t.printStackTrace()
            false
        }
    }
}

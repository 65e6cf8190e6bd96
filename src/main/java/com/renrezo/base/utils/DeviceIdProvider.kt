package com.renrezo.base.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager

import androidx.annotation.RequiresPermission

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ThreadUtils
import com.torbebex.basic.BasicApplication
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.ext.logDebug
import com.mitabex.basic.ext.logError
import com.mitabex.basic.model.TFDeviceInt
import com.mitabex.basic.net.repository.InternetV2RequestRepository
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.utils.telephony.IPhoneSubInfo
import com.umeng.commonsdk.UMConfigure

import io.reactivex.rxkotlin.subscribeBy

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.NetworkInterface
import java.net.SocketException
import java.security.MessageDigest
import java.util.Locale

/**
 * An empty string in any of these fields means that ID has not been obtained yet.
 */
object DeviceIdProvider {
    var androidId: String = ""
    var imei : String = ""
    var oaid : String = ""
    var tfDeviceId : String = ""
    var deviceSerial: String = ""
    var installId: String =""

    private var retryCount: Int = 0


    private var tfDeviceIdLoaded : Boolean = false


    @SuppressLint("MissingPermission")
    fun collectDeviceIds() {
        // fetchOaid and loadAndroidId skip work when their in-memory field is already set.
        // collectImei checks the stored value instead.
        collectImei()
        loadAndroidId()
        fetchOaid()
    }



    /**
     * 查询获取OAID
     */
    fun fetchOaid() {
        // The OAID arrives in a callback. It is kept and persisted only when non-empty, so a later
        // call can try again.
        if (oaid.isNotEmpty()) return
        UMConfigure.getOaid(BasicApplication.application) {
            if (!it.isNullOrEmpty()) {
                //此it就是获取到的OAID
                oaid = it
                SPUtils.oaid.value = oaid
            }
        }
    }

    /**
     * 加载Old Android ID
     */
    fun loadAndroidId() {

        if (androidId.isNotEmpty()) return
        val contentResolver = BasicApplication.application.contentResolver
        // A missing value becomes "" and is still persisted.
        androidId = Settings.System.getString(contentResolver, "android_id") ?: ""
        SPUtils.androidId.value = androidId
    }


    /**
     * IMEI 号采集    android.permission.READ_PHONE_STATE
     */
    @SuppressLint("HardwareIds", "PrivateApi")
    @RequiresPermission(value = "android.permission.READ_PRIVILEGED_PHONE_STATE")
    private fun collectImei() {
        //读本地已采集的IMEI，没有则继续采集，有则跳过
        if (SPUtils.imei.value.isNotEmpty()) return
        //如果没有读取手机状态权限，取消采集
        if (!PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE))return

        val mContext = BasicApplication.application
        var imeiStr: String? = null
        var telephonymanager: TelephonyManager? = null
        try {
            // If this step fails, telephonymanager stays null and the 15-digit lookup below cannot
            // run. Its exceptions are caught.
            telephonymanager =
                mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            imeiStr = telephonymanager.deviceId
        } catch (ee: Exception) {
            ee.printStackTrace()
        }
        //多卡双待，尝试用卡槽1构造
        if (imeiStr == null || imeiStr.isBlank()) {
            // Each fallback runs only while imeiStr is still null or blank. Exceptions are
            // swallowed so the next fallback still gets a turn.
            try {
                val constructor: Constructor<*> =
                    TelephonyManager::class.java.getDeclaredConstructor(
                        Context::class.java,
                        Integer.TYPE
                    )
                // The Int argument is passed as 1 and is used as the slot index.
                val telephonyManagerSecond = constructor.newInstance(mContext, 1) as TelephonyManager
                imeiStr = telephonyManagerSecond.deviceId
            } catch (ee: Exception) {
                ee.printStackTrace()
            }
        }
        //采用Subid进行获取
        if (imeiStr == null || imeiStr.isBlank()) {
            try {
                val constructor: Constructor<*> = TelephonyManager::class.java.getDeclaredConstructor(
                    Context::class.java
                )
                val telephonyManagerSecond =
                    constructor.newInstance(mContext) as TelephonyManager
                val iphonesubinfo: IPhoneSubInfo = invokeHiddenMethod(
                    "getSubscriberInfo",
                    arrayOf(Integer.TYPE),
                    arrayOf(1),
                    TelephonyManager::class.java,
                    telephonyManagerSecond
                ) as IPhoneSubInfo
                imeiStr = iphonesubinfo.deviceId
            } catch (ee: Exception) {
                ee.printStackTrace()
            }
        }
        //兼容联发科芯片
        if (imeiStr == null || imeiStr.isBlank()) {
            try {
                val managerClass = Class.forName("com.mediatek.telephony.TelephonyManagerEx")
                val instance = managerClass.getConstructor(Context::class.java).newInstance(mContext)
                val getDeviceId = managerClass.getMethod("getDeviceId", Integer.TYPE)
                val imei0 = getDeviceId.invoke(instance, 0) as? String
                val imei1 = getDeviceId.invoke(instance, 1) as? String
                // Slot 0 wins whenever it is non-null, even if it is empty. Slot 1 is used only
                // when slot 0 is null.
                if (imei0 != null) imeiStr = imei0
                else if (imei1 != null) imeiStr = imei1
            } catch (ee: Exception) {
                ee.printStackTrace()
            }
        }
        //兼容MSimTelephonyManager
        if (imeiStr == null || imeiStr.isBlank()) {
            try {
                val managerClass = Class.forName("android.telephony.MSimTelephonyManager")
                val instance = managerClass.getConstructor().newInstance()
                // A null result fails the String cast, and the catch below absorbs that failure.
                imeiStr = invokeHiddenMethod(
                    "getDeviceId",
                    arrayOf(Any::class.java, Integer.TYPE),
                    arrayOf(mContext.getSystemService("phone_msim")!!, 1),
                    managerClass, instance
                ) as String
            } catch (ee: Exception) {
                ee.printStackTrace()
            }
        }
        // 14位时尝试取15位的IMEI
        if (imeiStr != null && !imeiStr.isBlank()) {
            // Only a 14-character value triggers this search. getImei is tried per phone slot
            // first, then getDeviceId per slot. The first 15-character result replaces the value.
            // If none is found, the 14-character value is kept.
            if (imeiStr.length == 14) {
                var imeiReal = false
                try {
                    var clazz = Class.forName(telephonymanager?.javaClass?.name)
                    var method = clazz.getMethod("getPhoneCount")
                    method.isAccessible = true
                    val count = method.invoke(telephonymanager) as Int
                    method = clazz.getMethod("getImei", Integer.TYPE)
                    method.isAccessible = true
                    for (i in 0 until count) {
                        val slotImei = method.invoke(telephonymanager, i)
                        if (slotImei is String) {
                            //过滤一下，防止数据干扰
                            if (slotImei != null && "" != slotImei && 15 == slotImei.length) {
                                imeiReal = true
                                imeiStr = slotImei
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (!imeiReal) {
                    try {
                        val clazz = Class.forName(telephonymanager?.javaClass?.name)
                        val method = clazz.getMethod("getPhoneCount")
                        method.isAccessible = true
                        val count = method.invoke(telephonymanager) as Int
                        for (i in 0 until count) {
                            val getImeiMethod = TelephonyManager::class.java.getMethod(
                                "getDeviceId",
                                Integer.TYPE
                            )
                            getImeiMethod.isAccessible = true
                            val slotImei = getImeiMethod.invoke(telephonymanager, i) as String?
                            if (slotImei != null && "" != slotImei && 15 == slotImei.length) {
                                imeiStr = slotImei
                                break
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // An empty result is stored too. Because collectImei returns early only on a non-empty
        // stored value, the next call collects again.
        imei = imeiStr ?: ""
        SPUtils.imei.value = imei
    }


    /**
     * 反射获取隐藏的方法
     *
     * @param methodName     调用方法
     * @param methodTypes    方法的入参类型
     * @param methodValues   方法的入参值（根据入参类型一一对应）
     * @param clazz          声明该方法的类
     * @param receiver       调用该方法的实例，为空时以 clazz 作为调用对象
     * @return 方法的返回值
     */
    @Throws(NoSuchMethodException::class, IllegalAccessException::class, InvocationTargetException::class)
    private fun invokeHiddenMethod(methodName: String, methodTypes: Array<Class<*>>, methodValues: Array<Any>, clazz: Class<*>?, receiver: Any?): Any? {
        var hasReceiver = false
        // When receiver is null, clazz itself is passed as the invoke receiver.
        if (clazz == null && receiver == null) return null
        if (receiver != null) hasReceiver = true

        val method = clazz!!.getDeclaredMethod(methodName, *methodTypes)
        method.isAccessible = true

        return if (hasReceiver.not()) {
            method.invoke(clazz, *methodValues) as Any
        }
        else {
            method.invoke(receiver, *methodValues) as Any
        }
    }

    /**
     * Adding 256 maps a signed byte into 0..255, and values below 16 get a leading zero. Example:
     * -1 becomes "ff" and 10 becomes "0a".
     */
    fun toHexString(bytes: ByteArray, isUpper: Boolean): String {
        val buffer = StringBuffer()
        val length = bytes.size
        for (i in 0 until length) {
            var k = bytes[i].toInt()
            if (k < 0) {
                k += 256
            }
            if (k < 16) buffer.append("0")
            buffer.append(Integer.toHexString(k))
        }
        return if (isUpper) {
            buffer.toString().uppercase(Locale.getDefault())
        } else {
            buffer.toString().lowercase(Locale.getDefault())
        }
    }

    /**
     * The message is hashed as UTF-8 bytes. If hashing throws, "" is returned.
     */
    fun md5Hex(message: String, isUpper: Boolean): String {
        var hex = ""//MD5摘要的十六进制字符串
        try {
            hex = toHexString(
                MessageDigest.getInstance("MD5")
                    .digest(message.toByteArray(Charsets.UTF_8)), isUpper
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return hex
    }

    fun recordValue(value: String) {
        // 空实现
    }


    /**
     * Overwrites every in-memory ID with its stored value. Running this before collectDeviceIds
     * lets the early returns there see earlier results.
     */
    fun restoreFromStorage() {
        installId = SPUtils.installId.value
        deviceSerial = SPUtils.deviceSerial.value
        tfDeviceId = SPUtils.tfDeviceId.value
        oaid = SPUtils.oaid.value
        imei = SPUtils.imei.value
        androidId = SPUtils.androidId.value
    }

    fun requestDeviceInfo(
            onSuccess: (() -> Unit)? = null
    ) {
        // Requests stop once an ID has been received. Failures go through retryFetchDeviceInfo.
        if (tfDeviceIdLoaded.not()) {
            // 上报设备信息
            InternetV2RequestRepository.instance.requestTfDeviceId()
                    .subscribeBy(
                            onSuccess = {
                                onDeviceIdResponse(onSuccess, it)

                            }, onError = {
                        onErrorTf(it)
                    })
        }
    }

    fun fetchTfDeviceId() {

        // The outcome is only logged; nothing here retries it.
        InternetV2RequestRepository.instance.uploadDeviceInfo()
                .subscribeBy(onSuccess = {
                    logDebug("设备信息上报成功")

                }, onError = {
                    logError("设备信息上报失败")
                })
    }

    fun getMacAddress(): String {
        return readMacAddress()
    }

    /**
     * 读取 eth1 或 wlan0 网卡的 MAC 地址
     * @return MAC 地址，读取不到时为空字符串
     */
    fun readMacAddress(): String {
        try {
            // eth1 is tried first, and wlan0 only when eth1 does not exist.
            val networkInterface = NetworkInterface.getByName("eth1")
                    ?: NetworkInterface.getByName("wlan0") ?: return ""

            val macBytes = networkInterface.hardwareAddress ?: return ""
            val mac = StringBuffer()
            for (b in macBytes) {
                // Each byte becomes two uppercase hex digits and a colon, and the trailing colon
                // is removed below, giving a value like "AA:BB:CC:DD:EE:FF".
                mac.append(String.format("%02X:", b))
            }

            if (mac.length > 0) {
                mac.deleteCharAt(mac.length - 1)
            }
            return mac.toString()
        } catch (e: SocketException) {
            e.printStackTrace()
        }

        return ""
    }




    private fun onDeviceIdResponse(onSuccess: (() -> Unit)?, result: BasicResultV5<TFDeviceInt>) {
        val tfDeviceIdStr = result.data?.tfDeviceId
        // A response without data or with an empty ID is handled the same as a network error.
        if (result.data == null || tfDeviceIdStr.isNullOrEmpty()) {
            retryFetchDeviceInfo()
        } else {
            // The flag is set before the callback runs, so any later requestDeviceInfo call does
            // nothing.
            tfDeviceIdLoaded = true
            SPUtils.tfDeviceId.value = result.data?.tfDeviceId ?: ""
            tfDeviceId = result.data?.tfDeviceId ?: ""
            fetchTfDeviceId()
            onSuccess?.invoke()
        }
    }

    private fun onErrorTf(it: Throwable) {
        retryFetchDeviceInfo()
    }

    private fun retryFetchDeviceInfo() {
        // retryCount is only ever incremented, so at most three retries happen over the object's
        // life. Each one runs 1000 ms later on the UI thread.
        if (retryCount < 3 && tfDeviceIdLoaded.not()) {
            retryCount++
            ThreadUtils.runOnUiThreadDelayed(::retryReportDelayed, (1000).toLong())
        }
    }

    private fun retryReportDelayed() {
        // Retries pass no callback, so the onSuccess from the first call runs only if that first
        // attempt succeeds.
        requestDeviceInfo()
    }


}

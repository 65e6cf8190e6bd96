package com.renrezo.base.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.blankj.utilcode.util.Utils

/** The kind of network the device is on; NO_NETWORK (80) when there is none. */
object NetworkUtil {
    const val NO_NETWORK = 80
    const val WIFI = 1
    const val MOBILE = 2
    const val OTHER = 3

    @JvmStatic
    fun getNetworkType(): Int {
        val manager = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return NO_NETWORK
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return NO_NETWORK
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> MOBILE
            else -> OTHER
        }
    }

    @JvmStatic
    fun networkType(): Int = getNetworkType()

    @JvmStatic
    fun networkState(): Int = getNetworkType()
}

fun isNetworkAvailable(): Boolean = NetworkUtil.getNetworkType() != NetworkUtil.NO_NETWORK

/** Whether the first search can be shown: without a network its result page shows the error state. */
fun getFirstSearchStatus(): Boolean = isNetworkAvailable()

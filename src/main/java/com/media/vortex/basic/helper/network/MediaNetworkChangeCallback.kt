package com.media.vortex.basic.helper.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Hands the system's network changes to MediaNetworkConnectionHelper.
 */
class MediaNetworkChangeCallback : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        MediaNetworkConnectionHelper.handleNetworkAvailableChange(true)
    }

    override fun onLost(network: Network) {
        MediaNetworkConnectionHelper.handleNetworkAvailableChange(false)
        MediaNetworkConnectionHelper.handleNetworkTypeChange(MediaNetworkConnectionType.TYPE_NONE)
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        val type = when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> MediaNetworkConnectionType.TYPE_WIFI
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> MediaNetworkConnectionType.TYPE_MOBILE
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> MediaNetworkConnectionType.TYPE_ETHERNET
            else -> MediaNetworkConnectionType.TYPE_OTHER
        }
        if (type != MediaNetworkConnectionHelper.getNetworkType()) {
            MediaNetworkConnectionHelper.handleNetworkTypeChange(type)
        }
    }
}

interface MediaNetworkChangeListener {
    fun networkConnectionAvailableChanged(available: Boolean)

    fun networkConnectionTypeChanged(connectionType: MediaNetworkConnectionType)
}

enum class MediaNetworkConnectionType { TYPE_NONE, TYPE_WIFI, TYPE_MOBILE, TYPE_ETHERNET, TYPE_OTHER }

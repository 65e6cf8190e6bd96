/*
 * Holds the process-wide network state (availability and connection type) and passes changes on to
 * registered listeners. initialize registers one ConnectivityManager callback for a default
 * NetworkRequest, and destroy clears the listeners and unregisters it. The handle methods store a
 * new value and notify listeners, while the set methods only store it.
 */
package com.media.vortex.basic.helper.network

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.common.MediaCommonHelper

@SuppressLint("NewApi")
object MediaNetworkConnectionHelper {

    /**
     * LinkedHashSet notifies listeners in insertion order and ignores a listener added twice.
     */
    private val mediaNetworkChangeListenerList = LinkedHashSet<MediaNetworkChangeListener>()

    /**
     * A single lazily created instance means register and unregister receive the same callback
     * object, which unregisterNetworkCallback needs.
     */
    private val mediaNetworkChangeCallback by lazy { MediaNetworkChangeCallback() }

    private var networkAvailable = false
    private var networkType = MediaNetworkConnectionType.TYPE_NONE

    private val application: Application get() = MediaBaseConstants.application

    private fun registerNetworkChangeCallback() {
        val connectivityManager =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        connectivityManager?.runCatching {
            registerNetworkCallback(
                NetworkRequest.Builder().build(),
                mediaNetworkChangeCallback
            )
        }?.onFailure(MediaCommonHelper::handleMediaException)
    }

    private fun unregisterNetworkChangeCallback() {
        val connectivityManager =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        connectivityManager?.runCatching {
            unregisterNetworkCallback(mediaNetworkChangeCallback)
        }?.onFailure(MediaCommonHelper::handleMediaException)
    }

    fun destroy() {
        mediaNetworkChangeListenerList.clear()
        unregisterNetworkChangeCallback()
    }

    fun getNetworkAvailable() = networkAvailable

    fun getNetworkType() = networkType

    fun handleNetworkAvailableChange(networkAvailable: Boolean) {
        this.networkAvailable = networkAvailable
        // Iterating a copy lets a listener add or remove listeners during notification. Listeners
        // are called even when the value has not changed.
        mediaNetworkChangeListenerList.toList().forEach {
            it.networkConnectionAvailableChanged(networkAvailable)
        }
    }

    fun handleNetworkTypeChange(mobMediaNetworkConnectionType: MediaNetworkConnectionType) {
        this.networkType = mobMediaNetworkConnectionType
        mediaNetworkChangeListenerList.toList().forEach {
            it.networkConnectionTypeChanged(mobMediaNetworkConnectionType)
        }
    }

    fun initialize() {
        registerNetworkChangeCallback()
    }

    /**
     * Updates the state without notifying any listener.
     */
    fun setNetworkAvailable(networkAvailable: Boolean) {
        this.networkAvailable = networkAvailable
    }

    fun setNetworkType(networkType: MediaNetworkConnectionType) {
        this.networkType = networkType
    }
}

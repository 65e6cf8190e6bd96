/*
 * Holds one optional callback per media event, each set through its own insert method and visible
 * only to this class and subclasses, plus a fixed random id per instance.
 */
package com.media.vortex.hub.type

import androidx.annotation.Keep
import java.util.UUID

open class VortexMediaBase {
    /**
     * Each slot holds at most one callback: a later insert call replaces the earlier one, and
     * passing null clears it.
     */
    protected var mediaClickListener: (() -> Unit)? = null
    protected var mediaCloseListener: (() -> Unit)? = null
    protected var mediaShowListener: (() -> Unit)? = null
    protected var mediaStatusListener: ((HashMap<String, Any>) -> Unit)? = null
    protected var requestFailedListener: ((Int, String) -> Unit)? = null
    protected var requestSuccessListener: (() -> Unit)? = null

    var clickedStatus = false

    @get:Keep
    val hubId: String = UUID.randomUUID().toString()

    @Keep
    fun insertMediaClickListener(mediaClickListener: (() -> Unit)?) {
        this.mediaClickListener = mediaClickListener
    }

    @Keep
    fun insertMediaCloseListener(mediaCloseListener: (() -> Unit)?) {
        this.mediaCloseListener = mediaCloseListener
    }

    @Keep
    fun insertMediaShowListener(mediaShowListener: (() -> Unit)?) {
        this.mediaShowListener = mediaShowListener
    }

    @Keep
    fun insertMediaStatusListener(mediaStatusListener: ((HashMap<String, Any>) -> Unit)?) {
        this.mediaStatusListener = mediaStatusListener
    }

    @Keep
    fun insertRequestFailedListener(requestFailedListener: ((Int, String) -> Unit)?) {
        this.requestFailedListener = requestFailedListener
    }

    @Keep
    fun insertRequestSuccessListener(requestSuccessListener: (() -> Unit)?) {
        this.requestSuccessListener = requestSuccessListener
    }
}

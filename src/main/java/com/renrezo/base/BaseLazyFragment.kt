/*
 * Calls onLazyLoad when the fragment becomes visible with its view created: on resume while not
 * hidden, hint-visible and started, or on being shown again while lazy mode is on. isLazyLoaded
 * blocks repeat loads, and only pausing or hiding in lazy mode clears it. With lazy mode off,
 * onLazyLoad therefore runs at most once unless setLazyLoaded resets the flag.
 */
package com.renrezo.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle

abstract class BaseLazyFragment : BaseFragment() {
    private var isLazyEnabled = false
    private var viewCreated = false
    private var isLazyLoaded = false
    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View
    abstract fun onLazyLoad()

    protected open fun isLazyEnabled(): Boolean {
        return isLazyEnabled
    }

    protected open fun setLazyEnabled(lazyEnabled: Boolean) {
        isLazyEnabled = lazyEnabled
    }

    protected fun isLazyLoaded(): Boolean {
        return isLazyLoaded
    }

    protected fun setLazyLoaded(lazyLoaded: Boolean) {
        isLazyLoaded = lazyLoaded
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Never cleared, so after the first view creation tryLoad no longer waits for a view.
        viewCreated = true
        return createContentView(inflater, container)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        setHidden(hidden)
        // Only this path checks isLazyEnabled; the onResume path loads regardless of it.
        if (!hidden && isLazyEnabled()) {
            tryLoad()
        } else if (isLazyEnabled()) {
            isLazyLoaded = false
        }
    }

    override fun onPause() {
        super.onPause()
        if (isLazyEnabled()) {
            isLazyLoaded = false
        }
    }

    override fun onResume() {
        super.onResume()
        if (isVisibleAndStarted()) {
            tryLoad()
        }
    }

    private fun tryLoad() {
        if (viewCreated && !isLazyLoaded) {
            isLazyLoaded = true
            onLazyLoad()
        }
    }

    private fun isVisibleAndStarted(): Boolean {
        // Reads the framework's isHidden rather than the hidden field kept through setHidden.
        return !isHidden && userVisibleHint && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }
}

/*
 * A full-screen overlay sits on top of a parent container and switches between four stacked
 * layouts: an animated loading screen, a percentage progress screen, an empty-data screen and an
 * error screen with a retry button. Construction inflates all four, hides every layout but the
 * loading one, and attaches the overlay to the parent. Each show method sets currentStatus at once
 * on the calling thread, then posts its visibility changes through the activity's runOnUiThread. A
 * retry tap reuses the last theme flag to bring back loading or progress before running the stored
 * callback, and dismiss detaches the overlay from its parent for good.
 */
package com.torbebex.reader.widget.loading

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.torbebex.basic.BasicResource
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.mitabex.basic.ext.orDefault
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ViewLoadingBinding
import com.talrovan.reader.databinding.ViewLoadingEmptyBinding
import com.talrovan.reader.databinding.ViewLoadingErrorBinding
import com.talrovan.reader.databinding.ViewLoadingProgressBinding

@SuppressLint("ViewConstructor")
class LoadingStatusView(
    val activity: Activity,
    private val parentContainer: ViewGroup?,
    val progressStatus: Boolean = false,
) : FrameLayout(activity) {

    /**
     * Each show method, showIdle and dismiss assigns one of these to currentStatus. STATUS_LOADING
     * is the starting value because the loading layout is the only one left visible after
     * construction.
     */
    companion object {
        const val STATUS_EMPTY = 99
        const val STATUS_PROGRESS = 97
        const val STATUS_LOADING = 98
        const val STATUS_ERROR = 100
        const val STATUS_DISMISSED = 103
        const val STATUS_IDLE = 101
    }

    private lateinit var loadBinding: ViewLoadingBinding
    private lateinit var emptyBinding: ViewLoadingEmptyBinding
    private lateinit var errorBinding: ViewLoadingErrorBinding
    private lateinit var progressBinding: ViewLoadingProgressBinding

    private var retryCallback: (() -> Unit)? = null
    /**
     * Saved by showLoading and showProgress so that the retry handler can redraw the same look.
     * showEmpty and showError leave it unchanged.
     */
    private var isDarkTheme: Boolean = false

    /**
     * Assigned before the UI work is posted, so a reader can see the new status while the visible
     * change is still queued.
     */
    var currentStatus = STATUS_LOADING

    init {
        initViews()
    }

    private fun initViews() {
        // Initialize layout binding
        loadBinding = ViewLoadingBinding.inflate(activity.layoutInflater, this, false)
        // The inflate calls pass false for attaching because every layout is added below with
        // explicit match-parent params.
        progressBinding = ViewLoadingProgressBinding.inflate(activity.layoutInflater, this, false)
        progressBinding.root.visibility = View.GONE

        emptyBinding = ViewLoadingEmptyBinding.inflate(activity.layoutInflater, this, false)
        emptyBinding.root.visibility = View.GONE
        // The shared empty and error layouts also hold CustomLoadingView's prompt and retry views.
        emptyBinding.emptyTextView.visibility = View.GONE
        emptyBinding.emptyRetryButton.visibility = View.GONE

        // Initialize error layout
        errorBinding = ViewLoadingErrorBinding.inflate(activity.layoutInflater, this, false)
        // With no callback set, a tap does nothing. Otherwise the handler runs on the UI thread,
        // so the loading or progress switch takes effect at once, before the callback starts.
        errorBinding.retryButton.setOnClickListener {
            retryCallback?.let { callback ->
                if (progressStatus) {
                    // Only isDarkTheme is passed here, so isDayMode falls back to false and the
                    // default background colour is used.
                    showProgress(isDarkTheme)
                } else {
                    showLoading(isDarkTheme)
                }
                callback.invoke()
            }
        }
        errorBinding.root.visibility = View.GONE
        // Only retryButton has a click handler, so this second button stays hidden.
        errorBinding.errorRetryButton.visibility = View.GONE

        // Add views with FrameLayout params so each one fills the container
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Children added later draw on top, giving the order loading, progress, empty, error from
        // bottom to top. Each show method still hides all but one of them.
        addView(loadBinding.root, params)
        addView(progressBinding.root, params)
        addView(emptyBinding.root, params)
        addView(errorBinding.root, params)

        // With a null parent, the overlay is not attached, and the caller has to add it to a
        // layout.
        parentContainer?.addView(this, params)
    }

    private fun openWirelessSettings() {
        try {
            val intent = Intent().apply { action = Settings.ACTION_WIRELESS_SETTINGS }
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setRetryCallback(callback: (() -> Unit)?) {
        retryCallback = callback
    }

    @SuppressLint("SetTextI18n")
    fun setProgress(progress: Int) {
        // Progress is scaled by 100 for the view while the label keeps the raw value. For example,
        // 42 becomes updateProgress(4200) and the text "42%". The layout only appears after
        // showProgress has been called.
        activity.runOnUiThread {
            progressBinding.progressView.updateProgress(progress * 100)
            progressBinding.titleText.text = "$progress%"
        }
    }

    fun showEmpty(isDayMode: Boolean, emptyText: String? = null) {
        currentStatus = STATUS_EMPTY
        activity.runOnUiThread {
            visibility = View.VISIBLE
            // A null emptyText is replaced by the built-in placeholder text.
            emptyBinding.titleText.text = emptyText.orDefault { "暂无数据" }
            if (isDayMode) {
                emptyBinding.containerView.setBackgroundColor(BasicResource.modeBackgroundColor())
            } else {
                emptyBinding.containerView.setBackgroundColor(BasicResource.defaultBackgroundColor())
            }
            loadBinding.root.visibility = View.GONE
            emptyBinding.root.visibility = View.VISIBLE
            errorBinding.root.visibility = View.GONE
            progressBinding.root.visibility = View.GONE
        }
    }

    /**
     * Every touch that reaches the visible overlay is consumed, so taps never fall through to the
     * content underneath.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Consume all touch events
        return true
    }

    fun showProgress(isDarkTheme: Boolean, isDayMode: Boolean = false) {
        this.isDarkTheme = isDarkTheme
        currentStatus = STATUS_PROGRESS
        activity.runOnUiThread {
            visibility = View.VISIBLE
            if (isDayMode) {
                progressBinding.container.setBackgroundColor(BasicResource.modeBackgroundColor())
            } else {
                progressBinding.container.setBackgroundColor(BasicResource.defaultBackgroundColor())
            }
            loadBinding.root.visibility = View.GONE
            emptyBinding.root.visibility = View.GONE
            errorBinding.root.visibility = View.GONE
            progressBinding.root.visibility = View.VISIBLE
            // The progress is reset to zero on every call, so a new run never starts from the
            // previous percentage.
            progressBinding.progressView.updateProgress(0)
            progressBinding.titleText.text = "0%"
        }
    }

    fun showLoading(isDarkTheme: Boolean, isDayMode: Boolean = false) {
        this.isDarkTheme = isDarkTheme
        currentStatus = STATUS_LOADING
        activity.runOnUiThread {
            visibility = View.VISIBLE
            if (isDayMode) {
                loadBinding.rootLayout.setBackgroundColor(BasicResource.modeBackgroundColor())
            } else {
                loadBinding.rootLayout.setBackgroundColor(BasicResource.defaultBackgroundColor())
            }
            loadBinding.root.visibility = View.VISIBLE
            emptyBinding.root.visibility = View.GONE
            errorBinding.root.visibility = View.GONE
            progressBinding.root.visibility = View.GONE
            // The night assets are used only when isDarkTheme is true and night mode is on. For
            // example, isDarkTheme false in night mode still gets the day animation and colours.
            if (isDarkTheme) {
                if (ReaderParamsUtil.isNightMode()) {
                    loadBinding.animationView.setAnimation("loading_data_night.json")
                    loadBinding.backgroundView.setBackgroundResource(R.drawable.bg_loading_night)
                    loadBinding.loadingText.setTextColor(BasicResource.nightColor())
                } else {
                    loadBinding.animationView.setAnimation("loading_data_day.json")
                    loadBinding.backgroundView.setBackgroundResource(R.drawable.bg_loading_day)
                    loadBinding.loadingText.setTextColor(BasicResource.dayColor())
                }
            } else {
                loadBinding.animationView.setAnimation("loading_data_day.json")
                loadBinding.backgroundView.setBackgroundResource(R.drawable.bg_loading_day)
                loadBinding.loadingText.setTextColor(BasicResource.dayColor())
            }
            // The animation plays even when the system has animations turned off.
            loadBinding.animationView.setIgnoreDisabledSystemAnimations(true)
            loadBinding.animationView.playAnimation()
        }
    }

    fun dismiss() {
        currentStatus = STATUS_DISMISSED
        activity.runOnUiThread {
            visibility = View.GONE
            // The overlay leaves the parent and drops all four child layouts. No later call in
            // this class re-adds them.
            parentContainer?.removeView(this)
            removeAllViews()
        }
    }

    fun showError(exception: Exception? = null) {
        currentStatus = STATUS_ERROR
        activity.runOnUiThread {
            // The exception is only printed to the log, and the error screen shows no detail from
            // it.
            exception?.printStackTrace()
            visibility = View.VISIBLE
            loadBinding.root.visibility = View.GONE
            emptyBinding.root.visibility = View.GONE
            errorBinding.root.visibility = View.VISIBLE
            progressBinding.root.visibility = View.GONE
        }
    }

    fun showIdle() {
        currentStatus = STATUS_IDLE
        activity.runOnUiThread {
            visibility = View.GONE
            loadBinding.root.visibility = View.GONE
            emptyBinding.root.visibility = View.GONE
            errorBinding.root.visibility = View.GONE
            progressBinding.root.visibility = View.GONE
            // Unlike dismiss, showIdle keeps the overlay and its children attached and only hides
            // them, so a later show call can display them again.
            loadBinding.animationView.cancelAnimation()
        }
    }
}

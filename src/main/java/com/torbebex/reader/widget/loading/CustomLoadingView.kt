/*
 * A full-size overlay that shows one of three panels (loading, empty or error) or hides itself.
 * All three panel bindings are inflated and added, hidden, during construction. Each public show
 * or hide call sets currentStatus at once, then passes the matching view change to
 * runOnMainThread. The retry buttons on the empty and error panels switch back to loading and run
 * retryRequestAction, but only when an action has been set.
 */
package com.torbebex.reader.widget.loading

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ViewLoadingBinding
import com.talrovan.reader.databinding.ViewLoadingEmptyBinding
import com.talrovan.reader.databinding.ViewLoadingErrorBinding
import kotlin.jvm.JvmOverloads

@SuppressLint("ViewConstructor")
class CustomLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object{
        /**
         * 正在加载
         */
        const val STATUS_LOADING = 98

        /**
         * 空
         */
        const val STATUS_EMPTY = 99

        /**
         * 加载失败
         */
        const val STATUS_ERROR = 100


        /**
         * 加载成功之后，加载布局消失
         */
        const val STATUS_HIDDEN = 101

        /**
         * 从界面分离，退出
         */
        const val STATUS_DETACHED = 103
    }

    /**
     * Shared by both retry buttons. While it is null, a retry tap does nothing at all: the status
     * does not change and no loading panel appears.
     */
    var retryRequestAction: (() -> Unit)? = null

    /**
     * The bindings are lazy, but init touches all three, so every panel is inflated while the view
     * is constructed. Each is inflated with attachToRoot false so that init can add it with its
     * own MATCH_PARENT params.
     */
    private val loadingBinding: ViewLoadingBinding by lazy { inflateLoadingBinding() }
    private val emptyBinding: ViewLoadingEmptyBinding by lazy { inflateEmptyBinding() }
    private val errorBinding: ViewLoadingErrorBinding by lazy { inflateErrorBinding() }

    /**
     * Callers set this synchronously, before the matching view change runs through
     * runOnMainThread. So it can be ahead of what is on screen. It starts as STATUS_LOADING even
     * though init leaves every panel hidden.
     */
    var currentStatus = STATUS_LOADING

    /**
     * These defaults are applied in init only when non-empty. setPrompts changes the text views
     * directly and leaves these fields as they are.
     */
    private var emptyPrompt = "\u6682\u65e0\u5185\u5bb9"
    private var errorPrompt = "\u7f51\u7edc\u5f02\u5e38"

    /**
     * After this runs, the view has no children left and is out of its parent. A later show call
     * only changes views that are no longer attached here.
     */
    fun release() {
        currentStatus = STATUS_DETACHED
        runOnMainThread {
            removeFromParent()
        }
    }

    private fun removeFromParent() {
        visibility = GONE
        removeAllViews()
        // Any Throwable from removeView is swallowed, so release never passes an error to its
        // caller.
        try {
            val parent = parent
            if (parent is ViewGroup) {
                parent.removeView(this)
            }
        } catch (e: Throwable) {
        }
    }

    fun hide() {
        currentStatus = STATUS_HIDDEN
        runOnMainThread {
            hideAll()
        }
    }

    private fun hideAll() {
        visibility = GONE
        loadingBinding.root.visibility = GONE
        emptyBinding.root.visibility = GONE
        errorBinding.root.visibility = GONE
        loadingBinding.animationView.clearAnimation()
    }

    fun setRetryAction(action: (() -> Unit)?) {
        retryRequestAction = action
    }

    /**
     * Order matters here. Listeners and default texts are set first, then every panel is hidden,
     * then the panels are added. The add order is loading, empty, error, so the error panel is
     * drawn on top if more than one is visible. One LayoutParams instance is shared by all three
     * addView calls.
     */
    init {
        emptyBinding.emptyRetryButton.setOnClickListener { onEmptyRetryClick(it) }
        if (emptyPrompt.isNotEmpty()) {
            emptyBinding.emptyTextView.text = emptyPrompt
        }
        if (errorPrompt.isNotEmpty()) {
            errorBinding.errorTextView.text = errorPrompt
        }
        errorBinding.errorRetryButton.setOnClickListener { onErrorRetryClick(it) }
        // The shared empty and error layouts also hold LoadingStatusView's title and retry views.
        emptyBinding.titleText.visibility = GONE
        errorBinding.retryButton.visibility = GONE
        loadingBinding.root.visibility = GONE
        emptyBinding.root.visibility = GONE
        errorBinding.root.visibility = GONE
        val layoutParam = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(loadingBinding.root, layoutParam)
        addView(emptyBinding.root, layoutParam)
        addView(errorBinding.root, layoutParam)
    }

    fun showLoading() {
        currentStatus = STATUS_LOADING
        runOnMainThread {
            showLoadingState()
        }
    }


    private fun inflateLoadingBinding(): ViewLoadingBinding {
        return ViewLoadingBinding.inflate(LayoutInflater.from(context),this,false)
    }

    /**
     * An empty string keeps the current text, and a null colour keeps the current background. For
     * example, setPrompts("", "x") changes only the error text.
     */
    fun setPrompts(emptyPrompt: String, errorPrompt: String,emptyColor:Int?=null,errorColor:Int?=null) {
        if (emptyPrompt.isNotEmpty()) {
            emptyBinding.emptyTextView.text = emptyPrompt
        }
        if (errorPrompt.isNotEmpty()) {
            errorBinding.errorTextView.text = errorPrompt
        }
        if (emptyColor != null) {
            emptyBinding.root.setBackgroundColor(emptyColor)
        }
        if (errorColor != null) {
            errorBinding.root.setBackgroundColor(errorColor)
        }
    }

    private fun inflateEmptyBinding(): ViewLoadingEmptyBinding {
        return ViewLoadingEmptyBinding.inflate(LayoutInflater.from(context),this,false)
    }
    private fun inflateErrorBinding(): ViewLoadingErrorBinding {
        return ViewLoadingErrorBinding.inflate(LayoutInflater.from(context),this,false)
    }

    fun showError() {
        currentStatus = STATUS_ERROR
        runOnMainThread {
            showErrorState()
        }
    }

    fun showEmpty() {
        currentStatus = STATUS_EMPTY
        runOnMainThread {
            showEmptyState()
        }
    }

    private fun showEmptyState() {
        visibility = VISIBLE
        loadingBinding.root.visibility = GONE
        emptyBinding.root.visibility = VISIBLE
        errorBinding.root.visibility = GONE
    }

    /**
     * showLoading runs before the action, so the loading panel is requested before the retry work
     * starts. The action itself runs synchronously on the click thread.
     */
    private fun onEmptyRetryClick(view: View?) {
        if (retryRequestAction != null) {
            showLoading()
            retryRequestAction?.invoke()
        }
    }

    private fun showErrorState() {
        visibility = VISIBLE
        loadingBinding.root.visibility = GONE
        emptyBinding.root.visibility = GONE
        errorBinding.root.visibility = VISIBLE
    }

    private fun onErrorRetryClick(view: View?) {
        if (retryRequestAction != null) {
            showLoading()
            retryRequestAction?.invoke()
        }
    }


    /**
     * The day or night animation, background and label colour are chosen again on every call. A
     * mode change between calls therefore shows up on the next showLoading.
     */
    private fun showLoadingState() {
        visibility = VISIBLE
        loadingBinding.root.visibility = VISIBLE
        emptyBinding.root.visibility = GONE
        errorBinding.root.visibility = GONE
        if (ReaderParamsUtil.isNightMode()) {
            loadingBinding.animationView.setAnimation("loading_data_night.json")
            loadingBinding.llLoadingContainer.setBackgroundResource(R.drawable.bg_loading_night)
            loadingBinding.tvLoadingLabel.setTextColor(BasicResource.nightTextColor())
        } else {
            loadingBinding.animationView.setAnimation("loading_data_day.json")
            loadingBinding.llLoadingContainer.setBackgroundResource(R.drawable.bg_loading_day)
            loadingBinding.tvLoadingLabel.setTextColor(BasicResource.dayTextColor())
        }
        // This makes the animation play even when system animations are turned off on the device.
        loadingBinding.animationView.setIgnoreDisabledSystemAnimations(true)
        loadingBinding.animationView.playAnimation()
    }

    private fun openWirelessSettings(activity: Activity) {
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_WIRELESS_SETTINGS
            activity.startActivityForResult(intent, 133)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // Consume all touches so they don't reach the views underneath
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // This consumes every event, but only while the overlay is VISIBLE. A GONE view gets no
        // touches, so after hide or release the content underneath can be touched again.
        return true
    }
}

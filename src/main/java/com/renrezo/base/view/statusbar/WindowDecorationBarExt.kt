/*
 * Covers a window's status and navigation bar areas with its own colored holder views, and tracks
 * each bar's height in a LiveData stored as a tag on the decor view. decorateBars creates or
 * reuses the two holders and hides the system bar background views by scaling them to zero width.
 * It then adds layout listeners to those backgrounds that write each measured height into the
 * LiveData, and the holders observe that LiveData to resize themselves. A hierarchy listener
 * repeats the attach or detach step when the system adds or removes a bar background later.
 * Listeners and LiveData are cached per decor view, so every call works on the same instances.
 */
package com.renrezo.base.view.statusbar

import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renrezo.base.R

// <editor-fold desc="可见入口">
fun Window.statusBarHeight(): LiveData<Int?> = obtainStatusBarHeight()

fun Window.navigationBarHeight(): LiveData<Int?> = obtainNavigationBarHeight()

// </editor-fold>

// <editor-fold desc="主流程">
@JvmOverloads
fun Window.decorateBars(
    @ColorInt statusBarColor: Int?,
    @ColorInt navigationColor: Int? = statusBarColor,
) {
    // Throws ClassCastException if the decor view is not a ViewGroup.
    val decor = decorView as ViewGroup

    // Looking the holder up by id first means repeated calls reuse one view instead of stacking
    // new ones; its starting height is the known bar height or 0.
    val statusHolder = decor.findViewById<View?>(R.id.v1wg) ?: this.context.run {
        View(this).apply {
            id = R.id.v1wg
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                obtainStatusBarHeight().value ?: 0,
                Gravity.TOP
            )
            // Posted so binding runs from the view's message queue after addView below; each newly
            // created holder registers one forever-observer.
            post { this.bindStatusBarHeight(this@decorateBars) }
            decor.addView(this)
        }
    }

    val bottomHolder = decor.findViewById<View?>(R.id.e9) ?: this.context.run {
        View(this).apply {
            id = R.id.e9
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                obtainNavigationBarHeight().value ?: 0,
                Gravity.BOTTOM
            )
            post { bindNavigationBarHeight(this@decorateBars) }
            decor.addView(this)
        }
    }

    // A ViewGroup keeps one hierarchy listener, so this replaces any earlier one on the decor
    // view; it catches bar backgrounds the system adds after this call.
    decor.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View?) {
            when {
                child != null && child.id == android.R.id.statusBarBackground -> {
                    child.attachStatusBarListener(this@decorateBars)
                    statusHolder.updateBarHolder()
                }
                child != null && child.id == android.R.id.navigationBarBackground -> {
                    child.attachNavigationBarListener(this@decorateBars)
                    bottomHolder.updateBarHolder()
                }
            }
        }

        override fun onChildViewRemoved(parent: View, child: View?) {
            when {
                child != null && child.id == android.R.id.statusBarBackground -> {
                    child.detachStatusBarListener(this@decorateBars)
                    // Hiding the holder and resetting the height to 0 makes its observer collapse
                    // it.
                    statusHolder.clearBarHolder(this@decorateBars, true)
                }
                child != null && child.id == android.R.id.navigationBarBackground -> {
                    child.detachNavigationBarListener(this@decorateBars)
                    bottomHolder.clearBarHolder(this@decorateBars, false)
                }
            }
        }
    })

    val statusBar = decor.findViewById<View?>(android.R.id.statusBarBackground)
    // With no bar background yet, the holder stays hidden at zero width until the hierarchy
    // listener sees one arrive.
    if (statusBar != null) {
        statusBar.attachStatusBarListener(this@decorateBars)
        statusHolder.updateBarHolder()
    } else {
        statusHolder.scaleX = 0F
    }

    val navigationBar = decor.findViewById<View?>(android.R.id.navigationBarBackground)
    if (navigationBar != null) {
        navigationBar.attachNavigationBarListener(this@decorateBars)
        bottomHolder.updateBarHolder()
    } else {
        bottomHolder.scaleX = 0F
    }

    // navigationColor defaults to statusBarColor, so decorateBars(c) colors both bars, while an
    // explicit null leaves that bar's color unchanged.
    statusBarColor?.let { applyStatusBarColor(it) }
    navigationColor?.let { applyNavigationBarColor(it) }
}
// </editor-fold>

// <editor-fold desc="内部状态">
private const val transparentFlag = 0x01000000

private fun Window.updateStatusBarHeight(
    barView: View,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    oldLeft: Int,
    oldTop: Int,
    oldRight: Int,
    oldBottom: Int,
) {
    // Height is the bar view's laid-out extent, e.g. top 0 and bottom 63 gives 63, which every
    // holder observer then receives.
    obtainStatusBarHeight().value = bottom - top
}

private fun View.bindStatusBarHeight(window: Window) {
    val layout = layoutParams as FrameLayout.LayoutParams
    // Falls back to the holder's current height when the LiveData has no value.
    layout.height = window.obtainStatusBarHeight().value ?: layout.height
    layoutParams = layout
    // observeForever is not tied to a lifecycle, so this observer stays registered; the resize is
    // posted to the holder's own queue.
    window.obtainStatusBarHeight().observeForever { value ->
        post { this@bindStatusBarHeight.setViewHeight(value) }
    }
}

private fun View.bindNavigationBarHeight(window: Window) {
    val layout = layoutParams as FrameLayout.LayoutParams
    layout.height = window.obtainNavigationBarHeight().value ?: layout.height
    layoutParams = layout
    // Unlike the status holder, a null height collapses this holder to 0.
    window.obtainNavigationBarHeight().observeForever { value ->
        post { this@bindNavigationBarHeight.setNavigationHolderHeight(value) }
    }
}

private fun Window.updateNavigationBarHeight(
    barView: View,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    oldLeft: Int,
    oldTop: Int,
    oldRight: Int,
    oldBottom: Int,
) {
    // Same bottom minus top measure as the status bar, published to the navigation LiveData.
    obtainNavigationBarHeight().value = bottom - top
}

// Keeps the current height when no value is known
private fun View.setViewHeight(height: Int?) {
    val layout = layoutParams as FrameLayout.LayoutParams
    layout.height = height ?: layout.height
    layoutParams = layout
}

// Collapses to zero when no value is known
private fun View.setNavigationHolderHeight(height: Int?) {
    val layout = layoutParams as FrameLayout.LayoutParams
    layout.height = height ?: 0
    layoutParams = layout
}

// Hides the system bar background and tracks its height
private fun View.attachStatusBarListener(window: Window) {
    // Zero horizontal scale keeps the system background in layout, so its height can still be
    // measured, while nothing of it is drawn.
    scaleX = 0F
    // The cached listener instance is what lets the detach function below remove exactly this
    // listener.
    addOnLayoutChangeListener(window.obtainStatusBarListener())
}

private fun View.detachStatusBarListener(window: Window) {
    removeOnLayoutChangeListener(window.obtainStatusBarListener())
}

private fun View.attachNavigationBarListener(window: Window) {
    scaleX = 0F
    addOnLayoutChangeListener(window.obtainNavigationBarListener())
}

private fun View.detachNavigationBarListener(window: Window) {
    removeOnLayoutChangeListener(window.obtainNavigationBarListener())
}

private fun View.updateBarHolder() {
    // bringToFront moves the holder to the end of the decor's child list, so it draws above a bar
    // background added after it.
    scaleX = 1F
    bringToFront()
}

private fun View.clearBarHolder(window: Window, statusBar: Boolean) {
    scaleX = 0F
    if (statusBar) {
        window.resetStatusBarHeight()
    } else {
        window.resetNavigationBarHeight()
    }
}

private fun Window.resetStatusBarHeight() {
    // Setting 0, not null, makes the status holder shrink too, since setViewHeight only keeps its
    // height on null.
    obtainStatusBarHeight().value = 0
}

private fun Window.resetNavigationBarHeight() {
    obtainNavigationBarHeight().value = 0
}

private fun Window.applyStatusBarColor(@ColorInt color: Int) {
    // Without a holder, which happens before decorateBars has run, neither the window color nor
    // any view is changed.
    val holder = decorView.findViewById<View?>(R.id.v1wg) ?: return
    statusBarColor = color
    holder.setBackgroundColor(color)
}

private fun Window.applyNavigationBarColor(@ColorInt color: Int) {
    val holder = decorView.findViewById<View?>(R.id.e9) ?: return
    navigationBarColor = color
    holder.setBackgroundColor(color)
}

@JvmOverloads
fun Window.applyLightBarFlags(lightStatus: Boolean, lightNavigation: Boolean = lightStatus) {
    val version = Build.VERSION.SDK_INT
    // Flags are set or cleared bit by bit, so other visibility flags already on the decor view are
    // kept.
    var flags = decorView.systemUiVisibility
    flags = if (lightStatus) {
        flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
    // The light navigation flag is only touched on API 26 and above; on older versions that bit is
    // left as it was.
    if (version >= Build.VERSION_CODES.O) {
        flags = if (lightNavigation) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }
    decorView.systemUiVisibility = flags
}
// </editor-fold>

// <editor-fold desc="状态分配">
private fun Window.obtainStatusBarListener(): View.OnLayoutChangeListener {
    // Stored as a decor view tag so every call returns the same instance, which
    // removeOnLayoutChangeListener needs to find it.
    return (decorView.getTag(R.id.e3r5) as? View.OnLayoutChangeListener) ?: View.OnLayoutChangeListener { view, l, t, r, b, ol, ot, or, ob ->
        updateStatusBarHeight(view, l, t, r, b, ol, ot, or, ob)
    }.also { decorView.setTag(R.id.e3r5, it) }
}

private fun Window.obtainNavigationBarListener(): View.OnLayoutChangeListener {
    return (decorView.getTag(R.id.es5t) as? View.OnLayoutChangeListener) ?: View.OnLayoutChangeListener { view, l, t, r, b, ol, ot, or, ob ->
        updateNavigationBarHeight(view, l, t, r, b, ol, ot, or, ob)
    }.also { decorView.setTag(R.id.es5t, it) }
}
private fun Window.obtainStatusBarHeight(): MutableLiveData<Int?> {
    // The first call seeds the value from the current status bar background height, or 0 when
    // there is none; LiveData setValue must run on the main thread.
    return (decorView.getTag(R.id.bwxe) as? MutableLiveData<Int?>) ?: MutableLiveData<Int?>().also { liveData ->
        val bar = decorView.findViewById<View?>(android.R.id.statusBarBackground)
        liveData.value = bar?.let { it.bottom - it.top } ?: 0
        decorView.setTag(R.id.bwxe, liveData)
    }
}
private fun Window.obtainNavigationBarHeight(): MutableLiveData<Int?> {
    // Same caching and seeding as the status bar height, using the navigation bar background.
    return (decorView.getTag(R.id.ce2s) as? MutableLiveData<Int?>) ?: MutableLiveData<Int?>().also { liveData ->
        val bar = decorView.findViewById<View?>(android.R.id.navigationBarBackground)
        liveData.value = bar?.let { it.bottom - it.top } ?: 0
        decorView.setTag(R.id.ce2s, liveData)
    }
}
// </editor-fold>

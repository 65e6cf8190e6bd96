/*
 * Collects extension helpers for Android views: visibility checks, inflation and removal, click
 * throttling, spinning, shaking and breathing animations, ViewPager2 tuning through reflection,
 * and attach and lifecycle hooks. startSpinning and stopSpinning pair up through a view tag keyed
 * by a string's hash. runIfIntervalElapsed shares one top-level timestamp across all callers,
 * while setSingleClickListener keeps a separate timestamp per listener. doOnAttached is the base
 * for doOnVisibleChange and doOnAttachedWithLifecycleOwner, running work immediately or once at
 * the next attach.
 */
package com.mitabex.basic.ext

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.os.SystemClock
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewManager
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.OverScroller
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ReflectUtils
import com.mitabex.basic.util.BreatheInterpolator
import com.mitabex.basic.util.NClick
import com.orhanobut.logger.Logger

// 上次执行的时间，供 runIfIntervalElapsed 节流使用
var lastClickTime: Long = 0
// 判断View及其所有父View是否都处于可见状态
fun View.isEffectivelyVisible(): Boolean {

    // A view with no parent is outside any hierarchy, so a detached subtree counts as not visible.
    if (parent == null) return false

    if (visibility != View.VISIBLE) return false

    // A zero layout height together with a zero measured height counts as hidden even when the
    // view is VISIBLE.
    if (layoutParams.height == 0 && measuredHeight == 0) return false

    // Recurses upward; at the top the parent is not a View, so the cast yields null and the chain
    // counts as visible.
    return (parent as? View)?.isEffectivelyVisible() ?: true
}

fun ViewGroup.inflateView(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    // Passing this group as parent lets the layout's root get LayoutParams from it; with
    // attachToRoot false the inflated root is returned unattached, with true the result is this
    // group.
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

fun View?.removeFromParent() {
    (this?.parent as? ViewManager)?.removeView(this)
}

fun TextView.setTextWithLinks(content: CharSequence) {
    text = content
    // LinkMovementMethod makes clickable spans in content react to taps, and a highlight color of
    // 0 removes the tint on a pressed link.
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = 0
}

// 转圈动画保存在 tag 中所用的 key
private val rotateAnimTag = "rotate_anim_tag"
fun runIfIntervalElapsed(timeIntervalMillis: Long = 500, action: () -> Unit ) {
    // Strict comparison against the shared timestamp: with the default 500, calls at 0 and 400 ms
    // run once, a call at 600 runs again, and one at exactly 500 is skipped. Any caller blocks
    // every other.
    if (System.currentTimeMillis() - lastClickTime > timeIntervalMillis) {
        lastClickTime = System.currentTimeMillis()
        action()
    }
}

fun ImageView.startSpinning() {
    // A stored tag means a spin is already running, so no second animation is stacked.
    if (getTag(rotateAnimTag.hashCode()) != null) return

    // Pivot is the center in pixels from the current size; before layout width and height are 0
    // and the pivot falls at the top-left corner.
    val rotate = RotateAnimation(
        0f, 360f,
        (width / 2).toFloat(),
        (height / 2).toFloat()
    ).apply {
        // One full turn per second at constant speed, repeating without end.
        duration = 1000
        repeatCount = Animation.INFINITE
        interpolator = LinearInterpolator()
        fillAfter = true
    }

    startAnimation(rotate)
    // Stores the animation so stopSpinning can find and cancel it.
    setTag(rotateAnimTag.hashCode(),rotate)
}

fun ImageView.stopSpinning() {
    // Returns when no spin was started through startSpinning.
    val anim = getTag(rotateAnimTag.hashCode()) as? RotateAnimation ?: return
    anim.cancel()
    clearAnimation()
    // Clearing the tag lets startSpinning run again.
    setTag(rotateAnimTag.hashCode(), null)
}
/**
 * 将ViewPager2的滚动时间设置为指定的毫秒数
 *
 * @param durationMs 需要设置的时间 单位是毫秒
 */
fun ViewPager2.setPagerScrollDuration(durationMs: Int) {
    try {
        // The pager's first child is its internal RecyclerView; without it nothing changes.
        val recyclerView = this.getChildAt(0) as? RecyclerView ?: return
        val field = RecyclerView::class.java.getDeclaredField("mViewFlinger")
        field.isAccessible = true
        val viewFlinger = field[recyclerView] ?: return
        val flingerClass = viewFlinger.javaClass
        val flingerField = flingerClass.getDeclaredField("mScroller")
        flingerField.isAccessible = true

        // Only startScroll is overridden: it discards the duration it is given and always uses
        // durationMs, so a page change scrolled with any duration takes durationMs. Fling timing
        // is unchanged.
        val newScroller = object : OverScroller(context, DecelerateInterpolator()) {
            override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
                super.startScroll(startX, startY, dx, dy, durationMs)
            }
        }

        flingerField.set(viewFlinger, newScroller)
    } catch (e: Throwable) {
        // On any failure the message is logged and the pager keeps its scroller.
        Logger.e("ViewExt","设置滚动时长失败: ${e.message}")
    }
}

/**
 * 开始左右摇摆的旋转动画
 *
 * @param time 旋转中心的Y坐标，旋转中心的X坐标固定为0
 */
fun View?.startShakeAnimation(time: Float = 0f): ObjectAnimator {
    // Pivot is the left edge at height time; with a null receiver the pivots are not set.
    this?.pivotX = 0f
    this?.pivotY = time
    // Rotation swings through -12, +10 and -6 degrees, returning to 0 between each, spread over
    // 800 ms; the 300 ms delay applies before the first run only. The returned animator is already
    // running and repeats forever until cancelled.
    return ObjectAnimator.ofFloat(this, View.ROTATION, 0f, -12f, 0f, 10f, 0f, -6f, 0f).apply {
        duration = 800
        startDelay = 300
        repeatCount = ObjectAnimator.INFINITE
        repeatMode = ObjectAnimator.RESTART
        start()
    }

}

/**
 * 设置ViewPager2手势移动的触发时机
 *
 * 将touchSlop设置为scaledPagingTouchSlop的4倍
 */
fun ViewPager2.setPagerTouchSlopQuadruple() {
    try {
        // E.g. a paging slop of 16 px becomes 64 px, so a drag must travel further before the
        // pager starts moving.
        val touchSlopScaled = ViewConfiguration.get(context).scaledPagingTouchSlop * 4

        // Reaches the pager's mRecyclerView and overwrites its mTouchSlop; if reflection fails the
        // default slop stays.
        ReflectUtils.reflect(this)
            .field("mRecyclerView")
            .field("mTouchSlop", touchSlopScaled)

    } catch (e: Throwable) {
        /* 反射失败，保持默认行为 */
    }
}

fun ViewPager2.setPagerTouchSlopScale(scale: Int) {
    try {
        // Same as setPagerTouchSlopQuadruple with a caller-chosen multiplier.
        val scaledPagingTouchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop * scale
        ReflectUtils.reflect(this)
            .field("mRecyclerView")
            .field("mTouchSlop", scaledPagingTouchSlop)

    } catch (e: Throwable) {
        /* 反射失败，保持默认行为 */
    }

}

/**
 * 设置view的宽度
 *
 * @param value 需要设置的宽度，单位是px
 */
fun View.setWidth(value: Int) {
    // Requires the view to already have layout params; reassigning them triggers a new layout.
    val layoutParams = layoutParams
    layoutParams.width = value
    setLayoutParams(layoutParams)
}

/**
 * 设置view的高度
 *
 * @param value 需要设置的高度，单位是px
 */
fun View.setHeight(value: Int) {
    val layoutParams = layoutParams
    layoutParams.height = value
    setLayoutParams(layoutParams)
}

/**
 * 格式化时长为分钟和秒数
 *
 * @param totalSeconds 需要格式化的时长，单位是秒
 * @return 格式化后的时长字符串
 */
fun formatDuration(totalSeconds: Long): String {
    // E.g. 125 gives minutes 2 and seconds 5, so "02:05"; 3725 gives "62:05", since there is no
    // hour field.
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    return "${if (minutes < 10) "0$minutes" else minutes}:${
        if (seconds < 10) {
            "0$seconds"
        } else {
            "$seconds"
        }
    }"
}

/**
 * 设置点击事件，如果两次点击的时间间隔小于指定间隔（默认500ms），则不执行点击事件
 *
 * @param intervalMs 两次点击的时间间隔，单位是毫秒
 */
fun View.setSingleClickListener(intervalMs: Long = 500, onClick: (View) -> Unit) {
    // Captured by this listener only, so each view throttles on its own clock; elapsedRealtime is
    // unaffected by wall-clock changes.
    var lastTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // Inclusive check: a click exactly intervalMs after the last one is accepted.
        if (now - lastTime >= intervalMs) {
            lastTime = now
            onClick(it)
        }
    }
}
/* ---------------- 缩放呼吸动画 ---------------- */
/**
 * 开始无限循环的缩放呼吸动画
 */
fun View?.startBreatheAnimation(): ObjectAnimator {
    // Scales both axes 1 to 1.1 and back over 1500 ms, repeating until the returned animator is
    // cancelled.
    return ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofFloat(FrameLayout.SCALE_X, 1.0f, 1.1f, 1f),
        PropertyValuesHolder.ofFloat(FrameLayout.SCALE_Y, 1.0f, 1.1f, 1f)
    ).apply {
        duration = 1500
        repeatCount = ObjectAnimator.INFINITE
        interpolator = BreatheInterpolator()
        start()
    }
}

fun ViewGroup.doOnVisibleChange(changeAction: VisibleChangeAction.() -> Unit) {
    val action = VisibleChangeAction().apply(changeAction)
    doOnAttached {
        val lifecycleOwner = findViewTreeLifecycleOwner()

        // Without a lifecycle owner nothing is registered, and neither callback ever fires.
        if (lifecycleOwner != null) {
            // 1. 生命周期监听
            lifecycleOwner.lifecycle.addObserver(
                object : LifecycleEventObserver {
                    override fun onStateChanged(
                        source: LifecycleOwner,
                        event: Lifecycle.Event
                    ) {
                        // On every lifecycle event, visible means the owner is RESUMED; it is
                        // passed with this group's current window focus.
                        val visible = lifecycleOwner.lifecycle.currentState ==
                                Lifecycle.State.RESUMED
                               action.visibilityCallback?.invoke(hasWindowFocus(), visible)
                    }
                }
            )

            // 2. window focus 监听
            val focusView = object : View(context) {
                override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
                    super.onWindowFocusChanged(hasWindowFocus)
                    val visible = lifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED
                    action.focusCallback?.invoke(hasWindowFocus, visible)
                }
            }
            addView(focusView)
        }
    }
}

fun View.doOnAttachedWithLifecycleOwner(
    action: LifecycleOwner.() -> Unit
) {
    doOnAttached {
        // Skipped when no lifecycle owner is found in the view tree.
        findViewTreeLifecycleOwner()?.action()
    }
}

fun View.doOnAttached(
    action: (View) -> Unit
) {
    // Already attached: the action runs synchronously; otherwise it waits for the next attach.
    if (isAttachedToWindow) {
        action(this)
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                // Removing the listener first makes the action run only once.
                view.removeOnAttachStateChangeListener(this)
                action(view)
            }

            override fun onViewDetachedFromWindow(view: View) {
                // do nothing
            }
        })
    }
}

fun EditText.focusAndShowKeyboard(){
    requestFocus()
    // Posting defers the keyboard until after the focus request is handled; showKeyboard rechecks
    // attachment because the view may be detached by then.
    post { showKeyboard() }
}

private fun EditText.showKeyboard(){
    if (isAttachedToWindow){
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(this,InputMethodManager.SHOW_FORCED)
    }
}

/**
 * 设置防重复点击的点击事件，由NClick判断是否为重复点击
 */
fun View.setDebouncedClickListener(listener: View.OnClickListener) {
    setOnClickListener { view ->
        if (NClick.isFastClick(view)) {
            return@setOnClickListener
        }
        listener.onClick(view)
    }
}

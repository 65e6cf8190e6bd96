/*
 * Shows a full-screen dialog for a single injected draw-feed media item that stays locked for a
 * price-dependent countdown and is then closed by swiping it upward. onCreate wraps the layout in
 * SwipeDismissLayout, computes the lock length from the media's eCPM, starts the countdown and
 * binds the media. The shared state field links the parts: the timer moves it from LOCKED to
 * UNLOCKED, the touch handler to DRAGGING, and the drag animations back to UNLOCKED or on to
 * DISMISSING, which ends in dismiss() releasing the timer and the media.
 */
package com.torbebex.reader.module.home.child.drama.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.reader.ReaderConstants
import com.mitabex.basic.ext.orElse
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.databinding.DialogMobDrawFeedBinding
import com.media.vortex.hub.R
import com.media.vortex.hub.type.drawFeed.VortexDrawFeedMedia
import com.orhanobut.logger.Logger
import net.ralterio.kit.ui.dialog.BaseMobMediaDialog
import org.json.JSONArray

class MobDrawFeedDialog(activity: Activity) : BaseMobMediaDialog(activity) {


    // ============ 状态机 ============

    private enum class DialogState { LOCKED, UNLOCKED, DRAGGING, DISMISSING }

    // ============ ViewBinding ============

    private val binding by lazy { DialogMobDrawFeedBinding.inflate(layoutInflater) }

    // ============ 媒体 ============

    /** 由外部注入 */
    lateinit var drawFeedMedia: VortexDrawFeedMedia

    // ============ 倒计时 ============

    private var lockCountdown: CountDownTimer? = null

    private val logTag = MobDrawFeedDialog::class.java.simpleName

    // ============ 拖拽 ============

    private val dragThreshold: Int by lazy {
        // Upward drag distance in pixels past which releasing closes the dialog; a 2400 px screen
        // gives 160 px.
        ReaderConstants.screenHeight() / 15
    }

    /**
     * Only the touch handler, the timer and the two drag animations change this, and touch is
     * ignored unless it is UNLOCKED or DRAGGING.
     */
    private var state: DialogState = DialogState.LOCKED

    private val touchSlop: Int by lazy {
        // Minimum finger travel before an upward move counts as a swipe and is taken from the
        // child views.
        ViewConfiguration.get(activity).scaledTouchSlop
    }

    // ============ 锁定状态 ============
    private var lockActive = true

    // ======================================================================
    // 锁定时长配置
    // ======================================================================

    private val lockConfigJson = """
        [
          {"minPrice": 30, "lockSeconds": 15},
          {"minPrice": 15, "lockSeconds": 10},
          {"minPrice": 8,  "lockSeconds": 8},
          {"minPrice": 3,  "lockSeconds": 5}
        ]
    """.trimIndent()

    // 按配置顺序取第一个满足 minPrice 的档位，无匹配或解析失败时为 5 秒
    private fun lockDurationFor(price: Int?, json: String = lockConfigJson): Long {
        // Integer division by 100 drops any remainder, so 3200 becomes 32 and 299 becomes 2; a
        // null price counts as 0.
        val ecpmYuan = (price ?: 0) / 100L
        try {
            val array = JSONArray(json)
            // Entries are checked in array order and the first with minPrice at or below the value
            // wins, so tiers must stay in descending minPrice. With the default table, 32 returns
            // 15000 ms and 10 returns 8000 ms.
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                val minPrice = item.optLong("minPrice", 0)
                val seconds = item.optLong("lockSeconds", 5)
                if (ecpmYuan >= minPrice) {
                    return seconds * 1000L
                }
            }
        } catch (e: Exception) {
            YouthLogger.log(
                logTag,
                "lockDurationConfig parse error: ${e.message}"
            )
        }
        // Reached when no tier matches (for example 2 or null) or the JSON fails to parse.
        return 5000L
    }

    // ======================================================================
    // 生命周期
    // ======================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The swipe container must be the content root so it can intercept moves over the whole
        // media layout.
        val container = SwipeDismissLayout(activity).apply {
            addView(binding.root)
        }
        setContentLayout(container)

        // Back press and outside taps stay disabled until the countdown's onFinish turns them on
        // again.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val price = drawFeedMedia?.eCPM
        // The remotely supplied price config replaces the built-in table when present; the
        // built-in table is used when the helper returns null.
        val lockDuration = lockDurationFor(
            price,
            ModuleMediaConfigHelper.drawFeedPriceConfig() ?: lockConfigJson
        )
        YouthLogger.log(logTag, "draw feed price =$price；duration=$lockDuration")

        // drawFeedMedia is lateinit, so it must be set before the first show() triggers onCreate,
        // as createAndShow does.
        startLockCountdown(lockDuration)
        bindMedia(drawFeedMedia)
    }

    override fun dismiss() {
        // Stops the countdown so onFinish cannot touch views after the dialog closes, then
        // destroys the media.
        releaseMedia()
        super.dismiss()
    }

    override fun safeDismiss() {
        super.safeDismiss()
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /** 倒计时锁定期间为 true */
    fun isLockActive() = lockActive

    // ======================================================================
    // 媒体绑定
    // ======================================================================

    private fun bindMedia(media: VortexDrawFeedMedia) {
        Logger.t("ReaderMediaManager").i("处理Draw信息流广告展示: ${media.mediaId}")
        media.insertMediaShowListener { }
        // 注册整个媒体区域为点击区域
        media.registerTemplateInteraction(binding.drawFeedContainer)

        val mediaParams = media.mediaParams
        // The platform value in mediaParams is passed to orElse first, with media.platform
        // supplied as the fallback.
        val actualSlotPlatform = mediaParams?.get("actual_slot_platform") as String?
        val platform = orElse(actualSlotPlatform) { media.platform }
        // Any platform code not listed, including null, shows the default platform icon.
        when (platform) {
            "KS" -> binding.platformIcon.setImageResource(R.drawable.vortex_platform_ks)
            "YLH" -> binding.platformIcon.setImageResource(R.drawable.vortex_platform_ylh)
            "CSJ" -> binding.platformIcon.setImageResource(R.drawable.vortex_platform_csj)
            "BQT" -> binding.platformIcon.setImageResource(R.drawable.vortex_platform_bqt)
            else -> binding.platformIcon.setImageResource(R.drawable.vortex_platform_adx)
        }
    }

    private fun releaseMedia() {
        lockCountdown?.cancel()
        lockCountdown = null
        drawFeedMedia?.destroy()
    }

    // ======================================================================
    // 倒计时
    // ======================================================================

    private fun startLockCountdown(lockDuration: Long = 5000L) {
        // Resets the lock, so calling this again restarts the countdown with the new length.
        state = DialogState.LOCKED
        lockActive = true
        lockCountdown?.cancel()
        lockCountdown = object : CountDownTimer(lockDuration, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer seconds round down, so the +1 below shows 15 for a remaining 14998 ms.
                val seconds = (millisUntilFinished / 1000).toInt()
                binding.lockText.text = "${seconds + 1}秒后继续上滑观看"
            }

            // Unlocking enables swiping (via state), cancelling and outside taps, and switches the
            // title for the swipe hint.
            override fun onFinish() {
                state = DialogState.UNLOCKED

                lockActive = false

                setCancelable(true)
                setCanceledOnTouchOutside(true)

                binding.titleText.visibility = View.INVISIBLE
                binding.swipeHint.visibility = View.VISIBLE

                binding.lockText.text = "上滑继续观看"
            }
        }.also { it.start() }
    }

    // ======================================================================
    // 向上拖拽容器：SwipeDismissLayout
    // ======================================================================

    private inner class SwipeDismissLayout(context: Context) : FrameLayout(context) {

        private var startY = 0f
        private var lastY = 0f
        private var lastEventTime = 0L
        private var swiping = false

        override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
            // Gestures that begin while locked, dragging or dismissing are left to the child
            // views.
            if (state != DialogState.UNLOCKED) return false

            return when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startY = event.rawY
                    lastY = event.rawY
                    lastEventTime = event.eventTime
                    swiping = false
                    false
                }
                MotionEvent.ACTION_MOVE -> {
                    // Upward movement lowers rawY, so only an upward move past the slop
                    // intercepts; later moves then reach onTouchEvent.
                    if (!swiping && event.rawY - startY < -touchSlop) {
                        swiping = true
                        true
                    } else false
                }
                else -> false
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Consuming every event keeps the gesture in this layout; while locked the events are
            // swallowed without moving anything.
            return when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startY = event.rawY
                    lastY = event.rawY
                    lastEventTime = event.eventTime
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    // dy is measured from the ACTION_DOWN point, so the content follows the finger
                    // in both directions, downward included.
                    if (state == DialogState.UNLOCKED || state == DialogState.DRAGGING) {
                        state = DialogState.DRAGGING
                        val dy = event.rawY - startY
                        binding.root.translationY = dy.toFloat()
                        lastY = event.rawY
                        lastEventTime = event.eventTime
                    }
                    true
                }

                MotionEvent.ACTION_UP -> {
                    if (state == DialogState.DRAGGING) {
                        val currentTy = binding.root.translationY
                        // lastEventTime is the time of the last move; clamping to 1 ms avoids
                        // dividing by zero when the up arrives in the same millisecond.
                        val dt = (event.eventTime - lastEventTime).coerceAtLeast(1L)
                        // Pixels per second over the final step: rising 5 px in 10 ms gives -500,
                        // which closes the dialog even if the drag was short.
                        val velocity = (event.rawY - lastY) / dt * 1000f

                        // Closes on either enough upward distance or a fast upward flick; anything
                        // else springs back.
                        if (currentTy < -dragThreshold || velocity < -300f) {
                            animateDismiss(currentTy)
                        } else {
                            animateUnlock(currentTy)
                        }
                    }
                    swiping = false
                    true
                }

                MotionEvent.ACTION_CANCEL -> {
                    // A cancelled gesture always springs back and never closes the dialog.
                    if (state == DialogState.DRAGGING) {
                        animateUnlock(binding.root.translationY)
                    }
                    swiping = false
                    true
                }

                else -> true
            }
        }
    }

    // ======================================================================
    // 拖拽动画
    // ======================================================================

    private fun animateUnlock(currentTy: Float) {
        // Setting UNLOCKED before the animation lets a new drag start at once; the new drag sets
        // translationY directly while this animator is still writing it.
        state = DialogState.UNLOCKED
        ValueAnimator.ofFloat(currentTy, 0f).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
            addUpdateListener { binding.root.translationY = it.animatedValue as Float }
        }.also { animators.add(it) }.start()
    }

    private fun animateDismiss(currentTy: Float) {
        state = DialogState.DISMISSING
        // Slides the content a full screen height upward; state is DISMISSING, so touches are
        // ignored during the slide.
        ValueAnimator.ofFloat(currentTy, -ReaderConstants.screenHeight().toFloat()).apply {
            duration = 250
            interpolator = DecelerateInterpolator()
            addUpdateListener { binding.root.translationY = it.animatedValue as Float }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Qualified so it calls the dialog's dismiss, which releases the media, and
                    // not something on the animator listener.
                    this@MobDrawFeedDialog.dismiss()
                }
            })
        }.also { animators.add(it) }.start()
    }

    // ======================================================================
    // 静态工厂方法
    // ======================================================================

    companion object {

        fun createAndShow(activity: Activity, media: VortexDrawFeedMedia): MobDrawFeedDialog {
            val dialog = MobDrawFeedDialog(activity)
            // The media is assigned before show(), because onCreate reads it when the dialog is
            // first shown.
            dialog.drawFeedMedia = media
            dialog.show()
            return dialog
        }
    }
}

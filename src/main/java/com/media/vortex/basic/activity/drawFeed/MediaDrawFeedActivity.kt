/*
 * Hosts a full-screen draw-feed reward ad and grants the reward only after a countdown runs out.
 * onCreate takes the proxy that MediaTypeParams.drawFeedMediaWrapper holds, binds its platform
 * badge and listeners to the layout, and starts the countdown. The skip button and Back share one
 * rule: the first early exit shows a retain overlay that pauses the countdown, and a second exit
 * closes. completedStatus decides whether closing reports a reward, and completeRemainTime carries
 * the seconds left across each pause and restart.
 */
package com.media.vortex.basic.activity.drawFeed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.PersistableBundle
import android.view.View

import com.media.vortex.basic.R
import com.media.vortex.basic.bridge.bean.VortexMediaReadType
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.constants.MediaTypeParams
import com.media.vortex.basic.databinding.VortexActivityDrawFeedBinding
import com.media.vortex.basic.helper.filterFastClickListener
import com.media.vortex.basic.media.type.drawFeed.MediaDrawFeedProxy
import com.media.vortex.basic.private_.MediaPrivateLogger

/**
 * The proxy must be stored in MediaTypeParams.drawFeedMediaWrapper before this activity starts, or
 * it closes right after creation.
 */
class MediaDrawFeedActivity : Activity() {

    private var classTarget = this::class.java.simpleName
    private val binding by lazy { VortexActivityDrawFeedBinding.inflate(layoutInflater) }
    private var mediaDrawFeedProxy: MediaDrawFeedProxy? = null

    private var clicked: Boolean = false
    private var completedStatus: Boolean = false
    private var completeCountDownTimer: CountDownTimer? = null
    private val completeTime by lazy { MediaBaseConstants.rewardCompleteTime }
    /**
     * Reading completeTime here forces the lazy value at construction, so the countdown starts
     * from MediaBaseConstants.rewardCompleteTime.
     */
    private var completeRemainTime = completeTime

    /**
     * showedRetainView makes the overlay appear at most once per screen, while showingRetainView
     * is true only while it is visible.
     */
    private var showedRetainView = false
    private var showingRetainView = false
    private var insertedRetainAction = false

    /**
     * Stops the timer before the proxy is destroyed, so a late tick cannot touch a released ad.
     */
    private fun handleActivityDestroy() {
        completeCountDownTimer?.cancel()
        completeCountDownTimer = null
        mediaDrawFeedProxy?.destroy()
        mediaDrawFeedProxy = null
    }

    /**
     * An early exit reports the reward with false before the close listener runs. After the
     * countdown, completedStatus is true, so the reward already sent by onFinish is not sent
     * again.
     */
    private fun handleActivityFinish() {
        if (!completedStatus) {
            handleMediaRewardListener()
        }
        mediaDrawFeedProxy?.invokeMediaCloseListener()
        finish()
    }

    private fun handleActivityResume() {
        mediaDrawFeedProxy?.resume()
    }

    private fun handleCloseRetainView() {
        showingRetainView = false
        binding.retain.root.visibility = View.GONE
        handleActivityFinish()

    }

    /**
     * Restarts the countdown from the seconds left when the overlay opened, not from the full
     * time.
     */
    private fun handleHideRetainView() {
        showingRetainView = false
        binding.retain.root.visibility = View.GONE

        startCompleteCountDown()
    }

    private fun handleMediaRewardListener() {
        mediaDrawFeedProxy?.invokeMediaRewardListener(completedStatus)
    }

    @SuppressLint("SetTextI18n")
    private fun initialDrawFeedMediaView() {
        this@MediaDrawFeedActivity.mediaDrawFeedProxy?.let { mediaDrawFeedProxy ->
            binding.container.visibility = View.VISIBLE
            binding.template.visibility = View.VISIBLE

            binding.tooltip.text = "${completeRemainTime}s"
            binding.behavior.text = "跳过"
            // The first early press shows the overlay, and any later press closes without a
            // reward.
            binding.behavior.filterFastClickListener {
                if (completedStatus) {
                    handleActivityFinish()
                } else if (!showedRetainView) {
                    showedRetainView = true
                    showMaterialRetainView()
                } else {
                    handleActivityFinish()
                }
            }

            val actualSlotPlatform = mediaDrawFeedProxy.slotConfig.actualSlotPlatform
            // An empty actualSlotPlatform falls back to the configured slotPlatform, and any code
            // not matched below shows the adx badge.
            val finalSlotPlatform = if (actualSlotPlatform.isEmpty()) {
                mediaDrawFeedProxy.slotConfig.slotPlatform
            } else {
                actualSlotPlatform
            }
            when (finalSlotPlatform) {
                "CSJ" -> binding.platform.setImageResource(R.drawable.vortex_platform_csj)
                "KS" -> binding.platform.setImageResource(R.drawable.vortex_platform_ks)
                "YLH" -> binding.platform.setImageResource(R.drawable.vortex_platform_ylh)
                "BQT" -> binding.platform.setImageResource(R.drawable.vortex_platform_bqt)
                else -> binding.platform.setImageResource(R.drawable.vortex_platform_adx)
            }

            mediaDrawFeedProxy.mediaShowListenerWrapper = {
                MediaPrivateLogger.e(classTarget, "Draw信息流激励视频广告展示")
            }
            // An ad click while the overlay is open dismisses it and resumes the countdown.
            mediaDrawFeedProxy.mediaClickListenerWrapper = {
                clicked = true
                MediaPrivateLogger.e(classTarget, "Draw信息流激励视频广告点击")
                if (showingRetainView) {
                    handleHideRetainView()
                }
            }
            mediaDrawFeedProxy.mediaCloseListenerWrapper = {
                MediaPrivateLogger.e(classTarget, "Draw信息流激励视频广告关闭")
            }
            // The listener wrappers are assigned before the template is registered, and the
            // countdown starts only after that.
            mediaDrawFeedProxy.registerTemplateInteraction(binding.template)

            startCompleteCountDown()
        }
    }

    private fun releaseCountDownTimer(countDownTimer: CountDownTimer?) {
        countDownTimer?.cancel()
    }

    @SuppressLint("SetTextI18n")
    private fun showMaterialRetainView() {
        // Cancels the timer without clearing completeRemainTime, so the overlay text and a later
        // restart both use the seconds left.
        releaseCountDownTimer(completeCountDownTimer)

        showingRetainView = true
        binding.retain.root.visibility = View.VISIBLE

        binding.retain.tips.text = "继续观看${completeRemainTime}秒\n即可领奖，确定要退出吗？"
        binding.retain.close.text = "坚持退出"
        binding.retain.close.filterFastClickListener {
            handleCloseRetainView()
        }

        val currentPlatform = mediaDrawFeedProxy?.slotConfig?.actualSlotPlatform?.let {
            if (it.isEmpty()) mediaDrawFeedProxy?.slotConfig?.slotPlatform else it
        }
        val mediaReadType = mediaDrawFeedProxy?.mediaReadType ?: VortexMediaReadType.TYPE_UNKNOWN
        // Only a CSJ template ad gets a listener on the retain action button here, and it resumes
        // the countdown.
        if (currentPlatform == "CSJ" && mediaReadType == VortexMediaReadType.TYPE_TEMPLATE) {
            insertedRetainAction = true
            binding.retain.action.setOnClickListener {
                handleHideRetainView()
            }
        }
    }

    private fun startCompleteCountDown() {
        releaseCountDownTimer(completeCountDownTimer)
        // The timer length is the seconds left, ticking once a second. After a pause at 7 s, the
        // restart runs 7000 ms.
        completeCountDownTimer = object : CountDownTimer(completeRemainTime * 1000L, 1000L) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, so the +1 shows a whole second rounded up: 6999 ms
                // gives 6 + 1 = 7.
                completeRemainTime = (millisUntilFinished / 1000).toInt() + 1
                binding.tooltip.text = "${completeRemainTime}秒后可领奖"
            }

            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                // The flag is set before the listener runs, so the reward is reported as true and
                // later closes do not report it again.
                completedStatus = true
                handleMediaRewardListener()
                releaseCountDownTimer(completeCountDownTimer)

                binding.tooltip.text = "奖励已领取"
                binding.behavior.text = "关闭"
            }
        }.also { it.start() }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (completedStatus) {
            handleActivityFinish()
        } else if (!showedRetainView) {
            showedRetainView = true
            showMaterialRetainView()
        } else {
            handleActivityFinish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // With no proxy waiting, handleActivityFinish runs with null calls and only finishes. The
        // early return skips view setup.
        mediaDrawFeedProxy = MediaTypeParams.drawFeedMediaWrapper ?: run {
            handleActivityFinish()
            return
        }
        initialDrawFeedMediaView()
    }

    override fun onDestroy() {
        super.onDestroy()
        handleActivityDestroy()
    }

    override fun onResume() {
        super.onResume()
        handleActivityResume()
    }

    /**
     * Both overrides leave out the super call, so no instance state is written to the bundle.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
    }

    companion object {
        fun startDrawFeedActivity(context: Context) {
            context.startActivity(Intent(context, MediaDrawFeedActivity::class.java))
        }
    }


}

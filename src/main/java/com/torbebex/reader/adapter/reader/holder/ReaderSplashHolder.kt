/*
 * Drives a full-page splash ad shown between reader pages by tying together three things: an ad
 * that loads asynchronously, a countdown that blocks next-page taps, and the ad display itself.
 * mediaState records progress: -1 after bind, 0 when the countdown started before the ad arrived,
 * and 1 once the ad is shown. If the ad arrives after startCountdown, onMediaLoaded shows it at
 * once; if it was already loaded, startCountdown shows it 240 ms later. Closing the ad, or tapping
 * next once the countdown has finished, sends reader_next_pager, and releaseAd stops the timer and
 * destroys the ad.
 */
package com.torbebex.reader.adapter.reader.holder

import android.graphics.Color
import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runDelayed
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.reader.manager.ReaderMediaManager
import com.torbebex.reader.reader.ReaderStatus
import com.torbebex.reader.utils.ReaderSettingUtils
import com.mitabex.basic.ext.orDefault
import com.talrovan.reader.databinding.ItemReaderSplashBinding
import com.media.vortex.hub.R
import com.media.vortex.hub.type.splash.VortexSplashMedia
import com.orhanobut.logger.Logger

/**
 * Description: 全屏开屏广告，包括广告视图、跳过或关闭按钮
 */
class ReaderSplashHolder(val binding: ItemReaderSplashBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ) {

    /**
     * Set by onMediaLoaded and cleared by releaseAd. startCountdown reads it to decide whether to
     * show the ad now or wait for the load.
     */
    private var media: VortexSplashMedia? = null
    /**
     * True between ticks and the finish. While it is true, onNextClick ignores taps on nextPager.
     */
    private var counting = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * -1 means the page was just bound, 0 means the countdown is running and waiting for the ad,
     * and 1 means the ad was shown.
     */
    private var mediaState = -1

    /**
     * Cancels any earlier timer first so two timers never update the same text. A configured
     * countdown of 5 gives 5000 ms. The first tick sees about 4999 ms, which integer division
     * turns into 4, and the +1 shows 5. A countdown of 0 finishes without ticking, so counting
     * stays false.
     */
    fun startCountdown(timerListener: ((Int) -> Unit)?) {
        countDownTimer?.cancel()
        countDownTimer = null
        val millisInFuture = ModuleMediaConfigHelper.readerInnerMediaCountdown() * 1000L

        countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onFinish() {
                counting = false
                binding.nextText.text = "继续阅读下一页"
                timerListener?.invoke(0)
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                counting = true
                val timeLeftSecond = (millisUntilFinished / 1000).toInt()
                binding.nextText.text = "${timeLeftSecond + 1}秒后，继续阅读下一页"
                timerListener?.invoke(timeLeftSecond + 1)
            }
        }
        countDownTimer?.start()
        // The field is copied to a local value so the null check holds for the delayed lambda.
        val currentMedia = media
        if (currentMedia == null) {
            // 等待加载完毕直接播放
            mediaState = 0
        } else {
            240L.runDelayed { showMedia(this, currentMedia) }
        }
    }

    /**
     * Resets mediaState to -1, so an ad that loads before startCountdown is stored but not shown
     * yet. A new ad is requested on every bind.
     */
    fun bind(actionCallback: ((String) -> Unit)?) {
        ReaderSettingUtils.applyColor(binding.headerView)

        mediaState = -1
        ReaderMediaManager.getSplashMedia {
            onMediaLoaded(this, actionCallback, it)
        }
        // The default logo shows until showSplashAd picks one by platform.
        binding.platformLogo.setImageResource(R.drawable.vortex_platform_adx)

        // 每次都强制更新
        binding.container.removeAllViews()

        if (ReaderParamsUtil.isNightMode()) {
            binding.container.setBackgroundResource(com.talrovan.reader.R.drawable.bg_reader_splash_night)
            binding.nextText.setTextColor(Color.parseColor("#FF575757"))
            binding.nextArrow.setImageResource(com.talrovan.reader.R.drawable.ic_reader_splash_next_night)
        } else {
            binding.container.setBackgroundResource(com.talrovan.reader.R.drawable.bg_reader_splash_day)
            binding.nextText.setTextColor(BasicResource.primaryTextColor())
            binding.nextArrow.setImageResource(com.talrovan.reader.R.drawable.ic_reader_splash_next_day)
        }
        binding.headerView.setOnActionListener { invokeAction(actionCallback, it) }
        binding.freeAd.setOnClickListener { onMiddleAdClick(it) }
        // Tapping next only advances after the countdown has finished; closing the ad advances
        // regardless of the countdown.
        binding.nextPager.setOnClickListener { onNextClick(this, actionCallback, it) }
    }


    /**
     * A null result is ignored. The close listener is registered before storing the ad, so closing
     * it always moves to the next page. The ad is shown here only when the countdown is already
     * waiting on it (state 0).
     */
    private fun onMediaLoaded(
            splashHolder: ReaderSplashHolder,
            actionCallback: ((String) -> Unit)?,
            vortexSplashMedia: VortexSplashMedia?
    ) {
        vortexSplashMedia?.apply {
            insertMediaCloseListener { notifyNextPager(actionCallback) }
            splashHolder.media = vortexSplashMedia
            if (splashHolder.mediaState == 0) {
                splashHolder.showSplashAd(vortexSplashMedia)
            }
        }
    }

    private fun showMedia(splashHolder: ReaderSplashHolder, media: VortexSplashMedia) {
        splashHolder.showSplashAd(media)
    }

    /**
     * mediaState is set to 1 before showing. The logo key comes from the actual_slot_platform
     * param, with orDefault given media.platform as the fallback. Any unrecognized code gets the
     * adx logo.
     */
    private fun showSplashAd(vortexSplashMedia: VortexSplashMedia) {
        mediaState = 1
        Logger.t(TAG).i("处理开屏广告展示: ${vortexSplashMedia.mediaId}")
        vortexSplashMedia.insertMediaShowListener { onAdShow() }
        vortexSplashMedia.insertMediaClickListener { onAdClick() }
        vortexSplashMedia.show(binding.container)
        val platform = vortexSplashMedia.mediaParams?.get("actual_slot_platform") as String?
        when (platform.orDefault { vortexSplashMedia.platform }) {
            "CSJ" -> binding.platformLogo.setImageResource(R.drawable.vortex_platform_csj)
            "YLH" -> binding.platformLogo.setImageResource(R.drawable.vortex_platform_ylh)
            "KS" -> binding.platformLogo.setImageResource(R.drawable.vortex_platform_ks)
            "BQT" -> binding.platformLogo.setImageResource(R.drawable.vortex_platform_bqt)
            else -> binding.platformLogo.setImageResource(R.drawable.vortex_platform_adx)
        }
    }

    /**
     * Can be called again after a release: the timer and media are already null, so only the view
     * clearing repeats. Resetting counting lets next-page taps through again.
     */
    fun releaseAd() {
        countDownTimer?.cancel()
        countDownTimer = null
        counting = false
        runCatching {
            media?.destroy()
            media = null
            binding.container.removeAllViews()
        }
    }

    private fun invokeAction(actionCallback: ((String) -> Unit)?, action: String) {
        actionCallback?.invoke(action)
    }

    /**
     * Increments both the ReaderStatus show counter and the persisted daily counter
     * splashShowToday.
     */
    private fun onAdShow() {
        ReaderStatus.splashShowCount = ReaderStatus.splashShowCount + 1
        val splashShowToday = CommonParamsUtil.splashShowToday
        splashShowToday.value = splashShowToday.value + 1
    }

    /**
     * Only the ReaderStatus click counter is increased; there is no daily click counter.
     */
    private fun onAdClick() {
        ReaderStatus.splashClickCount = ReaderStatus.splashClickCount + 1
    }

    /**
     * Same reward-video entry as the chapter-end button, but with the chapter-middle placement
     * key.
     */
    private fun onMiddleAdClick(view: View) {
        ReaderMediaManager.showRewardVideoForRead("chapter_middle_read_free_ad")
    }

    private fun onNextClick(
            splashHolder: ReaderSplashHolder,
            actionCallback: ((String) -> Unit)?,
            view: View
    ) {
        if (!splashHolder.counting) {
            actionCallback?.invoke("reader_next_pager")
        }
    }

    /**
     * Fired by the ad's close listener, which skips the counting check that onNextClick applies.
     */
    private fun notifyNextPager(actionCallback: ((String) -> Unit)?) {
        actionCallback?.invoke("reader_next_pager")
    }

    companion object {
        /**
         * Logs from this holder appear under the same tag as the media manager.
         */
        private const val TAG = "ReaderMediaManager"
    }
}

/*
 * Shows a feed media item as its own reader page, with a countdown that holds back the page turn
 * until it ends. setContent styles the page and asks ReaderMediaManager for media, which may
 * arrive later. startCountdown runs the timer and shows the media if it is already there. If the
 * media is not there yet, it sets drawState to 0 so the request callback shows it when it arrives.
 * showMedia binds the media to the container and picks a platform badge, destroyMedia stops the
 * timer and releases the media, and page actions go out as strings through the function callback.
 */
package com.torbebex.reader.adapter.reader.holder

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.CountDownTimer
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.reader.manager.ReaderMediaManager
import com.torbebex.reader.reader.ReaderStatus
import com.torbebex.reader.utils.ReaderSettingUtils
import com.mitabex.basic.ext.orDefault
import com.talrovan.reader.databinding.ItemReaderDrawFeedBinding
import com.media.vortex.hub.R
import com.media.vortex.hub.type.drawFeed.VortexDrawFeedMedia
import com.orhanobut.logger.Logger

@SuppressLint("SetTextI18n")
class ReaderDrawFeedHolder(val binding: ItemReaderDrawFeedBinding) : RecyclerView.ViewHolder(binding.root) {
    private var drawFeedMedia: VortexDrawFeedMedia? = null
    /**
     * True from the first tick until onFinish; while set, tapping tagLayout does not turn the
     * page.
     */
    private var counting = false

    private var countDownTimer: CountDownTimer? = null
    /**
     * -1 after setContent (not yet allowed to show), 0 when the countdown started before the media
     * arrived, 1 once showMedia ran.
     */
    private var drawState = -1

    fun destroyMedia() {
        countDownTimer?.cancel()
        countDownTimer = null
        counting = false
        // Any exception from destroy or view removal is swallowed here, so the rest of the block
        // is skipped when destroy throws.
        runCatching {
            drawFeedMedia?.destroy()
            drawFeedMedia = null
            binding.container.removeAllViews()
        }
    }

    fun startCountdown(callback: ((Int) -> Unit)?) {
        countDownTimer?.cancel()
        countDownTimer = null

        // The config value is in seconds, so 5 becomes 5000 ms.
        val countdown = ModuleMediaConfigHelper.readerInnerMediaCountdown() * 1000L

        countDownTimer = object : CountDownTimer(countdown, 1000L) {
            override fun onFinish() {
                counting = false
                binding.titleView.text = "继续阅读下一页"

                // 0 tells the caller the countdown is over.
                callback?.invoke(0)
            }

            override fun onTick(millisUntilFinished: Long) {
                counting = true

                // Adds 1 so the label runs N..1 rather than N-1..0; e.g. 4300 ms left gives 4 + 1
                // = 5.
                val second = (millisUntilFinished / 1000).toInt() + 1
                binding.titleView.text = "${second}秒后，继续阅读下一页"

                callback?.invoke(second)
            }
        }
        countDownTimer?.start()

        // Media not delivered yet: mark it as awaited so the request callback in setContent shows
        // it on arrival.
        if (drawFeedMedia == null) {
            drawState = 0
        } else {
            showMedia(drawFeedMedia!!)
        }
    }

    fun setContent(function: ((String) -> Unit)?) {
        ReaderSettingUtils.applyTouchView(binding.touchView)
        // Reset so media arriving before startCountdown is only stored, not shown.
        drawState = -1
        ReaderMediaManager.requestDrawFeedPublic {
            // A null result leaves the default adx badge and an empty container.
            it ?: return@requestDrawFeedPublic

            // Closing the media moves the reader to the next page.
            it.insertMediaCloseListener {
                function?.invoke("reader_next_pager")
            }

            drawFeedMedia = it
            if (drawState == 0) {
                showMedia(it)
            }
        }

        binding.coverImage.setImageResource(R.drawable.vortex_platform_adx)
        // Clears media views left from an earlier binding of this holder.
        binding.container.removeAllViews()

        if (ReaderParamsUtil.isNightMode()) {
            binding.container.setBackgroundResource(com.talrovan.reader.R.drawable.reader_draw_feed_bg_night)

            binding.titleView.setTextColor(Color.parseColor("#FF575757"))
            binding.iconView.setImageResource(com.talrovan.reader.R.drawable.reader_draw_feed_icon_night)
        } else {
            binding.container.setBackgroundResource(com.talrovan.reader.R.drawable.reader_draw_feed_bg_day)

            binding.titleView.setTextColor(BasicResource.getTextColor())
            binding.iconView.setImageResource(com.talrovan.reader.R.drawable.reader_draw_feed_icon_day)
        }

        binding.touchView.setOnActionListener {
            function?.invoke(it)
        }

        binding.subtitleView.setOnClickListener {
            ReaderMediaManager.showRewardVideoForRead("chapter_middle_read_free_ad")
        }
        binding.tagLayout.setOnClickListener {
            if (counting) return@setOnClickListener

            function?.invoke("reader_next_pager")
        }
    }

    private fun showMedia(drawFeedMedia: VortexDrawFeedMedia) {
        drawState = 1

        Logger.t("ReaderMediaManager").i("处理Draw信息流广告展示: " + drawFeedMedia.mediaId)
        drawFeedMedia.insertMediaShowListener {
            // ReaderStatus counters are shared and grow once per show or click callback.
            ReaderStatus.showCount += 1
        }
        drawFeedMedia.insertMediaClickListener {
            ReaderStatus.clickCount += 1
        }

        drawFeedMedia.registerTemplateInteraction(binding.container)

        // 根据平台获取标识
        val platform = drawFeedMedia.mediaParams?.get("actual_slot_platform") as String?
        when (platform.orDefault { drawFeedMedia.platform }) {
            "KS" -> {
                // The badge follows actual_slot_platform from mediaParams, or
                // drawFeedMedia.platform as the fallback; any other code gets the adx badge.
                binding.coverImage.setImageResource(R.drawable.vortex_platform_ks)
            }
            "BQT" -> {
                binding.coverImage.setImageResource(R.drawable.vortex_platform_bqt)
            }
            "CSJ" -> {
                binding.coverImage.setImageResource(R.drawable.vortex_platform_csj)
            }
            "YLH" -> {
                binding.coverImage.setImageResource(R.drawable.vortex_platform_ylh)
            }
            else -> {
                binding.coverImage.setImageResource(R.drawable.vortex_platform_adx)
            }
        }
    }
}

/*
 * Shows one ad page inside the reader's RecyclerView and controls when the reader may move past
 * it. bind styles the page for night or day mode and wires the action, free-ad and next-page
 * clicks. It then asks ReaderMediaManager for the highest-priced ad, which onAdLoaded stores in
 * media and routes by type to a Draw feed template, a flow template or a flow material layout.
 * Show and click callbacks bump the ReaderStatus counters and set the platform badge from the
 * stored media. startCountDownTimer reads that same media's eCPM to decide how long the next-page
 * button stays locked, and release cancels the timer, clears the lock and destroys the media.
 */
package com.torbebex.reader.adapter.reader.holder

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.torbebex.basic.BasicResource
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.reader.extensions.loadRoundedCorners
import com.torbebex.reader.manager.ReaderMediaManager
import com.torbebex.reader.reader.ReaderStatus
import com.torbebex.reader.utils.ReaderSettingUtils
import com.mitabex.basic.ext.orDefault
import com.renrezo.base.helper.lifecycle.ActivityLifecycleHelper
import com.talrovan.reader.databinding.ItemReaderMediaBinding
import com.media.vortex.basic.bridge.bean.VortexMediaReadType
import com.media.vortex.hub.R
import com.media.vortex.hub.type.drawFeed.VortexDrawFeedMedia
import com.media.vortex.hub.type.flow.VortexFlowMedia
import com.orhanobut.logger.Logger
import net.ralterio.kit.mob.ui.activity.MobWebViewActivity
import net.ralterio.kit.model.AccountViewModel

class ReaderMediaHolder(val binding: ItemReaderMediaBinding) : RecyclerView.ViewHolder(binding.root) {
    private val tag: String = ReaderMediaHolder::class.java.simpleName

    /**
     * Holds the loaded ad as Any so that either a VortexDrawFeedMedia or a VortexFlowMedia fits.
     * It is null until onAdLoaded receives a non-null ad and becomes null again after release;
     * updatePlatformIcon and startCountDownTimer both read it.
     */
    private var media: Any? = null

    /**
     * True only while the timer is ticking. onNextPageClick ignores taps while it is set, and
     * onFinish and release reset it.
     */
    private var countingDown = false
    private var countDownTimer: CountDownTimer? = null

    /**
     * 绑定广告数据
     */
    fun bind(nextPagerListener: ((action: String) -> Unit)?) {
        ReaderSettingUtils.applySetting(binding.actionView)
        Logger.t("ReaderMediaManager").i("绑定广告数据~")
        // The result goes to onAdLoaded, which ignores null, so when no ad comes back the views
        // are left exactly as they were.
        ReaderMediaManager.getHighestPriceMedia({ onAdLoaded(this, it) })
        // Both branches use the same primary title color; only the background, description, tip
        // and arrow differ between night and day.
        if (ReaderParamsUtil.isNightMode()) {
            binding.container.setBackgroundResource(com.talrovan.reader.R.drawable.bg_reader_media_night)
            binding.title.setTextColor(BasicResource.textColorPrimary())
            binding.description.setTextColor(Color.parseColor("#99FFFFFF"))
            binding.nextPageTip.setTextColor(Color.parseColor("#FF575757"))
            binding.nextPageArrow.setImageResource(com.talrovan.reader.R.drawable.ic_reader_next_arrow_night)
        } else {
            binding.container.setBackgroundResource(com.talrovan.reader.R.drawable.bg_reader_media_day)
            binding.title.setTextColor(BasicResource.textColorPrimary())
            binding.description.setTextColor(BasicResource.textColorSecondary())
            binding.nextPageTip.setTextColor(BasicResource.textColorSecondary())
            binding.nextPageArrow.setImageResource(com.talrovan.reader.R.drawable.ic_reader_next_arrow_day)
        }
        // Every action from actionView is forwarded unchanged to the same listener the next-page
        // button uses; with a null listener both are no-ops.
        binding.actionView.setOnActionListener { action ->
            nextPagerListener?.let { it(action) }
        }
        binding.freeAd.setOnClickListener {
            onFreeAdClick(it)
        }
        binding.nextPage.setOnClickListener({
            onNextPageClick(this@ReaderMediaHolder, nextPagerListener, it)
        })
    }

    /**
     * 绑定广告数据成功
     */
    private fun onAdLoaded(holder: ReaderMediaHolder, mobMedia: Any?) {
        if (mobMedia == null) return
        Logger.t("ReaderMediaManager").i("获取到广告数据～")
        // The ad is stored before it is rendered because show callbacks and the countdown look it
        // up through the field, not through the parameter.
        holder.media = mobMedia
        holder.handleAdData(mobMedia)
    }

    /**
     * 广告数据处理
     */
    private fun handleAdData(media: Any?) {
        // Each loaded ad bumps the count on the object from getTodayParams. startCountDownTimer
        // reads that count and uses a zero-length wait while it is 3 or lower.
        val paramsInfo = CommonParamsUtil.getTodayParams()
        paramsInfo.count += 1
        // An ad of any other type is ignored and the layout is left unchanged.
        when (media) {
            is VortexDrawFeedMedia -> {
                showDrawFeedMedia(media)
            }
            is VortexFlowMedia -> {
                showFlowMedia(media)
            }
        }
    }

    /**
     * 展示信息流广告
     */
    private fun showFlowMedia(media: VortexFlowMedia) {
        Logger.t("ReaderMediaManager").i("展示信息流广告: ${media.mediaId}，eCPM=${media.eCPM}")
        // Template ads are drawn by the media into binding.template, material ads are laid out
        // from their fields here, and any other read type draws nothing.
        when (media.mediaReadType) {
            VortexMediaReadType.TYPE_TEMPLATE -> {
                showFlowTemplate(media)
            }
            VortexMediaReadType.TYPE_MATERIAL -> {
                bindFlowMaterial(media)
            }
            else -> {}
        }
    }

    /**
     * 绑定信息流广告 - 模板
     */
    private fun showFlowTemplate(media: VortexFlowMedia) {
        binding.material.visibility = View.GONE
        binding.template.visibility = View.VISIBLE
        binding.template.removeAllViews()
        // Unlike the material and Draw paths, no show or click listener is attached here, so this
        // path changes neither ReaderStatus counter nor the platform badge.
        media.registerTemplateInteraction(
                viewGroup = binding.template
        )
    }

    /**
     * 绑定信息流广告 - 素材
     */
    @SuppressLint("SetTextI18n")
    private fun bindFlowMaterial(media: VortexFlowMedia) {
        var isMediaCheckFailed = false

        binding.material.visibility = View.VISIBLE
        binding.template.visibility = View.GONE
        // Both containers are cleared first so views from an ad bound earlier to this holder don't
        // stack under the new ones.
        binding.template.removeAllViews()
        binding.mediaContainer.removeAllViews()
        // A blank image URL clears the picture so the previous ad's image doesn't stay visible.
        if (media.image.isNotEmpty()) {
            binding.picture.loadRoundedCorners(media.image, 10)
        } else {
            binding.picture.setImageDrawable(null)
        }
        binding.title.text = media.title.ifEmpty { "广告推广" }
        binding.description.text = media.description.ifEmpty { "追书阅读为您推荐" }
        binding.action.text = media.actionText

        // The app info row needs all four of app name, publisher, privacy link and permission
        // link. If any of them is null or empty, the whole row is hidden.
        if (media.appName.isNullOrEmpty()
                || media.publisher.isNullOrEmpty()
                || media.privacyLink.isNullOrEmpty()
                || media.permissionLink.isNullOrEmpty()) {
            isMediaCheckFailed = true
        }

        // Only the action button is passed as a creative view; the rest of the material layout is
        // registered as the plain click view.
        val clickComponents = mutableListOf<View>()
        clickComponents.add(binding.action)
        if (isMediaCheckFailed) {
            binding.appInfo.visibility = View.GONE
        } else {
            binding.appInfo.visibility = View.VISIBLE
            binding.publisher.text = media.publisher
            binding.version.text = media.versionName
            if (media.privacyLink.isNullOrEmpty()) {
                binding.privacy.visibility = View.GONE
            } else {
                binding.privacy.visibility = View.VISIBLE
                binding.privacy.setOnClickListener({
                    openPrivacyLink(media, it)
                })
            }
            if (media.permissionLink.isNullOrEmpty()) {
                binding.permission.visibility = View.GONE
            } else {
                binding.permission.visibility = View.VISIBLE
                binding.permission.setOnClickListener({
                    openPermissionLink(media, it)
                })
            }
            // The function description link is not part of the check above, so it is shown or
            // hidden on its own.
            if (media.functionDescLink.isNullOrEmpty()) {
                binding.functionDesc.visibility = View.GONE
            } else {
                binding.functionDesc.visibility = View.VISIBLE
                binding.functionDesc.setOnClickListener({
                    openFunctionDescLink(media, it)
                })
            }
        }

        media.insertMediaShowListener({
            onFlowMediaShown(this)
        })
        media.insertMediaClickListener({
            onFlowMediaClick()
        })

        // The free-ad entry is shown only to a signed-out reader with no reward currently active.
        if (!AccountViewModel.isLoggedIn() && !ReaderMediaManager.isRewardActive) {
            binding.freeAd.visibility = View.VISIBLE
        } else {
            binding.freeAd.visibility = View.GONE
        }

        // The text, action and info bar are hidden only when the extra flag is exactly true and
        // the original object is a TTFeedAd with a non-null adView. The else branch does not touch
        // appInfo, so that row keeps the visibility set by the check above.
        if (media.mediaExtraParams?.containsKey("traffic_agg_page_direct") == true
                && media.mediaExtraParams?.get("traffic_agg_page_direct") == true
                && media.originalObject is TTFeedAd
                && (media.originalObject as TTFeedAd?)?.adView != null) {
            binding.title.visibility = View.GONE
            binding.description.visibility = View.GONE
            binding.appInfo.visibility = View.GONE
            binding.action.visibility = View.GONE
            binding.infoBar.visibility = View.GONE
        } else {
            binding.title.visibility = View.VISIBLE
            binding.description.visibility = View.VISIBLE
            binding.action.visibility = View.VISIBLE
            binding.infoBar.visibility = View.VISIBLE
        }

        media.registerMaterialInteraction(
                viewContainer = binding.container,
                mediaView = binding.mediaContainer,
                clickView = binding.material,
                creativeViews = clickComponents
        )
    }

    /**
     * 信息流展现
     */
    private fun onFlowMediaShown(holder: ReaderMediaHolder) {
        ReaderStatus.adCount += 1
        // Badge errors are swallowed so that they never escape the show callback; by this point
        // the ad count has already been incremented.
        runCatching {
            holder.updatePlatformIcon()
        }
    }

    /**
     * 信息流点击
     */
    private fun onFlowMediaClick() {
        ReaderStatus.adClickCount += 1
    }

    /**
     * 展示 Draw 信息流广告
     */
    private fun showDrawFeedMedia(media: VortexDrawFeedMedia) {
        // Draw feed ads always use the template container, so the material layout is hidden and
        // any leftovers from a previous bind are cleared.
        binding.material.visibility = View.GONE
        binding.template.visibility = View.VISIBLE
        binding.template.removeAllViews()
        Logger.t("ReaderMediaManager").i("展示Draw信息流广告: ${media.mediaId}，eCPM=${media.eCPM}")
        media.insertMediaShowListener({
            onDrawMediaShown(this)
        })
        media.insertMediaClickListener({
            onDrawMediaClick()
        })
        media.registerTemplateInteraction(
                viewGroup = binding.template
        )
    }

    /**
     * Draw 信息流展现
     */
    private fun onDrawMediaShown(holder: ReaderMediaHolder) {
        ReaderStatus.adCount += 1
        runCatching {
            holder.updatePlatformIcon()
        }
    }

    /**
     * Draw 信息流点击
     */
    private fun onDrawMediaClick() {
        ReaderStatus.adClickCount += 1
    }

    /**
     * 免广告点击
     */
    private fun onFreeAdClick(view: View) {
        // Starts a reward video under a fixed placement key. The button that triggers it is
        // visible only under the condition set in bindFlowMaterial.
        ReaderMediaManager.showRewardVideoForRead("chapter_middle_read_free_ad")
    }

    /**
     * 继续阅读下一页点击
     */
    private fun onNextPageClick(holder: ReaderMediaHolder, nextOperation: ((action: String) -> Unit)?, view: View) {
        // Taps during the countdown are dropped. Once onFinish clears the flag, a tap sends the
        // fixed action reader_next_pager to the listener.
        if (holder.countingDown) {
            return
        }
        nextOperation?.let({
            it("reader_next_pager")
        })
    }

    /**
     * 广告隐私链接点击
     */
    private fun openPrivacyLink(media: VortexFlowMedia, view: View) {
        // The listener is only attached when the link is non-empty, but the value is read again
        // here at click time.
        if (media.privacyLink.isNullOrEmpty()) {
            return
        }
        // With no top activity the click does nothing.
        val activity = ActivityLifecycleHelper.getTopActivity()
        activity?.let {
            MobWebViewActivity.start(it, media.privacyLink ?: "")
        }
    }

    /**
     * 广告权限字段点击
     */
    private fun openPermissionLink(media: VortexFlowMedia, view: View) {
        if (media.permissionLink.isNullOrEmpty()) {
            return
        }
        val activity = ActivityLifecycleHelper.getTopActivity()
        activity?.let {
            MobWebViewActivity.start(it, media.permissionLink ?: "")
        }
    }

    /**
     * 广告功能介绍点击
     */
    private fun openFunctionDescLink(media: VortexFlowMedia, view: View) {
        if (media.functionDescLink.isNullOrEmpty()) {
            return
        }
        val activity = ActivityLifecycleHelper.getTopActivity()
        activity?.let {
            MobWebViewActivity.start(it, media.functionDescLink ?: "")
        }
    }

    /**
     * 开始倒计时
     */
    fun startCountDownTimer(onTick: ((second: Int) -> Unit)?) {
        // Any running timer is cancelled first so that two timers never write to nextPageTip at
        // the same time.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        // With today's count at 3 the wait is 0, and Android's CountDownTimer goes straight to
        // onFinish on start, so the ready text appears at once. At a count of 4 and a stay time of
        // 5, the wait is 5000 ms.
        val duration = if (CommonParamsUtil.getTodayParams().count <= 3) {
            0L
        } else {
            // A media of any other type, or no media at all, passes an eCPM of 0 to
            // readerMediaStayTime.
            val eCPM = when (val media = media) {
                is VortexDrawFeedMedia -> media.eCPM
                is VortexFlowMedia -> media.eCPM
                else -> 0
            }
            (ModuleMediaConfigHelper.readerMediaStayTime(eCPM)) * 1000L
        }
        countDownTimer = object : CountDownTimer(duration, 1000) {
            override fun onFinish() {
                countingDown = false
                binding.nextPageTip.text = "继续阅读下一页"
                // Passing 0 tells the caller that the wait is over and the button is free.
                onTick?.let { it(0) }
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                countingDown = true
                // Integer division truncates, so the +1 rounds up: 4,990 ms left shows 5 seconds
                // and 990 ms shows 1, so 0 is never shown by a tick, only by onFinish.
                val second = (millisUntilFinished / 1000).toInt() + 1
                binding.nextPageTip.text = "${second}秒后，继续阅读下一页"
                onTick?.let { it(second) }
            }
        }
        countDownTimer?.start()
        Logger.t("ReaderMediaManager").i("开启倒计时: MobMedia=${media?.let { it::class.java.simpleName }}")
    }

    /**
     * 资源释放
     */
    fun release() {
        // Cancelling also stops onFinish from running, so the lock flag has to be cleared here
        // directly.
        countDownTimer?.cancel()
        countDownTimer = null
        countingDown = false
        // If destroy throws, the error is swallowed, media stays set and the template is not
        // cleared.
        kotlin.runCatching {
            when (val media = media) {
                is VortexDrawFeedMedia -> media.destroy()
                is VortexFlowMedia -> media.destroy()
            }
            media = null
            binding.template.removeAllViews()
        }
    }

    /**
     * 更新广告平台
     */
    private fun updatePlatformIcon() {
        if (media == null) {
            return
        }
        val platformTag = when {
            // The tag is read from mediaParams under actual_slot_platform and passed through
            // orDefault with a lambda that reads the media's own platform field.
            media is VortexFlowMedia -> (media as VortexFlowMedia)?.mediaParams?.get("actual_slot_platform").orDefault({ getFlowPlatform(this) })
            media is VortexDrawFeedMedia -> (media as VortexDrawFeedMedia)?.mediaParams?.get("actual_slot_platform").orDefault({ getDrawFeedPlatform(this) })
            else -> ""
        }
        // Four known tags get their own badge; any other value gets the adx badge.
        when (platformTag) {
            "YLH" -> {
                binding.platform.setImageResource(R.drawable.vortex_platform_ylh)
            }
            "CSJ" -> {
                binding.platform.setImageResource(R.drawable.vortex_platform_csj)
            }
            "BQT" -> {
                binding.platform.setImageResource(R.drawable.vortex_platform_bqt)
            }
            "KS" -> {
                binding.platform.setImageResource(R.drawable.vortex_platform_ks)
            }
            else -> {
                binding.platform.setImageResource(R.drawable.vortex_platform_adx)
            }
        }
    }

    /**
     * 获取Flow广告平台
     */
    private fun getFlowPlatform(holder: ReaderMediaHolder): String {
        // The cast relies on media still being a VortexFlowMedia; this is only reached from the
        // matching branch of updatePlatformIcon.
        return (holder.media as VortexFlowMedia).platform
    }

    /**
     * 获取Draw广告平台
     */
    private fun getDrawFeedPlatform(holder: ReaderMediaHolder): String {
        // Reached only from the VortexDrawFeedMedia branch of updatePlatformIcon; a failing cast
        // there is swallowed by the runCatching in the show callbacks.
        return (holder.media as VortexDrawFeedMedia).platform
    }
}

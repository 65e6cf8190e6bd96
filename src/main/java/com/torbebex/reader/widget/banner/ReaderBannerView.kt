/*
 * Shows a list of flow ads in a ViewPager2 that the user cannot swipe, and moves it to each newly
 * loaded ad. requestBanner creates one VortexFlowMedia for the configured slot and loads it
 * against ReaderPreloadManager's activity. On success, onRequestSucceeded attaches show, click and
 * status listeners and passes the ad to addMedia. addMedia appends it to the list shared with the
 * adapter and animates the pager to the new last page. The requesting flag lets only one load run
 * at a time, and releaseAll destroys every stored ad and empties that list.
 */
package com.torbebex.reader.widget.banner

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runDelayed
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.manager.ReaderPreloadManager
import com.torbebex.reader.reader.helper.ReaderBannerHelper
import com.mitabex.basic.util.toJson
import com.talrovan.reader.databinding.ViewReaderBannerBinding
import com.media.vortex.basic.bean.params.SlotRequestParams
import com.media.vortex.basic.bridge.improve.VortexImproveParams
import com.media.vortex.hub.type.flow.VortexFlowMedia
import com.orhanobut.logger.Logger
import kotlin.jvm.internal.Ref
import net.ralterio.kit.mob.extension.reportFlowIfConfigured

/**
 * 阅读页 Banner 广告容器
 *
 * 封装 ViewPager2 + ReaderBannerAdapter + 动画滚动。
 * 外部通过 closeListener 接收关闭事件。
 *
 * Banner 槽位 ID 通过 ModuleMediaConfigHelper.bannerListFlowPositionIdForCompliance() 获取。
 */
@SuppressLint("ViewConstructor")
class ReaderBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tag = ReaderBannerView::class.java.simpleName
    private var animator: ValueAnimator? = null
    /**
     * The layout is inflated and attached to this view at construction, so binding.container
     * exists before init runs.
     */
    private val binding: ViewReaderBannerBinding =
        ViewReaderBannerBinding.inflate(LayoutInflater.from(context), this, true)

    private var slotId: String = ""
    /**
     * The adapter receives this same list instance, so every add or clear here must be followed by
     * a matching notify call on the adapter.
     */
    private val medias = ArrayList<VortexFlowMedia>()
    /**
     * Although lazy, the adapter is created during construction, because init reads it.
     */
    val adapter: ReaderBannerAdapter by lazy { createAdapter() }

    /** 防止广告请求期间重复发起 */
    private var requesting = false

    /** 关闭回调 */
    var closeListener: (() -> Unit)? = null

    init {
        binding.container.adapter = adapter
        // Swiping is disabled, so pages change only through the fake drag in animateToItem.
        binding.container.isUserInputEnabled = false
        // The slot ID is read once, so every later request in this view uses the same slot.
        slotId = ModuleMediaConfigHelper.bannerListFlowPositionIdForCompliance()
    }

    /**
     * 请求 Banner 广告，加载成功后自动动画滚动到最新广告页。
     *
     * @param onDismissOverlay 广告加载成功并加入列表后回调
     */
    fun requestBanner(onDismissOverlay: (() -> Unit)?) {
        // Only one request runs at a time. The flag is cleared in the success and failure
        // callbacks, or at once when no activity is available.
        if (requesting) {
            Logger.t(tag).i("阅读页Banner广告正在请求中～")
            return
        }
        requesting = true
        val media = VortexFlowMedia(slotId)
        // The listeners are registered before the activity check; in the no-activity branch the
        // media is destroyed without ever loading.
        media.insertRequestFailedListener { code, message -> onRequestFailed(this, media, code, message) }
        media.insertRequestSuccessListener { onRequestSucceeded(this, media, onDismissOverlay) }
        if (!ReaderPreloadManager.hasActivity()) {
            requesting = false
            media.destroy()
            return
        }
        val params = SlotRequestParams()
        params.setVideoMutePlay(true)
        // The image size is given in pixels (screen width by 90dp), while the view size below is
        // given in dp.
        params.setImageAcceptedWidth(BasicResource.getScreenWidth())
        params.setImageAcceptedHeight(BasicResource.dp2px(90))
        params.setViewAcceptedWidth(BasicResource.px2dp(BasicResource.getScreenWidth()).toFloat())
        params.setViewAcceptedHeight(90f)
        media.loadFlowMedia(ReaderPreloadManager.activity, params)
    }

    /** 释放所有 Banner 广告资源 */
    fun releaseAll() {
        // The running scroll animation is stopped before the ads it scrolls over are destroyed.
        animator?.cancel()
        animator = null
        medias.forEach { it.destroy() }
        medias.clear()
        // This also removes the inflated layout that holds the pager.
        removeAllViews()
    }

    /** 刷新适配器中的全部条目 */
    fun refreshAdapter() {
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    private fun createAdapter(): ReaderBannerAdapter {
        val bannerAdapter = ReaderBannerAdapter(medias)
        // Close events from any page are forwarded to whatever closeListener is set at the moment
        // of the tap.
        bannerAdapter.setCloseListener { closeListener?.invoke() }
        return bannerAdapter
    }

    private fun onRequestSucceeded(view: ReaderBannerView, media: VortexFlowMedia, onDismissOverlay: (() -> Unit)?) {
        Logger.t(view.tag).i("阅读页Banner广告请求成功: Visible=${view.visibility == VISIBLE}")
        view.requesting = false
        media.insertMediaShowListener { onMediaShown(view, media) }
        media.insertMediaClickListener { onMediaClicked(view, media) }
        media.insertMediaStatusListener { onMediaStatusChanged(view, media, it) }
        view.addMedia(media, onDismissOverlay)
    }

    private fun onRequestFailed(view: ReaderBannerView, media: VortexFlowMedia, code: Int, message: String) {
        Logger.t(view.tag).i("阅读页Banner广告请求失败: Code=$code, Message=$message")
        view.requesting = false
        media.destroy()
    }

    private fun addMedia(media: VortexFlowMedia, onDismissOverlay: (() -> Unit)?) {
        // The insert position is the list size before the add, which is the index the new ad
        // takes.
        val position = medias.size
        medias.add(media)
        adapter.notifyItemInserted(position)
        val pager = binding.container
        val targetIndex = medias.size - 1
        // The pager scrolls from its current page to the newest ad over 1000 ms.
        animateToItem(pager, targetIndex, 1000)
        // This runs right after the animation starts, not when it finishes.
        onDismissOverlay?.invoke()
    }

    /**
     * 通过假拖拽动画实现 ViewPager2 的平滑页面滚动
     */
    private fun animateToItem(pager: ViewPager2, index: Int, duration: Long) {
        Logger.t(tag).i("Banner广告动画: Current=${pager.currentItem}, Index=$index")
        // The distance is one 90dp page height per page still to go; for example, current page 1
        // and index 3 give 2 × dp2px(90).
        val targetDy = BasicResource.dp2px(90) * (index - pager.currentItem)
        // If the pager is already at or past the target, no animator is created and nothing moves.
        if (targetDy <= 0) return
        // The last emitted value is kept so that each frame drags only by the difference since the
        // previous frame, and the drags sum to targetDy.
        val lastValue = Ref.IntRef()
        animator = ValueAnimator.ofInt(0, targetDy)
        animator?.addUpdateListener { valueAnimator ->
            try {
                val newValue = valueAnimator.animatedValue as Int
                val delta = newValue - lastValue.element
                // The sign is negated because a negative drag offset moves the pager forward to
                // later pages.
                pager.fakeDragBy((-delta).toFloat())
                lastValue.element = newValue
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        animator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // A fake drag must be started before any fakeDragBy call takes effect.
                pager.beginFakeDrag()
            }

            override fun onAnimationEnd(animation: Animator) {
                // Ending the fake drag lets the pager settle on a page.
                pager.endFakeDrag()
            }
        })
        animator?.duration = duration
        animator?.interpolator = AccelerateDecelerateInterpolator()
        animator?.start()
    }

    private fun onMediaShown(view: ReaderBannerView, media: VortexFlowMedia) {
        Logger.t(view.tag).i("阅读页Banner广告展示: InstanceId=${media.instanceId}")
    }

    private fun onMediaClicked(view: ReaderBannerView, media: VortexFlowMedia) {
        Logger.t(view.tag).i("阅读页Banner广告点击: InstanceId=${media.instanceId}")
        media.reportFlowIfConfigured("click", "other")
        // After a click, the banner is shown again automatically after 5 seconds, but only if
        // ReaderBannerHelper still reports it as visible.
        runDelayed(5000) { resetBannerHelper() }
    }

    private fun resetBannerHelper() {
        if (ReaderBannerHelper.isBannerVisible()) {
            ReaderBannerHelper.tryAutoShowBanner()
        }
    }

    private fun onMediaStatusChanged(view: ReaderBannerView, media: VortexFlowMedia, params: java.util.HashMap<String, Any>) {
        Logger.t(view.tag).i("阅读页Banner广告状态变化监听: Params=${params.toJson()}")
        if (params.containsKey("parse_result")) {
            // The show report is sent only when "parse_params" holds a VortexImproveParams; if it
            // does not, the method returns without reporting.
            val improveParams = params["parse_params"] as? VortexImproveParams ?: return
            Logger.t(view.tag).i("阅读页Banner广告解析成功: ImproveParams=${improveParams.toJson()}")
            media.reportFlowIfConfigured("show", "other")
        }
    }
}

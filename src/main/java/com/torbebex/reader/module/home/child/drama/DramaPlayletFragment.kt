/*
 * Hosts the short-drama feed widget on the home tab and ties its playback to the reward float
 * window, draw-feed ads and open dialogs. The widget is built only once the drama SDK has started;
 * this is tried on view creation and again on each resume until it succeeds. Play events from the
 * feed listener set dramaPlaying, which drives the float window, and advance currentPosition,
 * which decides when an ad dialog is loaded. A second, lifecycle-bound listener tracks playback
 * events keyed by the current drama. Showing any dialog pauses a playing feed, and closing the
 * last dialog resumes it.
 */
package com.torbebex.reader.module.home.child.drama

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Lifecycle
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.extensions.observeWithLifecycle
import com.torbebex.reader.manager.ReaderMediaManager
import com.torbebex.reader.module.home.child.drama.dialog.MobDrawFeedDialog
import com.calmeno.novel.task.reward.FloatWindowManager
import com.mitabex.basic.ext.setDebouncedClickListener
import com.renrezo.base.BaseFragment
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.YouthLogger
import com.renrezo.base.widget.dialog.DialogManager
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentDramaPlayBinding
import com.talrovan.reader.databinding.ItemDramaPlayBinding
import com.media.vortex.hub.type.drawFeed.VortexDrawFeedMedia
import net.ralterio.kit.app.core.sensors.IFragmentSensorsTrackerListener

class DramaPlayletFragment : BaseFragment(), IFragmentSensorsTrackerListener {
    /**
     * Log tag for the dialog pause and resume messages.
     */
    private val tag = DramaPlayletFragment::class.java.simpleName

    /**
     * Null until initWidget runs after the SDK has started, so every forwarding call uses safe
     * calls.
     */
    private var widget: IDJXWidget? = null

    private val binding by lazy {
        FragmentDramaPlayBinding.inflate(layoutInflater)
    }

    /**
     * Set only after the widget fragment is committed; it keeps initWidgetIfSdkReady from building
     * a second widget on later resumes.
     */
    private var widgetAdded = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    private val dramaPlaying = ObservableBoolean(false)
    private val videoStarted = ObservableBoolean(false)
    /**
     * Counts distinct dramas played in this feed, starting at 0; tryShowDrawFeed compares it with
     * the ad start index and interval.
     */
    private var currentPosition = 0
    /**
     * Marks each drama id whose first play has already advanced currentPosition, so replays do not
     * count again.
     */
    private val playedDramaCounts = mutableMapOf<String, Int>()
    /**
     * Marks each feed position where an ad dialog was shown, so a position shows one ad at most.
     */
    private val pageOpenCounts = mutableMapOf<Int, Int>()
    private val reportedEvents = mutableMapOf<String, Boolean>()

    override fun sensorsPageSource(): String {
        return "drama_home"
    }

    companion object {
        fun newInstance(): DramaPlayletFragment {
            return DramaPlayletFragment()
        }

        /**
         * Held in the companion, so one value is shared by all instances; it stays -1 until
         * setCurrentDramaId is called.
         */
        private var currentDramaId: Long = -1

        fun setCurrentDramaId(dramaId: Long) {
            this.currentDramaId = dramaId
        }

        fun getCurrentDramaId(): Long {
            return this.currentDramaId
        }
    }

    /**
     * This lifecycle callback and the next ones are forwarded to the embedded widget fragment,
     * which does not receive them on its own.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        widget?.fragment?.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        widget?.fragment?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Retried here because the SDK may not have started when the view was created.
        initWidgetIfSdkReady()
        widget?.fragment?.onResume()
        if (isVisible) {
            FloatWindowManager.refreshFloatWindow()
        }
    }

    private fun initWidget() {
        // Each change of dramaPlaying goes to updateFloatWindow, tied to this fragment's
        // lifecycle.
        observeWithLifecycle(dramaPlaying, lifecycle, false) { playing ->
            updateFloatWindow(playing)
        }
        val drawListener = object : IDJXDrawListener() {
            override fun onDJXVideoPlay(map: MutableMap<String, Any>?) {
                super.onDJXVideoPlay(map)
                dramaPlaying.set(true)
                onDramaStateChanged(map)
                // The id is turned into a string key. The first play of a drama moves
                // currentPosition on by one; for example, three distinct dramas give position 3
                // whatever the number of replays.
                val dramaId = map?.get("drama_id") ?: ""
                val count = playedDramaCounts[dramaId.toString()]
                if (count != 1) {
                    playedDramaCounts[dramaId.toString()] = 1
                    currentPosition += 1
                }
                // Runs after the position update, so the ad check sees the new index.
                tryShowDrawFeed()
            }

            override fun onDJXVideoContinue(map: MutableMap<String, Any>?) {
                super.onDJXVideoContinue(map)
                dramaPlaying.set(true)
                onDramaStateChanged(map)
            }

            override fun onDJXVideoPause(map: MutableMap<String, Any>?) {
                super.onDJXVideoPause(map)
                dramaPlaying.set(false)
            }

            override fun onDJXVideoCompletion(map: MutableMap<String, Any>?) {
                super.onDJXVideoCompletion(map)
                dramaPlaying.set(false)
                // Requests the same drama id by way of DetailNextCallback, which opens its detail
                // page when the request succeeds.
                ToastUtil.showToast("即将播放下一集")
                playNextDrama(map)
            }

            override fun onDJXVideoOver(map: MutableMap<String, Any>?) {
                super.onDJXVideoOver(map)
                dramaPlaying.set(false)
            }

            override fun createCustomView(
                container: ViewGroup?,
                map: MutableMap<String, Any>?
            ): View {
                // Builds the overlay shown on each feed item from the map the widget passes in.
                val itemDramaPlayBinding = ItemDramaPlayBinding.inflate(LayoutInflater.from(context))
                itemDramaPlayBinding.apply {
                    dramaTitle.text = map?.get("title").toString()
                    episodeInfo.text = "第${map?.get("index")}集 | ${map?.get("desc")}"
                    totalEpisodes.text =
                        "观看完整短剧 · ${
                            if (map?.get("status") == 0) {
                                "全"
                            } else {
                                "共"
                            }
                        }${map?.get("total")}集"
                }
                itemDramaPlayBinding.moreButton.setOnClickListener { view ->
                    openMoreDialog(view)
                }
                itemDramaPlayBinding.toDetailLayout.setDebouncedClickListener {
                    openDramaDetail(map, it)
                }
                return itemDramaPlayBinding.root
            }

            private fun openDramaDetail(map: MutableMap<String, Any>?, view: View) {
                // Clears the detail page's flag before the request, which marks this path apart
                // from the one taken on completion.
                DramaDetailActivity.isPlayNext = false
                playNextDrama(map)
            }

            private fun openMoreDialog(view: View) {
                widget?.openMoreDialog()
            }

            private fun playNextDrama(map: MutableMap<String, Any>?) {
                // Only a Long id is requested; a missing or differently typed id leaves the
                // request unmade.
                val dramaId = map?.get("drama_id") as? Long
                if (dramaId != null) {
                    DJXSdk.service().requestDrama(mutableListOf(dramaId), DetailNextCallback(this@DramaPlayletFragment))
                }
            }

            private fun onDramaStateChanged(map: MutableMap<String, Any>?) {

            }

            override fun onDJXPageChange(position: Int, map: MutableMap<String, Any>?) {
                super.onDJXPageChange(position, map)

            }
        }
        widget = DJXHolder.createDrawWidget(null, drawListener, null)
        // Hands the current visibility hint to the new widget so that it starts in the same
        // visible state as this fragment.
        widget?.fragment?.setUserVisibleHint(userVisibleHint)
        if (widget != null) {
            childFragmentManager.beginTransaction().apply {
                // The commit runs at once and still goes through if the state has been saved, so
                // the widget is attached before the dialog observers below are set up.
                replace(R.id.drama_container, widget!!.fragment)
            }.commitNowAllowingStateLoss()
            widgetAdded = true
        }

        // Pause playback while a dialog is shown and resume once all dialogs are gone
        var recoverPlay: Runnable? = null
        DialogManager.observeDialogShow(lifecycle) {
            // Playback is only paused if the feed is playing when a dialog appears; recoverPlay
            // remembers that it must be resumed.
            if (DialogManager.showingDialogCount() != 0 && dramaPlaying.get()) {
                YouthLogger.log(tag, "检测到有弹窗出现,需暂停")
                widget?.fragment?.setUserVisibleHint(false)
                recoverPlay = Runnable {
                    widget?.fragment?.setUserVisibleHint(true)
                }
            }
        }

        DialogManager.observeDialogDismiss(lifecycle) {
            // Resumes only when no dialogs remain and the fragment is resumed; otherwise
            // recoverPlay is kept until a later dismissal meets both conditions.
            if (DialogManager.showingDialogCount() == 0 && recoverPlay != null && lifecycle.currentState == Lifecycle.State.RESUMED) {
                YouthLogger.log(tag, "弹窗清空:检测到弹窗为空,需继续播放")
                recoverPlay?.run()
                recoverPlay = null
            }
        }
    }

    override fun getPageTitle(): String {
        return "首页短剧"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        keepScreenOn()
        initDefaults()
        registerVideoListener()
        initWidgetIfSdkReady()
    }

    private fun initDefaults() {
    }

    private fun registerVideoListener() {
        // Registered against this lifecycle; each event is keyed by the drama that the holder
        // reports as current.
        DramaVideoEventListener.register(lifecycle, object : IDJXDramaListener() {
            override fun onDJXVideoPlay(map: Map<String, Any>?) {
                super.onDJXVideoPlay(map)
                videoStarted.set(true)
                reportVideoEvent("onVideoPlayStart", DJXHolder.currentDramaKey())
                notifyPlayStarted()
            }

            override fun onDJXVideoContinue(map: Map<String, Any>?) {
                super.onDJXVideoContinue(map)
                reportVideoEvent("onVideoPlayResume", DJXHolder.currentDramaKey())
            }

            override fun onDJXVideoPause(map: Map<String, Any>?) {
                super.onDJXVideoPause(map)
                recordVideoEvent("onVideoPlayPaused", DJXHolder.currentDramaKey())
            }

            override fun onDJXVideoCompletion(map: Map<String, Any>?) {
                super.onDJXVideoCompletion(map)
                // Completion marks its key as reported before recording the event.
                markEventReported("onVideoPlayCompleted", DJXHolder.currentDramaKey())
                recordVideoEvent("onVideoPlayCompleted", DJXHolder.currentDramaKey())
            }
        })
    }

    private fun notifyPlayStarted() {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        widget?.fragment?.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * A switch back to the drama tab reaches here but not onResume, so the reward window is put
     * back here too.
     */
    override fun onVisible() {
        super.onVisible()
        FloatWindowManager.refreshFloatWindow()
    }

    override fun onInvisible() {
        super.onInvisible()
    }

    override fun onFragmentReady() {

    }

    /**
     * Keeps the screen awake for the host activity's window; the flag is set on the activity, not
     * on this fragment.
     */
    private fun keepScreenOn() {
        this.activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        FloatWindowManager.refreshFloatWindow()
    }


    private fun tryShowDrawFeed() {
        // Shows an ad at the start index and then every interval positions after it. For example,
        // with start 2 and interval 3, positions 2, 5 and 8 load an ad and positions 3 and 4 do
        // not.
        val frequency = ModuleMediaConfigHelper.drawFeedInterval()
        val pageOpenCount = pageOpenCounts[currentPosition]
        // A position whose ad was already shown is skipped before any config check.
        if (pageOpenCount == 1) {
            return
        }
        if (currentPosition != ModuleMediaConfigHelper.drawFeedStartIndex()) {
            // A zero or negative interval, or a position of 0 or less, ends the check unless the
            // position equals the start index exactly.
            if (currentPosition <= 0 || frequency <= 0 || (currentPosition - ModuleMediaConfigHelper.drawFeedStartIndex()) % frequency != 0) {
                return
            }
        }
        ReaderMediaManager.loadDrawFeed { media ->
            showDrawFeedDialog(media)
        }
    }

    private fun showDrawFeedDialog(media: VortexDrawFeedMedia?) {
        // A null result from the loader shows nothing and leaves the position unmarked, so the
        // position can try again if a play event runs the check there once more.
        if (media != null) {
            val pageOpenCount = pageOpenCounts[currentPosition]
            if (pageOpenCount != 1) {
                pageOpenCounts[currentPosition] = 1
            }
            MobDrawFeedDialog(requireActivity()).apply {
                drawFeedMedia = media
                show()
            }
        }
    }

    private fun reportVideoEvent(eventName: String, eventKey: String) {
        val reported = reportedEvents[eventKey]
        // Does nothing unless the fragment is in the resumed state.
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        lifecycle.currentState
    }

    private fun markEventReported(eventName: String, eventKey: String) {
        val previous = reportedEvents[eventKey]
        reportedEvents[eventKey] = true
    }

    private fun recordVideoEvent(eventName: String, eventKey: String) {

    }

    private fun initWidgetIfSdkReady() {
        // Needs both conditions: a widget not yet added and a started SDK. If the SDK has not
        // started, nothing happens until the next call.
        if (!widgetAdded && DJXSdk.isStartSuccess()) {
            initWidget()
        }
    }

    private fun updateFloatWindow(playing: Boolean) {
        // Playing notifies the float window of media play; pause, completion and over notify it of
        // media stop.
        if (playing) {
            FloatWindowManager.onMediaPlay()
        }
        else {
            FloatWindowManager.onMediaStop()
        }
    }
}

/**
 * Opens the detail page of the drama the feed asked for (the first one found); an error opens
 * nothing.
 */
class DetailNextCallback(private val fragment: Fragment) : IDJXService.IDJXCallback<List<DJXDrama>> {
    override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) {
        // Null or empty data returns before any context is looked up.
        val drama = data?.firstOrNull() ?: return
        // If the fragment is no longer attached its context is null, and nothing is opened.
        fragment.context?.let { openDramaDetail(drama, it) }
    }

    override fun onError(error: DJXError) {
    }
}

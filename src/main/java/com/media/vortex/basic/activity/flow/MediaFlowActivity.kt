/*
 * Full-screen activity that shows one feed-style rewarded ad taken from
 * MediaTypeParams.flowMediaWrapper, counts down to a reward and reports the outcome through the
 * proxy's reward and close listeners. onCreate reads the proxy, and initialFlowMediaView binds its
 * text, images and download details and wires the show, click and download callbacks. A reward
 * comes from the completion countdown finishing, from a browse trial checked in onResume, or from
 * task callbacks when a task is available. Boolean flags shared by these callbacks decide which
 * overlay is visible and whether the reward is still pending, with completedStatus guarding most
 * reward paths. The proxy must be stored before startFlowActivity is called.
 */
package com.media.vortex.basic.activity.flow

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.PersistableBundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.media.vortex.basic.R
import com.media.vortex.basic.activity.MediaBrowseActivity
import com.media.vortex.basic.bridge.listener.VortexMediaDownloadListener
import com.media.vortex.basic.bridge.task.IVortexMediaTaskListener
import com.media.vortex.basic.bridge.task.VortexFlowMediaTask
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.constants.MediaTypeParams
import com.media.vortex.basic.databinding.VortexActivityFlowBinding
import com.media.vortex.basic.helper.animation.MediaAnimations
import com.media.vortex.basic.helper.filterFastClickListener
import com.media.vortex.basic.helper.dp2px
import com.media.vortex.basic.helper.resource.MediaResource
import com.media.vortex.basic.helper.runMainThreadDelay
import com.media.vortex.basic.helper.view.insertBottomLine
import com.media.vortex.basic.media.type.flow.MediaFlowProxy
import com.media.vortex.basic.private_.MediaPrivateLogger
import com.media.vortex.basic.widget.MediaActionView

class MediaFlowActivity : Activity() {

    /**
     * Set on the first ad click and never cleared; once true, a delayed show callback no longer
     * opens the trial overlay. It is exposed as a plain Java field.
     */
    @JvmField
    var clicked = false

    /**
     * The ad being shown, read once in onCreate; it is null when nothing was stored, and also
     * after handleActivityDestroy.
     */
    private var mediaFlowProxy: MediaFlowProxy? = null

    /**
     * Optional task supplied by the proxy; when present (and its source is not "GM"), reward and
     * resume handling are delegated to it instead of local timers.
     */
    private var flowMediaTask: VortexFlowMediaTask? = null

    private val trialTime: Int by lazy { MediaBaseConstants.rewardTrialTime }

    private val completeTime: Int by lazy { MediaBaseConstants.rewardCompleteTime }

    private var completeCountDownTimer: CountDownTimer? = null

    /**
     * Seconds left on the completion countdown, rewritten on every tick, so a cancelled countdown
     * resumes from where it stopped rather than from completeTime.
     */
    private var completeRemainTime = completeTime

    private var resetCompleteTime = false

    private val trialRemainTime: Int by lazy { trialTime }

    private var installCountDownTimer: CountDownTimer? = null

    /**
     * Seconds left before the install trial overlay gives up on its own; it keeps its value
     * between showings, so a second showing continues from the remainder.
     */
    private var installRemainTime = trialTime

    /**
     * Used as the log tag for every MediaPrivateLogger call.
     */
    private var classTarget = this::class.java.simpleName

    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate, so views
     * exist before initialFlowMediaView touches them.
     */
    private val binding: VortexActivityFlowBinding by lazy {
        VortexActivityFlowBinding.inflate(layoutInflater)
    }

    private var completedStatus = false

    private var showingRetainView = false

    private var downloadType = false

    /**
     * True between a click on the browse trial and the next onResume, which then judges whether
     * enough time was spent away.
     */
    private var trialStatus = false

    private var showingTrialView = false

    /**
     * Makes the retain dialog a one-shot: the first skip or back press shows it, later ones finish
     * the activity.
     */
    private var showedRetainView = false

    private var taskAvailable = false

    /**
     * Guards insertDownloadCancelListener so repeated progress callbacks attach the cancel handler
     * only once.
     */
    private var insertDownloadListener = false
    /**
     * Wall-clock millis of the browse-trial click, compared in handleActivityResume against
     * trialTime.
     */
    private var trialStartTime: Long = 0

    /**
     * Asks the proxy for a task and decides taskAvailable: a non-null task counts unless its
     * taskFrom is "GM". The status listener is still attached in the "GM" case, and every success
     * callback funnels into handleFlowMediaTaskComplete, while an incomplete view shows the
     * failure state.
     */
    private fun checkFlowMediaTaskAvailable() {
        mediaFlowProxy?.let {
            flowMediaTask = it.loadFlowMediaTask()
            taskAvailable = flowMediaTask != null
            flowMediaTask?.let {
                if (it.taskFrom == "GM") {
                    taskAvailable = false
                }
            }
            flowMediaTask?.insertMediaTaskStatusListener(object : IVortexMediaTaskListener {
                override fun downloadCompleted() {
                    MediaPrivateLogger.i(classTarget, "信息流激励视频广告下载完成")
                    handleFlowMediaTaskComplete()
                }

                override fun installCompleted() {
                    MediaPrivateLogger.i(classTarget, "信息流激励视频广告安装完成")
                    handleFlowMediaTaskComplete()
                }

                override fun viewCompleted() {
                    MediaPrivateLogger.i(classTarget, "信息流激励视频广告浏览完成")
                    handleFlowMediaTaskComplete()
                }

                override fun viewIncompleted(viewedTime: Long) {
                    MediaPrivateLogger.i(classTarget, "信息流激励视频广告浏览未完成，观看时长: $viewedTime")
                    refreshTrialFailedView()
                }
            })
        }
    }

    /**
     * Opens the install or browse trial overlay depending on downloadType and pauses the
     * completion countdown; completeRemainTime keeps the last tick, so hiding the overlay later
     * resumes the countdown from that value.
     */
    @SuppressLint("SetTextI18n")
    private fun checkShowTrialView() {
        if (downloadType) showTrialInstallView()
        else showTrialBrowseView()
        // Cancels only; the field keeps the stopped timer until startCompleteCountDown replaces
        // it.
        releaseCountDownTimer(completeCountDownTimer)
        if (taskAvailable) {
            if (downloadType) {
                binding.tooltip.text = "安装并体验${trialRemainTime}秒立即领奖"
            } else {
                binding.tooltip.text = "去体验${trialRemainTime}秒立即领奖"
            }
        } else {
            binding.tooltip.text = "去体验${trialRemainTime}秒立即领奖"
        }
    }

    /**
     * Stops both timers and tears down the task and proxy so no callback fires on a destroyed
     * activity; the proxy fields are nulled so later calls through ?. become no-ops.
     */
    private fun handleActivityDestroy() {
        installCountDownTimer?.cancel()
        installCountDownTimer = null
        completeCountDownTimer?.cancel()
        completeCountDownTimer = null
        binding.video.removeAllViews()
        flowMediaTask?.destroy()
        flowMediaTask = null
        mediaFlowProxy?.destroy()
        mediaFlowProxy = null
    }

    /**
     * Reports a pending reward as not earned (completedStatus is still false), then fires the
     * close listener and finishes; when onCreate found no proxy, both calls are skipped through
     * the null proxy.
     */
    private fun handleActivityFinish() {
        if (!completedStatus) {
            handleMediaRewardListener()
        }
        mediaFlowProxy?.invokeMediaCloseListener()
        finish()
    }

    /**
     * Runs on every resume, including the first one straight after onCreate. Without a task, a
     * pending browse trial is judged here: with trialTime 15, returning 16000 ms after the click
     * grants the reward, while 9000 ms shows the failure text. Otherwise the completion countdown
     * restarts from completeRemainTime, and startCompleteCountDown cancels any earlier timer so
     * the two starts do not run twice.
     */
    private fun handleActivityResume() {
        mediaFlowProxy?.resume()
        if (taskAvailable) {
            flowMediaTask?.handleActivityResume()
        } else {
            if (trialStatus) {
                // The reward is granted only if the trial overlay is still visible; the elapsed
                // check alone is not enough.
                if (System.currentTimeMillis() - trialStartTime >= trialTime * 1000) {
                    if (showingTrialView) {
                        completedStatus = true
                        handleMediaRewardListener()
                        refreshTrialSuccessView()
                    }
                } else {
                    refreshTrialFailedView()
                }
                // Cleared in every branch so the next resume falls back to restarting the
                // countdown.
                trialStatus = false
            } else if (!completedStatus) {
                startCompleteCountDown()
            }
        }
    }

    /**
     * Shared by all task success callbacks; it returns early once rewarded, so download, install
     * and view completions together yield at most one reward through this path, and only while the
     * trial overlay is showing.
     */
    private fun handleFlowMediaTaskComplete() {
        if (completedStatus) return
        if (showingTrialView) {
            completedStatus = true
            handleMediaRewardListener()
            refreshTrialSuccessView()
        }
    }

    /**
     * Used by the retain dialog's exit button; closing the dialog this way always ends the
     * activity.
     */
    private fun handleHideRetainView() {
        showingRetainView = false
        binding.retain.root.visibility = View.GONE
        handleActivityFinish()
    }

    /**
     * Closes whichever trial overlay is open, stops the install countdown and, unless already
     * rewarded, resumes the completion countdown from completeRemainTime.
     */
    @SuppressLint("SetTextI18n")
    private fun handleHideTrialView() {
        showingTrialView = false
        binding.trialBrowse.root.visibility = View.GONE
        binding.trialInstall.root.visibility = View.GONE
        binding.tooltip.text = "${completeRemainTime}s"
        releaseCountDownTimer(installCountDownTimer)
        if (!completedStatus) {
            startCompleteCountDown()
        }
    }

    /**
     * Passes the current completedStatus, so callers set it first when the reward is earned and
     * leave it false when reporting a failure.
     */
    private fun handleMediaRewardListener() {
        mediaFlowProxy?.invokeMediaRewardListener(completedStatus)
    }

    /**
     * Binds the proxy's content to the layout and wires every listener; it only runs when the
     * proxy is non-null. checkFlowMediaTaskAvailable is called before downloadType is computed,
     * because downloadType reads taskAvailable and flowMediaTask.
     */
    @SuppressLint("SetTextI18n")
    private fun initialFlowMediaView() {
        mediaFlowProxy?.also { media ->
            binding.container.visibility = View.VISIBLE
            binding.material.visibility = View.VISIBLE
            binding.tooltip.text = "${completeRemainTime}s"
            binding.behavior.text = "跳过"
            checkFlowMediaTaskAvailable()
            // Skip button: finishes straight away once rewarded, otherwise shows the retain dialog
            // once and finishes on the next press.
            binding.behavior.filterFastClickListener {
                if (completedStatus) {
                    handleActivityFinish()
                } else {
                    if (!showedRetainView) {
                        showedRetainView = true
                        showMaterialRetainView()
                    } else {
                        handleActivityFinish()
                    }
                }
            }
            // The cover prefers the large image and falls back to the icon, while the small icon
            // below prefers the icon and falls back to the image; nothing is loaded when both are
            // empty.
            if (media.image.isNotEmpty()) {
                MediaBaseConstants.imageLoader?.loadRoundImage(
                    media.image,
                    binding.cover,
                    0
                )
            } else if (media.icon.isNotEmpty()) {
                MediaBaseConstants.imageLoader?.loadRoundImage(
                    media.icon,
                    binding.cover,
                    0
                )
            }
            if (media.icon.isNotEmpty()) {
                MediaBaseConstants.imageLoader?.loadRoundImage(
                    media.icon,
                    binding.icon,
                    4
                )
            } else if (media.image.isNotEmpty()) {
                MediaBaseConstants.imageLoader?.loadRoundImage(
                    media.image,
                    binding.icon,
                    4
                )
            }
            // A non-empty appName wins over the title, and either is replaced by the fixed
            // fallback text when empty.
            if (media.appName.isNullOrEmpty()) {
                binding.title.text = media.title.ifEmpty { "广告推广" }
            } else {
                binding.title.text = media.appName?.ifEmpty { "广告推广" }
            }
            binding.description.text = media.description.ifEmpty { "点推为您推荐" }
            // With a task, actions "1" and "2" mean a download ad; without one, the ad is treated
            // as a download only when appName, publisher, privacyLink and permissionLink are all
            // non-empty.
            downloadType = when {
                taskAvailable -> flowMediaTask?.taskAction == "1" || flowMediaTask?.taskAction == "2"
                else -> {
                    !media.appName.isNullOrEmpty() && !media.publisher.isNullOrEmpty() && !media.privacyLink.isNullOrEmpty() && !media.permissionLink.isNullOrEmpty()
                }
            }
            if (downloadType) {
                binding.action.actionText = "立即下载"
                binding.action.actionType = MediaActionView.ACTION_DOWNLOAD
            } else {
                binding.action.actionText = "立即查看"
                binding.action.actionType = MediaActionView.ACTION_TRIAL
            }
            // The developer, version and link rows are shown only for download ads, and each link
            // row is hidden when its link is empty.
            if (!downloadType) {
                binding.details.visibility = View.GONE
            } else {
                binding.details.visibility = View.VISIBLE
                binding.developer.text = "开发者: ${media.publisher}"
                if (media.versionName.isNullOrEmpty()) {
                    binding.version.text = ""
                } else {
                    binding.version.text = "版本号: ${media.versionName}"
                }
                if (!media.privacyLink.isNullOrEmpty()) {
                    binding.privacy.visibility = View.VISIBLE
                    binding.privacy.setOnClickListener {
                        MediaBrowseActivity.startActivity(
                            this@MediaFlowActivity,
                            media.privacyLink
                        )
                    }
                } else {
                    binding.privacy.visibility = View.GONE
                }
                if (!media.permissionLink.isNullOrEmpty()) {
                    binding.permission.visibility = View.VISIBLE
                    binding.permission.setOnClickListener {
                        MediaBrowseActivity.startActivity(
                            this@MediaFlowActivity,
                            media.permissionLink
                        )
                    }
                } else {
                    binding.permission.visibility = View.GONE
                }
                if (!media.functionDescLink.isNullOrEmpty()) {
                    binding.function.visibility = View.VISIBLE
                    binding.function.setOnClickListener {
                        MediaBrowseActivity.startActivity(
                            this@MediaFlowActivity,
                            media.functionDescLink
                        )
                    }
                } else {
                    binding.function.visibility = View.GONE
                }
                // Download state drives the action button: progress shows a percentage, finishing
                // switches to install, installing switches to open, and idle, pause and failure
                // return to a download label.
                media.insertMediaDownloadListener(object : VortexMediaDownloadListener {
                    @SuppressLint("SetTextI18n")
                    override fun appInstalled(fileName: String?, appName: String?) {
                        MediaPrivateLogger.e(classTarget, "信息流激励视频广告安装完成: FileName=${fileName}, AppName=${appName}")
                        binding.action.actionText = "立即打开"
                        binding.action.actionType = MediaActionView.ACTION_TRIAL
                    }

                    @SuppressLint("SetTextI18n")
                    override fun downloadActive(
                        totalBytes: Long,
                        currBytes: Long,
                        fileName: String?,
                        appName: String?
                    ) {
                        MediaPrivateLogger.e(
                            classTarget,
                            "信息流激励视频广告下载中: TotalBytes=${totalBytes}, CurrentBytes=${currBytes}, FileName=${fileName}, AppName=${appName}"
                        )
                        insertDownloadCancelListener()
                        // Integer percent with a zero guard: 512 of 2048 bytes gives 25, and an
                        // unknown total of 0 gives 0 plus a label without a percentage.
                        val percentage =
                            if (totalBytes > 0L) (currBytes * 100 / totalBytes).toInt() else 0
                        val text =
                            if (totalBytes <= 0L) "下载中…" else "下载中…（${percentage}%）"
                        binding.action.setProgress(percentage)
                        binding.action.actionText = text
                        binding.action.actionType = MediaActionView.ACTION_DOWNLOADING
                    }

                    @SuppressLint("SetTextI18n")
                    override fun downloadFailed(
                        totalBytes: Long,
                        currBytes: Long,
                        fileName: String?,
                        appName: String?
                    ) {
                        MediaPrivateLogger.e(
                            classTarget,
                            "信息流激励视频广告下载失败: TotalBytes=${totalBytes}, CurrentBytes=${currBytes}, FileName=${fileName}, AppName=${appName}"
                        )
                        releaseDownloadCancelListener()
                        binding.action.actionText = "立即下载"
                        binding.action.actionType = MediaActionView.ACTION_DOWNLOAD
                    }

                    @SuppressLint("SetTextI18n")
                    override fun downloadFinished(
                        totalBytes: Long,
                        fileName: String?,
                        appName: String?
                    ) {
                        MediaPrivateLogger.e(
                            classTarget,
                            "信息流激励视频广告下载完成: TotalBytes=${totalBytes}, FileName=${fileName}, AppName=${appName}"
                        )
                        releaseDownloadCancelListener()
                        binding.action.actionText = "下载完成，立即安装"
                        binding.action.actionType = MediaActionView.ACTION_INSTALL
                    }

                    @SuppressLint("SetTextI18n")
                    override fun downloadIdle() {
                        MediaPrivateLogger.e(classTarget, "信息流激励视频广告等待下载")
                        releaseDownloadCancelListener()
                        binding.action.actionText = "立即下载"
                        binding.action.actionType = MediaActionView.ACTION_DOWNLOAD
                    }

                    @SuppressLint("SetTextI18n")
                    override fun downloadPaused(
                        totalBytes: Long,
                        currBytes: Long,
                        fileName: String?,
                        appName: String?
                    ) {
                        MediaPrivateLogger.e(
                            classTarget,
                            "信息流激励视频广告下载暂停: TotalBytes=${totalBytes}, CurrentBytes=${currBytes}, FileName=${fileName}, AppName=${appName}"
                        )
                        releaseDownloadCancelListener()
                        binding.action.actionText = "立即下载"
                        binding.action.actionType = MediaActionView.ACTION_DOWNLOAD_PAUSE
                    }
                })
            }
            // An empty actualSlotPlatform falls back to the configured slotPlatform; any unmatched
            // value gets the generic platform badge.
            val slotPlatform =
                media.slotConfig.actualSlotPlatform.ifEmpty { media.slotConfig.slotPlatform }
            when (slotPlatform) {
                "CSJ" -> {
                    binding.platform.setImageResource(R.drawable.vortex_platform_csj)
                }
                "YLH" -> {
                    binding.platform.setImageResource(R.drawable.vortex_platform_ylh)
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
            // On show, the trial overlay opens after rewardPromptDelayTime seconds, or at once
            // when that is 0 or less, but only if the user has not clicked the ad yet.
            media.mediaShowListenerWrapper = {
                MediaPrivateLogger.e(classTarget, "信息流激励视频广告展示")
                if (MediaBaseConstants.rewardPromptDelayTime > 0) {
                    runMainThreadDelay(MediaBaseConstants.rewardPromptDelayTime * 1000L) {
                        if (!clicked) {
                            checkShowTrialView()
                        }
                    }
                } else {
                    if (!clicked) {
                        checkShowTrialView()
                    }
                }
            }
            // Local click handling applies only without a task. A click on the install trial
            // shortens the completion countdown to trialTime seconds and resumes it; a click on
            // the browse trial starts timing for handleActivityResume; a click while the retain
            // dialog is up closes it and resumes the countdown.
            media.mediaClickListenerWrapper = {
                clicked = true
                if (!taskAvailable) {
                    if (showingTrialView) {
                        if (downloadType) {
                            resetCompleteTime = true
                            completeRemainTime = trialTime
                            handleHideTrialView()
                        } else {
                            trialStatus = true
                            trialStartTime = System.currentTimeMillis()
                        }
                    } else if (showingRetainView) {
                        showingRetainView = false
                        binding.retain.root.visibility = View.GONE
                        if (!completedStatus) {
                            startCompleteCountDown()
                        }
                    }
                }
                MediaPrivateLogger.e(classTarget, "信息流激励视频广告点击")
            }
            media.mediaCloseListenerWrapper = {
                MediaPrivateLogger.e(classTarget, "信息流激励视频广告关闭")
            }
            // Hands the container, video host, material view and the four action buttons to the
            // proxy, which owns the click handling for those views.
            media.registerMaterialInteraction(
                binding.container,
                binding.video,
                binding.material,
                arrayListOf(
                    binding.action,
                    binding.trialBrowse.action,
                    binding.trialInstall.action,
                    binding.retain.action
                )
            )
            // With a task, no local countdown starts here; completion is left to the task
            // callbacks.
            if (!taskAvailable) {
                startCompleteCountDown()
            }
        }
    }

    /**
     * Only the browse overlay has a failure state. Its proceed link hides the overlay and restarts
     * the countdown from the full completeTime, dropping any progress made before the trial.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshTrialFailedView() {
        if (!downloadType) {
            binding.trialBrowse.tips.text = "任务失败，未完整浏览${trialTime}秒"
            binding.trialBrowse.action.text = "再试一次"
            binding.trialBrowse.proceed.insertBottomLine()
            binding.trialBrowse.proceed.filterFastClickListener {
                showingTrialView = false
                binding.trialBrowse.root.visibility = View.GONE
                if (!completedStatus) {
                    completeRemainTime = completeTime
                    startCompleteCountDown()
                }
            }
            binding.trialBrowse.message.text = "上滑或点击跳转到详情页或第三方应用"
            binding.trialBrowse.container.filterFastClickListener {
                // Intentionally does nothing
            }
        }
    }

    /**
     * Marks the reward in the top bar. The browse overlay stays open with a return link, while the
     * install overlay is closed at once.
     */
    private fun refreshTrialSuccessView() {
        binding.tooltip.text = "奖励已领取"
        binding.behavior.text = "跳过"
        if (!downloadType) {
            binding.trialBrowse.tips.text = "恭喜提前获得奖励"
            binding.trialBrowse.action.text = "返回继续体验"
            binding.trialBrowse.proceed.insertBottomLine()
            binding.trialBrowse.proceed.filterFastClickListener {
                showingTrialView = false
                binding.trialBrowse.root.visibility = View.GONE
            }
            binding.trialBrowse.message.text = "上滑或点击跳转到详情页或第三方应用"
            binding.trialBrowse.container.filterFastClickListener {
                // Intentionally does nothing
            }
        } else {
            showingTrialView = false
            binding.trialInstall.root.visibility = View.GONE
        }
    }

    /**
     * Cancels only and leaves the field set; callers that need a fresh timer assign a new one
     * afterwards.
     */
    private fun releaseCountDownTimer(countDownTimer: CountDownTimer?) {
        countDownTimer?.cancel()
    }

    /**
     * Pauses the completion countdown and shows how many seconds were left; the countdown resumes
     * only through an ad click, since the exit button finishes the activity.
     */
    @SuppressLint("SetTextI18n")
    private fun showMaterialRetainView() {
        releaseCountDownTimer(completeCountDownTimer)
        showingRetainView = true
        binding.retain.root.visibility = View.VISIBLE
        binding.retain.tips.text = "继续观看${completeRemainTime}秒或下载应用\n即可领奖，确定要退出吗？"
        binding.retain.close.text = "坚持退出"
        binding.retain.close.filterFastClickListener {
            handleHideRetainView()
        }
    }

    /**
     * Fills the browse trial overlay from the proxy and marks it as showing. The proceed link is
     * hidden when a task is available, so the overlay then closes only through a click or task
     * completion.
     */
    @SuppressLint("SetTextI18n")
    private fun showTrialBrowseView() {
        mediaFlowProxy?.also { material ->
            showingTrialView = true
            binding.trialBrowse.root.visibility = View.VISIBLE
            if (material.icon.isNotEmpty()) {
                MediaBaseConstants.imageLoader?.loadRoundImage(
                    material.icon,
                    binding.trialBrowse.icon,
                    4
                )
            } else if (material.image.isNotEmpty()) {
                MediaBaseConstants.imageLoader?.loadRoundImage(
                    material.image,
                    binding.trialBrowse.icon,
                    4
                )
            }
            if (material.appName.isNullOrEmpty()) {
                binding.trialBrowse.title.text = material.title.ifEmpty { "广告推广" }
            } else {
                binding.trialBrowse.title.text = material.appName?.ifEmpty { "广告推广" }
            }
            binding.trialBrowse.description.text = material.description.ifEmpty { "追书阅读为您推荐" }
            // The span starts after the three leading characters and ends one past the number so
            // the following unit character is styled too: with time "15", indices 3 to 6 cover the
            // number and that character.
            binding.trialBrowse.tips.text = trialTime.toString().let { time ->
                SpannableString("去浏览${time}秒可直接领奖励").apply {
                    setSpan(
                        ForegroundColorSpan(MediaResource.colorFFCE4000),
                        3,
                        4 + time.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    setSpan(
                        AbsoluteSizeSpan(24.6.dp2px),
                        3,
                        4 + time.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            binding.trialBrowse.action.text = "我要加速"
            binding.trialBrowse.proceed.visibility = if (taskAvailable) View.GONE else View.VISIBLE
            binding.trialBrowse.proceed.insertBottomLine()
            binding.trialBrowse.proceed.filterFastClickListener {
                handleHideTrialView()
            }
            binding.trialBrowse.message.text = "上滑或点击跳转到详情页或第三方应用"
            binding.trialBrowse.container.filterFastClickListener {
                // Intentionally does nothing
            }
            with(MediaAnimations) { binding.trialBrowse.guide.handAnimation(8.0F, 1000L) }
        }
    }

    /**
     * Fills the install trial overlay. Without a task, both the prompt and the proceed link can
     * close it, and an auto-give-up countdown starts; with a task, both are hidden and no
     * countdown runs.
     */
    @SuppressLint("SetTextI18n")
    private fun showTrialInstallView() {
        mediaFlowProxy?.also { material ->
            showingTrialView = true
            binding.trialInstall.root.visibility = View.VISIBLE
            if (material.icon.isNotEmpty()) {
                MediaBaseConstants.imageLoader?.loadRoundImage(
                    material.icon,
                    binding.trialInstall.icon,
                    4
                )
            } else if (material.image.isNotEmpty()) {
                MediaBaseConstants.imageLoader?.loadRoundImage(
                    material.image,
                    binding.trialInstall.icon,
                    4
                )
            }
            if (material.appName.isNullOrEmpty()) {
                binding.trialInstall.title.text = material.title.ifEmpty { "广告推广" }
            } else {
                binding.trialInstall.title.text = material.appName?.ifEmpty { "广告推广" }
            }
            binding.trialInstall.description.text = material.description.ifEmpty { "点推为您推荐" }
            binding.trialInstall.action.text = "我要免看广告"
            binding.trialInstall.prompt.visibility = if (taskAvailable) View.GONE else View.VISIBLE
            binding.trialInstall.proceed.visibility = if (taskAvailable) View.GONE else View.VISIBLE
            binding.trialInstall.proceed.insertBottomLine()
            binding.trialInstall.proceed.filterFastClickListener {
                handleHideTrialView()
            }
            binding.trialInstall.prompt.filterFastClickListener {
                handleHideTrialView()
            }
            binding.trialInstall.message.text = "上滑或点击跳转到详情页或第三方应用"
            binding.trialInstall.container.filterFastClickListener {
                // Intentionally does nothing
            }
            with(MediaAnimations) { binding.trialInstall.guide.handAnimation(8.0F, 1000L) }
            if (!taskAvailable) {
                startInstallCountDown()
            }
        }
    }

    /**
     * Replaces any running completion timer with one counting down completeRemainTime seconds at
     * one-second ticks. On finish it marks the reward earned, reports it and turns the skip label
     * into a close label.
     */
    private fun startCompleteCountDown() {
        releaseCountDownTimer(completeCountDownTimer)
        completeCountDownTimer = object : CountDownTimer(
            completeRemainTime * 1000L,
            1000L
        ) {
            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                completedStatus = true
                handleMediaRewardListener()
                releaseCountDownTimer(completeCountDownTimer)
                binding.tooltip.text = "奖励已领取"
                binding.behavior.text = "关闭"
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up so the label shows whole seconds remaining: 29500 ms left gives 29 + 1
                // = 30.
                completeRemainTime = (millisUntilFinished / 1000).toInt() + 1
                binding.tooltip.text = "${completeRemainTime}秒后可领奖"
            }
        }.apply {
            start()
        }
    }

    /**
     * Counts installRemainTime down on the install overlay's prompt and, when it reaches zero,
     * clears the prompt and hides the overlay, which resumes the completion countdown.
     */
    private fun startInstallCountDown() {
        releaseCountDownTimer(installCountDownTimer)
        installCountDownTimer = object : CountDownTimer(
            installRemainTime * 1000L,
            1000L
        ) {
            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                releaseCountDownTimer(installCountDownTimer)
                binding.trialInstall.prompt.text = ""
                handleHideTrialView()
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Same rounding as the completion timer: 4200 ms left shows 5.
                installRemainTime = (millisUntilFinished / 1000).toInt() + 1
                binding.trialInstall.prompt.text = "${installRemainTime}秒后自动放弃"
            }
        }.apply {
            start()
        }
    }

    /**
     * Public so the download listener can call it; it replaces the main action button's click
     * handler with one that asks the proxy to cancel the download.
     */
    fun insertDownloadCancelListener() {
        if (insertDownloadListener) return
        insertDownloadListener = true
        binding.action.setOnClickListener {
            mediaFlowProxy?.run {
                handleCancelDownloadAction()
            }
        }
    }

    /**
     * Back follows the skip button's rules, except that an open trial overlay is closed instead of
     * finishing the activity.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (completedStatus) {
            handleActivityFinish()
        } else if (showingTrialView) {
            handleHideTrialView()
        } else {
            if (!showedRetainView) {
                showedRetainView = true
                showMaterialRetainView()
            } else {
                handleActivityFinish()
            }
        }
    }

    /**
     * Reads the proxy that must have been stored before launch; without it the activity finishes
     * at once, and with it the view is built before the first onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        mediaFlowProxy = MediaTypeParams.flowMediaWrapper
        if (mediaFlowProxy == null) {
            handleActivityFinish()
        } else {
            initialFlowMediaView()
        }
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
     * Leaves the bundle empty and skips the super call, so no view or activity state is written.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * Clears the guard so the next progress callback installs the cancel handler again, and marks
     * the action button not clickable; a later setOnClickListener makes it clickable again.
     */
    fun releaseDownloadCancelListener() {
        if (!insertDownloadListener) return
        insertDownloadListener = false
        binding.action.isClickable = false
    }

    /**
     * Same as the single-bundle overload: nothing is written to either bundle.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {

    }

    companion object {
        /**
         * Launches with a plain explicit intent; the ad itself is passed through
         * MediaTypeParams.flowMediaWrapper, not through intent extras.
         */
        fun startFlowActivity(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    MediaFlowActivity::class.java
                )
            )
        }
    }
}

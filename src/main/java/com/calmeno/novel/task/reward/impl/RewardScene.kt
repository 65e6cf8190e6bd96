/*
 * Models the pages on which a timed reward float can run; each scene gives a duration, a progress
 * cap and checks that a FloatWindowManager can ask. The base class keeps a progress counter and a
 * ratio store from SPUtils, and leaves most decisions open to override. Listeners in the shared
 * callbacks set hear of start and end. NewTaskScene has five fixed page instances that share
 * companion state, pendingStatus and a cached BonusComplete, which a LoginOutEvent resets. Empty
 * never triggers.
 */
package com.calmeno.novel.task.reward.impl

import cn.callerio.news.basic.storage.YouthStorageContainer
import com.calmeno.novel.task.reward.FloatWindowManager
import com.calmeno.novel.task.reward.RewardCallback
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.model.BonusComplete
import com.mitabex.basic.util.RxStickyBus
import com.mitabex.basic.util.sp.SPUtils
import com.mitabex.basic.util.toJson
import com.renrezo.base.utils.YouthAppUtils
import com.renrezo.base.utils.YouthLogger
import com.renrezo.base.widget.dialog.DialogManager
import net.ralterio.kit.bean.event.LoginOutEvent

/**
 * With a private constructor, only types nested in this class can extend it.
 */
abstract class RewardScene private constructor() {
    companion object {
        private const val TAG = "RewardScene"

        /**
         * One set for all scenes, created on first use.
         */
        val callbacks: Set<RewardCallback> by lazy { mutableSetOf() }
    }

    /**
     * Always empty in the base class; NewTaskScene overrides getPageName.
     */
    private val pageName: String = ""
    private val ratioStore: YouthStorageContainer.YouthSpFloat = SPUtils.durationRatio()

    private var progress = 1
    /**
     * With this cap, canTrigger's progress check passes for any Int progress.
     */
    private val maxProgressValue = Int.MAX_VALUE

    open fun canShow(manager: FloatWindowManager): Boolean {
        return false
    }

    open fun setProgress(
        value: Int
    ) {
        progress = value
    }

    open fun triggerDuration(): Long? {
        return duration()
    }

    open fun onCancel(manager: FloatWindowManager) {}
    open fun maxProgress(): Int {
        return maxProgressValue
    }

    /**
     * A scene is blocked when its duration is 0 or its progress exceeds the cap; progress 1
     * against the default cap passes.
     */
    open fun canTrigger(): Boolean {
        return duration() != 0L && progress() <= maxProgress()
    }

    open fun getPageName() = pageName

    open fun progress() = progress

    fun notifyStart(manager: FloatWindowManager) {
        // The set keeps insertion order, so the newest callback hears first; reversed iterates a
        // copy rather than the set.
        callbacks.reversed().forEach {
            it.onStart(manager, this)
        }
    }

    fun notifyEnd(manager: FloatWindowManager) {
        callbacks.reversed().forEach {
            it.onEnd(manager, this)
        }
    }

    override fun toString(): String {
        val s = super.toString()
        val progress = this.progress()
        val maxProgress = this.maxProgress()
        val ratio = this.getRatioStore().value
        val duration = this.duration()
        return "[$s,$progress,$maxProgress,$ratio,$duration]"
    }

    internal open fun getRatioStore() = ratioStore


    /**
     * Long times Float gives a Float that toLong truncates: a duration of 5000 with ratio 0.5
     * gives 2500.
     */
    fun scaledDuration(): Long {
        return (duration() * this.getRatioStore().value).toLong()
    }

    abstract fun duration(): Long

    /**
     * Only the companion's instances exist, one per page name.
     */
    class NewTaskScene private constructor(
        private val currentPageName: String,
        private val triggerDuration: Long? = null,
    ) : RewardScene() {
        companion object {
            private var bonusComplete: BonusComplete? = null
            /**
             * Zero lets canTrigger pass; canShow sets 1 and logout sets 2, and nothing in this
             * class sets it back to 0.
             */
            var pendingStatus: Int = 0

            // 首页、详情页、听书页、短剧、阅读页
            val home = NewTaskScene("home_page", 5000)
            val detail = NewTaskScene("detail_page", 5000)

            /**
             * The listener and drama pages use Long.MAX_VALUE as their trigger duration, while the
             * other pages use 5000.
             */
            val listener = NewTaskScene("listener_page", Long.MAX_VALUE)

            val drama = NewTaskScene("drama_page", Long.MAX_VALUE)

            val reader = NewTaskScene("reader_page", 5000)

            /**
             * Subscribes when the companion is first initialized, not at app start.
             */
            init {
                RxStickyBus.getDefault().subscribe(LoginOutEvent::class.java) {
                    pendingStatus = 2
                    bonusComplete = null
                }
            }
        }

        private val maxProgress = Int.MAX_VALUE

        /**
         * Always returns false, and after any call canTrigger refuses until pendingStatus is
         * reset.
         */
        override fun canShow(manager: FloatWindowManager): Boolean {
            pendingStatus = 1
            return false
        }

        override fun triggerDuration(): Long? {
            return triggerDuration
        }

        override fun onCancel(manager: FloatWindowManager) {
        }

        override fun maxProgress(): Int {
            return maxProgress
        }

        /**
         * Checks run in order (base rules, pending status, bonus max flag, open dialog), and each
         * failure logs its own numbered message.
         */
        override fun canTrigger(): Boolean {
            if (!super.canTrigger()) {
                YouthLogger.log(
                    TAG,
                    "NewTaskScene 无法旋转1(${duration()},${progress()},${maxProgress()})"
                )
                return false
            }
            val status = pendingStatus
            if (status != 0) {
                YouthLogger.log(TAG, "NewTaskScene 无法旋转2($status)")
                return false
            }

            // With no cached bonus, the comparison is false and the check passes.
            if (bonusComplete?.max == "1") {
                YouthLogger.log(TAG, "NewTaskScene 无法旋转3(${bonusComplete.toJson()})")
                return false
            }

            val activity = YouthAppUtils.currentActivity()
            // Only a dialog whose host is the current activity blocks; dialogs on other activities
            // are ignored.
            val dialog =
                DialogManager.showingDialogs().firstOrNull { it.hostActivity() == activity }
            if (dialog != null) {
                YouthLogger.log(TAG, "NewTaskScene 无法旋转4(${DialogManager.showingDialogs()})")
                return false
            }

            return true
        }

        /**
         * Comes from app config, so a configured 0 makes the base check fail.
         */
        override fun duration(): Long {
            return AppConfigHelper.getAppConfig().new_user_circle_time
        }

        /**
         * Gives an empty string until a bonus has been cached.
         */
        fun getRedText(): String {
            return bonusComplete?.red ?: ""
        }

        override fun getPageName(): String {
            return currentPageName
        }

        fun getScoreText(): String {
            return bonusComplete?.score ?: ""
        }

        fun getBonusComplete(): BonusComplete? {
            return bonusComplete
        }
    }


    /**
     * Its duration is 360, yet its trigger duration is 0 and canTrigger is always false.
     */
    object Empty : RewardScene() {
        private val duration: Long = 360
        private val zeroDuration: Long = 0
        private val triggerable: Boolean = false

        override fun triggerDuration(): Long {
            return zeroDuration
        }

        override fun canTrigger(): Boolean {
            return triggerable
        }

        override fun duration(): Long {
            return duration
        }
    }

    interface IHomeShortVideo {
        fun getVideoId(): String?
    }
}

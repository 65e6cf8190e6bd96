package com.torbebex.basic

import android.app.Activity
import android.os.Process
import android.os.SystemClock
import com.mitabex.basic.AppCons

/**
 * 进程内的全局状态：阅读页事件回调、引导与书架刷新标记，以及本版本的功能开关
 */
class BasicVariable {

    companion object {
        /** 阅读页事件回调：(事件, 参数)，由打开的阅读页注册 */
        private var readerActionListener: ((String, HashMap<String, Any?>?) -> Unit)? = null
        private var currentReader: Activity? = null
        private var firstLaunch = false
        private var handGuidePending = true
        private var guideShowing = false
        private var lastWidgetRewardTime = 0L

        /**
         * 本版本的功能开关：未开启审核、ICP、限制、免广告等模式，这些方法都返回 false
         */
        fun isAdFree(): Boolean = false

        val isFreeUser: Boolean
            get() = false

        fun isAuditMode(): Boolean = false

        fun isReviewMode(): Boolean = false

        fun isIcpMode(): Boolean = false

        fun isIcpFilterEnabled(): Boolean = false

        fun isRestrictedMode(): Boolean = false

        fun isWelfareHidden(): Boolean = false

        fun isDirectUnlock(): Boolean = false

        fun isMediaBlocked(): Boolean = false

        fun isTaskDisabled(): Boolean = false

        fun isTaskRequestDisabled(): Boolean = false

        fun isVipRequired(): Boolean = false

        fun isVipEntryHidden(): Boolean = false

        fun isVipHidden(): Boolean = false

        fun isWithdrawHidden(): Boolean = false

        fun isReadTaskHidden(): Boolean = false

        /** 兑换引导展示时不再弹兑换提示 */
        fun isExchangeTipSuppressed(): Boolean = guideShowing

        fun setGuideShowing(showing: Boolean) {
            guideShowing = showing
        }

        /** 书架手势引导还未展示过（本进程内） */
        fun isHandGuideEnabled(): Boolean = handGuidePending

        fun setHandGuideShown(pending: Boolean) {
            handGuidePending = pending
        }

        fun setFirstLaunch(first: Boolean) {
            firstLaunch = first
        }

        fun isFirstLaunch(): Boolean = firstLaunch

        /** 进程启动至今的毫秒数 */
        fun launchElapsedTime(): Long = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()

        /** 书架有变化，回到首页时刷新书架 */
        fun setShelfChanged(changed: Boolean) = AppCons.setBookshelfRefreshPending(changed)

        fun setBookshelfUpdated(updated: Boolean) = AppCons.setBookshelfRefreshPending(updated)

        fun setCurrentReader(reader: Activity?) {
            currentReader = reader
        }

        fun setReaderActionListener(listener: ((String, HashMap<String, Any?>?) -> Unit)?) {
            readerActionListener = listener
        }

        val eventCallback: ((String, HashMap<String, Any?>?) -> Unit)?
            @JvmName("eventCallbackValue") get() = readerActionListener

        val eventListener: ((String, HashMap<String, Any?>?) -> Unit)?
            get() = readerActionListener

        fun eventCallback() = readerActionListener

        fun eventHandler() = readerActionListener

        fun getEventReporter() = readerActionListener

        fun getLastWidgetRewardTime(): Long = lastWidgetRewardTime

        fun setLastWidgetRewardTime(time: Long) {
            lastWidgetRewardTime = time
        }
    }
}

package com.torbebex.reader.listener

import android.os.Handler
import android.os.Looper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.manager.listener.ListenerManager
import net.ralterio.kit.model.AccountViewModel

/**
 * 每日免费听书时长：播放中每秒扣减今日剩余秒数（-999 为不限），用完时暂停播放；
 * 每过一分钟与用完时通知听书页刷新解锁状态
 */
object ListenerTimeManager {
    private val handler = Handler(Looper.getMainLooper())
    private var listening = false

    private val tick = object : Runnable {
        override fun run() {
            if (!listening) return
            if (ListenerManager.isPlaying()) {
                val todayTime = CommonParamsUtil.todayListenTime()
                val left = todayTime.get()
                if (left != -999) {
                    // 没有剩余时长（含进入时已用完）时暂停并通知听书页
                    if (left > 0) todayTime.set(left - 1)
                    if (left - 1 <= 0) {
                        ListenerManager.pausePlayback()
                    }
                    if (left - 1 <= 0 || (left - 1) % 60 == 0) {
                        ListenerManager.requestActionCallback()
                    }
                }
            }
            handler.postDelayed(this, 1000L)
        }
    }

    fun setListening(value: Boolean) {
        listening = value
        handler.removeCallbacks(tick)
        if (value) handler.postDelayed(tick, 1000L)
    }

    /**
     * 会员全天免费；其余用户按今日剩余时长刷新听书页
     */
    fun syncListenTime() {
        if (AccountViewModel.isVip()) {
            CommonParamsUtil.todayListenTime().set(-999)
        }
        ListenerManager.requestActionCallback()
    }
}

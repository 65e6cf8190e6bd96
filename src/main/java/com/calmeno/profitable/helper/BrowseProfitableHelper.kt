/*
 * Picks a browsing strategy from the task mode and forwards task control, progress queries and
 * view updates to it, giving 0 or false when it is absent. It also watches touches on the web
 * view. A short tap with little movement is reported to the strategy as a click, and a release
 * after a large vertical move is reported as a scroll. Touch events are never consumed.
 */
package com.calmeno.profitable.helper

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import com.torbebex.basic.BasicApplication
import com.calmeno.profitable.method.BrowseMethod51Helper
import com.calmeno.profitable.method.BrowseMethod5Helper
import com.calmeno.profitable.method.BrowseMethod6Helper
import com.calmeno.profitable.method.BrowseMethodHelper
import com.calmeno.profitable.view.BrowseProfitableProgressView
import com.calmeno.profitable.weight.BrowseWebViewX5
import com.mitabex.basic.bean.browse.BrowseTaskDetail
import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility")
class BrowseProfitableHelper(
    browseTaskMode: String,
    browseWebView: BrowseWebViewX5
) {

    private var methodHelper: BrowseMethodHelper? = null

    /**
     * Any mode other than "5.0", "5.1" or "6.0" falls back to BrowseMethod5Helper, and
     * methodHelper is assigned only here.
     */
    init {
        // 根据得到的模式，判断使用哪个浏览辅助方式
        methodHelper = when (browseTaskMode) {
            "5.0" -> BrowseMethod5Helper()
            "5.1" -> BrowseMethod51Helper()
            "6.0" -> BrowseMethod6Helper()
            else -> BrowseMethod5Helper()
        }
        //设置webView的触摸事件监听器
        browseWebView.setOnTouchListener(object : View.OnTouchListener {
            private var startX = 0f
            private var startY = 0f
            private var isClick = false
            private var clickStartTime = 0L
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // While the strategy disables touch, events are ignored and the tracking fields
                // keep their old values.
                if (methodHelper?.isTouchEnabled() == false) return false
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // 当手指按下的时候开始计算
                        startX = event.rawX
                        startY = event.rawY
                        isClick = true
                        clickStartTime = event.eventTime
                    }

                    MotionEvent.ACTION_UP -> {
                        val offsetX = event.rawX - startX
                        val offsetY = event.rawY - startY
                        // With touchSlop 8, a release 5 px right and 3 px down counts as a click,
                        // unless a move event arrived more than 500 ms after the press.
                        if (isClick && abs(offsetX) <= touchSlop && abs(offsetY) <= touchSlop) {
                            // 按下时间短且几乎没有移动，判定为点击
                            methodHelper?.onWebClick()
                        } else {
                            // With touchSlop 8, a vertical offset of -30 exceeds 24 and is passed
                            // on with its sign; an offset of 20 and any horizontal swipe are
                            // dropped.
                            if (abs(offsetY) > touchSlop * 3) {
                                // 纵向移动超过三倍最小滑动距离，判定为滑动
                                methodHelper?.onWebScroll(offsetY)
                            }
                        }
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // Only move events clear the flag, so a press held still without move
                        // events still counts as a click on release.
                        if (event.eventTime - clickStartTime > 500) {
                            isClick = false
                        }
                    }
                }
                return false
            }
        })
    }

    /**
     * Declared after init but read only inside onTouch, which runs after construction has
     * finished.
     */
    private val touchSlop by lazy {
        // 获取触摸滑动的最小距离
        ViewConfiguration.get(BasicApplication.application).scaledTouchSlop
    }

    // 获取当前浏览辅助方式的进度
    fun getHelperProgress() = methodHelper?.getProgress() ?: 0

    fun reset() {}

    // 获取当前进度多少任务
    fun getHelperCount() = methodHelper?.getCount() ?: 0

    fun getCompletedCount() = methodHelper?.getCompletedCount() ?: 0

    // 停止浏览
    fun stopBrowse() {
        methodHelper?.stopBrowse()
    }

    /**
     * 由当前浏览辅助方式更新提示、消息和进度视图
     */
    fun updateViews(
        tipsView: TextView,
        messageView: TextView,
        progressView: BrowseProfitableProgressView
    ) {
        methodHelper?.updateViews(tipsView, messageView, progressView)
    }

    /**
     * # isTaskRunning
     * 是否正在运行
     */
    fun isTaskRunning() = methodHelper?.isTaskRunning() ?: false

    /**
     * 设置状态监听器
     */
    fun setStateListener(browseTaskStateListener: (String) -> Unit) {
        methodHelper?.setStateListener(browseTaskStateListener)
    }

    fun setTaskDetail(browseTaskDetail: BrowseTaskDetail) {
        methodHelper?.setTaskDetail(browseTaskDetail)
    }

    /**
     * # startTask
     * 开始任务
     */
    fun startTask(browseTaskDetail: BrowseTaskDetail) {
        methodHelper?.startTask(browseTaskDetail)
    }

    fun refresh() {
        methodHelper?.refresh()
    }

    /**
     * Null or empty URLs never reach the strategy.
     */
    fun loadUrl(mUrl: String?) {
        if (!mUrl.isNullOrEmpty()) {
            methodHelper?.loadUrl(mUrl)
        }
    }

    /**
     * Serialized on this helper's monitor; the other delegating methods take no lock.
     */
    @Synchronized
    fun stop() {
        methodHelper?.stop()
    }

}

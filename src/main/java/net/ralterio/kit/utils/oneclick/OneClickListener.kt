/*
 * Wraps a click handler so it runs only when more than 800 ms have passed since the last accepted
 * click; because the timer starts at -1, the first click always passes.
 */
package net.ralterio.kit.utils.oneclick

import android.view.View

/**
 * 一键防护:点击中
 */
class OneClickListener(private val onOneClick: ((View) -> Unit)) : View.OnClickListener {

    //两次点击间隔时间
    private val clickIntervalMillis = 800L

    //记录上次点击时间
    private var lastClickTime = -1L

    override fun onClick(view: View) {
        //记录当前时间
        val currentTime = System.currentTimeMillis()
        //第一次点击或距离上次点击一定时间才可以点击当前控件
        if ((currentTime - lastClickTime) > clickIntervalMillis) {
            lastClickTime = currentTime
            onOneClick(view)
        }
    }
}

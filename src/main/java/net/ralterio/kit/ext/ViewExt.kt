/*
 * View extensions for click throttling, login-gated clicks, and tuning ViewPager2 swipe
 * sensitivity to the reader's page-turn animation type.
 */
package net.ralterio.kit.ext

import android.os.SystemClock
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.torbebex.reader.bean.ReaderAnimationType
import com.torbebex.reader.module.weChart.WXEntryActivity
import com.mitabex.basic.ext.setPagerTouchSlopScale
import com.mitabex.basic.util.NClick
import net.ralterio.kit.utils.user.UserManager

/**
 * 根据翻页动画类型设置[ViewPager2]的滑动灵敏度倍数
 */
fun ViewPager2.setPageTransformAnimation(animationType: ReaderAnimationType) {
    val multiplier = when (animationType) {
        ReaderAnimationType.NONE -> 1
        ReaderAnimationType.OVERLAP -> 1.5
        else -> 2.5
    }
    // toInt truncates, so NONE yields 1, OVERLAP's 1.5 yields 1, and every other type's 2.5 yields
    // 2.
    setPagerTouchSlopScale(multiplier.toInt())
}

/**
 * 设置单次点击
 */
fun View.setSingleClickListener(interval: Long = 500, onSingleClick: (View) -> Unit) {
    // Captured per listener; starting at 0 lets the first click pass once uptime exceeds interval.
    var lastClickTime = 0L // 记录上次点击的时间戳

    this.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = SystemClock.elapsedRealtime()
            // Rejected clicks leave lastClickTime unchanged: with interval 500, clicks at 1000,
            // 1300 and 1600 fire at 1000 and 1600.
            if (currentTime - lastClickTime >= interval) {
                // 满足时间间隔条件，执行点击事件
                lastClickTime = currentTime
                onSingleClick(v)
            }
        }
    })
}

// 防重复点击与登录检查，通过后转发点击事件
private fun View.checkLoginAndClick(listener: View.OnClickListener, view: View) {
    // The fast-click check comes before the login check, so a throttled tap opens nothing, not
    // even the login screen.
    if (NClick.isFastClick(view)) {
        return
    }
    if (!UserManager.isLoggedIn()) {
        WXEntryActivity.startActivity(context)
        return
    }
    listener.onClick(view)
}

/**
 * 设置带登录检查的点击监听器
 * 
 * 用于需要登录后才能执行点击操作的场景，在触发点击事件时会先检查用户登录状态：
 * - 快速点击检查：通过[NClick.isFastClick]防止重复点击
 * - 登录状态检查：未登录时自动跳转到微信授权页面并返回
 * - 点击事件触发：已登录且非快速点击时，转发到被包装的[View.OnClickListener]
 * 
 * @param onClickListener 点击事件监听器，仅在用户已登录且非快速点击时触发
 * @receiver 需要设置登录点击监听的[View]实例
 */
fun View.setLoginClickListener(onClickListener: View.OnClickListener) {
    this.setOnClickListener { view ->
        checkLoginAndClick(onClickListener, view)
    }
}

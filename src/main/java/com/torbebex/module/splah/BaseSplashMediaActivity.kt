/*
 * Base class for splash screens that play media. The window draws edge to edge under transparent
 * bars, back is blocked, and a main-looper SplashHandler maps message codes onto the
 * onSplashComplete and onSplashInterrupted hooks that subclasses override. The handler is created
 * in onCreate, and its queue is cleared in onDestroy so that pending messages do not reach a
 * destroyed activity.
 */
package com.torbebex.module.splah

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import com.renrezo.base.BaseActivity

/**
 * 播放类广告启动页
 */
abstract class BaseSplashMediaActivity : BaseActivity() {

    /**
     * 启动页消息Handler-[SplashHandler]
     */
    lateinit var splashHandler: SplashHandler

    /**
     * 关闭
     */
    override fun finish() {
        // Passing 0, 0 after finish removes the exit animation.
        super.finish()

        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)
    }

    /**
     * 完成
     */
    open fun onSplashComplete() {}

    /**
     * 中断
     */
    open fun onSplashInterrupted() {}

    /**
     * 附加窗体
     */
    override fun onAttachedToWindow() {

        // Window flags are applied here because the decor view is attached at this point.
        super.onAttachedToWindow()

        //设置系统UI显示方式
        val decor = window.decorView
        // The visibility flags come from BaseActivity.getSystemUiVisibility, so every activity
        // that uses it shares the same layout.
        @Suppress("DEPRECATION")
        decor.systemUiVisibility = BaseActivity.getSystemUiVisibility()

        //导航栏和状态栏背景透明
        window.navigationBarColor = Color.TRANSPARENT
        window.statusBarColor = Color.TRANSPARENT

        //Android P 及以上调整窗口属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = 1
            // The attributes are assigned back so the window applies the change.
            window.attributes = lp
        }
    }

    /**
     * 创建页面
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // The handler is created after super.onCreate, so it exists before any subclass code that
        // posts to it.
        super.onCreate(savedInstanceState)

        //初始化启动页Handler
        splashHandler = SplashHandler(this)
    }

    /**
     * 摧毁页面
     */
    override fun onDestroy() {

        super.onDestroy()

        //移除并清除消息队列
        if (this::splashHandler.isInitialized) {
            // The isInitialized guard avoids UninitializedPropertyAccessException if onCreate
            // never reached the assignment. A null token removes every pending message and
            // callback.
            splashHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * 按键按下，拦截返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key; every other key goes to the base class.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * 暂停页面
     */
    override fun onPause() {
        super.onPause()
    }

    /**
     * 恢复页面
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * 是否支持滑动返回
     */
    override fun checkSupportSlideBack(): Boolean {
        // Slide-back is turned off so the splash cannot be swiped away.
        return false
    }

    /**
     * 屏蔽返回键
     */
    override fun onBackPressed() {}

    /**
     * 夜间模式的时候，状态栏是否需要显示阴影
     */
    override fun shouldShowNightShadow(): Boolean {
        return false
    }

    /**
     * 启动页消息Handler
     */
    class SplashHandler(splashMediaActivity: BaseSplashMediaActivity) :
        Handler(Looper.getMainLooper()) {

        /**
         * 基础播放类广告启动页
         */
        var activity: BaseSplashMediaActivity

        init {
            // The activity is held so handleMessage can call its hooks on the main thread.
            this.activity = splashMediaActivity
        }

        /**
         * 处理消息：128 完成，129、130 中断
         */
        override fun handleMessage(message: Message) {
            // Message codes other than 128, 129 and 130 are ignored.
            when (message.what) {
                128 -> {
                    activity.onSplashComplete()
                }
                129,
                130 -> {
                    activity.onSplashInterrupted()
                }
            }
        }
    }
}

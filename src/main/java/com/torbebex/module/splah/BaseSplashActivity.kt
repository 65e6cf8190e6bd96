/*
 * Base class for splash screens. It hides the title bar, closes itself with no animation when
 * launched from the launcher into a task that already has a root, and blocks going back by key,
 * back press and slide gesture. Subclasses can read isFinishedEarly after super.onCreate to skip
 * their own setup.
 */
package com.torbebex.module.splah

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import com.renrezo.base.BaseActivity

/**
 * 启动页基类
 */
abstract class BaseSplashActivity : BaseActivity() {

    /**
     * 是否提前结束
     */
    var isFinishedEarly = false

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
     * 创建页面
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The feature is requested before super.onCreate because window features must be requested
        // before content is added.
        super.onCreate(savedInstanceState)

        //非任务栈根页面且由桌面图标启动时直接关闭
        if (!isTaskRoot) {
            val intent = intent
            val action = intent.action
            // Only a launcher MAIN intent counts, so other intents that open this page in an
            // existing task still show it.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
                // This is set after finish, but before a subclass's onCreate continues past
                // super.onCreate, so the subclass sees it.
                isFinishedEarly = true
            }
        }
    }

    /**
     * 摧毁页面
     */
    override fun onDestroy() {
        super.onDestroy()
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
}

/*
 * Shows the splash ad held in MediaTypeParams.splashMediaWrapper in its own activity. onCreate
 * checks that both the container and a valid ad exist; if not, it shows a prompt and finishes.
 * onResume adds a layout listener. The first time the container is shown, that listener attaches
 * wrapper callbacks, shows the ad and starts a 4-second timer. When the timer fires the back key
 * is enabled, and the ad's close callback finishes the screen. onDestroy destroys the ad and drops
 * pending messages.
 */
package com.media.vortex.basic.media.type.splash.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.media.vortex.basic.R
import com.media.vortex.basic.constants.MediaTypeParams
import com.media.vortex.basic.helper.common.MediaToastHelper
import com.media.vortex.basic.media.type.splash.MediaSplashProxy
import com.media.vortex.basic.private_.MediaPrivateLogger

public class MediaSplashActivity : Activity() {
    private val classTarget: String = MediaSplashActivity::class.java.simpleName

    //开屏广告媒体容器
    private var containerView: RelativeLayout? = null

    //开屏广告媒体
    private var splashMedia: MediaSplashProxy? = null

    /**
     * Set once by the layout listener, so the ad is shown a single time even though layout
     * callbacks repeat; onDestroy also reads it to decide whether to remove the listener.
     */
    @Volatile
    private var showSplashView = false
    private var backPressedSupport = false //back键默认不响应
    private var splashHandler: SplashHandler? = null

    companion object {

        private const val SPLASH_DELAY_TIME_MESSAGE = 0x80
        private const val SPLASH_DELAY_TIME = 4000L

        /**
         * 启动开屏界面
         * */
        @JvmStatic
        fun startMediaSplashActivity(activity: Activity) {
            val intent = Intent(activity, MediaSplashActivity::class.java)
            activity.startActivity(intent)
            // Zero animation ids open the screen with no transition; finishActivity does the same
            // on close.
            activity.overridePendingTransition(0, 0)

        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mob_media_activity_splash)
        containerView =
            this.findViewById(R.id.splashMediaContainer)
        splashMedia = MediaTypeParams.splashMediaWrapper

        MediaPrivateLogger.e(classTarget, "SplashMedia: Platform=${splashMedia?.platform}, Validity=${splashMedia?.checkMediaValidity() ?: false}")

        if (containerView != null && splashMedia != null && splashMedia!!.checkMediaValidity()) {
            splashHandler = SplashHandler(this)
        } else {
            // The three flags show, in order, whether the container is missing, the ad is missing,
            // or the ad failed its validity check.
            MediaToastHelper.showPromptToast("开屏广告展示失败! \n${containerView == null} : ${splashMedia == null} : ${splashMedia != null && !splashMedia!!.checkMediaValidity()}")
            finishActivity()
        }
    }

    override fun onBackPressed() {
        if (backPressedSupport) {
            finishActivity()
        }
    }

    override fun onResume() {
        super.onResume()
        containerView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (showSplashView) {
            containerView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        splashMedia?.destroy()
        splashMedia = null
        splashHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * 开屏广告View布局变化观察者
     * */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (containerView?.isShown == true && !showSplashView) {
            showSplashView = true
            handleSplashMediaShow()
        }
    }

    /**
     * 开屏广告展示
     * */
    private fun handleSplashMediaShow() {
        //保证点击后能正确关闭界面
        splashMedia?.mediaShowListenerWrapper = {
            MediaPrivateLogger.e(classTarget, "开屏广告展示")
        }
        splashMedia?.mediaClickListenerWrapper = {
            MediaPrivateLogger.e(classTarget, "开屏广告点击")
        }
        splashMedia?.mediaCloseListenerWrapper = {
            MediaPrivateLogger.e(classTarget, "开屏广告关闭")
            finishActivity()
        }

        // The wrappers are set before show, so callbacks fired during show already reach this
        // screen; the close wrapper is what ends it.
        containerView?.let {
            splashMedia?.show(it)
        }
        // Until this message arrives 4000 ms later, onBackPressed ignores the back key.
        splashHandler?.sendEmptyMessageDelayed(SPLASH_DELAY_TIME_MESSAGE, SPLASH_DELAY_TIME)
    }


    /**
     * 关闭开屏界面
     * */
    private fun finishActivity() {
        // This guard stops a second finish when the close callback and the back key both arrive;
        // pending timer messages are removed before finishing.
        if (isFinishing) return
        splashHandler?.removeCallbacksAndMessages(null)
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * 延时后允许back键关闭开屏界面
     */
    private class SplashHandler(var mediaSplashActivity: MediaSplashActivity) : Handler(Looper.getMainLooper()) {

        /**
         * Runs on the main looper, so the flag it sets is read on the same thread as
         * onBackPressed.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SPLASH_DELAY_TIME_MESSAGE -> {
                    mediaSplashActivity.backPressedSupport = true
                }
            }
        }

    }

}

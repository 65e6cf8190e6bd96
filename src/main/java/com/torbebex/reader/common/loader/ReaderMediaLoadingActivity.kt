/*
 * Full-screen loading screen for reader ads with a day or night themed animation and transparent
 * system bars. start() opens it, and its ShowCloseable extra (default true) decides whether a
 * countdown runs. When the configured number of seconds runs out, a close button appears; tapping
 * it invokes the shared clickCallback and finishes the screen. The back button is ignored.
 */
package com.torbebex.reader.common.loader

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import com.torbebex.basic.BasicResource
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.renrezo.base.BaseActivity
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivityReaderMediaLoadingBinding

class ReaderMediaLoadingActivity: BaseActivity() {

    companion object {

        /**
         * Static and shared by every instance, so it must be set before start() and stays set
         * after this screen finishes.
         */
        var clickCallback: (() -> Unit)? = null

        fun start(context: Context, showCloseable: Boolean) {
            val intent = Intent(context, ReaderMediaLoadingActivity::class.java)
            intent.putExtra("ShowCloseable", showCloseable)
            context.startActivity(intent)
        }
    }

    private val binding by lazy { ActivityReaderMediaLoadingBinding.inflate(layoutInflater) }

    private var countDownTimer: CountDownTimer? = null

    override fun finish() {
        super.finish()

        // Zero transition resources remove the exit animation when the screen finishes.
        overridePendingTransition(0, 0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Makes the status and navigation bars transparent and, on Android P and later, lets
        // content extend into the display cutout.
        window.decorView.systemUiVisibility = BaseActivity.getStatusBarDarkFont()
        window.navigationBarColor = Color.TRANSPARENT
        window.statusBarColor = Color.TRANSPARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        if (ReaderParamsUtil.isNightMode()) { // 夜间模式
            binding.loadingAnimation.setAnimation("loading_data_night.json")

            binding.loadingContainer.setBackgroundResource(R.drawable.reader_media_loading_bg_night)

            binding.loadingMessage.setTextColor(BasicResource.nightTextColor())
        } else {
            binding.loadingAnimation.setAnimation("loading_data_day.json")

            binding.loadingContainer.setBackgroundResource(R.drawable.reader_media_loading_bg_day)

            binding.loadingMessage.setTextColor(BasicResource.dayTextColor())
        }
        binding.loadingAnimation.setIgnoreDisabledSystemAnimations(true)
        binding.loadingAnimation.playAnimation()

        // The close button stays hidden until the countdown ends, and for good when ShowCloseable
        // is false.
        binding.loadingClose.visibility = View.INVISIBLE
        binding.loadingClose.setOnClickListener {
            clickCallback?.invoke()

            finish()
        }

        if (intent.getBooleanExtra("ShowCloseable", true)) {
            initialCountDownTimer()
        } else {
            binding.loadingClose.visibility = View.INVISIBLE
        }
    }

    /**
     * 开始倒计时
     */
    private fun initialCountDownTimer() {
        // Cancels any earlier timer so that two countdowns never run at once.
        countDownTimer?.cancel()

        // The configured value is in seconds, e.g. 5 gives 5000 ms with 1000 ms ticks; only
        // onFinish acts.
        countDownTimer = object : CountDownTimer(ModuleMediaConfigHelper.readerInnerMediaCountdown() * 1000L, 1000L) {

            override fun onFinish() {
                binding.loadingClose.visibility = View.VISIBLE
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }

        countDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelled here so that onFinish cannot touch the views after the activity is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * The empty body swallows the back press, leaving the close button as the user's way out.
     */
    override fun onBackPressed() {

    }
}

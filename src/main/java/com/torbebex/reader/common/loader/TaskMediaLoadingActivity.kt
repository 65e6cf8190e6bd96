/*
 * Shows a full-screen, immersive loading screen whose only exit is a close icon. When the
 * ShowCloseable extra is true, and it defaults to true, a countdown timer reveals the icon once
 * the configured number of seconds has passed. Tapping the icon runs the static close callback and
 * then finishes the activity. The back press is swallowed, and onDestroy cancels the timer.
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
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.renrezo.base.BaseActivity
import com.talrovan.reader.databinding.ActivityTaskMediaLoadingBinding

class TaskMediaLoadingActivity : BaseActivity() {

    companion object {
        /**
         * Static, so it is shared by every instance and outlives each one; set it before calling
         * start, and it stays set until replaced or cleared with null.
         */
        private var onCloseCallback: (() -> Unit)? = null

        fun setOnCloseCallback(callback: (() -> Unit)?) {
            onCloseCallback = callback
        }

        fun getOnCloseCallback(): (() -> Unit)? {
            return onCloseCallback
        }

        /**
         * Passing false starts no timer, so the close icon stays hidden for the whole life of the
         * screen.
         */
        fun start(context: Context, showCloseable: Boolean) {
            context.startActivity(Intent(context, TaskMediaLoadingActivity::class.java).apply {
                putExtra("ShowCloseable", showCloseable)
            })
        }
    }

    private var countDownTimer: CountDownTimer? = null

    private val binding by lazy {
        ActivityTaskMediaLoadingBinding.inflate(layoutInflater)
    }

    private fun initialCountDownTimer() {
        // Cancels any earlier timer first so that two countdowns never race to reveal the icon.
        countDownTimer?.cancel()
        // The config value is in seconds, so 5 gives 5000 ms with a tick every 1000 ms; onTick
        // does nothing and only onFinish matters, and a value of 0 finishes right after start.
        countDownTimer = object : CountDownTimer(ModuleMediaConfigHelper.readerInnerMediaCountdown().toLong() * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                binding.iconImage.visibility = View.VISIBLE
            }
        }
        countDownTimer?.start()
    }

    override fun finish() {
        super.finish()
        // Zero animation ids make the screen vanish with no exit transition.
        overridePendingTransition(0, 0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Together with the transparent bars and the short-edges cutout mode on API 28 and later,
        // this lets the layout draw edge to edge, under the status bar and the notch.
        window.decorView.systemUiVisibility = BaseActivity.immersiveSystemUiFlags()
        window.navigationBarColor = Color.TRANSPARENT
        window.statusBarColor = Color.TRANSPARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = window.attributes
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = layoutParams
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.loadingAnimation.setIgnoreDisabledSystemAnimations(true)
        // Hidden until the countdown finishes; INVISIBLE keeps its layout space, so nothing shifts
        // when it appears.
        binding.iconImage.visibility = View.INVISIBLE
        binding.iconImage.setOnClickListener {
            // The callback runs before finish, while the activity is still alive.
            onCloseCallback?.invoke()
            finish()
        }
        val showCloseable = intent.getBooleanExtra("ShowCloseable", true)
        if (showCloseable) {
            initialCountDownTimer()
        } else {
            binding.iconImage.visibility = View.INVISIBLE
        }
    }

    /**
     * Empty body, so the back press does nothing and the user cannot leave this way.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops onFinish from touching the binding after the activity is
        // destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
    }
}

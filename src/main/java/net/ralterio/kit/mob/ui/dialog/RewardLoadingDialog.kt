/*
 * Shows a full-screen loading dialog that can't be cancelled at first. When closeable is true, a
 * countdown of the configured number of seconds ends by showing the close button and making the
 * dialog cancellable. The close button calls onCancelCallback and then dismisses. Any dismissal
 * stops the countdown. closeable is assigned in init during construction, so it is set before
 * onCreate reads it.
 */
package net.ralterio.kit.mob.ui.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogRewardLoadingBinding

class RewardLoadingDialog(context: Context, showCloseable: Boolean = true) :
    BaseDialog(context) {
    private val bindingLazy = lazy { DialogRewardLoadingBinding.inflate(layoutInflater) }
    private val binding by bindingLazy

    var onCancelCallback: (() -> Unit)? = null
    private var countDownTimer:CountDownTimer? = null

    private fun initialCountDownTimer(){
        // The old timer is stopped first, so only one countdown runs. A setting of 5 seconds gives
        // 5 × 1000L = 5000 ms, with ticks every 1000 ms that do nothing.
        countDownTimer?.cancel()
        countDownTimer = object :
            CountDownTimer(ModuleMediaConfigHelper.getRewardLoadingCloseSeconds()*1000L,1000L) {
            override fun onTick(millisUntilFinished: Long) {

            }

            // Only when the countdown ends does the dialog become cancellable and the close button
            // appear.
            override fun onFinish() {
                setCancelable(true)
                binding.closeButton.visibility = View.VISIBLE
            }

        }
        countDownTimer?.start()
    }

    fun cancelCountDown(){
        countDownTimer?.cancel()
        // Clearing the reference lets the dismiss listener call this again without effect.
        countDownTimer = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val window = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            // Short-edges mode on Android P and later lets the window extend into the display
            // cutout, so the background covers it too.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.attributes = lp
            window.setWindowAnimations(R.style.reward_loading_animation);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT)
            window.navigationBarColor = Color.TRANSPARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val decorView = window.decorView
                // AND with the inverted flag clears only the light-navigation-bar bit and leaves
                // the other flags as they were.
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }

        }
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawableResource(R.color.reward_loading_background)
        };
        setCanceledOnTouchOutside(false)
        // Back and outside touches do nothing until the countdown's onFinish turns cancel back on.
        setCancelable(false)
        setOnDismissListener {
            // Stopping the timer on any dismissal keeps onFinish from changing a dialog that is
            // already gone.
            cancelCountDown()
        }
        binding.closeButton.setOnClickListener {
            // The callback runs before dismiss, so the caller hears about the cancel before the
            // dismiss listener fires.
            onCancelCallback?.invoke()
            dismiss()
        }
        binding.closeButton.visibility = View.INVISIBLE
        // Asks the animation to keep playing even when system animations are turned off on the
        // device.
        binding.loadingAnimation.setIgnoreDisabledSystemAnimations(true)
        // The close button only shows up once the countdown has finished
        if (closeable){
            initialCountDownTimer()
        }else{
            // Without the countdown, nothing in this class shows the close button or makes the
            // dialog cancellable.
            binding.closeButton.visibility = View.INVISIBLE
        }
    }
    private val closeable:Boolean

    init {
        closeable = showCloseable
    }
    override fun isFullScreen(): Boolean {
        return true
    }
}

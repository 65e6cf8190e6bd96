/*
 * Prompts the user to log in through a dialog whose login button opens WXEntryActivity and then
 * dismisses, while the close icon only dismisses. About 200 ms after onCreate, the login button
 * starts a breathing animation. The returned animator is kept so onDetachedFromWindow can cancel
 * it when the dialog leaves its window.
 */
package com.torbebex.reader.dialog

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.view.View
import com.torbebex.reader.module.weChart.WXEntryActivity
import com.mitabex.basic.ext.startBreatheAnimation
import com.renrezo.base.R
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogLoginPrmptBinding

class LoginPromptDialog(activity: Activity) : BaseDialog(activity) {

    private val binding = lazy {
        inflateBinding(activity)
    }

    fun getBinding() = binding.value

    // 需要执行的结果
    private var resultCallback: ((id: String) -> Unit)? = null
    /**
     * Set by startAnimation and cleared on detach so the breathing animation does not keep running
     * after the dialog's window is gone.
     */
    private var animator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(getBinding().root)
        // The back press cannot close the dialog, so leaving it requires the close icon or the
        // login button.
        setCancelable(false)
        window?.setWindowAnimations(R.style.g6y)
        val dialog = this
        getBinding().btnLogin.setOnClickListener { view ->
            onLoginClick(dialog, view)
        }
        getBinding().ivClose.setOnClickListener { view ->
            onCloseClick(dialog, view)
        }
        // Posting through the button's message queue delays the animation start by 200 ms after
        // onCreate.
        getBinding().btnLogin.postDelayed({
            startAnimation(dialog)
        }, 200)
    }

    companion object {
        private fun onLoginClick(dialog: LoginPromptDialog, v: View) {
            WXEntryActivity.startActivity(dialog.activity)
            dialog.dismiss()
        }

        private fun onCloseClick(dialog: LoginPromptDialog, v: View) {
            dialog.dismiss()
        }

        private fun startAnimation(dialog: LoginPromptDialog) {
            dialog.animator = dialog.getBinding().btnLogin.startBreatheAnimation()
        }

        private fun inflateBinding(activity: Activity): DialogLoginPrmptBinding {
            return DialogLoginPrmptBinding.inflate(activity.layoutInflater)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        animator = null
    }

    fun setResultCallback(resultCallback: ((id: String) -> Unit)?) {
        this.resultCallback = resultCallback
    }

    fun getResultCallback(): ((id: String) -> Unit)? {
        return resultCallback
    }
}

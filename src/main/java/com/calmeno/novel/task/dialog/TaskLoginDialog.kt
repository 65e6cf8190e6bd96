/*
 * Shows a login prompt with a remote background image and HTML text. It tracks an event when it
 * opens and when either button is tapped. Both buttons only dismiss the dialog and then track,
 * each with its own element id. Half a second after creation a runnable reveals the guide view and
 * starts a looping animation on it. The dismiss listener cancels that animation and removes the
 * pending runnable, so neither outlives the dialog.
 */
package com.calmeno.novel.task.dialog

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.core.view.isVisible
import com.mitabex.basic.net.Config
import com.renrezo.base.utils.AnimUtils
import com.renrezo.base.utils.StringUtils
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogTaskLoginDialogBinding
import net.ralterio.kit.app.core.sensors.bean.base.SensorElementClickParam
import net.ralterio.kit.app.core.sensors.bean.base.SensorPopWindowParam
import net.ralterio.kit.utils.loadCenterCrop

class TaskLoginDialog(context: Context) : BaseDialog(context) {

    private val binding: Lazy<DialogTaskLoginDialogBinding> = lazy {
        DialogTaskLoginDialogBinding.inflate(layoutInflater)
    }

    private var bgUrl = Config.serverUrl() + "/app-res/task_login_bg.webp"

    /**
     * Set only by bgRunnable. It is null before that runs and again after dismiss.
     */
    private var animator: ValueAnimator? = null

    private val bgRunnable = Runnable {
        binding.value.guideAnimView.apply {
            // Skips the reveal and animation if the host activity is already finishing when the
            // delayed run happens.
            if (activity.isFinishing) {
                return@Runnable
            }
            isVisible = true
            animator = AnimUtils.startLoopAnimation(this, 15, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracked in onCreate, so the pop-window event is recorded each time the dialog is
        // created.
        SensorPopWindowParam(pageId = "exchange_red_packet_guide_login_pop", popName = "兑换红包引导登录弹窗").track()
        setContentLayout(binding.value.root)
        binding.value.dialogLoginBg.loadCenterCrop(bgUrl)
        binding.value.contentText.text =
            StringUtils.fromHtml("登录后即可<font color=\"#F13E30\">兑换红包</font>")
        binding.value.loginButton.setOnClickListener {
            dismiss()
            SensorElementClickParam(
                pageId = "exchange_red_packet_guide_login_pop",
                eleId =  "exchange_red_packet_guide_login_now",
                eleName = "立即登录"
            ).track()
        }
        binding.value.closeButton.setOnClickListener {
            dismiss()
            SensorElementClickParam(
                pageId = "exchange_red_packet_guide_login_pop",
                eleId =  "exchange_red_packet_guide_login_close",
                eleName = "关闭登录弹窗"
            ).track()
        }
        // Posted on the same view it is later removed from, so removeCallbacks in the dismiss
        // listener can find it.
        binding.value.guideAnimView.postDelayed(bgRunnable, 500)
        setOnDismissListener {
            if (animator != null) {
                animator?.cancel()
                animator = null
            }
            // This covers a dismiss within the first 500 ms, before the runnable has started any
            // animation.
            binding.value.guideAnimView.removeCallbacks(bgRunnable)
        }
    }

    companion object {

        fun show(activity: Activity, cancelable: Boolean = false) {
            TaskLoginDialog(activity).show()

        }

    }
}

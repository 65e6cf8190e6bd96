/*
 * Shows a full-screen image prompt at a chapter end that, when tapped, either closes through a
 * caller-supplied callback or claims a reward from the server. onCreate picks the image by type
 * and wires a debounced tap. With a close callback set, the tap dismisses the dialog and runs the
 * callback; otherwise requestReward calls the commonReward endpoint with the bean's reward action.
 * A successful response carrying data replaces this dialog with ChapterEndSurpriseRewardDialog. A
 * response without data, or an error, only shows a toast and leaves the prompt open.
 */
package com.torbebex.reader.dialog

import android.content.Context
import android.os.Bundle
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.model.DoubleRewardBean
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.subscribeResult
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogChapterEndSurprisePromptBinding
import net.ralterio.kit.ui.dialog.BaseMobMediaDialog

/**
 *@Desc: 章末插屏弹窗
 **/
class ChapterEndSurprisePromptDialog(context: Context, private val type: Int, private val doubleRewardBean: DoubleRewardBean) : BaseMobMediaDialog(context) {

    private val binding = lazy {
        inflateBinding(this)
    }

    companion object {

        private fun inflateBinding(dialog: ChapterEndSurprisePromptDialog): DialogChapterEndSurprisePromptBinding {
            return DialogChapterEndSurprisePromptBinding.inflate(dialog.layoutInflater)
        }
    }

    private fun getBinding() = binding.value

    private var closeCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentRoot(getBinding().root)

        // Type 0 selects one image; every other value falls through to the second.
        if (type == 0) {
            getBinding().image.setImageResource(R.drawable.d82)
        } else {
            getBinding().image.setImageResource(R.drawable.euv1)
        }
        getBinding().image.setDebouncedClickListener {
            // The close callback takes priority over the reward request, so setting it turns the
            // image into a close button instead of a claim button.
            if (closeCallback != null) {
                this.dismiss()
                closeCallback?.invoke()
            } else {
                requestReward()
            }
        }
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    fun requestReward() {
        ApiService.requestService.commonReward(doubleRewardBean.rewardAction)
            .subscribeResult(onSuccess = {
                if (it.data != null) {
                    dismiss()
                    ChapterEndSurpriseRewardDialog(activity, it.data as CommonReward).show()
                } else {
                    ToastUtil.showToast(ResUtils.getString(R.string.sfc))
                }
            }, onError = {
                ToastUtil.showToast(it.message)
            })
    }


    // 设置关闭回调
    fun setCloseCallback(closeCallback: (() -> Unit)?) {
        this.closeCallback = closeCallback
    }

    fun getType() = type
    fun getDoubleReward() = doubleRewardBean

    fun getCloseCallback(): (() -> Unit)? {
        return closeCallback
    }

}

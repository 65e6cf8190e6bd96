package com.torbebex.reader.base

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.reader.common.loader.ReaderMediaLoaderHelper
import com.renrezo.base.utils.ToastUtil
import net.ralterio.kit.mob.common.bean.YouthMediaExtra

/**
 * 底部弹出的对话框：铺满宽度、透明背景；可以看激励视频领奖
 */
open class BaseDialogFragment : DialogFragment() {

    fun setupDialogWindow() {
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    fun refreshState() = setupDialogWindow()

    /** 还没显示时才显示，重复调用不会叠加 */
    fun showDialog(manager: FragmentManager, tag: String) {
        if (!isAdded && manager.findFragmentByTag(tag) == null) {
            show(manager, tag)
        }
    }

    fun dismissDialog() {
        if (isAdded) dismissAllowingStateLoss()
    }

    /**
     * 播放激励视频，关闭后回调是否得到奖励与广告信息；加载失败时回调 false
     */
    fun showRewardVideo(activity: Activity, showLoading: Boolean, sceneId: String, onResult: (Boolean, YouthMediaExtra?) -> Unit) {
        ReaderMediaLoaderHelper(false).showMedia(
            activity, sceneId, ModuleMediaConfigHelper.mixedPositionId(), showLoading,
            showFailure = { _, _ ->
                ToastUtil.showToast("广告准备中，请稍后重试~")
                onResult(false, null)
            },
            closeSuccess = { rewarded, extra -> onResult(rewarded, extra) }
        )
    }
}

package net.ralterio.kit.ui.widget

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.SizeUtils
import com.talrovan.reader.databinding.LoadingPageBinding

/** A loading indicator put into a container, topMarginDp below its top, until dismiss(). */
class LoadingPage(activity: Activity, private val container: ViewGroup, topMarginDp: Int) {
    private val binding = LoadingPageBinding.inflate(activity.layoutInflater, container, false)

    init {
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = SizeUtils.dp2px(topMarginDp.toFloat())
        container.addView(binding.root, params)
    }

    fun dismiss() {
        container.removeView(binding.root)
    }
}

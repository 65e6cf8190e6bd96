package net.ralterio.kit.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils

/**
 * Shown at the top of the screen while the system asks for a permission: what the permission is
 * used for. The caller closes it when the answer comes.
 */
class PermissionExplainDialog private constructor(activity: Activity, title: String, message: String) : Dialog(activity) {

    init {
        val padding = SizeUtils.dp2px(16f)
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = SizeUtils.dp2px(8f).toFloat()
            }
            addView(TextView(activity).apply {
                text = title
                textSize = 16f
                setTextColor(Color.parseColor("#FF333333"))
            })
            addView(TextView(activity).apply {
                text = message
                textSize = 14f
                setTextColor(Color.parseColor("#FF666666"))
                setPadding(0, SizeUtils.dp2px(6f), 0, 0)
            })
        }
        setContentView(content)
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(Gravity.TOP)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        setCancelable(false)
    }

    fun close() {
        if (isShowing) dismiss()
    }

    companion object {
        @JvmStatic
        fun show(activity: Activity, title: String, message: String): PermissionExplainDialog =
            PermissionExplainDialog(activity, title, message).also {
                if (!activity.isFinishing && !activity.isDestroyed) it.show()
            }
    }
}

package com.calmeno.novel.task.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.mitabex.basic.bean.ExchangeResult
import com.mitabex.basic.util.RxStickyBus
import com.renrezo.base.widget.dialog.BaseDialog
import com.torbebex.basic.BasicResource
import net.ralterio.kit.bean.event.CoinExchangeDialogDismissEvent

/**
 * 金币兑换结果：兑换了多少金币、到账多少元；关闭时通知任务中心（接着引导提现）
 * mode 0 为刚兑换成功，mode 1 为兑换动画播完后展示
 */
class NewTaskExchangeDialog(activity: Activity, private val mode: Int, private val result: ExchangeResult) : BaseDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = BasicResource.dp2px(20)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = BasicResource.dp2px(12).toFloat() }
            addView(text(if (mode == 0) "兑换成功" else "兑换到账", 18f, Color.parseColor("#FF333333")))
            addView(text("${result.score}金币已兑换为${result.money}元", 15f, Color.parseColor("#FFFF5F2B")))
            addView(text("知道了", 16f, Color.WHITE).apply {
                background = GradientDrawable().apply { setColor(Color.parseColor("#FFFF5F2B")); cornerRadius = BasicResource.dp2px(20).toFloat() }
                setPadding(padding * 2, padding / 2, padding * 2, padding / 2)
                setOnClickListener { dismiss() }
            })
        }
        setContentLayout(content)
        setOnDismissListener { RxStickyBus.getDefault().post(CoinExchangeDialogDismissEvent()) }
    }

    private fun text(value: String, size: Float, color: Int) = TextView(context).apply {
        text = value
        textSize = size
        setTextColor(color)
        gravity = Gravity.CENTER
        setPadding(0, BasicResource.dp2px(8), 0, BasicResource.dp2px(8))
    }

    companion object {
        fun show(activity: Activity, mode: Int, result: ExchangeResult) {
            if (activity.isFinishing) return
            NewTaskExchangeDialog(activity, mode, result).show()
        }
    }
}

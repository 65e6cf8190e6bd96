/*
 * Stand-in for the private reader SDK's book report page (com.dy.reader): the reader opens it
 * from its settings menu with the book id; the user picks a reason and sends the report through
 * the app's event collector. Its title bar's back arrow closes the page.
 */
package com.dy.reader.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.JsonObject
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.torbebex.reader.manager.report.ReportManager

class NovelReportFragment : Fragment() {
    private val reasons = listOf("色情低俗", "政治敏感", "违法犯罪", "内容错乱", "其他")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val group = RadioGroup(context)
        reasons.forEachIndexed { index, reason ->
            group.addView(RadioButton(context).apply { id = index + 1; text = reason })
        }
        val submit = Button(context).apply {
            text = "提交"
            setOnClickListener {
                val reason = reasons.getOrNull(group.checkedRadioButtonId - 1)
                if (reason == null) {
                    ToastUtil.showToast("请选择举报原因")
                    return@setOnClickListener
                }
                val extra = JsonObject().apply {
                    addProperty("book_id", arguments?.getString("bookId") ?: "")
                    addProperty("reason", reason)
                }
                ReportManager.reportEventCollect("book_report", extra.toString())
                ToastUtil.showToast("举报成功")
                activity?.finish()
            }
        }
        val bar = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(ImageView(context).apply {
                id = R.id.back
                setImageResource(R.drawable.bind_ph_back)
                setOnClickListener { activity?.finish() }
            }, SizeUtils.dp2px(24f), SizeUtils.dp2px(24f))
            addView(TextView(context).apply { text = "举报"; textSize = 17f; setTextColor(0xFF333333.toInt()); setPadding(SizeUtils.dp2px(12f), 0, 0, 0) })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(SizeUtils.dp2px(16f), BarUtils.getStatusBarHeight(), SizeUtils.dp2px(16f), 0)
            addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48f))
            addView(group)
            addView(submit)
        }
    }
}

/*
 * Stand-in for the private reader SDK's book report page (com.dy.reader): the reader opens it
 * from its settings menu with the book id; the user picks a reason and sends the report through
 * the app's event collector.
 */
package com.dy.reader.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.renrezo.base.utils.ToastUtil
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
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 160, 48, 48)
            addView(TextView(context).apply { text = "举报"; textSize = 18f; gravity = Gravity.CENTER })
            addView(group)
            addView(submit)
        }
    }
}

package com.calmeno.novel.dialog

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.R

/**
 * The small-cash wallet's withdraw rule as the server words it, closed by its button (and, when
 * [cancelable], by back or a tap outside).
 */
class WithdrawRuleDialog(activity: Activity, private val rule: String, private val cancelable: Boolean) : BaseDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.dialog_withdraw_rule, null)
        setContentLayout(view)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        view.findViewById<TextView>(R.id.rule_text).text = rule
        view.findViewById<TextView>(R.id.rule_close).setOnClickListener { dismiss() }
    }
}

package com.torbebex.reader.dialogFragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.mitabex.basic.model.WithdrawResponse
import com.talrovan.reader.R

/**
 * Shown when the server accepts a withdrawal: the amount, the server's message, a close button
 * ("Close") and, when the server offers one, the sign-in reminder ("Remind").
 */
class WithdrawSuccessDialog : DialogFragment() {

    private var money: String = ""
    private var response: WithdrawResponse? = null
    private var onDismiss: (() -> Unit)? = null
    private var onAction: ((String, WithdrawResponse?) -> Unit)? = null

    fun setMoney(money: String) {
        this.money = money
    }

    fun setWithdrawResponse(response: WithdrawResponse) {
        this.response = response
    }

    fun setOnDismiss(listener: () -> Unit) {
        onDismiss = listener
    }

    fun setOnActionListener(listener: (String, WithdrawResponse?) -> Unit) {
        onAction = listener
    }

    fun showDialog(manager: FragmentManager, tag: String) {
        if (!isAdded && !manager.isStateSaved) show(manager, tag)
    }

    fun dismissDialog() {
        if (isAdded) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_withdraw_success, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.success_money).text = "${money}元"
        view.findViewById<TextView>(R.id.success_desc).text = response?.desc ?: ""
        view.findViewById<TextView>(R.id.success_close).setOnClickListener { onAction?.invoke("Close", response) }
        val remind = view.findViewById<TextView>(R.id.success_remind)
        val prompt = response?.dialogPrompt
        remind.visibility = if (prompt == null) View.GONE else View.VISIBLE
        remind.text = prompt?.content ?: ""
        remind.setOnClickListener { onAction?.invoke("Remind", response) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }
}

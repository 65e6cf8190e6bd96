/*
 * Shows a dialog that collects a name, an ID number and a code, and submits them for identity
 * verification through the account view model. Each field's text watcher reruns the same
 * validation, which makes the submit button clickable and highlighted only while all three fields
 * are valid. On success the dialog closes, shows a toast and runs the caller's callback; on
 * failure it stays open and shows the error message. The companion builds and shows the dialog in
 * one call.
 */
package com.calmeno.novel.ui.account.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.calmeno.novel.widget.SimpleTextWatcher
import com.mitabex.basic.ext.isNotNullOrEmpty
import com.mitabex.basic.ext.toSafeString
import com.renrezo.base.utils.StringUtilsExt
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogIdVerificationBinding
import net.ralterio.kit.model.AccountViewModel

/**
 * The callback runs only after a successful verification, once the dialog has been dismissed.
 */
class IdVerificationDialog(activity: Activity, val title: String, val accountViewModel: AccountViewModel, val callback: () -> Unit) : BaseDialog(activity) {

    /**
     * Inflated lazily on first access, which happens in onCreate through setContentLayout.
     */
    private val binding: DialogIdVerificationBinding by lazy {
        DialogIdVerificationBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentLayout(binding.root)

        // With an empty title the layout's default title text stays in place.
        if (title.isNotNullOrEmpty()) {
            binding.titleText.text = title
        }

        binding.iconView.setOnClickListener {
            dismiss()
        }

        // The three watchers are identical, so editing any field rechecks all of them together.
        binding.nameInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                updateSubmitState()
            }
        })

        binding.idInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                updateSubmitState()
            }
        })

        binding.codeInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                updateSubmitState()
            }
        })

        binding.submitText.setOnClickListener {
            val name = binding.nameInput.text.toSafeString()
            val id = binding.idInput.text.toSafeString()
            val code = binding.codeInput.text.toSafeString()

            // The code input is passed as the mobile argument. Taps while the button is not
            // clickable never reach this listener.
            accountViewModel.verifyIdentity(name = name, mobile = code, idNum = id, onSuccess = {
                dismiss()
                ToastUtils.showShort("认证通过")
                callback()
            }, onError = {
                val message = it.message
                if (message.isNullOrEmpty()) {
                    // A generic fallback is used because the error may carry no message.
                    ToastUtils.showShort("信息填写有误，请重新填写")
                } else {
                    ToastUtils.showShort(it.message)
                }
            })
        }
        // This must come after setOnClickListener, because setting a click listener makes the view
        // clickable again, so the button would start enabled before any input.
        binding.submitText.isClickable = false
    }

    // Enables the submit button only when all inputs pass validation
    private fun updateSubmitState() {
        val name = binding.nameInput.text.toSafeString()
        val id = binding.idInput.text.toSafeString()
        val code = binding.codeInput.text.toSafeString()

        // The name must have at least two characters, so "A" keeps the button disabled. The code
        // and ID checks are delegated to StringUtilsExt.
        if (name.isNotNullOrEmpty() && name.length > 1 && StringUtilsExt.isValidCode(code) && StringUtilsExt.isValidIdNumber(id)) {
            binding.hintText.visibility = View.INVISIBLE
            binding.submitText.isClickable = true
            binding.submitText.isSelected = true
            binding.submitText.setTextColor(Color.parseColor("#fFFFFFFF"))
        } else {
            binding.hintText.visibility = View.VISIBLE
            binding.submitText.isClickable = false
            binding.submitText.isSelected = false
            binding.submitText.setTextColor(Color.parseColor("#FF999999"))
        }
    }

    companion object {
        fun createAndShow(activity: Activity, title: String, accountViewModel: AccountViewModel, callback: () -> Unit): IdVerificationDialog {
            val dialog = IdVerificationDialog(activity, title, accountViewModel, callback)

            dialog.show()

            return dialog
        }
    }
}

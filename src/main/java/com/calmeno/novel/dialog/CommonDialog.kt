/*
 * Builds a two-button confirmation dialog whose title, HTML body and button callbacks are plain
 * fields read in onCreate. create fills the fields and then shows the dialog, because onCreate,
 * which binds the fields to the views, runs during the first show.
 */
package com.calmeno.novel.dialog

import android.content.Context
import android.os.Bundle
import androidx.core.text.HtmlCompat
import com.mitabex.basic.ext.orDefault
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.databinding.DialogCommonBinding

class CommonDialog(context: Context) : BaseDialog(context) {

    private val binding by lazy {
        DialogCommonBinding.inflate(layoutInflater)
    }

    var title: String = ""
    var desc: String = ""
    var onLeftButtonClick: (() -> Unit)? = null
    var onRightButtonClick: (() -> Unit)? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentLayout(binding.root)

        binding.tvTitle.text = title.orDefault("温馨提示")
        // The description is parsed as HTML in legacy mode, so markup such as line breaks or bold
        // tags is rendered rather than shown literally.
        binding.tvDesc.text = HtmlCompat.fromHtml(desc.orDefault(""), HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.tvCancel.setOnClickListener {
            // Each button dismisses the dialog before running its callback; when the callback is
            // null, the button just closes the dialog.
            dismiss()
            onLeftButtonClick?.invoke()
        }
        binding.tvConfirm.setOnClickListener {
            dismiss()
            onRightButtonClick?.invoke()
        }
    }

    companion object {
        fun create(context: Context, title: String = "", desc: String = "", onLeftButtonClick: (() -> Unit)? = null, onRightButtonClick: (() -> Unit)? = null): CommonDialog {
            val dialog = CommonDialog(context)
            dialog.title = title
            dialog.desc = desc
            dialog.onLeftButtonClick = onLeftButtonClick
            dialog.onRightButtonClick = onRightButtonClick
            dialog.show()
            return dialog
        }
    }
}

/*
 * Displays the score from a claimed CommonReward in a media dialog whose close icon and confirm
 * button both simply dismiss it.
 */
package com.torbebex.reader.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.mitabex.basic.model.CommonReward
import com.talrovan.reader.databinding.DialogChapterEndSurpriseRewardBinding
import net.ralterio.kit.ui.dialog.BaseMobMediaDialog

class ChapterEndSurpriseRewardDialog(context: Context, private val commonReward: CommonReward) : BaseMobMediaDialog(context) {

    private val binding = lazy {
        inflateBinding(this)
    }

    private fun getBinding() = binding.value

    fun getReward() = commonReward

    companion object {
        private fun onCloseClick(dialog: ChapterEndSurpriseRewardDialog, v: View) {
            dialog.dismiss()
        }

        private fun onDoneClick(dialog: ChapterEndSurpriseRewardDialog, v: View) {
            dialog.dismiss()
        }

        private fun inflateBinding(dialog: ChapterEndSurpriseRewardDialog): DialogChapterEndSurpriseRewardBinding {
            return DialogChapterEndSurpriseRewardBinding.inflate(dialog.layoutInflater)
        }
    }

    /**
     * The binding inflates on first access here using the dialog's own layoutInflater, so it is
     * only built once the dialog exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentRoot(getBinding().root)
        val dialog = this
        getBinding().ivClose.setOnClickListener { view ->
            onCloseClick(dialog, view)
        }
        getBinding().btnConfirm.setOnClickListener { view ->
            onDoneClick(dialog, view)
        }

        // The score is written with plain toString and no formatting, so a score of 50 appears as
        // "50".
        getBinding().tvScore.text = commonReward.score.toString()
    }
}

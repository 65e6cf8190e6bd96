/*
 * Shows a reward dialog with a title, a description, an optional score row and an optional second
 * description. The show helper builds and displays it only for a live activity, and returns null
 * otherwise. The view binding is inflated lazily the first time onCreate reads it. The confirm and
 * close buttons both just call safeDismiss.
 */
package net.ralterio.kit.mob.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.mitabex.basic.ext.isNotNullOrEmpty
import com.talrovan.reader.databinding.DialogRewardDouyinShopBinding

import net.ralterio.kit.ui.dialog.BaseMobMediaDialog

class DouYinRewardCommonDialog(
    activity: Activity,
    val title: String,
    val desc: String,
    val score: String,
    val desc2: String
) :
    BaseMobMediaDialog(activity) {
    private val TAG = DouYinRewardCommonDialog::class.java.simpleName

    /**
     * lazy defers inflation until onCreate first touches binding, when layoutInflater is ready to
     * use.
     */
    private val bindingLazy = lazy { DialogRewardDouyinShopBinding.inflate(layoutInflater) }
    private val binding by bindingLazy

    override fun safeDismiss() {
        super.safeDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)
        binding.titleText.text = title.toString()

        binding.descText.text = desc.toString()
        binding.scoreText.text = score.toString()
        // An empty score hides the whole award row. For example, score "" gives GONE and "50"
        // gives VISIBLE. The second description is handled the same way.
        binding.rewardCommonAward.visibility = if (isNotNullOrEmpty(score)) View.VISIBLE else View.GONE
        binding.desc2Text.visibility = if (isNotNullOrEmpty(desc2)) View.VISIBLE else View.GONE
        binding.desc2Text.text = desc2.toString()
        binding.closeButton.visibility = View.VISIBLE
        binding.confirmButton.setOnClickListener {
            safeDismiss()
        }

        binding.closeButton.setOnClickListener {
            safeDismiss()
        }
    }

    companion object {
        fun show(
            activity: Activity?,
            title: String,
            desc: String,
            score: String,
            desc2: String
        ): DouYinRewardCommonDialog? {
            // A null or finishing activity gets no dialog, and the caller receives null, so it
            // must handle that case before using the result.
            if (activity != null && !activity.isFinishing) {
                return DouYinRewardCommonDialog(
                    activity,
                    title,
                    desc,
                    score,
                    desc2
                ).apply {
                    show()
                }
            }
            return null
        }
    }
}

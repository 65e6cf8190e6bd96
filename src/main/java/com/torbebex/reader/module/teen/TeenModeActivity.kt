/*
 * Shows an introductory screen for teen mode. It inflates the layout, pushes the top bar below the
 * status bar and attaches debounced handlers to the back and confirm buttons. It also builds a
 * description that ends in a clickable span, which opens a usage URL taken from the app config.
 * Confirm moves on to TeenModePasswordActivity and closes this screen, and slide-back is turned
 * off.
 */
package com.torbebex.reader.module.teen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torbebex.basic.BasicResource
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.ext.setTextWithLinks
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.PackageUtils
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.RichSpanned
import com.talrovan.reader.databinding.ActivityTeenModeBinding

class TeenModeActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, TeenModeActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate, when
     * layoutInflater is already available.
     */
    val binding: ActivityTeenModeBinding by lazy {
        createBinding()
    }

    private fun createBinding(): ActivityTeenModeBinding {
        return ActivityTeenModeBinding.inflate(layoutInflater)
    }

    private fun onConfirmClick(view: View) {
        TeenModePasswordActivity.startActivity(this)
        // Finishing here removes this intro screen from the back stack, so returning from the
        // password screen does not land on it again.
        finish()
    }

    private fun onUsageClick(view: View) {
        PackageUtils.openUrl(this, AppConfigHelper.getAppConfig().loadTeenagerUsageUrl())
    }


    private fun onBackClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Top padding equal to the status bar height keeps the bar's content out from under the
        // status bar.
        binding.topBar.setPadding(0, BasicResource.statusBarHeight(), 0, 0)

        binding.back.setDebouncedClickListener {
            onBackClick(it)
        }
        binding.confirm.setDebouncedClickListener {
            onConfirmClick(it)
        }
        val description = RichSpanString()
        description.append("在青少年模式下，我们精选了一些人文社科、经典名著等优质出版内容呈现在首页。 \n \n 无法使用书籍评论、充值和购买等功能。 \n \n 在青少年模式下，我们精选了一些人文社科、经典名著等优质出版内容呈现在首页。 \n \n详细了解")
        // Only this appended span is clickable; it is tinted with the shared link color and routes
        // taps to onUsageClick.
        description.appendSpanned(
            RichSpanned("《儿童/青少年使用须知》").setClickableSpan(
                BasicResource.linkColor(),
                { onUsageClick(it) }
            )
        )
        binding.description.setTextWithLinks(description)
    }

    /**
     * Returning false opts this screen out of the base activity's slide-back gesture.
     */
    override fun checkSupportSlideBack(): Boolean {
        return false
    }
}

/*
 * Shows a short-lived, undimmed toast-style dialog with a rich-text title and a second part that
 * is either HTML text or an animation loaded from a URL. The companion builders build the title
 * and second part from bonus models and pass them to the constructor. onCreate picks text or
 * animation by checking whether the second argument starts with an http or https scheme. The
 * dialog dismisses itself three seconds after creation. Unless the second part is a withdrawal
 * hint or an animation, its window ignores touches so the page beneath stays usable.
 */
package com.calmeno.novel.task.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.core.view.isVisible
import com.torbebex.basic.BasicResource
import com.calmeno.novel.manager.NavHelper
import com.mitabex.basic.ext.hasContent
import com.mitabex.basic.ext.isPositive
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.ext.toSafeString
import com.mitabex.basic.model.BonusComplete
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.StringUtils
import com.renrezo.base.widget.dialog.BaseDialog
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogNewTaskToast2Binding
import net.ralterio.kit.ext.setAnimationUrl
import net.ralterio.kit.utils.user.UserManager

class NewTaskToast2Dialog(
    context: Context,
    private val title: CharSequence,
    private val desc: CharSequence
) : BaseDialog(context) {

    /**
     * Inflated on first access in onCreate, so the views exist only once the dialog has been
     * created.
     */
    private val binding: Lazy<DialogNewTaskToast2Binding> = lazy {
        DialogNewTaskToast2Binding.inflate(layoutInflater)
    }

    override fun isBackPressEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.value.root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.attributes?.dimAmount = 0f
        // 提现提示或动画可点击跳转任务中心，其余提示不拦截触摸
        if (desc.startsWith("今日可提现部分") || desc.startsWith("http://") || desc.startsWith("https://")) {
            // Only in this branch can the dialog be tapped, and tapping the animation group opens
            // the task center.
            binding.value.lottieGroup.setDebouncedClickListener {
                NavHelper.openTaskCenter(context)
            }
        } else {
            // Not focusable, not touch modal and not touchable together send every touch to the
            // window behind, so the toast never blocks the page.
            window?.addFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }
        binding.value.title.text = StringUtils.fromHtml(title.toString())
        // The same scheme test as above picks the content: a URL goes to the animation view and
        // the text view is hidden.
        if(desc.startsWith("http://") || desc.startsWith("https://")){
            binding.value.lottie.setAnimationUrl(desc.toSafeString())
            binding.value.desc.isVisible = false
            binding.value.lottie.isVisible = true
        }else{
            binding.value.desc.text = StringUtils.fromHtml(desc.toString())
            binding.value.lottie.isVisible = false
            // The text view is shown only when desc has content, so an empty content from
            // showBonusDialog leaves just the title.
            binding.value.desc.isVisible = desc.hasContent()
        }
        // Posted on the root view, so it fires 3000 ms after onCreate whether or not the dialog
        // was tapped.
        binding.value.root.postDelayed({
            dismiss()
        }, 3000L)
    }

    companion object {

        fun showToastDialog(context: Context, toast: BonusComplete.Toast?) {
            if (toast == null) return
            // The title reads as a label, a 2 dp gap, an 18 dp cash icon, a gap, total_red at 23
            // dp, a gap and the unit, with both labels at 14 dp.
            val builder = RichSpanString.create {
                    appendWith("累计获得") {
                        setAbsoluteSize(BasicResource.dpToPx(14))
                    }
                    appendIndent(BasicResource.dpToPx(2))
                    appendImage(ResUtils.resources.getSizedDrawable(R.drawable.icon_cash, BasicResource.dpToPx(18), BasicResource.dpToPx(18)), 1)
                    appendIndent(BasicResource.dpToPx(2))
                    appendWith(toast?.total_red.toString()) {
                        setAbsoluteSize(BasicResource.dpToPx(23))
                    }
                    appendIndent(BasicResource.dpToPx(2))
                    appendWith("元") {
                        setAbsoluteSize(BasicResource.dpToPx(14))
                    }
            }
            // For example, a need_red of 1.5 yields the text 还差1.5元即可提现.
            var desc = "还差"+toast?.need_red+"元即可提现"
            // For type "3", the text is replaced by one of two animation URLs chosen by login
            // state, so onCreate shows the animation and makes the dialog clickable.
            if("3" == toast?.type ){
                if(!UserManager.isLoggedIn())//未登录
                {
                    desc = "http://cdn.example/app-res/lot_1719195596863.json"
                }else{
                    desc = "http://cdn.example/app-res/lot_1719210429431.json"
                }
            }
            NewTaskToast2Dialog(context, builder, desc).show()
        }

        /**
         * 标题显示已看时长与到账金币，内容提示再看多久可领多少金币
         */
        fun showBonusDialog(context: Context, extraReward: BonusComplete.ExtraReward) {
            val title = RichSpanString.create {
                appendWith("已看${extraReward.already_time}分钟,到账${extraReward.already_score}金币") {
                    setAbsoluteSize(BasicResource.dpToPx(16))
                }
            }

            val content = RichSpanString.create {
                // Both next_time and next_score must be positive. Otherwise the content stays
                // empty and onCreate hides the desc view.
                if (extraReward.next_time.isPositive() && extraReward.next_score.isPositive()) {
                    appendWith("再看${extraReward.next_time}分钟可领${extraReward.next_score}金币") {
                        setAbsoluteSize(BasicResource.dpToPx(22))
                        setForegroundColor(Color.parseColor("#FFFFE138"))
                    }
                }
            }
            NewTaskToast2Dialog(context, title, content).show()
        }

        /**
         * Unlike the other builders, it returns the shown instance so the caller can dismiss it
         * early.
         */
        fun createAndShow(context: Context, title: CharSequence, desc: CharSequence): NewTaskToast2Dialog {
            return NewTaskToast2Dialog(context, title, desc).also {
                it.show()
            }
        }
    }
}

/*
 * Shows a dialog of three meal-time coin tasks and lets the user claim a missed one by watching a
 * reward video. The companion show fetches the task list, picks the item with status 4 as the
 * selected one, and builds the dialog from both. On create, bindDinnerTasks first calls refreshUi,
 * which picks the layout mode, header image, status text and button handlers. It then fills the
 * three cards from taskItems in reverse order. When any item has status 3, both buttons run
 * claimReward, which plays media through requestMixedMedia and then posts the claim. A successful
 * claim dismisses this dialog and opens CommonRewardDialog, and dismiss cancels the reveal
 * animation and its pending runnable.
 */
package com.calmeno.novel.task.dialog

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torbebex.basic.BasicResource
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.calmeno.novel.dialog.CommonRewardDialog
import com.mitabex.basic.bean.DinnerTaskItem
import com.mitabex.basic.ext.isNotNullOrEmpty
import com.mitabex.basic.ext.log
import com.mitabex.basic.net.repository.InternetV2RequestRepository
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.router.NavInfo
import com.mitabex.basic.util.toJson
import com.renrezo.base.utils.AnimUtils
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DinnerTaskDialogBinding
import com.ruffian.library.widget.RRelativeLayout
import com.ruffian.library.widget.RTextView
import io.reactivex.rxkotlin.subscribeBy
import net.ralterio.kit.app.core.sensors.bean.base.SensorElementClickParam
import net.ralterio.kit.app.core.sensors.bean.base.SensorPopWindowParam
import net.ralterio.kit.ui.dialog.BaseMobMediaDialog
import net.ralterio.kit.utils.loadCenterCrop

class DinnerTaskDialog(
    context: Context,
    dinnerTaskList: List<DinnerTaskItem> = mutableListOf(),
    data: DinnerTaskItem? = null
) : BaseMobMediaDialog(context) {

    companion object {
        /**
         * A null activity only logs. Otherwise the dialog is built only after the task-list
         * request returns a usable result. A request error or an unusable result shows the failure
         * toast instead.
         */
        fun show(activity: Activity?, info: NavInfo? = null) {
            if (activity == null) {
                log("activity is null")
                return
            }
            InternetV2RequestRepository.getInstance().getDinnerTaskList()
                .compose(SchedulerHelper.schedulerHelper())
                .subscribeBy(onError = {
                    ToastUtil.showToast(
                        ResUtils.getString(R.string.request_failed_tip)
                    )
                }, onNext = {
                    if (it.checkResultAvailable()) {
                        // The loop never stops early, so if several items have status 4 the last
                        // one wins. When none has status 4 this stays null, which puts the dialog
                        // in its plain layout.
                        var selectDinnerTaskItem: DinnerTaskItem? = null
                        it.data?.forEach {
                            if (it.status == 4) {
                                selectDinnerTaskItem = it
                            }
                        }
                        // it.data is forced non-null here. bindDinnerTasks and refreshUi read
                        // indexes 0 to 2, so the list must hold at least three items.
                        DinnerTaskDialog(activity, it.data!!, selectDinnerTaskItem).show()
                    } else {
                        ToastUtil.showToast(
                            ResUtils.getString(R.string.request_failed_tip)
                        )
                    }

                })

        }
    }

    /**
     * Kept so dismiss can cancel the reveal animation started in showRevealAnimation.
     */
    private var animator: ValueAnimator? = null

    private val binding by lazy { DinnerTaskDialogBinding.inflate(layoutInflater) }
    /**
     * Index 0 feeds the views suffixed 1, index 1 those suffixed 2, and index 2 those suffixed 3.
     * refreshUi may rewrite the status of these items in place.
     */
    var taskItems: List<DinnerTaskItem> = dinnerTaskList
    /**
     * When non-null, refreshUi switches to the subsidy layout with a title and background image,
     * and shows its score as "+score".
     */
    var selectedItem: DinnerTaskItem? = data

    private val wxBgUrl: String = "http://res.cdn.example/app-res/img_dinner_bg.webp"
    private var bonusImageUrl1: String = "http://res.cdn.example/app-res/img_dinner_get_1.png"
    private var bonusImageUrl2: String = "http://res.cdn.example/app-res/img_dinner_get_2.png"
    private var bonusImageUrl3: String = "http://res.cdn.example/app-res/img_dinner_get_3.png"
    private var taskImageUrl1: String = "http://res.cdn.example/app-res/img_dinner_1.png"
    private var taskImageUrl2: String = "http://res.cdn.example/app-res/img_dinner_2.png"
    private var taskImageUrl3: String = "http://res.cdn.example/app-res/img_dinner_3.png"
    private var missImageUrl: String = "http://res.cdn.example/app-res/img_dinner_miss.png"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first access to the lazy binding inflates the layout, so it happens here.
        setContentLayout(binding.root)
        bindDinnerTasks()
    }

    private fun bindDinnerTasks() {

        // Cards are filled in reverse: taskItems[2] goes to the views suffixed 3 and taskItems[0]
        // to those suffixed 1.
        val item_left_1 = taskItems[2]
        val item_left_2 = taskItems[1]
        val item_left_3 = taskItems[0]
        // refreshUi runs before the bottom texts are bound. Any status it rewrote from a current
        // item to 2 is what bindBottomText then shows, as "已领取".
        refreshUi()
        binding.dinnerTaskText3.text = "${(item_left_1.score)}金币"
        binding.dinnerTaskItemTime3.text = formatTimeRange(item_left_1)
        bindBottomText(binding.dinnerTaskBottomText3, binding.dinnerTaskBottomArrow3, item_left_1)

        // A card is highlighted only when a selected item exists and that card's item has current
        // equal to 1.
        if (selectedItem != null) {
            if (item_left_1.current == 1) {
                //可领取
                applyAvailableStyle(binding.dinnerTask3, binding.dinnerTaskText3, binding.dinnerTaskItemText3, binding.dinnerTaskItemTime3, binding.dinnerTaskBg3)
            }
        }

        //2
        binding.dinnerTaskText2.text = "${(item_left_2.score)}金币"
        binding.dinnerTaskItemTime2.text = formatTimeRange(item_left_2)
        bindBottomText(binding.dinnerTaskBottomText2, binding.dinnerTaskBottomArrow2, item_left_2)
        if (selectedItem != null) {
            if (item_left_2.current == 1) {
                //可领取
                applyAvailableStyle(binding.dinnerTask2, binding.dinnerTaskText2, binding.dinnerTaskItemText2, binding.dinnerTaskItemTime2, binding.dinnerTaskBg2)
            }
        }
        //1
        binding.dinnerTaskText1.text = "${(item_left_3.score)}金币"
        binding.dinnerTaskItemTime1.text = formatTimeRange(item_left_3)
        bindBottomText(binding.dinnerTaskBottomText1, binding.dinnerTaskBottomArrow1, item_left_3)
        if (selectedItem != null) {
            if (item_left_3.current == 1) {
                //可领取
                applyAvailableStyle(binding.dinnerTask1, binding.dinnerTaskText1, binding.dinnerTaskItemText1, binding.dinnerTaskItemTime1, binding.dinnerTaskBg1)
            }
        }
        // The back button only dismisses, in either mode.
        binding.backButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Sets up the whole dialog state from taskItems and selectedItem. It does this before any card
     * text is bound.
     */
    private fun refreshUi() {
        val item_left_1 = taskItems[2]
        val item_left_2 = taskItems[1]
        val item_left_3 = taskItems[0]
        var headImagUrl = missImageUrl
        var statusText: String = ""
        var canBuTi = false
        // canBuTi becomes true if any item has status 3. For example, statuses [2,3,0] give true.
        taskItems.forEach {
            if (it.status == 3) {
                //可补领
                canBuTi = true
            }
        }

        if (selectedItem != null) {
            // The cast assumes dialogContainer sits in a RelativeLayout. The top margin is 162dp
            // in selected mode and 22dp otherwise.
            val container = binding.dialogContainer.layoutParams as RelativeLayout.LayoutParams
            container.topMargin = BasicResource.dpToPx(162)
            binding.cancelButton.helper.setBackgroundColor(context.resources.getColor(R.color.dinner_cancel_subsidy_bg))
            binding.dialogTitle.visibility = View.VISIBLE
            binding.dialogWxBg.visibility = View.VISIBLE
            binding.dialogWxBg.loadCenterCrop(wxBgUrl)
            // The header image is shifted 30dp down in selected mode and 20dp up in plain mode.
            binding.dialogDinnerTop.translationY =  BasicResource.dpToPx(30).toFloat()
            binding.dialogTitle.text = "+${selectedItem?.score}"
            trackPopWindow("1")
        } else {
            val container = binding.dialogContainer.layoutParams as RelativeLayout.LayoutParams
            container.topMargin = BasicResource.dpToPx(22)
            binding.cancelButton.helper.setBackgroundColor(context.resources.getColor(R.color.dinner_plain))
            binding.dialogTitle.visibility = View.GONE
            binding.dialogWxBg.visibility = View.GONE
            binding.dialogDinnerTop.translationY =   -BasicResource.dpToPx(20).toFloat()
            val backBtn = binding.backButton.layoutParams as ViewGroup.MarginLayoutParams
            backBtn.bottomMargin = BasicResource.dpToPx(90)
            // The tracked moduleType is "1" with a selected item. Without one it is "2" if some
            // item has status 3, and "0" otherwise.
            if (canBuTi) {
                trackPopWindow("2")
            } else {
                trackPopWindow("0")
            }
        }
        //UI展示区
        if (item_left_1.status == 0) {
            headImagUrl = taskImageUrl3
            statusText = "${formatTimeRange(item_left_1)}再来"
        } else if (item_left_1.status == 2) {
            binding.dinnerTask3.alpha = 0.5f
            binding.dinnerTaskBottomText3.alpha = 0.5f
            statusText = "${formatTimeRange(item_left_1)}再来"
        } else {
            if (item_left_1.status == 3) {
                headImagUrl = missImageUrl
            }
            statusText = ""
        }
        if (item_left_2.status == 0) {
            headImagUrl = taskImageUrl2
            statusText = "${formatTimeRange(item_left_2)}再来"
        } else if (item_left_2.status == 2) {
            binding.dinnerTask2.alpha = 0.5f
            binding.dinnerTaskBottomText2.alpha = 0.5f
            statusText = "${formatTimeRange(item_left_1)}再来"
        } else if (item_left_2.status == 3) {
            headImagUrl = missImageUrl
        }

        //1
        if (item_left_3.status == 0) {
            headImagUrl = taskImageUrl1
            statusText = "${formatTimeRange(item_left_3)}再来"
        } else if (item_left_3.status == 2) {
            binding.dinnerTask1.alpha = 0.5f
            binding.dinnerTaskBottomText1.alpha = 0.5f
            statusText = "${formatTimeRange(item_left_1)}再来"
        } else if (item_left_3.status == 3) {
            headImagUrl = missImageUrl
        }
        // This pass runs after the status pass, so a bonus image overrides any earlier choice.
        // Each item with current equal to 1 is also marked status 2 in place.
        if (selectedItem != null) {
            if (item_left_1.current == 1) {
                //可领取
                item_left_1.also { it.status = 2 }
                headImagUrl = bonusImageUrl3
            }
            if (item_left_2.current == 1) {
                //可领取
                item_left_2.also {
                    it.status = 2
                }
                headImagUrl = bonusImageUrl2
            }
            if (item_left_3.current == 1) {
                //可领取
                item_left_3.also {
                    it.status = 2
                }
                headImagUrl = bonusImageUrl1
            }
        }

        //事件区
        if (canBuTi) {
            // The reveal animation starts 500ms later. dismiss removes this runnable if it has not
            // run yet.
            binding.revealView.postDelayed(revealRunnable, 500)

            // Both buttons claim, so cancelling still starts the video flow.
            binding.confirmButton.setOnClickListener {
                claimReward()
            }
            binding.cancelButton.setOnClickListener {
                claimReward()
            }

        } else {
            // The text view is only overwritten when statusText is non-empty. Otherwise it keeps
            // its layout default.
            if (statusText.isNotNullOrEmpty()) {
                binding.dialogStatusText.text = statusText
            }
            binding.confirmButton.setOnClickListener {
                dismiss()
            }
            binding.cancelButton.setOnClickListener {
                dismiss()
            }
        }
        log("headImagUrl$headImagUrl")
        binding.dialogDinnerTop.loadCenterCrop(headImagUrl)
    }

    /**
     * A status-3 item keeps the default styling and shows the arrow. Any other status gets a plain
     * background and normal text color, and the arrow is set INVISIBLE, so it still takes up
     * space.
     */
    private fun bindBottomText(bottomText: RTextView, arrow: ImageView, item: DinnerTaskItem) {
        if (item.status != 3) {
            bottomText.helper.setBackgroundColor(context.resources.getColor(R.color.dinner_plain))
            bottomText.setTextColor(context.resources.getColor(R.color.dinner_bottom_text_normal))
            arrow.visibility = View.INVISIBLE
        } else {
            arrow.visibility = View.VISIBLE
        }
        bottomText.text = getStatusText(item.status)
    }

    /**
     * Status 0 and any unknown value fall through to "待领取".
     */
    private fun getStatusText(status: Int): CharSequence {
        var statusText = "待领取"
        when (status) {
            1 -> {
                statusText = "可领取"
            }
            2 -> {
                statusText = "已领取"
            }
            3 -> {
                /**未领取，可补领*/
                statusText = "可补领"
            }
            else -> {}
        }
        return statusText
    }

    /**
     * moduleType is passed through as the moduleType of the pop-window event.
     */
    private fun trackPopWindow(moduleType: String) {
        SensorPopWindowParam(type = "daily_three_meals_subsidy_pop", module = "每日三餐补贴弹窗", moduleType = moduleType).track()
    }

    /**
     * Recolors one card and its texts, and reveals its background view, to mark it as the one that
     * can be claimed now.
     */
    private fun applyAvailableStyle(layout: RRelativeLayout, scoreText: RTextView, itemText: TextView, itemTime: TextView, background: View) {
        layout.helper.setBackgroundColor(context.resources.getColor(R.color.dinner_current_bg))
        scoreText.helper.setBackgroundColor(context.resources.getColor(R.color.dinner_current_text_bg))
        scoreText.setTextColor(context.resources.getColor(R.color.dinner_plain))
        itemText.setTextColor(context.resources.getColor(R.color.dinner_plain))
        itemTime.setTextColor(context.resources.getColor(R.color.dinner_plain))
        background.visibility = View.VISIBLE
    }

    /**
     * For example, start 11 and end 13 give "11点-13点".
     */
    private fun formatTimeRange(item: DinnerTaskItem): String {
        return "${item.start}点-${item.end}点"
    }


    /** 看视频领取补贴*/
    private fun claimReward() {
        // The click is tracked before checking for a claimable item, so it is recorded even when
        // nothing is claimed.
        SensorElementClickParam("daily_three_meals_subsidy_pop", "daily_three_meals_subsidy_receive", "看广告领补贴").track()

        // Only the first item with status 3 is claimed. When there is none, the click does nothing
        // beyond tracking.
        taskItems.firstOrNull { it.status == 3 }?.let {
            requestRewardVideo(it)
        }
    }

    /**
     * 激励视频请求
     */
    private fun requestRewardVideo(item: DinnerTaskItem) {
        // The first callback makes the window's decor view visible again. The second gets the
        // result, and on success with non-null data it sends item.type and the data serialized to
        // JSON to receiveDinnerReward.
        requestMixedMedia(
            "",
            ModuleMediaConfigHelper.getDinnerTaskMedia(),
            true,
            { _, _ ->
                window?.decorView?.visibility = View.VISIBLE
            },
            { success, data ->
                if (success && data != null) {
                    InternetV2RequestRepository.getInstance().receiveDinnerReward(item.type,
                        data.toJson()
                    )
                        .compose(SchedulerHelper.schedulerHelper())
                        .subscribeBy(
                            onError = {
                                ToastUtil.showToast("网络不给力，请稍后重试~")
                            },
                            onNext = { basicResult ->
                                if (basicResult.checkResultAvailable()) {
                                    // The dialog is dismissed before the reward dialog opens.
                                    // basicResult.data is forced non-null.
                                    dismiss()
                                    //领取成功
                                    CommonRewardDialog.showQuick(activity, basicResult.data!!)
                                } else {
                                    ToastUtil.showToast("网络不给力，请稍后重试~")
                                }
                            }
                        )

                } else {
                    // A failed or incomplete view restores the window and shows a tip asking the
                    // user to watch the whole video.
                    window?.decorView?.visibility = View.VISIBLE
                    ToastUtil.showTip("请完整观看视频，可获得大量金币~")
                }
            })
    }

    /**
     * Kept as a field so that dismiss can remove the same instance that refreshUi posted.
     */
    private val revealRunnable = Runnable { showRevealAnimation() }

    /**特效动画*/
    private fun showRevealAnimation() {
        // Skips the animation if the activity is finishing by the time the delayed runnable runs.
        if (activity.isFinishing) return
        binding.revealView.visibility = View.VISIBLE
        animator = AnimUtils.startViewAnimation(binding.revealView, 15, true)
    }

    /**
     * The animator is cancelled and cleared, and the pending reveal runnable is removed. This way
     * neither can touch the views after the dialog is gone.
     */
    override fun dismiss() {
        super.dismiss()
        animator?.let { animator ->
            animator.cancel()
            this.animator = null
        }
        binding.revealView.removeCallbacks(revealRunnable)
    }
}

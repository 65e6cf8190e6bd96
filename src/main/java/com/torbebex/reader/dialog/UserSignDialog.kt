/*
 * Shows a seven-day sign-in dialog driven by a SignConfig. bindSignConfig fills the day cells, the
 * bottom buttons and the calendar-reminder toggle, and wires clicks to handleSignAction or
 * addCalendarRemind. A sign action either calls withdrawCallback or reports a reward through
 * resultCallback, in some cases only after a mixed media request succeeds. Closing reports "close"
 * for the close button and "dismiss" for every other dismissal, and closedByUser keeps the two
 * apart. The reminder state lives in CommonParamsUtil.preferences.signRemindStatus, which the
 * initial bind and each toggle both read.
 */
package com.torbebex.reader.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.torbebex.basic.bean.response.actual.RemindConfig
import com.torbebex.basic.bean.response.actual.SignConfig
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.helper.NewUserGuideHelper
import com.calmeno.novel.ui.account.WithdrawActivity
import com.mitabex.basic.ext.isValid
import com.mitabex.basic.ext.printLog
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.TaskCenterItem
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.StringUtils
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogUserSignBinding
import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.ui.dialog.BaseMobMediaDialog
import net.ralterio.kit.utils.calendarutil.CommonCalendarManager
import net.ralterio.kit.utils.loadImage
import net.ralterio.kit.view.JdTextView

class UserSignDialog(
    context: Context,
    val signConfig: SignConfig,
    val dismissCallback: (String) -> Unit
) : BaseMobMediaDialog(context) {

    /**
     * Receives the taskAction flag, the chosen item's rewardAction and the media extra, which is
     * null when no media request was made.
     */
    var resultCallback: ((taskAction: Boolean, action: String?, extra: YouthMediaExtra?) -> Unit)? = null

    var completeCallback: (() -> Unit)? = null

    var withdrawCallback: (() -> Unit)? = null

    /**
     * The day lists below read binding in their initializers, so inflation happens while the
     * dialog is being constructed rather than on first use in onCreate.
     */
    private val binding by lazy {
        DialogUserSignBinding.inflate(layoutInflater)
    }

    /**
     * These four lists are indexed in parallel, with index 0 for day 1 through index 6 for day 7.
     * bindSignConfig pairs each index with signDays[index], so their order must match.
     */
    val dayIcons: ArrayList<ImageView> = arrayListOf(
        binding.day1Icon,
        binding.day2Icon,
        binding.day3Icon,
        binding.day4Icon,
        binding.day5Icon,
        binding.day6Icon,
        binding.day7Icon
    )
    val dayTitleViews: ArrayList<TextView> = arrayListOf(
        binding.day1Title,
        binding.day2Title,
        binding.day3Title,
        binding.day4Title,
        binding.day5Title,
        binding.day6Title,
        binding.day7Title
    )
    val dayScoreViews: ArrayList<JdTextView> = arrayListOf(
        binding.day1Score,
        binding.day2Score,
        binding.day3Score,
        binding.day4Score,
        binding.day5Score,
        binding.day6Score,
        binding.day7Score
    )
    val dayLayouts: ArrayList<ViewGroup> = arrayListOf(
        binding.day1,
        binding.day2,
        binding.day3,
        binding.day4,
        binding.day5,
        binding.day6,
        binding.day7
    )

    /**
     * Set only by the close button, so the dismiss listener does not send a second "dismiss" after
     * "close" was already reported.
     */
    private var closedByUser = false

    fun isDialogShowing() = isShowing

    /**
     * Runs only after a reminder is added, and is skipped when the config's status is 2.
     */
    private fun notifyCompleted(remindConfig: RemindConfig) {
        if (remindConfig.status != 2) completeCallback?.invoke()
    }

    /**
     * Acts as a toggle. A stored status of 1 deletes the calendar event and stores 0; any other
     * value adds the event and stores 1. An absent param is passed as an empty string.
     */
    fun addCalendarRemind(remindConfig: RemindConfig) {
        if (CommonParamsUtil.preferences.signRemindStatus == 1) {
            CommonCalendarManager.deleteCalendarEvent(context, remindConfig.param ?: "") { isPermission, isSuccess ->
                if (isPermission) {
                    ToastUtil.showToast("删除日历成功～")
                    CommonParamsUtil.preferences.signRemindStatus = 0
                    binding.tips.text = "打开签到提醒"
                    binding.remind.setImageResource(R.drawable.ic_sign_remind_off)
                } else {
                    ToastUtil.showToast("删除日历失败～")
                }
            }
        } else {
            CommonCalendarManager.addCalendarEvent(context, remindConfig.param ?: "") { isPermission, isSuccess ->
                if (isPermission) {
                    ToastUtil.showToast("添加日历提醒成功～")
                    CommonParamsUtil.preferences.signRemindStatus = 1
                    binding.tips.text = "关闭签到提醒"
                    binding.remind.setImageResource(R.drawable.ic_sign_remind_on)
                    notifyCompleted(remindConfig)
                } else {
                    ToastUtil.showToast("添加日历提醒失败～")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentView(binding.root)
        // With back and outside touches disabled, the dialog closes only through the close button
        // or a dismiss() call in code.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        bindSignConfig(signConfig)

        // A dismiss from handleSignAction also passes through here, with closedByUser still false,
        // so dismissCallback receives "dismiss".
        setOnDismissListener {
            if (!closedByUser) dismissCallback.invoke("dismiss")

            // Every WithdrawActivity still in the activity stack reloads its data, whichever way
            // the dialog closed.
            val activityList = ActivityUtils.getActivityList()
            activityList.forEach {
                if (it is WithdrawActivity) it.refreshData()
            }
        }
    }

    /**
     * 签到弹窗数据设置
     */
    @SuppressLint("SetTextI18n")
    fun bindSignConfig(signConfig: SignConfig) {
        // handleSignAction dismisses after a sign only while guideStep is still 2.
        NewUserGuideHelper.guideStep = 2
        binding.close.setOnClickListener {
            closedByUser = true
            dismissCallback.invoke("close")
            dismiss()
        }

        //设置标题文案
        binding.title.text = StringUtils.toDisplayText(signConfig.title)

        //设置副标题
        binding.subTitle.text = StringUtils.toDisplayText(signConfig.subTitle)

        // signDays must hold at least seven entries, or indexing throws. Any entries past the
        // seventh are ignored.
        dayLayouts.forEachIndexed { index, viewGroup ->
            val day = signConfig.signDays[index]

            // Alpha, colours and background are reset first, so a repeated bind does not keep a
            // previous pass's styling.
            viewGroup.alpha = 1.0f
            dayTitleViews[index].text = day.title.toString()
            dayScoreViews[index].text = day.score
            dayIcons[index].loadImage(day.icon, R.drawable.ic_sign_day_placeholder, R.drawable.ic_sign_day_placeholder)

            //设置积分颜色
            dayScoreViews[index].setTextColor(ResUtils.resources.getColor(R.color.sign_day_text))
            //设置标题颜色
            dayTitleViews[index].setTextColor(ResUtils.resources.getColor(R.color.sign_day_text))
            //设置背景样式
            viewGroup.setBackgroundResource(R.drawable.bg_sign_day)
            // Status 2 dims the cell to half opacity, and status 0 applies the reward background
            // and text colours. Any other status keeps the default look.
            if (day.status == 2) {
                //模拟未选中样式
                viewGroup.alpha = 0.5f
            } else if (day.status == 0) {
                viewGroup.setBackgroundResource(R.drawable.bg_sign_day_reward)
                dayScoreViews[index].setTextColor(ResUtils.resources.getColor(R.color.sign_day_reward_text))
                dayTitleViews[index].setTextColor(ResUtils.resources.getColor(R.color.sign_day_reward_text))
            }
            //处理第七天大额奖励样式
            if ((index + 1) == 7) {
                binding.day7TopTips.visibility = if (day.tip.isValid()) View.VISIBLE else View.GONE
                binding.day7TopTips.text = day.tip
                dayScoreViews[index].setTextColor(ResUtils.resources.getColor(R.color.sign_day7_score_text))
                dayTitleViews[index].setTextColor(ResUtils.resources.getColor(R.color.sign_day_text))
                viewGroup.setBackgroundResource(R.drawable.bg_sign_day7)
            }
        }

        //处理底部的按钮显示
        if (signConfig.buttonSign != null) {
            if (signConfig.buttonBreak != null) {
                binding.sign1Btn.visibility = View.VISIBLE
                binding.sign1Btn.text = signConfig.buttonSign?.title.toString()
                binding.sign2Btn.text = signConfig.buttonBreak?.title.toString()
                binding.sign2Btn.visibility = View.VISIBLE
                binding.sign1Btn.setOnClickListener {
                    handleSignAction(false, signConfig.buttonSign)
                }
                binding.sign2Btn.setOnClickListener {
                    handleSignAction(false, signConfig.buttonBreak)
                }
            } else {
                binding.sign1Btn.visibility = View.GONE
                binding.sign2Btn.visibility = View.VISIBLE
                binding.sign2Btn.text = signConfig.buttonSign?.title.toString()
                binding.sign2Btn.setOnClickListener {
                    handleSignAction(true, signConfig.buttonSign)
                }
            }
        }

        //处理日历提醒
        if (signConfig.remindConfig != null && signConfig.remindConfig?.param != null) {
            if (CommonParamsUtil.preferences.signRemindStatus == 1) {
                binding.tips.text = "关闭签到提醒"
                binding.remind.setImageResource(R.drawable.ic_sign_remind_on)
            } else {
                binding.tips.text = "打开签到提醒"
                binding.remind.setImageResource(R.drawable.ic_sign_remind_off)
            }

            binding.tips.setDebouncedClickListener {
                val remindConfig = signConfig.remindConfig
                if (remindConfig != null && !remindConfig.param.isNullOrEmpty()) {
                    addCalendarRemind(remindConfig)
                }
            }
            binding.remind.setDebouncedClickListener {
                val remindConfig = signConfig.remindConfig
                if (remindConfig != null && !remindConfig.param.isNullOrEmpty()) {
                    addCalendarRemind(remindConfig)
                }
            }

            binding.tips.visibility = View.VISIBLE
            binding.remind.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the toggle's space in the layout.
            binding.tips.visibility = View.INVISIBLE
            binding.remind.visibility = View.INVISIBLE
        }
    }

    private fun handleSignAction(taskAction: Boolean, taskCenterItem: TaskCenterItem?) {
        val action = taskCenterItem?.action
        // The withdraw action takes precedence and never reports a reward or dismisses the dialog.
        if (action == "open_withdraw") {
            withdrawCallback?.invoke()
        } else {
            val rewardAction = taskCenterItem?.rewardAction
            // A missing item or an empty rewardAction makes the click do nothing.
            if (taskCenterItem != null && !rewardAction.isNullOrEmpty()) {
                val youthMediaConfig = taskCenterItem.youthMediaConfig
                // A valid mixedPositionId means the reward is reported only after a successful
                // media request. Failures only reach the log callback.
                if (youthMediaConfig != null && youthMediaConfig.mixedPositionId.isValid()) {
                    requestMixedMedia("", youthMediaConfig.mixedPositionId, true, { code, msg ->
                        printLog("code = $code, msg=$msg")
                    }) { isSuccess, ext ->
                        if (isSuccess) {
                            // Forwards the caller's taskAction, so the single-button layout
                            // reports true here.
                            resultCallback?.invoke(taskAction, taskCenterItem.rewardAction, ext)
                            //签到完成，关闭弹窗
                            if (NewUserGuideHelper.guideStep == 2) dismiss()
                        }
                    }
                } else {
                    // Without a media config, taskAction is always reported as false, whichever
                    // button was pressed.
                    resultCallback?.invoke(false, taskCenterItem.rewardAction, null)
                    //签到完成，关闭弹窗
                    if (NewUserGuideHelper.guideStep == 2) dismiss()
                }
            }
        }
    }

}

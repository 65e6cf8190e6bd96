/*
 * Renders the task-center header: cash and coin wallet amounts, up to two bubble tasks, a tooltip
 * strip and the shop entry. All of it comes from a TaskCenter and a dyShopHidden flag, which
 * callers set before calling bind. bind sends cash, coin and bubble clicks into one action
 * callback as a string key plus items, and logs analytics for the two wallet clicks. One second
 * after each bind it runs the withdraw and exchange tip checks, which are limited by launch time
 * and counters shared through CommonParamsUtil. The shop label is refreshed both by a config
 * observer tied to the activity lifecycle and by a one-off fetch.
 */
package com.torbebex.reader.adapter.task

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.utils.CommonMethodUtil
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.extensions.observeWithLifecycle
import com.mitabex.basic.bean.ExchangeResult
import com.mitabex.basic.ext.debouncedOnClick
import com.mitabex.basic.ext.findComponentActivity
import com.mitabex.basic.model.TaskCenter
import com.mitabex.basic.model.TaskCenterItem
import com.talrovan.reader.databinding.ItemTaskHeaderBinding
import com.orhanobut.logger.Logger
import net.ralterio.kit.app.core.SensorsUtils
import net.ralterio.kit.ext.setAnimationUrl
import net.ralterio.kit.mob.ui.fragment.MobDYShopFragment
import net.ralterio.kit.ui.activity.ContainerActivity

class TaskHeaderHolder(private val binding: ItemTaskHeaderBinding) :
    TaskCenterBaseHolder(binding) {
    
    private val logTag = TaskHeaderHolder::class.java.simpleName
    /**
     * Holds the data read by bindWallets and checkExchangeTip; while it is null, both bubbles are
     * hidden, the tooltip is made invisible and the exchange check returns early.
     */
    private var taskCenter: TaskCenter? = null
    /**
     * Read only during bind, so a change through setDyShopHidden shows up at the next bind.
     */
    private var dyShopHidden = false
    
    fun bind(action: ((String, TaskCenterItem?, TaskCenterItem?) -> Unit)?) {
        binding.dyShopTitle.visibility = if (!dyShopHidden) View.VISIBLE else View.GONE
        binding.dyShopSignLabel.visibility = if (!dyShopHidden) View.VISIBLE else View.GONE
        (binding.dyShopIcon.layoutParams as? ConstraintLayout.LayoutParams)?.let { lp ->
            lp.marginStart = BasicResource.dp2px(if (dyShopHidden) 52 else 20)
        }
        bindWallets(action)

        // Each bind posts another delayed run, so rapid rebinds can run the checks several times;
        // the counters still cap how often each one passes.
        binding.container.postDelayed({
            checkWithdrawTip()
            checkExchangeTip()
        }, 1000)

        binding.cashAction.debouncedOnClick {
            action?.invoke("start_withdraw", null, null)
            SensorsUtils.trackElementClick(
                "task_page",
                "task_withdrawal_icon", "任务页提现",
            )
        }
        binding.coinAction.debouncedOnClick {
            action?.invoke("coin_exchange", null, null)
            SensorsUtils.trackElementClick(
                "task_page",
                "task_coin_exchange_for_cash_icon", "金币换现金",
            )
        }
        binding.dyShopTitle.debouncedOnClick { view ->
            ContainerActivity.launch(binding.root.context, MobDYShopFragment::class.java)
        }
        
        // The observer needs a ComponentActivity lifecycle; without one, only the fetch callback
        // below updates the label.
        val activity = binding.root.context.findComponentActivity()
        activity?.let {
            MobDYShopFragment.configField.observeWithLifecycle(it.lifecycle) {
                // Label rule: hidden once the first shop task is done or while the shop is hidden,
                // otherwise visible.
                binding.dyShopSignLabel.visibility =
                    if (MobDYShopFragment.isFirstTaskDone()) View.GONE else if (dyShopHidden) View.GONE else View.VISIBLE
            }
        }
        
        MobDYShopFragment.fetchConfig({
            // Applies the same rule as the observer once the config arrives; the failure callback
            // does nothing, so the label keeps the visibility set at the top of bind.
            binding.dyShopSignLabel.visibility =
                if (MobDYShopFragment.isFirstTaskDone()) View.GONE else if (dyShopHidden) View.GONE else View.VISIBLE
        }, {})
    }
    
    /**
     * 检查并可能显示提现提示
     */
    @SuppressLint("SetTextI18n")
    private fun checkWithdrawTip() {
        
        // 启动超过 60 秒不再展示提示
        if (BasicVariable.launchElapsedTime() >= 60 * 1000L) {
            Logger.t(logTag).e("启动超过60秒不再展示")
            return
        }
        
        // 检查今日是否可以展示（每天最多 1 次）
        val showCount = CommonParamsUtil.withdrawTipShowCount
        // A counter at 0 passes and becomes 1, so the check passes only once until the counter is
        // reset.
        if (showCount.value >= 1) {
            Logger.t(logTag).e("提现提示超过次数限制不在展示")
            return
        }
        
        // 累加展示次数
        showCount.value = showCount.value + 1
        
        binding.cashAction.isClickable = false
        binding.cashAction.alpha = 1f
        binding.cashAction.isClickable = true
    }
    
    /**
     * 延迟检查兑换提示
     * 条件：
     * 1. 兑换提示未被禁止
     * 2. 账号今日兑换提示未超次数
     * 3. 金币不少于 100
     */
    private fun checkExchangeTip() {
        if (BasicVariable.isExchangeTipSuppressed()) return
        // 检查今日展示次数
        val showCount = CommonParamsUtil.exchangeTipShowCount
        // Counts 0, 1 and 2 pass, and the third pass raises the count to 3, which blocks every
        // later call.
        if (showCount.value >= 3) {
            Logger.t(logTag).e(
                "兑换提示超过次数限制不在展示"
            )
            return
        }
        
        // The amount comes from the coin wallet (the second). For example, score "150" passes, while "99",
        // null or empty returns without counting.
        val wallet = taskCenter?.userWallet?.getOrNull(1)
        val amountStr = wallet?.score
        val amount = if (amountStr.isNullOrEmpty()) 0 else amountStr.toInt()
        if (amountStr.isNullOrEmpty() || amount < 100) {
            Logger.t(logTag).e(
                "金币账户信息异常: Amount=${CommonMethodUtil.safeString(amountStr)}"
            )
            return
        }
        
        // 累加展示次数
        showCount.value = showCount.value + 1
        
    }
    
    fun bindWallets(action: ((String, TaskCenterItem?, TaskCenterItem?) -> Unit)?) {
        // 绑定冒泡任务数据
        bindBubbleTasks(taskCenter?.bubbleTaskList, action)
        
        (taskCenter?.userWallet?.getOrNull(0)).let { cashWallet ->
            binding.cashAmount.setAmount(cashWallet?.score, true)
        }
        
        (taskCenter?.userWallet?.getOrNull(1)).let { coinWallet ->
            binding.coinAmount.setAmount(coinWallet?.score, true)
        }
        
        // 绑定提现提示
        taskCenter?.tooltipList?.takeIf { it.isNotEmpty() }?.let {
            // A non-empty list shows the tooltips. A null or empty list makes the container
            // INVISIBLE, which keeps its layout space, unlike the bubbles, which use GONE.
            binding.tooltipContainer.visibility = View.VISIBLE
            binding.withdrawTooltip.setTooltips(it, "TaskCenter")
        } ?: run {
            binding.tooltipContainer.visibility = View.INVISIBLE
        }
        
    }
    
    fun getBinding() = binding
    
    fun getTaskCenter() = taskCenter
    
    fun setTaskCenter(taskCenter: TaskCenter?) {
        this.taskCenter = taskCenter
    }
    
    fun getDyShopHidden() = dyShopHidden
    
    fun setDyShopHidden(dyShopHidden: Boolean) {
        this.dyShopHidden = dyShopHidden
    }
    
    /**
     * 绑定冒泡任务数据
     * 根据任务状态显示不同样式的冒泡
     */
    private fun bindBubbleTasks(
        bubbleTaskList: List<TaskCenterItem>?,
        action: ((String, TaskCenterItem?, TaskCenterItem?) -> Unit)?
    ) {
        // Without a list, both bubbles are hidden before any lookup by id.
        if (bubbleTaskList.isNullOrEmpty()) {
            binding.bubbleFirst.visibility = View.GONE
            binding.bubbleSecond.visibility = View.GONE
            return
        }
        
        // 第一个冒泡（id=1）
        val firstBubble = bubbleTaskList.firstOrNull { it.id == "1" }
        // Status 2 hides the first bubble. Otherwise the base holder binds it, and then
        // bindBubbleItem may still hide it if nextTime is positive.
        if (firstBubble == null || firstBubble.status == 2) {
            binding.bubbleFirst.visibility = View.GONE
        } else {
            binding.bubbleFirst.bindItem(firstBubble)
            binding.bubbleFirst.bindBubbleItem(firstBubble) { handledAction, item, postTask ->
                action?.invoke(handledAction, item, postTask)
            }
        }
        
        // 第二个冒泡（id=2）
        val secondBubble = bubbleTaskList.firstOrNull { it.id == "2" }
        // 状态为 2 时隐藏
        if (secondBubble == null || secondBubble.status == 2) {
            binding.bubbleSecond.visibility = View.GONE
        } else {
            // Unlike the first bubble, the second ignores nextTime and is never dimmed for status
            // -1.
            binding.bubbleSecond.visibility = View.VISIBLE
            binding.bubbleSecond.debouncedOnClick {
                action?.invoke("bubble_task", secondBubble, null)
            }
        }
    }
    
    /**
     * 绑定单个冒泡任务并处理点击
     */
    private fun ViewGroup.bindBubbleItem(
        item: TaskCenterItem,
        action: (String, TaskCenterItem?, TaskCenterItem?) -> Unit
    ) {
        // A null nextTime counts as 0. A positive value hides the view and returns before a click
        // listener is attached.
        if ((item.nextTime ?: 0) > 0) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
            // Status -1 dims the bubble to half alpha, but it stays clickable.
            alpha = if (item.status != -1) 1f else 0.5f
        }
        debouncedOnClick {
            action.invoke("bubble_task", item, null)
        }
    }
    
    /**
     * 显示并播放兑换动画
     */
    fun playExchangeAnimation() {
        binding.lottie.visibility = View.VISIBLE
        binding.lottie.setAnimationUrl("http://res.app.example/app-res/new_task_exchange_money.json")
    }
    
    /**
     * 隐藏动画并更新金币信息
     */
    fun onExchangeSuccess(result: ExchangeResult) {
        // Puts result.score in the cash view and result.money, as a string, in the coin view.
        binding.lottie.visibility = View.GONE
        binding.cashAmount.setAmount(result.score, true)
        binding.coinAmount.setAmount(result.money.toString(), true)
    }
}

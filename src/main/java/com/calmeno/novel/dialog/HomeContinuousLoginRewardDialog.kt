/*
 * Shows a login-reward dialog with a four-column grid of sub-tasks and one action button. The grid
 * and the button text come from the task item until a reward exists, and from the reward after
 * that. With no reward and task status 1, a click requests the reward over the network. A non-null
 * result replaces the reward and runs refreshUi again, which also changes what the next click
 * does. With a reward present, the first click sets a stored reminder flag, asks for a calendar
 * reminder and closes the dialog.
 */
package com.calmeno.novel.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.mitabex.basic.ext.logMessage
import com.mitabex.basic.ext.logWithTag
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.net.repository.InternetV2RequestRepository
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.widget.dialog.BaseDialog
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogHomeContinuousLoginRewardBinding
import com.talrovan.reader.databinding.ItemItemContinuousLoginTaskBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import net.ralterio.kit.utils.calendarutil.CommonCalendarManager

class HomeContinuousLoginRewardDialog(
    context: Context,
    private var info: TaskCenterItem,
    private var reward: CommonReward?
) :
    BaseDialog(context) {
    private val binding: DialogHomeContinuousLoginRewardBinding by lazy { DialogHomeContinuousLoginRewardBinding.inflate(layoutInflater) }

    companion object {
        /**
         * Returns null and shows nothing when no context is given; otherwise it creates the
         * dialog, shows it and returns it.
         */
        fun showDialog(
            activity: Context?,
            info: TaskCenterItem,
            reward: CommonReward?
        ): HomeContinuousLoginRewardDialog? {
            if (activity == null) {
                logWithTag("HomeNewUserRewardDialog", "activity == null不展示")
                return null
            }
            logWithTag("HomeNewUserRewardDialog", "show HomeNewRedFirstDialog")
            val dialog = HomeContinuousLoginRewardDialog(activity, info, reward)
            dialog.show()
            return dialog
        }

        private fun showErrorToast(error: Throwable) {
            // Falls back to the request_error string when the error has no message.
            ToastUtil.showToast(error.message ?: ResUtils.getString(R.string.request_error))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(binding.root)

        binding.iconView.setOnClickListener {
            dismiss()
        }

        refreshUi()


        // With a reward, only a click made while the reminder flag is still false does anything.
        // Without a reward, status 1 requests the reward and any other status closes the dialog.
        binding.rewardButton.setOnClickListener {
            if (reward != null) {
                if (!SPUtils.loginRewardRemind().value) {
                    // The flag is set before the calendar result comes back, so a failed or denied
                    // reminder still counts as asked.
                    SPUtils.loginRewardRemind().value = true
                    CommonCalendarManager.sendCalendarRemind(context, info.params) { isSuccess, isPermission ->
                        logMessage("sendCalendarRemind isSuccess = $isSuccess , isPermission = $isPermission")
                        if (isSuccess) {
                            ToastUtil.showToast("已开启登录礼提醒")
                        }
                    }
                    dismiss()
                }
            } else if (info.status == 1) {
                requestReward(info.rewardAction, compositeDisposable)
            } else {
                dismiss()
            }
        }
    }

    /**
     * Runs again after a successful requestReward, so every step here has to be safe to repeat.
     */
    private fun refreshUi() {
        binding.titleText.text = info.desc.toString()
        if (reward == null) {
            // Text falls back from but to but1 to the literal; for example, with but null and but1
            // set, but1 is shown.
            binding.rewardButton.text = info.but ?: (info.but1 ?: "立即领取")
        } else {
            // Once a reward exists, the text follows the reminder flag: but1 when it is set, but2
            // when it is not, each with the same literal fallback.
            if (SPUtils.loginRewardRemind().value) {
                binding.rewardButton.text = info.but1 ?: "明日再来"
            } else {
                binding.rewardButton.text = info.but2 ?: "明日再来"
            }
        }


        val spanCount = 4;
        val manager = GridLayoutManager(binding.root.context, spanCount)
        binding.recyclerView.layoutManager = manager

        val divider = binding.recyclerView.context.dividerBuilder()
            .size(BasicResource.dp2px(9))
            .color(ResUtils.getColor(R.color.reward_divider))
            .build()
        // Keeps a second divider from stacking on the first when refreshUi runs again.
        if (binding.recyclerView.itemDecorationCount == 0) {
            divider.addTo(binding.recyclerView)
        }


        // A null sub-task list becomes empty, so the grid shows no cells instead of failing.
        if (reward != null) {
            val items = reward!!.subTask ?: arrayListOf()
            binding.recyclerView.adapter = InnerItemAdapter(items)
        } else {
            binding.recyclerView.adapter = InnerItemAdapter(info.subTask ?: arrayListOf())
        }
    }

    /**
     * On an error, or on a response with null data, only a toast is shown; the reward and the UI
     * stay as they were.
     */
    private fun requestReward(rewardAction: String, disposable: CompositeDisposable? = null) {
        val rewardRequest = InternetV2RequestRepository.getInstance().getTaskReward(rewardAction)
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(
                onError = {
                    showErrorToast(it)
                },
                onNext = {

                    val result = it.data
                    if (result != null) {
                        this@HomeContinuousLoginRewardDialog.reward = result
                        refreshUi()
                    } else {
                        ToastUtil.showToast(it.msg ?: ResUtils.getString(R.string.request_error))
                    }
                }
            )
        disposable?.addAll(rewardRequest)
    }

    class InnerItemAdapter(var list: List<TaskCenterItem>) :
        RecyclerView.Adapter<InnerItemAdapter.InnerItemHolder>() {

        override fun onBindViewHolder(holder: InnerItemHolder, position: Int) {
            holder.bind(list[position])
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerItemHolder {
            return InnerItemHolder(
                ItemItemContinuousLoginTaskBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        inner class InnerItemHolder(val binding: ItemItemContinuousLoginTaskBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind(item: TaskCenterItem) {
                // scoreType 0 shows the bare score with the coin icon; any other value adds the 元
                // suffix and uses the cash icon.
                if (item.scoreType==0) {
                    binding.descriptionText.text = "${item.score}"
                } else {
                    binding.descriptionText.text = "${item.score}元"
                }
                // Colours, title and icon are reset on every bind before the status switch, so a
                // recycled holder drops the look of its previous status.
                binding.descriptionText.setTextColor(Color.parseColor("#FFFF9D2C"))
                binding.titleText.setTextColor(BasicResource.primaryTextColor())
                binding.titleText.text = "${item.title}"
                if (item.scoreType==0) {
                    binding.iconImage.setImageResource(R.drawable.icon_reward_coin)
                } else {
                    binding.iconImage.setImageResource(R.drawable.icon_reward_cash)
                }
                binding.container.isSelected = item.status == 1
                // Status 0 and unknown values keep the defaults. Status 1 highlights the cell.
                // Statuses 2 and 3 grey the title, replace it with fixed text and swap the icon.
                when (item.status) {
                    0 -> {

                    }

                    1 -> {
                        binding.container.isSelected = true
                        binding.descriptionText.setTextColor(BasicResource.highlightColor())
                        binding.titleText.setTextColor(BasicResource.highlightColor())
                    }

                    2 -> {
                        binding.descriptionText.setTextColor(Color.parseColor("#FFFF9D2C"))
                        binding.titleText.setTextColor(Color.parseColor("#FF999999"))
                        binding.titleText.text = "已领取"
                        binding.iconImage.setImageResource(R.drawable.icon_reward_received)
                    }

                    3 -> {
                        binding.descriptionText.setTextColor(Color.parseColor("#FF999999"))
                        binding.titleText.setTextColor(Color.parseColor("#FF999999"))
                        binding.titleText.text = "已过期"
                        binding.iconImage.setImageResource(R.drawable.icon_reward_expired)
                    }
                }
            }
        }
    }


}

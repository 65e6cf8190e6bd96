/*
 * Binds one reading-task reward row in a RecyclerView. bindData picks the reward bean, sets up the
 * claim buttons and starts a background load of a raw animation template. The template's
 * placeholders are filled with the bean's scores before it is handed to rewardSvga on the main
 * thread. animateRewardProgress then ties button visibility to that animation, revealing the
 * buttons partway through. Button clicks and the dialog close path all report through
 * actionCallback under "reader_task_reward", differing only in the RewardType entry.
 */
package com.torbebex.reader.adapter.reader.holder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.torbebex.basic.BasicAnimations
import com.torbebex.basic.BasicResource
import com.torbebex.basic.extensions.runInBackground
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.reader.dialog.ChapterEndSurprisePromptDialog
import com.torbebex.reader.manager.ReaderMediaManager
import com.torbebex.reader.utils.ReaderSettingUtils
import com.mitabex.basic.ext.logDebug
import com.mitabex.basic.model.DoubleRewardBean
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemReaderTaskBinding

class ReaderTaskHolder(val binding: ItemReaderTaskBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Kept on the holder so reportRedPacketReward can fire it later, when the dialog opened by
     * showRewardDialog is closed.
     */
    var actionCallback: ((String, HashMap<String, Any>?) -> Unit)? = null
    var rewardBean: DoubleRewardBean? = null
    /**
     * Stays null until the first bindData; reportRedPacketReward sends 0 in its place while it is
     * null.
     */
    var itemPosition: Int? = null

    @SuppressLint("SetTextI18n")
    fun bindData(
        position: Int,
        doubleRewardBean: DoubleRewardBean,
        actionCallback: (String, HashMap<String, Any>?) -> Unit
    ) {
        this.actionCallback = actionCallback
        this.itemPosition = position

        ReaderSettingUtils.applyTheme(binding.taskPanel)
        // A bean held by ReaderMediaManager.doubleReward wins over the one passed in. The chosen
        // instance is stored before the background load starts, because loadRewardTemplate
        // compares against it by identity.
        rewardBean = ReaderMediaManager.doubleReward ?: doubleRewardBean
        rewardBean?.let { rewardBean ->
            if (rewardBean.dialogType == 1) {
                // 弹窗模式，隐藏任务视图
                binding.taskPanel.visibility = View.INVISIBLE
            } else {
                // Any dialogType other than 1 shows the panel inline and passes the panel's own
                // actions straight to actionCallback with no parameter map.
                binding.taskPanel.visibility = View.VISIBLE
                binding.taskPanel.setOnActionListener { actionCallback(it, null) }

                // Holders are recycled, so a pulse started on doubleAction by an earlier bind is
                // stopped before this bind decides whether to restart it.
                BasicAnimations.cancelAnimation(binding.doubleAction)
                runInBackground {
                    // The template is read and patched off the main thread, and its result is
                    // applied after this method has returned.
                    loadRewardTemplate(rewardBean, this)
                }

                // Assigning flags replaces all of them, which also clears anti-aliasing, so the
                // next line turns it back on.
                binding.normalAction.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
                binding.normalAction.paint?.isAntiAlias = true

                if (rewardBean.rewardStatus) {
                    // 奖励已领取
                    binding.doubleAction.text = "奖励已领取"
                    binding.doubleAction.visibility = View.VISIBLE
                    binding.normalAction.visibility = View.GONE
                } else {
                    // 奖励未领取
                    binding.doubleAction.visibility = View.GONE
                    binding.doubleAction.text = "看视频翻倍领取"
                    // The pulse starts while doubleAction is still GONE; both buttons stay hidden
                    // until the animation listener reveals them.
                    BasicAnimations.startScaleAnimation(binding.doubleAction, 0.9f, 1200L, 0, null)
                    binding.normalAction.visibility = View.GONE
                    binding.normalAction.text = "直接领取${rewardBean.baseScore}金币"
                }
                // The listeners capture this bind's bean and position. Each handler re-checks
                // rewardStatus, so a tap on an already-claimed reward only shows a toast.
                binding.doubleAction.setOnClickListener {
                    onDoubleRewardClick(rewardBean, actionCallback, position, it)
                }
                binding.normalAction.setOnClickListener {
                    onNormalRewardClick(rewardBean, actionCallback, position, it)
                }
                if (rewardBean.rewardStatus) {
                    // A claimed reward jumps straight to the animation's last frame instead of
                    // playing it.
                    binding.rewardSvga.setProgress(1f)
                }
            }
        }
    }

    companion object {
        private fun onDoubleRewardClick(
            rewardBean: DoubleRewardBean,
            actionCallback: (String, HashMap<String, Any>?) -> Unit,
            position: Int,
            it: View
        ) {
            if (rewardBean.rewardStatus) {
                ToastUtil.showToast("奖励已领取～")
            } else {
                // Sends the position, the bean and RewardType "Double"; the normal button sends
                // the same keys with "Normal".
                actionCallback("reader_task_reward", hashMapOf("Position" to position, "RewardTask" to rewardBean, "RewardType" to "Double"))
            }
        }

        private fun onNormalRewardClick(
            rewardBean: DoubleRewardBean,
            actionCallback: (String, HashMap<String, Any>?) -> Unit,
            position: Int,
            it: View
        ) {
            if (rewardBean.rewardStatus) {
                ToastUtil.showToast("奖励已领取～")
            } else {
                actionCallback("reader_task_reward", hashMapOf("Position" to position, "RewardTask" to rewardBean, "RewardType" to "Normal"))
            }
        }

        private fun loadRewardTemplate(rewardBean: DoubleRewardBean, holder: ReaderTaskHolder) {
            // Reads the whole raw template as text, and use closes the reader even if reading
            // throws. The first placeholder becomes baseScore and the second highScore, so
            // baseScore 50 and highScore 100 put those numbers into the animation.
            val svgaInputStream = BasicResource.getResources().openRawResource(R.raw.reader_task_reward)
            val reader = svgaInputStream.bufferedReader()
            val svgaTemplate = reader.use {
                it.readText()
            }
            // 将模板中的占位数字替换为实际金币数
            val readySourceString = svgaTemplate.replace("12345678901", rewardBean.baseScore.toString())
                .replace("12345678902", rewardBean.highScore.toString())
            runOnMainThread {
                // A recycled holder may have been rebound while the template was loading.
                if (holder.rewardBean !== rewardBean) return@runOnMainThread
                holder.binding.rewardSvga.setAnimationFromJson(readySourceString, null)
                animateRewardProgress(holder, rewardBean)
            }
        }

        private fun animateRewardProgress(
            holder: ReaderTaskHolder,
            rewardBean: DoubleRewardBean
        ) {
            // Clearing first stops repeated binds from stacking listeners, each of which would
            // post its own delayed update.
            holder.binding.rewardSvga.removeAllAnimatorListeners()
            holder.binding.rewardSvga.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // At start both buttons are hidden, unless the reward is already claimed, in
                    // which case the status label stays visible.
                    if (rewardBean.rewardStatus) {
                        holder.binding.doubleAction.visibility = View.VISIBLE
                        holder.binding.normalAction.visibility = View.GONE
                    } else {
                        holder.binding.doubleAction.visibility = View.GONE
                        holder.binding.normalAction.visibility = View.GONE
                    }
                    val totalTime = animation.duration
                    val ratio = 0.42
                    // The buttons appear after 42% of the animation's duration, e.g. 840 ms into a
                    // 2000 ms animation. The posted update uses the bean captured here.
                    holder.binding.rewardSvga.postDelayed({
                        updateRewardViews(holder, rewardBean)
                    }, (totalTime * ratio).toLong())
                }

                private fun updateRewardViews(
                    holder: ReaderTaskHolder,
                    rewardBean: DoubleRewardBean
                ) {
                    holder.binding.doubleAction.visibility = View.VISIBLE
                    // doubleAction always becomes visible; normalAction does so only while the
                    // reward is unclaimed.
                    holder.binding.normalAction.visibility = if (rewardBean.rewardStatus) View.GONE else View.VISIBLE
                }
            })
            // Only an unclaimed reward plays the animation; a claimed one is set to its end frame.
            if (rewardBean.rewardStatus) {
                holder.binding.rewardSvga.setProgress(1f)
            } else {
                holder.binding.rewardSvga.playAnimation()
            }
        }
    }

    fun release() {
        // Only writes a debug log.
        logDebug(this, "ReaderTaskHolder release")
    }

    /**
     * dialogType == 1 时弹出奖励弹窗，否则播放动画
     */
    fun showRewardDialog() {
        // Without a bean, or with a dialogType other than 1, the animation plays in place.
        val bean = rewardBean
        if (bean != null && bean.dialogType == 1) {
            // With no top activity nothing is shown, and the method still returns without playing
            // the animation.
            ActivityUtils.getTopActivity()?.let { activity ->
                val dialog = ChapterEndSurprisePromptDialog(activity, 0, rewardBean!!)
                // The reward is reported only when the dialog closes, using the holder's state at
                // that moment.
                dialog.setCloseCallback { reportRedPacketReward(this) }
                dialog.show()
            }
            return
        }
        binding.rewardSvga.playAnimation()
    }

    private fun reportRedPacketReward(holder: ReaderTaskHolder) {
        // Reports nothing while no bean or callback has been bound.
        val rewardBean = holder.rewardBean ?: return
        val actionCallback = holder.actionCallback ?: return
        val position = holder.itemPosition ?: 0
        actionCallback("reader_task_reward", hashMapOf(
            "Position" to position,
            "RewardTask" to rewardBean,
            "RewardType" to "RedPacket"
        ))
    }

}

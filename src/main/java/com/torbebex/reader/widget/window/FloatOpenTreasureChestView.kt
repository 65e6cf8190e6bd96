/*
 * A floating widget that shows a treasure chest's state and opens it on tap. bindTreasureChest
 * feeds a TreasureChest into applyTreasureChest, which stores rewardAction and firstScore and sets
 * status to LOGIN, READY or COUNTDOWN; a countdown later moves COUNTDOWN to READY. handleClick
 * reads status to choose what a tap does. In READY it invokes onOpenTreasureChest, which by
 * default runs requestCommonReward; that shows ReceiveTreasureChestDialog, whose callback runs
 * claimReward, which ends in CommonRewardDialog. refreshTaskCenter runs after each successful
 * reward request.
 */
package com.torbebex.reader.widget.window

import android.content.Context
import android.graphics.Rect
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.torbebex.basic.BasicAnimations
import com.torbebex.basic.BasicResource
import com.torbebex.reader.dialog.LoadingDialog
import com.torbebex.reader.dialog.ReceiveTreasureChestDialog
import com.torbebex.reader.module.weChart.WXEntryActivity
import com.calmeno.novel.dialog.CommonRewardDialog
import com.calmeno.novel.window.impl.FloatWindowContainer
import com.mitabex.basic.ext.findActivity
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.model.TreasureChest
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.subscribeResultV5
import com.mitabex.basic.util.toJson
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.databinding.LayoutFloatOpenTreasureChestBinding
import net.ralterio.kit.mob.common.bean.YouthMediaExtra
import net.ralterio.kit.utils.user.UserManager

class FloatOpenTreasureChestView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defAttrStyle: Int = 0
) : FrameLayout(context, attributeSet, defAttrStyle) {

    companion object {
        private const val TAG = "FloatOpenTreasureChest"
    }

    /**
     * The three tap states; status always holds exactly one of them, and both the label and
     * handleClick branch on it.
     */
    enum class Status {
        LOGIN,
        COUNTDOWN,
        READY
    }

    private val binding =
        LayoutFloatOpenTreasureChestBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays LOGIN until a chest is applied, so a tap before binding opens the login screen.
     */
    private var status = Status.LOGIN
    var refreshTaskCenter: (() -> Unit)? = null
    private var rewardAction = ""
    private var firstScore: Int = 0
    /**
     * Written on each countdown tick and read by the COUNTDOWN toast in handleClick.
     */
    private var remainingSeconds: Long = 0L
    private var countDownTimer: CountDownTimer? = null

    /**
     * Built only on first use. The !! requires the view's context to resolve to an activity.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(context.findActivity()!!)
    }

    /**
     * Public so a host can replace it; init points it at onRewardActionSelected.
     */
    var onOpenTreasureChest: ((String) -> Unit)? = null

    init {
        clipChildren = false
        clipToPadding = false
        // The container calls computePosition to place the view, so the layout here is fixed
        // rather than measured.
        layoutParams = FloatWindowContainer.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            ::computePosition
        )
        binding.progressView.showIdle()
        binding.root.setDebouncedClickListener { handleClick() }
        onOpenTreasureChest = ::onRewardActionSelected
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clearing translationY first makes each attach start the float animation from the base
        // offset.
        translationY = 0f
        BasicAnimations.startFloatAnimation(this, 12F)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAnimation()
    }

    fun bindTreasureChest(chest: TreasureChest?) {
        // A hidden view, a null chest or an empty rewardAction leaves every field and the running
        // timer unchanged.
        if (visibility != View.VISIBLE || chest == null || chest.rewardAction.isEmpty()) {
            return
        }
        applyTreasureChest(chest)
    }

    private fun computePosition(x: Int, y: Int, safeArea: Rect): FloatWindowContainer.Position {
        val left: Int = BasicResource.dp2px(12)
        // Only safeArea is used; x and y are ignored. With safeArea.bottom 2000px and 200dp equal
        // to 600px, top is 1400.
        val top: Int = safeArea.bottom - BasicResource.dp2px(200)
        return FloatWindowContainer.Position(left, top, false)
    }

    fun reset() {
        cancelCountdown()
        binding.progressView.resetProgress()
    }

    private fun applyTreasureChest(chest: TreasureChest) {
        rewardAction = chest.rewardAction
        firstScore = chest.firstScore
        // Cancelling before the new state is applied keeps at most one timer alive.
        cancelCountdown()

        if (!UserManager.isLoggedIn()) {
            status = Status.LOGIN
            refreshButtonState()
        } else {
            // Zero seconds skips the timer entirely and goes straight to READY.
            if (chest.remainingSeconds == 0) {
                status = Status.READY
                refreshButtonState()
            } else {
                startCountdown(chest.remainingSeconds)
            }
        }
    }

    private fun startCountdown(seconds: Int) {
        status = Status.COUNTDOWN
        binding.progressView.resetProgress()
        binding.progressView.setProgress(0f)

        // The Long literal makes the multiplication run in Long. onTick fires once a second and
        // onFinish switches the view to READY.
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the value. For example, 125000 ms gives 125 s, shown as
                // 2 minutes and 05 seconds.
                remainingSeconds = millisUntilFinished / 1000
                val minutes = remainingSeconds / 60
                val seconds = remainingSeconds % 60
                binding.tvStatus.text = "${minutes}分${String.format("%02d", seconds)}秒"
            }

            override fun onFinish() {
                remainingSeconds = 0L
                status = Status.READY
                refreshButtonState()
            }
        }.start()
    }

    private fun refreshButtonState() {
        when (status) {
            Status.LOGIN -> {
                binding.tvStatus.text = "登录开宝箱"
                binding.progressView.showIdle()
            }

            // The label is not set here; it comes from the timer's onTick.
            Status.COUNTDOWN -> {
                binding.progressView.resetProgress()
                binding.progressView.setProgress(0f)
            }

            Status.READY -> {
                binding.progressView.showIdle()
                // The label names the coin amount only when firstScore is positive.
                binding.tvStatus.text = if (firstScore > 0) {
                    "点击领${firstScore}金币"
                } else {
                    "开宝箱得金币"
                }
            }
        }
    }

    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun onRewardActionSelected(rewardAction: String) {
        requestCommonReward(rewardAction)
    }

    private fun requestCommonReward(rewardAction: String) {
        // The four lambdas, in order, show the loading dialog, handle the result, toast the error
        // message and dismiss the dialog.
        subscribeResultV5(ApiService.requestService.commonReward(rewardAction), {
            loadingDialog.showLoading("奖励发放中，请稍后")
        }, { result ->
            refreshTaskCenter?.invoke()
            // A null data field ends the flow quietly, but the task center has already been
            // refreshed.
            val reward = result.data as CommonReward? ?: return@subscribeResultV5
            ReceiveTreasureChestDialog(context, reward)
                .setCallback {
                    // The dialog callback passes a YouthMediaExtra, and claimReward sends it with
                    // the reward's own action.
                    claimReward(reward.rewardAction, it)
                }.show()
        }, {
            ToastUtil.showToast(it.message)
        }, {
            loadingDialog.dismissDialog()
        })
    }

    private fun claimReward(rewardAction: String, extra: YouthMediaExtra?) {
        // A null extra sends no request.
        extra ?: return
        // Repeats the reward call with the same action plus the extra serialized to JSON.
        subscribeResultV5(ApiService.requestService.commonReward(rewardAction, extra.toJson()),
            {
                loadingDialog.showLoading("看视频奖励发放中，请稍后")
            },
            { result ->
                refreshTaskCenter?.invoke()
                showCommonRewardDialog(result.data as CommonReward?)
            },
            { ToastUtil.showToast(it.message) },
            { loadingDialog.dismissDialog() })
    }

    private fun showCommonRewardDialog(reward: CommonReward?) {
        reward ?: return
        CommonRewardDialog.Companion.showQuick(context.findActivity(), reward)
    }

    /**
     * Called through a debounced listener on the root view.
     */
    private fun handleClick() {
        when (status) {
            Status.LOGIN -> {
                context.findActivity()?.let {
                    WXEntryActivity.startActivity(it)
                }
            }

            Status.COUNTDOWN -> {
                // Reads the value saved at the last tick, so the toast can lag the real time by up
                // to a second.
                val minutes = remainingSeconds / 60
                val seconds = remainingSeconds % 60
                ToastUtil.showToast("${minutes}分${String.format("%02d", seconds)}秒后开启宝箱，请稍等")
            }

            Status.READY -> {
                onOpenTreasureChest?.invoke(rewardAction)
            }
        }
    }
}

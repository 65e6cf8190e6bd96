/*
 * Shows a double-coin reward dialog. On view creation it reads a raw animation JSON on an IO
 * thread, replaces two placeholder strings with the bean's base and high scores, hands the JSON to
 * the animation view and starts playback on the main thread. When the animation ends the
 * reward-video button appears, and the direct-claim text too unless the bean's type is 2. A
 * successful video result reports "Reward" with its extra and the direct-claim text reports
 * "Reward" with null, both through rewardCallback. setRewardBean must be called before
 * onViewCreated, which reads the bean.
 */
package com.torbebex.reader.dialogFragment

import android.animation.Animator
import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torbebex.basic.extensions.runOnIoThread
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.reader.base.BaseDialogFragment
import com.mitabex.basic.model.DoubleRewardBean
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogCoinDoubleRewardBinding
import net.ralterio.kit.mob.common.bean.YouthMediaExtra

class CoinDoubleRewardDialogFragment : BaseDialogFragment() {

    private var binding: DialogCoinDoubleRewardBinding? = null

    //@start 请勿修改start@

    // 动画是否已播放完毕
    @Volatile
    private var rewarded: Boolean = false

    private var rewardBean: DoubleRewardBean? = null

    var rewardCallback: ((String, YouthMediaExtra?) -> Unit)? = null

    fun setRewardBean(rewardBean: DoubleRewardBean) {
        this.rewardBean = rewardBean
    }

    //////////////////////////////////////////////// 点击事件 ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private fun onRewardButtonClick(view: View) {
        // The outcome goes to onRewardResult, which reports only successful plays.
        showRewardVideo(requireActivity(), true, "", onResult = ::onRewardResult)
    }

    private fun onRewardClick(view: View) {
        // Direct claim reports "Reward" with no media extra.
        rewardCallback?.invoke("Reward", null)
    }
    //////////////////////////////////////////////// 激励 ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private fun onRewardResult(
        success: Boolean,
        youthMediaExtra: YouthMediaExtra?
    ) {
        // A failed or unfinished video reports nothing, leaving the dialog open.
        if (success) {
            rewardCallback?.invoke("Reward", youthMediaExtra)
        }
    }

    //////////////////////////////////////////////// 金币 ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // 开始翻金币
    private fun startRewardAnimation() {
        binding?.rewardAnimation?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // 动画执行完毕
                rewarded = true

                // Type 2 shows only the video button; every other type, including a null bean,
                // also shows the direct-claim text.
                if (rewardBean?.type == 2) {
                    binding?.rewardVideoButton?.visibility = View.VISIBLE
                    binding?.directClaimText?.visibility = View.GONE
                } else {
                    binding?.rewardVideoButton?.visibility = View.VISIBLE
                    binding?.directClaimText?.visibility = View.VISIBLE
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        // 开始动画
        binding?.rewardAnimation?.playAnimation()
    }

    private fun loadRewardAnimation() {

        // Without a context the JSON is null, and the base and high scores replace their
        // placeholders; a null bean writes "null" into both.
        val animation =
            context?.resources?.openRawResource(R.raw.coin_double_reward)?.bufferedReader()?.use { it.readText() }
                ?.replace("12345678901", "${rewardBean?.baseScore}")
                ?.replace("12345678902", "${rewardBean?.highScore}")

        binding?.rewardAnimation?.setAnimationFromJson(animation, null)

        // Playback is posted to the main thread because this method runs inside runOnIoThread.
        runOnMainThread { startRewardAnimation() }
    }

    //@end 请勿修改 end@//

    //////////////////////////////////////////////// dialog fragment周期 ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CoinDoubleRewardDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogCoinDoubleRewardBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        setupDialogWindow()
        super.onResume()
    }

    //@start 请勿修改start@

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cleared on each view creation so a recreated view starts unrewarded.
        rewarded = false

        // The raw resource is read off the main thread.
        runOnIoThread {
            loadRewardAnimation()
        }

        // 设置激励按钮监听
        binding?.rewardVideoButton?.setOnClickListener(::onRewardButtonClick)

        // 添加下划线
        binding?.directClaimText?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        // Assigning flags replaced every other paint flag with the underline, so anti-aliasing is
        // turned back on afterwards.
        binding?.directClaimText?.paint?.isAntiAlias = true

        // With a baseScore of 50 this reads "直接领取50金币".
        binding?.directClaimText?.text = "直接领取${rewardBean?.baseScore}金币"
        binding?.directClaimText?.setOnClickListener(::onRewardClick)
    }

    //@end 请勿修改 end@//
}

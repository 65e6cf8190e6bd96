package com.torbebex.reader.dialogFragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.base.BaseDialogFragment
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogListenerUnlockBinding

/**
 * 听书解锁：今日剩余的免费时长与看视频解锁的步骤（最后一步全天畅听）。
 * 按钮回调 "Reward"（看视频）、"Vip"（开通会员）、"Close"（关闭）
 */
class ListenerUnlockDialogFragment : BaseDialogFragment() {
    private var binding: DialogListenerUnlockBinding? = null
    private var actionListener: ((String) -> Unit)? = null

    fun setOnUnlockActionListener(listener: (String) -> Unit) {
        actionListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ListenerDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogListenerUnlockBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        setupDialogWindow()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.close?.setOnClickListener { actionListener?.invoke("Close") }
        binding?.rewardAction?.setOnClickListener { actionListener?.invoke("Reward") }
        binding?.vipAction?.setOnClickListener { actionListener?.invoke("Vip") }
        refreshContent()
    }

    /**
     * 按今日剩余时长与已解锁次数刷新：已看过的步骤标“已解锁”
     */
    @SuppressLint("SetTextI18n")
    fun refreshContent() {
        val left = CommonParamsUtil.todayListenTime().get()
        binding?.title?.text = when {
            left == -999 -> "今日已全天畅听"
            left <= 0 -> "今日免费收听时长已用完"
            else -> "今日免费收听剩余${left / 60}分钟"
        }
        val tasks = ModuleMediaConfigHelper.listenerFreeTasks()
        val unlocked = CommonParamsUtil.todayUnlockCount().get()
        binding?.steps?.text = tasks.mapIndexed { index, task ->
            val gain = if (index == tasks.size - 1) "全天畅听" else "再听${task.duration / 60}分钟"
            "第${index + 1}个视频：$gain" + if (index < unlocked) "（已解锁）" else ""
        }.joinToString("\n")
        binding?.rewardAction?.visibility = if (left == -999) View.GONE else View.VISIBLE
    }

    fun resetUnlockState() = refreshContent()
}

package com.calmeno.novel.task.mob

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitabex.basic.model.SimpleMobRoi10Item
import com.talrovan.reader.databinding.ItemSimpleMobRoi12Binding

/**
 * 红包格子：按顺序领取（状态 0 为待领取），当前红包倒计时结束自动打开（isRetry = true）；
 * 领到奖励后播放开红包动画，动画结束后由页面执行待办动作
 */
class SimpleMobRoi10Adapter(private val activity: Activity, private val items: MutableList<SimpleMobRoi10Item>) :
    RecyclerView.Adapter<SimpleMobRoi10Adapter.Holder>() {

    class Holder(val binding: ItemSimpleMobRoi12Binding) : RecyclerView.ViewHolder(binding.root)

    private var currentTaskId = -1

    private var intervalTime = 10

    private var remainingSeconds = 0

    private var itemsEnabled = true

    private var onTaskClick: ((Boolean, SimpleMobRoi10Item) -> Unit)? = null

    private var pendingAction: (() -> Unit)? = null

    private val handler = Handler(Looper.getMainLooper())

    private val countdownTask = object : Runnable {
        override fun run() {
            val item = items.getOrNull(currentPosition()) ?: return
            remainingSeconds--
            notifyItemChanged(currentPosition())
            if (remainingSeconds > 0) {
                handler.postDelayed(this, 1000)
            } else if (itemsEnabled) {
                onTaskClick?.invoke(true, item)
            }
        }
    }

    fun closedAnimation() = "simple_mob_roi10_closed.json"

    fun openingAnimation() = "simple_mob_roi10_opening.json"

    fun openedAnimation() = "simple_mob_roi10_opened.json"

    fun setOnTaskClickListener(listener: (isRetry: Boolean, item: SimpleMobRoi10Item) -> Unit) {
        onTaskClick = listener
    }

    fun currentTaskId(): Int = currentTaskId

    fun setCurrentTaskId(id: Int) {
        currentTaskId = id
    }

    fun currentPosition(): Int = items.indexOfFirst { it.id == currentTaskId }

    fun items(): MutableList<SimpleMobRoi10Item> = items

    fun setItemsEnabled(enabled: Boolean) {
        itemsEnabled = enabled
    }

    fun setIntervalTime(seconds: Int) {
        intervalTime = seconds
    }

    fun setPendingAction(action: () -> Unit) {
        pendingAction = action
    }

    fun pendingAction(): (() -> Unit)? = pendingAction

    fun setData(data: List<SimpleMobRoi10Item>) {
        items.clear()
        items.addAll(data)
        remainingSeconds = intervalTime
        resumeCountdown()
    }

    fun resumeCountdown() {
        handler.removeCallbacks(countdownTask)
        if (items.getOrNull(currentPosition())?.status == 0 && remainingSeconds > 0) {
            handler.postDelayed(countdownTask, 1000)
        }
    }

    fun pauseCountdown() {
        handler.removeCallbacks(countdownTask)
    }

    fun stopCountdown() {
        handler.removeCallbacks(countdownTask)
        remainingSeconds = intervalTime
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemSimpleMobRoi12Binding.inflate(LayoutInflater.from(activity), parent, false))

    override fun getItemCount(): Int = items.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        binding.root.alpha = if (item.status == 0) 1f else 0.5f
        binding.scoreText.text = if (item.status != 0) "+${item.score ?: 0}" else "红包"
        binding.stateText.text = when {
            item.status != 0 -> "已领取"
            item.id == currentTaskId -> "${remainingSeconds}s后自动打开"
            else -> "待领取"
        }
        if (item.showOpenAnimation) {
            binding.root.scaleX = 0.6f
            binding.root.scaleY = 0.6f
            binding.root.animate().scaleX(1f).scaleY(1f).setDuration(600).start()
        }
        binding.root.setOnClickListener {
            if (itemsEnabled) onTaskClick?.invoke(false, item)
        }
    }
}

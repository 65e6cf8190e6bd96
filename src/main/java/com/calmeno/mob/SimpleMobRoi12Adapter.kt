package com.calmeno.mob

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitabex.basic.model.SimpleMobRoi12Item
import com.talrovan.reader.databinding.ItemSimpleMobRoi12Binding

/**
 * 点推红包格子：红包按顺序领取（状态 1 为待领取），当前红包开启倒计时时，倒计时结束自动打开（force = true）；
 * 领到奖励后播放开红包动画，动画结束任务由页面延时执行
 */
class SimpleMobRoi12Adapter(private val activity: Activity) : RecyclerView.Adapter<SimpleMobRoi12Adapter.Holder>() {

    class Holder(val binding: ItemSimpleMobRoi12Binding) : RecyclerView.ViewHolder(binding.root)

    private val items = mutableListOf<SimpleMobRoi12Item>()

    private var currentIndex = -1

    private var intervalTime = 5

    private var remainingSeconds = 0

    private var itemClickable = true

    private var onItemClick: ((Boolean, SimpleMobRoi12Item) -> Unit)? = null

    private var onOpenAnimationEnd: (() -> Unit)? = null

    private val handler = Handler(Looper.getMainLooper())

    private val countDownTask = object : Runnable {
        override fun run() {
            val item = getItemAt(currentPosition()) ?: return
            remainingSeconds--
            notifyItemChanged(currentPosition())
            if (remainingSeconds > 0) {
                handler.postDelayed(this, 1000)
            } else if (itemClickable) {
                onItemClick?.invoke(true, item)
            }
        }
    }

    fun setOnItemClickListener(listener: (force: Boolean, item: SimpleMobRoi12Item) -> Unit) {
        onItemClick = listener
    }

    fun currentIndex(): Int = currentIndex

    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }

    fun currentPosition(): Int = items.indexOfFirst { it.index == currentIndex }

    fun getItemAt(position: Int): SimpleMobRoi12Item? = items.getOrNull(position)

    fun setItemClickable(clickable: Boolean) {
        itemClickable = clickable
    }

    fun setIntervalTime(seconds: Int) {
        intervalTime = seconds
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<SimpleMobRoi12Item>?) {
        items.clear()
        data?.let { items.addAll(it) }
        notifyDataSetChanged()
        remainingSeconds = intervalTime
        resumeCountDown()
    }

    /**
     * 当前红包待领取且开启了倒计时才计时
     */
    fun resumeCountDown() {
        handler.removeCallbacks(countDownTask)
        val item = getItemAt(currentPosition()) ?: return
        if (item.status == 1 && item.showCountDown && remainingSeconds > 0) {
            handler.postDelayed(countDownTask, 1000)
        }
    }

    fun pauseCountDown() {
        handler.removeCallbacks(countDownTask)
    }

    fun cancelCountDown() {
        handler.removeCallbacks(countDownTask)
        remainingSeconds = intervalTime
    }

    fun setOnOpenAnimationEnd(listener: () -> Unit) {
        onOpenAnimationEnd = listener
    }

    fun openAnimationEndTask(): Runnable = Runnable { onOpenAnimationEnd?.invoke() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemSimpleMobRoi12Binding.inflate(LayoutInflater.from(activity), parent, false))

    override fun getItemCount(): Int = items.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        val current = item.index == currentIndex && item.status == 1
        binding.root.alpha = if (item.status == 1) 1f else 0.5f
        binding.scoreText.text = if (item.showOpenAnimation || item.status != 1) "+${item.score.orEmpty()}" else "红包"
        binding.stateText.text = when {
            item.showOpenAnimation -> "已领取"
            item.status != 1 -> "已领取"
            current && item.showCountDown -> "${remainingSeconds}s后自动打开"
            current -> "点击领取"
            else -> "待领取"
        }
        if (item.showOpenAnimation) {
            binding.root.scaleX = 0.6f
            binding.root.scaleY = 0.6f
            binding.root.animate().scaleX(1f).scaleY(1f).setDuration(600).start()
        }
        binding.root.setOnClickListener {
            if (itemClickable) onItemClick?.invoke(false, item)
        }
    }
}

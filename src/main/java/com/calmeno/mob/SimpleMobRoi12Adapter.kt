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
 * 红包格子（点推页与红包页共用）：红包按顺序领取，当前红包开启倒计时时，倒计时结束自动打开（force = true）；
 * 领到奖励后播放开红包动画，动画结束任务由页面执行。每种红包以 key/isPending/countsDown/isOpening/score 说明自己的字段
 */
abstract class SimpleMobRoiGridAdapter<T>(
    private val activity: Activity,
    protected val items: MutableList<T>,
    private var intervalTime: Int
) : RecyclerView.Adapter<SimpleMobRoiGridAdapter.Holder>() {

    class Holder(val binding: ItemSimpleMobRoi12Binding) : RecyclerView.ViewHolder(binding.root)

    private var currentIndex = -1

    private var remainingSeconds = 0

    private var itemClickable = true

    private var onItemClick: ((Boolean, T) -> Unit)? = null

    protected var openAnimationEnd: (() -> Unit)? = null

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

    abstract fun key(item: T): Int?

    abstract fun isPending(item: T): Boolean

    open fun countsDown(item: T): Boolean = true

    abstract fun isOpening(item: T): Boolean

    abstract fun score(item: T): String

    fun setOnItemClickListener(listener: (force: Boolean, item: T) -> Unit) {
        onItemClick = listener
    }

    fun currentIndex(): Int = currentIndex

    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }

    fun currentPosition(): Int = items.indexOfFirst { key(it) == currentIndex }

    fun getItemAt(position: Int): T? = items.getOrNull(position)

    fun setItemClickable(clickable: Boolean) {
        itemClickable = clickable
    }

    fun setIntervalTime(seconds: Int) {
        intervalTime = seconds
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<T>?) {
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
        if (isPending(item) && countsDown(item) && remainingSeconds > 0) {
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
        openAnimationEnd = listener
    }

    fun openAnimationEndTask(): Runnable = Runnable { openAnimationEnd?.invoke() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemSimpleMobRoi12Binding.inflate(LayoutInflater.from(activity), parent, false))

    override fun getItemCount(): Int = items.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        val current = key(item) == currentIndex && isPending(item)
        binding.root.alpha = if (isPending(item)) 1f else 0.5f
        binding.scoreText.text = if (isOpening(item) || !isPending(item)) "+${score(item)}" else "红包"
        binding.stateText.text = when {
            isOpening(item) -> "已领取"
            !isPending(item) -> "已领取"
            current && countsDown(item) -> "${remainingSeconds}s后自动打开"
            current -> "点击领取"
            else -> "待领取"
        }
        if (isOpening(item)) {
            binding.root.scaleX = 0.6f
            binding.root.scaleY = 0.6f
            binding.root.animate().scaleX(1f).scaleY(1f).setDuration(600).start()
        }
        binding.root.setOnClickListener {
            if (itemClickable) onItemClick?.invoke(false, item)
        }
    }
}

/**
 * 点推红包格子：红包按顺序领取（状态 1 为待领取），当前红包开启倒计时时，倒计时结束自动打开（force = true）；
 * 领到奖励后播放开红包动画，动画结束任务由页面延时执行
 */
class SimpleMobRoi12Adapter(activity: Activity) :
    SimpleMobRoiGridAdapter<SimpleMobRoi12Item>(activity, mutableListOf(), 5) {

    override fun key(item: SimpleMobRoi12Item): Int = item.index

    override fun isPending(item: SimpleMobRoi12Item) = item.status == 1

    override fun countsDown(item: SimpleMobRoi12Item) = item.showCountDown

    override fun isOpening(item: SimpleMobRoi12Item) = item.showOpenAnimation

    override fun score(item: SimpleMobRoi12Item): String = item.score.orEmpty()
}

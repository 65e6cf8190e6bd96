/*
 * Shows a retention offer as a dialog: a headline, an icon, a title, a subtitle, a grid of task
 * cells four per row, a close icon and an action button. The host sets retention and
 * actionCallback before the view is created; onViewCreated reads them to fill the views and the
 * grid. Each click reports "Close" or "Trial" through actionCallback. After a reward, the host
 * calls showRewardResult, which changes the headline, refills the grid from the reward's params
 * and turns the button into a dismiss. pickTaskRows picks which two rows appear, and
 * RetentionAdapter styles each cell by task status.
 */
package com.torbebex.reader.dialogFragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbebex.reader.base.BaseDialogFragment
import com.torbebex.reader.extensions.loadRoundedCorners
import com.mitabex.basic.ext.toDisplayText
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.model.MaterialRetention
import com.mitabex.basic.model.RetentionTask
import com.mitabex.basic.util.YouthJsonUtils
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogMaterialRetentionBinding
import com.talrovan.reader.databinding.ItemMaterialRetentionBinding

class MaterialRetentionDialog: BaseDialogFragment() {
    private var binding: DialogMaterialRetentionBinding? = null
    /**
     * Read only in onViewCreated, so values set after the view exists are not shown; if it is
     * null, the texts are empty and the grid has no cells.
     */
    var retention: MaterialRetention? = null
    /**
     * Gets "Trial" from the action button, or "Close" from the close icon or the button after a
     * reward; on close, the dialog is dismissed first.
     */
    var actionCallback: ((String)->Unit)? = null //Trial Close

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 is DialogFragment.STYLE_NORMAL; only the theme is replaced.
        setStyle(0, R.style.RetentionDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogMaterialRetentionBinding.inflate(inflater, container, false)
        // Until this runs, binding is null, so a call to showRewardResult before it changes no
        // view.
        return binding?.root
    }

    /**
     * Splits tasks into rows of four, takes the first row with a status 1 or 2 task (else row 0),
     * then adds a neighbouring row, giving at most eight tasks. Example: 10 tasks give rows of 4,
     * 4 and 2; if the only status-1 task is the tenth, the target is row 2, which is last, so row
     * 1 is added and tasks 9–10 come before tasks 5–8.
     */
    private fun pickTaskRows(list: List<RetentionTask>): List<RetentionTask> {
        // 步骤1：将完整列表按 4 个拆分为小组
        val chunks = list.chunked(4)
        if (chunks.isEmpty()) {
            return emptyList()
        }

        // 步骤2：找到第一个包含 status = 1 或 2 的组
        var targetIndex = chunks.indexOfFirst { chunk ->
            chunk.any { it.status == 1 || it.status == 2 }
        }

        // 处理未找到的情况：默认使用第一个组
        if (targetIndex == -1) {
            targetIndex = 0
        }

        // 如果只有一组，直接返回该组
        if (chunks.size == 1) {
            return chunks[0]
        }

        // 步骤3：按优先级选择第二组
        // 确定候选索引：优先选下一个，边界时选前一个
        val candidateIndex = when (targetIndex) {
            // Order of branches matters: with two rows and target 0, the first branch picks row 1;
            // with target 1, the second branch picks row 0.
            0 -> 1 // 目标在第一个，选第二个
            chunks.size - 1 -> targetIndex - 1 // 目标在最后一个，选倒数第二个
            else -> targetIndex + 1 // 其他情况，优先选下一个
        }
        val secondChunk = chunks[candidateIndex]

        // 步骤4：合并两组得到结果
        return chunks[targetIndex] + secondChunk
    }

    /**
     * Wraps retentionTasks by reference, so the clear and addAll calls below are what the grid
     * shows, and each must be followed by the matching notify call. Tapping a cell shows the task
     * title as a toast.
     */
    private val adapter: RetentionAdapter by lazy {
        RetentionAdapter(retentionTasks).apply {
            itemClickListener = { task ->
                ToastUtil.show(task.title)
            }
        }
    }
    /**
     * Declared after adapter, but the lazy block runs only on first use in onViewCreated, when
     * this list already exists.
     */
    private var retentionTasks = arrayListOf<RetentionTask>()

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.tvHeadline?.text = "惊喜福利待领取"
        binding?.ivIcon?.loadRoundedCorners(retention?.icon, 8)
        binding?.tvTitle?.text = retention?.title
        binding?.tvSubtitle?.text = retention?.subtitle.toDisplayText()
        binding?.rvTasks?.layoutManager = GridLayoutManager(context, 4)
        binding?.rvTasks?.adapter = adapter
        binding?.rvTasks?.isNestedScrollingEnabled = false
        val subList = pickTaskRows(retention?.retentionList ?: arrayListOf())
        // The old size is kept before clearing so the removal notice covers the old rows; ranges
        // of zero are not reported.
        val size = retentionTasks.size
        retentionTasks.clear()
        if (size > 0) {
            adapter.notifyItemRangeRemoved(0, size)
        }
        retentionTasks.addAll(subList)
        if (subList.isNotEmpty()) {
            adapter.notifyItemRangeInserted(0, subList.size)
        }
        binding?.ivClose?.setDebouncedClickListener {
            dismissAllowingStateLoss()
            actionCallback?.invoke("Close")
        }
        binding?.tvAction?.text = retention?.button
        // Unlike close, this does not dismiss, so the dialog stays open for showRewardResult.
        binding?.tvAction?.setDebouncedClickListener {
            actionCallback?.invoke("Trial")
        }
    }

    @SuppressLint("SetTextI18n")
    fun showRewardResult(commonReward: CommonReward) {
        binding?.tvHeadline?.text = "今日任务完成+${commonReward.score}金币"
        // If parsing gives null or an empty list, the grid keeps its old tasks, but the headline
        // and button still change.
        val info = YouthJsonUtils.fromJson(commonReward.params, MaterialRetention::class.java)
        val retentionList = info?.retentionList
        if (!retentionList.isNullOrEmpty()) {
            val subList = pickTaskRows(retentionList)
            val size = retentionTasks.size
            retentionTasks.clear()
            if (size > 0) {
                adapter.notifyItemRangeRemoved(0, size)
            }
            retentionTasks.addAll(subList)
            if (subList.isNotEmpty()) {
                adapter.notifyItemRangeInserted(0, subList.size)
            }
        }
        binding?.tvAction?.text = "明日继续"
        // Replaces the "Trial" listener set in onViewCreated.
        binding?.tvAction?.setDebouncedClickListener {
            dismissAllowingStateLoss()
            actionCallback?.invoke("Close")
        }
    }

    class RetentionAdapter(var tasks: ArrayList<RetentionTask>)
        : RecyclerView.Adapter<RetentionAdapter.RetentionItemHolder>() {

        // 点击回调
        var itemClickListener: ((RetentionTask) -> Unit)? = null

        override fun getItemCount(): Int = tasks.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RetentionItemHolder {
            val binding = ItemMaterialRetentionBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
            return RetentionItemHolder(binding)
        }

        override fun onBindViewHolder(holder: RetentionItemHolder, position: Int) {
            holder.bind(tasks[position])
        }

        inner class RetentionItemHolder(val binding: ItemMaterialRetentionBinding)
            : RecyclerView.ViewHolder(binding.root) {

            fun bind(task: RetentionTask) {
                // Set again on each bind so a reused holder reports its current task.
                binding.root.setOnClickListener {
                    itemClickListener?.invoke(task)
                }
                binding.tvScore.text = task.score.toString()
                binding.tvTitle.text = task.title
                // 设置背景
                if (task.status != 0) {
                    binding.viewBackground.setBackgroundResource(R.drawable.bg_retention_task_active)
                } else {
                    binding.viewBackground.setBackgroundResource(R.drawable.bg_retention_task_normal)
                }
                if (task.status == 2 || task.status == 3) {
                    binding.viewBackground.alpha = 0.3f
                } else {
                    binding.viewBackground.alpha = 1f
                }
                // 设置文字颜色
                if (task.status == 1 || task.status == 4) {
                    binding.tvTitle.setTextColor(Color.parseColor("#FF1616"))
                } else {
                    binding.tvTitle.setTextColor(Color.parseColor("#999999"))
                }
            }
        }
    }

}

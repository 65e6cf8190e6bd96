/*
 * A filter panel with a separate "all" tag above a Flexbox-wrapped RecyclerView of tags, which can
 * be collapsed to a fixed height or expanded. setTags builds a TagAdapter and wires its selection
 * callback back here, where "all" becomes selected whenever the adapter reports nothing selected.
 * selectAll does the reverse by clearing every tag. Both paths publish to selectedTagsLiveData
 * either just the "all" tag or the selected tags. Expansion is applied in updateExpandState, which
 * runs after each layout pass of the list and on each toggle.
 */
package com.calmeno.novel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.mitabex.basic.model.TagItem
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.talrovan.reader.R
import kotlin.jvm.JvmOverloads

class TagFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val recyclerView: RecyclerView   // 展开/收起列表
    private val expandRow: LinearLayout      // 展开箭头行
    private val toggleText: TextView         // “展开/收起”文字
    private val arrowIcon: ImageView         // 上下箭头图标
    private val allTag = TagItem("全部", true)          // “全部”标签
    private val allTextView: TextView        // “全部”标签视图
    /**
     * Null until setTags runs.
     */
    private var adapter: TagAdapter? = null   // 标签适配器

    private var tags: List<TagItem> = emptyList()
    private var isExpanded = false
    private var arrowExpanded: Boolean? = null

    /**
     * Read only when setTags builds the adapter; changing it afterwards does not reach an existing
     * adapter.
     */
    var maxSelectedCount = 3   // 最多可选数量

    // 收起时显示的行数
    private val collapsedRowCount = 2


    private val selectedTagsData = MutableLiveData<List<TagItem>>()
    val selectedTagsLiveData: LiveData<List<TagItem>> = selectedTagsData
    /**
     * Reads the current flags directly rather than the last LiveData value.
     */
    val selectedTags: List<TagItem> get() = if (allTag.selected) listOf(allTag) else adapter?.getSelectedItems().orEmpty()

    init {
        orientation = VERTICAL
        val view = LayoutInflater.from(context).inflate(R.layout.view_tag_filter, this, true)

        recyclerView = view.findViewById(R.id.rv_tags)
        expandRow = view.findViewById(R.id.ll_expand)
        toggleText = view.findViewById(R.id.tv_expand)
        arrowIcon = view.findViewById(R.id.iv_expand_arrow)
        allTextView = view.findViewById(R.id.tv_all_tag)
        // RecyclerView 使用 FlexboxLayoutManager 自适应标签换行
        val layoutManager = FlexboxLayoutManager(context).apply {
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }
        recyclerView.layoutManager = layoutManager

        // 点击“全部”选中全部，点击展开行切换展开状态
        allTextView.setOnClickListener { selectAll() }
        expandRow.setOnClickListener { toggleExpanded() }
    }

    /**
     * 设置是否单选（必须在 setTags 之前调用）
     */
    var isSingleSelect: Boolean = false

    /**
     * In single-select mode the first element is removed from the caller's list and its text
     * becomes the "all" label. isSingleSelect and maxSelectedCount must be set before this call,
     * because both are copied into the adapter here.
     */
    fun setTags(tags: MutableList<TagItem>) {

        // 单选模式隐藏展开行
        expandRow.visibility = if (isSingleSelect) View.GONE else View.VISIBLE

        // 单选：把列表第一个作为“全部”文本
        if (isSingleSelect) {
            allTag?.text = tags.removeFirstOrNull()?.text?:""
            // 同步到“全部”标签视图
            allTextView!!.text = allTag!!.text

        }

        //设置数据源
        this.tags = tags
        allTextView!!.isSelected = allTag.selected
        // 用 lambda 把选中逻辑反馈给本类
        adapter = TagAdapter(
            tags,
            isSingleSelect,
            maxSelectedCount,
            onSelectionChanged = { list ->
                // adapter 选中变化回调：更新“全部”与数据源
                allTag.selected = list.isEmpty()
                allTextView!!.isSelected = allTag.selected
                selectedTagsData.value = if(allTag.selected) listOf(allTag) else list
            },
            isAllItemSelected = { allTag.selected }
        )
        recyclerView.adapter = adapter

        //重新计算高度
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener {
            // A listener is registered on each setTags call, and it reapplies the collapsed height
            // once the new tags have been laid out.
            updateExpandState()
        }
    }

    /**
     * Clears every tag flag and rebinds, so the list shows no tag selected and no row stays
     * disabled by the selection limit.
     */
    private fun selectAll() {
        allTag?.selected = true
        tags.forEach { it.selected = false }
        allTextView!!.isSelected = true
        adapter?.notifyDataSetChanged()
        selectedTagsData.value =listOf(allTag)
    }

    /**
     * The collapsed height is fixed rather than measured: one 36 dp row in single mode, otherwise
     * collapsedRowCount rows of 44 dp, e.g. 2 × 88 = 176 px at density 2.0.
     */
    private fun updateExpandState() {
        //更新按钮文字
        val label = if (isExpanded) "收起" else "展开"
        if (toggleText.text.toString() != label) toggleText.text = label

        //设置 RecyclerView 最大高度
        val layoutParams = recyclerView.layoutParams
        val height = when {
            isExpanded -> ViewGroup.LayoutParams.WRAP_CONTENT
            isSingleSelect -> dpToPx(36)
            else -> collapsedRowCount * dpToPx(44)
        }
        // Set only when it changes: this runs on every global layout, and setting the params (or
        // the label above) asks for another layout, so the page would never settle.
        if (layoutParams.height != height) {
            layoutParams.height = height
            recyclerView.layoutParams = layoutParams
        }

        //旋转箭头
        arrowIcon.post {
            if (arrowExpanded == isExpanded) return@post
            arrowExpanded = isExpanded
            val targetRotation = if (isExpanded) 0f else 180f
            arrowIcon.animate().cancel() // 先取消可能存在的动画
            arrowIcon.rotation = if (isExpanded) 180f else 0f // 设置起始角度

            arrowIcon.animate()
                .rotation(targetRotation)
                .setDuration(200)
                .start()
        }
    }

    /**
     * The height change causes another layout pass, whose listener calls updateExpandState again
     * and finds nothing left to change.
     */
    private fun toggleExpanded() {
        isExpanded = !isExpanded
        updateExpandState()
    }

    // --------------- 小工具 ---------------
    private fun dpToPx(dp: Int) =  (dp * context.resources.displayMetrics.density).toInt()
}

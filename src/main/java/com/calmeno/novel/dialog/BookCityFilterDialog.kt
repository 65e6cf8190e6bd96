/*
 * Shows a bottom sheet of filter options for a book-city channel and reports which ones the user
 * confirms. When it is created, it reads the groups from the app config: the classic channel gets
 * one untitled group of publication filters, and any other channel gets three titled groups of
 * recommend filters. The groups are flattened into filterItems and shown in a three-column grid,
 * where each title row spans the full width. Each tap makes at most one option selected within its
 * group. Confirm writes the flags back to recommend options, passes on the selected texts and
 * closes the sheet.
 */
package com.calmeno.novel.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.torbebex.basic.BasicResource
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.model.RecommendFilterOption
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.widget.dialog.BaseBottomSheetDialog
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogBookCityFilterBinding

class BookCityFilterDialog(
    context: FragmentActivity,
    private val channelType: String,
    private val initialPublicationSelection: String? = null
) : BaseBottomSheetDialog(context) {

    /**
     * Receives the text of every selected option across all groups, in group order, when confirm
     * is tapped; the list is empty if nothing is selected.
     */
    var onConfirmListener: ((List<String>) -> Unit)? = null

    companion object {
        const val CHANNEL_CLASSIC = "经典"
        const val CHANNEL_RECOMMEND = "推荐"
        private const val SPAN_COUNT = 3
    }

    private val binding: DialogBookCityFilterBinding by lazy {
        DialogBookCityFilterBinding.inflate(layoutInflater)
    }

    /**
     * The groups hold the same option objects that filterItems holds, so flipping selected on a
     * group's option is what the adapter shows after it is notified.
     */
    private val filterGroups = mutableListOf<FilterGroupUi>()

    /**
     * Flat rows for the grid: a group's String title, if it has one, followed by its
     * FilterOptionUi options.
     */
    private val filterItems = mutableListOf<Any>()
    private val adapter by lazy { FilterGroupAdapter(filterItems, ::onOptionClicked) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewAndSetup(binding.root)
        // Runs before the adapter is first used, so the first layout already sees every title and
        // option.
        loadFilterGroups()
        binding.filterRecyclerView.layoutManager = GridLayoutManager(binding.root.context, SPAN_COUNT).apply {
            // 分组标题占满一整行，选项按列排布
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (adapter.getItemViewType(position) == FilterGroupAdapter.TYPE_GROUP) SPAN_COUNT else 1
                }
            }
        }
        DividerDecoration.builder(binding.filterRecyclerView.context)
            .size(BasicResource.Companion.dpToPx(10))
            .color(ResUtils.Companion.getColor(R.color.divider_color))
            .build()
            .addTo(binding.filterRecyclerView)
        binding.filterRecyclerView.adapter = adapter
        binding.closeView.setOnClickListener { dismissDialog(it) }
        binding.clearView.setDebouncedClickListener { clearAllSelections(it) }
        binding.confirmBtn.setDebouncedClickListener { onConfirmClicked(it) }
    }

    private fun loadFilterGroups() {
        // Any channel value other than CHANNEL_CLASSIC takes the three-group recommend branch.
        if (channelType == CHANNEL_CLASSIC) {
            val options = AppConfigHelper.getAppConfig().publicationFilters.map { name ->
                FilterOptionUi(
                    text = name,
                    selected = name == initialPublicationSelection
                )
            }.toMutableList()
            // The empty title means no header row is added for this group.
            filterGroups.add(FilterGroupUi(title = "", options = options))
        } else {
            val recommendFilters = AppConfigHelper.getAppConfig().recommendFilters
            filterGroups.add(
                FilterGroupUi(
                    title = "更新状态",
                    options = recommendFilters.updateStatus.map(::optionFromRecommend).toMutableList()
                )
            )
            filterGroups.add(
                FilterGroupUi(
                    title = "字数偏好",
                    options = recommendFilters.wordCountPref.map(::optionFromRecommend).toMutableList()
                )
            )
            filterGroups.add(
                FilterGroupUi(
                    title = "性别偏好",
                    options = recommendFilters.genderPref.map(::optionFromRecommend).toMutableList()
                )
            )
        }
        filterGroups.forEach { group ->
            if (group.title.isNotEmpty()) {
                filterItems.add(group.title)
            }
            filterItems.addAll(group.options)
        }

    }

    private fun onOptionClicked(option: FilterOptionUi) {
        selectOption(option)
    }

    private fun dismissDialog(view: View) {
        dismiss()
    }

    /**
     * Only clears the on-screen state; nothing is written to the recommend options until confirm
     * is tapped.
     */
    private fun clearAllSelections(view: View) {
        filterGroups.forEach { group ->
            group.options.forEach { option ->
                option.selected = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun onConfirmClicked(view: View) {
        confirmSelection()
    }

    // 组内单选：点击已选中的项则取消选中
    private fun selectOption(option: FilterOptionUi) {
        // Matches by identity because data class equality would treat two options with the same
        // text and state as the same one; an option found in no group is ignored.
        val targetGroup = filterGroups.firstOrNull { group -> group.options.any { it === option } } ?: return
        // With A selected and B not, tapping B gives A false and B true; tapping A while it is
        // selected gives both false, so a group can end up with nothing selected.
        targetGroup.options.forEach { item ->
            item.selected = (item === option) && !item.selected
        }
        adapter.notifyDataSetChanged()
    }

    private fun confirmSelection() {
        val selectedValues = mutableListOf<String>()
        filterGroups.forEach { group ->
            group.options.forEach { option ->
                option.source?.isSelect = if (option.selected) 1 else 0
                if (option.selected) {
                    selectedValues.add(option.text)
                }
            }
        }
        onConfirmListener?.invoke(selectedValues)
        dismiss()
    }

    private fun optionFromRecommend(option: RecommendFilterOption): FilterOptionUi {
        return FilterOptionUi(
            text = option.name,
            selected = option.isSelect == 1,
            source = option
        )
    }

    data class FilterGroupUi(
        val title: String,
        val options: MutableList<FilterOptionUi>
    )

    data class FilterOptionUi(
        val text: String,
        var selected: Boolean = false,
        val source: RecommendFilterOption? = null
    )
}

/*
 * Shows reading-preference items in a three-column grid with spaced dividers and lets a parent
 * clear the selections. newInstance passes the items in directly and puts only the type in the
 * argument bundle. The working copy and the adapter are built lazily from those items on first
 * use. For that reason, preferenceItems and dataSetChangedListener must be set before onCreate
 * runs.
 */
package com.calmeno.novel.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.torbebex.basic.BasicResource
import com.calmeno.novel.widget.NotifyDataSetChangedListener
import com.mitabex.basic.model.BookReadPreferenceItem
import com.renrezo.base.BaseFragment
import com.renrezo.base.utils.ResUtils
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentNovelPreferenceSettingBinding

class ChannelFragment : BaseFragment() {
    companion object {
        private const val paramTypeKey = "param_type"

        @JvmStatic
        fun newInstance(type: Int, prefs: List<BookReadPreferenceItem>): ChannelFragment {
            val fragment = ChannelFragment()
            // Set before any lazy property is read, because itemsCopy copies this list on first
            // access.
            fragment.preferenceItems = prefs
            val args = Bundle()
            args.putInt(paramTypeKey, type)
            fragment.arguments = args
            return fragment
        }
    }

    private val binding by lazy { FragmentNovelPreferenceSettingBinding.inflate(layoutInflater) }

    // Working copy of the preferences that the adapter shows and edits
    val itemsCopy by lazy { preferenceItems.toMutableList() }
    val adapter by lazy { ChannelAdapter(itemsCopy) }
    var preferenceItems: List<BookReadPreferenceItem> = mutableListOf()

    var dataSetChangedListener: NotifyDataSetChangedListener? = null

    /**
     * Clears is_choose on every item in the working copy. The copy holds the same item objects as
     * preferenceItems, so those items change too.
     */
    fun resetSelection() {
        itemsCopy.forEach { it.is_choose = 0 }
        adapter.notifyListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is read only once, here, so assigning dataSetChangedListener after onCreate
        // does not reach the adapter.
        adapter.listener = dataSetChangedListener
        val layoutManager = GridLayoutManager(binding.root.context, 3)
        binding.recyclerView.layoutManager = layoutManager
        val divider = DividerDecoration.builder(binding.recyclerView.context)
            .size(BasicResource.dp2px(10))
            .color(
                ResUtils
                    .getColor(R.color.color_divider)
            )
            .build()
        divider.addTo(binding.recyclerView)
        binding.recyclerView.adapter = adapter
    }
}

/*
 * Shows a vertical list of VipExplainItem entries passed in the fragment's arguments under the key
 * "items". onViewCreated first sets up the RecyclerView with a linear layout manager and a divider
 * decoration. loadItems then copies the parcelable list into the adapter's own list and notifies
 * the adapter. The adapter reads only that list, so it must be filled before notifyDataSetChanged
 * runs. When the arguments are missing, the result is an empty list.
 */
package com.calmeno.novel.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.basic.BasicResource
import com.mitabex.basic.model.VipExplainItem
import com.renrezo.base.BaseFragment
import com.renrezo.base.utils.ResUtils
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentVipExplainListBinding
import com.talrovan.reader.databinding.ItemVipExplainItemBinding
import net.ralterio.kit.utils.loadCenterCrop

class VipExplainFragment:BaseFragment() {

    private val binding by lazy {
        FragmentVipExplainListBinding.inflate(layoutInflater)
    }

    /**
     * A single adapter is created lazily with an empty list, which loadItems fills in place rather
     * than replacing.
     */
    private val adapter by lazy {
        InnerItemAdapter(mutableListOf())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        loadItems()
    }

    private fun loadItems(){
        // Null when the fragment has no arguments or the key is absent.
        val items = arguments?.getParcelableArrayList<VipExplainItem>("items")
        // Clearing first makes a repeated call replace the contents instead of appending to them.
        adapter.items.clear()
        adapter.items.addAll(items?.toMutableList() ?: mutableListOf())
        binding.recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    private fun setupRecyclerView(){
        // Uses the binding root's context, so it works once the binding is inflated, which
        // accessing binding guarantees.
        val layoutManager = LinearLayoutManager(binding.root.context)
        binding.recyclerView.layoutManager = layoutManager
        val divider = DividerDecoration.builder(binding.recyclerView.context)
            .size(BasicResource.dpToPx(10))
            .color(ResUtils.getColor(R.color.divider_color))
            .build()
        divider.addTo(binding.recyclerView)
        binding.recyclerView.adapter = adapter
    }

    /**
     * An inner class, so it can reach the fragment. It owns the mutable items list that loadItems
     * edits directly.
     */
    inner class InnerItemAdapter(var items: MutableList<VipExplainItem>) : RecyclerView.Adapter<InnerItemAdapter.InnerItemHolder>(){

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerItemHolder {
            val binding = ItemVipExplainItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return InnerItemHolder(binding)
        }

        override fun onBindViewHolder(holder: InnerItemHolder, position: Int) {
            // position runs from 0 up to getItemCount minus one, which is the size of items.
            val item = items[position]
            holder.bind(item)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class InnerItemHolder(val binding: ItemVipExplainItemBinding): RecyclerView.ViewHolder(binding.root) {
            fun bind(item: VipExplainItem){
                // A null icon is passed as an empty string, so loadCenterCrop always receives a
                // non-null value.
                binding.bookCover.loadCenterCrop(item.icon ?: "")
                binding.titleText.setText("${item.title}")
                binding.contentText.setText("${item.content}")
            }
        }
    }


}

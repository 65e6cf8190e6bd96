package com.torbebex.reader.module.home.child.drama.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.BaseSingleItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

/**
 * One row holding [binding]'s view, put before a list's items.
 */
class HeaderViewAdapter(private val binding: ViewBinding) : BaseSingleItemAdapter<Unit, QuickViewHolder>(Unit) {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        binding.root.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return QuickViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, item: Unit?) = Unit
}

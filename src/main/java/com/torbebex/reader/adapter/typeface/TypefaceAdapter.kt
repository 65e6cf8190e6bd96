/*
 * Lists typeface entries from typefaceList, creating a TypefaceHolder for each row and binding it
 * with its entry and position. Row clicks go through itemClickListener, which is read at click
 * time, so it can be set after binding.
 */
package com.torbebex.reader.adapter.typeface

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torbebex.reader.bean.TypefaceData
import com.talrovan.reader.databinding.ItemTypefaceBinding
import java.util.ArrayList

class TypefaceAdapter(var typefaceList: ArrayList<TypefaceData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var itemClickListener: ((pos: Int, typefaceData: TypefaceData) -> Unit)? = null

    override fun getItemCount(): Int {
        return typefaceList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val typefaceData = typefaceList[position]
        if (holder is TypefaceHolder) {
            // Only TypefaceHolder rows are bound, which is the only kind onCreateViewHolder
            // creates.
            holder.bind(position, typefaceData) { pos, data ->
                itemClickListener?.invoke(pos, data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemTypefaceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TypefaceHolder(binding)
    }
}

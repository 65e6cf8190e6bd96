package com.torbebex.reader.adapter.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitabex.basic.ext.setDebouncedClickListener
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemCategoryNavigationBinding
import com.talrovan.reader.databinding.ItemCategoryTitleBinding
import com.talrovan.reader.databinding.ItemCategoryTypeBinding
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.response.actual.CategoryItem
import net.ralterio.kit.utils.loadRoundedCenterCrop

/**
 * The category page's lists: collections in the side list (1001, the one whose title is selected
 * is marked), collection titles (1002) and categories (1003) in the grid.
 */
class CategoryAdapter(val items: ArrayList<CategoryItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemClickListener: ((CategoryItem) -> Unit)? = null
    private var selectedTitle: String? = null

    fun setOnItemClickListener(listener: (CategoryItem) -> Unit) {
        itemClickListener = listener
    }

    /**
     * Marks the side-list collection of this title; the first one is marked until a title is set.
     */
    fun setSelectedTitle(title: String) {
        if (title == selectedTitle) return
        selectedTitle = title
        notifyDataSetChanged()
    }

    private fun isSelected(position: Int): Boolean =
        selectedTitle?.let { items[position].categoryTitle == it } ?: (position == 0)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1001 -> NavigationHolder(ItemCategoryNavigationBinding.inflateWithParent(inflater, parent, false))
            1002 -> TitleHolder(ItemCategoryTitleBinding.inflateWithParent(inflater, parent, false))
            else -> TypeHolder(ItemCategoryTypeBinding.inflateWithParent(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is NavigationHolder -> {
                val selected = isSelected(position)
                holder.binding.titleText.text = item.categoryTitle
                holder.binding.titleText.setTextColor(
                    if (selected) BasicResource.getThemeColor() else BasicResource.getSecondaryTextColor()
                )
                holder.binding.indicator.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            }
            is TitleHolder -> holder.binding.titleText.text = item.categoryTitle
            is TypeHolder -> {
                val category = item.categoryList
                holder.binding.titleText.text = category?.categoryName ?: ""
                holder.binding.subtitleText.text = category?.description ?: ""
                if (category?.icon.isNullOrEmpty()) {
                    holder.binding.iconImage.setImageResource(R.drawable.bookshelf_cover_default)
                } else {
                    holder.binding.iconImage.loadRoundedCenterCrop(category?.icon, BasicResource.dp2px(4))
                }
            }
        }
        holder.itemView.setDebouncedClickListener { itemClickListener?.invoke(item) }
    }

    class NavigationHolder(val binding: ItemCategoryNavigationBinding) : RecyclerView.ViewHolder(binding.root)

    class TitleHolder(val binding: ItemCategoryTitleBinding) : RecyclerView.ViewHolder(binding.root)

    class TypeHolder(val binding: ItemCategoryTypeBinding) : RecyclerView.ViewHolder(binding.root)
}

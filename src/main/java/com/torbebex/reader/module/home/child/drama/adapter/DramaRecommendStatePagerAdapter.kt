package com.torbebex.reader.module.home.child.drama.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.YouthFragmentStateAdapter
import com.torbebex.reader.module.home.child.drama.DramaRecommmendChildFragment

/**
 * The drama theatre's pages: one DramaRecommmendChildFragment a category, in the tabs' order.
 */
class DramaRecommendStatePagerAdapter(
    parent: Fragment,
    categories: List<String>
) : YouthFragmentStateAdapter(parent, true) {

    private val categories = ArrayList(categories)

    override fun createFragment(position: Int): Fragment {
        return DramaRecommmendChildFragment.newInstance(categories[position])
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    fun updateCategories(categories: List<String>) {
        this.categories.clear()
        this.categories.addAll(categories)
        notifyDataSetChanged()
    }
}

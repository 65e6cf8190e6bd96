/*
 * Backs a ViewPager2 with one DramaHomeChildFragment for each string in items; each page gets that
 * string and the adapter's styleType.
 */
package com.torbebex.reader.module.home.child.drama.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.YouthFragmentStateAdapter
import com.torbebex.reader.module.home.child.drama.DramaHomeChildFragment

class DramaHomeStateAdapter(
    parent: Fragment,
    val styleType: Int
) : YouthFragmentStateAdapter(parent, true) {

    private val items = ArrayList<String>()

    override fun createFragment(position: Int): Fragment {
        return DramaHomeChildFragment.newInstance(items[position], styleType)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Copies the list into the adapter's own storage and notifies, so later changes to the
     * caller's list do not change the pages.
     */
    fun setItems(items: List<String>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}

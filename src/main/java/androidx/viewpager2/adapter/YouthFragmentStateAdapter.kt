package androidx.viewpager2.adapter

import androidx.fragment.app.Fragment

/**
 * A page adapter of [parent]'s child fragments. With [rebuildOnChange], a data change gives every
 * page a new id, so the pages are made again for the new data instead of keeping the old fragments.
 */
abstract class YouthFragmentStateAdapter(parent: Fragment, private val rebuildOnChange: Boolean) : FragmentStateAdapter(parent) {
    private var generation = 0L

    init {
        registerAdapterDataObserver(object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (rebuildOnChange) generation++
            }
        })
    }

    override fun getItemId(position: Int): Long = if (rebuildOnChange) (generation shl 32) + position else position.toLong()

    override fun containsItem(itemId: Long): Boolean =
        if (rebuildOnChange) itemId shr 32 == generation && (itemId and 0xFFFFFFFFL) < itemCount else super.containsItem(itemId)
}

/*
 * Hosts a ViewPager2 of rank category pages, one per primaryCategory in the app config's
 * rankChannelConfig, with a tab indicator in rankTopView bound to the pager. The binding, adapter
 * and page map live on the fragment, so they outlive a destroyed view, and onViewCreated is
 * written to run again on the same binding. Created pages are recorded in pageFragments, which the
 * page callback reads to trigger lazy loading and refresh the header icon. The first page shown is
 * the title equal to the "from" argument, or page 0 when none matches.
 */
package com.calmeno.novel.ui.rank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.torbebex.basic.BasicResource
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.ext.logDebug
import com.mitabex.basic.ext.setPagerTouchSlopQuadruple
import com.renrezo.base.BaseFragment
import com.renrezo.base.BaseLazyFragment
import com.renrezo.base.utils.ViewPagerHelper
import com.talrovan.reader.databinding.FragmentNovelRankBinding
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.ralterio.kit.ui.activity.ContainerActivity

class NovelRankFragment : BaseFragment() {
    private val binding by lazy { FragmentNovelRankBinding.inflate(layoutInflater) }
    /**
     * Keyed by pager position and filled only in createFragment, so a page not yet created reads
     * as null and the callbacks skip it.
     */
    private val pageFragments = mutableMapOf<Int, Fragment>()
    /**
     * Also compared against the titles to pick the starting page.
     */
    private val fromSource by lazy { arguments?.getString("from") ?: "book_store" }
    val titles = mutableListOf<String>()
    /**
     * When false, onViewCreated pulls the content up 82dp and shifts the header by -60dp.
     */
    var firstLoad = true
    private val pageAdapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size

            override fun createFragment(position: Int): Fragment {
                return Rank1TopCateFragment.newInstance(
                    titles[position],
                    position,
                    fromSource
                ).apply {
                    // If a page is created again, this overwrites the older entry for that
                    // position.
                    pageFragments[position] = this
                }
            }
        }
    }

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            logDebug(
                "SearchResultFragment",
                "onPageSelected-> position: ${position}"
            )
            val fragment = pageFragments[position]
            if (fragment is BaseLazyFragment) {
                fragment.onLazyLoad()
            }

            (fragment as? Rank1TopCateFragment)?.updateParentRankIcon()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays public and is never changed in this fragment, so only outside code can turn this
        // offset on.
        if (firstLoad.not()) {
            (binding.contentLayout.layoutParams as? LinearLayout.LayoutParams)?.topMargin =
                -BasicResource.dpToPx(82)
            binding.rankTopView.setHeaderOffset(-BasicResource.dpToPx(60).toFloat())
        }
        val viewPager = binding.viewPager
        viewPager.setPagerTouchSlopQuadruple()

        // Clearing first keeps a repeated onViewCreated from duplicating tabs; getItemCount reads
        // this same list.
        titles.clear()
        titles.addAll(AppConfigHelper.getAppConfig().rankChannelConfig.map { it.primaryCategory })
        val magicIndicator = binding.rankTopView.binding.tabIndicator
        magicIndicator.navigator = CommonNavigator(requireActivity()).apply {
            isSkimOver = false
            isAdjustMode = false
            leftPadding = SizeUtils.dp2px(10f)
            rightPadding = SizeUtils.dp2px(10f)
            adapter = RankTopTitleTabAdapter(titles) {
                selectChannel(it)
            }
        }
        ViewPagerHelper.bind(binding.rankTopView.binding.tabIndicator, binding.viewPager)
        // Removing the callback first stops it from being registered twice when the view is
        // recreated on the retained binding.
        viewPager.unregisterOnPageChangeCallback(pageCallback)
        viewPager.registerOnPageChangeCallback(pageCallback)
        // The pager already has an adapter when the view is recreated, and no page-selected event
        // can be counted on, so the current page is lazy-loaded directly.
        if (viewPager.adapter == null) {
            viewPager.adapter = pageAdapter
        } else {
            val fragment = pageFragments[viewPager.currentItem]
            if (fragment is BaseLazyFragment) {
                fragment.onLazyLoad()
            }
        }
        // For example, with titles [A, B, C] and from = "B" the index is 1, while the default
        // "book_store" matching no title leaves it at 0.
        var index = 0
        for (i in 0 until titles.size) {
            if (titles.getOrNull(i) == fromSource) {
                index = i
                break
            }
        }
        binding.viewPager.setCurrentItem(index)
    }

    /**
     * Called from a tab click; scrolls smoothly and loads that channel's header image, leaving the
     * header unchanged if the index is out of range or the icon is null.
     */
    private fun selectChannel(index: Int) {
        binding.viewPager.setCurrentItem(index, true)
        AppConfigHelper.getAppConfig().rankChannelConfig.getOrNull(index)?.rankIcon?.let {
            binding.rankTopView.loadHeaderImage(it)
        }
    }

    fun setRankIcon(icon: String?) {
        // Null or empty icons keep the current header image.
        if (icon.isNullOrEmpty()) return
        binding.rankTopView.loadHeaderImage(icon)
    }

    companion object {
        fun launch(
            context: Context,
            from: String
        ) {
            val params = Bundle()
            params.putString("from", from)
            // CLEAR_TOP with SINGLE_TOP lets an existing container be brought to the front instead
            // of stacking a new copy.
            ContainerActivity.launch(
                context,
                NovelRankFragment::class.java,
                params,
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,
                true
            )
        }
    }
}

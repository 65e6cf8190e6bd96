/*
 * Shows drama categories as a tab strip bound to a pager. Arguments read in onCreate fix the style
 * type handed to the pager adapter and whether swiping is allowed. The state layout's onRefresh
 * block asks DramaViewModel for categories. The categories LiveData answers with a success flag
 * and a list, which selects error, empty or content. On content, the same list feeds both tabs and
 * pages, so tab i and page i match; tab clicks move the pager, and ViewPagerHelper keeps the
 * indicator in step with swipes.
 */
package com.torbebex.reader.module.home.child.drama

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import com.bytedance.sdk.djx.DJXSdk
import com.torbebex.basic.BasicResource
import com.torbebex.reader.module.home.child.drama.adapter.DramaHomeStateAdapter
import com.torbebex.reader.module.home.child.drama.adapter.DramaHomeTabItemAdapter
import com.renrezo.base.BaseLazyFragment
import com.renrezo.base.utils.ViewPagerHelper
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentDramaHomeBinding
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class DramaHomeFragment : BaseLazyFragment() {

    /**
     * Set in onCreate before stateAdapter is first built, so the pager adapter receives the
     * requested type; defaults to 1.
     */
    private var type = 1

    /**
     * When false, the pager ignores swipes and pages change only through tab clicks.
     */
    private var scroll = true

    override fun onLazyLoad() {
        // Only sets the loading state; the categories request lives in the onRefresh block from
        // initStateLayout.
        binding.stateLayout.showLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key falls back to 1 and true, e.g. newInstance(2, false) yields type
        // 2 with swiping off.
        type = arguments?.getInt(STYLE_TYPE_KEY, 1) ?: 1
        scroll = arguments?.getBoolean(SCROLL_KEY, true) ?: true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept; any binding access after this
        // throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewPager()
        initStateLayout()
        observeViewModel()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = FragmentDramaHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Tab clicks report the tapped index, which switchPage sends to the pager.
     */
    private val tabAdapter: DramaHomeTabItemAdapter by lazy {
        DramaHomeTabItemAdapter { switchPage(it) }
    }

    private val navigator: CommonNavigator by lazy {
        CommonNavigator(requireActivity())
    }

    /**
     * Built on first access in initViewPager, by which time onCreate has already set type.
     */
    private val stateAdapter by lazy {
        DramaHomeStateAdapter(this, type)
    }

    private val viewModel: DramaViewModel by viewModels()

    private var _binding: FragmentDramaHomeBinding? = null

    /**
     * Non-null view of _binding, valid only between createContentView and onDestroyView.
     */
    private val binding: FragmentDramaHomeBinding
        get() = _binding!!

    private fun initViewPager() {
        navigator.isSkimOver = true
        navigator.leftPadding = BasicResource.dp2px(14f)
        navigator.rightPadding = BasicResource.dp2px(14f)
        navigator.adapter = tabAdapter
        binding.magicIndicator.navigator = navigator
        binding.viewPager.isUserInputEnabled = scroll
        binding.viewPager.adapter = stateAdapter
        // Links indicator and pager so swiping also updates the selected tab.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }

    private fun initStateLayout() {
        // Categories are requested only once the SDK has started. Otherwise the layout goes
        // straight to showError, the same call used for a failed result.
        binding.stateLayout.onRefresh {
            if (DJXSdk.isStartSuccess()) {
                viewModel.loadCategories()
            } else {
                binding.stateLayout.showError()
            }
        }
        // Views with these two ids inside the state layout serve as retry triggers.
        binding.stateLayout.setRetryIds(R.id.vsbe, R.id.qwk)
    }

    private fun observeViewModel() {
        viewModel.categories.observe(viewLifecycleOwner) {
            // The value is a pair: a success flag, then the category list.
            val (result, data) = it
            if (!result) {
                binding.stateLayout.showError()
                return@observe
            }

            if (data.isEmpty()) {
                binding.stateLayout.showEmpty()
                return@observe
            }

            binding.stateLayout.showContent()
            // Tabs and pages get the same list, keeping index i of each aligned, which switchPage
            // relies on.
            tabAdapter.setTabs(data)
            stateAdapter.setItems(data)
            navigator.titleContainer?.apply {
                // Middle dividers go only between titles, e.g. 4 tabs get 3 gaps of 14dp each and
                // none at the ends.
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                // transparent spacer between the tab titles
                dividerDrawable = object : ColorDrawable(Color.TRANSPARENT) {
                    override fun getIntrinsicWidth(): Int = BasicResource.dp2px(14)
                }
            }
        }
    }

    private fun switchPage(index: Int) {
        binding.viewPager.currentItem = index
    }

    companion object {

        const val TAG = "DramaHomeFragment"

        private const val STYLE_TYPE_KEY = "key_style_type"

        private const val SCROLL_KEY = "key_scroll"

        /**
         * Both values go into arguments so they survive fragment recreation and are read back in
         * onCreate.
         */
        fun newInstance(type: Int, scroll: Boolean = true): DramaHomeFragment {
            val args = Bundle()
            args.putInt(STYLE_TYPE_KEY, type)
            args.putBoolean(SCROLL_KEY, scroll)
            val fragment = DramaHomeFragment()
            fragment.arguments = args
            return fragment
        }

    }

}

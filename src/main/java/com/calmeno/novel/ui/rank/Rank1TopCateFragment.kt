/*
 * Hosts one top-level rank channel: it lists that channel's subcategories from the app config as a
 * column of labels and shows one child list fragment for the selected label. Selecting a label
 * sets selectedIndex, subcategoryName and selectedItem. showCurrentFragment then restyles the
 * labels, toggles the gender selector, hides the previous child and shows or adds the cached child
 * for the new key. The male/female tabs only change maleSelected and ask the currently keyed child
 * to reload. Each selection also pushes an icon to a NovelRankFragment parent.
 */
package com.calmeno.novel.ui.rank

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.torbebex.basic.BasicResource
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.model.RankSubcategoryItem
import com.renrezo.base.BaseFragment
import com.renrezo.base.utils.ResUtils
import com.talrovan.reader.R
import com.talrovan.reader.databinding.FragmentNovelRank1TopCateBinding
import com.talrovan.reader.databinding.LayoutNovelRankLeftCateBinding

class Rank1TopCateFragment : BaseFragment() {
    private var currentFragment: Fragment? = null
    private var selectedItem: RankSubcategoryItem? = null
    private val binding by lazy { FragmentNovelRank1TopCateBinding.inflate(layoutInflater) }

    val paramType by lazy { arguments?.getString(ARG_PARAM_TYPE) }
    /**
     * getInt yields 0 for a missing key, and the elvis covers null arguments, so a fragment built
     * without newInstance reads channel 0.
     */
    val primaryIndex by lazy { arguments?.getInt(ARG_PRIMARY_INDEX) ?: 0 }
    val from by lazy { arguments?.getString(ARG_FROM) }

    // 缓存所有Fragment实例，避免重复创建
    private val fragmentCache = mutableMapOf<String, Rank3ThirdListFragment>()

    // 保存所有 left cate binding，用于管理加粗
    private val leftCateBindings = mutableListOf<LayoutNovelRankLeftCateBinding>()

    var subcategoryName = ""

    private var maleSelected = true
    private var currentKey = ""
    private var selectedIndex = 0

    /**
     * Read from the global app config on every access rather than stored; null when primaryIndex
     * is outside rankChannelConfig.
     */
    val subcategories: List<RankSubcategoryItem>?
        get() = AppConfigHelper.appConfig.rankChannelConfig.getOrNull(primaryIndex)?.subcategory

    /**
     * Channel type and subcategory name are joined with no separator, e.g. "hot" + "new" gives
     * "hotnew". Two subcategories with the same name therefore share one child fragment, and a
     * null paramType contributes the text "null".
     */
    private fun currentCacheKey() = "$paramType$subcategoryName"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        binding.maleTab.setOnClickListener { onMaleClicked(it) }
        binding.femaleTab.setOnClickListener { onFemaleClicked(it) }

        binding.genderPrefContainer.visibility = View.GONE
        // The lazily held binding keeps its old labels when the view is recreated, so without this
        // clearing labels would be duplicated and leftCateBindings would stop matching subcategory
        // indices.
        binding.leftCateLinear.removeAllViews()
        leftCateBindings.clear()

        val subcategories = subcategories ?: arrayListOf()
        binding.leftCateLinear.visibility = if (subcategories.isNotEmpty()) View.VISIBLE else View.GONE

        subcategories.forEachIndexed { index, item ->
            val leftCateBinding = LayoutNovelRankLeftCateBinding.inflate(layoutInflater)
            // Each label is a fixed 76 by 50 dp cell; its position in leftCateBindings equals its
            // subcategory index, which the highlighting in updateGenderPrefVisibility relies on.
            LinearLayout.LayoutParams(
                BasicResource.dpToPx(76),
                BasicResource.dpToPx(50)
            ).let { layoutParams ->
                leftCateBinding.root.let { view ->
                    leftCateBinding.cateLabel.text = item.name
                    view.setOnClickListener { onSubcategoryClicked(index, item, it) }
                    binding.leftCateLinear.addView(view, layoutParams)
                    leftCateBindings.add(leftCateBinding)
                }
            }
        }
        // Every view creation resets the selection to the first subcategory. With an empty list
        // the name is empty and selectedItem is null, yet a child is still shown under the key
        // built from paramType alone.
        selectedIndex = 0
        subcategoryName = subcategories.getOrNull(0)?.name ?: ""
        selectedItem = subcategories.getOrNull(0)
        showCurrentFragment()
        // 加载默认选中项的图标
        updateParentRankIcon()
    }

    private fun onSubcategoryClicked(index: Int, item: RankSubcategoryItem, view: View) {
        // 加粗当前选中标签，恢复其他标签
        selectedIndex = index
        subcategoryName = item.name ?: ""
        selectedItem = item
        showCurrentFragment()
        updateParentRankIcon()
    }

    private fun onMaleClicked(view: View) {
        maleSelected = true
        updateGenderTabs()
    }

    private fun onFemaleClicked(view: View) {
        maleSelected = false
        updateGenderTabs()
    }

    /**
     * Only the child under the current key is updated and reloaded. Other cached children get
     * maleSelected assigned when showCurrentFragment next selects them, without a reload from
     * here.
     */
    private fun updateGenderTabs() {
        binding.maleTab.apply {
            setTextColor(if (maleSelected) Color.parseColor("#FF000000") else Color.parseColor("#FF999999"))
        }
        binding.femaleTab.apply {
            setTextColor(if (!maleSelected) Color.parseColor("#FF000000") else Color.parseColor("#FF999999"))
        }

        // 更新当前页面
        fragmentCache[currentCacheKey()]?.apply {
            isGenderMale = maleSelected
            genderPrefVisible = binding.genderPrefContainer.visibility == View.VISIBLE
            tryLoadData()
        }
    }

    /**
     * Visibility is computed first so that both a reused child and a newly built one receive the
     * current genderPrefVisible value.
     */
    private fun showCurrentFragment() {
        // 更新性别标签显隐
        updateGenderPrefVisibility()

        fragmentCache[currentCacheKey()]?.apply {
            primaryCategory = paramType ?: ""
            subcategory = subcategoryName
            isGenderMale = maleSelected
            genderPrefVisible = binding.genderPrefContainer.visibility == View.VISIBLE
        }
        childFragmentManager.beginTransaction().apply {
            currentFragment?.let { hide(it) }
            if (fragmentCache[currentCacheKey()] == null) {
                fragmentCache[currentCacheKey()] = Rank3ThirdListFragment().apply {
                    primaryCategory = paramType ?: ""
                    subcategory = subcategoryName
                    isGenderMale = maleSelected
                    genderPrefVisible = binding.genderPrefContainer.visibility == View.VISIBLE
                }
            }
            fragmentCache[currentCacheKey()]?.let {
                // An already added child is only unhidden, while a new one is added into
                // R.id.bv0v3. Both paths commit the same transaction, which includes the hide of
                // the previous child.
                if (it.isAdded) {
                    show(it).commitAllowingStateLoss()
                } else {
                    add(R.id.bv0v3, it).commit()
                }
                currentFragment = it
                currentKey = currentCacheKey()
            }
        }
    }

    /**
     * The gender selector shows only when the selected item's showGenderPref is 1; a missing item
     * or any other value hides it.
     */
    private fun updateGenderPrefVisibility() {
        subcategories?.getOrNull(selectedIndex).let {
            binding.genderPrefContainer.visibility = if (it?.showGenderPref == 1) View.VISIBLE else View.GONE
        }
        // 更新标签样式
        leftCateBindings.forEachIndexed { i, leftCateBinding ->
            if (i == selectedIndex) {
                leftCateBinding.let {
                    it.cateLabel.paint.isFakeBoldText = true
                    it.cateLabel.setTextColor(ResUtils.getColor(R.color.m7m5))
                }
            } else {
                leftCateBinding.let {
                    it.cateLabel.paint.isFakeBoldText = false
                    it.cateLabel.setTextColor(Color.parseColor("#666666"))
                }
            }
        }
    }

    companion object {
        private const val ARG_PARAM_TYPE = "param_type"
        private const val ARG_PRIMARY_INDEX = "primary_index"
        private const val ARG_FROM = "from"

        @JvmStatic
        fun newInstance(type: String, primaryIndex: Int, from: String) =
            Rank1TopCateFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM_TYPE, type)
                    putInt(ARG_PRIMARY_INDEX, primaryIndex)
                    putString(ARG_FROM, from)
                }
            }
    }

    /**
     * Prefers the selected subcategory's rankIcon when it is non-empty, otherwise the channel's
     * rankIcon, which may be null. Nothing happens unless the parent is a NovelRankFragment.
     */
    fun updateParentRankIcon() {
        val allRankSubArr = AppConfigHelper.appConfig.rankChannelConfig
        val topCateImg = allRankSubArr?.getOrNull(primaryIndex)?.rankIcon
        val img = selectedItem?.rankIcon?.takeIf { it.isNotEmpty() } ?: topCateImg
        val parent = parentFragment as? NovelRankFragment
        parent?.setRankIcon(img)
    }
}

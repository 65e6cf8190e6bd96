/*
 * Hosts a two-page pager for coin and cash account details, with a tab indicator bound to it, and
 * opens on the page index passed in the "position" extra. The adapter records each fragment it
 * creates in a map keyed by position. Page selection looks that map up and calls onLazyLoad on
 * fragments that are BaseLazyFragment.
 */
package com.calmeno.novel.ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.calmeno.novel.dialog.EarningsExplanationDialog
import com.calmeno.novel.ui.rank.RankTopTitleTabAdapter
import com.mitabex.basic.ext.setPagerTouchSlopQuadruple
import com.renrezo.base.BaseActivity
import com.renrezo.base.BaseLazyFragment
import com.renrezo.base.utils.ViewPagerHelper
import com.talrovan.reader.databinding.ActivityUserAccountDetailBinding
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class AccountDetailActivity : BaseActivity() {

    private val binding  by lazy {
        ActivityUserAccountDetailBinding.inflate(layoutInflater)
    }

    /**
     * Holds only the fragments that pageAdapter created in this activity instance. A position with
     * no entry yields null, which fails the is check, so nothing is loaded.
     */
    private val fragments = mutableMapOf<Int, Fragment>()

    /**
     * The size of this list sets the page count, and its entries are the tab labels and the type
     * argument given to each fragment.
     */
    val titles = mutableListOf("金币", "现金")
    private val initialPosition by lazy {
        // If the extra is missing, the pager starts on page 0.
        intent?.getIntExtra("position", 0) ?: 0
    }
    private val pageAdapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size

            override fun createFragment(position: Int): Fragment {
                // The tab title itself is passed to the fragment as its type; the coin page lists coin income.
                return (if (position == 0) CoinDetailFragment.newInstance(titles[position]) else CashDetailFragment.newInstance(titles[position])).also {
                    fragments[position] = it
                }
            }
        }
    }
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            fragments[position].let {
                if (it is BaseLazyFragment) {
                    it.onLazyLoad()
                }
            }
        }
    }
    companion object {
        @JvmStatic fun start(context: Context, position: Int = 0) {
            context.startActivity(Intent(context, AccountDetailActivity::class.java).apply {
                putExtra("position", position)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.viewPager.run {
            setPagerTouchSlopQuadruple(this)
        }
        "".run {
            val magicIndicator = binding.magicIndicator
            // The navigator keeps tabs at their natural widths with 20dp padding at each end, and
            // clicking a tab scrolls the pager there with animation.
            val commonNavigator = CommonNavigator(this@AccountDetailActivity).apply {
                isSkimOver = false
                isAdjustMode = false
                leftPadding = SizeUtils.dp2px(20f)
                rightPadding = SizeUtils.dp2px(20f)
                adapter = RankTopTitleTabAdapter(titles) {
                    binding.viewPager.setCurrentItem(it, true)
                }
            }
            magicIndicator.navigator = commonNavigator
        }
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
        // The callback is registered before the adapter is set, so page changes during setup also
        // reach it.
        binding.viewPager.registerOnPageChangeCallback(pageCallback)
        // On the first setup the adapter is set here; otherwise the page already shown gets its
        // lazy load directly.
        if (binding.viewPager.adapter == null) {
            binding.viewPager.adapter = pageAdapter
        } else {
            fragments[binding.viewPager.currentItem].let {
                if (it is BaseLazyFragment) {
                    it.onLazyLoad()
                }
            }
        }
        // ViewPager2's single-argument setCurrentItem scrolls smoothly and clamps the index to the
        // available pages.
        binding.viewPager.setCurrentItem(initialPosition)
        initView()
    }

    private fun initView() {
        binding.ivExplain.setOnClickListener { EarningsExplanationDialog(this).show() }
    }

    override fun checkSupportSlideBack(): Boolean {
            return true
    }

}

package com.calmeno.novel.ui.rank

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.media.vortex.AdTestSupport
import com.media.vortex.AdTestSupport.waitFor
import com.mitabex.basic.config.AppConfigHelper
import com.talrovan.reader.databinding.FragmentNovelRank1TopCateBinding
import com.talrovan.reader.databinding.FragmentNovelRank3ThirdListBinding
import com.torbebex.basic.BasicApplication
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.router.BookRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rank page: channels from the app config, each with its ranks on the left and the rank's books from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class RankPagesTest {
    private val config = AppConfigHelper.appConfig

    @After
    fun restoreConfig() {
        AppConfigHelper::class.java.getDeclaredField("current").apply { isAccessible = true }.set(AppConfigHelper, config)
    }

    @Test
    fun rankPageShowsTheChannelsRanksAndEachRanksBooks() {
        AdTestSupport.server
        var configured = false
        AppConfigHelper.refreshAppConfig { configured = true }
        waitFor { configured }
        val opener = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        BookRouter.openRankPage(opener, "男生")
        val page = Robolectric.buildActivity(ContainerActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        val rank = page.supportFragmentManager.fragments.filterIsInstance<NovelRankFragment>().single()
        assertEquals(listOf("男生", "女生"), rank.titles)
        // The selected channel is underlined.
        fun lines(view: View): List<LinePagerIndicator> =
            if (view is LinePagerIndicator) listOf(view) else (view as? ViewGroup)?.children?.flatMap { lines(it) }?.toList() ?: emptyList()
        assertTrue(lines(rank.requireView()).single().lineHeight > 0)

        fun shownBooks(): List<String>? {
            val top = rank.childFragmentManager.fragments.filterIsInstance<Rank1TopCateFragment>().firstOrNull { it.isResumed } ?: return null
            val list = top.childFragmentManager.fragments.filterIsInstance<Rank3ThirdListFragment>().firstOrNull { !it.isHidden && it.view != null } ?: return null
            val adapter = FragmentNovelRank3ThirdListBinding.bind(list.requireView()).recyclerView.adapter as RankItemAdapter
            // The rows have room below the rank tabs.
            return adapter.bookList.map { it.book_name!! }.takeIf { it.isNotEmpty() && list.requireView().height > 0 }
        }
        waitFor { shownBooks() == listOf("星河纪元", "青石镇的灯", "南山剑录") }

        val top = rank.childFragmentManager.fragments.filterIsInstance<Rank1TopCateFragment>().first { it.isResumed }
        val ranks = FragmentNovelRank1TopCateBinding.bind(top.requireView()).leftCateLinear
        assertEquals(3, ranks.childCount)
        ranks.getChildAt(2).performClick()
        waitFor { shownBooks() == listOf("青石镇的灯", "南山剑录") }
        page.finish()
    }
}

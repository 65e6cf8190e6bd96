// Stand-in for the short-drama SDK's player widgets (plain replacement, not the vendor's code): an episode plays as a coloured placeholder page whose bar fills over 20 s (times the speed) and reports play, pause, completion and page changes to the app's listener; the detail player stops on locked episodes for the app's unlock flow.
package com.bytedance.sdk.djx

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.params.DJXWidgetDramaCardParams
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams

private val COLORS = intArrayOf(0xFF37474F.toInt(), 0xFF4E342E.toInt(), 0xFF1B5E20.toInt(), 0xFF283593.toInt(), 0xFF6A1B9A.toInt())

private fun label(context: Context, text: String, sizeSp: Float = 14f) = TextView(context).apply {
    this.text = text
    setTextColor(Color.WHITE)
    setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
    setPadding(24, 16, 24, 16)
}

/**
 * The draw feed (one page a drama) or the detail player (one page an episode of [detail]'s drama).
 */
internal class DJXPlayerFragment : Fragment(), IDJXWidget {
    var detail: DJXWidgetDramaDetailParams? = null
    var listener: IDJXDramaListener? = null

    private class Page(val drama: DJXDrama, val episode: Int)

    private val pages = ArrayList<Page>()
    private var pager: ViewPager2? = null
    private var current = -1
    private var progress = 0
    private var started = false
    private var playing = false
    private var resumedFlag = false
    private var hiddenFlag = false
    private var waitingUnlock = false
    private var cellularTold = false
    private val likes = HashSet<Long>()
    private val tick = object : Runnable {
        override fun run() {
            progress += (TICK * DJXSdk.store.speed).toInt()
            if (progress >= EPISODE_MILLIS) complete() else DJXSdk.main.postDelayed(this, TICK)
            render()
        }
    }

    override val fragment: Fragment get() = this

    private fun map(page: Page = pages[current]): MutableMap<String, Any> = mutableMapOf(
        "drama_id" to page.drama.id, "index" to page.episode, "title" to page.drama.title, "desc" to page.drama.desc,
        "status" to page.drama.status, "total" to page.drama.total, "unlock_index" to DJXSdk.store.unlockedUpTo(page.drama.id),
    )

    private fun fill(drama: DJXDrama?, from: Int) {
        pages.clear()
        if (drama != null) (1..drama.total).forEach { pages += Page(drama, it) }
        current = -1
        pager?.adapter?.notifyDataSetChanged()
        pager?.setCurrentItem(from - 1, false)
        select(from - 1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewPager = ViewPager2(inflater.context).apply { orientation = ViewPager2.ORIENTATION_VERTICAL }
        pager = viewPager
        viewPager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = pages.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindPage(holder.itemView as FrameLayout, position)
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = select(position)
        })
        return viewPager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val params = detail
        if (params == null) {
            pages.clear()
            DJXSdk.store.dramas.sortedBy { DJXSdk.store.watched(it.id) != null }.map { DJXSdk.store.withProgress(it) }
                .forEach { pages += Page(it, it.index) }
            pager?.adapter?.notifyDataSetChanged()
            select(0)
        } else {
            val drama = DJXSdk.store.find(params.dramaId)
            fill(drama, params.index.coerceIn(1, maxOf(1, drama?.total ?: 1)))
            progress = params.currentDuration.coerceIn(0, EPISODE_MILLIS - TICK.toInt())
        }
    }

    private fun bindPage(root: FrameLayout, position: Int) {
        val page = pages[position]
        val config = detail?.config
        root.removeAllViews()
        root.tag = position
        root.setBackgroundColor(COLORS[(page.drama.id % COLORS.size).toInt()])
        val context = root.context
        root.addView(label(context, "", 18f).apply { gravity = Gravity.CENTER; tag = "state" },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val bottomPx = ((config?.bottomOffsetDp ?: 0) * context.resources.displayMetrics.density).toInt()
        root.addView(ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = EPISODE_MILLIS; tag = "bar" },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 24, Gravity.BOTTOM).apply { bottomMargin = bottomPx })
        if (config != null) {
            if (!config.hideTopInfo) root.addView(label(context, "《${page.drama.title}》第${page.episode}集"), FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
            if (!config.hideBottomInfo) root.addView(label(context, page.drama.desc), FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM).apply { bottomMargin = bottomPx + 24 })
            if (!config.hideBack) root.addView(label(context, "返回").apply {
                setOnClickListener { v -> config.backListener?.onClick(v) ?: activity?.finish() }
            }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.START))
            val buttons = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            if (!config.hideFavorButton) buttons.addView(label(context, "").apply {
                val id = page.drama.id
                text = if (id in DJXSdk.store.favourites()) "已收藏" else "收藏"
                setOnClickListener { DJXSdk.store.setFavourite(id, id !in DJXSdk.store.favourites()); bindPage(root, position) }
            })
            if (!config.hideLikeButton) buttons.addView(label(context, if (page.drama.id in likes) "已点赞" else "点赞").apply {
                setOnClickListener { if (!likes.remove(page.drama.id)) likes += page.drama.id; bindPage(root, position) }
            })
            if (!config.hideMore) buttons.addView(label(context, "更多").apply { setOnClickListener { openMoreDialog() } })
            root.addView(buttons, FrameLayout.LayoutParams(-2, -2, Gravity.END or Gravity.CENTER_VERTICAL))
        }
        listener?.createCustomView(root, map(page))?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        if (position == current) render(root)
    }

    private fun render(root: View? = pager?.findViewWithTag(current)) {
        if (current < 0 || root == null) return
        val page = pages[current]
        val state = when {
            waitingUnlock -> "本集未解锁"
            playing -> "播放中 ${progress / 1000}s/${EPISODE_MILLIS / 1000}s"
            progress >= EPISODE_MILLIS -> "已播完"
            else -> "已暂停"
        }
        root.findViewWithTag<TextView>("state")?.text = "《${page.drama.title}》\n第${page.episode}集\n$state"
        root.findViewWithTag<ProgressBar>("bar")?.progress = progress
    }

    private fun locked(page: Page): Boolean = detail?.config?.let { DJXSdk.store.isLocked(page.drama.id, page.episode, it.freeSet) } ?: false

    private fun select(position: Int) {
        if (position == current || position !in pages.indices) return
        if (current >= 0) {
            stop()
            if (started) listener?.onDJXVideoOver(map())
        }
        current = position
        progress = 0
        started = false
        val page = pages[position]
        DJXSdk.store.watch(page.drama.id, page.episode)
        listener?.onDJXPageChange(position, map())
        waitingUnlock = locked(page)
        if (waitingUnlock) startUnlock(page) else update()
        render()
    }

    private fun startUnlock(page: Page) {
        val config = detail!!.config
        config.unlockListener.unlockFlowStart(page.drama, object : IDJXDramaUnlockListener.UnlockCallback {
            override fun onConfirm(info: DJXDramaUnlockInfo) {
                if (pages.getOrNull(current) !== page) return
                if (info.updateVip) return end(page, if (locked(page)) IDJXDramaUnlockListener.UnlockErrorStatus.USER_CANCELLED else null)
                if (config.hideRewardDialog) showAd(page, info) else AlertDialog.Builder(requireContext())
                    .setMessage("看广告解锁${info.lockSet}集")
                    .setPositiveButton("看广告") { _, _ -> showAd(page, info) }
                    .setNegativeButton("取消") { _, _ -> end(page, IDJXDramaUnlockListener.UnlockErrorStatus.USER_CANCELLED) }
                    .show()
            }
        }, map(page))
    }

    private fun showAd(page: Page, info: DJXDramaUnlockInfo) {
        detail!!.config.unlockListener.showCustomAd(page.drama, object : IDJXDramaUnlockListener.CustomAdCallback {
            override fun onShow(price: String) = Unit

            override fun onRewardVerify(result: com.bytedance.sdk.djx.DJXRewardAdResult) {
                if (result.isVerify) DJXSdk.store.unlock(page.drama.id, page.episode, minOf(page.drama.total, page.episode + info.lockSet - 1))
                end(page, if (result.isVerify) null else IDJXDramaUnlockListener.UnlockErrorStatus.REWARD_NOT_VERIFIED)
            }
        })
    }

    private fun end(page: Page, status: IDJXDramaUnlockListener.UnlockErrorStatus?) {
        detail!!.config.unlockListener.unlockFlowEnd(page.drama, status, map(page))
        if (pages.getOrNull(current) !== page) return
        waitingUnlock = locked(page)
        pager?.adapter?.notifyItemChanged(current)
        update()
    }

    private fun update() {
        val should = resumedFlag && userVisibleHint && !hiddenFlag && !waitingUnlock && current >= 0 && progress < EPISODE_MILLIS
        if (should && !playing) {
            playing = true
            if (started) listener?.onDJXVideoContinue(map()) else {
                started = true
                listener?.onDJXVideoPlay(map())
                toastIfCellular()
            }
            DJXSdk.main.postDelayed(tick, TICK)
        } else if (!should && playing) {
            stop()
            listener?.onDJXVideoPause(map())
        }
        render()
    }

    private fun stop() {
        playing = false
        DJXSdk.main.removeCallbacks(tick)
    }

    private fun complete() {
        stop()
        val page = pages[current]
        DJXSdk.store.watch(page.drama.id, minOf(page.episode + 1, page.drama.total))
        listener?.onDJXVideoCompletion(map())
        val params = detail ?: return
        if (current + 1 < pages.size) pager?.currentItem = current + 1
        else if (params.config.infiniteScroll) {
            val dramas = DJXSdk.store.dramas
            val next = DJXSdk.store.withProgress(dramas[(dramas.indexOfFirst { it.id == page.drama.id } + 1) % dramas.size])
            fill(next, next.index)
            listener?.onDramaSwitch(map())
        }
    }

    private fun toastIfCellular() {
        if (detail?.config?.hideCellularToast != false || cellularTold) return
        val manager = requireContext().getSystemService(ConnectivityManager::class.java)
        if (manager?.getNetworkCapabilities(manager.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true) {
            cellularTold = true
            Toast.makeText(requireContext(), "正在使用流量播放", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        resumedFlag = true
        update()
    }

    override fun onPause() {
        super.onPause()
        resumedFlag = false
        update()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        hiddenFlag = hidden
        update()
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (pager != null) update()
    }

    override fun onDestroyView() {
        stop()
        super.onDestroyView()
    }

    override fun openMoreDialog() {
        val id = pages.getOrNull(current)?.drama?.id ?: return
        val favourite = id in DJXSdk.store.favourites()
        AlertDialog.Builder(requireContext()).setItems(arrayOf(if (favourite) "取消收藏" else "收藏")) { _, _ ->
            DJXSdk.store.setFavourite(id, !favourite)
            pager?.adapter?.notifyItemChanged(current)
        }.show()
    }

    override fun setCurrentDramaIndex(index: Int) {
        pager?.setCurrentItem(index - 1, false)
    }

    override fun destroy() {
        stop()
        if (started && current >= 0) listener?.onDJXVideoOver(map())
        listener?.onDJXClose()
    }

    companion object {
        const val EPISODE_MILLIS = 20_000
        const val TICK = 500L
    }
}

/**
 * A drama card: a still placeholder of the drama that opens it when tapped.
 */
internal class DJXCard(context: Context, override val drama: DJXDrama, params: DJXWidgetDramaCardParams) : IDJXElement {
    override val view: View? = label(context, "《${drama.title}》\n${drama.type}·${drama.total}集").apply {
        setBackgroundColor(COLORS[(drama.id % COLORS.size).toInt()])
        width = (params.width * context.resources.displayMetrics.density).toInt()
        setOnClickListener(params.clickListener)
    }

    /** Show time goes to the vendor's statistics, which are not rebuilt. */
    override fun reportShow(showMillis: Long) = Unit

    override fun destroy() = Unit
}

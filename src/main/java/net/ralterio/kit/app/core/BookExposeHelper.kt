package net.ralterio.kit.app.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports the books of a list as seen ("BookExpose") once each while at least half of their row is
 * on screen, checked when scrolling stops, when the data changes and on checkExpose(). The supplier
 * tells which books a row shows. pause() stops reporting until resume(); reset() lets every book be
 * reported again. The last place each book was seen at is kept for the click that may follow.
 */
class BookExposeHelper(
    private val recyclerView: RecyclerView,
    private val page: String,
    private val module: String = "",
    private val supplier: (RecyclerView.ViewHolder) -> List<ExposeInfo>
) {
    constructor(
        recyclerView: RecyclerView,
        page: String,
        manualExpose: (RecyclerView.ViewHolder) -> List<ExposeInfo>,
        module: String = ""
    ) : this(recyclerView, page, module, manualExpose)

    private val exposed = HashSet<String>()
    private var paused = false
    private var released = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) checkExpose()
        }
    }

    private val layoutListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) = sendExpose()
        override fun onChildViewDetachedFromWindow(view: View) = Unit
    }

    init {
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.addOnChildAttachStateChangeListener(layoutListener)
    }

    /** Reports the books now at least half on screen that were not reported yet. */
    fun checkExpose() {
        if (paused || released) return
        val height = recyclerView.height
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val visible = minOf(child.bottom, height) - maxOf(child.top, 0)
            if (child.height == 0 || visible * 2 < child.height) continue
            val holder = recyclerView.getChildViewHolder(child) ?: continue
            for (info in supplier(holder)) {
                if (!exposed.add(info.contentId)) continue
                lastSeen[info.contentId] = info
                SensorsUtils.trackBookExpose(info.contentId, info.position.toString(), page, info.module ?: module, info.traceId)
            }
        }
    }

    /** Checks again once the list has laid out its new rows. */
    fun sendExpose() {
        recyclerView.post { checkExpose() }
    }

    fun onDataChanged() = sendExpose()

    fun pause() {
        paused = true
    }

    fun pauseExpose() = pause()

    fun resume() {
        paused = false
        sendExpose()
    }

    fun resumeExpose() = resume()

    /** Forgets what was reported and reports what is on screen now. */
    fun refresh() {
        reset()
        sendExpose()
    }

    fun refreshExpose() = refresh()

    fun reset() {
        exposed.clear()
    }

    fun release() {
        released = true
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.removeOnChildAttachStateChangeListener(layoutListener)
    }

    companion object {
        private val lastSeen = HashMap<String, ExposeInfo>()

        /** Where the book was last seen in a list (1-based), or 0. */
        @JvmStatic
        fun getExposePosition(bookId: String): Int = lastSeen[bookId]?.position ?: 0

        @JvmStatic
        fun getBookIndex(bookId: String): Int = getExposePosition(bookId)

        @JvmStatic
        fun getExposeInfo(bookId: String): ExposeInfo? = lastSeen[bookId]
    }
}

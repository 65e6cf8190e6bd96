// Stand-in for com.drake:statelayout's StateLayout (not served): a FrameLayout that shows its
// content or one of a loading, empty and error view. Each state view comes from loadingLayout,
// emptyLayout or errorLayout (attributes or properties) or else is a plain text line. A tap on a
// retry view (setRetryIds, or the whole state view) shows loading, which runs the onRefresh block.
package com.drake.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.talrovan.reader.R

class StateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private enum class Status { CONTENT, LOADING, EMPTY, ERROR }

    var loadingLayout = 0
    var emptyLayout = 0
    var errorLayout = 0

    private val stateViews = HashMap<Status, View>()
    private val plainViews = HashSet<View>()
    private var retryIds: IntArray? = null
    private var onRefresh: (StateLayout.(tag: Any?) -> Unit)? = null
    private var onEmpty: (View.(tag: Any?) -> Unit)? = null
    private var onError: (View.(tag: Any?) -> Unit)? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.StateLayout)
        loadingLayout = a.getResourceId(R.styleable.StateLayout_loading_layout, 0)
        emptyLayout = a.getResourceId(R.styleable.StateLayout_empty_layout, 0)
        errorLayout = a.getResourceId(R.styleable.StateLayout_error_layout, 0)
        a.recycle()
    }

    fun onRefresh(block: StateLayout.(tag: Any?) -> Unit) = apply { onRefresh = block }

    fun onEmpty(block: View.(tag: Any?) -> Unit) = apply { onEmpty = block }

    fun onError(block: View.(tag: Any?) -> Unit) = apply { onError = block }

    fun setRetryIds(vararg ids: Int) = apply { retryIds = ids }

    fun showContent() = show(Status.CONTENT, null)

    @JvmOverloads
    fun showLoading(tag: Any? = null, silent: Boolean = false, refresh: Boolean = true) {
        if (!silent) show(Status.LOADING, tag)
        if (refresh) onRefresh?.invoke(this, tag)
    }

    @JvmOverloads
    fun showEmpty(tag: Any? = null) = show(Status.EMPTY, tag)

    @JvmOverloads
    fun showError(tag: Any? = null) = show(Status.ERROR, tag)

    private fun show(state: Status, tag: Any?) {
        val shown = if (state == Status.CONTENT) null else stateView(state, tag)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (if (shown == null) child !in stateViews.values else child === shown) VISIBLE else GONE
        }
        when (state) {
            Status.EMPTY -> onEmpty?.invoke(shown!!, tag)
            Status.ERROR -> onError?.invoke(shown!!, tag)
            else -> {}
        }
    }

    private fun stateView(state: Status, tag: Any?): View {
        val view = stateViews.getOrPut(state) {
            val layout = when (state) {
                Status.LOADING -> loadingLayout
                Status.EMPTY -> emptyLayout
                else -> errorLayout
            }
            val created = if (layout != 0) LayoutInflater.from(context).inflate(layout, this, false) else TextView(context).apply { gravity = Gravity.CENTER; plainViews.add(this) }
            addView(created, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            if (state != Status.LOADING) {
                val targets = retryIds?.toList()?.mapNotNull { created.findViewById<View>(it) }.orEmpty().ifEmpty { listOf(created) }
                targets.forEach { it.setOnClickListener { showLoading() } }
            }
            created
        }
        if (view is TextView && view in plainViews) {
            view.text = tag as? CharSequence ?: when (state) {
                Status.LOADING -> "加载中…"
                Status.EMPTY -> "暂无数据"
                else -> "加载失败，点击重试"
            }
        }
        return view
    }
}

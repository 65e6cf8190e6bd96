/*
 * Reserves gaps between RecyclerView items and paints them with one solid color. getItemOffsets
 * sizes each item's gap from spacing and the edge values, and onDraw fills the same gaps through a
 * ColorDrawable that exists only when spacing is nonzero. Both paths read a layout orientation
 * that is resolved from the LinearLayoutManager and then cached. An item gets no gap and no
 * divider when the item after it has a view type listed in ignoredViewTypes, which holds the two
 * built-in types plus those passed in. The secondary constructors fill in zero edges and the
 * R.color.esbfi color where they are not given.
 */
package com.torbebex.reader.widget.recyclerview

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.YouthLogger
import com.talrovan.reader.R

class DividerListItemDecoration(
    private val spacing: Int,
    private val topSpacing: Int,
    private val bottomSpacing: Int,
    private val startSpacing: Int,
    private val endSpacing: Int,
    @ColorRes private val colorRes: Int,
    ignoreTypes: List<Int>
) : RecyclerView.ItemDecoration() {

    companion object {
        private val TAG = DividerListItemDecoration::class.java.simpleName
    }

    /**
     * Checked against the view type of the item after the current one, not the current item.
     */
    private val ignoredViewTypes = mutableListOf(
        1000, 1001
    )
    /**
     * Start and end spacing alone do not turn edge mode on. For example, (spacing, 0, 0, 16, 16)
     * leaves includeEdge false, so the 16s are never applied.
     */
    private val includeEdge = topSpacing != 0 || bottomSpacing != 0
    /**
     * Stays null when spacing is 0, and onDraw then draws nothing.
     */
    private var dividerDrawable: ColorDrawable? = null

    /**
     * Produces plain gaps between items in the default color, with no edge space.
     */
    constructor(spacing: Int) : this(
        spacing = spacing,
        topSpacing = 0,
        bottomSpacing = 0,
        startSpacing = 0,
        endSpacing = 0,
        colorRes = R.color.esbfi,
        ignoreTypes = emptyList()
    )

    constructor(spacing: Int, @ColorRes colorRes: Int) : this(
        spacing = spacing,
        topSpacing = 0,
        bottomSpacing = 0,
        startSpacing = 0,
        endSpacing = 0,
        colorRes = colorRes,
        ignoreTypes = emptyList()
    )

    /**
     *  @param spacing  the divider height
     *  @param includeEdge if including the top and bottom space of first and last item
     */
    constructor(spacing: Int, includeEdge: Boolean) : this(
        spacing = spacing,
        topSpacing = if (includeEdge) spacing else 0,
        bottomSpacing = if (includeEdge) spacing else 0,
        startSpacing = if (includeEdge) spacing else 0,
        endSpacing = if (includeEdge) spacing else 0,
        colorRes = R.color.esbfi,
        ignoreTypes = emptyList()
    )

    constructor(spacing: Int, @ColorRes colorRes: Int, includeEdge: Boolean) : this(
        spacing = spacing,
        topSpacing = if (includeEdge) spacing else 0,
        bottomSpacing = if (includeEdge) spacing else 0,
        startSpacing = if (includeEdge) spacing else 0,
        endSpacing = if (includeEdge) spacing else 0,
        colorRes = colorRes,
        ignoreTypes = emptyList()
    )

    /**
     * Separates the between-item gap from the outer edge gap, for example 8 between items and 16
     * at every edge.
     */
    constructor(spacing: Int, includeEdge: Boolean, edgeSpacing: Int) : this(
        spacing = spacing,
        topSpacing = if (includeEdge) edgeSpacing else 0,
        bottomSpacing = if (includeEdge) edgeSpacing else 0,
        startSpacing = if (includeEdge) edgeSpacing else 0,
        endSpacing = if (includeEdge) edgeSpacing else 0,
        colorRes = R.color.esbfi,
        ignoreTypes = emptyList()
    )

    /**
     * Any nonzero top or bottom value here switches edge mode on.
     */
    constructor(spacing: Int, topSpacing: Int, bottomSpacing: Int) : this(
        spacing = spacing,
        topSpacing = topSpacing,
        bottomSpacing = bottomSpacing,
        startSpacing = 0,
        endSpacing = 0,
        colorRes = R.color.esbfi,
        ignoreTypes = emptyList()
    )

    constructor(spacing: Int, topSpacing: Int, bottomSpacing: Int, @ColorRes colorRes: Int) : this(
        spacing = spacing,
        topSpacing = topSpacing,
        bottomSpacing = bottomSpacing,
        startSpacing = 0,
        endSpacing = 0,
        colorRes = colorRes,
        ignoreTypes = emptyList()
    )

    constructor(spacing: Int, topSpacing: Int, bottomSpacing: Int, startSpacing: Int, endSpacing: Int) : this(
        spacing = spacing,
        topSpacing = topSpacing,
        bottomSpacing = bottomSpacing,
        startSpacing = startSpacing,
        endSpacing = endSpacing,
        colorRes = R.color.esbfi,
        ignoreTypes = emptyList()
    )

    init {
        // Types passed in are added to the two built-in ones rather than replacing them.
        ignoredViewTypes.addAll(ignoreTypes)
        // With zero spacing no drawable is made, so only zero-sized offsets result.
        if (spacing != 0) {
            dividerDrawable = ColorDrawable(ResUtils.getColor(colorRes))
        }
    }

    /**
     * -1 means not yet resolved. The first resolved value is kept for the life of the decoration.
     */
    private var orientation = -1

    private fun headerCount(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>): Int {
        return 0
    }

    private fun footerCount(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>): Int {
        return 0
    }

    private fun hasHeaders(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) =
        headerCount(adapter) > 0

    private fun hasFooters(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) =
        footerCount(adapter) > 0

    /**
     * Compares against the raw adapter count, so the last adapter item counts as last.
     */
    private fun isLastItem(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        position: Int
    ) =
        position == adapter.itemCount - 1

    /**
     * Layout managers that are not a LinearLayoutManager give -1. GridLayoutManager is a subclass,
     * so it is included.
     */
    private fun resolveOrientation(view: RecyclerView) = when (val lm = view.layoutManager) {
        is LinearLayoutManager -> lm.orientation
        else -> -1
    }

    private fun updateOrientation(view: RecyclerView) {
        if (orientation == -1) {
            orientation = resolveOrientation(view)
        }
    }


    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        updateOrientation(parent)

        // Without an adapter, outRect keeps the zero offsets set by super.
        val adapter = parent.adapter ?: return
        val adapterPosition = parent.getChildAdapterPosition(view)
        // Views being removed have no adapter position, so they get no gap.
        if (adapterPosition == RecyclerView.NO_POSITION) return

        val lastIndex = adapter.itemCount - 1
        val hasHeaders = hasHeaders(adapter)
        val headerCount = headerCount(adapter)
        val hasFooters = hasFooters(adapter)
        val footerCount = footerCount(adapter)

        // Example: if item 4 is followed by an item of type 1000, item 4 returns here with zero
        // offsets.
        var position = if (adapterPosition + 1 < adapter.itemCount) {
            val adapterType = adapter.getItemViewType(adapterPosition + 1)
            if (ignoredViewTypes.contains(adapterType)) {
                return
            }
            adapterPosition
        } else {
            adapterPosition
        }

        if (hasHeaders) {
            if (position < headerCount) {
                // don't draw dividers for headers
                return
            } else {
                position -= headerCount
            }
        }

        if (hasFooters && position >= lastIndex - footerCount) {
            return
        }


        // Vertical edge example with spacing 8, top 16, bottom 24, start and end 12, and 5 items:
        // item 0 gets (12,16,12,8), item 2 gets (12,0,12,8), and item 4 gets (12,0,12,24).
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (includeEdge) {
                outRect.set(
                    startSpacing,
                    if (position == 0) {
                        topSpacing
                    } else {
                        0
                    },
                    endSpacing,
                    if (isLastItem(adapter, position)) {
                        bottomSpacing
                    } else {
                        spacing
                    }
                )
            } else {
                // Without edges, every item except the last gets spacing below it.
                outRect.set(
                    0, 0, 0, if (isLastItem(adapter, position)) {
                        0
                    } else {
                        spacing
                    }
                )
            }
        } else {
            // In horizontal edge mode, topSpacing becomes the first item's left gap and
            // bottomSpacing the last item's right gap. Start and end spacing are not used here.
            if (includeEdge) {
                outRect.set(
                    if (position == 0) {
                        topSpacing
                    } else {
                        0
                    }, 0, if (isLastItem(adapter, position)) {
                        bottomSpacing
                    } else {
                        spacing
                    }, 0
                )
            } else {
                // Here the last item also gets a right gap.
                outRect.set(0, 0, spacing, 0)
            }
        }
    }

    /**
     * Paints a strip spacing wide just right of each visible child's right margin, including the
     * last child and those before ignored types.
     */
    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i) ?: return
            val params = child.layoutParams as RecyclerView.LayoutParams
            val bottom = child.height - parent.paddingBottom
            val left = child.right + params.rightMargin
            val right = left + spacing
            dividerDrawable!!.setBounds(left, top, right, bottom)
            dividerDrawable!!.draw(c)
        }
    }

    /**
     * Paints a strip across the parent's padded width just below each child. It skips the last
     * adapter item and items followed by an ignored type, matching the gaps left by
     * getItemOffsets.
     */
    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val adapter = parent.adapter ?: return

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i) ?: continue

            val adapterPosition = parent.getChildAdapterPosition(child)
            if (adapterPosition == RecyclerView.NO_POSITION) continue

            if (adapterPosition + 1 < adapter.itemCount) {
                // 下一项的类型
                val adapterType = adapter.getItemViewType(adapterPosition + 1)

                // Writes one log line per visible child on every draw pass.
                YouthLogger.e(
                    TAG,
                    "drawVertical-> child: ${child.javaClass.simpleName}; itemType: $adapterType; contains: ${ignoredViewTypes.contains(adapterType)}"
                )

                if (ignoredViewTypes.contains(adapterType)) {
                    continue
                }

                val params = child.layoutParams as RecyclerView.LayoutParams

                // The strip starts below the child's bottom margin, so it lands in the gap
                // reserved by getItemOffsets.
                val top = child.bottom + params.bottomMargin
                val bottom = top + spacing

                // The !! holds because onDraw returns early when the drawable is null.
                dividerDrawable!!.setBounds(left, top, right, bottom)
                dividerDrawable!!.draw(c)
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        // Spacing of 0 means there is no drawable and so nothing is painted.
        if (dividerDrawable == null) return

        // onDraw may run before getItemOffsets has resolved the orientation, so it resolves it
        // here too.
        if (orientation == -1) {
            orientation = resolveOrientation(parent)
        }

        // Any value other than VERTICAL, including an unresolved -1, takes the horizontal drawing
        // path.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }
}

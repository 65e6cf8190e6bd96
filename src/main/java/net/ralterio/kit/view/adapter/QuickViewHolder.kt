package net.ralterio.kit.view.adapter

import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * QuickViewHolder base on {@link RecyclerView.ViewHolder}
 * <p/>
 * Use the viewCache to reduce the calls to findViewById (),
 * more conducive to the construction of reusable ViewHolder <p/>
 */
open class QuickViewHolder @JvmOverloads constructor(itemView: View, private val layoutId: Int = -1) : RecyclerView.ViewHolder(itemView) {

    /**
     * The root view of this holder.
     */
    @JvmField
    val rootView: View = itemView

    /**
     * Layout View Cache
     * Use: 避免 {@link # findViewById(int id)} 的重复调用
     * Such as: holder.setVisibilityAt(R.id.root_view, View.VISIBLE)
     */
    private val viewCache = SparseArray<WeakReference<View>>()

    /**
     * 设置文字大小
     *
     * @param viewId   view id,仅char sequence 兼容
     * @param textSize size
     */
    fun setTextSizeAt(viewId: Int, textSize: Float): QuickViewHolder {
        val view = getView<TextView>(viewId)
        // The size is taken as scaled pixels, so it follows the user's font-scale setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        return this
    }

    /**
     * Set the visibility of the view.
     *
     * @param viewId     view id
     * @param visibility view visibility
     * @return return [QuickViewHolder] object.
     */
    fun setVisibilityAt(viewId: Int, visibility: Int): QuickViewHolder {
        val view = getView<View>(viewId)
        view.visibility = visibility
        return this
    }

    fun getItemView(): View {
        return rootView
    }

    /**
     * Add a long click listener for itemView. Usage:
     * <pre>
     * viewHolder.setItemLongClickListener(new View.OnLongClickListener() {
     * @Override public boolean onLongClick(View v) {
     * return false;
     * }
     * });
     * </pre>
     *
     * @param listener long click listener
     */
    fun setItemLongClickListener(listener: View.OnLongClickListener?): QuickViewHolder {
        // Applies to the whole item view; passing null removes the current listener.
        rootView.setOnLongClickListener(listener)
        return this
    }

    /**
     * Set the selection status of the view.
     *
     * @param viewId     view id.
     * @param isSelected view selected status.
     * @return return [QuickViewHolder] object.
     */
    fun setSelectedAt(viewId: Int, isSelected: Boolean): QuickViewHolder {
        val view = getView<View>(viewId)
        view.isSelected = isSelected
        return this
    }

    /**
     * Set the font type of the view.
     *
     * @param viewId   view id.
     * @param typeface view typeface.
     * @return return [QuickViewHolder] object.
     */
    fun setTypefaceAt(viewId: Int, typeface: Typeface): QuickViewHolder {
        val view = getView<TextView>(viewId)
        view.typeface = typeface
        return this
    }

    /**
     * Set the space between lines of the view.
     *
     * @param viewId view id.
     * @param add    lineSpacingMultiplier.
     * @return return [QuickViewHolder] object.
     */
    fun setLineSpacingAt(viewId: Int, add: Float): QuickViewHolder {
        val view = getView<TextView>(viewId)
        // Extra spacing is fixed at 0 and the value named add is used as the multiplier. For
        // example, 1.5 gives lines one and a half times their normal height.
        view.setLineSpacing(0f, add)
        return this
    }

    /**
     * Set the fake bold text of the view.
     *
     * @param viewId   view id.
     * @param fakeBold whether fake bold.
     * @return return [QuickViewHolder] object.
     */
    fun setFakeBoldAt(viewId: Int, fakeBold: Boolean): QuickViewHolder {
        val view = getView<TextView>(viewId)
        // Changes the view's own paint rather than its typeface, so the bold is drawn
        // synthetically.
        view.paint.isFakeBoldText = fakeBold
        return this
    }

    /**
     * Find View by ViewId from ViewCache, if not cached find it and add to Cache.
     * Use: holder.getView(viewId)
     *
     * @param viewId view id
     * @param <T> android.view.View.
     * @return return T.
     */
    fun <T : View> getView(viewId: Int): T {
        // Entries hold weak references, so a cached slot does not keep its view alive.
        val cachedReference = viewCache[viewId]
        val view: View?
        if (cachedReference == null) {
            view = rootView.findViewById<View>(viewId)
            // A missing id is not cached, so each later call for it searches the tree again.
            if (view != null) {
                viewCache.put(viewId, WeakReference(view))
            }
        } else {
            // Once an id is cached, it is never looked up again, even after the reference has been
            // cleared.
            view = cachedReference.get()
        }
        // The cast to T is unchecked here, so a wrong type only fails where the caller uses the
        // result as that type.
        return view as T
    }

    /**
     * 允许获取View，可能不存在
     */
    fun <T : View> getViewOrNull(@IdRes viewId: Int): T? {
        // Bypasses viewCache, so every call runs findViewById.
        val view: View? = rootView.findViewById(viewId)
        // Returns null when the id is absent. T is not checked.
        return if (view is View) view as T else null
    }

    /**
     * Set click listener to the given widget.
     *
     * @param viewId   widget's viewId.
     * @param listener click listener.
     */
    fun setClickListenerAt(viewId: Int, listener: View.OnClickListener?): QuickViewHolder {
        val view = getView<View>(viewId)
        view.setOnClickListener(listener)
        return this
    }

    /**
     * Set image bitmap to the widget.
     *
     * @param viewId widget's viewId.
     * @param bitmap bitmap.
     */
    fun setImageBitmapAt(viewId: Int, bitmap: Bitmap?): QuickViewHolder {
        val imageView = getView<ImageView>(viewId)
        imageView.setImageBitmap(bitmap)
        return this
    }

    /**
     * Set image resource to the widget.
     *
     * @param viewId   widget's viewId.
     * @param resource resource id.
     */
    fun setImageResourceAt(viewId: Int, resource: Int): QuickViewHolder {
        val imageView = getView<ImageView>(viewId)
        imageView.setImageResource(resource)
        return this
    }

    /**
     * Set checked status to the checked widget.
     *
     * @param viewId  widget's viewId.
     * @param checked checked boolean value.
     */
    fun setCheckedAt(viewId: Int, checked: Boolean): QuickViewHolder {
        // The view must implement Checkable, or this cast throws ClassCastException.
        val view = getView<View>(viewId) as Checkable
        view.isChecked = checked
        return this
    }

    /**
     * Set background resource to the given widget.
     *
     * @param viewId   widget's viewId.
     * @param resource background resource id.
     */
    fun setBackgroundResourceAt(viewId: Int, resource: Int): QuickViewHolder {
        val view = getView<View>(viewId)
        view.setBackgroundResource(resource)
        return this
    }

    /**
     * Add a click listener for itemView. Usage:
     * <pre>
     * viewHolder.setItemClickListener(new View.OnClickListener() {
     * @Override public void onClick(View v) {
     * }
     * });
     * </pre>
     *
     * @param listener click listener
     */
    fun setItemClickListener(listener: View.OnClickListener?): QuickViewHolder {
        rootView.setOnClickListener(listener)
        return this
    }

    fun setLongClickListenerAt(viewId: Int, listener: View.OnLongClickListener?): QuickViewHolder {
        val view = getView<View>(viewId)
        view.setOnLongClickListener(listener)
        return this
    }

    /**
     * This is -1 when the holder was built without a layout id.
     */
    fun getLayoutId(): Int {
        return layoutId
    }

}

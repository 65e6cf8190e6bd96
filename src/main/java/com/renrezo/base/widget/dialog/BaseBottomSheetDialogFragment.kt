/*
 * A ViewBinding-based bottom sheet fragment whose dialog, each time it is shown, dims the
 * background, makes the sheet transparent and content-high, and applies expand/drag settings taken
 * from overridable hooks. Subclasses supply the binding in `createBinding()`, which lives from
 * `onCreateView()` to `onDestroyView()`. `showSafely()` and `dismissSafely()` log exceptions
 * instead of throwing them, and skip showing when the activity is finishing.
 */
package com.renrezo.base.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.torbebex.basic.extensions.runOnMainThread
import com.mitabex.basic.ext.isFinishingOrDestroyed
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.orhanobut.logger.Logger

abstract class BaseBottomSheetDialogFragment<VB : ViewBinding> : BottomSheetDialogFragment() {


    /**
     * Non-null only between `onCreateView()` and `onDestroyView()`.
     */
    private var binding: VB? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog.
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // Runs on every show, when the sheet container already exists, so the configuration is
            // reapplied each time.
            setOnShowListener { _ ->
                this.let { sheet ->
                    // 开启弹窗背景的遮罩层
                    sheet.window?.run {
                        addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        val params = attributes
                        // The platform accepts 0 (no dim) to 1 (opaque black). The default here is
                        // 0.88.
                        params.dimAmount = getDimAmount()  // 遮罩层透明度
                        attributes = params
                    }

                    // 设置BottomSheetDialog的样式，使其不占满整个屏幕
                    val bottomSheet = sheet.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    if (bottomSheet != null) {
                        bottomSheet.background = ColorDrawable(Color.TRANSPARENT)  // 设置背景为透明
                        val behavior = BottomSheetBehavior.from(bottomSheet)
                        behavior.skipCollapsed = isSkipCollapsed()
                        behavior.isDraggable = isDraggable()
                        // When this is false, the behavior keeps whatever state it starts in.
                        if (shouldExpandOnShow()){
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                        // 设置高度为弹窗内容的高度
                        bottomSheet.layoutParams?.let { layoutParams ->
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            bottomSheet.layoutParams = layoutParams
                        }
                    }
                    // Called last, so a subclass can adjust or override the defaults applied
                    // above.
                    onBottomSheetReady(sheet)
                }

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = createBinding(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not hold the destroyed view hierarchy.
        binding = null
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The hook runs after the base class has handled the dismiss.
        onDismissed()
    }

    /**
     * Throws a NullPointerException if called outside the view lifecycle, for example after
     * `onDestroyView()`.
     */
    protected fun getBinding(): VB = binding!!

    protected open fun shouldExpandOnShow(): Boolean = true

    protected open fun onBottomSheetReady(dialog: BottomSheetDialog) {}

    protected open fun onDismissed() {
    }

    protected open fun isSkipCollapsed() = true

    protected open fun isDraggable() = true

    protected open fun getDimAmount() = 0.88f

    /**
     * The default tag is the runtime subclass's simple name.
     */
    fun showSafely(activity: Activity, manager: FragmentManager, tag: String? = javaClass.simpleName) {
        runOnMainThread {
            showFragment(activity, this, manager, tag)
        }
    }

    private fun showFragment(
        activity: Activity,
        fragment: BaseBottomSheetDialogFragment<*>,
        manager: FragmentManager,
        tag: String?
    ) {
        try {
            // Only a result of exactly true stops the show. A null result still proceeds.
            if (activity.isFinishingOrDestroyed() == true) return
            // Calling `show()` on a fragment that is already added would throw. Here an added
            // fragment only has its dialog flag set again.
            if (fragment.isAdded) {
                fragment.setShowsDialog(true)
            } else {
                fragment.show(manager, tag)
            }
        } catch (ex: Exception) {
            Logger
                .t("BaseBottomSheetDialogFragment")
                .e(ex, "")
        }
    }

    fun dismissSafely() {
        try {
            if (showsDialog) {
                // Dismisses even after state has been saved, at the cost of losing that
                // transaction from saved state.
                dismissAllowingStateLoss()
            }
        } catch (ex: Exception) {
            Logger
                .t("BaseBottomSheetDialogFragment")
                .e(ex, "")
        }
    }
}

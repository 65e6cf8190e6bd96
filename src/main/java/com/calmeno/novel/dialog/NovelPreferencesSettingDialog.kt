/*
 * Fetches reading-preference configs, lets the user pick preference items on one tab and page per
 * config, and uploads the picks. The companion's showDialog shows a loading dialog, requests the
 * configs and only then builds and shows this dialog. Every page fragment and the reset button
 * change the same prefConfigs objects in place, so badge counts, selectedCount and the uploaded
 * JSON are all read back from that list. Fragments report changes through dataSetChangedListener,
 * which refreshes the tab titles and the confirm button. A successful upload marks preferences as
 * submitted and stores a preferred channel derived from the first two configs.
 */
package com.calmeno.novel.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.torbebex.reader.module.home.HomeActivity
import com.calmeno.novel.widget.NotifyDataSetChangedListener
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.ext.logMessage
import com.mitabex.basic.ext.logWithTag
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.ext.setPagerTouchSlopQuadruple
import com.mitabex.basic.model.BookReadPreferenceConfig
import com.mitabex.basic.net.repository.InternetV2RequestRepository
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.util.sp.SPUtils
import com.mitabex.basic.util.toJson
import com.renrezo.base.BaseLazyFragment
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.utils.ViewPagerHelper
import com.renrezo.base.widget.dialog.BaseDialog
import com.renrezo.base.widget.dialog.LoadingDialog
import com.talrovan.reader.R
import com.talrovan.reader.databinding.DialogNovelPreferencesSettingBinding
import io.reactivex.rxkotlin.subscribeBy
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

/**
 * prefConfigs is shared mutable state: index i is both tab i and page i, and the selection flags
 * inside it are the single record of what the user chose.
 */
class NovelPreferencesSettingDialog(context: Context, val prefConfigs: List<BookReadPreferenceConfig>) :
    BaseDialog(context) {

    // region 成员变量
    private var currentPage = 0  // 当前页码
    /**
     * Total of selected items across all configs; it is recomputed only in updateSubmitButton, and
     * onConfirmClick reads it to decide whether to submit.
     */
    var selectedCount = 0  // 已选中的数量
    /**
     * Filled only when the pager creates a page, keyed by position, so pages not yet created are
     * absent and lookups return null.
     */
    private val fragments = mutableMapOf<Int, ChannelFragment>()  // 所有的Fragment

    // 绑定好的Binding对象
    private val binding by lazy { DialogNovelPreferencesSettingBinding.inflate(layoutInflater) }

    /**
     * Every created fragment receives this listener; after a selection change it calls notifyDataSetChanged on the
     * navigator adapter so the tabs can show new badge counts, then recounts selections for the
     * confirm button.
     */
    val dataSetChangedListener = object : NotifyDataSetChangedListener {
        override fun onDataSetChanged() {
            navigatorAdapter.notifyDataSetChanged()
            updateSubmitButton()
        }
    }

    /**
     * Selecting a page triggers that page's lazy load; if its fragment has not been created yet,
     * the safe cast yields null and nothing runs.
     */
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentPage = position  // 更新当前页码
            logWithTag("SearchResultFragment", "onPageSelected-> position: $position")  // 打印选中的页码
            (fragments[position] as? BaseLazyFragment)?.onLazyLoad()  // 触发懒加载
        }
    }
    private val navigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getIndicator(context: Context): IPagerIndicator {
            // 初始化指示器并设置属性
            val indicator = LinePagerIndicator(context).apply {
                this.setColors(Color.parseColor("#FF333333"))
                // MODE_EXACTLY makes the underline use the fixed lineWidth instead of following
                // the title's width.
                mode = LinePagerIndicator.MODE_EXACTLY
                lineHeight = SizeUtils.dp2px(3f).toFloat()
                lineWidth = SizeUtils.dp2px(14f).toFloat()
                roundRadius = SizeUtils.dp2px(2f).toFloat()
                startInterpolator = AccelerateInterpolator()
                endInterpolator = DecelerateInterpolator(2.0f)
            }
            return indicator
        }

        @SuppressLint("SetTextI18n")
        override fun getTitleView(context: Context, position: Int): IPagerTitleView {
            // The title is wrapped in a badge container so a count can sit at the top right of the
            // text.
            val badgePagerTitleView = BadgePagerTitleView(context)
            val titleView = ColorTransitionPagerTitleView(context).apply {
                // 设置标题文字
                text = prefConfigs[position].gender ?: ""
                textSize = 16F
                normalColor = Color.parseColor("#FF9A9A9A")
                selectedColor = Color.parseColor("#FF333333")
                setOnClickListener {
                    binding.viewPager.currentItem = position
                }
            }
            badgePagerTitleView.innerPagerTitleView = titleView
            //设置角标
            val badgeCount = prefConfigs[position].readPreference?.count { it.isSelect } ?: 0
            if (badgeCount > 0) {
                val badgeTextView = LayoutInflater.from(context).inflate(R.layout.layout_badge_text, null) as TextView
                badgeTextView.text = "$badgeCount"
                badgePagerTitleView.badgeView = badgeTextView
            }
            badgePagerTitleView.xBadgeRule = BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, 2.0))
            badgePagerTitleView.yBadgeRule = BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(context, 2.0))
            // Keeps the badge visible when its tab is selected instead of removing it.
            badgePagerTitleView.isAutoCancelBadge = false
            return badgePagerTitleView;
        }

        // Returns the same count as the page adapter, so tab and page indexes stay aligned.
        override fun getCount(): Int = prefConfigs.size
    }
    private val pageAdapter by lazy {
        object : FragmentStateAdapter(activity) {
            override fun createFragment(position: Int): Fragment {
                // Each page edits its config's readPreference list directly; a null list is
                // replaced by a new empty list that is not written back to the config.
                return ChannelFragment.newInstance(position, prefConfigs[position].readPreference ?: mutableListOf())
                    .also { fragment ->
                        fragment.dataSetChangedListener = dataSetChangedListener
                        fragments[position] = fragment
                    }
            }

            override fun getItemCount(): Int {
                return prefConfigs.size
            }
        }
    }
    // endregion

    // region 初始化
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentView(binding.root)  // 设置contentView为binding.root
        // Runs on open, so the channel reflects selections the server already returned before the
        // user changes anything.
        saveGenderPreference()  // 保存性别偏好

        binding.btnClose.setOnClickListener(::dismissDialog)  // 设置关闭按钮的点击事件
        binding.btnReset.setOnClickListener(::onResetClick)  // 设置重置按钮的点击事件
        binding.viewPager.apply {
            setPagerTouchSlopQuadruple(this)
        }
        val magicIndicator = binding.magicIndicator
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.isSkimOver = false
        // Adjust mode spreads the tabs evenly across the width left after the 60dp paddings.
        commonNavigator.isAdjustMode = true
        commonNavigator.leftPadding = SizeUtils.dp2px(60f)
        commonNavigator.rightPadding = SizeUtils.dp2px(60f)
        commonNavigator.adapter = navigatorAdapter

        magicIndicator.navigator = commonNavigator
        //绑定ViewPager2
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)

        binding.viewPager.registerOnPageChangeCallback(pageCallback)
        // Sets the adapter only on the first creation; if the pager already has one, the current
        // page is lazy-loaded directly, since no new page selection would trigger it.
        if (binding.viewPager.adapter == null) {
            binding.viewPager.adapter = pageAdapter
        } else {
            (fragments[binding.viewPager.currentItem] as? BaseLazyFragment)?.onLazyLoad()
        }

        // Sets the initial button state from items already selected in the loaded configs.
        updateSubmitButton()

        binding.btnCommDialogOk.setDebouncedClickListener(::onConfirmClick)  // 设置确认按钮的点击事件
    }
    //endregion

    //region 点击事件
    private fun onConfirmClick(view: View) {
        // Submits only when at least one item is selected; otherwise it shows a prompt and the
        // dialog stays open.
        if (selectedCount > 0)
            submitPreferences()  // 提交偏好
        else{
            ToastUtil.showToast("请先选择阅读偏好")
        }
    }

    private fun onResetClick(view: View) {
        // Clears the choose flag on every item of every config, including configs whose pages were
        // never created.
        prefConfigs.forEach {
            it.readPreference?.forEach {
                it.set_choose(0)
            }
        }
        navigatorAdapter.notifyDataSetChanged()
        // Only fragments already created are told to clear their selection; later pages are built
        // from the already cleared data.
        fragments.forEach {
            it.value.resetSelection()
        }
    }
    //endregion

    //region 用法优化
    private fun dismissDialog(view: View) {
        dismiss()  // 关闭对话框
    }

    /**
     * Picks the channel from the selected counts of configs 0 and 1: 2 and 1 give "推荐", 2 and 0
     * give "男生", 0 and 3 give "女生". When both are 0, or fewer than two configs exist and nothing
     * is selected, nothing is written and the stored value stays.
     */
    private fun saveGenderPreference() {
        val maleSelectedCount =
            prefConfigs.getOrNull(0)?.readPreference?.count { it.isSelect } ?: 0
        val femaleSelectedCount =
            prefConfigs.getOrNull(1)?.readPreference?.count { it.isSelect }
                ?: 0
        when {
            maleSelectedCount > 0 && femaleSelectedCount > 0 -> SPUtils.preferredChannel().value = "推荐"
            maleSelectedCount > 0 && femaleSelectedCount == 0 -> SPUtils.preferredChannel().value = "男生"
            femaleSelectedCount > 0 && maleSelectedCount == 0 -> SPUtils.preferredChannel().value = "女生"
        }
    }

    private fun submitPreferences() {
        // Serializes the whole config list, unselected items included; an empty or blank result
        // skips the upload.
        val prefConfigJson = prefConfigs.toJson() ?: ""
        logMessage("prefConfigJson = $prefConfigJson ")
        if (!prefConfigJson.isNullOrBlank()) {
            // Only onNext is handled, so the dialog stays open unless the request emits a result.
            InternetV2RequestRepository.getInstance()
                .uploadReadPreference(prefConfigJson)
                .subscribeBy(
                    onNext = ::onSubmitSuccess // 处理结果
                )
        }
    }

    private fun onSubmitSuccess(result: BasicResultV5<Any>) {
        // The submitted flag is set only on a successful result, and the channel is then recomputed
        // from the selections just uploaded.
        if (!result.checkRequestSuccess()) {
            ToastUtil.showToast(ResUtils.getString(R.string.load_failed))
            return
        }
        SPUtils.readPreferenceSubmitted().value = true
        dismiss()  // 关闭对话框

        saveGenderPreference()  // 保存性别偏好

        ToastUtil.showToast("修改成功")
    }

    private fun updateSubmitButton() {
        // For example, configs with 2 and 1 selected items give 3 and full opacity; 0 gives half
        // opacity, while the button stays clickable and onConfirmClick shows the prompt.
        selectedCount = prefConfigs.sumOf { it.readPreference?.count { it.isSelect } ?: 0 }  // 计算选中的数量
        binding.btnCommDialogOk.alpha = if (selectedCount > 0) 1.0f else 0.5f  // 设置按钮的透明度
    }
    //endregion

    companion object {
        /**
         * 显示设置对话框
         *
         * @param context 上下文
         * @param needToRefreshMainView 是否需要刷新主界面
         */
        fun showDialog(context: Context, needToRefreshMainView: Boolean = false) {
            // 显示加载对话框, 请求数据
            val loadingDialog = LoadingDialog(context)
            // The loading dialog stays up until a result arrives, the request fails or it completes.
            loadingDialog.tryShow()

            InternetV2RequestRepository.getInstance()
                .getReadPreferenceConfig()
                .compose(SchedulerHelper.schedulerHelper<BasicResultV5<List<BookReadPreferenceConfig>>>())
                .subscribeBy(
                    onError = {
                        dismissLoading(loadingDialog)
                        onLoadError(it)
                    },
                    onComplete = {
                        dismissLoading(loadingDialog)
                    },
                    onNext = { result ->
                        handleLoadResult(loadingDialog, context, needToRefreshMainView, result)
                    }
                )
        }

        @JvmStatic
        private fun dismissLoading(loadingDialog: LoadingDialog) {
            loadingDialog.dismiss()

        }

        @JvmStatic
        private fun handleLoadResult(
            loadingDialog: LoadingDialog,
            context: Context,
            needToRefreshMainView: Boolean,
            result: BasicResultV5<List<BookReadPreferenceConfig>>
        ) {
            // The loading dialog is closed before checking the result, so it disappears on both
            // success and failure.
            loadingDialog.dismiss()

            if (result.checkResultAvailable()) {
                // The config list from the result becomes the dialog's shared state; the dismiss
                // listener carries the refresh flag from showDialog.
                val preferenceConfigs = result.data as List<BookReadPreferenceConfig>
                val dialog = NovelPreferencesSettingDialog(context, preferenceConfigs)
                dialog.setOnDismissListener { onDialogDismiss(needToRefreshMainView, it) }
                dialog.show()

            } else {
                // 显示请求失败提示
                ToastUtil.showToast(ResUtils.getString(R.string.load_failed))
            }
        }

        @JvmStatic
        private fun onLoadError(error: Throwable) {
            // Shows the error's own message, or the generic load-failed text when the message is
            // null.
            ToastUtil.showToast(error.message ?: ResUtils.getString(R.string.load_failed))
        }

        @JvmStatic
        private fun onDialogDismiss(needToRefreshMainView: Boolean, dialog: DialogInterface) {
            // 关闭对话框后处理事件
            if (needToRefreshMainView) {
                // The home view is refreshed after any dismissal, whether by close, upload success
                // or another way, but only when showDialog was called with the flag set.
                HomeActivity.refreshTaskCenterConfig()
            }
        }
    }
}

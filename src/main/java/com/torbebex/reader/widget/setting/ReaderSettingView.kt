/*
 * Shows the reader's overlay panel, which has three areas: a header (back, bookshelf toggle, a
 * "more" popup), a menu (chapter seek bar, brightness bar, catalog, night mode, detail) and a
 * settings panel (font size, typeface, backdrop, line spacing, page animation, single-hand mode).
 * Reading state lives in the ReaderSetting and ReaderStatus singletons. The view reads them to
 * paint its controls and writes them when a control is tapped. Changes the reader must act on are
 * sent as named events through BasicVariable.eventListener. Each time the view becomes visible,
 * onVisibilityChanged runs initViews, which rebuilds every control from that state; becoming GONE
 * resets the panel choice. The bookshelf status is looked up on a background thread and applied on
 * the main thread, guarded by a flag so a tap made during the lookup is kept.
 */
package com.torbebex.reader.widget.setting

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.bean.Bookmark
import com.torbebex.basic.bean.reader.Position
import com.torbebex.basic.extensions.runInBackground
import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.reader.bean.ReaderAnimationType
import com.torbebex.reader.module.typeface.TypefaceActivity
import com.torbebex.reader.popup.SettingHeaderMorePopup
import com.torbebex.reader.reader.ReaderDataManager
import com.torbebex.reader.reader.ReaderSetting
import com.torbebex.reader.reader.ReaderStatus
import com.torbebex.reader.utils.ReaderSettingUtils
import com.torbebex.reader.utils.ReaderTypefaceUtils
import com.mitabex.basic.RequestRepositoryFactory
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.ext.setDebouncedClickListener
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ToastUtil
import com.dy.reader.fragment.NovelReportFragment
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ViewReaderSettingBinding
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.AppUtils
import net.ralterio.kit.utils.setClickListener

/**
 * 阅读设置视图。
 */
class ReaderSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Inflated with attachToParent set to true, so the layout's children are added straight into
     * this FrameLayout and every part is reached through the binding.
     */
    private val binding = ViewReaderSettingBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Created on each fresh "more" tap and kept here, so that outside taps, other clicks and menu
     * actions can dismiss it or change its bookmark label.
     */
    private var morePopup: SettingHeaderMorePopup? = null
    /**
     * Chapter bar value captured when a drag starts, used by the jump-back button to return there;
     * onStartTrackingTouch adds 1 while it is still 0, so it is not always the raw bar value.
     */
    private var lastSeekProgress = 0 //拖动前的章节进度

    /**
     * Read by togglePanels: false shows the header and menu, true shows only the settings panel;
     * only the detail button sets it and only going GONE clears it.
     */
    private var panelSwitched = false //是否切换了面板
    /**
     * Chooses between the chapter bar and the brightness bar inside the menu; onClick clears it
     * for every view except the brightness button, which flips it instead.
     */
    private var brightnessShown = false //是否显示亮度

    /**
     * Local bookshelf state that drives the insert button label and colour, and chooses which
     * bookshelf event the insert tap sends.
     */
    private var inBookshelf = false //是否在书架
    /**
     * Set by an insert tap so the background bookshelf lookup, if it finishes later, does not
     * overwrite the state the user just chose.
     */
    private var shelfToggled = false //查询期间是否手动切换过书架状态

    /**
     * 初始化视图，绑定控件与事件。
     */
    private fun initViews() {
        // Both flags are reset on every show, so the panel always opens on the menu with the
        // chapter bar, whatever was open last time.
        panelSwitched = false
        brightnessShown = false


        // Header, menu and settings are bound first; setThemeColor then repaints all of them (and
        // posts the bookshelf label), and togglePanels picks which area is visible.
        initHeaderViews()
        initMenuViews()
        initBottomViews()
        setThemeColor()
        setThemePanelBackground()
        togglePanels()
        // A tap outside the panels closes in two steps: a showing popup is closed first, and only
        // a later tap hides the whole view.
        binding.outside.setOnClickListener {   dismissMorePopup() }
    }

    /**
     * 关闭弹窗。
     */
    private fun dismissMorePopup() {
        // Setting visibility to GONE here goes through onVisibilityChanged, which resets
        // panelSwitched and sends the visibility event.
        morePopup?.let {
            if (it.isShowing) {
                it.dismiss()
            } else {
                visibility = GONE
            }
        } ?: run {
            visibility = GONE
        }
    }

    /**
     * 初始化头部视图。
     */
    private fun initHeaderViews() {
        // The status bar height is used as top padding, so the header content starts below the
        // status bar.
        binding.header.content.setPadding(0, ResUtils.statusBarHeight, 0, 0)
        // Registering the listener makes header taps stop here instead of reaching the outside
        // view; in onClick no branch matches this id, so only the shared steps at the top of
        // onClick run.
        binding.header.content.setDebouncedClickListener(this)
        //返回
        binding.header.back.setDebouncedClickListener(this)
        //设置书架状态
        shelfToggled = false
        // shelfToggled is cleared just before the lookup starts, so a tap from an earlier showing
        // cannot stop the fresh result from being applied.
        runInBackground {
            setInBookShelf()
        }
        binding.header.insert.setDebouncedClickListener(this)
        binding.header.more.setDebouncedClickListener(this)

        // Guide stage 0 shows the prompt once and moves the stage to 1, so later showings keep it
        // hidden; any click handled by onClick also hides it.
        if (ReaderParamsUtil.guide.stage == 0) {
            ReaderParamsUtil.guide.stage = 1
            binding.header.prompt.visibility = VISIBLE
        } else {
            binding.header.prompt.visibility = GONE
        }
    }

    /**
     * 设置书架状态
     */
    private fun setInBookShelf() {
        // Runs on the background thread: the book counts as shelved when the bookshelf repository
        // returns an item for its id, and a null result means it is not shelved.
        val found = RequestRepositoryFactory.getBookshelfRepository().getBookshelfItem(ReaderStatus.book.bookId) != null
        runOnMainThread {
            // The view update is posted to the main thread; if the user tapped insert while the
            // lookup ran, the local value is kept and only the label is redrawn.
            if (!shelfToggled) inBookshelf = found
            setBookShelfViewState()
        }
    }

    /**
     * 在主线程刷新书架视图状态
     */
    private fun postBookShelfViewState() {
        // Posting keeps the label update on the main thread whichever thread the caller is on;
        // setThemeColor and the insert click both use it.
        runOnMainThread {  setBookShelfViewState() }
    }

    /**
     * 设置书架视图状态
     */
    private fun setBookShelfViewState() {
        // Label and colour both follow inBookshelf: the shelved state uses the accent colour of
        // the current day or night palette, and the other state uses the plain text colour.
        binding.header.insert.text = if (inBookshelf) "已加书架" else "加入书架"

        if (ReaderSettingUtils.isNightMode) {
            binding.header.insert.setTextColor(if (inBookshelf) BasicResource.getNightAccentColor() else BasicResource.getNightTextColor())
        } else {
            binding.header.insert.setTextColor(if (inBookshelf) BasicResource.getDayAccentColor() else BasicResource.getDayTextColor())
        }
    }

    /**
     * 初始化底部菜单视图。
     */
    private fun initMenuViews() {
        // An empty listener consumes taps on the menu panel so they do not fall through to the
        // outside view, which would close the overlay.
        binding.menu.panel.setOnClickListener { }
        binding.menu.chapterTip.visibility = GONE
        //有听书资源时显示听书入口
        if (CommonParamsUtil.audioConfig.status != 1 && ReaderStatus.bookDetail?.hasAudioSource == 1) {
            // The listen entry is shown only when the audio config status is not 1 and the book
            // detail reports an audio source of 1; a null bookDetail hides it.
            binding.menu.listener.visibility = VISIBLE
            binding.menu.listener.setDebouncedClickListener(this)
        } else {
            binding.menu.listener.visibility = GONE
        }
        binding.menu.chapterJumpBack.setDebouncedClickListener(this)
        binding.menu.chapterPrevious.setDebouncedClickListener(this)
        binding.menu.chapterNext.setDebouncedClickListener(this)

        // The bar range runs from 0 to the last chapter index, so with 10 chapters the values are
        // 0 to 9.
        binding.menu.chapterProgress.max = ReaderStatus.chapters.size - 1
        // Only groups of 1 or more are shown as they are; group 0, the detail page -1 and the
        // cover -2 all put the thumb at 0.
        if (ReaderStatus.chapters.isNotEmpty() && ReaderStatus.position.group >= 1) {
            binding.menu.chapterProgress.progress = ReaderStatus.position.group
        } else {
            binding.menu.chapterProgress.progress = 0
        }
        binding.menu.chapterProgress.setOnSeekBarChangeListener(this)

        // Brightness uses a range of 0 to 255, with values 20 and below shown as 0 by
        // initBrightnessSeekProgress.
        binding.menu.brightnessProgress.max = 255
        // The bar value is set before updateBrightnessPanel chooses which of the two bars is
        // visible.
        initBrightnessSeekProgress()
        updateBrightnessPanel()
        binding.menu.brightnessProgress.setOnSeekBarChangeListener(this)

        binding.menu.catalog.setDebouncedClickListener(this)
        binding.menu.mode.setDebouncedClickListener(this)
        binding.menu.brightness.setDebouncedClickListener(this)
        binding.menu.detail.setDebouncedClickListener(this)

        // The label and icon come from ReaderParamsUtil.isDayMode here, while the mode click later
        // picks them from ReaderSettingUtils.isNightMode.
        if (ReaderParamsUtil.isDayMode) {
            binding.menu.modeText.text = "日间"
            binding.menu.modeIcon.setImageResource(R.drawable.ic_mode_night)
        } else {
            binding.menu.modeText.text = "夜间"
            binding.menu.modeIcon.setImageResource(R.drawable.ic_mode_day)
        }
    }

    /**
     * 初始化设置面板视图。
     */
    private fun initBottomViews() {
        // Consumes taps on the settings panel so they do not reach the outside view.
        binding.setting.panel.setOnClickListener { }

        // The buttons' enabled state matches the 10 to 30 bounds kept by decreaseFontSize and
        // increaseFontSize, so a size already at a bound opens with that button disabled.
        binding.setting.fontReduce.isEnabled = ReaderSetting.fontSize > 10
        binding.setting.fontIncrease.isEnabled = ReaderSetting.fontSize < 30
        updateFontSizeText()

        //设置字体名称
        binding.setting.typefaceName.text = ReaderTypefaceUtils.getCurrentTypefaceName()
        // The chapter buttons are set here from the current group; they live in the menu but are
        // refreshed at this point during init.
        updateChapterButtons(ReaderStatus.position.group)
        // These three use setClickListener rather than the debounced variant used for the other
        // controls, and still go through onClick.
        binding.setting.fontReduce.setClickListener(this::onClick)
        binding.setting.fontIncrease.setClickListener(this::onClick)
        binding.setting.typeface.setClickListener(this::onClick)
        // The backdrop tabs are highlighted from ReaderSetting.mode before their listeners are
        // attached.
        updateBkgTabs()

        binding.setting.backdropFirst.setDebouncedClickListener(this)
        binding.setting.backdropSecond.setDebouncedClickListener(this)
        binding.setting.backdropThird.setDebouncedClickListener(this)
        binding.setting.backdropFourth.setDebouncedClickListener(this)

        binding.setting.backdropFifth.setDebouncedClickListener(this)
        binding.setting.backdropSixth.setDebouncedClickListener(this)
        // Spacing tabs are highlighted from the stored line spacing; a value outside the four
        // known ones leaves them as they are.
        updateSpacingTabs()
        binding.setting.spacingFirst.setDebouncedClickListener(this)
        binding.setting.spacingSecond.setDebouncedClickListener(this)
        binding.setting.spacingThird.setDebouncedClickListener(this)
        binding.setting.spacingFourth.setDebouncedClickListener(this)

        // Animation tabs are highlighted from the stored type; any type not listed falls under
        // "none".
        updateAnimationTabs()
        binding.setting.animationNone.setDebouncedClickListener(this)
        binding.setting.animationList.setDebouncedClickListener(this)
        binding.setting.animationOverlap.setDebouncedClickListener(this)
        binding.setting.animationTranslation.setDebouncedClickListener(this)

        // Both single-hand tabs are painted, with exactly one selected.
        updateSingleHandTabs()
        binding.setting.singleHandOff.setDebouncedClickListener(this)
        binding.setting.singleHandOn.setDebouncedClickListener(this)
    }

    /**
     * 初始化亮度设置。
     */
    private fun initBrightnessSettings() {
        // -1 marks an unset brightness and is replaced by 80 before anything is sent, so the event
        // and the bar both start from 80.
        if (ReaderSetting.brightness == -1) {
            ReaderSetting.brightness = 80
        }
        // The reader is notified first and the bar is then synced to the same stored value.
        initBrightnessProgress() //亮度
        initBrightnessSeekProgress() //亮度进度条
    }

    /**
     * 设置主题颜色。
     */
    private fun setThemeColor() {
        // Every header, menu and settings view is repainted from one of two palettes, chosen by
        // ReaderSettingUtils.isNightMode; the two branches touch the same views.
        if (ReaderSettingUtils.isNightMode) {
            binding.header.divider.setBackgroundColor(BasicResource.getNightBackgroundColor())
            binding.header.back.setImageResource(R.drawable.ic_back_night)
            binding.header.more.setImageResource(R.drawable.ic_more_night)

            binding.menu.divider.setBackgroundColor(BasicResource.getNightBackgroundColor())

            binding.menu.chapterPrevious.setTextColor(BasicResource.getNightTextColor())
            binding.menu.chapterNext.setTextColor(BasicResource.getNightTextColor())

            // The old drawable's bounds are copied onto the new progress drawable, so it draws at
            // the bar's current size straight away instead of at the bounds it was loaded with.
            val bounds = binding.menu.chapterProgress.progressDrawable.bounds
            binding.menu.chapterProgress.thumb = ResourcesCompat.getDrawable(BasicResource.getResources(), R.drawable.seekbar_thumb_night, null)
            binding.menu.chapterProgress.progressDrawable = ResourcesCompat.getDrawable(BasicResource.getResources(), R.drawable.seekbar_progress_night, null)
            binding.menu.chapterProgress.progressDrawable.bounds = bounds

            // The same bounds copy is done for the brightness bar.
            val brightnessBounds = binding.menu.brightnessProgress.progressDrawable.bounds
            binding.menu.brightnessProgress.progressDrawable = ResourcesCompat.getDrawable(BasicResource.getResources(), R.drawable.seekbar_progress_night, null)
            binding.menu.brightnessProgress.thumb = ResourcesCompat.getDrawable(BasicResource.getResources(), R.drawable.seekbar_thumb_night, null)
            binding.menu.brightnessProgress.progressDrawable.bounds = brightnessBounds

            binding.menu.catalogIcon.setImageResource(R.drawable.ic_catalog_night)
            binding.menu.brightnessMinIcon.setImageResource(R.drawable.ic_brightness_min_night)
            binding.menu.brightnessMaxIcon.setImageResource(R.drawable.ic_brightness_max_night)
            binding.menu.catalogText.setTextColor(BasicResource.getNightTextColor())
            // The brightness icon shows its selected form while the brightness bar is open.
            if (brightnessShown) {
                binding.menu.brightnessIcon.setImageResource(R.drawable.ic_brightness_selected_night)
            } else {
                binding.menu.brightnessIcon.setImageResource(R.drawable.ic_brightness_night)
            }
            binding.menu.brightnessText.setTextColor(BasicResource.getNightTextColor())
            binding.menu.modeIcon.setImageResource(R.drawable.ic_mode_night)
            binding.menu.modeText.setTextColor(BasicResource.getNightTextColor())
            binding.menu.detailIcon.setImageResource(R.drawable.ic_detail_night)
            binding.menu.detailText.setTextColor(BasicResource.getNightTextColor())
            binding.setting.divider.setBackgroundColor(BasicResource.getNightBackgroundColor())
            binding.setting.fontSizeTitle.setTextColor(BasicResource.getNightTextColor())
            binding.setting.fontReduce.setTextColor(BasicResource.getNightTextColor())
            binding.setting.fontReduce.setBackgroundResource(R.drawable.bg_font_button_night)
            binding.setting.fontSizeText.setTextColor(BasicResource.getNightTextColor())
            binding.setting.fontIncrease.setTextColor(BasicResource.getNightTextColor())
            binding.setting.fontIncrease.setBackgroundResource(R.drawable.bg_font_button_night)
            binding.setting.typefaceName.setTextColor(BasicResource.getNightTextColor())
            binding.setting.typefaceArrow.setImageResource(R.drawable.ic_typeface_arrow_night)
            binding.setting.backdropTitle.setTextColor(BasicResource.getNightTextColor())
            binding.setting.spacingTitle.setTextColor(BasicResource.getNightTextColor())

            binding.setting.spacingFirstIcon.setImageResource(R.drawable.ic_spacing_first_night)

            binding.setting.spacingSecondIcon.setImageResource(R.drawable.ic_spacing_second_night)
            binding.setting.spacingThirdIcon.setImageResource(R.drawable.ic_spacing_third_night)
            binding.setting.spacingFourthIcon.setImageResource(R.drawable.ic_spacing_fourth_night)
            binding.setting.animationTitle.setTextColor(BasicResource.getNightTextColor())
            binding.setting.animationOverlap.setTextColor(BasicResource.getNightTextColor())
            binding.setting.animationList.setTextColor(BasicResource.getNightTextColor())
            binding.setting.animationTranslation.setTextColor(BasicResource.getNightTextColor())
            binding.setting.animationNone.setTextColor(BasicResource.getNightTextColor())

            binding.setting.singleHandTitle.setTextColor(BasicResource.getNightTextColor())

            binding.setting.singleHandOff.setTextColor(BasicResource.getNightTextColor())

            binding.setting.singleHandOn.setTextColor(BasicResource.getNightTextColor())
        } else {
            // Day branch: the same views as the night branch, with the day drawables and colours.
            binding.header.divider.setBackgroundColor(BasicResource.getDayBackgroundColor())

            binding.header.back.setImageResource(R.drawable.ic_back_day)
            binding.header.more.setImageResource(R.drawable.ic_more_day)

            binding.menu.divider.setBackgroundColor(BasicResource.getDayBackgroundColor())

            binding.menu.chapterPrevious.setTextColor(BasicResource.getDayTextColor())
            binding.menu.chapterNext.setTextColor(BasicResource.getDayTextColor())

            val bounds = binding.menu.chapterProgress.progressDrawable.bounds
            binding.menu.chapterProgress.thumb = ResourcesCompat.getDrawable(BasicResource.getResources(), R.drawable.seekbar_thumb_day, null)
            binding.menu.chapterProgress.progressDrawable = ResourcesCompat.getDrawable(BasicResource.getResources(), R.drawable.seekbar_progress_day, null)
            binding.menu.chapterProgress.progressDrawable.bounds = bounds

            val brightnessBounds = binding.menu.brightnessProgress.progressDrawable.bounds
            binding.menu.brightnessProgress.progressDrawable = ResourcesCompat.getDrawable(BasicResource.getResources(), R.drawable.seekbar_progress_day, null)
            binding.menu.brightnessProgress.thumb = ResourcesCompat.getDrawable(BasicResource.getResources(), R.drawable.seekbar_thumb_day, null)
            binding.menu.brightnessProgress.progressDrawable.bounds = brightnessBounds

            binding.menu.catalogIcon.setImageResource(R.drawable.ic_catalog_day)
            binding.menu.brightnessMinIcon.setImageResource(R.drawable.ic_brightness_min_day)
            binding.menu.brightnessMaxIcon.setImageResource(R.drawable.ic_brightness_max_day)
            binding.menu.catalogText.setTextColor(BasicResource.getDayTextColor())
            // Same selected-or-plain brightness icon choice, using the day drawables.
            if (brightnessShown) {
                binding.menu.brightnessIcon.setImageResource(R.drawable.ic_brightness_selected_day)
            } else {
                binding.menu.brightnessIcon.setImageResource(R.drawable.ic_brightness_day)
            }
            binding.menu.brightnessText.setTextColor(BasicResource.getDayTextColor())
            binding.menu.modeIcon.setImageResource(R.drawable.ic_mode_day)
            binding.menu.modeText.setTextColor(BasicResource.getDayTextColor())
            binding.menu.detailIcon.setImageResource(R.drawable.ic_detail_day)
            binding.menu.detailText.setTextColor(BasicResource.getDayTextColor())
            binding.setting.divider.setBackgroundColor(BasicResource.getDayBackgroundColor())
            binding.setting.fontSizeTitle.setTextColor(BasicResource.getDayTextColor())
            binding.setting.fontReduce.setTextColor(BasicResource.getDayTextColor())
            binding.setting.fontReduce.setBackgroundResource(R.drawable.bg_font_button_day)
            binding.setting.fontSizeText.setTextColor(BasicResource.getDayTextColor())
            binding.setting.fontIncrease.setTextColor(BasicResource.getDayTextColor())
            binding.setting.fontIncrease.setBackgroundResource(R.drawable.bg_font_button_day)
            binding.setting.typefaceName.setTextColor(BasicResource.getDayTextColor())
            binding.setting.typefaceArrow.setImageResource(R.drawable.ic_typeface_arrow_day)
            binding.setting.backdropTitle.setTextColor(BasicResource.getDayTextColor())
            binding.setting.spacingTitle.setTextColor(BasicResource.getDayTextColor())

            binding.setting.spacingFirstIcon.setImageResource(R.drawable.ic_spacing_first_day)

            binding.setting.spacingSecondIcon.setImageResource(R.drawable.ic_spacing_second_day)
            binding.setting.spacingThirdIcon.setImageResource(R.drawable.ic_spacing_third_day)
            binding.setting.spacingFourthIcon.setImageResource(R.drawable.ic_spacing_fourth_day)
            binding.setting.animationTitle.setTextColor(BasicResource.getDayTextColor())
            binding.setting.animationOverlap.setTextColor(BasicResource.getDayTextColor())
            binding.setting.animationList.setTextColor(BasicResource.getDayTextColor())
            binding.setting.animationTranslation.setTextColor(BasicResource.getDayTextColor())
            binding.setting.animationNone.setTextColor(BasicResource.getDayTextColor())

            binding.setting.singleHandTitle.setTextColor(BasicResource.getDayTextColor())

            binding.setting.singleHandOff.setTextColor(BasicResource.getDayTextColor())

            binding.setting.singleHandOn.setTextColor(BasicResource.getDayTextColor())
        }
        // The bookshelf label colour also depends on night mode, so it is redrawn after every
        // repaint.
        postBookShelfViewState()
    }

    /**
     * 设置主题面板背景色。
     */
    fun setThemePanelBackground() {
        // One panel colour from ReaderSettingUtils is applied to all three areas, so they always
        // match.
        binding.header.content.setBackgroundColor(ReaderSettingUtils.getPanelColor())
        binding.menu.panel.setBackgroundColor(ReaderSettingUtils.getPanelColor())
        binding.setting.panel.setBackgroundColor(ReaderSettingUtils.getPanelColor())
    }

    /**
     * 设置章节按钮状态。
     */
    private fun updateChapterButtons(sequence: Int) {

        // Previous is disabled for any value of 0 or below, which covers the first chapter, the
        // detail page (-1) and the cover (-2).
        if (sequence <= 0) {
            binding.menu.chapterPrevious.setClickable(false)
            binding.menu.chapterPrevious.isEnabled = false
            binding.menu.chapterPrevious.alpha = 0.5f
        } else {
            binding.menu.chapterPrevious.setClickable(true)
            binding.menu.chapterPrevious.isEnabled = true
            binding.menu.chapterPrevious.alpha = 1.0f
        }

        // Next is disabled only on an exact match with the last index: with 10 chapters, 9
        // disables it and every other value enables it.
        if (sequence == ReaderStatus.chapters.size - 1) {
            binding.menu.chapterNext.setClickable(false)
            binding.menu.chapterNext.isEnabled = false
            binding.menu.chapterNext.alpha = 0.5f
        } else {
            binding.menu.chapterNext.setClickable(true)
            binding.menu.chapterNext.isEnabled = true
            binding.menu.chapterNext.alpha = 1.0f
        }
    }

    /**
     * 同步章节进度条并更新章节按钮。
     */
    private fun updateChapterProgress(group: Int) {
        // The thumb moves only while the bar is on screen and loadState is not 1, and it reads
        // ReaderStatus.position.group clamped at 0, while the buttons use the group that was
        // passed in.
        if (binding.menu.chapterProgress.isShown) {
            if (ReaderStatus.loadState != 1) {
                binding.menu.chapterProgress.progress = ReaderStatus.position.group.coerceAtLeast(0)
            }
        }
        updateChapterButtons(group)
    }

    /**
     * 处理菜单选择。
     */
    private fun onSelectMenuItem(popup: SettingHeaderMorePopup, action: String) {
        // Actions arrive from the popup as strings; an unknown string matches no branch and only
        // closes the popup.
        when (action) {
            "Report" -> {
                //举报
                val bundle = Bundle()
                // The report screen gets the book id in its bundle and is opened inside
                // ContainerActivity.
                bundle.putString("bookId", ReaderStatus.book.bookId)
                ContainerActivity.launch(context, NovelReportFragment::class.java,bundle)
            }
            "Detail" -> {
                //简介
                BasicVariable.eventListener?.invoke("start_cover", null)
            }
            "Bookmark" -> {
                //书签
                when (addBookMark()) {
                    // addBookMark returns 1 for an added bookmark and 2 for a removed one, and the
                    // popup label flips to offer the opposite action; any other value shows the
                    // failure toast.
                    1 -> {
                        ToastUtil.show("书签添加成功")
                        morePopup?.setBookmarkText("删除书签")
                    }
                    2 -> {
                        ToastUtil.show("书签已删除")
                        morePopup?.setBookmarkText("添加书签")
                    }
                    else -> ToastUtil.show("书签添加失败")
                }
            }
        }
        // The popup is closed after every action, including the report and detail launches.
        morePopup?.dismiss()
    }

    /**
     * 更新阅读位置。
     */
    private fun updateReadPosition(sequence: Int) {
        // The bar value is mapped to a chapter group first; when that group is already current, no
        // event is sent and the buttons are left as they are.
        val position = getPosition(sequence)
        if (position.group == ReaderStatus.position.group) {
            return
        }

        //通知位置变化
        BasicVariable.eventListener?.invoke(
            "reader_position_changed",
            hashMapOf("position" to position)
        )
        // The buttons follow the target group rather than the bar value, since with the shift in
        // getPosition these can differ by one.
        updateChapterButtons(position.group)
    }

    /**
     * 计算目标阅读位置
     */
    private fun getPosition(sequence: Int): Position {
        // Maps a chapter bar value to a chapter index: 0 stays 0, the last value (size - 1) stays
        // size - 1, and any inner value n becomes n - 1. With 10 chapters, 0 gives 0, 5 gives 4
        // and 9 gives 9, so 0 and 1 both land on the first chapter.
        var catalogSequence = sequence

        if (catalogSequence == 0) {
            catalogSequence = 0
        } else if (catalogSequence == ReaderStatus.chapters.size - 1) {
            catalogSequence = ReaderStatus.chapters.size
            catalogSequence--
        } else {
            catalogSequence--
        }

        // Offset 0 makes the jump land at the start of the chapter.
        return Position(ReaderStatus.book.bookId, catalogSequence, 0)
    }

    /**
     * 更新章节文本。
     */
    @SuppressLint("SetTextI18n")
    private fun updateChapterText(seek: Int) {

        // Labels the bar value with the same shift as getPosition. The last value shows the last
        // chapter as size/size. An inner value shows chapters[seek - 1] with the index seek, so
        // with 10 chapters, 5 shows the name of chapters[4] and "5/10". At 0 the name of the
        // first chapter and the index "1/size" are shown. The else branch indexes
        // chapters[seek - 1], so seek must lie between 1 and size.
        when (seek) {
            0 -> {
                ReaderStatus.chapters.firstOrNull()?.let { binding.menu.chapterName.text = it.name }
                binding.menu.chapterIndex.text = "1" + "/" + ReaderStatus.chapters.size
            }
            ReaderStatus.chapters.size - 1 -> {
                binding.menu.chapterName.text = ReaderStatus.chapters[ReaderStatus.chapters.size - 1].name
                binding.menu.chapterIndex.text = ReaderStatus.chapters.size.toString() + "/" + ReaderStatus.chapters.size
            }
            else -> {
                binding.menu.chapterName.text = ReaderStatus.chapters[seek - 1].name
                binding.menu.chapterIndex.text = seek.toString() + "/" + ReaderStatus.chapters.size
            }
        }

        // The buttons are set from the bar value itself, so 0 disables previous and size - 1
        // disables next.
        updateChapterButtons(seek)
    }

    /**
     * 添加或删除书签。
     *
     * @return 1表示新增成功，2表示删除成功，0表示失败。
     */
    private fun addBookMark(): Int {
        // Adds a bookmark at the current position or removes an existing one. The stored sequence
        // is the group, except that a group past the last index is stored as the chapter count:
        // with 10 chapters, group 12 stores 10 and group 3 stores 3.
        var sequence = -1
        if (ReaderStatus.position.group + 1 > ReaderStatus.chapters.size) {
            sequence = ReaderStatus.chapters.size
        } else {
            sequence = ReaderStatus.position.group
        }

        // Sequence stays -1 only when the group is -1, so the detail page position always returns
        // 0 here.
        if (sequence == -1) {
            return 0
        }

        // The book is saved locally first if it is missing, with its chapter count filled in; a
        // returned id of 0 or less is treated as failure and nothing is bookmarked.
        val book = LocalDataRepository.getBookById(ReaderStatus.book.bookId)
        if (book == null) {
            ReaderStatus.book.chapterCount = ReaderStatus.chapters.size
            val id = LocalDataRepository.saveBook(ReaderStatus.book)
            if (id <= 0) {
                return 0
            }
        }

        // A bookmark is matched on book id, group and offset: a match is removed and 2 is
        // returned; otherwise a new one is built and 1 is returned.
        if (!LocalDataRepository.hasBookmark(ReaderStatus.book.bookId, ReaderStatus.position.group, ReaderStatus.position.offset)) {
            val chapter = ReaderStatus.currentChapter
            // Without a current chapter there is no chapter id or name to store, so the add fails
            // with 0.
            if (chapter == null) {
                return 0
            }
            val bookmark = Bookmark()
            bookmark.bookId = ReaderStatus.book.bookId
            bookmark.catalogId = ReaderStatus.book.catalogId
            bookmark.chapterId = chapter.chapterId
            // Sequence comes from the clamping above and can differ from position.group when the
            // group lies past the last chapter.
            bookmark.sequence = sequence
            bookmark.offset = ReaderStatus.position.offset
            bookmark.insertTime = System.currentTimeMillis()
            bookmark.chapterName = chapter.name

            // The preview text is taken from the lines of the page now shown; with no lines the
            // add fails before anything is saved.
            val lines = ReaderDataManager.getPagerLines()

            if (lines == null) return 0
            val line = StringBuilder()
            // The cover position gets a label built from the book name in place of page text, and
            // its content stays empty. Other positions join the page lines, skipping the first
            // three on a chapter's first page when it has at least three lines.
            when (ReaderStatus.position.group) {
                -2 -> bookmark.chapterName = "《" + ReaderStatus.book.name + "》书籍封面页"
                -1 -> bookmark.chapterName = "《" + ReaderStatus.book.name + "》书籍详情页"
                else -> if (ReaderStatus.position.index == 0 && (lines.size - 3) >= 0) {
                    //章节首页跳过前三行
                    for (i in 3 until lines.size) {
                        line.append(lines[i].content)
                    }
                } else {
                    for (i in lines.indices) {
                        line.append(lines[i].content)
                    }
                }
            }

            // Trimming drops leading and trailing spaces and control characters (every char up to
            // ' '). cleanText then runs on the result, which is cut to at most 100 UTF-16
            // characters.
            var lineStr = line.toString().trim { it <= ' ' }
            lineStr = lineStr.trim { it <= ' ' }
            lineStr = AppUtils.cleanText(lineStr)
            if (lineStr.length > 100)
                lineStr = lineStr.substring(0, 100)
            bookmark.chapterContent = lineStr
            LocalDataRepository.saveBookmark(bookmark)
            return 1
        } else {
            LocalDataRepository.removeBookmark(ReaderStatus.book.bookId, ReaderStatus.position.group, ReaderStatus.position.offset)
            return 2
        }
    }

    /**
     * 更新背景按钮选中态。
     */
    private fun updateBkgTabs() {
        // Six mode codes map to the six backdrop tabs, with 61 being the code toggleNightMode
        // writes for night; any other code leaves every tab's background unchanged.
        when (ReaderSetting.mode) {
            61 -> updateBackgroundSurface(sixth = true)
            51 -> updateBackgroundSurface(first = true)
            52 -> updateBackgroundSurface(second = true)
            53 -> updateBackgroundSurface(third = true)
            54 -> updateBackgroundSurface(fourth = true)
            55 -> updateBackgroundSurface(fifth = true)
            else -> {
            }
        }
    }

    /**
     * 更新背景按钮选中态。
     */
    private fun updateBackgroundSurface(
        first: Boolean = false,
        second: Boolean = false,
        third: Boolean = false,
        fourth: Boolean = false,
        fifth: Boolean = false,
        sixth: Boolean = false
    ) {
        // Each flag picks the selected or the normal drawable, so for a known mode exactly one tab
        // is highlighted and the other five are reset.
        if (first) {
            binding.setting.backdropFirstIcon.setBackgroundResource(R.drawable.bg_backdrop_first_selected)
        } else {
            binding.setting.backdropFirstIcon.setBackgroundResource(R.drawable.bg_backdrop_first)
        }

        if (second) {
            binding.setting.backdropSecondIcon.setBackgroundResource(R.drawable.bg_backdrop_second_selected)
        } else {
            binding.setting.backdropSecondIcon.setBackgroundResource(R.drawable.bg_backdrop_second)
        }

        if (third) {
            binding.setting.backdropThirdIcon.setBackgroundResource(R.drawable.bg_backdrop_third_selected)
        } else {
            binding.setting.backdropThirdIcon.setBackgroundResource(R.drawable.bg_backdrop_third)
        }

        if (fourth) {
            binding.setting.backdropFourthIcon.setBackgroundResource(R.drawable.bg_backdrop_fourth_selected)
        } else {
            binding.setting.backdropFourthIcon.setBackgroundResource(R.drawable.bg_backdrop_fourth)
        }

        if (fifth) {
            binding.setting.backdropFifthIcon.setBackgroundResource(R.drawable.bg_backdrop_fifth_selected)
        } else {
            binding.setting.backdropFifthIcon.setBackgroundResource(R.drawable.bg_backdrop_fifth)
        }

        if (sixth) {
            binding.setting.backdropSixthIcon.setBackgroundResource(R.drawable.bg_backdrop_sixth_selected)
        } else {
            binding.setting.backdropSixthIcon.setBackgroundResource(R.drawable.bg_backdrop_sixth)
        }
    }

    /**
     * 更新字号文本。
     */
    fun updateFontSizeText() {
        // The stored size is shown as a bare number, and is redrawn after each step and on every
        // init.
        binding.setting.fontSizeText.text = ReaderSetting.fontSize.toString()
    }

    /**
     * 刷新设置内容。
     */
    fun refreshSettings(isNight: Boolean) {
        // isNight tells whether the night state changed. Only then are the theme colours and the
        // spacing and animation tabs repainted, since their drawables depend on night mode; the
        // panel colour and backdrop tabs are always refreshed.
        if (isNight) {
            setThemeColor()
            updateSpacingTabs()
            updateAnimationTabs()
        }
        setThemePanelBackground()
        updateBkgTabs()
    }

    /**
     * 切换夜间模式，并记录切换前的阅读模式。
     */
    fun toggleNightMode() {
        // Entering night saves the current mode and switches to 61; leaving restores the saved
        // mode. For example 53 becomes 61, and the next call brings back 53. Only ReaderSetting
        // changes here, so the caller must repaint.
        if (ReaderSettingUtils.isNightMode) {
            ReaderSetting.mode = ReaderSetting.previousMode
        } else {
            ReaderSetting.previousMode = ReaderSetting.mode
            ReaderSetting.mode = 61
        }
    }

    /**
     * 更新亮度进度条。
     */
    private fun initBrightnessSeekProgress() {
        // A stored value of 20 or less puts the thumb at 0, a higher value is shown as it is, and
        // a negative one puts it at 5. For example 15 shows 0 and 120 shows 120.
        val brightness = ReaderSetting.brightness
        if (brightness >= 0) {
            binding.menu.brightnessProgress.progress = if (brightness <= 20) 0 else brightness
        } else {
            binding.menu.brightnessProgress.progress = 5
        }
    }

    /**
     * 切换菜单面板与设置面板的显示。
     */
    private fun togglePanels() {
        // Header and menu are shown together and the settings panel is shown alone, so the two
        // groups are never visible at the same time.
        if (!panelSwitched) {
            binding.header.root.visibility = VISIBLE
            binding.menu.root.visibility = VISIBLE
            binding.setting.root.visibility = GONE
        } else {
            binding.header.root.visibility = GONE
            binding.menu.root.visibility = GONE
            binding.setting.root.visibility = VISIBLE
        }
    }

    /**
     * 更新亮度面板显隐
     */
    private fun updateBrightnessPanel() {
        // Exactly one of the chapter and brightness containers is visible, and opening brightness
        // also hides the chapter jump tip.
        binding.menu.chapterContainer.visibility = if (!brightnessShown) VISIBLE else GONE
        binding.menu.brightnessContainer.visibility = if (!brightnessShown) GONE else VISIBLE
        if (brightnessShown) {
            binding.menu.chapterTip.visibility = GONE
        }

        // The icon set is chosen from ReaderParamsUtil.isDayMode here, while setThemeColor chooses
        // it from night mode. During init setThemeColor runs later, so its choice is the one
        // shown; on a brightness tap only this one runs.
        if (ReaderParamsUtil.isDayMode) {
            if (brightnessShown) {
                binding.menu.brightnessIcon.setImageResource(R.drawable.ic_brightness_selected_night)
            } else {
                binding.menu.brightnessIcon.setImageResource(R.drawable.ic_brightness_night)
            }
        } else {
            if (brightnessShown) {
                binding.menu.brightnessIcon.setImageResource(R.drawable.ic_brightness_selected_day)
            } else {
                binding.menu.brightnessIcon.setImageResource(R.drawable.ic_brightness_day)
            }
        }
    }

    /**
     * 初始化亮度进度。
     */
    private fun initBrightnessProgress() {
        // A negative stored brightness is sent as 80 without being written back;
        // initBrightnessSettings writes 80 itself before calling this.
        val brightness = ReaderSetting.brightness
        if (brightness >= 0) {
            notifyBrightnessChanged(brightness)
        } else {
            notifyBrightnessChanged(80)
        }
    }

    /**
     * 通知亮度变化。
     */
    private fun notifyBrightnessChanged(brightness: Int) {
        // The reader receives the value in a map under "brightness"; with no listener set, nothing
        // happens.
        BasicVariable.eventListener?.invoke(
            "reader_brightness_changed",
            hashMapOf("brightness" to brightness)
        )
    }

    /**
     * 处理点击事件。
     */
    override fun onClick(view: View?) {
        // These shared steps run for every click before the branch: hide the guide prompt, close
        // the brightness bar flag for any view other than the brightness button, and close a
        // showing popup.
        if (binding.header.prompt.visibility == VISIBLE)
            binding.header.prompt.visibility = GONE

        if (view?.id != R.id.brightness) {
            brightnessShown = false
        }


        morePopup?.let {
            if (it.isShowing) it.dismiss()
        }

        when (view?.id) {

            //关闭
            R.id.back -> {
                // Hiding the view goes through onVisibilityChanged, which resets the panel and
                // sends the visibility event.
                visibility = GONE
            }
            // 加入或移除书架
            R.id.insert -> {
                // The event is chosen from the state before the tap. The flag is then flipped
                // right away and shelfToggled is set, so a bookshelf lookup still running cannot
                // undo the change.
                val action =   if (inBookshelf) {
                    "reader_remove_bookshelf"
                } else {
                    "reader_insert_bookshelf"
                }
                BasicVariable.eventListener?.invoke(action, null)
                shelfToggled = true
                inBookshelf = !inBookshelf
                postBookShelfViewState()
            }
            //更多
            R.id.more -> {
                if (morePopup != null && morePopup!!.isShowing) {
                    morePopup!!.dismiss()
                } else {
                    // A new popup is built for each open, and its callback routes the chosen
                    // action to onSelectMenuItem. The bookmark label is set from whether a
                    // bookmark exists at the current group and offset.
                    val popup = SettingHeaderMorePopup(context)
                    popup.actionCallback = { onAction ->
                        onSelectMenuItem(popup, onAction)
                    }
                    morePopup = popup
                    if (LocalDataRepository.hasBookmark(ReaderStatus.book.bookId, ReaderStatus.position.group, ReaderStatus.position.offset)) {
                        morePopup?.setBookmarkText("删除书签")
                    } else {
                        morePopup?.setBookmarkText("添加书签")
                    }
                    morePopup?.showAt(binding.header.more)
                }
            }
            //听书
            R.id.listener -> {
                BasicVariable.eventListener?.invoke("start_listener", null)
            }

            R.id.chapterPrevious -> //上一章
            {
                // The target is one group back at offset 0, with no bounds check here; at group 0
                // or below, updateChapterButtons has already disabled this button.
                val position = Position(ReaderStatus.book.bookId, ReaderStatus.position.group - 1, 0)
                BasicVariable.eventListener?.invoke(
                    "reader_position_changed",
                    hashMapOf("position" to position)
                )
                updateChapterProgress(position.group)
            }

            R.id.chapterNext -> //下一章
            {
                // The target is one group forward at offset 0; the next button is disabled on the
                // last index.
                val nextPosition = Position(ReaderStatus.book.bookId, ReaderStatus.position.group + 1, 0)
                BasicVariable.eventListener?.invoke(
                    "reader_position_changed",
                    hashMapOf("position" to nextPosition)
                )
                updateChapterProgress(nextPosition.group)
            }

            R.id.catalog -> {
                //目录
                BasicVariable.eventListener?.invoke("open_category_mark", null)
            }

            // The shared step at the top skips this id, so the flag really toggles, and the panel
            // is then redrawn for the new state.
            R.id.brightness -> {
                //亮度控制
                brightnessShown = !brightnessShown
                updateBrightnessPanel()
            }

            R.id.mode -> {
                // The mode is flipped first, so the label and icon read the new night state, and
                // the repaint and brightness reinit run after it. The reinit re-sends the
                // brightness and sets 80 if none is stored.
                toggleNightMode()
                if (ReaderSettingUtils.isNightMode) {
                    binding.menu.modeText.text = "日间"
                    binding.menu.modeIcon.setImageResource(R.drawable.ic_mode_night)
                } else {
                    binding.menu.modeText.text = "夜间"
                    binding.menu.modeIcon.setImageResource(R.drawable.ic_mode_day)
                }
                setThemeColor()
                setThemePanelBackground()
                initBrightnessSettings()
            }

            // The switch to the settings panel lasts until the view goes GONE; no control here
            // switches back to the menu.
            R.id.detail -> {
                panelSwitched = true
                togglePanels()
            }

            // Returns to the position saved at drag start: the tip is hidden, the button is
            // disabled until the next drag, the jump is made, and then the thumb and label are
            // set. Values below 1 put the thumb at 0.
            R.id.chapterJumpBack -> {
                binding.menu.chapterTip.visibility = GONE
                binding.menu.chapterJumpBack.isEnabled = false
                updateReadPosition(lastSeekProgress)
                if (lastSeekProgress < 1) {
                    binding.menu.chapterProgress.progress = 0
                } else {
                    binding.menu.chapterProgress.progress = lastSeekProgress
                }
                updateChapterText(lastSeekProgress)
            }

            // Font size changes are refused while the position is the cover or detail page (a
            // negative group); the return leaves onClick without any further step.
            R.id.fontReduce -> {
                //字体减
                if (ReaderStatus.position.group < 0) return
                decreaseFontSize()
            }


            R.id.fontIncrease -> {
                //字体加
                if (ReaderStatus.position.group < 0) return
                increaseFontSize()
            }

            // The settings panel is hidden before the typeface screen is started.
            R.id.typeface -> {
                binding.setting.panel.visibility = GONE
                TypefaceActivity.startActivity(context)
            }

            // isNight is true when the mode was night before this tap, so refreshSettings repaints
            // the parts that depend on night mode. For example, going from 61 to 51 repaints
            // everything, while 52 to 51 refreshes only the panel colour and tabs.
            R.id.backdropFirst -> {
                val isNight = ReaderSetting.mode == 61
                ReaderSetting.mode = 51
                refreshSettings(isNight)
            }

            R.id.backdropSecond -> {
                val isNight = ReaderSetting.mode == 61
                ReaderSetting.mode = 52
                refreshSettings(isNight)
            }

            R.id.backdropThird -> {
                val isNight = ReaderSetting.mode == 61
                ReaderSetting.mode = 53
                refreshSettings(isNight)
            }

            R.id.backdropFourth -> {
                val isNight = ReaderSetting.mode == 61
                ReaderSetting.mode = 54
                refreshSettings(isNight)
            }

            R.id.backdropFifth -> {
                val isNight = ReaderSetting.mode == 61
                ReaderSetting.mode = 55
                refreshSettings(isNight)
            }

            R.id.backdropSixth -> {
                // For the night tab the test is reversed: isNight is true when entering night from
                // another mode, and a repeat tap while already at 61 gives false.
                val isNight = ReaderSetting.mode != 61
                ReaderSetting.mode = 61
                refreshSettings(isNight)
            }

            R.id.spacingFirst -> {
                // The four spacing values match the literals in updateSpacingTabs exactly, which
                // its float comparison needs in order to highlight a tab.
                ReaderSetting.lineSpacing = 1.6f
                updateSpacingTabs()
            }

            R.id.spacingSecond -> {
                ReaderSetting.lineSpacing = 1.3f
                updateSpacingTabs()
            }

            R.id.spacingThird -> {
                ReaderSetting.lineSpacing = 1f
                updateSpacingTabs()
            }

            R.id.spacingFourth -> {
                ReaderSetting.lineSpacing = 0.8f
                updateSpacingTabs()
            }

            R.id.animationOverlap -> {
                // Each animation tap stores its type and repaints all four tabs, so only the
                // chosen one stays selected.
                ReaderSetting.animationType = ReaderAnimationType.OVERLAP
                updateAnimationTabs()
            }

            R.id.animationTranslation -> {
                ReaderSetting.animationType = ReaderAnimationType.TRANSLATION
                updateAnimationTabs()
            }

            R.id.animationList -> {
                ReaderSetting.animationType = ReaderAnimationType.LIST
                updateAnimationTabs()
            }

            R.id.animationNone -> {
                ReaderSetting.animationType = ReaderAnimationType.NONE
                updateAnimationTabs()
            }

            R.id.singleHandOff -> {
                // Single-hand mode is stored as a boolean, and both tabs are repainted from it.
                ReaderSetting.singleHand = false
                updateSingleHandTabs()
            }

            R.id.singleHandOn -> {
                ReaderSetting.singleHand = true
                updateSingleHandTabs()
            }
        }
    }

    /**
     * 减小字号。
     */
    private fun decreaseFontSize() {
        // The size is kept between 10 and 30. Leaving 30 re-enables increase, and reaching 10
        // disables reduce: a size of 11 becomes 10 and greys out reduce.
        if (ReaderSetting.fontSize > 10) {
            if (ReaderSetting.fontSize == 30) {
                binding.setting.fontIncrease.isEnabled = true
            }
            ReaderSetting.fontSize--
            if (ReaderSetting.fontSize <= 10) {
                binding.setting.fontReduce.isEnabled = false
            }
            updateFontSizeText()
        }
    }

    /**
     * 增大字号。
     */
    private fun increaseFontSize() {
        // The mirror of decreaseFontSize: leaving 10 re-enables reduce, and reaching 30 disables
        // increase; a size already at 30 is left unchanged.
        if (ReaderSetting.fontSize < 30) {
            if (ReaderSetting.fontSize == 10) {
                binding.setting.fontReduce.isEnabled = true
            }
            ReaderSetting.fontSize++
            if (ReaderSetting.fontSize >= 30) {
                binding.setting.fontIncrease.isEnabled = false
            }
            updateFontSizeText()
        }
    }

    /**
     * 根据当前行间距更新选中态。
     */
    fun updateSpacingTabs() {
        // Exact float matches on the values written by the spacing clicks; any other stored value
        // matches no branch and leaves the tabs as they are.
        when (ReaderSetting.lineSpacing) {
            1.6f -> setSpacingTabs(first = true)
            1.3f -> setSpacingTabs(second = true)
            1.0f -> setSpacingTabs(third = true)
            0.8f -> setSpacingTabs(fourth = true)
        }
    }

    /**
     * 更新行间距选中态。
     */
    private fun setSpacingTabs(
        first: Boolean = false,
        second: Boolean = false,
        third: Boolean = false,
        fourth: Boolean = false
    ) {
        // Every tab is painted on each call, so the tab selected before is reset.
        setSpacingBackground(first, binding.setting.spacingFirst)
        setSpacingBackground(second, binding.setting.spacingSecond)
        setSpacingBackground(third, binding.setting.spacingThird)
        setSpacingBackground(fourth, binding.setting.spacingFourth)
    }

    /**
     * 根据当前翻页方式更新选中态。
     */
    private fun updateAnimationTabs() {
        // The else branch covers NONE and any other type, so some tab is always highlighted.
        when (ReaderSetting.animationType) {
            ReaderAnimationType.OVERLAP -> setAnimationTabs(overlap = true)
            ReaderAnimationType.LIST -> setAnimationTabs(list = true)
            ReaderAnimationType.TRANSLATION -> setAnimationTabs(translation = true)
            else -> setAnimationTabs(none = true)
        }
    }

    /**
     * 更新翻页方式选中态。
     */
    private fun setAnimationTabs(
        overlap: Boolean = false,
        list: Boolean = false,
        translation: Boolean = false,
        none: Boolean = false
    ) {
        setAnimationItemBackground(overlap, binding.setting.animationOverlap)
        setAnimationItemBackground(list, binding.setting.animationList)
        setAnimationItemBackground(translation, binding.setting.animationTranslation)
        setAnimationItemBackground(none, binding.setting.animationNone)
    }

    /**
     * 更新单手模式
     */
    private fun updateSingleHandTabs() {
        // The off tab is highlighted when single-hand mode is false, and the on tab when it is
        // true.
        setSwitchBackground(!ReaderSetting.singleHand, binding.setting.singleHandOff)
        setSwitchBackground(ReaderSetting.singleHand, binding.setting.singleHandOn)
    }

    /**
     * 更新开关背景。
     */
    private fun setSwitchBackground(on: Boolean, view: AppCompatTextView) {
        // The four option drawables are picked by the selected flag and by night mode, so a tab
        // has to be repainted after night mode changes.
        if (on) {
            if (ReaderSettingUtils.isNightMode) {
                view.setBackgroundResource(R.drawable.bg_option_selected_night)
            } else {
                view.setBackgroundResource(R.drawable.bg_option_selected_day)
            }
        } else {
            if (ReaderSettingUtils.isNightMode) {
                view.setBackgroundResource(R.drawable.bg_option_normal_night)
            } else {
                view.setBackgroundResource(R.drawable.bg_option_normal_day)
            }
        }
    }

    /**
     * 更新翻页方式选中态。
     */
    private fun setAnimationItemBackground(on: Boolean, view: AppCompatTextView) {
        // Uses the same option drawables as the switch and spacing helpers, so the animation tabs
        // look like the other option rows.
        if (on) {
            if (ReaderSettingUtils.isNightMode) {
                view.setBackgroundResource(R.drawable.bg_option_selected_night)
            } else {
                view.setBackgroundResource(R.drawable.bg_option_selected_day)
            }
        } else {
            if (ReaderSettingUtils.isNightMode) {
                view.setBackgroundResource(R.drawable.bg_option_normal_night)
            } else {
                view.setBackgroundResource(R.drawable.bg_option_normal_day)
            }
        }
    }

    /**
     * 更新行间距选中态。
     */
    private fun setSpacingBackground(on: Boolean, view: ConstraintLayout) {
        // Same drawable choice, applied to the spacing tabs.
        if (on) {
            if (ReaderSettingUtils.isNightMode) {
                view.setBackgroundResource(R.drawable.bg_option_selected_night)
            } else {
                view.setBackgroundResource(R.drawable.bg_option_selected_day)
            }
        } else {
            if (ReaderSettingUtils.isNightMode) {
                view.setBackgroundResource(R.drawable.bg_option_normal_night)
            } else {
                view.setBackgroundResource(R.drawable.bg_option_normal_day)
            }
        }
    }

    /**
     * 处理进度变化。
     */
    override fun onProgressChanged(seekBar: SeekBar, sequence: Int, fromUser: Boolean) {
        // Only drags by the user are handled; values set from code are ignored. Chapter values
        // from 0 up to the chapter count show the tip, enable jump back and relabel live, but the
        // jump itself waits for onStopTrackingTouch.
        if (fromUser && seekBar.id == R.id.chapterProgress) {

            if (ReaderStatus.chapters.isNotEmpty() && sequence <= ReaderStatus.chapters.size && sequence >= 0) {
                binding.menu.chapterTip.visibility = VISIBLE
                binding.menu.chapterJumpBack.isEnabled = true
                updateChapterText(sequence)
            }

        } else if (fromUser && seekBar.id == R.id.brightnessProgress) {
            val brightness = seekBar.progress
            // Brightness is sent live with a floor of 20 and is not saved yet: a thumb at 12 sends
            // 20.
            notifyBrightnessChanged(if (brightness < 20) 20 else brightness)
        }
    }

    /** 开始拖动时记录进度。*/
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        if (seekBar.id == R.id.chapterProgress) {
            // A stored value of 0 takes the bar value plus 1, and any other stored value takes the
            // bar value as it is. For example, a first drag from 4 stores 5, a later drag from 6
            // stores 6, and a drag from 0 stores 0, so the next drag adds 1 again.
            lastSeekProgress = if (lastSeekProgress == 0) seekBar.progress + 1 else seekBar.progress
        }
    }

    /** 结束拖动时应用进度。*/
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (seekBar.id == R.id.chapterProgress) {
            // When the drag ends, the jump goes through updateReadPosition, which skips it if the
            // group is unchanged, and the label is redrawn for the final value.
            val progress: Int = seekBar.progress
            updateReadPosition(progress)
            updateChapterText(progress)
        } else if (seekBar.id == R.id.brightnessProgress) {
            // At the end of a drag, the raw value is both stored and sent, without the floor of 20
            // used during the drag.
            ReaderSetting.brightness = seekBar.progress
           notifyBrightnessChanged(seekBar.progress)
        }
    }

    /**
     * Also called when an ancestor's visibility changes, and this view's own visibility is the
     * value checked. GONE only resets the panel choice; VISIBLE and INVISIBLE both rebuild all
     * controls through initViews. The visibility event is sent in every case.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == GONE) {
            panelSwitched = false
        } else
            initViews()
        BasicVariable.eventListener?.invoke(
            "setting_visible_changed",
            hashMapOf("visibility" to visibility)
        )
    }


}

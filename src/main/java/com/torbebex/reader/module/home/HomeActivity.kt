/*
 * Hosts the home screen: five tab fragments share one container with only the selected one shown,
 * under a bottom bar whose icons, colors and status-bar font switch between a drama look and a
 * default look. The starting tab comes from saved state or the launching intent in onCreate, and
 * later from onNewIntent. Every tab change goes through changeHomePagerIndex, which swaps the
 * visible fragment, refreshes the float window, redraws the bar, and refreshes home data and
 * config. A static currentInstance is set in onCreate and cleared in onDestroy, so companion
 * helpers can reach the live activity for sign dialogs, tips and task-center requests. Intents
 * carrying a splash book or a data URI go to the reader or to the deep-link helper.
 */
package com.torbebex.reader.module.home

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.bean.Book
import com.torbebex.basic.bean.History
import com.torbebex.basic.extensions.runDelayed
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.plugin.SpecterPluginManager
import com.torbebex.reader.manager.ReaderMediaManager
import com.torbebex.reader.manager.ReaderPreloadManager
import com.torbebex.reader.module.home.child.bookstore.BookstoreFragment
import com.torbebex.reader.module.home.child.drama.DramaMainFragment
import com.torbebex.reader.module.home.child.drama.DramaPlayletFragment
import com.torbebex.reader.module.reader.ReaderActivity
import com.torbebex.reader.module.weChart.WXEntryActivity
import com.calmeno.novel.dialog.SwitchTabWithdrawUpDialog
import com.calmeno.novel.task.reward.FloatWindowManager
import com.calmeno.novel.task.reward.impl.RewardScene
import com.mitabex.basic.AppCons
import com.mitabex.basic.bean.user.UserEvent
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.ext.printLog
import com.mitabex.basic.ext.setOnClick
import com.mitabex.basic.model.BookList
import com.renrezo.base.helper.lifecycle.ActivityLifecycleHelper
import com.renrezo.base.utils.ResUtils
import com.talrovan.reader.R
import com.talrovan.reader.activity.BaseHomeActivity
import com.talrovan.reader.databinding.ActivityHomeBinding
import com.orhanobut.logger.Logger
import net.ralterio.kit.model.AccountViewModel
import net.ralterio.kit.utils.user.UserManager
import org.greenrobot.eventbus.Subscribe

class HomeActivity : BaseHomeActivity() {

    /**
     * Inflated on first access; onCreate touches it through setContentView before any click wiring
     * or fragment setup reads its views.
     */
    private val binding: ActivityHomeBinding by lazy {
        ActivityHomeBinding.inflate(layoutInflater)
    }

    private val accountViewModel: AccountViewModel by viewModels()
    override var isCountUseTimeActivity: Boolean = true
    override var useTimeScope: String = "home"
    /**
     * Runs after setupFragments and after each real tab switch, so the float window reflects the
     * scene of the fragment now in front.
     */
    var refreshRunnable: Runnable = Runnable { showFloatWindow(this) }
    /**
     * True between onResume and onPause; requestTaskCenterDialog checks it and drops requests
     * while the screen is not in front.
     */
    private var resumed = false

    private var bookList: BookList? = null
    private var history: History? = null
    /**
     * The fragment now shown; changeHomePagerIndex hides it before showing the next, so it must
     * follow every show that is committed.
     */
    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Saved state wins over the intent, so a recreated activity returns to its last tab. A
        // saved bundle without the key gives -1 and does not fall back to the intent. For example,
        // with no state and no extra the value is -1, which the next line maps to the bookstore.
        val index = savedInstanceState?.getInt("navPosition", -1) ?: intent.getIntExtra("navPosition", -1)
        currentIndex = if (index <= -1) TAB_BOOKSTORE else index

        // With welfare hidden, its button is removed and a request for that tab lands on the
        // bookstore, before setupFragments picks which fragment stays visible.
        if (BasicVariable.isWelfareHidden()) {
            //隐藏 福利tab
            binding.welfare.visibility = View.GONE
            if (currentIndex == TAB_WELFARE) {
                // 福利tab 跳转到书城tab
                currentIndex = TAB_BOOKSTORE
            }
        }

        // Both steps need currentIndex settled first, because setupFragments shows only the
        // fragment at that index.
        bindTabClicks()
        setupFragments()

        // Only logged-in users have an account to refresh; the result callback is empty here.
        if (UserManager.isLoggedIn()) {
            accountViewModel.fetchUserInfo { }
        }
        handleIntent(intent)
        // Registers this activity as the one the companion helpers forward to.
        setCurrentInstance(this)
    }

    private fun bindTabClicks() {
        binding.bookshelf.setOnClick { onBookshelfClick() }
        binding.bookstore.setOnClick { onBookstoreClick() }
        binding.welfare.setOnClick { onWelfareClick() }
        binding.mine.setOnClick { onMineClick() }
        binding.drama.setOnClick { onDramaClick() }
    }

    private fun setupFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        // Adds every fragment once to the same container and hides all but the one at
        // currentIndex, which becomes currentFragment; later tab changes only hide and show these
        // instances.
        fragmentList.forEachIndexed { index, fragment ->
            transaction.add(R.id.bv0v3, fragment)
            if (index != currentIndex) {
                transaction.hide(fragment)
            } else {
                currentFragment = fragment
            }
        }
        transaction.commit()
        refreshRunnable.run()
        updateNavigationState(currentIndex)
    }

    private fun onBookshelfClick() {
        changeHomePagerIndex(TAB_BOOKSHELF)
        // The bookshelf reloads only when the user taps into it while the pending flag is set;
        // clearing the flag stops repeated reloads.
        if (AppCons.isBookshelfRefreshPending()) {
            mainFragment.refreshBookshelf()
            AppCons.setBookshelfRefreshPending(false)
        }
    }

    private fun onBookstoreClick() {
        changeHomePagerIndex(TAB_BOOKSTORE)
    }

    private fun onWelfareClick() {
        if (!BasicVariable.isWelfareHidden()) {
            changeHomePagerIndex(TAB_WELFARE)
        }
    }

    private fun onDramaClick() {
        changeHomePagerIndex(TAB_DRAMA)
    }

    private fun onMineClick() {
        changeHomePagerIndex(TAB_MINE)
        // Coins and cash may have changed since Mine first loaded them (sign-in, rewards).
        mineFragment.reloadAccount()
    }

    override fun changeHomePagerIndex(index: Int) {
        // Tapping the tab already shown does nothing, so none of the refresh steps below run again
        // for the same tab.
        if (index == currentIndex) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        // Hide and show go in one transaction, so only one fragment is visible; when
        // currentFragment is null, only the show runs.
        currentFragment?.let(transaction::hide)
        val fragment = fragmentList[index]
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
        // state is saved, for example when onNewIntent arrives. The cost is that the switch can be
        // lost if the activity is then recreated.
        transaction.show(fragment).commitAllowingStateLoss()
        currentFragment = fragment
        // Both fields must be updated before the float-window refresh, because resolveRewardScene
        // reads currentFragment and isTaskCenterVisible reads currentIndex.
        currentIndex = index
        refreshRunnable.run()
        updateNavigationState(index)
        homeViewModel.refreshHomeData()
        refreshConfig()
        SwitchTabWithdrawUpDialog.showSwitchTabWithdrawUpDialog(this@HomeActivity)
    }

    fun setBookList(bookList: BookList?) {
        this.bookList = bookList
    }

    /**
     * Back first returns to the bookshelf. On the bookshelf, a shelf or history in edit mode takes
     * the press to leave it, and only otherwise does the double-press exit apply.
     */
    override fun onBackPressed() {
        if (currentIndex != TAB_BOOKSHELF) {
            changeHomePagerIndex(TAB_BOOKSHELF)
        } else if (mainFragment.hasSelectedItems()) {
            mainFragment.exitEditMode()
        } else {
            doubleClickFinish()
        }
    }

    /**
     * 更新导航Tab状态
     */
    private fun updateNavigationState(index: Int) {
        currentIndex = index
        // Leaving the bookshelf ends mainFragment's edit mode.
        if (currentIndex != TAB_BOOKSHELF) {
            if (mainFragment.hasSelectedItems()) {
                mainFragment.exitEditMode()
            }
        }


        // On the drama tab only the images, status-bar font and colors change. On every other tab
        // the default images are set and exactly the button for that index is marked selected.
        val isDramaTab = index == TAB_DRAMA

        if (isDramaTab) {
            binding.icBookActive.setImageResource(R.drawable.l5)
            binding.icBook.setImageResource(R.drawable.h3k)
            binding.icSearchNormal.setImageResource(R.drawable.kym)
            binding.ivSearchBg.setImageResource(R.drawable.eui)
            binding.tvSearch.setImageResource(R.drawable.x3qx)
        } else {
            binding.icBookActive.setImageResource(R.drawable.czp2)
            binding.icBook.setImageResource(R.drawable.rfwf)
            binding.icSearchNormal.setImageResource(R.drawable.ntja)
            binding.ivSearchBg.setImageResource(R.drawable.kod9)
            binding.tvSearch.setImageResource(R.drawable.w246)

            // An index outside 0..4 leaves all five buttons unselected.
            binding.bookshelf.isSelected =
                index == TAB_BOOKSHELF
            binding.bookstore.isSelected =
                index == TAB_BOOKSTORE
            binding.welfare.isSelected =
                index == TAB_WELFARE
            binding.mine.isSelected =
                index == TAB_MINE
            binding.drama.isSelected =
                index == TAB_DRAMA
        }

        immersiveBarInfo?.isDarkFont = !isDramaTab//状态栏字体色：黑色：true，白色：false

        // Applies the font flag set just above; it has to come after that assignment.
        dispatchImmersiveBar()

        updateTabTexts(index, isDramaTab)

        // The bar background is chosen by the same drama check as the icons.
        binding.llBottomTab.setBackgroundColor(
            ResUtils.wrapper.getColor(
                if (isDramaTab) {
                    R.color.e9
                } else {
                    R.color.dhq9
                }
            )
        )
        binding.dramaTabText.setTextColor(
            ResUtils.wrapper.getColor(
                if (isDramaTab) {
                    R.color.dhq9
                } else {
                    R.drawable.kbrh
                }
            )
        )
    }

    private fun updateTabTexts(
        selectedIndex: Int,
        isDramaTab: Boolean,
    ) {
        // All five labels get the same treatment, each told whether it is the selected tab.
        applyTabTextState(
            binding.bookShelfTabText,
            selectedIndex == TAB_BOOKSHELF,
            isDramaTab
        )
        applyTabTextState(
            binding.dramaTabText,
            selectedIndex == TAB_DRAMA,
            isDramaTab
        )
        applyTabTextState(
            binding.welfareTabText,
            selectedIndex == TAB_WELFARE,
            isDramaTab
        )
        applyTabTextState(
            binding.bookstoreTabText,
            selectedIndex == TAB_BOOKSTORE,
            isDramaTab
        )
        applyTabTextState(
            binding.mineTabText,
            selectedIndex == TAB_MINE,
            isDramaTab
        )
    }

    private fun applyTabTextState(
        textView: TextView,
        isSelected: Boolean,
        isDramaTab: Boolean,
    ) {
        // Size is fixed at 10.67 sp whatever the selection. Color comes from a state list, so the
        // label's own view state picks the shade within the drama or default set.
        textView.textSize = 10.67f
        textView.setTextColor(
            ResUtils.wrapper.getColorStateList(
                if (isDramaTab) {
                    R.color.shw
                } else {
                    R.drawable.kbrh
                }
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Marks the screen as in front for requestTaskCenterDialog until onPause clears it.
        resumed = true

        changeHomePagerIndex(currentIndex)

        // Preloading is started again on every resume.
        ReaderPreloadManager.start(this)
        checkShowLoginPromptDialog()

        if (BasicVariable.isWelfareHidden()) {
            //隐藏 福利tab
            binding.welfare.visibility = View.GONE
            if (currentIndex == TAB_WELFARE) {
                // 福利tab 跳转到书城tab
                currentIndex = TAB_BOOKSTORE
            }
        }

        // Uses the cached config; refreshConfig updates this again after a fetch completes.
        binding.drama.visibility =
            if (AppConfigHelper.appConfig.isShowDramaTab()) View.VISIBLE else View.GONE

        // Each resume schedules another plugin start 1200 ms later.
        runDelayed(1200L) {
            initPlugin(this@HomeActivity)
        }
    }

    private fun initPlugin(activity: Activity) {
        SpecterPluginManager.start(activity)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing or negative navPosition falls back to the bookstore, as in onCreate. For
        // example, startActivity(ctx, 1, 3) switches to the bookstore and then selects channel 3.
        var index = intent?.getIntExtra("navPosition", -1) ?: -1
        if (index <= -1) {
            index = TAB_BOOKSTORE
        }
        changeHomePagerIndex(index)
        // channelIndex is read only for the bookstore tab, and -1 means none was given.
        if (index == TAB_BOOKSTORE) {
            var channelIndex = intent?.getIntExtra("channelIndex", -1) ?: -1
            if (channelIndex != -1) {
                bookstoreFragment.selectPosition(channelIndex)
            }
        }
        handleIntent(intent)
    }

    fun isTaskCenterVisible(): Boolean {
        // The task center counts as visible only on the bookstore and drama tabs.
        return currentIndex == TAB_BOOKSTORE || currentIndex == TAB_DRAMA
    }

    fun handleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        val from = intent.getStringExtra("from")
        // A splash hand-off opens the reader only when both the book id and the catalog id are
        // non-empty; otherwise it does nothing. Intents with a data URI and no splash marker go to
        // the deep-link helper.
        if ("Splash" == from) {
            val author = intent.getStringExtra("author")
            val bookId = intent.getStringExtra("book_id")
            val catalogId = intent.getStringExtra("catalog_id")

            if (!bookId.isNullOrEmpty() && !catalogId.isNullOrEmpty()) {
                openReaderFromDeeplink(author, bookId, catalogId)
            }
        } else if (intent.data != null) {
            HomeRouterHelper.handleDeepLink(this, intent)
        }
    }
    private fun openReaderFromDeeplink(author: String?, bookId: String?, catalogId: String?) {
        // Author defaults to empty; the ids pass through as given.
        val book = Book().apply {
            this.author = author ?: ""
            this.bookId = bookId
            this.catalogId = catalogId
        }
        val intent = Intent(this@HomeActivity, ReaderActivity::class.java).apply {
            // CLEAR_TOP removes activities above an existing reader; without SINGLE_TOP, that
            // reader is recreated with this book.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("book", book)
            putExtra("from", "Deeplink")
            putExtra("sequence", 0)
        }
        startActivity(intent)
    }

    /**
     * Sticky, so a UserEvent posted before this subscriber registered is still delivered once it
     * registers.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: UserEvent) {
        printLog("onEvent", "event.getMsg " + event.msg)
        // An expired login logs out and starts WXEntryActivity from the top activity, or from this
        // one if there is none. An invalid login logs out and broadcasts ACTION_USER_LOGIN_INVALID
        // instead. Other messages are only logged.
        if (event.msg == UserEvent.LOGIN_OUT_DATE) {
            UserManager.logout()
            val context = ActivityLifecycleHelper.getTopActivity() ?: this@HomeActivity
            WXEntryActivity.startActivity(context)
        } else if (event.msg == UserEvent.LOGIN_INVALID) {
            UserManager.logout()
            sendBroadcast(Intent("ACTION_USER_LOGIN_INVALID"))
        }
    }


    /**
     * 请求任务中心弹窗
     */
    private fun requestTaskCenterDialog() {
        // Requests made while paused are dropped, not queued.
        if (!resumed) {
            Logger.t("TaskCenterFragment").i("当前Activity未处于Resume状态，暂不请求物料弹窗任务～")
            return
        }
        taskCenterFragment.requestMaterialTasks()
    }

    private fun refreshConfig() {
        // Recomputes the drama tab's visibility once the refreshed config arrives, so a change
        // shows or hides it without waiting for a resume.
        AppConfigHelper.refreshAppConfig {
            binding.drama.visibility =
                if (AppConfigHelper.appConfig.isShowDramaTab()) View.VISIBLE else View.GONE
        }
    }

    /**
     * 解析打赏场景
     */
    fun resolveRewardScene(): RewardScene? {
        // Bookstore yields currentRewardScene() only when the reward position is zero or below.
        // Either drama fragment yields the drama scene. A positive position, or any other tab,
        // returns null.
        val fragment = currentFragment
        if (fragment is BookstoreFragment) {
            val position = CommonParamsUtil.getRewardParams().getPosition()
            if (position <= 0) {
                return currentRewardScene()
            }
        }
        if (fragment is DramaMainFragment) {
            return RewardScene.NewTaskScene.drama
        }
        if (fragment is DramaPlayletFragment) {
            return RewardScene.NewTaskScene.drama
        }
        return null
    }

    private fun showFloatWindow(activity: HomeActivity) {
        val scene = activity.resolveRewardScene()
        // A null scene is passed through as is.
        FloatWindowManager.show(activity, scene)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    companion object {
        /**
         * Holds the live activity until onDestroy sets it back to null.
         */
        private var currentInstance: HomeActivity? = null

        /**
         * These values index fragmentList directly, so they must match its order.
         */
        const val TAB_BOOKSHELF = 0
        const val TAB_WELFARE = 2
        const val TAB_BOOKSTORE = 1
        const val TAB_MINE = 3
        const val TAB_DRAMA = 4

        fun startActivity(context: Context, navPosition: Int) {
            val intent = Intent(context, HomeActivity::class.java).apply {
                // With CLEAR_TOP plus SINGLE_TOP, a running HomeActivity is kept and receives the
                // extras through onNewIntent instead of being recreated.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("navPosition", navPosition)
            }
            context.startActivity(intent)
        }

        fun startActivity(context: Context, navPosition: Int, channelIndex: Int) {
            val intent = Intent(context, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("navPosition", navPosition)
                putExtra("channelIndex", channelIndex)
            }
            context.startActivity(intent)
        }

        /**
         * 请求任务中心弹窗
         */
        fun requestTaskDialog() {
            // Like the other companion helpers, this does nothing (or returns false) when no
            // activity is registered.
            getActivity()?.requestTaskCenterDialog()
        }


        fun setSignDismissListener(listener: DialogInterface.OnDismissListener) {
            // Only attaches to a dialog that already exists; if userSignDialog is null, the
            // listener is not kept.
            getActivity()?.userSignDialog?.setOnDismissListener { dialog ->
                listener.onDismiss(dialog)
            }

        }

        fun isSignDialogShowing(): Boolean {
            return getActivity()?.let(HomeActivity::isExistSignDialog) ?: false
        }

        fun refreshTaskCenterConfig() {
            getActivity()?.refreshTaskCenterConfig()
        }

        fun setCurrentInstance(instance: HomeActivity?) {
            currentInstance = instance
        }

        fun getActivity(): HomeActivity? = currentInstance

        fun shouldShowSignDialog(): Boolean {
            return getActivity()?.checkShowSignDialog() ?: false
        }

        fun showUserSignDialog() {
            getActivity()?.showUserSignDialog()
        }

        fun updateTips(text: String?) {
            HomeActivity.getActivity()?.updateTips(text)
        }
    }


    private fun updateTips(text: String?) {
        // The tip stays hidden when welfare is hidden or the text is null or empty. Otherwise its
        // horizontal bias is 0.45 when the drama tab shows and 0.28 when it does not.
        if (BasicVariable.isWelfareHidden() || text.isNullOrEmpty()) {
            binding.tips.visibility = View.GONE
        } else {
            binding.tips.text = text
            (binding.tips.layoutParams as ConstraintLayout.LayoutParams).apply {
                horizontalBias = if (AppConfigHelper.appConfig.isShowDramaTab()) {
                    0.45f
                } else {
                    0.28f
                }
                // Reassigning layoutParams makes the new bias take effect on the next layout.
                binding.tips.layoutParams = this
            }
            binding.tips.visibility = View.VISIBLE
        }

    }

    override fun onDestroy() {
        // Releases media, clears preload state and unregisters the companion's instance;
        // runCatching keeps any exception from these steps from leaving onDestroy.
        runCatching {
            super.onDestroy()
            ReaderMediaManager.release()
            ReaderPreloadManager.clearPreloadState()
            setCurrentInstance(null)
        }
    }
}

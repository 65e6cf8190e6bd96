package com.talrovan.reader.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calmeno.novel.task.reward.impl.RewardScene
import com.calmeno.novel.ui.home.mine.MineFragment
import com.calmeno.novel.ui.home.taskCenter.TaskCenterFragment
import com.gyf.immersionbar.ImmersionBar
import com.renrezo.base.utils.ToastUtil
import com.renrezo.base.view.statusbar.ImmersiveBarInfo
import com.torbebex.reader.dialog.LoginPromptDialog
import com.torbebex.reader.module.BaseMiddleActivity
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.module.home.child.bookstore.BookstoreFragment
import com.torbebex.reader.module.home.child.drama.DramaMainFragment
import com.torbebex.reader.module.home.child.main.MainFragment
import net.ralterio.kit.utils.user.UserManager
import org.greenrobot.eventbus.EventBus

/**
 * The home screen's frame: the five tab pages in the order of HomeActivity's TAB_ constants, the
 * current tab, the status bar the tabs change, back twice to leave, the login prompt for a signed-out
 * user and the float window's scene; the screen receives its EventBus events while it lives.
 */
abstract class BaseHomeActivity : BaseMiddleActivity() {

    var currentIndex = HomeActivity.TAB_BOOKSTORE

    val mainFragment: MainFragment by lazy {
        MainFragment { action ->
            if (action == "start_bookstore") changeHomePagerIndex(HomeActivity.TAB_BOOKSTORE)
        }
    }
    val bookstoreFragment: BookstoreFragment by lazy { BookstoreFragment.newInstance() }
    val taskCenterFragment: TaskCenterFragment by lazy { TaskCenterFragment.newInstance(false) }
    val mineFragment: MineFragment by lazy { MineFragment.newInstance() }
    val dramaFragment: DramaMainFragment by lazy { DramaMainFragment.newInstance() }

    val fragmentList: List<Fragment> by lazy {
        listOf(mainFragment, bookstoreFragment, taskCenterFragment, mineFragment, dramaFragment)
    }

    @get:JvmName("homeImmersiveBarInfo")
    val immersiveBarInfo: ImmersiveBarInfo = ImmersiveBarInfo()

    private var lastBackTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The daily sign dialog opens by itself, once a day, when the sign config says not signed.
        homeViewModel.signConfig.observe(this) { checkShowSignDialog() }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getImmersiveBarInfo(): ImmersiveBarInfo = immersiveBarInfo

    /** Applies immersiveBarInfo again after a tab changed it. */
    fun dispatchImmersiveBar() {
        ImmersionBar.with(this)
            .statusBarColor(immersiveBarInfo.statusBarColor)
            .statusBarDarkFont(immersiveBarInfo.isDarkFont)
            .fitsSystemWindows(immersiveBarInfo.isFits)
            .init()
    }

    open fun changeHomePagerIndex(index: Int) {
        currentIndex = index
    }

    override fun obtainTaskCenterFragment(): TaskCenterFragment = taskCenterFragment

    /** The first back press asks for a second one; a second within two seconds closes the home. */
    fun doubleClickFinish() {
        val now = System.currentTimeMillis()
        if (now - lastBackTime < 2000) {
            finish()
        } else {
            lastBackTime = now
            ToastUtil.showToast("再按一次退出程序")
        }
    }

    /** A signed-out user is asked to sign in once a process; a signed-in one gets the day's sign config. */
    fun checkShowLoginPromptDialog() {
        if (UserManager.isLoggedIn()) homeViewModel.requestSignConfigData()
        if (UserManager.isLoggedIn() || loginPrompted) return
        loginPrompted = true
        LoginPromptDialog(this).show()
    }

    /** The float window's scene on the bookstore tab. */
    fun currentRewardScene(): RewardScene? = RewardScene.NewTaskScene.home

    companion object {
        private var loginPrompted = false
    }
}

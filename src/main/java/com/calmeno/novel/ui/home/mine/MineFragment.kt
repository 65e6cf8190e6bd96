/*
 * Renders the user profile page: account details, VIP card, a rotating hot-search hint and a grid
 * of entry points to other screens. The view binding is inflated once and returned as the content
 * view. The first lazy load and reloadAccount both fetch user info, then call updateUserInfo. That
 * method redraws the account fields and restarts the hot-word loop when words arrive. onVisible
 * refreshes the night-mode icon and drama entry each time the page shows, and bindClickListeners
 * wires the navigation once in onViewCreated.
 */
package com.calmeno.novel.ui.home.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.torbebex.basic.BasicResource
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.utils.params.ReaderParamsUtil
import com.torbebex.reader.extensions.loadCircleAvatar
import com.torbebex.reader.module.history.book.BookHistoryActivity
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.module.home.child.drama.DramaHistoryFragment
import com.torbebex.reader.module.home.child.drama.adapter.MineDramaHistoryAdapter
import com.torbebex.reader.module.teen.TeenModeActivity
import com.torbebex.reader.module.weChart.WXEntryActivity
import com.torbebex.reader.reader.ReaderSetting
import com.torbebex.reader.utils.ReaderSettingUtils
import com.calmeno.novel.dialog.NovelPreferencesSettingDialog
import com.calmeno.novel.manager.NavHelper
import com.calmeno.novel.ui.account.AccountDetailActivity
import com.calmeno.novel.ui.activity.VipCenterActivity
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.ext.hasItems
import com.mitabex.basic.ext.orDefault
import com.mitabex.basic.ext.setDebouncedClickListener
import com.renrezo.base.BaseActivity
import com.renrezo.base.BaseLazyFragment
import com.renrezo.base.utils.DeviceIdProvider
import com.renrezo.base.utils.ToastUtil
import com.renrezo.searchbook.activity.SearchBookActivity
import com.renrezo.searchbook.model.BookViewModel
import com.talrovan.reader.R
import com.talrovan.reader.activity.SettingActivity
import com.talrovan.reader.databinding.FragmentMineBinding
import com.talrovan.reader.view.ClearCacheDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.ralterio.kit.ext.setLoginClickListener
import net.ralterio.kit.mob.ui.activity.MobWebViewActivity
import net.ralterio.kit.mob.ui.fragment.MobDYShopFragment
import net.ralterio.kit.model.AccountViewModel
import net.ralterio.kit.ui.activity.ContainerActivity
import net.ralterio.kit.utils.doAsync
import net.ralterio.kit.utils.uiThread
import net.ralterio.kit.utils.cache.UIHelper
import net.ralterio.kit.utils.user.UserManager

class MineFragment : BaseLazyFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment {
            // Arguments is always an empty Bundle, so instances carry no parameters.
            return MineFragment().apply {
                arguments = Bundle()
            }
        }
    }


    /**
     * Lazy, so createContentView and every later binding access share one inflated view tree.
     */
    private val binding by lazy {
        FragmentMineBinding.inflate(layoutInflater)
    }

    private val accountViewModel by viewModels<AccountViewModel>()
    private val bookViewModel by viewModels<BookViewModel>()

    /**
     * Backs the setLazyEnabled and isLazyEnabled pair, so whatever value the base class sets is
     * the value it reads back; it defaults to true.
     */
    private var readyToLoad = true
    /**
     * Holds the running hot-word loop so a new load can cancel the old one, leaving at most one
     * loop updating hotSearchWord.
     */
    private var hotWordJob: Job? = null
    private val dramaHistoryAdapter by lazy {
        MineDramaHistoryAdapter(requireActivity())
    }

    /**
     * Built on first use, so the confirm listener is attached once however many times the dialog
     * is shown.
     */
    private val clearCacheDialog by lazy {
        ClearCacheDialog(requireActivity()).also { dialog ->
            dialog.setOnConfirmListener {
                dialog.showLoading()
                // Cache clearing and the sleep run in doAsync; uiThread switches back before the
                // dialog and toast touch views.
                doAsync {
                    UIHelper.clearAppCache()
                    // Keeps the loading state up for the clear time plus one second.
                    Thread.sleep(1000)
                    uiThread {
                        dialog.dismiss()
                        ToastUtil.showToast("缓存清理完成")
                    }
                }
            }
        }
    }

    override fun setLazyEnabled(lazyEnabled: Boolean) {
        readyToLoad = lazyEnabled
    }

    /**
     * Fetches user info on the first lazy load; updateUserInfo runs again only when the fetch
     * reports back.
     */
    override fun onLazyLoad() {
        accountViewModel.fetchUserInfo {
            updateUserInfo()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateUserInfo()

        bindClickListeners()
    }

    override fun onVisible() {
        super.onVisible()
        // Re-read on every visible event because the reading mode can change on other screens.
        binding.nightModeIcon.setImageResource(if (ReaderParamsUtil.isNightMode()) R.drawable.ic_night_mode_on else R.drawable.ic_night_mode_off)
        // The drama history entry follows the remote config flag each time the page becomes
        // visible.
        binding.collectLayout.visibility = if (AppConfigHelper.getAppConfig().isShowDramaTab()) View.VISIBLE else View.GONE
    }

    override fun isLazyEnabled(): Boolean {
        return readyToLoad
    }


    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    /**
     * Public entry for refreshing the account from outside, for example after login; it follows
     * the same path as onLazyLoad.
     */
    fun reloadAccount() {
        accountViewModel.fetchUserInfo {
            updateUserInfo()
        }
    }

    /**
     * Shows a random word, waits 10 seconds, then calls itself. It stops when the word list is
     * empty or when delay throws on cancellation of hotWordJob or lifecycleScope.
     */
    private suspend fun loopHotSearchWord() {
        if (!BookViewModel.getHotWords().hasItems()) {
            return
        }
        binding.hotSearchWord.text = BookViewModel.getHotWords().random()
        //delay10000毫秒后继续执行
        delay(10000L)
        loopHotSearchWord()
    }

    @SuppressLint("SetTextI18n")
    private fun updateUserInfo() {
        // Both the guideline and the top padding push content below the status bar.
        binding.topGuideline.setGuidelineBegin(BasicResource.getStatusBarHeight())
        binding.userInfoLayout.setPadding(0, BasicResource.getStatusBarHeight(), 0, 0)
        // Each refresh cancels any running loop in the callback and launches a new one, so
        // repeated refreshes do not stack timers.
        bookViewModel.loadHotWords {
            hotWordJob?.cancel()
            hotWordJob = lifecycleScope.launch {
                loopHotSearchWord()
            }
        }

        if (UserManager.isLoggedIn()) {
            // When logged in but no cached account exists, none of the account views are changed
            // and they keep their previous values.
            AccountViewModel.getAccount()?.let {
                binding.avatarIcon.loadCircleAvatar(it.avatar ?: "")
                binding.nicknameText.setText("${it.nickname}")
                binding.moneyText.setText("${it.money}")
                binding.scoreText.setText("${it.score}")
                // VIP users see a remaining-time label and a renew style; other users get the open
                // style, with the button text taken from sub_show_word.
                if (it.isVip) {
                    binding.vipTitle.setText("VIP会员生效中")
                    binding.vipDesc.setText("有效期剩余${it.over_vip_time_str}")
                    binding.vipButton.setText("续费会员")
                    binding.vipButton.setTextColor(BasicResource.getVipRenewColor())
                    binding.vipButton.setBackgroundResource(R.drawable.bg_vip_renew)
                } else {
                    binding.vipTitle.setText("开通会员")
                    binding.vipDesc.setText("畅享无广告、听书等特权")
                    binding.vipButton.setText("${it.sub_show_word}")
                    binding.vipButton.setTextColor(BasicResource.getVipOpenColor())
                    binding.vipButton.setBackgroundResource(R.drawable.bg_vip_open)
                }
            }
        } else {
            // Logged-out state resets the avatar, shows the not-logged-in label and sets both
            // balances to "--".
            binding.avatarIcon.setImageResource(R.drawable.ic_default_avatar)
            binding.nicknameText.setText("未登录")
            binding.moneyText.setText("--")
            binding.scoreText.setText("--")
        }

        // Prefers the logged-in uid; otherwise uses the device serial, and orDefault supplies
        // defaultUserId's "--" in its place.
        val userId = UserManager.getCurrentUser()?.uid ?: run {
            DeviceIdProvider.deviceSerial.orDefault { defaultUserId() }
        }
        binding.userIdText.text = "ID: $userId"

        // Withdraw is only ever hidden here and never made visible again, unlike the VIP card,
        // which is set both ways.
        if (BasicVariable.isWithdrawHidden()) {
            binding.rlWithdraw.visibility = View.GONE
        }
        if (BasicVariable.isVipHidden()) {
            binding.vipCardLayout.visibility = View.GONE
        } else {
            binding.vipCardLayout.visibility = View.VISIBLE
        }
    }


    private fun defaultUserId(): String {
        return "--"
    }

    private fun bindClickListeners() {
        // Toggles night mode. Leaving night mode restores the saved mode. Entering it saves the
        // current mode with setLastReadMode and then sets mode 61, so the next toggle can go back.
        binding.nightModeIcon.setOnClickListener {
            if (ReaderSettingUtils.isNightMode()) {
                ReaderSetting.setReadMode(ReaderSetting.getLastReadMode())
            } else {
                ReaderSetting.setLastReadMode(ReaderSetting.getReadMode())
                ReaderSetting.setReadMode(61)
            }
            // The icon is then refreshed from ReaderParamsUtil, the same source onVisible uses.
            binding.nightModeIcon.setImageResource(if (ReaderParamsUtil.isNightMode()) R.drawable.ic_night_mode_on else R.drawable.ic_night_mode_off)

            (activity as BaseActivity).initNightShadowView(ReaderSettingUtils.isNightMode(), true)
        }

        // Opens WXEntryActivity only when logged out; a logged-in tap does nothing.
        binding.userInfoLayout.setOnClickListener {
            if (!UserManager.isLoggedIn()) {
                WXEntryActivity.startActivity(requireActivity())
            }
        }
        binding.vipCardLayout.setLoginClickListener {
            VipCenterActivity.startActivity(requireActivity())
        }
        binding.coinExchangeBtn.setLoginClickListener {
            HomeActivity.startActivity(requireActivity(), 2)
        }
        binding.rlWithdraw.setLoginClickListener {
            NavHelper.openWithdraw(requireActivity())
        }
        // Score and money open AccountDetailActivity with 0 and 1 respectively.
        binding.scoreText.setLoginClickListener {
            AccountDetailActivity.start(requireActivity(), 0)
        }
        binding.moneyText.setLoginClickListener {
            AccountDetailActivity.start(requireActivity(), 1)
        }

        binding.historyLayout.setDebouncedClickListener {
            startActivity(Intent(requireActivity(), BookHistoryActivity::class.java))
        }

        binding.setting.setDebouncedClickListener {
            SettingActivity.startSettingActivity(requireActivity())
        }

        binding.preferencesSetting.setLoginClickListener {
            NovelPreferencesSettingDialog.showDialog(requireActivity())
        }
        binding.settingLayout.setLoginClickListener {
            SettingActivity.startSettingActivity(requireActivity())
        }
        binding.contactUS.setLoginClickListener {
            MobWebViewActivity.start(requireActivity(), AppConfigHelper.getAppConfig().wechat_kf_ul, 2)
        }

        binding.collectLayout.setLoginClickListener {
            ContainerActivity.start(requireActivity(), DramaHistoryFragment::class.java, null, null, true)
        }

        // Privacy and user policy use plain click listeners and open their config URLs in
        // MobWebViewActivity.
        binding.privacyPolicy.setOnClickListener {
            MobWebViewActivity.start(requireActivity(), AppConfigHelper.getAppConfig().loadPrivacyUrl())
        }
        binding.userPolicy.setOnClickListener {
            MobWebViewActivity.start(requireActivity(), AppConfigHelper.getAppConfig().loadPolicyUrl())
        }
        binding.teenMode.setDebouncedClickListener {
            TeenModeActivity.startActivity(requireActivity())
        }
        binding.dyShopCard.setDebouncedClickListener {
            ContainerActivity.start(requireActivity(), MobDYShopFragment::class.java)
        }
        // Passes the currently displayed hot word to the search screen. If no word has loaded yet,
        // this is the view's initial text.
        binding.searchLayout.setOnClickListener {
            SearchBookActivity.startActivity(requireContext(), binding.hotSearchWord.text.toString(), false)
        }
        binding.clearCache.setOnClickListener {
            clearCacheDialog.show()
        }
    }
}

/*
 * Runs the settings screen. onCreate sets the content view, then initView wires each switch, row
 * and button, then showCacheMessage fills in the cache size in the background. The switches read
 * and write LiveData held by SPUtils. Logout and account closure both broadcast LOGOUT_ACTION,
 * post LoginOutEvent and finish every activity, and account closure also wipes stored preferences
 * and relaunches the app. onResume re-checks login state each time the screen returns and sets the
 * visibility of the account actions and the sign calendar row.
 */
package com.talrovan.reader.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.BasicConstants
import com.torbebex.reader.module.teen.TeenModeActivity
import com.calmeno.novel.dialog.CommonDialog
import com.calmeno.novel.manager.NavHelper
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.ext.isTrue
import com.mitabex.basic.ext.logInfo
import com.mitabex.basic.ext.setDebouncedClickListener
import com.mitabex.basic.util.CommonUtil
import com.mitabex.basic.util.RxStickyBus
import com.mitabex.basic.util.sp.PreferencesUtil
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.BaseActivity
import com.renrezo.base.helper.lifecycle.ActivityLifecycleHelper
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivitySettingBinding
import com.talrovan.reader.util.bindClickListeners
import com.talrovan.reader.view.ClearCacheDialog
import net.ralterio.kit.bean.event.LoginOutEvent
import net.ralterio.kit.utils.AppUtils
import net.ralterio.kit.utils.doAsync
import net.ralterio.kit.utils.uiThread
import net.ralterio.kit.utils.cache.DataCleanManager
import net.ralterio.kit.utils.cache.UIHelper
import net.ralterio.kit.utils.calendarutil.CommonCalendarManager
import net.ralterio.kit.utils.user.UserManager
import java.util.Locale

class SettingActivity : BaseActivity() {

    /**
     * Inflated on first access, which is setContentView in onCreate; the dialog and all handlers
     * use this same instance.
     */
    private val binding by lazy { ActivitySettingBinding.inflate(layoutInflater) }

    /**
     * Built only when aboutRow is first tapped. On confirm the cache is cleared off the main
     * thread, then on the UI thread logoutLabel is set to a fixed string and the dialog is
     * dismissed.
     */
    private val clearCacheDialog by lazy {
        ClearCacheDialog(this).apply {
            setOnConfirmListener {
                showLoading()
                this@SettingActivity.doAsync {
                    UIHelper.clearAppCache()
                    // 停留1秒后关闭dialog
                    Thread.sleep(1000)
                    uiThread {
                        // logoutLabel holds the size text from showCacheMessage. It is replaced
                        // with a fixed string here rather than measured again.
                        this@SettingActivity.binding.logoutLabel.text = resources.getString(R.string.cleared_cache_size)
                        dismiss()
                        ToastUtil.showToastMessage("缓存清理完成")
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // c1007 渠道不显示该入口
        binding.privateRecommendRL.visibility = if (CommonUtil.getChannelCode().lowercase(Locale.ROOT) == "c1007") View.GONE else View.VISIBLE
        binding.rateLabel.text = "V" + AppUtils.getVersionName()
        // The callback runs after UserManager.logout. Listeners are notified before
        // finishAllActivities, and the book city screen is opened only after the stack is cleared.
        binding.logoutText.setOnClickListener {
            UserManager.logout(true) {
                val intent = Intent()
                intent.action = BasicConstants.LOGOUT_ACTION
                sendBroadcast(intent)
                RxStickyBus.getInstance().post(LoginOutEvent())
                ActivityUtils.finishAllActivities()
                NavHelper.openBookCity(this)
            }
        }
        binding.closeAccountText.setOnClickListener{
            // The first lambda is a no-op; only the second one closes the account.
            CommonDialog.create(
                this,
                "您真的要确定注销账号吗？",
                "1.注销后会退出登录，15天内将无法登录 <br>" +
                    "2.余额及所有记录均会清空，无法恢复 <br>" +
                    "3.您当前账号和其他用户的绑定关系将解除，奖励清零<br>" +
                    "4.若您开通了自动续费服务，将不会再扣除下个周期的费用",
                {}, {
                    UserManager.logoutAndClearAll(true) {
                        val intent = Intent()
                        intent.action = BasicConstants.LOGOUT_ACTION
                        sendBroadcast(intent)
                        RxStickyBus.getInstance().post(LoginOutEvent())
                        ActivityUtils.finishAllActivities()
                        // Both preference stores and the app state are reset before relaunchApp,
                        // so the relaunched app starts without them.
                        SPUtils.clearAll()
                        PreferencesUtil.clear()
                        AppUtils.resetAppState(BasicApplication.getApplication())
                        com.blankj.utilcode.util.AppUtils.relaunchApp(true)
                    }
                }
            )
        }
        // The LiveData must already hold a Boolean, because the cast does not accept null.
        // isChecked is set before the listener is attached, so this first assignment writes
        // nothing back.
        binding.nightModeSwitch.isChecked = SPUtils.getNightModeLiveData().value as Boolean
        binding.nightModeSwitch.setOnCheckedChangeListener { _, isChecked -> SPUtils.getNightModeLiveData().value = isChecked }
        // onResume runs after this and overrides it, adding a login check.
        binding.signCalendarRL.visibility = if (AppConfigHelper.appConfig.sign_calendar.isTrue()) View.VISIBLE else View.GONE
        binding.pageTurnSwitch.isChecked = SPUtils.getPageTurnLiveData().value as Boolean
        // The value is read back right after it is written, so the branch follows isChecked. Both
        // branches pass sign_calendar from config. The result and permission flags are only
        // logged.
        binding.pageTurnSwitch.setOnCheckedChangeListener { _, isChecked ->
            SPUtils.getPageTurnLiveData().value = isChecked
            if (SPUtils.getPageTurnLiveData().value as Boolean) {
                ToastUtil.showToast("已开启签到提醒")
                CommonCalendarManager.sendCalendarRemind(
                    this,
                    AppConfigHelper.appConfig.sign_calendar
                ) { isSuccess, isPermission ->
                    logInfo("sendCalendarRemind isSuccess = $isSuccess , isPermission = $isPermission")
                }
            } else {
                ToastUtil.showToast("已关闭签到提醒")
                CommonCalendarManager.clearCalendarRemind(
                    this,
                    AppConfigHelper.appConfig.sign_calendar
                ) { isSuccess, isPermission ->
                    logInfo("clearCalendarRemind isSuccess = $isSuccess , isPermission = $isPermission")
                }
            }
        }
        binding.teenMode.setDebouncedClickListener {
            TeenModeActivity.startActivity(this)
        }
        bindClickListeners(this, binding.arrowIcon, binding.wifiOnlySwitch, binding.privacyRow, binding.updateRow,
            null, binding.feedbackRow, binding.accountRow)

        binding.aboutRow.setOnClickListener {
            clearCacheDialog.show()
        }

    }

    override fun checkSupportSlideBack(): Boolean {
        // Slide-back is allowed only when another tracked activity sits below this one. A stack of
        // size 1 disables it.
        return ActivityLifecycleHelper.activityStack.size > 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        showCacheMessage()

    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the sign calendar row depends on both login state and the
        // config-based visibility set in initView.
        binding.signCalendarRL.visibility = if(UserManager.isLoggedIn() && AppConfigHelper.appConfig.sign_calendar.isTrue()) View.VISIBLE else View.GONE
        // These checks run again on every resume, so logging in elsewhere and coming back shows
        // both account actions.
        binding.logoutText.visibility= if(UserManager.isLoggedIn()) View.VISIBLE else View.GONE
        binding.closeAccountText.visibility= if(UserManager.isLoggedIn()) View.VISIBLE else View.GONE
    }


    /**
     * Measures the total cache size on a background thread. If measuring throws, the label keeps
     * "0B". The result is copied into a val so the uiThread lambda captures a fixed value.
     */
    private fun showCacheMessage() {
        doAsync {
            var cache = "0B"
            try {
                cache = DataCleanManager.getTotalCacheSize(this@SettingActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val finalCache = cache
            uiThread {
                binding.logoutLabel.text = finalCache
            }
        }
    }

    companion object {
        /**
         * Exposed as a static method for Java callers. It starts the screen from the given context
         * with a plain explicit intent.
         */
        @JvmStatic
        fun startSettingActivity(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}

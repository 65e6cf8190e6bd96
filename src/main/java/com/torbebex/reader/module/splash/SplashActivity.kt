/*
 * Launch screen that makes app start depend on privacy consent. onCreate reads the stored consent
 * flag and either goes straight to startApplication or shows PrivacyDialog. That dialog's confirm
 * result stores the flag and continues, while any other result closes every activity.
 * startApplication runs the start-up initialisation and then navigateNext, which forwards the
 * launch intent's data to the splash-media screen, the teen-mode list or the home screen, and
 * finishes this activity.
 */
package com.torbebex.reader.module.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ActivityUtils
import com.torbebex.basic.BasicVariable
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.module.splah.BaseSplashActivity
import com.torbebex.reader.dialog.PrivacyDialog
import com.torbebex.reader.module.home.HomeActivity
import com.torbebex.reader.module.teen.TeenModeListActivity
import com.torbebex.reader.viewModel.SplashViewModel
import com.talrovan.reader.app.LauncherHelper
import com.talrovan.reader.databinding.ActivitySplashBinding
import com.orhanobut.logger.Logger

/**
 * 启动首页
 */
class SplashActivity : BaseSplashActivity() {
    private val viewModel: SplashViewModel by lazy {
        ViewModelProvider(this).get(SplashViewModel::class.java)
    }

    private val binding: ActivitySplashBinding by lazy {
        ActivitySplashBinding.inflate(layoutInflater)
    }

    fun showPrivacyDialog() {
        val privacyDialog = PrivacyDialog(this)
        // Only the exact string "confirm" counts as consent, and every other result exits the app.
        // The flag is written as 1 before startApplication runs, so the next launch skips the
        // dialog.
        privacyDialog.listener = {
            if (it == "confirm") {
                val preference = CommonParamsUtil.privacyAgreed()
                preference.set(1)
                startApplication()
            } else {
                exitApp()
            }
        }
        privacyDialog.show()
    }

    /**
     * 跳转到指定页面
     */
    fun navigateNext() {
        // The extra defaults to true, so a launch without it goes to SplashMediaActivity. The
        // companion startActivity sets no extras, so its launches do too. Only an explicit false
        // reaches the teen-mode or home checks. Every branch copies the incoming intent data and
        // finishes this activity with no transition animation.
        if (intent?.getBooleanExtra("ShowSplashMedia", true) == true
        ) {
            val intent = Intent(this@SplashActivity, SplashMediaActivity::class.java)
            intent.data = getIntent().data
            startActivity(intent)
            overridePendingTransition(0, 0)
            finish()
        } else if (CommonParamsUtil.teenMode().get() == 1) {
            val lastActivity = Intent(this@SplashActivity, TeenModeListActivity::class.java)
            lastActivity.data = getIntent().data
            lastActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(lastActivity)
            overridePendingTransition(0, 0)
            finish()
        } else {
            val lastActivity = Intent(this@SplashActivity, HomeActivity::class.java)
            lastActivity.data = getIntent().data
            lastActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            lastActivity.putExtra("navPosition", 1)
            startActivity(lastActivity)
            overridePendingTransition(0, 0)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the base class reports it has already finished, this returns before the content
        // view is set and before consent is checked.
        if (isFinishedEarly) {
            return
        }
        setContentView(binding.root)
        val preference = CommonParamsUtil.privacyAgreed()
        val privacyRes: Boolean = preference.get() == 1
        if (privacyRes) {
            startApplication()
            return
        } else {
            showPrivacyDialog()
        }
    }

    fun exitApp() {
        ActivityUtils.finishAllActivities()
    }

    fun startApplication() {
        // A stored launch count of exactly 0 marks the first launch. It is recorded before the
        // initialisation and navigation steps below run.
        BasicVariable.setFirstLaunch(CommonParamsUtil.launchCount().get() == 0)
        Logger.t("SplashActivity").i("startApplication")

        viewModel.initialize()
        ModuleMediaConfigHelper.initMediaConfig()

        Logger.t("SplashActivity").i("initInMainProcess")
        LauncherHelper.initialMainProcess()

        // Navigation runs only after all initialisation calls return, because every branch of
        // navigateNext finishes this activity.
        navigateNext()
    }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            context.startActivity(intent)
        }
    }
}

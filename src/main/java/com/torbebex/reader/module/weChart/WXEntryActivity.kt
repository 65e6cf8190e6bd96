/*
 * Runs the WeChat login screen, where login is gated on privacy agreement. A login tap either
 * starts the login directly or first shows a privacy prompt, and a confirmed prompt records
 * agreement and then starts it. startWechatLogin sets loggingIn, shows a loading dialog and sends
 * the request; the outcome arrives as a User through the view model's LiveData, and onUserChanged
 * clears loggingIn and closes the dialog. While loggingIn is true, back and close do nothing.
 * Every exit sets RESULT_OK or RESULT_CANCELED according to UserManager's login state.
 */
package com.torbebex.reader.module.weChart

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.torbebex.basic.BasicAnimations
import com.torbebex.basic.BasicConstants
import com.torbebex.basic.BasicResource
import com.torbebex.basic.bean.User
import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.dialog.LoadingDialog
import com.torbebex.reader.dialog.PrivacyPromptDialog
import com.torbebex.reader.viewModel.WeChartViewModel
import com.calmeno.novel.manager.NavHelper
import com.mitabex.basic.config.AppConfigHelper
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.ext.setDebouncedClickListener
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.databinding.ActivityWxEntryBinding

import net.ralterio.kit.utils.user.UserManager

class WXEntryActivity : BaseActivity() {
    private val binding by lazy { createBinding(this) }
    private val viewModel by lazy { createViewModel(this) }
    private val loadingDialog by lazy { createLoadingDialog(this) }

    private var loggingIn = false
    private var privacyAgreed = false

    companion object {
        fun startActivity(
            context: Context,
            showContainer: Boolean = true,
        ) {
            val intent = Intent(context, WXEntryActivity::class.java)
            // NEW_TASK lets callers start this screen from a non-activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("showContainer", showContainer)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val showContainer = intent.getBooleanExtra("showContainer", true)
        // When false, no layout, listeners or user observer are set up, and only onNewIntent
        // passes intents to the view model.
        if (showContainer.not()) return
        setContentView(binding.root)
        binding.guideline.setGuidelineBegin(BasicResource.getStatusBarHeight())
        // Agreement starts as true when the stored flag is 1, or when no privacy confirmation is
        // required; otherwise the user must tick the box or confirm the prompt.
        privacyAgreed =
            AppConfigHelper.appConfig.agreePrivacy == 1
                || ModuleMediaConfigHelper.isPrivacyConfirmRequired().not()
        refreshAgreeState()
        binding.title.paint.isFakeBoldText = true
        binding.tipView.visibility = View.VISIBLE
        BasicAnimations.instance.startHandAnimation(binding.tipView, 8f)

        binding.close.setOnClickListener {
            onCancelClick()
        }
        binding.message.setDebouncedClickListener {
            onAgreeToggle()
        }
        binding.login.setOnClickListener {
            onLoginClick()
        }
        binding.privacyPolicy.setOnClickListener {
            onPrivacyPolicyClick()
        }
        binding.userPolicy.setOnClickListener {
            onUserPolicyClick()
        }

        // Every emitted value ends the loading state: a non-null user goes to the success path and
        // null shows an error toast.
        viewModel.getUser().observe(this) {
            onUserChanged(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.tipView.clearAnimation()
    }

    /**
     * Each non-null new intent is handed to the view model together with this activity.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            viewModel.handleWeChatIntent(this, intent)
        }
    }

    private fun onAgreeToggle() {
        privacyAgreed = privacyAgreed.not()
        refreshAgreeState()
    }

    private fun onLoginClick() {
        if (privacyAgreed) {
            startWechatLogin()
        } else {
            val dialog = PrivacyPromptDialog(this)
            dialog.listener = {
                onPrivacyAction(it)
            }
            dialog.show()
        }
    }

    private fun onCancelClick() {
        // Ignored while a request is pending; otherwise the result code is set before finishing.
        if (loggingIn.not()) {
            setLoginResult()
            finish()
        }
    }

    private fun onPrivacyAction(action: String) {
        // Any action other than "confirm" leaves agreement unchanged and starts no login.
        if (action == "confirm") {
            privacyAgreed = true
            refreshAgreeState()
            startWechatLogin()
            CommonParamsUtil.getCommonParams().setAgreePrivacy(1)
        }
    }

    private fun startWechatLogin() {
        // This guard stops a second request while one is pending. It is reset right away if WeChat
        // is missing, so the user can retry, and otherwise only when onUserChanged receives a
        // result.
        if (loggingIn.not()) {
            loggingIn = true
            if (viewModel.isWxAppInstalled().not()) {
                loggingIn = false
                ToastUtil.showToast("请安装微信后重试~")
                return
            }
            loadingDialog.showLoading()
            viewModel.sendLoginRequest()
        }
    }

    private fun refreshAgreeState() {
        binding.agreeCheck.isSelected = privacyAgreed
    }

    private fun onPrivacyPolicyClick() {
        NavHelper.openMobWebView(this, AppConfigHelper.appConfig.loadPrivacyUrl())
    }

    private fun onUserPolicyClick() {
        NavHelper.openMobWebView(this, AppConfigHelper.appConfig.loadPolicyUrl())
    }

    private fun setLoginResult() {
        // Because this reads UserManager's state, calling it after handleLoginUser yields
        // RESULT_OK, and a user who closes without logging in gets RESULT_CANCELED.
        if (UserManager.isLoggedIn()) {
            setResult(RESULT_OK)
        } else {
            setResult(RESULT_CANCELED)
        }
    }

    override fun onBackPressed() {
        if (loggingIn.not()) {
            setLoginResult()
            finish()
        }
    }

    private fun onUserChanged(user: User?) {
        loadingDialog.dismissDialog()
        loggingIn = false
        if (user != null) {
            handleLoginSuccess(user)
        } else {
            showLoginError()
        }
    }

    private fun showLoginError() {
        val errorMsg = viewModel.errorMessage
        // The fallback text replaces only an empty message; any non-empty view-model message is
        // shown as it is.
        ToastUtil.showToast(errorMsg.ifEmpty { "微信登录失败～" })
    }

    private fun handleLoginSuccess(user: User) {
        if (user.checkParamsAvailable().not()) {
            showLoginError()
            return
        }
        user.let {
            // Broadcast, login and storage only happen when the user's params check passes. A
            // failed check is reported as a login error and the screen stays open.
            if (it.checkParamsAvailable()) {
                // The login broadcast is sent before UserManager and local storage are updated.
                val loginIntent = Intent()
                loginIntent.action = BasicConstants.instance.getLoginAction()
                sendBroadcast(loginIntent)
                UserManager.handleLoginUser(it)
                LocalDataRepository.saveUser(it)
            }
        }
        // This runs after UserManager.handleLoginUser, so a successful login reports RESULT_OK.
        setLoginResult()
        ToastUtil.showToast("登录成功")
        finish()
    }

    private fun createBinding(activity: WXEntryActivity): ActivityWxEntryBinding {
        return ActivityWxEntryBinding.inflate(activity.layoutInflater)
    }

    private fun createViewModel(activity: WXEntryActivity): WeChartViewModel {
        // The provider is scoped to this activity, so the same view model and its user LiveData
        // survive configuration changes.
        return ViewModelProvider(activity)[WeChartViewModel::class.java]
    }

    private fun createLoadingDialog(activity: WXEntryActivity): LoadingDialog {
        return LoadingDialog(activity)
    }
}

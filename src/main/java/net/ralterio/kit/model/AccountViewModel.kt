/*
 * Runs account-related network calls (user info, withdraw config, withdrawal, income detail pages,
 * identity check, wallet) and hands their results to caller callbacks. Each public fetch builds an
 * Rx stream from the repository or ApiService, applies SchedulerHelper, subscribes, and adds the
 * subscription to compositeDisposable so it is disposed along with the ViewModel. Each onNext goes
 * to a private handle method that checks the result and either passes its data to onSuccess or
 * calls onError with one fixed resource message. The companion keeps the last fetched account,
 * shared by every instance; fetchUserInfo writes it and isVip reads it.
 */
package net.ralterio.kit.model

import net.ralterio.kit.utils.user.UserManager
import com.mitabex.basic.AppCons
import com.mitabex.basic.bean.HttpDialogRewardInfo
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.ext.loge
import com.mitabex.basic.model.DisposableAndroidViewModel
import com.mitabex.basic.model.IncomeDetail
import com.mitabex.basic.model.UserAccount
import com.mitabex.basic.model.WalleResponse
import com.mitabex.basic.model.WithdrawConfig
import com.mitabex.basic.model.WithdrawResponse
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.repository.InternetV2RequestRepository
import com.mitabex.basic.net.rx.SchedulerHelper
import com.renrezo.base.utils.ResUtils
import com.talrovan.reader.R
import io.reactivex.rxkotlin.subscribeBy

class AccountViewModel : DisposableAndroidViewModel() {
    companion object {
        /**
         * Lives in the companion, so it is shared across all instances. It is null until
         * setAccount runs, and also after user info returns null data; isVip then answers false.
         */
        private var currentAccount: UserAccount? = null
        fun isVip(): Boolean {
            return getAccount()?.isVip() ?: false
        }

        fun setAccount(account: UserAccount?) {
            currentAccount = account
        }

        fun getAccount(): UserAccount? {
            return currentAccount
        }

        /**
         * Login state comes from UserManager, not from currentAccount, so isLogin can be true
         * while getAccount is still null.
         */
        fun isLogin(): Boolean = UserManager.isLoggedIn()

        fun isLoggedIn(): Boolean = isLogin()

        /** 免广告用户：VIP 账户 */
        fun isAdFreeUser(): Boolean = isVip()
    }

    /**
     * One-based page number for income detail, kept per instance; reloadIncomeDetail resets it and
     * loadNextIncomeDetail moves it forward.
     */
    private var pageNum = 1

    /**
     * Failures are only logged, and an unavailable result does nothing, so onSuccess is the only
     * signal the caller gets.
     */
    fun fetchUserInfo(onSuccess: () -> Unit) {
        InternetV2RequestRepository.getInstance().requestUserInfo()
                .compose(SchedulerHelper.schedulerHelper())
                .subscribeBy (
                        onError = { logUserInfoError(it) },
                        onNext = { handleUserInfoResult(onSuccess, it) }
                ).let(compositeDisposable::add)
    }

    /**
     * With no onError, both stream errors and unavailable results are dropped without notice; the
     * no-op defaults stand in for the RxKotlin default error handler.
     */
    fun fetchWithdrawConfig(
            onSuccess: (WithdrawConfig) -> Unit,
            onComplete: (() -> Unit)? = null,
            onError: ((Throwable) -> Unit)? = null
    ) {
        InternetV2RequestRepository.getInstance().requestWithdrawConfig()
                .compose(SchedulerHelper.schedulerHelper())
                .subscribeBy (
                        onError = onError ?: { ignoreWithdrawConfigError(it) },
                        onComplete = onComplete ?: { doNothingWithdrawConfig() },
                        onNext = { handleWithdrawConfigResult(onSuccess, onError, it) }
                ).let(compositeDisposable::add)
    }

    /**
     * money is forwarded as given, including null.
     */
    fun fetchWithdraw(
            money: String?,
            onSuccess: (WithdrawResponse) -> Unit,
            onComplete: (() -> Unit)? = null,
            onError: ((Throwable) -> Unit)? = null
    ) {
        InternetV2RequestRepository.getInstance().requestWithdraw("", money)
                .compose(SchedulerHelper.schedulerHelper())
                .subscribeBy (
                        onError = onError ?: { ignoreWithdrawError(it) },
                        onComplete = onComplete ?: { doNothingWithdraw() },
                        onNext = { handleWithdrawResult(onSuccess, onError, it) }
                ).let(compositeDisposable::add)
    }

    /**
     * Example: after pages 1 to 3 have loaded, this sets pageNum to 1 and requests page 1 again,
     * for pull-to-refresh style reloads.
     */
    fun reloadIncomeDetail(source: Int, onSuccess: (IncomeDetail) -> Unit, onError: ((Throwable) -> Unit)? = null) {
        pageNum = 1
        fetchIncomeDetail(source, onSuccess, onError)
    }

    fun loadNextIncomeDetail(source: Int, onSuccess: (IncomeDetail) -> Unit, onError: ((Throwable) -> Unit)? = null) {
        // pageNum advances before the request and goes back if that request fails, so the next
        // load-more asks for the same page again.
        pageNum++
        fetchIncomeDetail(source, onSuccess) { pageNum--; onError?.invoke(it) }
    }

    /**
     * The stream's onComplete is a fixed no-op that callers cannot replace, unlike the withdraw
     * methods.
     */
    fun verifyIdentity(
            name: String = "", mobile: String = "", idNum: String = "", onSuccess: (HttpDialogRewardInfo) -> Unit,
            onError: ((Throwable) -> Unit)? = null
    ) {
        ApiService.getRequestService().submitIdName(name, mobile, idNum)
                .compose(SchedulerHelper.schedulerHelper())
                .subscribeBy (
                        onError = onError ?: { ignoreIdNameError(it) },
                        onComplete = { doNothingIdName() },
                        onNext = { handleRequestResult(onSuccess, onError, it) }
                ).let(compositeDisposable::add)
    }

    /**
     * source defaults to 1 and is passed straight to the wallet request.
     */
    fun fetchWallet(source: Int = 1, onSuccess: (WalleResponse) -> Unit, onError: ((Throwable) -> Unit)? = null) {
        ApiService.getRequestService().requestWallet(source)
                .compose(SchedulerHelper.schedulerHelper())
                .subscribeBy (
                        onError = onError ?: { ignoreWalletError(it) },
                        onComplete = { doNothingWallet() },
                        onNext = { handleWalletResult(onSuccess, onError, it) }
                ).let(compositeDisposable::add)
    }

    private fun handleWithdrawConfigResult(
            onSuccess: (WithdrawConfig) -> Unit, onError: ((Throwable) -> Unit)?, result: BasicResultV5<WithdrawConfig>
    ) {
        // On failure the message is the same pxpzr string in every handler, so callers cannot tell
        // which request failed from the text.
        if (result.checkResultAvailable()) {
            onSuccess(result.data!!)
        } else {
            onError?.invoke(Throwable(ResUtils.getString(R.string.pxpzr)))
        }
    }

    /**
     * An unavailable result leaves the stored account and the VIP flag unchanged.
     */
    private fun handleUserInfoResult(onSuccess: () -> Unit, result: BasicResultV5<UserAccount?>) {
        if (result.checkResultAvailable()) {
            setAccount(result.data)
            // This must run after setAccount so it reads the new account; the flag is true when
            // there is no account or the account is not VIP.
            AppCons.setIsNotVIP(currentAccount == null || !currentAccount!!.isVip())
            onSuccess()
        }
    }

    private fun handleWithdrawResult(
            onSuccess: (WithdrawResponse) -> Unit, onError: ((Throwable) -> Unit)?, result: BasicResultV5<WithdrawResponse>
    ) {
        if (result.checkResultAvailable()) {
            onSuccess(result.data!!)
        } else {
            onError?.invoke(Throwable(ResUtils.getString(R.string.pxpzr)))
        }
    }

    private fun handleRequestResult(
            onSuccess: (HttpDialogRewardInfo) -> Unit,
            onError: ((Throwable) -> Unit)?,
            result: BasicResultV5<HttpDialogRewardInfo>
    ) {
        // Success here is judged by checkRequestSuccess, whereas the other handlers use
        // checkResultAvailable.
        if (result.checkRequestSuccess()) {
            onSuccess(result.data!!)
        } else {
            onError?.invoke(Throwable(ResUtils.getString(R.string.pxpzr)))
        }
    }

    private fun handleIncomeResult(onSuccess: (IncomeDetail) -> Unit, onError: ((Throwable) -> Unit)?, result: BasicResultV5<IncomeDetail>) {
        if (result.checkResultAvailable()) {
            onSuccess(result.data!!)
        } else {
            onError?.invoke(Throwable(ResUtils.getString(R.string.pxpzr)))
        }
    }

    private fun handleWalletResult(onSuccess: (WalleResponse) -> Unit, onError: ((Throwable) -> Unit)?, result: BasicResultV5<WalleResponse>) {
        if (result.checkResultAvailable()) {
            onSuccess(result.data!!)
        } else {
            onError?.invoke(Throwable(ResUtils.getString(R.string.pxpzr)))
        }
    }

    private fun logUserInfoError(it: Throwable) {
        loge(it.message ?: "requestUserInfo error")
    }

    /**
     * For loadNextIncomeDetail, onError here is the wrapper that rolls pageNum back, so both
     * transport errors and unavailable results undo the increment.
     */
    private fun invokeErrorCallback(onError: ((Throwable) -> Unit)?, it: Throwable) {
        onError?.invoke(it)
    }

    /**
     * These no-op helpers are the defaults when a caller passes no callback.
     */
    private fun ignoreWithdrawConfigError(it: Throwable) {
        // ignore
    }

    private fun doNothingWithdrawConfig() {
        // do nothing
    }

    private fun ignoreWithdrawError(it: Throwable) {
        // ignore
    }

    private fun doNothingWithdraw() {
        // do nothing
    }

    private fun ignoreIdNameError(it: Throwable) {
        // ignore
    }

    private fun doNothingIdName() {
        // do nothing
    }

    private fun ignoreWalletError(it: Throwable) {
        // ignore
    }

    private fun doNothingWallet() {
        // do nothing
    }

    /**
     * pageNum is read when the request is built, not when it returns. Example: pageNum 1, loadNext
     * makes it 2, the request fails, the wrapper returns it to 1, and the next loadNext asks for
     * page 2 again. Overlapping calls can therefore share or skip pages.
     */
    private fun fetchIncomeDetail(source: Int, onSuccess: (IncomeDetail) -> Unit, onError: ((Throwable) -> Unit)?) {
        InternetV2RequestRepository.getInstance().requestIncomeDetail(pageNum, source)
                .compose(SchedulerHelper.schedulerHelper())
                .subscribeBy(
                        onError = { invokeErrorCallback(onError, it) },
                        onNext = { handleIncomeResult(onSuccess, onError, it) }
                )
                .let(compositeDisposable::add)
    }
}

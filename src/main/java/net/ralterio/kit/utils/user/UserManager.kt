/*
 * Keeps the signed-in user in memory, either restored from the local database or set after login,
 * and tears that state down on logout. The atomic flag and the cached user are the shared state.
 * Both logout entry points do nothing unless the flag is set, and only loadUserFromStorage (when a
 * user is stored) and saveUser set it. Logging out clears user info through a lazily resolved
 * repository factory, posts a reset check-in event, and may send a request whose end triggers the
 * caller's callback.
 */
package net.ralterio.kit.utils.user

import com.torbebex.basic.bean.User
import com.mitabex.basic.RequestV2RepositoryFactory
import com.mitabex.basic.bean.user.UserCheckInfo
import com.mitabex.basic.db.repository.LocalDataRepository
import com.mitabex.basic.ext.printLog
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.utils.DeviceIdProvider
import com.media.vortex.hub.MediaVortex
import com.zsyd.openapi.OpenAPICallback
import com.zsyd.openapi.OpenAPIGenerator
import com.zsyd.openapi.model.LoginResult
import com.zsyd.openapi.model.OpenAPIError

import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.atomic.AtomicBoolean

import org.greenrobot.eventbus.EventBus

object UserManager {


    private val loggedIn = AtomicBoolean(false)

    private var currentUser: User? = null

    private var loginPending = false

    /**
     * Resolved on first access only.
     */
    private val repositoryFactoryLazy = lazy { createRepositoryFactory() }

    private fun createRepositoryFactory(): RequestV2RepositoryFactory {
        return RequestV2RepositoryFactory.getInstance()
    }

    /**
     * The callback runs only when clearCacheAndDatabase is true, after the logout request
     * completes or fails; otherwise, or when not logged in, it is never called.
     */
    fun logout(clearCacheAndDatabase: Boolean = false, callback: (() -> Unit)? = null) {
        if (loggedIn.get()) {
            logoutLocally(clearCacheAndDatabase, callback)
        }
    }

    /**
     * Unlike logout, the callback runs only if the clear-all request completes; an error or a
     * false flag leaves it uncalled.
     */
    fun logoutAndClearAll(clearCacheAndDatabase: Boolean = false, callback: (() -> Unit)? = null) {
        if (loggedIn.get()) {
            logoutAndClearCache(clearCacheAndDatabase, callback)
        }
    }

    fun loadUserFromStorage() {
        currentUser = LocalDataRepository.loadUser()

        if (currentUser != null ){
            loggedIn.set(true)
            // A stored user with an empty uid writes an empty string, and the device serial then
            // takes that same stored value.
            SPUtils.getUidEntity().apply { value = currentUser?.uid?.takeIf { it.isNotEmpty() } ?: "" }
                .also {
                    DeviceIdProvider.deviceSerial = SPUtils.getUidEntity().value
                    MediaVortex.insertUserId(DeviceIdProvider.deviceSerial)
                }
        }
    }

    fun setLoginStateListener(onStateChanged: ((Boolean) -> Unit)? = null) {

    }

    fun isLoggedIn(): Boolean = loggedIn.get()

    fun getCurrentUser(): User? = currentUser

    // 清除登录状态,按需请求后回调
    private fun logoutLocally(clearCacheAndDatabase: Boolean, callback: (() -> Unit)? = null) {
        loggedIn.set(false)
        currentUser = null
        repositoryFactoryLazy.value.clearUserInfo()
        // Tells EventBus subscribers that the check-in state is now unchecked with 0 days.
        EventBus.getDefault().post(UserCheckInfo(isCheck = false, checkDays = 0))
        if (clearCacheAndDatabase) {
            repositoryFactoryLazy.value.requestLogout().subscribeBy(onError = {
                runCallbackOnError(callback, it)
            }, onComplete = {
                runCallbackOnComplete(callback)
            })
        }
    }

    // 清除登录状态及本地数据,按需请求后回调
    private fun logoutAndClearCache(clearCacheAndDatabase: Boolean, callback: (() -> Unit)? = null) {
        loggedIn.set(false)
        currentUser = null

        repositoryFactoryLazy.value.clearUserInfo()
        EventBus.getDefault().post(UserCheckInfo(isCheck = false, checkDays = 0))
        // Cache and database are wiped at once whatever clearCacheAndDatabase says; the flag only
        // decides whether the server request is sent.
        repositoryFactoryLazy.value.clearLocalCache()
        repositoryFactoryLazy.value.clearLocalDatabase()
        // The preferences hold the stored uid (and the SDK login flag), which names the user to
        // the server: with the request, they are cleared once it has ended.
        val clearPreferences = {
            repositoryFactoryLazy.value.clearLocalData()
            SPUtils.clear()
        }
        if (clearCacheAndDatabase) {
            // doOnTerminate clears the preferences on success and on error alike, before the
            // subscriber sees the outcome.
            repositoryFactoryLazy.value.requestClearAll().doOnTerminate { clearPreferences() }.subscribeBy(onComplete = {
                runCallback(callback)
            })
        } else {
            clearPreferences()
        }
    }

    fun saveUser(user: User) {
        loggedIn.set(true)
        currentUser = user
        // An empty uid leaves the previously stored uid in place, whereas loadUserFromStorage
        // would overwrite it with an empty string.
        if (user.uid.isNotEmpty()) {
            SPUtils.getUidEntity().value = user.uid.takeIf { it.isNotEmpty() } ?: ""
        }

        DeviceIdProvider.restoreFromStorage()
        MediaVortex.insertUserId(DeviceIdProvider.deviceSerial)
    }

    fun handleLoginUser(user: User) {
        saveUser(user)
        // The user is saved before the SDK login, so isLoggedIn is true even if this call fails;
        // its outcome only sets the SDK login flag, which is false on an error or a null result.
        OpenAPIGenerator.getInstance().login(user.uid, object : OpenAPICallback<LoginResult> {
            override fun onError(openAPIError: OpenAPIError?) {
                printLog(this, "zhuShuChapterSdkLogin onError msg = " + openAPIError?.message + " , code = " + openAPIError?.code)
                SPUtils.getSdkLoginEntity().value = false
            }

            override fun onResult(result: LoginResult?) {
                printLog(this, "zhuShuChapterSdkLogin  isSuccess " + result?.isSuccess)
                SPUtils.getSdkLoginEntity().value = result?.isSuccess ?: false
            }

        })
    }

    /**
     * The error is ignored; the callback runs just as it does on completion.
     */
    private fun runCallbackOnError(callback: (() -> Unit)?, t: Throwable) {
        callback?.invoke()
    }

    private fun runCallbackOnComplete(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    private fun runCallback(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    private fun getRepositoryFactory(): RequestV2RepositoryFactory = repositoryFactoryLazy.value
}

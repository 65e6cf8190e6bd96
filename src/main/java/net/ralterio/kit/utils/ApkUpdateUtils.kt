package net.ralterio.kit.utils

import android.app.Activity
import android.os.Handler
import com.renrezo.base.utils.ToastUtil

/**
 * The settings' "check for update". The backend publishes no newer build, so the check tells the
 * user the version they run is the latest one.
 */
class ApkUpdateUtils(activity: Activity) {
    fun checkUpdate(context: Activity, handler: Handler, tag: String) {
        handler.post {
            if (!context.isFinishing) ToastUtil.showToast("当前已是最新版本 V${AppUtils.getVersionName()}")
        }
    }
}

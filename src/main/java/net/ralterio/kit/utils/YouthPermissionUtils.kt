/*
 * Requests runtime permissions from the current top activity and shows an explanation dialog while
 * the system prompt is open. It reports a result code: 0 when everything is granted, -1 when
 * something is denied or the request fails, and -2 when no denied permission offers a rationale.
 * The storage and camera entry points run their success Runnable on 0 and show a dialog pointing
 * to app settings on any other code, while the calendar entry point passes the raw code to its
 * caller. Every entry point returns without any callback when the top activity is not a
 * FragmentActivity.
 */
package net.ralterio.kit.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ActivityUtils
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.utils.PackageUtils
import com.renrezo.base.utils.ToastUtil
import com.orhanobut.logger.Logger

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import net.ralterio.kit.ui.dialog.PermissionExplainDialog
import net.ralterio.kit.utils.rxpermissions2.Permission
import net.ralterio.kit.utils.rxpermissions2.RxPermissions

object YouthPermissionUtils {
    fun interface PermissionCallback {
        fun onResult(code: Int)
    }

    @JvmStatic
    fun requestStoragePermission(successListener: Runnable) {
        val activity = ActivityUtils.getTopActivity()
        if (activity !is FragmentActivity) {
            return
        }

        val permissions = arrayOf(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )

        // The request is refused only when storage is missing and the stored count is at least 2.
        // Counts 0 and 1 let the first two requests through; a third is refused with a toast and
        // no callback.
        if (!hasPermissions(activity, permissions) && SPUtils.sdCardPermissionCount().value >= 2) {
            /*当天已经获取过存储权限，不在重复申请*/
            ToastUtil.showToast("无存储权限，请到设置中开启")
            Logger.w("checkSdCardPermission 当天已经获取过存储权限，不在重复申请")
            return
        }
        // The counter rises on every call that passes the check, including calls where the
        // permission is already held.
        val sdCardPermissionCount = SPUtils.sdCardPermissionCount()
        sdCardPermissionCount.value = sdCardPermissionCount.value + 1

        requestPermissionsWithExplanation(
            activity,
            permissions,
            title = "存储权限使用说明",
            message = "星河阅读申请向您获取存储权限，以保证文件或图片的上传、保存功能正常使用。"
        ) { code ->
            onStoragePermissionResult(successListener, activity, code)
        }
    }

    @JvmStatic
    fun requestCalendarPermission(callback: PermissionCallback) {
        val activity = ActivityUtils.getTopActivity()
        if (activity !is FragmentActivity) {
            return
        }

        val permissions = arrayOf(
            "android.permission.WRITE_CALENDAR",
            "android.permission.READ_CALENDAR"
        )
        // The caller's callback receives the code directly, including -2.
        requestPermissionsWithExplanation(
            activity,
            permissions,
            title = "日历权限使用说明",
            message = "请允许星河阅读APP使用日历功能，以提醒您在APP内每日跟练。",
            callback
        )
    }

    @JvmStatic
    fun requestCameraPermission(successListener: Runnable) {
        val activity = ActivityUtils.getTopActivity()
        if (activity !is FragmentActivity) {
            return
        }
        requestPermissionsWithExplanation(
            activity,
            arrayOf("android.permission.CAMERA"),
            title = "相机权限使用说明",
            message = "为了能够正常的拍摄图片，拍照之前前请允许星河阅读使用您的相机权限。"
        ) { code ->
            onCameraPermissionResult(
                successListener,
                activity,
                code
            )
        }
    }

    /**
     * The explanation dialog is closed on both the onNext and onError paths; onComplete does
     * nothing, since all results arrive through onNext.
     */
    @JvmStatic
    fun requestPermissionsWithExplanation(
        activity: FragmentActivity,
        permission: Array<String>,
        title: String,
        message: String,
        callback: PermissionCallback
    ) {
        // 1. 权限已授予
        if (hasPermissions(activity, permission)) {
            callback.onResult(0)
            return
        }
        // 2. 显示说明
        val permissionExplainDialog = PermissionExplainDialog.show(activity, title, message)
        // 3. 请求权限
        RxPermissions(activity)
            .requestEach(*permission)
            .toList()
            .toObservable()
            .subscribe(object : Observer<List<Permission>> {
                override fun onComplete() = Unit
                override fun onSubscribe(d: Disposable) = Unit
                override fun onError(e: Throwable) {
                    permissionExplainDialog.close()
                    callback.onResult(-1)
                }
                override fun onNext(results: List<Permission>) {
                    permissionExplainDialog.close()
                    val denied = results.filter { !it.granted }
                    if (denied.isEmpty()) {
                        callback.onResult(0)
                    } else {
                        // For example, CAMERA denied with rationale true gives -1 and denied with
                        // rationale false gives -2. With two denied permissions where only one
                        // offers a rationale, the result is -1.
                        if (denied.none { it.shouldShowRequestPermissionRationale }) {
                            callback.onResult(-2)
                        } else {
                            callback.onResult(-1)
                        }
                    }
                }
            })
    }

    /**
     * Codes -1 and -2 lead to the same settings dialog here.
     */
    private fun onCameraPermissionResult(
        successListener: Runnable,
        activity: FragmentActivity,
        code: Int
    ) {
        if (code == 0) {
            successListener.run()
            return
        }
        showPermissionDeniedDialog(activity, "相机权限")
    }

    /**
     * Mirrors the camera handler: only code 0 runs the listener.
     */
    private fun onStoragePermissionResult(successListener: Runnable, activity: FragmentActivity, code: Int) {
        if (code == 0) {
            successListener.run()
        } else {
            showPermissionDeniedDialog(activity, "存储权限")
        }
    }

    /**
     * 是否完全拒绝
     */
    private fun isPermanentlyDenied(
        activity: FragmentActivity,
        permissions: Array<String>
    ): Boolean {
        return permissions.all {
            val authorized = activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
            authorized.not() && activity.shouldShowRequestPermissionRationale(it).not()
        }
    }

    /**
     * 检查是否有权限
     */
    private fun hasPermissions(activity: FragmentActivity, permissions: Array<String>) = permissions.all {
        // An empty array counts as granted, because all() on an empty array is true.
        activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 显示权限检查弹窗
     */
    fun showPermissionDeniedDialog(activity: Activity, msg: String) {
        // Shows nothing when the activity is finishing or destroyed, to avoid attaching a dialog
        // to a window that is going away.
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setTitle("提示")
            .setMessage("系统检测到应用缺少 $msg 请点击 '去设置' - '权限'-打开所有权限重新打开应用即可")
            .setNegativeButton("不授权") { dialog, which ->
                dialog.dismiss()
            }
            .setPositiveButton("去设置") { dialog, which ->
                PackageUtils.openAppSettings(activity)
            }
            .create()
            .show()
    }

}

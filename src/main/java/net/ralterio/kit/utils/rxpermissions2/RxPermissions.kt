package net.ralterio.kit.utils.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Runtime permissions as an Observable: requestEach emits one Permission for each asked permission,
 * at once for those already granted, the others when the user has answered the system dialog.
 */
class RxPermissions(private val activity: FragmentActivity) {

    fun requestEach(vararg permissions: String): Observable<Permission> {
        val granted = permissions.filter { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
        val missing = permissions.filterNot { it in granted }
        val answers = if (missing.isEmpty()) Observable.empty() else requestFragment().request(missing.toTypedArray())
        return Observable.fromIterable(granted.map { Permission(it, true) }).concatWith(answers)
    }

    private fun requestFragment(): RequestFragment {
        val manager = activity.supportFragmentManager
        (manager.findFragmentByTag(TAG) as? RequestFragment)?.let { return it }
        val fragment = RequestFragment()
        manager.beginTransaction().add(fragment, TAG).commitNow()
        return fragment
    }

    /** A fragment without a view that asks the system and hands on its answers. */
    class RequestFragment : Fragment() {
        private val subjects = HashMap<String, PublishSubject<Permission>>()

        fun request(permissions: Array<String>): Observable<Permission> {
            val answers = permissions.map { subjects.getOrPut(it) { PublishSubject.create() } }
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
            return Observable.concat(answers.map { it.take(1) })
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            permissions.forEachIndexed { index, name ->
                val subject = subjects.remove(name) ?: return@forEachIndexed
                val isGranted = grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED
                @Suppress("DEPRECATION")
                subject.onNext(Permission(name, isGranted, !isGranted && shouldShowRequestPermissionRationale(name)))
                subject.onComplete()
            }
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
        const val REQUEST_CODE = 42
    }
}

/*
 * Hosts whichever Fragment subclass is named in the launching Intent inside one container view.
 * Every companion helper goes through launch, which writes the class name, bar flags, optional
 * Intent flags and caller extras. onCreate reads these back, creates the class by reflection,
 * passes it the extras as arguments and adds it to the container. getImmersiveBarInfo turns the
 * two bar flags into the status bar setup, and the fragment kept in currentFragment handles back
 * presses first.
 */
package net.ralterio.kit.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.FragmentUtils
import com.mitabex.basic.util.OperateListener
import com.renrezo.base.BaseActivity
import com.renrezo.base.view.statusbar.ImmersiveBarInfo
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ActivityFragmentContainerBinding

class ContainerActivity : BaseActivity() {

    private val binding by lazy { inflateBinding(this) }

    private fun inflateBinding(activity: ContainerActivity) =
        ActivityFragmentContainerBinding.inflate(activity.layoutInflater)

    /**
     * Set only in onCreate, either to the fragment the FragmentManager restored or to the newly
     * created one.
     */
    private var currentFragment: Fragment? = null

    override fun getImmersiveBarInfo(): ImmersiveBarInfo? {
        // Both keys are written by launch, and a missing key reads as false.
        val isDarkFontMode = intent?.getBooleanExtra("isDarkFont", false) ?: false
        val isFits = intent?.getBooleanExtra("isFits", false) ?: false
        return ImmersiveBarInfo(isFits, isDarkFontMode)
    }

    /**
     * An added fragment that implements OperateListener always consumes the back press. Otherwise
     * FragmentUtils may consume it, and only when neither does the activity handle it. Any
     * exception still falls back to the default behaviour, so back never gets stuck.
     */
    override fun onBackPressed() {
        try {
            currentFragment?.let {
                if (it.isAdded && it is OperateListener) {
                    it.onOperate(OperateListener.backPressType(), null)
                    return
                } else if (FragmentUtils.dispatchBackPress(it)) {
                    return
                }
            }
            super.onBackPressed()
        } catch (e: java.lang.Exception) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Without an intent there is no class to show, so the activity finishes and onCreate
        // returns early.
        intent ?: finish().apply { return }
        val extras = intent.extras
        val className = intent.getStringExtra(EXTRA_CLASS_NAME)
        // After recreation the FragmentManager has already put the old fragment back into the
        // container, so reusing it avoids stacking a second instance on top.
        if (savedInstanceState != null) {
            val restored = supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (restored != null) {
                currentFragment = restored
                return
            }
        }
        className?.let {
            try {
                // The class needs a public no-argument constructor. A missing class or constructor
                // throws, lands in the catch below and closes the activity.
                val clazz = Class.forName(it)
                val instance = clazz.newInstance()
                if (instance is Fragment) {
                    currentFragment = instance
                    // The whole extras bundle becomes the arguments, so the fragment also sees the
                    // class name and bar flags.
                    extras?.let { bundle ->
                        instance.arguments = bundle
                    }
                    FragmentUtils.add(supportFragmentManager, instance, R.id.fragment_container)
                } else {
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
            }
        }
    }

    companion object {

        fun start(activity: Context, clazz: Class<out Fragment>, bundle: Bundle? = null, integer: Int? = -1, isDarkFont: Boolean = false) {
            launch(activity, clazz, bundle, integer, isDarkFont, false)
        }

        fun startFragment(activity: Context, clazz: Class<out Fragment>, bundle: Bundle?) = start(activity, clazz, bundle)

        fun startWithDarkFont(
            activity: Context,
            clazz: Class<out Fragment>,
            bundle: Bundle?,
            integer: Int? = -1,
            isDarkFont: Boolean = true
        ) {
            launch(activity, clazz, bundle, integer, isDarkFont, false)
        }

        fun startWithFlags(
            activity: Context,
            clazz: Class<out Fragment>,
            bundle: Bundle?,
            integer: Int?
        ) {
            launch(activity, clazz, bundle, integer, false, false)
        }

        fun startSimple(
            activity: Context,
            clazz: Class<out Fragment>
        ) {
            launch(activity, clazz, null, -1, false, false)
        }

        fun launch(
            activity: Context,
            clazz: Class<out Fragment>,
            bundle: Bundle? = null,
            integer: Int? = -1,
            isDarkFont: Boolean = false,
            isFits: Boolean = false,
            showTitleBar: Boolean = false,
            navBarVisibility: Boolean = false
        ) {
            val intent = Intent(activity, ContainerActivity::class.java)
            intent.putExtra(EXTRA_CLASS_NAME, clazz.name)
            intent.putExtra("isDarkFont", isDarkFont)
            // A fragment that shows its own title bar, or keeps the navigation bar, sits below the
            // status bar instead of under it.
            intent.putExtra("isFits", isFits || showTitleBar || navBarVisibility)
            // Only positive values count as Intent flags. The default -1, 0 or null add none,
            // while Intent.FLAG_ACTIVITY_NEW_TASK, for example, is added as is.
            integer?.let { if (it > 0) intent.addFlags(it) }
            // Caller extras are merged last, so a key that matches one set above replaces it.
            bundle?.let(intent::putExtras)
            activity.startActivity(intent)
        }

        const val EXTRA_CLASS_NAME = "class"
    }
}

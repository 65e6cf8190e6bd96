package net.ralterio.kit.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.renrezo.base.widget.dialog.BaseDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class GreetingFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { text = "hello " + arguments?.getString("who") }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = net.ralterio.kit.app.base.ReadApplication::class)
class ContainerActivityTest {
    @Test
    fun hostsTheNamedFragmentAndItsDialogsShowOneAtATime() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_CLASS_NAME, GreetingFragment::class.java.name).putExtra("who", "reader")
        val activity = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<GreetingFragment>().single()
        assertEquals("hello reader", (fragment.view as TextView).text.toString())

        val first = BaseDialog(activity).apply { setContentLayout(TextView(activity)) }
        val second = BaseDialog(activity).apply { setContentLayout(TextView(activity)) }
        first.show()
        second.show()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(first.isShowing)
        assertFalse(second.isShowing)
        first.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(second.isShowing)
        second.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

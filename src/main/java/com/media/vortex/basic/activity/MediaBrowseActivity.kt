/*
 * Shows a web page in its own activity. The companion starts it with the URL as an intent extra.
 * onCreate links the container's title, progress and load callbacks to the header views and then
 * loads the URL. The lifecycle overrides pass pause, resume and destroy on to the container.
 */
package com.media.vortex.basic.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.media.vortex.basic.databinding.VortexActivityBrowseBinding

class MediaBrowseActivity : Activity() {

    companion object {

        const val BROWSE_URL = "VORTEX_BROWSE_URL"

        fun startActivity(context: Activity, browseUrl: String?) {
            // A null or empty URL starts nothing, so callers need not check first.
            if (browseUrl.isNullOrEmpty()) return
            val intent = Intent(context, MediaBrowseActivity::class.java)
            intent.putExtra(BROWSE_URL, browseUrl)
            context.startActivity(intent)
        }

    }

    /**
     * Lazy creation lets onCreate, back handling and the lifecycle methods share one binding,
     * inflated on first access.
     */
    private val binding: VortexActivityBrowseBinding by lazy {
        VortexActivityBrowseBinding.inflate(layoutInflater)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back steps through the container's history first and closes the activity only when there
        // is no earlier page.
        if (binding.container.canGoBack()) {
            binding.container.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.close.setOnClickListener { finish() }
        binding.container.setReceivedTitleListener {
            // An empty title is ignored, so the previous title stays visible.
            if (it.isNotEmpty()) {
                binding.title.text = it
            }
        }
        binding.container.setProgressChangedListener {
            binding.progress.progress = it
        }
        binding.container.setPageLoadStartListener {
            if (binding.loading.visibility != View.VISIBLE) {
                binding.loading.visibility = View.VISIBLE
            }
        }
        binding.container.setPageLoadFinishListener {
            binding.loading.visibility = View.INVISIBLE
        }
        val url = intent.getStringExtra(BROWSE_URL)
        // A missing extra closes the activity before anything loads, even though the listeners are
        // already set.
        if (url == null) {
            finish()
            return
        }
        binding.container.loadUrl(url)
    }

    override fun onDestroy() {
        // The container is released before the activity's own teardown runs.
        binding.container.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        binding.container.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.container.onResume()
    }

}

/*
 * Binds one DJXDrama to a vertical card. A null drama hides the container. Otherwise the cover is
 * loaded with Coil using rounded corners and a crossfade, the title and a "type·total集" line are
 * set, and clicks pass the drama to the given callback.
 */
package com.torbebex.reader.module.home.child.drama

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.bytedance.sdk.djx.model.DJXDrama
import com.torbebex.basic.BasicResource
import com.talrovan.reader.databinding.HolderDramaVerticalBinding

class DramaVerticalHolder(
    val context: Context,
    val viewBinding: HolderDramaVerticalBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    @SuppressLint("SetTextI18n")
    fun bind(drama: DJXDrama?, function: ((DJXDrama) -> Unit)?) {
        if (drama == null) {
            viewBinding.container.visibility = View.GONE
        } else {
            // The listener captures this drama, so each rebind replaces it with the current item.
            viewBinding.container.setOnClickListener { dispatchClick(function, drama, it) }
            val dramaCover: AppCompatImageView = viewBinding.dramaCover
            // 加载带圆角的封面图
            val imageLoader: ImageLoader = Coil.imageLoader(dramaCover.context)
            val request = ImageRequest.Builder(dramaCover.context)
                .data(drama.coverImage)
                .target(dramaCover)
                .apply {
                    crossfade(true)
                    // The corner radius is 4dp converted to pixels; for example, dpToPx(4) of 12
                    // gives a radius of 12f.
                    transformations(RoundedCornersTransformation(BasicResource.dpToPx(4).toFloat()))
                }
                .build()
            // enqueue returns at once, and the image is written into dramaCover when the load
            // finishes.
            imageLoader.enqueue(request)
            viewBinding.titleText.text = drama.title
            // For example, type "都市" and total 80 display as "都市·80集".
            viewBinding.detailText.text = "${drama.type}·${drama.total}集"
        }
    }

    /**
     * A null callback makes the click do nothing.
     */
    private fun dispatchClick(function: ((DJXDrama) -> Unit)?, drama: DJXDrama, view: View?) {
        function?.invoke(drama)
    }
}

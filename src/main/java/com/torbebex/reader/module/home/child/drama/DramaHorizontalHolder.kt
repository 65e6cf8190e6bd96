/*
 * Binds one DJXDrama into a horizontal card: a Coil-loaded cover with rounded corners, the title,
 * watched-episode progress, and type with the total episode count. A null drama hides the card and
 * returns before any click listener or image is set; otherwise a click passes the drama to the
 * optional action.
 */
package com.torbebex.reader.module.home.child.drama

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.bytedance.sdk.djx.model.DJXDrama
import com.torbebex.basic.BasicResource
import com.talrovan.reader.databinding.HolderDramaHorizontalBinding

class DramaHorizontalHolder(val context: Context, val viewBinding: HolderDramaHorizontalBinding) :
    RecyclerView.ViewHolder(viewBinding.root) {

    @SuppressLint("SetTextI18n")
    fun bind(drama: DJXDrama?, action: ((DJXDrama) -> Unit)?) {
        if (drama == null) {
            viewBinding.container.visibility = View.GONE
            return
        }

        viewBinding.container.setOnClickListener { action?.invoke(drama) }
        val cover = viewBinding.dramaCover
        // The request targets the cover view, so Coil delivers the image there; 4dp is converted
        // to pixels as the float corner radius.
        val imageLoader = Coil.imageLoader(cover.context)
        val request = ImageRequest.Builder(cover.context).data(drama.coverImage).target(cover)
        request.crossfade(true)
        request.transformations(RoundedCornersTransformation(BasicResource.dp2px(4).toFloat()))
        imageLoader.enqueue(request.build())

        viewBinding.subtitleText.text = drama.title
        // e.g. index 5 and total 80 give 观看至5集 here and <type>·共80集 in detailText, while the title
        // itself goes to subtitleText.
        viewBinding.titleText.text = "观看至${drama.index}集"
        viewBinding.detailText.text = "${drama.type}·共${drama.total}集"
    }

}

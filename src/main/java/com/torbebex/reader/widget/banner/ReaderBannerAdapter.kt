/*
 * Turns a list of VortexFlowMedia into RecyclerView rows. onCreateViewHolder inflates a banner
 * layout into a ReaderBannerHolder, and onBindViewHolder passes the item at that position,
 * together with the current close callback, to that holder's bind.
 */
package com.torbebex.reader.widget.banner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrovan.reader.databinding.ItemReaderBannerBinding
import com.media.vortex.hub.type.flow.VortexFlowMedia

class ReaderBannerAdapter constructor(private val mediaList: ArrayList<VortexFlowMedia>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var closeListener: (() -> Unit)? = null

    fun setCloseListener(listener: (() -> Unit)?) {
        closeListener = listener
    }

    fun getCloseListener(): (() -> Unit)? {
        return closeListener
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val media: VortexFlowMedia = mediaList[position]
        if (holder is ReaderBannerHolder) {
            // The callback is read at bind time, so a callback set after a row is bound reaches
            // that row only when it is bound again.
            holder.bind(media, closeListener)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val binding = ItemReaderBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReaderBannerHolder(binding)
    }
}

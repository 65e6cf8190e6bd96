package com.calmeno.novel.ui.account.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitabex.basic.model.NewWithDrawItem
import com.talrovan.reader.R

/**
 * The withdraw amounts of the withdraw page: one card per amount, the selected one marked, status 2
 * (already taken) dimmed. The page keeps the selection here and reads the new-user card's view for
 * its guide.
 */
class WithdrawAdapter : RecyclerView.Adapter<WithdrawAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val money: TextView = view.findViewById(R.id.withdraw_money)
        val label: TextView = view.findViewById(R.id.withdraw_label)
    }

    private val items = ArrayList<NewWithDrawItem>()
    private var selectedPosition = -1
    private var newUserMoneyPosition = -1
    private var recyclerView: RecyclerView? = null
    private var itemClickListener: ((WithdrawAdapter, View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (WithdrawAdapter, View, Int) -> Unit) {
        itemClickListener = listener
    }

    fun getItem(position: Int): NewWithDrawItem = items[position]

    fun getItemOrNull(position: Int): NewWithDrawItem? = items.getOrNull(position)

    fun getSelectedPosition(): Int = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun setNewUserMoneyPosition(position: Int) {
        newUserMoneyPosition = position
    }

    /** The new user's card, while it is laid out. */
    fun getNewUserMoneyView(): View? = viewAt(newUserMoneyPosition)

    /** The card after the new user's one: the amount to take tomorrow. */
    fun getTomorrowGuideView(): View? = if (newUserMoneyPosition < 0) null else viewAt(newUserMoneyPosition + 1)

    private fun viewAt(position: Int): View? =
        if (position < 0) null else recyclerView?.findViewHolderForAdapterPosition(position)?.itemView

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<NewWithDrawItem>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_withdraw_money, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.money.text = "${item.money}元"
        // The reason an amount is blocked, else its tag (新人专享), as the page's toast picks them.
        val label = item.label.takeUnless { it.isNullOrEmpty() } ?: item.leftTopLabel
        holder.label.text = label ?: ""
        holder.label.visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.alpha = if (item.status == 2) 0.5f else 1f
        holder.itemView.setOnClickListener {
            val clickedPosition = holder.bindingAdapterPosition
            if (clickedPosition != RecyclerView.NO_POSITION) itemClickListener?.invoke(this, it, clickedPosition)
        }
    }
}

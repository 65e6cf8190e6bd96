package com.calmeno.novel.ui.account.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitabex.basic.model.IncomeDetail
import com.talrovan.reader.databinding.ItemAccountIncomeBinding

/**
 * The income rows of the account detail (title, time, amount); the page edits [dataList] and
 * notifies. [type] is the list's source: 0 coins, 1 cash.
 */
class AccountIncomeItemAdapter(val dataList: ArrayList<IncomeDetail.Item>, val type: Int) :
    RecyclerView.Adapter<AccountIncomeItemAdapter.Holder>() {

    class Holder(val binding: ItemAccountIncomeBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemAccountIncomeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = dataList[position]
        holder.binding.labelText.text = item.title
        holder.binding.valueText.text = item.time
        holder.binding.amountText.text = if (type == 1) "+${item.score}元" else "+${item.score}"
    }
}

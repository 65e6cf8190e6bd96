package com.calmeno.novel.task.adapter

import android.content.Context
import android.view.ViewGroup
import com.mitabex.basic.bean.RecordItem
import com.talrovan.reader.databinding.ItemWithdrawRecordHistoryBinding
import net.ralterio.kit.view.adapter.QuickAdapter
import net.ralterio.kit.view.adapter.QuickViewHolder

/**
 * The withdraw records of the history page, one row each (title, time, amount).
 */
class WithdrawHistoryAdapter(context: Context) : QuickAdapter<RecordItem>(context) {

    override fun onCreateHolder(viewType: Int, parent: ViewGroup?): QuickViewHolder =
        WithdrawHistoryHolder(ItemWithdrawRecordHistoryBinding.inflate(getLayoutInflater(), parent, false))

    override fun onBindHolder(holder: QuickViewHolder, item: RecordItem, position: Int) {
        (holder as WithdrawHistoryHolder).bindRecord(item)
    }
}

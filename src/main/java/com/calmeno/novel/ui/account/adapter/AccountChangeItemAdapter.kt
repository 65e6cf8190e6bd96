package com.calmeno.novel.ui.account.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calmeno.novel.task.adapter.WithdrawHistoryHolder
import com.chad.library.adapter4.BaseQuickAdapter
import com.mitabex.basic.bean.RecordItem
import com.talrovan.reader.databinding.ItemWithdrawRecordHistoryBinding

/**
 * The small-cash wallet's records, one row each (title, time, amount), as the withdraw history
 * shows them.
 */
class AccountChangeItemAdapter : BaseQuickAdapter<RecordItem, WithdrawHistoryHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): WithdrawHistoryHolder =
        WithdrawHistoryHolder(ItemWithdrawRecordHistoryBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: WithdrawHistoryHolder, position: Int, item: RecordItem?) {
        item?.let { holder.bindRecord(it) }
    }
}

/*
 * Binds one withdraw record to its list row. It copies the record's title, time and money text
 * into the matching views and draws the title with fake bold.
 */
package com.calmeno.novel.task.adapter

import com.mitabex.basic.bean.RecordItem
import com.talrovan.reader.databinding.ItemWithdrawRecordHistoryBinding

import net.ralterio.kit.view.adapter.QuickViewHolder

class WithdrawHistoryHolder(val binding: ItemWithdrawRecordHistoryBinding) :
    QuickViewHolder(binding.root) {

    fun bindRecord(item: RecordItem) {
        binding.titleView.paint.isFakeBoldText = true
        binding.titleView.text = item.title
        binding.timeView.text = item.time
        binding.moneyView.text = item.money
    }
}

/*
 * Renders task-center entries as reward rows in a list. Each bind first hides the optional views,
 * then picks icon, text colour and labels from the item's type (2, 3, or any other) and from its
 * status. A null or non-zero status counts as already received, and only status 0 gets the open
 * look.
 */
package com.calmeno.novel.ui.xhReadTask

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mitabex.basic.model.TaskCenterItem
import com.talrovan.reader.R
import com.talrovan.reader.databinding.ItemWqReadTaskLayoutBinding

import net.ralterio.kit.view.adapter.QuickAdapter
import net.ralterio.kit.view.adapter.QuickViewHolder

class XhReadTaskAdapter(context: Context) : QuickAdapter<TaskCenterItem>(context, ArrayList()) {

    override fun onCreateHolder(viewType: Int, parent: ViewGroup?): QuickViewHolder {
        return InnerHolder(ItemWqReadTaskLayoutBinding.inflate(LayoutInflater.from(context)))
    }

    /**
     * The cast holds because onCreateHolder only ever returns InnerHolder.
     */
    override fun onBindHolder(holder: QuickViewHolder, item: TaskCenterItem, position: Int) {
        (holder as InnerHolder).bind(item)
    }

    private inner class InnerHolder(
        val binding: ItemWqReadTaskLayoutBinding,
    ) : QuickViewHolder(binding.root) {

        /**
         * Every view that depends on the item is set on each call, so a recycled holder never
         * keeps the look of the row it showed before.
         */
        fun bind(item: TaskCenterItem) {
            // Type 3 shows the score as is, other types as a whole number
            if (item.type == 3) {
                binding.rewardText.text = ("${item.score}")
            } else {
                binding.rewardText.text = (item.score.toInt().toString())
            }

            binding.taskButton.text = (item.title)
            // All three are hidden first and only type 3 shows two of them again, so a holder
            // reused from a type 3 row shows none of them for other types.
            binding.rewardStatusText.visibility = View.GONE
            binding.mostMoney.visibility = View.GONE
            binding.rewardUnitText.visibility = View.GONE

            // Type 2 uses the bonus icons, type 3 the cash icon with one text colour whatever the
            // status, and every other type the plain reward icons.
            if (item.type == 2) {
                if (item.status == null || item.status != 0) {
                    binding.rewardText.setTextColor(Color.parseColor("#FFFFB5B4"))
                    binding.rewardIcon.setImageResource(R.drawable.ic_bonus_reward_received)
                } else {
                    binding.rewardText.setTextColor(Color.parseColor("#FFBE5E01"))
                    binding.rewardIcon.setImageResource(R.drawable.ic_bonus_reward)
                }
            } else if (item.type == 3) {
                binding.rewardStatusText.visibility = View.VISIBLE
                binding.rewardUnitText.visibility = View.VISIBLE

                // A received cash reward keeps mostMoney hidden; only an open one (status 0) shows
                // it, along with a different status text.
                if (item.status == null || item.status != 0) {
                    binding.mostMoney.visibility = View.GONE
                    binding.rewardStatusText.text = ("已到账")
                } else {
                    binding.mostMoney.visibility = View.VISIBLE
                    binding.rewardStatusText.text = "微信打款"
                }
                binding.rewardText.setTextColor(Color.parseColor("#FF03BD5A"))
                binding.rewardIcon.setImageResource(R.drawable.ic_cash_reward)
            } else {
                if (item.status == null || item.status != 0) {
                    binding.rewardText.setTextColor(Color.parseColor("#FFFFB5B4"))
                    binding.rewardIcon.setImageResource(R.drawable.ic_reward_received)
                } else {
                    binding.rewardText.setTextColor(Color.parseColor("#FFFFF1E3"))
                    binding.rewardIcon.setImageResource(R.drawable.ic_reward)
                }
            }

            // This applies to all types after the type branch: for a received reward it replaces
            // the title set above with a fixed label, so the title shows only while status is 0.
            if (item.status == null || item.status != 0) {
                binding.taskButton.text = ("已获得")
                binding.taskButton.delegate.setBackgroundColor(Color.parseColor("#FFFF5757"))
                binding.taskButton.setTextColor(Color.parseColor("#FFFFFFFF"))
                binding.contentLayout.delegate.setBackgroundColor(Color.parseColor("#FFFF5757"))
            } else {
                binding.taskButton.delegate.setBackgroundColor(Color.parseColor("#FFF7DDB6"))
                binding.taskButton.setTextColor(Color.parseColor("#FFA34708"))
                binding.contentLayout.delegate.setBackgroundColor(Color.parseColor("#FFF7DDB6"))
            }
        }
    }
}

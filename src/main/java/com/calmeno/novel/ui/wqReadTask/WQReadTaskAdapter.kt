/*
 * Binds TaskCenterItem entries into the reward cards of the horizontal task list. Each bind first
 * hides the optional views and then styles the card by type (2, 3 or any other) and by status (0
 * for waiting, any other value for received), so reused holders do not keep an earlier item's
 * state.
 */
package com.calmeno.novel.ui.wqReadTask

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

class WQReadTaskAdapter(context: Context) :
    QuickAdapter<TaskCenterItem>(context, ArrayList()) {

    override fun onCreateHolder(viewType: Int, parent: ViewGroup?): QuickViewHolder {
        // Inflated without the parent, so the root view gets no layout params from it.
        val binding = ItemWqReadTaskLayoutBinding.inflate(LayoutInflater.from(context))
        return InnerHolder(binding)
    }

    override fun onBindHolder(viewHolder: QuickViewHolder, item: TaskCenterItem, position: Int) {
        // This cast holds because onCreateHolder only ever creates InnerHolder.
        val holder = viewHolder as InnerHolder
        holder.bindItem(item)
    }

    private inner class InnerHolder(val binding: ItemWqReadTaskLayoutBinding) :
        QuickViewHolder(binding.root) {

        fun bindItem(item: TaskCenterItem) {
            // Type 3 shows the score string unchanged; other types show it as an integer, so "20"
            // displays as 20.
            if(item.type==3){
                binding.rewardValueText.text = item.score
            }else{
                binding.rewardValueText.text = item.score.toInt().toString()
            }

            binding.rewardTitleText.text = item.title

            // Reset on every bind because holders are reused across items.
            binding.rewardStatusText.visibility = View.GONE
            binding.mostMoney.visibility = View.GONE
            binding.rewardUnitText.visibility = View.GONE

            // Type 2 and the default type change only the value colour and icon by status; type 3
            // also shows the unit and status text and, while waiting, the mostMoney view.
            if (item.type == 2) {
                if (item.status == 0) {
                    binding.rewardValueText.setTextColor(Color.parseColor("#FFBE5E01"))
                    binding.rewardIcon.setImageResource(R.drawable.ic_reward_special)
                } else {
                    binding.rewardValueText.setTextColor(Color.parseColor("#FFFFB5B4"))
                    binding.rewardIcon.setImageResource(R.drawable.ic_reward_special_received)
                }
            } else if (item.type == 3) {
                binding.rewardStatusText.visibility = View.VISIBLE
                binding.rewardUnitText.visibility = View.VISIBLE
                if (item.status == 0) {
                    binding.mostMoney.visibility = View.VISIBLE
                    binding.rewardStatusText.text = "微信打款"
                } else {
                    binding.mostMoney.visibility = View.GONE
                    binding.rewardStatusText.text = "已到账"
                }
                binding.rewardValueText.setTextColor(Color.parseColor("#FF03BD5A"))
                binding.rewardIcon.setImageResource(R.drawable.ic_reward_wechat)
            } else {
                if (item.status == 0) {
                    binding.rewardValueText.setTextColor(Color.parseColor("#FFFFF1E3"))
                    binding.rewardIcon.setImageResource(R.drawable.ic_reward_normal)
                } else {
                    binding.rewardValueText.setTextColor(Color.parseColor("#FFFFB5B4"))
                    binding.rewardIcon.setImageResource(R.drawable.ic_reward_normal_received)
                }
            }

            // Received items replace their title with "已获得" and use the received background
            // colours.
            if (item.status == 0) {
                binding.rewardTitleText.delegate.setBackgroundColor(Color.parseColor("#FFF7DDB6"))
                binding.rewardTitleText.setTextColor(Color.parseColor("#FFA34708"))

                binding.rewardLayout.delegate.setBackgroundColor(Color.parseColor("#FFF7DDB6"))
            } else {
                binding.rewardTitleText.text = "已获得"
                binding.rewardTitleText.delegate.setBackgroundColor(Color.parseColor("#FFFF5757"))
                binding.rewardTitleText.setTextColor(Color.parseColor("#FFFFFFFF"))

                binding.rewardLayout.delegate.setBackgroundColor(Color.parseColor("#FFFF5757"))
            }
        }
    }
}

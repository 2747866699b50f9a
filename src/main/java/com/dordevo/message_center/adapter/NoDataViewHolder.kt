/*
 * Fills the single placeholder row that MessageListAdapter shows when its list is empty or its
 * type is unlisted. When the network flag is true, it shows an empty-data icon and a message
 * chosen by list type; otherwise it shows a no-network text and icon.
 */
package com.dordevo.message_center.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.message_center.R
import com.draledor.common.tools.ResourceUtils

/**
 * 暂无数据提示
 */
class NoDataViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val noDataIcon: ImageView = view.findViewById(R.id.no_data_icon)
    val noDataTip: TextView = view.findViewById(R.id.no_data_tip)

    /**
     * Types 3, 6, 8, 9, 13 and 14 have their own text. Any other type, such as 11 or 17, gets the
     * generic data_empty string.
     */
    private fun resolveEmptyText(type: Int, context: Context): String {
        return when (type) {
            3 -> context.getString(R.string.tip_no_news_messages)
            13 -> context.getString(R.string.tip_no_system_messages)
            14 -> context.getString(R.string.tip_no_stocknotice_messages)
            9 -> context.getString(R.string.tip_no_ipo_messages)
            8 -> context.getString(R.string.c_empty_data)
            6 -> context.getString(R.string.tip_no_business_messages)
            else -> context.getString(R.string.data_empty)
        }
    }

    /**
     * Each branch sets both the text and the icon, so a recycled placeholder never keeps part of
     * its previous state.
     */
    fun showState(type: Int, isNetWorkOk: Boolean) {
        val context = itemView.context
        if (isNetWorkOk) {
            noDataTip.text = resolveEmptyText(type, context)
            noDataIcon.setImageDrawable(
                ResourceUtils.getDrawable(
                    context,
                    R.drawable.view_empty_data
                )
            )
        } else {
            noDataTip.setText(R.string.txt_no_network)
            noDataIcon.setImageDrawable(
                ResourceUtils.getDrawable(context, R.drawable.view_net_err)
            )
        }
    }
}

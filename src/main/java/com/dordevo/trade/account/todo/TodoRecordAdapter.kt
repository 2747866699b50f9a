/*
 * Binds each TaskBean to an item_dialog_todo_record row, showing its title and content, and
 * forwards row clicks to one optional listener. The listener gets the clicked item and the
 * position read from the holder when the click happens.
 */
package com.dordevo.trade.account.todo

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R

class TodoRecordAdapter(val context: Context?) :
    HeaderFooterAdapter<TaskBean>(context, R.layout.item_dialog_todo_record) {

    /**
     * Stays null until set, and while it is null, row clicks do nothing.
     */
    private var onItemClickListener: ((TaskBean, position: Int) -> Unit)? = null
    fun setOnItemClickListener(listener: ((TaskBean, Int) -> Unit)?) {
        onItemClickListener = listener
    }

    override fun convert(helper: ItemViewHolder, item: TaskBean) {
        // The dot is hidden on every row.
        helper.setVisible(R.id.viewDot, false)
        // Content is capped at three lines, with an ellipsis at the end.
        helper.findView<TextView>(R.id.tvInfo).maxLines = 3
        helper.findView<TextView>(R.id.tvInfo).ellipsize = TextUtils.TruncateAt.END
        helper.setText3(R.id.tvName, item.title)
        helper.setText3(R.id.tvInfo, item.content)
        // The click handler is set again on each bind, so a reused row always reports its current
        // item.
        helper.itemView?.onMultiClickWithDefaults {
            onItemClickListener?.invoke(item, helper.getPosition())
        }
    }
}

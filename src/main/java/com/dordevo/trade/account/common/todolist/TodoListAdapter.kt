/*
 * Binds each TaskBean into a dialog row showing its title and content. It forwards row taps, with
 * the item and the holder position, to one optional listener.
 */
package com.dordevo.trade.account.common.todolist

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.account.R
import com.dordevo.trade.account.R.ViewIds
import com.dordevo.trade.account.todo.TaskBean

class TodoListAdapter(context: Context?) :
    HeaderFooterAdapter<TaskBean>(context, R.layout.trade_item_dialog_todo_record) {
    /**
     * Null by default, so taps do nothing until setOnItemClickListener is called; a later call
     * replaces the earlier listener.
     */
    private var itemClickListener: ((TaskBean, Int) -> Unit)? = null

    fun setOnItemClickListener(clickListener: ((TaskBean, Int) -> Unit)?) {
        this.itemClickListener = clickListener
    }

    override fun convert(helper: ItemViewHolder, item: TaskBean) {
        // For every row the dot is hidden and the content is capped at three lines ending in an
        // ellipsis.
        helper.setVisible(ViewIds.viewDot, false)

        helper.findView<TextView>(ViewIds.tvInfo).maxLines = 3
        helper.findView<TextView>(ViewIds.tvInfo).ellipsize = TextUtils.TruncateAt.END

        helper.setText3(ViewIds.tvName, item.title)
        helper.setText3(ViewIds.tvInfo, item.content)
        // 如果表项存在，设置点击事件监听器
        helper.itemView?.onMultiClickWithDefaults {
            // The position is read when the tap fires, not when the row is bound.
            itemClickListener?.invoke(item, helper.position)
        }

    }

}

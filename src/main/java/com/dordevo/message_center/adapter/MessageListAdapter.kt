/*
 * Turns a fixed list of message items into RecyclerView rows. Every row uses the same view type,
 * the list type given to the constructor, so one adapter instance shows one message category. An
 * empty list still produces one placeholder row with view type -1; onCreateViewHolder maps it to
 * NoDataViewHolder and onBindViewHolder fills it through showState. For other types,
 * onCreateViewHolder picks the holder class and layout, and onBindViewHolder dispatches on the
 * holder's class to the matching bind call. Holders that report clicks by position receive the
 * OnItemClickListener.
 */
package com.dordevo.message_center.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.message_center.R
import com.dordevo.message_center.bean.MessageListtBean
import java.util.Objects

/**
 * 消息列表适配器
 */
@Instrumented
class MessageListAdapter(
    private val context: Context,
    private val onItemClickListener: OnItemClickListener,
    private val data: List<MessageListtBean.MessagecontentData>,
    private val type: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Passed to showState to choose between the empty-data look and the no-network look.
     */
    private var networkOk = true
    /**
     * Example: 0 items gives 1 row, the placeholder; 5 items gives 5 rows.
     */
    override fun getItemCount() = if (data.isEmpty()) 1 else data.size

    /**
     * The view type ignores position: all rows share the constructor type, or -1 when the list is
     * empty.
     */
    override fun getItemViewType(position: Int) = if (data.isEmpty()) -1 else type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NoDataViewHolder) {
            holder.showState(type, networkOk)
            return
        }
        // This guard matters for unlisted types, where a real item could otherwise be bound to an
        // unexpected holder index.
        if (position < 0 || position >= data.size) {
            return
        }
        val item: MessageListtBean.MessagecontentData = data[position]
        if (holder is SystemNotificationHolder) {
            holder.bind(item, type)
        } else if (holder is NewsHolder) {
            holder.bind(item, onItemClickListener)
        } else if (holder is StockNoticeHolder) {
            holder.bind(item)
        } else if (holder is GuessHolder) {
            holder.bind(item, type)
        } else if (holder is SmartMessageHolder) {
            // SmartMessageHolder is the only holder that also receives the total item count.
            holder.bind(item, data.size, type)
        } else if (holder is OfficialMessageHolder) {
            holder.bind(item, onItemClickListener)
        } else if (holder is ScheduleHolder) {
            holder.bind(item, onItemClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == -1) {
            return NoDataViewHolder(inflate(R.layout.com_no_data, parent))
        }
        // Types not listed here, such as 4, fall through to NoDataViewHolder. Those rows are then
        // filled by showState, which shows the generic empty text even when the list has data.
        when (viewType) {
            // News and stock notice rows share a layout but use different holders.
            3 -> //新闻
                return NewsHolder(inflate(R.layout.item_message_stocknotice, parent))

            14 -> //个股公告
                return StockNoticeHolder(inflate(R.layout.item_message_stocknotice, parent))

            6, 13 -> //--系统消息 + 运营消息
                return SystemNotificationHolder(inflate(R.layout.item_user_messaget, parent))

            12, 20 -> //智能消息
                return SmartMessageHolder(
                    inflate(
                        R.layout.item_smart_message, parent
                    )
                )

            11 -> //官方文章
                return OfficialMessageHolder(
                    inflate(
                        R.layout.item_official_message,
                        parent
                    )
                )

            17 -> //预约消息
                return ScheduleHolder(inflate(R.layout.me_item_message_schedule, parent))

            8, 9 -> //猜涨跌消息中心 打新消息中心
                return GuessHolder(inflate(R.layout.item_message_center_guess, parent))

            else -> {}
        }
        return NoDataViewHolder(inflate(R.layout.com_no_data, parent))
    }

    /**
     * attachToRoot is false in both branches, so RecyclerView, not the inflater, attaches the view
     * to parent.
     */
    private fun inflate(layout: Int, parent: ViewGroup): View {
        return if (Objects.nonNull(inflater)) XMLParseInstrumentation.inflate(
            inflater, layout, parent, false
        ) else inflater.inflate(layout, parent, false)
    }

    companion object

    /**
     * Receives the clicked view and the holder's adapter position as read at the moment of the
     * click.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}

/*
 * Shows trade records in a RecyclerView list that appears endless, by reporting a huge item count
 * and wrapping each position back onto the record list. onCreateViewHolder inflates one row layout
 * and AutoHolder looks up its views once. onBindViewHolder then fills those views from the wrapped
 * record and sets a click that routes through ProviderHub. An empty or null list yields no rows.
 */
package com.dordevo.real_trades

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.real_trades.bean.RealTradeDynamicBean
import com.draledor.controls.image.ImageLoaderHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.Objects
import router.ProviderHub

@Instrumented
class RealDynamicAutoAdapter(
    private val context: Context,
    private val tradingRecords: List<RealTradeDynamicBean.TradeRecordBean>?
) :
    RecyclerView.Adapter<RealDynamicAutoAdapter.AutoHolder>() {
    /**
     * A non-empty list reports Int.MAX_VALUE rows so scrolling never reaches an end;
     * onBindViewHolder maps each row back onto a real record.
     */
    override fun getItemCount(): Int {
        return if (tradingRecords.isNullOrEmpty()) 0 else Int.MAX_VALUE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoHolder {
        val inflater = LayoutInflater.from(parent.context)
        // inflater 非空时经 XMLParseInstrumentation 加载布局
        val view = if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.sc_item_real_dynamic, parent, false)
        } else {
            XMLParseInstrumentation.inflate(
                inflater, R.layout.sc_item_real_dynamic, parent, false
            )
        }
        return AutoHolder(view)
    }

    override fun onBindViewHolder(holder: AutoHolder, position: Int) {
        val bean = tradingRecords?.let {
            // Wraps the position onto the list: with 3 records, position 7 gives 7 % 3 = 1, the
            // second record.
            it[position % it.size]
        }
        ImageLoaderHolder.getLoader().loadImage(
            holder.ivAvatar,
            bean?.profileImageUrl,
            R.drawable.weibo_content_user_default_icon,
            R.drawable.weibo_content_user_default_icon
        )
        holder.tvName.text = bean?.screenName
        //买卖方向icon变化
        holder.ivBs.setImageResource(if (bean?.entrustType == 1) R.drawable.sc_icon_buy else R.drawable.sc_icon_sell)
        //股票名字
        holder.tvStockName.text = bean?.stockName
        holder.tvStockCode.text = bean?.stockCode
        holder.tvDate.text = bean?.contentTime
        holder.root.setOnClickListener { view ->
            MethodInfo.onClickEventEnter(view, RealDynamicAutoAdapter::class.java)
            // The redirect type and value are passed as they are, and both may be null.
            ProviderHub.dispatchRedirect(
                context, bean?.features?.redirectType,
                bean?.features?.redirectValue
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
        //只显示偶数的线
        holder.line.visibility = if (position % 2 == 0) View.VISIBLE else View.GONE
    }


    inner class AutoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatarItemDynamic)
        val tvName: TextView = itemView.findViewById(R.id.tvNameItemDynamic)
        val ivBs: ImageView = itemView.findViewById(R.id.ivBsItemDynamic)
        val tvStockName: TextView = itemView.findViewById(R.id.tvStockNameItemDynamic)
        val tvStockCode: TextView = itemView.findViewById(R.id.tvStockCodeItemDynamic)
        val tvDate: TextView = itemView.findViewById(R.id.tvDateItemDynamic)
        val ivArrow: ImageView = itemView.findViewById(R.id.ivArrowItemDynamic)
        val root: ConstraintLayout = itemView.findViewById(R.id.rootItemDynamic)
        val line: View = itemView.findViewById(R.id.lineItemDynamic)
    }
}

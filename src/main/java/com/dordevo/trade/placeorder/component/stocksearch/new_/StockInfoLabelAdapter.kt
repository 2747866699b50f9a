/*
 * Shows a fixed list of stock info labels in a RecyclerView, one row per model, each inflated from
 * the same layout. onCreateViewHolder inflates a row and its holder looks up the child views once.
 * onBindViewHolder passes the model at that position, with the shared click callback, to bind.
 * Holders are reused for other rows, so bind resets every view it touches. It also restores the
 * label's layout background and text color when a model has no override.
 */
package com.dordevo.trade.placeorder.component.stocksearch.new_

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

@Instrumented
class StockInfoLabelAdapter(
    private val items: List<StockInfoLabelUiModel>,
    private val onClick: (StockInfoLabelUiModel) -> Unit
) : RecyclerView.Adapter<StockInfoLabelAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // list without being attached here, since RecyclerView attaches rows itself.
        val view = XMLParseInstrumentation.inflate(LayoutInflater.from(parent.context),R.layout.item_stock_pop_icon,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], onClick)
    }

    override fun getItemCount(): Int = items.size

    @Instrumented
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconText: TextView = itemView.findViewById(R.ViewIds.icon_iv)
        private val ivIcon: ImageView = itemView.findViewById(R.ViewIds.iv_icon)
        private val description: TextView = itemView.findViewById(R.ViewIds.description)
        private val descriptionDetail: TextView = itemView.findViewById(R.ViewIds.description_detail)
        private val imageNext: View = itemView.findViewById(R.ViewIds.image_next)
        private val rightText: TextView = itemView.findViewById(R.ViewIds.tv_right_text)
        /**
         * These layout defaults are read before any bind changes them, so a recycled holder can
         * return to them after showing a row with an override.
         */
        private val defaultIconBackground = iconText.background
        private val defaultIconTextColors = iconText.textColors

        fun bind(item: StockInfoLabelUiModel, onClick: (StockInfoLabelUiModel) -> Unit) {
            iconText.text = item.mainText
            // Zero means no background override, so the label uses its layout background.
            if (item.mainBackground != 0) {
                iconText.background = ResourceUtils.getDrawable(itemView.context, item.mainBackground)
            } else {
                iconText.background = defaultIconBackground
            }
            // Zero means no text color override, so the label uses its layout color.
            if (item.textColor != 0) {
                iconText.setTextColor(item.textColor)
            } else {
                iconText.setTextColor(defaultIconTextColors)
            }
            // The image is set on every bind; whether it is shown depends on iconBig just below.
            ivIcon.setImageDrawable(ResourceUtils.getDrawable(itemView.context, item.iconBig))

            // An iconBig of 0 selects the text label: iconText becomes VISIBLE and ivIcon GONE.
            // Any other value shows the image and hides the label.
            val isLabel = item.iconBig == 0
            iconText.visibility = if (isLabel) View.VISIBLE else View.GONE
            ivIcon.visibility = if (isLabel) View.GONE else View.VISIBLE

            description.text = item.description
            // A null detail is set as empty text. A null or blank detail also hides the view, so "
            // " is set but not shown.
            descriptionDetail.text = item.descriptionDetail ?: ""
            descriptionDetail.visibility = if (!item.descriptionDetail.isNullOrBlank()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Cleared on every bind so a reused row never shows text left from an earlier item.
            rightText.text = ""
            imageNext.visibility = if (item.forward) View.VISIBLE else View.GONE
            // The listener is replaced on each bind so it captures this row's current item, not
            // one from an earlier use of the holder.
            itemView.setOnClickListener { view ->
                MethodInfo.onClickEventEnter(view, ViewHolder::class.java)
                onClick(item)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                MethodInfo.onClickEventEnd()
            }
        }
    }

}

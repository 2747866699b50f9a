/*
 * Renders one tip line per CustomerEquityInfo. The line fills the dividend_changed_tips string
 * with the localized security name, or a default text when blank, and the formatted settle date.
 * Taps on the row and on its close icon both go to one OnClickListener. An isItemView flag tells
 * them apart: true for the row, false for the close icon.
 */
package com.dordevo.trade.account.assetchange.dividend.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.bean.CustomerEquityInfo
import com.draledor.common.tools.LanguageUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@Instrumented
class DividendTipsAdapter(context: Context, @LayoutRes layoutResIds: Int) :
    HeaderFooterAdapter<CustomerEquityInfo>(context, layoutResIds) {
    private var mContext: Context = context
    private val layoutResId: Int = layoutResIds
    private var clickListener: OnClickListener? = null

    public fun getContext(): Context {
        return mContext
    }

    /**
     * Null, empty or whitespace-only values, such as "  ", return defVal.
     */
    private fun valueOrDefault(value: String?, defVal: String): String {
        if (value.isNullOrBlank()) {
            return defVal
        }
        return value
    }

    override fun convert(holder: ItemViewHolder, item: CustomerEquityInfo) {
        val nameStr = when {
            LanguageUtils.isSimplifiedChineseSelected() -> {
                item.securityNameGb
            }
            LanguageUtils.isTraditionalChineseSelected() -> {
                item.securityNameGccs
            }
            else -> {
                item.englishName
            }
        }
        holder.setText(R.ViewIds.tvTips, mContext.getString(
                            R.string.dividend_changed_tips,
                            valueOrDefault(nameStr, mContext.getString(R.string.default_value)),
                            item.getFormatSettleDate()
                        ))


        holder.itemView.setOnClickListener {
            onItemViewClicked(item, it)
        }

        (holder.findView(R.ViewIds.ivClose) as ImageView).setOnClickListener {
            onCloseClicked(item, it)
        }
    }

    @SensorsDataInstrumented
    private fun onItemViewClicked(item: CustomerEquityInfo, view: View?) {
        // A null view reports id 0; with no listener the tap is dropped.
        clickListener?.onClick(view?.id ?: 0, item, true)
    }

    @SensorsDataInstrumented
    private fun onCloseClicked(item: CustomerEquityInfo, view: View?) {
        clickListener?.onClick(view?.id ?: 0, item, false)
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface OnClickListener {
        fun onClick(@IdRes id: Int, item: CustomerEquityInfo, isItemView: Boolean)
    }
}

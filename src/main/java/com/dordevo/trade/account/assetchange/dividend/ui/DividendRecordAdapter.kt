/*
 * Binds each CustomerEquityInfo to a dividend-record row: localized security name, code, paid or
 * unpaid icon, settle date, dividend amount and bonus shares, with values passed through
 * DividendVM formatting helpers. Row taps go to the registered OnItemClickListener, which
 * DividendListFragment uses to open the details page.
 */
package com.dordevo.trade.account.assetchange.dividend.ui

import android.content.Context
import androidx.annotation.LayoutRes
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.account.assetchange.dividend.vm.DividendVM
import com.dordevo.trade.account.assetinfo.bean.CustomerEquityInfo
import com.draledor.common.tools.LanguageUtils

class DividendRecordAdapter(context: Context?, @LayoutRes layoutResIds: Int) :
    HeaderFooterAdapter<CustomerEquityInfo>(context, layoutResIds) {
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Kept so the list fragment can start the details page from the adapter's own context.
     */
    private var mContext: Context? = null
    init {
        mContext = context
    }
    override fun convert(holder: ItemViewHolder, item: CustomerEquityInfo) {
        // Simplified Chinese uses securityNameGb and Traditional uses securityNameGccs; every
        // other language falls back to englishName.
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
        holder.setText3(R.ViewIds.tvStockName, nameStr)
        holder.setText3(R.ViewIds.tvStockCode, item.securityCode)

        if (item.isPaid()) {
            holder.setImageRes(R.ViewIds.ivType, R.drawable.ic_paid)
        } else {
            holder.setImageRes(R.ViewIds.ivType, R.drawable.ic_unpaid)
        }

        holder.setText3(R.ViewIds.tvDivDate, DividendVM.filterValue(item.getFormatSettleDate()))
        holder.setText3(R.ViewIds.tvDividend, DividendVM.formatDividends(item.dividendMoney, item.getMoneyTypeStr()))

        holder.setText3(R.ViewIds.tvBonusShares, DividendVM.toIntStr(item.dividendShare))

        holder.itemView.onMultiClickWithDefaults {
            // With no listener set, taps are ignored; the position is read at click time, not at
            // bind time.
            itemClickListener?.onItemClick(item, holder.position)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    fun getContext(): Context? {
        return mContext
    }

    interface OnItemClickListener {
        fun onItemClick(item: CustomerEquityInfo, position: Int)
    }
}

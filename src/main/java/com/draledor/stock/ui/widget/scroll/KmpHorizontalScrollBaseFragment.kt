/*
 * Extends the linked-scroll list for quote rows. Each row shows the name, code, data type and
 * status in a StockBaseInfoView and fills its own scroll_recycler from the item. A row is marked
 * delayed when the provider reports no real-time quote for it. Loading mode 2 is used and auto
 * refresh is turned on.
 */
package com.draledor.stock.ui.widget.scroll

import android.view.View
import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean
import com.dordevo.common.R
import com.draledor.common.tools.ReflectionCache
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.widget.StockBaseInfoView
import adapter.ItemViewHolder
import app.ui.click.SingleClickListener
import router.ProviderHub

abstract class KmpHorizontalScrollBaseFragment<Domain, V:StockQuoteBean>() :
    KmpHorizontalNoScrollBaseFragment<Domain, V>() {


    override fun canAutoRefresh(): Boolean {
        return true
    }

    override fun getAllList(): java.util.ArrayList<StockBaseInfo> {
        val list = ArrayList<StockBaseInfo>()
        val data = adapter.data
        for (item in data) {
            val baseInfo = StockBaseInfo()
            baseInfo.dataType = item.dataType.parseIntValue()
            baseInfo.stockCode = item.securityCode
            list.add(baseInfo)
        }
        return list
    }

    /**
     * Only the displayed name comes from here; performItemClick still passes item.name.
     */
    protected open fun getStockName(item: V): String? {
        return item.name;
    }

    /**
     * Mode 2 is non-zero, so the parent still registers the real-time monitor.
     */
    override fun getLoadingMode(): Int {
        return 2;
    }


    /**
     * Replaces the parent's convertItem completely, so clickItemView is not called and the click
     * listener is set below instead.
     */
    override fun convertItem(helper: ItemViewHolder, item: V){
        val info = helper.findView<StockBaseInfoView>(R.id.stock_base)
        val stockName = getStockName(item)
        info.setStockBaseInfo(
            stockName,
            item.securityCode,
            item.dataType.parseIntValue(),
            item.stockStatus,
            isDelayTime = !isRealTimeSubscribed(item.securityCode,item.dataType)
        )

        helper.findView<ScrollItemRecyclerView>(R.id.scroll_recycler).setValues(item)
        helper.itemView.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View?) {
                performItemClick(item)
                performStatisticalPoint(item)
            }
        })
    }

    private fun isRealTimeSubscribed(securityCode: String?,dataType: String?): Boolean {
        // The real-time value is read through ReflectionCache from this fragment and passed, with
        // the data type and code, to the quotes provider.
        val realTime = ReflectionCache.getRealTime(this)
        return ProviderHub.getQuotesCommonProvider()
            .isRealTimeQuote(dataType,securityCode,realTime)
    }

    override fun performItemClick(item: V) {
        val baseInfo = StockBaseInfo()
        baseInfo.stockCode = item.securityCode
        baseInfo.stockName = item.name
        baseInfo.dataType = item.dataType.parseIntValue()
        ProviderHub.openQuotesDetail(getActivity(), baseInfo)

    }

}

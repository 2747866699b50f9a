/*
 * Adapts the shared search screen for bonds. Results come from a local stock query limited to one
 * type code, and tapping a row opens bond details. Each row also has a button that adds the bond
 * to the watch list or removes it. When a row is bound, the button's tag records the watch-list
 * state, and the click reads that tag. Add and remove both report through callbacks that show a
 * toast and, if the fragment is still live, refresh the adapter so rows rebind with the new state.
 */
package com.dordevo.trade.bond.account

import android.view.View
import adapter.ItemViewHolder
import app.launch.launchLoginWithAllOptions
import app.ui.click.SingleClickListener
import base.presenter.Presenter
import com.dordevo.search.base.CommonBaseSearchFragment
import com.dordevo.stock.core.WatchList
import com.dordevo.trade.R
import com.dordevo.common.R as CommonR
import com.draledor.base.view.IView
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import com.draledor.stock.tool.LoginStateUtil
import hr.ResultCallback
import router.ProviderHub
import stock.watchlist.WatchListManager

class BondSearchFragment : CommonBaseSearchFragment<Presenter<IView>>() {
    override fun getHint(): CharSequence? {
        return getResourceStr(R.string.search_publisher_or_isin)
    }

    override fun getEmptySearchText(): String? {
        return getResourceStr(R.string.no_match_the_bond)
    }

    override fun shouldFocusOnStart(): Boolean {
        return true
    }

    override fun convertItem(helper: ItemViewHolder, bean: StockBean) {
        super.convertItem(helper, bean)
        val view = helper.findView<View>(CommonR.id.search)
        val isStockInGroup = WatchList.isStockInAnyGroup(bean.windCode, bean.dataType)
        // A null tag means the bond is already watched, so a click removes it. A bean means it is
        // not watched, so a click adds it. The tag is only refreshed when the row is bound again.
        view.tag = if (isStockInGroup) null else bean
        val imageRes = if (isStockInGroup) R.drawable.icon_delete_stock else R.drawable.icon_add_stock
        helper.setImageRes(R.id.search_image, imageRes)
        view.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                if (v.tag == null) {
                    this@BondSearchFragment.removeFromWatchList(bean.windCode, bean.dataType)
                } else {
                    this@BondSearchFragment.addToWatchList(bean.windCode, bean.stockName, bean.dataType)
                }
            }
        })
    }

    override fun getSearchHistoryKey(): String {
        return "TRADE_BOND_SEARCH_HISTORY"
    }

    override fun getTitle(): String? {
        return getResourceStr(R.string.title_bond_search)
    }

    override fun performClick(bean: StockBean) {
        val stockBaseInfo = StockBaseInfo(bean.stockName, bean.windCode, bean.dataType)
        ProviderHub.openBondDetails(activity, stockBaseInfo)
    }

    override fun search(filter: String?): List<StockBean> {
        // The filter is passed on unchanged and may be null. Only the single listed type is
        // searched.
        return StockDao.searchByTypes(filter, listOf(50000))
    }

    private fun addToWatchList(windCode: String, stockName: String, stockTypeId: Int) {
        // Without a token the login flow opens and nothing is added, so the user must tap again
        // after logging in.
        if (LoginStateUtil.isTokenEmpty()) {
            ProviderHub.getLoginActions().launchLoginWithAllOptions()
            return
        }
        WatchList.addStock(windCode, stockTypeId, stockName, object : ResultCallback<Any> {
            override fun onFailed(code: String, msg: String) {
                ToastUtil.showShortText(msg)
            }

            override fun onSuccess(data: Any?) {
                // The result can arrive after the fragment is no longer live, and in that case all
                // UI work is skipped.
                if (!isLive()) {
                    return
                }
                ToastUtil.showShortText(this@BondSearchFragment.getString(R.string.addSuccess))
                // Rebinding every row flips the icon and the tag for the added bond.
                this@BondSearchFragment.adapter.notifyDataSetChanged()
                // After a successful add, the stock fragment for that bond is shown through this
                // fragment's child manager.
                ProviderHub.getQuotesProvider().showStockFragment(
                    this@BondSearchFragment.getChildFragmentManager(),
                    windCode,
                    stockTypeId,
                    stockName
                )
            }
        }, false)
    }

    private fun removeFromWatchList(windCode: String, stockTypeId: Int) {
        WatchListManager.deleteByCode("0", windCode, stockTypeId, object : ResultCallback<Any?> {
            override fun onFailed(code: String, msg: String) {
                ToastUtil.showShortText(msg)
            }

            override fun onSuccess(data: Any?) {
                if (!isLive()) {
                    return
                }
                ToastUtil.showShortText(this@BondSearchFragment.getString(R.string.deleteSuccess))
                // The rows rebind here so the removed bond shows the add icon again.
                this@BondSearchFragment.adapter.notifyDataSetChanged()
            }
        })
    }
}

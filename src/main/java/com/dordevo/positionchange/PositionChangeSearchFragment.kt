/*
 * Runs a stock search screen with three parts: a search box handled by StockSearchHelper, a list
 * of recommended stocks from brokerApi, and a flexbox of recently picked stock codes. Picking a
 * search result puts its code at the front of historyCodes, and refreshHistory resolves those
 * codes to StockBean rows for the history adapter. History is read from preferences under
 * "history_record" in onViewCreated and written back in onDestroy. Recommendations are fetched on
 * IO and copied into recommendList on the main thread. A tapped stock either goes back to the
 * caller, when launched with FOR_RESULT, or opens BrokerStockFragment.
 */
package com.dordevo.positionchange

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.positionchange.binding.SearchFragmentBinding
import base.presenter.Presenter
import com.alibaba.fastjson.JSON
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.google.android.flexbox.FlexboxLayoutManager
import com.hs.kmp.datacenter.util.globalScope
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.positionchange.net.brokerApi
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.RxUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.market.PositionRecommendBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.market.StockSearchHelper
import com.draledor.stock.ui.widget.StockBaseInfoView
import hr.ResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import handler.HandlerUtil
import router.ProviderHub
import statistics.InputMethodHelper
import java.util.LinkedList

@Instrumented
class PositionChangeSearchFragment : LazyFragment<Presenter<*>>() {

    /**
     * Both launchers host this fragment in CommonActivity with a title bar; start ignores a null
     * context and passes an empty bundle, so forResult stays false.
     */
    companion object Launcher {
        fun start(context: Context?) {
            if (context == null) return
            val bundle = Bundle()
            CommonActivity.ActivityBuilder()
                .setBundle(bundle)
                .setTitleBar(true)
                .setTargetClass(PositionChangeSearchFragment::class.java)
                .start3(context)
        }

        /**
         * Sets the FOR_RESULT flag that parseArgs reads, and starts with request code 1, the same
         * number openStockDetail later passes to setResult.
         */
        fun startForResult(fragment: Fragment?) {
            val bundle = Bundle()
            bundle.putBoolean("FOR_RESULT", true)
            CommonActivity.ActivityBuilder()
                .setBundle(bundle)
                .setTitleBar(true)
                .setTargetClass(PositionChangeSearchFragment::class.java)
                .startFragmentForResult(fragment, 1)
        }
    }

    private var searchHelper: StockSearchHelper? = null
    private var recommendAdapter: HeaderFooterAdapter<PositionRecommendBean.ChangeListBean>? = null
    private var historyAdapter: HeaderFooterAdapter<StockBean>? = null
    /**
     * Chooses the branch in openStockDetail: return the code to the caller, or open the detail
     * screen.
     */
    private var forResult = false
    /**
     * The adapter is given this same list instance, and loadRecommendStocks refills it in place on
     * the main thread rather than replacing it.
     */
    private val recommendList = ArrayList<PositionRecommendBean.ChangeListBean>()
    /**
     * Kept so that a new load, or onDestroy, can cancel a request still in flight.
     */
    private var recommendJob: Job? = null
    /**
     * Most recent code first; addToHistory removes an earlier copy of a code and trims the list
     * back to 8 entries.
     */
    private val historyCodes = LinkedList<String>()
    private lateinit var binding: SearchFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SearchFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs on every visibility change, not only the first, so recommendations refresh each time;
     * loadRecommendStocks cancels any earlier request.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        loadRecommendStocks()
    }

    /**
     * Cancels a pending recommendation load so it does not go on to touch recommendList after
     * teardown, then persists the history.
     */
    override fun onDestroy() {
        super.onDestroy()
        recommendJob?.cancel()
        searchHelper = null
        saveHistory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.setTitleText(ResUtils.getString(R.string.qt_stock_position_search))
        binding.btnCancel.onMultiClickWithDefaults {
            activity.finish()
        }
        binding.recommendRecycler.itemAnimator = null
        binding.recommendRecycler.isNestedScrollingEnabled = false
        binding.recommendRecycler.layoutManager = LinearLayoutManager(activity)
        binding.recommendRecycler.addItemDecoration(SpaceItemDecoration(25.dpToPxInt(), 0))
        recommendAdapter = createRecommendAdapter(activity)
        binding.recommendRecycler.adapter = recommendAdapter
        // Binds the shared recommendList, which starts empty until loadRecommendStocks fills it.
        recommendAdapter!!.data = recommendList
        binding.recommendRecycler.background =
            DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_foreground), 8f.dpToPx())

        binding.recordRecycler.itemAnimator = null
        binding.recordRecycler.isNestedScrollingEnabled = false
        binding.recordRecycler.layoutManager = FlexboxLayoutManager(activity)
        historyAdapter = createHistoryAdapter(activity)
        binding.recordRecycler.adapter = historyAdapter

        // Stored history is loaded first; the database lookup and the container's visibility
        // update run only when at least one code was restored.
        loadHistory()
        if (historyCodes.isNotEmpty()) {
            refreshHistory()
        }
        // Clearing has to remove the preference key itself, because saveHistory writes nothing for
        // an empty list and would otherwise leave the old record in storage.
        binding.deleteRecords.onMultiClickWithDefaults {
            historyCodes.clear()
            historyAdapter!!.setData(null)
            binding.recordContainer.visibility = View.GONE
            PreferenceStore.getDefault().remove2("history_record")
        }
        val assetTypes = ArrayList<Int>()
        assetTypes.add(10000)
        assetTypes.add(10002)
        assetTypes.add(30000)

        searchHelper = StockSearchHelper(
            getActivity(), binding.editSearch,
            binding.editSearch, 0, assetTypes, null
        )
            .setItemLayout(R.layout.qt_item_search)
            .setItemBinder { item, _, stockBean ->
                val tvName = item.findViewById<TextView>(R.id.tv_name)
                val tvCode = item.findViewById<TextView>(R.id.tv_code)
                tvName.text = stockBean.stockName
                tvCode.text = stockBean.windCode
                // A tapped result is recorded in history before opening, so it is stored even in
                // for-result mode, where the activity then finishes and onDestroy saves it.
                item.onMultiClickWithDefaults {
                    addToHistory(stockBean.windCode)
                    openStockDetail(stockBean.windCode)
                }
            }.setOutsideTouchable(true)
        // Focus and the soft keyboard are requested 500 ms after the view is set up.
        HandlerUtil.postDelayed({
            binding.editSearch.requestFocus()
            InputMethodHelper.showSoftInput(binding.editSearch, context)
        }, 500L)
    }

    /**
     * Shows only the stock name; a tap opens the stock through the fragment's openStockDetail
     * using the row's windCode.
     */
    class HistoryAdapter(context: Context, private val fragment: PositionChangeSearchFragment, layoutId: Int) :
        HeaderFooterAdapter<StockBean>(context, layoutId) {
        override fun convert(helper: ItemViewHolder, stockBean: StockBean?) {
            if (stockBean == null) return
            helper.setText(R.id.stock_name, stockBean.stockName)
            helper.getItemView().onMultiClickWithDefaults {
                fragment.openStockDetail(stockBean.windCode)
            }
        }
    }

    private fun createHistoryAdapter(context: Context): HeaderFooterAdapter<StockBean> {
        return HistoryAdapter(context, this, R.layout.item_positon_change_history)
    }

    private fun loadHistory() {
        // Only a parsed list with entries replaces historyCodes; otherwise the current contents
        // stay as they are.
        val records = JSON.parseArray(PreferenceStore.getDefault().getString("history_record", ""), String::class.java)
        if (!CollectionUtils2.isEmptyCollection(records)) {
            historyCodes.clear()
            historyCodes.addAll(records)
        }
    }

    private fun refreshHistory() {
        // The database lookup runs on a new thread, and the results are applied to the adapter in
        // the second callback. It reads a copy taken here, never the list while it changes.
        val codes = historyCodes.toList()
        RxUtils.runOnNewThread({ StockDao.findByWindCodes(codes) },
            {
                // Visibility follows historyCodes, not the rows returned, so codes with no
                // database row still leave the container visible.
                historyAdapter!!.data = it
                updateHistoryVisibility()
            })
    }

    private fun updateHistoryVisibility() {
        binding.recordContainer.visibility = if (historyCodes.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Moves a code to the front without duplicating it. For example, [A, B, C] plus B gives [B, A,
     * C]; with 8 codes, adding a new X puts X first and drops the last one.
     */
    private fun addToHistory(code: String) {
        val index = historyCodes.indexOf(code)
        if (index != -1) {
            historyCodes.removeAt(index)
        }
        historyCodes.addFirst(code)
        if (historyCodes.size > 8) {
            historyCodes.removeLast()
        }
        refreshHistory()
    }

    private fun saveHistory() {
        if (historyCodes.isNotEmpty()) {
            // An empty history is not written, so the stored value is left untouched; the delete
            // button removes it instead.
            PreferenceStore.getDefault().putString2("history_record", FastJsonInstrumentation.toJSONString(historyCodes))
        }
    }

    /**
     * Builds one list from the concentration-change, percentage-drop and percentage-gain lists, in
     * that order, without removing duplicates; a response that converts to null ends the job and
     * leaves the current list in place.
     */
    private fun loadRecommendStocks() {
        recommendJob?.cancel()
        recommendJob = globalScope.launch(Dispatchers.IO) {
            val response = brokerApi().queryMarketTransferRecommend()
            val data = response.convertOf() ?: return@launch

            val list = ArrayList<PositionRecommendBean.ChangeListBean>()
            if (!CollectionUtils2.isEmptyCollection(data.concentrationChangeList)) {
                list.addAll(data.concentrationChangeList)
            }
            if (!CollectionUtils2.isEmptyCollection(data.percentageDropList)) {
                list.addAll(data.percentageDropList)
            }
            if (!CollectionUtils2.isEmptyCollection(data.percentageGainList)) {
                list.addAll(data.percentageGainList)
            }

            // Fill in a missing data type from the local stock database
            list.map {
                // Runs on the IO thread; only items whose dataType is 0 are looked up by
                // stockCode, and an item with no database row keeps 0.
                if (it != null && it.dataType == 0) {
                    val stockBean = StockDao.findByCode(it.stockCode)
                    if (stockBean != null) {
                        it.dataType = stockBean.dataType
                    }
                }
            }
            // recommendList is read by the adapter, so it is changed only on the main thread.
            withContext(Dispatchers.Main) {
                recommendList.clear()
                recommendList.addAll(list)
                recommendAdapter!!.data = recommendList
            }
        }
    }

    /**
     * Returns true for any bundle; a missing flag leaves forResult false.
     */
    override fun parseArgs(context: Context, args: Bundle): Boolean {
        forResult = args.getBoolean("FOR_RESULT", false)
        return true
    }

    /**
     * In for-result mode the code goes back under "stock_code" with result code 1 and the activity
     * finishes; otherwise BrokerStockFragment receives a StockBaseInfo holding only the code.
     */
    private fun openStockDetail(stockCode: String) {
        if (forResult) {
            val data = Intent()
            data.putExtra("stock_code", stockCode)
            activity.setResult(1, data)
            activity.finish()
            return
        }
        BrokerStockFragment.start(activity, bundleOf("stock_base_info" to StockBaseInfo().apply {
            this.stockCode = stockCode
        }))
    }

    private fun createRecommendAdapter(context: Context): HeaderFooterAdapter<PositionRecommendBean.ChangeListBean> {
        return RecommendAdapter(context, this, R.layout.item_positon_change_search_recommend)
    }


    /**
     * Displays the code with its exchange suffix stripped, while watchlist calls and
     * openStockDetail use the full stockCode. Watchlist membership is read once per bind, and the
     * icon and the click action both use that value.
     */
    class RecommendAdapter(
        context: Context, private val fragment: PositionChangeSearchFragment, layoutId: Int
    ) : HeaderFooterAdapter<PositionRecommendBean.ChangeListBean>(context, layoutId) {
        override fun convert(helper: ItemViewHolder, stockBean: PositionRecommendBean.ChangeListBean?) {
            stockBean ?: return
            helper.findView<StockBaseInfoView>(R.id.stock_base)
                .setStockBaseInfo(
                    stockBean.stockName,
                    StockCodeUtils.stripExchangeSuffix(stockBean.stockCode),
                    stockBean.dataType
                )
            val view = helper.findView<View>(R.id.search)
            val isAdded = ProviderHub.getWatchlistCoreProvider()
                .isInWatchlist(stockBean.stockCode, stockBean.dataType)
            if (isAdded) helper.setImageRes(
                R.id.search_image,
                R.drawable.icon_delete_stock
            ) else helper.setImageRes(R.id.search_image, R.drawable.icon_add_stock)
            view.onMultiClickWithDefaults {
                // helper.position is read when the click happens, and it is passed on so the
                // success callback can rebind that row.
                if (isAdded) fragment.removeStock(stockBean, helper.position) else fragment.addStock(
                    stockBean,
                    helper.position
                )
            }
            helper.getItemView().onMultiClickWithDefaults {
                fragment.openStockDetail(stockBean.stockCode)
            }
        }
    }

    /**
     * On success the row is rebound, so convert reads watchlist membership again and switches the
     * icon; a failure is ignored and the row keeps its current state.
     */
    internal fun addStock(stockBean: PositionRecommendBean.ChangeListBean, position: Int) {

        ProviderHub.getWatchlistCoreProvider()
            .addToWatchlistWithName(stockBean.stockCode, stockBean.dataType, stockBean.stockName, object : ResultCallback<Any> {
                    override fun onSuccess(result: Any?) {
                        recommendAdapter?.notifyItemChanged(position)
                        ToastUtil.showShortToast(R.string.addSuccess)
                    }

                    override fun onFailed(errorCode: String?, errorMessage: String?) {

                    }
                })

    }

    internal fun removeStock(stockBean: PositionRecommendBean.ChangeListBean, position: Int) {
        // The core provider's addToWatchlist is the call that removes a stock (WatchList.deleteStock).
        ProviderHub.getWatchlistCoreProvider().addToWatchlist(
            stockBean.stockCode,
            stockBean.dataType,
            object : ResultCallback<Any> {
                // Rebinding the row makes convert query isInWatchlist again, which shows the add
                // icon once the stock is gone.
                override fun onSuccess(result: Any?) {
                    recommendAdapter?.notifyItemChanged(position)
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.deleteSuccess))
                }

                override fun onFailed(errorCode: String?, errorMessage: String?) {

                }
            }
        )
    }
}

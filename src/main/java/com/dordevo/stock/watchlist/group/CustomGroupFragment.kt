/*
 * Shows the stocks that can be added to one custom watchlist group and lets the user add them from
 * the list or from a search popup. bindDataByOrder builds the list on an IO thread: first the
 * group "0" stocks that are not in this group, then this group's own stocks, with names taken from
 * StockDao. On the main thread it drops dataType 90000 stocks unless gray scale "86" is on, then
 * passes the list to onDataLoaded. groupId comes from the "stock_groupID" argument that
 * Launcher.start puts in the bundle and parseArgs reads back, and every membership check and add
 * or delete call uses it. The list reloads on refresh, when the fragment becomes visible, and when
 * the gray scale state changes.
 */
package com.dordevo.stock.watchlist.group

import adapter.ItemViewHolder
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.watchlist.binding.SearchBarBinding
import app.watchlist.binding.StockAddBinding
import hr.ResultCallback
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.quote.stockCenter.bean.formatSecurityCode
import com.dordevo.common.utils.onMultiClick
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.R
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.text.ClearEditText
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import com.draledor.stock.tool.StockTypeCatalog
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.StockSearchHelper
import base.presenter.Presenter
import router.ProviderHub
import stock.watchlist.WatchListManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 自选股分组
 */
class CustomGroupFragment : RecyclerFragment<WatchlistBean, Presenter<IView>>() {

    /**
     * Set by parseArgs from the "stock_groupID" argument; it stays null if the bundle has no such
     * key.
     */
    private var groupId: String? = null
    /**
     * Created in setupSearchPopup while the header is built in initViews, so it is null before
     * that.
     */
    internal var searchPopup: StockSearchHelper? = null            //搜索股票弹窗

    /**
     * 加号点击事件控制
     */
    private fun addStock(bean: WatchlistBean?, position: Int) {
        // On success only the one row is redrawn: convertItem reads group membership again, so the
        // row's button switches to the "added" state.
        WatchList.addStockBean(groupId, bean, object : ResultCallback<Any> {
            override fun onSuccess(result: Any?) {
                adapter.notifyItemChanged(position)
                ToastUtil.showShortToast(R.string.add_success_c)
            }

            override fun onFailed(code: String, msg: String) {
                ToastUtil.showShortText(msg)
            }
        })
    }


    /**
     * Used by the search popup, where the stock may not be in the adapter yet; the icon is
     * switched to the delete icon once the add succeeds.
     */
    private fun addStockWithIcon(bean: WatchlistBean, image: ImageView) {
        WatchList.addStockBean(groupId, bean, object : ResultCallback<Any> {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(result: Any?) {
                image.setImageResource(R.drawable.icon_delete_stock)
                // indexOf uses the bean's equality; if no match is found, the stock goes to the
                // top of the list and the whole list is redrawn, otherwise only its row.
                adapter.data.indexOf(bean).let {
                    if (it == -1) {
                        adapter.data.add(0, bean)
                        adapter.notifyDataSetChanged()
                    } else {
                        adapter.notifyItemChanged(it)
                    }
                }
                statusView.success()
                ToastUtil.showShortToast(R.string.add_success_c)
            }

            override fun onFailed(code: String, msg: String) {
                ToastUtil.showShortText(msg)
            }
        })
    }

    internal fun bindDataByOrder() {
        // Runs in the global scope, not the fragment's scope, so the work carries on even if the
        // view is gone before it ends.
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            val driedVos = mutableListOf<WatchlistBean>()
            val addedVos = WatchList.getStocks(groupId)
            val totalVos = WatchList.getStocks("0")
            // The order comes from these two lists, e.g. group "0" holds A, B, C and this group
            // holds B, which gives [A, C, B]: stocks not yet added come first.
            totalVos.forEach {
                if (!addedVos.contains(it)) {
                    driedVos.add(it)
                }
            }
            driedVos.addAll(addedVos)
            val stockCodes = mutableListOf<String?>()
            driedVos.forEach {
                stockCodes.add(it.securityCode)
            }
            // stockCodes has the same order as driedVos, so a code's index points to its bean;
            // indexOf returns the first match, so only the first bean with a repeated code is
            // renamed.
            val stockBeans = StockDao.findByWindCodes(stockCodes)
            stockBeans.forEach { stock ->
                driedVos[stockCodes.indexOf(stock.windCode)].apply {
                    name = stock.stockName
                }
            }
            withContext(Dispatchers.Main) {
                driedVos.run {
                    // The gray scale check runs on the main thread on every load, so each reload
                    // picks up the current state.
                    if (isGrayScaleEnabled()) this
                    else {
                        // 未开启灰度时过滤掉该类型的股票
                        val result = ArrayList<WatchlistBean>()
                        for (bean in this) {
                            if (bean.dataType == 90000) continue
                            result.add(bean)
                        }
                        result
                    }
                }.apply {
                    onDataLoaded(this)
                }
            }
        }
    }

    /**
     * 删除股票
     *
     * @param beans  股票实体类
     * @param isPopup 是否需要刷新popupWindow
     */
    private fun deleteStocks(beans: List<WatchlistBean>, isPopup: Boolean) {
        WatchListManager.deleteWatchlist(
            groupId,
            beans,
            true,
            object : ResultCallback<Any> {
                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(result: Any?) {
                    // The popup list shows add and delete icons based on membership, so it is
                    // redrawn after a delete that started from it.
                    if (isPopup) {
                        (searchPopup?.popup?.listView?.adapter as? BaseAdapter)?.notifyDataSetChanged()
                    }
                    var check = false
                    beans.forEach {
                        // A stock leaves this list only if no group holds it any more; check
                        // chooses which of the two success messages is shown.
                        if (!WatchList.isStockInAnyGroup(it.securityCode, it.dataType)) {
                            adapter.data.remove(it)
                            check = true
                        }
                    }
                    // The list is redrawn even when nothing was removed, because the rows' "added"
                    // state may have changed.
                    adapter.notifyDataSetChanged()
                    ToastUtil.showShortText(ResourceUtils.getStringById(if (check) R.string.delete_stock_success else R.string.delete_stock_success_c))
                }

                override fun onFailed(code: String, msg: String) {
                    ToastUtil.showShortText(msg)
                }
            }
        )
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_custom_group
    }

    override fun convertItem(helper: ItemViewHolder, item: WatchlistBean) {
        StockAddBinding.bind(helper.itemView).apply {
            stockBaseInfo.setSockInfoOnlyBase(item.name, item.securityCode, item.dataType)
            // The button shows the "added" text and selected state when the stock is already in
            // groupId.
            val alreadyAdd = WatchList.isStockInGroup(groupId, item.securityCode, item.dataType)
            stockAdd.text = ResourceUtils.getStringById(if (alreadyAdd) R.string.has_add else R.string.qt_add)
            stockAdd.isSelected = alreadyAdd
            stockAdd.onMultiClick {
                // A selected button ignores clicks, so a row here can only add a stock, never
                // remove it.
                if (it.isSelected) return@onMultiClick
                addStock(item, helper.position)
            }
        }

        // A click on the row itself opens the quote detail page for that stock.
        helper.itemView.onMultiClick {
            val stockBaseInfo = StockBaseInfo()
            stockBaseInfo.stockCode = item.securityCode
            stockBaseInfo.stockName = item.name
            stockBaseInfo.dataType = item.dataType
            ProviderHub.openQuotesDetail(this.context, stockBaseInfo)
        }
    }

    override fun initViews(contentView: View?) {
        super.initViews(contentView)
        // contentView is passed only for layout params (attach is false); inflateTopLayout then
        // places the header.
        layoutInflater.inflate(R.layout.custom_group_header, contentView as ViewGroup?, false).apply {
            initHeaderView(this)
        }.also {
            inflateTopLayout(it)
        }
    }

    override fun onRefresh() {
        bindDataByOrder()
    }

    /**
     * Observation has to start here, since viewLifecycleOwner is only valid once the view has been
     * created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeCryptoGrayScale()
    }

    private fun initHeaderView(headerView: View) {
        SearchBarBinding.bind(headerView).apply {
            val bean = WatchList.getGroup(groupId)
            titleBar.setTitleText(bean?.groupName)
            // The right-hand title bar text closes the host activity.
            titleBar.addTextForRight(R.string.optional_compelete) {
                this@CustomGroupFragment.activity.finish()
            }
            setupSearchPopup(0, searchEdit, searchLayout)
        }
    }

    private fun setupSearchPopup(keyWordType: Int, editText: ClearEditText, linearLayout: LinearLayout) {
        // Type 50000 is left out of the search; the popup uses its own row layout bound by
        // bindStockItem.
        val allTypes = StockTypeCatalog.getAllTypes().toMutableList()
        allTypes.remove(50000)
        searchPopup = StockSearchHelper(
            getActivity(),
            editText,
            linearLayout,
            keyWordType,
            allTypes,
            null
        )
            .setItemLayout(R.layout.optional_edit_popwindow)
            .setItemBinder{ itemView, _, stockBean: StockBean ->
                bindStockItem(itemView, stockBean)
            }.setOutsideTouchable(false)
        // The popup is dismissed as soon as the search field loses focus.
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) searchPopup?.popup?.dismiss()
        }
    }

    private fun bindStockItem(itemView: View, stockBean: StockBean) {
        itemView.apply {
            findViewById<CustomTextView>(R.id.tv_name).text = stockBean.stockName
            findViewById<CustomTextView>(R.id.tv_code).text = formatSecurityCode(stockBean.windCode, stockBean.dataType.toString())
            val imageAdd = findViewById<ImageView>(R.id.image_add)
            val layoutAdd = findViewById<LinearLayout>(R.id.layout_add_stock)
            // A bean built for this group, so add and delete calls here act on groupId.
            val bean = WatchlistBean().apply {
                securityCode = stockBean.windCode
                name = stockBean.stockName
                groupID = groupId
                dataType = stockBean.dataType
            }
            imageAdd.setImageResource(if (WatchList.isStockInGroup(groupId, bean.securityCode, bean.dataType)) R.drawable.icon_delete_stock else R.drawable.icon_add_stock)
            layoutAdd.onMultiClick {
                // Membership is checked again at click time, not at bind time, so the click acts
                // on the current state.
                if (WatchList.isStockInGroup(groupId, bean.securityCode, bean.dataType)) {
                    deleteStocks(listOf(bean), true)
                } else {
                    addStockWithIcon(bean, imageAdd)
                }
            }
            onMultiClick {
                val stockBaseInfo = StockBaseInfo()
                // Code and name go through TextFormatUtils.orDoubleDash before the detail page
                // opens, and then the search is reported to StockDao.
                stockBaseInfo.stockCode = TextFormatUtils.orDoubleDash(stockBean.windCode)
                stockBaseInfo.stockName = TextFormatUtils.orDoubleDash(stockBean.stockName)
                stockBaseInfo.dataType = stockBean.dataType
                ProviderHub.openQuotesDetail(this@CustomGroupFragment.getActivity(), stockBaseInfo)
                StockDao.reportSearch(stockBean)
            }
        }
    }


    override fun notifyVisible(isNeedLoadData: Boolean) {
        super.notifyVisible(isNeedLoadData)
        // When the base class does not do a load itself, the list is reloaded here and an open
        // popup is refreshed, so changes made on other screens appear.
        if (!isNeedLoadData) {
            bindDataByOrder()
            searchPopup?.popup?.takeIf { it.isShowing }?.notifyDataChanged()
        }
    }
    internal fun isGrayScaleEnabled(): Boolean {
        return GrayScaleManager.checkGrayScale("86")
    }

    // 灰度状态变化时重新加载列表
    private fun observeCryptoGrayScale() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The block restarts each time the view reaches STARTED, and lastGrayScale is read
            // again then, so changes made while stopped are compared with the state at restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                var lastGrayScale = isGrayScaleEnabled()
                // Each flow sends one item as soon as it is subscribed, so the check runs at once;
                // the list reloads only when the state differs from lastGrayScale.
                merge(
                    GrayScaleManager.refreshCompleteFlow.onSubscription { emit(true) },
                    GrayScaleManager.clearFlow.onSubscription { emit(true) }
                ).collect {
                    val current = isGrayScaleEnabled()
                    if (current != lastGrayScale) {
                        lastGrayScale = current
                        bindDataByOrder()
                    }
                }
            }
        }
    }

    override fun parseArgs(ctx: Context?, args: Bundle): Boolean {
        // groupId must be set before super.parseArgs returns, because header setup and data
        // loading both use it.
        groupId = args.getString("stock_groupID")

        return super.parseArgs(ctx, args)
    }

    companion object Launcher {
        /**
         * The fragment runs in a CommonActivity with no title bar, because the header inflated in
         * initViews has its own title bar.
         */
        fun start(ctx: Context?, groupID: String?) {
            val args = Bundle().apply { putString("stock_groupID", groupID) }
            CommonActivity.ActivityBuilder().setBundle(args).setTitleBar(false)
                .setTargetClass(CustomGroupFragment::class.java)
                .start(ctx)
        }

    }
}

/*
 * Shows a closable two-column grid of recommended stocks in which the user picks stocks and adds
 * them to the watchlist in one batch. selectedStocks, keyed by adapter position, is shared by the
 * row binder, the checkboxes, the add button and addToWatchlist. The first updateDataSet
 * pre-selects every row, and later checkbox changes add or remove entries. The add callback opens
 * a follow-up dialog and then asks the listener to close the view. The close button opens a dialog
 * whose two choices both suppress recommendations through GroupUtil and call the listener's
 * onClose.
 */
package com.dordevo.stock.watchlist.widget

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import app.watchlist.binding.StockQuoteItemBinding
import app.watchlist.binding.WatchListRecommendViewBinding
import hr.ResultCallback
import com.dordevo.common.utils.onMultiClick
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.bean.RecommendList
import com.dordevo.stock.watchlist.util.GroupUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.recyclerView.GridSpacingDecoration
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.userstocks.helper.OptionalSuccessDialog
import com.draledor.stock.ui.userstocks.helper.StockAddToGroupDialog
import app.list.diff.ListDiffCallback
import router.ProviderHub
import user.settings.UserSettings
import skin.support.widget.SkinCompatConstraintLayout

/**
 * 推荐自选股View
 */
class RecommendView(context: Context?, attrs: AttributeSet?) : SkinCompatConstraintLayout(context, attrs) {

    companion object {
        /**
         * 关闭推荐，并记录不再推送
         */
        @JvmStatic
        fun onNotPushClick(dialog: DialogWidget, recommendView: RecommendView, v: View) {
            // Besides the suppression shared with onPushAgainClick, this choice also stores
            // RECOMMEND_TAG as true in UserSettings. That stored flag is the only difference
            // between the two handlers.
            dialog.dismiss()
            GroupUtil.setRecommendSuppressed(true)
            UserSettings.getInstance().putValue("RECOMMEND_TAG", true)
            // The listener is optional, so with no listener set the dialog still closes and the
            // flags are still saved.
            recommendView.l?.onClose()
        }

        /**
         * 关闭推荐
         */
        @JvmStatic
        fun onPushAgainClick(dialog: DialogWidget, recommendView: RecommendView, v: View) {
            dialog.dismiss()
            GroupUtil.setRecommendSuppressed(true)
            recommendView.l?.onClose()
        }
    }

    //选中的推荐股票，key为列表位置
    internal val selectedStocks =
        SparseArray<RecommendList.RecommendStock>()
    /**
     * Makes sure the pre-selection of every row in updateDataSet happens only on the first data
     * set this view receives.
     */
    private var dataLoaded: Boolean = false
    /**
     * Inflated with attachToParent false and attached by hand in init, so the root is added
     * exactly once.
     */
    internal val binding =
        WatchListRecommendViewBinding.inflate(LayoutInflater.from(context), this, false)
    /**
     * Holds the list that the next diff compares against. While it is empty, updateDataSet
     * replaces the adapter data instead of diffing.
     */
    private var pendingData: MutableList<RecommendList.RecommendStock> = mutableListOf()
    var groupID = ""
    private val adapter =
        StockAdapter(context, this, R.layout.item_stock_recommend)
    /**
     * Supplies the FragmentManager for the post-add dialogs and receives close requests. Every use
     * is null-safe, so an unset listener turns those actions into no-ops.
     */
    var l: OnRecommendListener? = null

    init {
        addView(binding.root)
        binding.closeBtn.onMultiClick {
            showPushDialog(context, this)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The grid has two columns with 13dp spacing. Nested scrolling is off, so the list does
        // not scroll on its own inside a scrolling parent.
        binding.recycler.apply {
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(
                GridSpacingDecoration(
                    2,
                    dpToPxInt(13),
                    false,
                    true
                )
            )
            adapter = this@RecommendView.adapter
        }
        // Despite its name, goToLogin only opens the search page.
        binding.searchAdd.onMultiClick {
            goToLogin()
        }

        binding.addQuick.onMultiClick {
            addToWatchlist()
        }
    }

    /**
     * 更新数据
     */
    fun updateDataSet(dataSet: List<RecommendList.RecommendStock>) {
        // Keys are list positions. For example, a first data set of three stocks puts keys 0, 1
        // and 2, so every row starts out checked.
        if (!dataLoaded) {//只初始化一次状态
            dataSet.forEachIndexed { index, stock ->
                selectedStocks.put(index, stock)
            }
            dataLoaded = true
        }
        if (pendingData.isEmpty()) {
            adapter.setData(dataSet)
        } else {
            // The diff runs with move detection enabled and sends item-level updates to the
            // adapter. The new list then becomes pendingData for the next comparison.
            val diffResult = calculateDiff4(pendingData, dataSet)
            diffResult.dispatchUpdatesTo(adapter)
            pendingData.clear()
            pendingData.addAll(dataSet)
        }
    }

    private fun calculateDiff4(
        older: List<RecommendList.RecommendStock>,
        newer: List<RecommendList.RecommendStock>
    ): DiffUtil.DiffResult {
        val diffCallback = DiffCallback(older, newer)
        return DiffUtil.calculateDiff(diffCallback, true)
    }

    class DiffCallback(
        older: List<RecommendList.RecommendStock>,
        newer: List<RecommendList.RecommendStock>
    ) : ListDiffCallback<RecommendList.RecommendStock>(older, newer) {

        /**
         * Identity is full equals on the stock, so a changed stock counts as a remove plus an
         * insert, not as an update.
         */
        override fun areItemsTheSame(
            oldItem: RecommendList.RecommendStock?,
            newItem: RecommendList.RecommendStock?
        ): Boolean = oldItem?.equals(newItem) == true

        override fun areContentsTheSame(
            oldItem: RecommendList.RecommendStock?,
            newItem: RecommendList.RecommendStock?
        ): Boolean {
            // Only the limit value and the name decide whether a row is redrawn. Other fields such
            // as the code are ignored here.
            return oldItem?.highAndLowLimit == newItem?.highAndLowLimit &&
                    oldItem?.stockName == newItem?.stockName
        }

        override fun getChangePayload(
            oldItem: RecommendList.RecommendStock?,
            newItem: RecommendList.RecommendStock?
        ): Any? {
            // A payload is produced only when the limit changed. A change to the name alone falls
            // back to the superclass payload, which onBindViewHolder ignores unless it is a
            // ChangePayload.
            return if (oldItem?.highAndLowLimit != newItem?.highAndLowLimit)
                ChangePayload(newItem?.stockName, newItem?.highAndLowLimit)
            else super.getChangePayload(oldItem, newItem)
        }

    }

    /**
     * 回调
     */
    interface OnRecommendListener {
        /**
         * FragmentManager
         */
        fun getManager(): FragmentManager

        /**
         * 关闭
         */
        fun onClose()
    }

    //添加自选结果回调
    class AddWatchlistCallback(
        private val list: java.util.ArrayList<WatchlistBean>,
        private val recommendView: RecommendView
    ) : ResultCallback<Any> {
        override fun onSuccess(r: Any?) {
            when {
                // Logged in with at least one watchlist stock, the user gets the dialog for
                // choosing a group for the added stocks. Logged in with a total count of zero, no
                // dialog is shown.
                !LoginStateUtil.isTokenEmpty() && WatchList.getTotalCount() > 0 -> {//已登录
                    val dialog = StockAddToGroupDialog("0", true, false)
                    dialog.setStocks(list)
                    recommendView.l?.getManager()?.let {
                        it.beginTransaction()?.let { ft ->
                            dialog.show(ft, "optionDialog")
                        }
                    }
                }

                LoginStateUtil.isTokenEmpty() -> {//未登录
                    val dialog = OptionalSuccessDialog()
                    recommendView.l?.getManager()?.let {
                        it.beginTransaction()?.let { ft ->
                            dialog.show(ft, "optionSuccessDialog")
                        }
                    }
                }
            }

            // Runs on every success, whatever the login branch, so the recommend view closes even
            // when no dialog was shown.
            recommendView.l?.onClose()
        }

        override fun onFailed(res: String, reason: String) {
            // On failure the view stays open and the selection is kept, so the user can try again.
            ToastUtil.showShortText(reason)
        }
    }

    private class StockAdapter(
        private val context: Context?,
        private val view: RecommendView,
        layoutResId: Int
    ) :
        HeaderFooterAdapter<RecommendList.RecommendStock>(context, layoutResId) {
        override fun convert(helper: ItemViewHolder, stock: RecommendList.RecommendStock) {
            StockQuoteItemBinding.bind(helper.itemView).apply {
                stockName.text = stock.stockName
                stockCode.text = stock.stockCode
                // The listener is cleared before setting isChecked. Otherwise restoring the state
                // on a recycled row would fire the old listener and change selectedStocks for the
                // wrong position.
                editCheckbox.setOnCheckedChangeListener(null)
                editCheckbox.isChecked = view.selectedStocks.indexOfKey(helper.position) >= 0
                editCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        view.selectedStocks.put(helper.position, stock)
                    } else {
                        view.selectedStocks.remove(helper.position)
                    }
                    // The add button is enabled only while at least one stock is checked.
                    view.binding.addQuick.isEnabled = view.selectedStocks.size() > 0
                }
                highAndLowLimit.apply {
                    text = TextFormatUtils.signedPercentOrFallback(
                        stock.highAndLowLimit,
                        "--"
                    )
                    setTextColorByRefer(stock.highAndLowLimit)
                }
                root.onMultiClick {
                    onItemClick(context, view, stock)
                }
            }
        }

        companion object {
            private fun onItemClick(
                context: Context?,
                view: RecommendView,
                stock: RecommendList.RecommendStock
            ) {
                // A null dataType becomes 0.
                val stockBaseInfo = StockBaseInfo().apply {
                    stockCode = stock.stockCode
                    stockName = stock.stockName
                    dataType = stock.dataType?.toInt() ?: 0
                }

                // The group name is read from the view's current groupID. If no group matches, a
                // null name is passed in the bundle.
                ProviderHub.openQuotesDetail(
                    context,
                    stockBaseInfo,
                    PageContentBundles.toBundle(
                        "quotes",
                        "自选",
                        WatchList.getGroup(view.groupID)?.groupName,
                        "推荐股票"
                    )
                )
            }
        }

        override fun onBindViewHolder(
            holder: HeaderFooterAdapter.Holder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // An empty payload list means a full bind through convert.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {//局部刷新
                // Only the newest payload is read. If it is not a ChangePayload, the row keeps its
                // current views and no full rebind happens.
                val payload = payloads[payloads.size - 1] as? ChangePayload
                payload?.let {
                    holder.itemView.findViewById<RiseFallTextView>(R.id.high_and_low_limit)
                        .apply {
                            text =
                                TextFormatUtils.signedPercentOrFallback(payload.change, "--")
                            setTextColorByRefer(payload.change)
                        }
                    holder.itemView.findViewById<TextView>(R.id.stock_name).apply {
                        text = payload.stockName
                    }
                }
            }

        }
    }

    /**
     * 添加到自选
     */
    private fun addToWatchlist() {
        // Clicking with nothing selected does nothing: no tracking event and no add request.
        if (selectedStocks.size() == 0) return
        SensorsTracker.trackEventWithoutContext(
            "addwatchlist_click",
            "点击添加自选按钮"
        )

        val list: java.util.ArrayList<WatchlistBean> = arrayListOf()

        // SparseArray iterates in ascending key order, so the beans follow list position. For
        // example, checked keys 3 and 0 give the list [stock0, stock3].
        for (i in 0 until selectedStocks.size()) {
            val key = selectedStocks.keyAt(i)
            val stock: RecommendList.RecommendStock = selectedStocks.valueAt(i)
            WatchlistBean().apply {
                securityCode = stock.stockCode
                name = stock.stockName
                dataType = stock.dataType?.toInt() ?: 0
                list.add(this)
            }
        }
        // The same list is handed to the callback so the group dialog can show exactly the stocks
        // that were sent.
        WatchList.addStocks2(
            "0",
            list,
            AddWatchlistCallback(list, this@RecommendView)
        )
    }

    /**
     * 打开搜索页
     */
    private fun goToLogin() {
        ProviderHub.openSearchPage(context)
    }

    private fun showPushDialog(context: Context?, recommendView: RecommendView) {
        // Tapping outside dismisses the dialog without suppressing anything. Only the two buttons
        // record a choice.
        val dialog = DialogWidget(context).apply {
            setCanceledOnTouchOutside(true)
            addNoTitleView(ResourceUtils.getStringById(R.string.qt_push_next_time), true)
            setLeftButton(ResourceUtils.getStringById(R.string.qt_not_push)) { v ->
                onNotPushClick(this@apply, recommendView, v)
            }
            setRightButton(ResourceUtils.getStringById(R.string.qt_push_again)) { v ->
                onPushAgainClick(this@apply, recommendView, v)
            }
        }
        dialog.show()
    }

    /**
     * Carries the new name and limit value for a partial rebind of a row.
     */
    class ChangePayload(val stockName: String?, val change: String?)
}

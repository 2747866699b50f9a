/*
 * Lets the user reorder, select, delete and add securities within one watchlist group; the
 * companion's start opens it with a group id and an optional preselected item, which parseArgs
 * stores for onViewCreated. onViewCreated resolves the group, builds the drag-and-swipe list and
 * the search popup, wires the bottom buttons and observes the view model, while notifyVisible
 * calls reloadStocks to load the group's stocks and snapshot their code order. The list adapter
 * hands every row to bindItem, and rows and buttons share selectedStocks, with updateCountLabels
 * keeping captions in step with it. The title's finish action saves the order through the view
 * model only when it differs from the snapshot.
 */
package com.dordevo.stock.watchlist.group

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chart2.SupportedTypes
import app.ui.click.SingleClickListener
import app.watchlist.binding.StockEditItemBinding
import app.watchlist.binding.StockManagerBinding
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.constant.cryptoList
import com.hs.kmp.biz.quote.stockCenter.bean.formatSecurityCode
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.viewmodel.StockManagerVM
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.text.CustomTextView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import com.draledor.stock.ext.setInVisible
import com.draledor.stock.tool.StockTypeCatalog
import com.draledor.stock.ui.market.StockSearchHelper
import com.draledor.stock.ui.userstocks.helper.StockAddToGroupDialog
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import hr.ResultCallback
import java.util.Collections
import java.util.Locale
import listadapter.SwipeMenuAdapter
import touch.OnItemMoveListener
import touch.OnItemStateChangedListener
import handler.HandlerUtil
import router.ProviderHub
import adapter.ItemViewHolder
import stock.watchlist.WatchListManager

@Instrumented
class StockManagerFragment : LazyFragment<Presenter<*>>() {

    companion object {

        @JvmStatic
        fun start(context: Context?, groupID: String?, stock: WatchlistBean?) {
            val builder = CommonActivity.ActivityBuilder()
            val args = Bundle()
            args.putString("stock_groupID", groupID)
            if (stock != null) args.putSerializable("CHECKED_ITEM", stock)
            builder.setBundle(args).setTargetClass(StockManagerFragment::class.java).setTitleBar(true).start3(context)
        }
    }

    private lateinit var binding: StockManagerBinding
    private lateinit var adapter: SwipeMenuAdapter<WatchlistBean>

    /**
     * Security codes joined in list order at the last reload, or null when the group was empty;
     * isOrderUnchanged compares against it.
     */
    private var stockListKey: String? = null
    private var groupId: String? = null
    private var checkedItem: WatchlistBean? = null

    /**
     * Rows the user has checked; every membership test uses contains/remove, so it relies on
     * WatchlistBean equality rather than identity.
     */
    val selectedStocks: MutableList<WatchlistBean> = ArrayList()
    /**
     * True when SupportedTypes does not support the group id; picks the delete caption here and
     * the success toast after adding.
     */
    private var isOwn = false
    var optionPopup: StockSearchHelper? = null
    private val viewModel: StockManagerVM by viewModels()

    /**
     * With nothing selected the captions are plain and muted and the check-all box is cleared;
     * otherwise the count is appended, e.g. 3 selected gives add_to followed by "(3)", and
     * check-all is ticked only when the count equals the list size, e.g. 5 of 5.
     */
    fun updateCountLabels() {
        val selectedCount = selectedStocks.size
        if (selectedCount == 0) {
            binding.addToGroup.text = getString(R.string.add_to)
            binding.addToGroup.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_lightens))

            binding.deleteOptioanl.text =
                if (isOwn) getString(R.string.cm_delete) else getString(R.string.delete4sys)
            binding.deleteOptioanl.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_lightens))

            binding.textCheckAll.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_lightens))
            binding.editCheckbox.isChecked = false
        } else {
            binding.addToGroup.text = String.format(Locale.CHINA, "%s(%d)", getString(R.string.add_to), selectedCount)
            binding.addToGroup.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark))
            binding.deleteOptioanl.text = String.format(
                Locale.CHINA,
                "%s(%d)",
                getString(if (isOwn) R.string.cm_delete else R.string.delete4sys),
                selectedCount
            )
            binding.deleteOptioanl.setTextColor(ResourceUtils.getColor(R.color.hs_red))
            binding.textCheckAll.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark))
            binding.editCheckbox.isChecked = selectedCount == adapter.data.size
        }
    }

    /**
     * Drag handling: each step swaps the two positions in adapter.data and animates the move, so
     * order changes only in memory until the finish action submits it.
     */
    private val moveCallback: OnItemMoveListener = object : OnItemMoveListener {
        override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
            val fromPosition = srcHolder.getAdapterPosition()
            val toPosition = targetHolder.getAdapterPosition()
            // Refuses moves between rows of different view types, which leaves the drag where it
            // is.
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                return false
            }
            Collections.swap(adapter.data, fromPosition, toPosition)
            adapter.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {
            ToastUtil.showShortText("现在的第" + srcHolder.getAdapterPosition() + "条被删除。")
        }
    }
    /**
     * When the reported action state returns to 0, every row is rebound so the first/last arrow
     * state matches the new positions; posting defers that rebind to a later pass of the main
     * thread.
     */
    private val itemStateListener =
        OnItemStateChangedListener { holder, actionState ->
            if (actionState == 0) {
                HandlerUtil.post {
                    notifyAllChanged()
                }
            }
        }

    /**
     * Binds one row; the label is the alias remark when non-empty and the bean's name otherwise,
     * e.g. an empty remark shows the name, and the last flag marks codes listed in
     * viewModel.emptyQuoteCodes.
     */
    fun bindItem(holder: SwipeMenuAdapter<WatchlistBean>.SwipeViewHolder, bean: WatchlistBean, helper: ItemViewHolder) {
        val binding = StockEditItemBinding.bind(helper.itemView)
        val remark = bean.stockAlias?.remark
        val displayName = if (TextUtils.isEmpty(remark)) bean.name else remark
        binding.stockBaseInfo.setSockInfoOnlyBase(
            displayName,
            bean.securityCode,
            bean.dataType,
            viewModel.emptyQuoteCodes.contains(bean.securityCode)
        )
        binding.editCheckbox.isChecked = selectedStocks.contains(bean)

        // 拖动手柄：使用 holder 作为 touch listener 触发拖拽
        binding.dragImage.setOnTouchListener(holder)

        // 卡片点击：勾选操作
        binding.editContainer.onMultiClickWithDefaults {
            // Toggles selection, then rebinds only this row, using the position read at click time
            // so it stays correct after drags or arrow moves.
            if (selectedStocks.contains(bean)) {
                selectedStocks.remove(bean)
            } else {
                selectedStocks.add(bean)
            }
            adapter.notifyItemChanged(holder.absoluteAdapterPosition)
            updateCountLabels()
        }
        // The top arrow's visibility depends on whether this row is first.
        binding.topImage.setInVisible(helper.position == 0)
        binding.topImage.setOnClickListener {
            val index = holder.absoluteAdapterPosition
            // Rebinds all rows after moving, because every shifted row has a new position and
            // arrow state.
            CollectionUtils2.moveLeft(adapter.data, index, 0)
            notifyAllChanged()
        }
        // The bottom arrow's visibility depends on whether this row is last, judged against
        // adapter.itemCount.
        val isLast = helper.position == adapter.itemCount - 1
        binding.bottomImage.setInVisible(isLast)
        binding.bottomImage.onMultiClickWithDefaults {
            val index = holder.absoluteAdapterPosition
            CollectionUtils2.moveRight(adapter.data, index, adapter.itemCount - 1)
            notifyAllChanged()
        }
        // Keeps the captions in sync when the adapter's data is replaced and rows rebind.
        updateCountLabels()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StockManagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        optionPopup = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An unknown group closes the screen before the adapter is created, so nothing below runs
        // without it.
        val group = WatchList.getGroup(groupId)
        if (group == null) {
            activity.finish()
            return
        }

        hsTitleBar?.apply {
            setTitleText(group.groupName)
            // Finish action: an empty list or an unchanged order closes at once; otherwise the
            // screen stays open until orderResult reports true.
            addTextForRight(R.string.optional_compelete) {
                val itemCount = adapter.data.size
                if (itemCount == 0) {
                    activity.finish()
                    return@addTextForRight
                }
                if (isOrderUnchanged()) {
                    activity.finish()
                    return@addTextForRight
                }
                submitOrder()
            }
        }

        with(binding) {
            stockRecyclerview.layoutManager = LinearLayoutManager(activity)
            stockRecyclerview.isNestedScrollingEnabled = false
            // 关闭 item 变更动画
            stockRecyclerview.itemAnimator?.changeDuration = 0
            // The adapter must exist before the observers and the checked-item step below, since
            // both read adapter.data.
            adapter = createAdapter(stockRecyclerview)
            stockRecyclerview.setOnItemMoveListener(moveCallback)
            stockRecyclerview.setOnItemStateChangedListener(itemStateListener)
            stockRecyclerview.adapter = adapter
        }

        // Group ids "1", "2" and "3" map to the same search type number; any other id, e.g. "5",
        // uses 0.
        val searchType = when (group.groupID) {
            "1" -> 1
            "2" -> 2
            "3" -> 3
            else -> 0
        }
        showSearchPopup(searchType)

        bindClickListeners()

        viewModel.apply {
            disabledStocks.observe(viewLifecycleOwner) {
                // The disabled-stocks button is enabled only while the view model reports at least
                // one such stock.
                binding.deleteDisableStocks.isEnabled = !it.isNullOrEmpty()
            }
            // The view model can replace the whole list, for example after its own processing of
            // the stocks.
            updateList.observe(viewLifecycleOwner) { adapter.data = it }
            orderResult.observe(viewLifecycleOwner) {
                if (it == true) {
                    activity.finish()
                }
            }
        }
        // Runs last because updateCountLabels reads the adapter and binding created above.
        checkedItem?.let {
            selectedStocks.add(it)
            updateCountLabels()
        }
    }

    /**
     * E.g. a snapshot "AB" against "BA" after one swap returns false, so the finish action submits
     * the new order.
     */
    private fun isOrderUnchanged(): Boolean {
        val original = stockListKey
        val current = buildStockKey(adapter.data)
        return original == current
    }

    private fun submitOrder() {
        viewModel.performOrder(groupId, adapter.data)
    }

    /**
     * Keeps the checked item only if it is a WatchlistBean, otherwise null, and always reports the
     * arguments as accepted.
     */
    override fun parseArgs(context: Context, args: Bundle): Boolean {
        groupId = args.getString("stock_groupID")
        isOwn = !SupportedTypes.isSupported(groupId)
        val item = args.getSerializable("CHECKED_ITEM")
        checkedItem = if (item is WatchlistBean) item else null
        return true
    }


    private fun addStock(stockBean: WatchlistBean, startImageView: ImageView) {
        // The callback receives the search row's icon so it can switch it after a successful add.
        WatchList.addStockBean(groupId, stockBean, AddStockCallback(startImageView), false)
    }

    /**
     * fromPopup tells DeleteStockCallback whether the search popup's list must also be refreshed.
     */
    private fun deleteStocks(options: List<WatchlistBean>, fromPopup: Boolean) {
        WatchListManager.deleteWatchlist(
            groupId,
            options, SupportedTypes.isSupported(groupId),
            DeleteStockCallback(fromPopup, options)
        )
    }

    /**
     * Reloads the group's stocks, snapshots their order and queries quotes only when the list is
     * non-empty; an empty group clears the snapshot and disables the disabled-stocks button.
     */
    private fun reloadStocks() {
        val displayed = WatchList.getStocks(groupId)

        if (CollectionUtils2.isEmptyCollection(displayed)) {
            stockListKey = null
            binding.deleteDisableStocks.isEnabled = false
        } else {
            stockListKey = buildStockKey(displayed)
            queryQuotes(displayed)
        }

        updateCountLabels()
        adapter.data = displayed
    }

    private fun queryQuotes(displayed: List<WatchlistBean>) {
        viewModel.queryStockQuotes(displayed)
    }

    // 拼接所有代码，用于判断排序是否变化
    private fun buildStockKey(displayed: List<WatchlistBean?>): String {
        val sb = StringBuilder()
        for (i in displayed.indices) {
            sb.append(displayed[i]?.securityCode)
        }
        return sb.toString()
    }

    /**
     * Rebinds every row from 0 to itemCount without changing the data.
     */
    private fun notifyAllChanged() {
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    private fun bindClickListeners() {
        with(binding) {

            // Toggles select-all: any partial or empty selection becomes all rows, e.g. 2 of 5
            // becomes 5, while a full selection is cleared; an empty list does nothing.
            checkAll.setOnClickListener {
                val itemCount = adapter.data.size
                if (itemCount == 0) return@setOnClickListener
                if (selectedStocks.size != itemCount) {
                    selectedStocks.clear()
                    selectedStocks.addAll(adapter.data)
                } else {
                    selectedStocks.clear()
                }
                updateCountLabels()
                notifyAllChanged()
            }

            deleteOptioanl.setOnClickListener {
                if (selectedStocks.isNotEmpty()) {
                    // Passes the selection list itself; DeleteStockCallback later removes the
                    // deleted entries from it.
                    deleteStocks(selectedStocks, false)
                }
            }

            addToGroup.setOnClickListener {
                if (selectedStocks.isEmpty()) return@setOnClickListener
                val dialog = StockAddToGroupDialog(groupId, true, false)
                // The dialog gets the current selection to add into other groups.
                dialog.setStocks(selectedStocks)
                val transaction = childFragmentManager.beginTransaction()
                dialog.show(transaction, "optionDialog")
            }

            deleteDisableStocks.setOnClickListener {
                // Falls back to an empty list when the view model has not yet produced disabled
                // stocks.
                DisableStocksFragment.start(
                    getActivity(), viewModel.disabledStocks.value ?: emptyList(),
                    viewModel.emptyQuoteCodes
                )
            }

            orderByIndustry.onMultiClickWithDefaults {
                IndustryOrderFragment.start(activity, groupId)
            }
        }
    }

    private fun createAdapter(recyclerView: SwipeMenuRecyclerView): StockAdapter {
        return StockAdapter(recyclerView)
    }

    /**
     * Builds the search popup on editSearch with a type filter chosen by group id: "5" uses the
     * extra types, "6" the crypto list parsed to ints, any other the full type set; result rows
     * are drawn by bindSearchResult.
     */
    private fun showSearchPopup(searchType: Int) {
        val typeFilter: List<Int?> = when (groupId) {
            "5" -> StockTypeCatalog.getExtraTypes()
            "6" -> {
                val cryptoTypes = cryptoList.map { it.parseIntValue() }
                cryptoTypes
            }
            else -> StockTypeCatalog.getAllTypes()
        }
        optionPopup = StockSearchHelper(
            getActivity(),
            binding.editSearch,
            binding.editSearch,
            searchType,
            typeFilter,
            null
        )
            .setItemLayout(R.layout.optional_edit_popwindow)
            .setItemBinder { item, position, bean -> bindSearchResult(item, bean) }
            .setOutsideTouchable(false)
        // While the popup shows, a touch outside the search box dismisses it and is consumed by
        // returning true; other touches return false and pass through.
        binding.root.setCustomTouchListener { ev: MotionEvent ->
            if (optionPopup != null && optionPopup!!.popup != null && optionPopup!!.popup.isShowing) {
                val isInEdit = UiUtil.isRawTouchInView(binding.editSearch, ev)
                if (!isInEdit) {
                    if (optionPopup != null && optionPopup!!.popup != null) {
                        optionPopup!!.popup.dismiss()
                    }
                    return@setCustomTouchListener true
                }
            }
            false
        }
    }

    /**
     * Reloads the list and snapshot each time the fragment is reported visible, and refreshes an
     * open popup so its add/delete icons match the reloaded list.
     */
    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        reloadStocks()
        if (optionPopup != null && optionPopup!!.popup != null && optionPopup!!.popup.isShowing) {
            if (optionPopup != null && optionPopup!!.popup != null) optionPopup!!.popup.notifyDataChanged()
        }
    }

    /**
     * Shows the server message on failure; on success switches the row icon to delete, toasts by
     * group kind and reloads the list.
     */
    private inner class AddStockCallback(private val image: ImageView) : ResultCallback<Any> {
        override fun onFailed(code: String, msg: String) {
            ToastUtil.showShortText(msg)
        }

        override fun onSuccess(data: Any?) {
            image.setImageResource(R.drawable.icon_delete_stock)
            val toastRes = if (isOwn) R.string.add_success else R.string.add_success_c
            ToastUtil.showShortText(getString(toastRes))
            reloadStocks()
        }
    }

    /**
     * Deletion result handler; options are the beans just deleted, used to prune the selection.
     */
    private inner class DeleteStockCallback(
        private val fromSearchPopup: Boolean,
        private val options: List<WatchlistBean>
    ) : ResultCallback<Any> {
        override fun onFailed(code: String, msg: String) {
            ToastUtil.showShortText(msg)
        }

        override fun onSuccess(data: Any?) {
            if (fromSearchPopup) {
                val listview = optionPopup?.popup?.listView
                val adapterobjc = listview?.adapter
                // Only a BaseAdapter is refreshed; other adapter types are left as they are.
                if (adapterobjc is BaseAdapter) {
                    adapterobjc.notifyDataSetChanged()
                }
            }

            // Removes through the iterator so the list can be pruned while it is being walked.
            val iterator = selectedStocks.iterator()
            while (iterator.hasNext()) {
                val stock = iterator.next()
                if (options.contains(stock)) {
                    iterator.remove()
                }
            }
            ToastUtil.showShortText(
                ResourceUtils.getStringById(
                    if (!SupportedTypes.isSupported(
                            groupId
                        )
                    ) R.string.delete_stock_success else R.string.delete_stock_success_c
                )
            )
            reloadStocks()
            updateCountLabels()
        }
    }

    /**
     * Row adapter using item_stock_manager; all binding is delegated to the fragment's bindItem,
     * which needs the holder for drag and positions.
     */
    private inner class StockAdapter(recyclerView: SwipeMenuRecyclerView) :
        SwipeMenuAdapter<WatchlistBean>(recyclerView) {
        protected override fun getLayoutId(): Int {
            return R.layout.item_stock_manager
        }

        override fun bindItem(
            holder: SwipeViewHolder,
            item: WatchlistBean,
            viewHolder: ItemViewHolder
        ) {
            this@StockManagerFragment.bindItem(holder, item, viewHolder)
        }
    }

    /**
     * Binds one search result and a WatchlistBean built from it, whose presence in the list picks
     * the icon and what a tap on the add area does.
     */
    private fun bindSearchResult(item: View, stockBean: StockBean) {
        val tv_name = item.findViewById<CustomTextView>(R.id.tv_name)
        tv_name.setText(stockBean.stockName)
        val tv_code = item.findViewById<CustomTextView>(R.id.tv_code)
        tv_code.setText(formatSecurityCode(stockBean.windCode, stockBean.dataType.toString()))
        /**
         * 更改加减号
         */
        val add = item.findViewById<ImageView>(R.id.image_add)
        val layout_add_stock = item.findViewById<LinearLayout>(R.id.layout_add_stock)
        // A fresh bean carrying code, name, group and type, so contains matches only through
        // WatchlistBean equality.
        val bean = WatchlistBean()
        bean.securityCode = stockBean.windCode
        bean.name = stockBean.stockName
        bean.groupID = groupId
        bean.dataType = stockBean.dataType

        add.setImageResource(if (adapter.data.contains(bean)) R.drawable.icon_delete_stock else R.drawable.icon_add_stock)
        layout_add_stock.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(view: View) {
                // Tapping the add area deletes a stock already in the list through the popup path,
                // otherwise adds it.
                if (adapter.data.contains(bean)) {
                    deleteStocks(listOf(bean), true)
                    return
                }
                addStock(bean, add)
            }
        })
        // Tapping the result row opens the quote detail screen and then reports the search through
        // StockDao.
        item.setOnClickListener { view: View? ->
            val stockBaseInfo = StockBaseInfo()
            stockBaseInfo.stockCode = TextFormatUtils.orDoubleDash(stockBean.windCode)
            stockBaseInfo.stockName = TextFormatUtils.orDoubleDash(stockBean.stockName)
            stockBaseInfo.dataType = stockBean.getDataType()
            ProviderHub.openQuotesDetail(
                getActivity(),
                stockBaseInfo
            )
            StockDao.reportSearch(stockBean)
        }
    }
}

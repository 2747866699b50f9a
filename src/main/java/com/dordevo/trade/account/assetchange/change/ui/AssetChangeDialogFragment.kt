/*
 * Shows the asset change notices in an AssetChangeAdapter inside a bottom dialog. Before showing
 * it, the host passes in the list, exchange type and listeners; initViews then binds the list and
 * the clear action. Tapping a row opens its detail and, if the row was unread, marks it read,
 * reports it and refreshes that row. Clearing marks the list cleared, notifies the host, empties
 * the list and dismisses. Every dismissal marks the current list read and reports it as a
 * read-all.
 */
package com.dordevo.trade.account.assetchange.change.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.account.assetchange.change.vm.ReminderTipsVM
import com.dordevo.trade.account.assetinfo.bean.StockExtNotice
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment

open class AssetChangeDialogFragment : BottomDialogFragment() {

    /**
     * initViews reads this once. Calling setNotices after the views exist does not refresh the
     * adapter unless setData is called again, as the clear handler does.
     */
    private var notices: List<StockExtNotice>? = null

    private val adapterLazy = lazy { createAdapter() }
    private val adapter: AssetChangeAdapter by adapterLazy

    private var clearListener: OnClearListener? = null
    private var readListener: OnDataReadListener? = null
    private var exchangeType: String? = null

    private val itemClickLazy = lazy { createItemClickAction() }
    /**
     * The adapter captures this lambda when it is created, so building the adapter also builds the
     * lambda.
     */
    private val itemClickAction: (StockExtNotice, Int) -> Unit by itemClickLazy

    private lateinit var mRecyclerView: RecyclerView


    private lateinit var mTvClear: TextView

    override fun getContentLayoutId() = R.layout.dialog_asset_change

    override fun handleBundle(arguments: Bundle) {
    }

    override fun title(): CharSequence = ResourceUtils.getString(R.string.ts_title_asset_change_info)

    override fun initViews(viewGroup: View) {
        closeButton.setImageResource(R.drawable.close_black)
        mRecyclerView = viewGroup.findViewById(R.id.recyclerView)
        mRecyclerView.addItemDecoration(
            RecyclerItemDivider(resources.getDimensionPixelSize(R.dimen.content_padding))
        )
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
        adapter.setData(notices)

        mTvClear = viewGroup.findViewById(R.id.tvClear)
        mTvClear.onMultiClickWithDefaults {
            // notifyClear runs before the list is emptied, so markClearedList receives the old
            // items. The dismiss below then runs onDismiss, which marks only the now-empty list as
            // read.
            notifyClear()
            setNotices(ArrayList())
            adapter.setData(notices)
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Everything shown in the list counts as read once the dialog closes
        ScopeConfig.launch {
            notifyAllRead()
        }
        super.onDismiss(dialog)
    }

    private fun createAdapter(): AssetChangeAdapter {
        return AssetChangeAdapter(context).apply {
            setClickAction(itemClickAction)
        }
    }

    private fun notifyClear() {
        ReminderTipsVM.markClearedList(notices)
        clearListener?.onClear()
    }

    private fun notifyAllRead() {
        ReminderTipsVM.markReadList(notices)
        // A null list is reported as an empty one, with isAllRead set to true.
        readListener?.onRead(true, notices ?: ArrayList())
    }


    private fun notifyItemRead(readItem: StockExtNotice) {
        ReminderTipsVM.markRead(readItem)
        // A single tapped item is reported with isAllRead set to false.
        readListener?.onRead(false, arrayListOf(readItem))
    }

    fun setNotices(notices: List<StockExtNotice>?) {
        this.notices = notices
    }

    fun setClearListener(clearListener: OnClearListener?) {
        this.clearListener = clearListener
    }

    fun setReadListener(callback: OnDataReadListener?) {
        this.readListener = callback
    }

    private fun createItemClickAction(): (StockExtNotice, Int) -> Unit {
        return fun(item: StockExtNotice, index: Int) {
            // The detail opens on every tap, whether or not the notice is read.
            StockExtNoticeRouter.openNoticeDetail(item, activity, exchangeType)
            val isRead = with(ReminderTipsVM) { item.isRead() }
            if (!isRead) {
                notifyItemRead(item)
                // An index outside 0 until dataSize, such as -1, skips the row refresh, but the
                // read has already been recorded.
                if ((index in 0 until adapter.dataSize)) {
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    fun setExchangeType(exchangeType: String?) {
        this.exchangeType = exchangeType
    }

    interface OnClearListener {
        fun onClear()
    }

    interface OnDataReadListener {
        fun onRead(isAllRead: Boolean, readItemList: List<StockExtNotice>)
    }
}

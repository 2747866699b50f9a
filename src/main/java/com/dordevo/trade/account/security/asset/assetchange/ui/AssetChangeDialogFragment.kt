/*
 * Shows a bottom sheet that lists StockExtNotice items and tracks which ones the user has read.
 * The list is handed over through setData2 and reaches the adapter when the content view is
 * created, so it must be set before the sheet is shown. Tapping an item opens its details; if the
 * item was unread, it is marked read in AssetChangeVM and reported to the read listener.
 * Dismissing reports the whole list as read. The title accessory clears everything, informs the
 * close listener and dismisses.
 */
package com.dordevo.trade.account.security.asset.assetchange.ui

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.trade.account.R
import com.dordevo.trade.account.assetchange.change.vm.AssetChangeVM
import com.dordevo.trade.account.assetinfo.bean.StockExtNotice
import com.dordevo.trade.account.security.asset.assetchange.ui.adapter.AssetChangeAdapter
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment
import com.draledor.common.tools.ResourceUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class AssetChangeDialogFragment : BaseBottomSheetDialogFragment() {

    private var data: List<StockExtNotice>? = null//全部的数据，而不是已读的数据

    //恢复的数据通知监听 :一个是通知全部数据已读,
    interface OnDataReadListener {
        fun onRead(isAllRead: Boolean, readItemList: List<StockExtNotice>)
    }

    interface OnCloseListener {
        fun onClose()
    }

    private var closeListener: OnCloseListener? = null
    private var dataReadListener: OnDataReadListener? = null

    /**
     * Built lazily on first use from the fragment's context, which is null before the fragment is
     * attached.
     */
    private val adapter: AssetChangeAdapter by lazy {
        AssetChangeAdapter(context).apply {
            setItemClickCallback(itemClickCallback)
        }
    }

    //没有指定return类型   尽量这样吧
    private val itemClickCallback by lazy { { articleEntity: StockExtNotice, pos: Int ->
        NoticeNavigator.navigateToDetails(articleEntity, activity)
        //通知单个已读,同时刷新当前的ui
        if(!AssetChangeVM.isRead(articleEntity)){
            // The read check runs after navigation. A second tap on the same item navigates again
            // but does not report the item a second time.
            notifyItemRead(articleEntity)
            // Guards notifyItemChanged against a position outside the adapter's current data, such
            // as an index left over from an older list.
            if (pos >= 0 && pos < adapter.getDataCount()) {
                adapter.notifyItemChanged(pos)
            }
        }

    } }

    override val title: String
        get() = ResourceUtils.getStringById(R.string.ts_title_asset_change_info)

    @get:DrawableRes
    override val titleAccessoryIconRes: Int?
        get() = R.drawable.ic_clear_notification

    override fun onTitleAccessoryClicked() {
        // Runs before data is replaced by an empty list, so the clear applies to the notices that
        // were shown. The dismiss below then triggers onDismiss, which reports an empty list as
        // all read.
        AssetChangeVM.markAllCleared(data)//这个时候其实是清空当前数据并且通知数据已经读了
        closeListener?.onClose()
        setData2(ArrayList())
        adapter.setData(data)
        dismiss()
    }

    private lateinit var mRecyclerView: RecyclerView


    fun setData2(data: List<StockExtNotice>?) {
        this.data = data
    }

    fun setCloseListener(listener: OnCloseListener?) {
        this.closeListener = listener
    }

    fun setDataReadListener(listener: OnDataReadListener?){
        this.dataReadListener = listener
    }

    override fun onContentViewCreated(contentView: View) {
        mRecyclerView = contentView.findViewById(R.id.recyclerView)
        mRecyclerView.addItemDecoration(
            RecyclerItemDivider(resources.getDimensionPixelSize(R.dimen.content_padding))
        )
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
        adapter.setData(data)
    }


    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return inflater.inflate(R.layout.trade_dialog_asset_change, container, false)
    }

    //仅通知异步通知的当前数据已读
    private fun notifyAllRead(){
        AssetChangeVM.markAllRead(data)
        // A null list is reported as an empty one, so the listener always receives a non-null
        // list.
        dataReadListener?.onRead(true, data ?: arrayListOf())
    }

    private fun notifyItemRead(readItem: StockExtNotice){
        AssetChangeVM.markRead(readItem)
        dataReadListener?.onRead(false, arrayListOf(readItem))
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The marking runs in the fragment's lifecycleScope, so it is cancelled along with that
        // scope once the fragment's lifecycle is destroyed.
        lifecycleScope.launch {
            notifyAllRead()
        }
        super.onDismiss(dialog)
    }
}

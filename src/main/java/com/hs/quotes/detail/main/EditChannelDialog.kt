/*
 * Bottom dialog for reordering and showing or hiding stock detail tabs in a three-column grid,
 * backed by the view model shared with the host activity. initRecyclerView copies the view model's
 * channels into show and hide snapshots and builds the adapter with a binder that routes adapter
 * actions to the view model. The dialog observes editMode once setEditMode first registers it:
 * edit mode shows the reset and confirm buttons, and leaving it restores the snapshots. Confirm
 * either just dismisses, when nothing changed and no reset happened, or calls commitAllChannels
 * with this dialog as the SetCallback, and onSetResult dismisses. Dismissal removes the observer
 * and forces editMode back to false.
 */
package com.hs.quotes.detail.main

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.quotes.detail.R
import com.hs.quotes.detail.config.tabKeyToDisplayName
import com.hs.quotes.detail.config.tabKeyToRawLabel
import com.hs.quotes.detail.config.rawLabelToTabKey
import com.hs.quotes.detail.main.bean.StockDetailChannel
import com.hs.quotes.detail.main.vm.StockDetailViewModel
import com.dordevo.proxy.CallbackProxy
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.UserPrefStore

@Instrumented
class EditChannelDialog : BaseBottomDialog(), Observer<Any>, UserPrefStore.SetCallback {
    /**
     * Scoped to the host activity, so the channel list, selection and editMode outlive this
     * dialog.
     */
    private val viewModel by activityViewModels<StockDetailViewModel>()
    private lateinit var rvChannels: RecyclerView
    private lateinit var resetView: TextView
    private lateinit var confirmView: TextView

    // 初始快照（用于重置与对比变更）
    private var initialShowChannels: MutableList<StockDetailChannel> = mutableListOf()
    /**
     * Both snapshots hold copy() results taken once in initRecyclerView; reset and edits never
     * rewrite them.
     */
    private var initialHideChannels: MutableList<StockDetailChannel> = mutableListOf()
    // 渠道名称缓存（用于全量渠道列表）
    private val allChannelNames = mutableListOf<String>()
    // --- 标记：是否触发过重置 ---
    private var resetRequested = false

    /**
     * 保存参数及StockBaseInfo对象获取方式
     */
    private lateinit var stockBaseInfo: StockBaseInfo

    override fun initView(view: View?) {
        super.initView(view)
        // Falls back to an empty StockBaseInfo, so the statistics calls below never hit an
        // uninitialized lateinit.
        stockBaseInfo = arguments?.getParcelable<StockBaseInfo>("stock_base_info") ?: StockBaseInfo()

    }
    /**
     * Joins the raw labels of show == 1 entries in the adapter's show list, in list order, e.g.
     * [a(show=1), b(show=0), c(show=1)] gives "labelA-labelC"; returns "" when the adapter is
     * missing or none is visible.
     */
    private fun buildShowChannelsText(): String {
        val sb = StringBuilder()
        (rvChannels.adapter as? EditChannelAdapter)?.showChannels?.forEach {
            if (it.show == 1) {
                // The separator goes only before the second and later labels, so the text never
                // starts or ends with "-".
                if (sb.isNotEmpty()) sb.append("-")
                sb.append(it.name.tabKeyToRawLabel())
            }
        }
        return sb.toString()
    }


    /**
     * 绑定所有点击事件
     */
    private fun bindClickListeners(view: View) {
        view.findViewById<View>(R.id.btn_close).setOnClickListener {
            // Tracks the adapter's current order even though closing discards uncommitted edits.
            dismissAllowingStateLoss()
            // 关闭按钮
            DetailEventStatistics.trackNavigationBarQueue(
                stockId = stockBaseInfo.stockCode,
                dataType = stockBaseInfo.dataType,
                tabQueue = buildShowChannelsText()
            )

        }
        resetView.setOnClickListener {
            // Set before the reset, so a later confirm commits and passes isReset even if the
            // lists end up equal to the snapshots.
            resetRequested = true
            // 重置按钮
            resetChannels()

        }
        confirmView.setOnClickListener {
            // 确定按钮
            commitChannels()
            // Runs after commitChannels and reports the adapter's order at confirm time, whether
            // or not anything was committed.
            DetailEventStatistics.trackNavigationBarQueue(
                stockId = stockBaseInfo.stockCode,
                dataType = stockBaseInfo.dataType,
                tabQueue = buildShowChannelsText()
            )
        }
    }


    /**
     * 重置渠道为原始配置，并刷新顶部渠道和全量渠道列表
     */
    private fun resetChannels() {
        // Rebuilds the adapter from the view model's origin channels; the snapshots are left
        // untouched, so the reset only sticks if confirm follows.
        val channel = viewModel.getOriginChannels()

        // 1. 设置显示/隐藏区渠道
        val adapter = rvChannels.adapter as EditChannelAdapter
        // The getExclusiveChannels result fills the show slot and the hide list is emptied.
        adapter.setChannels(viewModel.getExclusiveChannels(channel), emptyList())

        // 2. 设置全量渠道名称
        val channelNames = channel.map { it.name }.toMutableList()
        adapter.setAllChannels(channelNames)

        // 3. 刷新 Adapter
        adapter.notifyDataSetChanged()


    }

    /**
     * 提交渠道变更，若无变更则直接关闭弹窗
     */
    private fun commitChannels() {
        val adapter = rvChannels.adapter as EditChannelAdapter
        // List equality compares element by element in order, so a reorder alone counts as a
        // change; allChannels is not compared.
        if (initialShowChannels == adapter.showChannels &&
            initialHideChannels == adapter.hideChannels &&
            !resetRequested
        ) {
            dismissAllowingStateLoss()
            return
        }

        // The dialog stays open until onSetResult is called back.
        viewModel.commitAllChannels(
            adapter.allChannels,
            adapter.showChannels,
            adapter.hideChannels,
            CallbackProxy.wrapOf(this),
            isReset = resetRequested

        )
    }

    /**
     * 设置底部重置/确定按钮的可见性
     */
    private fun setButtonsVisible(visible: Boolean) {
        setVisible(confirmView, visible)
        setVisible(resetView, visible)
    }


    /**
     * 初始化RecyclerView及相关逻辑
     */
    private fun initRecyclerView(rv: RecyclerView) {
        // Three spans per row, matching SpanLookup, which returns 3 for a full-width row.
        val layoutManager = GridLayoutManager(context, 3)
        rv.layoutManager = layoutManager
        val itemTouchHelper = ItemTouchHelper(ItemTouchCallback())
        itemTouchHelper.attachToRecyclerView(rv)
        val binder = object : IEditChannelAction {
            override fun isEditMode(): Boolean {
                // A null editMode value counts as not editing.
                return viewModel.editMode.value == true
            }

            override fun getTabChannels(): List<StockDetailChannel> {
                return viewModel.channelList
            }

            override fun isSelected(channel: StockDetailChannel): Boolean {
                return channel == viewModel.selected.value
            }



            override fun selectChannel(channel: StockDetailChannel) {
                // Dismisses first, then publishes the tapped channel as the selection.
                dismissAllowingStateLoss()
                viewModel.selected.value = channel
                DetailEventStatistics.trackNavigationBarClick(
                    stockBaseInfo,
                    channel.name.tabKeyToDisplayName(),
                    2
                )
            }

            override fun onItemClick(moreChannels: List<StockDetailChannel>) {

            }

            override fun setEditMode(
                adapter: EditChannelAdapter,
                isEdit: Boolean
            ) {
                val editMode = viewModel.editMode
                // Registers this dialog only when editMode has no observers at all, against the
                // view lifecycle; onDismiss removes it again.
                if (!editMode.hasObservers()) {
                    editMode.observe(viewLifecycleOwner, this@EditChannelDialog)
                }
                // Setting the value delivers onChanged to this dialog while its view is active,
                // which toggles the buttons.
                editMode.value = isEdit
            }

        }
        val adapter = EditChannelAdapter(requireContext(), itemTouchHelper, binder)
        rv.adapter = adapter
        // Set after the adapter is attached, because SpanLookup asks the adapter for view types.
        layoutManager.setSpanSizeLookup(SpanLookup(adapter))


        // 从 ViewModel 获取渠道初始数据
        val channels = viewModel.channels.value as List<StockDetailChannel>?

        if (channels != null) {
            // 区分显示/隐藏渠道并保存副本
            for (channel in channels) {
                // Only show == 1 counts as visible; any other value goes to the hidden snapshot.
                if (channel.show == 1) {
                    initialShowChannels.add(channel.copy())
                } else {
                    initialHideChannels.add(channel.copy())
                }
            }
            // The adapter receives the snapshot lists themselves, not further copies.
            adapter.setChannels(initialShowChannels, initialHideChannels)

        }

        // 初始化全量渠道名称缓存
        for (channel in viewModel.channelList) {
            // Names come from channelList, while the snapshots come from channels.
            allChannelNames.add(channel.name)
        }

        adapter.setAllChannels(allChannelNames)
    }


    // 处理编辑模式状态变更
    fun onEditModeChanged(it: Boolean) {
        // Leaving edit mode throws away unsaved edits: the adapter goes back to the snapshots and
        // the reset flag is cleared.
        if (!it) {
            val adapter = rvChannels.adapter as EditChannelAdapter
            adapter.setChannels(initialShowChannels, initialHideChannels)
            adapter.setAllChannels(allChannelNames)
            resetRequested = false
            setButtonsVisible(false)
        } else {
            setButtonsVisible(true)
        }
        (rvChannels.adapter as EditChannelAdapter).notifyDataSetChanged()
    }

    override fun onSetResult(success: Boolean) {
        // Dismisses whether or not the save succeeded.
        dismissAllowingStateLoss()
    }

    override fun onChanged(value: Any) {
        // Only editMode is observed, so the value is always cast to Boolean here.
        onEditModeChanged(value as Boolean)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The observer is removed before editMode is forced to false, so that last write does not
        // run onEditModeChanged here.
        viewModel.editMode.removeObserver(this)
        viewModel.editMode.value = false
    }

    // --- 生命周期方法 ---
    // 设置 Fragment 布局资源ID
    override fun getLayoutId(): Int = R.layout.qt_detail_fragment_edit_channels

    // 初始化页面视图
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvChannels = view.findViewById(R.id.rv_channels)
        resetView = view.findViewById(R.id.reset)
        confirmView = view.findViewById(R.id.confirm)
        initRecyclerView(rvChannels)
        bindClickListeners(view)
    }


    override fun onStart() {
        // Limits the window to 90% of screen height, e.g. 2000 px gives 1800; this is set before
        // super.onStart().
        dialog?.window?.attributes?.height = (UiUtil.getScreenHeight(context) * 0.9f).toInt()
        super.onStart()
    }

    override fun canDismissOnTouchOutside(): Boolean {
        return true
    }

    /**
     * Grid布局Span大小查找器，类型1和3的条目占1格，其余条目独占一行
     */
    private class SpanLookup(private val adapter: EditChannelAdapter) :
        GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            @SuppressLint("WrongConstant") val viewType: Int = adapter.getItemViewType(position)
            // View types 1 and 3 take one cell, three per row; any other type fills the row, e.g.
            // a type 2 item uses all 3 spans.
            return if (viewType == 1 || viewType == 3) {
                1
            } else {
                3
            }
        }
    }

}

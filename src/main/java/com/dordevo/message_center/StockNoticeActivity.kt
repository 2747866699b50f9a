/*
 * Shows stock notice messages for watchlist stocks in a list with pull-to-refresh, paging,
 * swipe-to-delete of single rows and a delete-all action in the title bar. onCreate sets up the
 * views and calls getData, which loads the first page of message type 14 into the shared messages
 * list. loadMoreMessages appends later pages, using the last loaded msgId as the cursor. Results
 * that carry content change messages first, then pass it to the adapter and to updateEmptyState,
 * which switches between the list and the empty view. A delete changes the local list only after
 * the server returns a true data flag.
 */
package com.dordevo.message_center

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvilio.sdk.agent.engine.external.ActivityInfo
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hs.kmp.biz.ext.formatHashKeyPair
import com.dordevo.message_center.bean.MessageListtBean
import com.dordevo.message_center.bean.NoDataBean
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.title.HsTitleBar
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.bumptech.glide.Glide
import com.yanzhenjie.recyclerview.swipe.g as SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.h_2 as SwipeMenuItemClickListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.bumptech.glide.request.RequestOptions as ImageOptions
import app.network.BeanCallback
import router.PageRouter
import router.ProviderHub
import app.track.message.MessageTracker as TrackerModule

/**
 * 处理自选股公告信息：
 *      股票快讯：点击进入详情推广页或自选股行情页
 */
class StockNoticeActivity : BaseActivity() {
    private var titleBar: HsTitleBar? = null
    private var recyclerView: SwipeMenuRecyclerView? = null
    var adapter: HeaderFooterAdapter<MessageListtBean.MessagecontentData>? = null
    private var refreshLayout: PtrClassicFrameLayout? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var loadMoreContainer: LoadMoreRecyclerContainer? = null

    /**
     * Wraps loadMoreContainer. The paging callbacks reach the container through this property, so
     * assigning it replaces the container they report to.
     */
    protected var mLoadMoreLayout: LoadMoreRecyclerContainer?
        get() = loadMoreContainer
        set(loadMoreLayout) {
            loadMoreContainer = loadMoreLayout
        }

    private var emptyLayout: LinearLayout? = null
    private var emptyImage: ImageView? = null
    private var emptyText: TextView? = null
    /**
     * Paging cursor. getData resets it to an empty string for the first page, and loadMoreMessages
     * sets it to the msgId of the last loaded message.
     */
    private var lastMsgId = ""
    /**
     * Page size for both queries. A returned page this full tells the load-more container that
     * more pages may follow.
     */
    private val pageSize = 20
    /**
     * The single backing list shared by the adapter, paging and both delete paths. Each change is
     * followed by adapter.setData so the rows match this list.
     */
    val messages: MutableList<MessageListtBean.MessagecontentData> = ArrayList()

    // 添加操作逻辑
    private val swipeMenuCreator: SwipeMenuCreator = SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, viewType ->
        // 滑动右边菜单
        val width: Int = UiUtil.dipToPxInt(94)
        // Builds one right-side delete button, 94dp wide, with the delete label and the content
        // background color.
        val deleteItem: SwipeMenuItem = SwipeMenuItem(activity)
            .k(R.color.hs_badge)
            .o(getString(R.string.delete))
            .p(ResourceUtils.getColor(R.color.hszq_contentview_bg)).q(width).n(-1)
        swipeRightMenu.a(deleteItem)
    }

    /**
     * position is the row index given by the swipe menu. It indexes messages both for the msgId
     * sent to the server and for the later removeAt.
     */
    private val swipeItemClickListener: SwipeMenuItemClickListener = SwipeMenuItemClickListener { menuBridge, position ->
        // 关闭右边显示的侧滑菜单
        menuBridge.a()
        MessageRecordApi.deleteMessage(messages[position].msgId, null, object : BeanCallback<NoDataBean?>() {
            override fun onResult(bean: NoDataBean?) {
                // The row is removed only when the server returns a non-null bean with data true.
                // Any other answer, and reportError, show the same delete error toast and leave
                // the list as it is.
                if (bean != null && bean.data) {
                    messages.removeAt(position)
                    adapter?.setData(messages)
                    updateEmptyState(messages)
                } else {
                    ToastUtil.showShortToastIn(activity, R.string.delete_err)
                }
            }

            override fun reportError(errorCode: String, msg: String, e: Exception?) {
                super.reportError(errorCode, msg, e)
                ToastUtil.showShortToastIn(activity, R.string.delete_err)
            }
        })
    }

    private var deleteDialog: DialogWidget? = null

    private fun onCancelDeleteClick(v: View) {
        // The dialog is created in the title bar icon handler before these buttons can be tapped,
        // so it is non-null here.
        deleteDialog!!.dismiss()
    }

    private fun onConfirmDeleteClick(v: View) {
        deleteDialog!!.dismiss()
        deleteAllNotices()
    }

    /**
     * Clears every message of the same type value, 14, that the list queries use. On success it
     * empties the local list, which makes updateEmptyState show the empty view and hide the title
     * icon.
     */
    private fun deleteAllNotices() {
        MessageRecordApi.clearMessagesByType(14, null, object : BeanCallback<NoDataBean?>() {
            override fun onResult(bean: NoDataBean?) {
                if (bean != null && bean.data) {
                    messages.clear()
                    adapter?.setData(messages)
                    updateEmptyState(messages)
                } else {
                    ToastUtil.showShortToastIn(activity, R.string.delete_err)
                }
            }

            override fun reportError(errorCode: String, msg: String, e: Exception?) {
                super.reportError(errorCode, msg, e)
                ToastUtil.showShortToastIn(activity, R.string.delete_err)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Paired with endTraceActivity at the end of onCreate, so the setup below falls between
        // the two trace calls.
        ActivityInfo.startTraceActivity(StockNoticeActivity::class.java.name)
        super.onCreate(savedInstanceState)
        FontManager.changeAllQuoteActivity(this)
        setContentView(R.layout.message_center_stock_ui)
        titleBar = findViewById<HsTitleBar>(R.id.hs_title_bar)
        recyclerView = findViewById<View>(R.id.recycler_view) as SwipeMenuRecyclerView

        layoutManager = LinearLayoutManager(this)
        recyclerView!!.setLayoutManager(layoutManager)

        recyclerView!!.setSwipeMenuCreator(swipeMenuCreator)
        recyclerView!!.setSwipeMenuItemClickListener(swipeItemClickListener)
        // Binds each row. The stock name label opens the quote page. A tap on the rest of the row
        // is tracked and then routed by msgType.
        adapter = object : HeaderFooterAdapter<MessageListtBean.MessagecontentData>(activity, R.layout.item_message_stocknotice) {
            override fun convert(helper: ItemViewHolder, item: MessageListtBean.MessagecontentData) {

                val imgNotice = helper.findView(R.id.notice_image) as ImageView
                val stockCodeNameLayout = helper.findView(R.id.stock_code_and_name) as LinearLayout

                if (TextFormatUtils.isNonBlank(item.titleImg)) {
                    val options = ImageOptions.bitmapTransform(RoundedCorners(UiUtil.dipToPxInt(4)))
                    // Loads at 100x70dp, center-cropped with 4dp rounded corners. The placeholder
                    // and the error image use the same default drawable.
                    Glide.with(this@StockNoticeActivity.activity).load(item.titleImg).override(UiUtil.dipToPxInt(100), UiUtil.dipToPxInt(70)).centerCrop().placeholder(R.drawable.me_official_message_default).error(R.drawable.me_official_message_default).apply(options).into(imgNotice)
                } else {
                    // Loading nothing cancels a recycled row's earlier load and empties its picture.
                    Glide.with(this@StockNoticeActivity.activity).load(null as String?).into(imgNotice)
                }

                helper.setText3(R.id.title, item.title).setText3(R.id.content, item.content).setText3(R.id.date, item.publishTime)
                // Shows the name followed by the code in parentheses. The code is formatted
                // together with dataType by formatHashKeyPair.
                helper.setText3(R.id.name, item.stockName + "(" + item.stockCode.formatHashKeyPair(item.dataType) + ")")

                // Tapping the name always opens the quote detail, whatever the msgType.
                helper.findView<View>(R.id.name).setOnClickListener { v ->
                    MethodInfo.onClickEventEnter(v, javaClass)
                    // 发送股票点击打开行情页的事件
                    val info = StockBaseInfo().apply {
                        // Code and name go through orDoubleDash before they reach StockBaseInfo.
                        stockCode = TextFormatUtils.orDoubleDash(item.stockCode)
                        stockName = TextFormatUtils.orDoubleDash(item.stockName)
                        dataType = item.dataType
                    }
                    ProviderHub.openQuotesDetail(this@StockNoticeActivity.activity, info)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    MethodInfo.onClickEventEnd()
                }
                helper.getItemView().setOnClickListener { v ->
                    MethodInfo.onClickEventEnter(v, javaClass)
                    TrackerModule.trackInAppMsgClick(item.msgId, "")
                    // msgType "4" opens item.url in a web page and "5" opens the quote detail. For
                    // any other type the tap is only tracked and opens nothing.
                    if (item.msgType == "4") { // URL 类型
                        PageRouter.openUrl(this@StockNoticeActivity.activity, getString(R.string.titile_notice_contend),
                            item.url)
                    } else if (item.msgType == "5") { // 行情 类型
                        // 发送股票点击打开行情页的事件
                        val info = StockBaseInfo().apply {
                            stockCode = TextFormatUtils.orDoubleDash(item.stockCode)
                            stockName = TextFormatUtils.orDoubleDash(item.stockName)
                            dataType = item.dataType
                        }
                        ProviderHub.openQuotesDetail(this@StockNoticeActivity.activity, info)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    MethodInfo.onClickEventEnd()
                }
            }
        }

        recyclerView!!.setAdapter(adapter)

        refreshLayout = findViewById<View>(R.id.ptr_frame) as PtrClassicFrameLayout
        // Ties the header's last-update time to this activity.
        refreshLayout!!.setLastUpdateTimeRelateObject(this)
        refreshLayout!!.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Uses recyclerView as the content, not the content argument, so a pull starts
                // only when the list can no longer scroll up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView,
                    header)
            }

            // refreshComplete runs right after the request is sent, so the header closes before
            // getData's callback arrives.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                getData()
                refreshLayout!!.refreshComplete()
            }
        })
        // Stops a horizontal drag, such as opening a row's swipe menu, from also starting a
        // pull-to-refresh.
        refreshLayout?.disableWhenHorizontalMove(true)
        loadMoreContainer = findViewById<View>(R.id.ptr_loadMore) as LoadMoreRecyclerContainer
        loadMoreContainer?.setRecyclerLayoutManager(layoutManager)
        loadMoreContainer?.useDefaultFooter()
        // Paging is driven by the container. Each load-more request calls loadMoreMessages, and
        // its callback reports back through loadMoreFinish or loadMoreError.
        loadMoreContainer?.setLoadMoreHandler { loadMoreMessages() }
        getData()
        titleBar?.addIconForRight(R.drawable.icon_message_center_del) { v ->
            MethodInfo.onClickEventEnter(v, StockNoticeActivity::class.java)
            // With no rows the handler returns at once, without showing the dialog. It still
            // closes the click tracking the same way as the normal path.
            val size = adapter?.getDataSize()!!
            if (size <= 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
                return@addIconForRight
            }

            // The dialog is built on the first tap only and reused afterwards. Its confirm button
            // dismisses it and then runs deleteAllNotices.
            if (deleteDialog == null) {
                deleteDialog = DialogWidget(activity)
                deleteDialog!!.addNoTitleView(
                    resources.getString(R.string.txt_remove_all_stocknotice_message),
                    true
                )
                deleteDialog!!.setLeftButton(getString(R.string.cancel))
                { view -> onCancelDeleteClick(view) }
                deleteDialog!!.setRightButton(getString(R.string.confirm))
                { view -> onConfirmDeleteClick(view) }
            }
            deleteDialog!!.show()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            MethodInfo.onClickEventEnd()
        }

        emptyLayout = findViewById<View>(R.id.layout_empty) as LinearLayout
        // Starts hidden. Only updateEmptyState and showNetworkError make it visible.
        emptyLayout!!.setVisibility(View.GONE)
        emptyImage = findViewById<View>(R.id.iv_empty) as ImageView
        emptyText = findViewById<View>(R.id.tv_empty) as TextView
        ActivityInfo.endTraceActivity(StockNoticeActivity::class.java.name)
    }

    /**
     * 获取自选股提醒消息列表
     */
    private fun getData() {
        //下拉刷新
        lastMsgId = ""
        // An empty cursor asks for the newest page. The list is cleared before the content check,
        // and the page then replaces any rows loaded earlier.
        MessageRecordApi.queryMessages("", pageSize, 14, null, object : BeanCallback<MessageListtBean?>() {
            override fun onResult(content: MessageListtBean?) {
                messages.clear()
                if (content != null) {
                    messages.addAll(content.data)
                    adapter?.setData(messages)
                    updateEmptyState(messages)
                    // The second argument is true when the page was full or the list is empty. For
                    // example, 20 returned items give true, while 7 returned items with 7 in total
                    // give false.
                    mLoadMoreLayout!!.loadMoreFinish(false, (content.data.size >= pageSize) || messages.size <= 0)
                }
            }

            override fun reportError(errorCode: String, msg: String, e: Exception?) {
                super.reportError(errorCode, msg, e)
                // A failed refresh replaces the list with the network error view. A failed page
                // load uses loadMoreError instead.
                showNetworkError()
            }
        })
    }

    /**
     * 根据 list 是否为空，设置和显示空状态布局
     */
    fun updateEmptyState(list: List<MessageListtBean.MessagecontentData>?) {
        // Null and empty are treated alike. The title bar's first icon is hidden while there is
        // nothing to show and shown again once rows exist.
        if (list == null || list.isEmpty()) {
            emptyLayout!!.setVisibility(View.VISIBLE)
            loadMoreContainer!!.setVisibility(View.GONE)
            emptyImage!!.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.icon_hs_college_empty))
            emptyText!!.setText(getString(R.string.tip_no_stocknotice_messages))
            titleBar!!.firstIcon()!!.setVisibility(View.GONE)
        } else {
            emptyLayout!!.setVisibility(View.GONE)
            loadMoreContainer!!.setVisibility(View.VISIBLE)
            titleBar!!.firstIcon()!!.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Uses the same layout switch as the empty state, with the no-network image and text.
     */
    private fun showNetworkError() {
        emptyLayout!!.setVisibility(View.VISIBLE)
        loadMoreContainer!!.setVisibility(View.GONE)
        emptyImage!!.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.icon_no_network))
        emptyText!!.setText(getString(R.string.net_err))
        titleBar!!.firstIcon()!!.setVisibility(View.GONE)
    }

    /**
     * 加载更多
     */
    private fun loadMoreMessages() {
        // The cursor moves only when more than one message is loaded. With 0 or 1 messages it
        // keeps its earlier value, which is the empty string after getData.
        if (messages.size > 1)
            lastMsgId = messages[messages.size - 1].msgId
        MessageRecordApi.queryMessages(lastMsgId, pageSize, 14, null, object : BeanCallback<MessageListtBean?>(true) {
            override fun onResult(content: MessageListtBean?) {
                if (content != null) {
                    // New items are added after the existing ones. With 20 loaded and 20 more
                    // returned, the list grows to 40 and the second argument below is true.
                    messages.addAll(content.data)
                    adapter?.setData(messages)
                    updateEmptyState(messages)
                    mLoadMoreLayout!!.loadMoreFinish(false, (content.data.size >= pageSize) || messages.size <= 0)
                }
            }

            override fun reportError(errorCode: String, msg: String, e: Exception?) {
                super.reportError(errorCode, msg, e)
                // Reports the failure to the load-more footer with code 0 and the server message.
                // The rows already loaded stay in place.
                mLoadMoreLayout!!.loadMoreError(0, msg)
            }
        })
    }
}

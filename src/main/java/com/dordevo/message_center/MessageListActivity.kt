/*
 * Shows one category of message as a paged list with pull-to-refresh and load-more, keyed by the
 * integer message type read from the launch intent. The static start method sends some types to
 * other screens and opens this activity for the rest. onCreate validates the type, builds the
 * views and triggers the first load. loadMessages then fills the shared messages list page by
 * page, using lastMsgId as a cursor. After each load or clear, refreshEmptyState or
 * showLoadFailure switches between the list and the loading/empty/failed view, and item clicks are
 * routed per type.
 */
package com.dordevo.message_center

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvilio.sdk.agent.engine.external.ActivityInfo
import com.dordevo.annotation.Redirect
import com.dordevo.message_center.adapter.MessageListAdapter
import com.dordevo.message_center.bean.MessageListtBean
import com.dordevo.message_center.bean.NoDataBean
import com.draledor.activity.BaseActivity
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.title.HsTitleBar
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import app.network.BeanCallback
import app.track.message.MessageTracker
import app.model6.StringEntry
import app.ui.click.SingleClickListener
import router.PageRouter
import router.ProviderHub

/**
 * 列表型消息中心页面，支持资讯/大事/社区助手等多种消息类型复用同一套 UI。
 */
@Route(path = "/platform/messageCenter")
@Redirect(
    androidType = "/platform/messageCenter",
    redirectType = ["\n            messageNotification\n            \u7ad9\u5185\u4fe1\n            {\n                \"type\": \"\"\n            }\n          androidValue\n            {\n                \"params\": [\n                     {\n                        \"classType\": \"Integer\",\n                        \"key\": \"type\",\n                        \"value\": \"#{type}\"\n                    }\n                ]\n            }\n        "]
)
/**
 * Also serves as the adapter's click listener, so onItemClick receives positions that index into
 * messages.
 */
class MessageListActivity : BaseActivity(), MessageListAdapter.OnItemClickListener {

    companion object {
        /**
         * Intent extra key; readMessageType reads it back with -1 as the default.
         */
        const val EXTRA_MESSAGE_TYPE = "type"

        const val MESSAGE_TYPE_STOCKNOTICE = 14
        const val MESSAGE_TYPE_SCHEDULE = 17
        const val MESSAGE_TYPE_GUESS = 8
        const val MESSAGE_TYPE_NEWS = 3
        const val MESSAGE_TYPE_ORDER = 6
        const val MESSAGE_TYPE_STOCK_IPO = 9
        const val MESSAGE_TYPE_SYS = 13

        /**
         * Always starts from AppGlobals.getCurrentActivity2() and does nothing if that is null.
         * Only the type 15/18 branch uses the context argument.
         */
        @JvmStatic
        fun start(context: Context?, type: Int?) {
            val activity = AppGlobals.getCurrentActivity2() ?: return
            // Type 7 opens the class returned by the community launcher and never reaches this
            // activity.
            if (type != null && type == 7) {
                activity.startActivity(
                    Intent(activity, ProviderHub.getCommunityLauncher().getBeanClass())
                )
                return
            }
            // Types 15 and 18 open ShareTradeMsgTabFragment inside CommonActivity with a title
            // bar, passing the type in the bundle under "type".
            if (type != null && (type == 15 || type == 18)) {
                val builder = CommonActivity.ActivityBuilder()
                    .setTitleBar(true)
                    .setTargetClass(ShareTradeMsgTabFragment::class.java)
                val bundle = Bundle()
                bundle.putInt("type", type)
                builder.setBundle(bundle).start3(context)
                return
            }
            // Type 3 (MESSAGE_TYPE_NEWS) opens StockNewsActivity from here, so callers of start
            // never see the news list in this activity.
            if (type != null && type == 3) {
                activity.startActivity(
                    Intent(activity, StockNewsActivity::class.java)
                )
                return
            }
            // Every other type, including null, becomes the "type" extra of this activity.
            val intent = Intent(activity, MessageListActivity::class.java)
            intent.putExtra(EXTRA_MESSAGE_TYPE, type)
            activity.startActivity(intent)
        }
    }

    private var titleBar: HsTitleBar? = null
    private var refreshLayout: PtrClassicFrameLayout? = null
    private var recyclerView: SwipeMenuRecyclerView? = null
    private var loadMoreContainer: LoadMoreRecyclerContainer? = null
    private var loadingStatusView: LoadingStatusView? = null

    /**
     * Adapter and list are kept in sync by calling notifyDataSetChanged after every change to
     * messages.
     */
    private var adapter: MessageListAdapter? = null
    /**
     * Receives the same list object given to MessageListAdapter in initViews. It is cleared on a
     * successful reset or a successful delete-all, and extended on each page.
     */
    private val messages = mutableListOf<MessageListtBean.MessagecontentData>()

    /**
     * Set once from the intent and used to choose the title, icons, request parameters, empty tip,
     * tracking name and click routing.
     */
    private var messageType = 0
    /**
     * Paging cursor: empty for the first page, then the msgId of the last loaded item. For
     * example, after 20 items ending in msgId "X", the next request passes "X".
     */
    private var lastMsgId = ""
    /**
     * Page size sent to the server, and also the threshold for the load-more flag: a page of
     * exactly 20 items counts as full.
     */
    private var pageSize = 20

    /**
     * Created on the first clear request and reused afterwards, so its buttons are wired only
     * once.
     */
    private var dialogWidget: DialogWidget? = null

    /**
     * The trace start and end calls bracket the whole of onCreate, including the early finish
     * path.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startTraceActivity(MessageListActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // A missing type finishes the activity before any layout is set, so no view field is ever
        // assigned in that case.
        if (readMessageType(intent)) {
            setContentView(R.layout.message_center_new_ui)
            initViews()
        } else {
            finish()
        }
        ActivityInfo.endTraceActivity(MessageListActivity::class.java.name)
    }

    private fun readMessageType(intent: Intent?): Boolean {
        if (intent == null) {
            return false
        }
        // Returns false both for a null intent and for a missing extra, which getIntExtra reports
        // as -1.
        val itype = intent.getIntExtra(EXTRA_MESSAGE_TYPE, -1)
        messageType = itype
        return itype != -1
    }

    /**
     * Views must exist before loadMessages runs, because its callbacks update the refresh layout,
     * load-more container, status view and title bar.
     */
    private fun initViews() {
        val bar = findViewById<HsTitleBar>(R.id.hs_title_bar)
        bar.setTitleText(getString(getTitleRes()))
        // Right-side icons: type 14 gets a delete icon that opens the clear dialog, type 17 opens
        // schedule settings, and type 20 opens privacy settings. Other types get no icon.
        when (messageType) {
            MESSAGE_TYPE_STOCKNOTICE -> {
                bar.addIconForRight(
                    R.drawable.icon_message_center_del
                ) { this.onClearClick() }
            }

            MESSAGE_TYPE_SCHEDULE -> {
                bar.addIconForRight(
                    R.drawable.usercenter_icon_setting,
                    object : SingleClickListener() {
                        public override fun onMultiClick(v: View?) {
                            ProviderHub.getSettingsProvider().startScheduleSetting(this@MessageListActivity.getActivity(), "notify")
                        }
                    })
            }

            20 -> {
                bar.addIconForRight(
                    R.drawable.usercenter_icon_setting,
                    object : SingleClickListener() {
                        public override fun onMultiClick(v: View?) {
                            ProviderHub.getSettingsProvider().openPrivacySettings(this@MessageListActivity.getActivity())
                        }
                    })
            }
        }
        titleBar = bar

        loadingStatusView = findViewById<LoadingStatusView>(R.id.loadingView)
        // Tapping the status view always reloads from the first page, whether it shows the empty
        // state or a failure.
        loadingStatusView?.setOnClickListener { v -> this.onRetryClick() }

        val view = findViewById<SwipeMenuRecyclerView>(R.id.recycler_view)
        view.setLayoutManager(LinearLayoutManager(this))
        recyclerView = view
        // The adapter receives messageType, so it can render rows per type.
        val listAdapter = MessageListAdapter(this, this, this.messages, this.messageType)
        adapter = listAdapter
        recyclerView?.setAdapter(listAdapter)

        val refresh = findViewById<PtrClassicFrameLayout>(R.id.ptr_frame)
        refresh.setLastUpdateTimeRelateObject(this)
        // The pull check looks at the recycler view instead of the content argument, so a pull
        // only starts when the list is scrolled to its top.
        refresh.setPtrHandler(object : PtrHandler {
            public override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View
            ): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(
                    frame, this@MessageListActivity.recyclerView, header
                )
            }

            public override fun onRefreshBegin(frame: PtrFrameLayout) {
                this@MessageListActivity.loadMessages(true)
            }
        })
        refreshLayout = refresh

        val loadMore = findViewById<LoadMoreRecyclerContainer>(R.id.ptr_loadMore)
        // Load-more uses the recycler's layout manager to detect when the end of the list is
        // reached.
        loadMore.setRecyclerLayoutManager(recyclerView?.getLayoutManager())
        loadMore.useDefaultFooter()
        loadMore.setLoadMoreHandler { container -> this.onLoadMore(container) }
        loadMoreContainer = loadMore

        // First load runs as a reset, which shows the loading state and clears the cursor.
        loadMessages(true)
    }

    /**
     * Load-more always continues from the current lastMsgId; the container argument is not used.
     */
    private fun onLoadMore(container: LoadMoreContainer?) {
        loadMessages(false)
    }

    /**
     * Types without their own case, such as 13 or any unknown value, fall back to the
     * system-message title.
     */
    private fun getTitleRes(): Int {
        when (messageType) {
            MESSAGE_TYPE_STOCKNOTICE -> {
                return R.string.title_message_center_stockprice
            }

            MESSAGE_TYPE_SCHEDULE -> {
                return R.string.title_message_center_schedule
            }

            MESSAGE_TYPE_GUESS -> {
                return R.string.message_item_sqzs
            }

            MESSAGE_TYPE_NEWS -> {
                return R.string.title_message_center_news
            }

            MESSAGE_TYPE_ORDER -> {
                return R.string.message_item_order
            }

            MESSAGE_TYPE_STOCK_IPO -> {
                return R.string.me_message_center_ipo
            }

            MESSAGE_TYPE_SYS -> {
                return R.string.title_message_center_system
            }

            12 -> {
                return R.string.title_message_center_smartRemember
            }

            11 -> {
                return R.string.hs_message_helper
            }

            20 -> {
                return R.string.me_notice_remind
            }
        }
        return R.string.title_message_center_system
    }

    /**
     * The tip is passed to the status view's empty state by refreshEmptyState.
     */
    private fun getEmptyTip(): String {
        when (messageType) {
            MESSAGE_TYPE_GUESS -> {
                return getString(R.string.c_empty_data)
            }

            MESSAGE_TYPE_STOCKNOTICE -> {
                return getString(R.string.tip_no_stocknotice_messages)
            }

            MESSAGE_TYPE_NEWS -> {
                return getString(R.string.tip_no_news_messages)
            }

            MESSAGE_TYPE_ORDER -> {
                return getString(R.string.tip_no_business_messages)
            }

            MESSAGE_TYPE_STOCK_IPO -> {
                return getString(R.string.tip_no_ipo_messages)
            }

            MESSAGE_TYPE_SYS -> {
                return getString(R.string.tip_no_system_messages)
            }

            else -> {
                return getString(R.string.data_empty)
            }
        }
    }

    /**
     * The isReset flag is captured by the callbacks, so a reset decides both whether the list is
     * cleared when results arrive and whether the refresh header is completed.
     */
    private fun loadMessages(isReset: Boolean) {
        // Clearing lastMsgId makes the request fetch the newest page. The list itself is only
        // cleared once a result arrives, so old rows stay visible during the request.
        if (isReset) {
            loadingStatusView?.loading()
            lastMsgId = ""
        }
        // Example: type 6 sends "1"; types 3, 8, 17, 9, 11, 12 and 20 send "2"; types 13 and 14
        // send null.
        val pageType: String?
        when (messageType) {
            MESSAGE_TYPE_ORDER -> {
                pageType = "1"
            }

            MESSAGE_TYPE_NEWS, MESSAGE_TYPE_GUESS, MESSAGE_TYPE_SCHEDULE, MESSAGE_TYPE_STOCK_IPO, 11, 12, 20 -> {
                pageType = "2"
            }

            else -> {
                pageType = null
            }
        }
        MessageRecordApi.queryMessagesWithVersion(
            lastMsgId,
            pageSize,
            messageType,
            pageType,
            null,
            object : BeanCallback<MessageListtBean?>() {
                // The order of these steps lets a failed refresh or page keep already loaded rows
                // visible; the failure view only replaces the list when nothing is loaded.
                public override fun reportError(
                    errorCode: String,
                    msg: String,
                    e: Exception?
                ) {
                    super.reportError(errorCode, msg, e)
                    if (isReset) {
                        refreshLayout?.refreshComplete()
                    }
                    loadMoreContainer?.loadMoreFinish(true, false)
                    // Ends load-more with the empty flag set and no further pages, so the footer
                    // stops requesting after an error.
                    if (messages.isEmpty()) {
                        showLoadFailure()
                    }
                }

                // Clearing here instead of before the request means a reset that fails keeps the
                // old rows.
                public override fun onResult(bean: MessageListtBean?) {
                    if (isReset) {
                        messages.clear()
                        refreshLayout?.refreshComplete()
                    }
                    // With a null bean or null data, load-more is finished with no more pages. After
                    // a reset the list is then empty and the empty state shows.
                    if (bean != null) {
                        val data = bean.data
                        if (data != null) {
                            messages.addAll(data)
                            if (!messages.isEmpty()) {
                                // The cursor is taken from the whole list, not just this page, so
                                // an empty page leaves it unchanged.
                                lastMsgId = messages.get(messages.size - 1).msgId
                            }
                            // A page shorter than pageSize, for example 7 of 20, passes false and
                            // stops further load-more.
                            val reachEnd = data.size >= pageSize
                            loadMoreContainer?.loadMoreFinish(false, reachEnd)
                        }
                    }
                    // This also covers a null bean, because the safe call yields null. Load-more
                    // then ends with the empty flag set.
                    if (bean?.data == null) {
                        loadMoreContainer?.loadMoreFinish(true, false)
                    }
                    adapter?.notifyDataSetChanged()
                    refreshEmptyState()
                }
            })
    }

    /**
     * Visibility rules: rows present shows the list and the right icon. No rows shows the
     * type-specific empty tip and hides the list.
     */
    internal fun refreshEmptyState() {
        if (!messages.isEmpty()) {
            loadingStatusView?.setVisibility(View.GONE)
            loadMoreContainer?.setVisibility(View.VISIBLE)
            titleBar?.setRightViewVisibility(View.VISIBLE)
        } else {
            loadingStatusView?.setVisibility(View.VISIBLE)
            loadMoreContainer?.setVisibility(View.GONE)
            loadingStatusView?.empty(getEmptyTip())
            // Only type 20 keeps its settings icon when empty. For type 14 this also hides the
            // delete icon when there is nothing to clear.
            titleBar?.setRightViewVisibility(if (messageType == 20) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Called only when the list is empty, so hiding the load-more container hides no rows.
     */
    internal fun showLoadFailure() {
        loadMoreContainer?.setVisibility(View.GONE)
        titleBar?.setRightViewVisibility(if (messageType == 20) View.VISIBLE else View.GONE)
        loadingStatusView?.failed()
    }

    // 将整数类型映射为可读的中文名称，用于埋点上报。
    private fun getTypeName(type: Int): String {
        when (type) {
            MESSAGE_TYPE_NEWS -> {
                return "资讯推送"
            }

            MESSAGE_TYPE_GUESS -> {
                return "社区助手"
            }

            11 -> {
                return "星辰小助手"
            }

            12 -> {
                return "智能提醒"
            }

            MESSAGE_TYPE_SYS -> {
                return "系统消息"
            }

            MESSAGE_TYPE_ORDER -> {
                return "订单消息"
            }

            MESSAGE_TYPE_STOCKNOTICE -> {
                return "个股提醒"
            }

            MESSAGE_TYPE_SCHEDULE -> {
                return "大事提醒"
            }

            MESSAGE_TYPE_STOCK_IPO -> {
                return "新股消息"
            }

            20 -> {
                return "公告提醒"
            }

            7 -> {
                return "互动消息"
            }
        }
        // Also used for types with no case above, such as 15 or 18, if they ever reach this
        // activity.
        return "未知类型"
    }

    private fun onClearClick() {
        showClearDialog()
    }

    private fun onRetryClick() {
        loadMessages(true)
    }

    /**
     * Does nothing when the list is empty, so no delete request is possible without loaded rows.
     */
    private fun showClearDialog() {
        if (!messages.isEmpty()) {
            if (dialogWidget == null) {
                dialogWidget = DialogWidget(getActivity())
                dialogWidget!!.addNoTitleView(
                    getString(R.string.txt_remove_all_stocknotice_message), true
                )
                dialogWidget!!.setLeftButton(
                    getString(R.string.cancel)
                ) { this.onDialogCancel() }
                dialogWidget!!.setRightButton(
                    getString(R.string.confirm)
                ) { this.onDialogConfirm() }
            }
            if (dialogWidget != null) {
                dialogWidget!!.show()
            }
        }
    }

    private fun onDialogCancel() {
        if (dialogWidget != null) {
            dialogWidget!!.dismiss()
        }
    }

    /**
     * The dialog is dismissed first, then the server delete starts, and the list only changes when
     * the server confirms.
     */
    private fun onDialogConfirm() {
        if (dialogWidget != null) {
            dialogWidget!!.dismiss()
        }
        deleteAllMessages()
    }

    /**
     * Sends only the type, so the server is asked to clear every message of that type, not just
     * the loaded pages.
     */
    private fun deleteAllMessages() {
        MessageRecordApi.clearMessagesByType(
            messageType,
            null,
            object : BeanCallback<NoDataBean?>() {
                public override fun reportError(
                    errorCode: String,
                    msg: String,
                    e: Exception?
                ) {
                    super.reportError(errorCode, msg, e)
                    ToastUtil.showShortToastIn(this@MessageListActivity, R.string.delete_err)
                }

                public override fun onResult(bean: NoDataBean?) {
                    // Only a non-null bean whose data is true clears the local list. A false or
                    // null result shows the same error toast as a failed request.
                    if (bean != null && bean.data) {
                        messages.clear()
                        adapter?.notifyDataSetChanged()
                        refreshEmptyState()
                    } else {
                        ToastUtil.showShortToastIn(this@MessageListActivity, R.string.delete_err)
                    }
                }
            })
    }

    /**
     * Each valid click is tracked first; navigation then depends on messageType.
     */
    public override fun onItemClick(view: View, position: Int) {
        // Guards against positions that no longer match the list, for example after a clear or
        // reset changed it.
        if (position < 0 || position >= messages.size) {
            return
        }
        val bean = messages.get(position)
        // The tracked name comes from getTypeName, so an unmapped type is reported as "未知类型".
        MessageTracker.trackInAppMsgClick(bean.msgId, getTypeName(messageType))
        // Types 12 and 20 pass identical stock extras. Types 6, 8, 9 and 13 are only tracked and
        // do not navigate.
        when (messageType) {
            MESSAGE_TYPE_NEWS -> {
                MessageTracker.trackPushNewsClick(bean.contentId, bean.title)
                ProviderHub.dispatchRedirect(
                    this@MessageListActivity,
                    bean.redirectType,
                    bean.redirectValue,
                    StringEntry("web_extra_source_type_module", "news"),
                    StringEntry("web_extra_source_value_module", "资讯推送列表")
                )
            }

            20 -> {
                ProviderHub.dispatchRedirect(
                    this@MessageListActivity,
                    bean.redirectType,
                    bean.redirectValue,
                    StringEntry("stockCode", bean.stockCode),
                    StringEntry("stockName", bean.stockName),
                    StringEntry("dataType", bean.dataType.toString())
                )
            }

            12 -> {
                ProviderHub.dispatchRedirect(
                    this@MessageListActivity,
                    bean.redirectType,
                    bean.redirectValue,
                    StringEntry("stockCode", bean.stockCode),
                    StringEntry("stockName", bean.stockName),
                    StringEntry("dataType", bean.dataType.toString())
                )
            }

            MESSAGE_TYPE_STOCKNOTICE -> {
                // Message type "4" opens bean.url as a web page under the notice title. Any other
                // value opens the stock quote page built from name, code and dataType.
                if ("4" == bean.msgType) {
                    PageRouter.openUrl(this, getString(R.string.titile_notice_contend), bean.url)
                } else {
                    ProviderHub.openQuotesDetail(this@MessageListActivity, StockBaseInfo(bean.stockName, bean.stockCode, bean.dataType))
                }
            }

            MESSAGE_TYPE_SCHEDULE -> {
                ProviderHub.getQuotesProvider().openStockF10(this,
                    StockBaseInfo(bean.stockName, bean.stockCode, bean.dataType)
                )
            }

            11 -> {
                // A non-empty url opens as a live page. A null or empty url falls back to the
                // redirect type and value without extras.
                if (!bean.url.isNullOrEmpty()) {
                    ProviderHub.openLiveUrl(this, bean.url)
                } else {
                    ProviderHub.dispatchRedirect(
                        this@MessageListActivity,
                        bean.redirectType,
                        bean.redirectValue
                    )
                }
            }
        }
    }
}

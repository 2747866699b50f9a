/*
 * Shows a paged list of news messages with pull-to-refresh, load-more, swipe-to-delete, read
 * marking and exposure tracking. onCreate wires the views and starts getData for the first page,
 * and loadMore appends later pages keyed by the last message id. Both push the shared messages
 * list into the adapter and call showList to switch between the list and the empty view. Swipe
 * delete, exposure and StatisticsReporter all use row positions as indexes into messages, so every
 * change to that list also updates the reporter's cells. Read ids live in messageHelper and are
 * saved in onDestroy.
 */
package com.dordevo.message_center

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import app.log.Logger
import app.model6.StringEntry
import app.network.BeanCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.track.message.MessageTracker
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import router.ProviderHub
import statistics.StatisticsReporter

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dordevo.exposure.ItemExposureHelper
import com.dordevo.message_center.bean.MessageListtBean
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.title.HsTitleBar
import com.draledor.stock.tool.SearchHistory
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer
import com.yanzhenjie.recyclerview.swipe.SwipeMenu
import com.yanzhenjie.recyclerview.swipe.f_2 as SwipeMenuBridge
import com.yanzhenjie.recyclerview.swipe.g as SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.h_2 as SwipeMenuItemClickListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class StockNewsActivity : BaseActivity() {
    private var loadMoreContainer: LoadMoreRecyclerContainer? = null
    private var refreshLayout: PtrClassicFrameLayout? = null
    private var recyclerView: SwipeMenuRecyclerView? = null
    /**
     * Single backing list: the adapter is given this list, DeleteCallback removes from it by
     * position, and swipe and exposure positions index straight into it.
     */
    internal val messages: MutableList<MessageListtBean.MessagecontentData> = ArrayList()
    private var layoutManager: LinearLayoutManager? = null
    internal var newsAdapter: HeaderFooterAdapter<MessageListtBean.MessagecontentData>? = null
    private var emptyLayout: LinearLayout? = null
    private var titleBar: HsTitleBar? = null
    private var emptyImage: ImageView? = null
    private var emptyText: TextView? = null
    private var messageHelper: SearchHistory? = null
    /**
     * Paging cursor: empty requests the first page, otherwise it holds the id of the last loaded
     * message.
     */
    private var lastMsgId = ""
    /**
     * Used as the page size in requests and in the test passed to loadMoreFinish.
     */
    private val pageSize = 20

    companion object {
        /**
         * Type code handed to the statistics reporter in onResume.
         */
        private val stockNewsType="307";
    }

    private val swipeItemClickListener: SwipeMenuItemClickListener =
        object : SwipeMenuItemClickListener {
            override fun a(
                menuBridge: SwipeMenuBridge,
                adapterPosition: Int,
            ) {
                menuBridge.a()
                // Sends the delete for the tapped row and hands the same position to
                // DeleteCallback, so the row leaves the list only after the server confirms.
                MessageRecordApi.deleteMessage(
                    messages[adapterPosition].msgId,
                    null,
                    DeleteCallback(this@StockNewsActivity, adapterPosition),
                )
            }
        }

    /**
     * Builds one delete item per row from the badge colour, the delete label, the content
     * background colour and a 66 dp size. The item is handed only to the right-side menu, and the
     * left-side menu is not touched.
     */
    private val swipeMenuCreator: SwipeMenuCreator =
        object : SwipeMenuCreator {
            override fun a(
                swipeLeftMenu: SwipeMenu,
                swipeRightMenu: SwipeMenu,
                viewType: Int,
            ) {
                val width = UiUtil.dipToPxInt(66)

                val deleteItem = SwipeMenuItem(activity)
                    .k(R.color.hs_badge)
                    .o(getString(R.string.delete))
                    .p(ResourceUtils.getColor(R.color.hszq_contentview_bg))
                    .q(width)
                    .n(ViewGroup.LayoutParams.MATCH_PARENT)
                swipeRightMenu.a(deleteItem)
            }
        }

    /**
     * Reloads from the start. On success it replaces messages with the first page and rebuilds the
     * statistics dates. On failure it shows the network-error view instead of the list.
     */
    private fun getData() {
        lastMsgId = ""
        // Empty cursor, the same as the reset lastMsgId, so the first page is fetched.
        MessageRecordApi.queryMessagesWithVersion(
            "",
            pageSize,
            3,
            "2",
            null,
            object :
                BeanCallback<MessageListtBean>() {
                override fun reportError(
                    errorCode: String,
                    msg: String,
                    e: Exception?,
                ) {
                    super.reportError(errorCode, msg, e)
                    showNetworkError()
                }

                override fun onResult(content: MessageListtBean?) {
                    messages.clear()
                    if (content != null) {
                        messages.addAll(content.data)
                        newsAdapter!!.setData(messages)
                        showList(messages)
                        // The second argument is true when the page came back full or the list is
                        // empty. For example, 20 items gives true, 12 gives false, and 0 gives
                        // true because messages.size is then 0.
                        getMLoadMoreLayout()!!.loadMoreFinish(
                            false,
                            content.data.size >= pageSize || messages.size <= 0,
                        )
                        // A full reload calls updateDates, while loadMore only calls addCells for
                        // the new page.
                        StatisticsReporter.getInstance().updateDates(content.data)
                    }
                }
            },
        )
    }

    /**
     * Called after every data change, including DeleteCallback's removal. A null or empty list
     * shows the no-news image and text and hides the title bar's right view; otherwise the list
     * container and right view are shown.
     */
    internal fun showList(list: List<MessageListtBean.MessagecontentData>?) {
        if (list != null && list.isNotEmpty()) {
            emptyLayout!!.visibility = View.GONE
            loadMoreContainer!!.visibility = View.VISIBLE
            titleBar!!.setRightViewVisibility(View.VISIBLE)
        } else {
            emptyLayout!!.visibility = View.VISIBLE
            loadMoreContainer!!.visibility = View.GONE
            emptyImage!!.setImageDrawable(
                ResourceUtils.getDrawable(
                    context,
                    R.drawable.icon_hs_college_empty,
                ),
            )
            emptyText!!.text = getString(R.string.tip_no_news_messages)
            titleBar!!.setRightViewVisibility(View.GONE)
        }
    }

    /**
     * Uses the same placeholder views as the empty state, but with the no-network image and text.
     * The list container is hidden even if messages still holds earlier items.
     */
    private fun showNetworkError() {
        emptyLayout!!.visibility = View.VISIBLE
        loadMoreContainer!!.visibility = View.GONE
        emptyImage!!.setImageDrawable(
            ResourceUtils.getDrawable(
                context,
                R.drawable.icon_no_network,
            ),
        )
        emptyText!!.text = getString(R.string.net_err)
        titleBar!!.setRightViewVisibility(View.GONE)
    }

    private fun loadMore() {
        // The cursor is taken from the last message only when at least two are loaded; otherwise
        // lastMsgId keeps the value getData set.
        if (messages.size > 1) {
            lastMsgId = messages[messages.size - 1].msgId
        }
        MessageRecordApi.queryMessagesWithVersion(
            lastMsgId,
            pageSize,
            3,
            "2",
            null,
            object :
                BeanCallback<MessageListtBean>(true) {
                override fun reportError(
                    errorCode: String,
                    msg: String,
                    e: Exception?,
                ) {
                    super.reportError(errorCode, msg, e)
                    // A failure is reported to the load-more footer only, and already loaded
                    // messages stay as they are.
                    getMLoadMoreLayout()!!.loadMoreError(0, msg)
                }

                override fun onResult(content: MessageListtBean?) {
                    if (content != null) {
                        // New rows are appended after the existing ones, and addCells keeps the
                        // statistics reporter in step with the longer list.
                        messages.addAll(content.data)
                        StatisticsReporter.getInstance().addCells(content.data)
                        newsAdapter!!.setData(messages)
                        showList(messages)
                        getMLoadMoreLayout()!!.loadMoreFinish(
                            false,
                            content.data.size >= pageSize || messages.size <= 0,
                        )
                    }
                }
            },
        )
    }

    /**
     * Reports exposed rows to MessageTracker as news and push-news exposures. onItemExposed is
     * left empty, so tracking happens only per batch.
     */
    private fun setupExposure() {
        ItemExposureHelper(
            recyclerView,
            object : ItemExposureHelper.ExposureListener {
                override fun onItemExposed(position: Int) {
                }

                override fun onBatchExposed(positions: List<Int>?): Boolean {
                    if (positions != null && positions.isNotEmpty()) {
                        for (i in positions) {
                            // A position past the end stops the batch and returns false, for
                            // example index 20 when 20 messages are loaded. Positions before it in
                            // the batch have already been tracked.
                            if (i >= messages.size) {
                                return false
                            }

                            val messagecontentData = messages.get(i)
                            MessageTracker.trackNewsExposure(
                                messagecontentData.contentId,
                                messagecontentData.title,
                                "",
                                "news",
                            )
                            MessageTracker.trackPushNewsExposure(messagecontentData.contentId, messagecontentData.title)
                        }
                    }
                    return true
                }
            },
        )
    }

    protected fun getMLoadMoreLayout(): LoadMoreRecyclerContainer? = loadMoreContainer

    protected fun setMLoadMoreLayout(mLoadMoreLayout: LoadMoreRecyclerContainer?) {
        loadMoreContainer = mLoadMoreLayout
    }

    /**
     * getData's callbacks reach newsAdapter, loadMoreContainer and the empty-view fields through
     * !!, so all of them must be assigned before a reply is handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FontManager.changeAllQuoteActivity(this)

        setContentView(R.layout.message_center_base_ui)
        titleBar = findViewById(R.id.hs_title_bar)
        // Keeps the ids of messages the user has opened; convert reads it to colour rows and the
        // click handler adds to it.
        messageHelper = SearchHistory(getActivity(), SearchHistory.noticeNewsType)
        titleBar?.setTitleText(ResourceUtils.getStringById(R.string.title_message_center_news))
        recyclerView = findViewById(R.id.recycler_view)
        layoutManager = LinearLayoutManager(this)
        recyclerView?.setLayoutManager(layoutManager)
        // 设置菜单创建器。
        recyclerView?.setSwipeMenuCreator(swipeMenuCreator)
        // 设置菜单Item点击监听。
        recyclerView?.setSwipeMenuItemClickListener(swipeItemClickListener)
        // Binds one row: it hides the stock title block, sets the cover image, colours the text by
        // read state and wires the tap.
        newsAdapter =
            object :
                HeaderFooterAdapter<MessageListtBean.MessagecontentData>(
                    getActivity(),
                    R.layout.item_message_stocknotice,
                ) {
                override fun convert(
                    helper: ItemViewHolder,
                    item: MessageListtBean.MessagecontentData,
                ) {
                    helper.setViewVisibility(R.id.layout_title_stock, View.GONE)
                    val image = helper.findView<ImageView>(R.id.notice_image)
                    Logger.info("", "${item.msgId}***${item.content}**${item.titleImg}****postion${helper.position}")
                    // A non-blank image URL is loaded at 100×70 dp, centre-cropped with 4 dp
                    // rounded corners. The default drawable shows while loading and on error.
                    if (TextFormatUtils.isNonBlank(item.titleImg)) {
                        val transformation =
                            RequestOptions.bitmapTransform(
                                RoundedCorners(UiUtil.dipToPxInt(4)),
                            )
                        Glide
                            .with(this@StockNewsActivity.getActivity())
                            .load(item.titleImg)
                            .override(UiUtil.dipToPxInt(100), UiUtil.dipToPxInt(70))
                            .centerCrop().placeholder(R.drawable.me_official_message_default)
                            .error(
                                R.drawable.me_official_message_default,
                            ).apply(transformation)
                            .into(image)
                    } else {
                        // Loading nothing cancels a recycled row's earlier load and empties its picture.
                        Glide.with(this@StockNewsActivity.getActivity()).load(null as String?).into(image)
                    }
                    // Rows whose id is already in the history use the read colour, so the colour
                    // survives rebinding and scrolling.
                    if (messageHelper!!.hasHistory(item.msgId)) {
                        helper.setTextColor2(R.id.content, ResourceUtils.getColor(R.color.hs_font_color_message_read))
                    } else {
                        helper.setTextColor2(R.id.content, ResourceUtils.getColor(R.color.hs_text_primary))
                    }

                    helper.setText3(R.id.content, item.content)
                    helper.setText3(R.id.date, item.publishTime)

                    // Colours the row as read at once and records the id so later binds keep that
                    // colour. It then opens the item's redirect with news as the source module and
                    // logs the click twice, by message id and by content id.
                    helper.itemView.setOnClickListener { v: View? ->
                        helper.setTextColor2(
                            R.id.content,
                            ResourceUtils.getColor(R.color.hs_font_color_message_read),
                        )
                        messageHelper!!.addHistory(item.msgId)
                        ProviderHub.dispatchRedirect(
                            this@StockNewsActivity,
                            item.redirectType,
                            item.redirectValue,
                            StringEntry("web_extra_source_type_module", "news"),
                            StringEntry("web_extra_source_value_module", ""),
                        )
                        MessageTracker.trackInAppMsgClick(item.msgId, "")

                        MessageTracker.trackPushNewsClick(item.contentId, item.title)
                    }
                }
            }
        recyclerView?.setAdapter(newsAdapter)
        refreshLayout = findViewById(R.id.ptr_frame)
        refreshLayout?.setLastUpdateTimeRelateObject(this)
        refreshLayout?.setPtrHandler(
            object : PtrHandler {
                // Checks the recycler view itself, not the content view passed in, to decide
                // whether a pull can start.
                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout,
                    content: View,
                    header: View,
                ): Boolean = PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header)

                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    getData()
                    // Called directly after getData rather than from its callback.
                    refreshLayout?.refreshComplete()
                }
            },
        )
        // Sideways drags, such as opening a row's delete menu, do not start a pull-to-refresh.
        refreshLayout?.disableWhenHorizontalMove(true)
        loadMoreContainer = findViewById(R.id.ptr_loadMore)
        loadMoreContainer?.setRecyclerLayoutManager(layoutManager)
        loadMoreContainer?.useDefaultFooter()
        // Each load-more trigger from the container requests the page after the current last
        // message.
        loadMoreContainer?.setLoadMoreHandler { loadMore() }
        getData()
        emptyLayout = findViewById(R.id.layout_empty)
        emptyLayout?.setVisibility(View.GONE)
        emptyImage = findViewById(R.id.iv_empty)
        emptyText = findViewById(R.id.tv_empty)
        setupExposure()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Writes the read-message history kept by messageHelper.
        messageHelper!!.saveAll()
    }

    override fun onPause() {
        // Releases the statistics cells before the activity pauses; onResume binds them again to
        // the recycler view and the current messages.
        StatisticsReporter.getInstance().releaseCells()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        StatisticsReporter.getInstance().initCells(
            recyclerView,
            stockNewsType,
            messages
        )
    }
}

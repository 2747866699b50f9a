/*
 * Shows the user's system messages as a list that supports pull-to-refresh and paging. onCreate
 * wires the recycler view, adapter, refresh frame and load-more container, then asks for the first
 * page through getData. getData clears the shared messages list and refills it. loadNextPage
 * appends to the same list, using the last message's msgId as its cursor. Each success hands the
 * whole list to the adapter and switches between the list and an empty placeholder; first-page
 * errors show a network placeholder, while load-more errors go to the footer.
 */
package com.dordevo.message_center

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.message_center.bean.MessageListtBean
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.title.HsTitleBar
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import app.network.BeanCallback
import app.track.message.MessageTracker
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder

class SystemMessageActivity : BaseActivity() {

    private var titleBar: HsTitleBar? = null

    private var recyclerView: SwipeMenuRecyclerView? = null
    private var refreshLayout: PtrClassicFrameLayout? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    protected var mLoadMoreLayout: LoadMoreRecyclerContainer? = null
    /**
     * Page size sent with every query; a reply with at least this many items makes the second
     * argument to loadMoreFinish true.
     */
    private val pageSize = 20

    private var adapter: HeaderFooterAdapter<MessageListtBean.MessagecontentData>? = null
    /**
     * Paging cursor: empty for the first page, otherwise the msgId of the last loaded message.
     */
    private var lastMsgId = ""

    private var emptyLayout: LinearLayout? = null
    private var emptyImage: ImageView? = null
    private var emptyText: TextView? = null

    /**
     * One list shared by both loaders and passed to the adapter; getData replaces its contents and
     * loadNextPage appends to them.
     */
    private val messages = ArrayList<MessageListtBean.MessagecontentData>()

    private class MessageAdapter(activity: Activity?, layoutId: Int) :
        HeaderFooterAdapter<MessageListtBean.MessagecontentData>(activity, layoutId) {

        @Instrumented
        private class ExpandToggleListener(
            private val view: TextView,
            private val item: MessageListtBean.MessagecontentData
        ) : View.OnClickListener {
            /**
             * Starts true to match the 20-line, end-ellipsized state that convert sets, so the
             * first click on a long text expands it.
             */
            private var expanded = true

            override fun onClick(v: View) {
                // Text with fewer than 20 lines ignores clicks entirely, so it neither toggles nor
                // reports a click.
                if ((v as TextView).lineCount < 20) return
                if (expanded) {
                    expanded = false
                    // Clearing ellipsize and leaving single-line mode shows the full text; the
                    // else branch restores the 20-line cap with an end ellipsis.
                    view.ellipsize = null
                    view.isSingleLine = false
                } else {
                    expanded = true
                    view.maxLines = 20
                    view.ellipsize = TextUtils.TruncateAt.END
                }

                // Each expand or collapse reports a click for this message's msgId, with an empty
                // second argument.
                MessageTracker.trackInAppMsgClick(item.msgId, "")

            }
        }

        // Binds one row. It resets the line cap and ellipsis and attaches a fresh listener on
        // every bind, so a recycled row that was expanded shows collapsed again.
        override fun convert(
            helper: ItemViewHolder,
            item: MessageListtBean.MessagecontentData
        ) {
            val contentTextView = helper.findView<TextView>(R.id.tv_content)
            (helper.findView<View>(R.id.tv_time) as TextView).text = item.publishTime
            contentTextView.maxLines = 20
            contentTextView.ellipsize = TextUtils.TruncateAt.END
            contentTextView.text = item.content

            contentTextView.setOnClickListener(
                ExpandToggleListener(
                    contentTextView,
                    item
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FontManager.changeAllQuoteActivity(this)
        setContentView(R.layout.message_center_base_ui)
        titleBar = findViewById(R.id.hs_title_bar)
        titleBar?.setTitleText(getString(R.string.title_message_center_system))
        
        recyclerView = findViewById<View>(R.id.recycler_view) as SwipeMenuRecyclerView
        layoutManager = LinearLayoutManager(this)
        recyclerView!!.layoutManager = layoutManager
        adapter = MessageAdapter(activity, R.layout.item_user_messaget)
        recyclerView!!.adapter = adapter
        
        refreshLayout = findViewById<View>(R.id.ptr_frame) as PtrClassicFrameLayout
        refreshLayout!!.setLastUpdateTimeRelateObject(this)
        refreshLayout!!.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View
            ): Boolean {
                // Checks whether the recycler view can be pulled down, not the passed content
                // view.
                return PtrDefaultHandler.checkContentCanBePulledDown(
                    frame,
                    recyclerView,
                    header
                )
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                getData()
                // refreshComplete runs right after getData is issued, not from its callback, so
                // the header closes without waiting for the reply.
                refreshLayout!!.refreshComplete()
            }
        })

        refreshLayout!!.disableWhenHorizontalMove(true)
        mLoadMoreLayout = findViewById<View>(R.id.ptr_loadMore) as LoadMoreRecyclerContainer
        mLoadMoreLayout!!.setRecyclerLayoutManager(layoutManager)
        mLoadMoreLayout!!.useDefaultFooter()
        // Scrolling to the footer triggers onLoadMore, which only calls loadNextPage.
        mLoadMoreLayout!!.setLoadMoreHandler { container -> onLoadMore(container) }
        // The list is still empty here, so the title bar's right view starts hidden.
        updateTitleBarVisibility(messages)
        getData()
        emptyLayout = findViewById<View>(R.id.layout_empty) as LinearLayout
        emptyLayout!!.visibility = View.GONE
        emptyImage = findViewById<View>(R.id.iv_empty) as ImageView
        emptyText = findViewById<View>(R.id.tv_empty) as TextView
    }

    // Load page data with LoadMoreContainer
    private fun loadNextPage() {
        // Moves the cursor to the newest tail item. For example, after a full first page of 20,
        // lastMsgId becomes messages[19].msgId.
        if (messages.size > 1) lastMsgId = messages[messages.size - 1].msgId
        // The constant 13 and null go to every query unchanged, the same as in getData.
        MessageRecordApi.queryMessages(
            lastMsgId,
            pageSize,
            13,
            null,
            object : BeanCallback<MessageListtBean?>(true) {
                override fun reportError(errorId: String, errorMsg: String, exception: Exception?) {
                    super.reportError(errorId, errorMsg, exception)
                    // A failed page keeps the loaded list on screen and reports the error in the
                    // footer with code 0.
                    mLoadMoreLayout!!.loadMoreError(0, errorMsg)
                }

                override fun onResult(bean: MessageListtBean?) {
                    if (bean != null) {
                        // A null bean changes nothing, including the footer state.
                        messages.addAll(bean.data)
                        adapter?.setData(messages)
                        showEmptyState(messages)
                        // Passes true when a full page arrived or the list is empty. For example,
                        // 20 new items give true, while 7 new items on a non-empty list give
                        // false.
                        mLoadMoreLayout!!.loadMoreFinish(
                            false,
                            bean.data.size >= pageSize || messages.size <= 0
                        )
                    }
                }
            })
    }

    private fun onLoadMore(container: LoadMoreContainer) {
        loadNextPage()
    }

    // Load first page data
    private fun getData() {
        // Resetting the cursor makes the query ask for the first page again.
        lastMsgId = ""
        MessageRecordApi.queryMessages(
            lastMsgId,
            pageSize,
            13,
            null,
            object : BeanCallback<MessageListtBean?>() {
                override fun reportError(errorId: String, errorMsg: String, exception: Exception?) {
                    super.reportError(errorId, errorMsg, exception)
                    showNetworkError()
                }

                override fun onResult(bean: MessageListtBean?) {
                    // Clearing before the null check means a refresh replaces pages added earlier
                    // by load-more instead of adding to them.
                    messages.clear()
                    if (bean != null) {
                        messages.addAll(bean.data)
                        adapter?.setData(messages)
                        showEmptyState(messages)
                        mLoadMoreLayout!!.loadMoreFinish(
                            false,
                            bean.data.size >= pageSize || messages.size <= 0
                        )
                    }
                }
            })
    }

    // Show empty/message list state
    private fun showEmptyState(data: List<MessageListtBean.MessagecontentData?>?) {
        // A non-empty list shows the load-more container and the title's right view; otherwise
        // both are hidden behind the empty placeholder.
        if (data != null && data.isNotEmpty()) {
            emptyLayout!!.visibility = View.GONE
            mLoadMoreLayout!!.visibility = View.VISIBLE
            titleBar!!.setRightViewVisibility(View.VISIBLE)
        } else {
            emptyLayout!!.visibility = View.VISIBLE
            mLoadMoreLayout!!.visibility = View.GONE
            emptyImage!!.setImageDrawable(
                ResourceUtils.getDrawable(
                    this.context,
                    R.drawable.icon_hs_college_empty
                )
            )
            emptyText!!.text = getString(R.string.tip_no_system_messages)
            titleBar!!.setRightViewVisibility(View.GONE)
        }
    }

    // Show network error state
    private fun showNetworkError() {
        // Reuses the empty placeholder with the network-error image and text, hiding the list even
        // if items were loaded before.
        emptyLayout!!.visibility = View.VISIBLE
        mLoadMoreLayout!!.visibility = View.GONE
        emptyImage!!.setImageDrawable(
            ResourceUtils.getDrawable(
                this.context,
                R.drawable.icon_no_network
            )
        )
        emptyText!!.text = getString(R.string.net_err)
        titleBar!!.setRightViewVisibility(View.GONE)
    }

    /**
     * Changes only the title bar's right view, without touching the placeholder or the list.
     */
    private fun updateTitleBarVisibility(data: List<MessageListtBean.MessagecontentData?>?) {
        if (data != null && data.isNotEmpty()) {
            titleBar!!.setRightViewVisibility(View.VISIBLE)
        } else {
            titleBar!!.setRightViewVisibility(View.GONE)
        }
    }
}

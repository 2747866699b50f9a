/*
 * Shows business messages in a list with pull-to-refresh and load-more. getData resets the cursor,
 * requests the first page and replaces the shared messages list. loadNextPage instead sends the
 * last loaded id and appends the reply. Both hand messages to the adapter, switch between the list
 * and the empty placeholder, and tell the load-more container whether the page came back full.
 * Items are capped at 20 lines, and a click toggles full text once an item reaches that length.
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
import app.network.BeanCallback
import app.track.message.MessageTracker
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.message_center.bean.MessageListtBean
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.title.HsTitleBar
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class BussinessMessageActivity : BaseActivity() {

    private var titleBar: HsTitleBar? = null
    private var adapter: HeaderFooterAdapter<MessageListtBean.MessagecontentData>? = null
    private var refreshLayout: PtrClassicFrameLayout? = null
    private var recyclerView: SwipeMenuRecyclerView? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    protected var mLoadMoreLayout: LoadMoreRecyclerContainer? = null
    private var emptyLayout: LinearLayout? = null

    /**
     * Paging cursor: getData resets it, and loadNextPage sets it to the last loaded message's id
     * before each request.
     */
    private var lastMsgId: String = ""
    /**
     * Size requested per page; the same value decides whether a reply counts as a full page.
     */
    private val pageSize = 20
    /**
     * Backing list shared by both loads and passed to the adapter. getData replaces its contents
     * and loadNextPage appends to it.
     */
    private val messages: MutableList<MessageListtBean.MessagecontentData> = ArrayList()

    private var emptyImage: ImageView? = null
    private var emptyText: TextView? = null

    /**
     * Requests the first page and replaces the list, so a refresh drops any earlier pages. On
     * error only the network error view changes and messages keeps its contents.
     */
    private fun getData() {
        lastMsgId = ""
        MessageRecordApi.queryMessagesWithVersion(
                "", pageSize, 6, "1",
                null, object : BeanCallback<MessageListtBean>() {
            override fun reportError(errCode: String, msg: String, e: Exception?) {
                super.reportError(errCode, msg, e)
                showNetworkError()
            }

            override fun onResult(content: MessageListtBean?) {
                messages.clear()
                if (content != null) {
                    messages.addAll(content.data)
                    adapter?.setData(messages)
                    refreshEmptyView(messages)
                    // The second argument is true when the page came back full or the list is
                    // empty: with pageSize 20, a reply of 20 gives true and a reply of 7 gives
                    // false.
                    mLoadMoreLayout!!.loadMoreFinish(false, content.data.size >= pageSize || messages.size <= 0)
                }
            }
        })
    }

    /**
     * A null or empty list shows the no-messages placeholder and hides both the list and the title
     * bar's right view. Any other list reverses this.
     */
    private fun refreshEmptyView(list: List<MessageListtBean.MessagecontentData>?) {
        if (list.isNullOrEmpty()) {
            emptyLayout!!.visibility = View.VISIBLE
            mLoadMoreLayout!!.visibility = View.GONE
            emptyImage!!.setImageDrawable(ResourceUtils.getDrawable(context, R.drawable.icon_hs_college_empty))
            emptyText!!.text = getString(R.string.tip_no_business_messages)
            titleBar!!.setRightViewVisibility(View.GONE)
        }else{
            emptyLayout!!.visibility = View.GONE
            mLoadMoreLayout!!.visibility = View.VISIBLE
            titleBar!!.setRightViewVisibility(View.VISIBLE)
        }

    }

    /**
     * Reuses the empty placeholder layout, swapping in the no-network icon and the error text.
     */
    private fun showNetworkError() {
        emptyLayout!!.visibility = View.VISIBLE
        mLoadMoreLayout!!.visibility = View.GONE
        emptyImage!!.setImageDrawable(ResourceUtils.getDrawable(context, R.drawable.icon_no_network))
        emptyText!!.text = getString(R.string.net_err)
        titleBar!!.setRightViewVisibility(View.GONE)
    }

    /**
     * Fetches the page after the loaded messages and appends it, keeping what is already shown.
     */
    private fun loadNextPage() {
        if (messages.size > 1) {
            // The last loaded message's id becomes the cursor for this request.
            lastMsgId = messages[messages.size - 1].msgId
        }
        MessageRecordApi.queryMessagesWithVersion(lastMsgId,
                pageSize,
                6,
                "1",
                null,
                object : BeanCallback<MessageListtBean>() {
                    override fun reportError(errCode: String, msg: String, e: Exception?) {
                        super.reportError(errCode, msg, e)
                        // A failed next page shows the error in the load-more footer and leaves
                        // the loaded messages on screen.
                        mLoadMoreLayout!!.loadMoreError(0, msg)
                    }

                    override fun onResult(content: MessageListtBean?) {
                        if (content != null) {
                            // Appends without clearing, unlike getData, so earlier pages stay in
                            // place.
                            messages.addAll(content.data)
                            adapter?.setData(messages)
                            refreshEmptyView(messages)
                            mLoadMoreLayout!!.loadMoreFinish(false, content.data.size >= pageSize || messages.size <= 0)
                        }
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FontManager.changeAllQuoteActivity(this)
        setContentView(R.layout.message_center_base_ui)
        titleBar = findViewById(R.id.hs_title_bar)
        if (titleBar != null) {
            titleBar!!.setTitleText(getString(R.string.title_message_center_business))
        }

        recyclerView = findViewById<View>(R.id.recycler_view) as SwipeMenuRecyclerView
        layoutManager = LinearLayoutManager(this)
        if (recyclerView != null) {
            recyclerView!!.setLayoutManager(layoutManager)
        }
        // The adapter is attached before any data arrives; both loads fill it later through
        // setData.
        adapter = MessageAdapter(activity, R.layout.item_user_messaget)
        recyclerView!!.adapter = adapter
        refreshLayout = findViewById<View>(R.id.ptr_frame) as PtrClassicFrameLayout
        refreshLayout!!.setLastUpdateTimeRelateObject(this)
        refreshLayout!!.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Allows a pull only when the recycler view can't scroll further up, checked with
                // the library's default handler.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                getData()
                // refreshComplete runs right after the request starts, so the header closes
                // without waiting for the reply.
                refreshLayout!!.refreshComplete()
            }
        })
        // Horizontal swipes on the list don't start a refresh.
        refreshLayout?.disableWhenHorizontalMove(true)

        mLoadMoreLayout = findViewById<View>(R.id.ptr_loadMore) as LoadMoreRecyclerContainer
        mLoadMoreLayout?.setRecyclerLayoutManager(layoutManager)
        mLoadMoreLayout?.useDefaultFooter()
        // The load-more handler fetches the next page through loadNextPage.
        mLoadMoreLayout?.setLoadMoreHandler { loadNextPage() }
        // messages is still empty here, so the title bar's right view is made visible.
        updateTitleBarVisibility(messages)
        getData()
        emptyLayout = findViewById<View>(R.id.layout_empty) as LinearLayout
        // The placeholder stays hidden until a load result or an error decides what to show.
        emptyLayout?.visibility = View.GONE
        emptyImage = findViewById<View>(R.id.iv_empty) as ImageView
        emptyText = findViewById<View>(R.id.tv_empty) as TextView

    }

    /**
     * Binds each message's time and content, caps the text at 20 lines with an ending ellipsis,
     * and gives each row its own expand toggle.
     */
    class MessageAdapter(activity: Activity?, layoutId: Int) : HeaderFooterAdapter<MessageListtBean.MessagecontentData>(activity, layoutId) {
        protected override fun convert(helper: ItemViewHolder, item: MessageListtBean.MessagecontentData) {
            val textView = helper.findView<TextView>(R.id.tv_content)
            val textTime = helper.findView<TextView>(R.id.tv_time)

            textTime.setText(item.publishTime)

            // Reset on every bind because rows are recycled; otherwise a row expanded for one
            // message would stay expanded for the next.
            textView.maxLines = 20
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.text = item.content

            // A new listener on each bind, so its flag starts true, matching the 20-line cap set
            // above.
            textView.setOnClickListener(ExpandClickListener(textView, item))
        }

        @Instrumented
        private class ExpandClickListener(private val textView: TextView, private val item: MessageListtBean.MessagecontentData) : View.OnClickListener {
            /**
             * True while the 20-line cap applies; the first click on long text lifts it.
             */
            private var expanded = true

            @SensorsDataInstrumented
            override fun onClick(view: View) {
                // Each path out of onClick, the early return included, pairs this enter with
                // onClickEventEnd.
                MethodInfo.onClickEventEnter(view, BussinessMessageActivity::class.java)
                // Text under 20 lines already fits the cap, so the click only records tracking; a
                // 5-line message, for example, doesn't change.
                if ((view as TextView).lineCount < 20) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    MethodInfo.onClickEventEnd()
                    return
                }
                if (expanded) {
                    expanded = false
                    textView.ellipsize = null
                    // Turning single-line off also lifts the TextView's max line limit, so the
                    // full text shows.
                    textView.isSingleLine = false
                } else {
                    expanded = true

                    // Collapsing puts back the same 20-line cap and ellipsis used in convert.
                    textView.maxLines = 20
                    textView.ellipsize = TextUtils.TruncateAt.END
                }
                // Only clicks on text long enough to toggle reach this tracking with the message
                // id.
                MessageTracker.trackInAppMsgClick(item.msgId, "")
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                MethodInfo.onClickEventEnd()
            }
        }

    }

    /**
     * Makes the title bar's right view visible in both branches whenever the title bar exists; for
     * an empty list, refreshEmptyView hides it again later.
     */
    private fun updateTitleBarVisibility(data: List<MessageListtBean.MessagecontentData>?) {
        if (data == null || data.isEmpty()) {
            if (titleBar != null) {
                titleBar!!.setRightViewVisibility(View.VISIBLE)
            }
        } else if (titleBar != null) {
            titleBar!!.setRightViewVisibility(View.VISIBLE)
        }

    }

}

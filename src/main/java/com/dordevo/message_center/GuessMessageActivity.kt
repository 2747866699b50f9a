/*
 * Shows a paged list of in-app messages of one type, taken from the launching intent, with
 * pull-to-refresh, load-more paging and an empty or network-error placeholder. getData fetches the
 * first page and replaces the shared messages list, while loadNextPage appends pages keyed by the
 * msgId of the last loaded item. Both hand that same list to the adapter, then update the
 * placeholder and the load-more footer. Tapping a row logs tracking events and passes the row's
 * redirect data to ProviderHub. onCreate must find every view before the first request, because
 * the callbacks dereference the views with !!.
 */
package com.dordevo.message_center

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.message_center.bean.MessageListtBean
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.title.HsTitleBar
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import app.network.BeanCallback
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import common.json.JsonParser
import app.track.message.MessageTracker
import router.ProviderHub

class GuessMessageActivity : BaseActivity() {
    private var titleBar: HsTitleBar? = null

    //适配器
    private var messageAdapter: HeaderFooterAdapter<MessageListtBean.MessagecontentData>? = null

    //下拉刷新
    private var refreshLayout: PtrClassicFrameLayout? = null

    //适配元素
    private var recyclerView: SwipeMenuRecyclerView? = null
    /**
     * Shared by the RecyclerView and mLoadMoreLayout, so the load-more container measures scroll
     * position against the same layout manager that lays out the rows.
     */
    private var layoutManager: RecyclerView.LayoutManager? = null

    //加载更多
    protected var mLoadMoreLayout: LoadMoreRecyclerContainer? = null

    //空白视图
    private var emptyLayout: LinearLayout? = null
    private var statusImage: ImageView? = null
    private var statusText: TextView? = null

    //页面跳转过来类型
    private var messageType = 0

    //分页定位ID
    private var lastMsgId = ""

    //分页条数
    private val pageSize = 20
    /**
     * The single backing list for the adapter: getData clears and refills it, and loadNextPage
     * appends to it.
     */
    private val messages: MutableList<MessageListtBean.MessagecontentData> = ArrayList()

    private fun getData() {
        // Resetting the cursor makes this request fetch the first page, whatever pages were loaded
        // before.
        lastMsgId = ""
        MessageRecordApi.queryMessagesWithVersion(
            lastMsgId,
            pageSize,
            messageType,
            listType,
            null,
            object : BeanCallback<MessageListtBean>(true) {
                override fun reportError(errorCode: String, msg: String, e: Exception?) {
                    super.reportError(errorCode, msg, e)
                    // Only the placeholder changes here; the rows already loaded stay in messages.
                    showNetworkError()
                }

                override fun onResult(data: MessageListtBean?) {
                    messages.clear()
                    if (data != null) {
                        messages.addAll(data.data)
                        if (messageAdapter != null) {
                            messageAdapter?.setData(messages)
                        }
                        updateEmptyState(messages)
                        // The second argument is true when the page came back full or the list is
                        // empty. For example, 20 items gives true and 7 gives false, so the footer
                        // stops asking for more after a short page.
                        mLoadMoreLayout?.loadMoreFinish(
                            false,
                            data.data.size >= pageSize || messages.size <= 0
                        )
                    }
                }
            })
    }

    private fun updateEmptyState(
        data: List<MessageListtBean.MessagecontentData>?
    ) {
        // Empty and null both count as no data: the list is hidden, and the placeholder shows the
        // empty icon and a text chosen by messageType.
        if (data.isNullOrEmpty()) {
            emptyLayout!!.setVisibility(View.VISIBLE)
            mLoadMoreLayout!!.setVisibility(View.GONE)
            statusImage!!.setImageDrawable(
                ResourceUtils.getDrawable(
                    context,
                    R.drawable.icon_hs_college_empty
                )
            )
            if (messageType == 8) {
                statusText!!.text = getString(R.string.c_empty_data)
            } else {
                statusText!!.text = getString(R.string.tip_no_ipo_messages)
            }
            titleBar!!.setRightViewVisibility(View.GONE)
        } else {
            emptyLayout!!.setVisibility(View.GONE)
            mLoadMoreLayout!!.setVisibility(View.VISIBLE)
            titleBar!!.setRightViewVisibility(View.VISIBLE)
        }
    }

    private fun showNetworkError() {
        emptyLayout!!.setVisibility(View.VISIBLE)
        mLoadMoreLayout!!.setVisibility(View.GONE)
        statusImage!!.setImageDrawable(
            ResourceUtils.getDrawable(
                context,
                R.drawable.icon_no_network
            )
        )
        statusText!!.text = getString(R.string.net_err)
        titleBar!!.setRightViewVisibility(View.GONE)
    }

    /**
     * Called through the companion's onLoadMore when the load-more container asks for the next
     * page.
     */
    private fun loadNextPage() {
        // The cursor advances only when more than one message is loaded; with exactly one message,
        // lastMsgId keeps the value from the previous request.
        if (messages.size > 1) {
            lastMsgId = messages[messages.size - 1].msgId
        }
        MessageRecordApi.queryMessagesWithVersion(
            lastMsgId,
            pageSize,
            messageType,
            listType,
            null,
            object : BeanCallback<MessageListtBean>(true) {
                override fun reportError(errorCode: String, msg: String, e: Exception?) {
                    super.reportError(errorCode, msg, e)
                    // A failed page leaves messages untouched and only reports the error to the
                    // footer, so the rows already shown stay visible.
                    mLoadMoreLayout?.loadMoreError(0, msg)
                }

                override fun onResult(data: MessageListtBean?) {
                    if (data != null) {
                        messages.addAll(data.data)
                        messageAdapter!!.setData(messages)
                        updateEmptyState(messages)
                        // Same rule as in getData: a page of pageSize or more items keeps
                        // load-more enabled.
                        mLoadMoreLayout?.loadMoreFinish(
                            false,
                            data.data.size >= pageSize || messages.size <= 0
                        )
                    }
                }
            })
    }

    /**
     * Used once in onCreate while messages is still empty, so the right view of the title bar
     * starts hidden until data arrives.
     */
    private fun updateTitleBarRight(data: List<MessageListtBean.MessagecontentData>?) {
        if (!data.isNullOrEmpty()) {
            titleBar!!.setRightViewVisibility(View.VISIBLE)
        } else {
            titleBar!!.setRightViewVisibility(View.GONE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The type has to be known before the title and adapter are set up, because both branch on
        // it.
        messageType = intent.getIntExtra(MESSAGE_TYPE, 8)
        FontManager.changeAllQuoteActivity(this)
        setContentView(R.layout.message_center_base_ui)
        titleBar = findViewById<HsTitleBar?>(R.id.hs_title_bar)
        if (messageType == 8) {
            titleBar?.setTitleText(getString(R.string.title_message_center_guess))
        } else {
            titleBar?.setTitleText(getString(R.string.title_message_center_ipo))
        }
        recyclerView = findViewById<SwipeMenuRecyclerView?>(R.id.recycler_view)
        layoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = layoutManager
        messageAdapter = object : HeaderFooterAdapter<MessageListtBean.MessagecontentData>(
            getActivity(), R.layout.item_message_center_guess
        ) {
            @SuppressLint("")
            override fun convert(
                helper: ItemViewHolder,
                item: MessageListtBean.MessagecontentData
            ) {
                val tvContent = helper.findView<TextView>(R.id.content)
                val tvMore = helper.findView<TextView>(R.id.moreText)
                val llMoreContainer = helper.findView<View>(R.id.moreContainer)

                // Codes "1" to "4" pick the action label; any other non-blank code leaves whatever
                // text the recycled view last held.
                if (item.adUrlType != null) {
                    when (item.adUrlType) {
                        "1" -> tvMore.text = getString(R.string.check_now)
                        "2" -> tvMore.text = getString(R.string.understand_rank_more)
                        "3" -> tvMore.text = getString(R.string.message_go_immediately)
                        "4" -> tvMore.text = ResourceUtils.getStringById(
                            R.string.message_go_command_rule
                        )
                    }
                }
                // Visibility is set back to VISIBLE first, because rows are recycled and a
                // previous item may have hidden the container.
                llMoreContainer.visibility = View.VISIBLE
                if (StringUtils2.isBlank(item.adUrlType)) {
                    llMoreContainer.visibility = View.GONE
                }
                //赋值标题
                val tvTitle = helper.findView<TextView>(R.id.title)
                if (!TextUtils.isEmpty(item.title)) {
                    tvTitle.text = "" + item.title + ""
                }
                val tvtime = helper.findView<TextView>(R.id.time)
                val content: String? = item.content
                val contentSpan = SpannableString(content)
                if (!TextUtils.isEmpty(item.keyWords)) {
                    // Only the first occurrence of keyWords in content becomes clickable, and
                    // nothing is styled when the keyword does not occur.
                    val start = item.content.indexOf(item.keyWords!!)
                    if (start >= 0) {
                        contentSpan.setSpan(
                            NoLineClickSpan(this@GuessMessageActivity.context, item.urlType),
                            start,
                            start + item.keyWords!!.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // ClickableSpan gets taps only when the TextView uses LinkMovementMethod.
                        tvContent.movementMethod = LinkMovementMethod.getInstance()
                    }
                }
                tvtime.text = item.publishTime
                tvContent.text = contentSpan
                val quotePolicyLine = helper.findView<View>(R.id.line_sq)
                // For type 9 the action container is hidden even when adUrlType would have shown
                // it.
                if (messageType == 9) {
                    llMoreContainer.visibility = View.GONE
                    quotePolicyLine.visibility = View.GONE
                }
                helper.getItemView()
                    .setOnClickListener { v: View? ->
                        MethodInfo.onClickEventEnter(v, javaClass)
                        onItemClick(this@GuessMessageActivity, item, v)
                        MethodInfo.onClickEventEnd()
                    }
            }
        }

        recyclerView?.setAdapter(messageAdapter)
        refreshLayout = findViewById<PtrClassicFrameLayout?>(R.id.ptr_frame)
        refreshLayout?.setLastUpdateTimeRelateObject(this)
        refreshLayout?.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View
            ): Boolean {
                // Checks recyclerView rather than the content view passed in, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(
                    frame,
                    recyclerView,
                    header
                )
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                getData()
                // refreshComplete is called right after the request is issued, not from the
                // request callback.
                refreshLayout?.refreshComplete()
            }
        })

        // Horizontal moves do not start a pull, which keeps sideways swipes on
        // SwipeMenuRecyclerView rows from being read as a refresh.
        refreshLayout?.disableWhenHorizontalMove(true)
        mLoadMoreLayout = findViewById<LoadMoreRecyclerContainer?>(R.id.ptr_loadMore)
        mLoadMoreLayout?.setRecyclerLayoutManager(layoutManager)
        mLoadMoreLayout?.useDefaultFooter()
        mLoadMoreLayout?.setLoadMoreHandler { onLoadMore(this, it) }
        updateTitleBarRight(messages)
        emptyLayout = findViewById<LinearLayout?>(R.id.layout_empty)
        emptyLayout?.setVisibility(View.GONE)
        statusImage = findViewById<ImageView?>(R.id.iv_empty)
        statusText = findViewById<TextView?>(R.id.tv_empty)

        // Issued last, after emptyLayout, statusImage and statusText are found, because the
        // callbacks dereference them with !!.
        getData()
    }

    /**
     * Draws the keyword span in the link color without an underline. clickType is the item's
     * urlType: 1 opens the card page and 2 opens the points page.
     */
    inner class NoLineClickSpan(var context: Context, private var clickType: Int) : ClickableSpan() {
        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            if (clickType == 1) {
                EventTracker2.logEventArgs(
                    "guessud_guessnews_card",
                    "猜涨跌消息中心卡券点击"
                )
                // The page opens only when no login is needed and the matching H5 URL is
                // configured; the event is logged in any case.
                if (!LoginStateUtil.needLogin() && AppConfigBean.getH5Url().vipCardH5 != null) {
                    ProviderHub.openLiveUrl(
                        activity,
                        AppConfigBean.getH5Url().vipCardH5
                    )
                }
            } else if (clickType == 2) {
                EventTracker2.logEventArgs(
                    "guessud_guessnews_integral",
                    "猜涨跌消息中心积分专区点击"
                )
                if (!LoginStateUtil.needLogin() && AppConfigBean.getH5Url().vipPointH5 != null) {
                    ProviderHub.openLiveUrl(
                        this@GuessMessageActivity,
                        AppConfigBean.getH5Url().vipPointH5
                    )
                }
            }
            // Reached for every clickType, including values that open nothing.
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ResourceUtils.getColor(R.color.hs_link)
            ds.isUnderlineText = false // 去掉下划线
        }
    }

    @SensorsDataInstrumented
    private fun onItemClick(activity: GuessMessageActivity, data: MessageListtBean.MessagecontentData, view: View?) {
        // Click events are logged only for type 8, and codes "2" and "3" log the same event.
        if (messageType == 8) {
            if ("1" == data.adUrlType) {
                EventTracker2.logEventArgs("guessud_guessnews_daynews", "猜涨跌消息中心立即查看点击")
            } else if ("2" == data.adUrlType) {
                EventTracker2.logEventArgs("guessud_guessnews_weeknews", "猜涨跌消息中心了解详情点击")
            } else if ("3" == data.adUrlType) {
                EventTracker2.logEventArgs("guessud_guessnews_weeknews", "猜涨跌消息中心了解详情点击")
            }
        }

        val content = data.content
        var redirectType = data.redirectType
        val isVip = content!!.contains("") || content.contains("")
        // redirectValue is parsed as a JSON object; when parsing yields null, an empty object is
        // used, so the three keys below can always be added.
        var param = JsonParser.parseObject(data.redirectValue)
        if (param == null) {
            param = JSONObject()
        }
        param.put("from", "")
        param.put(
            "marketType",
            if (isVip) "" else ""
        )
        param.put("ipo_center_event", "")
        if (activity.messageType == 8) {
            MessageTracker.trackInAppMsgClick(
                data.msgId,
                ""
            )
        } else {
            MessageTracker.trackInAppMsgClick(
                data.msgId,
                ""
            )
        }
        // The redirect target comes from redirectType, with the merged JSON as its parameter
        // string.
        ProviderHub.handleRedirect(activity.context, redirectType, param.toJSONString())
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    companion object {
        const val MESSAGE_TYPE: String = "MESSAGE_TYPE"

        /**
         * The view argument is ignored; each load-more request goes to loadNextPage on the given
         * activity.
         */
        private fun onLoadMore(activity: GuessMessageActivity, view: LoadMoreContainer?) {
            activity.loadNextPage()
        }
    }

    /**
     * Sent as the list type on every first-page and next-page request.
     */
    private val listType = "2"
}

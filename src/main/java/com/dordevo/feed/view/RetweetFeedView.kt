/*
 * Renders a feed item that quotes a retweeted status. It replaces the inherited content view with
 * a layout holding the retweet's text, a container whose inner view a subclass supplies, and a
 * horizontal list of stock cards. setContentData passes the host Activity to setData, which fills
 * the text, starts the stock quote request, wires the click that opens the retweet, and hands
 * subclass rendering to setRetweetData. createContentView must run before any binding, because it
 * assigns the three nullable views that the fill methods read. Stock cards appear only after the
 * quote callback runs, and only if the list is still waiting for the same status object.
 */
package com.dordevo.feed.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.forum.ForumApi
import app.network.BeanCallback
import com.alibaba.fastjson.JSON
import com.dordevo.feed.R
import com.dordevo.feed.base.IDataProvider
import com.dordevo.feed.base.WeiboMode
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.utils.FeedDetailsTracker
import com.dordevo.parse.WeiboContentTextUtils
import com.dordevo.platformcomm.base.FeedDetailGIO
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.IndustryBlockVo
import com.draledor.stock.bean.ZiXuanBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import router.ProviderHub

/**
 * description : 将关于转发的逻辑内聚于此
 *
 */
abstract class RetweetFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CommonFeedView(context, attrs, defStyleAttr) {
    /**
     * Assigned in createContentView and null until then; the fill methods and setContentVis do
     * nothing for a null view.
     */
    var retweetContentTv: TextView? = null
    var retweetContainerFl: FrameLayout? = null
    var retweetStockRv: RecyclerView? = null
    // The status whose stock cards each list is currently waiting for.
    private val stockRequestStatus = HashMap<RecyclerView, Status?>()


    /**
     * A null view from the subclass leaves the container empty. This relies on createContentView
     * having found retweetContainerFl first.
     */
    private fun addRetweetView() {
        val retweetView = createRetweetView(retweetContainerFl)
        retweetView?.let { retweetContainerFl?.addView(it) }
    }

    /**
     * Called once for each createContentView, with the container as parent. The returned view is
     * added to that container, so it must not already have a parent, or Android's addView throws.
     */
    abstract fun createRetweetView(parent: ViewGroup?): View?

    override fun createContentView(): View {
        // This overwrites the inherited contentView field. setData later attaches the retweet
        // click listener to this same view.
        contentView = inflate(context, R.layout.sc_base_retweet_layout, null)
        retweetContentTv = contentView.findViewById(R.id.tv_retweet_content)
        retweetContainerFl = contentView.findViewById(R.id.fl_retweet_container)
        retweetStockRv = contentView.findViewById(R.id.rv_retweet_stock_info)
        addRetweetView()
        return contentView
    }

    open fun fillRetweetContent(
        status: Status, context: Activity, content: TextView?, position: Int,
        weiboMode: Int, isRetweet: Boolean,
    ) {
        if (content != null) {
            var text = status.text
            // 该展示类型下隐藏正文
            if (status.urlObjectsDisplayType == 9) {
                content.text = ""
                content.visibility = View.GONE
            } else {
                if (!TextUtils.isEmpty(text)) {
                    if (isRetweet && status.user != null) {
                        val stringBuilder = StringBuilder()
                        stringBuilder.setLength(0)
                        text = stringBuilder.append("@").append(status.user.screenName)
                            .append("：").append(status.text).toString()
                    }
                    if (status.isLongText) {
                        FeedStatusRenderer.setExpandableText(content, text) { originText ->
                            WeiboContentTextUtils.getWeiboContent(
                                originText.toString(),
                                context,
                                content,
                                status,
                                position = position,
                                weiboMode = weiboMode,
                                adapterOwner = adapterOwner
                            )
                        }
                    } else {
                        // text is known to be non-empty here because of the isEmpty check above,
                        // so the !! does not throw.
                        content.text = WeiboContentTextUtils.getWeiboContent(
                            text!!,
                            context,
                            content,
                            status,
                            position = position,
                            weiboMode = weiboMode,
                            adapterOwner = adapterOwner
                        )
                    }
                    content.visibility = View.VISIBLE
                } else {
                    content.text = ""
                    content.visibility = View.GONE
                }
            }
            // This runs after both branches, so a deleted status shows its plain text even when
            // the display type or empty text hid it.
            if (status.isDeleted) {
                content.text = status.text
                content.visibility = View.VISIBLE
            }
        }
    }


    /**
     * The status is recorded for this list before any early exit. A null status or a later rebind
     * therefore makes the result of an earlier request for the same list get dropped in the
     * callback. Only tags that carry stock objects are sent. For example, three tags of which two
     * carry stocks send a JSON array of two entries, each with dataType and securityCode.
     */
    fun fillStockInfoContent(
        isRetweet: Boolean,
        status: Status?,
        recyclerView: RecyclerView?,
        activity: Activity?,
    ) {
        if (recyclerView == null) {
            return
        }
        stockRequestStatus[recyclerView] = status
        if (status == null) {
            recyclerView.visibility = View.GONE
            return
        }
        // A new horizontal layout manager is set on every bind, even when no request follows.
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        val tagObjects = status.tagObjects
        if (!tagObjects.isNullOrEmpty()) {
            val list: MutableList<IndustryBlockVo> = ArrayList()
            val size = tagObjects.size
            for (i in 0 until size) {
                val tagObject = tagObjects[i]
                if (tagObject.stockUrlObjects != null) {
                    val vo = IndustryBlockVo()
                    vo.dataType = tagObject.stockUrlObjects.dataType
                    vo.securityCode = tagObject.stockUrlObjects.code
                    list.add(vo)
                }
            }
            // The callback receives every tag, not just the ones sent. It also holds this view and
            // the list, so it can bind once the quotes arrive.
            ForumApi.querySimpleQuotes(
                JSON.toJSONString(list),
                "",
                StockQuoteCallback(activity, tagObjects, this, isRetweet, status, recyclerView)
            )
        } else {
            // With no tags the list is hidden, but the status stays recorded in the map.
            recyclerView.visibility = View.GONE
        }
    }

    /**
     * This casts the view's context to Activity, so a view created with a non-Activity context
     * throws ClassCastException here.
     */
    override fun setContentData(status: Status, position: Int, dataProvider: IDataProvider) {
        setData(
            context as Activity,
            status,
            dataProvider.getWeiboMode().value,
            position
        )
    }

    /**
     * When shown, the container is visible and the text's bottom padding is 0, so the container
     * follows directly below it. When hidden, the bottom padding equals the 10dp top padding. The
     * sides are 15dp in both cases.
     */
    fun setContentVis(isVis: Boolean) {
        if (isVis) retweetContainerFl?.visibility = View.VISIBLE else retweetContainerFl?.visibility =
            View.GONE
        val sidePadding = UiUtil.dipToPxInt(15)
        val verticalPadding = UiUtil.dipToPxInt(10)
        retweetContentTv?.setPadding(sidePadding, verticalPadding, sidePadding, if (isVis) 0 else verticalPadding)
    }


    fun setData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        val retweetedStatus = status.retweetedStatus
        if (retweetedStatus != null) {
            fillRetweetContent(
                retweetedStatus, activity, retweetContentTv, -1, weiboMode, isRetweet = true
            )
            fillStockInfoContent(
                true,
                retweetedStatus,
                retweetStockRv,
                activity
            )
            // isDeleted is checked at click time, so a deleted retweet is not opened. Otherwise
            // the click logs the event, records the source page, opens the editor with the retweet
            // and the given position, and tracks a click on the outer status rather than the
            // retweet.
            contentView.setOnClickListener {
                if (retweetedStatus.isDeleted) return@setOnClickListener
                adapterOwner?.gio(FeedDetailGIO(retweetedStatus))
                FeedDetailsTracker.from = CommunitySensorHelper.getSourcePage(
                    adapterOwner?.javaClass
                )
                ProviderHub.getCommunityProvider().openPostEditor(
                    activity,
                    retweetedStatus, true, position, weiboMode
                )
                FeedStatusRenderer.trackStatusClick(status)
            }
            // A deleted retweet collapses the container, while its text stays visible because
            // fillRetweetContent already forced it to show.
            if (retweetedStatus.isDeleted()) {
                setContentVis(false)
            } else {
                setContentVis(true)
                //不是热议界面
                if (weiboMode != WeiboMode.MODE_MESSAGES_HEATED_DISCUSSION_STATUS.value) {
                    // In the excluded mode the container is made visible but setRetweetData is not
                    // called, so the subclass view is not refreshed for this status.
                    setRetweetData(activity, retweetedStatus, weiboMode, position)
                }
            }
        }
    }

    /**
     * 设置转发内容
     */
    abstract fun setRetweetData(
        activity: Activity,
        status: Status,
        weiboMode: Int,
        position: Int,
    )

    /**
     * Called from the quote callback after the stale check. It builds a new adapter on every call
     * and makes the list visible.
     */
    fun bindStockAdapter(
        context: Activity,
        tagObjects: List<Status.TagObjects>,
        isRetweet: Boolean, status: Status, recyclerView: RecyclerView,
    ) {
        val adapter = StockCardAdapter(
            context, tagObjects, isRetweet, status,
            R.layout.wb_time_line_stock_info_item
        )
        recyclerView.adapter = adapter
        recyclerView.visibility = View.VISIBLE
        adapter.notifyDataSetChanged()
    }

    /**
     * 关联股票适配器
     */
    private class StockCardAdapter(
        private val mContext: Activity,
        tagObjects: List<Status.TagObjects>,
        private val mIsReweet: Boolean,
        private val status: Status,
        layoutResId: Int,
    ) : HeaderFooterAdapter<Status.TagObjects>(mContext, tagObjects, layoutResId) {
        /**
         * Tags without a stock object leave the item layout untouched. The change value goes
         * through the rounding and percent helpers, with "--" as the fallback when the result is
         * empty, and its color is chosen from the same value.
         */
        override fun convert(viewHolder: ItemViewHolder, tagObjects: Status.TagObjects) {
            val stockUrlObjects = tagObjects.stockUrlObjects ?: return
            if (!TextUtils.isEmpty(stockUrlObjects.name)) {
                viewHolder.setText3(R.id.stock_name, stockUrlObjects.name)
            }
            val stockZdf = viewHolder.getItemView().findViewById<TextView>(R.id.stock_zdf)
            stockZdf.text = TextFormatUtils.fallbackIfEmpty(
                TextFormatUtils.withPercent(
                    TextFormatUtils.formatStringRounded(stockUrlObjects.highAndLowLimited, 2)
                ),
                "--"
            )

            stockZdf.setTextColor(ColorUtils2.getTextColor(mContext, stockUrlObjects.highAndLowLimited))
            // Cards bound from a retweet use the foreground color; other cards use the background
            // color.
            viewHolder.getItemView().findViewById<LinearLayout>(R.id.stock_simple_info_layout)
                .setBackgroundColor(
                    if (mIsReweet) ResourceUtils.getColor(R.color.hs_foreground) else ResourceUtils.getColor(
                        R.color.hs_background
                    )
                )
            // The click tracks the status given to the adapter, logs the card event, and opens
            // quote details. Before that, dataType is converted to an int with toIntOrZero.
            viewHolder.getItemView().setOnClickListener {
                FeedStatusRenderer.trackStatusClick(status)
                EventTracker2.logPair("StockCardClicks", "个股小卡片点击量")
                ProviderHub.openQuotesDetail(
                    mContext, StockBaseInfo(
                        stockUrlObjects.name,
                        stockUrlObjects.code,
                        TextFormatUtils.toIntOrZero(stockUrlObjects.dataType)
                    )
                )
            }
        }

    }

    /**
     * This holds strong references to the view, the list and the Activity until the request
     * completes.
     */
    private class StockQuoteCallback(
        private val context: Activity?,
        private val tag_objects: List<Status.TagObjects>,
        private val statusDataBean: RetweetFeedView,
        private val isReweet: Boolean,
        private val status: Status,
        private val recyclerView: RecyclerView,
    ) :
        BeanCallback<ZiXuanBean>() {
        override fun onResult(result: ZiXuanBean?) {
            val data = result?.data
            // When the Activity is finishing or destroyed, or no data came back, nothing is merged
            // and nothing is bound.
            if (context == null || context.isDestroyed || context.isFinishing || data == null) {
                return
            }
            // Each returned quote is compared with each tag by security code. A code that appears
            // on several tags updates all of them.
            for (i in data.indices) {
                val item = data[i] ?: return
                for (j in tag_objects.indices) {
                    val stockUrlObjects = tag_objects[j].stockUrlObjects
                    if (stockUrlObjects != null && TextUtils.equals(
                            item.securityCode, stockUrlObjects.code
                        )
                    ) {
                        // The change value is written into the tag objects that belong to the
                        // status, and each updated stock object is re-serialized into its tag's
                        // object string.
                        stockUrlObjects.highAndLowLimited =
                            item.highAndLowLimited //涨跌幅
                        tag_objects[j].`object` = JSON.toJSONString(stockUrlObjects)
                    }
                }
            }
            // The row may have been rebound to another status while the request was in flight.
            if (statusDataBean.stockRequestStatus[recyclerView] !== status) {
                // The comparison is by identity. Quotes already merged into the status's tags are
                // kept, but the list is not rebound for a status it no longer shows.
                return
            }
            // context is non-null here because of the check at the top.
            statusDataBean.bindStockAdapter(
                context,
                tag_objects,
                isReweet,
                status,
                recyclerView
            )
        }

        /**
         * Errors are ignored, so the list keeps the visibility and adapter it had before the
         * request.
         */
        override fun reportError(errCode: String, desc: String, e: Exception?) {

        }

    }
}

/*
 * Lists topics that match a search keyword, using cursor-based paging on top of RecyclerFragment.
 * Setting keyword clears the cursor and refreshes. onRefresh and onLoadMore both go through
 * loadTopics, which sends the keyword, pageSize and current cursor. A non-empty reply stores the
 * next cursor and passes the topics to onDataLoaded. convertItem binds each Topic row and forwards
 * row clicks to the optional callback set by setItemClickCallback.
 */
package com.dordevo.topic.topics

import adapter.ItemViewHolder
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.platformcomm.platform.bean.Topic
import com.dordevo.topic.R
import com.draledor.base.view.IView
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.coroutine.launch
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.base.RecyclerFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import net.quanerio.FinApiProvider

@Instrumented
class SearchTopicContentFragment : RecyclerFragment<Topic, Presenter<IView>>(){
    private var itemClickCallback: TopicBrowseFragment.ItemClickCallBack? = null

    /**
     * Any assignment, even of the same keyword, clears the cursor and reloads from the first page.
     */
    var keyword: String = ""
        set(value) {
            field = value
            cursor = ""
            onRefresh()
        }
    /**
     * Holds an empty string for the first page and is replaced after each non-empty response.
     */
    private var cursor = ""

    override fun getItemLayoutRes(): Int = R.layout.tp_layout_topic_content_item

    override fun getLoadMode(): Int = 1

    override fun convertItem(helper: ItemViewHolder?, item: Topic?) {
        // A null holder or item skips binding, leaving the recycled row as it was.
        helper ?: return
        item ?: return

        val topicContentTitle = helper.findView<TextView>(R.id.topicContentTitle)
        val topicContentImg = helper.findView<ImageView>(R.id.topicContentImg)
        val topicContentCount = helper.findView<TextView>(R.id.topicContentCount)
        val topicContentDiscuss = helper.findView<TextView>(R.id.topicContentDiscuss)


        ImageLoaderHolder.getLoader().loadImage(
            activity,
            topicContentImg,
            item.icon,
            R.drawable.tp_icon_default_topic_content,
            R.drawable.tp_icon_default_topic_content,
        )
        val highLineTitle = item.highLineTitle
        // A highlighted title is parsed as HTML, so its markup shows as styled text; otherwise the
        // plain title is shown.
        if (highLineTitle != null) {
            topicContentTitle.text =
                Html.fromHtml(highLineTitle)
        } else {
            topicContentTitle.text = item.title
        }
        // A null browse count passes null to formatOrDefault, with "--" as the fallback argument.
        topicContentCount.text = ResourceUtils.getFormattedString(
            R.string.tp_text_topic_read, NumberFormatter.formatOrDefault(
                item.browsesCount?.toString(), 2,
                "--"
            )
        )
        topicContentDiscuss.text = ResourceUtils.getFormattedString(
            R.string.tp_text_topic_discuss, NumberFormatter.formatOrDefault(
                item.activeCount?.toString(), 2,
                "--"
            )
        )
        // The listener is replaced on every bind, so a recycled row always reports its current
        // item; the callback runs between the instrumentation enter and end calls.
        helper.itemView.setOnClickListener {
            MethodInfo.onClickEventEnter(it, SearchTopicContentFragment::class.java)
            itemClickCallback?.onClick(item)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            MethodInfo.onClickEventEnd()
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null


    /**
     * Gives each row a press-state background and 15dp horizontal padding while keeping its
     * vertical padding.
     */
    override fun createItemView(itemView: View?, viewType: Int) {
        itemView ?: return

        itemView.background = ResourceUtils.getDrawable(context, R.drawable.item_press_selector)
        itemView.setPadding(
            dpToPxInt(15),
            itemView.paddingTop,
            dpToPxInt(15),
            itemView.paddingBottom
        )
    }


    override fun initViews(parent: View?) {
        super.initViews(parent)
        parent?.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background))
        statusView?.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
    }

    override fun getPagingType(): Int = 17

    override fun onLoadMore() {
        loadTopics()
    }

    override fun onRefresh() {
        // The page index and the cursor are reset here; the request itself is keyed by the cursor.
        pageIndex = 1
        cursor = ""
        loadTopics()
    }

    fun setItemClickCallback(itemClickCallback: TopicBrowseFragment.ItemClickCallBack?) {
        this.itemClickCallback = itemClickCallback
    }


    /**
     * The reply is handled in two callbacks: the first gets the result and the second handles
     * failures by showing the error state.
     */
    private fun loadTopics() {
        FinApiProvider.getHsSocialApi().queryTopicBySearch(keyword, pageSize, cursor).launch(
            this, { result, _ ->
                val data = result.data
                val topics = data.topics
                // An empty page, including one reached by load-more, shows the empty message and
                // leaves the cursor unchanged.
                if (topics == null || topics.isEmpty()) {
                    showEmptyMessage(ResourceUtils.getStringById(R.string.tp_tips_empty_data))
                } else {
                    // A null nextCursor stores "0", so the next load-more sends "0" instead of the
                    // empty string used for a first page.
                    this.cursor = data.nextCursor ?: "0"
                    onDataLoaded(data.topics)
                }
            }, { _, _ ->
                showError()
            })
    }
}

/*
 * Shows a paged list of topics, either a recommended feed or a single content type picked by a
 * fragment argument. initViews reads that argument, adds a header holding a "recent" block and
 * decides the mode; onViewCreated then calls onRefresh, which clears both cursors and runs
 * loadTopicContent. In recommend mode, a browse request fills the header block while a separate
 * paged request feeds the list; otherwise only the type request runs. Header rows and list rows
 * both go through bindItemData, so they share one click callback.
 */
package com.dordevo.topic.topics

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dordevo.platformcomm.platform.bean.Topic
import com.dordevo.topic.R
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.NumberFormatter
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.coroutine.launch
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.base.RecyclerFragment
import net.quanerio.FinApiProvider
import base.presenter.Presenter
import adapter.ItemViewHolder

/**
 * Argument key read in initViews; a missing or null value falls back to recommend mode.
 */
private const val TOPIC_CONTENT_TYPE = "topic_content_type"

open class TopicContentFragment : RecyclerFragment<Topic, Presenter<IView>>() {

    companion object

    private lateinit var topicRecent: TextView
    private lateinit var topicHot: TextView
    private lateinit var topicRecentData: LinearLayout

    private var itemClickCallBack: TopicBrowseFragment.ItemClickCallBack? = null

    /**
     * Paging cursor for recommend mode; an empty value means the next request asks for the first
     * page, which is the only case where an empty result shows the empty state.
     */
    private var recentCursor: String? = ""

    /**
     * Same role as recentCursor, but for the content-type request.
     */
    private var typeCursor: String? = ""

    private var topicContentType = ""
    private var isRecommend = true

    /**
     * Touches the lateinit header views, so it must not run before initViews has assigned them.
     */
    private fun setBlockVisibility(vis: Int) {
        topicRecent.visibility = vis
        topicRecentData.visibility = vis
        topicHot.visibility = vis
    }

    /**
     * A null list keeps the current rows; a non-null list, even an empty one, replaces all of
     * them.
     */
    private fun showRecentTopics(topics: List<Topic>?) {
        topics?.let {
            topicRecentData.removeAllViews()
            it.forEach { item ->
                val root = activity.layoutInflater.inflate(R.layout.tp_layout_topic_content_item, null)
                val img = root.findViewById<ImageView>(R.id.topicContentImg)
                val title = root.findViewById<TextView>(R.id.topicContentTitle)
                val count = root.findViewById<TextView>(R.id.topicContentCount)
                val comment = root.findViewById<TextView>(R.id.topicContentDiscuss)
                bindItemData(root, img, title, count, comment, item)
                topicRecentData.addView(root)
            }
        }
    }

    private fun loadTopicContent() {
        if (isRecommend) {
            if (!LoginStateUtil.isTokenEmpty()) {
                FinApiProvider.getHsSocialApi().queryTopicBrowse().launch(
                    this,
                    { result, _ ->
                        val data = result.data
                        val topics = data.topics
                        // Only an explicitly empty list hides the block; a null list shows the
                        // block and leaves its previous rows in place.
                        if (topics != null && topics.isEmpty()) {
                            setBlockVisibility(View.GONE)
                        } else {
                            setBlockVisibility(View.VISIBLE)
                            showRecentTopics(data.topics)
                        }
                    },
                    { _, _ ->
                        setBlockVisibility(View.GONE)
                    }
                )
            } else {
                setBlockVisibility(View.GONE)
            }

            // Runs whatever the login state, so the list loads even when the header block is
            // hidden.
            FinApiProvider.getHsSocialApi().queryRecommendTopic(pageSize, recentCursor).launch(
                this,
                { result, _ ->
                    val data = result.data
                    // Example: with an empty cursor, zero topics shows the empty view; with cursor
                    // "c1", zero topics still reaches onDataLoaded and the cursor takes the
                    // server's nextCursor.
                    if (recentCursor.isNullOrEmpty() && data.topics.isNullOrEmpty()) {
                        showEmpty3()
                    } else {
                        recentCursor = data.nextCursor
                        onDataLoaded(data.topics)
                    }
                },
                { _, _ ->
                    showError()
                }
            )
        } else {
            FinApiProvider.getHsSocialApi().queryTopicTypeContent(
                    topicContentType,
                    pageSize,
                    typeCursor
                ).launch(
                this,
                { result, _ ->
                    val data = result.data
                    // Same first-page empty check as the recommend branch, using typeCursor.
                    if (typeCursor.isNullOrEmpty() && data.topics.isNullOrEmpty()) {
                        showEmpty3()
                    } else {
                        typeCursor = data.nextCursor
                        onDataLoaded(data.topics)
                    }
                },
                { _, _ ->
                    showError()
                }
            )
        }
    }

    fun setItemClickCallBack(callBack: TopicBrowseFragment.ItemClickCallBack?) {
        itemClickCallBack = callBack
    }

    override fun getLoadMode(): Int {
        return 1
    }

    override fun canAutoRefresh(): Boolean {
        return false
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.tp_layout_topic_content_item
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun getPagingType(): Int {
        return 17
    }

    /**
     * Open so subclasses can change row binding; header rows and list items both come through
     * here.
     */
    protected open fun bindItemData(
        root: View,
        img: ImageView,
        title: TextView,
        count: TextView,
        discuss: TextView,
        item: Topic
    ) {
        ImageLoaderHolder.getLoader().loadImage(
            activity,
            img,
            item.icon,
            R.drawable.tp_icon_default_topic_content,
            R.drawable.tp_icon_default_topic_content
        )
        title.text = item.title

        // A null count becomes a null string that is passed to formatOrDefault together with the
        // "--" default and the 2 argument.
        count.text = ResourceUtils.getFormattedString(
            R.string.tp_text_topic_read,
            NumberFormatter.formatOrDefault(item.browsesCount?.toString(), 2, "--")
        )

        discuss.text = ResourceUtils.getFormattedString(
            R.string.tp_text_topic_discuss,
            NumberFormatter.formatOrDefault(item.activeCount?.toString(), 2, "--")
        )

        // The callback is read when the row is clicked, so one set after binding still applies.
        root.setOnClickListener {
            itemClickCallBack?.onClick(item)
        }
    }

    /**
     * Pulls the row's views from the holder by id and hands them to the shared binder.
     */
    override fun convertItem(helper: ItemViewHolder, item: Topic) {
        val root = helper.itemView
        val img = helper.retrieveView(R.id.topicContentImg) as ImageView
        val title = helper.retrieveView(R.id.topicContentTitle) as TextView
        val count = helper.retrieveView(R.id.topicContentCount) as TextView
        val comment = helper.retrieveView(R.id.topicContentDiscuss) as TextView
        bindItemData(root, img, title, count, comment, item)
    }

    override fun getLayoutRes(): Int {
        return R.layout.tp_fragment_topic_content
    }

    override fun initViews(parent: View) {
        super.initViews(parent)
        topicContentType =
            arguments?.getString(TOPIC_CONTENT_TYPE, "TOPIC_CONTENT_RECOMMEND")
                ?: "TOPIC_CONTENT_RECOMMEND"
        // Inflated without attaching, then handed to the adapter as its header; the header views
        // are assigned only if inflation returns a view.
        val head: View? =
            layoutInflater.inflate(R.layout.tp_layout_topic_content_head, parent as ViewGroup, false)
        head?.let {
            topicRecent = it.findViewById(R.id.topicRecentDesc)
            topicHot = it.findViewById(R.id.topicHotDesc)
            topicRecentData = it.findViewById(R.id.topicRecent)
            adapter.setHeaderView(it)
        }

        // The mode is fixed here once and is not re-read on refresh or load-more.
        isRecommend = topicContentType == "TOPIC_CONTENT_RECOMMEND"
        setBlockVisibility(
            if (isRecommend) View.VISIBLE else View.GONE
        )
    }

    /**
     * Calls the base class first, then requests the next page using the stored cursor.
     */
    override fun onLoadMore() {
        super.onLoadMore()
        loadTopicContent()
    }

    /**
     * Does not call the base class; it only clears the cursors so the next request is a first
     * page.
     */
    override fun onRefresh() {
        recentCursor = ""
        typeCursor = ""
        loadTopicContent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load starts here and needs the mode and header views already set.
        onRefresh()
    }

    fun isAtTop(): Boolean {
        // canScrollVertically(-1) is false when the list cannot move up, meaning it is at the top;
        // a null recyclerView yields false.
        return recyclerView?.canScrollVertically(-1)?.not() ?: false
    }
}

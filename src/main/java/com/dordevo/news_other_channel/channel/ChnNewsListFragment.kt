/*
 * Shows a channel's news as a pull-to-refresh list with load-more, backed by a ViewModel that is
 * created with the channel id from the arguments. Pulling calls reloadContents(false) and
 * load-more calls reloadContents(true). Both results arrive through one contents observer, which
 * ends the refresh, reports failure only while the list is empty, and hands rows to setListData.
 * Rows flagged live get a title-only binding with no click. Other rows show title and time, turn
 * selected once visited, and open the article. initViews must run before loadChannel or onRefresh,
 * since model is lateinit until then.
 */
package com.dordevo.news_other_channel.channel

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.refresh.RefreshListener
import com.dordevo.news_other_channel.NewsUtils
import com.dordevo.news_other_channel.R
import com.dordevo.news_other_channel.bean.NewsContent
import com.dordevo.news_other_channel.channel.viewmodel.ChnNewsViewModel
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.BaseFragment
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

val listId = 259

/**
 * News list of one channel (the channel id and code come from [args]): pull to refresh, load
 * more, rows open the article and are marked read. Subclasses give their own layout with the same
 * list ids and may replace [mAdapter] in [initViews].
 */
open class ChnNewsListFragment : BaseFragment(), RefreshListener {

    companion object {
        @JvmStatic
        fun args(channelId: Int, channelCode: String): Bundle = Bundle().apply {
            putInt("channel_id", channelId)
            putString("channel_code", channelCode)
        }
    }

    lateinit var ptrLayout: PtrClassicFrameLayout
    lateinit var recyclerView: RecyclerView
    lateinit var mAdapter: HeaderFooterAdapter<NewsContent>
    lateinit var mLoadingView: LoadingStatusView
    /**
     * The container is nullable, so a layout without R.id.loadMoreRecycler still works; every use
     * is null-safe, and such a list simply never loads more.
     */
    var loadMoreContainer: LoadMoreRecyclerContainer? = null
    lateinit var model: ChnNewsViewModel

    override fun getLayoutRes(): Int = R.layout.base_recyler_ptr_loadmore

    open fun getItemLayoutRes(): Int = R.layout.ns_news_content_item

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    open fun initViews(parent: View?) {
        val root = parent ?: return
        // A missing argument or key falls back to channel 0.
        val chnId = arguments?.getInt("channel_id") ?: 0
        // The factory captures chnId, but ViewModelProvider reuses a model already held for this
        // fragment, so a different id only reaches it through loadChannel.
        model = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ChnNewsViewModel(chnId) as T
        })[ChnNewsViewModel::class.java]
        mLoadingView = root.findViewById(R.id.sticky_empty_view)
        // The loading state stays until the first result replaces it with failed, empty or
        // success.
        mLoadingView.loading()
        ptrLayout = root.findViewById(R.id.ptr_frame)
        ptrLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                onRefresh()
            }
        })
        recyclerView = root.findViewById(R.id.sticky_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = object : HeaderFooterAdapter<NewsContent>(activity, getItemLayoutRes()) {
            override fun convert(helper: ItemViewHolder, item: NewsContent?) {
                if (item?.liveFlag == true) bindVideoLive(helper, item) else convertItem(helper, item)
            }
        }
        recyclerView.adapter = mAdapter
        loadMoreContainer = root.findViewById(R.id.loadMoreRecycler)
        loadMoreContainer?.run {
            setRecyclerLayoutManager(recyclerView.layoutManager)
            useDefaultFooter()
            setLoadMoreHandler(LoadMoreHandler { model.reloadContents(true) })
        }
        model.contents.observe(viewLifecycleOwner) {
            // The refresh is ended on every result, including load-more pages and failures.
            ptrLayout.refreshComplete()
            // A null result means the load failed; rows already shown are kept and only an empty
            // list shows the failed view.
            if (it == null) {
                if (mAdapter.dataSize == 0) mLoadingView.failed()
                return@observe
            }
            setListData(it.contents)
            // A null hasMore counts as no more pages.
            loadMoreContainer?.loadMoreFinish(it.contents.isNullOrEmpty(), it.hasMore == true)
        }
    }

    /** The next refresh and load-more requests read this channel (tab) id. */
    fun loadChannel(channelId: Int) {
        model.setTabId(channelId)
    }

    override fun onRefresh() {
        model.reloadContents(false)
    }

    /** The first page replaces the rows, later pages are appended. */
    open fun setListData(data: List<NewsContent>?) {
        // With data null on the first page, the rows are cleared, so the empty view shows.
        if (model.isFirstPage()) {
            mAdapter.setData(data ?: emptyList())
        } else if (data != null) {
            mAdapter.addData(data)
        }
        // For example, a first page of 0 rows shows empty, and a later empty page after 20 rows
        // still shows success.
        if (mAdapter.dataSize == 0) mLoadingView.empty() else mLoadingView.success()
    }

    fun convertItem(helper: ItemViewHolder, item: NewsContent?) {
        val title = helper.itemView.findViewById<TextView>(R.id.tv_title) ?: return
        title.text = item?.title
        // Selection is how a row marks a visited title.
        title.isSelected = model.isVisited(item?.contentId)
        helper.itemView.findViewById<TextView>(R.id.tv_time)?.text = item?.releasedDate
        helper.itemView.setOnClickListener {
            model.markVisited(item?.contentId)
            title.isSelected = true
            // The ids of all listed rows go along, with null ids dropped, together with the
            // channel code from the arguments.
            NewsUtils.startNewsDetails(
                it.context, item?.contentUrl, item?.contentId,
                mAdapter.data.mapNotNull { c -> c.contentId }, arguments?.getString("channel_code")
            )
        }
    }

    fun convertItemPayloads(helper: ItemViewHolder, item: NewsContent?, payloads: List<Any>): Boolean = false

    fun bindVideoLive(helper: ItemViewHolder, item: NewsContent) {
        val title = helper.itemView.findViewById<TextView>(R.id.tv_title)
        title?.text = item.videoLive?.liveName
        // Views are recycled, so the visited selection and the click listener from an earlier news
        // row must be reset here.
        title?.isSelected = false
        helper.itemView.findViewById<TextView>(R.id.tv_time)?.text = null
        helper.itemView.setOnClickListener(null)
    }
}

/*
 * Pages of live broadcast items come from WholeWeekNewsViewModel: the first page on start and on
 * each pull to refresh, and later pages through the load-more footer. First pages arrive on
 * dataLiveData and replace the list; later pages arrive on loadMoreLiveData and are appended.
 * showPage inserts day headers as it goes and tells the footer whether more can be loaded.
 */
package com.dordevo.newsletter.wholeweek

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.newsletter.R
import com.dordevo.platformcomm.broadcast.LiveBroadcastData
import com.dordevo.platformcomm.platform.Request
import com.draledor.fragment.BaseFragment
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

/**
 * Round-the-clock flash news channel (T1002) of the news tab: the live items of WholeWeekNewsViewModel in
 * WholeWeekNewsAdapter, a date header above each day's items; pull to refresh, load more from the last item.
 */
class WholeWeekNewsFragment : BaseFragment() {
    private lateinit var viewModel: WholeWeekNewsViewModel
    private lateinit var adapter: WholeWeekNewsAdapter
    private lateinit var ptrLayout: PtrClassicFrameLayout
    private var loadMoreContainer: LoadMoreRecyclerContainer? = null

    override fun getLayoutRes(): Int = R.layout.fragment_whole_week_news

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[WholeWeekNewsViewModel::class.java]
        val recyclerView = view.findViewById<RecyclerView>(R.id.sticky_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // The cast view as ViewGroup requires the layout's root to be a ViewGroup, or it throws
        // here.
        adapter = WholeWeekNewsAdapter(ArrayList(), this, activity, view.findViewById(R.id.photo_view),
            view.findViewById(R.id.root_layout), view as ViewGroup, HashMap())
        recyclerView.adapter = adapter
        ptrLayout = view.findViewById(R.id.ptr_frame)
        ptrLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadFirstPage()
            }
        })
        loadMoreContainer = view.findViewById<LoadMoreRecyclerContainer>(R.id.loadMoreRecycler)?.apply {
            setRecyclerLayoutManager(recyclerView.layoutManager)
            useDefaultFooter()
            setLoadMoreHandler(LoadMoreHandler {
                // The cursor is the last row's commentId, or "0" when the list is empty. Because
                // showPage always adds an item after its header, the last row is always an item.
                viewModel.loadMoreLive(adapter.data.lastOrNull()?.commentId ?: "0", PAGE_SIZE, viewModel.tagCode, "")
            })
        }
        viewModel.dataLiveData.observe(viewLifecycleOwner) { showPage(it, true) }
        viewModel.loadMoreLiveData.observe(viewLifecycleOwner) { showPage(it, false) }
        loadFirstPage()
    }

    private fun loadFirstPage() {
        // As the broadcast window asks for its first page: cursor "0", no pushed item on top.
        viewModel.getLiveData("0", PAGE_SIZE, viewModel.tagCode, "")
    }

    private fun showPage(result: Request<List<LiveBroadcastData>>, first: Boolean) {
        // The pull animation ends for first and later pages alike, whether or not the request
        // succeeded.
        ptrLayout.refreshComplete()
        val items = result.data.orEmpty()
        if (!result.isSuccess) {
            // On failure the rows stay as they were, and the footer gets the same arguments as a
            // full, non-empty page at the end of showPage.
            loadMoreContainer?.loadMoreFinish(false, true)
            return
        }
        // A later page starts from a copy of the rows already shown, so its first item is compared
        // against the last row on screen.
        val rows = if (first) ArrayList() else ArrayList(adapter.data)
        for (item in items) {
            // A day's items follow a header that is a copy of its first item, typed as header.
            if (rows.lastOrNull()?.date != item.date) {
                rows.add((item.clone() as LiveBroadcastData).apply { itemType = LiveBroadcastData.TYPE_HEADER })
            }
            rows.add(item)
        }
        adapter.setNewData(rows)
        // With PAGE_SIZE 20: a page of 20 items gives (false, true), a page of 7 gives (false,
        // false), and an empty page gives (true, false).
        loadMoreContainer?.loadMoreFinish(items.isEmpty(), items.size >= PAGE_SIZE)
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}

package com.dordevo.headlines

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import callback.BaseBeanObserver
import com.alibaba.fastjson.JSONObject
import com.dordevo.headlines.bean.HotNewsBean
import com.dordevo.headlines.net.HeadlinesAPI
import com.draledor.fragment.BaseFragment
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler
import headlines.binding.NsFragmentFeatureNewsBinding
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

/**
 * Featured channel (T1001) of the news tab: the banner and the market headlines above the feed
 * list (NewsFeedAdapter), which pulls to refresh and loads more from the feed's cursor. Its banner
 * and market child fragments report here whether they have anything to show.
 */
class FeatureNewsFragment : BaseFragment() {
    var headlinesBannerExist = false
    var headlinesMarketExist = false

    private val items = ArrayList<JSONObject>()
    private var nextCursor = ""
    private lateinit var binding: NsFragmentFeatureNewsBinding
    private lateinit var adapter: NewsFeedAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NsFragmentFeatureNewsBinding.inflate(inflater, container, false)
        val context = requireContext()
        binding.featureRecycler.layoutManager = LinearLayoutManager(context)
        adapter = NewsFeedAdapter(context, items, HashMap(), HashMap(), HashMap(), HashMap())
        binding.featureRecycler.adapter = adapter
        binding.featurePtr.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadFeed("")
            }
        })
        binding.featureLoadMore.setRecyclerLayoutManager(binding.featureRecycler.layoutManager)
        binding.featureLoadMore.useDefaultFooter()
        binding.featureLoadMore.setLoadMoreHandler(LoadMoreHandler { loadFeed(nextCursor) })
        childFragmentManager.beginTransaction()
            .replace(binding.featureBanner.id, FeatureBannerFragment())
            .replace(binding.marketHeadlines.id, HeadlinesMarketFragment())
            .commitAllowingStateLoss()
        loadFeed("")
        return binding.root
    }

    /** An empty cursor asks for the first page, which replaces the list; a later page is appended. */
    private fun loadFeed(cursor: String) {
        HeadlinesAPI.instance.headlinesNewsApi().getHotNews(cursor, PAGE_SIZE).request(object : BaseBeanObserver<HotNewsBean>() {
            override fun onResult(data: HotNewsBean) {
                binding.featurePtr.refreshComplete()
                if (cursor.isEmpty()) items.clear()
                items.addAll(data.data.contents)
                nextCursor = data.data.nextCursor ?: ""
                adapter.isEmptyState = true
                adapter.notifyDataSetChanged()
                // More pages only while the cursor is neither "0" nor empty.
                binding.featureLoadMore.loadMoreFinish(items.isEmpty(), nextCursor.isNotEmpty() && nextCursor != "0")
            }

            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                binding.featurePtr.refreshComplete()
                // The empty row then reads as no network rather than no data.
                adapter.isEmptyState = false
                adapter.notifyDataSetChanged()
                binding.featureLoadMore.loadMoreFinish(items.isEmpty(), nextCursor.isNotEmpty() && nextCursor != "0")
            }
        })
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}

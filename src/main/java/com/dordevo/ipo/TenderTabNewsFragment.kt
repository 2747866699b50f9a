/*
 * Shows a pull-to-refresh list of news items fetched for one id, marking opened items as read.
 * onCreateView inflates the binding and reads the id. onViewCreated then creates the read tracker,
 * wires the refresh handler and adapter, and starts the first request, in that order, because all
 * of them use the binding inflated earlier. Each response goes to DataCallback, which shows either
 * the list or the empty container. Clicking an item records its contentId in the tracker, which is
 * written out with saveAll in onDetach.
 */
package com.dordevo.ipo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordevo.ipo.fragment.IPODetailsTabFragment
import com.dordevo.ipo.model.TenderTableNewsBean
import com.dordevo.ipos.R
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.BaseFragment
import com.draledor.fragment.LazyFragment
import com.draledor.stock.config.AppSession
import com.draledor.stock.tool.SearchHistory
import app.ipo.ApiProvider
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import base.presenter.Presenter
import router.ProviderHub
import ui.binding.FragmentTenderTabNewsBinding
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

class TenderTabNewsFragment : LazyFragment<Presenter<IView>>() {

    private lateinit var tenderBinding: FragmentTenderTabNewsBinding
    /**
     * Bundle.getLong returns 0 when the key is absent, so a missing argument and missing arguments
     * both leave the id at 0 and the request is still sent with it.
     */
    private var newsId: Long = 0L
    private var adapter: HeaderFooterAdapter<TenderTableNewsBean.DataBean>? = null
    /**
     * Stays null until onViewCreated, so the read check in convert and the save in onDetach are
     * skipped when no view was created.
     */
    private var readTracker: com.draledor.stock.tool.SearchHistory? = null

    companion object {
        private const val ARG_TENDER_TAB_NEWS_ID: String = "tender_tab_news_id"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        tenderBinding = FragmentTenderTabNewsBinding.inflate(inflater)
        newsId = arguments?.getLong(ARG_TENDER_TAB_NEWS_ID) ?: 0L
        return tenderBinding.root
    }

    override fun onDetach() {
        super.onDetach()
        readTracker?.saveAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here rather than in onCreateView so the activity is attached; the type constant
        // selects which history this tracker reads and writes.
        readTracker = com.draledor.stock.tool.SearchHistory(getActivity(), com.draledor.stock.tool.SearchHistory.tenderTableNewsType)
        setupPtrHandler()
        setupAdapter()
        loadData()
    }

    private fun setupPtrHandler() {
        tenderBinding.refreshLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                val parentFragment = parentFragment
                // Inside the IPO details tabs, pulling is allowed depending on the parent's scroll state
                return if (parentFragment is IPODetailsTabFragment) {
                    // Pull is allowed while the parent reports an offset of zero or more; a
                    // negative offset blocks it.
                    parentFragment.getScrollOffset() >= 0
                } else {
                    // Outside those tabs the standard check on the recycler decides whether the
                    // list can be pulled down.
                    PtrDefaultHandler.checkContentCanBePulledDown(frame, tenderBinding.recycler, header)
                }
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
                // Called right after loadData returns, not from DataCallback, so the refresh
                // header closes without waiting for the response.
                tenderBinding.refreshLayout.refreshComplete()
            }
        })
    }

    private fun setupAdapter() {
        val activity = activity
        adapter = object : HeaderFooterAdapter<TenderTableNewsBean.DataBean>(activity, R.layout.tender_table_news_item) {
            override fun convert(helper: ItemViewHolder, item: TenderTableNewsBean.DataBean?) {
                val tvTitle = helper.findView(R.ViewIds.consult_title_tv) as TextView
                val tvTime = helper.findView(R.ViewIds.consult_time_tv) as TextView
                val typeTag = helper.findView(R.ViewIds.type_tag) as TextView

                tvTitle.text = item?.title
                // Already read news are shown in the secondary text color
                if (readTracker?.hasHistory(item?.contentId) == true) {
                    tvTitle.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                } else {
                    tvTitle.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                }
                tvTime.text = item?.releasedDate

                val tag = item?.showTag
                // A null tag or any value other than 0, 1 or 2 matches no branch, so the tag view
                // keeps the visibility, text and background a recycled row last set.
                when (tag) {
                    0 -> {
                        typeTag.visibility = View.GONE
                    }
                    1 -> {
                        typeTag.visibility = View.VISIBLE
                        typeTag.setText(R.string.txt_dujia)
                        typeTag.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_white))
                        typeTag.setBackgroundResource(R.drawable.solid_15_ff8200)
                    }
                    2 -> {
                        typeTag.visibility = View.VISIBLE
                        typeTag.setText(R.string.txt_new)
                        typeTag.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_white))
                        typeTag.setBackgroundResource(R.drawable.solid_15_ed4155)
                    }
                }
                helper.itemView.setOnClickListener {
                    // A non-blank contentUrl is opened directly; otherwise the page address is
                    // built from the configured cmsContent prefix plus the contentId.
                    if (TextFormatUtils.isNonBlank(item?.contentUrl)) {
                        ProviderHub.openWebPageWithTitle(this@TenderTabNewsFragment.getActivity(), item?.contentUrl, this@TenderTabNewsFragment.getString(R.string.newsDetail))
                    } else {
                        // When no cmsContent prefix is configured, nothing is opened, but the item
                        // is still marked as read below.
                        if (AppSession.appConfig?.config?.h5Urls?.cmsContent != null) {
                            ProviderHub.openWebPageWithTitle(this@TenderTabNewsFragment.getActivity(), AppSession.appConfig.config.h5Urls.cmsContent + item?.contentId + "&from=stockNews", this@TenderTabNewsFragment.getString(R.string.newsDetail))
                        }
                    }
                    readTracker?.addHistory(item?.contentId)
                    // Redraws every row so this item's title takes the read color at once.
                    notifyDataSetChanged()
                }
            }
        }
        tenderBinding.recycler.layoutManager = LinearLayoutManager(activity)
        tenderBinding.recycler.adapter = adapter
    }

    /**
     * Both failure and an empty list reuse the same empty container, told apart only by the desc
     * text; a non-empty result hides that container and replaces the adapter contents.
     */
    inner class DataCallback : BaseFragment.ValueObserver<List<TenderTableNewsBean.DataBean>>() {

        override fun onFailed(code: String, msg: String) {
            tenderBinding.emptyContainer.visibility = View.VISIBLE
            tenderBinding.recycler.visibility = View.GONE
            tenderBinding.desc.text = com.draledor.common.tools.ResourceUtils.getStringById(R.string.data_failed)
        }

        override fun onResult(data: List<TenderTableNewsBean.DataBean>) {
            if (data.isEmpty()) {
                tenderBinding.emptyContainer.visibility = View.VISIBLE
                tenderBinding.recycler.visibility = View.GONE
                tenderBinding.desc.text = com.draledor.common.tools.ResourceUtils.getStringById(R.string.data_empty)
            } else {
                tenderBinding.emptyContainer.visibility = View.GONE
                tenderBinding.recycler.visibility = View.VISIBLE
                adapter?.let { adapter ->
                    adapter.setData(data)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun loadData() {
        // Every load, including pull-to-refresh, requests the same newsId and reports to a new
        // DataCallback.
        ApiProvider.getTenderTableApi()
            .queryDeliveryStockNews(newsId).execute(DataCallback())
    }

    /**
     * Refreshing has no separate logic; it repeats the initial load.
     */
    private fun onRefresh() {
        loadData()
    }
}

/*
 * Shows a set of function entrances in the fragment's root view. It uses a single four-column grid
 * when there are at most eight entries, and a swipeable pager of eight-entry grids when there are
 * more. The view model's entranceList LiveData drives the display: onViewCreated subscribes first
 * and then asks for a load, and each emitted list goes through updateEntranceViews. That method
 * hides the root for a null or empty list and otherwise picks the grid path or the pager path.
 * Every grid, whether standalone or on a page, gets its adapter from createAdapter, whose click
 * handler redirects and records the click.
 */
package com.hs.wealth

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hs.wealth.adapter.FundMarketGridAdapter
import com.dordevo.bean.EntranceBean
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.home.viewpager.CircleIndicator
import app.fund.FundStatistics
import base.presenter.Presenter
import router.ProviderHub
import java.util.Objects

/**
 * 理财-功能列表
 */
@Instrumented
class WealthFunctionListFragment : LazyFragment<Presenter<IView>>() {

    private val viewModel by viewModels<FunctionListVM>()

    /**
     * Entries per page and also the switch point between layouts: 8 entries give one grid, while 9
     * give a pager with pages of 8 and 1.
     */
    private val pageSize = 8

    override fun getLayoutRes(): Int {
        return R.layout.wealth_main_function_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is attached before the load is requested, so the list that the load
        // produces reaches updateEntranceViews.
        observeEntranceList()
        viewModel.loadFunctionList()
    }

    private fun observeEntranceList() {
        // The root view is captured once and used as the container whose children both layouts
        // replace; if the cast fails it is null, and both show methods then return without doing
        // anything.
        val wrapperView = view as? ViewGroup
        viewModel.entranceList.observe(viewLifecycleOwner) { list ->
            updateEntranceViews(wrapperView, this, list)
        }
    }

    private fun showGridEntrances(viewGroup: ViewGroup?, entrances: List<EntranceBean>) {
        if (viewGroup == null) {
            return
        }
        // The tag records which layout is currently inflated into the root, so repeated emissions
        // for the grid path reuse the existing RecyclerView instead of clearing and re-inflating
        // it.
        if (RECYCLER_VIEW_WRAPPER_TAG != viewGroup.tag) {
            viewGroup.removeAllViews()
            val inflater = layoutInflater
            if (!Objects.nonNull(inflater)) {
                inflater.inflate(R.layout.wealth_recycler_view_with_bg, viewGroup)
            } else {
                XMLParseInstrumentation.inflate(inflater, R.layout.wealth_recycler_view_with_bg, viewGroup)
            }
            viewGroup.tag = RECYCLER_VIEW_WRAPPER_TAG
        }
        val recyclerView = viewGroup.findViewById<RecyclerView>(R.id.layout_top)
        // An existing grid manager is reused with its span reset to 4, otherwise a new one is
        // created; a fresh adapter is still built on every call.
        var layoutManager = recyclerView.layoutManager as GridLayoutManager?
        if (layoutManager == null) {
            layoutManager = GridLayoutManager(getActivity(), 4)
        } else {
            layoutManager.spanCount = 4
        }
        recyclerView.layoutManager = layoutManager
        val adapter = createAdapter()
        adapter.setNewData(entrances)
        recyclerView.adapter = adapter
    }

    private fun showPagedEntrances(viewGroup: ViewGroup?, entrances: List<EntranceBean>) {
        if (viewGroup == null) {
            return
        }
        // Same tag check as the grid path; switching from grid to pager clears the grid and sets
        // this tag instead.
        if (viewGroup.tag != VIEW_PAGER_WRAPPER_TAG) {
            viewGroup.removeAllViews()
            val inflater = layoutInflater
            if (!Objects.nonNull(inflater)) {
                inflater.inflate(R.layout.wealth_viewpager_with_indicator, viewGroup)
            } else {
                XMLParseInstrumentation.inflate(inflater, R.layout.wealth_viewpager_with_indicator, viewGroup)
            }
            viewGroup.tag = VIEW_PAGER_WRAPPER_TAG
        }
        // Splits the list into pages: with 19 entrances, i takes the values 0, 8 and 16, giving
        // pages of 8, 8 and 3, and Math.min keeps the last slice in bounds. toMutableList copies
        // each slice, so no page stays a view into the emitted list.
        val lists: MutableList<List<EntranceBean>> = ArrayList()
        val size = entrances.size
        var i = 0
        while (i < size) {
            lists.add(entrances.subList(i, Math.min(size, i + pageSize)).toMutableList())
            i += pageSize
        }
        val viewPager = viewGroup.findViewById<ViewPager>(R.id.view_pager)
        val circleIndicator = viewGroup.findViewById<CircleIndicator>(R.id.indicator)
        // A new pager adapter is set for every emission, and the indicator is bound again so it
        // matches the new page count.
        viewPager.adapter = FunctionPagerAdapter(lists, this)
        circleIndicator.setViewPager(viewPager)
    }

    fun createAdapter(): FundMarketGridAdapter {
        val adapter = FundMarketGridAdapter()
        // The clicked item is cast to EntranceBean, its redirect type and value are passed to
        // ProviderHub with the host activity, and its name is then recorded.
        adapter.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val bean = adapter1.getItem(position) as EntranceBean
            ProviderHub.dispatchRedirect(activity, bean.redirectType, bean.redirectValue)
            FundStatistics.trackFunctionClick(bean.name)
        }
        return adapter
    }

    /**
     * Builds one four-column RecyclerView per page, each filled through the fragment's
     * createAdapter. The view returned by instantiateItem serves as the page key, so
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    @Instrumented
    class FunctionPagerAdapter(
        private val pages: List<List<EntranceBean>>,
        private val fragment: WealthFunctionListFragment
    ) : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount(): Int {
            return pages.size
        }

        /**
         * The page is inflated without attaching and then added to the container by hand, because
         * this method must place the page in the container and return its key.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = fragment.layoutInflater
            val view: View? = if (!Objects.nonNull(inflater)) {
                inflater.inflate(R.layout.recycler_view, container, false)
            } else {
                XMLParseInstrumentation.inflate(inflater, R.layout.recycler_view, container, false)
            }
            val recyclerView = view as RecyclerView
            recyclerView.layoutManager = GridLayoutManager(fragment.getActivity(), 4)
            val adapter = fragment.createAdapter()
            recyclerView.adapter = adapter
            adapter.setNewData(pages[position])
            container.addView(recyclerView)
            return recyclerView
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view === o
        }
    }

    companion object {
        private const val RECYCLER_VIEW_WRAPPER_TAG = "recyclerview_wrapper_tag"
        private const val VIEW_PAGER_WRAPPER_TAG = "view_pager_wrapper_tag"

        private fun updateEntranceViews(
            wrapperView: ViewGroup?,
            fragment: WealthFunctionListFragment,
            list: List<EntranceBean>?
        ) {
            if (wrapperView != null) {
                // While hidden because the list is null or empty, the root keeps whatever layout
                // it last inflated, since the early return below leaves its children untouched.
                wrapperView.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            if (list == null || list.isEmpty()) {
                return
            }
            if (list.size <= fragment.pageSize) {
                fragment.showGridEntrances(wrapperView, list)
            } else {
                fragment.showPagedEntrances(wrapperView, list)
            }
        }
    }
}

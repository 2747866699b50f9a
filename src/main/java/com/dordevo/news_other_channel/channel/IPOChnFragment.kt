/*
 * Shows a news channel list with a horizontal row of tabs above it, an optional banner and an
 * entry point to the IPO center. loadData sends three separate requests: the tab list, a dashboard
 * and the banner. The tab callback settles which tab is selected, or falls back to the channel_id
 * argument if the request fails, and then calls onRefresh. onRefresh shows a loading overlay and
 * loads the list for channelId2. observeContents hides the overlay again once contents arrive.
 * tabCode and channelId2 hold the selected tab, scrollY decides whether a pull can start a
 * refresh, and a visible loadingLayout blocks tab clicks while a load is running.
 */
package com.dordevo.news_other_channel.channel

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.exposure.ItemExposureHelper
import com.dordevo.news_other_channel.R
import com.dordevo.news_other_channel.bean.IPOBroadBean
import com.dordevo.news_other_channel.bean.IPOTabBean
import com.dordevo.news_other_channel.bean.NewsContent
import com.dordevo.news_other_channel.net.ChannelAPI
import com.dordevo.platformcomm.gio.NewsSensorManager
import com.dordevo.widget.postMain
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.CommonBannerBean
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.tool.EventTracker2
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import analytics.events.IpoPageTracker
import app.api2.ApiProvider
import app.quotes.AppConfig
import router.ProviderHub
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import skin.support.widget.SkinCompatNestedScrollView

class IPOChnFragment : ChnNewsListFragment() {

    companion object

    /**
     * tabCode and channelId2 together identify the selected tab. The tab adapter compares tabCode
     * with each item's code to mark the selection, and onRefresh passes channelId2 to loadChannel,
     * using 0 when it is null.
     */
    var tabCode: String? = ""
    var channelId2: Int? = 0
    private var scrollView: SkinCompatNestedScrollView? = null
    /**
     * Tracks the vertical offset of scrollView, written by the scroll listener below. A
     * pull-to-refresh is allowed only while this is 0 or less.
     */
    var scrollY = 0
        private set
    var tabAdapter: HeaderFooterAdapter<IPOTabBean>? = null
        private set
    var tabRecyclerView: RecyclerView? = null
        private set
    var infoLayout: LinearLayout? = null // 新股信息
        private set
    var loadingLayout: LinearLayout? = null // loading
        private set

    override fun getLayoutRes(): Int = R.layout.ipochn_fragment_recycler_ptr_loadmore
    override fun getItemLayoutRes(): Int = 0
    override fun getPageTitle(): String = "新股频道"

    override fun initViews(parent: View?) {
        super.initViews(parent)
        loadingLayout = parent?.findViewById(R.id.ipo_loading)
        scrollView = parent?.findViewById(R.id.scrollView)
        scrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { scrollView, scrollX, scrollY, oldScrollX, oldScrollY ->
            this.scrollY = scrollY
        })
        ptrLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                // Refreshes only when the scroll view is at its top, so a downward drag from
                // further down scrolls the content instead of starting a refresh.
                return scrollY <= 0
            }

            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // A pull reloads the tabs, the dashboard and the banner. The list itself is
                // reloaded later, when the tab callback calls onRefresh.
                loadData()
            }
        })

        // initAdapter runs before loadData and before exposure tracking, so mAdapter is assigned
        // before any callback or exposure batch reads it.
        initAdapter()
        initTabs(parent)
        loadData()
        setupExposureTracking()
        observeContents()
    }

    /**
     * 曝光
     * 设置列表曝光埋点
     */
    private fun setupExposureTracking() {
        ItemExposureHelper(
            recyclerView,
            object : ItemExposureHelper.ExposureListener {

                override fun onItemExposed(position: Int) {

                }

                // Only live items that have a videoLive are reported. The first position at or
                // past the data size makes this return false and skips the rest of the batch. For
                // example, with 3 items and batch [1, 4, 2], item 1 is reported, 4 stops the loop,
                // and 2 is never reached.
                override fun onBatchExposed(exposureList: List<Int>?): Boolean {
                    val data = mAdapter.data
                    exposureList?.forEach { exposePos ->
                        if (exposePos >= data.size) {
                            return false
                        }
                        val item = data[exposePos]
                        if (item.liveFlag == true && item.videoLive != null) {
                            NewsSensorManager.videoChannelExposure(
                                item.videoLive?.id.toString(),
                                item.videoLive!!.liveName,
                                item.videoLive!!.status.toString(),
                                "要闻",
                                item.videoLive?.hasRecordInfo()
                            )
                        }
                    }
                    return true
                }

            }
        )
    }

    private fun observeContents() {
        model.contents.observe(viewLifecycleOwner) {
            // A null result or an empty contents list finishes load-more with (true, false). The
            // overlay is hidden for every emission, empty ones included.
            if (it?.contents.isNullOrEmpty()) {
                loadMoreContainer?.loadMoreFinish(true, false)
            }
            loadingLayout?.visibility = View.GONE
        }
    }

    override fun onRefresh() {
        // The overlay shown here also makes tab clicks be ignored until observeContents hides it.
        loadingLayout?.visibility = View.VISIBLE
        loadChannel(channelId2 ?: 0)
        super.onRefresh()
    }

    override fun setListData(data: List<NewsContent>?) {
        super.setListData(data)
        // The loading view is marked successful only when the adapter holds items, so an empty
        // result leaves it in its current state.
        if (mAdapter.itemCount > 0) {
            mLoadingView.success()
        }
    }

    /**
     * Handles four cases. If a fragment exists and images are empty, it is removed. If a fragment
     * exists and images are present, it is rebound. If no fragment exists and images are present,
     * a new one is added and bound once its view exists. If no fragment exists and images are
     * empty, nothing happens. The casts expect the existing fragment to be an IPOBannerFragment.
     */
    internal fun bindBanner(images: List<CommonBannerBean.Image>) {
        val existingFragment = childFragmentManager.findFragmentById(R.id.chn_banner_container)

        if (existingFragment != null) {
            if (images.isNullOrEmpty()) {
                (existingFragment as BaseFragment).removeSelf()
            } else {
                (existingFragment as IPOBannerFragment).bindBannerView(images)
            }
            return
        }

        if (!images.isNullOrEmpty()) {
            val bannerFragment = IPOBannerFragment()
            replaceChildFragment(R.id.chn_banner_container, bannerFragment, null, false)
            // The new fragment has no view right after replaceChildFragment, so binding waits for
            // its view to be created. Passing false means only direct child fragments are watched.
            childFragmentManager.registerFragmentLifecycleCallbacks(
                BannerAttachCallback(bannerFragment, this, images),
                false
            )
        }
    }

    private fun initAdapter() {
        mAdapter = object :
            HeaderFooterAdapter<NewsContent>(activity, R.layout.ns_news_content_item) {
            // Tag beans get type 1001, live items get listId, and everything else gets the default
            // type. The tag check comes first, so a tag bean with liveFlag set still uses the
            // banner layout.
            override fun getDefaultViewType(position: Int) = when {
                mAdapter.data[position] is NewStockCenterTagBean -> 1001
                mAdapter.data[position].liveFlag == true -> listId
                else -> super.getDefaultViewType(position)
            }

            override fun getItemLayoutId(type: Int) = when (type) {
                1001 -> R.layout.ipo_newsstock_banner_layout
                listId -> R.layout.living_common_content_item
                else -> super.getItemLayoutId(type)
            }

            // Live items are bound by bindVideoLive. All others, tag beans included, go through
            // convertItem.
            override fun convert(helper: ItemViewHolder, item: NewsContent?) {
                when {
                    item?.liveFlag == true -> bindVideoLive(helper, item)
                    else -> convertItem(helper, item)
                }
            }

            // Tag beans and live items never take the payload path here. Only ordinary items are
            // handed to convertItemPayloads.
            override fun convertPayloads(
                helper: ItemViewHolder, item: NewsContent?, payloads: List<Any>
            ): Boolean = when {
                item is NewStockCenterTagBean -> false
                item?.liveFlag == true -> false
                else -> convertItemPayloads(helper, item, payloads)
            }

        }
        recyclerView.adapter = mAdapter
    }

    private fun initTabs(parent: View?) {
        parent?.findViewById<TextView>(R.id.tv_tips)?.text =
            ResourceUtils.getStringById(
                R.string.wb_recommend_stock_center_tip
            )

        infoLayout = parent?.findViewById(R.id.ll_info)
        // The info entry opens the IPO center and logs three tracking events for each click.
        infoLayout?.onMultiClickWithDefaults {
            ProviderHub.getIPOCenterProvider().startIpoStocksUI(
                activity,
                10000,
                -1
            )
            EventTracker2.logPair("Go_to_IpoCenter", "新股中心入口")
            IpoPageTracker.viewHkIpoPage("资讯-新股-新股中心入口")
            IpoPageTracker.clickNewsJumpToIpoCenter()
        }

        tabAdapter = object : HeaderFooterAdapter<IPOTabBean>(activity, R.layout.radio_item) {
            override fun convert(helper: ItemViewHolder?, item: IPOTabBean?) {
                if (helper == null || item == null) {
                    return
                }
                val tabName = helper.itemView.findViewById<TextView>(R.id.radio_item)
                tabName.text = getTabName(item)
                // A tab is marked selected by matching its code only, not its id.
                tabName.isSelected = tabCode == item.code
                val params = tabName.layoutParams as? LinearLayout.LayoutParams
                params?.let {
                    // Only the first tab gets a 15dp leading margin. The margin is reset to 0 for
                    // other positions because view holders are recycled.
                    it.marginStart = if (helper.position == 0) 15.dpToPxInt() else 0
                    tabName.layoutParams = it
                }

                tabName.onMultiClickWithDefaults {
                    // Clicks are ignored while a load is showing the overlay, so refreshes cannot
                    // overlap.
                    if (loadingLayout?.visibility == View.VISIBLE) {
                        return@onMultiClickWithDefaults
                    }
                    val tabNameString = getTabName(item)

                    SensorsTracker.trackEventWithPairs(
                        "second_module", "二级Tab模块点击次数", arrayOf("para", tabNameString ?: "")
                    )

                    // The click is tracked even when the current tab is tapped again, but
                    // reselecting it changes nothing and does not reload.
                    if (tabCode == item.code) {
                        return@onMultiClickWithDefaults
                    }
                    tabCode = item.code
                    channelId2 = item.id
                    // Redraws the selected states, then reloads the list for the new channelId2.
                    notifyDataSetChanged()
                    onRefresh()
                }
            }
        }
        tabRecyclerView = parent?.findViewById(R.id.radio_list)
        tabRecyclerView?.run {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = tabAdapter
        }
    }

    private fun getTabName(tab: IPOTabBean): String? {
        // zh_CN and en_US fall back to nameTc when their own name is null. Every other language
        // uses nameTc only.
        return when (AppConfig.language) {
            "zh_CN" -> tab.name ?: tab.nameTc
            "en_US" -> tab.nameEn ?: tab.nameTc
            else -> tab.nameTc
        }
    }

    /**
     * Returns true when no tab matches both the code and the id. For example, if tabCode is "a"
     * and channelId2 is 5, then [(code "a", id 6)] returns true, and an empty list also returns
     * true.
     */
    internal fun isTabChanged(values: List<IPOTabBean>): Boolean {
        return values.none {
            it.code == tabCode && it.id == channelId2
        }
    }

    /**
     * The three requests do not depend on each other. The list load itself is started from
     * TabListCallback, on both success and failure.
     */
    private fun loadData() {
        // 获取tab
        ChannelAPI.channelNewsApi().queryIPOTabList(arguments?.getString("channel_code"))
            .subscribe(TabListCallback())
        // 请求dashboard
        requestDashboard()
        // 请求banner
        requestBanner()
    }

    /**
     * A marker subclass with no fields of its own. The adapter uses it only to choose the banner
     * view type.
     */
    class NewStockCenterTagBean : NewsContent() // 新股中心标签bean

    inner class TabListCallback : ValueObserver<List<IPOTabBean>>() {
        override fun onResult(data: List<IPOTabBean>) {
            tabRecyclerView?.visibility = if (data.isNotEmpty()) View.VISIBLE else View.GONE

            // Keeps the current selection while the new list still contains it, and otherwise
            // picks the first tab. An empty list leaves the selection unchanged but still triggers
            // a refresh.
            if (tabCode.isNullOrEmpty() || isTabChanged(data)) {
                data.getOrNull(0)?.let { firstTab ->
                    tabCode = firstTab.code
                    channelId2 = firstTab.id
                }
            }
            tabAdapter?.setData(data)
            tabAdapter?.notifyDataSetChanged()
            onRefresh()
        }

        override fun onFailed(code: String?, msg: String?) {
            super.onFailed(code, msg)
            tabRecyclerView?.visibility = View.GONE
            // Falls back to the channel_id argument, and Bundle.getInt returns 0 when that key is
            // absent. tabCode keeps its previous value.
            arguments?.let {
                channelId2 = it.getInt("channel_id")
            }
            onRefresh()
        }
    }

    private fun requestBanner() {
        ApiProvider.getHomeApi().fetchBannerImages(111)
            .subscribe(BannerCallback())
    }

    private fun requestDashboard() {
        ChannelAPI.ipoFinanceApi().queryIpoDashbroad(10000)
            .subscribe(SubscriptionCallback())
    }

    inner class SubscriptionCallback : ValueObserver<IPOBroadBean>() {
        override fun onResult(data: IPOBroadBean) {
            // The info entry is shown only when subscription converts to a positive number. A null
            // subscription leaves its visibility unchanged.
            data.subscription?.toInt()?.let {
                infoLayout?.visibility = if (it > 0) View.VISIBLE else View.GONE
            }
        }

        override fun onFailed(code: String?, msg: String?) {
            super.onFailed(code, msg)
            infoLayout?.visibility = View.GONE
        }
    }

    inner class BannerCallback : ValueObserver<CommonBannerBean>() {
        override fun onResult(data: CommonBannerBean) {
            // Marks the loading view successful whether or not there are any images. Failures are
            // left to the base observer.
            mLoadingView.success()
            bindBanner(data.images)
        }
    }

    class BannerAttachCallback(
        private val bannerFragment: IPOBannerFragment,
        private val host: IPOChnFragment,
        private val images: List<CommonBannerBean.Image>,
    ) : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(
            fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?
        ) {
            // Unregisters on the first matching view so the banner is bound only once. postMain
            // defers binding to a later main-thread task.
            if (f == bannerFragment) {
                host.childFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                postMain {
                    bindBanner(bannerFragment, images)
                }
            }
        }

        private fun bindBanner(bannerFragment: IPOBannerFragment, images: List<CommonBannerBean.Image>) {
            bannerFragment.bindBannerView(images)
        }
    }
}

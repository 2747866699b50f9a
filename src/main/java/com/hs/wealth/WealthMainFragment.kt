/*
 * Builds a wealth home page with pull-to-refresh. It hosts a banner, a feature list and one news
 * tab as child fragments, plus a product list fed by FundMarketVM. onCreateView inflates the
 * binding, then sets up views, listeners and observers in that order, and onViewCreated adds the
 * marquee and the refresh footer. Refresh and load-more gestures are passed to child fragments as
 * fragment results. Load-more completion and the no-more-data state come back through the
 * activity-scoped FundVM, and setHasMoreData checks every change against both view models'
 * empty-news flags.
 */
package com.hs.wealth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.hs.wealth.adapter.ModuleProductAdapter
import com.hs.wealth.bean.SectionProductBean
import com.hs.wealth.widget.NewsRefreshFooter
import com.dordevo.hs_ads.helper.MarqueeHelper
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.badge.BadgeHelper
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.LoginStateUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.wealth.WealthMainBinding
import eventbus.EventBus2
import router.ProviderHub
import app.fund.FundStatistics

class WealthMainFragment : HsPullLoadFragment<FundMarketVM>(), EventBus2.EventListener {
    /**
     * Last vertical offset of scrollView, kept so notifyVisible can publish it to FundVM again
     * when the page becomes visible.
     */
    private var scrollY: Int = 0

    override fun initViewModel(): FundMarketVM {
        return ViewModelProvider(this).get(FundMarketVM::class.java)
    }

    private lateinit var mBinding: WealthMainBinding
    /**
     * Scoped to the activity, so this fragment and any other fragment of the same activity share
     * one instance.
     */
    private val fundVM by activityViewModels<FundVM>()
    private val productAdapter = ModuleProductAdapter()

    private var tabTitles = ArrayList<String>()
    private val tabFragments = ArrayList<Fragment>()

    /**
     * Reads mBinding, so it must run after onCreateView assigns it, or the lateinit access throws.
     */
    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        mBinding.refreshLayout.setEnableLoadMore(true)
        return mBinding.refreshLayout
    }

    private fun initRefreshFooter() {
        val footer = NewsRefreshFooter(requireContext())
        mBinding.refreshLayout.setRefreshFooter(footer)
    }

    private fun initAdvertiseMarquee() {
        mBinding.run {
            MarqueeHelper.showMarquee(requireActivity(), advertise, 173) {
                // Only the "clickView" event string is tracked; other marquee events are ignored.
                if ("clickView" == it) {
                    FundStatistics.trackMessageClick()
                }
            }
        }
    }

    private fun initView() {
        childFragmentManager.beginTransaction().run {
            // 轮播图
            replace(
                R.id.ad_container,
                PositionIdBannerFragment.newInstance(174,
                    UiUtil.dipToPxInt(8), 0, 0.5362319f)
                    .apply {
                        setOnBannerClickListener {
                            FundStatistics.trackFundAdClick()
                        }
                    }
            )
            // 特色功能
            replace(R.id.function_container, WealthFunctionListFragment(), "Function")
            // Lets the banner and feature list be attached even after state has been saved, at the
            // risk of that transaction not being restored.
            commitAllowingStateLoss()
        }

        mBinding.rvSpecial.adapter = productAdapter

        mBinding.hsTitleBar.run {
            addIconForRight(R.drawable.icon_information_search) {
                ProviderHub.openSearchPage(getActivity())
            }

            addIconForRight(R.drawable.my_user_message_center) {
                // Returns without opening the message center whenever needLogin reports true.
                if (LoginStateUtil.needLogin()) return@addIconForRight
                ProviderHub.openMessageCenter(getActivity(), "理财")
            }
        }
    }

    private fun initListeners() {
        EventBus2.getInstance().register(this)

        // A header with hasMore opens the full module list, a non-header item opens its product
        // detail, and a header without hasMore does nothing.
        productAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as SectionProductBean
            if (item.isHeader && item.hasMore) {
                // 跳转全部专榜
                ModuleAllProductFragment.start(activity, item.moduleId)
                FundStatistics.trackMoreClick(item.header)
                return@setOnItemClickListener
            }

            if (item.isHeader.not()) {
                // 跳转产品详情
                item.t?.toFundOrBondDetailPage(context)
                FundStatistics.trackModuleClick(item.header)
            }
        }

        mBinding.tbArticle.setOnTabClickListener {
            // getOrNull passes null instead of throwing when the tab index is outside
            // tabFragments.
            val fragment = tabFragments.getOrNull(it)

            switchChildFragment(R.id.flContainer, fragment)
        }

        mBinding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
            this@WealthMainFragment.scrollY = scrollY
            // Every scroll change is also pushed to the shared FundVM.
            fundVM.scrollYLD.value = scrollY
        })
    }

    private fun observeViewModel2() {
        viewModel.run {
            sectionProductListLD.observe(viewLifecycleOwner) {
                // 为空时隐藏列表
                mBinding.rvSpecial.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
                productAdapter.setNewData(it)
            }

            fundSubjectTypeListLD.observe(viewLifecycleOwner) {
                setVisible(mBinding.groupSubject, true)

                // Each emission clears both lists before adding, so repeated emissions leave
                // exactly one tab rather than stacking duplicates.
                tabFragments.run {
                    clear()
                    tabTitles.clear()
                    add(FundSubjectFragment.newInstance(it?.typeCode, it?.topicID, it?.topicName))
                    tabTitles.add(ResourceUtils.getStringById(R.string.wealth_news))

                    mBinding.tbArticle.setTabs(*tabTitles.toTypedArray())
                    switchChildFragment(R.id.flContainer, getOrNull(0))
                }
            }

            newsEmpty.observe(viewLifecycleOwner) {
                if (it) {
                    setVisible(mBinding.groupSubject, false)
                    //  去掉上拉加载
                    setHasMoreData(false)
                }
            }
        }

        fundVM.run {
            // Same effect as FundMarketVM's flag: either view model reporting empty news hides the
            // subject group and stops load-more.
            newsEmpty.observe(viewLifecycleOwner) {
                if (it) {
                    setVisible(mBinding.groupSubject, false)
                    setHasMoreData(false)
                }
            }

            // The loaded value is force-unwrapped, so a null emission throws here.
            finishLoadMoreLD.observe(viewLifecycleOwner) { loadModel ->
                finishLoadMore(loadModel!!)
            }

            showNoMoreDataLD.observe(viewLifecycleOwner) { finishLoadMore ->
                setHasMoreData(finishLoadMore!!)
            }
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // 将当前滚动位置同步给 FundVM
        fundVM.scrollYLD.value = scrollY

        // secondIcon is the second right icon added in initView, the message center, so the badge
        // sits on that icon.
        mBinding.hsTitleBar.secondIcon().let {
            BadgeHelper.showBadge(it)
        }

        // 埋点上报
        FundStatistics.trackFundView()
    }

    fun refreshContent() {
        // Redraws existing product rows and replaces the feature list with a fresh instance under
        // the same "Function" tag.
        productAdapter.notifyDataSetChanged()
        // 特色功能
        replaceChildFragment(R.id.function_container, WealthFunctionListFragment(), "Function", false)
    }

    override fun setHasMoreData(hasMore: Boolean) {
        // Forces false when either newsEmpty is true or showNoMoreDataLD is false. For example,
        // hasMore = true with showNoMoreDataLD = false still disables load-more. Unset (null)
        // values do not force false.
        return if (viewModel.newsEmpty.value == true || fundVM.newsEmpty.value == true || fundVM.showNoMoreDataLD.value == false) {
            super.setHasMoreData(false)
        } else {
            super.setHasMoreData(hasMore)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = WealthMainBinding.inflate(inflater, container, false)
        initView()

        initListeners()

        observeViewModel2()

        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initListeners, which runs on every onCreateView, so each
        // view lifecycle registers once and unregisters once.
        EventBus2.getInstance().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        StatusBarUtils.adjustForStatusBar(view)
        initAdvertiseMarquee()
        initRefreshFooter()
    }

    override fun onRefresh() {
        super.onRefresh()
        // The marquee is rebuilt on each pull-to-refresh, the same as on first view creation.
        initAdvertiseMarquee()

        // 通知子页面刷新
        childFragmentManager.setFragmentResult("refresh", bundleOf("refresh" to true))
    }

    override fun onLoadMore() {
        // The boolean payload is always true; child fragments listening on the "loadMore" key
        // react to the result itself.
        super.onLoadMore()
        // 通知子页面加载更多
        childFragmentManager.setFragmentResult("loadMore", bundleOf("loadMore" to true))
    }

    companion object
}

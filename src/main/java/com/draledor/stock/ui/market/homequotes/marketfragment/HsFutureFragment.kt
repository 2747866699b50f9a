/*
 * Shows a futures quote list and reloads it from a view model on pull-to-refresh, on each timer
 * tick, whenever the page becomes visible, and when a futures permission changes. Every load calls
 * loadFutureDataBeanData with marketType. The observer set up in onViewCreated then checks the
 * quote permission for that market and shows an error, empty or content state. It hands the data's
 * modules to a sectioned expandable layout helper, unless the list is scrolling. Tapping an item
 * opens its quote detail, and the buy button in the state view opens a configured H5 url when that
 * url is non-empty.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.binding8.FutureFragmentBinding
import app.log.Logger
import base.presenter.Presenter
import listener.ItemClickListener
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.quotes.common.util.DataTypePermissionUtil
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.market.homequotes.marketfragment.future.SectionedExpandableLayoutHelper
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.HsFutureViewModel
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.Item
import com.draledor.stock.ui.market.homequotes.marketfragment.vm.Section
import `in`.srain.cube.views.ptr.PtrRefresh
import router.ProviderHub

class HsFutureFragment : LazyTimerFragment<Presenter<IView>>(), PtrRefresh {

    private lateinit var binding: FutureFragmentBinding
    /**
     * Written only by the scroll listener and read by the data observer to skip list updates while
     * the user scrolls.
     */
    var isScrolling = false
    /**
     * Selects both the data requested and the permission level checked. A value other than the
     * three known keys passes if any of the three levels is held.
     */
    var marketType: String = "hkFutures"

    private val viewModel: HsFutureViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FutureFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPtrRefresh() {
        Logger.debug(HsFutureFragment::class.java.simpleName, "onPtrRefresh()")
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvBuy = binding.stateController.findViewById<View>(R.id.tv_buy)
        tvBuy.onMultiClickWithDefaults {
            val url = AppConfigBean.getH5Url().VIP_QUOTES_MALL
            if (!TextUtils.isEmpty(url)) {
                ProviderHub.openLiveUrl(activity, url)
            }
        }
        binding.stickyRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Dragging and settling both count as scrolling. Updates that arrive then are
                // dropped, not queued, so fresh rows appear only with the next load after
                // scrolling stops.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })
        val mSectionedExpandableLayoutHelper =
                SectionedExpandableLayoutHelper(context, binding.stickyRecyclerView, object : ItemClickListener {
                    override fun onItemClick(item: Item?) {
                        item?.let {
                            ProviderHub.openQuotesDetail(activity, StockBaseInfo().also { sb ->
                                sb.stockName = item.name
                                sb.stockCode = item.securityCode
                                // The item's string dataType becomes the int the detail page
                                // expects. The alias is always "future" for items opened from this
                                // list.
                                sb.dataType = StringUtils2.parseIntOrZero(item.dataType)
                                sb.stockAlias = "future"
                            }, PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(activity)))
                        }
                    }

                    override fun onSectionClick(section: Section?) {
                    }
                }, 3)

        // The permission check runs first, so a market without permission shows the error state
        // and ignores the data entirely.
        viewModel.hsFutureDataBean.observe(viewLifecycleOwner) { dataBean ->
            if (!isMarketAvailable()) return@observe
            Logger.debug("HsFutureFragment observe", "...start")
            if (dataBean == null) {
                // A null bean shows the empty image only when nothing is listed yet. Rows already
                // shown stay when a later load yields nothing.
                if (binding.stickyRecyclerView.adapter!!.itemCount == 0) {
                    Logger.debug("HsFutureFragment observe", "...empty")
                    binding.stateController.showEmptyImage()
                }
                return@observe
            }
            // Content state is set before the scroll check, so the state view switches even when
            // the rows themselves are not updated.
            binding.stateController.showContent()
            // 滚动不刷新数据
            Logger.debug("HsFutureFragment observe", "...isScrolling--" + isScrolling)
            if (isScrolling) return@observe

            // Null modules leave the current list unchanged.
            dataBean.modules?.let {
                Logger.debug("HsFutureFragment observe", "...end")
                mSectionedExpandableLayoutHelper.updateDataList(it)
            }
        }
        requestPermission()
    }

    private fun requestPermission() {
        // Only the three futures permission types trigger a reload. Other permission changes are
        // ignored.
        monitorPermissions { type, _ ->
            if (type == PermissionType.GlobalFutures || type == PermissionType.HkFutures
                || type == PermissionType.SgpFutures) {
                onPtrRefresh()
            }
        }
    }

    private fun isMarketAvailable(): Boolean {
        val res = when (marketType) {
            "hkFutures" -> DataTypePermissionUtil.hasQuoteLevelOne()
            "usFutures" -> DataTypePermissionUtil.hasQuoteLevelThree()
            "sgpFutures" -> DataTypePermissionUtil.hasQuoteLevelTwo()
            else -> DataTypePermissionUtil.hasQuoteLevelOne() ||
                    DataTypePermissionUtil.hasQuoteLevelThree() ||
                    DataTypePermissionUtil.hasQuoteLevelTwo()
        }
        // Each failed check also switches the state view to error, so calling this has a visible
        // side effect on every data emission.
        if (!res) {
            binding.stateController.showError()
        }
        return res
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteActivityForbid(this)
        return super.parseArgs(context, args)
    }

    private fun loadData() {
        viewModel.loadFutureDataBeanData(marketType)
    }

    override fun timerDelayStart(): Boolean {
        return true
    }

    override fun onTimingTick() {
        // Each tick repeats the same request as a refresh, so data is polled for as long as the
        // timer runs.
        viewModel.loadFutureDataBeanData(marketType)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Loads on every visibility change, including the first, so data is requested as soon as
        // the page is shown.
        loadData()
    }
}

/*
 * Runs an option ranking screen with five tabs, where the volume tab (tag "0") and the total
 * volume tab (tag "2") can each show pre-market or intraday data. Permission changes and
 * trade-session changes arrive through two flows collected in the view lifecycle. Both paths
 * update the two pre-market flags and call refreshTabs, which rebuilds the tabs through getTabs
 * and reloads the current child. Tapping an already selected volume tab opens a dropdown instead
 * of reselecting it. getFragmentArgs passes each flag to its child as "isPreMarket".
 */
package com.bravodex.quotes.option.market

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ListPopupWindow
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.quote.permisson.QuotePermissionChangeNotice
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.quotes.common.fragment.ClickTabFragment
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.hs.quotes.common.widget.ClickTabLayout
import com.hs.quotes.common.widget.ClickTabLayout.TabItem2
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.widget.MarketOptionTittle
import com.draledor.stock.ui.market.optionchain.AgencyChangedListFragment as MarketAgencyChangedFragment
import com.dordevo.common.R as CommonR
import com.dordevo.lib.basekit.utils.ResUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.market.optionchain.OptionChainTabFragment
import com.draledor.stock.ui.market.optionchain.PreMarketDropdownAdapter
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlinx.coroutines.launch

/**
 * 期权榜单
 */
class MarketOptionListTabFragment : ClickTabFragment(), PtrRefresh {
    /** 盘前开关：成交量 tab（tag=0）是否展示盘前数据 */
    private var preMarketVolumeSelected = false

    /** 盘前开关：总成交量 tab（tag=2）是否展示盘前数据 */
    private var preMarketTotalSelected = false

    /** 用户是否手动切换过盘前开关（true 时盘中/盘前状态变化不自动切换） */
    private var userToggled = false

    /** 是否正在通过 selectTab 恢复，跳过下拉弹窗 */
    private var restoringTab = false

    /** 是否拥有盘前期权权限 */
    private var hasPermission = false

    /** 权限变更通知监听 */
    private var permissionNotice: QuotePermissionChangeNotice? = null

    /** 标记当前周期是否已同步过盘前/盘中模式 */
    private var permissionSynced = false

    /** 用于判断是否重复点击同一个 tab */
    private var lastPosition: Int = -1

    /** 成交量 tab 标题 */
    private fun getVolumeTitle(): String {
        // The pre-market flag is checked before permission, so a set flag always wins. The generic
        // label appears only when there is no permission and no flag is set.
        return when {
            preMarketVolumeSelected -> ResourceUtils.getStringById(R.string.qo_pre_market_volume)
            hasPermission -> ResourceUtils.getStringById(R.string.qo_intraday_volume)
            else -> ResourceUtils.getStringById(R.string.qt_option_volume)
        }
    }

    /** 总成交量 tab 标题 */
    private fun getTotalVolumeTitle(): String {
        return when {
            preMarketTotalSelected -> ResourceUtils.getStringById(R.string.qo_pre_market_total_volume)
            hasPermission -> ResourceUtils.getStringById(R.string.qo_intraday_total_volume)
            else -> ResourceUtils.getStringById(R.string.qo_option_all_volume)
        }
    }

    override fun getLayoutRes(): Int = R.layout.qo_fragment_market_option_list_tab

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 先缓存盘前期权权限，再执行 super.onViewCreated
        hasPermission = KmpQuotesPermissionUtil.hasPreMarketOptionPermission()
        super.onViewCreated(view, savedInstanceState)
        val tittle = view.findViewById<ViewGroup>(R.id.tittle)
        tittle.addView(MarketOptionTittle(activity).apply {
            setTittleText(ResourceUtils.getStringById(R.string.qo_option_list))
            setOnMoreClickListener {
                openOptionChain()
            }
        })
        // The collectors start after the base view setup, and they are tied to viewLifecycleOwner,
        // so they stop when the view is destroyed.
        observePreMarketPermission()
        observeOptionTradeSession()
    }

    override fun onDestroyView() {
        // userToggled and the two flags are not reset here, so they survive view recreation.
        // Clearing permissionSynced makes the next getTabs call re-read the session and overwrite
        // both flags.
        super.onDestroyView()
        permissionNotice?.cancel()
        permissionNotice = null
        permissionSynced = false
    }

    /**
     * 监听 [OptionTradeSessionUtil] 的盘前/盘中切换事件。
     * 有权限且用户未手动切换时，模式变化会同步两个盘前开关并刷新 tab。
     */
    private fun observeOptionTradeSession() {
        viewLifecycleOwner.lifecycleScope.launch {
            OptionTradeSessionUtil.optionTradeSessionChangedFlow.collect {
                // Session events are ignored without permission or after any manual dropdown
                // choice, because userToggled is never cleared in this class.
                if (!hasPermission || userToggled) return@collect
                val isPreMarket = KmpQuotesPermissionUtil.isOptionPreMarketSession()
                // A refresh happens only when a flag differs from the session. For example, if
                // both flags are false and the session turns pre-market, both become true and the
                // tabs are rebuilt once.
                if (preMarketVolumeSelected != isPreMarket || preMarketTotalSelected != isPreMarket) {
                    preMarketVolumeSelected = isPreMarket
                    preMarketTotalSelected = isPreMarket
                    refreshTabs()
                }
            }
        }
    }

    /**
     * 监听盘前权限变更事件：
     * - true  → 权限开关开启，更新标题和下拉图标
     * - false → 权限开关关闭，同样更新标题，并重置所有盘前数据为盘中数据
     */
    private fun observePreMarketPermission() {
        // The instance is kept so that onDestroyView can cancel it.
        permissionNotice = QuotePermissionChangeNotice(null as String?)
        viewLifecycleOwner.lifecycleScope.launch {
            permissionNotice!!.preMarketOptionPermissionChangeNotify.collect { permission ->
                onPermissionChanged(permission)
            }
        }
    }

    /**
     * 权限变更处理。
     * 权限关闭后恢复为盘中模式，权限开启时由 getTabs 重新判断默认状态。
     */
    private fun onPermissionChanged(newHasPermission: Boolean) {
        // A repeated value returns early, so duplicate emissions never rebuild the tabs.
        if (hasPermission == newHasPermission) return
        hasPermission = newHasPermission
        // 通知 OptionTradeSessionUtil 盘前权限已变化
        OptionTradeSessionUtil.triggerPreMarketPermissionChanged()
        // When permission is lost, both flags drop to intraday. When permission is gained, the
        // flags are left for getTabs to set from the session.
        if (!newHasPermission) {
            preMarketVolumeSelected = false
            preMarketTotalSelected = false
        }
        // 权限开关变化后，重置同步标记，确保下次 getTabs 调用能重新判断
        permissionSynced = false
        refreshTabs()
    }

    private fun refreshTabs() {
        // resetTabs takes a fresh list from getTabs, which re-syncs the flags when
        // permissionSynced is false. The previous index is then highlighted again.
        tabLayout.resetTabs(getTabs())
        tabLayout.selectTab(selectedIndex)
        // 强制刷新当前 Fragment 数据，确保盘前/盘中切换后立即加载新数据
        val currentTag = tabLayout.tabs?.getOrNull(selectedIndex)?.tag
        // A volume tab's cached fragment is cleared and reloaded through the base selectTab, which
        // skips the dropdown check in this class. Any other tab clears both volume fragments, so
        // they are recreated with new args when next opened.
        if (currentTag == "0" || currentTag == "2") {
            clearFragment(currentTag!!)
            restoringTab = true
            super.selectTab(selectedIndex, currentTag)
            restoringTab = false
        } else {
            clearFragment("0")
            clearFragment("2")
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // 页面可见时通知 OptionTradeSessionUtil 重新判断盘中/盘前
        OptionTradeSessionUtil.triggerOptionPageWillAppear()
    }

    /**
     * Builds the five tabs on every reset. Tags "0" to "4" are the keys that selectTab,
     * getFragmentArgs, refreshTabs and showDropdown compare against.
     */
    override fun getTabs(): List<ClickTabLayout.TabItem2> {
        // 仅在有权限时同步一次状态，确保权限变化后能同步盘前/盘中模式
        if (hasPermission && !permissionSynced) {
            // Both flags are forced to the same session value once per sync cycle, which overrides
            // any earlier manual choice.
            preMarketVolumeSelected = KmpQuotesPermissionUtil.isOptionPreMarketSession()
            preMarketTotalSelected = preMarketVolumeSelected
            permissionSynced = true
        }
        // The dropdown arrow appears only with permission, the same condition selectTab uses to
        // allow the dropdown.
        val iconRes = if (hasPermission) R.drawable.qo_tab_dropdown_arrow_selector else null
        return listOf(
            TabItem2(
                getVolumeTitle(),
                "0",
                MarketOptionVolFragment::class.java,
                dropdownIconRes = iconRes
            ),
            TabItem2(
                ResourceUtils.getStringById(R.string.qt_title_position),
                "1",
                MarketOptionOpenInterestFragment::class.java
            ),
            TabItem2(
                getTotalVolumeTitle(),
                "2",
                MarketOptionAllVolFragment::class.java,
                dropdownIconRes = iconRes
            ),
            TabItem2(
                ResourceUtils.getStringById(R.string.qo_option_total_hold1),
                "3",
                MarketOptionHoldFragment::class.java
            ),
            TabItem2(
                ResourceUtils.getStringById(R.string.qt_title_change_list),
                "4",
                MarketAgencyChangedFragment::class.java
            )
        )
    }

    override fun selectTab(position: Int, tabTag: String?) {
        // Only a second tap on the same position, with permission, on tag "0" or "2", opens the
        // dropdown. For example, with lastPosition 2, a tap on 0 selects the tab and stores 0, and
        // the next tap on 0 shows the dropdown. restoringTab forces the normal path.
        if (restoringTab || position != lastPosition || !hasPermission || (tabTag != "0" && tabTag != "2")) {
            super.selectTab(position, tabTag)
            lastPosition = position
        } else {
            showDropdown(position, tabTag)
        }
    }

    override fun getFragmentArgs(position: Int, tabTag: String?): Bundle? {
        val args = Bundle()
        // Tags other than "0" and "2" get an empty Bundle, not null.
        if (tabTag == "0") {
            args.putBoolean("isPreMarket", preMarketVolumeSelected)
        } else if (tabTag == "2") {
            args.putBoolean("isPreMarket", preMarketTotalSelected)
        }
        return args
    }

    override fun onPtrRefresh() {
        // Pull-to-refresh is forwarded only when the current child also implements PtrRefresh.
        // Otherwise it does nothing.
        if (getCurrentFragment() is PtrRefresh) {
            (getCurrentFragment() as PtrRefresh).onPtrRefresh()
        }
    }

    /** 当前选中的 tab 对应的 orderKey：0→volume，其余→openInterest */
    private fun getOrderKey(): String = when (selectedIndex) {
        // Only index 0 maps to "volume". Index 2, the total volume tab, also falls through to
        // "openInterest".
        0 -> "volume"
        else -> "openInterest"
    }

    private fun showDropdown(position: Int, tag: String?) {
        // Without a view for the tag, no popup is shown and nothing changes.
        val anchorView = tabLayout.getItemView(tag) ?: return
        val isVolumeTab = tag == "0"
        // The dropdown reflects and edits only the flag of the tab it was opened from.
        val isPreMarketSelected = if (isVolumeTab) preMarketVolumeSelected else preMarketTotalSelected
        val items = if (isVolumeTab) {
            listOf(
                ResourceUtils.getStringById(R.string.qo_pre_market_volume),
                ResourceUtils.getStringById(R.string.qo_intraday_volume)
            )
        } else {
            listOf(
                ResourceUtils.getStringById(R.string.qo_pre_market_total_volume),
                ResourceUtils.getStringById(R.string.qo_intraday_total_volume)
            )
        }

        val popup = ListPopupWindow(requireContext())
        popup.anchorView = anchorView
        popup.isModal = true
        popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.setVerticalOffset(4.dpToPxInt())
        popup.setBackgroundDrawable(
            ResourceUtils.getDrawable(activity, R.drawable.bg_option_pre_market_popup)
        )
        // 选中项下标：0 为盘前，1 为盘中
        popup.setAdapter(PreMarketDropdownAdapter(requireContext(), items, if (isPreMarketSelected) 0 else 1))
        // Item 0 means pre-market. Choosing the option already in effect only dismisses the popup
        // and records the click.
        popup.setOnItemClickListener { parent, view, clickedPosition, id ->
            val newPreMarketSelected = clickedPosition == 0
            if (newPreMarketSelected == isPreMarketSelected) {
                popup.dismiss()
                SensorsDataAutoTrackHelper.trackListView(
                    parent,
                    view,
                    clickedPosition
                )
                return@setOnItemClickListener
            }
            // This is set only on a real change. From then on, session events no longer move
            // either flag.
            userToggled = true
            if (isVolumeTab) {
                preMarketVolumeSelected = newPreMarketSelected
            } else {
                preMarketTotalSelected = newPreMarketSelected
            }
            tabLayout.updateTabTitle(tag, if (isVolumeTab) getVolumeTitle() else getTotalVolumeTitle())
            // If the tag is null, the flag and title have already changed, but no fragment is
            // reloaded and the popup stays open.
            val sensorsTag = tag ?: run {
                SensorsDataAutoTrackHelper.trackListView(
                    parent,
                    view,
                    clickedPosition
                )
                return@setOnItemClickListener
            }
            // The cached child is cleared so it is rebuilt with the new flag from getFragmentArgs.
            // restoringTab makes this selectTab call take the base path instead of reopening the
            // dropdown.
            clearFragment(sensorsTag)
            restoringTab = true
            selectTab(position, sensorsTag)
            restoringTab = false
            popup.dismiss()
            SensorsDataAutoTrackHelper.trackListView(
                parent,
                view,
                clickedPosition
            )
        }
        // listView is available only after show, so the divider is styled afterwards.
        popup.show()
        popup.listView?.apply {
            divider = ColorDrawable(ResUtils.getColor(CommonR.color.cm_divider_3999))
            dividerHeight = 1
        }
    }

    /**
     * Index 0 gets the total-volume label and every other index the total-holdings label, used
     * only for click tracking.
     */
    private fun getTotalLabel(): String = if (selectedIndex == 0) "期权总成交" else "期权总持仓"

    private fun openOptionChain() {
        val bundle = Bundle().apply {
            putString("orderKey", getOrderKey())
            putInt("checked_tab", selectedIndex)
            // Only tabs 0 and 2 send mktType: "-1" when that tab's pre-market flag is set, "1"
            // otherwise. Other tabs omit the key.
            val mktType = when (selectedIndex) {
                0 -> if (preMarketVolumeSelected) "-1" else "1"
                2 -> if (preMarketTotalSelected) "-1" else "1"
                else -> null
            }
            if (mktType != null) {
                putString("mktType", mktType)
            }
        }
        // The bundle carries the current index as "checked_tab" along with the order key.
        OptionChainTabFragment.start(activity, 0, bundle)
        OptionSensorManager.trackOptionListClick(getTotalLabel())
    }

    companion object
}

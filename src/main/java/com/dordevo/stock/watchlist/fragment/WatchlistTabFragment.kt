/*
 * Hosts the watchlist tab: a pager with one child page per user group, kept in step with group,
 * stock and setting changes from the view model and with permission, network, login and event-bus
 * signals. Before a group reload, the old list is copied into a snapshot, so getItemPosition can
 * compare old and new indexes and rebuild only the pages whose group moved. A stock change type
 * goes to the current child page if it implements OnGroupInfoChangedListener; otherwise it is held
 * in pendingChangedType and delivered by a posted flush after the tab becomes visible or a page is
 * selected. Listeners are registered in onAttach and onCreateView and released in onDetach.
 */
package com.dordevo.stock.watchlist.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.kmp.biz.quote.permisson.bean.Real
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.socket.plugin.RetryConfig
import com.hs.quotes.common.exchange.SwitchView
import com.hs.quotes.common.util.PermissionChecker
import com.hs.quotes.common.util.UsStatementPopupState
import com.dordevo.annotation.Redirect
import com.dordevo.common.utils.onMultiClick
import com.dordevo.push.PushClient
import com.dordevo.quote.permission.QuotePermission
import com.dordevo.stock.bean.UserGroupBean
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.bean.UserGroupSetting
import com.dordevo.stock.watchlist.group.GroupManagerFragment
import com.dordevo.stock.watchlist.new_.event.OnGroupInfoChangedListener
import com.dordevo.stock.watchlist.new_.fragment.WatchlistFragment
import com.dordevo.stock.watchlist.new_.header.PrefHeaderManager
import com.dordevo.stock.watchlist.util.MinuteKHelper
import com.dordevo.stock.watchlist.util.QuotesViewTypeManager
import com.dordevo.stock.watchlist.viewmodel.TabViewModel
import com.dordevo.widget.manager.FontManager
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.TabFragment
import com.draledor.stock.ext.setVisible
import com.draledor.stock.permission.monitorCryptoQuotesPermission
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.NetEnvUtils
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.utils.TradeTimeHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.api2.WhiteListManager
import app.bus.event.FlagCount
import app.log.Logger
import app.network2.NetworkChangeListener
import app.network2.NetworkManager
import app.network2.NetworkType
import app.stock.watchlist.ExchangeRateCache
import app.view.BasicDataEvent
import app.watchlist.binding.WatchlistTabBinding
import model.RecommendChangedEvent
import model.TextHolder
import callback.ResultCallback
import router.ProviderHub
import user.settings.UserSettings
import kotlinx.coroutines.launch

/**
 * 自选页
 */
@Route(path = "/quotes_watchlist/watchlist")
@Redirect(androidType = "/quotes_watchlist/watchlist", redirectType = ["""
            customStock
            行情自选
        """])
/**
 * The pager hooks getItem, getPageCount, getItemPosition and getTabText all read groups, so groups
 * must hold the new list before notifyDataSetChanged is called.
 */
class WatchlistTabFragment : TabFragment() {

    companion object

    /**
     * Inflated in onCreateView; any use before that throws, because the property is lateinit.
     */
    private lateinit var binding: WatchlistTabBinding
    private val tabViewModel: TabViewModel by viewModels()
    /**
     * Current group list; index i here is pager position i.
     */
    private val groups = mutableListOf<UserGroupBean>()
    /**
     * The previous group list, read only by getItemPosition to tell whether a page's group changed
     * index.
     */
    private val groupsSnapshot = mutableListOf<UserGroupBean>()
    /**
     * Becomes true once a cloud group setting has been handled. While true, onGroupsChanged skips
     * repositioning the pager and requesting the setting again. onLoginChanged resets it.
     */
    private var settingSynced = false
    /**
     * Added only when permissions are not yet loaded on the first visible call. It ignores its
     * Boolean result, refreshes the HK switch from the real permission, then checks for the cloud
     * popup.
     */
    private val permissionCallback = ResultCallback<Boolean> { updateHkSwitchVisibility(QuotePermission.getRealPermission()).also {
        registerCloudSyncObserver()
    } }
    /**
     * Holds a change type that had no listening child page to receive it; null means nothing is
     * waiting.
     */
    private var pendingChangedType: Int? = null

    /**
     * Must run before groups is replaced, or the snapshot would hold the new list and every page
     * would look unchanged.
     */
    private fun snapshotGroups() {
        groupsSnapshot.clear()
        groupsSnapshot.addAll(groups)
    }

    /**
     * The flag is fetched only when shouldShowUsStatement is true; the result arrives later in a
     * callback.
     */
    private fun registerCloudSyncObserver() {
        if (UsStatementPopupState.shouldShowUsStatement()) {
            UsStatementPopupState.fetchPopupFlag { enabled ->
                onCloudSyncChanged(enabled)
            }
        }
    }

    private fun onCloudSyncChanged(enabled: Boolean) {
        // The callback can arrive after the fragment has left its activity, so a null activity
        // ends it here.
        if (activity == null) return
        if (enabled) {
            ProviderHub.getTempProvider().openTempHome(activity)
        }
    }

    /**
     * Hides the switch banner when it is closed.
     */
    private class CloseListener(
        private val view: SwitchView
    ) : SwitchView.OnCloseListener {
        override fun onClose() {
            view.visibility = View.GONE
        }
    }

    /**
     * Keeps the fragment so a success dialog can be shown on its activity.
     */
    private class SwitchCallback(
        private val view: SwitchView,
        private val fragment: WatchlistTabFragment
    ) : SwitchView.OnSwitchListener {
        override fun onSwitchSuccess(msg: String?) {
            UiUtil.showDialogWithTitle(fragment.activity, msg, ResourceUtils.getStringById(R.string.know))
        }

        override fun onSwitchCancel() {
            view.visibility = View.GONE
            ToastUtil.showShortToast(R.string.option_chang_lev2_success)
        }

        override fun onSwitchFailed(msg: String?) {
            ToastUtil.showShortText(msg)
        }
    }
    /**
     * 弹窗提示切换云端自选
     */
    private fun showCloudSwitchDialog(settingHK: String, settingUS: String) {
        // The left button only dismisses. The right button stores both ids first, because
        // findCurrentGroupPosition reads them back from UserSettings to pick the page.
        val dialogWidget = DialogWidget(context)
        dialogWidget.addNoTitleView(getString(R.string.wl_change_to_cloud), true)
        dialogWidget.setLeftButton(getString(R.string.wl_not_cloud)) {
            dialogWidget.dismiss()
        }
        dialogWidget.setRightButton(getString(R.string.wl_to_cloud)) {
            val userSettings = UserSettings.forStoredUid()
            userSettings.setCurrentCheckedHk(settingHK)
            userSettings.setCurrentCheckedUs(settingUS)
            mViewPager.setCurrentItem(findCurrentGroupPosition())
            dialogWidget.dismiss()
        }
        dialogWidget.show()
    }

    /**
     * Used for header field changes; the current child page reloads through onRefresh.
     */
    private fun notifyChildGroupChanged() {
        (getCurrentFragment() as? OnGroupInfoChangedListener)?.onRefresh()
    }

    /** 刷新子 Fragment 列表 */
    private fun notifyChildRefresh() {
        (getCurrentFragment() as? OnGroupInfoChangedListener)?.onGroupRemoved()
    }

    /**
     * The latest type wins: a newer change overwrites an undelivered one, and a direct delivery
     * clears any pending value.
     */
    private fun dispatchChangedType(changedType: Int) {
        val listener = getCurrentFragment() as? OnGroupInfoChangedListener
        if (listener != null) {
            pendingChangedType = null
            listener.onGroupChanged(changedType)
        } else {
            pendingChangedType = changedType
        }
    }

    /**
     * 当前选中自选在viewpager中的位置
     */
    private fun findCurrentGroupPosition(): Int {
        // When the session type is "2", the saved HK group id is looked up; otherwise the saved US
        // id is used. A lookup result of -1 falls back to the fixed id "1" or "2". For example, a
        // saved HK id that is no longer found gives -1, so getStockCount("1") is returned.
        val sessionType = TradeTimeHelper.getTradeSessionType()
        val userSettings = UserSettings.forStoredUid()
        return if (sessionType == "2") {
            val index = WatchList.getStockCount(userSettings.getCurrentCheckedHk())
            if (index == -1) {
                val defaultHkIndex = WatchList.getStockCount("1")
                defaultHkIndex
            } else {
                index
            }
        } else {
            val index = WatchList.getStockCount(userSettings.getCurrentCheckedUs())
            if (index == -1) {
                WatchList.getStockCount("2")
            } else {
                index
            }
        }
    }

    /**
     * 当前自选名称
     */
    private fun getCurrentGroupName(): String {
        // Prefers orgGroupName and falls back to groupName, or an empty string. currentItem must
        // be a valid index into groups.
        val group = groups?.get(mViewPager.currentItem)
        return if (group?.orgGroupName == null) group?.groupName.orEmpty() else group.orgGroupName
    }

    /**
     * Called from onCreateView. Every permission type change and every crypto quote notice is
     * routed to the handlers below.
     */
    private fun registerPermissionMonitors() {
        monitorPermissions(FunctionPermissions.PermissionChangeForAnyType.bitMask) { type, enabled ->
            onPermissionTypeChanged(type, enabled)
        }
        monitorCryptoQuotesPermission { data ->
            onRealtimeNotify(data)
        }
    }

    /**
     * Account-level HK changes only update the switch; current-level HK changes also refresh the
     * child page. Current US changes also re-check the cloud popup. Futures types call
     * onGroupLoaded instead, and unlisted types are ignored.
     */
    private fun onPermissionTypeChanged(type: PermissionType, enabled: Boolean) {
        when (type) {
            PermissionType.AccountUsAll, PermissionType.AccountUsBasic -> notifyChildRefresh()
            PermissionType.CurrentUsAll, PermissionType.CurrentUsBasic -> {
                notifyChildRefresh()
                registerCloudSyncObserver()
            }
            PermissionType.AccountHkLv1, PermissionType.AccountHkLv2 -> updateHkSwitchVisibility()
            PermissionType.CurrentHkLv1, PermissionType.CurrentHkLv2 -> {
                updateHkSwitchVisibility()
                notifyChildRefresh()
            }
            PermissionType.CurrentUsOption -> notifyChildRefresh()
            PermissionType.GlobalFutures, PermissionType.HkFutures, PermissionType.SgpFutures -> {
                (getCurrentFragment() as? OnGroupInfoChangedListener)?.onGroupLoaded()
            }
            PermissionType.CboeIndex -> notifyChildRefresh()
            else -> Unit
        }
    }

    /**
     * The payload is not read; any notice refreshes the current child page.
     */
    private fun onRealtimeNotify(data: RealtimeNotifyData) {
        notifyChildRefresh()
    }

    /**
     * With a permission bean, the switch counts as "not current" when newHKPermission is neither
     * LV1 nor LV2; without one, QuotesConfig.isNoRealtime decides. Example: newHKPermission "LV2"
     * makes isNotCurrent false, so the switch is hidden even if hasAnyPermission is true.
     */
    private fun updateHkSwitchVisibility(realPermissionBean: Real? = null) {
        val view = binding.switchView
        val isHK = PermissionChecker.hasAnyPermission()
        val isNotCurrent = if (realPermissionBean != null) {
            realPermissionBean.newHKPermission.let {
                it != "LV1" && it != "LV2"
            }
        } else QuotesConfig.isNoRealtime
        if (isHK && isNotCurrent) {
            view.setType(SwitchView.BMP)
        } else {
            view.setVisible(false)
        }
    }

    /**
     * Any connected type refreshes the retry label and tip. The tip becomes null when there is no
     * quotation client or host.
     */
    private fun onNetworkStateChanged(networkType: NetworkType) {
        if (networkType != NetworkType.NETWORK_NONE) {
            RetryConfig.updateLabel(NetEnvUtils.getLabel())
            RetryConfig.updateTip(PushClient.quotation()?.param?.host?.toString())
        }
    }

    /**
     * repeatOnLifecycle cancels both collectors when the view drops below STARTED and restarts
     * them when it starts again. Each collect suspends, so each flow needs its own launch.
     */
    private fun observeAiWatchlistGrayScale() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    GrayScaleManager.refreshCompleteFlow.collect {
                        refreshCurrentWatchlist()
                    }
                }
                launch {
                    GrayScaleManager.clearFlow.collect {
                        refreshCurrentWatchlist()
                    }
                }
            }
        }
    }

    /**
     * A single Runnable instance, so removeCallbacks can cancel an update that is already
     * scheduled.
     */
    private val offscreenLimitUpdater = Runnable { updateOffscreenLimit() }

    private val networkListener = NetworkChangeListener { onNetworkStateChanged(it) }

    /**
     * The group manager opens only when needLogin returns false.
     */
    private fun onOptionalEditClick(view: View) {
        if (!LoginStateUtil.needLogin()) {
            GroupManagerFragment().show(activity.supportFragmentManager.beginTransaction(), "GroupManagerFragment")
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner, so this must run after the view exists, as it does
     * in onViewCreated.
     */
    private fun observeViewModelData() {
        tabViewModel.groupChanged.observe(viewLifecycleOwner) { onGroupsChanged(it) }
        tabViewModel.stockChanged.observe(viewLifecycleOwner) { onStockChanged(it) }
        tabViewModel.groupSetting.observe(viewLifecycleOwner) { onGroupSettingChanged(it) }
        PrefHeaderManager.headFiledChanged().observe(viewLifecycleOwner) {
            onHeadFieldChanged(it)
        }
    }

    /**
     * Order matters: snapshot, replace, then notify, so that getItemPosition sees both lists. The
     * offscreen limit drops to 1 and is restored 300 ms later. Removing the earlier callback
     * debounces this: two changes 100 ms apart restore the limit 300 ms after the second.
     */
    private fun onGroupsChanged(integer: Int?) {
        snapshotGroups()
        groups.clear()
        groups.addAll(WatchList.getAllGroups())
        mViewPager.adapter?.notifyDataSetChanged()

        // 先临时设为1，300ms 后再恢复为页面总数
        mViewPager.offscreenPageLimit = 1

        mViewPager.removeCallbacks(offscreenLimitUpdater)
        mViewPager.postDelayed(offscreenLimitUpdater, 300)
        MinuteKHelper.beforehand()

        // After a cloud setting has been handled, a reload keeps the pager where it is.
        if (settingSynced) return
        mViewPager.currentItem = findCurrentGroupPosition()

        // The setting result comes back through groupSetting into onGroupSettingChanged. The
        // current child page is then told which position was selected.
        tabViewModel.loadGroupSetting()
        (getCurrentFragment() as? OnGroupInfoChangedListener)?.onGroupSelected(mViewPager.currentItem)
    }

    private fun onStockChanged(integer: Int) {
        dispatchChangedType(integer)
    }

    /**
     * If either checked group is unknown, it returns without setting settingSynced, so the next
     * group change repositions again. A dialog appears only when a stored id differs from the
     * cloud one.
     */
    private fun onGroupSettingChanged(setting: UserGroupSetting) {
        val settingHK = WatchList.getGroup(setting.hkGroupChecked)?.groupID ?: return
        val settingUS = WatchList.getGroup(setting.usGroupChecked)?.groupID ?: return
        val userSettings = UserSettings.forStoredUid()
        val hk = userSettings.getCurrentCheckedHk()
        val us = userSettings.getCurrentCheckedUs()
        if (settingHK != hk || settingUS != us) {
            showCloudSwitchDialog(settingHK, settingUS)
        }
        settingSynced = true
    }

    private fun onHeadFieldChanged(list: List<*>?) {
        notifyChildGroupChanged()
    }


    /**
     * Acts only when the current page is a WatchlistFragment.
     */
    fun refreshCurrentWatchlist() {
        (getCurrentFragment() as? WatchlistFragment)?.pauseAiEntry()
    }

    /** 更新离屏页面数 */
    private fun updateOffscreenLimit() {
        mViewPager.offscreenPageLimit = getPageCount()
    }

    /**
     * On the first visible call, the real permission is used at once if loaded; otherwise
     * permissionCallback waits for it. Later calls use the config flag. The watchlist reloads only
     * on later visits with a token. The flush is posted so it runs after the current message.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (isFirst) {
            if (QuotePermission.isPermissionLoaded()) {
                updateHkSwitchVisibility(QuotePermission.getRealPermission())
                registerCloudSyncObserver()
            } else {
                QuotePermission.addCallback(permissionCallback)
            }
        } else {
            updateHkSwitchVisibility()
        }
        ExchangeRateCache.loadRate()

        if (LoginStateUtil.isTokenEmpty().not() && !isFirst) tabViewModel.reloadWatchList()
        
        view?.post { onDeferredFlush() }
    }

    /**
     * Also used as the restored offscreen limit, so every group page can stay alive.
     */
    override fun getPageCount(): Int {
        return groups.size
    }

    /**
     * Any position other than -100 is passed through unchanged.
     */
    fun setCurrentItem(position: Int) {
        // -100：定位到当前选中自选组的位置
        if (position == -100) {
            setCurrentItemSafely(findCurrentGroupPosition())
        } else {
            setCurrentItemSafely(position)
        }
    }

    /**
     * COMPARED_GROUP_ID carries the group's id, which getItemPosition uses later to match the page
     * to its group.
     */
    override fun getItem(i: Int): Fragment {
        return WatchlistFragment().apply {
            arguments = Bundle().apply {
                putString("stock_groupID", groups[i].groupID)
                putString("COMPARED_GROUP_ID", groups[i].id)
            }
        }
    }

    /**
     * Example: a group at index 2 in the snapshot and 1 now returns POSITION_NONE, so its page is
     * rebuilt. A removed group (2 before, -1 now) is also rebuilt. An id found in neither list
     * gives -1 both times, so the page is left unchanged.
     */
    override fun getItemPosition(f: Fragment): Int {
        val id = f.arguments?.getString("COMPARED_GROUP_ID")
        val oldPosition = groupsSnapshot.indexOfFirst { it.id == id }
        val newPosition = groups.indexOfFirst { it.id == id }
        return if (oldPosition == newPosition) PagerAdapter.POSITION_UNCHANGED else PagerAdapter.POSITION_NONE
    }

    override fun getTabText(i: Int): CharSequence {
        return groups[i].groupName
    }

    /**
     * Paired with unregisterWatchList in onDetach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        tabViewModel.registerWatchList()
    }

    /**
     * Delivered on the main thread; view types are reset before the current page is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusWhiteListChanged(refreshEvent: WhiteListManager.RefreshEvent?) {
        QuotesViewTypeManager.resetViewTypeIfNeeded()
        refreshCurrentWatchlist()
    }

    /**
     * EventBus, permission monitors and the network listener are registered here; onDetach undoes
     * the EventBus and network ones.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WatchlistTabBinding.inflate(inflater, container, false)
        EventBus.getDefault().register(this)

        registerPermissionMonitors()

        NetworkManager.register(networkListener)

        return binding.root
    }

    /**
     * Also removes permissionCallback in case permissions never loaded while it was waiting.
     */
    override fun onDetach() {
        super.onDetach()
        tabViewModel.unregisterWatchList()
        EventBus.getDefault().unregister(this)
        QuotePermission.removeCallback(permissionCallback)
        NetworkManager.unregister(networkListener)
    }

    /**
     * The group text is mapped to a pager position, which is assigned only when it differs from
     * the current one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupChanged(textHolder: TextHolder) {
        val position = WatchList.getStockCount(textHolder.text)
        if (position != mViewPager.currentItem) mViewPager.currentItem = position
    }

    /**
     * Clearing settingSynced makes the next group change reposition the pager and fetch the cloud
     * setting again for the new account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChanged(login: FlagCount?) {
        QuotesViewTypeManager.reloadViewType()
        settingSynced = false
        refreshCurrentWatchlist()
    }

    /**
     * Logs the lookup, then forwards the type, which may be null, only to a listening child page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueryBasicData(basic: BasicDataEvent?) {
        val currentFragment = getCurrentFragment()
        val type = basic?.getType()
        val fragmentName = currentFragment?.javaClass?.simpleName
        val hasListener = currentFragment is OnGroupInfoChangedListener
        Logger.debug("ClearingNotice", "[清盘通知] WatchlistTabFragment | type=$type | currentFragment=$fragmentName | hasListener=$hasListener")
        if (hasListener) {
            (currentFragment as OnGroupInfoChangedListener).onNoticeReceived(type)
        }
    }

    /**
     * Any recommendation change refreshes the current child page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecommendChanged(event: RecommendChangedEvent?) {
        notifyChildRefresh()
    }

    /**
     * Wires the edit button, the switch banner listeners, the pager listener and the live entrance
     * child.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModelData()

        observeAiWatchlistGrayScale()
        binding.optionalEdit.onMultiClick { onOptionalEditClick(it) }
        binding.switchView.setOnCloseListener(CloseListener(binding.switchView))
        binding.switchView.setOnOpenAccountListener(object : SwitchView.OnOpenAccountListener{
            override fun onOpenAccount() {
                ProviderHub.openTradeHome(activity)
            }
        })
        binding.switchView.setOnSwitchListener(SwitchCallback(binding.switchView, this@WatchlistTabFragment))

        // onPageSelected logs the group name, then posts the flush so a pending change type
        // reaches the newly selected page. onDataRefresh runs on every scroll callback, so it
        // fires many times during one swipe.
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                EventTracker2.logEventArgs("HQ_topNavi_tab", "行情-顶部导航tab点击", *arrayOf(arrayOf("positionName_var","自选-"+getCurrentGroupName())))
                mViewPager.post { onDeferredFlush() }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                (getCurrentFragment() as? OnGroupInfoChangedListener)?.onDataRefresh()
            }

        })

        // commitAllowingStateLoss lets the replace go ahead even after state has been saved; in
        // that case it may not be restored.
        childFragmentManager.beginTransaction()
            .replace(R.id.liveEntrance, LiveShowFragment())
            .commitAllowingStateLoss()
    }

    /**
     * Applies font settings from the arguments before the base class parses them.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.setFontModuleQuote(args)
        return super.parseArgs(context, args)
    }

    private fun onDeferredFlush() {
        flushPendingChangedType()
    }

    /**
     * The pending type is cleared only once a listener receives it; if not, it stays for the next
     * flush.
     */
    private fun flushPendingChangedType() {
        val changedType = pendingChangedType
        if (changedType != null) {
            val listener = getCurrentFragment() as? OnGroupInfoChangedListener
            if (listener != null) {
                pendingChangedType = null
                listener.onGroupChanged(changedType)
            }
        }
    }
}

/*
 * Runs the account home screen: a tab strip over a ViewPager of account pages, a to-do marquee bar
 * and a title-bar button. onCreateView inflates the binding and finds the tab layout, then
 * onViewCreated wires the tabs, click handlers and observers. notifyVisible runs on each show: it
 * registers for bus events, picks the starting page, reloads to-do data, banners and remote
 * config, and loads notices only on the first show. The companion helpers write the EXA_SELECT
 * index and page tags into bundles, and selectInitialPage reads EXA_SELECT back from the activity
 * intent or the arguments.
 */
package com.dordevo.trade.account.assetinfo.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.network2.NoticeCondition
import app.network2.NoticeFilter
import base.presenter.Presenter
import events.EventBusHelper
import com.hs.kmp.biz.remoteConfig.RemoteConfigService
import com.hs.kmp.biz.trade.account.sysmaintenance.SysMaintenanceManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.account.assetchange.change.vm.StockExtNoticeVM
import com.dordevo.trade.account.assetinfo.ui.adapter.AccountHomePagerAdapter
import com.dordevo.trade.account.todo.TodoRecordDialogFragment
import com.dordevo.trade.account.todo.TodoRecordVM
import com.dordevo.trade.common.guide.TradeGuideHelper
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.dordevo.trade.promote.TicketBannerManager
import com.dordevo.trade.tradetab.TradeContainerFragment
import com.dordevo.trade.tradetab.TradeTabEventVM
import com.dordevo.trade.tradetab.TransIndexEnum
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.utils.MenuTabUtils
import com.draledor.stock.ui.utils.SessionCodeCache
import skin.support.widget.third.SkinSmartTabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub
import trade.binding.TransTabFragmentBinding
import java.lang.ref.WeakReference

/**
 * Acts as a NoticeCondition, and needShow leaves the decision to NoticeFilter.
 */
class AccountHomeFragment : LazyFragment<Presenter<*>>(), NoticeCondition {

    private val todoRecordVM: TodoRecordVM by viewModels()
    /**
     * Built lazily from a scoped store, so it is created only when notifyVisible first loads
     * notices.
     */
    private val stockExtNoticeVM: StockExtNoticeVM by lazy { createStockExtNoticeVM(this) }

    /**
     * Assigned in onCreateView, so any method reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: TransTabFragmentBinding

    /**
     * 设置标题栏的点击事件
     */
    private fun setupTitleBar() {
        // If the title bar or its left view is null, no click handler is attached.
        hsTitleBar?.leftFirstView?.let { leftView ->
            leftView.onMultiClickWithDefaults { onLeftFirstViewClick(it) }
        }

        binding.todoTaskView.closeButton.onMultiClickWithDefaults { onCloseClick(it) }
        binding.todoTaskView.marqueeView.onMultiClickWithDefaults { onMarqueeClick(it) }
    }

    /**
     * 标题栏左侧按钮点击事件
     */
    private fun onLeftFirstViewClick(v: View) {
        TradeContainerFragment.jumpToPage(1)
    }

    /**
     * 关闭任务栏按钮点击事件
     */
    private fun onCloseClick(v: View) {
        // The bar is hidden at once instead of waiting for the view model's data to change.
        binding.todoTaskView.root.visibility = View.GONE
        todoRecordVM.dismissTip()
    }

    /**
     * 跑马灯任务文本点击事件
     */
    private fun onMarqueeClick(v: View) {
        showTaskRecord()
    }

    /**
     * 观察任务栏显示信息
     */
    private fun observeTaskInfo() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, which
        // keeps updates from reaching a stale binding.
        todoRecordVM.taskInfoLD.observe(viewLifecycleOwner) { newInfo ->
            updateTaskInfo(newInfo)
        }
        // The pager has no adapter until this flow first emits, and that emission creates one.
        // Each later emission calls addPageOffset on the existing adapter instead of replacing it.
        SysMaintenanceManager.securitySysMaintenanceFlow
            .onEach {
                with(binding.viewPager){
                    if (adapter == null){
                        adapter = AccountHomePagerAdapter(childFragmentManager)
                    } else {
                        (adapter as? AccountHomePagerAdapter)?.addPageOffset()
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
    /**
     * 更新任务栏UI
     */
    private fun updateTaskInfo(newInfo: String?) {
        // A null, empty or whitespace-only text hides the bar, so "  " hides it just as null does.
        if (StringUtils2.isBlank(newInfo)) {
            binding.todoTaskView.root.visibility = View.GONE
        } else {
            binding.todoTaskView.root.visibility = View.VISIBLE
            binding.todoTaskView.marqueeView.text = newInfo
            binding.todoTaskView.marqueeView.requestFocus()
        }
    }

    /**
     * 展示任务栏OR折叠弹窗记录
     */
    private fun showTaskRecord() {
        // Empty or missing data does nothing. More than one record opens the dialog. Exactly one
        // record opens its link, and a null record or a blank link falls back to "" and opens
        // nothing.
        val recordDatas = todoRecordVM.taskListLD.value
        if (recordDatas.isNullOrEmpty()) return
        if (recordDatas.size > 1) {
            TodoRecordDialogFragment().show(childFragmentManager)
        } else {
            val link = recordDatas[0]?.link ?: ""
            if (StringUtils2.isNonBlank(link)) {
                ProviderHub.openLiveUrl(context, link)
            }
        }
    }

    private fun initTabs() {
        // The tab titles come from a string array, and its length also sets the pager's offscreen
        // limit.
        tabLayout.setCustomTabView(MenuTabUtils.createMenuTabProvider())
        val tabs = ResourceUtils.getStringArray2(R.array.trans_accounts)
        tabLayout.setTabs(*tabs)
        tabLayout.setOnTabClickListener { position -> onTabClick(position) }
        // Swiping selects the matching tab and stores the index. A tab click goes through
        // selectPage and reaches the same callback, so both paths keep the tab strip in step with
        // the pager.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabLayout.selectTab(position)
                TradeTabEventVM.setPageCurrencyIndex(position)
            }
        })
        // With 3 tabs the limit is 3, so every page stays alive once it has been created.
        binding.viewPager.offscreenPageLimit = tabs.size
    }

    private fun onTabClick(position: Int) {
        selectPage(position)
    }

    private fun selectPage(position: Int) {
        // Posting runs the change after the pager's pending work, such as a just-attached adapter,
        // instead of during the current call.
        binding.viewPager.post {
            setCurrentPage(position)
        }
    }

    private fun setCurrentPage(position: Int) {
        binding.viewPager.currentItem = position
    }

    /**
     * Priority order is the activity intent, then the arguments, then the session code, then the
     * default. Because getIntExtra falls back to defSelectIndex, a default of 1 with no extra
     * returns in the first branch and selects page 1. The later branches run only when that value
     * is negative.
     */
    private fun selectInitialPage() {
        val defSelectIndex = TradeTabEventVM.getPageFunctionIndex()
        val selectIndexKey = EXA_SELECT
        //check current activity, if has selectIndex
        val currentActIndex = activity.intent.getIntExtra(selectIndexKey, defSelectIndex)
        if (currentActIndex >= 0) {
            selectPage(currentActIndex)
            // Removing the extra stops later calls to notifyVisible from jumping back to this
            // page.
            activity.intent.removeExtra(selectIndexKey)
            return
        }
        //check bundle
        val arguments = arguments
        val bundleSelectIndex = if (arguments != null) {
            val index = arguments.getInt(selectIndexKey, defSelectIndex)
            // The key is removed after reading, so the argument index is applied only once.
            arguments.remove(selectIndexKey)
            index
        } else -1
        if (bundleSelectIndex >= 0) {
            selectPage(bundleSelectIndex)
            return
        }
        //select sessioncode
        when (SessionCodeCache.getInstance().refreshCode("transAccount")) {
            10000 -> {
                selectPage(0)
            }
            20000 -> {
                selectPage(1)
            }
            else -> selectPage(defSelectIndex)
        }
    }

    private fun showCostGuide(leftFirstView: View, weakRefView: View?) {
        TradeGuideHelper.showBackAndCostPriceGuide(this, leftFirstView, weakRefView)
    }

    /**
     * Holding the view weakly keeps a posted event from keeping the view alive. get() may return
     * null, and that null is passed on as it is.
     */
    class BusMessage(view: View) {
        var weakReferenceView: WeakReference<View> = WeakReference(view)
    }

    private fun createStockExtNoticeVM(fragment: AccountHomeFragment): StockExtNoticeVM {
        // Uses a fixed scope key, so each instance of this fragment asks for the same key.
        return fragment.getScopeViewModel(
            "view_model_scope_account_home_fragment",
            StockExtNoticeVM::class.java
        )
    }

    /**
     * Assigned in onCreateView by looking up an id from another module's resources, because the
     * binding does not expose this view.
     */
    private lateinit var tabLayout: SkinSmartTabLayout

    /**
     * Paired with the registration in notifyVisible, so bus events and banner callbacks arrive
     * only while the fragment is visible.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        EventBusHelper.unregister(this)
        TicketBannerManager.getInstance().unregisterAll()
    }

    /**
     * Runs on every show. selectInitialPage runs each time, but the stored indexes are removed
     * once they have been used.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        EventBusHelper.register(this)

        selectInitialPage()

        // 获取待办任务信息
        todoRecordVM.loadInitData()

        TicketBannerManager.getInstance().refresh()

        // Runs on the IO dispatcher in the fragment's lifecycleScope, so the work is cancelled
        // when the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            // 更新服务降级 + 交易限制
            RemoteConfigService.updateServiceDegradeConfig()
            RemoteConfigService.updateStockTradeSuspendConfig()
        }

        // 仅首次进入时加载公告
        if (isFirst) {
            stockExtNoticeVM.loadNotices()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TransTabFragmentBinding.inflate(inflater, container, false)
        StatusBarUtils.adjustForStatusBar(binding.root)
        tabLayout = binding.root.findViewById(com.wq.controls.R.id.smartTabLayout)
        return binding.root
    }

    override fun needShow(): Boolean {
        return NoticeFilter.allowNotice(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters again so the bus drops this fragment even if onInvisible2 did not run before
        // destruction.
        EventBusHelper.unregister(this)
    }

    /**
     * Delivered on the main thread, and only while the fragment is registered between
     * notifyVisible and onInvisible2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowCostGuide(busMessage: BusMessage) {
        hsTitleBar?.leftFirstView?.let {
            showCostGuide(it, busMessage.weakReferenceView.get())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the binding and tabLayout used by these calls are already
        // set.
        initTabs()
        setupTitleBar()
        observeTaskInfo()
    }

    companion object {
        /**
         * Both keys start with the class name, so they do not collide with other extras.
         */
        val EXA_SELECT = AccountHomeFragment::class.java.name + "_selectIndex"
        val EXA_SELECT_FUNCTION = AccountHomeFragment::class.java.name + "_selectIndex_function"

        @JvmStatic
        fun newInstance(tabIndex: Int): AccountHomeFragment {
            return AccountHomeFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXA_SELECT, tabIndex)
                }
            }
        }

        @JvmStatic
        fun putAExtraIndex(bundle: Bundle?) {
            bundle?.also {
                TransIndexEnum.tagToKey(3).also { key ->
                    it.putString("transPageTag", key)
                    it.putString("transNoRemovePageTag", key)
                }
                it.putInt(EXA_SELECT, 2)
            }
        }

        @JvmStatic
        fun putUSExtraIndex(bundle: Bundle?) {
            bundle?.also {
                TransIndexEnum.tagToKey(3).also { key ->
                    it.putString("transPageTag", key)
                    it.putString("transNoRemovePageTag", key)
                }
                it.putInt(EXA_SELECT, 1)
            }
        }

        @JvmStatic
        fun putHKExtraIndex(bundle: Bundle?) {
            bundle?.also {
                TransIndexEnum.tagToKey(3).also { key ->
                    it.putString("transPageTag", key)
                    it.putString("transNoRemovePageTag", key)
                }
                it.putInt(EXA_SELECT, 0)
            }
        }

        @JvmStatic
        fun putFuturesIndex(bundle: Bundle?) {
            bundle?.also {
                TransIndexEnum.tagToKey(8).also { key ->
                    it.putString("transPageTag", key)
                    it.putString("transNoRemovePageTag", key)
                }
            }
        }

        @JvmStatic
        fun putCryptoIndex(bundle: Bundle?) {
            bundle?.also {
                TransIndexEnum.tagToKey(9).also { key ->
                    it.putString("transPageTag", key)
                    it.putString("transNoRemovePageTag", key)
                }
            }
        }

        @JvmStatic
        fun putAccountOverview(bundle: Bundle?) {
            bundle?.also {
                TransIndexEnum.tagToKey(1).also { key ->
                    it.putString("transPageTag", key)
                    it.putString("transNoRemovePageTag", key)
                }
            }
        }

        @JvmStatic
        fun putFunctionIndex(bundle: Bundle?, index: Int) {
            bundle?.also {
                it.putInt(EXA_SELECT_FUNCTION, index)
            }
        }
    }
}

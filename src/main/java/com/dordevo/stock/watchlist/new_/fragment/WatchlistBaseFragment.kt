/*
 * Base fragment for one watchlist group's list. It reads the group ID from its arguments, then
 * builds and registers that group's config. On first visibility it builds the RecyclerView, the
 * adapter with its header and footer, and the item helper. The header function view moves between
 * a fixed top container and the list header as the list scrolls. Pull-to-refresh and scroll-idle
 * events go to the view model, row clicks go to the item helper, and visibility changes go to the
 * refresh frame. parseArgs must run before onViewCreated, which hands groupID to the frame, and
 * onViewCreated must run before onFirstVisible, which uses ptrFrame.
 */
package com.dordevo.stock.watchlist.new_.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.presenter.Presenter
import com.dordevo.market.ptr.CustomPtrFrameLayout
import com.dordevo.quotes.ui.set.OptionalSetFragment
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.new_.adapter.WatchlistRecyclerAdapter
import com.dordevo.stock.watchlist.new_.event.OnGroupInfoChangedListener
import com.dordevo.stock.watchlist.new_.event.OnItemClickListener
import com.dordevo.stock.watchlist.new_.header.PrefHeaderManager
import com.dordevo.stock.watchlist.new_.helper.GroupConfig
import com.dordevo.stock.watchlist.new_.helper.WatchlistItemHelper
import com.dordevo.stock.watchlist.new_.viewmodel.WatchlistViewModel
import com.dordevo.stock.watchlist.new_.widget.HeadFunctionView
import com.dordevo.stock.watchlist.new_.widget.KeySwitchFragment
import com.dordevo.stock.watchlist.new_.widget.OnItemCheckedListener
import com.dordevo.stock.watchlist.util.GroupUtil
import com.dordevo.stock.watchlist.util.QuotesViewTypeManager
import com.dordevo.stock.watchlist.viewmodel.ISubscriber
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.market.quotesIndex.IndexTabFragment
import com.draledor.stock.ui.watchlist.header.HeaderPrefBean
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import java.lang.ref.WeakReference

abstract class WatchlistBaseFragment : LazyTimerFragment<Presenter<IView>>(),
        OnItemClickListener, HeadFunctionView.OnFunctionClickListener, ISubscriber,
        OnGroupInfoChangedListener {

    /**
     * Created on first use. parseArgs fills in its groupID and groupConfig.
     */
    protected val viewModel by lazy { WatchlistViewModel(this) }

    /**
     * fakeContainer is the fixed container set in onViewCreated. realContainer sits inside the
     * list header and is set in createAdapter, so it exists only after onFirstVisible.
     */
    lateinit var fakeContainer: ViewGroup
    lateinit var realContainer: ViewGroup
    protected var recyclerView: RecyclerView? = null
        private set
    protected var headFunctionView: HeadFunctionView? = null
        private set
    protected var adapter: WatchlistRecyclerAdapter? = null
        private set
    private var itemHelper: WatchlistItemHelper? = null
    private lateinit var ptrFrame: CustomPtrFrameLayout

    protected lateinit var config: GroupConfig.Config
    protected var groupID = ""

    companion object {
        /**
         * The registered config holds this wrapper rather than the fragment itself, and the
         * wrapper reaches the fragment only through a WeakReference. Once the fragment has been
         * collected, every callback returns Unit and does nothing.
         */
        private class OnGroupInfoChangedListenerImp(impl: OnGroupInfoChangedListener) :
                OnGroupInfoChangedListener {
            private val impl1: WeakReference<OnGroupInfoChangedListener> = WeakReference(impl)
            override fun onGroupChanged(changedType: Int?) = impl1.get()?.onGroupChanged(changedType) ?: Unit

            override fun onNoticeReceived(noticeType: String?) =
                    impl1.get()?.onNoticeReceived(noticeType) ?: Unit

            override fun onRefresh() = impl1.get()?.onRefresh() ?: Unit
            override fun onInfoChanged(changedType: Int?, prefChanged: Boolean) =
                    impl1.get()?.onInfoChanged(changedType, prefChanged) ?: Unit

            override fun onGroupSelected(index: Int) =
                    impl1.get()?.onGroupSelected(index) ?: Unit

            override fun onGroupLoaded() = impl1.get()?.onGroupLoaded() ?: Unit
            override fun onOrderKeyChanged(prefBean: HeaderPrefBean) =
                    impl1.get()?.onOrderKeyChanged(prefBean) ?: Unit

            override fun onDataRefresh() = impl1.get()?.onDataRefresh() ?: Unit
            override fun onGroupRemoved() = impl1.get()?.onGroupRemoved() ?: Unit
        }
    }

    private val ptrHandler = object : CustomPtrFrameLayout.RefreshCallback2 {
        override fun canDoRefresh(): Boolean {
            // Pull-to-refresh may start only when the list can no longer scroll up, that is, when
            // it is at its top.
            return !PtrDefaultHandler.canChildScrollUp(recyclerView)
        }

        override fun onRefreshStart() {
            viewModel.onRefresh3()
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Refresh and minute-K requests go out only once scrolling settles, not on every
            // intermediate scroll state.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                viewModel.postRefreshRunnable()
                viewModel.requestMinuteK()
            }
        }

        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            val manager = rv.layoutManager as LinearLayoutManager
            val firstPos = manager.findFirstVisibleItemPosition()
            val currentY = rv.computeVerticalScrollOffset()
            //列表头部仍可见（或shouldShowRecommend成立）时功能栏放在列表头部，否则放入顶部固定容器
            if ((firstPos <= 0 && currentY <= realContainer.top) || GroupUtil.shouldShowRecommend(groupID)) {
                // A View can have only one parent, so the other container is emptied before
                // headFunctionView is added. The childCount check stops it being added again on
                // every scroll event.
                fakeContainer.removeAllViews()
                fakeContainer.visibility = (View.GONE)
                if (realContainer.childCount == 0) {
                    realContainer.addView(headFunctionView)
                }
            } else {
                realContainer.removeAllViews()
                fakeContainer.visibility = (View.VISIBLE)
                if (fakeContainer.childCount == 0) {
                    fakeContainer.addView(headFunctionView)
                }
                if (fakeContainer.childCount == 0) {
                    fakeContainer.addView(headFunctionView)
                }
            }
            // Any open row popup is closed on each scroll step.
            itemHelper?.dismissPopup()
        }

    }
    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(v: View) {}
        // headFunctionView moves between containers while scrolling, so it is handed to the
        // adapter again every time it is attached to a window.
        override fun onViewAttachedToWindow(v: View) {
            adapter?.attachScrollRecycler(v)
        }
    }

    /**
     * Builds the adapter, inflates the header, and stores its real_container in the field. It then
     * creates headFunctionView with the fragment as its click listener and places it in that
     * header container, and finally adds the footer. The scroll listener depends on all of these
     * fields.
     */
    private fun createAdapter(parent: ViewGroup): WatchlistRecyclerAdapter {
        val realContainer: ViewGroup
        adapter = WatchlistRecyclerAdapter(activity, groupID, config).apply {
            setOnItemClickListener(this@WatchlistBaseFragment)
            // Inflated against parent only for layout parameters; the adapter attaches it through
            // setHeaderView.
            val headerView = layoutInflater.inflate(R.layout.option_recyclerview_header, parent, false)
            updateIndexTab()
            realContainer = headerView.findViewById(R.id.real_container)
            this@WatchlistBaseFragment.realContainer = realContainer
            setHeaderView(headerView)
            headFunctionView = HeadFunctionView(activity, config).apply {
                l = this@WatchlistBaseFragment
                addOnAttachStateChangeListener(this@WatchlistBaseFragment.attachListener)
            }
            realContainer.addView(headFunctionView)
            setFooterView(layoutInflater.inflate(R.layout.option_recyclerview_footer, parent, false))
        }
        // adapter was assigned just above, so it is non-null here.
        return adapter!!
    }

    /**
     * Passes groupID to the IndexTabFragment child when one is present in the child fragment
     * manager; otherwise it does nothing.
     */
    private fun updateIndexTab() {
        (childFragmentManager.findFragmentById(R.id.IndexBaseFragment) as? IndexTabFragment)?.setGroupId(
                groupID
        )
    }

    /**
     * Runs once, from onFirstVisible. The item helper is built after the list has its adapter, so
     * it receives that adapter.
     */
    private fun initRecyclerView() {
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(activity)
            isNestedScrollingEnabled = false
            setMotionEventSplittingEnabled(false)
            addItemDecoration(SpaceItemDecoration())
            // With no item animator, notifyItemChanged payloads update rows in place without
            // change animations.
            itemAnimator = null
            adapter = createAdapter(this)
            this.addOnScrollListener(scrollListener)
        }
        itemHelper = WatchlistItemHelper(activity, groupID, adapter)
        // The loading view is removed from its parent once the list is set up.
        ptrFrame.findViewById<View>(R.id.loading).run {
            (parent as ViewGroup).removeView(this)
        }

    }

    /**
     * Opens a key picker preselected with the current sortKey. The chosen key is applied to
     * headFunctionView.
     */
    private fun showOrderKeyDialog() {
        KeySwitchFragment.newInstance(config.getPrefBean().sortKey,
                object : OnItemCheckedListener {
                    override fun onItemChecked(key: String) {
                        headFunctionView?.switchOrderKey(key)
                    }
                })
                .show(childFragmentManager,"")
    }

    override fun onFirstVisible() {
        initRecyclerView()
    }

    override fun onInvisible2() {
        super.onInvisible2()
        ptrFrame.onInVisible()
    }

    /**
     * Each time the fragment becomes visible, this group is selected in GroupConfig and the
     * refresh frame is resumed; onInvisible2 pauses it again.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        GroupConfig.selectGroup(groupID)
        ptrFrame.onVisible()
    }


    /**
     * Landscape is refused with a toast in third mode. The click is logged in either case.
     */
    override fun onLandscapeRequested() {
        if (QuotesViewTypeManager.isThirdMode()) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.watch_eye_land_reminder))
        } else {
            LandFragment.start(this, groupID)
        }
        EventTracker2.logPair("Option_Flip_attack", "自选tab项横屏翻转按钮点击")
    }


    override fun getLayoutRes(): Int {
        return R.layout.fragment_stock_main_skeleton
    }

    /**
     * Missing arguments fall back to group "0". The config is registered under groupID here and
     * unregistered in onDetach, so each attach/detach cycle pairs one register with one
     * unregister.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        groupID = args.getString("stock_groupID", "0")
        viewModel.groupID = this@WatchlistBaseFragment.groupID
        config = GroupConfig.Config(groupID, OnGroupInfoChangedListenerImp(this))
        GroupConfig.register(groupID, config)
        viewModel.groupConfig = config
        return true
    }


    override fun onDetach() {
        super.onDetach()
        GroupConfig.unregister(this@WatchlistBaseFragment.groupID)
    }

    /**
     * 当点击到item时回调
     * */
    override fun onItemClick(view: View?, item: QuotesSnapshot, position: Int) {
        itemHelper?.onItemClick(view, item, position)
    }


    /**
     * Returns false when the item helper has not been created yet, leaving the long click
     * unconsumed.
     */
    override fun onItemLongClick(view: View, item: QuotesSnapshot, position: Int): Boolean {
        return itemHelper?.onItemLongClick(view, item, position, childFragmentManager) ?: false
    }

    override fun onItemTypeChanged(parent: View, target: View?) {
        // The limit on checked preferences is 6 in third mode and 7 otherwise. For example, with 6
        // checked, third mode opens the key dialog, while normal mode switches the order key
        // directly.
        if (PrefHeaderManager.checkedPref().size >= if (QuotesViewTypeManager.isThirdMode()) 6 else 7) {
            showOrderKeyDialog()
        } else {
            headFunctionView?.switchOrderKey()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fakeContainer = (view.findViewById(R.id.fake_container))
        recyclerView = view.findViewById(R.id.recyclerView)
        // The layout's root view must be a CustomPtrFrameLayout; otherwise this cast throws.
        ptrFrame = view as CustomPtrFrameLayout
        ptrFrame.initParam(groupID, ptrHandler)
    }

    override fun onDataRefresh() {
        itemHelper?.dismissPopup()
    }

    override fun onSettingRequested() {
        // The settings page opens only when needLogin reports that no login is needed.
        if (!LoginStateUtil.needLogin()) {
            OptionalSetFragment.open(context,true)
        }
    }
}

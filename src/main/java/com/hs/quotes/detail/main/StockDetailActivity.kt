/*
 * Shows the quote detail screen for one stock, read from the "stock_base_info" parcel in the
 * launch extras, and can swap that stock in place when the user picks one from the search drawer,
 * pages through stockList with updateData, or returns from an orientation change. An in-place
 * switch goes through update. For any dataType other than 50000, update resets guide state, puts a
 * StockDetailFragment built from cloned extras into R.id.fram under tag "0" or "1", and schedules
 * the onboarding guide again. Each guide callback checks a snapshot of guideGeneration, the stock
 * code, the dataType and the resumed flag, so callbacks queued before a switch, pause or destroy
 * do nothing. The companion openStockDetail launches the screen and may finish the calling
 * activity.
 */
package com.hs.quotes.detail.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import animation.AnimationFactory
import app.bitmap.BitmapUtils
import events.EventBusHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.quote.options.OptionMoveFilterService
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterScene
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.KmpFunctionUtil
import com.hs.quotes.detail.R
import com.hs.quotes.detail.basic.BasicVM
import com.hs.quotes.detail.config.TabHandler
import com.dordevo.annotation.Redirect
import com.dordevo.quotes.guide.DetailGuideHost
import com.dordevo.quotes.guide.QuotesGuideHelper
import com.dordevo.quotes.ui.detail.center.DetailOptionChangeGuestFilterEntryInitializer
import com.dordevo.quotes.ui.detail.util.Detail
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.quotes.ui.detail.util.DetailGuide
import com.dordevo.quotes.ui.detail.util.getDetailList
import com.dordevo.quotes.util.TypeUtil
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.RxUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.scroll.ScrollStateProvider
import com.draledor.controls.scroll.ViewScrollDetector
import com.draledor.guide.core.Controller
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.StockTypeCatalog
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.market.ScrollStockShare
import com.draledor.stock.ui.market.ScrollStockUI
import com.draledor.stock.ui.market.SerializableMap
import com.draledor.stock.ui.market.drawer.SearchFragment
import app.model.DrawerClosedEvent
import app.model.DrawerOpenedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub
import user.settings.UserSettings
import share.ScreenshotHost
import callback.OrientationCallBack

@Route(path = "/quotes_detail/stockDetail")
@Redirect(
    androidType = "/quotes_detail/stockDetail",
    redirectType = ["""
            stockDetailPage
            个股详情
            {
                "name": "",
                "code": "",
                "dataType": "",
                "TAB_ONE": "",
                "TAB_SECOND": ""
            }
          androidValue
            {
                "params": [
                    {
                        "classType": "String",
                        "key": "code",
                        "value": "#{code}"
                    },
                    {
                        "classType": "String",
                        "key": "dataType",
                        "value": "#{dataType}"
                    },
                    {
                        "classType": "String",
                        "key": "name",
                        "value": "#{name}"
                    },
                    {
                        "classType": "String",
                        "key": "TAB_ONE",
                        "value": "#{TAB_ONE}"
                    },
                    {
                        "classType": "String",
                        "key": "TAB_SECOND",
                        "value": "#{TAB_SECOND}"
                    }
                ]
            }
        """]
)
class StockDetailActivity : BaseActivity(), ScreenshotHost, OrientationCallBack,
    ScrollStateProvider, DetailGuideHost {

    /**
     * Its stopQuote is called in onPause; nothing else here touches the view model.
     */
    private val viewModel by viewModels<BasicVM>()
    /**
     * Main-thread handler that carries every guide post made here, so a single
     * removeCallbacksAndMessages(null) in resetDetailGuides clears all of them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The queue posts its work through runOnMainHandler, which puts it on mainHandler where a
     * reset can drop it, and it asks isGuideHostActive whether the screen can still show a guide.
     */
    private val guideQueue = DetailGuideQueue(::runOnMainHandler, ::isGuideHostActive)
    /**
     * Runs on every global layout of the decor view while resumed, so the queue can discard its
     * current guide once that guide is no longer valid.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { guideQueue.dropInvalidCurrent() }

    private var extras: Bundle? = null
    private var stockBaseInfoField: StockBaseInfo? = null
    /**
     * Public view of the current stock; it reads and writes the same field that applyStockInfo
     * replaces on each switch.
     */
    var stockBaseInfo: StockBaseInfo?
        get() = stockBaseInfoField
        set(value) {
            stockBaseInfoField = value
        }

    /**
     * currentTag and otherTag hold the tags of the shown and hidden detail fragments, and they are
     * always the pair "0" and "1" in one order or the other.
     */
    private var currentTag: String? = null
    private var otherTag: String? = null
    /**
     * Ordered list that updateData pages through; currentIndex is the position of the shown stock
     * in it, or -1 when the stock is not in the list.
     */
    var stockList: ArrayList<StockBaseInfo>? = null

    private var currentIndex = -1
    /**
     * Set through setOrientation, and consumed by the next StockBaseInfo event, which then reloads
     * that stock.
     */
    private var orientationChange = false
    lateinit var drawer: DrawerLayout
    lateinit var drawerContent: LinearLayout
    private var extraParams: Map<String, String>? = null
    private var searchFragment: SearchFragment? = null
    private var scrollHelper: ViewScrollDetector? = null
    /**
     * Counts the window-focus gains. A value of 0 gives the first guide a shorter delay in
     * scheduleDetailGuide.
     */
    private var viewCount = 0
    /**
     * Set after a search result has been handled and cleared when the drawer closes, so a second
     * pick made before the drawer closes is ignored.
     */
    private var searchShown = false

    private var stockKey: String? = null
    /**
     * True while showEntryGuide owns an entry guide. It is cleared only by resetDetailGuides and
     * replaceDetailFragment, so an entry guide runs at most once per stock.
     */
    private var guideBusy = false

    // Bumped on every reset so guide callbacks captured earlier see themselves as stale.
    private var guideGeneration = 0
    private var resumed = false
    /**
     * Removes the layout listener added by showEntryGuide while that guide is still waiting for
     * its target to get a size.
     */
    private var pendingGuideCancel: (() -> Unit)? = null
    /**
     * Stops scheduleDetailGuide from queueing a second delayed guide while one is already pending.
     */
    private var guideScheduled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FontManager.changeAllQuoteActivity(this)
        setContentView(R.layout.qt_activity_stock_detail)
        adapterTopView()
        extras = intent.extras
        // With no stock to show, the activity finishes at once, and every later `!!` on this field
        // depends on this check.
        stockBaseInfoField = extras!!.getParcelable("stock_base_info")
        if (stockBaseInfoField == null) {
            finish()
            return
        }
        // The guest filter entry is set up only for US-market stocks; the second argument tells it
        // whether the activity is being recreated.
        if (MarketTypeChecker.isUsMarket(stockBaseInfoField!!.dataType.toString())) {
            DetailOptionChangeGuestFilterEntryInitializer.initialize(
                LoginStateUtil.isTokenEmpty(),
                savedInstanceState != null,
                ::clearGuestFilter,
            )
        }
        EventBusHelper.register(this)
        // Extra tracking parameters come only from a SerializableMap with a non-null map; they are
        // passed unchanged to page-view statistics.
        val extraData = extras!!.getSerializable("extra_data")
        if (extraData is SerializableMap) {
            extraData.map?.let {
                extraParams = it
            }
        }
        stockList = extras!!.getDetailList()
        updateStockIndex(stockBaseInfoField!!.stockCode, stockList)
        // The fragment gets a clone, so the keys replaceDetailFragment writes into it stay out of
        // extras.
        replaceDetailFragment(stockBaseInfoField!!, extras!!.clone() as Bundle)
        drawer = findViewById(R.id.drawer)
        drawerContent = findViewById(R.id.drawerContent)
        drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            // When open, the drawer is locked so it cannot be swiped shut; only closeDrawer calls
            // or a touch on the drawer view close it.
            override fun onDrawerOpened(drawerView: View) {
                EventBus.getDefault().post(DrawerOpenedEvent())
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
                if (searchFragment != null) {
                    searchFragment!!.setUserVisibleHint(true)
                }
            }

            override fun onDrawerClosed(drawerView: View) {
                // Resetting searchShown here lets the next search pick through.
                searchShown = false
                EventBus.getDefault().post(DrawerClosedEvent())
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                if (searchFragment != null) {
                    searchFragment!!.setUserVisibleHint(false)
                }
            }

            // The search fragment is built lazily, on the first drawer state change after it has
            // been cleared.
            override fun onDrawerStateChanged(newState: Int) {
                if (searchFragment == null) {
                    showSearchDrawer()
                }
            }
        })
        // A touch-down on the drawer view closes all drawers. Returning false leaves the event
        // unconsumed, so normal touch handling still runs.
        drawer.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                drawer.closeDrawers()
            }
            false
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The layout listener is added again and the guide queue is restarted here, because onPause
     * removes both.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        guideQueue.scheduleNext()
        // Page-view tracking runs on every resume, not only the first one.
        queryStockBean()
    }

    override fun onPause() {
        // resumed is cleared before the reset, so any guide check that runs during teardown
        // already fails.
        resumed = false
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        resetDetailGuides()
        super.onPause()
        viewModel.stopQuote()
    }

    /**
     * Every focus gain retries the queue and the single-stock guide; viewCount goes up after
     * scheduling, so the first focus gain uses the 1500 ms delay.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            guideQueue.scheduleNext()
            scheduleDetailGuide()
            viewCount++
        }
    }

    fun adapterTopView() {
        // Status-bar adjustment for R.id.view_target_35 is applied only on SDK 35 and above.
        if (Build.VERSION.SDK_INT >= 35) {
            StatusBarUtils.adjustForStatusBar(findViewById(R.id.view_target_35))
        }
    }

    override fun captureScreen(): Bitmap? {
        // Below API 23 (M) only the content view is captured; from M on, the whole decor view is
        // captured.
        val root = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.decorView.findViewById<View>(android.R.id.content)
        } else {
            window.decorView
        }
        return BitmapUtils.snapshotView(root)
    }

    override fun onShare(screenShot: Bitmap?, info: StockBaseInfo) {
        if (screenShot == null) return
        ScrollStockShare.share(screenShot, info)
    }

    //刷新页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(bean: StockBaseInfo?) {
        // The event is acted on only right after an orientation change; the flag is cleared first
        // so a later event does nothing.
        if (orientationChange) {
            orientationChange = false
            this.update(bean!!)
        }
    }

    override fun onDestroy() {
        // close = true passes the destroy case on to the guide queue; onPause resets with false.
        resetDetailGuides(close = true)
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun setOrientation() {
        setOrientationChange(true)
    }

    override fun isOrientationChange(): Boolean {
        return orientationChange
    }

    override fun setOrientationChange(orientationChange: Boolean) {
        this.orientationChange = orientationChange
    }

    override fun drawerOut() {
        drawer.openDrawer(drawerContent, true)
    }

    /**
     * The argument is the tag being left, and the other tag is shown. For example, "0" makes "1"
     * current, hides "0" and stores hq_type "1".
     */
    override fun showFragment(tag: String) {
        if (tag == "0") {
            currentTag = "1"
            otherTag = "0"
            UserSettings.getInstance().putValue("hq_type", "1")
        } else {
            currentTag = "0"
            otherTag = "1"
            UserSettings.getInstance().putValue("hq_type", "0")
        }
        val fragmentManager: FragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        AnimationFactory.applyTransition(ft)
        var fragment: Fragment? = fragmentManager.findFragmentByTag(currentTag)
        if (fragment == null) {
            // createDetailFragment("0") builds a fragment with hq_type "1", which matches the
            // currentTag "1" it is added under.
            fragment = createDetailFragment(tag)
            ft.add(R.id.fram, fragment, currentTag)
        } else {
            ft.show(fragment)
        }
        val otherFragment = fragmentManager.findFragmentByTag(otherTag)
        if (otherFragment != null) {
            ft.hide(otherFragment)
        }
        ft.commit()
    }

    /**
     * Each call clones extras, so the two fragments never share one arguments Bundle.
     */
    private fun createDetailFragment(value: String) = if (value == "1") {
        StockDetailFragment().apply {
            val bundle = extras!!.clone() as Bundle
            bundle.putBoolean("init_flag", true)
            bundle.putString("hq_type", "0")
            bundle.putBoolean("ptr_enable", true)
            setArguments(bundle)
        }
    } else {
        StockDetailFragment().apply {
            val bundle = extras!!.clone() as Bundle
            bundle.putBoolean("init_flag", true)
            bundle.putBoolean("ptr_enable", true)
            bundle.putString("hq_type", "1")
            setArguments(bundle)
        }
    }

    /**
     * A new SearchFragment is built and handed to the current fragment if that fragment is a
     * BaseWrapFragment.
     */
    private fun showSearchDrawer() {
        searchFragment = SearchFragment()
        val currentFragment = getCurrentFragment()
        if (currentFragment is BaseWrapFragment) {
            currentFragment.setSearchFragment(searchFragment)
        }
        searchFragment?.setStockSelectListener { bean, isClick ->
            extras?.remove("explore_bundle")
            if (searchShown) return@setStockSelectListener
            // A click closes the drawer and opens a detail screen with TAB_ONE set to option; the
            // code then still goes on to the dataType handling below.
            if (isClick) {
                drawer.closeDrawer(drawerContent, true)
                ProviderHub.openQuotesDetail(activity, bean, Bundle().apply {
                    putString("TAB_ONE", TabHandler.OPTION)
                })
            }
            searchShown = true
            // Known types reload this screen in place. Other types close the drawer and show a
            // message dialog, which uses one text for dataType 0 and another for everything else.
            if (StockTypeCatalog.getAllTypes().contains(bean.dataType)) {
                update(bean)
            } else {
                drawer.closeDrawer(drawerContent, true)
                if (bean.dataType == 0) {
                    val dialog = DialogWidget(getContext())
                    val message = ResourceUtils.getStringById(R.string.dialog_tittle_delist)
                    val buttonText = ResourceUtils.getStringById(R.string.dialog_tittle_know)
                    dialog.showMessageWithButton(message, buttonText, null)
                } else {
                    val dialog = DialogWidget(getContext())
                    val message = ResourceUtils.getStringById(R.string.dialog_tittle_update)
                    val buttonText = ResourceUtils.getStringById(R.string.dialog_tittle_know)
                    dialog.showMessageWithButton(message, buttonText, null)
                }
            }
        }
        // The search fragment gets the live extras Bundle, not a clone.
        searchFragment?.setArguments(extras)
        replaceFragment(R.id.search, searchFragment)
    }

    private fun queryStockBean() {
        if (stockBaseInfoField == null) return
        // The database lookup runs on a new thread; the lambda after it receives the StockBean it
        // found, or null.
        RxUtils.runOnNewThread({
            StockDao.findByCode(stockBaseInfoField!!.stockCode)
        }) { stockBean: StockBean? ->
            val hqType = UserSettings.getInstance().getValue("hq_type", "0")
            var name: String? = null

            // For these two kinds of security the name comes from the passed info. Otherwise it
            // comes from the database record, and without a record nothing is tracked.
            if (StockTypeCatalog.isOtherIndex(stockBaseInfoField!!.dataType)
                || MarketTypeChecker.isUsOption(stockBaseInfoField!!.dataType.toString())
            ) {
                name = stockBaseInfoField!!.stockName
            } else {
                if (stockBean != null) {
                    name = stockBean.getStockCnName()
                } else {
                    return@runOnNewThread
                }
            }
            // The last argument is true only when the stored hq_type is "1".
            DetailEventStatistics.trackStockPageView(
                extraParams,
                stockBaseInfoField!!.stockCode,
                name,
                stockBaseInfoField!!.dataType,
                2,
                TextUtils.equals(hqType, "1")
            )
        }
    }

    fun update(stockBaseInfo: StockBaseInfo) {
        // The scroll detector is dropped because it belonged to the old fragment's view;
        // isScrolling builds a new one on demand.
        val helper = scrollHelper
        if (helper != null) {
            helper.removeFromView()
            scrollHelper = null
        }
        // dataType 50000 goes to openBondDetails and leaves the current stock unchanged.
        if (stockBaseInfo.dataType == 50000) {
            ProviderHub.openBondDetails(this, stockBaseInfo)
        } else {
            applyStockInfo(stockBaseInfo)
            updateStockIndex(stockBaseInfo.stockCode, stockList)
            replaceDetailFragment(stockBaseInfo, extras!!.clone() as Bundle)
            scheduleDetailGuide()
        }
        // A fresh callback is registered on every update, including the 50000 branch; each one
        // removes itself after the first fragment resume.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            DrawerCloseCallbacks(supportFragmentManager, this),
            false
        )
    }

    private fun applyStockInfo(stockBaseInfo: StockBaseInfo) {
        resetDetailGuides()
        stockBaseInfoField = stockBaseInfo
        // Writing the new stock back into extras means later clones, such as those made by
        // createDetailFragment, build fragments for the new stock.
        stockKey = ""
        extras!!.putParcelable("stock_base_info", stockBaseInfo)
    }

    /**
     * Closes the search drawer once the replacement fragment has resumed.
     */
    class DrawerCloseCallbacks(
        private val manager: FragmentManager,
        private val activity: StockDetailActivity,
    ) : FragmentManager.FragmentLifecycleCallbacks() {

        private fun closeDrawerAndReset(actvity: StockDetailActivity) {
            actvity.drawer.closeDrawer(actvity.drawerContent, true)
            // Clearing searchFragment makes the next drawer state change build a new search
            // fragment through showSearchDrawer.
            actvity.searchFragment = null
        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            // It unregisters itself first, so only the first fragment resume after update triggers
            // the close.
            manager.unregisterFragmentLifecycleCallbacks(this)
            // The close runs 300 ms later, posted on the drawer view.
            activity.drawer.postDelayed(
                { closeDrawerAndReset(activity) }, 300
            )
        }
    }

    /**
     * The args Bundle is changed in place, so callers pass a clone of extras.
     */
    private fun replaceDetailFragment(stockBaseInfo: StockBaseInfo, args: Bundle) {
        // Clearing guideBusy lets showEntryGuide run again for the new fragment.
        guideBusy = false
        val hqType = UserSettings.getInstance().getValue("hq_type", "0")
        // Only US types with a stored hq_type other than "0" get the tag "1" fragment. For
        // example, hq_type "1" on a non-US stock still gives tag "0" with hq_type "0".
        val useStandardQuote = hqType != "0" && com.draledor.stock.tool.StockTypeUtil.isUsType(stockBaseInfo.dataType)
        val bundle = args
        if (useStandardQuote) {
            StockDetailFragment().apply {
                bundle.apply {
                    putBoolean("init_flag", true)
                    putBoolean("ptr_enable", true)
                    putString("hq_type", "1")
                }
                arguments = bundle
                val targetFragment = this
                this@StockDetailActivity.replaceFragment(R.id.fram, targetFragment, "1")
            }
        } else {
            StockDetailFragment().apply {
                bundle.apply {
                    putBoolean("init_flag", true)
                    putBoolean("ptr_enable", true)
                    putString("hq_type", "0")
                }
                this.arguments = bundle
                this@StockDetailActivity.replaceFragment(R.id.fram, this, "0")
            }
        }
    }

    private fun resetDetailGuides(close: Boolean = false) {
        // Bumping the generation makes every context captured before this call return false.
        guideGeneration++
        mainHandler.removeCallbacksAndMessages(null)
        guideScheduled = false
        // This removes a layout listener that showEntryGuide is still waiting on.
        pendingGuideCancel?.invoke()
        pendingGuideCancel = null
        guideBusy = false
        guideQueue.close(close)
    }

    /**
     * Moves to the previous or next stock, wrapping at both ends and skipping entries for which
     * isUnavailable is true. For example, with size 3 and currentIndex 0, moving left goes to 2.
     * Lists of 0 or 1 items, or an index of -1, do nothing.
     */
    fun updateData(isLeft: Boolean) {
        val list = stockList ?: return
        val compareNum = list.size - 1
        val startIndex = currentIndex
        if (startIndex == -1 || compareNum <= 0) return
        do {
            val index = currentIndex
            if (index <= 0 && isLeft) {
                currentIndex = compareNum
            } else if (index >= compareNum && !isLeft) {
                currentIndex = 0
            } else {
                currentIndex = index + if (isLeft) -1 else 1
            }
            // Coming back to the starting index means no other entry can be used, so the method
            // stops without updating.
            if (startIndex == currentIndex) {
                return
            }
        } while (isUnavailable(list[currentIndex]))
        if (activity is StockDetailActivity) {
            val detailActivity = activity as StockDetailActivity
            detailActivity.update(list[currentIndex])
        }
    }

    /**
     * Entries with dataType 0 or 50000 are skipped; a null entry counts as available.
     */
    private fun isUnavailable(stockBaseInfo: StockBaseInfo?): Boolean {
        if (stockBaseInfo == null) return false
        val isWrong = stockBaseInfo.dataType == 0
        return isWrong || stockBaseInfo.dataType == 50000
    }

    private fun updateStockIndex(
        stockCode: String?,
        stockList: ArrayList<StockBaseInfo>?,
    ) {
        // If the code is not found, currentIndex keeps its previous value.
        if (stockCode == null || stockList == null) return
        val stockSize = stockList.size
        for (i in 0 until stockSize) {
            if (stockCode == stockList[i].stockCode) {
                currentIndex = i
                return
            }
        }
    }

    override fun isScrolling(): Boolean {
        // The detector is created lazily on R.id.scroll. Without that view the answer is false and
        // nothing is cached, so the next call tries again.
        if (scrollHelper == null) {
            val scroll = findViewById<View>(R.id.scroll) ?: return false
            scrollHelper = ViewScrollDetector.getOrCreate(scroll)
            // When scrolling stops, the event is dispatched to the fragments through
            // ScrollStockUI.
            scrollHelper?.addIdleListener { notifyScrollStopped() }
        }
        return scrollHelper?.isScrolling ?: false
    }

    override fun getCurrentFragment(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.fram)

    override fun getPageTitle(): String? {
        return "个股详情页(" + stockBaseInfoField?.stockCode + ")"
    }

    /**
     * Snapshots the generation, stock code and dataType. The returned check stays true only while
     * none of them has changed and the host is resumed and alive.
     */
    override fun captureDetailGuideContext(): () -> Boolean {
        val generation = guideGeneration
        val stockCode = stockBaseInfoField?.stockCode
        val dataType = stockBaseInfoField?.dataType
        return { isCurrentStock(generation, stockCode, dataType) }
    }

    override fun enqueueDetailGuide(
        label: String,
        isValid: () -> Boolean,
        show: (onGuideDismissed: (() -> Unit)?) -> Controller?
    ) {
        // The context is captured at enqueue time, so a guide queued for one stock never shows
        // after a switch to another.
        val context = captureDetailGuideContext()
        guideQueue.enqueue(
            label,
            { isGuideReady(context, isValid) },
            { invalidateIfNeeded -> createGuideCancel(show, invalidateIfNeeded) }
        )
    }

    private fun isCurrentStock(generation: Int, stockCode: String?, dataType: Int?): Boolean {
        return generation == guideGeneration &&
            resumed &&
            !isFinishing &&
            !isDestroyed &&
            stockCode == stockBaseInfoField?.stockCode &&
            dataType == stockBaseInfoField?.dataType
    }

    private fun isGuideReady(
        context: () -> Boolean,
        isValid: () -> Boolean
    ): Boolean {
        return context() && isValid()
    }

    /**
     * Shows the guide and passes done as its dismiss callback. The result is a canceller that
     * removes the controller only when the controller reports that it is showing; otherwise it is
     * null.
     */
    private fun createGuideCancel(
        show: (onGuideDismissed: (() -> Unit)?) -> Controller?,
        done: () -> Unit
    ): (() -> Unit)? {
        return show(done)
            ?.takeIf { it.isShowing() }
            ?.let { controller -> { controller.remove() } }
    }

    private fun runOnMainHandler(action: () -> Unit) {
        mainHandler.post { action() }
    }

    private fun isGuideHostActive(): Boolean {
        return resumed && !isFinishing && !isDestroyed
    }

    private fun notifyScrollStopped() {
        ScrollStockUI.dispatchScrollStopped(supportFragmentManager)
    }

    private fun scheduleDetailGuide() {
        // No guide is scheduled when one is already pending or the host is not resumed, finishing
        // or destroyed.
        if (guideScheduled || !resumed || isFinishing || isDestroyed) return
        guideScheduled = true
        val context = captureDetailGuideContext()
        HSKLog.d(
            "OptionPreGuide",
            "detailGuide enter viewCount=$viewCount stockCode=${stockBaseInfoField?.stockCode} dataType=${stockBaseInfoField?.dataType?.toString() ?: "null"}"
        )
        mainHandler.postDelayed({
            guideScheduled = false
            // Clearing guideScheduled first lets a later focus gain schedule again, even when this
            // run exits early.
            if (!context() || !resumed) return@postDelayed

            HSKLog.d(
                "OptionPreGuide",
                "detailGuide PostDelay tick, calling showSingleStockGuideNew"
            )
            // Views are searched in the visible detail fragment, falling back to whatever fragment
            // sits in R.id.fram.
            val fragment = findVisibleDetailFragment()
                ?: supportFragmentManager.findFragmentById(R.id.fram)
            val root = fragment?.view
            val headView = root?.findViewById<View>(com.dordevo.quotes.R.id.smartTabLayout)
            val zbgl = root?.findViewById<View>(com.dordevo.quotes.R.id.zblayout)

            QuotesGuideHelper.showSingleStockGuide(
                this,
                headView,
                null,
                zbgl.takeIf { KmpFunctionUtil.isNightSessionActive(stockBaseInfoField?.stockCode, stockBaseInfoField?.dataType.toString()) },
            ) {
                // This runs after the single-stock guide; it checks the context again, because the
                // stock may have changed while that guide was shown.
                if (!context()) return@showSingleStockGuide

                val currentFragment = findVisibleDetailFragment()
                val bottomOption = currentFragment?.view
                    ?.findViewById<View>(R.id.bottom_layout)
                    ?.findViewById<View>(R.id.optionTemp)
                HSKLog.d(
                    "OptionPreGuide",
                    "found visible bottom option=${bottomOption?.javaClass?.simpleName} shown=${bottomOption?.isShown} size=${bottomOption?.width}x${bottomOption?.height}"
                )
                showEntryGuide(bottomOption, stockBaseInfoField)
            }
        }, if (viewCount == 0) 1500L else 2500L)
    }

    private fun findVisibleDetailFragment(): StockDetailFragment? {
        // A visible StockDetailFragment is preferred, then any one that is not hidden and already
        // has a view.
        return supportFragmentManager.fragments
            .filterIsInstance<StockDetailFragment>()
            .firstOrNull { it.isVisible }
            ?: supportFragmentManager.fragments
                .filterIsInstance<StockDetailFragment>()
                .firstOrNull { !it.isHidden && it.view != null }
    }

    /**
     * Shows the entry guide on the bottom option view once that view is on screen with a non-zero
     * size. It checks now, then again on each layout change until the guide has shown or is
     * cancelled.
     */
    private fun showEntryGuide(target: View?, baseInfo: StockBaseInfo?) {
        if (target == null || baseInfo == null) return
        val context = captureDetailGuideContext()
        // guideBusy stays true after the guide has shown, so repeated calls for the same stock
        // return here.
        if (guideBusy) return
        guideBusy = true
        var guided = false
        var posted = false
        lateinit var listener: View.OnLayoutChangeListener

        // Shows the guide once the target has been laid out with a real size.
        fun checkEntryGuide() {
            if (!context() || guided || posted || !target.isShown) return

            if (target.width <= 0 || target.height <= 0) return

            // posted stops more than one check from being posted for the same frame; guided makes
            // sure the guide shows only once.
            posted = true
            // The post defers to the next loop pass, and the checks are repeated there, since the
            // view or the stock may have changed in between.
            target.post {
                posted = false
                if (!context() || guided || !target.isShown) return@post

                if (target.width <= 0 || target.height <= 0) return@post

                guided = true
                target.removeOnLayoutChangeListener(listener)
                // Once the listener is removed there is nothing left for a reset to cancel.
                pendingGuideCancel = null
                val location = IntArray(2)
                target.getLocationOnScreen(location)
                HSKLog.d(
                    "OptionPreGuide",
                    "show entry guide location=${location[0]},${location[1]} size=${target.width}x${target.height}"
                )
                DetailGuide.showGuides(this, target, baseInfo)
            }
        }

        listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            checkEntryGuide()
        }
        target.addOnLayoutChangeListener(listener)
        // A reset through resetDetailGuides calls this to stop waiting for the target.
        pendingGuideCancel = {
            target.removeOnLayoutChangeListener(listener)
        }
        checkEntryGuide()
    }

    private fun clearGuestFilter() {
        OptionMoveFilterService.clearGuestFilterSession(OptionMoveFilterScene.UNDERLYING)
    }

    companion object {

        /**
         * Returns without launching when the context or info is missing, the code is blank, or
         * either Detail check intercepts. dataType 50000 goes to openBondDetails instead of this
         * activity.
         */
        fun openStockDetail(context: Context?, info: StockBaseInfo?, bundle: Bundle?) {
            if (context == null || info == null || TextFormatUtils.isBlank(info.stockCode)) {
                return
            }
            if (Detail.interceptEntry(context, info.dataType)) {
                return
            }
            val code = info.stockCode
            val dataType = info.dataType
            if (Detail.permissionIntercept(context, dataType, code)) {
                return
            }

            if (info.dataType == 50000) {
                ProviderHub.openBondDetails(context, info)
            } else {
                context.startActivity(Intent(context, StockDetailActivity::class.java).apply {
                    putExtra("stock_base_info", info)
                    bundle?.let { putExtras(it) }
                })
                // The caller finishes only when it is an Activity, the stock equals the one in the
                // current ScreenshotHost activity's intent, and "stock_base_finish" is not set to
                // false; a null bundle or a missing key counts as true.
                if (bundle?.getBoolean("stock_base_finish", true) != false && info == getCurrentStockInfo()) {
                    if (context is Activity) {
                        context.finish()
                    }
                }
            }
        }

        private fun getCurrentStockInfo(): StockBaseInfo? {
            // Only an activity that implements ScreenshotHost, such as this one, gives a current
            // stock; any other gives null.
            val activity = AppGlobals.getCurrentActivity2()
            return if (activity is ScreenshotHost) {
                activity.intent?.getParcelableExtra<StockBaseInfo>("stock_base_info")
            } else {
                null
            }
        }
    }
}

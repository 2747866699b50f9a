/*
 * Builds the row of chart-period tabs above a stock chart and switches the chart when one is
 * picked. The first tab opens a menu of trading sessions, the middle tabs each set one period, and
 * the last tab opens a menu of the periods that did not fit. onViewCreated loads the tag lists,
 * measures how many tags fit in the tab layout's width, builds the tabs and then selects the
 * stored period. Every click path sets chartType and currentPosition, saves the period and calls
 * onPeriodChanged, which maps the period code to a chart page and its query settings. Charts with
 * dataType 20005 keep their period in comboPeriod and a guest key-value store, while other charts
 * keep it in CheckPositionStore.
 */
package com.draledor.stock.ui.k.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.kchart.set.USChartSessionManager
import com.hs.kmp.biz.quote.util.OptionTradeSessionType
import com.hs.kmp.biz.quote.util.SessionTypeBean
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.kchart.biz.tab.TabUtil
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.k.ChartDataFragment
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.draledor.common.context.AcpApplication
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.k.fragment.view.CustomView
import com.draledor.stock.ui.market.chart.util.KChartSettingsLoader
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.cache.KeyValueStore
import app.entrust.CheckPositionStore
import app.entrust.KLinePeriodItem
import app.quote.session.SessionSelector
import app.ui.ScreenUtils
import chip.ChipSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import handler.HandlerUtil

/**
 * 分时布局
 */
abstract class TabBizFragment : ChartDataFragment() {

    /**
     * Stays null until onViewCreated binds it; the layout methods read it with !! after that.
     */
    private var tabLayout: TabLayout? = null
    /**
     * View of the first tab. It shows the current session title, and its corner icon marks that a
     * session period is selected. layoutTabs and relayoutTabs reassign it on every rebuild.
     */
    @JvmField
    var leftTitleView: CustomView? = null
    /**
     * View of the last built tab. It shows the chosen overflow period, and its corner icon marks
     * an overflow selection.
     */
    private var rightTitleView: CustomView? = null
    /**
     * Session entries for the first tab's menu, taken from buildSessionTabs or
     * TabUtil.getFirstTittle. Being lateinit, it must be assigned in onViewCreated before any
     * method reads it.
     */
    private lateinit var minTitleList: ArrayList<KLinePeriodItem>
    /**
     * Ordered tags of the bar. tagList[1] is secondTag, and its index is the boundary: a
     * currentPosition below it means the first (session) tab holds the selection.
     */
    private var tagList: ArrayList<KLinePeriodItem> = ArrayList()
    /**
     * Every tag for this stock. Lookups by period type use it, since tagList holds only the tags
     * shown in the bar.
     */
    private var allTags: List<KLinePeriodItem>? = null

    private var minPopup: IndicatorPopup? = null
    private var moreTagPopup: IndicatorPopup? = null
    /**
     * Holds the selected tag's index field, not a tab position. It is compared with
     * secondTag.index and lastVisibleTag.index to decide which tab shows as selected.
     */
    private var currentPosition = 0 //标记目前的位置

    /**
     * 标记是否显示盘前盘后
     */
    private var preMarketVisible = false

    /**
     * Set while the session menu is open and cleared by its dismiss listener, so a second tap does
     * not stack another popup.
     */
    private var minPopupShowing = false
    /**
     * Same guard for the overflow menu; resetMoreTagFlag clears it when that popup is dismissed.
     */
    private var moreTagShowing = false

    /**
     * Stays false until layoutTabs has built the tabs. relayoutTabs retries after 300 ms while it
     * is false, and restoreComboPosition refreshes tabs only once it is true.
     */
    private var tabsInitialized = false

    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    private var visibleTabCount = 1//顶部tab按钮总个数
    private var availableWidth = 0//tab可用总宽度
    private var firstTabWidth = 0//可见tab总宽度
    private var tabSpacing = 0//tab间隔
    /**
     * Gap between tab texts, counted into each measured tab width.
     */
    private val tabGapPx = UiUtil.dipToPxInt(15)

    /**
     * Period of an option chart, or null while not yet resolved. It is filled from saved state in
     * onViewCreated, from the arguments in getCurrentPeriod, or from the key-value store in
     * restoreComboPosition.
     */
    private var comboPeriod: Int? = null

    /**
     * Set from getCurrentPeriod in onViewCreated and again after restoreComboPosition resolves a
     * stored period.
     */
    @JvmField
    var selectedPeriodCode = 0

    /**
     * Last ex-right setting applied. notifyVisible compares it with IndicatorConfig to decide
     * whether the chart must be rebuilt.
     */
    private var lastFq = 1//前复权，后复权，不复权

    /**
     * Tags from position visibleTabCount - 1 to the end: the last built tab plus the tags that did
     * not fit. This list backs the overflow popup.
     */
    private val visibleTagList: ArrayList<KLinePeriodItem> = ArrayList()//展示的tag

    /**
     * Mirror of CheckPositionStore.moreCheckPosition, reloaded in updateTabSelection. At -1,
     * updateMinTitle leaves the right title alone.
     */
    private var savedPeriod = -1//存储的上一次的kline周期

    /**
     * Period last chosen in the session menu. A tap on the first tab while another tab is selected
     * reapplies this period.
     */
    private var sessionPeriod = PERIOD_1MIN//分时图模式

    /**
     * 展示技术指标list
     */
    @JvmField
    protected var showIndexList: ArrayList<String> = ArrayList()

    /** 第二个tag */
    private val secondTag: KLinePeriodItem
        get() = tagList[1]

    /**
     * 各个顶部tab所占宽度
     */
    private fun calculateVisibleTabs() {
        // Makes no change until the tab layout is bound.
        val layout = tabLayout ?: return
        // Option charts skip measuring. Each tag gets a tab and firstTabWidth takes the full
        // width, so layoutTabs computes a spacing of zero; the overflow list holds only the last
        // tag.
        if (isOptionChart) {
            visibleTabCount = tagList.size
            firstTabWidth = availableWidth
            visibleTagList.clear()
            visibleTagList.add(tagList.last())
            return
        }
        // This temporary tab is inflated only to borrow the text paint of the tab layout file, so
        // measurements match the real tab text; it is never added.
        val tempTab = layout.newTab().setTag("test")
            .setCustomView(R.layout.qt_item_k_tab).setText("test")
        // With no custom view there is no paint to measure with, so the previous counts stay.
        val tempCustomView = tempTab.customView ?: return
        val fakeTextPaint = tempCustomView.findViewById<TextView>(android.R.id.text1).paint
        //从后往前一次递减保证所有tab集合宽度不大于layout宽度
        val listSize = tagList.size
        // Widths are tried from the longest prefix down. measureTabsWidth(i) covers tags 0..i-1, and
        // the first i that fits becomes visibleTabCount. If nothing fits, visibleTabCount and
        // firstTabWidth keep their previous values.
        for (i in listSize - 1 downTo 1) {
            // Example: with 6 tags, i starts at 5 (tags 0..4). If that measures 950 px against 900
            // px available and i = 4 measures 780 px, four tabs are built. The loop never tries
            // all 6 tags, so this path always leaves at least one tag for the overflow tab.
            val numb = measureTabsWidth(fakeTextPaint, i)
            if (numb <= availableWidth) {
                visibleTabCount = i
                firstTabWidth = numb
                break
            }
        }

        //选择要展示在顶部的tag
        visibleTagList.clear()
        // Example: with 6 tags and visibleTabCount 4, tags 3, 4 and 5 go to visibleTagList. Tag 3
        // is the last built tab, and the menu lists it with the two that did not fit.
        for (i in 0 until listSize) {
            if (i >= visibleTabCount - 1) {
                visibleTagList.add(tagList[i])
            }
        }
    }

    /**
     * 测量所有tab的宽度
     */
    private fun measureTabsWidth(paint: Paint, length: Int): Int {
        // Each of the first `length` tags adds its text width plus tabGapPx, plus 0.5, truncated
        // to Int at every step. Tag 0 is measured with the qt_k_after string rather than its own
        // title.
        var accumulatedWidth = 0
        for (i in tagList.indices) {
            if (i < length) {
                accumulatedWidth = (accumulatedWidth + paint.measureText(
                    if (i == 0) {
                        ResourceUtils.getStringById(R.string.qt_k_after)
                    } else
                        tagList[i].title
                ) + tabGapPx + 0.5).toInt()
            }
        }
        // The gap after the last tab is taken off. Example: text widths 60, 40 and 50 with a gap
        // of 45 sum to 285, and the method returns 240.
        return accumulatedWidth - tabGapPx
    }

    private fun getCurrentPeriod(): Int {
        // For option charts, comboPeriod is resolved once from the "option_chart_initial_period"
        // argument. It is kept when it is a type in TabUtil.getOptionShowTag. Otherwise it becomes
        // PERIOD_1MIN when in the landscape activity or when the argument was present, and stays
        // null when neither holds, which leaves room for restoreComboPosition.
        if (isOptionChart) {
            if (comboPeriod == null) {
                // Reads the fragment arguments, not a saved-state bundle, despite the variable
                // name.
                val savedInstanceState = arguments
                val period = savedInstanceState?.takeIf { it.containsKey("option_chart_initial_period") }
                    ?.getInt("option_chart_initial_period")
                comboPeriod = when {
                    period != null && TabUtil.getOptionShowTag().any { it.type == period } -> period
                    fromLandActivity || period != null -> PERIOD_1MIN
                    else -> null
                }
            }
            // While comboPeriod is still null, PERIOD_1MIN is returned without being cached.
            return comboPeriod ?: PERIOD_1MIN
        }
        // Other charts read the stored period from CheckPositionStore, with argument 4 when
        // dataType is 50001.
        return if (dataType == 50001) {
            CheckPositionStore.getInstance().getAllCheckPosition(4)
        } else {
            CheckPositionStore.getInstance().allCheckPosition
        }
    }

    private fun findTagByPeriod(period: Int): KLinePeriodItem {
        // Falls back to tagList[0] when allTags is null or has no such type, so callers always
        // receive a tag.
        return allTags?.firstOrNull { it.type == period } ?: tagList[0]
    }

    private fun findOptionTagByPeriod(period: Int): KLinePeriodItem? {
        // Nullable variant of findTagByPeriod, so refreshTabs can detect a period that no tag
        // carries.
        return allTags?.firstOrNull { it.type == period }
    }

    private fun getViewTopInWindow(view: View?): Int {
        // A null view counts as top 0, so popups positioned from it take their upper-half
        // placement.
        if (view == null) return 0
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return location[1]
    }

    private fun resolveInitialTab() {
        // Picks the first-tab entry for the initial session. INNER maps to the PERIOD_1MIN entry
        // of minTitleList. Other sessions use TabUtil.getTabTag and prefer the matching
        // minTitleList entry, so the menu list supplies the title and index.
        val initialSession = getInitialSession()
        var newIndex = currentPosition
        if (initialSession.type == TradeSessionType.INNER.type) {
            minTitleList.firstOrNull { it.type == PERIOD_1MIN }?.let {
                setLeftTitle(it.title)
                sessionPeriod = it.type
                newIndex = it.index
            }
        } else {
            var stockTab = TabUtil.getTabTag(initialSession)
            if (stockTab != null) {
                val tabType = stockTab.type
                val matched = minTitleList.firstOrNull { it.type == tabType }
                if (matched != null) {
                    stockTab = matched
                }
            }
            if (stockTab != null) {
                setLeftTitle(stockTab.title)
                sessionPeriod = stockTab.type
                newIndex = stockTab.index
            }
        }

        // The left title and sessionPeriod are always updated. The selection moves only if a
        // session tab is already selected and the index differs, so a chosen non-session period is
        // not overwritten.
        if (currentPosition < secondTag.index && newIndex != currentPosition) {
            chartType = sessionPeriod
            currentPosition = newIndex
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Runs on every show, including the first.
        onHoldChange(null)
        // The remaining checks react to settings changed while the fragment was hidden, so the
        // first show skips them.
        if (isFirst) return
        KChartSettingsLoader.getInstance().applyChartSettings()
        // A changed maxBarCount forces the detail views to be rebuilt before chartOffsetHeight
        // records the new value.
        if (chartOffsetHeight != ChartSettings.maxBarCount) {
            initDetailViews()
            chartOffsetHeight = ChartSettings.maxBarCount
        }
        // A stored period that differs from chartType makes refreshTabs reselect and reapply.
        // Otherwise, when only the stored overflow choice changed, updateTabSelection(true)
        // reapplies that choice.
        if (chartType != getCurrentPeriod()) {
            refreshTabs()
        } else if (!isOptionChart && savedPeriod != CheckPositionStore.getInstance().moreCheckPosition) {
            updateTabSelection(true)
        }
        // parseIntOrZero turns an unparsable setting into 0, which then counts as a change when
        // lastFq differs.
        val fqSetting = TextFormatUtils.parseIntOrZero(IndicatorConfig.getExRightSetting())
        if (lastFq != fqSetting) {
            ChartSettings.defaultKType = fqSetting
            multiStockView.setFq()
            if (fromLandActivity) {
                refreshFqChart()
            } else {
                loadIndicators()
            }
        }
        val indicator = IndicatorConfig.getMainIndicator()
        // applyMainIndex runs in every case except a changed indicator in the landscape activity,
        // which instead redraws through refreshSplitChart.
        if (ChartSettings.defaultMainIndicator != indicator) {
            ChartSettings.defaultMainIndicator = indicator
            if (fromLandActivity) {
                refreshSplitChart()
            } else {
                applyMainIndex()
            }
        } else {
            applyMainIndex()
        }
        // Recorded last, so the next show compares against the setting just applied.
        lastFq = ChartSettings.defaultKType
    }

    /**
     * TAB 布局
     */
    protected fun layoutTabs() {
        // A detached fragment cannot inflate tab views, so nothing is built.
        if (context == null) return

        // Option charts scroll from the start and drop old selection listeners before the rebuild.
        if (isOptionChart) {
            tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
            tabLayout?.tabGravity = TabLayout.GRAVITY_START
            tabLayout?.clearOnTabSelectedListeners()
        }

        if (fromLandActivity) {
            // A width of 0 means the layout has not been measured yet. The build is posted to run
            // after layout, and tabsInitialized stays false until then.
            availableWidth = tabLayout!!.measuredWidth
            if (availableWidth == 0) {
                tabLayout!!.post { retryLayoutTabs(this@TabBizFragment) }
                return
            }
            // Only the landscape branch sets chartType here; both branches later pass through
            // refreshTabs.
            chartType = getCurrentPeriod()
            // viewer有chipLayout，不适合直接用getWidth来计算，
            if (isExtraPaddingEnabled()) {
                // Landscape subclasses can reserve 60 dp, plus the chip panel's width when chips
                // are enabled.
                val offset = UiUtil.dipToPxInt(60)
                if (ChipSettings.isChipEnabled()) {
                    val chipWidth = resources.getDimension(R.dimen.qt_k_chip_land).toInt()
                    availableWidth -= chipWidth
                    availableWidth -= offset
                } else {
                    availableWidth -= offset
                }
            }
            // Compact layouts give up another 95 dp of tab width.
            if (isCompactLayout()) {
                availableWidth -= UiUtil.dipToPxInt(95)
            }
        } else {
            availableWidth = tabLayout!!.measuredWidth
            if (availableWidth == 0) {
                tabLayout!!.post { retryLayoutTabsLand(this@TabBizFragment) }
                return
            }
        }
        calculateVisibleTabs()
        //fallback，保证tab不溢出
        if (visibleTabCount <= 1) {
            visibleTabCount = Math.min(7, tagList.size)
        }
        // Caps the fallback count at the number of tags.
        visibleTabCount = Math.min(visibleTabCount, tagList.size)
        // Spreads the unused width across the gaps. Example: 1000 px available, 760 px measured
        // and 4 tabs give (240) / 3 = 80 px, and integer division drops any remainder.
        tabSpacing = (availableWidth - firstTabWidth) / (visibleTabCount - 1)
        // Clears old tabs, so a repeated layout does not duplicate them.
        tabLayout!!.removeAllTabs()
        // 初始化tab
        for (i in 0 until visibleTabCount) {
            // Stops building tabs if the activity goes away mid-loop.
            if (activity == null) break
            // get tag
            val tagReset = tagList[i]
            // get view
            val customView = CustomView(activity)
            // new tab
            val newTab = tabLayout!!.newTab().setTag(tagReset.index).setCustomView(customView).setText(tagReset.title)
            // lp
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Option tabs get a fixed minimum width and padding instead of computed margins.
            // rightTitleView is set only when the tab is the last tag of the list.
            if (isOptionChart) {
                customView.minimumWidth = UiUtil.dipToPxInt(48)
                customView.setPadding(UiUtil.dipToPxInt(12), 0, UiUtil.dipToPxInt(12), 0)
                if (i == 0) leftTitleView = customView
                if (i == tagList.lastIndex) rightTitleView = customView
            } else {
                // The first tab sits flush left and the last flush right. Inner tabs take half the
                // spacing on each side, so neighbours end up tabSpacing apart.
                if (i == 0) {
                    leftTitleView = customView
                    lp.leftMargin = 0
                    lp.rightMargin = tabSpacing / 2
                } else if (i < visibleTabCount - 1) {
                    lp.leftMargin = tabSpacing / 2
                    lp.rightMargin = tabSpacing / 2
                } else {
                    rightTitleView = customView
                    lp.leftMargin = tabSpacing / 2
                    lp.rightMargin = 0
                }
            }
            // Copies the margins to start and end, so right-to-left layouts use the same spacing.
            lp.marginStart = lp.leftMargin
            lp.marginEnd = lp.rightMargin
            // more tab
            val imageView = customView.findViewById(R.id.more_corner) as ImageView

            // The overflow marker shows only on the last built tab, and only when some tags did
            // not get a tab.
            if (i == visibleTabCount - 1 && visibleTabCount < tagList.size) {
                imageView.visibility = View.VISIBLE
            } else {
                imageView.visibility = View.GONE
            }
            imageView.setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.corner_unselect))
            // set lp
            customView.layoutParams = lp
            // setCustomView has already attached customView to the tab's own view, so the listener
            // covers the whole tab area.
            val tabView = customView.parent as View
            val currentIndex = i
            if (isOptionChart) {
                // Option Chart 使用点击监听
                tabView.setOnClickListener { onOptionTabClick(this@TabBizFragment, currentIndex, it) }
            } else {
                // The touch listener returns false, so the tab view still handles the touch itself
                // after onTabClick has run.
                tabView.setOnTouchListener { _, event -> onTabTouch(this@TabBizFragment, currentIndex, tabView, event) }
            }
            // add tab
            tabLayout!!.addTab(newTab)
        }
        //添加监听器
        tabSelectedListener = BoldTabListener()
        // relayoutTabs removes this stored listener before adding its own.
        tabLayout!!.addOnTabSelectedListener(tabSelectedListener!!)
        //判断是否显示盘前状态
        if (preMarketVisible) {
            // The corner icon on the first tab signals that the session menu can be opened.
            leftTitleView?.corner?.visibility = View.VISIBLE
        }
        // Set before refreshTabs, which reads the stored period, selects its tab and applies it to
        // the chart.
        tabsInitialized = true
        //更新tab
        refreshTabs()
    }

    private fun retryLayoutTabs(fragment: TabBizFragment) {
        // Posted from layoutTabs when the width was still 0; it simply runs the layout again.
        fragment.layoutTabs()
    }

    private fun retryLayoutTabsLand(fragment: TabBizFragment) {
        fragment.layoutTabs()
    }

    /**
     * Subclasses return true to reserve the extra landscape width subtracted in layoutTabs.
     */
    protected open fun isExtraPaddingEnabled(): Boolean = false

    @SensorsDataInstrumented
    private fun onOptionTabClick(
        fragment: TabBizFragment,
        currentIndex: Int,
        it: View,
    ){
        // Forwards to onTabClick, then reports the click to the analytics helper.
        fragment.onTabClick(currentIndex)
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    private fun onTabTouch(fragment: TabBizFragment, currentIndex: Int, tabView: View, event: MotionEvent): Boolean {
        // Acts only on ACTION_UP, so one tap triggers a single onTabClick.
        if (event.action == MotionEvent.ACTION_UP) {
            fragment.onTabClick(currentIndex)
        }
        return false
    }

    /**
     * 二次布局
     */
    fun relayoutTabs(change: Int) {
        // Rebuilds the tabs after the width or the session list changes. In the landscape
        // activity, change is a pixel delta added to availableWidth, and 0 means measure again.
        // Otherwise the width is the screen width minus 47 dp.
        if (activity == null) return

        // Option charts are built once and never re-measured here.
        if (isOptionChart) {
            if (!tabsInitialized) {
                layoutTabs()
            }
            return
        }

        if (!tabsInitialized) {
            // Tabs are not built yet, so the call retries after 300 ms and keeps retrying until
            // layoutTabs has finished.
            HandlerUtil.postDelayed({ retrySelectTab(this@TabBizFragment, change) }, 300L)
            return
        }

        //设置布局
        if (fromLandActivity) {
            if (change == 0) {
                //可用宽度
                availableWidth = tabLayout!!.measuredWidth
                if (availableWidth == 0) {
                    tabLayout!!.post { retrySelectFirstTab(this@TabBizFragment) }
                    return
                }
            } else {
                // Example: 900 px with change -120 becomes 780 px without a new measure.
                availableWidth += change
            }
        } else {
            // Outside the landscape activity the width is derived from the screen width rather
            // than measured.
            availableWidth = UiUtil.getScreenWidth(AcpApplication.getInstance()) - UiUtil.dipToPxInt(47)
        }
        calculateVisibleTabs()
        //fallback，保证tab不溢出
        if (visibleTabCount <= 1) {
            visibleTabCount = Math.min(7, tagList.size)
        }
        visibleTabCount = Math.min(visibleTabCount, tagList.size)
        tabSpacing = (availableWidth - firstTabWidth) / (visibleTabCount - 1)
        // From here the build matches layoutTabs without the option branch, and it skips the
        // activity check inside the loop.
        tabLayout!!.removeAllTabs()
        // 初始化tab
        for (i in 0 until visibleTabCount) {
            // get tag
            val tagReset = tagList[i]
            // get view
            val customView = CustomView(activity)
            // new tab
            val newTab = tabLayout!!.newTab().setTag(tagReset.index).setCustomView(customView).setText(tagReset.title)
            // lp
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (i == 0) {
                leftTitleView = customView
                lp.leftMargin = 0
                lp.rightMargin = tabSpacing / 2
            } else if (i < visibleTabCount - 1) {
                lp.leftMargin = tabSpacing / 2
                lp.rightMargin = tabSpacing / 2
            } else {
                rightTitleView = customView
                lp.leftMargin = tabSpacing / 2
                lp.rightMargin = 0
            }

            lp.marginStart = lp.leftMargin
            lp.marginEnd = lp.rightMargin
            // more tab
            val imageView = customView.findViewById(R.id.more_corner) as ImageView

            if (i == visibleTabCount - 1 && visibleTabCount < tagList.size) {
                imageView.visibility = View.VISIBLE
            } else {
                imageView.visibility = View.GONE
            }
            imageView.setImageDrawable(ResourceUtils.getDrawable(activity, R.drawable.corner_unselect))
            // set lp
            customView.layoutParams = lp
            val tabView = customView.parent as View
            val currentIndex = i
            tabView.setOnTouchListener { _, event -> onTabTouchAlt(this@TabBizFragment, currentIndex, tabView, event) }
            // add tab
            tabLayout!!.addTab(newTab)
        }
        //添加监听器
        tabSelectedListener?.let { tabLayout!!.removeOnTabSelectedListener(it) }
        tabSelectedListener = BoldTabListenerAlt()
        tabLayout!!.addOnTabSelectedListener(tabSelectedListener!!)
        //是否显示盘前
        if (preMarketVisible) {
            leftTitleView?.corner?.visibility = View.VISIBLE
        }
        //更新tab
        resolveInitialTab()
        updateTabSelection(false)
    }

    private fun retrySelectTab(fragment: TabBizFragment, change: Int) {
        fragment.relayoutTabs(change)
    }

    private fun retrySelectFirstTab(fragment: TabBizFragment) {
        fragment.relayoutTabs(0)
    }

    /**
     * tab点击
     */
    private fun onTabClick(index: Int) {

        // Option tabs always apply their period directly. The analytics event is sent only when
        // the period changes, labelled five-day for PERIOD_5DAY, day for PERIOD_DAY1 and minute
        // for anything else.
        if (isOptionChart) {
            val clickTag = tagList[index]
            if (chartType != clickTag.type) {
                val periodEventValue = when (clickTag.type) {
                    PERIOD_5DAY -> R.string.qt_analytics_five_day
                    PERIOD_DAY1 -> R.string.qt_analytics_day
                    else -> R.string.qt_analytics_minute
                }
                OptionChainEventTracking.report(
                    "Option_Combo_K_Period_Click",
                    stockInfo,
                    mapOf("K_Period" to OptionChainEventTracking.chinese(requireContext(), periodEventValue))
                )
            }
            chartType = clickTag.type
            currentPosition = clickTag.index
            tabLayout?.selectTab(tabLayout?.getTabAt(index))
            onPeriodChanged(chartType)
            saveCurrentPeriod(chartType)
        } else if (index == 0) {
            showMinPopup()
        } else if (index < visibleTabCount - 1) {
            val tabTag = tagList[index]
            chartType = tabTag.type
            currentPosition = tabTag.index
            tabLayout!!.selectTab(tabLayout!!.getTabAt(index))
            onPeriodChanged(chartType)
            saveCurrentPeriod(chartType)
            setLeftCornerDrawable(R.drawable.corner_unselect)
            setRightCornerDrawable(R.drawable.corner_unselect)
        } else {
            showMoreIndicator()
        }
        // For the two menu branches this reports the period held before the tap, because the new
        // period is applied only when a menu item is picked.
        onPeriodSelected(chartType)
        StockDetailTracker.reportStockModuleClick(stockInfo, "分时图位", "分时图设置")
        EventTracker2.logStart("Tradeelement_evar", "K线图")
        EventTracker2.logStart("Collectelement_evar", "K线图")
    }

    /**
     * tab点击
     */
    private fun onTabTouchAlt(fragment: TabBizFragment, index: Int, view: View, event: MotionEvent): Boolean {
        // Same ACTION_UP handling as onTabTouch; relayoutTabs attaches this one.
        if (event.action == MotionEvent.ACTION_UP) {
            fragment.onTabClick(index)
        }
        return false
    }

    /**
     * 获得最后一个展示tag
     */
    private val lastVisibleTag: KLinePeriodItem
        get() = tagList[visibleTabCount - 1]

    private fun showMinPopup() {
        val secondMin = secondTag
        // The menu opens only when pre-market is visible and a session tab already holds the
        // selection. Otherwise the tap reapplies the last session period, so for example tapping
        // the first tab while on a day chart returns to that session.
        if (preMarketVisible && currentPosition < secondMin.index) {
            // Ignores taps while the menu is already open.
            if (minPopupShowing) return
            minPopupShowing = true
            //弹框显示高度
            var popHeight = 44 * minTitleList.size
            //弹框显示宽度
            val popWidth = UiUtil.dipToPxInt(124)
            //获得pop
            val popup = IndicatorBuilder(getActivity()).width(popWidth).height(UiUtil.dipToPxInt(popHeight)).arrowDirection(13)
                .bgColor(ResourceUtils.getColor(R.color.hs_foreground)).dimEnabled(true)
                .dimAmount(0.0f).radius(8).arrowRatio(0.2f).layoutManager(
                    LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
                )
                .adapter(object : HeaderFooterAdapter<KLinePeriodItem>(getActivity(), minTitleList, R.layout.single_pop) {
                    override fun convert(helper: ItemViewHolder, item: KLinePeriodItem) {
                        val tv = helper.findView(R.id.tv) as TextView
                        tv.text = item.title
                        // Highlights the entry whose index matches the current selection.
                        if (currentPosition == item.index) {
                            tv.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
                        } else {
                            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                        }
                        val fragment = this@TabBizFragment
                        tv.setOnClickListener {
                            fragment.setMinItemClick(item)
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                    }
                }).create()
            //保存引用
            minPopup = popup
            popup?.setOutsideDismiss(true)
            //弹出
            if (getViewTopInWindow(leftTitleView) <= UiUtil.getScreenHeight(activity) / 2) {
                minPopup?.let {
                    val offsetX = UiUtil.dipToPxInt(3)
                    popHeight += 40
                    it.showAsDropDown(leftTitleView, offsetX, -UiUtil.dipToPxInt(popHeight))
                }
            } else {
                minPopup?.showAsDropDown(leftTitleView, UiUtil.dipToPxInt(3), UiUtil.dipToPxInt(6))
            }
            val fragment = this
            // Clears the guard, so the next tap can open the menu again.
            minPopup?.setOnDismissListener { fragment.minPopupShowing = false }
            return
        }
        //获取显示周期
        val periodTag = minTitleList.firstOrNull { it.type == sessionPeriod } ?: findTagByPeriod(sessionPeriod)
        //设置分时图切换类型
        setMinItemClick(periodTag)
    }

    private fun setLeftCornerDrawable(id: Int) {
        if (activity != null) {
            leftTitleView?.corner?.setImageDrawable(ResourceUtils.getDrawable(activity, id))
        }
    }

    private fun setLeftTitle(title: String?) {
        // A null title leaves the current text in place.
        if (title == null) return
        if (leftTitleView != null) {
            leftTitleView!!.setText(title)
            return
        }

        // If the tab is not built yet, the title is set once more after 300 ms. If the view is
        // still missing then, the title is dropped.
        HandlerUtil.postDelayed(
            { setLeftTitleLater(this@TabBizFragment, title) },
            300L
        )
    }

    private fun setLeftTitleLater(fragment: TabBizFragment, title: String) {
        fragment.leftTitleView?.setText(title)
    }

    /**
     * more按钮显示弹框
     */
    private fun showMoreIndicator() {
        // Until the overflow tab holds the selection, a tap selects a period instead of opening
        // the menu. It picks the stored overflow period when that tag is in visibleTagList, and
        // otherwise the last built tab's own period.
        val lastTab = tagList[visibleTabCount - 1]
        if (currentPosition < lastTab.index) {
            val stockTab = findTagByPeriod(savedPeriod)
            visibleTagList.firstOrNull { it.index == stockTab.index }?.let {
                selectPeriod(stockTab.type)
                return
            }
            selectPeriod(lastTab.type)
            return
        }
        //弹框显示高度
        var globalHeight = UiUtil.dipToPxInt(45) * visibleTagList.size
        //弹出位置
        val popWhere: Int = if (getViewTopInWindow(rightTitleView) <= UiUtil.getScreenHeight(activity) / 2) {
            12
        } else {
            13
        }
        var realHeight = globalHeight
        //判斷是否是手機
        if (ResourceUtils.getAppResources().getBoolean(R.bool.hsTablet)) {
            realHeight = UiUtil.getScreenHeight(activity)
        }
        if (globalHeight > realHeight) {
            globalHeight = realHeight
        }
        //若没有显示才显示
        if (!moreTagShowing) {
            moreTagShowing = true
            //弹框显示宽度
            val popWidth = UiUtil.dipToPxInt(124)
            //获得pop
            moreTagPopup = IndicatorBuilder(getActivity()).width(popWidth).height(globalHeight).arrowDirection(popWhere)
                .bgColor(ResourceUtils.getColor(R.color.hs_foreground)).dimEnabled(true)
                .dimAmount(0.0f).radius(8).arrowRatio(0.8f).layoutManager(
                    LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
                )
                .adapter(object : HeaderFooterAdapter<KLinePeriodItem>(getActivity(), visibleTagList, R.layout.single_pop) {
                    override fun convert(helper: ItemViewHolder, item: KLinePeriodItem) {
                        val tv = helper.findView(R.id.tv) as TextView
                        tv.text = item.title
                        // Highlights the entry whose type equals the period on screen.
                        if (chartType == item.type) {
                            tv.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
                        } else {
                            tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                        }
                        val fragment = this@TabBizFragment
                        tv.setOnClickListener {
                            fragment.selectPeriod(item.type)
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                    }
                }).create()
            moreTagPopup?.setOutsideDismiss(true)
            val fragment = this
            // Clearing moreTagShowing on dismiss lets the next tap reopen the menu.
            moreTagPopup?.setOnDismissListener { resetMoreTagFlag(fragment) }
            moreTagPopup?.showAsDropDown(rightTitleView, 0, 0)
        }
    }

    private fun resetMoreTagFlag(fragment: TabBizFragment) {
        // Helper for the dismiss listener in showMoreIndicator.
        fragment.moreTagShowing = false
    }

    /**
     * 设置更多tab的角标
     */
    private fun setRightCornerDrawable(id: Int) {
        // Skipped while detached, since the drawable needs the activity.
        if (activity != null) {
            rightTitleView?.corner?.setImageDrawable(ResourceUtils.getDrawable(activity, id))
        }
    }

    /**
     * 获取选中的分时图
     *
     * @param position
     */
    private fun selectPeriod(position: Int) {
        // 切换
        for (tabTag in tagList) {
            // The parameter holds a period type. A type with no tag in tagList leaves
            // currentPosition and the right title unchanged.
            if (tabTag.type == position) {
                currentPosition = tabTag.index
                setRightTitle(tabTag.title)
            }
        }
        chartType = position
        // savedPeriod and moreCheckPosition both record the overflow choice, which notifyVisible
        // and updateMinTitle compare later.
        savedPeriod = position
        saveCurrentPeriod(position)
        if (!isOptionChart) {
            CheckPositionStore.getInstance().moreCheckPosition = position
        }
        // 更多
        tabLayout!!.selectTab(tabLayout!!.getTabAt(visibleTabCount - 1))
        //消失
        dismiss()
        //设置左右图标
        setLeftCornerDrawable(R.drawable.corner_unselect)
        // dismiss has already applied chartType through onPeriodChanged. The corner icons now mark
        // the right tab as selected.
        setRightCornerDrawable(R.drawable.corner)
    }

    private fun updateMinTitle() {
        // Writes the stored overflow choice onto the right tab, but only when that tag is among
        // visibleTagList.
        if (savedPeriod != -1) {
            val currentTab = findTagByPeriod(savedPeriod)
            for (tab in visibleTagList) {
                if (tab.index == currentTab.index) {
                    setRightTitle(currentTab.title)
                }
            }
        }
    }

    private fun setRightTitle(title: String) {
        // If the tab is not built yet, the title is retried once after 300 ms.
        if (rightTitleView != null) {
            rightTitleView!!.setText(title)
            return
        }

        HandlerUtil.postDelayed(
            { setRightTitleLater(this@TabBizFragment, title) },
            300L
        )
    }

    private fun setRightTitleLater(fragment: TabBizFragment, title: String) {
        fragment.rightTitleView?.setText(title)
    }

    /**
     * 根据postion设置分时图页面及指标
     *
     * @param index
     */
    open fun onPeriodChanged(index: Int) {
        // Maps a period code from 0 to 17 to a chart page via switchPage and per-page settings.
        // tag holds the label sent to analytics. An unknown code leaves tag empty and switches no
        // page, but the report and the views below still run.
        var tag = ""
        // Runs before the page switch so the new page starts from a reset state.
        onHiddenReset()
        when (index) {
            // Codes 0, 1, 2, 16 and 17 set cachedPeriod before switching to their page.
            0 -> {
                tag = "盘前"
                cachedPeriod = -1
                switchPage(-1)
            }

            1 -> {
                tag = "分时"
                cachedPeriod = 1
                switchPage(0)
            }

            2 -> {
                tag = "盘后"
                cachedPeriod = -2
                switchPage(-1)
            }

            3 -> {
                tag = "五日"
                switchPage(1)
            }

            // The cases labelled 日K, 周K, 月K, 季K and 年K share page 3 with queryLimit 500 and differ
            // only in monthCount.
            4 -> {
                tag = "日K"
                queryLimit = 500
                monthCount = 2
                switchPage(3)
            }

            5 -> {
                tag = "周K"
                queryLimit = 500
                monthCount = 3
                switchPage(3)
            }

            6 -> {
                tag = "月K"
                queryLimit = 500
                monthCount = 4
                switchPage(3)
            }

            // Minute cases share page 4 and set their own queryLimit and maxVisibleCount; for
            // example, code 9 gives 10 and 6.
            7 -> {
                tag = "1分"
                queryLimit = 2
                maxVisibleCount = 5
                switchPage(4)
            }

            8 -> {
                tag = "3分"
                queryLimit = 6
                maxVisibleCount = 14
                switchPage(4)
            }

            9 -> {
                tag = "5分"
                queryLimit = 10
                maxVisibleCount = 6
                switchPage(4)
            }

            10 -> {
                tag = "15分"
                queryLimit = 24
                maxVisibleCount = 7
                switchPage(4)
            }

            11 -> {
                tag = "30分"
                queryLimit = 36
                maxVisibleCount = 8
                switchPage(4)
            }

            12 -> {
                tag = "60分"
                queryLimit = 60
                maxVisibleCount = 9
                switchPage(4)
            }

            13 -> {
                tag = "120分"
                queryLimit = 96
                maxVisibleCount = 10
                switchPage(4)
            }

            14 -> {
                tag = "季K"
                queryLimit = 500
                monthCount = 11
                switchPage(3)
            }

            15 -> {
                tag = "年K"
                queryLimit = 500
                monthCount = 12
                switchPage(3)
            }

            16 -> {
                tag = "全天"
                cachedPeriod = 99
                switchPage(5)
            }

            17 -> {
                tag = "夜盘"
                cachedPeriod = -3
                switchPage(6)
            }
        }
        //上报事件
        DetailEventStatistics.k_period_click(stockInfo, tag)
        // After reporting, the floating window is cleared and the date touch view is enabled
        // according to shouldShowTradeList.
        StockDetailTracker.reportStockModuleClick(stockInfo, "分时图位", tag)
        // 清空浮动窗口
        floatWindow.removeAllViews()
        // 设置委托视图是否可用
        touchDateView.setViewEnable(shouldShowTradeList())
    }

    /**
     * 周期选中回调
     */
    open fun onPeriodSelected(position: Int) {}

    /**
     * 关闭更多弹框
     */
    private fun dismiss() {
        // Closing the overflow menu also applies chartType, which selectPeriod relies on.
        moreTagPopup?.dismiss()
        onPeriodChanged(chartType)
    }

    private fun dismissMinPopup() {
        // Closing the session menu applies chartType, so setMinItemClick must set chartType before
        // calling this.
        minPopup?.dismiss()
        onPeriodChanged(chartType)
    }

    /**
     * 刷新tab信息
     */
    private fun refreshTabs() {
        // Re-reads the stored period and corrects it before selecting.
        chartType = getCurrentPeriod()
        val periodTag = findOptionTagByPeriod(chartType)

        // A period that no tag in allTags carries falls back to PERIOD_1MIN.
        if (periodTag == null) {
            chartType = PERIOD_1MIN
            val fallback = findTagByPeriod(PERIOD_1MIN)
            currentPosition = fallback.index
        } else {
            currentPosition = periodTag.index
            // A period that belongs to the session slot but has no entry in the current
            // minTitleList also falls back to PERIOD_1MIN. For example, a stored session that the
            // new session list no longer offers ends at one minute.
            if (currentPosition < secondTag.index) {
                val sessionIndex = minTitleList.firstOrNull { it.index == currentPosition }
                if (sessionIndex == null) {
                    chartType = PERIOD_1MIN
                    val fallback = findTagByPeriod(PERIOD_1MIN)
                    currentPosition = fallback.index
                }
            }
        }

        // resolveInitialTab may still move a session selection to the initial session.
        // updateTabSelection(true) then selects the tab and applies the period.
        resolveInitialTab()
        updateTabSelection(true)
        onPeriodSelected(chartType)
    }

    private fun updateTabSelection(updateUI: Boolean) {
        // Reloaded before the activity check, so savedPeriod is current even when the view work is
        // skipped.
        savedPeriod = CheckPositionStore.getInstance().moreCheckPosition
        if (activity == null) return
        // Session slot: select the first tab and show the session title; findTagByPeriod covers
        // periods missing from the menu.
        if (currentPosition < secondTag.index) {
            sessionPeriod = chartType
            tabLayout!!.selectTab(tabLayout!!.getTabAt(0))
            val session = minTitleList.firstOrNull { it.type == chartType } ?: findTagByPeriod(chartType)
            leftTitleView?.setText(session.title)
            updateMinTitle()
            setRightCornerDrawable(R.drawable.corner_unselect)
            setLeftCornerDrawable(R.drawable.corner)
        } else if (currentPosition >= lastVisibleTag.index) {
            tabLayout!!.selectTab(tabLayout!!.getTabAt(visibleTabCount - 1))
            val moreTag = findTagByPeriod(chartType)
            setRightTitle(moreTag.title)
            setRightCornerDrawable(R.drawable.corner)
            setLeftCornerDrawable(R.drawable.corner_unselect)
        } else {
            // Middle slot: select the tab whose tag type matches chartType.
            for (i in tagList.indices) {
                if (tagList[i].type == chartType) {
                    tabLayout?.let { it.selectTab(it.getTabAt(i)) }
                }
            }
            updateMinTitle()
            setRightCornerDrawable(R.drawable.corner_unselect)
            setLeftCornerDrawable(R.drawable.corner_unselect)
        }
        // Only callers passing true re-render the chart.
        if (updateUI) {
            onPeriodChanged(chartType)
        }
    }

    /**
     * 刷新小图
     */
    protected abstract fun refreshSplitChart()

    /**
     * Supplies the indicator names copied into showIndexList in onViewCreated.
     */
    protected abstract fun getShowIndex(): ArrayList<String>

    /**
     * 刷新前复权chart
     */
    protected abstract fun refreshFqChart()

    /**
     * 保存当前周期
     */
    private fun saveCurrentPeriod(period: Int) {
        // Option charts always cache the period in memory. Outside the landscape activity they
        // also write it to the guest store asynchronously, unless the
        // "option_chart_remember_period" argument is explicitly false; a missing argument counts
        // as true.
        if (isOptionChart) {
            comboPeriod = period
            if (!fromLandActivity) {
                val args = arguments
                if (args != null && !args.getBoolean("option_chart_remember_period", true)) {
                    return
                }
                KeyValueStore.forGuest().putAsync("option_k_chart_tab_position", period.toString())
            }
        } else {
            // Other charts keep the period in CheckPositionStore, which getCurrentPeriod reads
            // back.
            CheckPositionStore.getInstance().setAllCheckPosition(period)
        }
    }

    /**
     * The option-chart paths throughout this class key on this single dataType check.
     */
    private val isOptionChart: Boolean
        get() = dataType == 20005

    private fun restoreComboPosition() {
        // Runs only for option charts outside the landscape activity that have no period yet.
        if (!isOptionChart || fromLandActivity || comboPeriod != null) return
        // Bound to the view lifecycle, so the read stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val saved = withContext(Dispatchers.IO) {
                // Reads on the IO dispatcher. A non-numeric stored value becomes null.
                KeyValueStore.forGuest().getStringOrDefault("option_k_chart_tab_position", "0")?.toIntOrNull()
            }
            // Re-checked because a tab click or another path may have set comboPeriod while the
            // read was running.
            if (comboPeriod != null) return@launch
            // Keeps the stored period only if it is an option tag type. Otherwise, for example
            // with stored text "abc", it falls back to PERIOD_1MIN.
            comboPeriod = saved?.takeIf { period -> TabUtil.getOptionShowTag().any { it.type == period } } ?: PERIOD_1MIN
            selectedPeriodCode = getCurrentPeriod()
            // If the tabs are not built yet, nothing is refreshed here; layoutTabs later picks the
            // value up through getCurrentPeriod.
            if (tabsInitialized && (chartType != comboPeriod)) {
                refreshTabs()
            }
        }
    }

    open fun buildSessionTabs(): ArrayList<KLinePeriodItem>? {
        // Option charts get a one-entry list holding the first option tag.
        if (isOptionChart) {
            return arrayListOf(TabUtil.getOptionShowTag().first())
        }
        // A null return makes callers use TabUtil.getFirstTittle instead.
        if (!isSessionTabEnabled()) return null
        if (!MarketTypeChecker.isUsOption(dataType.toString())) return null
        // The before, inner and all-day entries are added in that order, and any session that
        // TabUtil cannot map is skipped.
        val list = ArrayList<KLinePeriodItem>()
        TabUtil.getTabTag(
            SessionTypeBean(TradeSessionType.BEFORE, MR.strings.qt_trade_session_before.toLocal())
        )?.let { list.add(it) }
        TabUtil.getTabTag(
            SessionTypeBean(TradeSessionType.INNER, MR.strings.qt_trade_session_inner.toLocal())
        )?.let { list.add(it) }
        TabUtil.getTabTag(
            SessionTypeBean(TradeSessionType.ALLDAY, MR.strings.qt_trade_session_allday.toLocal())
        )?.let { list.add(it) }
        return list
    }

    /**
     * Subclasses enable the session list built in buildSessionTabs.
     */
    protected open fun isSessionTabEnabled(): Boolean = false

    /**
     * Subclasses return true to give up 95 dp of landscape tab width.
     */
    protected open fun isCompactLayout(): Boolean = false

    /**
     * Lets subclasses show the session menu even when the trade check says the market is closed.
     */
    open fun shouldShowPreMarket(): Boolean = false

    fun refreshPreMinState() {
        // Option tabs do not depend on trading sessions.
        if (isOptionChart) return
        // Re-evaluates pre-market visibility and the session list, then relays the tabs out.
        preMarketVisible = TradeSessionUtil.instance.isTradeOpen(stockCode, dataType.toString())
                || shouldShowPreMarket()
        minTitleList = buildSessionTabs()
            ?: TabUtil.getFirstTittle(stockInfo.stockCode, stockInfo.dataType.toString())
        val sessionChanged = USChartSessionManager.tradeSessionChanged
        HSKLog.instance.debug("OptionSessionDebug",
            "refreshPreMinState: preMin=$preMarketVisible userManuallyChangedSession=$userSelectedSession " +
                "currentPosition=$chartType sessionActuallyChanged=$sessionChanged"
        )
        // relayoutTabs can change chartType through resolveInitialTab, so the old value is kept
        // for comparison.
        val beforeRelayout = chartType
        relayoutTabs(0)
        if (chartType != beforeRelayout) {
            val preserved = minTitleList.any { it.type == beforeRelayout }
            // The user's pick is restored, with no chart reload, only when the user chose a
            // session by hand, the session flag has not changed and that period is still offered.
            if (userSelectedSession && !sessionChanged && preserved) {
                chartType = beforeRelayout
                // The index comes from the session list first, then from allTags, and otherwise
                // the current one is kept.
                currentPosition = minTitleList.firstOrNull { it.type == beforeRelayout }?.index
                    ?: allTags?.firstOrNull { it.type == beforeRelayout }?.index
                        ?: currentPosition
                updateTabSelection(false)
                HSKLog.instance.debug("OptionSessionDebug",
                    "refreshPreMinState: 用户手动选择已保留 position=$beforeRelayout"
                )
                return
            }
            // In every other case where relayoutTabs changed the period, the new period is applied
            // and reported.
            onPeriodChanged(chartType)
            onPeriodSelected(chartType)
        }
    }

    /**
     * Set by setMinItemClick; refreshPreMinState reads it to decide whether a relayout may
     * override the session.
     */
    private var userSelectedSession = false

    /**
     * resolveInitialTab calls this to choose the session tab; subclasses can override it.
     */
    protected open fun getInitialSession(): TradeSessionType =
        USChartSessionManager.shouldSelectedSession(stockCode, dataType.toString())

    /**
     * 应用主图设置
     */
    protected fun applyMainIndex() {
        //更改主图指标
        multiStockView.changeMainIndex(ChartSettings.defaultMainIndicator)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only option charts save their period here; onViewCreated restores it.
        if (isOptionChart) {
            outState.putInt("option_chart_selected_period", getCurrentPeriod())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // New views mean new tabs, so layoutTabs must run again before relayouts.
        tabsInitialized = false
        // Restores the saved option period only if it is still an option tag type; otherwise
        // comboPeriod is left null.
        if (isOptionChart && savedInstanceState != null && savedInstanceState.containsKey("option_chart_selected_period")) {
            val restored = savedInstanceState.getInt("option_chart_selected_period")
            val optionTabs = TabUtil.getOptionShowTag()
            comboPeriod = restored.takeIf { period -> optionTabs.any { it.type == period } }
        }
        preMarketVisible = TradeSessionUtil.instance.isTradeOpen(stockCode, dataType.toString()) || shouldShowPreMarket()
        // Runs after the restore, so a restored comboPeriod takes priority over the arguments.
        selectedPeriodCode = getCurrentPeriod()
        lastFq = ChartSettings.defaultKType
        // tagList, allTags and minTitleList must be assigned before layoutTabs, because measuring,
        // refreshTabs and the lateinit list all read them.
        tabLayout = view.findViewById(R.id.tabLayout)
        // 初始化tagList
        tagList = if (dataType == 20005) TabUtil.getOptionShowTag() else TabUtil.getShowTag()
        // 全部tag信息，用于代码下标查询
        allTags = TabUtil.getAllTag(stockInfo.stockCode, stockInfo.dataType.toString())
        // 初始化分时图下拉菜单
        minTitleList = buildSessionTabs() ?: TabUtil.getFirstTittle(stockInfo.stockCode, stockInfo.dataType.toString())
        // layout
        layoutTabs()
        // 初始化技术指标
        val showIndex = getShowIndex()
        // The list is refilled rather than replaced, so references held elsewhere see the new
        // contents.
        showIndexList.clear()
        showIndexList.addAll(showIndex)
        // option chart recover previously selected period
        restoreComboPosition()
        // 监听交易时段变化，盘前/盘后开关切换时刷新 Tab
        if (TradeSessionUtil.instance.isTradeOpen(stockCode, dataType.toString())) {
            // Subscribes only when trading is open at creation. It collects while the fragment is
            // at least STARTED and rebuilds the session tabs on each change.
            ScopeConfig.launchRepeatOnLifecycle(this, Lifecycle.State.STARTED) {
                TradeSessionUtil.instance.tradeSessionChangedFlow.collect {
                    refreshPreMinState()
                }
            }
        }
    }

    fun setMinItemClickByPeriod(period: Int) {
        // Exceptions are logged instead of thrown, such as the one Kotlin raises when minTitleList
        // is read before onViewCreated assigned it.
        try {
            setMinItemClick(minTitleList.firstOrNull { it.type == period } ?: findTagByPeriod(period))
        } catch (e: Exception) {
            HSKLog.instance.error(TAG, "setMinItemClick error: $e")
        }
    }

    protected fun resolveOptionInitialSession(optionSession: OptionTradeSessionType): TradeSessionType {
        // Only BEFORE and INNER from the cached session count; any other value acts as no cache.
        val rawCache = USChartSessionManager.selectedSession
        val cache = rawCache
            ?.takeIf { it == TradeSessionType.BEFORE || it == TradeSessionType.INNER }
        // The first condition reduces to tradeSessionChanged && followSwitch. In that case the
        // option session decides directly, with anything other than BEFORE becoming INNER.
        // Otherwise the cache wins, defaulting to INNER for an INNER option session and to BEFORE
        // for others. Example: optionSession INNER, cache BEFORE, flag false gives BEFORE.
        val target = when {
            USChartSessionManager.tradeSessionChanged &&
                (!USChartSessionManager.tradeSessionChanged || USChartSessionManager.followSwitch) -> {
                if (optionSession == OptionTradeSessionType.BEFORE) TradeSessionType.BEFORE
                else TradeSessionType.INNER
            }
            optionSession == OptionTradeSessionType.INNER -> cache ?: TradeSessionType.INNER
            else -> cache ?: TradeSessionType.BEFORE
        }.let {
            // Every branch above yields BEFORE or INNER, so this mapping passes them through
            // unchanged.
            when (it) {
                TradeSessionType.BEFORE -> TradeSessionType.BEFORE
                TradeSessionType.INNER -> TradeSessionType.INNER
                else -> TradeSessionType.ALLDAY
            }
        }
        HSKLog.instance.debug("OptionSessionDebug",
            "resolveOptionInitialSession: optSession=$optionSession rawCache=$rawCache " +
                "cache=$cache tradeSessionChanged=${USChartSessionManager.tradeSessionChanged} → result=$target"
        )
        // Clearing the flag consumes the change, so the next call follows the cached-session path.
        USChartSessionManager.tradeSessionChanged = false
        return target
    }

    /**
     * 执行下拉菜单tab点击事件
     *
     * @param tabTag
     */
    fun setMinItemClick(tabTag: KLinePeriodItem) {
        //切换分时图
        chartType = tabTag.type
        //当前位置
        currentPosition = tabTag.index
        //切换
        leftTitleView?.setText(tabTag.title)
        //保存点击当前选择
        saveCurrentPeriod(chartType)
        //设置分时图位置
        SessionSelector.selectSession(currentPosition)
        //切换tab
        tabLayout!!.selectTab(tabLayout!!.getTabAt(0))
        //隐藏菜单
        dismissMinPopup()
        //保存当前状态
        sessionPeriod = chartType
        //设置角的方向
        setLeftCornerDrawable(R.drawable.corner)
        // By now dismissMinPopup has applied chartType through onPeriodChanged, which is why
        // chartType is assigned first; the corners mark the left tab as selected.
        setRightCornerDrawable(R.drawable.corner_unselect)
        // Marks a manual session choice, so refreshPreMinState can keep it across a relayout.
        userSelectedSession = true
    }

    /**
     * tab粗体模式
     */
    class BoldTabListener : TabLayout.OnTabSelectedListener {

        /**
         * Bolds the selected tab's text and reports the selection to the analytics helper.
         */
        @SensorsDataInstrumented
        override fun onTabSelected(tab: TabLayout.Tab) {
            (tab.customView as CustomView?)?.setFakeBoldText(true)
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
        }

        /**
         * Removes the bold from the tab that lost the selection.
         */
        override fun onTabUnselected(tab: TabLayout.Tab) {
            (tab.customView as CustomView?)?.setFakeBoldText(false)
        }

        /**
         * A reselect changes nothing; onTabClick has already handled the tap.
         */
        override fun onTabReselected(tab: TabLayout.Tab) {

        }
    }

    /**
     * tab粗体模式
     */
    class BoldTabListenerAlt : TabLayout.OnTabSelectedListener {

        /**
         * Same behaviour as BoldTabListener; relayoutTabs installs this one.
         */
        @SensorsDataInstrumented
        override fun onTabSelected(tab: TabLayout.Tab) {
            (tab.customView as CustomView?)?.setFakeBoldText(true)
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
        }

        /**
         * Removes the bold from the tab that lost the selection.
         */
        override fun onTabUnselected(tab: TabLayout.Tab) {
            (tab.customView as CustomView?)?.setFakeBoldText(false)
        }

        /**
         * A reselect changes nothing here.
         */
        override fun onTabReselected(tab: TabLayout.Tab) {

        }
    }

    /**
     * These period codes match onPeriodChanged cases 1 (分时), 3 (五日) and 4 (日K).
     */
    companion object {
        /**
         * Log tag used by setMinItemClickByPeriod.
         */
        private const val TAG = "TabBizFragment"

        /** 分时图 */
        private const val PERIOD_1MIN = 1

        /** 五日图 */
        private const val PERIOD_5DAY = 3

        /** 日K */
        private const val PERIOD_DAY1 = 4
    }

}

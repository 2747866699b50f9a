/*
 * Provides the stock search bar and quote header of an order screen. Typing calls performSearch on
 * SearchStockModel, and the results come back through the stocks observer to the subclass's
 * bindSearchResult and popup list. A picked row goes through selectStock to onSelectedOneStock,
 * and the caller then assigns stockBean, whose setter runs setStock to fill the search box and
 * reset the quote views. bindStockInfo and bindPreMarket then paint live prices, and
 * setMinutesFragment with layoutChange switches between the intraday and pre/post-market chart
 * containers. Subclasses supply every view through abstract getters and must call setup once the
 * views exist; lifecycle callbacks register EventBus and the model observer, and detaching cancels
 * the coroutine scope.
 */
package com.dordevo.trade.placeorder.component.stocksearch

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.common.QuotesPermissionUtil
import com.dordevo.trade.R
import com.dordevo.trade.common.bean.quote.StockInfoBean
import com.dordevo.trade.common.bean.quote.TransPreMkBean
import com.dordevo.trade.common.utils.MarginRiskViewUtils
import com.dordevo.trade.common.utils.dataTypeToIStockType
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.placeorder.component.futurevaliddate.isFuturesStock
import com.dordevo.trade.placeorder.component.quotes.vm.DetailQuotationVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.SearchStockModel
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.dordevo.trade.placeorder.util.EditTextFontUtil
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.text.ClearEditText
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.db.OptionsChainBean
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.ui.widget.SimpleTextWatcher
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import app.bus.event.EmptyTag
import app.quotes.AppConfig
import handler.HandlerUtil
import statistics.InputMethodHelper
import app.log.Logger
import app.popup.ListPopupWindow2
import quote.StockCallback
import router.ProviderHub

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import skin.support.widget.SkinCompatFrameLayout

/**
 * Holds no layout of its own: every view comes from an abstract getter, so those getters must
 * return live views before setup(), a stockBean assignment or any quote binding runs.
 */
@Instrumented
abstract class BaseTransStockSearchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinCompatFrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Assigned by the matching bindTransStockModel overload; transStockVM may be null when the
     * caller passes none.
     */
    var transStockVM: TransStockVM? = null
    var detailQuotationVM: DetailQuotationVM? = null


    /**
     * 选中某只股票的回调
     */
    var onSelectedOneStock: ((StockBean?) -> Unit)? = null

    /**
     * 搜索框请求平滑收起面板时的回调
     */
    var onFocusForSmoothSlidingUpPanel: ((EditText, Runnable) -> Unit)? = null


    /**
     * 当上面股票信息变动时通知变更页面顶部View高度
     */
    var notifyToChangTopViewHeight: (() -> Unit)? = null

    /**
     * 关闭滑动面板的回调
     */
    var peggedCloseSlidingPanel: ((View) -> Unit)? = null

    /**
     * Set by setStock while it writes the stock code or name into the search box, so the
     * onTextChanged listener does not start a search for text the code typed itself; a posted
     * runnable clears it on a later main-loop pass, after the synchronous text callbacks have run.
     */
    var ignoreSearchWatcher = false

    /**
     * Set by the DetailQuotationVM overload of bindTransStockModel and cleared again in
     * onDetachedFromWindow.
     */
    var lifecycleOwner: LifecycleOwner? = null

    /**
     * Setting true disables the search box at once; setting false does not re-enable it here, that
     * only happens in setTransBuyForOption when the next stock (or null) is applied.
     */
    open var isChangeBuy: Boolean = false
        set(value) {
            field = value
            if (value) {
                getEtSearch().isEnabled = false
            }
        }


    /**
     * Equal values (by equals) return early, so reassigning the same stock does not reset the
     * quote views or reload charts; any real change, including to null, goes through setStock with
     * the previous value.
     */
    var stockBean: StockBean? = null
        set(value) {
            val oldValue = field
            if (oldValue == value) {
                return
            }
            field = value

            setStock(oldValue, value)
        }
    /**
     * True disables input and detaches the font-size watcher; false attaches a new watcher only
     * when none is held, so repeated false assignments do not stack watchers, and it does not
     * re-enable input.
     */
    var isCombinedOption = false
        set(value) {
            field = value
            if (value) {
                getEtSearch().isEnabled = false
                getEtSearch().removeTextChangedListener(searchTextWatcher)
                searchTextWatcher = null
            } else if (searchTextWatcher == null) {
                searchTextWatcher = EditTextFontUtil.attachFontSizeWatcherAndReturn(getEtSearch())
            }
        }

    /**
     * showMinutesStatus 0, 1 or 2 selects no chart, intraday or pre/post-market; negative values
     * keep the current selection and only re-render, and -2 also skips pushing the stock to the
     * chart. It returns early until both chart callbacks and containers exist. Since minShow only
     * ever holds values of 0 or more, a negative call is never stopped by the equality check: with
     * minShow 1, a call with 1 returns at once, while -1 re-renders intraday and calls
     * onStockUpdated.
     */
    open fun setMinutesFragment(showMinutesStatus: Int) {
        if (mkFragment == null || preMkFragment == null || getMinusLayout() == null || getPreMinusLayout() == null ||
            getShowMinBtn() == null || getShowPreMkMinBtn() == null
        ) {
            return
        }
        if (minShow == showMinutesStatus) return
        //校验当前选中项
        if (showMinutesStatus >= 0) {
            minShow = showMinutesStatus
        }

        // Visibilities captured before any change so layoutChange can tell which container
        // actually flipped.
        val mkLayoutVisible = getMinusLayout().visibility
        val preMkLayoutVisible = getPreMinusLayout().visibility

        val stockInfoBean = stockBean
        if (stockInfoBean == null) {
            //隐藏分时按钮
            getShowMinBtn().visibility = View.GONE
            getShowPreMkMinBtn().visibility = View.GONE
            //隐藏分时图
            getMinusLayout().visibility = View.GONE
            getPreMinusLayout().visibility = View.GONE
            layoutChange(mkLayoutVisible, preMkLayoutVisible)
        } else {
            getShowMinBtn().visibility = View.VISIBLE
            getShowPreMkMinBtn().visibility = View.VISIBLE
            // The arrow points up for whichever chart is currently selected and down for the
            // other.
            getShowMinBtn().setBackgroundResource(if (minShow == 1) R.drawable.selection_index_arrow_up_bg else R.drawable.selection_index_arrow_down_bg)
            getShowPreMkMinBtn().setBackgroundResource(if (minShow == 2) R.drawable.selection_index_arrow_up_bg else R.drawable.selection_index_arrow_down_bg)
            //显示当前选中分时图 并刷新数据
            when (minShow) {
                1 -> { // 盘中
                    if (showMinutesStatus != -2) {
                        mkFragment!!.onStockUpdated(stockInfoBean, 1)
                    }
                    if (getMinusLayout().visibility == View.GONE) {
                        getMinusLayout().visibility = View.VISIBLE
                    }
                    getPreMinusLayout().visibility = View.GONE
                }

                2 -> { // 盘前、盘后
                    if (showMinutesStatus != -2) {
                        preMkFragment!!.onStockUpdated(stockInfoBean, mktTmType)
                    }
                    // The pre/post chart is shown only outside trading hours: with minShow 2 and
                    // mktTmType 1 both containers end up hidden.
                    if (mktTmType != 1 && getPreMinusLayout().visibility == View.GONE) {
                        getPreMinusLayout().visibility = View.VISIBLE
                    } else if (mktTmType == 1 && getPreMinusLayout().visibility == View.VISIBLE) {
                        getPreMinusLayout().visibility = View.GONE
                    }
                    getMinusLayout().visibility = View.GONE
                }

                else -> {
                    getMinusLayout().visibility = View.GONE
                    getPreMinusLayout().visibility = View.GONE
                }
            }
            layoutChange(mkLayoutVisible, preMkLayoutVisible)
        }


    }

    /**
     * Stores both callbacks, puts whichever of them are Fragments into the two containers, then
     * calls setMinutesFragment(0); when minShow is already 0, as on first bind, that call returns
     * at the equality check.
     */
    open fun setMinutesFragment(
        fragmentManager: FragmentManager,
        mkFragment: StockCallback,
        preMkFragment: StockCallback
    ) {
        this.mkFragment = mkFragment
        this.preMkFragment = preMkFragment
        val transaction = fragmentManager.beginTransaction()
        if (mkFragment is Fragment) {
            transaction.replace(R.id.minusLayout, mkFragment)
        }
        if (preMkFragment is Fragment) {
            transaction.replace(R.id.preMinusLayout, preMkFragment)
        }
        // commitAllowingStateLoss does not throw after the host's state is saved, but the
        // transaction can be lost on state restore.
        transaction.commitAllowingStateLoss()
        setMinutesFragment(0)
    }

    /**
     * Built on first access by the subclass's attachSearchPopupWindow; withPopupShowing reads it,
     * so the first isShowing check is what creates the popup.
     */
    protected val searchPopup by lazy {
        attachSearchPopupWindow()
    }

    /**
     * Keeps the watcher returned by EditTextFontUtil so isCombinedOption can remove it later; null
     * means none is attached.
     */
    protected var searchTextWatcher: TextWatcher? = null

    var preSearchStr: CharSequence = ""


    abstract fun getMkLayout(): ViewGroup

    abstract fun getDelayIcon(): View?

    abstract fun getShowPreMkMinBtn(): ImageView

    abstract fun getPreMkLayout(): LinearLayout

    abstract fun getTvPreMkTime(): TextView

    abstract fun getTvPreMkLatestPrice(): TextView

    abstract fun getTvPreMkRiseFall(): TextView

    abstract fun getTvPreMkRiseFallRate(): TextView

    abstract fun getPreMinusLayout(): FrameLayout

    abstract fun getShowMinBtn(): ImageView

    abstract fun getMinusLayout(): FrameLayout

    abstract fun getTvLatestPrice(): TextView

    abstract fun getTvRiseFall(): TextView

    abstract fun getTvRiseFallRate(): TextView

    abstract fun getTvStockName(): TextView

    /**
     * Chart callbacks set only by the three-argument setMinutesFragment; layoutChange dereferences
     * them with !!, so it needs both to be set first.
     */
    protected var mkFragment: StockCallback? = null
    protected var preMkFragment: StockCallback? = null

    /**
     * Effective session code after bindPreMarket's mapping: -1 pre-market, -2 after-hours, 1
     * trading or no pre-market data, other raw values passed through; getStatusStr reads it.
     */
    protected var mktTmType: Int = 0
    /**
     * Current chart selection: 0 none, 1 intraday, 2 pre/post-market.
     */
    protected var minShow: Int = 0

    abstract fun getEtSearch(): ClearEditText

    abstract fun getStockEditLayout(): FrameLayout

    /**
     * 绑定盘前盘后行情
     *
     * @param mktTmType     -1 盘前，1 表示交易中，9表示盘后
     * @param transPreMkBean
     */
    private fun bindPreMarket(mktTmType: Int, transPreMkBean: TransPreMkBean?) {
        // Options and combined options are always treated as trading (1), and the raw after-hours
        // code 9 is remapped to -2; other codes pass through unchanged.
        val mktTmType = if (isOption() || isCombinedOption) {
            1
        } else if (mktTmType == 9) {
            -2  // 盘后特殊处理
        } else {
            mktTmType
        }
        // Missing pre-market data also collapses the stored type to 1: raw -1 with a null bean
        // keeps the local value -1 but stores 1, so the pre/post chart stays hidden.
        val preMkType = if (transPreMkBean == null && mktTmType != 1) {
            1
        } else {
            mktTmType
        }

        // Only a change of session type re-renders the charts, through setMinutesFragment(-1),
        // which keeps the selection and pushes the stock again.
        if (preMkType != this.mktTmType) {
            this.mktTmType = preMkType
            setMinutesFragment(-1)
        }


        //隐藏页面
        if (transPreMkBean == null || mktTmType == 1) {
            if (getPreMkLayout().visibility == View.VISIBLE) {
                getPreMkLayout().visibility = View.GONE
                notifyToChangTopViewHeight?.invoke()
            }
            return
        }

        //显示页面
        if (getPreMkLayout().visibility != View.VISIBLE) {
            getPreMkLayout().visibility = View.VISIBLE
            notifyToChangTopViewHeight?.invoke()
        }

        // -1 uses the pre-market label and everything else, such as -2, uses the post-market
        // label; an empty time shows "--".
        getTvPreMkTime().text = if (preMkType == -1) {
            ResourceUtils.getFormattedString(
                R.string.ts_entrust_pre_market,
                TextFormatUtils.fallbackIfEmpty(transPreMkBean.pTime, "--")
            )
        } else {
            ResourceUtils.getFormattedString(
                R.string.ts_entrust_post_market,
                TextFormatUtils.fallbackIfEmpty(transPreMkBean.pTime, "--")
            )
        }
        // One colour, derived from the change value pZd, is applied to price, change and rate
        // alike.
        val color = ColorUtils2.getTextColor(context, transPreMkBean.pZd)
        TextFormatUtils.setViewTextColorOrDefault(
            getTvPreMkLatestPrice(), transPreMkBean.pLast, color
        )
        TextFormatUtils.setTextWithColor(
            getTvPreMkRiseFall(), TextFormatUtils.signedOrFallback(
                transPreMkBean.pZd,
                ResourceUtils.getStringById(R.string.default_value)
            ), color
        )

        // An empty rate passes null instead of appending "%" to an empty string.
        if (TextUtils.isEmpty(transPreMkBean.pZdf)) {
            TextFormatUtils.setViewTextColorOrDefault(
                getTvPreMkRiseFallRate(), null, color
            )
        } else {
            TextFormatUtils.setViewTextColorOrDefault(
                getTvPreMkRiseFallRate(), transPreMkBean.pZdf + "%", color
            )
            TextFormatUtils.setViewTextColorOrDefault(
                getTvPreMkRiseFallRate(),
                TextFormatUtils.signedPercentOrFallback(
                    transPreMkBean.pZdf,
                    ResourceUtils.getStringById(R.string.default_value)
                ),
                color
            )
        }

    }

    /**
     * 绑定更新股票信息
     */
    open fun bindStockInfo(infoBean: StockInfoBean?) {
        // Data is applied only when its securityCode equals the current stock's windCode; a null
        // on either side, or a reply for a stock no longer selected, is dropped.
        infoBean ?: return
        val bindStock = stockBean ?: return
        if (infoBean.securityCode != null && bindStock.windCode != null
            && infoBean.securityCode == bindStock.windCode
        ) {
            val color = ColorUtils2.getTextColor(context, infoBean.highAndLow)
            TextFormatUtils.setViewTextColorOrDefault(
                getTvLatestPrice(), infoBean.lastPrice, color
            )
            TextFormatUtils.setTextWithColor(
                getTvRiseFall(), TextFormatUtils.signedOrFallback(
                    infoBean.highAndLow,
                    ResourceUtils.getStringById(R.string.default_value)
                ), color
            )
            if (TextUtils.isEmpty(infoBean.highAndLowLimited)) {
                TextFormatUtils.setViewTextColorOrDefault(
                    getTvRiseFallRate(), null, color
                )
            } else {
                TextFormatUtils.setViewTextColorOrDefault(
                    getTvRiseFallRate(), TextFormatUtils.signedPercentOrFallback(
                        infoBean.highAndLowLimited,
                        ResourceUtils.getStringById(R.string.default_value)
                    ), color
                )
            }
            // The name set by setStock is kept; the quote's name fills in only when the label is
            // empty.
            if (TextUtils.isEmpty(getTvStockName().text)) {
                getTvStockName().text = infoBean.name
            }

            bindPreMarket(infoBean.mktTmType, infoBean.pHqdata)
        }
    }


    /**
     * Observation follows the owner's lifecycle; the value 3 resets the selection to 0, which
     * hides both charts.
     */
    fun bindTransStockModel(transStockVM: TransStockVM?, owner: LifecycleOwner) {
        this.transStockVM = transStockVM
        if (transStockVM != null) {
            transStockVM.selectedMinuteLiveData.observe(owner) {
                if (it == 3) {
                    setMinutesFragment(0)
                }
            }
        }
    }

    fun bindTransStockModel(detailQuotationVM: DetailQuotationVM, owner: LifecycleOwner) {
        this.detailQuotationVM = detailQuotationVM
        lifecycleOwner = owner
        // Each permission callback re-evaluates the delay icon for the current stock, showing it
        // when the provider reports a real-time quote.
        owner.monitorPermissions { _, _ ->
            val delayIcon = getDelayIcon()
            if (delayIcon != null) {
                val provider = ProviderHub.getQuotesCommonProvider()
                delayIcon.visibility = if (provider.isRealTimeQuote(
                        stockBean?.dataType?.toString(),
                        stockBean?.windCode,
                        null
                    )
                ) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Null clears the quote views, saved code, name and search text, resets the input state with
     * dataType 0 and re-renders with -1, which hides the charts because stockBean is null.
     * Clearing the text fires afterTextChanged with blank text, which assigns null again, but the
     * setter's equality check stops any recursion.
     */
    protected open fun setStock(oldValue: StockBean?, value: StockBean?) {
        value ?: run {
            reset()
            resetStock()
            if (!getEtSearch().text.isNullOrBlank()) {
                getEtSearch().setText(null)
            }
            setTransBuyForOption(0)
            setMinutesFragment(-1)
            return
        }

        // Focus moves to the grab view before setText, so together with ignoreSearchWatcher the
        // onTextChanged listener does not search for the programmatic text.
        UiUtil.hideSoftInput(context, getEtSearch())
        getViewGrabFocus().requestFocus()
        getEtSearch().clearFocus()
        ignoreSearchWatcher = true
        // Combined options leave the box text untouched; options show the contract name,
        // everything else shows the code.
        if (!isCombinedOption) {
            if (isOption()) {
                getEtSearch().setText(value.stockName)
            } else {
                getEtSearch().setText(value.windCode)
            }
        }
        HandlerUtil.post {
            ignoreSearchWatcher = false
        }
        //将代码保存起来
        getEtSearch().tag = value.windCode
        getTvStockName().text = value.stockName

        //更新延迟Icon
        coroutineScope.launch {
            QuotesPermissionUtil.hasUsRealTimeQuotePermission(
                value.dataType,
                value.windCode
            ).collect {
                getDelayIcon()?.visibility = if (!it) View.VISIBLE else View.GONE
            }
        }

        if (oldValue == value) {
            return
        }
        // reset hides the intraday layout, and it is shown again at the end, while the pre/post
        // layout stays hidden until bindStockInfo brings session data.
        reset()
        setMinutesFragment(-1)
        setTransBuyForOption(value.dataType)

        getMkLayout().visibility = View.VISIBLE
    }

    abstract fun getViewGrabFocus(): ViewGroup


    /**
     * US options and combined options always disable input with the option background; other
     * stocks are disabled only while isChangeBuy is true. The null path passes 0, so there only
     * isCombinedOption or isChangeBuy can disable the box.
     */
    private fun setTransBuyForOption(dataType: Int) {
        if (MarketTypeChecker.isUsOption(dataType.toString()) || isCombinedOption) {
            //期权或组合期权时禁用输入框
            getEtSearch().isEnabled = false
            getStockEditLayout().setBackgroundResource(R.drawable.trans_round_rect_option)
        } else {
            if (isChangeBuy) {
                getEtSearch().isEnabled = false
                getStockEditLayout().setBackgroundResource(R.drawable.trans_round_rect_option)
            } else {
                getEtSearch().isEnabled = true
                getStockEditLayout().setBackgroundResource(R.drawable.trans_round_rect)
            }
        }
    }

    /**
     * SupervisorJob keeps one failing collector from cancelling the others; Main.immediate runs UI
     * updates without re-dispatching when already on the main thread. Once cancelled on detach,
     * the scope starts no new coroutines.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Search model whose results reach this view through the observer added in addObserver.
     */
    val fakeViewModel: SearchStockModel = SearchStockModel()

    /**
     * Only a context that is itself a FragmentActivity gets lifecycle observation; with any other
     * context the ON_CREATE and ON_DESTROY handlers below are not registered here.
     */
    init {
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(this)
        }
    }

    abstract fun attachSearchPopupWindow(): PopupWindow

    /**
     * Lifecycle catch-up delivers ON_CREATE even when the observer is added after creation; the
     * isRegistered guard avoids EventBus's error on a second register.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun addObserver() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        fakeViewModel.addStocksObserver {
            bindSearchResult(it?.stockBeans, it?.isHold == true)
            // Empty results while the box is empty report "no stock" to the caller through
            // onSelectedOneStock(null).
            if (it?.stockBeans.isNullOrEmpty() && getEtSearch().text?.length == 0) {
                onSelectedOneStock?.invoke(null)
            }
        }
    }

    abstract fun bindSearchResult(stocks: List<StockBean>?, isHold: Boolean)


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun removeObserver() {
        EventBus.getDefault().unregister(this)
        fakeViewModel.removeStocksObserver()
    }


    /**
     * 输入内容非空时，执行面板收起的回调
     */
    fun getFocusSmoothSlidingUpPanel(editable: CharSequence?): Runnable {
        // The check runs when the Runnable executes, not when it is built, so for an Editable it
        // sees the content at that time; blank or null input does nothing.
        return Runnable {
            editable?.takeIf { !it.isNullOrBlank() }?.let {
                getOnFocusForSmoothSlidingUpPanelRun().invoke(it)
            }
        }
    }

    abstract fun getOnFocusForSmoothSlidingUpPanelRun(): (CharSequence) -> Unit

    open fun performSearch(s: CharSequence) {
        // The text is converted to a String before reaching the model.
        fakeViewModel.performSearch(TextFormatUtils.valueOf(s))
    }


    /**
     * Clears prices, changes and rates back to the primary text colour and hides both quote
     * layouts; the stock name and saved code are left for resetStock.
     */
    open fun reset() {
        getMkLayout().visibility = View.GONE
        getPreMkLayout().visibility = View.GONE
        getTvPreMkTime().text = ""
        setInitValue(getTvLatestPrice(), "")
        setInitValue(getTvRiseFall(), "")
        setInitValue(getTvRiseFallRate(), "")
        setInitValue(getTvPreMkLatestPrice(), "")
        setInitValue(getTvPreMkRiseFall(), "")
        setInitValue(getTvPreMkRiseFallRate(), "")
    }

    open fun resetStock() {
        getEtSearch().tag = null
        getTvStockName().text = null
    }

    fun setInitValue(labelView: TextView, value: CharSequence) {
        labelView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        labelView.text = value
    }

    /**
     * False when no stock is selected.
     */
    fun isOption(): Boolean = stockBean?.let {
        it.isOption()
    } ?: false

    fun setSearchType(searchType: Int) {
        fakeViewModel.setSearchType(searchType)
    }

    /**
     * Call once after the views exist: every call adds another pair of text listeners and click
     * handlers. Typing runs a search only when not suppressed, enabled and focused, and blank text
     * or the edit text's callback clears the selected stock.
     */
    fun setup() {
        getTvLatestPrice().typeface = AppConfig.typefaceNumeric
        getTvRiseFall().typeface = AppConfig.typefaceNumeric
        getTvRiseFallRate().typeface = AppConfig.typefaceNumeric
        getTvPreMkTime().typeface = AppConfig.typefaceNumeric
        getTvPreMkLatestPrice().typeface = AppConfig.typefaceNumeric
        getTvPreMkRiseFall().typeface = AppConfig.typefaceNumeric
        getTvPreMkRiseFallRate().typeface = AppConfig.typefaceNumeric
        getMkLayout().setOnClickListener { view ->
            MethodInfo.onClickEventEnter(view, BaseTransStockSearchLayout::class.java)
            onViewClicked(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
        getPreMkLayout().setOnClickListener { view ->
            MethodInfo.onClickEventEnter(view, BaseTransStockSearchLayout::class.java)
            onViewClicked(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
        getTvStockName().setOnClickListener { view ->
            MethodInfo.onClickEventEnter(view, BaseTransStockSearchLayout::class.java)
            onViewClicked(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
        MarginRiskViewUtils.disableTextSelectionMenu(getEtSearch())
        // Only the left padding changes, to 10 dp; the other sides keep their current values.
        getEtSearch().setPadding(
            UiUtil.dipToPxInt(10),
            getEtSearch().paddingTop,
            getEtSearch().paddingRight,
            getEtSearch().paddingBottom
        )
        searchTextWatcher = EditTextFontUtil.attachFontSizeWatcherAndReturn(getEtSearch())
        getEtSearch().addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                // 输入内容被清空时取消当前选中股票
                if (editable?.toString()?.isBlank() == true) {
                    stockBean = null
                }
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(sequence, start, before, count)
                if (!ignoreSearchWatcher && getEtSearch().isEnabled && getEtSearch().isFocused) {
                    performSearch(TextFormatUtils.valueOf(sequence))
                }
            }
        })
        getEtSearch().setCallback {
            stockBean = null
        }
    }

    /**
     * Returns 0 for a touch inside the search box, 1 when the popup was showing and has just been
     * dismissed, and -1 otherwise.
     */
    open fun slidingTouch(ev: MotionEvent?): Int {

        //判断触摸区域是不是在搜索框里面
        if (UiUtil.isTouchInView(getEtSearch(), ev)) {
            return 0
        }


        return if (withPopupShowing {
                it.dismiss()
            }) {
            1
        } else {
            -1
        }
    }

    /**
     * 1 and every code other than -1 and -2 count as intraday.
     */
    fun getStatusStr(): String = when (mktTmType) {
        -1 -> "盘前"
        -2 -> "盘后"
        else -> "盘中"
    }

    /**
     * Anything that is neither a US stock nor an A-share, including no stock at all, is reported
     * as Hong Kong.
     */
    protected fun getStockTypeCNName(): String {
        return when {
            stockBean?.isUSStock() == true -> "美股"
            stockBean?.isAStock() == true -> "A股"
            else -> "港股"
        }
    }

    abstract fun getGrowingIOParamFrom(): String

    /**
     * Compares the snapshots with the current state: a container that became visible gets
     * onRefresh and one that became hidden gets onFailed. For example, switching from intraday to
     * pre/post calls onFailed on the first callback and onRefresh on the second, then notifies the
     * top-view height once.
     */
    fun layoutChange(mkLayoutVisiblePre: Int, preMkLayoutVisiblePre: Int) {
        val mkLayoutVisibleChanged =
            mkLayoutVisiblePre != getMinusLayout().visibility
        val preMkLayoutVisibleChanged =
            preMkLayoutVisiblePre != getPreMinusLayout().visibility
        if (mkLayoutVisibleChanged) {
            if (getMinusLayout().visibility == VISIBLE) {
                mkFragment!!.onRefresh()
            } else {
                mkFragment!!.onFailed()
            }
        }
        if (preMkLayoutVisibleChanged) {
            if (getPreMinusLayout().visibility == VISIBLE) {
                preMkFragment!!.onRefresh()
            } else {
                preMkFragment!!.onFailed()
            }
        }

        if (mkLayoutVisibleChanged || preMkLayoutVisibleChanged) {
            notifyToChangTopViewHeight?.invoke()
        }
    }

    /**
     * EventBus stays registered until ON_DESTROY; only the owner reference and the coroutine scope
     * are released here.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleOwner = null
        coroutineScope.cancel()
    }

    /**
     * 股票更新完毕推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onStockDataUpdate(event: EmptyTag?) {
        // Runs on the main thread; it re-searches only while the box has focus and the popup is
        // showing, moving the cursor to the end first so the list reflects the refreshed stock
        // data.
        Logger.info("stock", "Stocks 股票更新成功啦！！！")
        val editText = getEtSearch()
        if (editText.hasFocus()) {
            //搜索框有焦点，执行刷新
            withPopupShowing {
                editText.text?.let {
                    editText.setSelection(it.length)
                    performSearch(it)
                }
            }
        }
    }

    /**
     * Every adapter item is cast to StockBean, so any other item type throws ClassCastException.
     */
    protected val onItemClickOnPopup = AdapterView.OnItemClickListener { parent, view, position, id ->
        val stockBean = parent.adapter.getItem(position) as StockBean
        selectStock(stockBean)

        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    open fun dismissSearchPopupWindow() {
        withPopupShowing { it.dismiss() }
    }

    /**
     * Option chain rows open the quote detail page instead of selecting the stock; other rows go
     * to onSelectedOneStock, and focus and keyboard are changed only when that callback is set. In
     * every case the popup closes, the search is reported and a category is tracked, tested in
     * order: option chain, A-share, Hong Kong, futures, otherwise US.
     */
    protected fun selectStock(stock: StockBean) {
        var stockInfo = StockBaseInfo(
            stock.stockName, stock.windCode, stock.dataType
        )
        var openOption = stock is OptionsChainBean
        if (openOption) {
            ProviderHub.openQuotesDetail(context, stockInfo)
        } else {
            onSelectedOneStock?.let {
                it.invoke(stock)
                getEtSearch().clearFocus()
                getViewGrabFocus().requestFocus()
                InputMethodHelper.hideKeyboard(getEtSearch(), context)
            }
        }

        dismissSearchPopupWindow()

        StockDao.reportSearch(stock)
        clickGrowningIO(stock, if (openOption) "期权链" else if (stock.isAStock()) "A股" else if (stock.isHKStock()) "港股" else if (stock.isFuturesStock()) "期货" else "美股")
    }


    fun updateSearchPopupWindow() {
        // Runs 10 ms later and only when the popup is still showing; in update, -1 keeps the
        // current width and height.
        HandlerUtil.postDelayed({
            withPopupShowing {
                val location = getSearchPopupWindowLocation()
                it.update(location[0], location[1], -1, -1)
            }
        }, 10L)
    }

    /**
     * Coordinates are window-relative, and y is moved to the search box's bottom edge: a top of
     * 200 with a height of 48 gives 248.
     */
    protected fun getSearchPopupWindowLocation(): IntArray {
        val location = IntArray(2)
        getEtSearch().getLocationInWindow(location)
        location[1] += getEtSearch().height

        Logger.debug("位置：",location[1].toString() )

        return location
    }

    /**
     * Popup width is searchParent's width at creation, with at most 7 rows visible; ADJUST_PAN and
     * INPUT_METHOD_NEEDED keep the keyboard usable while the list is open.
     */
    protected fun createDefaultPopupWindow(searchParent: ViewGroup): ListPopupWindow2<StockBean> {

        val listPopWindow: ListPopupWindow2<StockBean> = ListPopupWindow2.createTitled(
            context, "", R.layout.trans_search_item, searchParent.width
        )
        listPopWindow.setMaxVisibleCount(7)
        listPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        listPopWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED;
        listPopWindow.setItemBinder { item: View, position: Int, data: StockBean ->
            item.findViewById<TextView>(R.id.tv_name).text = data.stockName
            val tvCode = item.findViewById<TextView>(R.id.tv_code)
            // Option chain rows get the options label, more arrow, option background and 13 dp
            // code text; plain stocks show the code at 14 dp with the arrow hidden; option
            // contracts only clear the code text.
            when (data) {
                is OptionsChainBean -> {
                    tvCode.text = ResourceUtils.getStringById(R.string.qt_options)
                    item.findViewById<View>(R.id.iv_more).visibility = View.VISIBLE
                    item.background = ResourceUtils.getDrawable(
                        context,
                        R.drawable.ts_item_options_selector
                    )
                    tvCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                }

                else -> {
                    if (data.isOption()) {
                        tvCode.text = ""
                    } else {
                        tvCode.text = data.windCode
                        item.background = ResourceUtils.getDrawable(
                            context,
                            R.drawable.item_fore_press_selector
                        )
                        item.findViewById<View>(R.id.iv_more).visibility = View.GONE
                        tvCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    }
                }
            }
        }
        listPopWindow.setOnItemClickListener(onItemClickOnPopup)

        return listPopWindow
    }

    /**
     * The exchange type comes from the picked stock's dataType, not from the currently bound
     * stockBean.
     */
    protected open fun clickGrowningIO(stock: StockBean, positionName: String) {
        EventStatisticsTrade.trackOrderClickDetailed(
            stock.dataType.dataTypeToIStockType().getExchangeType(null),
            "股票搜索结果",
            positionName
        )
    }

    /**
     * With no stock bound the exchange type passed on is null.
     */
    protected open fun growingIO(module_var: String, positionName: String) {
        EventStatisticsTrade.trackOrderClickDetailed(
            stockBean?.dataType?.dataTypeToIStockType()?.getExchangeType(null),
            module_var, positionName
        )
    }

    protected open fun growingIOForTradeChartClick() {}

    abstract fun onViewClicked(view: View)

    /**
     * Returns whether the action ran, that is whether the popup was showing; the first call also
     * creates the lazy popup.
     */
    private fun withPopupShowing(show: (PopupWindow) -> Unit): Boolean {
        if (searchPopup.isShowing) {
            show(searchPopup)
            return true
        }
        return false
    }
}

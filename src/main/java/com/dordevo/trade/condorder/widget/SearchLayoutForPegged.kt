/*
 * Stock search box for conditional orders that first offers the stocks named in the conditions and
 * switches to ordinary search results once the user types. Focus changes drive the flow: gaining
 * focus with an empty box invokes searchPeggedStock, gaining it with a code opens the sliding
 * panel, and losing it restores the shown code and closes the popup. bindPeggedStocks turns
 * condition security codes into StockBean rows through StockDao, and bindSearchResult shows either
 * kind of list in one shared popup. isPeggedStock picks that popup's title.
 */
package com.dordevo.trade.condorder.widget

import com.draledor.common.tools.TextFormatUtils
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.popup.ListPopupWindow2
import com.dordevo.trade.R
import com.dordevo.trade.condorder.createcond.common.data.CondDataBean
import com.dordevo.trade.placeorder.component.stocksearch.BaseTransStockSearchLayout
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.ClearEditText
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import router.ProviderHub
import trade.binding.TransStockSearchPeggedBinding

class SearchLayoutForPegged @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTransStockSearchLayout(context, attrs, defStyleAttr) {

    /**
     * Receives every focus change of the search box before this class reacts to it.
     */
    var onEditTextFocusChangeListener: View.OnFocusChangeListener? = null
    /**
     * Invoked when the box is empty, either when it gains focus or when a search returns nothing.
     */
    var searchPeggedStock: (() -> Unit)? = null

    var binding: TransStockSearchPeggedBinding

    /**
     * Read by bindSearchResult for the title: true from construction and after bindPeggedStocks,
     * false after performSearch.
     */
    var isPeggedStock = false

    init {
        binding = TransStockSearchPeggedBinding.inflate(LayoutInflater.from(context), this, true)

        isPeggedStock = true
        setup()
        getEtSearch().isFocusable = true
        getEtSearch().isFocusableInTouchMode = true
        // Focusable in touch mode lets a tap give the box focus, which is what starts the flow in
        // onEtSearchFocusChange.
        getEtSearch().setOnFocusChangeListener(::onEtSearchFocusChange)
        fakeViewModel.setNeedOptions(false)
    }

    override fun getOnFocusForSmoothSlidingUpPanelRun(): (CharSequence) -> Unit {
        return {
            applySequence(it)
        }
    }

    /**
     * Fills the box with the given text and puts the cursor at its end.
     */
    private fun applySequence(sequence: CharSequence) {
        getEtSearch().setText(sequence)
        getEtSearch().setSelection(sequence.length)
    }

    private fun onEtSearchFocusChange(view: View, isFocus: Boolean) {
        onEditTextFocusChangeListener?.onFocusChange(view, isFocus)
        if (isFocus) {
            // 关闭滑动面板
            peggedCloseSlidingPanel?.invoke(view)
        }
        // The view's tag holds the code to restore when focus leaves; only when the tag is null is
        // the typed text used instead. On focus, the panel gets that code passed through
        // CodeConverter.stripExchangeSuffix.
        var tag = view.tag?.toString()
        val editText = getEtSearch().text?.toString()
        if (!tag.isNullOrBlank() || !editText.isNullOrBlank()) {
            if (tag == null) tag = editText
            if (!isFocus) {
                // 出焦点，恢复代码展示
                getEtSearch().setText(tag)
                // 关闭搜索列表
                dismissSearchPopupWindow()
            } else {
                // 有焦点，平滑展开上拉面板
                onFocusForSmoothSlidingUpPanel?.invoke(
                    getEtSearch(),
                    getFocusSmoothSlidingUpPanel(CodeConverter.stripExchangeSuffix(tag))
                )
            }
        } else {
            // With neither tag nor text, focus opens the pegged list and blur only closes the
            // popup.
            if (!isFocus) {
                // 关闭搜索列表
                dismissSearchPopupWindow()
            } else {
                // 弹出挂钩股票列表
                searchPeggedStock?.invoke()
            }
        }
    }

    /**
     * 展示搜索popup和数据
     * @param searchResult List<Stock>
     */
    private fun showPopupAndSetData(
        popupTitle: String = "",
        searchResult: List<StockBean>
    ) {
        // An empty list closes the popup and returns before anything is shown.
        val data = if (searchResult.isEmpty()) {
            dismissSearchPopupWindow()
            null
        } else {
            searchResult
        } ?: return
        // The popup is reused, so only its title and items change here.
        val popup = (searchPopup as ListPopupWindow2<StockBean>).apply {
            setTitle(popupTitle)
            setItems(data)
        }
        // An open popup keeps its place and just shows the new items; a closed one is placed at
        // the coordinates from getSearchPopupWindowLocation.
        if (!popup.isShowing) {
            val location = getSearchPopupWindowLocation()
            popup.showAtLocation(
                getEtSearch(),
                Gravity.NO_GRAVITY,
                location[0],
                location[1]
            )
        }
    }

    override fun attachSearchPopupWindow(): PopupWindow {
        // The popup is built against the search box's parent, which must be a ViewGroup or this
        // cast throws.
        return createDefaultPopupWindow(getEtSearch().parent as ViewGroup)
    }

    // 绑定搜索结果
    override fun bindSearchResult(searchResult: List<StockBean>?, isHold: Boolean) {
        // A non-empty list is shown and the method returns, titled by isPeggedStock as pegged
        // stocks or as search results.
        searchResult?.let { list ->
            if (list.size > 0) {
                val title = if (isPeggedStock) {
                    ResourceUtils.getStringById(R.string.ts_pegged_to_stock)
                } else {
                    ResourceUtils.getStringById(R.string.text_search)
                }
                showPopupAndSetData(title, list)
                return
            }
        }

        // 输入框为空时弹出挂钩股票列表，否则关闭搜索列表
        if (TextUtils.isEmpty(getEtSearch().text)) {
            searchPeggedStock?.invoke()
        } else {
            dismissSearchPopupWindow()
        }
    }

    override fun performSearch(s: CharSequence) {
        // Clearing the flag first gives the coming results the search title.
        isPeggedStock = false
        val s1 = TextFormatUtils.valueOf(s)
        fakeViewModel.performSearch(s1)
    }

    fun bindPeggedStocks(conditionBeans: List<CondDataBean>?) {
        // Does nothing while the box lacks focus, leaving any popup as it is.
        if (!getEtSearch().hasFocus()) return
        var data =
            if (conditionBeans.isNullOrEmpty()) {
                dismissSearchPopupWindow()
                return
            } else {
                conditionBeans
            }
        isPeggedStock = true

        // Null or blank security codes are skipped, so only real codes reach the lookup.
        val collectedReferentialIds = ArrayList<String>()
        ScopeConfig.launchOnUI {
            for (i in data) {
                val referentialId = i.securityCode
                if (!referentialId.isNullOrBlank()) {
                    collectedReferentialIds.add(referentialId)
                }
            }
            // The lookup runs on Dispatchers.Default and its result is bound back in the UI
            // coroutine; an empty result leaves the popup unchanged.
            val result =
                withContext(Dispatchers.Default) {
                    StockDao.findByWindCodes(collectedReferentialIds)
                }
            if (result.isNotEmpty()) {
                bindSearchResult(result, false)
            }
        }
    }

    /**
     * Shows the given name in a locked box and sets isChangeBuy; setCopyUI shows a name but keeps
     * the box editable.
     */
    fun setChangeUI(securityName: String?) {
        isChangeBuy = true
        getEtSearch().isEnabled = false
        getEtSearch().setText(securityName)
    }

    fun setCopyUI(securityName: String?) {
        getEtSearch().isEnabled = true
        getEtSearch().setText(securityName)
    }

    override fun getDelayIcon(): View {
        return binding.iconDelay
    }

    override fun growingIOForTradeChartClick() {}

    override fun getGrowingIOParamFrom(): String {
        return "条件单"
    }

    /**
     * 获取盘前的layout区域
     */
    override fun getPreMinusLayout(): FrameLayout {
        return binding.preMinusLayout
    }

    /**
     * 获取盘前的布局层
     */
    override fun getPreMkLayout(): LinearLayout {
        return binding.preMkLayout
    }

    /**
     * 获取盘前分钟趋势按钮
     */
    override fun getShowPreMkMinBtn(): ImageView {
        return binding.showPreMkMinBtn
    }

    /**
     * 获取盘前 最新价
     */
    override fun getTvPreMkLatestPrice(): TextView {
        return binding.tvPreMkLatestPrice
    }

    /**
     * 获取盘前 涨跌
     */
    override fun getTvPreMkRiseFall(): TextView {
        return binding.tvPreMkRiseFall
    }

    /**
     * 获取盘前 涨跌幅
     */
    override fun getTvPreMkRiseFallRate(): TextView {
        return binding.tvPreMkRiseFallRate
    }

    /**
     * 获取盘前 时间
     */
    override fun getTvPreMkTime(): TextView {
        return binding.tvPreMkTime
    }

    /**
     * 获取行情的布局区域
     */
    override fun getMinusLayout(): FrameLayout {
        return binding.minusLayout
    }

    /**
     * 获取行情的布局层
     */
    override fun getMkLayout(): ViewGroup {
        return binding.mkLayout
    }

    /**
     * 获取最新价
     */
    override fun getTvLatestPrice(): TextView {
        return binding.tvLatestPrice
    }

    /**
     * 获取涨跌
     */
    override fun getTvRiseFall(): TextView {
        return binding.tvRiseFall
    }

    /**
     * 获取涨跌幅
     */
    override fun getTvRiseFallRate(): TextView {
        return binding.tvRiseFallRate
    }

    /**
     * 获取股票编辑区域布局
     */
    override fun getStockEditLayout(): FrameLayout {
        return binding.stockEditLayout
    }

    /**
     * 获取分钟趋势按钮
     */
    override fun getShowMinBtn(): ImageView {
        return binding.showMinBtn
    }

    /**
     * 获取抢占焦点的视图
     */
    override fun getViewGrabFocus(): ViewGroup {
        return binding.viewGrabFocus
    }

    /**
     * 获取股票名称
     */
    override fun getTvStockName(): TextView {
        return binding.tvStockName
    }

    /**
     * 获取搜索框
     */
    override fun getEtSearch(): ClearEditText {
        // The single search box that all focus, search and popup logic here reads and writes.
        return binding.etSearch
    }

    override fun onViewClicked(v: View) {
        when (v.id) {
            R.id.preMkLayout, R.id.mkLayout, R.id.tv_stockName -> {
                // With no current stockBean the detail opens with a null name and code and a type
                // of 0.
                val stock = stockBean
                ProviderHub.openQuotesDetail(context, StockBaseInfo(stock?.stockName, stock?.windCode, stock?.dataType ?: 0))
            }
        }
    }
}

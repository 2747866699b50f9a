/*
 * Shows the bid/ask order-book levels on a quote detail page, building on
 * TenStallsForTradeFragment. For combination options (stockType 20005), setTenLevelResp and
 * setDetailResp store responses and call updateStallsView. That method renders only the first bid
 * and ask level, derives the buy/sell ratio from their quantities, and turns on the delay icon
 * when the combination or any leg is not real-time. For other types, initView picks the level
 * count (1, 5 or 10) by market. A popup lets the user switch levels, and a permission dialog
 * blocks levels above 1 when StallUtil requires it. updateMktTmType relabels the headers per
 * trading session, and viewCreated defers rendering until the view exists.
 */
package com.dordevo.quotes.ui.detail.stall

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.quote.options.bean.OptionCombBookLevel
import com.hs.kmp.biz.quote.options.bean.OptionCombDetailResp
import com.hs.kmp.biz.quote.options.bean.OptionCombTenLevelResp
import com.hs.kmp.biz.quote.util.OptionTradeSessionType
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.hs.quotes.common.util.PermissionChecker
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.dordevo.quotes.util.TypeUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.UserTrackPreferences
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.StockTradeBean
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ext.toInt
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.market.detail.StockPageTracker
import com.draledor.stock.ui.market.fragment.TenStallsForTradeFragment
import com.draledor.stock.ui.quotes.com.NumberConfig
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity
import router.ProviderHub
import share.ScreenshotHost
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder

/**
 * 盘口买卖档 Fragment（支持组合期权）
 */
class StallFragment : TenStallsForTradeFragment() {

    /** 十档盘口数据 */
    private var tenLevelResp: OptionCombTenLevelResp? = null

    /** 组合详情数据（用于获取 contractMultiplier 等字段） */
    private var detailResp: OptionCombDetailResp? = null

    /**
     * updateStallsView returns early while this is false. Responses that arrive through the
     * setters before the view exists stay in the fields and are rendered when onViewCreated
     * replays updateStallsView.
     */
    private var viewCreated: Boolean = false

    /**
     * These views, and typeVolumeIcon below, are assigned in initView. Reading any of them before
     * it runs throws UninitializedPropertyAccessException.
     */
    private lateinit var stallsChangeLayout: LinearLayout
    private lateinit var typeChangeLayout: RelativeLayout
    private lateinit var simplePointCorner: ImageView
    private lateinit var iconDelay: View
    private lateinit var typeVolumeIcon: ImageView

    /**
     * Holds the most recent level popup so that selectStall and the popup adapter's item click can
     * dismiss it. Each call to showStallPopup replaces it.
     */
    private var indicatorDialog: IndicatorPopup? = null

    /** 美股期权盘前可交易时为 true（隐藏买卖引导） */
    private var hideWhenDelayed = false

    /**
     * The helpers here take StallFragment as an extension receiver. They can reach the fragment's
     * members while staying private to this class.
     */
    companion object {
        /**
         * 将 OptionCombBookLevel 转换为 BuySellEntity
         */
        private fun OptionCombBookLevel?.toBuySellEntity(): BuySellEntity {
            val level = this
            // A field is kept only if it parses to a finite double. For example, "12.345" is
            // passed to roundToTwoDecimals, while "abc", "NaN", "Infinity" or null become "".
            // Quantity is validated the same way but not rounded. A null level gives an entity
            // with empty price and quantity and a null priceLevel.
            val priceStr = level?.price.takeIf { it?.toDoubleOrNull()?.isFinite() == true }?.roundToTwoDecimals()
            val qtyStr = level?.aggregateQuantity.takeIf { it?.toDoubleOrNull()?.isFinite() == true }
            val priceLevelStr = level?.priceLevel
            return BuySellEntity().apply {
                this.price = priceStr ?: ""
                this.aggregateQuantity = qtyStr ?: ""
                this.priceLevel = priceLevelStr
            }
        }

        /**
         * 成交量/成交额切换点击
         */
        private fun StallFragment.onNumberSwitchClick(view: View) {
            val cache = PreferenceStore.getDefault()
            // When this stored flag is true, switching from volume to turnover skips the
            // confirmation dialog.
            val isShowTip = cache.getBoolean("qt_number_switch")
            // Any mode other than "VOLUME" or "TURNOVER" leaves the mode and icon unchanged.
            when (NumberConfig.mode) {
                "VOLUME" -> {
                    if (isShowTip) {
                        // 直接切换
                        NumberConfig.resetMode("TURNOVER")
                        updateVolumeIcon()
                    } else {
                        // 显示确认对话框
                        val dialog = NumberSwitchDialog()
                        // The switch to TURNOVER runs in the dismiss listener, so it happens
                        // whenever the dialog is dismissed, not on a particular button.
                        val statusCallback = DialogInterface.OnDismissListener { di: DialogInterface ->
                            NumberConfig.resetMode("TURNOVER")
                            updateVolumeIcon()
                        }
                        dialog.setDismissListener(statusCallback)
                        // The dialog is shown through the host activity's supportFragmentManager
                        // with its own transaction.
                        dialog.show(
                            activity.supportFragmentManager.beginTransaction(),
                            "NumberSwitchDialog"
                        )
                    }
                }
                "TURNOVER" -> {
                    // 切换回成交量
                    NumberConfig.resetMode("VOLUME")
                    updateVolumeIcon()
                }
            }
        }

        /**
         * 类型切换点击
         */
        private fun StallFragment.onTypeChangeClick(view: View) {
            (getActivity() as ScreenshotHost).showFragment("0")
            simplePointCorner.visibility = View.GONE
            // 上报切换事件
            StockDetailTracker.reportStockModuleClick(
                stockBaseInfo,
                "盘口-买卖档",
                "大利是"
            )
        }

        /**
         * 档位切换点击
         */
        private fun StallFragment.onStallsChangeClick(view: View) {
            showStallPopup()
        }

        /**
         * 取消对话框按钮点击
         */
        private fun onCancelClick(widget: DialogWidget, view: View) {
            widget.dismiss()
        }

        /**
         * 跳转商城按钮点击
         */
        private fun StallFragment.onMallClick(widget: DialogWidget, view: View) {
            // The dialog is dismissed before the mall H5 URL from AppConfigBean is opened through
            // ProviderHub.
            widget.dismiss()
            ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().VIP_QUOTES_MALL)
        }

    }

    /**
     * 更新组合期权盘口展示状态。
     *
     * 聚合 tenLevelResp 和 detailResp 共同渲染盘口 UI：
     * 1. 构造 StockTradeBean，只传买卖单各 1 档的价格/数量信息
     * 2. 通过买一/卖一档的数量计算买卖比例
     * 3. 组合或任一腿为延时数据时显示延时图标
     * 4. 固定买卖一档标题，隐藏档位和类型切换入口
     */
    private fun updateStallsView() {
        // This local copy of the inherited stockType keeps the check below on one value.
        val stockType = stockType
        // 20005 为组合期权
        val isOption = stockType == 20005

        // Non-combination types are rendered by initView and the parent class. This method does
        // nothing for them and nothing until the view is created.
        if (!viewCreated || !isOption) {
            return
        }

        val resp = tenLevelResp
        // 组合期权固定仅买卖一档，不展示档位切换
        stallMode = "1"
        // 合约乘数，无效或非正数时为 0
        val contractMultiplier = detailResp?.contractMultiplier?.toLongOrNull()
            ?.takeIf { it > 0 } ?: 0L
        // Both adapters always get the same threshold, so the two sides use one rule.
        buyAdapter?.setAggregateThreshold(contractMultiplier)
        sellAdapter?.setAggregateThreshold(contractMultiplier)

        // 1. 构造 StockTradeBean，只传买卖单各 1 档的价格/数量信息
        val tradeBean = StockTradeBean().apply {
            // 转换买单档
            bidLevelList = arrayListOf(
                resp?.bidLevelList?.firstOrNull().toBuySellEntity()
            )
            // 转换卖单档
            askLevelList = arrayListOf(
                resp?.askLevelList?.firstOrNull().toBuySellEntity()
            )
            // 昨收
            val closePrice = resp?.preClosePrice
            preClosePrice = closePrice
        }
        // applyTradeBean is inherited and receives the one-level bean built above.
        applyTradeBean(tradeBean)

        // 2. 通过买一/卖一档数量计算买卖比例
        // 使用 toDoubleOrNull 避免 String.toDouble() 在无效输入时抛异常
        val bidQty = resp?.bidLevelList?.firstOrNull()?.aggregateQuantity
            ?.toDoubleOrNull()?.takeIf { it.isFinite() && it >= 0.0 }
        val askQty = resp?.askLevelList?.firstOrNull()?.aggregateQuantity
            ?.toDoubleOrNull()?.takeIf { it.isFinite() && it >= 0.0 }
        // Worked example: bid 300 and ask 100 give a total of 400, a buy ratio of 0.75 and a sell
        // ratio of 0.25, each formatted to two decimals. When both are 0, the split is 0.5 / 0.5
        // to avoid dividing by zero, and refreshDisplay is called.
        if (bidQty != null && askQty != null) {
            val totalQty = bidQty + askQty
            val buyRatio = if (totalQty == 0.0) 0.5 else bidQty / totalQty
            val sellRatio = 1.0 - buyRatio
            buyRateText.text = TextFormatUtils.formatPercentFromRatio(buyRatio, 2)
            sellRateText.text = TextFormatUtils.formatPercentFromRatio(sellRatio, 2)
            when {
                totalQty == 0.0 -> refreshDisplay()
            }
        } else {
            // If either side is missing, both percentages show "--", not just the missing one.
            buyRateText.text = "--"
            sellRateText.text = "--"
            refreshDisplay()
        }

        // 3. 组合或任一腿为延时数据时显示延时图标
        val detailResp = detailResp
        // Delay is signalled only by isRealTime equal to "0". A null detail, null legList or null
        // leg counts as not delayed.
        val isCombDelayed = detailResp?.isRealTime == "0"
        val legList = detailResp?.legList
        val isLegAnyDelayed = legList?.any { it?.isRealTime == "0" } ?: false
        // This overrides the delay visibility set earlier by initView or updateMktTmType, so the
        // last call wins.
        iconDelay.setVisible(isCombDelayed || isLegAnyDelayed)

        // 4. 组合期权仅买卖一档，隐藏档位切换入口，设置标题
        buyStallsLabel.setText(R.string.ts_buy_one)
        sellStallsLabel.setText(R.string.ts_sell_one)
        stallsChangeLayout.setVisible(false)
        typeChangeLayout.setVisible(false)
    }

    /**
     * 设置十档盘口数据
     */
    fun setTenLevelResp(data: OptionCombTenLevelResp?) {
        // A null value is stored as-is and renders blank levels and "--" ratios. The two setters
        // can be called in either order because each re-reads both fields.
        tenLevelResp = data
        updateStallsView()
    }

    /**
     * 设置组合详情数据
     * 用于获取 contractMultiplier 等字段
     */
    fun setDetailResp(data: OptionCombDetailResp?) {
        // Only contractMultiplier, isRealTime and legList are read from this response, in
        // updateStallsView.
        detailResp = data
        updateStallsView()
    }

    override fun getLayoutRes() = R.layout.fragment_tenstalls_buy_sell

    /**
     * super.initView runs first, so the inherited views and rootView are ready before the lookups
     * below.
     */
    override fun initView() {
        super.initView()
        stallsChangeLayout = rootView.findViewById(R.id.stalls_change_layout)
        typeChangeLayout = rootView.findViewById(R.id.type_change_layout)
        simplePointCorner = rootView.findViewById(R.id.simple_point_corner)
        // The type switch is only made visible here. Without level-2 access it keeps whatever
        // visibility the layout gives it.
        val hasLevel2 = TypeUtil.hasLevel2Access(stockType)
        if (hasLevel2) {
            typeChangeLayout.visibility = View.VISIBLE
        }
        //延时数据icon
        iconDelay = rootView.findViewById(R.id.icon_delay)
        //美股期权显示延时
        var isUsOption = MarketTypeChecker.isUsOption(stockType.toString())
        //只要有期权权限就不需要展示延时LOGO
        var showDelay = if (OptionTradeSessionUtil.currentSession() == OptionTradeSessionType.BEFORE) {
            isUsOption && !KmpQuotesPermissionUtil.hasPreMarketOptionPermission()
        } else {
            isUsOption && !PermissionChecker.hasPermissionQ()
        }
        iconDelay.setVisible(showDelay)
        // 初始化成交量/成交额切换图标
        typeVolumeIcon = rootView.findViewById(R.id.type_volume)
        updateVolumeIcon()
        //设置档位
        stallMode = StallUtil.getStallChecked(stockType, stockCode)

        // For Hong Kong, "10", "5" and "1" set the matching icon and headers. Any other value
        // leaves them unchanged.
        if (StockCodeUtils.isHkMarket(stockType)) {
            when (stallMode) {
                "10" -> {
                    stallsChangeIcon.setImageDrawable(
                        ResourceUtils.getDrawable(
                            getActivity(),
                            R.drawable.qt_stall_10
                        )
                    )
                    buyStallsLabel.text = getString(R.string.ts_buy_ten)
                    sellStallsLabel.text = getString(R.string.ts_sell_ten)
                }

                "5" -> {
                    stallsChangeIcon.setImageDrawable(
                        ResourceUtils.getDrawable(
                            getActivity(),
                            R.drawable.qt_stall_5
                        )
                    )
                    buyStallsLabel.text = getString(R.string.ts_buy_five)
                    sellStallsLabel.text = getString(R.string.ts_sell_five)
                }

                "1" -> {
                    buyStallsLabel.text = getString(R.string.ts_buy_one)
                    sellStallsLabel.text = getString(R.string.ts_sell_one)
                    stallsChangeIcon.setImageDrawable(
                        ResourceUtils.getDrawable(
                            getActivity(),
                            R.drawable.qt_stall_1
                        )
                    )
                }
            }
        } else if (StockCodeUtils.isUsMarket(stockType) || stockType == 20005 || FutureDataTypeUtil.isCategoryZ(
                stockType
            )
        ) {
            buyStallsLabel.text = getString(R.string.ts_buy_one)
            sellStallsLabel.text = getString(R.string.ts_sell_one)
            stallsChangeIcon.setImageDrawable(
                ResourceUtils.getDrawable(
                    getActivity(),
                    R.drawable.qt_stall_1
                )
            )
            //美股不显示档位切换引导
            stallsChangeLayout.isEnabled = false
            stallsChangeLayout.visibility = View.GONE
            val marginEnd = 15.dpToPxInt()
            val layoutParams1 = typeVolumeIcon.layoutParams as LinearLayout.LayoutParams
            layoutParams1.setMarginEnd(marginEnd)
        } else {
            // Third-market stocks allow only 1 or 5 levels, so any other stored value, such as
            // "10", is coerced to "5". Markets matching no branch keep the stored mode without
            // label changes.
            if (StockCodeUtils.isThirdMarket(stockType)) {
                when (stallMode) {
                    "1" -> {
                        buyStallsLabel.text = getString(R.string.ts_buy_one)
                        sellStallsLabel.text = getString(R.string.ts_sell_one)
                        stallsChangeIcon.setImageDrawable(
                            ResourceUtils.getDrawable(
                                getActivity(),
                                R.drawable.qt_stall_1
                            )
                        )
                    }

                    "5" -> {
                        stallsChangeIcon.setImageDrawable(
                            ResourceUtils.getDrawable(
                                getActivity(),
                                R.drawable.qt_stall_5
                            )
                        )
                        buyStallsLabel.text = getString(R.string.ts_buy_five)
                        sellStallsLabel.text = getString(R.string.ts_sell_five)
                    }

                    else -> {
                        stallMode = "5"
                        stallsChangeIcon.setImageDrawable(
                            ResourceUtils.getDrawable(
                                getActivity(),
                                R.drawable.qt_stall_5
                            )
                        )
                        buyStallsLabel.text = getString(R.string.ts_buy_five)
                        sellStallsLabel.text = getString(R.string.ts_sell_five)
                    }
                }
            }
        }
        // This runs after stallMode is final, so the adapters use the adjusted level count.
        refreshAdapters()
    }

    /**
     * 更新交易时段，更新买卖口标题 + 延时icon 显隐。
     * 美股期权盘前可交易时隐藏买卖引导。
     */
    override fun updateMktTmType(mktTmType: String?) {
        // A null or empty session type leaves the current headers and delay icon untouched.
        if (mktTmType.isNullOrEmpty()) return
        //美股期权显示延时
        var isUsOption = MarketTypeChecker.isUsOption(stockType.toString())
        val type = mktTmType.toInt()
        var hideGuide = false
        // -1 is pre-market. US options get the pre-market headers and a hidden guide only when
        // isOptionPreTradeable is true; otherwise they get the one-level headers. Other types
        // always get the pre-market headers.
        when (type) {
            // 盘前
            -1 -> {
                if (isUsOption) {
                    if (isOptionPreTradeable()) {
                        buyStallsLabel.text = ResourceUtils.getStringById(R.string.ts_buy_before)
                        sellStallsLabel.text = ResourceUtils.getStringById(R.string.ts_sell_before)
                        hideGuide = true
                    } else {
                        buyStallsLabel.text = ResourceUtils.getStringById(R.string.ts_buy_one)
                        sellStallsLabel.text = ResourceUtils.getStringById(R.string.ts_sell_one)
                    }
                } else {
                    buyStallsLabel.text = ResourceUtils.getStringById(R.string.ts_buy_before)
                    sellStallsLabel.text = ResourceUtils.getStringById(R.string.ts_sell_before)
                }
                // Pre-market delay depends on the pre-market option permission. The other sessions
                // below use hasPermissionQ.
                iconDelay.setVisible(isUsOption && !KmpQuotesPermissionUtil.hasPreMarketOptionPermission())
            }

            // 盘后
            -2, 9 -> {
                if (isUsOption) {
                    buyStallsLabel.text = ResourceUtils.getStringById(R.string.ts_buy_one)
                    sellStallsLabel.text = ResourceUtils.getStringById(R.string.ts_sell_one)
                } else {
                    buyStallsLabel.text = ResourceUtils.getStringById(R.string.ts_buy_after)
                    sellStallsLabel.text = ResourceUtils.getStringById(R.string.ts_sell_after)
                }
                iconDelay.setVisible(isUsOption && !PermissionChecker.hasPermissionQ())
            }
            else -> {
                // The night session is matched by TradeSessionType.NIGHT.type. Any other value is
                // treated as regular trading with one-level headers.
                if (type == TradeSessionType.NIGHT.type) {
                    when (isUsOption) {
                        true -> {
                            buyStallsLabel.text = ResourceUtils.getStringById(R.string.ts_buy_one)
                            sellStallsLabel.text = ResourceUtils.getStringById(R.string.ts_sell_one)
                        }

                        false -> {
                            buyStallsLabel.text = ResourceUtils.getStringById(R.string.ts_buy_night)
                            sellStallsLabel.text = ResourceUtils.getStringById(R.string.ts_sell_night)
                        }
                    }
                    iconDelay.setVisible(isUsOption && !PermissionChecker.hasPermissionQ())
                } else {
                    buyStallsLabel.text = ResourceUtils.getStringById(R.string.ts_buy_one)
                    sellStallsLabel.text = ResourceUtils.getStringById(R.string.ts_sell_one)
                    iconDelay.setVisible(isUsOption && !PermissionChecker.hasPermissionQ())
                }
            }
        }
        // This is reset on every call, so it is true only after a pre-market update for a US
        // option that is pre-tradeable.
        hideWhenDelayed = hideGuide
        updateGuideVisibility()
    }

    /**
     * Combination options ignore level changes entirely. Null or blank values are dropped before
     * selectStall, whose toInt would otherwise receive them.
     */
    override fun onChange(stall: String?) {
        if (stockType == 20005) {
            return
        } else {
            if (stall.isNullOrBlank()) {
                return
            }
            selectStall(stall)
        }
    }

    override fun onDestroyView() {
        // The flag is cleared before super tears the view down, so later setter calls only store
        // data.
        viewCreated = false
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is set after super.onViewCreated, and the replay then renders any data stored
        // while the view was absent.
        viewCreated = true
        // 视图创建完成后刷新盘口
        updateStallsView()
    }

    /**
     * The volume/turnover switch is bound for every type. The parent's adapter clicks and the type
     * and level switches are bound only for non-combination types.
     */
    override fun bindAdapterClicks() {
        // 非组合期权时执行父类的点击绑定
        if (stockType != 20005) {
            super.bindAdapterClicks()
        }
        // 成交量/成交额切换（两种 Tab 都可用）
        typeVolumeIcon.onMultiClickWithDefaults {
            onNumberSwitchClick(it)
        }
        // 组合期权 Tab 下不注册类型切换和档位切换
        if (stockType == 20005) return
        typeChangeLayout.onMultiClickWithDefaults {
            onTypeChangeClick(it)
        }
        stallsChangeLayout.onMultiClickWithDefaults {
            onStallsChangeClick(it)
        }
    }

    /**
     * 覆写引导可见性：美股期权盘前可交易时隐藏买卖引导。
     */
    override fun setGuideVisible(visible: Boolean) {
        // While hideWhenDelayed is true, the guide stays hidden even when the parent asks to show
        // it.
        super.setGuideVisible(visible && !hideWhenDelayed)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // The bid/ask view event is tracked each time the fragment becomes visible, not only
            // the first time.
            StockPageTracker.trackBidsAskView(stockCode, TextFormatUtils.toStringOrEmpty(stockType))
        }
    }

    /**
     * 显示档位切换弹窗
     */
    private fun showStallPopup() {
        // Each row is a drawable, and its position is mapped back to a level by getStallByPosition
        // in the adapter. Hong Kong gets three rows, third-market two, and other types an empty
        // list.
        val stalls = arrayListOf<Int>()
        if (StockCodeUtils.isHkMarket(stockType)) {
            stalls.add(R.drawable.trad_broke_1)
            stalls.add(R.drawable.trad_broke_5)
            stalls.add(R.drawable.trad_broke_10)
        } else if (StockCodeUtils.isThirdMarket(stockType)) {
            stalls.add(R.drawable.trad_broke_1)
            stalls.add(R.drawable.trad_broke_5)
        }
        // The popup is 70x132 dp with 12-unit corners and a 0.2 dim, and it closes on an outside
        // tap. It drops down from stallsChangeIcon with a 3dp/10dp offset.
        indicatorDialog = IndicatorBuilder(getActivity())
            .width(UiUtil.dipToPxInt(70))
            .height(UiUtil.dipToPxInt(132))
            .radius(12)
            .bgColor(ResourceUtils.getColor(R.color.hs_foreground))
            .dimEnabled(true)
            .arrowDirection(0x2b1)
            .arrowRatio(0F)
            .arrowSize(8)
            .dimAmount(0.2f)
            .layoutManager(LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false))
            .adapter(
                StallPopupAdapter(
                    stalls, this, getActivity(), R.layout.tenstalls_pop
                )
            ).create()
        indicatorDialog?.getRecyclerView()?.addItemDecoration(SpaceItemDecoration.Builder().setSpacing(0).build())
        indicatorDialog?.setOutsideDismiss(true)
        indicatorDialog?.showAsDropDown(stallsChangeIcon, UiUtil.dipToPxInt(3), UiUtil.dipToPxInt(10))
    }

    // region 档位选择逻辑

    /**
     * 选择档位，需要权限时弹出提示并不切换
     */
    private fun selectStall(stall: String) {
        // When a permission dialog is shown, this returns before stallMode, the headers or the
        // saved choice change.
        val requiresPermission = requirePermission(stall.toInt())
        if (requiresPermission) {
            return
        }
        stallMode = stall
        // Each known level persists itself synchronously under stallCheckedKey and refreshes the
        // adapters. An unknown value still becomes stallMode but changes nothing else and is
        // reported with an empty name.
        val typeName = when (stall) {
            "10" -> {
                stallsChangeIcon.setImageResource(R.drawable.qt_stall_10)
                buyStallsLabel.setText(getString(R.string.ts_buy_ten))
                sellStallsLabel.setText(getString(R.string.ts_sell_ten))
                UserTrackPreferences.putValueCommit(getActivity(), stallCheckedKey, stallMode)
                refreshAdapters()
                "10档"
            }

            "5" -> {
                stallsChangeIcon.setImageResource(R.drawable.qt_stall_5)
                buyStallsLabel.setText(getString(R.string.ts_buy_five))
                sellStallsLabel.setText(getString(R.string.ts_sell_five))
                UserTrackPreferences.putValueCommit(getActivity(), stallCheckedKey, stallMode)
                refreshAdapters()
                "5档"
            }

            "1" -> {
                stallsChangeIcon.setImageResource(R.drawable.qt_stall_1)
                buyStallsLabel.setText(getString(R.string.ts_buy_one))
                sellStallsLabel.setText(getString(R.string.ts_sell_one))
                UserTrackPreferences.putValueCommit(getActivity(), stallCheckedKey, stallMode)
                refreshAdapters()
                "1档"
            }

            else -> ""
        }
        StockDetailTracker.reportStockModuleClick(
            stockBaseInfo,
            "盘口-买卖档",
            typeName
        )
        // This also dismisses the popup when the selection came through onChange.
        indicatorDialog?.dismiss()
    }

    /**
     * 检查是否需要权限
     */
    private fun requirePermission(stall: Int): Boolean {
        // Level 1 never needs permission. Higher levels open the mall dialog and return true only
        // when isStallSwitchEnabled is true for this stock, which is the same condition that shows
        // the lock icon in the popup.
        if (stall > 1) {
            // 需要权限
            if (StallUtil.isStallSwitchEnabled(stockType, stockCode)) {
                // The dialog's cancel button only dismisses it. The other button dismisses it and
                // opens the mall page.
                val dialogCreate = DialogWidget(context)
                dialogCreate.addNoTitleView(
                    ResourceUtils.getStringById(R.string.qt_hq_pemission_mall),
                    true
                )
                dialogCreate.setLeftButton(ResourceUtils.getStringById(R.string.cancel)) {
                    onCancelClick(dialogCreate, it)
                }
                dialogCreate.setRightButton(ResourceUtils.getStringById(R.string.qt_hq_pemission_go)) {
                    onMallClick(dialogCreate, it)
                }
                dialogCreate.show()
                return true
            }
        }
        return false
    }

    /**
     * 更新成交量/成交额切换图标
     * 期货数据类型隐藏图标，否则按当前模式切换图标
     */
    private fun updateVolumeIcon() {
        // Future data types hide the icon and return before the mode check.
        val isFutureData = FutureDataTypeUtil.isFutureDataType(stockType)
        if (isFutureData) {
            typeVolumeIcon.setVisible(false)
            return
        }
        typeVolumeIcon.setVisible(true)
        // An unrecognised mode leaves the previous image in place.
        when (NumberConfig.mode) {
            "VOLUME" -> {
                typeVolumeIcon.setImageResource(R.drawable.qt_icon_volume)
            }
            "TURNOVER" -> {
                typeVolumeIcon.setImageResource(R.drawable.qt_icon_turnover)
            }
        }
    }

    // endregion 档位选择逻辑

    /**
     * 档位选择适配器
     */
    class StallPopupAdapter(
        list: ArrayList<Int>, private val fragment: StallFragment,
        activity: FragmentActivity?, layoutId: Int
    ) : HeaderFooterAdapter<Int>(activity, list, layoutId) {

        /**
         * The lock icon appears on every row except the first when isStallSwitchEnabled is true,
         * matching the rule in requirePermission. The checkbox uses the row's drawable as its
         * background and is checked when its level equals the current stallMode.
         */
        override fun convert(helper: ItemViewHolder, item: Int) {
            val ivLock = helper.retrieveView<View>(R.id.iv_lock)
            ivLock.setVisible(
                StallUtil.isStallSwitchEnabled(
                    fragment.stockType, fragment.stockCode
                ) && helper.position != 0
            )
            val cb = helper.retrieveView<CheckBox>(R.id.cb)
            cb.background = ResourceUtils.getDrawable(fragment.getActivity(), item)
            val getStallByPosition = fragment.getStallByPosition(helper.position)
            cb.isChecked = fragment.stallMode == getStallByPosition
            val llPopItem = helper.retrieveView<View>(R.id.root)
            // The level is captured when the row is bound, so a click selects the level for that
            // row position.
            llPopItem.onMultiClickWithDefaults {
                onItemClick(it, getStallByPosition)
            }
        }

        /**
         * The popup is dismissed before selectStall, so it closes even when selectStall stops at a
         * permission dialog.
         */
        private fun StallPopupAdapter.onItemClick(it: View, s: String) {
            fragment.indicatorDialog?.dismiss()
            fragment.selectStall(s)
        }
    }

}

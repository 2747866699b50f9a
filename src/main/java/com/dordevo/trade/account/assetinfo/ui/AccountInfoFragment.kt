/*
 * Shows a stock account summary for one exchange type ("K", "P", or another code such as "v,t") as
 * a themed header above three two-column grids of cash, buying-power and margin rows. onCreate
 * builds AccountInfoVM from the TRANS_TYPE argument. onViewCreated then themes the header, builds
 * the grids, wires pull-to-refresh and subscribes to the view model. The row lists are built once
 * and shared by the adapters and updateAssetValues, so each assetUiFlow emission only changes
 * values in those items and notifies the adapters. Clicks on the header views and on clickable
 * rows go through one listener keyed by view id, which ItemAdapter sets from each row's itemId.
 */
package com.dordevo.trade.account.assetinfo.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.trade.assets.presentation.stock.accountinfo.StockAccountInfoUiModel
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.bean.AccountInfoItem
import com.dordevo.trade.account.assetinfo.bean.ArgsAccountInfo
import com.dordevo.trade.account.assetinfo.bean.FrozenFundsItem
import com.dordevo.trade.account.assetinfo.vm.AccountInfoVM
import com.dordevo.trade.account.interest.ui.InterestTabFragment
import com.dordevo.trade.account.risk.RiskLevelFragment
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.utils.MarginRiskViewUtils
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.draledor.base.view.IView
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.ext.createVM
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.loading.LoadingDialog
import app.quotes.ThemeMode
import app.ui.click.SingleClickListener
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import base.presenter.Presenter
import router.ProviderHub
import trade.binding.TransAccountInfoBinding

@Instrumented
class AccountInfoFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Built once by buildCashItems and then shared: the adapter holds this same list, so
     * updateAssetValues can change item fields and call notifyDataSetChanged without building a
     * new list.
     */
    private var cashItems: MutableList<AccountInfoItem>? = null

    /**
     * Cached the same way as cashItems, by buildBuyPowerItems, for the buying-power grid.
     */
    private var buyPowerItems: MutableList<AccountInfoItem>? = null

    /**
     * Cached the same way as cashItems, by buildMarginItems, for the margin grid.
     */
    private var marginItems: MutableList<AccountInfoItem>? = null

    /**
     * One dialog instance is reused for every frozen-funds result; showFrozenFunds sets its items
     * again before each show.
     */
    private val frozenFundsDialog: FrozenFundsDialogFragment = FrozenFundsDialogFragment()

    /**
     * Assigned in onCreate before super.onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountInfoVM: AccountInfoVM

    /**
     * Shared by riskView, tvBuyingPower and every clickable grid row. Dispatch by id works only
     * because ItemAdapter.convert sets each row's view id to item.itemId.
     */
    private val itemClickListener: View.OnClickListener =
        object : SingleClickListener() {

            // An id with no branch here does nothing, so trans_cash_can_with_draw and the margin
            // rows have no click action. Every branch except frozen funds also sends a tracking
            // event with its own type code.
            override fun onMultiClick(v: View) {
                val id = v.id
                if (id == R.id.trans_cash_to_use) {
                    UpBuyingPowerDialogFragment.showForExchangeType(
                        childFragmentManager,
                        accountInfoVM.exchangeType,
                    )

                    // 神策埋点：全仓还款 type= 2
                    trackTransactionClick(2)
                } else if (id == R.id.trans_total_freeze_amount) {
                    // The loading dialog stays up until the frozenFundsItemLD or frozenFundsFailLD
                    // observer in observeViewModels dismisses it, so loadFrozenFunds must end in
                    // one of those two results.
                    LoadingDialog.showWithOptions(
                        context,
                        ResourceUtils.getStringById(R.string.data_processing),
                        true,
                    )
                    val exchangeType = accountInfoVM.exchangeType
                    // The current value of assetUiFlow is read at click time, so the raw frozen
                    // amount comes from the last loaded account data.
                    val stockAccUiModel: StockAccountInfoUiModel = accountInfoVM.logic.assetUiFlow.value
                    accountInfoVM.loadFrozenFunds(exchangeType, stockAccUiModel.totalFreezeAmountRaw)
                } else if (id == R.id.trans_ipo_way_money) {
                    ProviderHub.openSubscriptionRecords(context, accountInfoVM.exchangeType)
                    trackTransactionClick(1)
                } else if (id == R.id.trans_interest) {
                    InterestTabFragment.start(requireContext(), accountInfoVM.exchangeType)
                    trackTransactionClick(4)
                } else if (id == R.id.trans_max_buy_power) {
                    // The target URL is the configured purchasing-power H5 base with the query for
                    // this exchange type from DataTypeStrategy appended.
                    ProviderHub.openLiveUrl(
                        context,
                        AppConfigBean.getH5Url().purchasingPowerIncrease + DataTypeStrategy.getFromTypeQuery(
                            accountInfoVM.exchangeType,
                        ),
                    )
                    trackTransactionClick(6)
                } else if (id == R.id.riskView) {
                    RiskLevelFragment.start(context, accountInfoVM.exchangeType)
                    trackTransactionClick(7)
                } else if (id == R.id.tv_buying_power) {
                    // Opens the buying-power help and also sends a separate analytics event, using
                    // the type's Chinese name and a fixed page label.
                    AccountInfoVM.launchBuyingPowerStudy(context, accountInfoVM.exchangeType)
                    AccountInfoVM.growingIOBuyingPower(
                        AccountInfoVM.getStockTypeCNName(accountInfoVM.exchangeType),
                        "账户详情页",
                    )
                    trackTransactionClick(5)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // With no arguments or no TRANS_TYPE entry, the type falls back to "K", which selects the
        // HK theme and enables the short-sell row.
        val transType = arguments?.getString(TRANS_TYPE) ?: "K"
        // The custom factory is needed so that transType can be passed to the AccountInfoVM
        // constructor. The unchecked cast is acceptable because this factory is only used for
        // AccountInfoVM.
        accountInfoVM = createVM(
            AccountInfoVM::class.java,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return AccountInfoVM(transType) as T
                }
            },
        )
        // super.onCreate runs after the view model exists, so accountInfoVM is already assigned
        // when the base class's onCreate code runs.
        super.onCreate(savedInstanceState)
    }

    private lateinit var binding: TransAccountInfoBinding

    // 神策埋点
    fun trackTransactionClick(type:Int) {
        EventStatisticsTrade.accountInfoClick(
            accountInfoVM.exchangeType,
            type,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is set here and used by every later view method, so none of them may run before
        // onCreateView.
        binding = TransAccountInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Status-bar styling and the header offset apply only on API 23 and above; on older
        // versions the header keeps its layout position.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarUtils.applyStatusBar(requireActivity())
            StatusBarUtils.adjustForStatusBar(binding.holdHeader)
            StatusBarUtils.setLightStatusBar(requireActivity(), false)
        }
        // The layout has its own header with a back button, so the base class title bar is hidden.
        hsTitleBar?.visibility = View.GONE
        // initViews runs first so the adapters already hold the cached lists when
        // observeViewModels subscribes and the first asset update can arrive.
        initViews()
        setupRefresh()
        observeViewModels()
    }

    /**
     * Builds the list when it is null or empty and otherwise returns the cached one. For "v,t" it
     * has 4 rows (frozen, available, withdrawable, interest); for other types the IPO row adds a
     * fifth, which fills 3 grid lines in 2 columns.
     */
    private fun buildCashItems(): List<AccountInfoItem> {
        if (CollectionUtils2.isEmptyCollection(cashItems)) {
            // IPO and interest rows start clickable. The frozen and available-cash rows get their
            // clickability later from the UI model in updateAssetValues.
            cashItems = ArrayList()
            cashItems!!.add(
                AccountInfoItem(
                    R.id.trans_total_freeze_amount,
                    ResourceUtils.getStringById(R.string.ts_frozen_capital),
                    "",
                    false,
                ),
            )
            // Only the exact code "v,t" drops the IPO-money row.
            if (!TextUtils.equals(accountInfoVM.exchangeType, "v,t")) {
                cashItems!!.add(
                    AccountInfoItem(
                        R.id.trans_ipo_way_money,
                        ResourceUtils.getStringById(R.string.ts_ipo_way_money),
                        "",
                        true,
                    ),
                )
            }
            cashItems!!.add(
                AccountInfoItem(
                    R.id.trans_cash_to_use,
                    ResourceUtils.getStringById(R.string.ts_available_capital),
                    "",
                    false,
                ),
            )
            cashItems!!.add(
                AccountInfoItem(
                    R.id.trans_cash_can_with_draw,
                    ResourceUtils.getStringById(R.string.ts_drawable_capital),
                    "",
                    false,
                ),
            )
            cashItems!!.add(
                AccountInfoItem(
                    R.id.trans_interest,
                    ResourceUtils.getStringById(R.string.ts_acc_interest),
                    "",
                    true,
                ),
            )
        }
        return cashItems!!
    }

    /**
     * Max buying power always gets the "promote" description and is clickable. The short-sell row
     * is added only when isShortSellable, so "K" and "P" get 3 rows and other types get 2.
     */
    private fun buildBuyPowerItems(): List<AccountInfoItem> {
        if (CollectionUtils2.isEmptyCollection(buyPowerItems)) {
            buyPowerItems = ArrayList()
            buyPowerItems!!.add(
                AccountInfoItem(
                    R.id.trans_max_buy_power,
                    ResourceUtils.getStringById(R.string.ts_max_enable_buy),
                    ResourceUtils.getStringById(R.string.ts_promote),
                    true,
                ),
            )
            buyPowerItems!!.add(
                AccountInfoItem(
                    R.id.trans_cash_buy_power,
                    ResourceUtils.getStringById(R.string.ts_cash_enable_buy),
                    "",
                    false,
                ),
            )
            if (isShortSellable) {
                buyPowerItems!!.add(
                    AccountInfoItem(
                        R.id.trans_short_buy_power,
                        ResourceUtils.getStringById(R.string.ts_available_short_selling),
                        "",
                        false,
                    ),
                )
            }
        }
        return buyPowerItems!!
    }

    /**
     * Each of the three grids gets its own two-column manager, because a layout manager can serve
     * only one RecyclerView.
     */
    private fun createGridLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, 2)
    }

    /**
     * Three margin rows, none clickable, so they only show values.
     */
    private fun buildMarginItems(): List<AccountInfoItem> {
        if (CollectionUtils2.isEmptyCollection(marginItems)) {
            marginItems = ArrayList()
            marginItems!!.add(
                AccountInfoItem(
                    R.id.trans_total_init_margin,
                    ResourceUtils.getStringById(R.string.ts_initial_margin),
                    "",
                    false,
                ),
            )
            marginItems!!.add(
                AccountInfoItem(
                    R.id.trans_total_mainten_margin,
                    ResourceUtils.getStringById(R.string.ts_margin_requirements),
                    "",
                    false,
                ),
            )
            marginItems!!.add(
                AccountInfoItem(
                    R.id.trans_margin_call,
                    ResourceUtils.getStringById(R.string.ts_margin_calls),
                    "",
                    false,
                ),
            )
        }
        return marginItems!!
    }

    /**
     * Used for any type other than "K" and "P". It differs from the HK and US variants only in its
     * strings and colors, and in hiding the long and short market-value views.
     */
    private fun applyAgtTheme() {
        binding.headerName.setText(R.string.ts_agt_account_info)

        binding.tvTotalAsserts.setText(R.string.ts_a_total_asserts)
        binding.longView.setVisibility(View.GONE)
        binding.shortView.setVisibility(View.GONE)

        // In dark theme the gradient drawable is removed and replaced with the flat night color.
        // In light theme the type color and its gradient drawable are used.
        if (ThemeMode.isDarkTheme()) {
            binding.holdStockTopBg.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night))
            binding.holdStockCenterBg.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night))
            binding.holdStockGradient.background = null
            binding.holdStockGradient.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night))
            binding.ptrFrame.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night))
        } else {
            binding.holdStockTopBg.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_agt_stock))
            binding.holdStockCenterBg.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_agt_stock))
            binding.holdStockGradient.background = ResourceUtils.getDrawable(context, R.drawable.bg_hold_stock_gradient_a)
            binding.ptrFrame.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_agt_stock))
        }
    }

    /**
     * Used for "K". It shows the long and short market-value views and uses the HK color and
     * gradient in light theme.
     */
    private fun applyHkTheme() {
        binding.headerName.setText(R.string.ts_hk_account_info)

        binding.tvTotalAsserts.setText(R.string.ts_hk_total_asserts)
        binding.longView.setVisibility(View.VISIBLE)
        binding.shortView.setVisibility(View.VISIBLE)

        if (ThemeMode.isDarkTheme()) {
            binding.holdStockTopBg.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night))
            binding.holdStockCenterBg.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night))
            binding.holdStockGradient.background = null
            binding.holdStockGradient.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night))
            binding.ptrFrame.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night))
        } else {
            binding.holdStockTopBg.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_hk_stock))
            binding.holdStockCenterBg.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_hk_stock))
            binding.holdStockGradient.background = ResourceUtils.getDrawable(context, R.drawable.bg_hold_stock_gradient_hk)
            binding.ptrFrame.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_hk_stock))
        }
    }

    /**
     * Used for "P". It shows the long and short views and uses the US color and gradient in light
     * theme.
     */
    private fun applyUsTheme() {
        binding.headerName.setText(R.string.ts_us_account_info)

        binding.tvTotalAsserts.setText(R.string.ts_us_total_asserts)
        binding.longView.setVisibility(View.VISIBLE)
        binding.shortView.setVisibility(View.VISIBLE)

        if (ThemeMode.isDarkTheme()) {
            binding.holdStockTopBg.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night))
            binding.holdStockCenterBg.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night))
            binding.holdStockGradient.background = null
            binding.holdStockGradient.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night))
            binding.ptrFrame.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night))
        } else {
            binding.holdStockTopBg.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_us_stock))
            binding.holdStockCenterBg.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_us_stock))
            binding.holdStockGradient.background = ResourceUtils.getDrawable(context, R.drawable.bg_hold_stock_gradient_us)
            binding.ptrFrame.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_us_stock))
        }
    }

    private fun initViews() {
        binding.headerBack.setOnClickListener { activity?.finish() }
        binding.riskView.setOnClickListener(this.itemClickListener)
        // If the help text is non-empty, a question icon is placed at the end of tvBuyingPower and
        // clicks route to itemClickListener. If it is empty, only the icons are cleared and no
        // listener is set.
        AccountInfoVM.getBuyingPowerStudy { questionMark: String? ->
            if (!TextUtils.isEmpty(questionMark)) {
                binding.tvBuyingPower
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        ResourceUtils.getDrawable(this@AccountInfoFragment.context, R.drawable.question),
                        null,
                    )
                binding.tvBuyingPower.setOnClickListener(this.itemClickListener)
            } else {
                binding.tvBuyingPower
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null,
                    )
            }
        }
        // Any code other than "K" or "P", including "v,t", gets the Agt theme.
        if (accountInfoVM.exchangeType == "K") {
            applyHkTheme()
        } else if (accountInfoVM.exchangeType == "P") {
            applyUsTheme()
        } else {
            applyAgtTheme()
        }
        // item 1
        binding.assertRecycler.setLayoutManager(createGridLayoutManager())
        binding.assertRecycler.setAdapter(ItemAdapter(buildCashItems()))
        // Nested scrolling is turned off so that the enclosing scrollView, which pull-to-refresh
        // checks, handles vertical scrolling.
        binding.assertRecycler.setNestedScrollingEnabled(false)
        // item 2
        binding.buyingRecycler.setLayoutManager(createGridLayoutManager())
        binding.buyingRecycler.setAdapter(
            ItemAdapter(buildBuyPowerItems()),
        )
        binding.buyingRecycler.setNestedScrollingEnabled(false)
        // item 3
        binding.riskRecycler.setLayoutManager(createGridLayoutManager())
        binding.riskRecycler.setAdapter(ItemAdapter(buildMarginItems()))
        binding.riskRecycler.setNestedScrollingEnabled(false)
    }

    /**
     * Runs on every visibility change, not just the first. Each time it logs a view event and
     * reloads; results come back through assetUiFlow and requestState.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        EventStatisticsTrade.accountInfoView(
            accountInfoVM.exchangeType,
        )
        accountInfoVM.logic.loadAccountInfo()
    }

    override fun getPageTitle(): String? {
        // The title is the type's Chinese name followed by a fixed Chinese suffix meaning account
        // information.
        return AccountInfoVM.getStockTypeCNName(accountInfoVM.exchangeType) + "账户信息"
    }

    private fun observeViewModels() {
        // Each emitted UI model is written into the views and cached rows through
        // updateAssetValues.
        accountInfoVM.logic.assetUiFlow.observeSticky(viewLifecycleOwner) { accUiModel ->
            updateAssetValues(accUiModel)
        }
        // A null or empty list shows the data_empty toast instead of the dialog. Both paths
        // dismiss the loading dialog opened by the frozen-funds click.
        accountInfoVM.frozenFundsItemLD.observe(
            viewLifecycleOwner,
            Observer { frozenFundsItems: List<FrozenFundsItem>? ->
                LoadingDialog.dismiss()
                if (frozenFundsItems != null && !frozenFundsItems.isEmpty()) {
                    showFrozenFunds(frozenFundsItems)
                } else {
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.data_empty))
                }
            },
        )
        accountInfoVM.frozenFundsFailLD.observe(
            viewLifecycleOwner,
            object : Observer<String?> {
                // The failure message is shown as a toast after the loading dialog is dismissed.
                override fun onChanged(s: String?) {
                    LoadingDialog.dismiss()
                    ToastUtil.showShortText(s)
                }
            },
        )
        // 处理 requestState
        accountInfoVM.logic.requestState
            .onEach {
                // Every requestState emission ends the pull-to-refresh animation, whatever its
                // value. The collection runs in the view lifecycle scope and stops when the view
                // is destroyed.
                binding.ptrFrame.refreshComplete()
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateAssetValues(accUiModel: StockAccountInfoUiModel) {
        binding.tvAsserts.setText(accUiModel.netAsset)
        binding.marketValueTV.setText(accUiModel.totalMV)
        binding.longMarketValueTV.setText(accUiModel.longMV)
        binding.shortMarketValueTV.setText(accUiModel.shortMV)
        // item 1
        for (cashItem in buildCashItems()) {
            if (cashItem.itemId == R.id.trans_total_freeze_amount) {
                // The frozen-funds row becomes clickable only when the model allows it, which also
                // shows its arrow in convert.
                cashItem.value = accUiModel.totalFreezeAmount
                cashItem.clickable = accUiModel.totalFreezeAmountClickable
            } else if (cashItem.itemId == R.id.trans_ipo_way_money) {
                cashItem.value = accUiModel.ipoWayMoney
            } else if (cashItem.itemId == R.id.trans_cash_to_use) {
                cashItem.value = accUiModel.cash
                // When cashClickable is true, the available-cash row shows a "repayment"
                // description and opens the buying-power dialog on click. Otherwise the
                // description is empty and the row is inert.
                cashItem.descName = if (accUiModel.cashClickable) {
                    ResourceUtils.getStringById(R.string.ts_repayment)
                } else {
                    ""
                }
                cashItem.clickable = accUiModel.cashClickable
            } else if (cashItem.itemId == R.id.trans_cash_can_with_draw) {
                cashItem.value = accUiModel.cashCanWithDraw
            } else if (cashItem.itemId == R.id.trans_interest) {
                cashItem.value = accUiModel.penalty
            }
        }
        binding.assertRecycler.getAdapter()
            ?.notifyDataSetChanged()
        // item 2
        for (buyPowerItem in buildBuyPowerItems()) {
            if (buyPowerItem.itemId == R.id.trans_max_buy_power) {
                buyPowerItem.value = accUiModel.buyPower
            } else if (buyPowerItem.itemId == R.id.trans_cash_buy_power) {
                buyPowerItem.value = accUiModel.buyPowerMoney
            } else if (buyPowerItem.itemId == R.id.trans_short_buy_power) {
                buyPowerItem.value = accUiModel.buyPowerShortMarket
            }
        }
        binding.buyingRecycler.getAdapter()
            ?.notifyDataSetChanged()
        // item 3
        for (marginItem in buildMarginItems()) {
            if (marginItem.itemId == R.id.trans_total_init_margin) {
                marginItem.value = accUiModel.totalInitMargin
            } else if (marginItem.itemId == R.id.trans_total_mainten_margin) {
                marginItem.value = accUiModel.totalMaintenMargin
            } else if (marginItem.itemId == R.id.trans_margin_call) {
                marginItem.value = accUiModel.marginCall
            }
        }
        binding.riskRecycler.getAdapter()
            ?.notifyDataSetChanged()
        // 更新风险等级
        binding.riskDescTV.setText(MarginRiskViewUtils.getMarginRiskSpan(accUiModel.marginAccStatus))
    }

    private fun setupRefresh() {
        // Horizontal moves are ignored, so a sideways drag does not start a refresh.
        binding.ptrFrame.setLastUpdateTimeRelateObject(this)
        binding.ptrFrame.disableWhenHorizontalMove(true)
        binding.ptrFrame.setPtrHandler(
            object : PtrHandler {
                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout?,
                    content: View?,
                    header: View?,
                ): Boolean {
                    // Checks binding.scrollView rather than the content view passed in, so a pull
                    // starts only when the scroll view is at its top.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, binding.scrollView, header)
                }

                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    // Starts a reload; the spinner is stopped by the requestState observer, not
                    // here.
                    accountInfoVM.logic.loadAccountInfo()
                }
            },
        )
    }

    /**
     * True only for "P" and "K"; every other code, including "v,t", has no short-sell row.
     */
    private val isShortSellable: Boolean
        get() {
            if (TextUtils.equals(accountInfoVM.exchangeType, "P")) {
                return true
            }
            if (TextUtils.equals(accountInfoVM.exchangeType, "K")) {
                return true
            }
            return false
        }

    /**
     * The dialog instance is shared, so the new list replaces the previous one before the dialog
     * is shown again.
     */
    private fun showFrozenFunds(list: List<FrozenFundsItem>) {
        frozenFundsDialog.setFrozenItems(list)
        frozenFundsDialog.show(childFragmentManager)
    }

    /**
     * An inner class, so each row can reach the fragment's context, accountInfoVM,
     * itemClickListener and trackTransactionClick.
     */
    inner class ItemAdapter(data: List<AccountInfoItem>?) :
        HeaderFooterAdapter<AccountInfoItem>(context, data, R.layout.trans_account_info_sub_item) {
        private fun updateIconVisibility(ivIcon: ImageView, questionMark: String?) {
            ivIcon.visibility = if (TextUtils.isEmpty(questionMark)) View.GONE else View.VISIBLE
        }

        /**
         * A null item is skipped and leaves the holder's previous content in place. Setting the
         * row view's id to itemId is what lets itemClickListener tell rows apart.
         */
        override fun convert(helper: ItemViewHolder, item: AccountInfoItem?) {
            if (item == null) {
                return
            }

            helper.getItemView().id = item.itemId
            helper.setText3(R.id.text, item.title)
            helper.setText3(R.id.value, item.value)

            val ivIcon = helper.findView(R.id.ivIcon) as ImageView
            // Only the withdrawable-cash row gets the help icon. Its visibility is set later by
            // the getCashAvailableStudy callback, which hides the icon when the text is empty.
            // Every other row hides the icon, which resets recycled holders.
            if (item.itemId == R.id.trans_cash_can_with_draw) {
                ivIcon.setImageDrawable(ResourceUtils.getDrawable(this@AccountInfoFragment.context, R.drawable.question))
                ivIcon.setOnClickListener(
                    object : SingleClickListener() {
                        override fun onMultiClick(v: View?) {
                            AccountInfoVM.launchCashAvailableStudy(
                                this@AccountInfoFragment.context,
                                accountInfoVM.exchangeType,
                            )
                            // 神策埋点：可提现金点击 type= 3
                            trackTransactionClick(3)
                        }
                    },
                )
                AccountInfoVM.getCashAvailableStudy { questionMark: String? ->
                    updateIconVisibility(ivIcon, questionMark)
                }
            } else {
                ivIcon.visibility = View.GONE
            }
            // The arrow shows only on the IPO, interest and frozen rows, and only while they are
            // clickable. Clickable available-cash and max-buying-power rows show a description
            // instead of an arrow.
            if (item.itemId == R.id.trans_ipo_way_money ||
                item.itemId == R.id.trans_interest ||
                item.itemId == R.id.trans_total_freeze_amount
            ) {
                if (item.clickable) {
                    helper.setViewVisibility(R.id.ivArrow, View.VISIBLE)
                    helper.setImageRes(R.id.ivArrow, R.drawable.cm_arrow)
                } else {
                    helper.setViewVisibility(R.id.ivArrow, View.GONE)
                }
            } else {
                helper.setViewVisibility(R.id.ivArrow, View.GONE)
            }

            // A description shows only when it is non-blank, for example "promote" on max buying
            // power or "repayment" on available cash.
            if (item.descName != null && !item.descName!!.isBlank()) {
                helper.setText3(R.id.clickDescTv, item.descName)
                helper.setViewVisibility(R.id.clickDescTv, View.VISIBLE)
            } else {
                helper.setViewVisibility(R.id.clickDescTv, View.GONE)
            }

            // The listener and the clickable flag are both set on every bind, so a recycled holder
            // does not keep a previous row's click behavior.
            helper.getItemView().setOnClickListener(if (item.clickable) this@AccountInfoFragment.itemClickListener else null)
            helper.getItemView().isClickable = item.clickable
        }
    }

    companion object {
        private const val TRANS_TYPE = "trans_type"

        /**
         * The three launchers differ only in the TRANS_TYPE code ("v,t", "K", "P"), which chooses
         * the theme, the rows and the short-sell entry. Each one also stores the given arguments
         * under "AccountInfo".
         */
        fun startAgt(activity: Activity, income: ArgsAccountInfo?) {
            val bundle = Bundle()
            bundle.putString(TRANS_TYPE, "v,t")
            bundle.putParcelable("AccountInfo", income)
            TransCommonActivity.start(activity, AccountInfoFragment::class.java, bundle, false)
        }

        fun startHK(activity: Activity, income: ArgsAccountInfo?) {
            val bundle = Bundle()
            bundle.putString(TRANS_TYPE, "K")
            bundle.putParcelable("AccountInfo", income)
            TransCommonActivity.start(activity, AccountInfoFragment::class.java, bundle, false)
        }

        fun startUS(activity: Activity, income: ArgsAccountInfo?) {
            val bundle = Bundle()
            bundle.putString(TRANS_TYPE, "P")
            bundle.putParcelable("AccountInfo", income)
            TransCommonActivity.start(activity, AccountInfoFragment::class.java, bundle, false)
        }
    }
}

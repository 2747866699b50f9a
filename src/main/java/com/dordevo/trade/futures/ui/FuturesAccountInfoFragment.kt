/*
 * Shows a futures account's details: a total asset figure, three two-column grids (assets, buying
 * power, risk), a risk-level line, and two dialogs that break down available and frozen capital.
 * `start` packs the money type, account bean and unrealized P&L into a bundle, and `initViewModel`
 * seeds `FuturesVM` from it. `onCreateView` inflates the binding, builds the grids from
 * `FuturesMenuVM` item lists, then observes `futureAccountLD`. Each emission runs `renderAccount`,
 * which writes values into the adapters and dialogs by item id rather than by position. Grid rows
 * and dialog rows are matched by numeric ids that must agree with the ids in those item lists.
 */
package com.dordevo.trade.futures.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.baselib.utils.orPlaceholder
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.trade.CurrencyType
import com.dordevo.trade.R
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.ext.formatAmount
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.utils.MarginRiskViewUtils
import com.dordevo.trade.common.widget.dialog.ListDialogFragment
import com.dordevo.trade.futures.bean.FundInfoItemBean
import com.dordevo.trade.futures.bean.FuturesAccountBean
import com.dordevo.trade.futures.ui.adapter.FuturesInfoItemAdapter
import com.dordevo.trade.futures.ui.widget.FuturesInfoListDialog
import com.dordevo.trade.futures.vm.FuturesMenuVM
import com.dordevo.trade.futures.vm.FuturesVM
import com.draledor.common.tools.StatusBarUtils
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.getInvestStudy
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import trade.binding.FuturesAccountInfoBinding
import router.ProviderHub
import app.future.FutureTrack

class FuturesAccountInfoFragment : HsPullLoadFragment<FuturesVM>() {
    companion object {
        @JvmStatic
        fun start(
            context: Context?,
            moneyType: String?,
            futuresAccountBean: FuturesAccountBean?, unrealizedPL: String?
        ) {
            // A null context makes this a silent no-op; nothing is started and no error is raised.
            if (context == null) return
            val bundle = Bundle().apply {
                putString("moneyType", moneyType)
                // The bean travels as a `Serializable`, and `initViewModel` reads it back with a
                // safe cast, so a missing or wrongly typed value yields a null account.
                putSerializable("futuresAccountBean", futuresAccountBean)
                putString("unrealizedPL", unrealizedPL)
            }
            // Hosts this fragment inside `TransCommonActivity` with the host title bar turned off,
            // since the layout supplies its own `hsTitleBar`.
            TransCommonActivity.TransCommonConfigBuilder()
                .setTitleBar(false)
                .setTargetClass(FuturesAccountInfoFragment::class.java)
                .setBundle(bundle)
                .start(context)
        }
    }

    /**
     * Money type and account are set on the view model here, before `onCreateView` attaches the
     * observer, so the first render already sees them.
     */
    override fun initViewModel(): FuturesVM {
        return createVM(this, FuturesVM::class.java).apply {
            moneyType = arguments?.getString("moneyType")
            setFutureAccount(arguments?.getSerializable("futuresAccountBean") as? FuturesAccountBean)
        }
    }

    private lateinit var binding: FuturesAccountInfoBinding
    private val menuViewModelDelegate by viewModels<FuturesMenuVM>()
    private val menuViewModel: FuturesMenuVM get() = menuViewModelDelegate
    /**
     * Three separate adapter instances, each created lazily on first use in `initRecyclerView` and
     * each owning exactly one grid.
     */
    private val assetAdapterDelegate by lazy { FuturesInfoItemAdapter() }
    private val assetAdapter get() = assetAdapterDelegate
    private val buyingPowerAdapterDelegate by lazy { FuturesInfoItemAdapter() }
    private val buyingPowerAdapter get() = buyingPowerAdapterDelegate
    private val riskAdapterDelegate by lazy { FuturesInfoItemAdapter() }
    private val riskAdapter get() = riskAdapterDelegate
    /**
     * Created with no rows; `renderFundItems` clears and refills it on every account emission.
     */
    private val availableCapitalDialogDelegate by lazy {
        FuturesInfoListDialog().apply {
            setTitle(R.string.ts_available_capital.toResStr())
        }
    }
    private val availableCapitalDialog get() = availableCapitalDialogDelegate
    /**
     * Seeded from `menuViewModel.frozenFundsItemList` on first access; `renderAccount` then
     * updates or removes rows 12, 13 and 18 per emission.
     */
    private val frozenCapitalDialogDelegate by lazy {
        FuturesInfoListDialog().apply {
            setTitle(R.string.ts_frozen_capital.toResStr())
            setData(menuViewModel.frozenFundsItemList)
        }
    }
    private val frozenCapitalDialog get() = frozenCapitalDialogDelegate

    /**
     * The refresh gesture is turned off, so the page changes only through `futureAccountLD`
     * updates.
     */
    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        return binding.refreshLayout.apply {
            setEnableRefresh(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Both `initView` and `setAccountObserver` read `binding`, so it must be inflated before
        // either runs.
        binding = FuturesAccountInfoBinding.inflate(inflater, container, false)
        initView()
        setAccountObserver()
        return binding.root
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Reported on every visibility notification, not only the first one.
        FutureTrack.reportAccountInfoView(viewModel.moneyType)
    }

    private fun initView() {
        StatusBarUtils.applyStatusBar(activity)
        StatusBarUtils.adjustForStatusBar(binding.hsTitleBar)
        StatusBarUtils.setLightStatusBar(requireActivity(), false)
        // The title text and back icon are set to white to match the status bar styling applied
        // just above.
        binding.hsTitleBar.tittleText.setTextColor(Color.WHITE)
        binding.hsTitleBar.leftImage.setImageResource(R.drawable.icon_back_white)
        // The heading embeds the money unit from the view model.
        binding.tvTotalAsserts.text = R.string.ts_fund_total_asserts.toResStr(viewModel.getMoneyUnit())
        binding.riskDescTV.onMultiClick {
            FuturesRiskLevelFragment.start(context, viewModel.moneyType, viewModel.futureAccount)
            FutureTrack.reportAccountInfoClick(viewModel.moneyType, "风险水平")
        }

        // The callback receives a string. The icon is shown only when that string is non-empty,
        // and a click opens it through `ProviderHub.openLiveUrl`. The click handler is attached
        // even while the icon is hidden.
        161.getInvestStudy {
            binding.ivBuyingPower.isVisible = it.isNotEmpty()
            binding.ivBuyingPower.onMultiClick { _ ->
                ProviderHub.openLiveUrl(context, it)
                FutureTrack.reportAccountInfoClick(viewModel.moneyType, "期货投教")
            }
        }

        initRecyclerView()
    }

    private fun initRecyclerView() {
        assetAdapter.setNewData(menuViewModel.infoAssertItemList)
        // Dispatch is by the row's `itemId`, not its position, so reordering the list keeps the
        // behaviour. Id 3 opens the available-capital dialog, id 4 opens the frozen-capital
        // dialog, and every other id is ignored.
        assetAdapter.setOnItemClickListener { adapter, view, position ->
            when(assetAdapter.data[position].itemId) {
                // 现金
                3 -> {
                    availableCapitalDialog.show(childFragmentManager)
                    FutureTrack.reportAccountInfoClick(viewModel.moneyType, "现金")
                }
                // 冻结资金
                4 -> {
                    frozenCapitalDialog.show(childFragmentManager)
                    FutureTrack.reportAccountInfoClick(viewModel.moneyType, "冻结资金")
                }

            }
        }
        binding.assertRecyclerView.layoutManager = createGridLayoutManager()
        binding.assertRecyclerView.adapter = assetAdapter

        buyingPowerAdapter.setNewData(menuViewModel.infoBuyingPowerItemList)
        binding.buyingRecyclerView.layoutManager = createGridLayoutManager()
        binding.buyingRecyclerView.adapter = buyingPowerAdapter

        riskAdapter.setNewData(menuViewModel.infoRiskItemList)
        binding.riskRecycler.layoutManager = createGridLayoutManager()
        binding.riskRecycler.adapter = riskAdapter

        // Unrealized P&L comes from the launch arguments, not from the account. It is stored on
        // the view model so `renderAccount` can combine it with `assetBalance`, and it fills grid
        // item 1 once here.
        viewModel.unrealizedPL = arguments?.getString("unrealizedPL")
        updateTotalAsset(viewModel.unrealizedPL)
    }

    private fun createGridLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, 2)
    }

    private fun setAccountObserver() {
        // Bound to `viewLifecycleOwner`, so no updates arrive after the view is destroyed.
        viewModel.futureAccountLD.observe(viewLifecycleOwner) {
            renderAccount(it)
        }
    }

    private fun renderAccount(account: FuturesAccountBean?) {
        // The total shown is `viewModel.calAsset` over the account's asset balance and the
        // launch-time unrealized P&L.
        setAssetBalance(account?.assetBalance, viewModel.unrealizedPL, true)
        // 已实现盈亏
        assetAdapter.setItemValue(2, viewModel.formatAmount(account?.closeProfit, isNeedAdd = true))
        // 现金
        assetAdapter.setItemValue(3, viewModel.formatAmount(account?.cashBal))
        // A cash balance of "0.00" converts to 0.0, so item 3 becomes non-clickable; any non-zero
        // value enables it. Item 4 below follows the same rule.
        assetAdapter.setItemClickable(
            3,
            account?.cashBal.toDouble() != 0.0
        )
        // 冻结资金
        assetAdapter.setItemValue(4, viewModel.formatAmount(account?.frozenBalance))
        assetAdapter.setItemClickable(
            4,
            account?.frozenBalance.toDouble() != 0.0
        )
        // 可用资金
        buyingPowerAdapter.setItemValue(5, viewModel.formatAmount(account?.enableBalance))
        // 起始保证金
        riskAdapter.setItemValue(6, viewModel.formatAmount(account?.iMargin))
        // 维持保证金
        riskAdapter.setItemValue(7, viewModel.formatAmount(account?.mMargin))
        // 追保线
        riskAdapter.setItemValue(8, viewModel.formatAmount(account?.marginCall))
        // The risk line is rebuilt from `marginStatus` on each emission.
        binding.riskDescTV.text = MarginRiskViewUtils.getMarginRiskSpan(account?.marginStatus)
        // 冻结保证金
        account?.frozenDeposit
            ?.takeIf { it.toDouble() != 0.0}
            ?.let {
                frozenCapitalDialog.updateItemValue(
                    12,
                    formatNumberWithGrouping(roundToTwoDecimals(it)).orPlaceholder()
                )
            } ?: frozenCapitalDialog.removeItem(12)

        // 冻结手续费
        account?.frozenFee
            ?.takeIf { it.toDouble() != 0.0}
            ?.let {
                frozenCapitalDialog.updateItemValue(
                    13,
                    formatNumberWithGrouping(roundToTwoDecimals(it)).orPlaceholder()
                )
            } ?: frozenCapitalDialog.removeItem(13)

        // 冻结出金
        account?.frozenFundTransfer
            ?.takeIf { it.toDouble() != 0.0}
            ?.let {
                frozenCapitalDialog.updateItemValue(
                    18,
                    formatNumberWithGrouping(roundToTwoDecimals(it)).orPlaceholder()
                )
            } ?: frozenCapitalDialog.removeItem(18)

        // The available-capital rows are rebuilt from the per-currency fund list on every render.
        renderFundItems(account?.fundInfoItemList)
    }

    private fun setAssetBalance(assetBalance: String?, unrealizedPL: String?, isOpt: Boolean) {
        binding.tvAssetsValue.text = viewModel.calAsset(assetBalance, unrealizedPL, isOpt)
    }

    private fun renderFundItems(fundInfoItemList: List<FundInfoItemBean>?) {
        // Clearing first keeps repeated emissions from stacking duplicate rows.
        availableCapitalDialog.clearItems()
        fundInfoItemList?.forEach {
            val cashBal = it.cashBal
            val canDraw = it.canDraw
            // Each supported currency adds a pair of rows: its balance and its withdrawable
            // amount. The ids avoid 12, 13 and 18, which belong to the frozen-capital dialog. A
            // currency code outside these five adds nothing.
            when (it.currencyNo) {
                CurrencyType.HKD.code -> {
                    addCashItem(6, R.string.ts_cash_hk, cashBal)
                    addCashItem(7, R.string.ts_cash_available_hk, canDraw)
                }
                CurrencyType.USD.code -> {
                    addCashItem(8, R.string.ts_cash_us, cashBal)
                    addCashItem(9, R.string.ts_cash_available_us, canDraw)
                }
                CurrencyType.CNH.code -> {
                    addCashItem(10, R.string.ts_cash_cnh, cashBal)
                    addCashItem(11, R.string.ts_cash_available_cnh, canDraw)
                }
                CurrencyType.SGD.code -> {
                    addCashItem(14, R.string.ts_cash_sgd, cashBal)
                    addCashItem(15, R.string.ts_cash_available_sgd, canDraw)
                }
                CurrencyType.JPY.code -> {
                    addCashItem(16, R.string.ts_cash_jpy, cashBal)
                    addCashItem(17, R.string.ts_cash_available_jpy, canDraw)
                }
            }
        }
    }

    private fun updateTotalAsset(unrealizedPL: String?) {
        // Fills grid item 1 with the unrealized P&L, formatted the same way as realized P&L
        // (`isNeedAdd = true`).
        assetAdapter.setItemValue(1, viewModel.formatAmount(unrealizedPL, isNeedAdd = true))
    }

    private fun addCashItem(itemId: Int, @StringRes itemNameRes: Int, itemValue: String?) {
        // Amounts use two decimal places, with "0.00" passed as the empty placeholder.
        availableCapitalDialog.addItem(
            ListDialogFragment.Item(
                itemId,
                itemNameRes.toResStr(),
                itemValue.formatAmount(2, true, emptyPlace = "0.00")
            )
        )
    }
}

/*
 * Shows the detail page for a historical (closed) position: name and code, holding period, profit,
 * trade count, fees, an optional IPO fee grid, and tabs for trade and option exercise records.
 * onCreateView inflates the binding and fills the header from PositionRecordDetailVM. It then
 * wires the back button and observes showTabsLD, which builds the tabs once. The exercise-record
 * view model is built by the nested factory, which hands it this fragment's position view model,
 * and onLoadInitData starts its loading after the base load. bindRecordDetail runs inside
 * onCreateView, so the view model's data must already be present when the view is created.
 */
package com.dordevo.trade.positions.historypositionsdetail.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import analytics3.AccountAnalysisTracker
import app.quotes.ThemeMode
import com.hs.kmp.baselib.utils.orDefault
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.common.utils.TabViewPagerHelper
import com.dordevo.trade.positions.historypositionsdetail.vm.OptionExerciseRecordListVM
import com.dordevo.trade.positions.historypositionsdetail.vm.PositionRecordDetailVM
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.toResStr
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import trade.binding.FragmentPositionDetailBinding
import kotlin.math.ceil

/**
 * 历史持仓详情页
 */
class PositionRecordDetailFragment: HsLoadDataFragment() {

    companion object

    /**
     * This view model is scoped to this fragment and is also returned by the viewModel override
     * for the base class.
     */
    private val positionViewModel: PositionRecordDetailVM by viewModels()

    /**
     * The custom factory lets this view model receive the position view model; the factory runs on
     * first access of this property.
     */
    private val exerciseViewModel: OptionExerciseRecordListVM by viewModels(factoryProducer = {
        OptionExerciseRecordVMFactory(this)
    })

    /**
     * Works as a build-once guard: once it is filled, later showTabsLD emissions do not rebuild
     * the tabs.
     */
    private val tabParams = mutableListOf<TabViewPagerHelper.Params>()
    private val tabHelper: TabViewPagerHelper by lazy {
        TabViewPagerHelper()
    }

    /**
     * Assigned at the start of onCreateView; any access before that throws.
     */
    private lateinit var binding: FragmentPositionDetailBinding

    override val viewModel: PositionRecordDetailVM
        get() = positionViewModel

    /**
     * Lays out the IPO fees in rows of three cells. It requires holdStock to be non-null because
     * of the !!, and bindRecordDetail only calls it after checking that.
     */
    private fun fillIpoFares() {
        val bean = viewModel.holdStock!!
        val fareSize = bean.ipoFareList?.size

        if (fareSize != null && fareSize > 0) {
            binding.positionIpoAddRoot.removeAllViews()

            // Example: 7 fares gives ceil(7 / 3f) = ceil(2.33) = 3 rows, and the last row holds
            // one cell.
            val rowCount = ceil(fareSize / 3f).toInt()

            for (i in 0 until rowCount) {
                val lines = LinearLayout(activity)
                lines.orientation = LinearLayout.HORIZONTAL
                // Each row is the screen width minus 60dp, and 48dp tall.
                val llp =
                    LinearLayout.LayoutParams(UiUtil.getScreenWidth(activity) - UiUtil.dipToPxInt(60), UiUtil.dipToPxInt(48))
                lines.setPadding(0, UiUtil.dipToPxInt(5), 0, UiUtil.dipToPxInt(5))
                llp.setMargins(0, UiUtil.dipToPxInt(5), 0, 0)
                lines.layoutParams = llp
                lines.removeAllViews()

                // j walks the three indices of row i, and the break stops at the end of the list;
                // with 7 fares, row 2 only gets j = 6.
                for (j in i * 3 until (i + 1) * 3) {
                    if (j >= fareSize) break
                    val root = layoutInflater.inflate(R.layout.item_stock_position_ipo, binding.positionIpoAddRoot,
                        false
                    ) as RelativeLayout
                    val ipoDesc = root.findViewById<TextView>(R.id.positionIpoDesc)
                    val ipoValue = root.findViewById<TextView>(R.id.positionIpoValue)

                    val layoutParams = root.layoutParams as LinearLayout.LayoutParams
                    // Each cell takes one third of the row width.
                    layoutParams.width = (UiUtil.getScreenWidth(activity) - UiUtil.dipToPxInt(60)) / 3

                    // (i + 1) * 3 - j gives 3 for the first column, 2 for the middle and 1 for the
                    // last; for example, i = 1 and j = 4 gives 6 - 4 = 2, the middle cell.
                    if ((i + 1) * 3 - j == 3) {
                        root.gravity = Gravity.START
                    } else if ((i + 1) * 3 - j == 2) {
                        // In the middle cell, the description is pushed 35dp from the start, and
                        // the value is aligned to the description's start so both share one left
                        // edge.
                        val descLp = ipoDesc.layoutParams as RelativeLayout.LayoutParams
                        descLp.setMargins(UiUtil.dipToPxInt(35), 0, 0, 0)
                        descLp.marginStart = UiUtil.dipToPxInt(35)
                        descLp.marginEnd = 0
                        ipoDesc.layoutParams = descLp

                        val valueLp = ipoValue.layoutParams as RelativeLayout.LayoutParams
                        valueLp.addRule(RelativeLayout.ALIGN_START, R.id.positionIpoDesc)

                    } else if ((i + 1) * 3 - j == 1) {
                        // In the last column, the cell and both texts are aligned to the end, so
                        // the row's right edge lines up.
                        root.gravity = Gravity.END

                        var valueLp = ipoValue.layoutParams as RelativeLayout.LayoutParams
                        valueLp.addRule(RelativeLayout.ALIGN_PARENT_END)

                        val descLp = ipoDesc.layoutParams as RelativeLayout.LayoutParams
                        descLp.addRule(RelativeLayout.ALIGN_PARENT_END)
                    }
                    ipoDesc.text = bean.ipoFareList!![j].fareName
                    ipoValue.text = bean.ipoFareList!![j].fare
                    lines.addView(root)
                }
                binding.positionIpoAddRoot.addView(lines)
            }
        }
    }

    private fun setupClickListeners() {
        // The back button closes the whole host activity, not just this fragment.
        binding.positionBack.setOnClickListener {
            activity.finish()
        }
    }

    private fun observeShowTabs() {
        // Tabs are built only when tabParams is still empty, so only the first emission that
        // reaches here builds them.
        viewModel.showTabsLD.observe(viewLifecycleOwner) { showTabs: Boolean ->
            if (tabParams.size == 0) {
                tabParams.add(
                    TabViewPagerHelper.Params(
                        1, R.string.txt_trans_record.toResStr(), TradeRecordListFragment::class.java, null))
                // Tab 2 (exercise records) is appended when the data type is a US option or when
                // the emitted flag is false; otherwise only tab 1 (trade records) exists.
                if (MarketTypeChecker.isUsOption(viewModel.dataType.toString()) || !showTabs) {
                    tabParams.add(
                        TabViewPagerHelper.Params(
                            2, R.string.ts_option_exercise_record.toResStr(), OptionExerciseRecordListFragment::class.java, null))
                }

                setupTabs()
            }
        }
    }

    private fun setupTabs() {
        // Pages are created through childFragmentManager, so the tab fragments are nested under
        // this fragment.
        tabHelper.bind(binding.tabLayout, binding.viewPager)
        tabHelper.setupTabs(childFragmentManager, tabParams)
    }

    @SuppressLint("SetTextI18n")
    private fun bindRecordDetail() {
        // With no openPositionBean, every field below keeps its layout default.
        val bean = viewModel.openPositionBean ?: return
        //设置股票code
        if (with(OptionStrategyUtil) { viewModel.dataType.isOptionDataTypeString() }) {
            binding.positionStockName.text = OptionStrategyUtil.showCombineStockName(viewModel.stockCode)
            binding.positionStockCode.visibility = View.GONE
            binding.tvCombineLegsCode.text = OptionStrategyUtil.showCombineLegsCode(viewModel.stockCode)
            binding.tvCombineLegsCode.visibility = View.VISIBLE
        } else {
            if (OptionUtils.isValidStockCode(viewModel.dataType)) {
                binding.positionStockName.text =
                    OptionUtils.normalizeOptionCode(viewModel.stockName, "_")
                binding.positionStockCode.visibility = View.GONE
                binding.tvCombineLegsCode.visibility = View.GONE
            } else {
                binding.positionStockName.text = viewModel.stockName
                    .orDefault()
                binding.positionStockCode.text = StockCodeUtils.stripExchangeSuffix(bean.stockCode)
                binding.positionStockCode.visibility = View.VISIBLE
                binding.tvCombineLegsCode.visibility = View.GONE
            }
        }

        //持仓时间
        val beginTime = if (TextFormatUtils.isNonBlank(bean.openPositionDate)
            && !TextUtils.equals("--", bean.openPositionDate)) {
            bean.openPositionDate.replace("-", "/")
        } else {
            "--"
        }

        val endTime = if (TextFormatUtils.isNonBlank(bean.liquidationDate)
            && !TextUtils.equals("--", bean.liquidationDate)
        ) {
            bean.liquidationDate.replace("-", "/")
        } else {
            "--"
        }
        binding.positionDate.text = "$beginTime - $endTime"

        // Labels are chosen by exchange type: "K" and "P" get their own strings, and any other
        // value falls back to the _a labels.
        when (viewModel.exchangeType) {
            "K" -> {
                binding.positionProfitType.text = ResourceUtils.getStringById(R.string.hold_profit_hk)
                binding.positionTransFareType.text = ResourceUtils.getStringById(R.string.hold_total_fare_hk)
            }
            "P" -> {
                binding.positionProfitType.text = ResourceUtils.getStringById(R.string.hold_profit_us)
                binding.positionTransFareType.text = ResourceUtils.getStringById(R.string.hold_total_fare_us)
            }
            else -> {
                binding.positionProfitType.text = ResourceUtils.getStringById(R.string.hold_profit_a)
                binding.positionTransFareType.text = ResourceUtils.getStringById(R.string.hold_total_fare_a)
            }
        }

        // Both the profit and the rate are coloured from profitRate, so they always share one
        // colour.
        binding.positionProfit.setTextColor(ColorUtils2.getTextColor(activity, bean.profitRate))
        binding.positionProfitRate.setTextColor(ColorUtils2.getTextColor(activity, bean.profitRate))

        //set profit
        binding.positionProfit.text = if (TextFormatUtils.isBlank(bean.profit))
            "--"
        else
            bean.profit

        // A "--" rate is shown as is; otherwise appendPercentOrFallback is applied and then
        // signedIfPositive, each with "--" as the fallback.
        binding.positionProfitRate.text =
            if (TextFormatUtils.isEqualNonBlank("--", bean.profitRate)) {
                "--"
            } else {
                TextFormatUtils.signedIfPositive(
                    TextFormatUtils.appendPercentOrFallback(bean.profitRate, "--"), "--")
            }
        //set 交易次数
        binding.positionTransNum.text = TextFormatUtils.toStringOrEmpty(bean.tradeNum)
        //set 持仓天数
        binding.positionTransDays.text = TextFormatUtils.toStringOrEmpty(bean.positionDays)

        binding.positionTransFare.text = bean.tradeFee


        // The IPO section shows only when holdStock has a non-empty fee list and isIpo is true;
        // otherwise both the record row and the fee area are hidden.
        if (viewModel.holdStock != null &&
            viewModel.holdStock!!.ipoFareList != null &&
            viewModel.holdStock!!.ipoFareList!!.size != 0 &&
            viewModel.isIpo) {
            binding.positionIpoRecord.visibility = View.VISIBLE
            binding.positionIpoRoot.visibility = View.VISIBLE
            // Displays the formatted volume, a "/", then the raw price.
            binding.positionAPrice.text =
                TextFormatUtils.formatDisplayNumber(viewModel.holdStock!!.ipoVolume) +
                        "/" + viewModel.holdStock!!.ipoPrice

            binding.positionPrice.text = TextFormatUtils.formatDisplayNumber(viewModel.holdStock!!.ipoAmount)
            binding.positionIpoDate.text = viewModel.holdStock!!.ipoDate

            fillIpoFares()
        } else {
            binding.positionIpoRecord.visibility = View.GONE
            binding.positionIpoRoot.visibility = View.GONE
        }

        // The market view gets the whole bean plus the same option-code flag used for naming
        // above.
        binding.positionMarketView.setData(viewModel.openPositionBean, OptionUtils.isValidStockCode(viewModel.dataType))
    }

    /**
     * Sets the status bar colour per theme before adjustForStatusBar pads the root, then binds the
     * record data.
     */
    private fun initViews() {
        StatusBarUtils.applyStatusBar(activity)
        if (ThemeMode.isLightTheme()) {
            activity.window.statusBarColor = resources.getColor(R.color.hs_foreground)
        } else {
            activity.window.statusBarColor = resources.getColor(R.color.hs_foreground_night)
        }
        StatusBarUtils.adjustForStatusBar(binding.root)

        //set background
        if (ThemeMode.isDarkTheme()) {
            binding.coordinatorLayout.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night))
        } else {
            binding.coordinatorLayout.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background))
        }
        bindRecordDetail()

    }

    /**
     * The view event is reported on every visibility notification, not only the first.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        AccountAnalysisTracker.trackPositionDetailsView(viewModel.stockCode)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPositionDetailBinding.inflate(inflater, container, false)

        initViews()

        setupClickListeners()

        observeShowTabs()

        return binding.root
    }

    /**
     * After the base load, this starts the exercise-record load; accessing exerciseViewModel here
     * creates it through the factory if needed.
     */
    override fun onLoadInitData() {
        super.onLoadInitData()
        exerciseViewModel.loadInitData()
    }

    /**
     * 期权行权记录 VM 工厂
     */
    class OptionExerciseRecordVMFactory(
        private val fragment: PositionRecordDetailFragment
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored: every call builds an OptionExerciseRecordListVM from the
         * fragment's current viewModel and casts it to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val vm = OptionExerciseRecordListVM(fragment.viewModel)
            return vm as T
        }
    }
}

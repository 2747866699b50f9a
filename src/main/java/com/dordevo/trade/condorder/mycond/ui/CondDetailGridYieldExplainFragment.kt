/*
 * Shows a full-height bottom dialog that explains the yield figures from a statistics bean and a
 * data type passed as arguments. showDialog packs both values into the bundle. onAttach then has
 * the router copy them into the @Autowired fields before any view exists. onCreateView inflates
 * the binding, and initView fills in the rate, the beginning and ending asset formulas and three
 * explanation texts from those fields. The view model starts loading only after the view has been
 * created.
 */
package com.dordevo.trade.condorder.mycond.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import trade.binding.CondDetailGridYieldExplainBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.condorder.mycond.data.CondIncomeStatisticsBean
import com.dordevo.trade.condorder.mycond.vm.CondDetailGridYieldExplainVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.dialog.BaseBottomDialog

class CondDetailGridYieldExplainFragment : BaseBottomDialog() {
    companion object {
        fun showDialog(fragmentManager: FragmentManager, condIncomeStatisticsBean: CondIncomeStatisticsBean?,dataType:String?) {
            val bundle = Bundle().apply {
                putParcelable("condIncomeStatisticsBean", condIncomeStatisticsBean)
                putString("dataType", dataType)
            }
            val fragment: CondDetailGridYieldExplainFragment = CondDetailGridYieldExplainFragment()
            fragment.arguments = bundle
            fragment.show(fragmentManager, null)
        }
    }
    @Autowired(name = "condIncomeStatisticsBean")
    @JvmField
    var incomeStatistics: CondIncomeStatisticsBean? = null
    @Autowired(name = "dataType")
    @JvmField
    var dataType: String?  = ""
    private lateinit var binding: CondDetailGridYieldExplainBinding
    private val viewModel by viewModels<CondDetailGridYieldExplainVM>()
    /**
     * The content view comes from the binding inflated in onCreateView rather than from this
     * layout id.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun isFullHeight(): Boolean {
        return true
    }

    /**
     * Runs from onCreateView, so the injected fields must already be set; when incomeStatistics is
     * null, the rate and asset views keep whatever text the layout gives them.
     */
    private fun initView() {

        incomeStatistics?.let {
            binding.tvYieldRate.setTextColorByRefer(it.yield)
            binding.tvYieldRate.text =
                TextFormatUtils.signedPercentOrFallback(it.yield, "--")
            binding.tvEndingAssets.text = TextFormatUtils.formatOrDefaultValue(it.equityEnd)
            // The formula reads fund plus quantity times price, so parts rendered as 100, 5 and 2
            // give "100+5*2".
            binding.tvEndingAssetsFormula.text =
                String.format("%s+%s*%s", TextFormatUtils.formatOrDefaultValue(it.endingFund), formatQuantity(it.endingAmount,dataType),
                    TextFormatUtils.orDoubleDash(it.endLastPrice))
            binding.tsBeginningAssets.text = TextFormatUtils.formatOrDefaultValue(it.equityStart)
            // Uses the same layout for the start of the period, built from the actual amount,
            // actual stock and first trade price.
            binding.tsBeginningAssetsFormula.text =
                String.format("%s+%s*%s", TextFormatUtils.formatOrDefaultValue(it.actualAmount),formatQuantity(it.actualStock,dataType),
                    TextFormatUtils.orDoubleDash(it.firstTradePrice))
        }

        var title_ts_expense_description:String = ResourceUtils.getStringById(R.string.ts_expense_description)
        // Each message is its title followed by the content text, so the title passed beside it is
        // the keyword at the start of the message; fee is read through a safe call, so it can be
        // null here.
        var message_ts_expense_description:String = title_ts_expense_description+ResourceUtils.getFormattedString(R.string.ts_expense_description_content,TextFormatUtils.formatOrDefaultValue(incomeStatistics?.fee))
        binding.tvFeeExplain.text =SpanTextUtils.highlightKeywordStyled(
            12,
            ResourceUtils.getColor(R.color.ts_text_content),
            title_ts_expense_description,
            message_ts_expense_description,
            true
        )

        var title_ts_actual_amount:String = ResourceUtils.getStringById(R.string.ts_actual_amount)
        var message_ts_actual_amount:String = title_ts_actual_amount+ResourceUtils.getStringById(R.string.ts_actual_amount_content)
        binding.tvPutIntoCapitalExplain.text =SpanTextUtils.highlightKeywordStyled(
            12,
            ResourceUtils.getColor(R.color.ts_text_content),
            title_ts_actual_amount,
            message_ts_actual_amount,
            true
        )

        var title_ts_actual_qty:String = ResourceUtils.getStringById(R.string.ts_actual_qty)
        var message_ts_actual_qty:String = title_ts_actual_qty+ResourceUtils.getStringById(R.string.ts_actual_qty_content)
        binding.tvPutIntoStockExplain.text =SpanTextUtils.highlightKeywordStyled(
            12,
            ResourceUtils.getColor(R.color.ts_text_content),
            title_ts_actual_qty,
            message_ts_actual_qty,
            true
        )
    }
    /**
     * A null or empty quantity gives the default value string. Otherwise the number is formatted
     * into a lot size string. For codes that OptionUtils accepts, the delivery quantity is
     * appended, so lot text L and a delivery quantity of 100 give "L*100".
     */
    private fun formatQuantity(num: String?, dateType: String?): String {
        return if (num.isNullOrEmpty()) {
           ResourceUtils.getStringById(R.string.default_value)
        } else {
            // For this data type the quantity is followed by the delivery quantity as a multiplier
            if(OptionUtils.isValidStockCode(dateType)){
                val numStr:String = StringUtils2.formatDisplayNumber(num)
                String.format("%s*%s",ResourceUtils.getFormattedString(R.string.ts_lot_size_format_us_options,numStr),TextFormatUtils.orDoubleDash(incomeStatistics?.deliveryQuantity))
            }else{
                val numStr:String = StringUtils2.formatDisplayNumber(num)
                ResourceUtils.getFormattedString(R.string.ts_lot_size_format_us,numStr)
            }

        }
    }
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach and therefore before onCreateView, so initView sees
        // the argument values.
        ARouter.getInstance().inject(this)
        super.onAttach(context)
    }
    private fun bindClickListeners() {
        binding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CondDetailGridYieldExplainBinding.inflate(inflater, container, false)
        initView()
        bindClickListeners()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called once the view exists; by then initView has already filled the texts from the
        // arguments.
        viewModel.loadData()
    }
}

/*
 * Shows the stock risk level for one exchange type. Loading goes to a StockRiskLevelLogic created
 * with viewModelScope, so its coroutines end when the ViewModel is cleared. The ViewModel itself
 * only adds text helpers: a tier label for a leverage ratio, and an evaluation line that joins a
 * ratio tip with the account status text.
 */
package com.dordevo.trade.account.risk

import android.text.SpannableString
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.trade.assets.presentation.stock.risklevel.StockRiskLevelLogic
import com.hs.kmp.biz.trade.assets.presentation.stock.risklevel.createStockRiskLevelLogic
import com.dordevo.global.application.HsApplication
import com.dordevo.trade.R
import com.dordevo.trade.common.widget.RiskViewLayout
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.ext.setSpannable

class RiskLevelVM(val exchangeType:String) : LoadDataVM(HsApplication.getInstance()){
    /**
     * Created at construction, so the exchange type is fixed for the ViewModel's lifetime.
     */
    val logic: StockRiskLevelLogic = createStockRiskLevelLogic(exchangeType, viewModelScope)

    override fun loadInitData() {
        logic.getData()
    }
    
    /**
     * Refresh and initial load both call getData, so a refresh does the same work as the first
     * load.
     */
    override fun refreshData() {
        logic.getData()
    }
    
    /**
     * 获取杠杆比率级别说明文本
     * @param leverageRatio 杠杆比率
     * @return 对应等级的描述文本
     */
    fun getRatioTips(leverageRatio: Int?): String{
        // A null ratio gives an empty string rather than a tier.
        if (leverageRatio == null) return ""
        // Tiers are at most 100 none, 101–130 low, 131–160 medium and above 160 high; for example,
        // 160 gives medium and 161 gives high.
        return when {
            leverageRatio <= 100 -> ResourceUtils.getStringById(R.string.ts_no_ratio)
            leverageRatio in 101 .. 130 -> ResourceUtils.getStringById(R.string.ts_low_ratio)
            leverageRatio in 131 .. 160 -> ResourceUtils.getStringById(R.string.ts_medium_ratio)
            leverageRatio > 160 -> ResourceUtils.getStringById(R.string.ts_high_ratio)
            else -> ""
        }
    }
    
    /**
     * 获取展示shower高光部分
     */
    fun getShowEvaluate(
        marginAccStatus: String?,
        leverageRatio: Int?,
    ): CharSequence{
        // The status text is the base, and a ratio tip may be put in front of it.
        var evluate: CharSequence = RiskViewLayout.getStatusEvaluate(marginAccStatus)
        
        leverageRatio?.let {
            when{
                // Example: a ratio of 150 puts the formatted ratio tip before the status text, and
                // a ratio below 100 leaves the status text unchanged.
                it in 100 until 160 -> {
                    val tips = ResourceUtils.getFormattedString(R.string.ts_current_leverage_ratio_tips, leverageRatio)
                    
                    evluate = "${tips}${evluate}"
                }
                // Here 160 already takes the highlighted branch.
                it >= 160 -> {
                    val rateLevel = ResourceUtils.getStringById(R.string.ts_ratio_high) 
                    val ratioLevelText = ResourceUtils.getFormattedString(R.string.ts_current_leverage_ratio_high_tips, leverageRatio, rateLevel)

                    val combineText = "${ratioLevelText}${evluate}"
                    val span = SpannableString(combineText)
                    // Colours the first occurrence of the high-level word inside the combined text.
                    evluate = span.setSpannable(
                        rateLevel,
                        ResourceUtils.getColor(R.color.margin_risk_close_new),
                        underline = false,
                        listener = null
                    )
                }
            }
        }
        // The result is a plain string, or a SpannableString when the high-level word was
        // coloured.
        return evluate
    }

}

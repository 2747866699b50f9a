/*
 * Loads risk level data through an injected presenter and turns leverage ratio values into display
 * text. The initial load and a refresh make the same presenter call, and the currency code and the
 * risk tip check read straight from the presenter. Koin builds the presenter on first access and
 * passes it this view model's viewModelScope. The two text helpers only read string and color
 * resources and keep no state.
 */
package com.dordevo.trade.account.security.asset.risklevel

import android.app.Application
import android.text.SpannableString
import androidx.lifecycle.viewModelScope
import com.hs.kmp.trade.account.securityaccount.presentation.risklevel.SecurityRiskLevelPresenter
import com.dordevo.trade.account.R
import com.dordevo.trade.common.widget.RiskViewLayout
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.ext.setSpannable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

// The fragment gets it through the default ViewModel factory, which hands an AndroidViewModel its Application.
class SecurityRiskLevelVM(application: Application) : LoadDataVM(application), KoinComponent {

    /**
     * The inject delegate is lazy, so the presenter is created on first use and then reused by
     * every member below.
     */
    public val riskLevelPresenter: SecurityRiskLevelPresenter by inject(parameters = { parametersOf(viewModelScope) })
    override fun loadInitData() {
        riskLevelPresenter.loadRiskLevelData()
    }

    override fun refreshData() {
        riskLevelPresenter.loadRiskLevelData()
    }


    val currentCurrencyCode: String
        get() = riskLevelPresenter.currentCurrencyCode

    /**
     * 根据杠杆比例返回提示文案：
     * 不高于 1.0        无
     * 1.01 - 1.3       低杠杆比例
     * 1.31 - 1.6       杠杆比例偏中
     * 大于 1.6          高杠杆比例
     */
    fun getRatioTips(leverageRatio: String?): String {
        // Stays empty when the input is null or does not parse, so "abc" or null gives "".
        var tips = ""
        leverageRatio?.let{
            val ratio = leverageRatio.toDoubleOrNull()
            ratio?.let {
                // Branches are checked top-down, so each upper bound is inclusive: "1.3" gives the
                // low text, "1.31" the medium text and "2" the high text. "1.005" also counts as
                // low, because only values up to 1.0 give the no-ratio text.
                when {
                    ratio <= 1.0 -> {
                        tips = ResourceUtils.getStringById(R.string.ts_no_ratio)
                    }
                    ratio <= 1.3 -> {
                        tips = ResourceUtils.getStringById(R.string.ts_low_ratio)
                    }
                    ratio <= 1.6 -> {
                        tips = ResourceUtils.getStringById(R.string.ts_medium_ratio)
                    }
                    // A parsed "NaN" fails every comparison, including this one, so it leaves tips
                    // empty.
                    ratio > 1.6 -> {
                        tips = ResourceUtils.getStringById(R.string.ts_high_ratio)
                    }
                }
            }
        }
        return tips
    }



    /**
     * 100-160（不含160）的时候 文案 + 风控维持状态文案
     * 160 及以上的时候，文案 高风险
     */
    fun getShowEvaluate(marginAccStatus: String?, leverageRatio: Int?): CharSequence {
        val statusEvaluate = RiskViewLayout.getStatusEvaluate(marginAccStatus)
        // The plain status text is the result when leverageRatio is null or below 100.
        var showContent: CharSequence = statusEvaluate
        leverageRatio?.let {
            when {
                // until excludes 160, so 159 gets the formatted prefix before the status text as
                // plain text, and 160 goes to the next branch.
                leverageRatio in (100 until 160) -> {
                    val stringById = ResourceUtils.getFormattedString(R.string.ts_current_leverage_ratio_tips, leverageRatio)
                    showContent = stringById + statusEvaluate
                }
                leverageRatio >= 160 -> {
                    val stringById = ResourceUtils.getStringById(R.string.ts_ratio_high)
                    val formattedString = ResourceUtils.getFormattedString(R.string.ts_current_leverage_ratio_high_tips, leverageRatio,stringById)
                    // The high-ratio word and the close-level color are passed to setSpannable on
                    // the combined text, so only that branch returns styled text.
                    showContent = SpannableString(formattedString + statusEvaluate).setSpannable(stringById, ResourceUtils.getColor(R.color.margin_risk_close_new), false)
                }
            }
        }
        return showContent
    }

    /**
     * 是否显示风控提示的数据
     */
    fun isShowRiskTip(): Boolean = riskLevelPresenter.isCacheValid()

}

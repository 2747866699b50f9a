/*
 * Fills the account header of TradeHomeBinding with a stock account's fund figures, using either a
 * cash or a margin layout depending on marginAccount. setupLayout sets the row labels and click
 * handlers. refreshFundInfoBean stores the latest StockAssetUiModel and writes its values.
 * setOpenEye and setEyeOption replay the stored model through refreshFundInfoBean, so masking
 * changes show at once. Click handlers read the same stored model when they open account info or
 * profit-share pages.
 */
package com.dordevo.trade.account.assetinfo.ui

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import trade.binding.TradeHomeBinding
import app.ui.click.SingleClickListener
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.trade.assets.presentation.stock.home.StockAssetUiModel
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.bean.ArgsAccountInfo
import com.dordevo.trade.account.assetinfo.bean.ProfitShareBean
import com.dordevo.trade.account.assetinfo.vm.AccountInfoVM
import com.dordevo.trade.account.risk.RiskLevelFragment
import com.dordevo.trade.common.utils.isHkExchange
import com.dordevo.trade.common.utils.isUsExchange
import com.dordevo.trade.common.utils.isUsTypeCode
import com.dordevo.trade.common.widget.text.TransHeaderTextView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.config.getH5Url
import app.invest.InvestTipProvider
import router.ProviderHub

class AccountFundInfoUtil(
    val activity: FragmentActivity,
    val exchangeType: String,
    val mBinding: TradeHomeBinding,
    private val marginAccount: Boolean
) {
    /**
     * Holds the model last passed to refreshFundInfoBean. It starts as a default model, so eye
     * changes and clicks made before the first refresh use empty data.
     */
    private var fundInfo = StockAssetUiModel()
    private var openEye: Boolean = true
    /**
     * Only the value 3 is checked. With the eye closed, it keeps the profit and loss fields
     * unmasked.
     */
    private var eyeOption: Int = 0

    init {
        // The isUsExchange check comes first, so a code matching both US checks gets the US label.
        // Every other code falls back to the HK label.
        mBinding.tvLabelTotal.text = when {
            exchangeType.isUsExchange() -> ResourceUtils.getStringById(R.string.ts_us_total_asserts)
            exchangeType.isUsTypeCode() -> ResourceUtils.getStringById(R.string.ts_a_total_asserts)
            else -> ResourceUtils.getStringById(R.string.ts_hk_total_asserts)
        }
    }

    /**
     * 展示现金账户布局，调整 label的显示
     * value的显示在 [refreshFundInfoBean] 动态更新
     */
    private fun showCashAccountLayout() {
        // The cash layout shows the stock account number. The margin layout uses a fixed label
        // instead.
        TextFormatUtils.setLabelValueOrDefault(mBinding.labelTransAccount, HSAccountManager.getStockAccount())

        mBinding.accountInfoIcon.isVisible = false

        mBinding.label1.setText(R.string.ts_value)
        mBinding.label2.setText(R.string.ts_available_capital)
        mBinding.label3.setText(R.string.ts_kui_ying)
        mBinding.label4.setText(R.string.ts_frozen_capital)
        mBinding.label5.setText(R.string.ts_drawable_capital)
        // The sixth row only applies to HK and US. refreshCashAccountValues uses the same
        // condition, so value6 is never written for other exchanges.
        if (exchangeType.isHkExchange() || exchangeType.isUsExchange()) {
            mBinding.fundInfoGroup.isVisible = true
            mBinding.questionIcon6.isVisible = true
            mBinding.label6.setText(R.string.ts_ipo_way_money)
            mBinding.questionIcon6.setImageResource(R.drawable.trans_margin_rate_why)
            // The icon and the value open the description page, while the label opens the
            // subscription records.
            mBinding.questionIcon6.onMultiClickWithDefaults { openFinAccountDesc() }
            mBinding.label6.onMultiClickWithDefaults { openFinAccountPage() }
            mBinding.value6.onMultiClickWithDefaults { openFinAccountDesc() }
        } else {
            mBinding.fundInfoGroup.isVisible = false
            mBinding.questionIcon6.isVisible = false
        }
    }

    private fun showMarginAccountLayout() {
        mBinding.labelTransAccount.setLabel(R.string.ts_margin_account)

        mBinding.accountInfoIcon.isVisible = true
        // Only the margin layout makes this background open the account info page.
        mBinding.bgView2.onMultiClickWithDefaults { openAccountInfo() }

        mBinding.label1.setText(R.string.ts_value)
        mBinding.label2.setText(R.string.ts_max_enable_buy)
        mBinding.label3.setText(R.string.ts_kui_ying)
        mBinding.label4.setText(R.string.ts_available_capital)
        mBinding.label5.setText(R.string.ts_frozen_capital)
        mBinding.label6.setText(R.string.ts_margin_rate)
    }

    private fun refreshCashAccountValues(fundInfoBean: StockAssetUiModel) {

        mBinding.value1.setValueOrHide(!openEye, fundInfoBean.totalMV)
        mBinding.value2.setValueOrHide(!openEye, fundInfoBean.cash)
        // Uses isValueVisible instead of !openEye. For example, with openEye=false and
        // eyeOption=3, value1 is masked but value3 still shows positionPL.
        mBinding.value3.setValueOrHide(isValueVisible(), fundInfoBean.positionPL)
        mBinding.value4.setValueOrHide(!openEye, fundInfoBean.totalFreezeAmount)
        mBinding.value5.setValueOrHide(!openEye, fundInfoBean.cashCanWithDraw)

        if (exchangeType.isHkExchange() || exchangeType.isUsExchange()) {
            mBinding.value6.setValueOrHide(!openEye, fundInfoBean.ipoWayMoney)
        }
    }

    private fun refreshMarginAccountValues(fundInfo: StockAssetUiModel) {
        mBinding.value1.setValueOrHide(!openEye, fundInfo.totalMV)
        mBinding.value2.setValueOrHide(!openEye, fundInfo.buyPower)
        mBinding.value3.setValueOrHide(isValueVisible(), fundInfo.positionPL)
        mBinding.value4.setValueOrHide(!openEye, fundInfo.cash)
        mBinding.value5.setValueOrHide(!openEye, fundInfo.totalFreezeAmount)

        // The text is cleared before bindRiskLevel, which then either sets the default text or
        // hands off to setRiskArgs.
        mBinding.value6.text = ""
        mBinding.value6.bindRiskLevel(mBinding.label6, fundInfo.marginAccStatus)
        mBinding.questionIcon2.isVisible = true
        // The listener is assigned on every refresh and replaces the previous one.
        mBinding.questionIcon2.onMultiClickWithDefaults { openAccountDetail() }

    }

    /**
     * For a null or blank level, compound drawables are cleared so an indicator from an earlier
     * refresh does not linger.
     */
    private fun TransHeaderTextView.bindRiskLevel(labelTv: View, riskLevel: String?) {
        if (riskLevel.isNullOrBlank()) {
            setCompoundDrawablesRelative(null, null, null, null)
            setText(R.string.default_value)
        } else {
            setRiskArgs(riskLevel, true)
        }
        // One listener instance is shared by the label and the value, so tapping either opens the
        // risk-level page.
        val listener = object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                RiskLevelFragment.start(activity, exchangeType)
            }
        }
        labelTv.setOnClickListener(listener)
        this.setOnClickListener(listener)
    }

    /**
     * When hideValue is true, the placeholder replaces the value. Otherwise the value, which may
     * be null, is passed straight to setText.
     */
    private fun TextView.setValueOrHide(hideValue: Boolean, value: String?) {
        if (hideValue) {
            setText(R.string.c_text_hide3)
        } else {
            setText(value)
        }
    }


    fun openAccountInfo() {
        // Reads the fundInfo stored by the last refresh.
        ArgsAccountInfo().apply {
            setAccountNo(fundInfo.positionPL)
            setAccountType(fundInfo.todayPL)
            setAccountName(fundInfo.ipoWayMoney)
        }.run {
            // HK and US get their own entry points, and every other exchange uses startAgt.
            when {
                exchangeType.isHkExchange() -> AccountInfoFragment.startHK(activity, this)
                exchangeType.isUsExchange() -> AccountInfoFragment.startUS(activity, this)
                else -> AccountInfoFragment.startAgt(activity, this)
            }
        }
    }


    private fun openAccountDetail() {
        AccountInfoVM.launchBuyingPowerStudy(activity, exchangeType)
    }

    private fun openFinAccountDesc() {
        ProviderHub.openLiveUrl(activity, getH5Url("finAccountDesc"))
    }

    private fun openFinAccountPage() {
        ProviderHub.openSubscriptionRecords(activity, exchangeType)
    }

    // true when the value is masked: eye closed and the eye option is not 3
    private fun isValueVisible(): Boolean {
        return !openEye && eyeOption != 3
    }

    private fun openAdRedirect(bean: ADImgesBean.DataBean?) {
        val bean = bean ?: return
        // A null bean, or a null or blank redirectUrl, opens nothing.
        bean.redirectUrl?.takeIf(String::isNotBlank)?.let { ProviderHub.openLiveUrl(activity, it) }
    }

    fun openProfitShare() {
        // Blank strings become null, so ProfitShareBean gets null instead of empty text.
        val dayIncome = fundInfo.todayPL?.takeIf(String::isNotBlank)
        val dayIncomeRate = fundInfo.todayPLRatio?.takeIf(String::isNotBlank)
        ProfitSharePageFragment.launch(
            activity,
            ProfitShareBean(exchangeType, dayIncome, dayIncomeRate)
        )
    }

    /**
     * Sets only labels and handlers. refreshFundInfoBean writes values but never labels, so row
     * labels stay unset until this runs.
     */
    fun setupLayout() {
        if (marginAccount) {
            showMarginAccountLayout()
        } else {
            showCashAccountLayout()
        }
    }

    fun refreshFundInfoBean(fundInfoBean: StockAssetUiModel) {
        // The model is stored first, so later eye changes and clicks use this data.
        fundInfo = fundInfoBean

        mBinding.totalAssets.text = if (openEye) {
            // The net asset is formatted with sizeSuffix at size 24. When masked it uses
            // c_text_hide5, while the rows use c_text_hide3.
            SpanTextUtils.sizeSuffix(fundInfoBean.netAsset, 24)
        } else {
            ResourceUtils.getStringById(R.string.c_text_hide5)
        }
        // Today's income and rate follow the same eyeOption rule as the profit and loss row.
        mBinding.tvTodayIncome.setValueOrHide(isValueVisible(), fundInfo.todayPL)
        mBinding.tvTodayIncomeRate.setValueOrHide(isValueVisible(), fundInfo.todayPLRatio)

        if (marginAccount) {
            refreshMarginAccountValues(fundInfoBean)
        } else {
            refreshCashAccountValues(fundInfoBean)
        }
    }

    fun registerAdListener() {
        // openAdRedirect receives the queried bean and opens its redirect URL.
        InvestTipProvider.getInstance().queryTip(64, ::openAdRedirect)
    }

    fun setOpenEye(isOpenEye: Boolean) {
        openEye = isOpenEye

        // This redraws with the stored model. Before any refresh, that is the default
        // StockAssetUiModel.
        refreshFundInfoBean(fundInfo)
    }

    fun setEyeOption(option: Int) {
        eyeOption = option
        // The new option only affects the fields routed through isValueVisible.
        refreshFundInfoBean(fundInfo)
    }

}

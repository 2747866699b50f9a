package com.dordevo.trade.account.accountoverview.ui

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.dordevo.trade.R
import com.dordevo.trade.account.accountoverview.vm.AccountOverviewNewVM
import com.draledor.common.tools.ResourceUtils

class AccountOverviewNewFragment : Fragment() {

    companion object {
        fun newInstance(): Fragment = AccountOverviewNewFragment()
    }

    /**
     * Scoped to the host activity, so this fragment and its adapter share one logic instance.
     */
    val viewModel by activityViewModels<AccountOverviewNewVM>()
    /**
     * Built once on first access; currencySelected captures the selection at that moment and is
     * not refreshed by later switches.
     */
    private val indicatorDialog by lazy {
        IndicatorPriceDialogFragment.builder {
            title = R.string.account_overview_currency_setting
            currencySelected = viewModel.logic.selectedCurrencyFlow.value
            currencyDrawableResource = R.drawable.ic_currency_setting
        }
    }

    @Instrumented
    class CurrencyAdapter(
        private val fragment: AccountOverviewNewFragment,
        activity: FragmentActivity?,
        list: List<CurrencyType>?,
        layoutId: Int
    ) :
        HeaderFooterAdapter<CurrencyType>(
            activity,
            list,
            layoutId
        ) {

        override fun convert(helper: ItemViewHolder, item: CurrencyType) {
            val tv = helper.findView<TextView>(R.id.tv)
            tv.text = item.code
            // The highlight reflects the selection only at bind time; rows must be rebound to
            // recolor after a switch.
            if (item.code == fragment.viewModel.logic.selectedCurrencyFlow.value) {
                tv.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
            } else {
                tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            }
            tv.setOnClickListener {
                //switch
                fragment.viewModel.logic.switchCurrency(item.code)
                UserCache.storage.putString("account_overview_currency_type", item.code)
                // If the dialog was never accessed, this first builds it and then dismisses it.
                fragment.indicatorDialog.dismiss()
            }
        }
    }
}

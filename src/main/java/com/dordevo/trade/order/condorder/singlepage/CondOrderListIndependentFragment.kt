/*
 * Standalone page for conditional orders, opened inside CommonActivity through launch. It takes
 * the account number, business type and exchange type from its arguments, and each status list it
 * creates receives them through BizTOCondListFragment. Loading first asks the cond count API for
 * the business type. On success the counts are applied; on failure the status codes are ensured.
 * The initial list loads in either case, and the fallback codes match those in CondOrderViewModel.
 */
package com.dordevo.trade.order.condorder.singlepage

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.constant.AccountType
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.condorder.mycond.ui.HistoryConditionsUI
import com.dordevo.trade.order.R
import com.dordevo.trade.order.order.baseindependent.OrderListIndependentBaseFragment
import com.draledor.activity.CommonActivity
import com.draledor.expand.toResStr
import kotlinx.coroutines.launch

/**
 * 条件单单独页面
 * 未完成/已完成；使用 cond 单独 API 拉取数量。
 */
class CondOrderListIndependentFragment : OrderListIndependentBaseFragment() {

    private val accountNo: String
        get() = arguments?.getString(ARG_ACCOUNT_NO, "") ?: ""

    private val businessType: String
        get() = arguments?.getString(ARG_BUSINESS_TYPE) ?: ""

    override fun getExchangeType(): String {
        return arguments?.getString(ARG_EXCHANGE_TYPE) ?: ""
    }

    override fun createListFragment(statusCode: String): Fragment {
        return BizTOCondListFragment.newInstance(statusCode, getExchangeType(), businessType, accountNo)
    }

    override fun loadData() {
        refreshCondInitialCounts()
    }

    /**
     * The initial list loads after the count query has finished in either outcome, so it uses
     * whatever status codes that step set.
     */
    fun refreshCondInitialCounts() {
        lifecycleScope.launch {
            when (val result = orderApi.queryCondOrderCountByBusinessType(businessType)) {
                is Result.Success -> updateCounts(result.value)
                is Result.Failure -> ensureStatusCodes()
            }
            loadInitialList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.setTitleText(toResStr(R.string.ts_cond_orders_of_today2))
        hsTitleBar?.addViewForRight(R.layout.title_right_layout)
        // The history text view exists only after title_right_layout has been added on the line
        // before; the history screen opens for the same business type.
        hsTitleBar?.findViewById<AppCompatTextView>(R.id.tv_history)?.let { tv ->
            tv.onMultiClickWithDefaults {
                HistoryConditionsUI.startActivitybybusiness(activity, businessType)
            }
            tv.text = toResStr(R.string.biz_ts_history_conditions)
        }
    }

    override fun getFallbackUnfinishedStatusCodes(): String {
        // Example: a futures account falls back to "1"; any other business type, including an
        // empty one, falls back to "1,3".
        return if (businessType == AccountType.FUTURES.code) "1" else "1,3"
    }

    override fun getFallbackFinishedStatusCodes(): String = "2,4,5,6"

    companion object {
        private const val ARG_ACCOUNT_NO = "arg_account_no"
        private const val ARG_BUSINESS_TYPE = "business_type"
        private const val ARG_EXCHANGE_TYPE = "exchange_type"

        fun launch(context: Context?, bundle: Bundle?) {
            // A null context starts nothing; the bundle is passed on as is, so the fragment reads
            // its arguments from it.
            context?.let {
                CommonActivity.ActivityBuilder()
                    .setTargetClass(CondOrderListIndependentFragment::class.java)
                    .setBundle(bundle)
                    .setTitleBar(true)
                    .start3(it)
            }
        }
    }
}

/*
 * Conditional-order list page set up through argument keys. newInstance stores the status code,
 * exchange type, business type and account number as strings under those keys. exchangeType is
 * read back through findArgValue.
 */
package com.dordevo.trade.order.condorder.singlepage

import android.os.Bundle

class BizTOCondListFragment : BizTOCondBaseListFragment() {

    companion object {
        fun newInstance(
            statusCode: String,
            exchangeType: String,
            businessType: String,
            accountNo: String
        ): BizTOCondListFragment {
            val fragment = BizTOCondListFragment()
            val bundle = Bundle()
            // "exchange_type", "business_type" and "arg_account_no" are the same keys that
            // CondOrderListIndependentFragment reads, so that values pass unchanged from the host
            // page to each list.
            bundle.putString("extra_status_code", statusCode)
            bundle.putString(
                "exchange_type",
                exchangeType
            )
            bundle.putString(
                "business_type",
                businessType
            )
            bundle.putString(
                "arg_account_no",
                accountNo
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    override val exchangeType: String get() {
        return findArgValue("exchange_type")
    }
}

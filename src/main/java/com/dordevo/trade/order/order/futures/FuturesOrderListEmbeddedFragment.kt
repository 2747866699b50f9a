/*
 * Embeds the futures variant of the shared stock order list in another screen. It fixes the
 * account type to FUTURES and the exchange type to the FUTURE code, and gets a
 * FuturesOrderListEmbeddedVM scoped to this fragment through viewModels().
 */
package com.dordevo.trade.order.order.futures

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.order.order.base.BaseStockOrderFragment

/**
 * 期货委托列表 Fragment（非独立 Tab，用于嵌套展示）
 */
class FuturesOrderListEmbeddedFragment : BaseStockOrderFragment() {

    override val viewModel: FuturesOrderListEmbeddedVM by viewModels()

    override val accountType: AccountType
        get() = AccountType.FUTURES
    override val exchangeType: String
        get() = ExchangeType.FUTURE.code

    companion object {
        fun newInstance(accountNo: String): FuturesOrderListEmbeddedFragment {
            return FuturesOrderListEmbeddedFragment().apply {
                // The account number is stored only under the key arg_account_no.
                arguments = Bundle().apply { putString("arg_account_no", accountNo) }
            }
        }
    }
}

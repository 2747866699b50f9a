/*
 * Embedded order-list fragment for crypto accounts: it plugs the CRYPTO account type, the
 * CRYPTO_HBL exchange code and a crypto-specific view model into BaseStockOrderFragment, and is
 * built through newInstance.
 */
package com.dordevo.trade.order.order.crypto

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.order.order.base.BaseStockOrderFragment

class CryptoOrderListEmbeddedFragment : BaseStockOrderFragment() {

    /**
     * viewModels creates the view model lazily and scopes it to this fragment, so the getter below
     * returns the same instance each time.
     */
    private val viewModelDelegate by viewModels<CryptoOrderListEmbeddedVM>()
    override val viewModel: CryptoOrderListEmbeddedVM
        get() = viewModelDelegate

    override val accountType: AccountType
        get() = AccountType.CRYPTO

    override val exchangeType: String
        get() = ExchangeType.CRYPTO_HBL.code


    companion object {
        fun newInstance(accountNo: String?):CryptoOrderListEmbeddedFragment {
            val f = CryptoOrderListEmbeddedFragment()
            val args = Bundle()
            args.putString("arg_account_no", accountNo)
            f.arguments = args
            return f
        }
    }
}

/*
 * Maps each second-tab type of a crypto account to its page fragment, while the parent adapter
 * keeps the tab order. The asset page receives the account key. The order page comes from an
 * order-module provider found through ARouter and receives the account number. The transfer and
 * more pages use the CRYPTO account type, and any other or null type gets a placeholder.
 */
package com.dordevo.trade.account.crypto

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabType
import com.dordevo.trade.account.crypto.asset.CryptoAssetFragment
import com.dordevo.trade.account.secondtab.SortedSecondTabPagerAdapter
import com.dordevo.trade.account.securitiesbiz.allbiz.AllSecuritiesFragment
import com.dordevo.trade.account.securitiesbiz.transfer.TransferBizFragment
import com.dordevo.trade.account.security.PlaceholderFragment
import com.dordevo.trade.core.router.provider.IOrderPageProvider
import com.dordevo.trade.core.router.provider.OrderPageRequest

/**
 * 加密货币账户二级 Tab ViewPager Adapter
 */
class CryptoPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    initialTabOrder: List<SecondTabType>,
    private val accountKey: String,
    private val accountNo: String?
) : SortedSecondTabPagerAdapter(fragmentManager, lifecycle, initialTabOrder) {

    override fun createFragment(tabType: SecondTabType?): Fragment {
        return when (tabType) {
            SecondTabType.ASSET -> CryptoAssetFragment.newInstance(accountKey)
            // A null accountNo is sent as an empty string in the request.
            SecondTabType.ORDER -> orderPageProvider.getCryptoOrderFragment(OrderPageRequest(accountNo.orEmpty()))
            SecondTabType.TRANSFER -> TransferBizFragment.newInstance(AccountType.CRYPTO)
            SecondTabType.MORE -> AllSecuritiesFragment.newInstance(AccountType.CRYPTO)
            else -> PlaceholderFragment.newInstance("未知")
        }
    }

    /** 通过 ARouter 获取 Order 模块页面能力 */
    private val orderPageProvider: IOrderPageProvider by lazy(LazyThreadSafetyMode.NONE) {
        // Resolved once, when the first order tab is created. NONE mode skips locking, so the
        // first access must not race across threads.
        val provider = ARouter.getInstance()
            .build("/trade_provider/order_module_page")
            .navigation() as? IOrderPageProvider

        // If nothing is registered at the path, or the object is not an IOrderPageProvider, the
        // first use throws IllegalStateException.
        checkNotNull(provider) { "IOrderProvider 未注册" }
    }
}

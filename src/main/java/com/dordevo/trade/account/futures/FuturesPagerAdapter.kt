/*
 * Builds the fragment for each second-level tab on the futures main account page, on top of a
 * parent adapter that receives the tab order. Asset, transfer and more tabs are created directly,
 * each with the account key or the futures account type. Order and condition tabs come from an
 * order-page provider looked up through ARouter on first use, with the account number passed in.
 */
package com.dordevo.trade.account.futures

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.alibaba.android.arouter.launcher.ARouter
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabType
import com.dordevo.trade.account.futures.asset.FuturesAssetFragment
import com.dordevo.trade.account.secondtab.SortedSecondTabPagerAdapter
import com.dordevo.trade.account.securitiesbiz.allbiz.AllSecuritiesFragment
import com.dordevo.trade.account.securitiesbiz.transfer.TransferBizFragment
import com.dordevo.trade.account.security.PlaceholderFragment
import com.dordevo.trade.core.router.provider.CondOrderPageRequest
import com.dordevo.trade.core.router.provider.IOrderPageProvider
import com.dordevo.trade.core.router.provider.OrderPageRequest

import kotlin.LazyThreadSafetyMode

/**
 * 期货主账户 Pager Adapter
 *
 * @param accountNo 期货账户号，透传给 OrderPage 订单模块
 */
class FuturesPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val accountNo: String,
    private val accountKey: String,
    initialTabOrder: List<SecondTabType>
) : SortedSecondTabPagerAdapter(fragmentManager, lifecycle, initialTabOrder) {

    /**
     * Resolved only on the first order tab build. NONE mode means no locking, so the first read
     * must come from one thread. If the route yields nothing or a different type, error() throws
     * and the next access retries the lookup.
     */
    private val futuresOrderProvider: IOrderPageProvider by lazy(LazyThreadSafetyMode.NONE) {
        ARouter.getInstance()
            .build("/trade_provider/order_module_page")
            .navigation() as? IOrderPageProvider
            ?: error("IOrderProvider 未注册")
    }

    /**
     * Looks up the same route as the provider above, but separately, so it is resolved only when a
     * condition tab is first built; only the failure message differs.
     */
    private val condOrderProvider: IOrderPageProvider by lazy(LazyThreadSafetyMode.NONE) {
        ARouter.getInstance()
            .build("/trade_provider/order_module_page")
            .navigation() as? IOrderPageProvider
            ?: error("ICondOrderProvider 未注册")
    }

    /**
     * Each call returns a new fragment. A null tab type, or any type not matched below, gets a
     * placeholder fragment.
     */
    override fun createFragment(tabType: SecondTabType?): Fragment =
        when (tabType) {
            SecondTabType.ASSET     -> FuturesAssetFragment.newInstance(accountKey)
            SecondTabType.ORDER     -> futuresOrderProvider.getFuturesOrderFragment(
                OrderPageRequest(accountNo = accountNo)
            )
            // The account type is passed as the futures code.
            SecondTabType.CONDITION -> condOrderProvider.getCondOrderFragment(
                CondOrderPageRequest("", accountNo, AccountType.FUTURES.code)
            )
            SecondTabType.TRANSFER -> TransferBizFragment.newInstance(AccountType.FUTURES)
            SecondTabType.MORE -> AllSecuritiesFragment.newInstance(AccountType.FUTURES)
            else -> PlaceholderFragment.newInstance("未知")
        }
}

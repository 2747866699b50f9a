/*
 * Builds the pages behind a security account's second-level tabs by mapping each SecondTabType to
 * a fragment, while the tab ordering itself is handled by SortedSecondTabPagerAdapter from the
 * initial order it is given. Asset and analysis pages receive the account key, the order page
 * receives both account number and key, and transfer and more pages receive the security account
 * type. Order and conditional-order pages come from providers looked up through ARouter on first
 * use.
 */
package com.dordevo.trade.account.security

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabType
import com.dordevo.analysis.gray.ui.AccountAnalysisTabFragmentGray
import com.dordevo.trade.account.secondtab.SortedSecondTabPagerAdapter
import com.dordevo.trade.account.securitiesbiz.allbiz.AllSecuritiesFragment
import com.dordevo.trade.account.securitiesbiz.transfer.TransferBizFragment
import com.dordevo.trade.account.security.asset.SecurityAssetFragment
import com.dordevo.trade.core.router.provider.CondOrderPageRequest
import com.dordevo.trade.core.router.provider.IOrderPageProvider
import com.dordevo.trade.core.router.provider.OrderPageRequest

class SecurityPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val accountNo: String,
    private val accountKey: String,
    initialTabOrder: List<SecondTabType>
) : SortedSecondTabPagerAdapter(fragmentManager, lifecycle, initialTabOrder) {

    /**
     * Each provider is resolved only when its tab is first created and is then reused; NONE skips
     * locking, so access is expected from one thread, as fragment creation normally is.
     */
    private val orderPageProviderLazy = lazy(LazyThreadSafetyMode.NONE) { createOrderProvider() }
    private val condOrderPageProviderLazy = lazy(LazyThreadSafetyMode.NONE) { createCondOrderProvider() }

    private val orderProvider: IOrderPageProvider
        get() = orderPageProviderLazy.value

    private val condOrderProvider: IOrderPageProvider
        get() = condOrderPageProviderLazy.value

    override fun createFragment(tabType: SecondTabType?): Fragment =
        when (tabType) {
            // A null tab type yields a placeholder page instead of failing.
            null -> createPlaceholderFragment("未知")

            SecondTabType.ASSET -> SecurityAssetFragment.newInstance(accountKey)
            SecondTabType.PNL -> AccountAnalysisTabFragmentGray.newInstance(accountKey)
            SecondTabType.ORDER -> orderProvider.getSecurityOrderFragment(
                OrderPageRequest(
                    accountNo = accountNo,
                    accountKey = accountKey
                )
            )
            SecondTabType.CONDITION -> condOrderProvider.getCondOrderFragment(
                CondOrderPageRequest("", accountNo, AccountType.SECURITY.code)
            )
            SecondTabType.TRANSFER -> TransferBizFragment.newInstance(AccountType.SECURITY)

            SecondTabType.MORE -> AllSecuritiesFragment.newInstance(AccountType.SECURITY)
        }

    private fun createPlaceholderFragment(title: String): Fragment =
        PlaceholderFragment.newInstance(title)

    /**
     * Resolves the same route as createOrderProvider but is cached separately; it throws
     * IllegalStateException if nothing is registered there or the result is not an
     * IOrderPageProvider, which surfaces when the conditional tab is first built.
     */
    private fun createCondOrderProvider(): IOrderPageProvider =
        ARouter.getInstance()
            .build("/trade_provider/order_module_page")
            .navigation() as? IOrderPageProvider
            ?: throw IllegalStateException("ICondOrderProvider 未注册")

    private fun createOrderProvider(): IOrderPageProvider =
        ARouter.getInstance()
            .build("/trade_provider/order_module_page")
            .navigation() as? IOrderPageProvider
            ?: throw IllegalStateException("IOrderProvider 未注册")
}

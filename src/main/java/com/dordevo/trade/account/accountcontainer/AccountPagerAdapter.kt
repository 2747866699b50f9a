/*
 * Supplies a ViewPager2 with one fragment per account item, picking the fragment kind from the
 * item's placeholder flag and account type. Item ids are hashes of accountKey, so
 * FragmentStateAdapter matches saved fragments by account rather than by position; containsItem
 * and getItemId must hash the same way.
 */
package com.dordevo.trade.account.accountcontainer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.accountsettings.presentation.uimodel.AccountContainerItemUiModel
import com.dordevo.trade.account.accountcontainer.account.CryptoWrapperFragment
import com.dordevo.trade.account.accountcontainer.account.FuturesWrapperFragment
import com.dordevo.trade.account.accountcontainer.account.SecurityWrapperFragment
import com.dordevo.trade.account.overview.AccountOverviewFragment

class AccountPagerAdapter(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    private var accounts: List<AccountContainerItemUiModel> = emptyList()

    private companion object {
        // 64-bit FNV-1a hash of the account key, used as a stable item id.
        private fun hashAccountKey(model: AccountContainerItemUiModel): Long {
            val key = model.accountKey
            var h = 0xcbf29ce484222325uL.toLong()
            for (i in key.indices) {
                h = h xor key[i].code.toLong()
                // Long multiplication wraps on overflow, keeping the hash within 64 bits.
                h *= 0x100000001b3
            }
            return h
        }
    }

    /**
     * Rehashes every item on each call, so the cost grows with the number of accounts.
     */
    override fun containsItem(itemId: Long): Boolean = accounts.any { hashAccountKey(it) == itemId }

    /**
     * Out-of-range positions yield -1 rather than throwing.
     */
    override fun getItemId(position: Int): Long = accounts.getOrNull(position)?.let { hashAccountKey(it) } ?: -1

    override fun getItemCount(): Int = accounts.size

    fun setAccounts(accounts: List<AccountContainerItemUiModel>) {
        this.accounts = accounts
        // Refreshes all pages, as no diff between the old and new lists is computed.
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment {
        // Direct indexing, so an out-of-range position throws, unlike getItemId.
        val accountType = accounts[position]
        // Placeholder wins over account type, and unknown types also fall back to the overview.
        return when {
            accountType.isPlaceholder -> AccountOverviewFragment.newInstance()
            accountType.accountType == AccountType.SECURITY -> SecurityWrapperFragment.newInstance(
                accountType.accountNo,
                accountType.accountNoSuffix
            )

            // Futures and crypto pages also receive isOpened; security pages do not.
            accountType.accountType == AccountType.FUTURES -> FuturesWrapperFragment.newInstance(
                accountType.accountNo,
                accountType.accountNoSuffix,
                accountType.isOpened
            )

            accountType.accountType == AccountType.CRYPTO -> CryptoWrapperFragment.newInstance(
                accountType.accountNo,
                accountType.accountNoSuffix,
                accountType.isOpened
            )

            else -> AccountOverviewFragment.newInstance()
        }
    }

}

/*
 * Builds the account list for account settings from HSAccountManager: an overview entry first,
 * then securities, futures and crypto accounts in that order. Each category reads one open-status
 * flag and the account numbers for its exchange type. It then adds one item per number, or a
 * single unopened placeholder when there are none. The sortIndex bases of 1, 100 and 200, plus the
 * position within the category, give each category its own numeric range.
 */
package com.hs.kmp.trade.account.accountsettings.data.repository

import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.trade.account.accountsettings.domain.model.AccountItem
import com.hs.kmp.trade.account.accountsettings.domain.repository.AccountListRepository

class AccountListRepositoryImpl : AccountListRepository {

    override fun getAccountList(): List<AccountItem> {
        val accountList = mutableListOf<AccountItem>()
        // The overview entry always sits at position zero, ahead of every account item.
        accountList.add(AccountItem.createOverview())

        //证券账户
        addSecurityAccounts(accountList)
        // 期货账户
        addFuturesAccounts(accountList)
        // 加密货币账户
        addCryptoAccounts(accountList)




        // The result always has at least four items: the overview plus one item or placeholder per
        // category.
        return accountList
    }

    /**
     * 添加加密货币账户列表
     */
    private fun addCryptoAccounts(accountList: MutableList<AccountItem>) {
        // One flag covers the whole category, so every crypto account item gets the same isOpened
        // value.
        val isOpenAccount = HSAccountManager.isOpenAccount(StatusType.CRYPTO, null)
        val cryptoAccList = HSAccountManager.getAccountList(ExchangeType.CRYPTO_HBL)
        
        // Null and empty lists both fall through to the placeholder.
        if (!cryptoAccList.isNullOrEmpty()) {
            // The index offsets sortIndex; for example, the third crypto account gets 202.
            cryptoAccList.forEachIndexed { index, accountNo ->
                accountList.add(
                    AccountItem(
                        accountType = AccountType.CRYPTO,
                        accountNo = accountNo,
                        accountNoSuffix = accountNo.lastFourDigits(),
                        isOpened = isOpenAccount,
                        sortIndex = 200 + index
                    )
                )
            }
        } else {
            // The placeholder has no account number or suffix and is always marked unopened,
            // whatever isOpenAccount returned.
            accountList.add(
                AccountItem(
                    accountType = AccountType.CRYPTO,
                    isOpened = false,
                    sortIndex = 200
                )
            )
        }
    }
    
    /**
     * 添加期货账户列表
     */
    private fun addFuturesAccounts(accountList: MutableList<AccountItem>) {
        // The futures open status and account numbers come from separate calls, so they are read
        // independently.
        val isOpenAccount = HSAccountManager.isOpenAccount(StatusType.FUTURES, null)
        val futuresAccList = HSAccountManager.getAccountList(ExchangeType.FUTURE)
        
        if (!futuresAccList.isNullOrEmpty()) {
            // Futures indexes start at 100; for example, two accounts get 100 and 101.
            futuresAccList.forEachIndexed { index, accountNo ->
                accountList.add(
                    AccountItem(
                        accountType = AccountType.FUTURES,
                        accountNo = accountNo,
                        accountNoSuffix = accountNo.lastFourDigits(),
                        isOpened = isOpenAccount,
                        sortIndex = 100 + index
                    )
                )
            }
        } else {
            accountList.add(
                AccountItem(
                    accountType = AccountType.FUTURES,
                    isOpened = false,
                    sortIndex = 100
                )
            )
        }
    }
    
    /**
     * 添加证券账户列表
     */
    private fun addSecurityAccounts(accountList: MutableList<AccountItem>) {
        // The securities open status comes from the FUND_ACCOUNT status type, while the account
        // numbers come from the HK exchange type.
        val isOpenAccount = HSAccountManager.isOpenAccount(StatusType.FUND_ACCOUNT, null)
        val accountNoList = HSAccountManager.getAccountList(ExchangeType.HK)
        
        if (!accountNoList.isNullOrEmpty()) {
            // Securities indexes start at 1; for example, the first account gets 1 and the second
            // gets 2.
            accountNoList.forEachIndexed { index, accountNo ->
                accountList.add(
                    AccountItem(
                        accountType = AccountType.SECURITY,
                        accountNo = accountNo,
                        accountNoSuffix = accountNo.lastFourDigits(),
                        isOpened = isOpenAccount,
                        sortIndex = 1 + index
                    )
                )
            }
        } else {
            accountList.add(
                AccountItem(
                    accountType = AccountType.SECURITY,
                    isOpened = false,
                    sortIndex = 1
                )
            )
        }
    }
    
    /**
     * 获取账户号码的后4位
     * 使用 Kotlin String 扩展函数 takeLast
     */
    private fun String.lastFourDigits(): String {
        // Numbers of four or more characters are cut to their last four, so "12345678" becomes
        // "5678"; shorter ones, including empty strings, are returned whole.
        return if (this.length >= 4) {
            this.takeLast(4)
        } else {
            this
        }
    }
}

/*
 * Maps trade page tags to stored string keys, to fragment arguments and to the fragment shown for
 * each tag. Keys pass through tagToKey and keyToTag when TradeTabEventVM saves and restores the
 * page. Both lookups fall back to TAG_ACCOUNT, and so does getFragment, so an unknown tag or key
 * always lands on the overview page.
 */
package com.dordevo.trade.tradetab

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.trade.fund.CurrencyTypes
import com.dordevo.trade.account.accountoverview.ui.AccountOverviewNewFragment
import com.dordevo.trade.account.assetinfo.ui.AccountHomeFragment
import com.dordevo.trade.account.crypto.fragment.CryptoContainerFragment
import com.dordevo.trade.bond.account.BondMainFragment2
import com.dordevo.trade.fund.home.FundFragment
import com.dordevo.trade.futures.ui.FuturesContainerFragment
import com.dordevo.trade.openaccount.TransOpenForH5Fragment
import com.dordevo.trade.tradelogin.setpwd.ui.TransSetInitPasswordOrLoginFragment

object TransIndexEnum {
    const val TAG_LOGIN = 0
    const val TAG_ACCOUNT = 1 //主页之一：总览
    const val TAG_STOCK_OPEN = 2 //开户
    const val TAG_STOCK = 3 //主页之一：股票
    const val TAG_FUND = 4 //主页之一 基金
    const val TAG_FUND_MKT= 5 //基金市场
    const val TAG_BOND = 6 //主页之一：债券
    const val TAG_BOND_MKT = 7 //债券市场
    const val TAG_FUTURES = 8 //主页之一：期货
    const val TAG_CRYPTO = 9 //主页之一：数字货币
    const val TAG_TRADE_LOGIN_MAINTENANCE = 10 //系统维护页面

    /** tag 与字符串的对应关系 */
    private val tagKeyPairs: List<Pair<Int, String>> = listOf(
        TAG_LOGIN to "TAG_LOGIN",
        TAG_STOCK_OPEN to "TAG_STOCK_OPEN",
        TAG_STOCK to "TAG_STOCK",
        TAG_FUND to "TAG_FUND",
        TAG_FUND_MKT to "TAG_FUND_MKT",
        TAG_BOND to "TAG_BOND",
        TAG_BOND_MKT to "TAG_BOND_MKT",
        TAG_FUTURES to "TAG_FUTURES",
        TAG_ACCOUNT to "TAG_ACCOUNT",
        TAG_CRYPTO to "TAG_CRYPTO",
        TAG_TRADE_LOGIN_MAINTENANCE to "TAG_TRADE_LOGIN_MAINTENANCE",
    )

    @JvmStatic
    fun tagToKey(tag: Int) : String{
        // Example: tag 42 is not in the list and yields "TAG_ACCOUNT", which keyToTag turns back
        // into 1.
        return tagKeyPairs.firstOrNull { it.first == tag }?.second ?: "TAG_ACCOUNT"
    }

    fun isSupportedTag(tag: Int) : Boolean {
        // The login, account opening and maintenance tags are excluded.
        return isBondTag(tag) || tag == TAG_ACCOUNT ||tag == TAG_STOCK || tag == TAG_FUND || tag == TAG_FUND_MKT
                || tag == TAG_FUTURES || tag == TAG_CRYPTO
    }

    fun keyToTag(tagStr: String) : Int{
        return tagKeyPairs.firstOrNull { it.second == tagStr }?.first ?: TAG_ACCOUNT
    }

    /** 是债券页面，需要拿到货币信息 */
    fun isBondTag(tagType: Int) : Boolean{
        return tagType == TAG_BOND || tagType == TAG_BOND_MKT
    }

    fun createBundle(tag: Int, currency: Int): Bundle{
        return when {
            // Only bond tags get arguments. A currency of 0 selects HKD, and any other value, such
            // as 1 or 5, selects USD.
            isBondTag(tag) -> CurrencyTypes.buildArgs(1, if (currency == 0) "HKD" else "USD")
            else -> Bundle()
        }
    }

    fun getFragment(tag: Int, currencyIndex: Int): Fragment{
        return when (tag) {
            TAG_FUND, TAG_FUND_MKT -> FundFragment.newInstance()
            TAG_BOND -> BondMainFragment2.newInstance(currencyIndex)
            TAG_FUTURES -> FuturesContainerFragment.newInstance()
            TAG_LOGIN -> TransSetInitPasswordOrLoginFragment.newInstance(null, false)
            TAG_ACCOUNT -> AccountOverviewNewFragment.newInstance()
            TAG_STOCK -> AccountHomeFragment.newInstance(currencyIndex)
            TAG_STOCK_OPEN -> TransOpenForH5Fragment.newInstance()
            TAG_TRADE_LOGIN_MAINTENANCE -> SysMaintenanceFragment.newInstance(null)
            // The bond market page passes a fixed 2 rather than currencyIndex.
            TAG_BOND_MKT -> BondMainFragment2.newInstance(2)
            TAG_CRYPTO -> CryptoContainerFragment.newInstance()
            else -> {
                // Reached for tags outside 0..10, matching the TAG_ACCOUNT fallback of keyToTag.
                AccountOverviewNewFragment.newInstance()
            }
        }
    }

}

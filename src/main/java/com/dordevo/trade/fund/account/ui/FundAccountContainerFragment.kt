/*
 * Shows either an account page or an HKD open page inside a container, and picks between them by
 * tag. initFragments registers both pages. getInitCurrentTag picks the first page from the HK fund
 * state in TransAccountManager. getTagForPage switches pages when later currency updates arrive.
 */
package com.dordevo.trade.fund.account.ui

import com.dordevo.trade.common.basefragment.BaseContainerFragment
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.fund.account.util.ICurrencyType
import trade.fund.args.CurrencyArgs
import pager.FragmentInfo
import app.trade.fund.CurrencyTypes

class FundAccountContainerFragment : BaseContainerFragment<CurrencyArgs>() {

    override fun getInitCurrentTag(): String {
        return when {
            TransAccountManager.isHkFundOpen() -> {
                "tag_account"
            }
            else -> {
                "tag_open"
            }
        }
    }

    /**
     * This only acts on non-dollar currencies. When getBalance returns 2 the account page is
     * chosen, and any other value chooses the open page. Null args, a null currency or a dollar
     * currency keep the current tag.
     */
    override fun getTagForPage(openStatusChange: CurrencyArgs?): String {
        val currency: ICurrencyType? = openStatusChange?.currency
        return when {
            currency != null && !currency.isDollar() -> {
                if (currency.getBalance() == 2) {
                    "tag_account"
                } else {
                    "tag_open"
                }
            }
            else -> {
                currentTag!!
            }
        }
    }

    override fun getPageTitle(): String {
        return "基金账户"
    }

    override fun initFragments(): HashMap<String, FragmentInfo> {
        // Capacity 2 fits the two registered pages.
        val map = HashMap<String, FragmentInfo>(2)
        val account: FragmentInfo = FragmentInfo.of("tag_account", FundAccountTabFragment::class.java)
        // The open page is built for HKD. These map keys must match the tags returned by
        // getInitCurrentTag and getTagForPage.
        val open: FragmentInfo = FragmentInfo.createWithArgs("tag_open", FundOpenFragment::class.java, CurrencyTypes.buildArgs(0, "HKD"))
        map["tag_account"] = account
        map["tag_open"] = open
        return map
    }

    companion object
}

/*
 * Works like the HKD container but for USD, choosing between a USD account page and a USD open
 * page. The first tag comes from the US fund state in TransAccountManager. Later currency updates
 * switch pages through getTagForPage.
 */
package com.dordevo.trade.fund.account.ui

import com.dordevo.trade.common.basefragment.BaseContainerFragment
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.fund.account.util.ICurrencyType
import trade.fund.args.CurrencyArgs
import pager.FragmentInfo
import app.trade.fund.CurrencyTypes

class FundAccountContainerUsFragment : BaseContainerFragment<CurrencyArgs>() {

    override fun getInitCurrentTag(): String {
        return when {
            TransAccountManager.isUsFundOpen() -> {
                "tag_US_account"
            }
            else -> {
                "tag_open"
            }
        }
    }

    /**
     * This only acts on dollar currencies. When getBalance returns 2 the account page is shown,
     * and otherwise the open page. Null args, a null currency or a non-dollar currency keep the
     * current tag.
     */
    override fun getTagForPage(openStatusChange: CurrencyArgs?): String {
        val currency: ICurrencyType? = openStatusChange?.currency
        return when {
            currency != null && currency.isDollar() -> {
                if (currency.getBalance() == 2) {
                    "tag_US_account"
                } else {
                    "tag_open"
                }
            }
            else -> {
                currentTag!!
            }
        }
    }

    override fun initFragments(): HashMap<String, FragmentInfo> {
        val map = HashMap<String, FragmentInfo>(2)
        // The account page is configured for USD through FundAccountFragment.config, unlike the
        // HKD container's account tab, which gets no args.
        val account: FragmentInfo = FragmentInfo.createWithArgs("tag_US_account", FundAccountFragment::class.java, FundAccountFragment.config("USD"))
        val open: FragmentInfo = FragmentInfo.createWithArgs("tag_open", FundOpenFragment::class.java, CurrencyTypes.buildArgs(0, "USD"))
        map["tag_US_account"] = account
        map["tag_open"] = open
        return map
    }

    companion object {

        fun newInstance(): FundAccountContainerUsFragment {
            return FundAccountContainerUsFragment()
        }
    }
}

/*
 * Hosts two child pages for a currency and shows the account page or the open-account page
 * depending on account status. The initial tag comes from the currency's availability and status.
 * Later, each CurrencyArgs page with a dollar currency picks a tag using the same open values that
 * FundBondOpenFragment posts on: 2 for available currencies and 1 otherwise. currencyType is read
 * from the arguments in onAttach, and every tag and page method depends on it.
 */
package com.dordevo.trade.bond.account;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dordevo.trade.common.basefragment.BaseContainerFragment;
import com.dordevo.trade.common.manager.TransAccountManager;
import com.dordevo.trade.fund.account.ui.FundAccountFragment;
import com.dordevo.trade.fund.account.util.ICurrencyType;

import java.util.HashMap;

import trade.fund.args.CurrencyArgs;
import pager.FragmentInfo;
import app.trade.fund.CurrencyTypes;

public class FundBondUSAccountHomeFragment extends BaseContainerFragment<CurrencyArgs> {


    private ICurrencyType currencyType;

    /**
     * Returns the account tag when the status equals the open value for this kind of currency, for
     * example 2 when available or 1 when not. Any other value returns "tag_open".
     */
    private String getTagForStatus(int status) {
        return (((currencyType.isAvailable() && (status == 2)) ||
                (!currencyType.isAvailable() && (status == 1)))
                ? "tag_US_account"
                : "tag_open");
    }

    @Override
    protected String getInitCurrentTag() {
        // Available currencies depend on TransAccountManager.isUsFundOpen. Others show the account
        // page for any nonzero status.
        return (currencyType.isAvailable() && TransAccountManager.isUsFundOpen()) || (!currencyType.isAvailable() && (currencyType.getBalance() != 0)) ? "tag_US_account" : "tag_open";
    }

    @Override
    protected String getTagForPage(CurrencyArgs page) {
        ICurrencyType currencyType = page.currency;
        // Only dollar currencies can switch the page. A null currency or any other currency keeps
        // the current tag.
        if(currencyType != null && currencyType.isDollar()) {
            return getTagForStatus(currencyType.getBalance());
        } else {
            return currentTag;
        }
    }

    @NonNull
    @Override
    protected HashMap<String, FragmentInfo> initFragments() {
        HashMap<String, FragmentInfo> fragments = new HashMap<>(2);

        // Available currencies get a fund account page configured for "USD". Others get the bond
        // account page with this fragment's own arguments.
        FragmentInfo usAccount = currencyType.isAvailable() ? FragmentInfo.create("tag_US_account", FundAccountFragment.class, FundAccountFragment.Companion.config("USD")) : FragmentInfo.create("tag_US_account", BondAccountFragment.class, getArguments());

        FragmentInfo open = FragmentInfo.create("tag_open", FundBondOpenFragment.class, getArguments());

        fragments.put("tag_US_account", usAccount);
        fragments.put("tag_open", open);
        return fragments;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        currencyType = CurrencyTypes.currencyTypeFromBundle(getArguments());
    }
}

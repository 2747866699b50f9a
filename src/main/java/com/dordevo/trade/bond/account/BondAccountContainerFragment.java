/*
 * Hosts one of two pages, an account page or an account-opening page, and passes this fragment's
 * own arguments to both. AccountCleaner.getAccountType() picks the page: a non-zero type shows
 * "tag_account" and zero shows "tag_open". The currency is read from the arguments on create and
 * replaced by each page request's arguments.
 */
package com.dordevo.trade.bond.account;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.trade.account.utils.AccountCleaner;
import com.dordevo.trade.common.basefragment.BaseContainerFragment;
import com.dordevo.trade.fund.account.util.ICurrencyType;

import app.trade.fund.CurrencyTypes;
import trade.fund.args.CurrencyArgs;
import pager.FragmentInfo;

import java.util.HashMap;

public class BondAccountContainerFragment extends BaseContainerFragment<CurrencyArgs> {
    ICurrencyType currencyType;

    @Override
    protected String getTagForPage(CurrencyArgs args) {
        // A request with no currency keeps the page that is shown now; otherwise the page is
        // chosen again from the account type.
        currencyType = args.currency;
        if (currencyType == null) {
            return currentTag;
        }
        return getAccountTag(currencyType.getBalance());
    }

    @NonNull
    @Override
    protected HashMap<String, FragmentInfo> initFragments() {
        // Exactly two pages, so the capacity is sized for two entries.
        HashMap<String, FragmentInfo> infos = new HashMap<>(2);

        FragmentInfo tabAccount = FragmentInfo.create("tag_account",
                BondAccountTabFragment.class,
                getArguments());

        FragmentInfo tabOpen = FragmentInfo.create("tag_open",
                FundBondOpenFragment.class,
                getArguments());

        infos.put("tag_account", tabAccount);
        infos.put("tag_open", tabOpen);

        return infos;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currencyType = CurrencyTypes.currencyTypeFromBundle(getArguments());
    }

    private String getAccountTag(int balance) {
        if (AccountCleaner.getAccountType() != 0) {
            return "tag_account";
        } else {
            return "tag_open";
        }
    }

    @NonNull
    @Override
    protected String getInitCurrentTag() {
        // Same rule as for later requests, so the first page agrees with later page choices.
        if (AccountCleaner.getAccountType() != 0) {
            return "tag_account";
        } else {
            return "tag_open";
        }
    }
}

/*
 * Declares the contract for the screener presenter. It queries stocks by chosen criteria, adds
 * checked result rows to the watchlist and saves a selection plan. It also exposes the login,
 * exchange and feature flags that the view consults before it acts.
 */
package com.dordevo.screener;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.bean.SelectionStockBean;

import base.presenter.Presenter;

import java.util.ArrayList;

public interface ScreenerPresenter extends Presenter<ScreenerView> {

    void loadPickIndex(ArrayList<PickIndexEntry> selectedOptions, int sector,
                       String sortField, boolean isAsc);

    void addToWatchlist(ArrayList<SelectionStockBean> responseDatas, FragmentManager manager);

    void openAccountHq(Activity activity);

    void setBusy(boolean busy);

    boolean hasKExchange();

    /**
     * A blank planId asks for a new plan, and a non-blank one names the plan to update.
     */
    void saveSelection(ArrayList<PickIndexEntry> selectedOptions,
                       String planId,String name, String desc,String optionSensors);

    void updateExchangeFlag(ArrayList<PickIndexEntry> selectedOptions);

    boolean isFeatureEnabled();

    void setAllChecked(boolean checked,ArrayList<SelectionStockBean> responseDatas);

    boolean isLoginPending();
}

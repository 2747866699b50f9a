/*
 * Maps numeric redirect actions to wealth screens. Each handled case opens a screen on the
 * inherited activity, using values read from the JSON data, and returns true. Any other action
 * returns false.
 */
package com.hs.wealth.extra;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.google.auto.service.AutoService;
import com.hs.wealth.FundRankingFragment;
import com.hs.wealth.ModuleAllProductFragment;
import com.hs.wealth.R;
import com.hs.wealth.report.InvestmentReportListFragment;
import com.dordevo.router.redirect.AbsRedirect;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.quotation.StockBaseInfo;

import router.ProviderHub;

/**
 * AutoService writes a service entry for AbsRedirect, so this class can be found through
 * ServiceLoader.
 */
@AutoService(AbsRedirect.class)
public final class WealthRedirect extends AbsRedirect {
    @Override
    public boolean navigate(int action, @NonNull JSONObject data) {
        switch (action) {
            case 159: {
                // Opens the investment report list with a null second argument; nothing is read
                // from data.
                InvestmentReportListFragment.Launcher.launch(activity, null);
                return true;
            }
            case 156: {
                String tab = data.getString("tab");
                // Only the tab string "5" opens the bond filter screen with the bond title. Any
                // other value, including a missing tab, goes to fund ranking after
                // StringUtils2.parseIntOrZero, e.g. "2" opens fund ranking with 2.
                if (tab != null && tab.equals("5")) {
                    Bundle bundle = new Bundle();
                    String title = ResourceUtils.getStringById(R.string.ts_bond);
                    bundle.putString("args_title", title);
                    new CommonActivity.ActivityBuilder()
                            .setTargetClass(ProviderHub.getBondFilterFragment())
                            .setBundle(bundle)
                            .setTitleBar(true)
                            .start3(activity);
                } else {
                    FundRankingFragment.Companion.start(activity, StringUtils2.parseIntOrZero(tab));
                }
                return true;
            }
            case 158: {
                String bondCode = data.getString("bondId");
                StockBaseInfo bond = new StockBaseInfo();
                // Only the code is set on the StockBaseInfo; a missing bondId leaves it null.
                bond.stockCode = bondCode;
                ProviderHub.openBondDetails(activity, bond);
                return true;
            }
            case 157: {
                // fastjson getInteger yields null when modularId is absent, and that null is
                // passed on unchanged.
                Integer modularId = data.getInteger("modularId");
                ModuleAllProductFragment.Companion.start(activity, modularId);
                return true;
            }
        }
        return false;
    }
}

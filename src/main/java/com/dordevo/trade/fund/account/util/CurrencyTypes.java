/*
 * Provides two shared currency objects, HKD under key 0 and USD under key 1, built once when the
 * class loads and handed out by getHkd, getUsd and forCode. Each supplies a resource-backed
 * display name, an icon drawable, and a balance parsed from the account manager's FUND status for
 * its own region, with 0 as the fallback. Availability is decided by app.trade.fund.CurrencyTypes,
 * a separate class with the same simple name, which receives the instance itself.
 */
package com.dordevo.trade.fund.account.util;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.hs.kmp.biz.login_vb.HSAccountManager;
import com.hs.kmp.biz.login_vb.Region;
import com.hs.kmp.biz.login_vb.StatusType;
import com.dordevo.trade.R;
import com.draledor.common.tools.ResourceUtils;

public class CurrencyTypes {

    private final static SparseArray<ICurrencyType> types = new SparseArray<>(2);

    static {
        // Filled during class initialization, so the getters never see an empty array and every
        // caller receives the same two instances.
        types.put(0, new HkdCurrencyType());
        types.put(1, new UsdCurrencyType());
    }

    public static ICurrencyType getHkd() {
        return types.get(0);
    }

    public static class HkdCurrencyType implements ICurrencyType {

        @Override
        public boolean isDollar() {
            return false;
        }

        @Override
        public String getName() {
            return "港币";
        }

        @Override
        public boolean isAvailable() {
            // Available only when app.trade.fund.CurrencyTypes reports this instance as the default
            // currency type.
            return app.trade.fund.CurrencyTypes.isDefaultCurrencyType(this);
        }

        @Override
        public String getDisplayName() {
            return ResourceUtils.getStringById(R.string.hkmoney);
        }

        @Override
        public int getIconRes() {
            return R.drawable.bg_fund_account_hkd;
        }

        @Override
        public int getBalance() {
            int balance = 0;
            // The HK FUND status string is read as a whole integer: "12" yields 12, while a value
            // parseInt rejects, such as null or "12.5", or any exception from the lookup returns
            // 0.
            try {
                String fundStatus = HSAccountManager.INSTANCE.getStatus(StatusType.FUND, Region.HK);
                balance = Integer.parseInt(fundStatus);
            } catch (Exception e) {
                return 0;
            }
            return balance;
        }

        @NonNull
        @Override
        public String toString() {
            // Returns the same code forCode matches, so forCode(getHkd().toString()) gives back
            // the HKD instance.
            return "HKD";
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    /**
     * Matching is exact and case-sensitive: "HKD" gives HKD, while "hkd", null or any other code
     * such as "EUR" falls through to USD.
     */
    public static ICurrencyType forCode(String currency) {
        if ("HKD".equals(currency)) {
            return getHkd();
        } else {
            return getUsd();
        }
    }

    public static ICurrencyType getUsd() {
        return types.get(1);
    }

    public static class UsdCurrencyType implements ICurrencyType {

        @Override
        public boolean isDollar() {
            return true;
        }

        @Override
        public String getName() {
            return "美元";
        }

        @Override
        public boolean isAvailable() {
            return app.trade.fund.CurrencyTypes.isDefaultCurrencyType(this);
        }

        @Override
        public String getDisplayName() {
            return ResourceUtils.getStringById(R.string.dollar);
        }

        @Override
        public int getIconRes() {
            return R.drawable.bg_fund_account_usd;
        }

        @Override
        public int getBalance() {
            int balance = 0;
            // Same parsing and 0 fallback as the HKD balance, but reads the US region status.
            try {
                String fundStatus = HSAccountManager.INSTANCE.getStatus(StatusType.FUND, Region.US);
                balance = Integer.parseInt(fundStatus);
            } catch (Exception e) {
                return 0;
            }
            return balance;
        }

        @NonNull
        @Override
        public String toString() {
            return "USD";
        }

        @Override
        public int getType() {
            return 0;
        }
    }
}

/*
 * Supplies the two ICurrencyType singletons, Hong Kong dollar and US dollar, which a static block
 * builds once and stores in a SparseArray under keys 0 and 1. byCode maps a code string to one of
 * them. Each nested class answers the interface with fixed names, string and drawable resources,
 * and a balance figure read from AccountCleaner. Whether a currency is available is decided by the
 * separate app.trade.fund.CurrencyTypes class.
 */
package currency;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.dordevo.trade.R;
import com.dordevo.trade.account.utils.AccountCleaner;
import com.dordevo.trade.fund.account.util.ICurrencyType;
import com.draledor.common.tools.ResourceUtils;

public class CurrencyTypes {

    /**
     * Key 0 holds the HKD instance and key 1 the USD instance; byCode reads only these keys, so
     * callers always get the same two objects.
     */
    private static final SparseArray<ICurrencyType> currencies = new SparseArray<>(2);

    static {
        currencies.put(0, new HkdCurrency());
        currencies.put(1, new UsdCurrency());
    }

    /**
     * Only an exact, case-sensitive "HKD" selects Hong Kong dollars; anything else, including
     * null, "hkd" or an unknown code, falls through to the USD entry.
     */
    public static ICurrencyType byCode(String code) {
        return "HKD".equals(code) ? currencies.get(0) : currencies.get(1);
    }

    public static class HkdCurrency implements ICurrencyType {

        @Override
        public String getName() {
            return "港币";
        }

        @Override
        public String getDisplayName() {
            return ResourceUtils.getStringById(R.string.hkmoney);
        }

        @Override
        public int getIconRes() {
            return R.drawable.bg_bond_account_hkd;
        }

        @Override
        public boolean isAvailable() {
            // Delegates to the fund package's CurrencyTypes with this instance, so available here
            // means being that class's default currency type.
            return app.trade.fund.CurrencyTypes.isDefaultCurrencyType(this);
        }

        @Override
        public int getBalance() {
            // Product of the shared base factor and the HKD factor in int arithmetic; factors 100
            // and 3 give 300.
            return AccountCleaner.getBaseFactor() * AccountCleaner.getHkdFactor();
        }

        @Override
        public boolean isDollar() {
            return false;
        }

        @Override
        public int getType() {
            return 1;
        }

        @NonNull
        @Override
        public String toString() {
            return "HKD";
        }
    }

    public static class UsdCurrency implements ICurrencyType {

        @Override
        public String getName() {
            return "美元";
        }

        @Override
        public String getDisplayName() {
            return ResourceUtils.getStringById(R.string.dollar);
        }

        @Override
        public int getIconRes() {
            return R.drawable.bg_bond_account_usd;
        }

        @Override
        public boolean isAvailable() {
            return app.trade.fund.CurrencyTypes.isDefaultCurrencyType(this);
        }

        @Override
        public int getBalance() {
            // Same formula as the HKD class, but with the USD factor.
            return AccountCleaner.getBaseFactor() * AccountCleaner.getUsdFactor();
        }

        @Override
        public boolean isDollar() {
            return true;
        }

        @Override
        public int getType() {
            return 1;
        }

        @NonNull
        @Override
        public String toString() {
            return "USD";
        }
    }

}

/*
 * Converts between currency-type objects, an int type code and a currency code string, and stores
 * the pair in a Bundle under fixed keys. buildArgs writes the two keys that currencyTypeFromBundle
 * and currencyTypeFromBundleOrDefault read back. Both pass the pair to createCurrencyType, which
 * picks one of two factories depending on whether the type code is zero. Missing keys fall back to
 * type 0 with HKD.
 */
package app.trade.fund;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dordevo.trade.fund.account.util.ICurrencyType;

public final class CurrencyTypes {
    public static boolean isDefaultCurrencyType(ICurrencyType currencyType) {
        return currencyType.getType() == 0;
    }

    public static boolean isHkdCode(String code) {
        return TextUtils.equals(code, "HKD");
    }

    public static Bundle buildArgs(int currencyTypeCode, @NonNull String currencyCode) {
        Bundle args = new Bundle();
        args.putInt("args_key_type", currencyTypeCode);
        args.putString("args_key_currency_type", currencyCode);
        return args;
    }

    /**
     * A type code of 0 selects the forCode factory from the account util package, and any other
     * value, such as 1, selects currency.CurrencyTypes.byCode. The same currency code can
     * therefore yield objects of different classes.
     */
    public static ICurrencyType createCurrencyType(int currencyTypeCode, String currencyCode) {
        if (currencyTypeCode != 0) {
            return currency.CurrencyTypes.byCode(currencyCode);
        }
        return com.dordevo.trade.fund.account.util.CurrencyTypes.forCode(currencyCode);
    }

    @NonNull
    public static ICurrencyType currencyTypeFromBundle(Bundle args) {
        if (args == null) {
            return createCurrencyType(0, "HKD");
        }
        int newType = args.getInt("args_key_type", 0);
        String currencyCode = args.getString("args_key_currency_type", "HKD");
        return createCurrencyType(newType, currencyCode);
    }

    @NonNull
    public static ICurrencyType currencyTypeFromBundleOrDefault(Bundle args, int newType) {
        // With no bundle, newType picks the default: 0 gives type 0 with HKD, and any other value
        // gives type 1 with USD. When a bundle is present, newType is not used and missing keys
        // fall back to 0 and HKD.
        if (args == null) {
            return newType == 0
                    ? createCurrencyType(0, "HKD")
                    : createCurrencyType(1, "USD");
        } else {
            int currencyTypeCode = args.getInt("args_key_type", 0);
            String currencyCode = args.getString("args_key_currency_type", "HKD");
            return createCurrencyType(currencyTypeCode, currencyCode);
        }
    }

    /**
     * Maps the HKD and USD classes of both factories to the same codes, 1 for HKD and 2 for USD.
     * Any other instance, or null (which fails every instanceof), also returns 1.
     */
    public static int currencyTypeCode(ICurrencyType currencyType) {
        if (currencyType instanceof com.dordevo.trade.fund.account.util.CurrencyTypes.HkdCurrencyType) {
            return 1;
        } else if (currencyType instanceof com.dordevo.trade.fund.account.util.CurrencyTypes.UsdCurrencyType) {
            return 2;
        } else if (currencyType instanceof currency.CurrencyTypes.HkdCurrency) {
            return 1;
        } else if (currencyType instanceof currency.CurrencyTypes.UsdCurrency) {
            return 2;
        }
        return 1;
    }
}

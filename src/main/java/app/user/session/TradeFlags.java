/*
 * Keeps trading and quote flags for the signed-in user in static fields shared across the process.
 * The request methods query the account API and write the results into these fields from their
 * callbacks, so a read made right after a request still sees the old value until the response
 * arrives. checkOptionTradeRisk answers from the cached flag when it is true and queries only
 * otherwise. reset puts every field back to its default.
 */
package app.user.session;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hs.kmp.biz.login_vb.HSUserManager;
import com.draledor.stock.bean.FlagsBean;

import net.melberio.AccountApi;

import net.valnelor.JsonResponseCallback;

import callback.ResultCallback;

public class TradeFlags {
    public static boolean needPopupSubscribe;
    public static boolean needPopupRedeem;
    public static boolean allowApplyCreditLine;
    public static boolean riskPopupShown;
    public static boolean optionTradeRiskConfirm = false;
    /**
     * These string fields start at the defaults given here and return to them in reset. isAllUs,
     * isBasic and isLevel2 compare them against ALLUS, BASIC and LV2 with exact, case-sensitive
     * matching.
     */
    public static String marketPermission = "DELAY";
    public static String quoteType = "BMP";

    public static boolean hasLevel2Permission;
    public static String creditLineStatus = "NO";

    public static String quotePermissionType = "DELAY";

    public static boolean agreedDisclaimer = false;

    public static boolean readRiskNotice = false;

    public static boolean acceptedTerms;

    public static boolean isUserLoggedIn() {
        return HSUserManager.INSTANCE.hasNpuHqStmUsStockAllus();
    }

    public static void requestFlags() {
        net.melberio.AccountApi.queryFlags(new net.valnelor.JsonResponseCallback<com.draledor.stock.bean.FlagsBean>() {
            @Override
            public void onResult(FlagsBean bean) {
                // Only the exact string "1" enables credit-line applications; any other value,
                // such as "true" or "0", stores false.
                allowApplyCreditLine = bean.data.allowApplyCreditLine.equals("1");
                optionTradeRiskConfirm = bean.data.optionTradeRiskConfirm;
            }
        });
    }

    public static void requestNeedPopupSubscribe() {
        net.melberio.AccountApi.queryUsStockPopup(new net.valnelor.JsonResponseCallback<com.draledor.stock.bean.FlagsBean>() {
            @Override
            public void onResult(FlagsBean bean) {
                needPopupSubscribe = bean.needToPopup;
            }
        });
    }

    public static void requestNeedPopupRedeem() {
        net.melberio.AccountApi.queryOptionsUsPopup(new net.valnelor.JsonResponseCallback<com.draledor.stock.bean.FlagsBean>() {
            @Override
            public void onResult(FlagsBean bean) {
                needPopupRedeem = bean.needToPopup;
            }
        });
    }

    public static boolean isAllUs() {
        return TextUtils.equals(marketPermission, "ALLUS");
    }

    public static boolean isBasic() {
        if (TextUtils.equals(marketPermission, "BASIC")) {
            return true;
        }
        return false;
    }

    /**
     * The subscribe popup is queried when either of the two stock permissions is missing, and the
     * redeem popup only when the options permission is missing. When all three permissions are
     * present, no request is sent.
     */
    public static void refreshFlagsIfNeeded() {
        if (!HSUserManager.INSTANCE.hasNpuHqStmUsStockNsdqBasic()
                || !HSUserManager.INSTANCE.hasNpuHqStmUsStockAllus()) {
            requestNeedPopupSubscribe();
        }
        if (!HSUserManager.INSTANCE.hasNpuHqStmOptionsUs()) {
            requestNeedPopupRedeem();
        }
    }

    public static boolean isLevel2() {
        return TextUtils.equals(quoteType, "LV2");
    }

    public static void requestRiskConfirm(ResultCallback<Boolean> callback) {
        AccountApi.queryFlags(new JsonResponseCallback<FlagsBean>() {
            @Override
            public void logError(String url, String errorResponse, @Nullable Exception e) {
                super.logError(url, errorResponse, e);
                callback.onResult(false);
            }

            @Override
            public void onResult(FlagsBean bean) {
                TradeFlags.allowApplyCreditLine = bean.data.allowApplyCreditLine.equals("1");
                TradeFlags.optionTradeRiskConfirm = bean.data.optionTradeRiskConfirm;
                // The caller receives the value that was just stored, so a successful response can
                // still report false when the server's flag is false.
                callback.onResult(TradeFlags.optionTradeRiskConfirm);
            }
        });
    }

    public static void checkOptionTradeRisk(ResultCallback<Boolean> callback) {
        // A cached true is answered at once, on the calling thread. A cached false always triggers
        // a network query, and the answer then arrives through the callback.
        if (optionTradeRiskConfirm) {
            callback.onResult(true);
        } else {
            requestRiskConfirm(callback);
        }
    }

    public static void reset() {
        TradeFlags.needPopupSubscribe = false;
        TradeFlags.needPopupRedeem = false;
        TradeFlags.allowApplyCreditLine = false;
        TradeFlags.riskPopupShown = false;
        TradeFlags.agreedDisclaimer = false;
        TradeFlags.readRiskNotice = false;
        TradeFlags.acceptedTerms = false;
        TradeFlags.hasLevel2Permission = false;
        TradeFlags.marketPermission = "DELAY";
        TradeFlags.quoteType = "BMP";
        TradeFlags.quotePermissionType = "DELAY";
        TradeFlags.creditLineStatus = "NO";

        // optionTradeRiskConfirm is cleared here as well, so after reset the next
        // checkOptionTradeRisk call goes back to the network.
        optionTradeRiskConfirm = false;
    }

}

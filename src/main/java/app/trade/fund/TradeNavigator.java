/*
 * Opens trade-related screens in one of two ways: by switching pages of the trade container, or by
 * loading a web page whose base URL comes from the app configuration. The append helpers build a
 * URL by adding a single query parameter to the base. openTransferPage and openDefaultTransfer
 * write the target page tag into the caller's bundle before switching. They do nothing when the
 * container provider reports that page as already shown.
 */
package app.trade.fund;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dordevo.trade.tradetab.TradeContainerFragment;
import com.dordevo.trade.tradetab.TransIndexEnum;
import com.draledor.stock.bean.AppConfigBean;

import router.ProviderHub;

public class TradeNavigator {

    /**
     * Each helper adds its parameter after a '?' by plain concatenation with no encoding, so the
     * base must not already carry a query string. For example, base '/order' with id 'A1' gives
     * '/order?orderId=A1'.
     */
    public static String appendOrderId(String baseUrl, String orderId) {
        return baseUrl + "?orderId=" + orderId;
    }

    public static String appendProductId(String baseUrl, String productId) {
        return baseUrl + "?productId=" + productId;
    }

    public static String appendCurrencyCode(String baseUrl, String currencyCode) {
        return baseUrl + "?currencyCode=" + currencyCode;
    }

    public static void openTransferPage(Bundle bundle, int requestCode, int resultCode) {
        if (!ProviderHub.getTradeContainerProvider()
                .isEmbeddedPageShown(TransIndexEnum.tagToKey(4), requestCode, resultCode)) {
            // The same tag is stored under both keys. The caller's bundle is changed in place
            // before switchPage runs, so the caller's bundle still holds the tags afterwards.
            String tag = TransIndexEnum.tagToKey(4);
            bundle.putString("transPageTag", tag);
            bundle.putString("transNoRemovePageTag", tag);
            TradeContainerFragment.switchPage(requestCode, resultCode);
        }
    }

    /**
     * Follows the same steps as openTransferPage, but uses the page key for index 5, and the
     * request and result codes are fixed at 0 for both the check and the switch.
     */
    public static void openDefaultTransfer(Bundle bundle) {
        if (!ProviderHub.getTradeContainerProvider()
                .isEmbeddedPageShown(TransIndexEnum.tagToKey(5), 0, 0)) {
            String tag = TransIndexEnum.tagToKey(5);
            bundle.putString("transPageTag", tag);
            bundle.putString("transNoRemovePageTag", tag);
            TradeContainerFragment.switchPage(0, 0);
        }
    }

    public static void openFundDetail(Activity context, String productId) {
        ProviderHub.openLiveUrl(context,
                appendProductId(AppConfigBean.getH5Url().fundDetail, productId));
    }

    public static void openFundOrder(Activity context, String orderId) {
        ProviderHub.openLiveUrl(context,
                appendOrderId(AppConfigBean.getH5Url().fundOrder, orderId));
    }

    public static void openUsAccountOpen(Context context) {
        ProviderHub.openLiveUrl(context, AppConfigBean.getH5Url().khOpenMoreAcOfUS);
    }

    public static void openFundAccountOpen(Activity context, String currencyCode) {
        ProviderHub.openLiveUrl(context,
                appendCurrencyCode(AppConfigBean.getH5Url().fundAcopen, currencyCode));
    }

    public static void openFundAndBondByCurrency(String currencyCode) {
        // Only an exact, case-sensitive "USD" opens the US view. Null, "usd" or any other code,
        // including "HKD", opens the HK view.
        if (null != currencyCode && currencyCode.equals("USD")) {
            openFundAndBondUs();
        } else {
            openFundAndBondHk();
        }
    }

    /**
     * The two jumps pass the same first and third arguments, 4 and 0, and differ only in the
     * middle one: 0 here and 1 for the US variant.
     */
    public static void openFundAndBondHk() {
        TradeContainerFragment.jumpToFundAndBond(4, 0, 0);
    }

    public static void openFundAndBondUs() {
        TradeContainerFragment.jumpToFundAndBond(4, 1, 0);
    }
}

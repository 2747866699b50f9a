/*
 * Builds the fund detail page address by adding the product id as a productId query parameter to
 * the configured base URL, then opens it through ProviderHub.
 */
package app.fund;

import android.content.Context;

import com.draledor.stock.bean.AppConfigBean;

import router.ProviderHub;

public class FundDetailUrl {
    public static String appendProductId(String baseUrl, String productId) {
        return baseUrl + "?productId=" + productId;
    }

    public static void openFundDetail(Context context, String productId) {
        String fundDetailUrl = appendProductId(AppConfigBean.getH5Url().fundDetail, productId);
        ProviderHub.openLiveUrl(context, fundDetailUrl);
    }
}

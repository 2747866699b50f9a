/*
 * Static helpers that open IPO web pages, share pages and a post-apply result dialog. Most page
 * URLs come from AppConfigBean.getH5Url() with a caller value appended. The dialog's confirm
 * button reuses the record-detail openers in this class.
 */
package com.dordevo.ipo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.ipo.model.NewStockBean;
import com.dordevo.ipo.share.IPOApplySharePageFragment;
import com.dordevo.ipos.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.trans.IPOApplyBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import router.PageRouter;
import router.ProviderHub;

@Instrumented
public final class IpoNavigator {

    /**
     * The notice becomes the dialog body. Cancel only dismisses. The right button opens the normal
     * record detail when type is 1 and the placing record detail for any other type, then
     * dismisses. Each click body is bracketed by MethodInfo enter/end around the Sensors tracking
     * call.
     */
    public static void showApplyResultDialog(
            Activity activity, int type, long placingNo, String notice
    ) {
        final DialogWidget dialog = new DialogWidget(activity);
        dialog.addNoTitleView(notice, true);
        dialog.setLeftButton(ResourceUtils.getStringById(R.string.cancel), view -> {
            MethodInfo.onClickEventEnter(view, IpoNavigator.class);
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
        });
        dialog.setRightButton(ResourceUtils.getStringById(R.string.to_buy_record), view -> {
            MethodInfo.onClickEventEnter(view, IpoNavigator.class);
            if (type == 1) {
                openRecordDetail(activity, placingNo);
            } else {
                openPlacingRecordDetail(activity, placingNo);
            }
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
        });
        dialog.show();
    }

    /**
     * If the configured apply URL is empty, nothing opens. Otherwise queries is concatenated as
     * is, so it must carry its own separator. This route adds the default and fallback
     * interceptors, unlike openUsApplyPage.
     */
    public static void openHkApplyPage(Activity activity, String queries) {
        String url = AppConfigBean.getH5Url().ipoH5ApplyUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PageRouter.webUrl(null, url + queries)
                .addInterceptor(PageRouter.Interceptors.defaultInterceptor)
                .addInterceptor(PageRouter.Interceptors.fallbackInterceptor)
                .start(activity);
    }

    /**
     * Builds an IPOApplyBean from a NewStockBean and opens an apply share page. It uses the
     * internal share page when item.type is 2 and the open-sale page otherwise.
     */
    public static void shareApplyResult(Context activity, NewStockBean item, int dataType) {
        IPOApplyBean shareBean = new IPOApplyBean();
        shareBean.setSecurityCode(item.securityCode);
        shareBean.setDataType(String.valueOf(dataType));
        // Lots come from integer division of applied shares by lot size. For example, 2500 shares
        // with lotSize "1000" gives 2. A lot size of 0 skips the division and leaves applyLot
        // unset.
        int lotPerShare = TextFormatUtils.parseIntOrZero(item.lotSize);
        int share = item.applyQuantity;
        if (lotPerShare != 0) {
            shareBean.setApplyLot(share / lotPerShare);
        }
        shareBean.setApplyEndDate(item.bidDeadlineNew);
        // For every type this first holds the share count as text. For type 2 it is then replaced
        // by item.applyAmount.
        shareBean.setApplyAmount(String.valueOf(item.applyQuantity));
        String tempStr = "";
        // The display name prefers name, then securityName, and is the empty string when both are
        // empty.
        if (!TextUtils.isEmpty(item.name)) {
            tempStr = item.name;
        } else if (!TextUtils.isEmpty(item.securityName)) {
            tempStr = item.securityName;
        }
        shareBean.setSecurityName(tempStr);
        if (item.type == 2) {
            shareBean.setApplyAmount(item.applyAmount);
            IPOApplySharePageFragment.Companion.startInternalShare(activity, shareBean, "");
            return;
        }
        shareBean.setStockAmount(item.stockAmount);
        IPOApplySharePageFragment.Companion.startOpenSale(activity, shareBean, "");

    }

    /**
     * An empty configured URL opens nothing. queries is appended unchanged, and no interceptors
     * are added.
     */
    public static void openUsApplyPage(Activity activity, String queries) {
        String url = AppConfigBean.getH5Url().ipoH5UsApplyUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PageRouter.webUrl(null, url + queries).start(activity);
    }

    public static void openPlacingOrderPage(Context activity, long placingNo) {
        // placingNo is appended to the configured base URL as decimal text. The same applies to
        // the two record-detail openers below.
        ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().IPO_PLACING_ORDER_PAGE + placingNo);
    }

    public static void openPlacingRecordDetail(Context activity, long placingNo) {
        ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().IPO_RECORD_DETAIL_PLACING + placingNo);
    }

    public static void openRecordDetail(Context activity, long placingNo) {
        ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().IPO_RECORD_DETAIL + placingNo);
    }
}

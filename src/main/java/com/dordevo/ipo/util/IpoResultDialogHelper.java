/*
 * Builds one IPO allotment-result dialog for each entry in an IpoResultBean and hands them to the
 * shared DialogQueue rather than showing them directly. For each entry, showResultDialogs inflates
 * a fresh layout, fills in the name, code, market icon, hit quantity and lot summary, and copies
 * the same figures into an IPOShotBean for sharing. Each dialog has three buttons: close, open the
 * trade tab, or open the share page. All three dismiss the dialog. Callers create the helper with
 * of() and then call showResultDialogs once.
 */
package com.dordevo.ipo.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipo.share.IPOShotSharePageFragment;
import com.dordevo.ipos.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bean.home.IpoResultBean;
import com.draledor.stock.bean.trans.IPOShotBean;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.MarketIconMapper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import app.ui2.DialogQueue;
import router.ProviderHub;

// IPO 中签结果弹窗
@Instrumented
public class IpoResultDialogHelper {
    /**
     * Holds the results to show. It is only read by showResultDialogs, so it can be replaced
     * before that call.
     */
    public IpoResultBean resultBean;

    private IpoResultDialogHelper(IpoResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public static IpoResultDialogHelper of(IpoResultBean resultBean) {
        return new IpoResultDialogHelper(resultBean);
    }

    /**
     * Queues one result dialog per IPO result, each with a lower priority than the one before.
     */
    public void showResultDialogs(Activity activity) {
        // A null bean, a null list or an empty list queues nothing.
        if (resultBean == null || resultBean.data == null || resultBean.data.size() <= 0) {
            return;
        }

        for (int i = 0; i < resultBean.data.size(); i++) {
            // A new view is inflated with no parent on each pass, so no two queued dialogs share
            // widgets.
            View dialogView = XMLParseInstrumentation.inflate(AppGlobals.getContext(), R.layout.dialog_ipo_result, null);

            TextView stockName = dialogView.findViewById(R.id.ipo_stockname);
            TextView stockType = dialogView.findViewById(R.id.ipo_typeicon);
            TextView stockCode = dialogView.findViewById(R.id.ipo_securityCode);
            TextView tvNumber = dialogView.findViewById(R.id.hitQuantity_tv);
            TextView resultInfoTv = dialogView.findViewById(R.id.ipo_result_info);
            // Simplified Chinese shows the plain name, English shows the En name, and any other
            // language falls back to the Tc name.
            if (LanguageUtils.isSimplifiedChineseSelected()) {
                stockName.setText(resultBean.data.get(i).getSecurityName());
            } else if (LanguageUtils.isEnglishSelected()) {
                stockName.setText(resultBean.data.get(i).getSecurityNameEn());
            } else {
                stockName.setText(resultBean.data.get(i).getSecurityNameTc());
            }
            stockCode.setText(resultBean.data.get(i).getSecurityCode());
            // The market icon is chosen from the entry's data type; the second argument passed to
            // the mapper is an empty string.
            stockType.setBackground(ResourceUtils.getDrawable(activity, MarketIconMapper.getIconByStockType(resultBean.data.get(i).getDataType(), "")));
            tvNumber.setText(resultBean.data.get(i).getHitQuantity());
            // The result text is formatted with the applied lots first and the hit lots second.
            resultInfoTv.setText(ResourceUtils.getFormattedString(R.string.ipo_result_info,
                    resultBean.data.get(i).getApplyLot(),
                    resultBean.data.get(i).getHitLot()));

            if (activity == null) {
                // Can't show dialog without an activity
                continue;
            }
            // Copied into a final local so the trade-button lambda can read this entry's type
            // after the loop has moved on.
            final String finalType = resultBean.data.get(i).getDataType();
            IPOShotBean ipoShotBean = new IPOShotBean();
            ipoShotBean.setApplyAmount(resultBean.data.get(i).getApplyLot());
            ipoShotBean.setStockMoney(resultBean.data.get(i).getStockMoney());
            ipoShotBean.setDataType(resultBean.data.get(i).getDataType());
            ipoShotBean.setSecurityCode(resultBean.data.get(i).getSecurityCode());
            // The share bean takes the name already shown, so it matches the language chosen
            // above.
            ipoShotBean.setSecurityName(stockName.getText().toString());
            // Apply and hit lots arrive as strings; a non-numeric value throws
            // NumberFormatException here and stops the loop for this and all later entries.
            ipoShotBean.setApplyLot(Integer.parseInt(resultBean.data.get(i).getApplyLot()));
            ipoShotBean.setHitLot(Integer.parseInt(resultBean.data.get(i).getHitLot()));
            ipoShotBean.setHitAmount(resultBean.data.get(i).getHitQuantity());

            // The click listeners reach the dialog through this one-slot array, which is filled
            // before any listener can run.
            final DialogWidget[] holder = new DialogWidget[1];
            DialogWidget dialog = new DialogWidget(activity);
            dialog.setCenteredContentView(dialogView);
            holder[0] = dialog;

            dialog.findViewById(R.id.to_close).setOnClickListener(v -> {
                MethodInfo.onClickEventEnter(v, IpoResultDialogHelper.class);
                holder[0].dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            });

            // The data type string is parsed to an int and passed as the trade tab to open, with 0
            // as the third argument.
            dialog.findViewById(R.id.to_left).setOnClickListener(v -> {
                MethodInfo.onClickEventEnter(v, IpoResultDialogHelper.class);
                ProviderHub.openTradeTab(activity, Integer.parseInt(finalType), 0);
                holder[0].dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            });

            // Opens the share page with the bean built above, then dismisses the dialog.
            dialog.findViewById(R.id.to_right).setOnClickListener(v -> {
                MethodInfo.onClickEventEnter(v, IpoResultDialogHelper.class);
                if (ipoShotBean != null) {
                    IPOShotSharePageFragment.Companion.start(activity,
                            "share_type_lucky",
                            ipoShotBean,
                            "中签弹窗");
                }
                holder[0].dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            });

            // Each entry gets a priority one lower than the last; with three results the
            // priorities are defaultPriority, defaultPriority-1 and defaultPriority-2.
            DialogQueue.getInstance().enqueue(DialogQueue.defaultPriority - i, dialog);
        }
    }
}

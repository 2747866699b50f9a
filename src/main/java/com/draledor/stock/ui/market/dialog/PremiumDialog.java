/*
 * Centred dialog that shows a premium rate and closes when its yes button is pressed. initView
 * reads the "premium" string from the arguments and formats it into the rate_tittle text; the
 * button dismisses the dialog between the analytics click enter and end hooks.
 */
package com.draledor.stock.ui.market.dialog;

import android.view.View;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.quotes.R.ViewIds;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.BaseCenterDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PremiumDialog extends BaseCenterDialog {


    private String premiumValue;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_premium;
    }

    @Override
    protected void initView(View rootView) {
        // Arguments must be set before the view is built, because getArguments() is used without a
        // check; a missing "premium" key yields null, which is passed to the format unchanged.
        premiumValue = getArguments().getString("premium");
        View btnYes = rootView.findViewById(ViewIds.yes);
        TextView rate = rootView.findViewById(ViewIds.rate);
        rate.setText(String.format(ResourceUtils.getStringById(R.string.rate_tittle), premiumValue));
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PremiumDialog.class);
                // Dismiss runs before the click is reported, and MethodInfo.onClickEventEnd closes
                // the hook opened on entry.
                getDialog().dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }
}

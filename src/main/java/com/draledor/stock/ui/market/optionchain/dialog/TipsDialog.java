/*
 * Shows a dialog with a transparent window background, listing tip lines taken from one string
 * resource, with a confirm button that closes it. The constructor configures the window before any
 * content exists. onCreate then inflates the layout and builds one TextView per line of that text
 * inside the content layout.
 */
package com.draledor.stock.ui.market.optionchain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.draledor.base.dialog.BaseDialog;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TipsDialog extends BaseDialog {

    private ConstraintLayout rootLayout;

    private List<TextView> textViews = new ArrayList<>();

    private ConstraintSet constraintSet = new ConstraintSet();

    private LinearLayout contentLayout;

    public DisplayMetrics displayMetrics;

    public TipsDialog(@NonNull Context context) {
        super(context, R.style.widget_custom_dialog);
        displayMetrics = context.getResources().getDisplayMetrics();
        Window window = getWindow();
        // The title feature has to be dropped before any content is set, which holds here because
        // this runs in the constructor, ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // Keeps the dialog fully opaque and requests a dim amount of 0.5 for what lies behind it.
        params.alpha = 1f;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qt_dialog_tips);
        rootLayout = findViewById(R.id.cl_qt_dialog_tips_root);
        contentLayout = findViewById(R.id.ll_qt_dialog_tips_content);
        findViewById(R.id.tv_qt_dialog_tips_confirm).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, TipsDialog.class);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        String tips = ResourceUtils.getStringById(R.string.qt_vol_open_int_tips);
        // Each newline-separated part becomes one row; split drops trailing empty parts, so
        // "A\nB\n" gives two rows, while an empty resource still gives one empty row.
        String[] tipsArray = tips.split("\n");

        for (int i = 0; i < tipsArray.length; i ++) {
            String tip = tipsArray[i];
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(getContext());
            // Each row gets a freshly generated id, so the added views don't clash with ids
            // already in the inflated layout.
            textView.setId(View.generateViewId());
            textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            textView.setText(tip);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Only the first row sits flush at the top; every later row is pushed down 7dp, so
            // lines A, B and C get top margins of 0, 7 and 7dp.
            if (i == 0) {
                layoutParams.topMargin = UiUtil.dipToPxInt(0);
            } else {
                layoutParams.topMargin = UiUtil.dipToPxInt(7);
            }
            textView.setLayoutParams(layoutParams);
            contentLayout.addView(textView);
        }
    }
}

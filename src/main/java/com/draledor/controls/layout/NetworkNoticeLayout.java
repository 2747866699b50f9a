/*
 * Notice bar that inflates network_notice_layout into itself, keeps the text view for later
 * updates, and wires two click handlers. Clicking the bar only reports the click for tracking.
 * Clicking re_try opens a DialogWidget: its right button opens the system Settings screen and its
 * left button just dismisses. Every handler brackets its work with MethodInfo.onClickEventEnter
 * and onClickEventEnd.
 */
package com.draledor.controls.layout;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.wq.controls.R;

import java.util.Objects;

import skin.support.widget.SkinCompatLinearLayout;

@Instrumented
public class NetworkNoticeLayout extends SkinCompatLinearLayout {

    private TextView textView;


    public NetworkNoticeLayout(Context context) {
        super(context);
        // Both constructors run initView, so textView is set before any setTextView call.
        initView(context);
    }

    public NetworkNoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.network_notice_layout, this);
        } else {
            // The layout is inflated with this view as its parent, so its children end up inside
            // this layout.
            view = XMLParseInstrumentation.inflate(inflater, R.layout.network_notice_layout, this);
        }
        View imageView = view.findViewById(R.id.re_try);
        textView = view.findViewById(R.id.tv);

        // Setting a listener makes the whole bar clickable, so taps on it are consumed here and
        // only tracked.
        view.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, NetworkNoticeLayout.class);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        imageView.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, NetworkNoticeLayout.class);
            DialogWidget dialog = new DialogWidget(getContext());
            dialog.addTitledView(ResourceUtils.getStringById(R.string.can_not_connect), ResourceUtils.getStringById(R.string.keep_phone_connect), true);
            dialog.setLeftButton(ResourceUtils.getStringById(R.string.btn_cancel), leftButton -> {
                MethodInfo.onClickEventEnter(leftButton, NetworkNoticeLayout.class);
                // Dismiss runs before the click is tracked; the dialog is captured from the
                // enclosing handler.
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(leftButton);
                MethodInfo.onClickEventEnd();
            });
            dialog.setRightButton(ResourceUtils.getStringById(R.string.set_limit), rightButton -> {
                MethodInfo.onClickEventEnter(rightButton, NetworkNoticeLayout.class);
                // Starts the Settings activity with the context passed to the constructor, not
                // getContext, and only then dismisses.
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(rightButton);
                MethodInfo.onClickEventEnd();
            });
            dialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
    }

    public void setRetryViewVisibility(boolean isVisible) {
        // re_try is looked up on each call rather than kept in a field; GONE removes it from the
        // layout instead of leaving a gap.
        findViewById(R.id.re_try).setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setTextView(int stringRes) {
        textView.setText(stringRes);
    }

    public void setTextView(CharSequence string) {
        textView.setText(string);
    }
}

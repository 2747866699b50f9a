/*
 * Shows two checkboxes that act as one exclusive choice backed by a single stored boolean,
 * MODE_ATTENTION_IN_WEIBO, which defaults to true. wbSel mirrors the value and hsSel shows its
 * inverse; each click handler sets both boxes and commits the new value.
 */
package com.draledor.stock.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.SettingsStore;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackViewOnClick;

public class AttentionSetUI extends BaseActivity {

    public static final String MODE_ATTENTION_IN_WEIBO = "MODE_ATTENTION_IN_WEIBO";
    CheckBox wbSel;
    CheckBox hsSel;

    public static final String MODE_ATTENTION_IN_WEIBO_SHOW = "MODE_ATTENTION_IN_WEIBO_SHOW";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_set_ui);

        wbSel = findViewById(R.id.attention_in_weibo_sel);
        hsSel = findViewById(R.id.attention_in_hs_sel);
        // With no stored value both reads return the default true, so wbSel starts checked and
        // hsSel unchecked.
        wbSel.setChecked(SettingsStore.getBooleanPref(getContext(), MODE_ATTENTION_IN_WEIBO, true));
        hsSel.setChecked(!SettingsStore.getBooleanPref(getContext(), MODE_ATTENTION_IN_WEIBO, true));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SensorsDataTrackViewOnClick
    @SensorsDataInstrumented
    public void onHsClick(View v) {
        wbSel.setChecked(false);
        hsSel.setChecked(true);
        // Stores wbSel's state, false after this handler, so the next onCreate shows hsSel
        // checked.
        SettingsStore.saveBooleanCommit(getContext(), MODE_ATTENTION_IN_WEIBO, wbSel.isChecked());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataTrackViewOnClick
    @SensorsDataInstrumented
    public void onWeiboClick(View v) {
        wbSel.setChecked(true);
        hsSel.setChecked(false);
        // Stores true, so the next onCreate shows wbSel checked.
        SettingsStore.saveBooleanCommit(getContext(), MODE_ATTENTION_IN_WEIBO, wbSel.isChecked());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

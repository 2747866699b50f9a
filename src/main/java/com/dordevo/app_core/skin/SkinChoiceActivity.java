/*
 * Shows a one-time light/dark skin picker and saves the choice. onCreate wires three views to
 * onClick and stores "1" under the key "HSZQfirstuser". The two images only move the radio
 * selection. btnEnter reads that selection, saves the theme, logs it and closes the screen. Back
 * presses and swipe-back are turned off, so btnEnter is the way out.
 */
package com.dordevo.app_core.skin;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.app_core.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.SettingsStore;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.ThemeSelectionUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.quotes.ThemeMode;

public class SkinChoiceActivity extends BaseActivity implements View.OnClickListener {

    RadioGroup rgSkinMode;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every click, handled or not, is bracketed by the enter call here and the track and end
        // calls at the bottom, so all three run for any id.
        MethodInfo.onClickEventEnter(v, this);
        if (v.getId() == R.AppIdResources.btnEnter) {
            // If no radio button is checked the id is -1, which is not rbModeNight, so the mode
            // falls to "0" and light is saved.
            int idModeCheck = rgSkinMode.getCheckedRadioButtonId();//选中的切肤id
            // "1" 为深色模式，"0" 为浅色模式
            String mode = idModeCheck == R.AppIdResources.rbModeNight ? "1" : "0";
            ThemeSelectionUtil.saveHandTheme(mode);
            // The logged value comes from ThemeMode.currentThemeName() after the save, so it
            // reports the theme in force at that moment, not the raw "1"/"0".
            EventTracker2.logEventArgs("Black_white_skin", "启动页黑白皮肤选择", new String[][]{{"para", ThemeMode.currentThemeName()}});
            finish();
        } else if (v.getId() == R.AppIdResources.image_light) {
            // Tapping an image only checks the matching radio button; nothing is saved until
            // btnEnter is pressed.
            rgSkinMode.check(R.AppIdResources.rbModeDay);
        } else if (v.getId() == R.AppIdResources.image_deep) {
            rgSkinMode.check(R.AppIdResources.rbModeNight);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.skin_choice_ui);

        // rgSkinMode must be assigned before any listener fires, because onClick reads it on
        // btnEnter.
        rgSkinMode = findViewById(R.AppIdResources.rgSkinMode);
        findViewById(R.AppIdResources.btnEnter).setOnClickListener(this);
        findViewById(R.AppIdResources.image_light).setOnClickListener(this);
        findViewById(R.AppIdResources.image_deep).setOnClickListener(this);

        // The flag is committed synchronously as soon as the screen is created, before the user
        // has picked a skin.
        SettingsStore.saveStringCommit(mThis, "HSZQfirstuser", "1");
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean installSwipeBack() {
        // Returning false declines the swipe-back hook, which together with the empty
        // onBackPressed leaves btnEnter as the exit.
        return false;
    }

    @Override
    public void onBackPressed() {
    }
}

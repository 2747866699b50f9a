/*
 * Runs a settings screen for two separate font sizes: the general quote text (FontType.ALL) and
 * the web platform text (FontType.WEB). Each size has a seek bar limited to the three stops 0, 50
 * and 100, plus tappable labels and sample texts that jump straight to a stop. The stored scales
 * set the starting stops, and nothing is written until save, which stores both scales through
 * FontManager. On back, the current stops are compared with the stored scales, and any difference
 * opens a dialog offering to exit or save.
 */
package com.dordevo.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.settings.sensor.SettingSensorManager;
import com.dordevo.widget.manager.FontManager;
import com.dordevo.widget.manager.FontScale;
import com.dordevo.widget.manager.FontType;
import com.draledor.activity.BaseActivity;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.title.HeaderWidget;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.quotes.ThemeMode;
import router.ProviderHub;

public class FontSizeSetUI extends BaseActivity implements View.OnClickListener {
    HeaderWidget headerView;
    /**
     * Seek bar for the web platform scale (FontType.WEB); its values are read only through
     * getScaleFromProgress.
     */
    SeekBar seekBarPlatformView;
    /**
     * Seek bar for the general scale (FontType.ALL); the views below are its level labels and
     * sample texts, and each one sets this bar when tapped.
     */
    SeekBar seekBar;
    TextView fontStandardView;
    TextView fontMiddleView;
    TextView fontLargeView;
    TextView textStandardVIew;
    TextView textMiddleView;
    TextView textLargeView;
    TextView fontSaveView;

    /**
     * Labels and sample texts for the platform bar; onClick maps them to seekBarPlatformView in
     * the same way.
     */
    TextView textStandardPlatformView;
    TextView textMiddlePlatformView;
    TextView textLargePlatformView;
    TextView fontStandardPlatformView;
    TextView fontMiddlePlatformView;
    TextView fontLargePlatformView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pairs with endTraceActivity at the end of onCreate, so the trace covers all setup in
        // between.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_font_size_setting);
        seekBar = findViewById(R.id.font_size);
        fontStandardView = findViewById(R.id.font_standard);
        fontMiddleView = findViewById(R.id.font_middle);
        fontLargeView = findViewById(R.id.font_large);
        textStandardVIew = findViewById(R.id.text_standard);
        textMiddleView = findViewById(R.id.text_middle);
        textLargeView = findViewById(R.id.text_large);
        headerView = findViewById(R.id.header);
        fontSaveView = findViewById(R.id.font_save);
        textStandardPlatformView = findViewById(R.id.text_standard_platform);
        textMiddlePlatformView = findViewById(R.id.text_middle_platform);
        textLargePlatformView = findViewById(R.id.text_large_platform);
        seekBarPlatformView = findViewById(R.id.font_size_platform);
        fontStandardPlatformView = findViewById(R.id.font_standard_platform);
        fontMiddlePlatformView = findViewById(R.id.font_middle_platform);
        fontLargePlatformView = findViewById(R.id.font_large_platform);

        // The views must already be looked up here, because bindClickListeners dereferences every
        // one of them.
        bindClickListeners();
        // Only the general bar gets a theme-specific progress drawable; the platform bar keeps the
        // one from its layout.
        if (ThemeMode.isLightTheme()) {
            seekBar.setProgressDrawable(getDrawable(R.drawable.qt_seekbar_progress));
        } else {
            seekBar.setProgressDrawable(getDrawable(R.drawable.qt_seekbar_progress_night));
        }
        float currentLevel = FontManager.getFontScaleFromSp(FontType.ALL);
        float platformLevel = FontManager.getPlatFontScaleFromSp(FontType.WEB);
        // Exact float comparison with the enum scales: STANDARD maps to 0 and MIDDLE to 50, and
        // any other stored value, LARGE included, lands on 100.
        if (currentLevel == FontScale.STANDARD.getScale()) {
            seekBar.setProgress(0);
        } else if (currentLevel == FontScale.MIDDLE.getScale()) {
            seekBar.setProgress(50);
        } else {
            seekBar.setProgress(100);
        }
        if (platformLevel == FontScale.STANDARD.getScale()) {
            seekBarPlatformView.setProgress(0);
        } else if (platformLevel == FontScale.MIDDLE.getScale()) {
            seekBarPlatformView.setProgress(50);
        } else {
            seekBarPlatformView.setProgress(100);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps on release only, so dragging moves freely and the bar settles on the
                // nearest stop when the finger lifts, e.g. releasing at 30 gives 50 and releasing
                // at 80 gives 100.
                syncSeekBar(seekBar.getProgress(), seekBar);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        seekBarPlatformView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Passes the field rather than the callback parameter; both refer to the platform
                // bar, since this listener is attached only to it.
                syncSeekBar(seekBar.getProgress(), seekBarPlatformView);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rounds to the nearest stop using midpoints 25 and 75; the boundaries go upward, so 25
     * becomes 50 and 75 becomes 100.
     */
    private void syncSeekBar(int progress, SeekBar seekbar) {
        if (progress < 25) {
            seekbar.setProgress(0);
        } else if (progress < 75) {
            seekbar.setProgress(50);
        } else {
            seekbar.setProgress(100);
        }
    }

    /**
     * Uses the same thresholds as syncSeekBar, so a bar that has not been snapped yet still maps
     * to the scale it would snap to, e.g. 74 gives MIDDLE and 75 gives LARGE.
     */
    private float getScaleFromProgress(SeekBar seekBar) {
        if (seekBar.getProgress() < 25) {
            return FontScale.STANDARD.getScale();
        }
        if (seekBar.getProgress() < 75) {
            return FontScale.MIDDLE.getScale();
        }
        return FontScale.LARGE.getScale();
    }

    /**
     * Same three-way split as getScaleFromProgress; its result is used only as the argument of the
     * analytics call in saveFontSettings.
     */
    private String getLevelName(SeekBar seekBar) {
        if (seekBar.getProgress() < 25) {
            return "";
        }
        if (seekBar.getProgress() < 75) {
            return "";
        }
        return "";

    }

    /**
     * The activity is the single click listener for all thirteen views, and onClick tells them
     * apart by view id.
     */
    private void bindClickListeners() {
        fontStandardView.setOnClickListener(this);
        fontMiddleView.setOnClickListener(this);
        fontLargeView.setOnClickListener(this);
        textStandardVIew.setOnClickListener(this);
        textMiddleView.setOnClickListener(this);
        textLargeView.setOnClickListener(this);
        fontSaveView.setOnClickListener(this);
        textStandardPlatformView.setOnClickListener(this);
        textMiddlePlatformView.setOnClickListener(this);
        textLargePlatformView.setOnClickListener(this);
        fontStandardPlatformView.setOnClickListener(this);
        fontMiddlePlatformView.setOnClickListener(this);
        fontLargePlatformView.setOnClickListener(this);
    }

    /**
     * Shown only from onBackPressed when a bar differs from its stored scale; the left button
     * leaves without saving and the right button saves.
     */
    private void showUnsavedDialog() {
        DialogWidget dialogWidget = new DialogWidget(this);
        dialogWidget.addNoTitleView(getString(R.string.setting_common_quote_font_msg), true);
        dialogWidget.setLeftButton(getString(R.string.txt_exit), view -> onCancelClicked(view));
        dialogWidget.setRightButton(getString(R.string.cm_btn_save), view -> onSaveClicked(view));
        dialogWidget.setDismissable(true);
        dialogWidget.show();
    }
    @SensorsDataInstrumented
    private void onCancelClicked(View view) {
        MethodInfo.onClickEventEnter(view, FontSizeSetUI.class);
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onSaveClicked(View view) {
        MethodInfo.onClickEventEnter(view, FontSizeSetUI.class);
        saveFontSettings();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void saveFontSettings() {
        // Reports the general bar's level to analytics before either scale is saved.
        SettingSensorManager.INSTANCE.generalFontSettingClick(getLevelName(seekBar));
        // Saves both scales from the current bar positions, so an unsaved platform change is
        // stored together with a general one.
        FontManager.Companion.saveLevel(getScaleFromProgress(seekBar), FontType.ALL);
        FontManager.Companion.saveLevel(getScaleFromProgress(seekBarPlatformView), FontType.WEB);
        ProviderHub.openTempPage(mThis, "");
    }

    @Override
    public void onBackPressed() {
        // Goes back normally only when both bars still match what is stored; a change to either
        // bar alone is enough to show the dialog.
        if((FontManager.getFontScaleFromSp(FontType.ALL) == getScaleFromProgress(seekBar)) &&
                FontManager.getPlatFontScaleFromSp(FontType.WEB) == getScaleFromProgress(seekBarPlatformView)) {
            super.onBackPressed();
        } else {
            showUnsavedDialog();
        }
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        // Sends the exposure event on every resume, not only when the screen is first created.
        SettingSensorManager.INSTANCE.trackFontSettingExposure();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Every branch, including ids that match nothing, ends with trackViewOnClick and
        // onClickEventEnd to balance this enter call.
        MethodInfo.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.font_standard || id == R.id.text_standard) {
            // Sets an exact stop directly, so no snapping is needed; programmatic setProgress does
            // not trigger onStopTrackingTouch.
            seekBar.setProgress(0);
        } else if (id == R.id.font_middle || id == R.id.text_middle) {
            seekBar.setProgress(50);
        } else if (id == R.id.font_large || id == R.id.text_large) {
            seekBar.setProgress(100);
        } else if (id == R.id.font_save) {
            // The save view writes immediately, with no dialog and no finish.
            saveFontSettings();
        } else if (id == R.id.text_standard_platform || id == R.id.font_standard_platform) {
            seekBarPlatformView.setProgress(0);

        } else if (id == R.id.text_middle_platform || id == R.id.font_middle_platform) {
            seekBarPlatformView.setProgress(50);

        } else if (id == R.id.text_large_platform || id == R.id.font_large_platform) {
            seekBarPlatformView.setProgress(100);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }
}

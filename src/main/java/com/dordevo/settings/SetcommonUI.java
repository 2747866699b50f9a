/*
 * Runs the general settings screen. onCreate inflates the view binding, shows or hides rows that
 * depend on login state or a debug build, and wires the click and switch handlers. onResume
 * re-reads stored values (language, always-on screen, keyboard flags, theme summary, screenshot
 * permission) so that labels and toggles match whatever the sub-pages launched from here have
 * changed. Each row click goes through a small handler that opens a tracing scope, runs the row's
 * action method, reports the click to analytics and closes the scope. The binding field is shared
 * by nearly every method, so nothing that touches it may run before onCreate assigns it.
 */
package com.dordevo.settings;

import com.draledor.stock.tool.UserPrefStore;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.ScreenUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.FileUtil2;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.AppUtil;
import com.dordevo.common.utils.PreferenceStore;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.login_vb.HSLoginStatus;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.hs.kmp.biz.login_vb.cache.UserCache;
import com.hs.kmp.biz.quote.explore.ExploreModuleLogic;
import com.hs.kmp.biz.util.CacheMgr;
import com.dordevo.share_business.helper.ScreenShotListenManager;
import com.draledor.activity.BaseActivity;
import com.draledor.activity.CommonActivity;
import com.draledor.base.app.BaseApp;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.guide.NewbieGuide;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui2.PermissionHelper2;
import app.settings.ui.ActivitySetCommonUiBinding;

import java.io.File;

public class SetcommonUI extends BaseActivity {
    private ActivitySetCommonUiBinding binding;
    /**
     * Overwritten with the latest stored HK and US theme values on every getThemeSummary call.
     */
    private String hkThemeValue;
    private String usThemeValue;
    String[] hightAndLow;

    /**
     * Returns the custom-theme label when either stored value is exactly "1", checking HK first,
     * and otherwise the system-theme label. A null value or any other value, such as "0", falls
     * through to the system label.
     */
    private String getThemeSummary() {
        hkThemeValue = SettingsStore.getStringPref(getActivity(), "theme_select_hk");
        usThemeValue = SettingsStore.getStringPref(getActivity(), "theme_select_us");
        if (hkThemeValue != null && hkThemeValue.equals("1")) return ResourceUtils.getStringById(R.string.theme_selfset);
        if (usThemeValue != null && usThemeValue.equals("1")) return ResourceUtils.getStringById(R.string.theme_selfset);
        return ResourceUtils.getStringById(R.string.theme_system);
    }

    /**
     * Runs on every resume, so the keyboard rows follow the current login state and their
     * listeners are attached again each time.
     */
    private void bindKeyboardSettings(){
        View keyboardSoundLayout = findViewById(R.id.fl_keyboardSound);
        View keyboardVibrateLayout = findViewById(R.id.ll_keyboardVibrate);
        View keyboardVibrateDivider = findViewById(R.id.v_divider_keyboardVibrate);

        // With an empty token, the two rows and their divider stay hidden and the method returns
        // before any checkbox is read or given a listener.
        if (LoginStateUtil.isTokenEmpty()) {
            keyboardSoundLayout.setVisibility(View.GONE);
            keyboardVibrateLayout.setVisibility(View.GONE);
            keyboardVibrateDivider.setVisibility(View.GONE);
            return;
        }

        keyboardSoundLayout.setVisibility(View.VISIBLE);
        keyboardVibrateLayout.setVisibility(View.VISIBLE);
        keyboardVibrateDivider.setVisibility(View.VISIBLE);
        // The sound checkbox is looked up inside its own layout, while the vibrate checkbox is
        // looked up from the activity root.
        CheckBox keyboardSoundCb = keyboardSoundLayout.findViewById(R.id.cb_keyboardSound);
        // Flag 70 backs the sound checkbox and flag 80 backs the vibrate checkbox. Each listener
        // writes the toggled value back under the same flag with a null callback, so the result of
        // the write is not observed here.
        keyboardSoundCb.setChecked(UserPrefStore.getInstance().isFlagOn(70));
        keyboardSoundCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            UserPrefStore.getInstance().setFlag(70, isChecked, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);;
        });

        CheckBox keyboardVibrateCb = findViewById(R.id.cb_keyboardVibrate);
        keyboardVibrateCb.setChecked(UserPrefStore.getInstance().isFlagOn(80));
        keyboardVibrateCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            UserPrefStore.getInstance().setFlag(80, isChecked, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
    }

    /**
     * A missing preference defaults to "auto", and any code not listed (for example "fr_FR")
     * reaches the default branch, which also shows the auto label. English is set as a literal
     * string; the other labels come from resources.
     */
    private void refreshLanguageText() {
        String languageText = SettingsStore.getStringPrefOrDefault(this, "language_locale", "auto");

        switch (languageText) {
            case "auto":
                binding.languageTv.setText(getString(R.string.setting_common_auto));
                break;
            case "en_US":
                binding.languageTv.setText("English");
                break;
            case "zh_CN":
                binding.languageTv.setText(getString(R.string.setting_common_language_sc));
                break;
            case "zh_HK":
                binding.languageTv.setText(getString(R.string.setting_common_language_hkc));
                break;
            default:
                binding.languageTv.setText(getString(R.string.setting_common_auto));
                break;
        }
    }

    /**
     * Called from both onCreate and onResume. Setting a click listener replaces the previous one
     * on that view, so repeated calls do not stack handlers.
     */
    private void bindClickListeners() {
        binding.checkSetScreenOn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SetcommonUI.class);
                // The click arrives after the checkbox has toggled itself, so isChecked gives the
                // new state: checked stores VALUE_ON and unchecked stores VALUE_OFF. Only
                // switching it on is logged as an event.
                if (binding.checkSetScreenOn.isChecked()) {
                    EventTracker2.logContextEvent(SetcommonUI.this, "always light-on", "屏幕常亮-打开");
                    ScreenUtil.setScreenOn(getActivity(), ScreenUtil.VALUE_ON);
                } else {
                    ScreenUtil.setScreenOn(getActivity(), ScreenUtil.VALUE_OFF);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        binding.setLanguageLayout.setOnClickListener(this::onLanguageClicked);

        binding.setFontLayout.setOnClickListener(this::onFontSizeClicked);

        binding.setThemeLayout.setOnClickListener(this::onThemeClicked);

        binding.selectAccessPointLayout.setOnClickListener(this::onAccessPointClicked);

        binding.clearCacheLayout.setOnClickListener(this::onClearCacheClicked);
    }

    /**
     * The change listener also receives programmatic setChecked calls; onScreenshotSwitchChanged
     * is what tells those apart from user taps.
     */
    private void bindScreenshotSwitch() {
        binding.checkScreenshot.setOnCheckedChangeListener(this::onScreenshotSwitchChanged);
    }

    /**
     * Checks the box only when the stored value equals "1". Because equals is called on the
     * returned value, a null from isScreenOn would throw here.
     */
    private void refreshAlwaysLightState() {
        String type = ScreenUtil.isScreenOn(this);
        System.out.println("type=======" + type);
        binding.checkSetScreenOn.setChecked(type.equals(String.valueOf("1")));
    }

    /**
     * Same shape as the other row handlers: tracing enter, the row's action, the analytics click
     * event, then tracing end.
     */
    @SensorsDataInstrumented
    private void onClearCacheClicked(View v) {
        MethodInfo.onClickEventEnter(v, SetcommonUI.class);
        setClearCacheOnClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onLanguageClicked(View v) {
        MethodInfo.onClickEventEnter(v, SetcommonUI.class);
        // 语言设置
        setLanguageOnClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onFontSizeClicked(View v) {
        MethodInfo.onClickEventEnter(v, SetcommonUI.class);
        // 字体大小
        setFontSizeOnClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onThemeClicked(View v) {
        MethodInfo.onClickEventEnter(v, SetcommonUI.class);
        // 更换皮肤
        setthemeOnClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onAccessPointClicked(View v) {
        MethodInfo.onClickEventEnter(v, SetcommonUI.class);
        selectAccessPointClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Used as the callback for the storage permission request. True starts the screenshot listener
     * and false stops it; either way the flag is saved and the switch is set to match. Unboxing a
     * null Boolean would throw.
     */
    private void setScreenshotEnabled(Boolean checkScreenshot) {
        if (checkScreenshot) {
            ScreenShotListenManager.get().start();
        } else {
            ScreenShotListenManager.get().stop();
        }
        ScreenShotListenManager.get().setCheckScreenshot(checkScreenshot);
        // This setChecked re-enters onScreenshotSwitchChanged, where the isPressed check keeps it
        // from requesting permission again.
        binding.checkScreenshot.setChecked(checkScreenshot);
    }

    @SensorsDataInstrumented
    private void onScreenshotSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a change made while the button is pressed is treated as a user action. Programmatic
        // changes from syncScreenshotSwitch or setScreenshotEnabled are only tracked before
        // returning.
        if (!buttonView.isPressed()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        }
        // Turning the switch on leaves enabling to the permission callback. Turning it off stops
        // listening at once without asking for anything.
        if (isChecked) {
            PermissionHelper2 permissionHelper2 = new PermissionHelper2();
            permissionHelper2.requestStoragePermissions(SetcommonUI.this, this::setScreenshotEnabled);
        } else {
            ScreenShotListenManager.get().stop();
            ScreenShotListenManager.get().setCheckScreenshot(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @SensorsDataInstrumented
    private void onResetIpoClicked(View v) {
        MethodInfo.onClickEventEnter(v, SetcommonUI.class);
        resetIPOTime();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Runs on every resume. If storage permission is missing, the switch is forced off and the
     * listener is stopped with its flag cleared, so the saved flag cannot stay on without
     * permission. Otherwise the switch mirrors the saved flag.
     */
    private void syncScreenshotSwitch() {
        if (!PermissionHelper2.hasStoragePermissions(this)) {
            binding.checkScreenshot.setChecked(false);
            ScreenShotListenManager.get().stop();
            ScreenShotListenManager.get().setCheckScreenshot(false);
            return;
        }
        binding.checkScreenshot.setChecked(ScreenShotListenManager.get().isCheckScreenshot());
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    protected String getPageTitle() {
        return "通用设置页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing start and end enclose all of creation. The binding must be inflated and set as
        // the content view before the findViewById calls and binding accesses that follow.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        binding = ActivitySetCommonUiBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        hightAndLow = getResources().getStringArray(R.array.conmon_set_hight_and_low);
        View accessPoint = findViewById(R.id.select_access_point_layout);
        // The access-point row is shown only to a logged-in user. Its visibility is decided once
        // here and is not updated again on resume.
        accessPoint.setVisibility(HSLoginStatus.INSTANCE.isLoggedIn() ? View.VISIBLE : View.GONE);

        // Debug builds show two extra rows: one resets every newbie-guide label, and the other
        // clears the current user's stored operate times through resetIPOTime.
        if (BaseApp.isDebug()) {
            View resetGuideTags = findViewById(R.id.reset_guide_tags);
            resetGuideTags.setVisibility(View.VISIBLE);
            resetGuideTags.setOnClickListener(view -> {
                MethodInfo.onClickEventEnter(view, SetcommonUI.class);
                NewbieGuide.resetAll();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            });

            View resetIPOTime = findViewById(R.id.resetIPOTime);
            resetIPOTime.setVisibility(View.VISIBLE);
            resetIPOTime.setOnClickListener(this::onResetIpoClicked);
        }

        bindScreenshotSwitch();

        // The font-size row is hidden whenever English is the selected language.
        binding.setFontLayout.setVisibility(!LanguageUtils.isEnglishSelected() ? View.VISIBLE : View.GONE);
        bindClickListeners();
        ActivityInfo.endTraceActivity(this.getClass().getName());

    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        EventTracker2.logContextPageStart(this, "通用设置页面");
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        // These refreshes re-read stored values, because the language, font and theme pages opened
        // from here change them while this activity is paused.
        refreshLanguageText();
        refreshAlwaysLightState();
        bindKeyboardSettings();
        bindClickListeners();

        EventTracker2.logContextPageEnd(this, "通用设置页面");
        binding.themeTv.setText(getThemeSummary());
        syncScreenshotSwitch();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    /**
     * Each key ends with the current user number, so only that user's three entries (general, HK,
     * US) are removed. For user number "123" the keys are pre_operate_time123,
     * pre_operate_time_hk123 and pre_operate_time_us123. A null number is concatenated as the text
     * "null".
     */
    public void resetIPOTime() {
        PreferenceStore preference = PreferenceStore.getDefault();
        String userNo = HSUserManager.INSTANCE.getHsNo();
        String PRE_OPERATE_TIME = "pre_operate_time" + userNo;
        String PRE_OPERATE_TIME_HK = "pre_operate_time_hk" + userNo;
        String PRE_OPERATE_TIME_US = "pre_operate_time_us" + userNo;
        preference.remove2(PRE_OPERATE_TIME);
        preference.remove2(PRE_OPERATE_TIME_HK);
        preference.remove2(PRE_OPERATE_TIME_US);
    }

    void selectAccessPointClick() {
        CommonActivity.start(mThis, SelectAccessPointFragment.class);
    }


    /**
     * Builds a confirmation dialog. Cancel only dismisses it; confirm does the clearing and then
     * dismisses it.
     */
    void setClearCacheOnClick() {
        DialogWidget promptDialog = new DialogWidget(getActivity());
        promptDialog.addNoTitleView(getString(R.string.setting_confirm_common_clear_cache), true);
        promptDialog.setLeftButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SetcommonUI.class);
                promptDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        promptDialog.setRightButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SetcommonUI.class);
                // All clearing steps share one try block, so an exception in any step skips every
                // later step, but the dialog is still dismissed. Order: the external app cache
                // folder, the pdf folder under the external cache dir, the in-memory caches, the
                // stored fingerprint time, the two explore caches, the explore guide flag set back
                // to true, the two guide labels, and last the app cache dir.
                try {
                    FileUtil2.deleteRecursively(new File(FileCacheUtils.getExternalCacheAppDir()));
                    FileUtil2.deleteRecursively(new File(getExternalCacheDir() + "/pdf")); // 清除pdf文件夹
                    CacheMgr.INSTANCE.clearCache();
                    UserCache.INSTANCE.removeUserValue("FINGERPRINT_TIME_MILLIS");
                    ExploreModuleLogic.clearModuleConfigCache();
                    ExploreModuleLogic.clearClosedRecommendCache();
                    PreferenceStore.getDefault().putBoolean2("showExploreAndDynamicGuide", true);
                    NewbieGuide.removeLabel("qt_option_combo_entry_guide");
                    NewbieGuide.removeLabel("qt_option_combo_chain_guide");
                    AppUtil.clearCacheDir(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                promptDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        promptDialog.show();
    }

    void setFontSizeOnClick() {
        //	导航转向字体大小设置页
        AppUtil.startActivity(SetcommonUI.this, FontSizeSetUI.class);
    }

    /**
     * The label for the language chosen on that page is refreshed by refreshLanguageText when this
     * screen resumes.
     */
    void setLanguageOnClick() {
        AppUtil.startActivity(SetcommonUI.this, LanguageSetUI.class);
    }

    /**
     * When this screen resumes, themeTv is rebuilt from the stored HK and US theme values.
     */
    void setthemeOnClick() {
        AppUtil.startActivity(SetcommonUI.this, ThemeSelectUI.class);
    }

}

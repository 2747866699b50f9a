/*
 * Shows four language choices (auto, zh_CN, zh_HK, en_US) as rows with checkboxes, and keeps
 * exactly one checkbox ticked to match the stored "language_locale" preference, which defaults to
 * "auto". Tapping a row that is already selected only closes the click tracking. Tapping a
 * different row ticks it, changes the language through LanguageUtils and calls
 * ProviderHub.openTempPage. Share links and the ad configuration are then fetched again.
 */
package com.dordevo.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.share_business.helper.ShareAdvertiseHelper;
import com.dordevo.share_business.helper.ShareLinkHelper;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.SettingsStore;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.settings.ui.LanguageSettingBinding;
import router.ProviderHub;

public class LanguageSetUI extends BaseActivity implements View.OnClickListener {
    /**
     * View binding created in onCreate; all checkbox and row references go through it.
     */
    private LanguageSettingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        binding = LanguageSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Sets the checkboxes from the stored preference before the listeners are attached, so the
        // first state shown matches storage.
        updateLanguageChecks();
        setClickListeners();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateLanguageChecks() {
        // "auto" is the fallback when the key is absent, and the default branch below treats any
        // unknown stored value the same way, ticking only the auto box.
        String languageSetting = SettingsStore.getStringPrefOrDefault(this, "language_locale", "auto");

        switch (languageSetting) {
            case "zh_CN":
                checkOnly(binding.cbLanguageSimpleChinese, binding.cbLanguageAuto, binding.cbLanguageTraditionalChinese, binding.cbLanguageUs);
                break;
            case "zh_HK":
                checkOnly(binding.cbLanguageTraditionalChinese, binding.cbLanguageAuto, binding.cbLanguageSimpleChinese, binding.cbLanguageUs);
                break;
            case "en_US": {
                checkOnly(binding.cbLanguageUs, binding.cbLanguageTraditionalChinese, binding.cbLanguageAuto, binding.cbLanguageSimpleChinese);
                break;
            }
            case "auto": {
                checkOnly(binding.cbLanguageAuto, binding.cbLanguageSimpleChinese, binding.cbLanguageTraditionalChinese, binding.cbLanguageUs);
                break;
            }
            default: {
                checkOnly(binding.cbLanguageAuto, binding.cbLanguageSimpleChinese, binding.cbLanguageTraditionalChinese, binding.cbLanguageUs);
                break;
            }
        }
    }

    private void setClickListeners() {
        // Listeners go on the row layouts rather than on the checkboxes, so the whole row responds
        // and the checkbox state is set only through checkOnly.
        binding.llLanguageAuto.setOnClickListener(this);
        binding.llLanguageSimpleChinese.setOnClickListener(this);
        binding.llLanguageTraditionalChinese.setOnClickListener(this);
        binding.llLanguageUs.setOnClickListener(this);
    }

    /**
     * Ticks the first box and clears the other three, which keeps a single selection; the order of
     * the three cleared boxes does not matter.
     */
    private void checkOnly(CheckBox check, CheckBox uncheckBox, CheckBox uncheckBox2, CheckBox uncheckBox3) {
        check.setChecked(true);
        uncheckBox.setChecked(false);
        uncheckBox2.setChecked(false);
        uncheckBox3.setChecked(false);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, this);
        int id = view.getId();
        // Read again on every click, so after a change a second tap on the same row sees the new
        // value and returns early.
        final String curSetting = SettingsStore.getStringPrefOrDefault(this, "language_locale", "auto");
        if (id == R.id.ll_language_auto) {
            // The early return still has to call trackViewOnClick and onClickEventEnd, or the
            // enter call above would be left unbalanced.
            if (curSetting.equals("auto")) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }
            // The checkboxes are updated before the language change is applied, so the new tick is
            // already set when openTempPage is called.
            checkOnly(binding.cbLanguageAuto, binding.cbLanguageSimpleChinese, binding.cbLanguageTraditionalChinese, binding.cbLanguageUs);
            LanguageUtils.changeLanguage("auto");
            ProviderHub.openTempPage(mThis, "");
        } else if (id == R.id.ll_language_simple_chinese) {
            if (curSetting.equals("zh_CN")) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }
            checkOnly(binding.cbLanguageSimpleChinese, binding.cbLanguageAuto, binding.cbLanguageTraditionalChinese, binding.cbLanguageUs);
            LanguageUtils.changeLanguage("zh_CN");
            ProviderHub.openTempPage(mThis, "");
        } else if (id == R.id.ll_language_traditional_chinese) {
            if (curSetting.equals("zh_HK")) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }
            checkOnly(binding.cbLanguageTraditionalChinese, binding.cbLanguageAuto, binding.cbLanguageSimpleChinese, binding.cbLanguageUs);
            LanguageUtils.changeLanguage("zh_HK");
            ProviderHub.openTempPage(mThis, "");

        } else if (id == R.id.ll_language_us) {
            if (curSetting.equals("en_US")) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }
            checkOnly(binding.cbLanguageUs, binding.cbLanguageTraditionalChinese, binding.cbLanguageAuto, binding.cbLanguageSimpleChinese);
            LanguageUtils.changeLanguage("en_US");
            ProviderHub.openTempPage(mThis, "");
        }
        // Reached after any click that did not return early, including an id that matches none of
        // the four rows, so both refetches also run when nothing changed.
        ShareLinkHelper.fetchShareLinks();
        ShareAdvertiseHelper.fetchAdConfig();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }
}

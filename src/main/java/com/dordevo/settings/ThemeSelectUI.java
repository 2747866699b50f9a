/*
 * Lets the user choose a light or deep skin by hand, or turn on per-market automatic skins for HK
 * and US. The main radio group applies and saves a hand-picked skin. The auto checkbox shows the
 * two market groups, whose choices are saved together through saveHkUsTheme. The hkSkin and usSkin
 * fields carry the market choices between those handlers and saveSkinSettings, which onPause
 * pushes to the user preference store only when a login token exists. Tapping the auto row
 * switches between the two modes, clearing one side while setting the other.
 */
package com.dordevo.settings;

import com.draledor.stock.tool.UserPrefStore;
import com.draledor.stock.tool.ThemeSelectionUtil;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.ResourceUtils;
import com.dordevo.common.utils.PreferenceStore;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.activity.BaseActivity;
import com.draledor.stock.bean.StockTimeBean;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.utils.TradeTimeHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.quotes.ThemeMode;
import app.settings.ui.ActivityThemeSelectBinding;

import java.util.HashMap;

public class ThemeSelectUI extends BaseActivity {
    public static final String HEADER = "header";
    public static final String DATATYPE = "dataType";

    private ActivityThemeSelectBinding binding;
    /**
     * "0" marks the light button and "1" the deep button. Both start at "0" and are overwritten
     * from storage by restoreSkinSelection.
     */
    private String hkSkin = "0";
    private String usSkin = "0";

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    protected String getPageTitle() {
        return "更换皮肤设置页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        binding = ActivityThemeSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindListeners();
        showTradeTimes();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        // Skipped when there is no login token. selectType is 1 in auto mode and 0 for a
        // hand-picked skin.
        if (!LoginStateUtil.isTokenEmpty()) {
            int selectType = binding.skinAutoCheck.isChecked() ? 1 : 0;
            saveSkinSettings(selectType);
        }
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    /**
     * Listeners are attached before the saved choice is restored, so the check and performClick
     * calls below run the same handlers a user tap would.
     */
    private void bindListeners() {
        binding.radioMain.setOnCheckedChangeListener(this::onSkinGroupChecked);
        binding.radioHkSmart.setOnCheckedChangeListener(this::onHkSkinChecked);
        binding.radioUsSmart.setOnCheckedChangeListener(this::onUsSkinChecked);
        binding.skinAuto.setOnClickListener(this::onSkinToggleClicked);
        binding.skinAutoCheck.setOnCheckedChangeListener(this::onDeepModeChanged);

        // A select_type of 0 restores the hand choice: a light value checks skin_light and any
        // other value checks skin_deep. Any other select_type simulates a tap on the auto row,
        // which clears the main group and checks the auto box.
        int selectType = PreferenceStore.getDefault().getInt("select_type", 0);
        if (selectType == 0) {
            String theme = PreferenceStore.getDefault().getString("select_hand_type", "0");
            binding.radioMain.check(ThemeMode.isLightThemeValue(theme) ? R.id.skin_light : R.id.skin_deep);
        } else {
            binding.skinAuto.performClick();
        }
    }

    private void restoreSkinSelection() {
        hkSkin = PreferenceStore.getDefault().getString("theme_select_hk", "0");
        usSkin = PreferenceStore.getDefault().getString("theme_select_us", "0");
        // A RadioGroup does not report check() for an id that is already checked, so clearing
        // first makes the handlers save the restored values. The clear itself reports -1, for
        // which findViewById finds no button, so the handlers ignore it.
        binding.radioHkSmart.clearCheck();
        binding.radioUsSmart.clearCheck();
        binding.radioHkSmart.check(ThemeMode.isLightThemeValue(hkSkin) ? R.id.skin_hk_light : R.id.skin_hk_deep);
        binding.radioUsSmart.check(ThemeMode.isLightThemeValue(usSkin) ? R.id.skin_us_light : R.id.skin_us_deep);
    }

    /**
     * Hand mode writes key 65 as "2" for deep and "1" otherwise. Auto mode writes 65 as "0" plus
     * the market values under 29 and 30. For example, auto mode with hkSkin "1" and usSkin "0"
     * pushes {65:"0", 29:"1", 30:"0"}.
     */
    private void saveSkinSettings(int selectType) {
        HashMap<Integer, String> updates = new HashMap<>();
        if (selectType == 0) {
            updates.put(65,
                    binding.radioMain.getCheckedRadioButtonId() == R.id.skin_deep ? "2" : "1");
        } else {
            updates.put(65, "0");
            updates.put(29, hkSkin);
            updates.put(30, usSkin);
        }
        UserPrefStore.getInstance().pushValues(updates, null);
    }

    /**
     * Returns quietly if any level of the app config is missing. A null parse result leaves both
     * trade-time texts as laid out.
     */
    private void showTradeTimes() {
        if (AppSession.appConfig == null || AppSession.appConfig.config == null
                || AppSession.appConfig.config.commons == null) {
            return;
        }
        StockTimeBean stockTimeBean = JsonParseUtil.parseObject(
                AppSession.appConfig.config.commons.stockShowTime,
                StockTimeBean.class);
        if (stockTimeBean != null) {
            binding.hkTradeTime.setText(ResourceUtils.getFormattedString(R.string.trade_time_for_hk2, stockTimeBean.getHkTimeDesc()));
            binding.usTradeTime.setText(ResourceUtils.getFormattedString(R.string.trade_time_for_us2, stockTimeBean.getUsTimeDesc()));
        }
    }

    @SensorsDataInstrumented
    private void onSkinGroupChecked(RadioGroup radioGroup, int checkedId) {
        // Looking up the id and checking isChecked filters out the -1 reported by clearCheck. The
        // theme is applied, with a toast and an event, only if it differs from the current one,
        // but auto mode is always switched off and the hand choice is always saved.
        RadioButton radioButton = binding.radioMain.findViewById(checkedId);
        if (radioButton != null && radioButton.isChecked()) {
            String newSkin = checkedId == R.id.skin_light ? "0" : "1";
            if (!ThemeMode.isCurrentTheme(newSkin)) {
                ThemeSelectionUtil.applyTheme(newSkin);
                ToastUtil.showShortToast(R.string.has_changed);
                EventTracker2.logEventWithArgs("Setup_Change_the_skin", "更换皮肤", new String[][]{{"para", ThemeMode.currentThemeName()}});
            }
            binding.skinAutoCheck.setChecked(false);
            ThemeSelectionUtil.saveHandTheme(newSkin);
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
    }

    @SensorsDataInstrumented
    private void onHkSkinChecked(RadioGroup radioGroup, int checkedId) {
        RadioButton radioButton = binding.radioHkSmart.findViewById(checkedId);
        if (radioButton != null && radioButton.isChecked()) {
            hkSkin = (checkedId == R.id.skin_hk_light) ? "0" : "1";
            // The HK choice is applied at once only when the session code is 10000 and the theme
            // differs; otherwise it is only saved together with the US value.
            if (TradeTimeHelper.getTradeSessionCode() == 10000 && !ThemeMode.isCurrentTheme(hkSkin)) {
                ThemeSelectionUtil.applyTheme(hkSkin);
                ToastUtil.showShortToast(R.string.has_changed);
            }
            ThemeSelectionUtil.saveHkUsTheme(hkSkin, usSkin);
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
    }

    @SensorsDataInstrumented
    private void onUsSkinChecked(RadioGroup radioGroup, int checkedId) {
        RadioButton radioButton = binding.radioUsSmart.findViewById(checkedId);
        if (radioButton != null && radioButton.isChecked()) {
            usSkin = (checkedId == R.id.skin_us_light) ? "0" : "1";
            // Same as the HK handler, except the choice is applied at once only when the session
            // code is 20000.
            if (TradeTimeHelper.getTradeSessionCode() == 20000 && !ThemeMode.isCurrentTheme(usSkin)) {
                ThemeSelectionUtil.applyTheme(usSkin);
                ToastUtil.showShortToast(R.string.has_changed);
            }
            ThemeSelectionUtil.saveHkUsTheme(hkSkin, usSkin);
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
    }

    @SensorsDataInstrumented
    private void onSkinToggleClicked(View view) {
        MethodInfo.onClickEventEnter(view, ThemeSelectUI.class);
        // Leaving auto checks light in the main group, whose handler has already unchecked auto,
        // so the setChecked after it changes nothing. Entering auto clears the main group and
        // checks the box, whose listener then shows the market groups.
        if (binding.skinAutoCheck.isChecked()) {
            binding.radioMain.check(R.id.skin_light);
            binding.skinAutoCheck.setChecked(false);
        } else {
            binding.radioMain.clearCheck();
            binding.skinAutoCheck.setChecked(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onDeepModeChanged(CompoundButton view, boolean isChecked) {
        // Turning auto on reloads the market choices from storage and saves them again. Turning it
        // off only hides the market groups.
        if (isChecked) {
            binding.skinSmartParent.setVisibility(View.VISIBLE);
            restoreSkinSelection();
            ThemeSelectionUtil.saveHkUsTheme(hkSkin, usSkin);
        } else {
            binding.skinSmartParent.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

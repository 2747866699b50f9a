/*
 * Builds a debug settings screen that loads the current backend environment, quotes host, push
 * mode, domains and stored debug preferences into its widgets, then writes the chosen values back
 * when the title bar's confirm action runs saveSettings. onCreate fills envNames before
 * onViewCreated finds the widgets and restores their state, so the map from radio buttons to
 * environments is ready for preselection. Some controls act at once: the mock URL, H5 URL, quotes
 * domain, clearing-test panel and tip queries. The environment, quotes host, DNS flag, gray
 * version and log choice are written only on save. A changed environment clears the caches and
 * restarts the app; otherwise the activity just finishes.
 */
package com.dordevo.app_core.plugin;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.application.ApplicationLogic;
import com.hs.kmp.biz.quote.util.NightSessionUtil;
import com.hs.kmp.biz.util.CacheMgr;
import com.dordevo.app.domain.DomainManager;
import com.dordevo.app_core.R;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.net.service.ServiceAutoUtil;
import com.dordevo.net.service.ServiceExtKt;
import com.dordevo.push.PushClient;
import com.dordevo.push.PushConfig;
import com.dordevo.push.core.KPushImpl;
import com.dordevo.push.core.Param;
import com.draledor.base.app.BaseApp;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.config.EnvConfig;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.UserPrefStore;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;

import app.invest.InvestTipProvider;
import app.quotes.AppConfig;
import app.clearingtest.ClearingTestPanel;
import router.ProviderHub;
import app.service.ApiLocator;

@Instrumented
public final class HsDebugFragment extends LazyFragment implements View.OnClickListener {
    private final EnvConfig stockConfig = EnvConfig.getInstance();
    /**
     * Maps environment radio button ids to the names passed to setBackendServiceEnv; it is filled
     * in onCreate, and looking up -1 (no button checked) yields null.
     */
    private final SparseArray<String> envNames = new SparseArray<>();
    private final PreferenceStore prefs = EnvConfig.getInstance().getPrefs();
    private RadioGroup envRadioGroup;
    private TextView quotesHttpText, quotesSocketText;
    private RadioGroup quotesRadioGroup;
    private EditText mockIdInput;
    private EditText h5Input;
    private EditText f10Input;
    private CheckBox webDnsCheckBox;
    private CheckBox clearingTestCheckBox;
    private EditText grayVersionInput;
    /**
     * Stays null until the user picks an option in the log radio group, so saveSettings leaves the
     * stored saveLog preference untouched unless a choice was made.
     */
    private Boolean saveLog = null;
    /**
     * Becomes true once any save step reports something in use and is never reset within this
     * fragment; persistClearingState writes its final value.
     */
    private boolean dirty = false;

    /**
     * One-way latch: a false argument never clears an earlier true.
     */
    private void markDirty(boolean changed) {
        if (!dirty && changed)
            dirty = true;
    }

    /**
     * Preselects a quotes host button by substring, testing gz, sh, hk and sg in that order so the
     * first match wins; a null preference selects nothing, an empty one selects quotesHttpM, and a
     * non-empty value matching none leaves the group as it is.
     */
    private void selectQuotesHttp() {
        String quotesHttpPref = stockConfig.getQuotesHttpPref();
        if (quotesHttpPref == null)
            return;
        if (quotesHttpPref.contains("gz")) {
            quotesRadioGroup.check(R.id.quotesHttpGZ);
        } else if (quotesHttpPref.contains("sh")) {
            quotesRadioGroup.check(R.id.quotesHttpSH);
        } else if (quotesHttpPref.contains("hk")) {
            quotesRadioGroup.check(R.id.quotesHttpHK);
        } else if (quotesHttpPref.contains("sg")) {
            quotesRadioGroup.check(R.id.quotesHttpSG);
        } else if (TextUtils.isEmpty(quotesHttpPref)) {
            quotesRadioGroup.check(R.id.quotesHttpM);
        }
    }

    /**
     * Sets the stored stock code version to an empty string and replaces the stock table with no
     * rows; both save (on an environment change) and restore use it.
     */
    private void clearCaches() {
        AppSettings.setStockCodeVersion(AppGlobals.getContext(), "");
        StockDao.replaceTable(Collections.emptyList(), new String[0]);
    }

    private void persistClearingState() {
        EnvConfig.setDebugOptionsEnabled(dirty);
    }

    private void saveSettings() {
        // With no button checked, for example after btnResetEnv, the id is -1 and env becomes
        // null, which is still passed to setBackendServiceEnv and onEnvChanged.
        String env = envNames.get(envRadioGroup.getCheckedRadioButtonId());
        boolean changed = stockConfig.setBackendServiceEnv(env);
        markDirty(env != null);
        // The group's tag is the tag copied from the selected child by onQuotesGroupChanged; it
        // stays null if no quotes button was ever checked.
        Object quotes = quotesRadioGroup.getTag();
        stockConfig.setQuotesHttpPref(quotes != null ? quotes.toString() : null);
        markDirty(quotes != null);
        ServiceAutoUtil.INSTANCE.onEnvChanged(env);
        ServiceAutoUtil.INSTANCE.startPolling();

        boolean webDnsDebug = webDnsCheckBox.isChecked();
        prefs.putBoolean2("web_dns", webDnsDebug);
        // The trimmed text is stored even when empty, overwriting any earlier gray version.
        String grayVersionDebug = grayVersionInput.getText().toString().trim();
        prefs.putString2("grayVersion", grayVersionDebug);
        Boolean log_s = saveLog;
        if (log_s != null)
            prefs.putBoolean2("saveLog", log_s);
        // persistClearingState must come after this last markDirty call so the written flag
        // reflects every check.
        markDirty(!TextUtils.isEmpty(EnvConfig.getInstance().getMockHttpUrl()));
        persistClearingState();
        // Only a changed backend environment triggers the cache wipe and app restart; any other
        // save just closes the host activity, since the other values were already written above.
        if (changed) {
            clearCaches();
            CacheMgr.INSTANCE.clearCache();
            EnvConfig.restartApp(activity);
        } else {
            activity.finish();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dordevo_debug;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each click handler brackets its work between onClickEventEnter and onClickEventEnd; any
        // new early return must call the end hook first, as the tip query listener does.
        MethodInfo.onClickEventEnter(view, HsDebugFragment.class);
        int id = view.getId();
        if (id == R.id.btnResetEnv) {
            // Only clears the selection; the cleared environment takes effect when the settings
            // are saved.
            envRadioGroup.clearCheck();
        } else if (id == R.id.btn_keep_time_1) {
            // The value is written asynchronously, and the callback reports success or failure
            // with a toast.
            UserPrefStore.getInstance().setValue(2, "1", result -> {
                if (result) {
                    ToastUtil.showShortText("设置成功");
                } else {
                    ToastUtil.showShortText("设置失败");
                }
            });
        } else if (id == R.id.mock_submit) {
            // Blank input is ignored, so the stored mock URL cannot be cleared from here.
            if (StringUtils2.isNonBlank(mockIdInput.getText().toString())) {
                EnvConfig.getInstance().setMockHttpUrl(mockIdInput.getText().toString());
            }
        } else if (id == R.id.h5_submit) {
            // The URL is opened and stored only if it is non-blank and longer than 10 characters;
            // fetchData below runs on every click either way.
            if (StringUtils2.isNonBlank(h5Input.getText().toString()) && (h5Input.getText().toString()).length() > 10) {
                ProviderHub.openLiveUrl(getActivity(), h5Input.getText().toString());
                stockConfig.setH5HttpUrl(h5Input.getText().toString());
            }
            ApplicationLogic.INSTANCE.fetchData();
        } else if (id == R.id.f10_submit) {
            // The raw text goes to changeGlobalHqDomain without a blank check and takes effect
            // immediately rather than on save.
            ServiceExtKt.changeGlobalHqDomain((f10Input.getText().toString()));
        } else if (id == R.id.btnPageRouter) {
            // 页面跳转测试
            ApiLocator.getAccountApi().getRedirectType().subscribe(new PageRouterCallback(this));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Registered in onViewCreated as the action of the title bar's confirm text.
     */
    @SensorsDataInstrumented
    private void onSaveClicked(View v) {
        MethodInfo.onClickEventEnter(v, HsDebugFragment.class);
        saveSettings();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onRestoreClicked(View v) {
        MethodInfo.onClickEventEnter(v, HsDebugFragment.class);
        // This path never calls saveSettings, so choices made on the screen but not saved are not
        // written.
        clearCaches();
        stockConfig.logoutAndExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onQuotesGroupChanged(RadioGroup rg, int checkedId) {
        // clearCheck reports -1; the group's tag is then left as it was, so a later save still
        // uses the previously selected host.
        if (checkedId != -1) {
            // Copying the child's tag onto the group is how saveSettings learns the chosen host,
            // since it reads only the group's tag.
            quotesRadioGroup.setTag(quotesRadioGroup.findViewById(checkedId).getTag());
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(rg, checkedId);
    }

    @SensorsDataInstrumented
    private void onClearingTestChanged(CompoundButton button, boolean enabled) {
        // Written immediately, unlike most options, so the panel state does not wait for save.
        prefs.putBoolean2("clearing_test_enabled", enabled);

        if (enabled) {
            ClearingTestPanel.INSTANCE.showPanel();
            ToastUtil.showShortText("清盘测试已开启");
        } else {
            ClearingTestPanel.INSTANCE.hidePanel();
            ToastUtil.showShortText("清盘测试已关闭");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(button);
    }

    @SensorsDataInstrumented
    private void onSaveLogChanged(RadioGroup g, int id) {
        // Any id other than log_open, including -1, records false.
        saveLog = id == R.id.log_open;
        SensorsDataAutoTrackHelper.trackRadioGroup(g, id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled here, before onViewCreated, because the preselection loop there iterates this
        // map.
        envNames.put(R.id.envFeature, "feature");
        envNames.put(R.id.envDebug, "debug");
        envNames.put(R.id.envBeta, "beta");
        envNames.put(R.id .envRelease, "release");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("测试配置项");
        getHsTitleBar().addTextForRight(R.string.btn_ok, this::onSaveClicked);
        PushConfig.ConnectionFactory client = PushConfig.getInstance().getConnectionFactory();
        // Push mode is inferred by creating a connection from the configured factory and checking
        // whether it is a KPushImpl; a null factory means native mode.
        boolean kmpMode = client != null && client.create(getContext().getApplicationContext(), new Param()) instanceof KPushImpl;
        TextView tvKmpSocket = view.findViewById(R.id.tvKmpSocket);
        tvKmpSocket.setText(kmpMode ? "KMP Socket" : "Native Socket");
        TextView tvService = view.findViewById(R.id.tvService);
        tvService.setText(PushConfig.getInstance().isAllowed() ? "PushCore" : "PushService");

        TextView tvPlatform = view.findViewById(R.id.tvPlatform);
        tvPlatform.setText("平台域名：" + DomainManager.INSTANCE.getPlatformDomain());
        TextView tvFinance = view.findViewById(R.id.tvFinance);
        tvFinance.setText("金融域名：" + DomainManager.INSTANCE.getFinanceDomain());

        view.findViewById(R.id.btnRestore).setOnClickListener(this::onRestoreClicked);
        view.findViewById(R.id.btnNight).setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, HsDebugFragment.class);
            NightSessionUtil.INSTANCE.fetchNightListOnce();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        view.findViewById(R.id.btnResetEnv).setOnClickListener(this);
        view.findViewById(R.id.btn_keep_time_1).setOnClickListener(this);
        view.findViewById(R.id.mock_submit).setOnClickListener(this);
        view.findViewById(R.id.h5_submit).setOnClickListener(this);
        view.findViewById(R.id.f10_submit).setOnClickListener(this);
        view.findViewById(R.id.btnPageRouter).setOnClickListener(this);

        envRadioGroup = view.findViewById(R.id.envGroup);
        mockIdInput = view.findViewById(R.id.mockid_input_et);
        f10Input = view.findViewById(R.id.f10_input_et);
        h5Input = view.findViewById(R.id.h5_input_et);

        // Checks the first button whose mapped name equals the stored environment; if none
        // matches, the group stays unchecked and a save without a choice passes null.
        for (int i = 0; i < envNames.size(); i++) {
            if (TextUtils.equals(envNames.valueAt(i), stockConfig.getBackendServiceEnv())) {
                envRadioGroup.check(envNames.keyAt(i));
                break;
            }
        }
        quotesHttpText = view.findViewById(R.id.tvQuotesHttp);
        String host = AppConfig.hqBaseUrl;
        // Display only: the label shows the base URL with https replaced by http, while
        // AppConfig.hqBaseUrl itself is unchanged.
        host = host.replace("https://","http://");
        quotesHttpText.setText(host);
        quotesSocketText = view.findViewById(R.id.tvQuotesSocket);
        Param param = PushClient.quotation().getParam();
        // The socket label keeps its layout text when the quotation client has no param.
        if (param != null) {
            quotesSocketText.setText(String.format("socket:%s", param.getHost()));
        }
        quotesRadioGroup = view.findViewById(R.id.quotesGroup);
        // The listener is attached before selectQuotesHttp so the programmatic check also copies
        // the selected button's tag onto the group.
        quotesRadioGroup.setOnCheckedChangeListener(this::onQuotesGroupChanged);
        selectQuotesHttp();

        webDnsCheckBox = view.findViewById(R.id.cbWebDns);

        // DNS debugging defaults to on when nothing was stored.
        webDnsCheckBox.setChecked(prefs.getBoolean("web_dns", true));

        clearingTestCheckBox = view.findViewById(R.id.cbClearingTest);
        // The saved state is set before the listener is attached, so restoring it does not write
        // the preference again, show the panel or show a toast.
        clearingTestCheckBox.setChecked(prefs.getBoolean("clearing_test_enabled", false));
        clearingTestCheckBox.setOnCheckedChangeListener(this::onClearingTestChanged);
//          已经保存了h5地址的话就要展示出来
        if (StringUtils2.isNonBlank(stockConfig.getH5HttpUrl())) {
            h5Input.setText(stockConfig.getH5HttpUrl());
        }
        grayVersionInput = view.findViewById(R.id.grayVersion);
        // Only a stored value is shown; saveSettings writes the field back even if it is left
        // empty.
        String grayVersion = prefs.getString("grayVersion", null);
        if (grayVersion != null) {
            grayVersionInput.setText(grayVersion);
        }
        RadioGroup sava_log = view.findViewById(R.id.sava_log);
        sava_log.setOnCheckedChangeListener(this::onSaveLogChanged);
        // The log choice is shown only when BaseApp.isDebug() is false and hidden in debug builds.
        if (!BaseApp.isDebug()) {
            sava_log.setVisibility(View.VISIBLE);
        } else {
            sava_log.setVisibility(View.GONE);
        }
        //===== 投教强制更新调试 =====
        view.findViewById(R.id.btnRefreshInvestStudy).setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, HsDebugFragment.class);
            ToastUtil.showShortText("正在刷新投教数据…");
            // The toast reports the success flag passed to the refresh listener registered here.
            InvestTipProvider.getInstance().addRefreshListener(success -> ToastUtil.showShortText(success ? "投教数据刷新成功" : "投教数据刷新失败"));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        EditText etId = view.findViewById(R.id.etInvestStudyId);
        TextView tvResult = view.findViewById(R.id.tvInvestStudyResult);
        view.findViewById(R.id.btnQueryInvestStudy).setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, HsDebugFragment.class);
            // Whitespace-only input trims to empty and is rejected with the same toast as
            // non-numeric input.
            String idText = etId.getText().toString().trim();
            if (TextUtils.isEmpty(idText)) {
                ToastUtil.showShortText("请输入投教 ID");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            // Only emptiness is checked above; text that is not a decimal int is rejected here.
            int id;
            try {
                id = Integer.parseInt(idText);
            } catch (NumberFormatException e) {
                ToastUtil.showShortText("请输入投教 ID");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            // The result label becomes visible in either case; a null bean shows a no-data line,
            // and an empty redirect URL shows a placeholder instead of the link, so input 42 with
            // no data shows the no-data line for ID 42.
            InvestTipProvider.getInstance().queryTip(id, bean -> {
                tvResult.setVisibility(View.VISIBLE);
                if (bean == null) {
                    tvResult.setText("ID " + id + "：无数据");
                    return;
                }
                String url = bean.getRedirectUrl();
                tvResult.setText("ID " + id + "：" + (TextUtils.isEmpty(url) ? "URL 为空" : url));
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
    }
}

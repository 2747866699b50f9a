/*
 * Shows the About screen: a version label, rows that open the feature notes, record page, about
 * page, official website and the app-store listing, an update row, and hidden entries for build
 * info and debug tools. onCreate binds the views and then the click listeners. Each onResume
 * queries the update endpoint again: its result, held in versionBean, drives updateVersionUi and
 * the update dialog, and the same call re-arms the multi-tap debug entries on the two footer
 * texts. The forced-update dialog registers downloadReceiver, so "download_progress" broadcasts
 * can move the dialog between its progress, error and finished states. onDestroy unregisters that
 * receiver.
 */
package com.dordevo.app_core.about;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.gray.GrayScaleManager;
import com.dordevo.app_core.R;
import com.dordevo.app_core.plugin.HsDebugFragment;
import com.dordevo.common.BuildConfigs;
import com.dordevo.lib.basekit.BaseApp;
import com.dordevo.settings.bean.VersionUpdateBean;
import com.draledor.activity.BaseActivity;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.ClickThrottle;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.config.EnvConfig;
import com.draledor.stock.config.MainConfigBeanKt;
import com.draledor.stock.tool.AppVariantUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.update.ApkUpdateService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.util.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import net.ellazo.MemberApi;
import app.quotes.AppConfig;
import common.json.JsonParser;
import app.log.Logger;
import app.network.BeanCallback;
import router.ProviderHub;
import app.common.AppVersionUtils;
import app.api2.WhiteListManager2;

/**
 * Registered under this route path, so other modules can open the screen by path instead of by
 * class.
 */
@Route(path = "/app_core/about")
public class AboutUI extends BaseActivity {

    private final boolean placeholderFlag = false;

    private TextView versionInfoView;
    private TextView isNewVersionView;
    private TextView newVersionView;
    private LinearLayout gotoPfLayout;
    private LinearLayout newFunctionLayout;
    private LinearLayout versionUpdateLayout;
    private LinearLayout toGwLayout;
    private LinearLayout aboutLayout;
    private LinearLayout appVersionLayout;
    private TextView aboutLogoView;
    private TextView recordLinkView;

    /**
     * Last result of the update check. It is null until the first loadVersionInfo callback and is
     * overwritten on every resume, including with null.
     */
    private VersionUpdateBean versionBean;
    /**
     * Weak handle that lets repeated taps reuse the update dialog. A new DialogWidget is built
     * only when none was created or the old one has been collected.
     */
    private WeakReference<DialogWidget> dialogRef = null;

    /**
     * The dialog currently in use, read by the download callbacks. The update row assigns it from
     * dialogRef, while showDebugDialog builds a dialog only when this is still null.
     */
    DialogWidget dialogWidget;

    /////////////////////////////隐藏代码触发////////////////////////////////
    private long clickCount = 0;

    /**
     * Counts taps on the version label: taps 1 to 9 do nothing visible, the 10th opens the
     * build-info dialog and resets the counter to 0. The count is not reset between taps, however
     * far apart they are.
     */
    @SensorsDataInstrumented
    private void onVersionClick(View v) {
        // Every click handler wraps its body in onClickEventEnter and onClickEventEnd and reports
        // the view to the auto-track helper just before the end call. A return added before
        // onClickEventEnd would skip it.
        MethodInfo.onClickEventEnter(v, AboutUI.class);
        clickCount++;
        if (clickCount >= 10) {
            showDebugDialog();
            clickCount = 0;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Logs the event and opens the versionFeatureList page only when that URL is non-null. An
     * empty string still passes this check.
     */
    @SensorsDataInstrumented
    private void onNewFeatureClick(View v) {
        MethodInfo.onClickEventEnter(v, AboutUI.class);
        if (AppConfigBean.getH5Url().versionFeatureList != null) {
            EventTracker2.logPair("AboutUs_Introduction", "新功能介绍");
            ProviderHub.openLiveUrl(getActivity(), AppConfigBean.getH5Url().versionFeatureList);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Passes "download_progress" broadcasts to updateDownloadProgress. Package added and removed
     * actions also match the filter, but they fail the action check and are only logged. Missing
     * extras default to progress 0 and status true, so they are handled as a successful 0% update.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            Logger.debug("download_progress", "onReceive progress = ");
            if ("download_progress".equals(intent.getAction())) {
                int progress = intent.getIntExtra("progress", 0);
                boolean status = intent.getBooleanExtra("download_status", true);
                updateDownloadProgress(progress, status);
            }
        }
    };

    /**
     * Used only by the forced-update dialog. With no network it shows a toast and puts the dialog
     * in its error state. Otherwise it resets the bar to 0 and starts the forced download. It
     * relies on dialogWidget and versionBean.patch being set, which the update-row click ensures
     * before it wires this up.
     */
    private void startUpdateDownload() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtil.showShortToast(R.string.down_error);
            dialogWidget.showErrorState();
            return;
        }
        dialogWidget.showProgress(0);
        startForceDownload(versionBean.patch);

    }

    @SensorsDataInstrumented
    private void onDismissClick(View v) {
        MethodInfo.onClickEventEnter(v, AboutUI.class);
        dialogWidget.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Looks up a string resource by name at run time. getIdentifier returns 0 when the name does
     * not exist in this package, and in that case the method returns "" instead of throwing.
     */
    public static String getString(Context context, String aString) {
        Resources resources = context.getResources();
        int ident = resources.getIdentifier(aString, "string", context.getPackageName());
        if (0 == ident) {
            return "";
        } else {
            return resources.getString(ident);
        }
    }

    /**
     * Runs after the throttled taps on a footer text. When flavors are enabled, the debug fragment
     * opens only if debug options are on or the whitelist check has set hasBuglyRight. Without
     * flavors it always opens. hasBuglyRight is read at tap time, so an answer that arrives after
     * setup still counts.
     */
    private void onDebugEntryClick(boolean isEnabled, AtomicBoolean hasBuglyRight, View clickView) {
        if (BuildConfigs.INSTANCE.isFlavorsEnabled() && !isEnabled && !hasBuglyRight.get()) return;
        CommonActivity.start(mThis, HsDebugFragment.class);
    }

    /**
     * A failed status shows the error state. Otherwise values up to 100 draw the bar and anything
     * above 100 switches to the finished buttons: progress 100 shows a full bar, 101 shows the
     * buttons. Nothing happens before a dialog exists.
     */
    private void updateDownloadProgress(int progress, boolean downloadStatus) {
        if (!downloadStatus) {
            if (dialogWidget != null) {
                dialogWidget.showErrorState();
            }
        } else {
            if (dialogWidget != null) {
                if (progress <= 100) {
                    dialogWidget.showProgress(progress);
                } else {
                    dialogWidget.showUpdateButtons();
                }
            }
        }
    }

    /**
     * 注册下载进度广播
     */
    private boolean receiverRegistered = false;

    /**
     * The receiverRegistered flag makes this idempotent, so tapping "upgrade now" again does not
     * register the same receiver twice. ContextCompat passes the exported flag that newer platform
     * versions require for receivers registered at run time.
     */
    private void registerDownloadReceiver() {
        if (receiverRegistered) return;
        IntentFilter filter = new IntentFilter("download_progress");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        ContextCompat.registerReceiver(this, downloadReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
        receiverRegistered = true;
    }

    /**
     * 消毁时注销广播信息
     */
    private void unregisterDownloadReceiver() {
        // Does nothing if the receiver was never registered. The flag is cleared only after a
        // successful unregister, and any exception is swallowed so onDestroy cannot fail here.
        if (!receiverRegistered) return;
        try {
            unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Must run after initViews: every field used here is assigned there and would otherwise be
     * null.
     */
    private void initListeners() {
        appVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AboutUI.class);
                // The value is cast to String. When the WhatisNewlink entry is missing or empty,
                // the tap does nothing beyond tracking.
                String url = (String) MainConfigBeanKt.getCommonConfigs().get("WhatisNewlink");
                if (!TextUtils.isEmpty(url)) {
                    ProviderHub.openWebPageWithTitle(getActivity(), url, ResourceUtils.getStringById(R.string.about_version_info));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        versionInfoView.setOnClickListener(v -> AboutUI.this.onVersionClick(v));

        recordLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AboutUI.class);
                // The RecordPageLink entry is read from the config map twice: once to test it and
                // once to open it.
                if (MainConfigBeanKt.getCommonConfigs().get("RecordPageLink") != null) {
                    ProviderHub.openLiveUrl(getActivity(), (String) MainConfigBeanKt.getCommonConfigs().get("RecordPageLink"));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AboutUI.class);
                // Like the official-site row below, this opens its H5 link only when the
                // configured URL is non-null.
                if (AppConfigBean.getH5Url().about != null) {
                    ProviderHub.openLiveUrl(getActivity(), AppConfigBean.getH5Url().about);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        toGwLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AboutUI.class);
                if (AppConfigBean.getH5Url().officialWebsite != null) {
                    ProviderHub.openLiveUrl(getActivity(), AppConfigBean.getH5Url().officialWebsite);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });


        newFunctionLayout.setOnClickListener(v -> AboutUI.this.onNewFeatureClick(v));


        // Until loadVersionInfo has delivered a bean with a patch, a tap only logs the event. The
        // dismiss listener is set again on every tap because the manual "upgrade now" button
        // clears it.
        versionUpdateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AboutUI.class);
                EventTracker2.logContextEvent(mThis, "new_version_entrance", "版本更新入口");

                if (versionBean != null && versionBean.patch != null) {
                    if (dialogRef == null || dialogRef.get() == null) {
                        dialogRef = new WeakReference<>(new DialogWidget(getContext()));
                    }
                    dialogWidget = dialogRef.get();
                    // Closing the dialog stops the update service, except after the manual
                    // "upgrade now", which leaves its download running.
                    dialogWidget.setOnDismissListener((d) -> onDialogDismiss(d));
                    // The forced branch needs AppSession.appConfig for the service phone numbers.
                    // When appConfig is null, a mandatory patch falls through to the manual
                    // dialog.
                    if (versionBean.patch.enforce && AppSession.appConfig != null) {// 强制更新
                        // If a download is already running, this shows a contact dialog whose only
                        // action is the quit button, instead of starting a second download.
                        if (ApkUpdateService.isDownloading) {
                            dialogWidget.showServicePhoneDialog(AppSession.appConfig.config.commons.orderPhone, AppSession.appConfig.config.commons.customerServicePhone);
                            dialogWidget.setRightButton(AboutUI.this.getString(R.string.quit_temporarily), new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    MethodInfo.onClickEventEnter(v, AboutUI.class);
                                    AboutUI.this.exitOrMinimizeApp();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    MethodInfo.onClickEventEnd();
                                }
                            });
                            dialogWidget.setDismissable(false);
                            dialogWidget.show();
                        } else {
                            dialogWidget.showUpdateDialog(true, versionBean.patch.version, versionBean.patch.title, versionBean.patch.content);
                            dialogWidget.setRightButton(AboutUI.this.getString(R.string.upgrade_now), new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    MethodInfo.onClickEventEnter(v, AboutUI.class);
                                    // The receiver is registered before the download starts, so
                                    // the dialog can follow progress from the first broadcast.
                                    registerDownloadReceiver();
                                    startUpdateDownload();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    MethodInfo.onClickEventEnd();
                                }
                            });
                            // Both the error-retry and the continue buttons run
                            // startUpdateDownload again, including its network check.
                            dialogWidget.setErrorClickListener((view) -> onErrorRetry(view));
                            dialogWidget.setContinueClickListener((view) -> onContinueClick(view));
                            dialogWidget.setDismissable(false);
                            dialogWidget.show();
                        }
                    } else { // 手动更新
                        // Manual path: "remind next time" just dismisses, which also stops the
                        // update service through onDialogDismiss.
                        dialogWidget.showUpdateDialog(false, versionBean.patch.version, versionBean.patch.title, versionBean.patch.content);
                        dialogWidget.setLeftButton(AboutUI.this.getString(R.string.remind_next_time), new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                MethodInfo.onClickEventEnter(v, AboutUI.class);
                                dialogWidget.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                MethodInfo.onClickEventEnd();
                            }
                        });
                        dialogWidget.setRightButton(AboutUI.this.getString(R.string.upgrade_now), new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                MethodInfo.onClickEventEnter(v, AboutUI.class);
                                // This path uses the non-forced service start and never registers
                                // downloadReceiver, so the dialog shows no progress for it.
                                startApkDownload(versionBean.patch);
                                dialogWidget.setOnDismissListener(null);
                                dialogWidget.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                MethodInfo.onClickEventEnd();
                            }
                        });
                        dialogWidget.show();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        gotoPfLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AboutUI.class);
                try {
                    // The market scheme asks a store app to show this package's listing. If no
                    // activity handles it, startActivity throws and the exception is only printed,
                    // so the tap does nothing.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }

        });
    }

    /**
     * Stops ApkUpdateService on every dismissal that still has this listener attached.
     */
    private void onDialogDismiss(DialogInterface d) {
        ApkUpdateService.stopApkUpdateService(getContext());
    }

    @SensorsDataInstrumented
    private void onContinueClick(View v) {
        MethodInfo.onClickEventEnter(v, AboutUI.class);
        startUpdateDownload();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onErrorRetry(View v) {
        MethodInfo.onClickEventEnter(v, AboutUI.class);
        startUpdateDownload();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * With no download running, this calls exit on acpApp. Otherwise it only moves the task to the
     * back, which leaves the process and its download running.
     */
    private void exitOrMinimizeApp() {
        if (!ApkUpdateService.isDownloading) {
            acpApp.exit(this);
        } else {
            moveTaskToBack(true);
        }
    }


    /**
     * When an update is pending, it shows the new-version badge, makes the up-to-date label
     * INVISIBLE (keeping its space) and makes the row clickable. Otherwise the badge is GONE and
     * the row is not clickable. setOnClickListener makes a view clickable, so the false case only
     * holds because this runs in the async callback after initListeners. Nothing changes when the
     * bean or its patch is null.
     */
    private void updateVersionUi() {
        if (versionBean != null && versionBean.patch != null) {
            System.out.println("versionbean" + versionBean.patch.update);
            if (versionBean.patch.update) {
                newVersionView.setVisibility(View.VISIBLE);
                isNewVersionView.setVisibility(View.INVISIBLE);
                versionUpdateLayout.setClickable(true);
            } else {
                newVersionView.setVisibility(View.GONE);
                versionUpdateLayout.setClickable(false);
                isNewVersionView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The version label reads "v" followed by AppConfig.appName.
     */
    private void initViews() {
        recordLinkView = findViewById(R.id.record_page_link_tv);
        versionInfoView = findViewById(R.id.version_info);
        aboutLogoView = findViewById(R.id.about_logo_img);
        isNewVersionView = findViewById(R.id.isnew_version_tv);
        newVersionView = findViewById(R.id.new_version_tv);
        versionInfoView.setText(String.format("v%s", AppConfig.appName));

        gotoPfLayout = findViewById(R.id.gotopflayout);
        newFunctionLayout = findViewById(R.id.newfunction_info_layout);
        versionUpdateLayout = findViewById(R.id.version_update_layout);
        toGwLayout = findViewById(R.id.togw_layout);
        aboutLayout = findViewById(R.id.aboutlayout);
        appVersionLayout = findViewById(R.id.app_version_info);

        // The two checks below can only hide the update row, never show it: it disappears if
        // either the variant check or gray-scale check "110" fails.
        if (AppVariantUtil.isFeatureOff()) {
            gotoPfLayout.setVisibility(View.GONE);
            versionUpdateLayout.setVisibility(View.GONE);
        }
        if (!GrayScaleManager.INSTANCE.checkGrayScale("110")) {
            versionUpdateLayout.setVisibility(View.GONE);
        }

        if (MainConfigBeanKt.getCommonConfigs().get("RecordNumber") != null) {
            recordLinkView.setText((CharSequence) MainConfigBeanKt.getCommonConfigs().get("RecordNumber"));
        }

        // Both footer texts come from JSON maps keyed by locale code. For example, a map with only
        // an "en_US" key replaces the text only while English is selected. A null map or a missing
        // key keeps the layout's default text.
        String AllrightsreservedStr = MainConfigBeanKt.getConfigByKey("Allrightsreserved");
        TextView rightTxt = findViewById(R.id.rightbtn_tv);
        if (!TextUtils.isEmpty(AllrightsreservedStr)) {
            Map<String, String> AllrightsreservedMap = JsonParser.parseMap(AllrightsreservedStr, String.class, String.class);
            String rightTxtStr = AllrightsreservedMap == null ? null : AllrightsreservedMap.get(currentLocaleCode());
            if (!TextUtils.isEmpty(rightTxtStr)) rightTxt.setText(rightTxtStr);
        }

        String ParentCompanyStr = MainConfigBeanKt.getConfigByKey("ParentCompany");
        TextView leftTxt = findViewById(R.id.leftbtn_tv);
        if (!TextUtils.isEmpty(ParentCompanyStr)) {
            Map<String, String> ParentCompanyMap = JsonParser.parseMap(ParentCompanyStr, String.class, String.class);
            String leftTxtStr = ParentCompanyMap == null ? null : ParentCompanyMap.get(currentLocaleCode());
            if (!TextUtils.isEmpty(leftTxtStr)) leftTxt.setText(leftTxtStr);
        }
    }

    /**
     * Arms both footer texts as hidden debug entries, using a count of 2 when debug options are on
     * and 8 otherwise. The whitelist result comes through a callback, possibly later, and the
     * listener keeps the AtomicBoolean itself, so it reads whatever value was stored last.
     */
    private void initThrottleClicks() {
        AtomicBoolean hasRight = new AtomicBoolean();
        WhiteListManager2.checkDefaultWhiteList(hasRight::set);
        boolean isEnabled = EnvConfig.isDebugOptionsEnabled();
        ClickThrottle.ThrottleListener listener = (v) -> AboutUI.this.onDebugEntryClick(isEnabled, hasRight, v);
        int clickNum = isEnabled ? 2 : 8;
        new ClickThrottle(findViewById(R.id.leftbtn_tv), clickNum).setOnThrottleListener(listener);
        new ClickThrottle(findViewById(R.id.rightbtn_tv), clickNum).setOnThrottleListener(listener);
    }

    /**
     * Falls back to zh_HK when neither English nor Simplified Chinese is selected. English is
     * checked first, so it wins if both checks were true.
     */
    private String currentLocaleCode() {
        String localeStr = "zh_HK";
        if (LanguageUtils.isEnglishSelected()) {
            localeStr = "en_US";
        } else if (LanguageUtils.isSimplifiedChineseSelected()) {
            localeStr = "zh_CN";
        }
        return localeStr;
    }

    /**
     * Each line is a bracketed tag padded to eight characters, a tab, then the value, so the
     * values line up in a monospace font. The build-channel line is the fixed text "release". The
     * last line uses the name lookup above and is empty when that resource is missing.
     */
    public String getBuildInfo() {
        String ver = AppVersionUtils.getVersionName(this);
        long verCode = AppVersionUtils.getVersionCode(this);
        String startime = BuildConfigs.INSTANCE.getBUILD_TIME();
        boolean debugMode = BaseApp.isDebug();
        String isAuto = String.valueOf(AppConfig.isAutoLogin);
        String deviceId = AppConfig.deviceId;
        String lang = AppConfig.language;
        String androidOS = "Android " + Build.VERSION.RELEASE;
        String devModel = Build.MODEL;
        String bugtagsDebug = String.valueOf(BuildConfigs.INSTANCE.isBugtagsEnabled());
        String crashReport = String.valueOf(BuildConfigs.INSTANCE.isCrashReportEnabled());
        String channelK = BuildConfigs.INSTANCE.getCHANNEL_K();


        String buildInfo = "[a.v   ]\t" + ver + "\n" +
                "[a.c   ]\t" + verCode + "\n" +
                "[b.c   ]\t" + "release" + "\n" +
                "[b.t   ]\t" + startime + "\n" +
                "[d.o   ]\t" + debugMode + "\n" +
                "[b.ta  ]\t" + isAuto + "\n" +
                "[i.m   ]\t" + deviceId + "\n" +
                "[l.g   ]\t" + lang + "\n" +
                "[u.o   ]\t" + androidOS + ";" + devModel + "\n" +
                "[bug.t ]\t" + bugtagsDebug + "\n" +
                "[report]\t" + crashReport + "\n" +
                "[c.k   ]\t" + channelK + "\n" +
                "[g.id  ]\t" + getString(this, "growingio_project_id") + "\n";

        return buildInfo;
    }

    /**
     * The dialog is configured only when it is first created. Later calls just show whatever
     * dialogWidget holds, if it is not already on screen.
     */
    private void showDebugDialog() {
        if (dialogWidget == null) {
            dialogWidget = new DialogWidget(getActivity());
            dialogWidget.setCanceledOnTouchOutside(false);
            dialogWidget.addNoTitleView(getBuildInfo(), false);
            TextView infoMsgView = dialogWidget.findViewById(R.id.dialogMsg);
            infoMsgView.setTypeface(Typeface.MONOSPACE);  // 对齐显示信息
            infoMsgView.setLineSpacing(0f, 1f); //行间把额外添加的间距设置为0，间距的倍数设置为1
            infoMsgView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.5f);
            dialogWidget.setRightButton(getString(R.string.ts_stock_comfirm_dialog), this::onDismissClick);
        }
        if (!dialogWidget.isShowing()) {
            dialogWidget.show();
        }
    }

    @Override
    protected @Nullable
    String getPageTitle() {
        return "关于我们页";
    }

    /**
     * The layout must be set before initViews looks up its views, and initViews must run before
     * initListeners. The ActivityInfo calls bracket creation for tracing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_ui);
        initViews();
        initListeners();
        ActivityInfo.endTraceActivity(getClass().getName());

    }

    /**
     * Both starters pass the patch's download URL and version: this one serves the manual dialog,
     * the force variant below serves the mandatory one.
     */
    private void startApkDownload(VersionUpdateBean.Patchbean patch) {
        ApkUpdateService.start(this, patch.downloadUrl, patch.version);
    }

    private void startForceDownload(VersionUpdateBean.Patchbean patch) {
        ApkUpdateService.startForce(this, patch.downloadUrl, patch.version);
    }

    /**
     * Asynchronous: the bean is stored and the UI updated only in the callback. A null result sets
     * versionBean to null, which turns later update-row taps into no-ops, but leaves the labels as
     * they were.
     */
    private void loadVersionInfo() {
        MemberApi.checkUpdate(new BeanCallback<VersionUpdateBean>() {
            @Override
            public void onResult(VersionUpdateBean bean) {
                versionBean = bean;
                if (versionBean != null)
                    updateVersionUi();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. The flag check makes this a no-op when the forced download
        // path never registered the receiver.
        unregisterDownloadReceiver();
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        EventTracker2.logContextPageStart(this, "关于页面");
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        EventTracker2.logContextPageEnd(this, "关于页面");
        // On each resume the update status is fetched again and new throttled debug listeners are
        // created on the footer texts.
        loadVersionInfo();
        initThrottleClicks();
        ActivityInfo.endResumeTrace(getClass().getName());
    }
}

/*
 * Hosts one behavior-check screen and turns its outcome into a response for the caller. On
 * creation it checks that the bio service manager and the app description exist, computes the
 * title-bar height, registers the behavior service, applies the requested locale and logs entry
 * events. It then subscribes to result events, builds a full-screen container and picks a fragment
 * class from the config's input mode and captcha type. Touch and hover events are handed to that
 * fragment before normal dispatch, and the back key is offered to it first. A ResultEvent posted
 * on EventBus2, including the one sent by the error dialog, reaches onResult, which logs exit
 * events, maps the event code to a sub code, sends the response and finishes.
 */
package com.drabelio.android.phone.zbehavior.activities;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.mobile.security.bio.service.local.apsecurity.ApSecurityService;
import com.alipay.mobile.security.bio.workspace.BioFragmentContainer;
import com.alipay.mobile.security.bio.workspace.BioFragmentResponse;
import com.ap.drabelio.hot.reload.ViewLoadService;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.drabelio.android.phone.zbehavior.constant.SubCodes;
import com.drabelio.android.phone.zbehavior.fragment.BaseBehaviorFragment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import nv.EventBus2;
import nv.ResultEvent;
import nv.ResultListener;

import qv.ZbehaviorConfig;
import qv.ZbehaviorModule;

import sv.BehaviorService;

import vv.EventTracker2;

import drabelio.ap.com.toolkit.R2;
import drabelio.ap.com.toolkit.ui.DialogHelper;

public class BehaviorActivity extends BioFragmentContainer implements ResultListener {
    /**
     * Fetched from the bio service manager by reportEnter or onResult, whichever runs first, and
     * reused afterwards; every log record goes through it.
     */
    private BehaviorService behaviorService;
    /**
     * Raw config JSON from the app description, stored by reportEnter and logged as the params
     * entry of the startZbehavior record.
     */
    private String cfgJson;

    // title bar height plus status bar height
    private int titleHeight =0;

    /**
     * Full-screen host whose id, android.R.id.primary, is both the fragment target and part of the
     * fragment tag.
     */
    private FrameLayout container;
    /**
     * Fragment attached by bindActivityFragment; it stays null if binding fails, and input
     * forwarding and back handling then skip it.
     */
    protected Fragment mFragment;
    /**
     * Fully qualified fragment class name chosen by changeFragment and loaded by reflection in
     * bindActivityFragment.
     */
    protected String mTarget = "";
    /**
     * One Bundle reused as the fragment's arguments: changeFragment fills it and
     * bindActivityFragment hands it over or merges it in.
     */
    protected Bundle mArgs = new Bundle();

    /**
     * Builds the host view in code; it must run before changeFragment, because
     * bindActivityFragment reads this container's id.
     */
    private void initContainerView() {
        container = new FrameLayout(this);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        container.setId(android.R.id.primary);
        setContentView(container);
    }

    /**
     * Reads the platform status_bar_height dimension, falling back to 24 dp on API 23 and above or
     * 25 dp below, rounded up, when the resource is absent; for example 24 dp at density 2.75
     * gives ceil(66.0) = 66 px.
     */
    private int getStatusBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        int status_default= 0;
        if(Build.VERSION.SDK_INT>=23){
            status_default=24;
        }else{
            status_default=25;
        }
        int statusBarHeight = (resourceId > 0) ?
                resources.getDimensionPixelSize(resourceId) :
                (int) Math.ceil(((float) status_default) *
                        resources.getDisplayMetrics().density);
        return statusBarHeight;
    }

    /**
     * Joins the simple class name, container id and fragment class name with colons, so a fragment
     * of the same class in the same container is found again by findFragmentByTag.
     */
    private String makeTag(int id, String classname) {
        return this.getClass().getSimpleName() + ":" + id + ":" + classname;
    }

    /**
     * Loads the mTarget class through the activity's class loader and shows the system-error
     * dialog if it is missing. Any other failure shows the same dialog, including a class that is
     * not a BaseBehaviorFragment or cannot be built with its no-arg constructor.
     */
    private void bindActivityFragment() {
          ClassLoader loader = getClassLoader();
        Class cls;
        try {
            cls = Class.forName(mTarget, true, loader);
        } catch (ClassNotFoundException e) {
            alertSystemError();
            return;
        }

        try {
            String tag = makeTag(container.getId(), cls.getName());
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // An existing fragment under the tag is reused and re-attached; otherwise a new
            // instance replaces whatever the container holds.
            BaseBehaviorFragment fragment = (BaseBehaviorFragment) fm.findFragmentByTag(tag);
            if (fragment != null) {
                // setArguments throws IllegalStateException once the fragment's state is saved;
                // that case is swallowed and the fragment then keeps no arguments.
                if (fragment.getArguments() == null) {
                    try {
                        fragment.setArguments(mArgs);
                    } catch (IllegalStateException e) {
                        // arguments can no longer be set
                    }
                } else {
                    // Merging into the existing Bundle updates the values in place without calling
                    // setArguments.
                    fragment.getArguments().putAll(mArgs);
                }
                ft.attach(fragment);
            } else {
                fragment = (BaseBehaviorFragment) cls.newInstance();
                fragment.setArguments(mArgs);
                ft.replace(container.getId(), fragment, tag);
            }

            // commitAllowingStateLoss lets the commit go through even after the activity's state
            // has been saved.
            ft.commitAllowingStateLoss();
            // mFragment is set only once the commit call has returned without an exception.
            mFragment = fragment;
        } catch (Exception e) {
            alertSystemError();
            return;
        }
    }

    /**
     * Registers BehaviorService under its class name; reportEnter and onResult later fetch it by
     * class from the same manager.
     */
    private void registerBioService() {
        BioServiceManager.getCurrentInstance().putBioService(BehaviorService.class.getName(),
                BehaviorService.class);
    }

    /**
     * Writes three things through the behavior service: extra properties (product id, SDK version,
     * bis token, device token), a startZbehavior record with the raw config and device brand, and
     * a ztech_enter record with the module type and accelerometer presence.
     */
    private void reportEnter() {
        if (behaviorService == null) {
            behaviorService = BioServiceManager.getCurrentInstance().getBioService(
                    BehaviorService.class);
        }
        cfgJson = mBioAppDescription.getCfg();
        Map<String, String> externProperties = new HashMap<String, String>();
        externProperties.put("productId", "drabelio_zbehavior");
        externProperties.put("sdkVersion", "1.0");
        externProperties.put("bisToken", mBioAppDescription.getBistoken());
        // The static cached token is tried first; only when it is null or empty is the
        // ApSecurityService instance asked, and if that service is absent apdid keeps its empty or
        // null value.
        String apdid = ApSecurityService.getStaticApDidToken();
        if (TextUtils.isEmpty(apdid)) {
            ApSecurityService apSecurityService = BioServiceManager.getCurrentInstance()
                    .getBioService(ApSecurityService.class);
            if (null != apSecurityService) {
                apdid = apSecurityService.getApDidToken();
            }
        }
        externProperties.put("apdidToken", apdid);
        behaviorService.addExtProperties(externProperties);

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("params", cfgJson);
        paramsMap.put("deviceBrand", Build.BRAND);
        behaviorService.write("startZbehavior", paramsMap);

        Map<String, String> enterInfo = new HashMap<>();
        // Parse or sensor lookup failures are swallowed, so ztech_enter is still written with
        // whatever entries were added before the failure, possibly none.
        try {
            ZbehaviorConfig baseConfig = FastJsonInstrumentation.parseObject(mBioAppDescription.getCfg(),
                    ZbehaviorConfig.class);
            // Here only input mode 0 counts as screen, and any other value is logged as captcha.
            enterInfo.put("module", baseConfig.getInputMode() == 0 ? "screen" : "captcha");
            SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
            if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
                // no accelerometer
                enterInfo.put("hasAcceleration", "0");
            } else {
                // accelerometer available
                enterInfo.put("hasAcceleration", "1");
            }
        } catch (Exception ex) {

        }
        behaviorService.write("ztech_enter", enterInfo);

    }

    /**
     * Parses the config again and picks the fragment class: input mode 1 selects a captcha
     * fragment by the first module's captcha type (shake, press, swipe or flip), and any other
     * mode selects the screen fragment. An unknown captcha type or any parse error finishes the
     * activity without binding; otherwise mArgs is filled and the fragment is bound.
     */
    protected void changeFragment() {

        try {
            ZbehaviorConfig baseConfig = FastJsonInstrumentation.parseObject(mBioAppDescription.getCfg(),
                    ZbehaviorConfig.class);
            if (baseConfig.getInputMode()==1){
                // captcha
                switch(((ZbehaviorModule) baseConfig.getModules().get(0)).getColl().getCaptchaType()) {
                    case "shake":
                        mTarget = "com.drabelio.android.phone.zbehavior.fragment.ZbehaviorCaptchaShakeFragment";
                        break;
                    case "press":
                        mTarget = "com.drabelio.android.phone.zbehavior.fragment.ZbehaviorCaptchaPressFragment";
                        break;
                    case "swipe":
                        mTarget = "com.drabelio.android.phone.zbehavior.fragment.ZbehaviorCaptchaSwipeFragment";
                        break;
                    case "flip":
                        mTarget = "com.drabelio.android.phone.zbehavior.fragment.ZbehaviorCaptchaFlipFragment";
                        break;
                    default:
                        finish();
                        return;
                }
            }else{
                // screen
                mTarget = "com.drabelio.android.phone.zbehavior.fragment.ZbehaviorScreenFragment";
            }
            mArgs.putSerializable("bio", mBioAppDescription);
            mArgs.putSerializable("config", baseConfig);
            // Negative input modes are passed as 0, so -1 becomes 0 while 1 stays 1.
            mArgs.putInt("input_mode", baseConfig.getInputMode() >0? baseConfig.getInputMode():0);
            mArgs.putString("input_type", baseConfig.getInputType());
            mArgs.putInt("title_height",titleHeight);
        }catch (Exception ex){
            finish();
            return;
        }
        bindActivityFragment();
    }


    /**
     * A null tag leaves the configuration untouched, and any exception is ignored, so a bad tag
     * never stops onCreate.
     */
    private void updateLocale(String localeStr) {
        if (localeStr != null) {
            try {
                Configuration config = getResources().getConfiguration();
                Locale locale = null;
                if (localeStr.contains("-")) {
                    String[] localeStrs = localeStr.split("-");
                    // for example, en-US, split to en and US
                    if (localeStrs.length == 2) {
                        // A tag like en-US becomes language en and country US, and en- splits to
                        // the single part en, giving a language-only Locale; three or more parts
                        // keep the current primary locale.
                        locale = new Locale(localeStrs[0], localeStrs[1]);
                    } else if (localeStrs.length == 1) {
                        // for example, en, split to en only
                        locale = new Locale(localeStrs[0]);
                    } else {
                        // using base locale
                        if (Build.VERSION.SDK_INT >= 24) {
                            locale = getResources().getConfiguration().getLocales().get(0);
                        } else {
                            locale = getResources().getConfiguration().locale;
                        }
                    }
                } else {
                    /* for example, en, new a Locale with en */
                    locale = new Locale(localeStr);
                }
                config.setLocale(locale);
                // Updates the base context's resources so later string lookups use the new locale.
                getBaseContext().getResources().updateConfiguration(config,
                        getResources().getDisplayMetrics());
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());

        // The window feature is requested before super.onCreate and before any content view is
        // set, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);

        // A missing service manager or app description finishes the activity at once, and each
        // early return closes the trace opened at the top.
        if (null == BioServiceManager.getCurrentInstance()) {
            new IllegalStateException("null == BioServiceManager.getCurrentInstance()");
            finish();
            ActivityInfo.endTraceActivity(getClass().getName());
            return;
        }

        if (null == mBioAppDescription) {
            new IllegalStateException("null == mBioAppDescription");
            finish();
            ActivityInfo.endTraceActivity(getClass().getName());
            return;
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The 48 dp is converted with the display density and truncated; at density 3.0 with a 72
        // px status bar this gives 144 + 72 = 216 px.
        titleHeight = (int)(dm.density *48) + getStatusBarHeight();

        // Registration comes before reportEnter, which fetches the service by class from the same
        // manager.
        registerBioService();
        // update locale
        updateLocale((String) mBioAppDescription.getExtProperty().get("locale"));
        // update ViewLoadService context
        updateViewLoadServiceContext();
        // behavior report
        reportEnter();

        // subscribe result msg.
        EventBus2.getInstance().register(this);

        // initial container view
        initContainerView();
        // Runs last, so mArgs carries the computed titleHeight and the container already exists; a
        // bad config finishes the activity here.
        changeFragment();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Paired with the register call in onCreate, so results stop reaching this activity once
        // it is destroyed.
        EventBus2.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Only the first pointer's y is tested against titleHeight.
        float eventY = event.getY(0);
        if (eventY <= titleHeight){
            // event in title, forward to captcha Fragment
            MotionEvent othderEvent = MotionEvent.obtain(event);
            othderEvent.setAction(MotionEvent.ACTION_HOVER_EXIT);
            // In both branches the original event goes to the fragment's handleHoverEvent; the
            // instanceof test also covers a null fragment. The return value comes only from normal
            // dispatch.
            if (mFragment instanceof BaseBehaviorFragment) {
                ((BaseBehaviorFragment) mFragment).handleHoverEvent(event);
            }
        }else{
            if (mFragment != null && mFragment instanceof BaseBehaviorFragment) {
                ((BaseBehaviorFragment) mFragment).handleHoverEvent(event);
            }
        }
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float eventY = event.getY(0);
        if (eventY <= titleHeight){
            // event in title, forward to captcha Fragment
            MotionEvent othderEvent = MotionEvent.obtain(event);
            othderEvent.setAction(MotionEvent.ACTION_UP);
            // As with hover events, both branches hand the original event to handleTouchEvent
            // before normal dispatch.
            if (mFragment instanceof BaseBehaviorFragment) {
                ((BaseBehaviorFragment) mFragment).handleTouchEvent(event);
            }
        }else{
            if (mFragment != null && mFragment instanceof BaseBehaviorFragment) {
                ((BaseBehaviorFragment) mFragment).handleTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        boolean consume = true;
        if (mFragment instanceof BaseBehaviorFragment) {
            // A true return from the fragment means it handled back, so the default behavior is
            // skipped; with no behavior fragment the default runs.
            consume = !((BaseBehaviorFragment) mFragment).onBackPressed();
        }

        if (consume) {
            super.onBackPressed();
        }
    }

    private void updateViewLoadServiceContext() {
        // Gives the view load service this activity as its context; onCreate does this before the
        // fragment is bound.
        BioServiceManager.getCurrentInstance().getBioService(ViewLoadService.class)
                .setContext(this);
    }

    @Override
    public void onResult(ResultEvent event) {
        // Logs ztech_exit with the module type and endZbehavior with the result code, then builds
        // the response sent back to the caller.
        Map<String, String> data = new HashMap<>();
        data.put("zbehaviorResult", Integer.toString(event.code));
        if (behaviorService == null) {
            behaviorService = BioServiceManager.getCurrentInstance().getBioService(
                    BehaviorService.class);
        }

        Map<String, String> leaveInfo = new HashMap<>();
        try {
            ZbehaviorConfig baseConfig = FastJsonInstrumentation.parseObject(mBioAppDescription.getCfg(),
                    ZbehaviorConfig.class);
            leaveInfo.put("module", baseConfig.getInputMode() == 0 ? "screen" : "captcha");
        } catch (Exception ex) {

        }
        behaviorService.write("ztech_exit", leaveInfo);

        behaviorService.write("endZbehavior", data);

        BioFragmentResponse response = new BioFragmentResponse();
        BioUploadResult uploadResult = event.result;
        if (uploadResult != null) {
            // Success only when the upload's product code is 1001; for example, productRetCode
            // 1001 gives isSucess true and suggest 1001, and the whole upload is stored as JSON
            // under upload_response.
            response.isSucess = uploadResult.productRetCode == 1001;
            response.suggest = uploadResult.productRetCode;
            response.resultMessage = uploadResult.subMsg;
            response.ext.put("upload_response",
                    FastJsonInstrumentation.toJSONString(uploadResult));
        }
        response.errorCode = event.code;
        // event.extra is merged after upload_response, so an extra entry with that key replaces
        // the serialized upload.
        response.ext.putAll(event.extra);
        response.token = getAppDescription().getBistoken();
        // Codes 202, 203, 205, 207, 209 and 301 get a fixed sub code and its message. Code 208
        // uses the upload's own sub code and message when an upload exists. Any other code leaves
        // the sub code unset.
        if (event.code == 205) {
            response.subCode = SubCodes.FOR_RESULT_205;
            response.subMsg = SubCodes.getMessage(response.subCode);
        } else if (event.code == 209) {
            response.subCode = SubCodes.FOR_RESULT_209;
            response.subMsg = SubCodes.getMessage(response.subCode);
        } else if (event.code == 202) {
            response.subCode = SubCodes.FOR_RESULT_202;
            response.subMsg = SubCodes.getMessage(response.subCode);
        } else if (event.code == 203) {
            response.subCode = SubCodes.FOR_RESULT_203;
            response.subMsg = SubCodes.getMessage(response.subCode);
        } else if (event.code == 207) {
            response.subCode = SubCodes.FOR_RESULT_207;
            response.subMsg = SubCodes.getMessage(response.subCode);
        } else if (event.code == 208) {
            if (uploadResult != null) {
                response.subCode = uploadResult.subCode;
                response.subMsg = uploadResult.subMsg;
            } else {
                response.subCode = SubCodes.FOR_RESULT_208;
                response.subMsg = SubCodes.getMessage(response.subCode);
            }
        } else if (event.code == 301) {
            response.subCode = SubCodes.FOR_RESULT_301;
            response.subMsg = SubCodes.getMessage(response.subCode);
        }

        sendResponse(response);
        // The response is sent before the activity finishes.
        finishActivity(false);
    }

    /**
     * response int code
     *
     * @param code result code
     */
    private void responseWithCode(int code, BioUploadResult uploadResult) {
        // Wraps the code and optional upload in a ResultEvent and posts it on EventBus2; while
        // this activity is registered, the event reaches onResult, which sends the response and
        // finishes.
        ResultEvent ev = new ResultEvent();
        ev.code = code;
        ev.result = uploadResult;
        EventBus2.getInstance().post(ev);
    }

    /**
     * Shows a one-button system-error dialog and tracks a systemException_error event; tapping the
     * button dismisses it and posts code 205, which onResult maps to SubCodes.FOR_RESULT_205.
     */
    protected void alertSystemError() {
        DialogHelper dialog = new DialogHelper(BehaviorActivity.this);
        if (!dialog.isShowing()) {
            EventTracker2 et = new EventTracker2();
            et.track("systemException_error");
            dialog.alert(R2.string.system_error_title(), R2.string.system_error_msg(),
                    R2.string.system_error_got_it(), new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            responseWithCode(205, null);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, null, null);
        }
    }
}

/*
 * Drives the trade settings screen. It first shows the locally cached keep-login, float-ball and
 * fingerprint settings, then fetches the server values and updates the view and cache wherever
 * they differ. Changes to keep-login time and float-ball visibility go to the server as numbered
 * prefs. The local fields and UserSettings cache change only after the server reports success.
 * Fingerprint toggles go through FingerprintLogin and store or remove a token in UserSettings. The
 * view must be attached before loadSettings, and async callbacks check for a detached view before
 * touching it.
 */
package com.dordevo.trade.setting.trade;

import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.trade.R;
import com.dordevo.trade.floatball.TransFloatBallManager;
import com.dordevo.trade.placeorder.util.UserCacheUtils;
import com.dordevo.trade.tradelogin.login.vm.FingerprintLogin;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.fingerprint.TouchSaveBean;
import com.draledor.stock.bean.trans.PrefQueryBean;
import com.draledor.stock.bean.trans.PrefSetBean;
import com.draledor.stock.tool.KeyPointHelper;

import app.api2.ApiProvider;
import callback.BaseBeanObserver;
import callback.ResultCallback;
import user.settings.UserSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class TradeSettingPresenterImpl implements TradeSettingPresenter {


    private TradeSettingView view;
    /**
     * The fingerprint checkbox shows checked when this is 0; markTradeLoggedIn sets it to 1.
     */
    private int tradeLoginFlag;
    /**
     * Current keep-login time, taken from keepTimeValues; set from the cache, the server, or a
     * confirmed save.
     */
    private int keepLoginMode;
    // value of user pref 68: "0" shows the float ball, "1" hides it
    private String pref68Value = "0";
    private int[] keepTimeValues = ResourceUtils.getIntArray2(R.array.trade_keep_time);
    /**
     * Maps each allowed keep time to itself, so get() doubles as a membership test: an unlisted
     * key returns SparseIntArray's default of 0.
     */
    private SparseIntArray keepTimeMap = new SparseIntArray(keepTimeValues.length);
    private FingerprintLogin fingerprintVerifier;
    private UserSettings prefStore;

    public TradeSettingPresenterImpl() {
        // Fills the lookup used by setKeepLoginTime and applyKeepLoginPref.
        for (int value : keepTimeValues) {
            keepTimeMap.put(value, value);
        }
        fingerprintVerifier = new FingerprintLogin();
        prefStore = UserSettings.getInstance();
    }


    // pref type 2 is the keep-login mode, pref type 68 the float ball
    private void queryPrefs() {
        ApiProvider.getHomeApi().batchQueryPref(StringUtils2.formatChinese("%d,%d", 2, 68), 1).subscribe(new BaseBeanObserver<PrefQueryBean>() {

            // Acts only when the server sends a value that differs from pref68Value. It then
            // shows, stores and keeps the server value.
            private void applyFloatBallPref(PrefQueryBean.DataBean item) {
                if (item.value == null || pref68Value.equals(item.value)) {
                    return;
                }
                pref68Value = item.value;
                applyPref68(pref68Value);
                prefStore.setString("user_pref_68", pref68Value);
            }

            // Non-digit or unlisted values fall back to the first keep time. For example, "abc"
            // gives 0, which becomes keepTimeValues[0]. The keepLoginMode field is updated
            // here.
            private void applyKeepLoginPref(PrefQueryBean.DataBean item) {
                int keepMode = 0;
                if (StringUtils2.isAllDigitsTrimmed(item.value)) {
                    int index = Integer.parseInt(item.value);
                    keepMode = keepTimeMap.get(index);
                }
                if (keepMode == 0) {
                    keepMode = keepTimeValues[0];
                }
                // An unchanged value skips the view refresh and the cache write.
                if (keepMode == keepLoginMode) return;
                keepLoginMode = keepMode;
                view.showKeepLoginTime(keepMode);
                prefStore.setInt("KEY_MODE_KEEP_LOGIN", keepMode);
            }

            @Override
            public void onResult(@NonNull PrefQueryBean prefQueryBean) {
                // The request can finish after detachView, so a null view ends here before either
                // helper touches it.
                if (view == null) return;
                List<PrefQueryBean.DataBean> results = prefQueryBean.data;
                for (int index = 0; index < results.size(); index++) {
                    PrefQueryBean.DataBean item = results.get(index);
                    String dataType = item.type;
                    // Types arrive as strings and are compared with "2" and "68"; any other type
                    // is ignored.
                    if (TextUtils.equals(dataType, String.valueOf(2))) {
                        applyKeepLoginPref(item);
                    } else if (TextUtils.equals(dataType, String.valueOf(68))) {
                        applyFloatBallPref(item);
                    }
                }
            }
        });
    }

    /**
     * Removes the keep-login and set-price entries from the default PreferenceStore, whose keys
     * are the name followed by the current account.
     */
    private void initKeepLoginState() {
        prefStore.getInt("KEY_MODE_KEEP_LOGIN", keepTimeValues[0]);
        PreferenceStore sp = PreferenceStore.getDefault();
        HSUserManager userManager = HSUserManager.INSTANCE;
        sp.remove2("KEY_MODE_KEEP_LOGIN" + userManager.getAccount());
        sp.remove2("KEY_MODE_SET_PRICE" + userManager.getAccount());
    }

    /**
     * Sends the pref map as one JSON string in a single batch call. Only onResult is overridden
     * here, so the callback receives the server's isSetSuccess flag and is not called from any
     * failure path in this observer.
     */
    private void savePrefs(Map<Integer, String> params, final ResultCallback<Boolean> callback) {
        ApiProvider.getHomeApi().setPrefBatchNew(FastJsonInstrumentation.toJSONString(params)).subscribe(new BaseBeanObserver<PrefSetBean>() {
            @Override
            public void onResult(@NonNull PrefSetBean prefSetData) {
                if (callback != null) {
                    callback.onResult(prefSetData.isSetSuccess());
                }
            }
        });
    }

    /**
     * "0" shows the float ball; every other value, including "1", hides it.
     */
    private void applyPref68(String value) {
        if (value.equals("0")) {
            view.showFloatBallShown();
        } else {
            view.showFloatBallHidden();
        }
    }

    @Override
    public void loadSettings() {
        // Cached values are shown at once, before queryPrefs replaces any that the server reports
        // differently.
        keepLoginMode = prefStore.getInt("KEY_MODE_KEEP_LOGIN", keepTimeValues[0]);
        view.showKeepLoginTime(keepLoginMode);

        tradeLoginFlag = prefStore.getInt("KEY_MODE_TRADE_LOGIN", 0);

        pref68Value = prefStore.getString("user_pref_68", "0");
        applyPref68(pref68Value);

        // With no stored fingerprint token, the box is shown checked and the flag is reset to 0 in
        // memory only; the cached flag is not rewritten.
        if (TextUtils.isEmpty(UserSettings.getInstance().getStringValue("FINGERPRINT_TOKEN"))) {
            view.setFingerprintChecked(true);
            tradeLoginFlag = 0;
        } else {
            view.setFingerprintChecked(tradeLoginFlag == 0);
        }
        // The async server query starts last, so its values override the cached ones just shown.
        queryPrefs();
    }

    @Override
    public void verifyFingerprint(final boolean isChecked, String pass) {
        // Checking gives flag 0 and unchecking gives flag 1, matching the tradeLoginFlag encoding.
        final int flag = !isChecked ? 1 : 0;
        // When the requested state already matches, nothing is saved, but the loading indicator is
        // still dismissed.
        if (tradeLoginFlag == flag) {
            view.hideLoading();
            return;
        }
        fingerprintVerifier.saveFingerprintSetting(isChecked, true, pass, new BaseBeanObserver<TouchSaveBean>() {
            @Override
            public void onResult(@NonNull TouchSaveBean data) {
                // On checking, the token is removed and flag 0 is cached. On unchecking, only the
                // returned touch id is stored as the token, and tradeLoginFlag keeps its value
                // until markTradeLoggedIn sets it to 1.
                if (isChecked) {
                    UserSettings.getInstance().removeKey("FINGERPRINT_TOKEN");
                    prefStore.setInt("KEY_MODE_TRADE_LOGIN", flag);
                    tradeLoginFlag = flag;
                    if (view != null) {
                        view.onTradeLoginEnabled();
                    }
                } else {
                    UserSettings.getInstance().setString("FINGERPRINT_TOKEN", data.getTouchId());
                }
                if (!KeyPointHelper.isCreated(4)) {
                    KeyPointHelper.createKeyPoint(4);
                }
                // identify() runs only for unchecking (flag 1), and only while a view is attached.
                if (view == null || flag != 1) return;
                view.identify();
            }

            @Override
            public void onFailed(String code, String message) {
                super.onFailed(code, message);
                if (view == null) return;
                view.hideLoading();
                // A failure restores the checkbox to its state before the tap.
                view.setFingerprintChecked(!isChecked);

                if (!isChecked) {
                    view.onErr(code, message);
                } else {
                    ToastUtil.showShortText(message);
                }
            }
        });
    }

    @Override
    public void start() {
        initKeepLoginState();
    }

    @Override
    public void setKeepLoginTime(int time) {
        if (keepLoginMode == time) return;

        // An unlisted time maps to 0 and falls back, so a time absent from keepTimeValues is saved
        // as keepTimeValues[0].
        int mode = keepTimeMap.get(time);
        if (mode == 0) {
            mode = keepTimeValues[0];
        }

        Map<Integer, String> params = new HashMap<>(1);
        params.put(2, String.valueOf(mode));

        final int keepMode = mode;
        // The field and cache change only on reported success. A failed save leaves keepLoginMode
        // as it was, so the next call with the same time is sent again.
        savePrefs(params, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean o) {
                if (o) {
                    prefStore.setInt("KEY_MODE_KEEP_LOGIN", keepMode);
                    keepLoginMode = keepMode;
                }
            }
        });
    }

    @Override
    public void setFloatBallEnabled(boolean enable) {
        // Uses pref 68's encoding: "0" for shown, "1" for hidden.
        String mode = enable ? "0" : "1";
        // Visibility is refreshed before the equality check, and again after the server replies
        // whether or not the save succeeded.
        TransFloatBallManager.INSTANCE.refreshFloatBallVisibility();
        if (pref68Value.equals(mode)) {
            return;
        }
        Map<Integer, String> params = new HashMap<>(1);
        params.put(68, mode);

        final String captured = mode;
        savePrefs(params, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean o) {
                if (o) {
                    prefStore.setString("user_pref_68", captured);
                    pref68Value = captured;
                    // Unlock mode is turned on when the ball is hidden ("1") and off when it is
                    // shown.
                    UserCacheUtils.setUnlockMode("1".equals(captured));
                }

                TransFloatBallManager.INSTANCE.refreshFloatBallVisibility();
            }
        });
    }

    @Override
    public void attachView(TradeSettingView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Drops the view so that pending server callbacks stop updating it, and releases the
        // keep-time tables.
        this.view = null;
        keepTimeMap.clear();
        keepTimeMap = null;
        keepTimeValues = null;
    }

    @Override
    public void markTradeLoggedIn() {
        // Flag 1 is cached, so loadSettings then shows the fingerprint box unchecked while a token
        // exists.
        tradeLoginFlag = 1;
        prefStore.setInt("KEY_MODE_TRADE_LOGIN", tradeLoginFlag);
    }

}

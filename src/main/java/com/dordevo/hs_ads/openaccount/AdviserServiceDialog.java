/*
 * Shows a popup ad that cannot be cancelled: an image loaded from a URL plus a close button, sized
 * to half the screen width on wide windows and 80% otherwise. Callers use showPopup, which builds
 * the dialog from the first list entry and queues it in DialogQueue with the given condition.
 * Tapping the image reports a reach click, follows the redirect, dismisses and notifies the
 * listeners at once. Tapping close reports the reach click, dismisses, and notifies the listeners
 * after 1500 ms when animated, otherwise on the next main-loop pass. Views and clicks also go to
 * AdsSensorManager.
 */
package com.dordevo.hs_ads.openaccount;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.hs_ads.R;
import com.dordevo.hs_ads.helper.AdsSensorManager;
import com.dordevo.router.ads.bean.PopupAdvertisingBean;
import com.draledor.common.domain.BaseBean;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.global.AppGlobals;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.network.BeanCallback;
import app.api2.AccountApi;
import app.ui2.DialogQueue;
import router.ProviderHub;

import java.util.List;

@Instrumented
public class AdviserServiceDialog extends AppCompatDialog {

    private DialogInterface.OnDismissListener dismissListener;
    private AdviserCloseListener callback;

    private String adId;
    private String imageUrl;
    private String title;
    /**
     * Only positive values cause a server request in sendReachRequest; zero or negative skips it.
     */
    private long reachId;
    @Nullable
    private String redirectType;
    @Nullable
    private String redirectValue;

    /**
     * Picks the window style in the constructor and sets the delay before the close path notifies
     * listeners.
     */
    private boolean animated;

    public interface AdviserCloseListener {
        /**
         * animated is false after an image tap, and the dialog's own flag after a close-button
         * tap.
         */
        void onClose(boolean animated);
    }

    public AdviserServiceDialog(@NonNull Context context, boolean animated, String adId, String title, final String imageUrl, @Nullable String redirectType, @Nullable String redirectValue, long reachId) {
        super(context, animated ? R.style.adviserServiceDialog : R.style.adviserServiceNoAnimatorDialog);
        this.imageUrl = imageUrl;
        this.animated = animated;
        this.redirectValue = redirectValue;
        this.redirectType = redirectType;
        this.adId = adId;
        this.title = title;
        this.reachId = reachId;
    }

    private static void sendReachRequest(final long reachId) {
        if (reachId > 0) {
            // Fire-and-forget: both callbacks ignore the result and any error.
            AccountApi.pushAdClick(reachId, new BeanCallback<BaseBean>() {
                @Override
                public void reportError(String code, String desc, @Nullable Exception error) {

                }

                @Override
                public void onResult(BaseBean data) {

                }
            });
        }
    }

    private static boolean isWideScreen(WindowManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = manager.getCurrentWindowMetrics().getBounds();
            float density = AppGlobals.getApplication().getResources().getDisplayMetrics().density;
            // A width-to-height ratio over 0.6 counts as wide; e.g. 1200x1600 gives 0.75, which is
            // wide, and 1080x2400 gives 0.45, which isn't. Below API 30 the screen always counts
            // as narrow.
            return ((float) bounds.width() / (float) bounds.height()) > 0.6f;
        } else {
            return false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes super.onCreate
        // and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_popup_advertising_fragment);
        // Neither back nor an outside tap closes the dialog, so the image and the close button are
        // the only ways out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ImageLoaderHolder.getLoader().loadUrl((ImageView) findViewById(R.id.iv_advertising), imageUrl);
        findViewById(R.id.iv_advertising).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AdviserServiceDialog.class);
                sendReachRequest(reachId);
                ProviderHub.handleRedirect(getContext(), redirectType, redirectValue);
                // Listeners are notified right away with animated false, unlike the close path,
                // which may wait.
                dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismiss(AdviserServiceDialog.this);
                }
                if (callback != null) {
                    callback.onClose(false);
                }
                AdsSensorManager.INSTANCE.appResource181Click("行情首页新人弹窗", adId, title);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);
        // One view event is sent each time the dialog is created.
        AdsSensorManager.INSTANCE.appResource181Views("行情首页新人弹窗", adId, title);
    }

    @Override
    protected void onStart() {
        super.onStart();
        final Window dialogWindow = getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int screenWidth = AppGlobals.getApplication().getResources().getDisplayMetrics().widthPixels;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        boolean isWideScreen = isWideScreen(windowManager);
        if (isWideScreen) {
            // Width comes from display metrics; e.g. 1080 px gives 540 when wide and 864
            // otherwise.
            lp.width = (int) (screenWidth * 0.5);
        } else {
            lp.width = (int) (screenWidth * 0.8);
        }
        dialogWindow.setAttributes(lp);
    }

    public void setCallback(AdviserCloseListener callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // The listener is only stored, not registered with the base dialog, so it runs from the
        // click handlers and not on a dismiss by other means.
        this.dismissListener = listener;
    }


    @SensorsDataInstrumented
    private void onCloseClicked(View view) {
        MethodInfo.onClickEventEnter(view, AdviserServiceDialog.class);
        sendReachRequest(reachId);
        dismiss();
        // The delay is 1500 ms when animated, else 0, which still defers the listeners until after
        // this handler returns.
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> notifyDismissed(), animated ? 1500 : 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void notifyDismissed() {
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
        if (callback != null) {
            callback.onClose(animated);
        }
    }


    public static void showPopup(@NonNull Context context, boolean animated, List<PopupAdvertisingBean> popupAdvertisingBeans, final AdviserCloseListener callback, DialogQueue.DialogCondition condition) {
        // A null or empty list does nothing; only the first entry is used.
        if (popupAdvertisingBeans != null && popupAdvertisingBeans.size() > 0) {
            final PopupAdvertisingBean advertisingBean = popupAdvertisingBeans.get(0);
            final AdviserServiceDialog dialog = new AdviserServiceDialog(context, animated, advertisingBean.getId(), advertisingBean.getTitle(), advertisingBean.getImageUrl(), String.valueOf(advertisingBean.getRedirectType()), advertisingBean.getRedirectValue(), advertisingBean.getReachId());
            dialog.setCallback(callback);
            // Handed to DialogQueue with the given condition instead of being shown here.
            DialogQueue.getInstance().enqueueWithCondition(52, dialog, condition);
        }
    }
}

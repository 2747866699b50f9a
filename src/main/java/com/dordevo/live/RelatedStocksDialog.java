/*
 * Shows a RelatedStocksView in a dialog pinned to the bottom of the screen that closes on an
 * outside touch or its close button. The constructor sets up the window before any content exists:
 * bottom gravity, a custom window animation, a transparent background, zero decor padding, and
 * full-width, wrap-content sizing. onCreate then inflates the view and passes it the fragment
 * manager and analytics callback saved by the constructor, so those values reach the view only
 * once onCreate runs. onStart and onStop bracket the period in which the view is on screen.
 */
package com.dordevo.live;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.live.view.RelatedStocksView;
import com.dordevo.platformcomm.platform.bean.LiveDetails;
import com.draledor.base.dialog.BaseDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import callback.ResultCallback;

@Instrumented
class RelatedStocksDialog extends BaseDialog {
    private final FragmentManager fragmentManager;
    private final IRelatedStocksViewGIO gioCallback;

    private RelatedStocksView relatedStocksView;
    private ResultCallback<LiveDetails.StockCode> addEachCallback;
    public RelatedStocksDialog(@NonNull Context context, FragmentManager fragmentManager,IRelatedStocksViewGIO gioCallback) {
        super(context, R.style.widget_custom_dialog);
        setCanceledOnTouchOutside(true);
        this.gioCallback = gioCallback;
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);//设置显示在底部
        window.setWindowAnimations(R.style.stockDetailDialogWindowAnim);
        View decorView = window.getDecorView();
        decorView.setPadding(0,0, 0, 0);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        relatedStocksView = (RelatedStocksView) XMLParseInstrumentation.inflate(getLayoutInflater(), R.layout.wb_live_related_stocks_dialog,null);
        // The close button does not call dismiss directly; onCloseClick wraps dismiss in
        // click-tracking calls.
        relatedStocksView.setBtnCloseListener(v -> onCloseClick(v));
        relatedStocksView.setOrientation(11);
        relatedStocksView.setFragmentManager(fragmentManager);
        relatedStocksView.setGioCallBack(gioCallback);
        setContentView(relatedStocksView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start and is paired with onInVisible in onStop, so the view hears about
        // each show and hide, not only the first.
        relatedStocksView.onVisible();
        relatedStocksView.setAddEatchCallback(addEachCallback);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v){
        // The MethodInfo enter and end calls bracket the whole handler, and the Sensors click is
        // tracked after dismiss.
        MethodInfo.onClickEventEnter(v, RelatedStocksDialog.class);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        relatedStocksView.onInVisible();
    }

}

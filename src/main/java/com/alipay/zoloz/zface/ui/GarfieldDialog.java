/*
 * Shows a modal alert with a title, a subtitle, up to two buttons and an animated icon whose view
 * comes from an injected GarfieldAnimationUtils. The constructor only stores texts and listeners,
 * and onCreate builds the views through initViews. setAnimationUtils must therefore be called
 * before the dialog is first shown, because initViews asks that object for its timeout view. Each
 * button click first dismisses the dialog and then forwards to the matching listener with
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. The click handling sits between the analytics enter and end
 * calls.
 */
package com.alipay.zoloz.zface.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.zoloz.zface.ui.utils.GarfieldAnimationUtils;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import drabelio.ap.com.toolkit.ZR;

/**
 * @desc 弹框对象
 **/
@Instrumented
public class GarfieldDialog extends AlertDialog {
  private String confirmButtonText;
  private String cacelButtonText;
  private DialogInterface.OnClickListener positiveListener;
  /**
   * Package-private so NegativeClickListener, in the same package, can read it and call it with
   * BUTTON_NEGATIVE.
   */
  DialogInterface.OnClickListener negativeListener;
  private GarfieldAnimationUtils mAnimationUtils;
  private String title;
  private String subTitle;
  private Context context;
  private static final int COUNT_TIME_OUT = 20;

  public GarfieldDialog(Context context, String title, String subTitle, String confirmBtnText,
      DialogInterface.OnClickListener positiveListener, String cancelBtnText,
      DialogInterface.OnClickListener negativeListener) {
    // The dialog takes its window look from ZR.style.dialog_style; the content view is only built
    // later, in onCreate.
    super(context, ZR.style.dialog_style);
    this.context = context;
    this.title = title;
    this.subTitle = subTitle;
    this.confirmButtonText = confirmBtnText;
    this.cacelButtonText = cancelBtnText;
    this.negativeListener = negativeListener;
    this.positiveListener = positiveListener;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
  }

  private void initViews() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    final View loadingView;
    if (!Objects.nonNull(inflater)) {
      loadingView = inflater.inflate(com.alipay.zoloz.toyger.ZR.layout.garfield_dialog, null);
    } else {
      loadingView = XMLParseInstrumentation.inflate(inflater,
          com.alipay.zoloz.toyger.ZR.layout.garfield_dialog, null);
    }
    // Must come before the findViewById calls below, because the dialog's findViewById searches
    // the content view set here.
    setContentView(loadingView);
    FrameLayout iconLayout =
        (FrameLayout) loadingView.findViewById(com.alipay.zoloz.toyger.ZR.id.face_shake);
    // Precondition: mAnimationUtils must already be set through setAnimationUtils, otherwise this
    // dereference throws.
    iconLayout.addView(mAnimationUtils.getTimeoutView());
    // Posted on the content view so the shake starts 200 ms later on the UI thread, after this
    // method has finished wiring the texts, buttons and window size.
    loadingView.postDelayed(new Runnable() {
      @Override public void run() {
        startAnimation();
      }
    }, 200);
    TextView tvDialogTitle = findViewById(ZR.id.dialog_content_title);
    tvDialogTitle.setText(title);
    TextView tvDialogSubTitle = findViewById(ZR.id.dialog_content_sub_title);
    tvDialogSubTitle.setText(subTitle);
    Button confirmButton = findViewById(ZR.id.dialog_btn_confirm);
    confirmButton.setText(confirmButtonText);
    Button cancelButton = findViewById(ZR.id.dialog_btn_cancel);
    cancelButton.setText(cacelButtonText);

    // TextUtils.isEmpty treats null and "" alike, so passing null as a button text removes that
    // button entirely, for example to give a single-button dialog.
    if (TextUtils.isEmpty(confirmButtonText)) {
      confirmButton.setVisibility(View.GONE);
      hideView(null);
      hideView(null);
    } else {
      confirmButton.setVisibility(View.VISIBLE);
    }

    if (TextUtils.isEmpty(cacelButtonText)) {
      cancelButton.setVisibility(View.GONE);
      hideView(null);
      hideView(null);
    } else {
      cancelButton.setVisibility(View.VISIBLE);
    }

    Window win = getWindow();
    WindowManager.LayoutParams params = win.getAttributes();
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    int width = dm.widthPixels;
    // The window is sized to 90% of the screen width and truncated to int; a 1080 px wide screen
    // gives 972 px.
    params.width = (int) (width * 0.9);
    win.setAttributes(params);

    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override @SensorsDataInstrumented public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, GarfieldDialog.class);
        // Dismissing before the callback means the listener always runs with the dialog already
        // closed.
        dismiss();
        if (positiveListener != null) {
          positiveListener.onClick(GarfieldDialog.this, DialogInterface.BUTTON_POSITIVE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
      }
    });
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override @SensorsDataInstrumented public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, GarfieldDialog.class);
        dismiss();
        if (negativeListener != null) {
          negativeListener.onClick(GarfieldDialog.this, DialogInterface.BUTTON_NEGATIVE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
      }
    });
  }

  /**
   * A null argument makes this a no-op; only a non-null view is set to GONE.
   */
  private void hideView(View needHideView) {
    if (needHideView != null) {
      needHideView.setVisibility(View.GONE);
    }
  }

  /**
   * Loads anim_garfield_shake and plays it on the icon container. The end listener clears the
   * animation so the container stops holding it once it finishes.
   */
  private void startAnimation() {
    final View viewRobot = findViewById(com.alipay.zoloz.toyger.ZR.id.face_shake);
    Animation animation = AnimationUtils.loadAnimation(this.getContext(),
        com.alipay.zoloz.toyger.ZR.anim.anim_garfield_shake);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        viewRobot.clearAnimation();
      }
    });
    viewRobot.startAnimation(animation);
  }

  /**
   * Has to be called before the dialog is shown, because initViews reads this value during
   * onCreate.
   */
  public void setAnimationUtils(GarfieldAnimationUtils animationUtils) {
    mAnimationUtils = animationUtils;
  }
}

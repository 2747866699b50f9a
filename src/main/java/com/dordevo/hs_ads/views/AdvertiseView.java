/*
 * Shows one ad as a scrolling text line with an icon and a close button, and on a tap either
 * navigates or opens a dialog built from the ad data. A bean, set directly or parsed from JSON,
 * supplies the marquee text and drives onAdClick; listeners set through the setters either replace
 * or add to the built-in handling. For positions 206 and 207 the dialog can highlight a phrase and
 * wrap it in a LinkClickSpan. That span reaches back through the package-level accessors to read
 * the bean and report clicks, while DismissClickListener closes the dialog. Analytics events
 * record dialog display and span clicks.
 */
package com.dordevo.hs_ads.views;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.app.main.ui.CustomMarqueeView;
import com.dordevo.common.R;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SpanTextUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.tool.SensorsTracker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import j$.util.Objects;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger;
import common.json.JsonParser;
import router.ProviderHub;

import skin.support.widget.SkinCompatLinearLayout;

/**
 * 广告 View
 *
 */
@Instrumented
public class AdvertiseView extends SkinCompatLinearLayout {

    //<br/>
    public static final String LINE_BREAK = "<br />";

    private final String defaultTag = "1";
    private CustomMarqueeView marqueeView;
    private ImageView iconView;
    private LinearLayout rootView;
    private ImageView closeView;
    private OnCloseListener closeListener;
    private OnAdvertiseListener advertiseListener;
    private ClickCallback clickListener;
    /**
     * The current ad: null until setADImageBean is called, and onAdClick ignores taps while it is
     * null.
     */
    private ADImgesBean.DataBean adBean;
    /**
     * Passed to DialogWidget.setLinkSpan for every dialog that onAdClick opens; stays 0 unless
     * setAutoLinkMask is called.
     */
    private int autoLinkMask;
    private Activity activity;

    public AdvertiseView(Context context) {
        this(context, null);
        // Runs after the chained constructors have inflated the views, and requires the context to
        // be an Activity, otherwise the cast throws ClassCastException.
        this.activity = (Activity) context;
    }

    public AdvertiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because initViews runs during construction, a subclass's getLayoutRes override executes
        // before that subclass's own fields are assigned.
        initViews();
    }

    /**
     * Package-level bridge so LinkClickSpan can read the private bean; it returns whatever bean is
     * current at call time, not necessarily the one the dialog was built from.
     */
    static ADImgesBean.DataBean getAdBean(AdvertiseView view) {
        return view.adBean;
    }

    /**
     * Bridge that lets LinkClickSpan send the click event through the private reporter.
     */
    static void reportClickFromSpan(AdvertiseView view, int postion, String id) {
        view.reportDialogClick(postion, id);
    }

    /**
     * Sends "Appbanner_click" with the position and ad id as properties, e.g. position 206 and id
     * "x" give bannerposition_id=206 and bannermission_ID="x".
     */
    private void reportDialogClick(int postion, String id) {
        Logger.error("==--==--==------", "dialogClick positinid = " + postion + " id = " + id);
        Map<String, Object> params = new HashMap<>();
        params.put("bannerposition_id", postion);
        params.put("bannermission_ID", id);
        SensorsTracker.trackEventWithProps("Appbanner_click"
                , "跑马灯-弹窗（点击）", params);
    }

    /**
     * Counterpart of reportDialogClick that sends "Appbanner_views"; onAdClick calls it before
     * checking the content, so the event is sent even when empty content stops the dialog from
     * showing.
     */
    private void reportDialogDisplay(int postion, String id) {
        Logger.error("==--==--==------", "dialogDisplayExpros positinid = " + postion + " id = " + id);
        Map<String, Object> params = new HashMap<>();
        params.put("bannerposition_id", postion);
        params.put("bannermission_ID", id);
        SensorsTracker.trackEventWithProps("Appbanner_views"
                , "跑马灯-弹窗（曝光）", params);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        MethodInfo.onClickEventEnter(view, AdvertiseView.class);
        // With no listener set, the view removes itself, which requires its parent to be a
        // ViewGroup.
        if (closeListener != null) {
            closeListener.onClose();
        } else {
            ((ViewGroup) getParent()).removeView(AdvertiseView.this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The layout from getLayoutRes must contain tv, icon, close and ad_root_view, since the
     * setters below use these fields without null checks.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        XMLParseInstrumentation.inflate(inflater, getLayoutRes(), this);
        marqueeView = findViewById(R.CommonIdResources.tv);
        marqueeView.setSelected(true);

        iconView = findViewById(R.CommonIdResources.icon);
        closeView = findViewById(R.CommonIdResources.close);
        rootView = findViewById(R.CommonIdResources.ad_root_view);

        closeView.setOnClickListener(this::onCloseClick);

        marqueeView.setOnClickListener(this::onAdClick);
    }

    /**
     * Link handler for the plain popup in the 206/207 branch; it and the two handlers below each
     * open the tapped URL through ProviderHub.openLiveUrl.
     */
    private void openRedirectFromPopup(View view, String url) {
        ProviderHub.openLiveUrl(getContext(), url);
    }

    private void openRedirectFromHighlight(View view, String url) {
        ProviderHub.openLiveUrl(getContext(), url);
    }

    private void openRedirectFromDialog(View view, String url) {
        ProviderHub.openLiveUrl(getContext(), url);
    }

    /**
     * 点击广告事件
     *
     * @param view View
     */
    @SensorsDataInstrumented
    private void onAdClick(View view) {
        // Every return path below pairs this enter call with trackViewOnClick and onClickEventEnd,
        // so any new early exit must do the same.
        MethodInfo.onClickEventEnter(view, AdvertiseView.class);
        // A custom listener takes over the tap completely, so the clickListener callback does not
        // fire either.
        if (advertiseListener != null) {
            advertiseListener.onAdvertiseClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }

        if (adBean == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        // Positions other than 206 and 207 take this plain path, which is the only place
        // clickListener is notified.
        if (adBean.getPositionId() != 206 && adBean.getPositionId() != 207) {
            // The dialog fallback covers two cases: no redirect type, or type "1" with an empty
            // URL. For example, type "1" with URL "" shows the ad content instead of opening a
            // URL.
            boolean hacker = Objects.equals(adBean.getRedirectType(), "1") && (TextUtils.isEmpty(adBean.getRedirectUrl()));
            if (TextUtils.isEmpty(adBean.getRedirectType()) || hacker) {
                DialogWidget dialog = new DialogWidget(getContext());
                // Break tags become newlines here, whereas the marquee text drops them.
                dialog.showMessageWithButton(adBean.getContent().replaceAll(LINE_BREAK, "\n"), ResourceUtils.getStringById(R.string.know), null);
                dialog.setLinkSpan(autoLinkMask, this::openRedirectFromDialog);
            } else {
                // Type "1" opens the URL directly; any other non-empty type is dispatched together
                // with its redirect value.
                if (Objects.equals(adBean.getRedirectType(), "1")) {
                    ProviderHub.openLiveUrl(getContext(), adBean.getRedirectUrl());
                } else {
                    ProviderHub.dispatchRedirect(getContext(), adBean.getRedirectType(), adBean.getRedirectValue());
                }
            }
            if (clickListener != null) {
                clickListener.click();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        // For positions 206 and 207 only the highlight flag chooses between a dialog and direct
        // navigation; clickListener is not called on this path.
        if (adBean.isHightLightPopUp()) {

            DialogWidget dialog = new DialogWidget(getContext());

            reportDialogDisplay(adBean.getPositionId(), adBean.getId());


            String content = adBean.getContent().replaceAll(LINE_BREAK, "\n");
            String highLight = TextUtils.isEmpty(adBean.getHighLight()) ? "" : adBean.getHighLight().replaceAll(LINE_BREAK, "\n");
            // Empty content ends the tap without showing a dialog, although the display event has
            // already been sent.
            if (content.isEmpty()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }
            // A highlight that is absent from the content falls back to the plain dialog, so the
            // span range computed below always lies inside the content.
            if (highLight.isEmpty() || !content.contains(highLight)) {
                dialog.showMessageWithButton(content, ResourceUtils.getStringById(R.string.know), null);
                dialog.setLinkSpan(autoLinkMask, this::openRedirectFromPopup);
            } else {
                // The span covers the first occurrence: content "Tap here now" with highlight
                // "here" gives fromIndex 4 and end 8.
                int fromIndex = content.indexOf(highLight);
                int end = fromIndex + highLight.length();
                // The cast on the next line needs highlightFirst to return a SpannableString.
                CharSequence charSequence = SpanTextUtils.highlightFirst(R.color.word_highlight_color, content, highLight);
                ((SpannableString) charSequence).setSpan(new LinkClickSpan(this, dialog), fromIndex, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                dialog.addNoTitleView(charSequence, false);
                dialog.messageView.setGravity(Gravity.LEFT);
                // LinkMovementMethod is what lets the message view pass taps on to the
                // LinkClickSpan.
                dialog.messageView.setMovementMethod(LinkMovementMethod.getInstance());
                dialog.setRightButton(ResourceUtils.getStringById(R.string.know), new DismissClickListener(this, dialog));
                dialog.show();
                // Unlike the plain dialog, this one gets its link spans after show.
                dialog.setLinkSpan(autoLinkMask, this::openRedirectFromHighlight);
            }
        } else {
            if (Objects.equals(adBean.getRedirectType(), "1")) {
                ProviderHub.openLiveUrl(getContext(), adBean.getRedirectUrl());
            } else {
                ProviderHub.dispatchRedirect(getContext(), adBean.getRedirectType(), adBean.getRedirectValue());
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Subclasses override this to supply a different layout; it is read only once, during
     * construction.
     */
    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.advertiseview;
    }

    /**
     * Parses with defaults and then delegates to the bean overload.
     */
    public void setADImageBean(String json) {
        setADImageBean(JsonParser.parseObjectWithDefaults(json, ADImgesBean.DataBean.class));
    }

    public void setAutoLinkMask(int autoLinkMask) {
        this.autoLinkMask = autoLinkMask;
    }

    public void setClickListener(ClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void setCloseSrc(@DrawableRes int resId) {
        closeView.setImageResource(resId);
    }

    public void setCloseVisibility(int visibility) {
        closeView.setVisibility(visibility);
    }

    /**
     * Replaces the marquee text without touching adBean, so taps still act on the current bean.
     */
    public void setCustomizedText(String text) {
        marqueeView.setText(text);
    }

    /**
     * The size is interpreted in dip.
     */
    public void setCustomizedTextSize(int textSize) {
        marqueeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    public void setIconGone() {
        iconView.setVisibility(GONE);
    }

    public void setIconSrc(int resId) {
        iconView.setImageResource(resId);
    }

    public void setMarquee() {
        marqueeView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public void setOnAdvertiseListener(OnAdvertiseListener advertiseListener) {
        this.advertiseListener = advertiseListener;
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setRootViewBg(int resId) {
        rootView.setBackgroundResource(resId);
    }

    public void setScrollSpeed(int speed) {
        marqueeView.setScrollSpeed(speed);
    }

    public void setTextColor(@ColorInt int color) {
        marqueeView.setTextColor(color);
    }

    /**
     * Break tags are removed here, e.g. "A<br />B" shows as "AB", while the dialogs turn them into
     * newlines; empty or null content is passed through unchanged.
     */
    public void setADImageBean(ADImgesBean.DataBean bean) {
        this.adBean = bean;
        String text = bean.getContent();
        if (!TextUtils.isEmpty(text)) {
            text = text.replaceAll(LINE_BREAK, "");
        }
        marqueeView.setText(text);
    }

    /**
     * Extra callback fired after the plain-path handling in onAdClick.
     */
    public interface ClickCallback {

        void click();
    }

    /**
     * When set, replaces the default behaviour of the view removing itself on close.
     */
    public interface OnCloseListener {

        void onClose();
    }

    /**
     * When set, handles every ad tap in place of the built-in logic.
     */
    public interface OnAdvertiseListener {

        void onAdvertiseClick();
    }

}

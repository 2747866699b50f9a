/*
 * A RelativeLayout overlay that shows one of three panels (loading, empty or failed) or hides
 * itself on success. The public loading, empty, failed and success calls all go through setStatus.
 * setStatus switches panel visibility, records the status and notifies the listener. Each of those
 * calls returns early while the view is disabled, and disabling also hides it. The constructor
 * inflates getLayoutRes into this view and applies the XML attributes. enableNestedScrolling moves
 * the view into a NestedScrollView at its old position, and from then on setVisibility is mirrored
 * to that wrapper.
 */
package com.draledor.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.widget.NestedScrollView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.UiUtil;
import com.wq.controls.R;

import skin.support.widget.SkinCompatRelativeLayout;

/**
 * 加载状态视图（加载中/空数据/加载失败）.
 */
@Instrumented
public class LoadingStatusView extends SkinCompatRelativeLayout
{
    /**
     * Status codes are only compared in setStatus and passed to the listener. The
     * LOADING_VERTICAL_* values are the ones accepted by setLoadingVerticalGravity and the
     * loadingVerticalGravity attribute.
     */
    public static final int STATUS_EMPTY = 19;
    public static final int STATUS_FAILED = 18;
    public static final int STATUS_LOADING = 16;
    public static final int LOADING_VERTICAL_TOP = 1;
    public static final int LOADING_VERTICAL_CENTER = 0;
    /**
     * Stays 0, which matches no status constant, until setStatus first runs.
     */
    private int status;
    private OnClickListener reloadListener;
    private OnClickListener emptyClickListener;
    public static final int STATUS_SUCCESS = 17;
    /**
     * Because setLoadingVerticalGravity returns early for an unchanged value, a first call with
     * CENTER changes nothing.
     */
    private int loadingVerticalGravity = LOADING_VERTICAL_CENTER;
    private OnStatusChangedListener statusChangedListener;
    /**
     * Non-null only after wrapInNestedScrollView has run.
     */
    private NestedScrollView nestedScrollView;
    public interface OnStatusChangedListener
    {
        void onStatusChanged(int status);
    }

    public LoadingStatusView(Context context)
    {
        // Passes null attrs, so the XML-attribute block in the two-argument constructor is
        // skipped.
        this(context, null);
    }

    private void wrapInNestedScrollView(ViewGroup parent)
    {
        if (parent == null) return;
        // The view is removed from its parent before being added to the wrapper, since a view can
        // have only one parent. The wrapper takes the view's place and layout params in the parent.
        nestedScrollView = (NestedScrollView) XMLParseInstrumentation.inflate(getContext(), R.layout.loading_view_nested, null);
        // The index is read before removal, because after removeView the view is no longer a child
        // of parent.
        int index = parent.indexOfChild(this);
        ViewGroup.LayoutParams params = getLayoutParams();
        parent.removeView(this);
        parent.addView(nestedScrollView, index, params);
        // The copy is plain ViewGroup.LayoutParams, so only width and height carry over into the
        // wrapper.
        nestedScrollView.addView(this, new ViewGroup.LayoutParams(params));
    }

    /**
     * Arguments are in the order loading, empty, failed.
     */
    private void setPanelVisibility(int vLoading, int vEmpty, int vFailed)
    {
        findViewById(R.id.layout_loading).setVisibility(vLoading);
        findViewById(R.id.layout_empty).setVisibility(vEmpty);
        findViewById(R.id.layout_failed).setVisibility(vFailed);
    }

    private void setStatus(int status)
    {
        // SUCCESS hides the whole view and leaves the panels as they were. An unknown code changes
        // no visibility but is still recorded and reported.
        switch (status) {
            case STATUS_LOADING:
                // Goes through the overridden setVisibility, so a wrapper, if present, is shown
                // too.
                if (getVisibility() != View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                }
                setPanelVisibility(View.VISIBLE, View.GONE, View.GONE);
                break;
            case STATUS_SUCCESS:
                setVisibility(View.GONE);
                break;
            case STATUS_FAILED:
                if (getVisibility() != View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                }
                setPanelVisibility(View.GONE, View.GONE, View.VISIBLE);
                break;
            case STATUS_EMPTY:
                if (getVisibility() != View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                }
                setPanelVisibility(View.GONE, View.VISIBLE, View.GONE);
                break;
        }
        this.status = status;
        // Fires on every call, even when the status is unchanged.
        if (statusChangedListener != null) statusChangedListener.onStatusChanged(status);
    }

    public LoadingStatusView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Subclasses may override getLayoutRes, but the layout must supply the same view ids used
        // below.
        inflate(context, getLayoutRes(), this);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingStatusView);
            // -1 marks the attribute as absent; only values of 0 or more are applied.
            int verticalGravity = ta.getInt(R.styleable.LoadingStatusView_loadingVerticalGravity, -1);
            if (verticalGravity >= 0) setLoadingVerticalGravity(verticalGravity);
            // Sizes apply only when greater than 0 and are set in pixels.
            int emptySize = ta.getDimensionPixelSize(R.styleable.LoadingStatusView_empty_text_size, 0);
            if (emptySize > 0) ((TextView) findViewById(R.id.tv_empty)).setTextSize(TypedValue.COMPLEX_UNIT_PX, emptySize);
            int failedSize = ta.getDimensionPixelSize(R.styleable.LoadingStatusView_error_text_size, 0);
            if (failedSize > 0) ((TextView) findViewById(R.id.tv_failed)).setTextSize(TypedValue.COMPLEX_UNIT_PX, failedSize);
            boolean gravityCenterHorizontal = ta.getBoolean(R.styleable.LoadingStatusView_center_horizontal, false);
            if (gravityCenterHorizontal) {
                // Swaps CENTER_IN_PARENT for CENTER_HORIZONTAL on all three panels, so they sit at
                // the top, centred horizontally and pushed down only by the top padding.
                RelativeLayout.LayoutParams lp = (LayoutParams) findViewById(R.id.layout_loading).getLayoutParams();
                lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp = (LayoutParams) findViewById(R.id.layout_empty).getLayoutParams();
                lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp = (LayoutParams) findViewById(R.id.layout_failed).getLayoutParams();
                lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            int paddingTop = ta.getDimensionPixelSize(R.styleable.LoadingStatusView_padding_top, 0);
            // Runs whenever attrs is non-null, so left, right and bottom padding become 0 even
            // without a padding_top attribute.
            setPadding(0, paddingTop, 0, 0);
            ta.recycle();
        }
    }

    public void empty() {
        empty(null);
    }

    public void emptyOnlyText() {
        emptyOnlyText(null);
    }

    /**
     * The colour applies only with a non-null tip and a non-zero colour; 0 counts as "not given".
     */
    public void emptyWithTextColor(String tip, @ColorInt int textColor) {
        empty(tip, 0);
        if (tip != null && textColor != 0) {
            ((TextView) findViewById(R.id.tv_empty)).setTextColor(textColor);
        }
    }

    /**
     * Wraps at once if the view has a parent; otherwise it waits for attachment. The listener
     * removes itself, so each deferred call wraps once.
     */
    public void enableNestedScrolling()
    {
        ViewParent parent = getParent();
        if (parent != null) {
            wrapInNestedScrollView((ViewGroup) parent);
        } else {
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    removeOnAttachStateChangeListener(this);
                    wrapInNestedScrollView((ViewGroup) v.getParent());
                }
                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void failed() {
        failed(null);
    }

    public void failedOnlyText(String tip) {
        // Hides both the failure icon and the reload view.
        failed(tip, false, false);
    }

    public void failedWithoutReload() {
        // Hides reload; a null showIcon leaves the icon as it is.
        failed(null, null, false);
    }

    /**
     * Called from the constructor, before any subclass fields are initialised.
     */
    protected int getLayoutRes() {
        return R.layout.loading_view;
    }

    public int getStatus() {
        return status;
    }

    public void loading() {
        loading(null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setLoadingVerticalGravity(loadingVerticalGravity);
    }

    public void setEmptyIconSrc(@DrawableRes int resId)
    {
        ImageView iv_empty = findViewById(R.id.iv_empty);
        iv_empty.setImageResource(resId);
    }

    @Override
    public void setEnabled(boolean isEnable) {
        super.setEnabled(isEnable);
        // Disabling hides the view. Enabling does not show it again; the next status call does.
        if (!isEnable) setVisibility(View.GONE);
    }

    public void setLoadingVerticalGravity(int vg) {
        // TOP uses a default top margin of 100dp, converted to pixels.
        setLoadingVerticalGravity(vg, UiUtil.dipToPxInt(100));
    }

    public void setOnLoadingEmptyClickListener(View.OnClickListener listener)
    {
        this.emptyClickListener = listener;
    }

    public void setOnLoadingFailedListener(View.OnClickListener listener)
    {
        this.reloadListener = listener;
        // A non-null listener shows the reload view; null leaves its visibility unchanged.
        if (listener != null) findViewById(R.id.view_reload).setVisibility(View.VISIBLE);
    }

    public void setStatusChangedListener(OnStatusChangedListener statusChangedListener)
    {
        this.statusChangedListener = statusChangedListener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Mirrored so that the scroll wrapper is hidden or shown together with this view.
        super.setVisibility(visibility);
        if (nestedScrollView != null) {
            nestedScrollView.setVisibility(visibility);
        }
    }

    public void success()
    {
        // Ignored while disabled, like the other status calls.
        if (!isEnabled()) return;
        setStatus(STATUS_SUCCESS);
    }

    public void empty(String tip) {
        empty(tip, 0);
    }

    public void emptyOnlyText(String tip) {
        // -1 as the icon id hides the empty icon.
        empty(tip, -1);
    }

    public void failed(String tip) {
        // Null showIcon and enableReload leave the icon and reload visibility unchanged.
        failed(tip, null, null);
    }

    public void loading(String tip)
    {
        if (!isEnabled()) return;
        setStatus(STATUS_LOADING);
        // A null tip keeps whatever text was set before.
        if (tip != null) ((TextView) findViewById(R.id.tv_loading)).setText(tip);
    }

    public void setLoadingVerticalGravity(int vg, int marginTop)
    {
        // Same value: no layout change and no requestLayout.
        if (vg == loadingVerticalGravity) {
            return;
        }
        LinearLayout child = findViewById(R.id.layout_loading);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // Example: TOP with the 100dp default gives horizontal centring and a top margin of 100dp
        // in pixels. Any other value centres the panel with margin 0, and that value is stored as
        // given.
        if (vg == LOADING_VERTICAL_TOP) {
            lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.topMargin = marginTop;
        } else {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.topMargin = 0;
        }
        loadingVerticalGravity = vg;
        child.requestLayout();
    }

    public void empty(String tip, @DrawableRes int iconResId)
    {
        if (!isEnabled()) return;
        setStatus(STATUS_EMPTY);
        if (tip != null) ((TextView) findViewById(R.id.tv_empty)).setText(tip);
        ImageView iv_empty = findViewById(R.id.iv_empty);
        // -1 hides the icon, 0 keeps the current image, and any other value sets a new image.
        // Nothing here makes the icon visible again.
        if (iconResId == -1) iv_empty.setVisibility(View.GONE);
        else if (iconResId != 0) iv_empty.setImageResource(iconResId);
        // A listener is attached only when one is set; a null listener does not clear one attached
        // earlier.
        if (emptyClickListener != null) iv_empty.setOnClickListener(emptyClickListener);
    }

    public void failed(String tip, Boolean showIcon, Boolean enableReload)
    {
        if (!isEnabled()) return;
        setStatus(STATUS_FAILED);
        if (tip != null) ((TextView) findViewById(R.id.tv_failed)).setText(tip);
        View reloadView = findViewById(R.id.view_reload);
        // Set on every call, even to null, so the click handler always matches the current
        // reloadListener.
        reloadView.setOnClickListener(reloadListener);
        // Null means "keep the current visibility", for reload here and for the icon below.
        if (enableReload != null) reloadView.setVisibility(enableReload ? VISIBLE : GONE);
        if (showIcon != null) {
            View failedIcon = findViewById(R.id.iv_failed);
            failedIcon.setVisibility(showIcon ? VISIBLE : GONE);
        }
    }
}

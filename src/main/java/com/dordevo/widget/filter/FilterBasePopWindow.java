/*
 * Provides a full-width drop-down popup base that inflates a subclass layout, passes it to
 * initViews, and reports picks through a typed ResultCallback. Subclasses supply getLayoutId and
 * may override initViews; both run inside this constructor, before any subclass field initializer
 * or constructor body, so neither may rely on subclass fields. showAsDropDown and dismiss bracket
 * the popup's life: each may change the host window alpha and then notifies the optional
 * PopWindowListener, onShow after showing and onDismiss after dismissing.
 */
package com.dordevo.widget.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.Objects;

@Instrumented
public abstract class FilterBasePopWindow<T> extends PopupWindow {
    /**
     * Kept to reach the host window; dimming applies only when this is an Activity.
     */
    private final Context context;
    /**
     * Dim level for the host window while showing; dimming is skipped unless the value lies in (0,
     * 1], so the default 0 leaves the window untouched.
     */
    private float dimAlpha = 0;
    protected ResultCallback<T> callback;
    public PopWindowListener popListener;

    public FilterBasePopWindow(Context context) {
        super(context);
        this.context = context;
        // Focusable so the popup takes touches and key input; the transparent background leaves
        // all drawing to the inflated layout.
        setFocusable(true);
        setClippingEnabled(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        @LayoutRes
        int layoutId = getLayoutId();
        View contentView;
        if (!Objects.nonNull(inflater)) {
            contentView = inflater.inflate(layoutId, null);
        } else {
            contentView = XMLParseInstrumentation.inflate(inflater, layoutId, null);
        }
        setContentView(contentView);
        initViews(contentView);

        // Width fills the parent and height follows the content, except on API 24 and 25, where
        // showAsDropDown overrides the height.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected void initViews(View contentView) {
    }

    private boolean isAlphaValid() {
        return dimAlpha > 0 && dimAlpha <= 1f;
    }

    /**
     * Writes alpha into the Activity window's attributes; a non-Activity context or an
     * out-of-range dimAlpha makes this a no-op, so the restore to 1 on dismiss is skipped as well.
     */
    private void setWindowAlpha(float alpha) {
        if (context == null || !isAlphaValid()) {
            return;
        }
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
    }

    /**
     * Returns this so setters can be chained after construction.
     */
    public FilterBasePopWindow<T> setCallback(ResultCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public FilterBasePopWindow<T> setPopListener(PopWindowListener popWindowListener) {
        this.popListener = popWindowListener;

        return this;
    }

    @Override
    public void dismiss() {
        // The listener fires only after the popup is gone and the window alpha is restored.
        super.dismiss();
        setWindowAlpha(1);
        if (null != popListener) {
            popListener.onDismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // On API 24 and 25 the height becomes the space below the anchor's visible bottom; e.g. a
        // 2000-pixel-high display with an anchor ending at 350 gives a height of 1650.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom;
            setHeight(height);
        }
        // Dimming happens before the show, and onShow follows it.
        setWindowAlpha(dimAlpha);
        super.showAsDropDown(anchor, xoff, yoff);
        if (null != popListener) {
            popListener.onShow();
        }
    }

    public interface ResultCallback<T> {
        void onResult(T bean);
    }

    public interface PopWindowListener {

        void onDismiss();

        void onShow();
    }
}

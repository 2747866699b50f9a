package com.draledor.controls.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the filter popups: the content (getLayoutId) is inflated and handed to initViews on the
 * first show, after the subclass is constructed; every show then puts the kept choices back on the
 * views (restoreSelection). The chosen filter goes to filterListener.
 */
public abstract class FilterBasePopupWindow<T> extends PopupWindow {
    private final Context context;
    protected FilterListener<T> filterListener;

    public FilterBasePopupWindow(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View popContentView, FilterBasePopupWindow popo);

    protected void restoreSelection() {
    }

    protected View findContentView(int id) {
        return getContentView().findViewById(id);
    }

    public void setFilterListener(FilterListener<T> filterListener) {
        this.filterListener = filterListener;
    }

    public void dismissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void prepare() {
        if (getContentView() == null) {
            View content = LayoutInflater.from(context).inflate(getLayoutId(), null);
            setContentView(content);
            initViews(content, this);
        }
        restoreSelection();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        prepare();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        prepare();
        super.showAtLocation(parent, gravity, x, y);
    }

    public interface FilterListener<T> {
        void onFilter(T filter);
    }
}

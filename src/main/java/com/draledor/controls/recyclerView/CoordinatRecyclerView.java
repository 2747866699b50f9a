package com.draledor.controls.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * A list inside a CoordinatorLayout under an AppBarLayout: it keeps the height the app bar leaves
 * (setRealHeight), counts its own vertical scroll (getScollYDistance) and asks for the next page
 * when its last row shows (setOnPullListener), one request at a time, until loadNoMore.
 */
public class CoordinatRecyclerView extends RecyclerView {

    /** Asked for the next page. */
    public interface OnPullListener {
        void onLoadMore();
    }

    private OnPullListener pullListener;
    private AppBarLayout appBarLayout;
    private int realHeight;
    private int scrollY;
    private boolean loading;
    private boolean noMore;
    private boolean footerVisible = true;

    public CoordinatRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public CoordinatRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinatRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPullListener(OnPullListener listener) {
        this.pullListener = listener;
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /** The height the list may take; 0 or less leaves the layout's own height. */
    public void setRealHeight(int height) {
        if (realHeight != height) {
            realHeight = height;
            requestLayout();
        }
    }

    public int getScollYDistance() {
        return scrollY;
    }

    /** The page asked for arrived; the next one may be asked for. */
    public void loadMroeFinish() {
        loading = false;
        noMore = false;
        footerVisible = true;
    }

    /** No page after this one: stop asking. */
    public void loadNoMore() {
        loading = false;
        noMore = true;
    }

    /** Hides (true) or shows again (false) the load-more footer. */
    public void footerViewGone(boolean gone) {
        footerVisible = !gone;
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (realHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(realHeight, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrollY = Math.max(0, scrollY + dy);
        if (dy > 0 && isLastRowShown()) {
            requestMore();
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        scrollY = 0;
    }

    private boolean isLastRowShown() {
        LayoutManager manager = getLayoutManager();
        Adapter<?> adapter = getAdapter();
        if (!(manager instanceof LinearLayoutManager) || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        return ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
    }

    private void requestMore() {
        if (loading || noMore || pullListener == null) {
            return;
        }
        loading = true;
        pullListener.onLoadMore();
    }
}

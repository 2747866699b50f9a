/*
 * Rolls a banner with two views taken from the adapter and reused: one shows the current item, the
 * other waits invisible. Once started, rollTask binds the next item into the waiting view, slides
 * both views by the banner's height and swaps their roles, then reposts itself each interval.
 * Detaching removes the task and attaching reposts it while started, so only stop ends rolling;
 * adapter changes rebind the shown view through onChanged.
 */
package com.draledor.controls.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one item of a BannerPagerAdapter at a time and, once started, rolls to the next item every
 * few seconds: the shown view slides up and out while the next one slides in from below.
 */
public class VerticalBannerView extends FrameLayout implements BannerPagerAdapter.DataObserver {
    private static final long INTERVAL_MILLIS = 4000L;
    private static final long ROLL_MILLIS = 500L;

    private BannerPagerAdapter<?> adapter;
    private View shownView;
    private View nextView;
    private int position;
    private boolean started;

    /**
     * Runs roll and then reposts itself, so rolls repeat each interval until stop or a detach
     * removes it.
     */
    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            roll();
            postDelayed(this, INTERVAL_MILLIS);
        }
    };

    public VerticalBannerView(Context context) {
        this(context, null);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BannerPagerAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setDataObserver(this);
        removeAllViews();
        shownView = adapter.getView(this);
        nextView = adapter.getView(this);
        // The waiting view is added first so the shown view, added later, draws on top of it.
        addView(nextView);
        addView(shownView);
        nextView.setVisibility(INVISIBLE);
        position = 0;
        bind(shownView, position);
    }

    public BannerPagerAdapter<?> getmAdapter() {
        return adapter;
    }

    /** Rolls only with more than one item; a single item stays in place. */
    public void start() {
        if (adapter == null || started || adapter.getItemCount() < 2) {
            return;
        }
        started = true;
        postDelayed(rollTask, INTERVAL_MILLIS);
    }

    public void stop() {
        started = false;
        removeCallbacks(rollTask);
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public void onChanged() {
        // An empty list leaves the shown item as it was.
        if (adapter.getItemCount() == 0) {
            return;
        }
        // When the list shrinks past the shown item, showing restarts from the first item.
        if (position >= adapter.getItemCount()) {
            position = 0;
        }
        bind(shownView, position);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            removeCallbacks(rollTask);
            postDelayed(rollTask, INTERVAL_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(rollTask);
    }

    private void roll() {
        int count = adapter.getItemCount();
        if (count < 2) {
            return;
        }
        // Wraps to the first item after the last: with 3 items, position 2 becomes 0.
        position = (position + 1) % count;
        bind(nextView, position);
        int height = getHeight();
        // The incoming view starts one banner height below and slides to 0 while the shown view
        // slides up by that height.
        nextView.setTranslationY(height);
        nextView.setVisibility(VISIBLE);
        shownView.animate().translationY(-height).setDuration(ROLL_MILLIS);
        nextView.animate().translationY(0).setDuration(ROLL_MILLIS);
        View out = shownView;
        shownView = nextView;
        nextView = out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void bind(View view, int index) {
        ((BannerPagerAdapter) adapter).bindView(view, adapter.getItem(index));
    }
}

/*
 * Shows one of four load states under a list's rows: a spinner while LOADING, a tappable "Retry"
 * text on ERROR, a "No more" text at THE_END, and nothing when GONE. The state changes only
 * through setStatus, which the owner calls. IRecyclerView checks canLoadMore before it calls its
 * load-more listener.
 */
package com.draledor.stock.ui.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The footer below the rows of an {@link IRecyclerView}: loading, a retry on error, or the end of the list. */
public class LoadMoreFooterView extends FrameLayout {

    public enum LoadState { GONE, LOADING, ERROR, THE_END }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView view);
    }

    private final ProgressBar progress;
    private final TextView text;
    private LoadState status = LoadState.GONE;
    private OnRetryListener onRetryListener;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        text = new TextView(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        text.setOnClickListener(v -> {
            // The "No more" text takes clicks as well, so only the ERROR state reaches the
            // listener, which is passed this footer.
            if (status == LoadState.ERROR && onRetryListener != null) {
                onRetryListener.onRetry(this);
            }
        });
        // Applying GONE here hides both children from the start; setting the field alone would
        // leave both views showing.
        setStatus(LoadState.GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.onRetryListener = listener;
    }

    public LoadState getStatus() {
        return status;
    }

    public void setStatus(LoadState status) {
        this.status = status;
        progress.setVisibility(status == LoadState.LOADING ? View.VISIBLE : View.GONE);
        text.setVisibility(status == LoadState.ERROR || status == LoadState.THE_END ? View.VISIBLE : View.GONE);
        text.setText(status == LoadState.ERROR ? "Retry" : status == LoadState.THE_END ? "No more" : "");
    }

    /** More rows may be asked for only when nothing is loading and the end has not been reached. */
    public boolean canLoadMore() {
        // ERROR counts as loadable, so after a failure another scroll to the bottom asks again, as
        // a tap on "Retry" does.
        return status == LoadState.GONE || status == LoadState.ERROR;
    }
}

/*
 * Supplies the load-more footer for a pull-to-refresh layout: it inflates its own layout, and the
 * layout then drives it through the RefreshFooter callbacks. onStartAnimator shows the spinner and
 * loading text, onFinish hides the spinner and shows either blank or an error text, and
 * setNoMoreData shows a final message. The mNoMoreData flag is shared by these callbacks, and
 * while it is true onStartAnimator and onFinish leave the views untouched. A failed onFinish also
 * arms tap-to-retry through the RetryListener.
 */
package com.draledor.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wq.controls.R;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import org.jetbrains.annotations.NotNull;

public class AppRefreshFooter extends FrameLayout implements RefreshFooter {
    /**
     * Set only through setNoMoreData; while true, the loading and finish callbacks leave the
     * no-more-data message in place.
     */
    protected boolean mNoMoreData = false;
    /**
     * Records the result of the last onFinish; it starts true, so taps before any failed load
     * never trigger a retry.
     */
    protected boolean mLoadSuccess = true;
    private TextView statusText;
    private ProgressBar progressBar;
    private Context context;
    /**
     * May stay null; the click handler checks it before calling.
     */
    private RetryListener retryListener;

    public AppRefreshFooter(Context context) {
        this(context, null);
    }

    public AppRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs for every instance and the view
     * fields are set before any callback can use them.
     */
    public AppRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Inflating with this as the root attaches the layout's children to this FrameLayout,
        // which must happen before the findViewById lookups below.
        inflate(context, R.layout.cube_views_load_more_default_footer, this);
        statusText = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);
        // Taps anywhere on the footer reach this listener, but the retry callback runs only while
        // mLoadSuccess is false and a listener has been set.
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AppRefreshFooter.class);
                // 加载失败时点击重试
                if (!mLoadSuccess && retryListener != null) {
                    retryListener.onRetry();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @NotNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @NotNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move together with the content as it is dragged up.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public int onFinish(@NotNull RefreshLayout layout, boolean success) {
        // Stores the outcome first so the click handler sees it even when no-more-data skips the
        // view updates below.
        mLoadSuccess = success;
        if (!mNoMoreData) {
            progressBar.setVisibility(GONE);
            if (success) {
                statusText.setText(null);
                // The return value is the delay in milliseconds before the layout closes the
                // footer: 300 on success, 1000 on failure to keep the error text visible longer,
                // and 0 when no more data is set.
                return 300;
            } else {
                statusText.setText(R.string.cube_views_load_more_error_two);
                return 1000;
            }
        }
        return 0;
    }

    @Override
    public void onInitialized(@NotNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NotNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NotNull RefreshLayout layout, int height, int maxDragHeight) {
        if (!mNoMoreData) {
            // Skipped while no more data is set, so a load attempt cannot overwrite the final
            // message.
            progressBar.setVisibility(VISIBLE);
            statusText.setText(R.string.cube_views_load_more_loading);
        }
    }

    @Override
    public void onStateChanged(@NotNull RefreshLayout refreshLayout, @NotNull RefreshState oldState, @NotNull RefreshState newState) {
        if (!mNoMoreData) {
            switch (newState) {
                case None:
                    break;
                case PullUpToLoad:
                    break;
                case Loading:
                    break;
                case LoadReleased:
                    break;
                case ReleaseToLoad:
                    break;
            }
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
        }
        // Passing false only clears the flag; the next onStartAnimator then restores the spinner
        // and loading text.
        if (noMoreData) {
            statusText.setText(R.string.cube_views_load_more_loaded_no_more);
            progressBar.setVisibility(GONE);
        }
        // Returning true tells the layout this footer handles the no-more-data state itself.
        return true;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Implemented by the owner of the list to start loading again after a failed load; it is set
     * through setRetryListener.
     */
    public interface RetryListener {
        void onRetry();
    }
}

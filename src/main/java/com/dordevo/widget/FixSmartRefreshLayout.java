/*
 * Overrides SmartRefreshLayout's drag handling: each raw spinner offset from a pull is first
 * clamped for nested scrolling, then damped by a formula chosen from the current state, and passed
 * to the kernel through moveSpinner. An upward pull can also start an automatic load-more. The
 * method reads and writes the base layout's protected state (mState, header and footer heights,
 * drag rates, no-more-data flags), so it must stay in step with the base class's state machine.
 */
package com.dordevo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import com.dordevo.common.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Fixed version of SmartRefreshLayout.
 */
public class FixSmartRefreshLayout extends SmartRefreshLayout {

    public FixSmartRefreshLayout(Context context) {
        super(context);
    }

    public FixSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Move the layout infinitely with the specified spinner offset.
     * This method handles both normal and nested scrolling scenarios.
     */
    @Override
    protected void moveSpinnerInfinitely(float spinner) {

        // Handle nested scrolling case when content is not full
        if (mNestedInProgress && !mEnableLoadMoreWhenContentNotFull && spinner < 0 && !mRefreshContent.canLoadMore()) {
            // Check if footer has no more data
            if (mFooterNoMoreData) {
                // With no more data, the footer may still be revealed until its bottom edge
                // reaches the layout's bottom; after that, or with no footer, the pull is
                // cancelled.
                final RefreshComponent footer = mRefreshFooter;
                // Stop moving once the footer is fully shown
                if (footer == null || footer.getView().getBottom() <= getHeight()) {
                    spinner = 0;
                }
            } else {
                // Otherwise an upward pull over content that is not full is ignored entirely
                // during nested scrolling.
                spinner = 0;
            }
        }
        
        // Show special message when user pulls too far at certain position
        if (spinner > mScreenHeightPixels * 5 && getTag() == null && getTag(R.id.srl_tag) == null) {
            // The message appears only when the last touch lies near the top-left corner, and the
            // tag set below keeps it from showing again.
            if (mLastTouchY < mScreenHeightPixels / 6f && mLastTouchX < mScreenHeightPixels / 16f) {
                final String msg = "你这么死拉，臣妾做不到啊！";
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                setTag(R.id.srl_tag, msg);
            }
        }

        // Truncated offset used by the undamped moves; the damped branches work from the float
        // spinner.
        final int offsetY = (int) spinner;
        
        // Drag resistance rate
        float dragRate = mDragRate;
        double maxDragHeight = mScreenHeightPixels * 4 / 3;
        
        // Handle different refresh states and calculate appropriate scroll offset
        if (mState == RefreshState.TwoLevel && spinner > 0) {
            // In two-level mode the header follows the finger undamped, capped at the layout's
            // measured height.
            mKernel.moveSpinner(Math.min(offsetY, getMeasuredHeight()), true);
        } else if (mState == RefreshState.Refreshing && spinner >= 0) {
            // Handle refreshing state with maximum drag limit
            if (spinner < mHeaderHeight) {
                // While refreshing, offsets within the header height move one-to-one; only the
                // part beyond it is damped.
                mKernel.moveSpinner(offsetY, true);
            } else {
                // A max drag rate below 10 is a multiple of the header height, otherwise an
                // absolute pixel value; the header height is subtracted because damping starts
                // past it.
                double M = (mHeaderMaxDragRate < 10 ? mHeaderMaxDragRate * mHeaderHeight : mHeaderMaxDragRate) - mHeaderHeight;
                double H = Math.max(maxDragHeight, getHeight()) - mHeaderHeight;
                double x = Math.max(0, (spinner - mHeaderHeight) * dragRate);
                // y approaches M as x grows and never exceeds x; an H of zero is replaced by 1 to
                // avoid dividing by zero.
                double y = Math.min(M * (1 - Math.pow(100, -x / (H == 0 ? 1 : H))), x);
                mKernel.moveSpinner((int) y + mHeaderHeight, true);
            }
        } else if (spinner < 0 && (mState == RefreshState.Loading
                || (mEnableFooterFollowWhenNoMoreData && mFooterNoMoreData && mFooterNoMoreDataEffective && isEnableRefreshOrLoadMore(mEnableLoadMore))
                || (mEnableAutoLoadMore && !mFooterNoMoreData && isEnableRefreshOrLoadMore(mEnableLoadMore)))) {
            // Handle footer pull behavior
            if (spinner > -mFooterHeight) {
                // The footer mirrors the header with negative offsets: within the footer height it
                // moves directly.
                mKernel.moveSpinner(offsetY, true);
            } else {
                double M = (mFooterMaxDragRate < 10 ? mFooterMaxDragRate * mFooterHeight : mFooterMaxDragRate) - mFooterHeight;
                double H = Math.max(maxDragHeight, getHeight()) - mFooterHeight;
                // x is the positive distance dragged beyond the footer, scaled by the drag rate.
                double x = -Math.min(0, (mFooterHeight + spinner) * dragRate);
                double y = -Math.min(M * (1 - Math.pow(100, -x / (H == 0 ? 1 : H))), x);
                mKernel.moveSpinner((int) y - mFooterHeight, true);
            }
        } else if (spinner >= 0) {
            // Handle header pull behavior
            double M = mHeaderMaxDragRate < 10 ? mHeaderMaxDragRate * mHeaderHeight : mHeaderMaxDragRate;
            double H = Math.max(mScreenHeightPixels / 2, getHeight());
            double x = Math.max(0, spinner * dragRate);
            double y = Math.min(M * (1 - Math.pow(100, -x / (H == 0 ? 1 : H))), x);
            // Example: rate 2.5 with header 100 gives M 250; with H 1000, spinner 400 and drag
            // rate 0.5, x is 200, 100^-0.2 ≈ 0.398, so y = min(250 × 0.602, 200) ≈ 150.
            mKernel.moveSpinner((int) y, true);
        } else {
            // Handle footer pull behavior
            double M = mFooterMaxDragRate < 10 ? mFooterMaxDragRate * mFooterHeight : mFooterMaxDragRate;
            double H = Math.max(mScreenHeightPixels / 2, getHeight());
            double x = -Math.min(0, spinner * dragRate);
            // Same damping on the upward distance, negated so the spinner stays negative.
            double y = -Math.min(M * (1 - Math.pow(100, -x / (H == 0 ? 1 : H))), x);
            mKernel.moveSpinner((int) y, true);
        }

        // Handle auto load more for footer
        if (mEnableAutoLoadMore && !mFooterNoMoreData && isEnableRefreshOrLoadMore(mEnableLoadMore) && spinner < 0) {
            // Loading starts only outside refreshing, loading and load-finish, so an active
            // operation is not restarted.
            if (mState != RefreshState.Refreshing && mState != RefreshState.Loading && mState != RefreshState.LoadFinish) {
                if (mDisableContentWhenLoading) {
                    animationRunnable = null;
                    // When content is disabled during loading, any pending animation is dropped
                    // and the footer is animated fully into view.
                    mKernel.animSpinner(-mFooterHeight);
                }
                setStateDirectLoading(false);
                // The callback runs only after mReboundDuration has passed.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadMoreListener != null) {
                            mLoadMoreListener.onLoadMore(FixSmartRefreshLayout.this);
                        } else {
                            // Without a listener the load is finished after a 2000 delay, so the
                            // footer does not stay in the loading state.
                            finishLoadMore(2000);
                        }
                    }
                }, mReboundDuration);
            }
        }
    }

}

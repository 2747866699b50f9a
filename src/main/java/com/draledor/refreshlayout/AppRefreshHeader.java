/*
 * Supplies the pull-down refresh header: it inflates its layout, binds a frame animation to the
 * progress image, and reacts to refresh-layout callbacks. onStartAnimator starts the animation and
 * onFinish stops it, so the two pair up for each refresh. onStateChanged drives the tip text,
 * which is shown only while the drag has passed the release point.
 */
package com.draledor.refreshlayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dordevo.base.R;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import org.jetbrains.annotations.NotNull;

public class AppRefreshHeader extends FrameLayout implements RefreshHeader {
    private ImageView progressImage;
    private AnimationDrawable loadingAnimation;
    private TextView tipText;
    /**
     * Kept for inflating the layout and for resolving the release tip string later.
     */
    private Context context;

    public AppRefreshHeader(Context context) {
        this(context, null);
    }

    public AppRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both other constructors chain here, so initView runs once per instance before any callback.
     */
    public AppRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflation must come first because the lookups below search this view's children.
        inflate(context, R.layout.cube_ptr_classic_new_default_header, this);
        tipText = (TextView) findViewById(R.id.tip);
        progressImage = (ImageView) findViewById(R.id.progress);
        // The cast needs the anim_loading drawable to be an animation list; any other drawable
        // type throws ClassCastException here. This same drawable instance is later started and
        // stopped by the callbacks.
        loadingAnimation = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.anim_loading);
        progressImage.setImageDrawable(loadingAnimation);
    }

    @NotNull
    @Override
    public View getView() {
        return this;
    }

    @NotNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NotNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NotNull RefreshLayout layout, int height, int maxDragHeight) {
        // Starts the frames when the layout begins the refresh animation.
        loadingAnimation.start();
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NotNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NotNull RefreshLayout layout, boolean success) {
        // Stopping leaves the image on its current frame; the 500 returned is the delay in
        // milliseconds before the layout closes the header.
        loadingAnimation.stop();
        return 500;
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
    public void onStateChanged(@NotNull RefreshLayout refreshLayout, @NotNull RefreshState oldState, @NotNull RefreshState newState) {
        // States not listed here leave the tip text unchanged, and each listed state other than
        // ReleaseToRefresh clears it.
        switch (newState) {
            case None:
                tipText.setText(null);
                break;
            case PullDownToRefresh:
                tipText.setText(null);
                break;
            case ReleaseToRefresh:
                // This string comes from com.wq.controls.R, not the com.dordevo.base.R used for the
                // layout and ids.
                tipText.setText(context.getString(com.wq.controls.R.string.cube_ptr_release_to_refresh));
                break;
            case Refreshing:
                tipText.setText(null);
                break;
        }
    }
}

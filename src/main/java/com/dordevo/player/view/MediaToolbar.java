/*
 * Top bar over the video with back and share buttons whose taps are forwarded to a
 * ToolbarListener. setMediaControl must supply the listener before any tap, because onClick calls
 * it without a null check. setPageType shows the buttons only in EXPAND, and hideShareButton keeps
 * share hidden from then on.
 */
package com.dordevo.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.player.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public class MediaToolbar extends FrameLayout implements View.OnClickListener {
    private ImageView shareButton, backButton;

    private ToolbarListener listener;
    /**
     * Cleared by hideShareButton; while false, setPageType no longer touches the share button, so
     * it stays GONE.
     */
    private boolean shareVisible = true;

    private void initView(Context context) {
        XMLParseInstrumentation.inflate(context, R.layout.com_video_media_toolbar, this);
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        this.shareButton = (ImageView) findViewById(R.id.toolbar_share);

        this.backButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
    }

    public MediaToolbar(Context context) {
        super(context);
        this.initView(context);
    }

    public MediaToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public MediaToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    public ImageView getShareButton() {
        return shareButton;
    }

    public void hideShareButton() {
        shareButton.setVisibility(View.GONE);
        shareVisible = false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, MediaToolbar.class);
        // Clicks are matched by view id and dispatched between the analytics enter and end calls.
        if (view.getId() == R.id.toolbar_back) {
            this.listener.onBack();
        } else if (view.getId() == R.id.toolbar_share) {
            this.listener.onShare();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    public void setMediaControl(ToolbarListener listener) {
        this.listener = listener;
    }

    public void setPageType(MediaController.PageType flag) {
        // Back is GONE in SHRINK and VISIBLE in EXPAND; share follows the same rule only while
        // shareVisible is true.
        this.backButton.setVisibility(flag.equals(MediaController.PageType.SHRINK) ? GONE : VISIBLE);
        if (shareVisible) {
            this.shareButton.setVisibility(flag.equals(MediaController.PageType.SHRINK) ? GONE : VISIBLE);
        }
    }

    /**
     * Implemented by the owner to handle the toolbar's share and back taps.
     */
    public interface ToolbarListener {

        void onShare();

        void onBack();
    }
}

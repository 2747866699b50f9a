/*
 * Base screen for a shareable card. It inflates a common layout with a header, a center area
 * filled by the subclass's initCenterView, and a bottom row of TextView options labeled from
 * getKey, with a caption taken from getValue. onCreate builds the center view before calling
 * initShareContent, so a subclass can load the data that getKey and getValue need inside
 * initCenterView. Tapping the share button captures rootContainer as shareBitmap and opens a share
 * dialog whose callbacks, onShare and onHstShare, are left to subclasses to send that bitmap.
 */
package com.draledor.stock.weibo.guess.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.stock.ui.share.core.ShareDialogFragment;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import share.ShareCallback;

import app.bitmap.BitmapUtils;

@Instrumented
public abstract class BaseShareUI extends BaseActivity implements ShareCallback {

    /**
     * Option labels and their captions, matched by position; both are filled by initShareContent
     * and read by changeBg.
     */
    public String[] ketStrArr;
    public String[] valueStrArr;
    protected Bitmap shareBitmap;
    private RelativeLayout headerLayout;
    private FrameLayout rootContainer;
    public LinearLayout llShareBottom;
    /**
     * Counts the TextView options labeled so far and is never reset, so it is also the position
     * given to the next option labeled.
     */
    int index = 0;
    public TextView mShareTitle;

    @Override
    protected void setStatusBar() {
        StatusBarUtils.applyStatusBar(mThis);
    }

    protected int getTitleStr() {
        return R.string.guess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_share_layout);
        headerLayout = findViewById(R.id.header);
        ImageView back = findViewById(R.id.back_finish);
        ((TextView) findViewById(R.id.title)).setText(getTitleStr());
        back.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, BaseShareUI.class);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        StatusBarUtils.adjustForStatusBar(headerLayout);
        rootContainer = findViewById(R.id.rootContainer);
        FrameLayout center = findViewById(R.id.centerContainer);
        FrameLayout.LayoutParams contentLayout = new FrameLayout.LayoutParams(-1, -1);
        center.addView(initCenterView(), contentLayout);
        LinearLayout share = findViewById(R.id.shareToWb);
        llShareBottom = findViewById(R.id.shareBottom);
        mShareTitle = findViewById(R.id.shareTitle);
        share.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, BaseShareUI.class);
            headerLayout.setVisibility(View.INVISIBLE);//截图时隐藏顶部
            llShareBottom.setVisibility(View.INVISIBLE);//截图时隐藏
            // The header and bottom bar were made invisible just before this, so the snapshot
            // holds only content and background; INVISIBLE keeps their space, so nothing shifts in
            // the captured image.
            shareBitmap = BitmapUtils.snapshotView(rootContainer);
            headerLayout.setVisibility(View.VISIBLE);
            llShareBottom.setVisibility(View.VISIBLE);
            //弹出分享弹窗，设置回调
            ShareDialogFragment dialogFragment = ShareDialogFragment.create();
            // The dialog reports the chosen channel back through onShare or onHstShare, and that
            // is when shareBitmap is sent.
            dialogFragment.setCallback(this);
            dialogFragment.show(getSupportFragmentManager(), "BASE_SHARE");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        // Must come after the center view is added and before changeBg(0), which reads
        // valueStrArr[0] and so needs at least one caption.
        initShareContent();
        changeBg(0);
    }

    /**
     * Shows the caption for option index and highlights the index-th TextView among the bottom
     * row's children, counting only TextViews. For children [TextView, View, TextView] and index
     * 1, the first TextView is unselected, the plain View is skipped, and the third child matches
     * i == 1 and gets the selected style. When index is not below the key count, no child is
     * restyled.
     */
    protected void changeBg(int index) {
        mShareTitle.setText(valueStrArr[index]);
        int i = 0;
        for (int childIndex = 0; childIndex < llShareBottom.getChildCount(); childIndex++) {
            View child = llShareBottom.getChildAt(childIndex);
            if (child instanceof TextView && index < ketStrArr.length) {
                if (i == index) {
                    child.setBackgroundResource(R.drawable.guess_share_select);
                    ((TextView) child).setTextColor(0xffFF7300);
                } else {
                    child.setBackgroundResource(R.drawable.guess_share_unselect);
                    ((TextView) child).setTextColor(0xff999999);
                }
                i++;
            }
        }
    }

    /**
     * Labels TextView children in order with the keys; TextViews beyond the key count get no label
     * and no click handler. Each handler captures the counter in final_index before it is
     * incremented, so the first labeled TextView reports 0 and the next reports 1, whatever
     * non-TextView children lie between them.
     */
    public void initShareContent() {
        ketStrArr = getKey();
        valueStrArr = getValue();
        for (int index = 0; index < llShareBottom.getChildCount(); index++) {
            final int final_index = this.index;
            View child = llShareBottom.getChildAt(index);
            if (child instanceof TextView && this.index < ketStrArr.length) {
                ((TextView) child).setText(ketStrArr[this.index]);
                child.setOnClickListener(v -> onBgItemClick(final_index, v));
                this.index++;
            }
        }
    }

    abstract String[] getKey();
    abstract String[] getValue();
    abstract View initCenterView();

    @SensorsDataInstrumented
    private void onBgItemClick(int index, View v) {
        MethodInfo.onClickEventEnter(v, BaseShareUI.class);
        changeBg(index);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    public void setBackground(int imgId) {
        rootContainer.setBackgroundResource(imgId);
    }

    @Override
    public abstract void onHstShare();

    @Override
    public abstract void onShare(ShareChannel shareChannel);
}

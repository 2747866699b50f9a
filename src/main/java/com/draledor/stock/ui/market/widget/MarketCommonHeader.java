/*
 * Header row with a title, an optional image that links to a tip fetched by index, and an optional
 * next arrow that makes the whole header clickable. The title comes from an XML attribute read in
 * the constructor and is applied in onFinishInflate, where the child views are looked up; the
 * setters rely on those lookups, so the view must come from XML inflation. setStudyIndex asks
 * InvestTipProvider for a tip with showAdImage as the callback, which shows the image and wires
 * its click to log an optional tracking event and open the tip's redirect URL.
 */
package com.draledor.stock.ui.market.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordevo.common.R;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.tool.EventTracker2;

import app.invest.InvestTipProvider;
import router.ProviderHub;

public class MarketCommonHeader extends LinearLayout {
    private TextView titleTextView;
    private ImageView studyImageView;
    private View nextButton;
    private View headerLayout;

    /**
     * Held until onFinishInflate, because the title view is not looked up before then.
     */
    private String marketTitle;

    private String growingIoEventId;

    private String growingIoEventParam;

    public MarketCommonHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.market_common_header_layout, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.market_common_header);
        marketTitle = ta.getString(R.styleable.market_common_header_market_title_text);
        ta.recycle();
    }

    private void onAdClick(ADImgesBean.DataBean dataBean, View view) {
        // The tracking event is logged only when setGrowingIOEvent supplied a non-empty id.
        if (!TextUtils.isEmpty(growingIoEventId)) {
            EventTracker2.logPair(growingIoEventId, growingIoEventParam);
        }
        ProviderHub.openLiveUrl(getContext(), dataBean.getRedirectUrl());
    }

    private void showAdImage(ADImgesBean.DataBean dataBean) {
        // A null tip leaves the image as it was.
        if (dataBean == null) {
            return;
        }
        studyImageView.setVisibility(VISIBLE);
        studyImageView.setOnClickListener(v -> onAdClick(dataBean, v));
    }

    private void loadAdByIndex(int adIndex) {
        InvestTipProvider.getInstance().queryTip(adIndex, this::showAdImage);
    }


    public String getTitleText() {
        return titleTextView.getText().toString();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleTextView = (TextView) findViewById(R.id.title_tv);
        studyImageView = (ImageView) findViewById(R.id.study_iv);
        nextButton = findViewById(R.id.btn_next);
        headerLayout = findViewById(R.id.header_layout);
        titleTextView.setText(marketTitle);
    }

    public void setGrowingIOEvent(String event, String params) {
        growingIoEventId = event;
        growingIoEventParam = params;
    }

    /**
     * Values are px; setMarginStart and setMarginEnd follow setMargins so start and end also hold
     * under right-to-left layouts, and the layout params must be MarginLayoutParams.
     */
    public void setMargin(int startPadding, int top, int endPadding, int bottom) {
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
        marginLayoutParams.setMargins(startPadding, top, endPadding, bottom);
        marginLayoutParams.setMarginStart(startPadding);
        marginLayoutParams.setMarginEnd(endPadding);
        setLayoutParams(marginLayoutParams);
    }

    public void setMarginTop(int top) {
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        // Only the top changes, and it is given in dp: 8 becomes 16 px at a density of 2.
        lp.setMargins(lp.leftMargin, UiUtil.dipToPxInt(top), lp.rightMargin, lp.bottomMargin);
        setLayoutParams(lp);
    }

    public void setRightBtnClickEvent(OnClickListener listener) {

        // The listener goes on the whole header, not only the arrow.
        nextButton.setVisibility(VISIBLE);
        headerLayout.setOnClickListener(listener);
    }

    public void setRightBtnInVisible() {
        nextButton.setVisibility(INVISIBLE);
    }

    public void setStudyIndex(int index) {
        loadAdByIndex(index);
    }

    public void setTitleText(String text) {
        titleTextView.setText(text);
    }
}

/*
 * Shows a second text view right after the end of a title's last line, or below the title when the
 * remaining width cannot hold it. init inflates both views into this frame. setText stores the
 * title and registers a one-shot global layout listener. Once the title has a Layout,
 * onGlobalLayout runs updatePosition, which moves the second view by rewriting margin params it
 * shares with that view. setSpecialViewText must come before setText so that the measured width
 * used to decide on wrapping matches the final second text.
 */
package com.dordevo.trade.condorder.condcenter.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.trade.R;
import com.draledor.common.tools.UiUtil;

/**
 * 在标题文本最后一行的末尾紧贴显示附加视图，放不下时换行显示。
 */
public class AppendViewAfterTextView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private TextView titleView, specialView;
    /**
     * This is the same object set on specialView in init; updatePosition changes its margins and
     * sets it again so the new position takes effect.
     */
    private FrameLayout.LayoutParams layoutParams;
    private int spacing; // 单位 px
    private String text;

    public AppendViewAfterTextView(@NonNull Context context) {
        super(context);
        init();
    }

    public AppendViewAfterTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppendViewAfterTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A 2dp gap between the title's last character and the second view; it is also counted in
        // the wrap check.
        spacing = UiUtil.dipToPxInt(2);
        titleView = (TextView) View.inflate(getContext(), R.layout.ts_item_condition_orders_strategy_title, null);
        specialView = (TextView) View.inflate(getContext(), R.layout.ts_item_condition_orders_strategy_like, null);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        specialView.setLayoutParams(layoutParams);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(specialView);
    }

    private void updatePosition() {
        final Layout lo = titleView.getLayout();
        // Before the title has been laid out it has no Layout, so the second view stays where it
        // is.
        if (lo == null) {
            return;
        }
        final int lastLineIndex = lo.getLineCount() - 1;
        final float lastLineWidth = lo.getLineWidth(lastLineIndex);
        // Average line height; for example, a 120px layout with three lines gives 40.
        final int lineHeight = lo.getHeight() / lo.getLineCount();
        // Wraps when last-line width plus second view width plus spacing exceeds the content
        // width; e.g. 300 + 60 + 2 against 350 is over by 12, so it wraps.
        if (lastLineWidth + specialView.getMeasuredWidth() + spacing - (getWidth() - getPaddingRight() - getPaddingLeft()) > 0) {
            /** 需要换行 */
            layoutParams.leftMargin = 0;
            // Puts the second view below the text bottom, a quarter line lower.
            layoutParams.topMargin = lo.getHeight() - titleView.getPaddingBottom() + lineHeight / 4;
        } else {
            /** 不需要换行 */
            final int left = (int) lo.getSecondaryHorizontal(lo.getLineEnd(lastLineIndex));
            layoutParams.leftMargin = left + spacing;
            // Centres the second view on the last line: text bottom minus half a line, minus half
            // the view's own height.
            layoutParams.topMargin = lo.getHeight() - titleView.getPaddingBottom() - (lineHeight / 2) - specialView.getHeight() / 2;
        }
        layoutParams.setMarginStart(layoutParams.leftMargin);
        /** 重新设置一次位置 */
        specialView.setLayoutParams(layoutParams);
    }

    /** 只计算一次位置，随后移除监听 */
    @Override
    public void onGlobalLayout() {
        updatePosition();
        // Removing the listener after one pass stops later layouts from moving the view again;
        // each setText call adds it back.
        titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /** 此方法也需要严格在 {@link #setText(String)} 之前调用 */
    public void setSpecialViewText(String text) {
        specialView.setText(text);
    }

    /** 此方法需要严格在 {@link #setSpecialViewText(String)} 之后调用 */
    public void setText(String text) {
        this.text = text;
        titleView.setText(text);
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
}

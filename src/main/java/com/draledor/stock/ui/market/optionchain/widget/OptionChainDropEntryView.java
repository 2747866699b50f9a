/*
 * A horizontal entry control that inflates a text label and an arrow icon into itself, with
 * minimum size, background, centring and padding set in code. Callers change the label with
 * setText and flip the arrow with setArrowExpanded. Both rely on initViews having found the two
 * children during construction.
 */
package com.draledor.stock.ui.market.optionchain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.UiUtil;

import java.util.Objects;

@Instrumented
public class OptionChainDropEntryView extends LinearLayout {

    private TextView entryText; // 入口文本

    private ImageView arrowView; // 箭头

    public OptionChainDropEntryView(Context context) {
        this(context, null);
    }

    public OptionChainDropEntryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initViews runs once whichever constructor is used.
     */
    public OptionChainDropEntryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Sizes are given in dp and converted to pixels: at least 56 by 28 dp, with 10 dp padding
        // on the left, 6 dp on the right and none vertically.
        setMinimumWidth(UiUtil.dipToPxInt(56));
        setMinimumHeight(UiUtil.dipToPxInt(28));
        setBackgroundResource(R.drawable.bg_option_strategy_entry);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        setPadding(UiUtil.dipToPxInt(10), 0, UiUtil.dipToPxInt(6), 0);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        int layout = R.layout.view_option_chain_drop_entry;
        // The layout is attached directly to this view (attachToRoot true), which is why
        // findViewById below finds the text and arrow children.
        if (!Objects.nonNull(layoutInflater)) {
            layoutInflater.inflate(layout, this, true);
        } else {
            XMLParseInstrumentation.inflate(layoutInflater, layout, this, true);
        }
        entryText = findViewById(R.id.tv_option_chain_drop_entry);
        arrowView = findViewById(R.id.iv_option_chain_drop_entry_arrow);
    }

    /**
     * 设置箭头展开状态
     */
    public void setArrowExpanded(boolean expanded) {
        // A vertical scale of -1 mirrors the arrow upside down in place, without swapping
        // drawables; 1 restores it.
        arrowView.setScaleY(expanded ? -1 : 1);
    }

    /**
     * 设置入口文本
     */
    public void setText(CharSequence text) {
        entryText.setText(text);
    }
}

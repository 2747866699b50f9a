/*
 * Draws a two-part bar whose up and down segments get widths in proportion to two amounts, each
 * with a text of amount/count. The constructor inflates the layout, and bindViews picks the
 * segment colours from ThemeUtils.isRedUp. setData sets the weights and the texts each time new
 * values arrive.
 */
package com.dordevo.ipo.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;
import com.draledor.common.tools.StringUtils2;

import java.util.Objects;

import theme.ThemeUtils;

@Instrumented
public class PercentView extends RelativeLayout {
    private Context context;

    public PercentView(Context context) {
        this(context, null);
    }

    public PercentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.qt_ipo_percent_view;
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, this, true);
        }
        bindViews();
    }

    private ImageView upIcon, downIcon;
    private TextView upRatioText, downRatioText;

    private void bindViews() {
        upIcon = findViewById(R.id.up);
        upRatioText = findViewById(R.id.up_ratio);
        downIcon = findViewById(R.id.down);
        downRatioText = findViewById(R.id.down_ratio);

        // Red-up themes draw the up segment red and the down segment green; otherwise the colours
        // swap.
        if (ThemeUtils.isRedUp()) {
            upIcon.setBackgroundResource(R.drawable.qt_bg_red_slanting_left);
            downIcon.setBackgroundResource(R.drawable.qt_bg_green_slanting_right);
        } else {
            upIcon.setBackgroundResource(R.drawable.qt_bg_green_slanting_left);
            downIcon.setBackgroundResource(R.drawable.qt_bg_red_slanting_right);
        }
    }

    public void setData(String upAmount, String upCount, String downAmount, String downCount) {
        // Only the amounts are parsed, through parseFloatOrZero; the counts are displayed as
        // given.
        float upAmountValue = StringUtils2.parseFloatOrZero(upAmount);
        float downAmountValue = StringUtils2.parseFloatOrZero(downAmount);
        float totalAmount = upAmountValue + downAmountValue;
        float upRatio, downRatio;
        // Two zero amounts would make the division below 0/0, so each side gets half the bar.
        if (upAmountValue == 0 && downAmountValue == 0) {
            // 默认红绿各半
            upRatio = downRatio = 0.5f + 0.00000f;
        } else {
            // 否则按上涨占比分配
            upRatio = upAmountValue / totalAmount + 0.00000f;
            // E.g. up 30 and down 10 give a total of 40, upRatio 0.75 and downRatio 0.25.
            downRatio = 1f - upRatio;
        }
        // Width 0 with a weight lets the parent LinearLayout split its width by upRatio:downRatio.
        LinearLayout.LayoutParams upLayoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, upRatio);
        LinearLayout.LayoutParams downLayoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, downRatio);
        upIcon.setLayoutParams(upLayoutParam);
        downIcon.setLayoutParams(downLayoutParam);
        // The texts show the raw input strings, e.g. "30/5", not the parsed values.
        upRatioText.setText(upAmount + "/" + upCount);
        downRatioText.setText(downAmount + "/" + downCount);
    }
}

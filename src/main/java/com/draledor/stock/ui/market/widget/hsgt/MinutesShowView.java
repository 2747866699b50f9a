/*
 * Shows a floating card with the time and the buy, sell and net amounts of one minute row. The
 * constructor calls inflateViews, which loads the layout and binds the seven child views that the
 * setters later write to. moveCardView makes the card visible at the given margins, setE fills it
 * in, and hideCardView removes it from layout. setTradeType switches the three labels between the
 * two fund-flow directions.
 */
package com.draledor.stock.ui.market.widget.hsgt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.quotes.R.ViewIds;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.market.hsgt.AhkMinutesMerger;
import com.draledor.stock.ui.market.widget.BaseGraphicsLayout;

import java.math.BigDecimal;
import java.util.Objects;

import skin.support.widget.SkinCompatRelativeLayout;

/**
 * 沪深港通资金分时卡片视图
 */
@Instrumented
public class MinutesShowView extends SkinCompatRelativeLayout implements BaseGraphicsLayout.CardView2<AhkMinutesMerger.MinuteRow> {

    private TextView timeText;
    private RiseFallTextView hgtValue;
    private RiseFallTextView sgtValue;
    private RiseFallTextView countValue;
    private TextView hgtLabel;
    private TextView sgtLabel;
    private TextView countLabel;

    public MinutesShowView(Context context) {
        this(context, null);
    }

    public MinutesShowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinutesShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
    }

    /**
     * Requires the parent to provide RelativeLayout params. Both the left margin and the start
     * margin are set to left.
     */
    @Override
    public void moveCardView(int top, int left) {
        setVisibility(VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.topMargin = top;
        params.leftMargin = left;
        params.setMarginStart(left);
        setLayoutParams(params);
    }

    @Override
    public void setE(AhkMinutesMerger.MinuteRow item) {
        timeText.setText(item.getTime());
        hgtValue.setText(formatSigned(item.getBuyAmount()));
        sgtValue.setText(formatSigned(item.getSellAmount()));
        countValue.setText(formatSigned(item.getNetAmount()));
        // RiseFallTextView picks each value's colour from the value's string form.
        hgtValue.setTextColorByRefer("" + item.getBuyAmount());
        sgtValue.setTextColorByRefer("" + item.getSellAmount());
        countValue.setTextColorByRefer("" + item.getNetAmount());
    }

    @Override
    public void hideCardView() {
        setVisibility(GONE);
    }

    /**
     * @param tradeType 为 6 时显示南向资金标签，否则显示北向资金标签
     */
    public void setTradeType(int tradeType) {
        // Any value other than 6 falls into the first label set.
        if (tradeType != 6) {
            hgtLabel.setText(ResourceUtils.getStringById(R.string.hk_2_sh));
            sgtLabel.setText(ResourceUtils.getStringById(R.string.hk_2_sz));
            countLabel.setText(R.string.north_fund_logogram);
        } else {
            hgtLabel.setText(ResourceUtils.getStringById(R.string.sh_2_hk));
            sgtLabel.setText(ResourceUtils.getStringById(R.string.sz_2_hk));
            countLabel.setText(R.string.south_fund_logogram);
        }
    }

    private void inflateViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.view_htgs_showcard_minutes;
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, this);
        }
        // These lookups depend on the layout just inflated into this view. The setters above use
        // these fields without null checks.
        timeText = findViewById(ViewIds.timeTv);
        hgtValue = findViewById(ViewIds.hgtTv);
        sgtValue = findViewById(ViewIds.sgtTv);
        hgtLabel = findViewById(ViewIds.hgtLabel);
        sgtLabel = findViewById(ViewIds.sgtLabel);
        countLabel = findViewById(ViewIds.countLabel);
        countValue = findViewById(ViewIds.countTv);
    }

    /**
     * Adds a plus sign only for positive values, then formats with formatLargeNumber at two
     * decimals. Zero and negative values get no added sign, and the value must be non-null.
     */
    private String formatSigned(BigDecimal value) {
        String sign = value.signum() > 0 ? "+" : "";
        return sign + StringUtils2.formatLargeNumber(value.doubleValue(), 2);
    }
}

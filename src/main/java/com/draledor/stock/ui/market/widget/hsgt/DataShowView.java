/*
 * Shows the values of one touched history entry in a floating card. The constructor inflates the
 * card layout and binds its four text views, and setE fills in the date, net inflow and index with
 * sign colours. moveCardView and hideCardView position or hide the card inside its parent, while
 * setTradeType sets the index title independently of the other calls.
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
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.market.hsgt.UndCycleHistoryBean;
import com.draledor.stock.ui.market.widget.BaseGraphicsLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatRelativeLayout;

@Instrumented
public class DataShowView extends SkinCompatRelativeLayout
        implements BaseGraphicsLayout.CardView2<UndCycleHistoryBean.HistoryBean> {

    private RiseFallTextView flowTextView, indexTextView;
    private TextView dateTextView, indexTitleView;
    public static final String DEFAULT_VALUE = "--";

    public DataShowView(Context context) {
        this(context, null);
    }

    public DataShowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // inflation is routed through the Welvilio agent when an inflater is available
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.view_htgs_showcard, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.view_htgs_showcard, this);
        }

        // Views are looked up after inflation because they come from the inflated card layout.
        dateTextView = findViewById(R.id.dateTv);
        flowTextView = findViewById(R.id.zjlrTv);
        indexTextView = findViewById(R.id.hIndexTv);
        indexTitleView = findViewById(R.id.hIndexTitleTv);
    }

    @Override
    public void hideCardView() {
        setVisibility(GONE);
    }

    /**
     * The card is made visible on every move. The cast requires a RelativeLayout parent, and
     * margin start is set as well as left margin so the offset holds in right-to-left layouts.
     */
    @Override
    public void moveCardView(int topMargin, int leftMargin) {
        setVisibility(VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        params.setMarginStart(leftMargin);
        setLayoutParams(params);
    }

    public void setTradeType(int type) {
        // Types 1 and 5 share one index title, 3 has its own, and every other value falls back to
        // a third; each title gets a (%) suffix.
        switch (type) {
            case 1:
            case 5:
                indexTitleView.setText(ResourceUtils.getStringById(R.string.txt_hsgt_shzzs)+"(%)");
                break;
            case 3:
                indexTitleView.setText(ResourceUtils.getStringById(R.string.txt_hsgt_szzs)+"(%)");
                break;
            default:
                indexTitleView.setText(ResourceUtils.getStringById(R.string.txt_hsgt_hszs)+"(%)");
                break;
        }
    }

    /**
     * Builds index(change): the index to two decimals and the change as a signed percent, each
     * replaced by -- when the helper yields nothing usable.
     */
    private String formatIndexText(double index, String diffStr) {

        String indexTmp = TextFormatUtils.formatFixedDouble(index, 2);
        indexTmp = TextFormatUtils.fallbackIfEmpty(indexTmp, DEFAULT_VALUE);

        String s = TextFormatUtils.signedPercentOrFallback(diffStr, DEFAULT_VALUE);

        return indexTmp + "(" + s + ")";
    }

    private String formatFlowText(double num) {
        // Only positive flows get an explicit plus sign; zero gets none.
        String flowTmp = (num > 0 ? "+" : "") + TextFormatUtils.formatLargeNumber(num, 2);

        return flowTmp;
    }

    @Override
    public void setE(UndCycleHistoryBean.HistoryBean f) {
        dateTextView.setText(f.getDate());

        String flowTextStr = formatFlowText(f.getFlowNetInAmount());
        flowTextView.setText(flowTextStr);
        // Colour is decided from the raw value's string form, not from the formatted text.
        flowTextView.setTextColorByRefer("" + f.getFlowNetInAmount());

        String indexTextStr = formatIndexText(f.getIndex(), f.getIndexHighAndLowLimit());
        indexTextView.setText(indexTextStr);
        indexTextView.setTextColorByRefer("" + f.getIndexHighAndLowLimit());
    }

}

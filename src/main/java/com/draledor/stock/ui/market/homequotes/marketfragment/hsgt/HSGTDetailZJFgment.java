/*
 * Fragment for one fund-flow tab that shows a net-inflow line and a total quota. The tab type
 * comes from the arguments, and onCreateView shows placeholder text that depends on that type.
 * Each timer tick or pull-to-refresh sends a fund-cycle request. The request's FundCycleCallback
 * reads the views and the formatter through the static accessors. Types 5 and 6 leave out the
 * quota-usage part and hide the total view.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.hsgt;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.market.ApiLocator;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SpanTextUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.homequotes.HSGTDetailUI;

import java.util.Objects;

/**
 * 资金流向
 */
@Instrumented
public class HSGTDetailZJFgment extends LazyTimerFragment implements HSGTDetailMainFragment.PtrRefreshListener {

    private TextView inflowTextView;//资金流入值
    private TextView totalTextView;//总金额数
    /**
     * Tab type 1 to 6 as mapped in getTypeTitle. It is read from the arguments in onCreateView, so
     * requests and formatting rely on that having run first.
     */
    private int detailType;

    /**
     * This accessor and the two below exist so that FundCycleCallback can reach the private views
     * and the formatter.
     */
    static TextView getInflowTextView(HSGTDetailZJFgment fragment) {
        return fragment.inflowTextView;
    }

    static TextView getTotalTextView(HSGTDetailZJFgment fragment) {
        return fragment.totalTextView;
    }

    static CharSequence buildAmountText(HSGTDetailZJFgment fragment, double accountData, double percent) {
        return fragment.formatAmountText(accountData, percent);
    }

    /**
     * Builds "title  amount(quota usage)" and highlights the amount part in a colour chosen from
     * the sign of accountData. For example, a type 1 tab with accountData 3.2 gets a leading "+"
     * on the formatted 3.2, and the percent is formatted to two decimals inside the of_limit
     * string.
     */
    private CharSequence formatAmountText(double accountData, double percent) {
        // Only strictly positive amounts get a "+". For zero or negative amounts the sign is
        // whatever the formatter writes.
        String plus = (accountData > 0) ? "+" : "";
        Context context = getContext();
        // Once the fragment is detached there is no context for the colour lookup, so an empty
        // text is returned.
        if (context == null) {
            return "";
        }
        String accountStrD = TextFormatUtils.formatLargeNumber(accountData, 2);
        String accountStr = plus + accountStrD;
        String percentStr = TextFormatUtils.formatPercentFixed(String.valueOf(percent), 2);
        String ofPercentStr = getTypeTitle(detailType) + "  " + accountStr;
        // Types 5 and 6 are the north and south totals, which carry no usage ratio.
        if(detailType != 5 && detailType != 6){
            ofPercentStr = ofPercentStr + "(" + ResourceUtils.getFormattedString(R.string.of_limit, percentStr) + ")";
        }
        return SpanTextUtils
                .highlightFirst(ColorUtils2.getTextColor(context, String.valueOf(accountData)),
                        ofPercentStr, accountStr);
    }

    private void requestFundCycle() {
        // Each request gets a fresh callback tied to this fragment.
        ApiLocator.getHsgtApi().queryFundCycle(detailType).request(new FundCycleCallback(this));
    }

    /**
     * 获取具体tab名称
     */
    private String getTypeTitle(int type) {
        // Unknown types give an empty title, so the line starts with the two spaces.
        switch (type) {
            case 1:
                return ResourceUtils.getStringById(R.string.hk_2_sh);
            case 2:
                return ResourceUtils.getStringById(R.string.sh_2_hk);
            case 3:
                return ResourceUtils.getStringById(R.string.hk_2_sz);
            case 4:
                return ResourceUtils.getStringById(R.string.sz_2_hk);
            case 5:
                return ResourceUtils.getStringById(R.string.north_fund_zj_title);
            case 6:
                return ResourceUtils.getStringById(R.string.south_fund_zj_title);
            default:
                return "";
        }
    }


    @Override
    public void onTimingTick() {
        // Called on each timer tick, so the numbers keep refreshing while the timer runs.
        requestFundCycle();
    }

    public static HSGTDetailZJFgment newInstance(int type) {
        final Bundle args = new Bundle();
        // The type is stored under DETAIL_TYPE_CURRENT, which is the key onCreateView reads back,
        // and not under the key the graph fragment uses.
        args.putInt(HSGTDetailUI.DETAIL_TYPE_CURRENT, type);
        HSGTDetailZJFgment fragment = new HSGTDetailZJFgment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Defaults to 5 (north total) when the key is missing. The arguments themselves must
        // exist, and newInstance ensures that they do.
        detailType = getArguments().getInt(HSGTDetailUI.DETAIL_TYPE_CURRENT, 5);
        View inflate;
        if (!Objects.nonNull(inflater)) {
            inflate = inflater.inflate(R.layout.hsgt_detail_zj_linear, container, false);
        } else {
            inflate = XMLParseInstrumentation.inflate(inflater, R.layout.hsgt_detail_zj_linear, container, false);
        }
        inflowTextView = (TextView) inflate.findViewById(R.ViewIds.zjlr_tv);
        totalTextView = (TextView) inflate.findViewById(R.ViewIds.zjze_tv);

        // The placeholder uses the same layout as the real line, with "--" for the amount and
        // "--%" for the usage.
        String initStr = getTypeTitle(detailType) + "  " + "--";
        if(detailType != 5 && detailType != 6){
            initStr = initStr + "(" + ResourceUtils.getFormattedString(R.string.of_limit, "--%") + ")";
        }
        inflowTextView.setText(initStr);

        if(detailType != 5 && detailType != 6){
            // The unit suffix is added only when English is not the selected language.
            totalTextView.setText("--" + (LanguageUtils.isEnglishSelected() ? "" : ResourceUtils.getStringById(R.string.yi)));
        }else{
            // Types 5 and 6 have no total, so the view is removed from the layout.
            totalTextView.setVisibility(View.GONE);
        }
        return inflate;
    }

    @Override
    public void onPtrRefresh() {
        requestFundCycle();
    }


}

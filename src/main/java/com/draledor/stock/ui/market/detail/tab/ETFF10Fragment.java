/*
 * Shows a list of label and value rows for one security, fetched by its stock code. Each
 * visibility change calls loadData, whose BeanCallback hands the returned bean to fillInfoRows.
 * That method picks one of two label sets by the bean's fund type and rebuilds the rows inside
 * baseLayout. onCreateView must run first, since it sets stockBaseInfo, scrollView and baseLayout,
 * which the later steps read.
 */
package com.draledor.stock.ui.market.detail.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.BaseFragment;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.hq.HkEtfBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api.market.ApiLocator;

@Instrumented
public class ETFF10Fragment extends LazyFragment implements ScrollableHelper.ScrollableViewProvider {


    /**
     * Read from the "stock_base_info" argument in onCreateView; loadData uses its stockCode, so it
     * must be set before the first request.
     */
    private StockBaseInfo stockBaseInfo;
    private NestedScrollView scrollView;
    private LinearLayout baseLayout;
    /**
     * Row labels for the last rendered bean, rebuilt on every fillInfoRows call; label i pairs
     * with value i of that call's list.
     */
    private String[] labels;

    /**
     * Runs loadData on every visibility change, whether the fragment became visible or hidden, so
     * each change issues a fresh request and the rows are redrawn when it answers.
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        loadData();
    }

    private void loadData() {
        // The answer reaches fillInfoRows through BeanCallback.onResult.
        ApiLocator.getFuturesApi().getEtfDetail(stockBaseInfo.stockCode)
                .subscribe(new BeanCallback(this));
    }

    private void fillInfoRows(HkEtfBean bean) {
        List<String> texts = new ArrayList<>();
        // The "REIT" branch builds 11 labels and 11 values; the other branch builds 16 labels. In
        // each branch the order of the adds must match its label array, because rows pair them by
        // position.
        if (TextFormatUtils.isEqualNonBlank(bean.getFundType(), "REIT")) {
            labels = new String[]{ResourceUtils.getStringById(R.string.cm_name), ResourceUtils.getStringById(R.string.etf_manager), ResourceUtils.getStringById(R.string.qt_listing_date), ResourceUtils.getStringById(R.string.issue_number), ResourceUtils.getStringById(R.string.transaction_currency), ResourceUtils.getStringById(R.string.trading_unit), ResourceUtils.getStringById(R.string.net_val), ResourceUtils.getStringById(R.string.dividend_date), ResourceUtils.getStringById(R.string.dividend), ResourceUtils.getStringById(R.string.dividend_yield), ResourceUtils.getStringById(R.string.book_ratio)};
            texts.add(TextFormatUtils.orDoubleDash(bean.getHkSecName()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getFundManager()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getListedDate()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getTotShr()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getCurrent()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getTradeUnit()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getNetWorth()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getDividendDate()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getDividendDetail()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getInterestRate()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getMarketToBookRatio()));
        } else {
            labels = new String[]{ResourceUtils.getStringById(R.string.cm_name), ResourceUtils.getStringById(R.string.related_target), ResourceUtils.getStringById(R.string.target_category), ResourceUtils.getStringById(R.string.broker), ResourceUtils.getStringById(R.string.issue_date), ResourceUtils.getStringById(R.string.issue_number), ResourceUtils.getStringById(R.string.capital_manage), ResourceUtils.getStringById(R.string.net_val), ResourceUtils.getStringById(R.string.transaction_currency), ResourceUtils.getStringById(R.string.trading_unit), ResourceUtils.getStringById(R.string.dividend_policy), ResourceUtils.getStringById(R.string.dividend_date), ResourceUtils.getStringById(R.string.dividend), ResourceUtils.getStringById(R.string.hollow), ResourceUtils.getStringById(R.string.etf_type), ResourceUtils.getStringById(R.string.banker),};
            texts.add(TextFormatUtils.orDoubleDash(bean.getHkSecName()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getRelatedSecName()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getRelatedMarket()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getIssuerName()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getListedDate()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getTotShr()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getTotMarketCap()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getNetAsset()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getCurrent()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getTradeUnit()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getDividendPolicy()));
            texts.add(TextFormatUtils.fallbackIfEmpty(bean.getDividendDate(), "--"));
            texts.add(TextFormatUtils.orDoubleDash(bean.getDividendDetail()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getSellShort()));
            texts.add(TextFormatUtils.orDoubleDash(bean.getEtfType()));
            StringBuilder marketMakerBuilder;
            // The last label in this branch takes the market-maker list, one entry per line, each
            // followed by a newline, so ["A", "B"] becomes "A\nB\n". When the list is null nothing
            // is added, and texts holds 15 entries for 16 labels.
            List<String> marketMaker = bean.getMarketMaker();
            if (marketMaker != null) {
                marketMakerBuilder = new StringBuilder();
                for (int i = 0; i < marketMaker.size(); i++) {
                    marketMakerBuilder.append(marketMaker.get(i));
                    marketMakerBuilder.append("\n");
                }
                texts.add(marketMakerBuilder.toString());
            }
        }
        // Clears the old rows first; without this each reload would append another copy of the
        // list.
        baseLayout.removeAllViews();
        for (int i = 0; i < labels.length; i++) {
            String label = labels[i];
            LayoutInflater layoutInflater = getLayoutInflater();
            // Inflated with attachToRoot false, so the row can be filled before addView attaches
            // it.
            View row = Objects.nonNull(layoutInflater) ? XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_etf_f10_base, baseLayout, false) : layoutInflater.inflate(R.layout.item_etf_f10_base, baseLayout, false);
            TextView keyView = row.findViewById(R.ViewIds.key);
            TextView valueView = row.findViewById(R.ViewIds.value);
            keyView.setText(label);
            // Guards against fewer values than labels: in the null market-maker case, row i = 15
            // has no value and keeps whatever text the layout gives its value view.
            if (i < texts.size()) {
                valueView.setText(texts.get(i));
            }
            baseLayout.addView(row);
        }
    }

    /**
     * Static, so it reaches the fragment only through the explicit field. ValueObserver is an
     * inner class of BaseFragment, which is why the constructor needs the qualified
     * fragment.super() call to supply its enclosing instance.
     */
    static class BeanCallback extends BaseFragment.ValueObserver<HkEtfBean> {
        final ETFF10Fragment fragment;

        BeanCallback(ETFF10Fragment fragment) {
            fragment.super();
            this.fragment = fragment;
        }

        @Override
        public void onResult(@NonNull HkEtfBean bean) {
            fragment.fillInfoRows(bean);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {



        View view = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.fragment_f10_etf, container, false) : inflater.inflate(R.layout.fragment_f10_etf, container, false);


        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        scrollView = view.findViewById(R.ViewIds.scroll);
        baseLayout = view.findViewById(R.ViewIds.baseLayout);
        return view;
    }

    /**
     * Gives the outer scrolling container the view found in onCreateView; null until then.
     */
    @Override
    public View getScrollableView() {
        return scrollView;
    }
}

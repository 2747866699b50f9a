/*
 * Writes the first quote of a stock quote response into the price views of a CommonQuoteFragment,
 * colouring all three with one colour chosen from the change value.
 */
package com.draledor.stock.ui.market;

import com.dordevo.common.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;

import java.util.List;

class StockQuoteCallback extends BaseFragment.ValueObserver<List<StockEntity>> {

    private final CommonQuoteFragment fragment;

    StockQuoteCallback(CommonQuoteFragment fragment) {
        // This is a qualified superclass constructor call: ValueObserver is an inner class of
        // BaseFragment, so the given fragment becomes its enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<StockEntity> o) {
        // An empty list leaves the views as they were. Only the first entity is read, which
        // matches the one-stock request body.
        if (o.size() > 0) {
            StockEntity stockDetailInfoBean = o.get(0);

            // The colour comes from the change value, with the title text colour as the fallback.
            int colorId = ColorUtils2.getTextColorOr(fragment.getActivity(), stockDetailInfoBean.getHighAndLow(), R.color.hszq_title_text_light);
            fragment.lastPriceView.setText(TextFormatUtils.orDoubleDash(stockDetailInfoBean.getLastPrice()));
            fragment.highAndLowView.setText(TextFormatUtils.signedOrFallback(stockDetailInfoBean.getHighAndLow(), ""));
            // The percent sign is appended after formatting, so with the empty fallback the view
            // shows only "%".
            fragment.highAndLowLimitedView.setText(TextFormatUtils.signedOrFallback(stockDetailInfoBean.highAndLowLimited, "") + "%");

            fragment.lastPriceView.setTextColor(colorId);
            fragment.highAndLowView.setTextColor(colorId);
            fragment.highAndLowLimitedView.setTextColor(colorId);
        }
    }
}

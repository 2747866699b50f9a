/*
 * Takes the quote list from the header-quote request and copies its first entry into both header
 * quote panels of the fragment. It first stores last price, change and change percentage on the
 * fragment through its static setters. It then reads them back through the getters so the main
 * panel and its sticky copy get identical text, colour and fitted size. An empty list leaves every
 * view and every stored value as it was.
 */
package com.dordevo.warrant.ui;

import android.view.View;

import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;

import java.util.List;

/**
 * The fragment is both the enclosing instance of this inner-class observer and the target whose
 * fields and views it writes.
 */
class HkQuoteResultCallback extends BaseFragment.ValueObserver<List<StockEntity>> {
    final RelatedWarrantsFragment relatedWarrantsFragment;

    HkQuoteResultCallback(RelatedWarrantsFragment fragment) {
        // Qualified superclass call: ValueObserver is an inner class of BaseFragment, so it needs
        // an enclosing fragment instance, and this fragment supplies it.
        fragment.super();
        relatedWarrantsFragment = fragment;
    }

    @Override
    public void onResult(List<StockEntity> result) {

        // Only the first entity is read; queryIndustryStocks sends a one-element list, so one
        // quote is expected back. On an empty result the previous quote stays on screen.
        if (result.size() > 0) {
            StockEntity stockEntity = result.get(0);
            RelatedWarrantsFragment.getStockInfoView(relatedWarrantsFragment).setVisibility(View.VISIBLE);
            // The three strings are stored on the fragment before any view is written, so every
            // view below reads the same snapshot. bindQuoteData writes these same fields from the
            // warrant response.
            RelatedWarrantsFragment.setLastPriceText(relatedWarrantsFragment, stockEntity.getLastPrice());
            RelatedWarrantsFragment.setHighAndLowText(relatedWarrantsFragment, stockEntity.getHighAndLow());
            RelatedWarrantsFragment.setHighAndLowLimitedText(relatedWarrantsFragment, stockEntity.getHighAndLowLimited());

            RelatedWarrantsFragment.getPriceView(relatedWarrantsFragment).setText(TextFormatUtils.nullToEmpty(RelatedWarrantsFragment.getLastPriceText(relatedWarrantsFragment)));
            // Colour for all three views is derived from highAndLowLimited, so the price and the
            // absolute change take the same colour as the percentage text.
            RelatedWarrantsFragment.getPriceView(relatedWarrantsFragment).setTextColor(ColorUtils2.getTextColor(relatedWarrantsFragment.getActivity(), RelatedWarrantsFragment.getHighAndLowLimitedText(relatedWarrantsFragment)));
            // The size fit gets the exact string just set, with a bound of 74 dp converted to
            // pixels for the price; the change and percentage views use 53 dp.
            UiUtil.autoFitTextSize(RelatedWarrantsFragment.getPriceView(relatedWarrantsFragment), TextFormatUtils.nullToEmpty(RelatedWarrantsFragment.getLastPriceText(relatedWarrantsFragment)), UiUtil.dipToPxInt(74));

            RelatedWarrantsFragment.getChangeView(relatedWarrantsFragment).setText(TextFormatUtils.formatSignedTwoDecimalsOrDefault(RelatedWarrantsFragment.getHighAndLowText(relatedWarrantsFragment)));
            RelatedWarrantsFragment.getChangeView(relatedWarrantsFragment).setTextColor(ColorUtils2.getTextColor(relatedWarrantsFragment.getActivity(), RelatedWarrantsFragment.getHighAndLowLimitedText(relatedWarrantsFragment)));
            UiUtil.autoFitTextSize(RelatedWarrantsFragment.getChangeView(relatedWarrantsFragment), TextFormatUtils.formatSignedTwoDecimalsOrDefault(RelatedWarrantsFragment.getHighAndLowText(relatedWarrantsFragment)), UiUtil.dipToPxInt(53));

            // The percentage is formatted to 2 decimals, with "--" as the fallback text.
            RelatedWarrantsFragment.getChangePctView(relatedWarrantsFragment).setText(TextFormatUtils.formatSignedPercentOrFallback(RelatedWarrantsFragment.getHighAndLowLimitedText(relatedWarrantsFragment), 2, "--"));
            RelatedWarrantsFragment.getChangePctView(relatedWarrantsFragment).setTextColor(ColorUtils2.getTextColor(relatedWarrantsFragment.getActivity(), RelatedWarrantsFragment.getHighAndLowLimitedText(relatedWarrantsFragment)));
            UiUtil.autoFitTextSize(RelatedWarrantsFragment.getChangePctView(relatedWarrantsFragment), TextFormatUtils.formatSignedPercentOrFallback(RelatedWarrantsFragment.getHighAndLowLimitedText(relatedWarrantsFragment), 2, "--"), UiUtil.dipToPxInt(53));

            // The second panel repeats the same three writes, because updateStickyTitle swaps it
            // in once the first panel scrolls away; both must show the same values.
            RelatedWarrantsFragment.getPriceView2(relatedWarrantsFragment).setText(TextFormatUtils.nullToEmpty(RelatedWarrantsFragment.getLastPriceText(relatedWarrantsFragment)));
            RelatedWarrantsFragment.getPriceView2(relatedWarrantsFragment).setTextColor(ColorUtils2.getTextColor(relatedWarrantsFragment.getActivity(), RelatedWarrantsFragment.getHighAndLowLimitedText(relatedWarrantsFragment)));
            UiUtil.autoFitTextSize(RelatedWarrantsFragment.getPriceView2(relatedWarrantsFragment), TextFormatUtils.nullToEmpty(RelatedWarrantsFragment.getLastPriceText(relatedWarrantsFragment)), UiUtil.dipToPxInt(74));

            RelatedWarrantsFragment.getChangeView2(relatedWarrantsFragment).setText(TextFormatUtils.formatSignedTwoDecimalsOrDefault(RelatedWarrantsFragment.getHighAndLowText(relatedWarrantsFragment)));
            RelatedWarrantsFragment.getChangeView2(relatedWarrantsFragment).setTextColor(ColorUtils2.getTextColor(relatedWarrantsFragment.getActivity(), RelatedWarrantsFragment.getHighAndLowLimitedText(relatedWarrantsFragment)));
            UiUtil.autoFitTextSize(RelatedWarrantsFragment.getChangeView2(relatedWarrantsFragment), TextFormatUtils.formatSignedTwoDecimalsOrDefault(RelatedWarrantsFragment.getHighAndLowText(relatedWarrantsFragment)), UiUtil.dipToPxInt(53));

            RelatedWarrantsFragment.getChangePctView2(relatedWarrantsFragment).setText(TextFormatUtils.formatSignedPercentOrFallback(RelatedWarrantsFragment.getHighAndLowLimitedText(relatedWarrantsFragment), 2, "--"));
            RelatedWarrantsFragment.getChangePctView2(relatedWarrantsFragment).setTextColor(ColorUtils2.getTextColor(relatedWarrantsFragment.getActivity(), RelatedWarrantsFragment.getHighAndLowLimitedText(relatedWarrantsFragment)));
            UiUtil.autoFitTextSize(RelatedWarrantsFragment.getChangePctView2(relatedWarrantsFragment), TextFormatUtils.formatSignedPercentOrFallback(RelatedWarrantsFragment.getHighAndLowLimitedText(relatedWarrantsFragment), 2, "--"), UiUtil.dipToPxInt(53));
        }
    }
}

/*
 * Receives the detail result that SimpleStatisticsFragment.loadStockDetail requests. It writes the
 * percentage change and the last price into the rows that the fragment tagged for warrant-like
 * types. Rows are found through the fragment's package-level accessors; untagged types find no
 * rows, and nothing is written.
 */
package com.draledor.stock.ui.market.detail;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.LabelTextRow;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;

class StatisticsResultCallback extends BaseFragment.ValueObserver<StockEntity> {
	private final SimpleStatisticsFragment _fragment;

	StatisticsResultCallback(SimpleStatisticsFragment fragment) {
		// ValueObserver is an inner class of BaseFragment, so the qualified super call makes the
		// fragment its enclosing instance.
		fragment.super();
		this._fragment = fragment;
	}

	@Override
	public void onResult(StockEntity bondInfo) {
		LabelTextRow warrantRange = (LabelTextRow) SimpleStatisticsFragment.getBasicLayout(this._fragment).findViewWithTag(SimpleStatisticsFragment.getWarrantRangeTag(this._fragment));
		LabelTextRow warrantPrice = (LabelTextRow) SimpleStatisticsFragment.getBasicLayout(this._fragment).findViewWithTag(SimpleStatisticsFragment.getWarrantPriceTag(this._fragment));
		if (warrantRange != null) {
			// The percentage change is formatted to two decimals and passed through
			// signedIfPositive. Its colour is chosen from the raw change, with
			// hszq_title_text_light as the fallback.
			warrantRange.setText(TextFormatUtils.signedIfPositive(TextFormatUtils.formatPercentFixed(bondInfo.getHighAndLowLimited(), 2), ""));
			warrantRange.getValueView().setTextColor(ColorUtils2.getTextColorOr(this._fragment.getActivity(), bondInfo.getHighAndLow(), R.color.hszq_title_text_light));
		}
		if (warrantPrice != null) {
			// This overwrites the value fillRows put in the price row with the last price from the
			// detail result.
			warrantPrice.setText(bondInfo.getLastPrice());
		}
	}
}

/*
 * Binds each search-history entry to a row, showing its market label, formatted code and name, and
 * wires two click targets. Tapping the row passes the stock to one of the fragment's selection
 * listeners. Tapping the watch area hands off to a WatchToggleListener, whose callbacks reach back
 * through the fragment field to update the icon.
 */
package com.draledor.stock.ui.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.ext.StringExtKt;
import com.dordevo.quotes.R;
import com.dordevo.stock.core.WatchList;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.stock.bean.ShareStockEntity;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.MarketIconMapper;
import com.draledor.stock.ui.market.detail.StockPageTracker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

@Instrumented
class SearchHistoryAdapter extends HeaderFooterAdapter<ShareStockEntity> {
	/**
	 * Owning fragment, read by WatchToggleListener and the watch callbacks to post records, update
	 * icons and check liveness.
	 */
	final SearchHistoryHqFragment fragment;

	SearchHistoryAdapter(SearchHistoryHqFragment fragment, Context context, List<ShareStockEntity> data, int layoutResId) {
		super(context, data, layoutResId);
		this.fragment = fragment;
	}

	@Override
	protected void convert(ItemViewHolder holder, ShareStockEntity entity) {
		LinearLayout layout = holder.findView(R.id.item_layout);
		TextView code = holder.findView(R.id.search_stock_code);
		TextView name = holder.findView(R.id.search_stock_name);
		ImageView watch = holder.findView(R.id.search_image);
		View searchLayput = (RelativeLayout) holder.findView(R.id.search);
		ImageView label = holder.findView(R.id.label);
		int icon = MarketIconMapper.getIconByCode(entity.getSecurityCode(), entity.getDataType());
		label.setImageResource(icon);
		// The code is first stripped of its market suffix for this data type, then formatted
		// together with the data type for display.
		code.setText(StringExtKt.formatHashKeyPair(
			StockCodeUtils.stripSuffixByMarket(entity.getDataType(), entity.getSecurityCode()), entity.getDataType()));
		name.setText(entity.name);

		layout.setOnClickListener(v -> onStockClick(entity, v));

		// Icon state is recomputed from the watchlist on every bind, so a recycled row never keeps
		// the previous entry's icon.
		boolean inWatchlist = WatchList.isStockInAnyGroup(entity.getSecurityCode(), entity.getDataType());
		SearchHistoryHqFragment.setWatchIcon(fragment, watch, inWatchlist);
		// A fresh listener per bind captures this entry and this row's icon view.
		searchLayput.setOnClickListener(new WatchToggleListener(this,entity, watch));
	}

	@SensorsDataInstrumented
	private void onStockClick(ShareStockEntity entity, View v) {
		MethodInfo.onClickEventEnter(v, SearchHistoryAdapter.class);
		StockBaseInfo stockBaseInfo = new StockBaseInfo(entity.name, entity.securityCode, entity.dataType);
		// Data type 50000 goes to the other-select listener and every other type to the
		// stock-select listener; either call is skipped when that listener is null, but the
		// tracking below still runs.
		if (entity.dataType == 50000) {
			if (SearchHistoryHqFragment.getOtherSelectListener(fragment) != null) {
				SearchHistoryHqFragment.getOtherSelectListener(fragment).onStockSelected(stockBaseInfo);
			}
		}else if (SearchHistoryHqFragment.getStockSelectListener(fragment) != null) {
			SearchHistoryHqFragment.getStockSelectListener(fragment).onStockSelected(stockBaseInfo);
		}

		StockPageTracker.trackSidelistStockClick("搜索记录", 1, entity.getSecurityCode());
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		MethodInfo.onClickEventEnd();
	}
}

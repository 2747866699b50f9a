/*
 * Toggles a row's stock in or out of the watchlist on each click that SingleClickListener lets
 * through. A bond is skipped when login is needed. Otherwise a stock in no group is recorded and
 * added, a stock in any group is deleted, and the matching callback updates the icon through this
 * listener's fields.
 */
package com.draledor.stock.ui.search;

import android.view.View;
import android.widget.ImageView;

import com.dordevo.stock.core.WatchList;
import com.draledor.stock.bean.ShareStockEntity;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.MarketIconMapper;
import com.draledor.stock.ui.market.detail.StockPageTracker;

import app.ui.click.SingleClickListener;

class WatchToggleListener extends SingleClickListener {
	final SearchHistoryAdapter adapter;
	final ShareStockEntity entity;
	final ImageView watch;

	WatchToggleListener(SearchHistoryAdapter adapter, ShareStockEntity entity, ImageView watch) {
    this.adapter = adapter;
    this.entity = entity;
    this.watch = watch;
  }

	@Override
	public void onMultiClick(View v) {
		if (MarketIconMapper.isBond(entity.dataType) && LoginStateUtil.needLogin()) {
			return;
		}

		if (!WatchList.isStockInAnyGroup(entity.getSecurityCode(), entity.getDataType())) {
			SearchHistoryHqFragment.sendStockRecord(adapter.fragment, entity.securityCode, "" + entity.dataType);
			WatchList.addStock(entity.getSecurityCode(), entity.getDataType(), entity.getName(),
				new AddWatchCallback(this), false);

		}else {
			WatchList.deleteStock(entity.getSecurityCode(), entity.getDataType(), new DeleteWatchCallback(this));
		}

		// Tracking runs after both add and delete, with 2 marking a watch tap where a row tap uses
		// 1.
		StockPageTracker.trackSidelistStockClick("搜索记录", 2, entity.getSecurityCode());
	}
}

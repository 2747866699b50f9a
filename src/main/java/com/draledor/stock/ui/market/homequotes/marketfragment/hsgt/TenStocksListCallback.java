/*
 * Takes the securities for the selected date and either shows the empty state or sorts them with
 * the owner's current sortKey and sortOrder and gives them to the list adapter. Failures are shown
 * on the status view.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.hsgt;

import android.view.View;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hsgt.SecurityDataBean;

import java.util.List;

import app.chart2.WatchlistHelper;

class TenStocksListCallback extends BaseFragment.ValueObserver<List<SecurityDataBean>> {
  private final HSGTDetailTenStocksFgment owner;

  TenStocksListCallback(HSGTDetailTenStocksFgment o) {
    o.super();
    owner = o;
  }

  @Override
  public void onFailed(String requestCode, String statusCode) {
    super.onFailed(requestCode, statusCode);
    owner.statusView.failed(statusCode);
  }

  @Override
  public void onResult(@NonNull List<SecurityDataBean> result) {
    // The status view is hidden first and shown again only for an empty result. In that case the
    // adapter is cleared, so no rows from an earlier date remain.
    owner.statusView.success();
    owner.statusView.setVisibility(View.GONE);
    if (result.isEmpty()) {
      HSGTDetailTenStocksFgment.getListAdapter(owner).clearData();
      owner.statusView.setVisibility(View.VISIBLE);
      owner.statusView.empty();

      return;
    }
    // Sorting here makes new rows match the order that the header icons currently show.
    HSGTDetailTenStocksFgment.getListAdapter(owner).setData(WatchlistHelper.sortStocks(owner.sortOrder, owner.sortKey, result));
  }
}

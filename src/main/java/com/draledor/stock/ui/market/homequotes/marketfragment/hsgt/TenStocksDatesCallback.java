/*
 * Takes the trade-day map, keeps the list stored under the owner's detail type, moves the
 * selection back to the first date and requests that day's securities. Failures are shown on the
 * owner's status view.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.hsgt;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Map;

class TenStocksDatesCallback extends BaseFragment.ValueObserver<Map<String, ArrayList<String>>> {
  private final HSGTDetailTenStocksFgment owner;

  TenStocksDatesCallback(HSGTDetailTenStocksFgment o) {
    // ValueObserver is an inner class of BaseFragment, so the owning fragment is supplied as the
    // enclosing instance through o.super().
    o.super();
    owner = o;
  }

  @Override
  public void onResult(@NonNull Map<String, ArrayList<String>> result) {
    // Keys are the detail type as text, so type 3 reads "3". A missing key stores null, and the
    // owner's null checks then skip both the reset and the list request.
    ArrayList<String> dates = result.get("" + HSGTDetailTenStocksFgment.getDetailType(owner));
    HSGTDetailTenStocksFgment.setDateList(owner, dates);
    HSGTDetailTenStocksFgment.resetDateToFirst(owner);
    HSGTDetailTenStocksFgment.loadSelectedDateData(owner);
  }

  @Override
  public void onFailed(String requestCode, String statusCode) {
    super.onFailed(requestCode, statusCode);
    owner.statusView.failed(statusCode);
  }
}

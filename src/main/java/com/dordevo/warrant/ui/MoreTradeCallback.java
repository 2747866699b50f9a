/*
 * Handles the reply to a request for older turnover history rows. The reply is expected to end
 * with the row dated requestDate, which is already the first row the activity holds, so that row
 * is removed. Any rows left are put at the front of the activity's data through applyRows; an
 * empty reply sets hasMore to false. Both outcomes clear loadingMore and hide the progress bar.
 */
package com.dordevo.warrant.ui;

import android.view.View;

import com.draledor.activity.BaseActivity;

import java.util.List;

class MoreTradeCallback extends BaseActivity.GenericObserver<List<List<String>>> {

    final WarrantTotalTradeUI activity;
    final String requestDate;

    MoreTradeCallback(WarrantTotalTradeUI activity, String requestDate) {
        activity.super();
        this.activity = activity;
        this.requestDate = requestDate;
    }

    @Override
    public void onFailed(String code, String msg) {
        // Clearing loadingMore before handling the failure lets onLoadMore send another request
        // later.
        this.activity.loadingMore = false;
        super.onFailed(code, msg);
        this.activity.progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onResult(List<List<String>> result) {
        this.activity.loadingMore = false;
        if (result != null && !result.isEmpty()) {
            List<String> lastItem = result.get(result.size() - 1);
            String date = lastItem.get(7);
            // A request for "2024-03-01" whose reply ends with that date loses its last row; if
            // that was the only row, the list is now empty and hasMore becomes false.
            if (date.equals(this.requestDate)) {
                result.remove(result.size() - 1);
            }
            if (result.isEmpty()) {
                this.activity.hasMore = false;
            } else {
                this.activity.applyRows(result, true);
            }
        } else {
            this.activity.hasMore = false;
        }
        this.activity.progressbar.setVisibility(View.GONE);
    }
}

/*
 * Asks for confirmation before deleting stocks from a watch-list group. A2 stores the group name,
 * stocks and callback. The confirm button passes them to WatchListManager.deleteWatchlist with
 * false as the third argument, and cancel only closes the dialog.
 */
package com.dordevo.stock.helper;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dordevo.stock.bean.WatchlistBean;

import java.util.List;

import hr.ResultCallback;
import stock.watchlist.WatchListManager;

/** Asks before stocks leave a watch-list group; on confirm the deletion goes to the server. */
public class WatchListDeleteDialog extends DialogFragment {
    private String groupName;
    private List<WatchlistBean> stockList;
    private ResultCallback<Object> callback;

    /**
     * Call this before showing the dialog. The values are not kept in a Bundle, so after the
     * fragment is recreated they are null.
     */
    public void A2(String groupName, List<WatchlistBean> stockList, ResultCallback<Object> callback) {
        this.groupName = groupName;
        this.stockList = stockList;
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The click lambda reads the fields when confirm is pressed, not when the dialog is built.
        return new AlertDialog.Builder(requireContext())
                .setMessage(com.dordevo.stock.watchlist.R.string.watchlist_delete_ask)
                .setNegativeButton(com.dordevo.stock.watchlist.R.string.cancel, null)
                .setPositiveButton(com.dordevo.stock.watchlist.R.string.confirm,
                        (d, which) -> WatchListManager.deleteWatchlist(groupName, stockList, false, callback))
                .create();
    }
}

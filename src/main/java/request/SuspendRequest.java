/*
 * Asks the user for a new watch-list group's name and creates that group holding the queued
 * stocks. setStocks and setOnFinishListener must be called before the name is confirmed. The
 * dialog checks the name, and createGroup sends the request. A per-request number decides whether
 * the answer still counts: only the latest request reaches the listener or shows a failure toast.
 */
package request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.dordevo.quotes.R;
import com.dordevo.stock.bean.WatchlistBean;
import com.dordevo.stock.core.WatchList;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;

import hr.ResultCallback;
import listadapter.Dismissible;

import java.util.ArrayList;
import java.util.List;

/**
 * The "new group" step of the add-to-watch-list dialog: asks for the group's name, creates the group
 * holding the queued stocks, then calls the finish listener. cancel() drops the answer of a request
 * still in flight.
 */
public class SuspendRequest {

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * The class's own copy. setStocks replaces all of its contents, and null just empties it.
     */
    private final List<WatchlistBean> stocks = new ArrayList<>();
    private OnFinishListener onFinishListener;
    /**
     * Each createGroup takes the next number, and its callbacks act only while that number is
     * still current. Example: a request takes 1, then cancel() raises the counter to 2, so the
     * answer of request 1 is ignored.
     */
    private int requestId;

    public void setStocks(List<WatchlistBean> stocks) {
        this.stocks.clear();
        if (stocks != null) {
            this.stocks.addAll(stocks);
        }
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /**
     * A blank name or one that an existing group has is refused and the dialog stays open; cancelling
     * it calls dismissible.
     */
    public void showCreateGroup(Activity activity, List<String> groupNames, Dismissible dismissible, boolean isShowCheck) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EditText input = new EditText(activity);
        input.setSingleLine(true);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.new_group)
                .setView(input)
                .setNegativeButton(R.string.cancel, (d, which) -> {
                    if (dismissible != null) {
                        dismissible.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm, null)
                .create();
        // The confirm button gets its click handler only once the dialog is shown, because
        // getButton has no button before then. The builder's own positive handler is null, so the
        // dialog does not close on its own and a refused name leaves it open.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String name = input.getText().toString().trim();
            // A blank name does nothing, with no toast.
            if (TextUtils.isEmpty(name)) {
                return;
            }
            // The name is matched exactly after trimming, so letter case counts.
            if (groupNames != null && groupNames.contains(name)) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.group_name_exists));
                return;
            }
            dialog.dismiss();
            createGroup(name);
        }));
        dialog.show();
    }

    private void createGroup(String name) {
        final int id = ++requestId;
        // A copy is sent, so a later setStocks does not change what this request creates.
        WatchList.addGroup2(name, new ArrayList<>(stocks), new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (id == requestId && onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // A failure only shows the message, and the finish listener is not called.
                if (id == requestId) {
                    ToastUtil.showShortText(msg);
                }
            }
        });
    }

    public void cancel() {
        requestId++;
    }
}

/*
 * Dialog that lists the user's custom watchlist groups and either adds stocks to a tapped group or
 * edits which groups one stock belongs to. onCreateView reads the groups from WatchList and,
 * depending on isShowCheck, builds either tap-to-add rows (showDialog) or pre-checked check-box
 * rows (showAlertdialog), then sizes the scroll area once the rows exist. setStock or setStocks
 * must be called before the dialog is shown, because the click handlers read stocks and data. A
 * new-group option hands the stocks and the shown names to SuspendRequest, and isOnClick keeps
 * dismiss from firing the dismissible callback in that case.
 */
package com.draledor.stock.ui.userstocks.helper;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.stock.bean.UserGroupBean;
import com.dordevo.stock.bean.WatchlistBean;
import com.dordevo.stock.core.WatchList;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;

import hr.ResultCallback;
import request.SuspendRequest;
import listadapter.Dismissible;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 添加股票到某个分组
 */
@SuppressLint("ValidFragment")
public class StockAddToGroupDialog extends DialogFragment {

    /**
     * Names of the groups actually shown. Its size drives adjustScrollHeight, and it is passed on
     * when a new group is created.
     */
    private List<String> groupNames = new ArrayList<>();
    private List<UserGroupBean> gs = new ArrayList<>();
    /**
     * Stocks sent by the tap-to-add path; setStock appends one, while setStocks replaces the whole
     * list with clones.
     */
    private List<WatchlistBean> stocks = new ArrayList<>();
    /**
     * IDs of the groups that already held data when the check-box rows were built, in group order,
     * so the confirm button can skip an unchanged selection.
     */
    private List<String> oldGroupId = new ArrayList<>();

    /**
     * Group ID left out of the tap-to-add list, so the stocks are not offered the group they are
     * already in.
     */
    private String id;
    /**
     * Set when the new-group option closes the dialog, so dismiss does not also report a plain
     * cancel to dismissible.
     */
    private boolean isOnClick;
    private boolean isShowCheck;
    private Dismissible dismissible;
    /**
     * Pipe-joined IDs of the checked groups, built on confirm; for example, groups "3" and "7"
     * give "3|7".
     */
    private StringBuilder groupIds = new StringBuilder();

    private SuspendRequest suspendRequest = new SuspendRequest();

    private LinearLayout container;
    private LinearLayout cancelContainer;
    private ScrollView scrollView;
    private WatchlistBean data;
    private boolean isAlert;

    public interface AddSuccessListener {
        void onAdded();
    }

    private AddSuccessListener addSuccessListener;

    public StockAddToGroupDialog() {
    }

    public StockAddToGroupDialog(String id, boolean showCheckBox, boolean isAlert, AddSuccessListener addSuccessListener) {
        this.id = id;
        this.isAlert = isAlert;
        this.isShowCheck = showCheckBox;
        this.addSuccessListener = addSuccessListener;
    }

    public StockAddToGroupDialog(String id, boolean showCheckBox, boolean isAlert) {
        this.id = id;
        this.isAlert = isAlert;
        this.isShowCheck = showCheckBox;
    }

    /**
     * @param dismissible  取消弹框回调
     */
    public StockAddToGroupDialog(boolean showCheckBox, boolean isConfirm, Dismissible dismissible) {
        // This constructor sets no id, so no group is skipped in the tap-to-add list.
        this.isAlert = isConfirm;
        this.isShowCheck = showCheckBox;
        this.dismissible = dismissible;
    }

    public void setDismissListener(Dismissible dismissible) {
        this.dismissible = dismissible;
    }

    public void setStock(WatchlistBean data) {
        // data is the single stock whose group membership the check-box rows show and the confirm
        // button edits.
        this.data = data;
        stocks.add(this.data);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The dialog is made 80% of the screen width; for example, a 1080 px screen gives an 864
        // px dialog. This runs after super.onStart, when the dialog window is available.
        params.width = (int) (width * 0.8);
        window.setAttributes(params);
    }

    public void setStocks(List<WatchlistBean> stocks) {
        this.stocks.clear();
        for (WatchlistBean bean : stocks) {
            this.stocks.add(bean.clone());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The dismissible callback runs only when the dialog closes some other way than the
        // new-group option, which passes dismissible on to SuspendRequest instead.
        if (dismissible!=null&&!isOnClick){
            dismissible.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉dialog的默认背景颜色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        View v = XMLParseInstrumentation.inflate(inflater, R.layout.dialog_stock_option, container, false);
        // Creating a new group closes this dialog and lets SuspendRequest run its own create-group
        // flow with the same stocks and existing names.
        v.findViewById(R.id.newOption).setOnClickListener(view -> {
            isOnClick = true;
            suspendRequest.setStocks(stocks);
            suspendRequest.showCreateGroup(getActivity(), groupNames, dismissible, isShowCheck);
            dismiss();
        });
        v.findViewById(R.id.diaBtnLeft).setOnClickListener(view -> dismiss());

        this.container = v.findViewById(R.id.group);
        this.cancelContainer = v.findViewById(R.id.bottom_btn);
        this.scrollView = v.findViewById(R.id.scrollview);
        gs = WatchList.getCustomGroups();
        // isShowCheck picks the layout: true gives tap-to-add rows with the check boxes hidden,
        // false gives check-box rows for data.
        if (isShowCheck) {
            showDialog();
        } else {
            showAlertdialog();
        }
        // SuspendRequest reports the end of the new-group flow through this listener, which shows
        // an add-success toast.
        suspendRequest.setOnFinishListener(() -> ToastUtil.showShortText(ResourceUtils.getStringById(R.string.add_success_c)));
        v.findViewById(R.id.cancel).setOnClickListener(view -> {
            dismiss();
        });

        v.findViewById(R.id.diaBtnRight).setOnClickListener(view -> {

            dismiss();

            int groupCount = this.container.getChildCount();
            List<String> checkList = new ArrayList<>();

            // Rows are read in container order, the same order in which oldGroupId was filled, so
            // isSame can compare the two lists position by position.
            for (int j = 0; j < groupCount; j++) {
                View groupView = this.container.getChildAt(j);
                CheckBox checkBox = groupView.findViewById(R.id.check);
                if (checkBox.isChecked()) {
                    if (TextUtils.isEmpty(groupIds.toString())) {
                        groupIds.append(groupView.getTag().toString());
                    } else {
                        groupIds.append("|").append(groupView.getTag().toString());
                    }
                    checkList.add(groupView.getTag().toString());
                }
            }
            // No request is sent when the checked groups are exactly the ones that already held
            // the stock.
            if (isSame(oldGroupId, checkList)) {
                return;
            }
            //修改自选股分组
            WatchList.addOrRemoveStocks2(groupIds.toString(), data, checkList, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object resp) {
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.optional_revise_success));
                }

                @Override
                public void onFailed(String code, String message) {
                    ToastUtil.showShortText(message);
                }

            });
        });

        return v;
    }

    /**
     * Order-sensitive equality of two ID lists: ["1","2"] against ["2","1"] is false, and equal
     * sizes with equal elements at each index is true.
     */
    private boolean isSame(List<String> oldGroup, List<String> newGroup) {
        if (oldGroup.size() != newGroup.size()) {
            return false;
        }
        for (int i = 0; i < oldGroup.size(); i++) {
            if (!oldGroup.get(i).equals(newGroup.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        suspendRequest.cancel();// 取消请求
    }

    private void showDialog() {

        // Each group gets a row tagged with its ID; tapping the row adds all stocks to that group
        // through onGroupAddClick.
        for (int i = 0; i < gs.size(); i++) {
            final UserGroupBean bean = gs.get(i);
            final View v = XMLParseInstrumentation.inflate(LayoutInflater.from(getActivity()), R.layout.item_option_group, container, false);
            TextView textView = v.findViewById(R.id.tittle);
            CheckBox checkBox = v.findViewById(R.id.check);
            v.setTag(bean.getGroupID());
            // This path runs only when isShowCheck is true, so the check box and the bottom
            // buttons are always hidden here.
            if (isShowCheck) {
                checkBox.setVisibility(View.GONE);
                cancelContainer.setVisibility(View.GONE);
            }

            int index = WatchList.getGroupIndex(bean.getGroupID());
            textView.setText(String.format(Locale.CHINA, "%s（%d）", bean.getGroupName(), index));
            v.findViewById(R.id.root).setOnClickListener(view -> onGroupAddClick(bean, view));

            // The row for group id is built but not added, and its name is left out of groupNames,
            // so it does not count toward the scroll height.
            if (TextUtils.equals(id, bean.getGroupID())) {
                continue;
            }
            groupNames.add(bean.getGroupName());
            container.addView(v);
        }

        // The height is set in a posted task, which runs after all rows have been added.
        scrollView.post(() -> adjustScrollHeight());
    }

    private void showAlertdialog() {
        oldGroupId.clear();
        for (int i = 0; i < gs.size(); i++) {
            final UserGroupBean bean = gs.get(i);
            final View v = XMLParseInstrumentation.inflate(LayoutInflater.from(getActivity()), R.layout.item_option_group, container, false);
            TextView textView = v.findViewById(R.id.tittle);
            final CheckBox checkBox = v.findViewById(R.id.check);
            v.setTag(bean.getGroupID());
            // The count in each title is the group's stock count, or 0 when WatchList returns null
            // or an empty list. A group that contains data starts checked and is recorded in
            // oldGroupId.
            List<WatchlistBean> beans = WatchList.getStocks(bean.getGroupID());
            boolean isExist = false;
            int index = 0;
            if (beans != null && !beans.isEmpty()) {
                index = beans.size();
                if (beans.contains(data)) {
                    isExist = true;
                }
            }
            textView.setText(String.format(Locale.CHINA, "%s（%d）", bean.getGroupName(), index));

            if (isExist) {
                oldGroupId.add(bean.getGroupID());
            }
            checkBox.setChecked(isExist);
            // A tap anywhere on the row toggles its check box; nothing is sent until the confirm
            // button is pressed.
            v.findViewById(R.id.root).setOnClickListener(view -> {
                    checkBox.setChecked(!checkBox.isChecked());
            });
            groupNames.add(bean.getGroupName());
            container.addView(v);
        }
        scrollView.post(() -> adjustScrollHeight());
    }

    /**
     * 少于两个分组时显示三行高度
     * 六个以内时显示分组数加一行
     * 大于六个分组时显示六行
     */
    private void adjustScrollHeight() {
        // Each row is 38 dp. For example, 4 groups give 5 rows (190 dp), 1 group gives 3 rows, and
        // 8 groups are capped at 6 rows.
        if (groupNames.size() > 6) {
            ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
            lp.height = UiUtil.dipToPxInt(38) * 6;
            scrollView.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
            int row = groupNames.size() < 2 ? 3 : groupNames.size() + 1;
            lp.height = UiUtil.dipToPxInt(38) * row;
            scrollView.setLayoutParams(lp);
        }
    }


    private void onGroupAddClick(final UserGroupBean bean, View view) {
        // All stocks go to the chosen group in one call. On success the listener is told, a toast
        // is shown and the dialog closes; on failure only the failure message is shown and the
        // dialog stays open.
        WatchList.addStocks2(bean.getGroupID(), stocks, new ResultCallback<Object>() {
            @Override
            public void onFailed(String code, String message) {
                ToastUtil.showShortText(message);
            }

            @Override
            public void onSuccess(Object data) {
                if (addSuccessListener != null) {
                    addSuccessListener.onAdded();
                }
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.add_success_c));
                dismiss();
            }

        }, false);
    }
}

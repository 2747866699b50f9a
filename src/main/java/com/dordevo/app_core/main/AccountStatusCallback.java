/*
 * Turns the account-open status response into the trade tab's label and icon, the status banner
 * text and an account status code on MainActivity, writing straight into the activity's
 * package-private fields. It also persists that code and asks the activity to re-check tab ads. On
 * failure it falls back to the plain trade label, hides the banner and uses the regular trade
 * icon.
 */
package com.dordevo.app_core.main;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.dordevo.app_core.R;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.trade.openaccount.bean.AccountOpenStatus;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ResourceUtils;

class AccountStatusCallback extends BaseActivity.GenericObserver<AccountOpenStatus> {
    final MainActivity activity;
    final TabLayout.Tab tab;

    AccountStatusCallback(MainActivity activity, TabLayout.Tab tab) {
        // GenericObserver is an inner class of BaseActivity, so its constructor needs an enclosing
        // BaseActivity instance, which is supplied here with the qualified super call.
        activity.super();
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void onResult(@NonNull AccountOpenStatus accountOpenStatus) {
        // Both Boolean fields may be null, and null counts as false, so a missing "exist" takes
        // the not-opened branch at the end.
        if (accountOpenStatus.getExist() != null && accountOpenStatus.getExist()) {
            if (accountOpenStatus.getOpened() != null && accountOpenStatus.getOpened()) {
                //账户已开通
                tab.setText(ResourceUtils.getStringById(R.string.tab_transaction));
                // In this branch accountStatusType keeps its previous value, so the code persisted
                // below is the earlier one (-1 on a fresh activity).
                activity.accountStatusView.setVisibility(View.GONE);
            } else {
                // Status 1 gives type 1 with the step percentage, e.g. 40 shown as "40%". Status 7
                // gives type 3, any other non-null status gives type 2, and a null status gives
                // type 0 with the open-account prompt.
                if (accountOpenStatus.getStatus() != null) {
                    switch (accountOpenStatus.getStatus()) {
                        case 1:
                            //开户进度
                            activity.accountStatusType = 1;
                            tab.setText(ResourceUtils.getStringById(R.string.tab_text_account));
                            activity.accountStatusText.setText(ResourceUtils.getFormattedString(R.string.txt_account_schedule, accountOpenStatus.getStepPercent() + "%"));
                            break;
                        case 7:
                            //审批不通过
                            activity.accountStatusType = 3;
                            tab.setText(ResourceUtils.getStringById(R.string.tab_text_account));
                            activity.accountStatusText.setText(ResourceUtils.getStringById(R.string.txt_account_audit_failed));
                            break;
                        default:
                            //审批中
                            activity.accountStatusType = 2;
                            tab.setText(ResourceUtils.getStringById(R.string.tab_text_account));
                            activity.accountStatusText.setText(ResourceUtils.getStringById(R.string.txt_account_under_review));
                    }
                } else {
                    activity.accountStatusType = 0;
                    tab.setText(ResourceUtils.getStringById(R.string.tab_text_account));
                    activity.accountStatusText.setText(ResourceUtils.getStringById(R.string.txt_open_account));
                }
                // updateAccountStatusView compares accountStatusType with the code stored under
                // ACCOUNT_STATUS. It must run before the new code is written below, or a change
                // within the session could not be detected.
                activity.updateAccountStatusView();
            }
        } else {
            //账户未开通
            activity.accountStatusType = 0;
            activity.updateAccountStatusView();
            tab.setText(ResourceUtils.getStringById(R.string.tab_text_account));
            activity.accountStatusText.setText(ResourceUtils.getStringById(R.string.txt_open_account));
        }
        // The icon follows the label, not the status: the tab gets the newcomer icon whenever it
        // reads as the account-opening text, and the regular trade icon otherwise.
        int iconRes = ResourceUtils.getStringById(R.string.tab_text_account).equals(tab.getText()) ? R.drawable.main_tab_trans_new_comer : com.dordevo.common.R.drawable.main_tab_trans;
        activity.setTabIcon(tab, iconRes);
        PreferenceStore.getDefault().putInt2("ACCOUNT_STATUS", activity.accountStatusType);
        //帐户状态一变更就重新检查广告情况
        activity.updateTabPrompt(activity.getSelectedTag());
    }

    @Override
    public void onFailed(String errorType, String message) {
        super.onFailed(errorType, message);
        tab.setText(ResourceUtils.getStringById(R.string.tab_transaction));
        activity.updateTabPrompt(activity.getSelectedTag());
        activity.accountStatusView.setVisibility(View.GONE);
        activity.setTabIcon(tab, com.dordevo.common.R.drawable.main_tab_trans);
    }
}

/*
 * Shows a bottom sheet listing bond trading documents, where tapping an item opens a web page
 * through ProviderHub.openLiveUrl and reports that item's number to ConditionOrderTracker.
 * showInstrance puts the bond codes and the buy and independence flags into the fragment
 * arguments, and initView reads them back to attach every click listener. Without those arguments
 * the layout still shows, but no item, not even close, reacts to taps. In buy mode the second item
 * links to an ISIN assessment page built from the in-code. The fourth item's label and link both
 * switch between the independent and non-independent intermediary statement.
 */
package com.dordevo.trade.common.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.trade.R;
import com.dordevo.trade.bond.helper.BondAccountHelper;
import com.dordevo.trade.common.manager.ConditionOrderTracker;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.ui.widget.dialogpop.BaseDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import router.ProviderHub;

@Instrumented
public class BondAllClauseDialog extends BaseDialog {
    private boolean isBuy;

    public static BondAllClauseDialog showInstrance(FragmentManager fragmentManager, String bondCode, String bondInTycooonCode, boolean isBuy, boolean isIsa) {
        BondAllClauseDialog dialog = new BondAllClauseDialog();
        Bundle args = new Bundle();
        args.putString("bond_code", bondCode);
        args.putString("bond_is_in_code", bondInTycooonCode);
        args.putBoolean("is_buy", isBuy);
        args.putBoolean("is_independence", isIsa);
        // Putting the values in the arguments Bundle rather than in fields lets them survive the
        // FragmentManager recreating the fragment.
        dialog.setArguments(args);
        dialog.setCancelable(true);
        dialog.show(fragmentManager, BondAllClauseDialog.class.getSimpleName());
        return dialog;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams layoutParams, int maxWidth, int maxHeight) {
        // The sheet spans the width and sits at the bottom. Buy mode is 65dp taller because it
        // keeps the ISIN item that sell mode drops. The height reads isBuy, which is only set from
        // the arguments in initView.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = UiUtil.dipToPxInt(this.isBuy ? 353 : 288);
        layoutParams.gravity = Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trans_dialog_bond_all_clause;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // With no arguments, nothing below runs: no listener is attached and isBuy keeps its
        // default of false.
        if (getArguments() != null) {
            String bondCode = getArguments().getString("bond_code");
            String bondInTycooonCode = getArguments().getString("bond_is_in_code");
            // isBuy is stored in a field because initLayoutParams reads it again to pick the sheet
            // height.
            this.isBuy = getArguments().getBoolean("is_buy");
            boolean isIsa = getArguments().getBoolean("is_independence");
            view.findViewById(R.ViewIds.close).setOnClickListener(v -> onCloseClick(v));
            view.findViewById(R.ViewIds.tv_item1).setOnClickListener(v -> onRiskDisclosureClick(v));
            if (this.isBuy) {
                // The lambda captures the in-code read here, so the ISIN URL is only built when
                // the item is tapped.
                view.findViewById(R.ViewIds.tv_item2).setOnClickListener(v -> onIsinAssessmentClick(bondInTycooonCode, v));
            } else {
                UiUtil.setGone(view.findViewById(R.ViewIds.tv_item2), false);
            }
            view.findViewById(R.ViewIds.tv_item3).setOnClickListener(v -> onServiceAgreementClick(v));
            TextView tvItem4 = view.findViewById(R.ViewIds.tv_item4);
            // The same isIsa picks both this label and the URL in onIntermediaryStatementClick, so
            // the text and the link always match.
            tvItem4.setText(isIsa ? R.string.ts_declaration_independence : R.string.ts_non_declaration_independence);
            tvItem4.setOnClickListener(v -> onIntermediaryStatementClick(isIsa, v));
        }
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        // Every handler wraps its work in MethodInfo enter and end calls and reports the click to
        // Sensors Data before the end call.
        MethodInfo.onClickEventEnter(v, BondAllClauseDialog.class);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onRiskDisclosureClick(View v) {
        MethodInfo.onClickEventEnter(v, BondAllClauseDialog.class);
        ProviderHub.openLiveUrl(getContext(), AppConfigBean.getH5Url().BOND_RISK_DISCLOSURE);
        // The numbers passed to reportBondPurchaseDocClick follow the item order: 1 risk
        // disclosure, 2 ISIN assessment, 3 service agreement, 4 intermediary statement.
        ConditionOrderTracker.instance.reportBondPurchaseDocClick(1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onIsinAssessmentClick(String bondInTycooonCode, View v) {
        MethodInfo.onClickEventEnter(v, BondAllClauseDialog.class);
        ProviderHub.openLiveUrl(getContext(), BondAccountHelper.getIsinAssessmentUrl(bondInTycooonCode));
        ConditionOrderTracker.instance.reportBondPurchaseDocClick(2);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onServiceAgreementClick(View v) {
        MethodInfo.onClickEventEnter(v, BondAllClauseDialog.class);
        ProviderHub.openLiveUrl(getContext(), AppConfigBean.getH5Url().BOND_SERVICE_AGREEMENT);
        ConditionOrderTracker.instance.reportBondPurchaseDocClick(3);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onIntermediaryStatementClick(boolean isIsa, View v) {
        MethodInfo.onClickEventEnter(v, BondAllClauseDialog.class);
        // The URL is chosen at tap time from the flag captured in initView.
        ProviderHub.openLiveUrl(getContext(), isIsa ? AppConfigBean.getH5Url().BOND_STMT_OF_INTERMEDIARYS_INDEPENDENT : AppConfigBean.getH5Url().BOND_STMT_OF_INTERMEDIARYS_NON_INDEPENDENT);
        ConditionOrderTracker.instance.reportBondPurchaseDocClick(4);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title style leaves only the layout visible, and the theme style also carries the
        // slide animation.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AnimationPwdDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window animations are set again here because getDialog() returns the created dialog
        // by onStart.
        getDialog().getWindow().setWindowAnimations(com.dordevo.common.R.style.AnimationPwdDialog);
    }
}

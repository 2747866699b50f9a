/*
 * Bottom dialog with two ways to raise buying power: a deposit button that opens the
 * deposit-notice web page, and an exchange button that opens the swap center screen for the given
 * market. showForExchangeType stores the exchange type in the arguments bundle, handleBundle reads
 * it back, and the click handler uses it to pick the two swap assets.
 */
package com.dordevo.trade.account.assetinfo.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.trade.R;
import com.dordevo.trade.account.assetinfo.vm.AccountInfoVM;
import com.dordevo.trade.common.router.TradeRouterKt;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import router.ProviderHub;

/**
 * 升级购买力
 */
@Instrumented
public class UpBuyingPowerDialogFragment extends BottomDialogFragment {

    /**
     * Null until handleBundle runs, and it stays null if the dialog was built without the
     * arguments that showForExchangeType sets.
     */
    private String exchangeType;

    @Override
    protected int getContentLayoutId() {
        return R.layout.trans_up_buy_power_dialg;
    }

    public static void showForExchangeType(FragmentManager fragmentManager, String exchangeType) {
        UpBuyingPowerDialogFragment dialogFragment = new UpBuyingPowerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg_exchange", exchangeType);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragmentManager);
    }

    @Override
    protected void handleBundle(@NonNull Bundle bundle) {
        // Reads from getArguments() rather than the bundle passed in, so the value comes from the
        // arguments that showForExchangeType set.
        if (getArguments() != null) {
            exchangeType = getArguments().getString("arg_exchange");
        }
    }


    @Override
    protected void initViews(@NonNull View contextView) {
        contextView.findViewById(R.id.depositBtn).setOnClickListener(clickListener);
        contextView.findViewById(R.id.exchangeBtn).setOnClickListener(clickListener);
    }

    @Override
    protected CharSequence title() {
        return ResourceUtils.getStringById(R.string.ts_repayment_guidelines);
    }


    /**
     * Clicks from both buttons go through this one listener and are told apart by view id.
     */
    View.OnClickListener clickListener = this::handleClick;

    @SensorsDataInstrumented
    private void handleClick(View v) {
        // The enter and end tracking calls wrap the whole handler, so a new branch must not return
        // early, or the end call is skipped.
        MethodInfo.onClickEventEnter(v, UpBuyingPowerDialogFragment.class);
        int id = v.getId();
        if (id == R.id.depositBtn) {
            // 存款按钮：打开入金提示页面
            ProviderHub.openLiveUrl(getContext(), AppConfigBean.getH5Url().chargeNotify);
        } else if (id == R.id.exchangeBtn) {
            String hkAsset = AccountInfoVM.getStockTypeUSName(exchangeType);
            String usAsset = AccountInfoVM.getStockTypeTargetCurrency(exchangeType);
            TradeRouterKt.startSwapCenterUI(getActivity(), hkAsset, "1", usAsset, true, 3);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}

/*
 * Hosts the H5 fund-account opening page in a child BridgeWebViewFragment and leaves the flow once
 * the account is opened. onCreateView adds the web fragment, caches the fund-account status and
 * observes UpdateUserInfoVM. Each visibility notification asks the VM to update user info, and
 * each emitted value runs refreshFundAccount, which onVisible2 also calls directly. An opened
 * account posts a sticky finish event and switches the trade tab to page 1. Otherwise the page
 * reloads only when the status differs from the cached one.
 */
package com.dordevo.trade.openaccount;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.login_vb.HSAccountManager;
import com.hs.kmp.biz.login_vb.StatusType;
import com.dordevo.trade.R;
import com.dordevo.trade.account.assetinfo.vm.UpdateUserInfoVM;
import com.dordevo.trade.tradetab.TradeContainerFragment;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bus.BizFinishedBus;
import com.draledor.stock.ext.VMExtKt;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.webview.BridgeWebViewFragment;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 开户页面
 */
@Instrumented
public class TransOpenForH5Fragment extends LazyFragment {
    private UpdateUserInfoVM userInfoVM;
    private BridgeWebViewFragment h5Fragment;
    /**
     * Set in onCreateView and compared in refreshFundAccount to decide whether the web page needs
     * reloading.
     */
    private String fundAccountStatus;

    /**
     * The aBoolean argument is not read; the decision comes from HSAccountManager alone.
     */
    private void refreshFundAccount(Boolean aBoolean) {
        HSAccountManager hsAccountManager = HSAccountManager.INSTANCE;
        if (hsAccountManager.isOpenAccount(StatusType.FUND_ACCOUNT, null)) {
            //通知开户流程已结束
            EventBus.getDefault().postSticky(new BizFinishedBus("KEY_OPEN_ACCOUNT"));
            //已开户，切换到交易页的第 1 页
            TradeContainerFragment.jumpToPage(1);
        } else {
            // Requires the web fragment to be added. The cache is updated after the reload, so for
            // example a change from "0" to "1" reloads once and later calls that see "1" do
            // nothing.
            if (h5Fragment != null && h5Fragment.isAdded() && !fundAccountStatus.equals(hsAccountManager.getStatus(StatusType.FUND_ACCOUNT, null))) {
                h5Fragment.refreshUA();
                h5Fragment.reloadUrl();
                fundAccountStatus = hsAccountManager.getStatus(StatusType.FUND_ACCOUNT, null);
            }
        }
    }

    public static TransOpenForH5Fragment newInstance() {
        Bundle args = new Bundle();
        TransOpenForH5Fragment fragment = new TransOpenForH5Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        refreshFundAccount(true);
        EventTracker2.logActivityEvent(getActivity(), new String[][]{{"page_title", "未开户页面"}});
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        // Relies on userInfoVM created in onCreateView. The resulting live-data value drives
        // refreshFundAccount.
        userInfoVM.updateUserInfo();
    }

    @Override
    @Nullable
    @org.jetbrains.annotations.Nullable
    protected String getPageTitle() {
        return "未开户页面";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.trans_open_account_h5;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        // The status-bar adjustment is applied only below API level 35.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(view);
        }
        h5Fragment = new BridgeWebViewFragment.Builder().url(AppConfigBean.getH5Url().stockExchangeKH).hideTitleBar(true).build();
        // The child fragment goes into h5_container, where it renders the configured URL without a
        // title bar.
        replaceChildFragment(R.id.h5_container, h5Fragment, "", false);
        fundAccountStatus = HSAccountManager.INSTANCE.getStatus(StatusType.FUND_ACCOUNT, null);
        userInfoVM = VMExtKt.createVM(this, UpdateUserInfoVM.class);
        // Observing with the view's lifecycle owner stops the updates when the view is destroyed.
        userInfoVM.getUserInfoUpdateLiveData().observe(getViewLifecycleOwner(), this::refreshFundAccount);
        return view;
    }
}

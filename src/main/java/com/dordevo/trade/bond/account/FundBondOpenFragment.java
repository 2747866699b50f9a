/*
 * Shows an open-account prompt for one currency and watches for the account becoming usable. The
 * status comes from currencyType.getBalance(). Currencies that report isAvailable follow the fund
 * path in updateFundStatusViews, and the others follow the bond path in updateStatusViews, which
 * also consults AccountCleaner. Once the status reaches the open value (2 on the fund path, 1 on
 * the bond path), a CurrencyArgs is posted through EventBusHelper instead of updating the views.
 * The button either navigates to account opening or re-runs the account-step check, and status
 * changes arrive through a user refresh or an AccountCleaner listener registered when visibility
 * changes.
 */
package com.dordevo.trade.bond.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.account.utils.AccountCleaner;
import com.dordevo.trade.bond.helper.BondAccountHelper;
import com.dordevo.trade.common.manager.TransAccountManager;
import com.dordevo.trade.fund.account.util.ICurrencyType;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.UserBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import trade.fund.args.CurrencyArgs;
import events.EventBusHelper;
import app.trade.fund.CurrencyTypes;
import app.trade.fund.TradeNavigator;
import app.user.session.UserSession;

@Instrumented
public class FundBondOpenFragment extends LazyFragment {
    ImageView statusIcon;
    TextView tipStatusView;
    TextView tipTitleView;
    Button openButton;
    private ICurrencyType currencyType;

    /**
     * Last status seen, starting at -1. onUserChanged redraws only when getBalance differs from
     * this value.
     */
    private int accountStatus = -1;

    private AccountCleaner.AccountStatusListener accountListener;

    private void loadCurrency() {
        this.currencyType = CurrencyTypes.currencyTypeFromBundle(getArguments());
        // Must run before either status method, because both read currencyType.
        accountStatus = this.currencyType.getBalance();
    }

    private void queryAccountStatus() {
        BondAccountHelper.checkAccountSteps(getContext(), this.currencyType.isDollar(), this::onQueryResult);
    }

    private void onQueryResult(Integer status) {
        // Only status 4 from the step check triggers a redraw. Every other value is ignored.
        if (status.intValue() != 4) {
            return;
        }
        updateStatusViews();
    }

    private void handleOpenAccount() {
        // Dollar currencies open the US account page. Any other currency passes its string form to
        // the generic account page.
        if (currencyType.isDollar()) {
            TradeNavigator.openUsAccountOpen(getActivity());
        } else {
            TransAccountManager.openAccountPage(getActivity(), currencyType.toString());
        }
    }

    private boolean isUsAccountNotOpen() {
        return currencyType.isDollar() && AccountCleaner.getUsAccountStatus() == 0;
    }

    private void updateFundStatusViews() {
        int status = this.currencyType.getBalance();
        // Status 2 means open on this path. The fragment posts the currency and leaves its views
        // unchanged.
        if (status == 2) {
            EventBusHelper.post(new CurrencyArgs(currencyType));
            return;
        }

        // On the fund path, a dollar currency always shows the US prompt with the button visible,
        // whatever status other than 2 it has.
        if (currencyType.isDollar()) {
            tipTitleView.setText(ResourceUtils.getStringById(R.string.fund_no_open_account_us));
            statusIcon.setImageResource(R.drawable.fund_us_no_open_bg);
            openButton.setText(R.string.ts_btn_open_immediately);
            openButton.setVisibility(View.VISIBLE);
            return;
        }

        // Statuses 1 (opening, button hidden), 3 (rejected, resubmit) and 0 (not opened) are
        // handled. Any other value leaves the views as they were.
        switch (status) {
            case 1:
                tipTitleView.setText(ResourceUtils.getStringById(R.string.fund_account_opening));
                statusIcon.setImageResource(R.drawable.fund_no_open_bg);
                openButton.setVisibility(View.GONE);
                break;

            case 3:
                tipTitleView.setText(R.string.ts_btn_agt_no_pass);
                statusIcon.setImageResource(R.drawable.fund_open_fail_pic);
                openButton.setText(R.string.ts_btn_agt_recommit);
                openButton.setVisibility(View.VISIBLE);
                break;

            case 0:
                tipTitleView.setText(ResourceUtils.getStringById(R.string.fund_no_open_account));
                statusIcon.setImageResource(R.drawable.fund_no_open_bg);
                openButton.setText(R.string.ts_fund_open_account);
                openButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateStatusViews() {
        this.accountStatus = this.currencyType.getBalance();
        // On this path the open value is 1, which differs from the 2 used in
        // updateFundStatusViews.
        if (this.accountStatus == 1) {
            EventBusHelper.post(new CurrencyArgs(currencyType));
        } else {
            tipStatusView.setVisibility(View.GONE);
            // The general account check comes first. A US prompt appears only when the general
            // account is not at 0 and the currency is dollar with US status 0. Otherwise only the
            // status text is hidden.
            if (AccountCleaner.getAccountStatus() == 0) {
                tipTitleView.setText(ResourceUtils.getStringById(R.string.bond_no_open_account));
                statusIcon.setImageResource(R.drawable.fund_no_open_bg);
                openButton.setText(R.string.ts_btn_open_immediately_bond);
                openButton.setVisibility(View.VISIBLE);
            } else if (isUsAccountNotOpen()) {
                tipTitleView.setText(ResourceUtils.getStringById(R.string.bond_no_open_account_us));
                statusIcon.setImageResource(R.drawable.fund_us_no_open_bg);
                openButton.setText(R.string.ts_btn_open_immediately);
                openButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @SensorsDataInstrumented
    private void onOpenClick(View v) {
        MethodInfo.onClickEventEnter(v, FundBondOpenFragment.class);
        openAccount();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void onUserChanged(UserBean user) {
        // Redraws only when the balance status has changed, and refreshes the cached value first.
        if (currencyType.getBalance() != this.accountStatus) {
            this.accountStatus = currencyType.getBalance();
            updateFundStatusViews();
        }
    }

    private void registerAccountListener() {
        // Registers at most one listener. onDestroyView removes it and clears the field so a new
        // view can register again.
        if (accountListener != null) {
            return;
        }
        accountListener = new AccountCleaner.AccountStatusListener() {
            @Override
            public void onStatusChanged(boolean loginChanged, boolean ftOpen, boolean usOpen) {
                // Every status change redraws through the bond path, whatever the flags say.
                updateStatusViews();
            }

            @Override
            public void onFailure() {

            }
        };
        AccountCleaner.addStatusListener(accountListener);
    }

    private void observeUserInfo() {
        UserSession.getInstance().refreshUserWithCallback(this::onUserChanged);
    }

    private void initView(View view) {
        statusIcon = view.findViewById(R.id.openStatusIV);
        tipStatusView = view.findViewById(R.id.tipStatusTV);
        tipTitleView = view.findViewById(R.id.tipTitleTV);
        openButton = view.findViewById(R.id.openBtn);
        // The button always routes through openAccount, which is also public.
        openButton.setOnClickListener(this::onOpenClick);
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Currencies that are not available listen to AccountCleaner. Available ones request a
        // user refresh, which calls onUserChanged.
        if(!currencyType.isAvailable()) {
            registerAccountListener();
        } else {
            observeUserInfo();
        }
    }

    public void openAccount() {
        // For available currencies, this goes straight to navigation. Otherwise it runs the step
        // check, which redraws on status 4.
        if (currencyType.isAvailable()) {
            handleOpenAccount();
        } else {
            queryAccountStatus();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AccountCleaner.removeStatusListener(accountListener);
        accountListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutRes = R.layout.trans_fund_open_fragment;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutRes, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutRes, container, false);
        }
        initView(view);
        // initView must come first because the status methods write to the views. Loading the
        // currency must come before the branch, because the branch reads it.
        loadCurrency();
        if (currencyType.isAvailable()) {
            updateFundStatusViews();
        } else {
            updateStatusViews();
        }
        return view;
    }
}

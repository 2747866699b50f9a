/*
 * Shows the top asset summary of one bond account currency: total assets, frozen funds, accrued
 * interest, and unsettled buy and sell amounts, plus entry buttons for interest records, capital
 * flow and wealth. The currency is read from the arguments in setupViews. Each visibility change
 * or pull-to-refresh re-queries the asset info through AssetInfoCallback, which calls back into
 * bindAssetInfo, and also re-queries the investment tip that controls the question icon. From
 * onAttach to onDetach it is registered on the default EventBus, and it fills holding income and
 * total value from StringTriple events whose third value matches its currency display name.
 */
package com.dordevo.trade.bond.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.app.HsModule;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.trade.R;
import com.dordevo.trade.bond.bean.BondAssertInfoBean;
import com.dordevo.trade.garlalin.bean.constant.CapitalBizParentType;
import com.dordevo.trade.common.manager.ConditionOrderTracker;
import com.dordevo.trade.common.router.TradeRouter;
import com.dordevo.trade.fund.account.util.ICurrencyType;
import com.draledor.base.view.IView;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventTracker2;

import trade.binding.TransBondAccountTopBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.invest.InvestTipProvider;

import app.trade.fund.CurrencyTypes;

import api2.TradeApiFactory;

import app.bus.StringTriple;

import app.ui.click.SingleClickListener;

import base.presenter.Presenter;

import router.ProviderHub;

public class BondAccountTopFragment extends LazyFragment<Presenter<IView>> implements
        AccountBaseFragment.Refreshable {

    private TransBondAccountTopBinding binding;
    /**
     * Set in setupViews from the arguments, with 1 as the fallback; requestAssetInfo and onValue
     * dereference it, so they require the view to have been set up first.
     */
    ICurrencyType currencyType;
    /**
     * Link opened by the question icon; each tip result replaces it, and an empty link means the
     * icon is hidden.
     */
    private String redirectUrl = null;

    /**
     * Static bridge so AssetInfoCallback can reach the private bindAssetInfo.
     */
    static void applyAssetInfo(BondAccountTopFragment fragment, BondAssertInfoBean.BondAssertBean bean) {
        fragment.bindAssetInfo(bean);
    }

    public static BondAccountTopFragment newInstance(Bundle arguments) {
        BondAccountTopFragment fragment = new BondAccountTopFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Runs whether visible is true or false, so both the asset query and the tip query are
        // repeated on every visibility change.
        requestAssetInfo();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so StringTriple events arrive only while
        // attached.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = TransBondAccountTopBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * 设置界面UI
     */
    private void setupViews() {
        currencyType = CurrencyTypes.currencyTypeFromBundleOrDefault(getArguments(), 1);
        int iconRes = currencyType.getIconRes();
        // The card background comes from the currency's icon resource.
        binding.topMainLayout.setBackgroundResource(iconRes);
        binding.totalLabel.setText(
                ResourceUtils.getFormattedString(R.string.ts_fund_total_asserts, currencyType.getDisplayName()));
        binding.assetsQuestion.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                ProviderHub.openLiveUrl(getActivity(), redirectUrl);
            }
        });
        //债券应计利息
        binding.layoutThird.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Opens the interest list with this fragment's arguments, so the list reads the
                // same currency, then logs the entry for tracking.
                BondInterestListFragment.start(getContext(), getArguments());
                EventTracker2.logWithSpans("Trade_DividendEntrance", "债券应计利息入口");
                ConditionOrderTracker.instance.reportBondAccruedInterestView(
                        CurrencyTypes.currencyTypeCode(currencyType));
            }
        });
        //资金流水
        binding.btnCapitalStreams.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A null or non-dollar currency uses code K, and a dollar currency uses P.
                String currencyCode = currencyType == null || !currencyType.isDollar() ? "K" : "P";
                // The capital flow list is limited to the bond business type.
                TradeRouter.openGarlaLinListWithArgs(activity, currencyCode,
                        String.valueOf(CapitalBizParentType.BOND.bizID));

                ConditionOrderTracker.instance.reportBondAccountFunctionClick(
                        CurrencyTypes.currencyTypeCode(currencyType),
                        ResourceUtils.getStringById(R.string.ts_account_of_capital));
            }
        });

        //理财
        binding.btnManageMoney.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                ProviderHub.openModule(activity, HsModule.WEALTH, null);

                ConditionOrderTracker.instance.reportBondAccountFunctionClick(
                        CurrencyTypes.currencyTypeCode(currencyType),
                        ResourceUtils.getStringById(R.string.tab_wealth));
            }
        });
    }

    private void requestAssetInfo() {
        // currencyType.toString() is the currency parameter sent to the server; each call
        // subscribes a new callback and also re-queries the tip.
        TradeApiFactory.financeApi().queryBondAssetsInfo(currencyType.toString())
                .subscribe(new AssetInfoCallback(this));
        subscribeAdBanner();
    }

    /**
     * 申请全局的投资引导提示
     */
    private void subscribeAdBanner() {
        // The tip for CODE_LOW_G is delivered to applyAdBanner.
        InvestTipProvider.getInstance().queryTip(InvestTipProvider.CODE_LOW_G, this::applyAdBanner);
    }

    /**
     * 应用投资引导提示
     * @param bean  广告昂返回Bean
     */
    private void applyAdBanner(ADImgesBean.DataBean bean) {
        // A null bean is treated as having no link, which hides the question icon.
        String redirectUrl = bean != null ? bean.getRedirectUrl() : "";
        this.redirectUrl = redirectUrl;
        binding.assetsQuestion.setVisibility(TextUtils.isEmpty(redirectUrl) ? View.GONE : View.VISIBLE);
    }

    /**
     * 刷新界面
     */
    @Override
    public void onPtrRefresh() {
        requestAssetInfo();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onValue(StringTriple bean) {
        // Events for another currency are ignored; the check compares against the display name, so
        // the event's third value must hold exactly that text.
        if (bean.getThirdValue().equals(currencyType.getDisplayName())) {
            binding.holdIncome.setText(valueOrDefault(bean.getFirstValue()));
            binding.totalValue.setText(valueOrDefault(bean.getSecondValue()));
        }
    }

    /**
     * 给设置默认值
     * @param v 传入的值
     * @return  若传入值为空，则为默认值
     */
    private String valueOrDefault(String v) {
        // Empty or null values display the default_value string resource.
        return TextUtils.isEmpty(v) ? ResourceUtils.getStringById(R.string.default_value) : v;
    }

    /**
     * 应用资产信息
     * @param bean  资产信息
     */
    private void bindAssetInfo(BondAssertInfoBean.BondAssertBean bean) {
        // A missing asset section is replaced by a newly built bean, so each field still goes
        // through valueOrDefault and the view is always rewritten.
        if (bean == null) {
            bean = new BondAssertInfoBean.BondAssertBean();
        }
        binding.totalAssets.setText(valueOrDefault(bean.getAssetNetValue()));
        binding.frozenCapital.setText(valueOrDefault(bean.getFrozenFunds()));
        binding.accruedInterest.setText(valueOrDefault(bean.getAccruedInterest()));
        binding.buyDelivery.setText(valueOrDefault(bean.getUncomeBuyValue()));
        binding.sellDelivery.setText(valueOrDefault(bean.getUncomeSellValue()));
    }
}

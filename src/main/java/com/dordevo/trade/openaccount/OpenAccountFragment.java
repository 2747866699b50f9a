/*
 * Shows the account-opening explanation screen for the market given by the "data_type" argument,
 * where 20000 is rendered as US and 30000 as AGT. onAttach reads that argument and registers on
 * EventBus, onCreateView binds the views and renders once, and onResume asks UserSession to
 * refresh the user, whose callback re-renders. A matching FlagPair event also triggers a render.
 * accountStatus caches the last rendered status, so views change only when the manager reports a
 * different one. The button starts the US flow for 20000 and the A-share flow for every other
 * type.
 */
package com.dordevo.trade.openaccount;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.login_vb.HSAccountManager;
import com.hs.kmp.biz.login_vb.Region;
import com.hs.kmp.biz.login_vb.StatusType;
import com.dordevo.trade.R;
import com.dordevo.trade.common.manager.TransAccountManager;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.UserBean;
import com.draledor.stock.tool.EventTracker2;

import app.login2.BooleanCallbackBridge;
import app.login2.PasswordChangeGuide;
import app.log.Logger;
import app.ui.click.SingleClickListener;
import app.user.session.UserSession;
import trade.account.FlagPair;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开户说明页面
 */
@Instrumented
public class OpenAccountFragment extends BaseFragment {
    /**
     * Starts at "-1" so the first render runs unless the manager itself reports "-1"; after that
     * it holds the status last drawn.
     */
    private String accountStatus = "-1";
    TextView topOpenTipView, openDescView;
    ImageView openImageView;
    Button openButton;
    /**
     * Read from the arguments in onAttach; rendering and click routing both branch on it.
     */
    private int dataType;

    /**
     * Re-renders only when the US status differs from the cached one, then caches it. For example,
     * with cache "-1" and manager "0" the open button is shown and enabled, and a second call
     * while the manager still reports "0" does nothing. For any status other than "0" or "1", only
     * the image and top tip are updated, and the description and button keep their earlier state.
     */
    private void updateUsOpenView() {
        HSAccountManager hsAccountManager = HSAccountManager.INSTANCE;
        if (!accountStatus.equals(hsAccountManager.getStatus(StatusType.STOCK, Region.US))) {
            accountStatus = hsAccountManager.getStatus(StatusType.STOCK, Region.US);
            openImageView.setImageResource(R.drawable.trans_open_us_ad);
            topOpenTipView.setText(R.string.ts_open_us_account_tip);
            switch (accountStatus) {
                case "0":
                    //未开户状态需要开户 动态显示开户信息Tip 开户按钮
                    openDescView.setText(R.string.ts_no_open_us_account_tip);
                    openButton.setText(R.string.ts_btn_open_immediately);
                    openButton.setEnabled(true);
                    openButton.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    //开户审核中，按钮不可见
                    openDescView.setText(R.string.ts_btn_us_review);
                    openButton.setEnabled(false);
                    openButton.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only 20000 and 30000 render. Any other value, including the 0 that a missing argument
     * yields, leaves the inflated layout untouched.
     */
    private void dispatchStatusRefresh(int dataType) {
        switch (dataType) {
            case 20000:
                //美股
                updateUsOpenView();
                break;
            case 30000:
                //AGT
                updateAgtOpenView();
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches only when the cached status differs from the manager's current status for this
     * fragment's market.
     */
    private void refreshIfStatusMatches(UserBean userBean) {
        HSAccountManager hsAccountManager = HSAccountManager.INSTANCE;
        // The userBean argument is not read. The decision rests only on the cached status and the
        // manager's US or AGT status, as chosen by StockCodeUtils.
        if ((StockCodeUtils.isUsMarket(dataType) && !accountStatus.equals(hsAccountManager.getStatus(StatusType.STOCK, Region.US)))
                || (StockCodeUtils.isThirdMarket(dataType) && !accountStatus.equals(hsAccountManager.getStatus(StatusType.STOCK, Region.AGT)))) {
            dispatchStatusRefresh(dataType);
        }
    }

    /**
     * Starts A-share opening first, then logs the tap. The tracked status is "申请开通" when the
     * cached status is "0" and "重新提交" for any other value.
     */
    private void onAStockOpenClick() {
        TransAccountManager.openAShareAccount(activity);
        EventTracker2.logEventArgs(
                "Trade_Acount_Astock_confirm",
                "交易-未开户-开通A股通按钮",
                new String[][]{{"status", accountStatus.equals("0") ? "申请开通" : "重新提交"}}
        );
    }

    private void openUSAccount() {
        TransAccountManager.showOpenUSAccount(activity, new PasswordChangeGuide.ResultCallback() {
            @Override
            public void onResult(Boolean aBoolean) {
                BooleanCallbackBridge.dispatchResult(this, aBoolean);
            }

            @Override
            public void onBoolean(boolean isPass) {
                // The US view is re-rendered only when isLive() holds and the check passed.
                if (isLive() && isPass) {
                    updateUsOpenView();
                }
            }
        });
    }

    private void subscribeUserUpdates() {
        // Runs on every resume, so a status change made elsewhere shows up when the user returns.
        UserSession.getInstance().refreshUserWithCallback(userBean -> refreshIfStatusMatches(userBean));
    }

    /**
     * The "data_type" key must match the one onAttach reads back.
     */
    public static Bundle config(int dataType) {
        Bundle bundle = new Bundle();
        bundle.putInt("data_type", dataType);
        return bundle;
    }

    private void initView(View view) {
        topOpenTipView = view.findViewById(R.id.tv_topOpenTip);
        openDescView = (TextView) view.findViewById(R.id.tv_openDesc);
        openImageView = view.findViewById(R.id.iv_OpenId);
        openButton = view.findViewById(R.id.btn_open);
    }

    /**
     * Use this rather than the bare constructor, because onAttach expects the arguments bundle to
     * be set.
     */
    public static OpenAccountFragment newInstance(int dataType) {
        Bundle bundle = config(dataType);
        OpenAccountFragment fragment = new OpenAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static bridges used by the anonymous click listener in onCreateView.
     */
    static int getDataType(OpenAccountFragment fragment) {
        return fragment.dataType;
    }

    static void refreshUsView(OpenAccountFragment fragment) {
        fragment.updateUsOpenView();
    }

    static void handleAStockOpenClick(OpenAccountFragment fragment) {
        fragment.onAStockOpenClick();
    }

    static void handleUsOpenClick(OpenAccountFragment fragment) {
        fragment.openUSAccount();
    }

    /**
     * Same caching rule as the US view. Statuses "1" and "2" are both treated as under review,
     * with the button hidden and its text left as it was. Status "3" shows an enabled resubmit
     * button.
     */
    private void updateAgtOpenView() {
        HSAccountManager hsAccountManager = HSAccountManager.INSTANCE;
        if (!accountStatus.equals(hsAccountManager.getStatus(StatusType.STOCK, Region.AGT))) {
            accountStatus = hsAccountManager.getStatus(StatusType.STOCK, Region.AGT);
            openImageView.setImageResource(R.drawable.trans_open_agt_ad);
            topOpenTipView.setText(R.string.ts_open_agt_account_tip);
            switch (accountStatus) {
                case "0":
                    //未开户状态需要开户 动态显示开户信息Tip 开户按钮
                    openDescView.setText(R.string.ts_no_open_agt_account_tip);
                    openButton.setText(R.string.ts_btn_open_immediately);
                    openButton.setEnabled(true);
                    openButton.setVisibility(View.VISIBLE);
                    break;
                case "1":
                case "2":
                    //开户审核中，按钮不可见
                    openDescView.setText(R.string.ts_btn_agt_review);
                    openButton.setEnabled(false);
                    openButton.setVisibility(View.INVISIBLE);
                    break;
                case "3":
                    //审核未通过，显示重新提交按钮
                    openDescView.setText(R.string.ts_btn_agt_no_pass);
                    openButton.setText(R.string.ts_btn_agt_recommit);
                    openButton.setEnabled(true);
                    openButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach, so FlagPair events are delivered only while the
        // fragment is attached.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // A missing "data_type" key yields 0 from getInt, which no branch renders.
        dataType = bundle.getInt("data_type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.trans_open_us_fragment;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        // The views must be bound before dispatchStatusRefresh, because the update methods write
        // to them.
        initView(view);
        dispatchStatusRefresh(dataType);
        openButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Only 20000 opens the US flow. Every other type, 30000 included, goes to the
                // A-share flow.
                if (getDataType(OpenAccountFragment.this) == 20000) {
                    handleUsOpenClick(OpenAccountFragment.this);
                } else {
                    handleAStockOpenClick(OpenAccountFragment.this);
                }
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        subscribeUserUpdates();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUSStatusChanged(FlagPair flagPair) {
        // Acts only when the event's count equals this fragment's dataType and the pair is
        // enabled. For example, a count of 30000 is ignored by a US fragment.
        if (flagPair.getCount() == dataType && flagPair.isEnabled()) {
            Logger.debug(getClass().getSimpleName(), "onUSStatusChanged---" + dataType);

            dispatchStatusRefresh(dataType);
        }
    }
}

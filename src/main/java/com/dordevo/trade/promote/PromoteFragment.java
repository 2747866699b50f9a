/*
 * Shows one trade-page promotion, either a text line or an image, and keeps it away for the rest
 * of the process once the user closes it. addSelf puts a new instance into a container unless its
 * trade type is in the static closedTypes set. On first visibility the fragment reads its trade
 * type and fetches promotions from one of two requests. Each fetch callback passes only the first
 * list entry to renderPromote, which fills the layout and makes the root view open the promotion's
 * redirect.
 */
package com.dordevo.trade.promote;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.base.view.IView;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.trans.TradePromoteBean;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

import app.api2.AccountApi;
import app.model6.StringEntry;
import app.network.ResponseCallback;
import api2.TradeRequests;
import base.presenter.Presenter;
import router.ProviderHub;

/**
  * 交易流量位
  */
@Instrumented
public class PromoteFragment extends LazyFragment<Presenter<IView>> {

    /**
     * Holds the trade types the user has closed. It is static, so all instances share it and it
     * lasts while the class stays loaded. get() returns false for a type that was never put.
     */
    private static final SparseBooleanArray closedTypes = new SparseBooleanArray();

    private int tradeType;

    static void showPromote(PromoteFragment self, TradePromoteBean data) {
        self.renderPromote(data);
    }

    /**
     * Does nothing when getView() is null, so a response that arrives without a view is dropped.
     */
    private void renderPromote(TradePromoteBean data) {
        View view = getView();
        if (view == null) {
            return;
        }
        // Type 3 fills the text row. Every other type takes the image route.
        if (data.getType() == 3) {
            view.findViewById(R.id.rl_promoteText).setVisibility(View.VISIBLE);
            TextView tvPromote = view.findViewById(R.id.tv_promote);
            tvPromote.setText(data.getContent());
        } else {
            String url = data.getImageUrl();

            boolean isUrlEmpty = TextUtils.isEmpty(url);
            // With no image URL the method ends before the click listener is set, so nothing on
            // screen changes.
            if (isUrlEmpty) {
                return;
            }

            // The image row turns visible only inside the loader callback, once a bitmap has been
            // delivered.
            ImageLoaderHolder.getLoader().loadBitmap(bitmap -> {
                view.findViewById(R.id.rl_promoteImage).setVisibility(View.VISIBLE);

                ImageView ivPromote = view.findViewById(R.id.iv_promote);
                ivPromote.setImageBitmap(bitmap);
            }, url);
        }
        // The whole root view opens the redirect, not just the visible row.
        view.setOnClickListener(v -> onPromoteClick(data, v));
    }

    private void fetchPromoteByFund(int tradeType) {
        AccountApi.queryAdImages(tradeType, this, new ResponseCallback<List<TradePromoteBean>>() {
            @Override
            public void onResult(List<TradePromoteBean> data) {
                // Drops the response when isLive() is false or the list is null or empty. Only
                // data.get(0) is shown, and a null first entry shows nothing.
                if (!isLive() || data == null || data.isEmpty()) {
                    return;
                }
                // 只渲染一个广告
                TradePromoteBean current = data.get(0);
                if (current != null) {
                    showPromote(PromoteFragment.this, current);
                }
            }

            @Override
            public void reportError(String respCode, String respMsg, @Nullable Exception e) {}
        });
    }

    /**
     * Gives the market label used in tracking events. Trade types 23 and 46 each have their own
     * label, and any other type, including 41 and 42, falls to the default.
     */
    private String getMarketName() {
        switch (tradeType) {
            case 23:
                return "美股";
            case 46:
                return "A股";
            default:
                return "港股";
        }
    }

    /**
     * Handles the response the same way as fetchPromoteByFund; only the request differs.
     */
    private void fetchPromoteByList(int tradeType) {
        TradeRequests.fetchTradePromotes(tradeType, new ResponseCallback<List<TradePromoteBean>>() {
            @Override
            public void onResult(List<TradePromoteBean> data) {
                if (!isLive() || data == null || data.isEmpty()) {
                    return;
                }
                // 只渲染一个广告
                TradePromoteBean current = data.get(0);
                if (current != null) {
                    showPromote(PromoteFragment.this, current);
                }
            }

            @Override
            public void reportError(String respCode, String respMsg, @Nullable Exception e) {}
        });
    }

    @SensorsDataInstrumented
    private void onPromoteClick(TradePromoteBean promote, View v) {
        MethodInfo.onClickEventEnter(v, PromoteFragment.class);
        ProviderHub.dispatchRedirect(getActivity(), promote.getRedirectType(), promote.getRedirectValue());
        EventTracker2.logWithSpans("securitiesAccClick",
                "证券账户页流量位点击",
                new StringEntry("type", getMarketName()),
                new StringEntry("module_var", "中间运营位"),
                new StringEntry("positionName_var",
                        "点击链接"));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        MethodInfo.onClickEventEnter(v, PromoteFragment.class);
        // Recording the type before removeSelf keeps later addSelf calls for this type from adding
        // the fragment again.
        closedTypes.put(tradeType, true);
        removeSelf();
        EventTracker2.logWithSpans("securitiesAccClick",
                "证券账户页流量位点击",
                new StringEntry("type", getMarketName()),
                new StringEntry("module_var", "中间运营位"),
                new StringEntry("positionName_var",
                        "关闭"));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void bindCloseListener(View btnClose) {
        btnClose.setOnClickListener(this::onCloseClick);
    }

    /**
     * Does nothing for a null manager or a closed type. replace drops any fragment already in the
     * container, and commitAllowingStateLoss lets the commit run even after the host's state has
     * been saved.
     */
    public static void addSelf(FragmentManager fm, int containerId, int tradeType) {
        if (fm == null || closedTypes.get(tradeType)) {
            return;
        }
        fm.beginTransaction()
                .replace(containerId, newInstance(tradeType))
                .commitAllowingStateLoss();
    }

    public static PromoteFragment newInstance(int tradeType) {
        Bundle args = new Bundle();
        args.putInt("trade_type", tradeType);
        PromoteFragment fragment = new PromoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * tradeType is read here rather than in onCreateView, so it stays 0 until first visibility,
     * and also when there are no arguments. Types 41 and 42 use the account API; all others use
     * the list request.
     */
    @Override
    protected void onFirstVisible() {
        if (getArguments() != null) {
            tradeType = getArguments().getInt("trade_type");
        }
        if (tradeType == 41 || tradeType == 42) {
            fetchPromoteByFund(tradeType);
        } else {
            fetchPromoteByList(tradeType);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.trans_promote;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        // Both close buttons share one handler, so either one closes the promotion for this trade
        // type.
        bindCloseListener(view.findViewById(R.id.btn_close));
        bindCloseListener(view.findViewById(R.id.btn_closeText));
        return view;
    }
}

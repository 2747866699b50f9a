/*
 * Shows one pre-quote snapshot from a PreMinsBean in text views and hosts a PreUSWeavesFragment
 * child in R.id.weave. updateData is the entry point: it keeps the first bean and stock info it
 * receives, hands preType to setPreType, and binds the given bean once the view exists. setPreType
 * decides whether to create a new weave child from preType, whether a child exists, and
 * needsReload, which notifyVisible raises.
 */
package com.draledor.stock.ui.k.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.k.right.PreUSWeavesFragment;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.widget.kChart.entity.basebean.PreMinsBean;

import java.util.Objects;

import callback.DisallowInterceptCallback;

@Instrumented
public class PreRightFragment extends BaseRightFragment implements DisallowInterceptCallback {
    private TextView priceText;
    private TextView changeRatioText;
    private TextView timeText;
    private TextView highLowText;
    private TextView highText;
    private TextView lowText;
    private TextView volumeText;
    private TextView turnoverText;
    private PreMinsBean minsBean;

    /**
     * Built on the first updateData call and given to every weave child; addWeaveFragment only
     * runs after it is set.
     */
    private StockBaseInfo baseInfo;

    private boolean viewReady;

    private PreUSWeavesFragment weaveFragment;

    /**
     * Raised by notifyVisible; it lets a same-type update rebuild the weave child when the current
     * child is not added.
     */
    private boolean needsReload = false;

    private DisallowInterceptCallback listener;

    /**
     * Each call creates a new child that replaces whatever is in R.id.weave, carrying
     * stock_base_info, PRETYPE and a fixed TYPE of 1.
     */
    private void addWeaveFragment() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_base_info", baseInfo);
        bundle.putInt("PRETYPE", preType);
        bundle.putInt("TYPE",1);
        weaveFragment = new PreUSWeavesFragment();
        weaveFragment.setArguments(bundle);
        replaceChildFragment(R.id.weave, weaveFragment, "PreUSWeavesFragment", false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView;
        if (!Objects.nonNull(inflater)) {
            mView = inflater.inflate(R.layout.kline_right_pre, null);
        } else {
            mView = XMLParseInstrumentation.inflate(inflater, R.layout.kline_right_pre, null);
        }
        priceText = mView.findViewById(R.id.zxj);
        highLowText = mView.findViewById(R.id.highAndLow);
        changeRatioText = mView.findViewById(R.id.zf);
        timeText = mView.findViewById(R.id.time);
        highText = mView.findViewById(R.id.highest);
        lowText = mView.findViewById(R.id.lowest);
        volumeText = mView.findViewById(R.id.volume);
        turnoverText = mView.findViewById(R.id.turnOver);
        // Covers a bean that arrived before the view existed; viewReady is set after this, so
        // later updates bind directly.
        if (minsBean != null) {
            bindMinsBean(minsBean);
        }
        viewReady = true;
        return mView;
    }

    private void bindMinsBean(PreMinsBean minsBean) {
        priceText.setText(TextFormatUtils.orDoubleDash(minsBean.getLastPrice()));
        highLowText.setText(TextFormatUtils.signedOrFallback(minsBean.getHighAndLow(), ""));
        changeRatioText.setText(TextFormatUtils.formatSignedPercentOrFallback(minsBean.getHighAndLowLimited(), 2, "-"));
        timeText.setText(TextFormatUtils.orDoubleDash(minsBean.getTradingDay()));
        highText.setText(TextFormatUtils.orDoubleDash(minsBean.getHighPrice()));
        lowText.setText(TextFormatUtils.orDoubleDash(minsBean.getLowPrice()));
        volumeText.setText(TextFormatUtils.orDoubleDash(minsBean.getVolume()));
        turnoverText.setText(TextFormatUtils.orDoubleDash(minsBean.getTurnOver()));

        // Price, change and change ratio share the colour from getHighAndLow, while high and low
        // are each coloured against the previous close.
        int color = ColorUtils2.getTextColor(getActivity(), minsBean.getHighAndLow());
        priceText.setTextColor(color);
        highLowText.setTextColor(color);

        changeRatioText.setTextColor(color);

        int highColor = ColorUtils2.getCompareColor(getActivity(), minsBean.getPreClosePrice(), minsBean.getHighPrice());
        highText.setTextColor(highColor);

        int lowColor = ColorUtils2.getCompareColor(getActivity(), minsBean.getPreClosePrice(), minsBean.getLowPrice());
        lowText.setTextColor(lowColor);

    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        needsReload = true;
    }

    public void updateData(String stockCode, String stockName, int dataType, int preType, PreMinsBean minsBean) {
        // Only the first bean is stored, so a recreated view rebinds that one; later calls bind
        // the bean passed in.
        if (this.minsBean == null) {
            this.minsBean = minsBean;
        }
        if (this.baseInfo == null) {
            this.baseInfo = new StockBaseInfo(stockCode, stockName, dataType);
        }

        setPreType(preType);

        if (viewReady) {
            bindMinsBean(minsBean);
        }
    }

    public void setListener(DisallowInterceptCallback listener) {
        this.listener = listener;
    }

    /**
     * Starts at 0, so a first call with type 0 takes the same-type branch and adds a child because
     * none exists, while a first call with type 1 takes the change branch.
     */
    private int preType = 0;

    private void setPreType(int preType) {
        if (this.preType == preType) {
            // 已经是选中状态
            if (weaveFragment == null) {
                addWeaveFragment();
                needsReload = false;
            } else if (needsReload && !weaveFragment.isAdded()) {
                addWeaveFragment();
                needsReload = false;
            }
            return;
        }
        // A different preType always replaces the child, and this path leaves needsReload
        // unchanged.
        this.preType = preType;
        addWeaveFragment();
    }

    // 转发给已设置的监听
    @Override
    public void onDataChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }
}

/*
 * Same text panel as PreRightFragment, but the PreUSWeavesFragment child is created in
 * onCreateView from this fragment's own arguments. updateMinsBean keeps the first bean it gets and
 * binds each passed bean once the view exists. Hiding the fragment rebinds the fields from a new,
 * empty PreMinsBean, and onDataChanged forwards to the listener from setListener.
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
import com.draledor.stock.ui.widget.kChart.entity.basebean.PreMinsBean;

import java.util.Objects;

import callback.DisallowInterceptCallback;

@Instrumented
public class PreRight_KFragment extends BaseRightFragment implements DisallowInterceptCallback {
    private TextView priceText;
    private TextView changeRatioText;
    private TextView timeText;
    private TextView highLowText;
    private TextView highText;
    private TextView lowText;
    private TextView volumeText;
    private TextView turnoverText;

    /**
     * Holds only the first bean from updateMinsBean; onCreateView rebinds it when the view is
     * created again.
     */
    private PreMinsBean minsBean;

    private boolean viewReady;

    private DisallowInterceptCallback listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView;
        if (!Objects.nonNull(inflater)) {
            mView = inflater.inflate(R.layout.kline_right_pre_k, null);
        } else {
            mView = XMLParseInstrumentation.inflate(inflater, R.layout.kline_right_pre_k, null);
        }
        priceText = mView.findViewById(R.id.zxj);
        highLowText = mView.findViewById(R.id.highAndLow);
        changeRatioText = mView.findViewById(R.id.zf);
        timeText = mView.findViewById(R.id.time);
        highText = mView.findViewById(R.id.highest);
        lowText = mView.findViewById(R.id.lowest);
        volumeText = mView.findViewById(R.id.volume);
        turnoverText = mView.findViewById(R.id.turnOver);
        // Binds before viewReady is set, which covers a bean that arrived before the view existed.
        if (minsBean != null) {
            bindMins(minsBean);
        }
        viewReady = true;
        // Each view creation adds a fresh weave child with no tag, given the argument bundle this
        // fragment received.
        Bundle arguments = getArguments();
        PreUSWeavesFragment weavesFragment = new PreUSWeavesFragment();
        weavesFragment.setArguments(arguments);
        replaceChildFragment(R.id.weave, weavesFragment, null, false);
        return mView;
    }

    private void bindMins(PreMinsBean minsBean) {
        priceText.setText(TextFormatUtils.orDoubleDash(minsBean.getLastPrice()));
        highLowText.setText(TextFormatUtils.signedOrFallback(minsBean.getHighAndLow(), ""));
        changeRatioText.setText(TextFormatUtils.formatSignedPercentOrFallback(minsBean.getHighAndLowLimited(), 2, "-"));
        timeText.setText(TextFormatUtils.orDoubleDash(minsBean.getTradingDay()));
        highText.setText(TextFormatUtils.orDoubleDash(minsBean.getHighPrice()));
        lowText.setText(TextFormatUtils.orDoubleDash(minsBean.getLowPrice()));
        volumeText.setText(TextFormatUtils.orDoubleDash(minsBean.getVolume()));
        turnoverText.setText(TextFormatUtils.orDoubleDash(minsBean.getTurnOver()));

        // Price, change and change ratio share the colour from getHighAndLow, while high and low
        // are compared with the previous close.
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding rebinds; showing again rebinds nothing here, and the stored minsBean is not
        // touched.
        if (hidden){
            bindMins(new PreMinsBean());
        }
    }

    public void updateMinsBean(PreMinsBean minsBean) {
        // Later beans are bound but not stored, so onCreateView restores the first one.
        if (this.minsBean == null) {
            this.minsBean = minsBean;
        }

        // The text views are null until onCreateView, so binding waits for viewReady.
        if (viewReady) {
            bindMins(minsBean);
        }
    }

    public void setListener(DisallowInterceptCallback listener) {
        this.listener = listener;
    }

    // 转发给已设置的监听
    @Override
    public void onDataChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }
}

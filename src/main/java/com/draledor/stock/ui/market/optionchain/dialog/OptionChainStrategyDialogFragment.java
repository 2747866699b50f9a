/*
 * Shows a bottom-anchored list of option strategies, each with a name, an icon and a check mark on
 * the current one. Callers feed it strategy options, an initial strategy id, a listener and
 * optionally stock info, all before it is shown. Tapping a row records its id, tells the listener
 * only if the id changed, and closes the dialog. The teach button opens an OptionComboEduDialog
 * seeded with the current id and a copy of this fragment's arguments, which carry the stock info
 * stored by setStockInfo.
 */
package com.draledor.stock.ui.market.optionchain.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.common.library.MR;
import com.dordevo.quotes.R;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.quotes.ThemeMode;

@Instrumented
public class OptionChainStrategyDialogFragment extends OptionBaseDialogFragment {
    /**
     * Final list that setStrategies refills with a copy, so the adapter keeps the same list object
     * and later edits to the caller's list do not reach it.
     */
    private final List<StrategyOption> strategies = new ArrayList<>();
    /**
     * Holds a strategy id, not a list position: rows compare their strategyId against it.
     */
    private int strategyIndex;
    private StrategyChangeListener strategyListener;

    public static class StrategyOption {
        public final int strategyId;
        public final String name;
        @DrawableRes
        public final int iconResId;

        public StrategyOption(int strategyId, String name, @DrawableRes int iconResId) {
            this.strategyId = strategyId;
            this.name = name;
            this.iconResId = iconResId;
        }
    }

    public interface StrategyChangeListener {
        void onStrategyChanged(int strategyId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_option_chain_strategy;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params, int width, int height) {
        // Same bottom, full-width placement as the base class, but without the base's
        // maximum-height cap.
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initView(View rootView) {
        // super.initView is not called, so the base grid, title, keys and items are unused and
        // vRecyclerView stays unset here.
        rootView.setBackgroundResource(ThemeMode.isLightTheme() ? R.drawable.bg_option_strategy_dialog : R.drawable.bg_option_strategy_dialog_night);
        TextView vTitle = rootView.findViewById(R.id.tv_strategy_dialog_title);
        if (vTitle != null) {
            // The title text comes from the shared MR string resources, not from setTitle.
            String title = getString(MR.strings.INSTANCE.getOptions_app_2_68().getResourceId());
            vTitle.setText(title);
        }
        View vTeachButton = rootView.findViewById(R.id.iv_strategy_dialog_teach);
        if (vTeachButton != null) {
            // The teach button goes to onCloseClick, which opens the education dialog instead of
            // closing.
            vTeachButton.setOnClickListener(this::onCloseClick);
        }
        RecyclerView vStrategyList = rootView.findViewById(R.id.rv_strategy);
        View vCloseButton = rootView.findViewById(R.id.iv_strategy_dialog_close);
        if (vCloseButton != null) {
            vCloseButton.setOnClickListener(this::onCloseClick2);
        }

        vStrategyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        vStrategyList.setItemAnimator(null);
        vStrategyList.setHasFixedSize(true);
        vStrategyList.setAdapter(new HeaderFooterAdapter<StrategyOption>(getActivity(), strategies, R.layout.item_option_chain_strategy) {
            @Override
            protected void convert(ItemViewHolder item, StrategyOption strategyItem) {
                TextView vName=(TextView) item.findView(R.id.tv_strategy_name);
                ImageView vIcon=(ImageView) item.findView(R.id.iv_strategy_icon);
                ImageView vCheck=(ImageView) item.findView(R.id.iv_strategy_check);
                vName.setText(strategyItem.name);
                vIcon.setImageResource(strategyItem.iconResId);
                // The check mark shows on the row whose id equals strategyIndex; if no id matches,
                // no row is checked.
                vCheck.setVisibility(strategyItem.strategyId==strategyIndex?View.VISIBLE:View.GONE);
                item.getItemView().setOnClickListener(v->onStrategyClick(strategyItem,v));
            }

            @SensorsDataInstrumented
            private void onStrategyClick(StrategyOption strategyItem, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                // Re-tapping the current strategy skips the listener but still closes the dialog.
                if(strategyItem.strategyId!=strategyIndex)
                {
                    strategyIndex=strategyItem.strategyId;
                    if(strategyListener!=null)
                    {
                        strategyListener.onStrategyChanged(strategyItem.strategyId);
                    }
                }
                OptionChainStrategyDialogFragment.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainStrategyDialogFragment.class);
        showComboEduDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void showComboEduDialog() {
        OptionComboEduDialog dialog = new OptionComboEduDialog();
        dialog.setInitialStrategy(strategyIndex);
        // The arguments are copied so the child dialog does not share this fragment's Bundle.
        // Missing arguments stay null.
        Bundle arguments = getArguments() == null ? null : new Bundle(getArguments());
        dialog.setArguments(arguments);
        // Shown through the child fragment manager, which ties the education dialog to this
        // fragment's lifecycle.
        dialog.show(getChildFragmentManager(), "option_combo_edu");
    }

    public void setStockInfo(StockBaseInfo stockInfo) {
        // Adds the stock info to any existing arguments instead of replacing them, so it must be
        // set before showComboEduDialog runs in order to be forwarded.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        arguments.putParcelable("option_analytics_stock", stockInfo);
        setArguments(arguments);
    }

    @SensorsDataInstrumented
    private void onCloseClick2(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainStrategyDialogFragment.class);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    public OptionChainStrategyDialogFragment setInitialStrategy(int strategyIndex) {
        // Expects a strategy id to match against StrategyOption.strategyId, not an index into the
        // list.
        this.strategyIndex = strategyIndex;
        return this;
    }

    public OptionChainStrategyDialogFragment setStrategyListener(StrategyChangeListener strategyListener) {
        this.strategyListener = strategyListener;
        return this;
    }

    public OptionChainStrategyDialogFragment setStrategies(List<StrategyOption> options) {
        // A null list simply leaves the strategies empty.
        this.strategies.clear();
        if (options != null) {
            this.strategies.addAll(options);
        }
        return this;
    }
}

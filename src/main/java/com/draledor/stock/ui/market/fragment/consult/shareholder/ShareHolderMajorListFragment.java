/*
 * Lists up to ten major shareholders of a stock as inflated rows. Above the rows it shows the
 * update time, a summary line and the overall chain ratio with a direction arrow. Each time the
 * fragment becomes visible it fetches data through FinancialDataFetcher and shows a loading state;
 * pull-to-refresh fetches again without that state. XStateController switches between loading,
 * content and empty, and both a failed fetch and an empty holder list end in the empty state.
 * Tapping a row logs a click event and opens that investor's detail page with the investor's id
 * and name.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.CollectionUtils2;
import com.hs.kmp.biz.quote.biz.financial.bean.MainShareHolderBean;
import com.hs.kmp.biz.quote.biz.financial.bean.MainShareHolders;
import com.dordevo.quotes.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.fragment.consult.shareholder.view.XStateController;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.Objects;

import kotlin.Pair;

import callback.ResultCallback;

import app.etf.FinancialDataFetcher;

import app.ui.click.SingleClickListener;

import text.percent.PercentFormatter2;

import theme.ThemeUtils;

@Instrumented
public class ShareHolderMajorListFragment extends LazyFragment implements PtrRefresh {

     LinearLayout     container;
     TextView         remindView;
     ImageView        arrowView;
     TextView         updateTimeView;
     RiseFallTextView chainRatioView;
     XStateController stateController;
     private StockBaseInfo stockInfo;

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_shareholder_major_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.id.layout);
        remindView = view.findViewById(R.id.tv_remind);
        updateTimeView = view.findViewById(R.id.mTvUpdatedTime);
        arrowView = view.findViewById(R.id.iv_arrow);
        chainRatioView = view.findViewById(R.id.tv_chainRatio);
        stateController = view.findViewById(R.id.xStateController);
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle arguments) {
        // The stock info is read from getArguments(), not from the arguments parameter. loadData
        // and the row click handler dereference it, so the key must be present.
        Bundle data = getArguments();
        stockInfo = data.getParcelable("stock_base_info");
        return super.parseArgs(context, arguments);
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        if (visible) {
            // Data is reloaded every time the fragment becomes visible, so switching back to the
            // list tab fetches it again.
            loadData(true);
        }
    }

    /**
     * When showLoading is false, as on pull-to-refresh, the current content stays on screen until
     * the result arrives.
     */
    private void loadData(boolean showLoading) {
        if (showLoading) {
            stateController.showLoading();
        }
        // dataType is passed as a string by concatenation. The first callback handles a successful
        // result and the second handles a failure.
        FinancialDataFetcher.INSTANCE.fetchMainShareHolders(stockInfo.stockCode, stockInfo.dataType + "", new ResultCallback<MainShareHolders>() {
            @Override
            public void onResult(MainShareHolders entity) {
                // The content state is switched on before the rows are filled in; a holder list
                // that counts as empty shows the empty state instead.
                if (!CollectionUtils2.isEmptyCollection(entity.getMainShareHoldersVos())) {
                    stateController.showContent();
                    showHolders(entity);
                } else {
                    stateController.showEmpty();
                }
            }
        }, new ResultCallback<Pair<String, String>>() {
            @Override
            public void onResult(Pair<String, String> result) {
                // The failure pair's contents are ignored, and any error simply shows the empty
                // state.
                stateController.showEmpty();
            }
        });
    }

    public void showHolders(MainShareHolders holders) {
        updateTimeView.setText(holders.getUpdateTime());
        // The string resource is formatted with the total shares held and the outstanding
        // percentage. Two spaces are appended to the result.
        String remind = ResourceUtils.getString(R.string.qt_shareholder_major_list_remind, holders.getMainSharesHeldTotal(), holders.getMainSharesOutstandingPer());
        remindView.setText(remind + "  ");
        chainRatioView.setText(TextFormatUtils.signedPercentOrFallback(holders.getMainChainRatio(), "--"));
        chainRatioView.setTextColorByRefer(holders.getMainChainRatio());

        // A ratio that parses below zero picks the "V" (down) icon, and any other value picks "A"
        // (up). A ratio of exactly zero first gets "A" and is then overridden below with the flat
        // icon and gray text.
        String labelContent = PercentFormatter2.parsePercent(holders.getMainChainRatio()) < 0 ? "V" : "A";
        arrowView.setImageResource(getMxDrawable(labelContent));
        if (PercentFormatter2.parsePercent(holders.getMainChainRatio()) == 0) {
            arrowView.setImageResource(R.drawable.qt_zero_horizontal);
            chainRatioView.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_gray));
        }

        // The previous rows are removed so that a reload replaces them instead of adding
        // duplicates.
        container.removeAllViews();
        for (int i = 0; i < holders.getMainShareHoldersVos().size(); i++) {
            // Rows are capped at ten. For example, with 15 holders only indices 0 to 9 are
            // inflated.
            if (i >= 10) {
                break;
            }
            MainShareHolderBean holder = holders.getMainShareHoldersVos().get(i);

            LayoutInflater layoutInflater = getLayoutInflater();
            View view;
            if (!Objects.nonNull(layoutInflater)) {
                view = layoutInflater.inflate(R.layout.item_shareholder_stock_change, container, false);
            } else {
                view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_shareholder_stock_change, container, false);
            }
            TextView mTitle = view.findViewById(R.id.mTitle);
            TextView mSubTitle = view.findViewById(R.id.mSubTitle);
            RiseFallTextView mMiddleTitle = view.findViewById(R.id.mMiddleTitle);
            TextView mMiddleSubTitle = view.findViewById(R.id.mMiddleSubTitle);
            RiseFallTextView mEndTitle = view.findViewById(R.id.mEndTitle);
            TextView mEndSubTitle = view.findViewById(R.id.mEndSubTitle);
            // The end subtitle is hidden in every row, so the change value appears alone.
            mEndSubTitle.setVisibility(View.GONE);

            mTitle.setText(TextFormatUtils.orDoubleDash(holder.getInvestorName()));
            mSubTitle.setText(TextFormatUtils.orDoubleDash(holder.getInvestorType()));
            mMiddleTitle.setText(TextFormatUtils.orDoubleDash(holder.getSharesHeld()));
            mMiddleSubTitle.setText(TextFormatUtils.orDoubleDash(holder.getSharesOutstandingPer()));
            // The share change is shown as a signed value, or "--" when missing, and is colored
            // relative to that change.
            mEndTitle.setText(PercentFormatter2.signedChange(holder.getSharesHeldChange(), "--"));
            mEndTitle.setTextColorByRefer(holder.getSharesHeldChange(), true);
            view.setOnClickListener(new SingleClickListener() {
                @Override
                public void onMultiClick(View view) {
                    EventTracker2.logEventArgs("hq_Stock_F10_ShareholerClick", "个股-资料-股东股本的小模块点击", new String[]{"datatype", stockInfo.dataType + ""},
                            new String[]{"code", stockInfo.stockCode + ""}, new String[]{"para", "主要股东"});
                    // The stock info is put back into this fragment's arguments before they are
                    // passed to the detail page together with the holder's id and name.
                    getArguments().putParcelable("stock_base_info", stockInfo);
                    DistributedParticularFragment.start(getContext(), getArguments(), holder.getInvestorId(), holder.getInvestorName());
                }
            });
            container.addView(view);
        }
    }

    /**
     * Maps "V" to a down arrow and "A" to an up arrow. Under the red-up theme, down is green and
     * up is red, and otherwise the colors are swapped. Any other label returns mx_big_o.
     */
    public static int getMxDrawable(String labelContent) {
        switch (labelContent) {
            case "V":
                if (ThemeUtils.isRedUp()) {
                    return R.drawable.market_green_down;
                } else {
                    return R.drawable.market_red_down;
                }
            case "A":
                if (ThemeUtils.isRedUp()) {
                    return R.drawable.market_red_up;
                } else {
                    return R.drawable.market_green_up;
                }
            default:
                return R.drawable.mx_big_o;
        }
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh reloads without the loading state, which keeps the current rows visible.
        loadData(false);
    }

}

/*
 * Shows a paged list of stocks with their top-5 concentration ratio and its change, built on
 * RecyclerFragment. initViews inflates a header holding an update-time link and an optional
 * question-tip icon. onRefresh issues one request whose list goes to onDataLoaded and whose last
 * date fills that header, so initViews must run before any result arrives. setListData, showError
 * and showEmpty3 switch noDataView and statusView as loads succeed, fail or come back empty.
 * Tapping the header link or a row opens other screens with argument bundles.
 */
package com.dordevo.positionchange;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.positionchange.bean.TopConcentrationWrapper;
import com.dordevo.positionchange.bean.TopConcentrationWrapper.TopConcentrationBean;
import com.dordevo.positionchange.net.APIKt;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

import app.invest.InvestTipProvider;
import app.ui.click.SingleClickListener;
import adapter.ItemViewHolder;
import base.presenter.Presenter;

@Instrumented
public class TopConcentrationListFragment<P extends Presenter> extends RecyclerFragment<TopConcentrationBean, P> {
    /**
     * Shown whenever the list is null or empty or the load failed, and hidden once rows exist.
     */
    protected View noDataView;
    /**
     * Found in the header during initViews and rewritten with the last date on each successful
     * result.
     */
    private TextView updateTimeText;

    @Override
    protected int getItemLayoutRes() {
        return R.layout.pc_item_top_concentration;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pc_fragment_top_concentration_list;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        noDataView = root.findViewById(R.id.nodata);

        LayoutInflater inflater = getLayoutInflater();
        View headerView;
        if (!Objects.nonNull(inflater)) {
            headerView = inflater.inflate(R.layout.pc_header_topconcentration_list, (ViewGroup) root, false);
        } else {
            headerView = XMLParseInstrumentation.inflate(inflater, R.layout.pc_header_topconcentration_list, (ViewGroup) root, false);
        }
        inflateTopLayout(headerView);

        updateTimeText = headerView.findViewById(R.id.concentration_more);

        // The click target is the text's parent, so a tap anywhere on that header row opens the
        // tab screen, not just a tap on the text.
        View moreView = (View) updateTimeText.getParent();

        moreView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", 1);
                // Opens ConcentrationTabFragment without a title bar, with POSITION 1 in its
                // bundle, then logs the click with a single "para" argument.
                new CommonActivity.ActivityBuilder()
                        .setTargetClass(ConcentrationTabFragment.class)
                        .setBundle(bundle)
                        .setTitleBar(false)
                        .start3(activity);
                EventTracker2.logEventArgs("  SC_home_icon", "数仓首页点击统计", new String[][]{
                        {"para", "集中度周变动排行"}
                });

            }
        });
        // The tip loads asynchronously and may never change the header if no usable content comes
        // back.
        loadQuestionAd(headerView);

    }

    @Override
    protected void convertItem(ItemViewHolder helper, TopConcentrationBean item) {
        TextView name = helper.findView(R.id.name);
        TextView code = helper.findView(R.id.code);
        TextView ratio = helper.findView(R.id.ratio);
        TextView ratio_change = helper.findView(R.id.ratio_change);

        name.setText(item.getStockName());
        // Only the displayed code has its exchange suffix stripped; the row click still passes the
        // full code.
        code.setText(StockCodeUtils.stripExchangeSuffix(item.getStockCode()));

        // The ratio falls back to "-" and the change to "--"; the change colour is chosen from the
        // same change value.
        ratio.setText(TextFormatUtils.appendPercentOrFallback(item.getTop5Percent(), "-"));
        ratio_change.setText(TextFormatUtils.signedPercentOrFallback(item.getChangePercent(), "--"));
        ratio_change.setTextColor(ColorUtils2.getTextColor(activity, item.getChangePercent()));

        helper.getItemView().setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Builds the broker-detail arguments: sort by changeHolding in descending order,
                // query type 0, tab 1, path_from "6", plus the page content map taken from the
                // activity.
                Bundle args = new Bundle();
                StockBaseInfo baseInfo = new StockBaseInfo();
                baseInfo.stockCode = item.getStockCode();
                baseInfo.dataType = item.getDataType();
                baseInfo.stockName = item.getStockName();
                args.putParcelable("stock_base_info", baseInfo);
                args.putString("broker_data_order_by", "changeHolding");
                args.putString("broker_data_order", "DESC");           //DESC 降序， ASC升序
                args.putInt("broker_data_query_type", 0);
                args.putInt("tab_position", 1);
                args.putString("path_from", "6");
                PageContentBundles.putMap(args, PageContentBundles.getMapFromActivity(activity));
                BrokerStockFragment.start(activity, args);
            }
        });
    }

    @Override
    public void showEmpty3() {
        statusView.emptyOnlyText();
    }


    @Override
    public void showError() {
        statusView.failedOnlyText(ResourceUtils.getStringById(R.string.data_no_net));
        // On error the failure text and the no-data view are both shown.
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        resetPaging();
        // The query takes no paging values, so every refresh sends the same fixed request.
        requestTopConcentration();
    }

    private void requestTopConcentration() {
        APIKt.brokerApi()
                .queryTopConcentration("K", 10, 0, 1, 7)
                .subscribe(new ValueObserver<TopConcentrationWrapper>() {
                    @Override
                    public void onResult(@NonNull TopConcentrationWrapper data) {
                        // The update date is formatted as yyyy-MM-dd and inserted into the
                        // update_time string.
                        onDataLoaded(data.getConcentrationRatioList());
                        updateTimeText.setText(String.format(getResources().getString(R.string.update_time), DateUtil2.formatShortDate(data.getLastDate(), "yyyy-MM-dd")));
                    }

                    @Override
                    public void onFailed(String errCode, String message) {
                        // Any failure code or message leads to the same error display.
                        showError();
                    }
                });

    }

    @Override
    protected void setListData(List<TopConcentrationBean> data) {
        // The base class gets the data first, and then the empty view follows it: null or empty
        // makes noDataView visible, one or more rows hides it.
        super.setListData(data);
        if (data == null || data.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }


    private void loadQuestionAd(View rootView) {
        // Asks for tip 91; the callback binds into the header view passed from initViews.
        InvestTipProvider.getInstance().queryTip(91, adBean -> bindQuestionTip(rootView, adBean));
    }


    private void bindQuestionTip(View rootView, ADImgesBean.DataBean item) {
        // A missing bean or empty content returns without touching the header, so the title gets
        // no icon and no click handler.
        if (item == null) {
            return;
        }
        String imageUrl = item.getContent();
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        TextView text = rootView.findViewById(R.id.tittle);
        // Puts the question drawable at the end of the title with 5 dp of padding.
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.question, 0);
        text.setCompoundDrawablePadding(UiUtil.dipToPxInt(5));

        // The tip's content string becomes the dialog message when the title is tapped.
        text.setOnClickListener(v -> showTipDialog(imageUrl, v));

    }


    @SensorsDataInstrumented
    private void showTipDialog(String message, View v) {
        // The dialog is wrapped between click-tracking enter and end calls, so end must stay last.
        MethodInfo.onClickEventEnter(v, TopConcentrationListFragment.class);
        DialogWidget dialog = new DialogWidget(activity);
        dialog.showMessageWithButton(message, ResourceUtils.getStringById(R.string.dialog_tittle_know), null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}

/*
 * Shows a scrollable list of warrants for one underlying stock, one row per warrant with its
 * score, prices, leverage and other figures, fetched from the warrant selection API and sorted by
 * orderField and orderDirection. parseArgs stores the underlying as stockInfo, and every request,
 * row binding and rank update reads its code, data type or name. That means arguments must be
 * parsed before any loading starts. loadData fetches the first page and fills the rank header,
 * onLoadMore appends further pages, and onLoadingTimeout re-requests only the rows currently in
 * view. Tapping a row opens that warrant's quote detail screen, and the question icon opens an
 * explanatory dialog.
 */
package com.dordevo.warrant.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.common.util.KmpFunctionUtil;
import com.dordevo.common.utils.SpanUtils;
import com.dordevo.quotes.util.QuoteUtils;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.SelectionWarrantBean;
import com.dordevo.warrant.bean.WarrantsBean;
import com.dordevo.warrant.net.APIKt;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.ReactRecyclerFragment;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.quotes.QuotesPermission;
import router.ProviderHub;
import adapter.ItemViewHolder;
import base.presenter.Presenter;

import in.srain.cube.views.ptr.PtrRefresh;

import java.math.BigDecimal;
import java.util.List;

@Instrumented
public class WarrantSfitFragmentNew<P extends Presenter> extends ReactRecyclerFragment<WarrantsBean, P> implements ScrollableHelper.ScrollableViewProvider, PtrRefresh {

    /**
     * Copied into orderField by onPreInitViews, so the first request sorts by warrant score unless
     * this value has been changed by then.
     */
    protected String defaultSortField = "warrantScore";
    /**
     * Set only in parseArgs from the "stock_base_info" entry; every later use dereferences it
     * without a null check, so the bundle must carry that entry.
     */
    private StockBaseInfo stockInfo;
    /**
     * Found in initViews and written by setRankText on success or by the failure branch of
     * loadData.
     */
    private TextView rankView;

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.header_warrantsfit;
    }

    @Override
    protected void onPreInitViews() {
        orderField = defaultSortField;
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        // Logged each time the fragment becomes visible, not just on first display.
        EventTracker2.logContextEvent(getContext(), "WarronDetails_WarrSele", "窝轮详情页_窝轮精选");
    }

    @Override
    protected void convertItem(ItemViewHolder holder, WarrantsBean dataBean) {
        StockBaseInfoView allView = (StockBaseInfoView) holder.findView(R.id.stock_base);
        CustomTextView scoreView = (CustomTextView) holder.findView(R.id.score_text);
        CustomTextView lastPriceView = (CustomTextView) holder.findView(R.id.zxj_text);
        CustomTextView highLowLimitedView = (CustomTextView) holder.findView(R.id.zdf_text);
        CustomTextView volumeView = (CustomTextView) holder.findView(R.id.cjl_text);
        CustomTextView strikePriceView = (CustomTextView) holder.findView(R.id.xsj_text);//行使价
        CustomTextView leverageView = (CustomTextView) holder.findView(R.id.sjgg_text);//实际杠杆
        CustomTextView leverageRatioView = (CustomTextView) holder.findView(R.id.ggbl_text);//杠杆比例
        CustomTextView premiumView = (CustomTextView) holder.findView(R.id.yj_text);//溢价
        CustomTextView recoveryPriceView = (CustomTextView) holder.findView(R.id.shj_text);//收回价
        CustomTextView dueDateView = (CustomTextView) holder.findView(R.id.dqr_text);//到期日
        CustomTextView priceInOutView = (CustomTextView) holder.findView(R.id.jnjw_text);//价内价外
        CustomTextView streetGoodRatioView = (CustomTextView) holder.findView(R.id.jhb_text);//街货比
        CustomTextView impliedVolatiliView = (CustomTextView) holder.findView(R.id.ysbf_text);//隐含波动率
        CustomTextView exchangeRateView = (CustomTextView) holder.findView(R.id.hgbl_text);//换股比例
        // Realtime permission is checked per row from its type, code and isRealTime flag, and
        // passed as the last argument to the base info view.
        boolean b = KmpFunctionUtil.INSTANCE.checkRealTimePermission(String.valueOf(dataBean.getDataType()),dataBean.securityCode,dataBean.isRealTime);
        allView.setStockBaseInfo(dataBean.name, dataBean.securityCode, TextFormatUtils.parseIntOrZero(dataBean.dataType), dataBean.status,b );
        // A null, empty or whitespace-only volume is formatted as zero rather than handed to
        // BigDecimal, whose constructor throws on a blank string.
        String totalVolumeStr =  TextUtils.isEmpty(dataBean.volume) || dataBean.volume.trim().length() == 0 ? TextFormatUtils.formatCompactAbbrev(new BigDecimal("0"),3) : TextFormatUtils.formatCompactAbbrev(new BigDecimal(dataBean.volume),3);
        scoreView.setText(dataBean.getWarrantScore());
        lastPriceView.setText(TextFormatUtils.orDoubleDash(dataBean.lastPrice));
        // The change value is turned into a signed percent with "-" as its own fallback, then
        // orDoubleDash handles anything still empty.
        highLowLimitedView.setText(TextFormatUtils.orDoubleDash(TextFormatUtils.signedPercentOrFallback(dataBean.highAndLowLimited, "-")));
        volumeView.setText(totalVolumeStr);
        strikePriceView.setText(TextFormatUtils.orDoubleDash(dataBean.strikePrice));
        leverageView.setText(TextFormatUtils.orDoubleDash(dataBean.leverage));
        leverageRatioView.setText(TextFormatUtils.orDoubleDash(dataBean.leverageRatio));
        premiumView.setText(TextFormatUtils.orDoubleDash(TextFormatUtils.formatPercentFixed(dataBean.premium, 2)));
        recoveryPriceView.setText(TextFormatUtils.orDoubleDash(dataBean.recoveryPrice));
        dueDateView.setText(TextFormatUtils.formatDateYmd(dataBean.dueDate));
        streetGoodRatioView.setText(TextFormatUtils.orDoubleDash(TextFormatUtils.formatPercentFixed(dataBean.streetGoodRatio, 2)));
        priceInOutView.setText(TextFormatUtils.orDoubleDash(TextFormatUtils.formatPercentFixed(dataBean.priceInOut, 2)));
        impliedVolatiliView.setText(TextFormatUtils.orDoubleDash(TextFormatUtils.formatPercentFixed(dataBean.impliedVolatili, 2)));
        exchangeRateView.setText(TextFormatUtils.orDoubleDash(dataBean.exchangeRate));
        // Price and change are colored from the same highAndLowLimited value, so both always share
        // the rising or falling color.
        lastPriceView.setTextColor(ColorUtils2.getTextColor(activity, dataBean.highAndLowLimited));
        highLowLimitedView.setTextColor(ColorUtils2.getTextColor(activity, dataBean.highAndLowLimited));
        // The warrant whose name matches the underlying's stockName gets the highlight color and
        // every other row the foreground color; when stockName is empty neither color is applied.
        if (!TextUtils.isEmpty(stockInfo.stockName)) {
            if (dataBean.name.equals(stockInfo.stockName)) {
                holder.getItemView().setBackgroundColor(ResourceUtils.getColor(R.color.single_warrant_check));
            } else {
                holder.getItemView().setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground));
            }
        }
        // One listener is shared by the base info block and the scrollable row, so a tap on either
        // opens the same detail screen.
        View.OnClickListener listener = v -> onItemClick(dataBean, v);
        holder.setOnClickListener2(R.id.stock_base, listener);
        holder.setOnClickListener2(R.id.hsv_item, listener);
    }

    @Override
    public void onDataLoaded(List<WarrantsBean> list) {
        super.onDataLoaded(list);
        // In no-realtime mode loading more is marked finished after this page, and visibleCount
        // becomes the loaded size, for example 20 rows giving 20.
        if (QuotesConfig.INSTANCE.isNoRealtime()) {
            loadMoreContainer.loadMoreFinish(false, false);
            if (list != null) {
                visibleCount = list.size();
            }
        }

    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_warrantsfit_new;
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.warrantsfit_recyler_list;
    }

    @Override
    public View getScrollableView() {
        // Hands the RecyclerView to ScrollableHelper so the outer scrolling container can
        // coordinate with the list.
        return recyclerView;
    }

    @Override
    protected View inflateTopLayout(View topLayout) {
        // A ViewStub can be inflated only once, so this must run a single time; the caller's top
        // layout is placed inside the inflated FrameLayout, which becomes the new top view.
        FrameLayout parent = (FrameLayout) topViewStub.inflate();
        parent.addView(topLayout);
        return parent;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        rankView = root.findViewById(R.id.tv_rank);
        root.findViewById(R.id.question).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WarrantSfitFragmentNew.class);
                WarrantSfitFragmentNew.this.showSiftTipDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // Passes the fragment arguments so QuoteUtils can decide how the list handles touch
        // interception by its parent.
        QuoteUtils.Companion.setDisallowIntercept(recyclerView, getArguments());
        // When the realtime state for this market changes, the whole list is reloaded; the lambda
        // returns null because the Kotlin callback expects Unit.
        PermissionsKt.monitorHKRealTime(this, it -> {
            onRefresh();
            return null;
        });
    }

    @Override
    public void onLoadMore() {
        // The arguments follow the order used in loadData, a row count then a start offset. Here
        // the count is preloadThreshold, so it stays the same at every offset. For
        // example, a threshold of 20 at offset 40 asks for 20 rows from 40.
        APIKt.warrantApi().requestWarrantSelection(stockInfo.stockCode, stockInfo.dataType, preloadThreshold, lastPageStart, orderDirection, orderField).subscribe(new ValueObserver<SelectionWarrantBean>() {
            // Each page is appended below the rows already shown; no onFailed override exists
            // here, so failures take the default ValueObserver handling.
            @Override
            public void onResult(@NonNull SelectionWarrantBean baseData) {
                appendLoadMoreData(baseData.getWarrantData());
            }
        });
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh and the realtime monitor both funnel into the same onRefresh reload.
        onRefresh();
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // stockInfo is read before the superclass parses, so it is set whatever super returns.
        this.stockInfo = bundle.getParcelable("stock_base_info");
        return super.parseArgs(context, bundle);
    }

    @Override
    public void onLoadingTimeout() {
        // Only with realtime enabled, the visible window is fetched again and swapped in place;
        // with firstVisibleIndex 10 and visibleCount 20, rows 10 to 29 are requested and replaced.
        if (QuotesPermission.INSTANCE.isRealtimeEnabled()) {
            APIKt.warrantApi().requestWarrantSelection(stockInfo.stockCode, stockInfo.dataType, visibleCount, firstVisibleIndex, orderDirection, orderField).subscribe(new ValueObserver<SelectionWarrantBean>() {
                @Override
                public void onResult(@NonNull SelectionWarrantBean returnData) {
                    replaceVisibleData(returnData.getWarrantData());
                }
            });
        }
    }

    @SensorsDataInstrumented
    private void onItemClick(WarrantsBean returnData, View v) {
        MethodInfo.onClickEventEnter(v, WarrantSfitFragmentNew.class);
        // Click tracking is opened before and closed after navigation, so the tracked event
        // brackets the whole action.
        openStockDetail(returnData);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void openStockDetail(WarrantsBean returnData) {

        String stockType = returnData.dataType;
        String securityCode = returnData.getSecurityCode();
        String stockName = returnData.getName();
        // Without a data type no detail screen can be chosen, so nothing opens; a missing code or
        // name becomes "--" and a type that fails to parse becomes 0.
        if (TextFormatUtils.isBlank(stockType)) {
            return;
        }
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.stockCode = TextFormatUtils.orDoubleDash(securityCode);
        stockBaseInfo.stockName = TextFormatUtils.orDoubleDash(stockName);
        stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(stockType);
        ProviderHub.openQuotesDetail(activity, stockBaseInfo);
    }

    @Override
    public void loadData() {
        // Requests pageSize rows starting at loadedCount, so a refresh with nothing loaded asks
        // for the first page from offset 0.
        APIKt.warrantApi().requestWarrantSelection(stockInfo.stockCode, stockInfo.dataType, this.pageSize, this.loadedCount, this.orderDirection, this.orderField).subscribe(new ValueObserver<SelectionWarrantBean>() {
            @Override
            public void onResult(@NonNull SelectionWarrantBean returnData) {
                // The rank header is filled before the rows are handed to the base list.
                setRankText(returnData);
                onDataLoaded(returnData.getWarrantData());
            }

            @Override
            public void onFailed(String err, String errMsg) {
                showError();
                // On failure the error state is shown and the rank reads "--" so no stale rank
                // from an earlier load remains.
                rankView.setText(getString(R.string.warrant_rank_text, "--"));
            }
        });
    }

    private void setRankText(SelectionWarrantBean returnData) {
        // A numeric rank appears only for data types 10003 and 10004; an empty rank or "0" shows
        // "--", and every other type shows the algorithm text instead.
        if (stockInfo.dataType == 10003 || stockInfo.dataType == 10004) {
            if (!TextUtils.isEmpty(returnData.rank)) {
                if (returnData.rank.equals("0")) {
                    rankView.setText(getString(R.string.warrant_rank_text, "--"));
                } else {
                    rankView.setText(getString(R.string.warrant_rank_text, returnData.rank));
                }
            } else {
                rankView.setText(getString(R.string.warrant_rank_text, "--"));
            }
        } else {
            rankView.setText(getString(R.string.warrant_husheng_algorithm_text));
        }
    }


    private void showSiftTipDialog() {
        // Inflated with no parent because the dialog attaches the view itself.
        View tipContent = XMLParseInstrumentation.inflate(getActivity(), R.layout.warrant_sift_tip_dialog, null);
        final TextView desc = tipContent.findViewById(R.id.desc);
        // The description joins three strings; only the middle one is clickable, drawn in the link
        // color and opening the warrant score algorithm page taken from the app's H5 config.
        SpanUtils.with(desc)
                .append(ResourceUtils.getStringById(R.string.warrant_tip_warning1))
                .append(ResourceUtils.getStringById(R.string.warrant_hs_caculate)).setClickSpan(ColorUtils2.parseColor("#4f70ff"), false, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, WarrantSfitFragmentNew.class);
                        ProviderHub.openLiveUrl(WarrantSfitFragmentNew.this.getActivity(), AppConfigBean.getH5Url().docAlgorithmWarrantScore);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                })
                .append(ResourceUtils.getStringById(R.string.warrant_tip_warning2)).create();
        final DialogWidget dialog = new DialogWidget(activity);
        // The dialog title comes from the warrant_sift string, with the inflated tip view as its
        // body.
        dialog.showCustomView(getString(R.string.warrant_sift), true, false, tipContent);
        dialog.setCancelButton();
        dialog.setDismissable(true);
        // The confirm button only dismisses the dialog, and the dialog can also be dismissed from
        // outside.
        dialog.setRightButton(getString(R.string.ts_stock_comfirm_dialog), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WarrantSfitFragmentNew.class);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }

}

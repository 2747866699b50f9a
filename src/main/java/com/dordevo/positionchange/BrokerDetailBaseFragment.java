/*
 * Shows a paged list of holding changes: the brokers holding one stock, or the stocks one broker
 * holds, fetched from the broker API. Sort column, direction, data dimension, code and dates are
 * shared with parentFragment. notifyVisible, setCode and onDateRangeChanged read these values from
 * it, and the header and popup clicks write them back before reloading. onRefresh resets paging,
 * and requestData then calls requestHoldingChange. HoldingChangeCallback passes the reply to
 * onHoldingLoaded or onHoldingError, which set singleDay, maxHolding and the date range before
 * convertItem draws each row's bars against maxHolding. initViews must run first, because it binds
 * the header views that the later calls use.
 */
package com.dordevo.positionchange;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.positionchange.bean.BrokerRelatedBean.DataBean;
import com.dordevo.positionchange.bean.BrokerRelatedBean.DataBean.ChangeListBean;
import com.dordevo.positionchange.net.APIKt;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.IndicatorDialog.IndicatorBuilder;
import com.draledor.controls.IndicatorDialog.IndicatorPopup;
import com.draledor.controls.text.CenteredImageSpan;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.tool.MarketIconMapper;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.ui.click.SingleClickListener;
import base.presenter.Presenter;
import theme.ThemeUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses fix the presenter type and fill in the abstract hooks for clicks, date display,
 * parameter loading and extra views.
 */
@Instrumented
public abstract class BrokerDetailBaseFragment<P extends Presenter> extends RecyclerFragment<ChangeListBean, P> {
    /**
     * 1 = 个股详情界面 2 = 券商详情界面
     */
    protected int type;
    /**
     * 当前查询代码
     */
    protected String stockCode;
    /**
     * 最近几天
     */
    protected int days;
    /**
     * 查询开始、结束日期
     */
    protected String startDate, endDate;

    /**
     * 最大结束持仓
     */
    private String maxHolding;

    /**
     * 是否是单日
     */
    private boolean singleDay;
    /**
     * Last vertical offset reported by the app bar; the pull-to-refresh handler allows a refresh
     * only while this is zero or more.
     */
    private int appBarOffset;
    /**
     * Date range sent back by the server in the last reply, or in an error-"2100" body; equal
     * values switch the list to single-day mode in onHoldingLoaded.
     */
    protected String rangeStartDate, rangeEndDate;

    /**
     * Sort column sent to the API; the header clicks set it to "changeHolding" or "endHolding",
     * and it is re-read from parentFragment on sync.
     */
    protected String orderBy = "changeHolding";

    /**
     * "DESC" or "ASC"; a repeated tap on the same sort header flips it.
     */
    protected String orderDirection = "DESC";

    /**
     * When it is 4, notifyVisible hides the status view instead of showing loading, and onRefresh
     * fills blank dates from parentFragment.
     */
    protected int sourceType;
    //当前选择数据维度   0:持股比例    2:市值   5:持股数   9:持股市值占比
    protected int queryType = 0;
    /**
     * The open dimension popup; showFilterPopup dismisses any earlier one first, so at most one
     * exists at a time.
     */
    protected IndicatorPopup indicatorDialog;

    protected TextView timeView;
    protected TextView headerNameView;
    protected TextView totalRatioView;
    protected LinearLayout container;
    /**
     * Set on the first visibility notification; until then onDateRangeChanged stores the dates
     * without requesting data.
     */
    private boolean dataLoaded;
    /**
     * 点击参数，弹窗
     */
    private TextView paramView;

    /**
     * 按最新持仓排序
     */
    private TextView endHoldingView;
    /**
     * 按期内净变动排序
     */
    private TextView changeHoldingView;
    /**
     * 弹窗数据源
     */
    private List<String> filterKeys, filterValues;
    /**
     * Holds the shared query state. Only initViews checks it for null, so it must be set before
     * notifyVisible, setCode, requestData or the click handlers run.
     */
    protected BrokerBaseFragment parentFragment;
    /**
     * Code/name copies of every loaded row: replaced on the first page and appended on later
     * pages.
     */
    protected ArrayList<StockBaseInfo> stockList = new ArrayList<>();

    /**
     * Label of the chosen dimension, one of filterKeys; it marks the highlighted popup item and
     * picks the header text in refreshSelectedText.
     */
    private String selectedFilter;

    /**
     * A single day has no period change, so only the latest-holding sort header stays visible in
     * that mode.
     */
    private void updateHeaderVisibility() {
        if (singleDay) {
            changeHoldingView.setVisibility(View.GONE);
            endHoldingView.setVisibility(View.VISIBLE);
        } else {
            changeHoldingView.setVisibility(View.VISIBLE);
            endHoldingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scales abs(value) against maxValue onto the usable width and clamps the result to the range
     * 5dp to maxLength; a zero value gives 5dp. Example: a usable width of 300px with value 50 and
     * max 200 gives 75px. A zero maxValue with a nonzero value divides to infinity, which the
     * upper clamp turns into maxLength.
     */
    private float calculateBarWidth(float maxValue, float value) {
        float itemLength = 0;
        float newValue = Math.abs(value);
        if (newValue == 0) {
            itemLength = UiUtil.dipToPxInt(5);
        } else {
            float maxLength;
            if (singleDay) {
                maxLength = UiUtil.getScreenWidth(activity) - UiUtil.dipToPxInt(145);
            } else {
                // The shift binds after the subtraction, so this is (screen - 160dp) / 2; on a
                // 1080px screen at 3x density that is 300px.
                maxLength = UiUtil.getScreenWidth(activity) - UiUtil.dipToPxInt(160) >> 1;
            }
            itemLength = newValue / maxValue * maxLength;
            if (itemLength < UiUtil.dipToPxInt(5)) {
                itemLength = UiUtil.dipToPxInt(5);
            } else if (itemLength > maxLength) {
                itemLength = maxLength;
            }
        }
        return itemLength;
    }

    /**
     * Dimensions 0 (holding ratio) and 9 (market value share) are percentages: an optional plus
     * sign, then the percent text, with "--" as fallback. Other dimensions use two-decimal number
     * formatting, and the signed form is used for the change column.
     */
    private String formatHolding(String value, boolean signed) {
        if (queryType == 0 || queryType == 9) {
            String pct = signed ? TextFormatUtils.addPlusPrefix(value).trim() : value;
            return TextFormatUtils.appendPercentOrFallback(pct, "--");
        }
        if (signed) {
            return NumberFormatter.formatSignedNonZero(TextFormatUtils.addPlusPrefix(value), 2, "--");
        }
        return NumberFormatter.formatWithSign(value, 2);
    }

    /**
     * Each row has two alternative roots: leftView for a period (change bar plus end bar) and
     * rightView for a single day (end bar only). Exactly one is shown, according to singleDay, and
     * both must be restyled on every bind because holders are recycled.
     */
    @Override
    protected void convertItem(final ItemViewHolder holder, final ChangeListBean item) {
        LinearLayout linearLayout;
        TextView tvChangeNum;
        TextView tvEndNum;
        LinearLayout llEndView;
        View leftView = holder.findView(R.id.broker_item_view_root);
        View rightView = holder.findView(R.id.broker_item_view_oneDay_root);

        // Even positions get the gradient and odd ones the plain foreground colour, giving striped
        // rows.
        if (holder.getPosition() % 2 == 0) {
            leftView.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.qt_broker_gradient));
            rightView.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.qt_broker_gradient));
        } else {
            leftView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground));
            rightView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground));
        }

        if (singleDay) {
            rightView.setVisibility(View.VISIBLE);
            leftView.setVisibility(View.GONE);
        } else {
            rightView.setVisibility(View.GONE);
            leftView.setVisibility(View.VISIBLE);
        }
        // 名称
        TextView nameView = (TextView) holder.findView(R.id.broker_item_name);
        View linearLayout2 = holder.findView(R.id.ll_broker_content);
        // The market icon takes the first of two leading spaces through an image span; a null
        // drawable falls back to the plain name.
        if (type == 2) {// 券商详情界面 显示市场图标
            int marketRes = MarketIconMapper.getIconByCode(item.getCode(), item.getDataType());
            Drawable drawable = ResourceUtils.getDrawable(getContext(), marketRes);
            if (drawable == null) {
                nameView.setText(item.getName());
            } else {
                // The span draws the drawable at its bounds, so the bounds are set to the
                // intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                SpannableString spanString = new SpannableString("  " + item.getName());
                CenteredImageSpan span = new CenteredImageSpan(drawable, 1);
                spanString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                nameView.setText(spanString);
            }
        } else {
            nameView.setText(item.getName());
        }

        // Only code "B01904" gets the accent colour; the else branch resets recycled holders to
        // the primary colour.
        if (TextFormatUtils.isEqualNonBlank("B01904", item.getCode())) {
            holder.setTextColor2(R.id.broker_item_name, ResourceUtils.getColor(R.color.hs_accent));
        } else {
            holder.setTextColor2(R.id.broker_item_name, ResourceUtils.getColor(R.color.hs_text_primary));
        }


        // Single-day rows show only the end bar, sized against maxHolding like the period rows.
        if (singleDay) {
            llEndView = (LinearLayout) holder.findView(R.id.broker_item_end_view_oneDay);
            // 最新持仓
            TextView numView = (TextView) holder.findView(R.id.broker_item_end_num_oneDay);
            numView.setText(formatHolding(item.getEndHolding(), false));

            // The single-day bar sits in a LinearLayout, while the period bar below sits in a
            // RelativeLayout, hence the different LayoutParams casts.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llEndView.getLayoutParams();
            float maxValue = TextFormatUtils.parseFloatOrZero(maxHolding);
            float endValue = TextFormatUtils.parseFloatOrZero(item.getEndHolding());

            int width = (int) calculateBarWidth(maxValue, endValue);
            params.width = width;
            llEndView.setLayoutParams(params);
        } else {
            linearLayout = (LinearLayout) holder.findView(R.id.broker_item_change_view);
            tvChangeNum = (TextView) holder.findView(R.id.broker_item_change_num);
            tvEndNum = (TextView) holder.findView(R.id.broker_item_end_num);
            llEndView = (LinearLayout) holder.findView(R.id.broker_item_end_view);

            tvEndNum.setText(formatHolding(item.getEndHolding(), false));
            tvChangeNum.setText(formatHolding(item.getChangeHolding(), true));

            RelativeLayout.LayoutParams endBarParams = (RelativeLayout.LayoutParams) llEndView.getLayoutParams();
            float maxValue = TextFormatUtils.parseFloatOrZero(maxHolding);
            float endValue = TextFormatUtils.parseFloatOrZero(item.getEndHolding());

            int width = (int) calculateBarWidth(maxValue, endValue);
            endBarParams.width = width;
            llEndView.setLayoutParams(endBarParams);
            // A positive change uses the rise style, a negative one the fall style and zero the
            // neutral hint colour. ThemeUtils.isRedUp decides whether a rise is red (otherwise
            // green), swapping the drawable and colour pair.
            if (TextFormatUtils.parseFloatOrZero(item.getChangeHolding()) > 0) {
                if (ThemeUtils.isRedUp()) {
                    linearLayout.setBackground(ResourceUtils.getDrawable(activity, R.drawable.shape_broker_detail_change_raise));
                    tvChangeNum.setTextColor(ResourceUtils.getColor(R.color.hs_red));
                } else {
                    tvChangeNum.setTextColor(ResourceUtils.getColor(R.color.hs_green));
                    linearLayout.setBackground(ResourceUtils.getDrawable(activity, R.drawable.shape_broker_detail_change_fall));
                }
            } else {
                if (TextFormatUtils.parseFloatOrZero(item.getChangeHolding()) == 0) {
                    linearLayout.setBackground(ResourceUtils.getDrawable(activity, R.drawable.shape_broker_detail_change_zero));
                    tvChangeNum.setTextColor(ResourceUtils.getColor(R.color.hs_text_hint));
                } else {
                    if (ThemeUtils.isRedUp()) {
                        linearLayout.setBackground(ResourceUtils.getDrawable(activity, R.drawable.shape_broker_detail_change_fall));
                        tvChangeNum.setTextColor(ResourceUtils.getColor(R.color.hs_green));
                    } else {
                        tvChangeNum.setTextColor(ResourceUtils.getColor(R.color.hs_red));
                        linearLayout.setBackground(ResourceUtils.getDrawable(activity, R.drawable.shape_broker_detail_change_raise));
                    }
                }
            }


            // Measures the change text at its natural width, with no constraints, so the margin
            // below can place it against the bar.
            int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            //测量变动数值的宽度
            tvChangeNum.measure(unspecifiedSpec, unspecifiedSpec);
            int textWidth = tvChangeNum.getMeasuredWidth();

            final RelativeLayout.LayoutParams changeBarParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            final ViewGroup.MarginLayoutParams changeTextParams = (RelativeLayout.LayoutParams) tvChangeNum.getLayoutParams();
            // A zero change gets a fixed 5dp stub. Otherwise abs(change) is scaled against the
            // same maxHolding as the end bar, so the two bar lengths are comparable.
            if (TextFormatUtils.parseFloatOrZero(item.getChangeHolding()) == 0) { // 如果为0
                changeBarParams.width = UiUtil.dipToPxInt(5);
            } else {
                changeBarParams.width = (int) calculateBarWidth(TextFormatUtils.parseFloatOrZero(maxHolding), Math.abs(TextFormatUtils.parseFloatOrZero(item.getChangeHolding())));
            }
            if (singleDay) {
                if (changeBarParams.width > UiUtil.getScreenWidth(activity) - UiUtil.dipToPxInt(85)) {
                    changeBarParams.width = (UiUtil.getScreenWidth(activity) - UiUtil.dipToPxInt(85));
                }
            } else {
                if (changeBarParams.width > (UiUtil.getScreenWidth(activity) - UiUtil.dipToPxInt(85)) >> 1) {
                    changeBarParams.width = (UiUtil.getScreenWidth(activity) - UiUtil.dipToPxInt(85)) >> 1;
                }
            }

            // Margin = bar width minus text width, floored at 0. For example, a 200px bar with
            // 80px of text gives a 120px end margin, and text wider than the bar gets no margin.
            int halfTextLayout = changeBarParams.width - textWidth;
            changeTextParams.setMarginEnd(halfTextLayout > 0 ? halfTextLayout : 0);

            linearLayout.setLayoutParams(changeBarParams);
            tvChangeNum.setLayoutParams(changeTextParams);
        }

        // The content area calls setLeftClick, while both row roots call setRightClick. The
        // position is read from the holder when the tap happens, not at bind time.
        linearLayout2.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                setLeftClick(item, holder.getPosition());
            }
        });
        rightView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                setRightClick(item, holder.getPosition());
            }
        });
        leftView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                setRightClick(item, holder.getPosition());
            }
        });
    }


    /**
     * Called with the tapped row and its current adapter position.
     */
    protected abstract void setLeftClick(ChangeListBean item, int pos);

    /**
     * Called with the tapped row and its current adapter position.
     */
    protected abstract void setRightClick(ChangeListBean item, int pos);

    /**
     * 显示下拉列表
     */
    protected void showFilterPopup(List<String> datas, final TextView view, HeaderFooterAdapter adapter) {
        if (indicatorDialog != null) {
            indicatorDialog.dismiss();
            indicatorDialog = null;
        }
        indicatorDialog = new IndicatorBuilder(activity).width(UiUtil.dipToPxInt(124))
                .height(UiUtil.dipToPxInt(datas.size() * 45))
                .radius(12).bgColor(ResourceUtils.getColor(R.color.hs_foreground))
                .dimEnabled(true).gravity(IndicatorBuilder.GRAVITY_RIGHT)
                .arrowRatio(0).arrowSize(5)
                .dimAmount(0.2f).layoutManager(
                        new LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                ).adapter(adapter).create();
        indicatorDialog.setOutsideDismiss(true);
        indicatorDialog.showAsDropDown(view, UiUtil.dipToPxInt(-30), UiUtil.dipToPxInt(10));
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        dataLoaded = true;
        boolean paramsChanged = !TextUtils.equals(orderDirection, parentFragment.getSortOrder()) ||
                !TextUtils.equals(orderBy, parentFragment.getOrderBy()) ||
                queryType != parentFragment.getMode();
        boolean codeChanged = !TextUtils.equals(parentFragment.getCode(), stockCode);
        if (!visible && !paramsChanged && !codeChanged) {
            return;
        }
        orderDirection = parentFragment.getSortOrder();
        orderBy = parentFragment.getOrderBy();
        restoreParam();
        // This path calls onRefresh directly without the loading indicator; the other path syncs
        // through refreshAndLoad and then shows loading.
        if (sourceType == 4) {
            statusView.setVisibility(View.GONE);
            syncSortState();
            onRefresh();
            onDataChanged();
            return;
        }
        refreshAndLoad();
        statusView.loading();
    }

    /**
     * Sends the whole current query state, including pageIndex and pageSize; the reply goes to
     * onHoldingLoaded or onHoldingError through HoldingChangeCallback.
     */
    protected void requestHoldingChange() {
        APIKt.brokerApi().queryHoldingChange(type, stockCode, days, startDate, endDate, pageIndex, pageSize, orderBy, orderDirection, queryType)
                .request(new HoldingChangeCallback(this));
    }

    /**
     * Loads here are started by notifyVisible, setCode, onDateRangeChanged, the header and popup
     * clicks, and the pull-to-refresh handler.
     */
    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    /**
     * Error "2100" still carries a body. It is parsed as DataBean to update the default date, the
     * range and the total line, then the message is toasted and the empty state shown. Every other
     * code shows the generic error.
     */
    protected void onHoldingError(String errorCode, String errorMessage, String rawBody) {
        if (TextUtils.equals(errorCode, "2100")) {
            DataBean dataBean = JsonParseUtil.parseObject(rawBody, DataBean.class);
            parentFragment.setDefaultDate(dataBean.getMaxHoldingDate());
            rangeStartDate = dataBean.getStartDate();
            rangeEndDate = dataBean.getEndDate();
            applyDateRange();
            updateTotalRatio(dataBean);
            ToastUtil.showShortText(errorMessage);
            showEmpty3();
            return;
        }
        showError();
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_broker_related_detail;
    }

    /**
     * The range and singleDay are set before onDataLoaded, so the rows bind with the right layout.
     * maxHolding changes only when rows arrive, so an empty later page keeps the current bar
     * scale.
     */
    protected void onHoldingLoaded(DataBean dataBean) {
        parentFragment.setDefaultDate(dataBean.getMaxHoldingDate());
        rangeStartDate = dataBean.getStartDate();
        rangeEndDate = dataBean.getEndDate();
        applyDateRange();
        // TextUtils.equals also treats two nulls as equal, so a reply without dates counts as
        // single-day.
        if (TextUtils.equals(rangeStartDate, rangeEndDate)) {
            singleDay = true;
        } else {
            singleDay = false;
        }
        updateHeaderVisibility();
        updateTotalRatio(dataBean);
        List<ChangeListBean> list = dataBean.getChangeList();
        if (list != null && list.size() > 0) {
            statusView.success();
            maxHolding = dataBean.getMaxHolding();
            ArrayList<StockBaseInfo> list2 = toStockInfos(list);
            if (list2 != null) {
                if (isFirstPage()) {
                    stockList.clear();
                    stockList.addAll(list2);
                } else {
                    stockList.addAll(list2);
                }
            }
            onDataLoaded(list);
        } else if (isFirstPage()) {
            showEmpty3();
        }
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    /**
     * Requests with the current pageIndex, without resetting paging as onRefresh does, then runs
     * the onDataChanged hook.
     */
    protected void refreshAll() {
        requestData();
        onDataChanged();
    }

    @Override
    protected int getPagingType() {
        return 17;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * Returns null rather than an empty list for empty input; onHoldingLoaded checks for that.
     */
    private ArrayList<StockBaseInfo> toStockInfos(List<ChangeListBean> list) {
        if (!CollectionUtils2.isEmptyCollection(list)) {
            StockBaseInfo base;
            ArrayList<StockBaseInfo> list2 = new ArrayList<>();
            ChangeListBean orderStock;
            for (int i = 0; i < list.size(); i++) {
                orderStock = list.get(i);
                base = new StockBaseInfo();
                base.stockCode = orderStock.getCode();
                base.stockName = orderStock.getName();
                list2.add(base);
            }
            return list2;
        }
        return null;
    }

    /**
     * Stock detail (type 1) fetches the ratio for the end trade date in a separate request, which
     * HoldingRatioCallback writes into totalRatioView; a blank date shows "  --" instead. Broker
     * detail shows the holding market value at once, with two decimals.
     */
    private void updateTotalRatio(DataBean dataBean) {
        if (type == 1) {
            if (TextFormatUtils.isBlank(dataBean.getEndTradeDate())) {
                totalRatioView.setText(ResourceUtils.getFormattedString(R.string.qt_all_hold_ratio, "  --"));
                return;
            }
            APIKt.brokerApi().queryBrokerHoldingRatio(dataBean.getEndTradeDate(), stockCode)
                    .request(new HoldingRatioCallback(this));
            return;
        }
        totalRatioView.setText(ResourceUtils.getFormattedString(R.string.qt_all_hold_value, NumberFormatter.formatOrDash(dataBean.getHoldingMarketValue(), 2)));
    }

    /**
     * Reads the code from the parent on every call. The tracking event is logged before the empty
     * check, so it is logged even when no request is sent.
     */
    public void requestData() {
        stockCode = parentFragment.getCode();
        if (type == 2) {
            EventTracker2.logEventArgs("brokershareholdingdetail_Clicks", "券商持股列表页点击数",
                    new String[]{"name", parentFragment.getExtraCode()},
                    new String[]{"days", days + ""},
                    new String[]{"queryType", queryType + ""},
                    new String[]{"orderBy", orderBy}
            );
        } else if (type == 1) {
            EventTracker2.logEventArgs("hkdetail_ShareholdingdetailClicks", "个股详情页-个股席位详情页点击数",
                    new String[]{"code", stockCode},
                    new String[]{"name", parentFragment.getExtraCode()},
                    new String[]{"days", days + ""},
                    new String[]{"queryType", queryType + ""},
                    new String[]{"orderBy", orderBy}
            );
        }
        if (TextUtils.isEmpty(stockCode)) {
            return;
        }
        requestHoldingChange();
    }

    /**
     * Maps a dimension code to its filterKeys index: 5→0 (shares), 0→1 (ratio), 2→2 (market
     * value), 9→3 (value share); any other code falls back to index 1. Index 3 exists only in the
     * four-entry list, which is why restoreParam turns 9 into 0 for the three-entry list.
     */
    private String getFilterLabel(int queryType) {
        if (queryType == 0) {
            return filterKeys.get(1);
        } else if (queryType == 5) {
            return filterKeys.get(0);
        } else if (queryType == 2) {
            return filterKeys.get(2);
        } else if (queryType == 9) {
            return filterKeys.get(3);
        }
        return filterKeys.get(1);
    }

    /**
     * filterKeys 数据列表  view 显示筛选内容的view
     */
    private HeaderFooterAdapter<String> createFilterAdapter(final List<String> filterKeys, final TextView view) {
        return new HeaderFooterAdapter<String>(activity, filterKeys, R.layout.single_pop_finance) {
            @Override
            protected void convert(final ItemViewHolder holder, String value) {
                TextView textView = (TextView) holder.findView(R.id.finance_index_more);
                textView.setText(value);
                if (value.equals(selectedFilter)) {
                    textView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFilterClick(holder, view, v);
                    }
                });
            }

            @SensorsDataInstrumented
            private void onFilterClick(final ItemViewHolder holder, TextView view, View v) {
                MethodInfo.onClickEventEnter(v, getClass());

                statusView.loading();
                int position = holder.getPosition();
                view.setText(BrokerDetailBaseFragment.this.filterKeys.get(position));
                selectedFilter = BrokerDetailBaseFragment.this.filterKeys.get(position);
                indicatorDialog.dismiss();

                // Inverse of getFilterLabel. For example, tapping index 0 sets 5 and index 3 sets
                // 9; any other position leaves queryType unchanged.
                switch (position) {
                    case 0:
                        queryType = 5;
                        break;
                    case 1:
                        queryType = 0;
                        break;
                    case 2:
                        queryType = 2;
                        break;
                    case 3:
                        queryType = 9;
                        break;
                }

                if (type == 2) {
                    EventTracker2.logEventArgs("SC_brokerposition_data", "数据维度筛选", new String[][]{
                            {"para", selectedFilter},
                    });
                } else {
                    EventTracker2.logEventArgs("SC_stockposition_data", "数据维度筛选", new String[][]{
                            {"para", selectedFilter},
                    });
                }

                refreshSelectedText();
                // The parent must hold the new mode before onRefresh, since later syncs read the
                // mode back from it.
                parentFragment.setMode(queryType);

                onRefresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };
    }

    /**
     * Requests using the paging state as left by super.onLoadMore().
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        requestData();
    }

    /**
     * Resetting paging first makes isFirstPage true, so onHoldingLoaded replaces stockList instead
     * of appending to it.
     */
    @Override
    public void onRefresh() {
        resetPaging();
        if (sourceType == 4 && (TextFormatUtils.isBlank(startDate) || TextFormatUtils.isBlank(endDate))) {
            endDate = parentFragment.getEndDate();
            startDate = parentFragment.getStartDate();
        }
        requestData();
    }

    private void bindHeaderClicks() {
        paramView.setOnClickListener(this::onParamClick);
        changeHoldingView.setOnClickListener(this::onChangeHoldingClick);
        endHoldingView.setOnClickListener(this::onEndHoldingClick);
    }

    /**
     * Copies sort, direction and mode from the parent and redraws the arrows: the sorted column
     * gets a down or up arrow and the other a neutral one. Any orderBy other than "changeHolding",
     * null included, is drawn as sorting by end holding.
     */
    private void syncSortState() {
        orderDirection = parentFragment.getSortOrder();
        orderBy = parentFragment.getOrderBy();
        queryType = parentFragment.getMode();
        if (TextFormatUtils.isEqualNonBlank(orderBy, "changeHolding")) {
            if (TextFormatUtils.isEqualNonBlank(orderDirection, "DESC")) {
                setArrowDown(changeHoldingView);
                setArrowNone(endHoldingView);
            } else {
                setArrowUp(changeHoldingView);
                setArrowNone(endHoldingView);
            }
        } else {
            if (TextFormatUtils.isEqualNonBlank(orderDirection, "DESC")) {
                setArrowDown(endHoldingView);
                setArrowNone(changeHoldingView);
            } else {
                setArrowUp(endHoldingView);
                setArrowNone(changeHoldingView);
            }
        }
        selectedFilter = getFilterLabel(queryType);
        paramView.setText(selectedFilter);
        refreshSelectedText();
    }

    /**
     * Third-market data types get three dimensions and no value-share entry; all others get four.
     * filterKeys are the popup labels and filterValues the matching header text for the end
     * column. The index order must stay in step with getFilterLabel and the popup's switch.
     */
    private void initFilterLists(int dataType) {
        if (StockCodeUtils.isThirdMarket(dataType)) {
            filterKeys = new ArrayList<>();
            filterValues = new ArrayList<>();
            filterKeys.add(ResourceUtils.getStringById(R.string.qt_broker_related_shareholding));
            filterValues.add(ResourceUtils.getStringById(R.string.qt_broker_related_shareholding));

            filterKeys.add(ResourceUtils.getStringById(R.string.qt_broker_related_shareholding_percent));
            filterValues.add(ResourceUtils.getStringById(R.string.qt_broker_related_shareholding_percent));

            filterKeys.add(ResourceUtils.getStringById(R.string.qt_broker_related_mktValue));
            filterValues.add(ResourceUtils.getStringById(R.string.qt_broker_related_mktValue_unit));
        } else {
            filterKeys = new ArrayList<>();
            filterValues = new ArrayList<>();
            filterKeys.add(ResourceUtils.getStringById(R.string.qt_broker_related_shareholding));
            filterValues.add(ResourceUtils.getStringById(R.string.qt_broker_related_shareholding));

            filterKeys.add(ResourceUtils.getStringById(R.string.qt_broker_related_shareholding_percent));
            filterValues.add(ResourceUtils.getStringById(R.string.qt_broker_related_shareholding_percent));

            filterKeys.add(ResourceUtils.getStringById(R.string.qt_broker_related_mktValue));
            filterValues.add(ResourceUtils.getStringById(R.string.qt_broker_related_mktValue_unit));

            filterKeys.add(ResourceUtils.getStringById(R.string.qt_broker_related_total));
            filterValues.add(ResourceUtils.getStringById(R.string.broker_holding_marketValuePercent));
        }
    }

    /**
     * Called after rangeStartDate and rangeEndDate are updated from a reply.
     */
    protected abstract void applyDateRange();

    /**
     * Called in initViews after the header state is set up and before syncSortState.
     */
    protected abstract void loadParams();

    /**
     * Called in initViews right after super.initViews, before the header views are bound.
     */
    protected abstract void initExtraViews(View view);

    /**
     * Called in initViews after the filter lists and selectedFilter are ready.
     */
    protected abstract void initHeaderState();

    /**
     * 点击参数按钮的方法
     */
    @SensorsDataInstrumented
    private void onParamClick(View v) {
        MethodInfo.onClickEventEnter(v, BrokerDetailBaseFragment.class);
        if (parentFragment.getPanelVisibility() == View.GONE) {
            showFilterPopup(filterKeys, paramView, createFilterAdapter(filterKeys, paramView));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }


    /**
     * 按期内净变动排序方法
     */
    @SensorsDataInstrumented
    private void onChangeHoldingClick(View v) {
        MethodInfo.onClickEventEnter(v, BrokerDetailBaseFragment.class);
        statusView.loading();
        if (!TextFormatUtils.isEqualNonBlank(orderBy, "changeHolding")) {
            orderBy = "changeHolding";
            orderDirection = "DESC";
            setArrowDown(changeHoldingView);
            setArrowNone(endHoldingView);
        } else {
            orderBy = "changeHolding";
            if (TextFormatUtils.isEqualNonBlank(orderDirection, "DESC")) {
                orderDirection = "ASC";
                setArrowUp(changeHoldingView);
                setArrowNone(endHoldingView);
            } else {
                orderDirection = "DESC";
                setArrowDown(changeHoldingView);
                setArrowNone(endHoldingView);
            }
        }
        parentFragment.setSortOrder(orderDirection);
        parentFragment.setOrderBy(orderBy);
        onRefresh();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * 按最新持仓排序方法
     */
    @SensorsDataInstrumented
    private void onEndHoldingClick(View v) {
        MethodInfo.onClickEventEnter(v, BrokerDetailBaseFragment.class);
        statusView.loading();
        if (!TextFormatUtils.isEqualNonBlank(orderBy, "endHolding")) {
            orderBy = "endHolding";
            orderDirection = "DESC";
            setArrowDown(endHoldingView);
            setArrowNone(changeHoldingView);
        } else {
            orderBy = "endHolding";
            if (TextFormatUtils.isEqualNonBlank(orderDirection, "DESC")) {
                orderDirection = "ASC";
                setArrowUp(endHoldingView);
                setArrowNone(changeHoldingView);
            } else {
                orderDirection = "DESC";
                setArrowDown(endHoldingView);
                setArrowNone(changeHoldingView);
            }
        }
        parentFragment.setSortOrder(orderDirection);
        parentFragment.setOrderBy(orderBy);
        onRefresh();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Empty hook run after most reloads; subclasses override it to refresh their own views.
     */
    protected void onDataChanged() {
    }

    /**
     * onDataChanged runs only when the parent has a non-blank code, although onRefresh always
     * runs.
     */
    public void refreshAndLoad() {
        syncSortState();
        onRefresh();
        if (TextFormatUtils.isNonBlank(parentFragment.getCode())) {
            onDataChanged();
        }
    }

    /**
     * Keeps the offset for the pull-to-refresh check in initViews.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        appBarOffset = verticalOffset;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        initExtraViews(view);
        ((AppBarLayout) view.findViewById(com.wq.controls.R.id.appBar))
                .addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
        // Pull-to-refresh is allowed only while the app bar offset is zero or more, and it reloads
        // from page one.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View contentViewView, View headerView) {
                return appBarOffset >= 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
                onDataChanged();
            }
        });
        paramView = view.findViewById(R.id.broker_detail_parameter);
        container = view.findViewById(R.id.container);
        endHoldingView = view.findViewById(R.id.broker_detail_end);
        changeHoldingView = view.findViewById(R.id.broker_detail_change);
        timeView = view.findViewById(R.id.time);
        headerNameView = view.findViewById(R.id.header_name);
        totalRatioView = view.findViewById(R.id.total_ratio);

        updateHeaderVisibility();
        initFilterLists(10000);
        selectedFilter = getFilterLabel(queryType);
        initHeaderState();
        if (parentFragment != null) {
            stockCode = parentFragment.getCode();
        }
        loadParams();
        syncSortState();
        bindHeaderClicks();
    }

    /**
     * Switches to a new code, pushes it to the parent, re-reads sort, mode and dates from the
     * parent, then reloads from page one.
     */
    public void setCode(String code) {
        stockCode = code;
        parentFragment.setCode(code);
        statusView.loading();
        orderBy = parentFragment.getOrderBy();
        orderDirection = parentFragment.getSortOrder();
        restoreParam();
        startDate = parentFragment.getStartDate();
        endDate = parentFragment.getEndDate();
        syncSortState();
        onRefresh();
        onDataChanged();
    }


    /**
     * A single day hides the change column, so sorting is forced to endHolding. The current
     * direction is kept if the list was already sorted by endHolding; otherwise it is reset to
     * DESC. The reload happens only after the first visibility notification; before that the dates
     * are just stored.
     */
    public void onDateRangeChanged(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        statusView.loading();
        if (TextUtils.equals(startDate, endDate)) {
            if (TextUtils.equals(orderBy, "endHolding")) {
                orderBy = "endHolding";
            } else {
                orderBy = "endHolding";
                orderDirection = "DESC";
            }
            parentFragment.setSortOrder(orderDirection);
            parentFragment.setOrderBy(orderBy);
        }

        syncSortState();
        if (dataLoaded) {
            onRefresh();
            onDataChanged();
        }
    }

    /**
     * Sets the end-column header to the filterValues entry paired with selectedFilter. With
     * duplicate labels the last match wins, and no match leaves the text unchanged.
     */
    private void refreshSelectedText() {
        for (int i = 0; i < filterKeys.size(); i++) {
            if (TextUtils.equals(filterKeys.get(i), selectedFilter)) {
                endHoldingView.setText(filterValues.get(i));
            }
        }
    }

    /**
     * 恢复查询参数
     */
    private void restoreParam() {
        queryType = parentFragment.getMode();
        if (parentFragment instanceof BrokerStockFragment) {
            StockBaseInfo stockBaseInfo = ((BrokerStockFragment) parentFragment).getStockBaseInfo();
            if (stockBaseInfo != null) {
                initFilterLists(stockBaseInfo.dataType);
                if (StockCodeUtils.isThirdMarket(stockBaseInfo.dataType) && queryType == 9) {
                    queryType = 0;
                    parentFragment.setMode(0);
                }
            }
        }

        selectedFilter = getFilterLabel(queryType);
        paramView.setText(selectedFilter);
    }

    /**
     * Bounds are set to the drawable's minimum size so it draws when set as the end compound
     * drawable; a null drawable just clears that slot.
     */
    private void setArrowDown(TextView textView) {
        Drawable drawable = ResourceUtils.getDrawable(activity, R.drawable.quote_arrow_down);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawablesRelative(null, null, drawable, null);
    }

    private void setArrowNone(TextView textView) {
        Drawable drawable = ResourceUtils.getDrawable(activity, R.drawable.c_order_non);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawablesRelative(null, null, drawable, null);
    }

    private void setArrowUp(TextView textView) {
        Drawable drawable = ResourceUtils.getDrawable(activity, R.drawable.quote_arrow_up);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawablesRelative(null, null, drawable, null);
    }
}

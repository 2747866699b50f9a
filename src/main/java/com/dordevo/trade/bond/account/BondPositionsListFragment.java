/*
 * Loads the bond holdings for one currency and shows them as a sortable list with one expandable
 * row at a time. loadData queries the finance API, and PositionsLoadCallback stores the returned
 * list in positions, switches the empty or success state, calls refreshList and then
 * publishTotals. refreshList sorts positions in place by the key and direction chosen in the sort
 * menu, then hands the list to the single lazily created adapter. publishTotals sums market value
 * and profit and posts them on the default EventBus as a StringTriple. The selected row shows
 * detail, buy and sell buttons that open other screens and log click events.
 */
package com.dordevo.trade.bond.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.trade.R;
import com.dordevo.trade.bond.bean.BondPositionBean;
import com.dordevo.trade.bond.bean.MorePageBean;
import com.dordevo.trade.bond.detail.BondDetailActivity;
import com.dordevo.trade.bond.trans.BondTransFragment;
import com.dordevo.trade.common.basefragment.BaseEmbeddedListFragment;
import com.dordevo.trade.common.manager.ConditionOrderTracker;
import com.dordevo.trade.fund.account.util.ICurrencyType;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.scroll.ScrollItemGroup;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import api2.TradeApiFactory;
import app.bus.StringTriple;
import app.trade.fund.CurrencyTypes;
import sort.SortIconClickListener;
import app.model6.StringEntry;

public class BondPositionsListFragment extends BaseEmbeddedListFragment {

    /**
     * Adapter position of the expanded row; -1 means no row is expanded. Each bind compares it
     * with the row's position.
     */
    private int selectedIndex = -1;

    private ICurrencyType currencyType;
    private PositionsAdapter adapter;
    /**
     * Latest list from the server. The sort helpers reorder this same list object, so the stored
     * order changes after each sort.
     */
    private List<BondPositionBean> positions;

    private SortIconClickListener sortMenu;


    /**
     * Handed to the sort menu, and the callback returns one of them. Each entry must match a case
     * label in refreshList or choosing it shows the list unsorted.
     */
    private String[] sortKeys = new String[]{
            "sort_by_market_value",
            "sort_by_name",
            "sort_by_accrued_interest",
            "sort_by_profit",
    };
    private String sortKey;
    /**
     * Boxed so that null can mean no sort chosen. Both this and sortKey stay null until the sort
     * menu reports a choice.
     */
    private Boolean sortAscending;

    /**
     * Created once the header view is inflated. Each bound row adds its own horizontal scroller to
     * it, so the header and the rows share one group.
     */
    private ScrollItemGroup headerScroll;

    @Override
    protected int getDataCount() {
        // Returns 0 until createAdapter has run.
        return adapter != null ? adapter.getDataSize() : 0;
    }

    @Override
    protected void loadData() {
        // currencyType is set in readArguments, so that must run before this call. The result
        // reaches PositionsLoadCallback, which holds this fragment.
        var api = TradeApiFactory.financeApi();
        api.queryBondHoldingList(this.currencyType.toString()).subscribe(new PositionsLoadCallback(this));
    }

    @Override
    protected void readArguments(@NonNull Bundle bundle) {
        super.readArguments(bundle);

        // Sets the currency used by loadData, publishTotals and the click handlers.
        this.currencyType = CurrencyTypes.currencyTypeFromBundle(bundle);
    }

    @Override
    protected int getExtraLayoutRes() {
        return R.layout.trans_bond_positions_item_top;
    }

    @Override
    protected void onExtraViewInflated(@NonNull View extraView) {
        super.onExtraViewInflated(extraView);

        // The extra view holds the header scroller and the sort icons. initSortMenu reads
        // this.extraView, so it must run after inflation.
        initHeaderScroll(R.id.hsv_item, extraView.findViewById(R.id.hsv_header));
        initSortMenu();
    }

    @Override
    protected PositionsAdapter createAdapter() {
        // Creates the adapter on the first call and returns that same instance on later calls, so
        // refreshList and selectPosition always update the list that is on screen.
        if(this.adapter == null) {
            this.adapter = new PositionsAdapter(getContext());
        }

        return this.adapter;
    }

    public void refreshList() {
        // Takes a local copy of the field so the list can be swapped for an empty one when nothing
        // has loaded yet, without changing the field.
        List<BondPositionBean> positions = this.positions;
        if(positions == null) {
            positions = new ArrayList<>();
        }

        // Sorts only when both a direction and a key are set. An unknown key skips every case, and
        // the list is shown in its current order.
        if(this.sortAscending != null && !TextUtils.isEmpty(this.sortKey)) {
            switch (sortKey) {
                case "sort_by_market_value":
                    sortByMarketValue(positions, sortAscending);
                    break;

                case "sort_by_name":
                    sortByName(positions, sortAscending);
                    break;

                case "sort_by_accrued_interest":
                    sortByAccruedInterest(positions, sortAscending);
                    break;

                case "sort_by_profit":
                    sortByProfit(positions, sortAscending);
                    break;
            }

            // The list was sorted in place, so this is the same object as positions.
            this.createAdapter().setData(positions);
        } else {
            this.createAdapter().setData(positions);
        }
    }

    public void selectPosition(int position) {
        // Rebinds the previously expanded row so it collapses. Rows bind their click state from
        // selectedIndex, so both the old row and the new row must be refreshed after the index
        // changes.
        if(this.selectedIndex >= 0) {
            this.createAdapter().refreshItem(this.selectedIndex);
        }

        this.selectedIndex = position;

        this.createAdapter().refreshItem(position);
    }

    private void setSortOrder(String sortKey, Boolean ascending) {
        // Stores the menu choice and redraws at once. The list is only reordered here and after
        // each load.
        this.sortAscending = ascending;
        this.sortKey = sortKey;

        refreshList();
    }

    private List<BondPositionBean> sortByName(List<BondPositionBean> positions, boolean ascending) {
        if (CollectionUtils2.isEmptyCollection(positions)) return positions;

        // With the flag true, b is compared with a, so names later in case-insensitive order come
        // first. With false, the order runs A to Z.
        Collections.sort(positions, (a, b) ->
                ascending
                        ? b.getName().compareToIgnoreCase(a.getName())
                        : a.getName().compareToIgnoreCase(b.getName())
        );

        return positions;
    }

    private List<BondPositionBean> sortByMarketValue(List<BondPositionBean> positions, boolean ascending) {
        if (CollectionUtils2.isEmptyCollection(positions)) return positions;

        // Strips grouping commas before parsing, so "1,234.5" sorts as 1234.5. parseDoubleOrZero
        // is applied to each value, and as with the name sort, a true flag puts the larger value
        // first.
        Collections.sort(positions, (a, b) ->
                ascending
                        ? Double.compare(TextFormatUtils.parseDoubleOrZero(b.getMarketValue().replaceAll(",", "")),
                        TextFormatUtils.parseDoubleOrZero(a.getMarketValue().replaceAll(",", "")))
                        : Double.compare(TextFormatUtils.parseDoubleOrZero(a.getMarketValue().replaceAll(",", "")),
                        TextFormatUtils.parseDoubleOrZero(b.getMarketValue().replaceAll(",", "")))
        );

        return positions;
    }

    private List<BondPositionBean> sortByAccruedInterest(List<BondPositionBean> positions, boolean ascending) {
        if (CollectionUtils2.isEmptyCollection(positions)) return positions;

        // Same scheme as the market value sort, applied to accrued interest.
        Collections.sort(positions, (a, b) ->
                ascending
                        ? Double.compare(TextFormatUtils.parseDoubleOrZero(b.getAccruedInterest().replaceAll(",", "")),
                        TextFormatUtils.parseDoubleOrZero(a.getAccruedInterest().replaceAll(",", "")))
                        : Double.compare(TextFormatUtils.parseDoubleOrZero(a.getAccruedInterest().replaceAll(",", "")),
                        TextFormatUtils.parseDoubleOrZero(b.getAccruedInterest().replaceAll(",", "")))
        );

        return positions;
    }

    /**
     * The Boolean is unboxed inside the comparator. refreshList checks it for null before calling,
     * so that check must stay.
     */
    private List<BondPositionBean> sortByProfit(List<BondPositionBean> positions, Boolean ascending) {
        if (CollectionUtils2.isEmptyCollection(positions)) return positions;

        Collections.sort(positions, (a, b) ->
                ascending
                        ? Double.compare(TextFormatUtils.parseDoubleOrZero(TextFormatUtils.stripCommas(b.getProfit())),
                        TextFormatUtils.parseDoubleOrZero(TextFormatUtils.stripCommas(a.getProfit())))
                        : Double.compare(TextFormatUtils.parseDoubleOrZero(TextFormatUtils.stripCommas(a.getProfit())),
                        TextFormatUtils.parseDoubleOrZero(TextFormatUtils.stripCommas(b.getProfit())))
        );

        return positions;
    }

    private void publishTotals() {
        // With no holdings, posts literal zeros. A non-empty list whose totals come to zero posts
        // the default_value string instead.
        if (CollectionUtils2.isEmptyCollection(positions)) {
            EventBus.getDefault().post(new StringTriple("0.00", "0.00", this.currencyType.getDisplayName()));
            return;
        }

        BigDecimal totalProfit = new BigDecimal("0");
        BigDecimal totalMarketValue = new BigDecimal("0");

        for (BondPositionBean position : positions) {
            String marketValue = TextFormatUtils.stripCommas(position.getMarketValue());
            // Entries whose market value is not numeric after the commas are removed are left out
            // of the sum, not counted as zero.
            if (TextFormatUtils.isNumeric(marketValue)) {
                totalMarketValue = totalMarketValue.add(new BigDecimal(marketValue));
            }

            BigDecimal pricePerShare = parseDecimal(position.getMidPrice());
            BigDecimal shares = parseDecimal(position.getPiecesValue());
            BigDecimal profitWithAccruedInterest = parseDecimal(position.getProfit());

            // A row adds to the profit total only when mid price, pieces value and profit all
            // parse. For example, mid 98.5, pieces 10 and profit -900 gives 985 + (-900) = 85.
            if (pricePerShare != null && shares != null && profitWithAccruedInterest != null) {
                BigDecimal marketValueOnly = pricePerShare.multiply(shares);
                BigDecimal profitOnly = new BigDecimal(TextFormatUtils.stripCommas(position.getProfit()))
                        .add(marketValueOnly);
                totalProfit = totalProfit.add(profitOnly);
            }
        }

        // Both texts stay at this default unless their total is nonzero.
        String profitText = getString(R.string.default_value);
        String marketValueText = getString(R.string.default_value);

        // The profit is formatted at scale 2 and passed through addPlusPrefix before the thousands
        // grouping, which matches how the adapter formats a computed row profit.
        if (new BigDecimal("0").compareTo(totalProfit) != 0) {
            profitText = TextFormatUtils.addPlusPrefix(
                    TextFormatUtils.scaleDecimal(totalProfit, 2, true)
            );
            profitText = TextFormatUtils.groupThousands(profitText);
        }

        if (new BigDecimal("0").compareTo(totalMarketValue) != 0) {
            marketValueText = TextFormatUtils.scaleDecimal(totalMarketValue, 2, true);
            marketValueText = TextFormatUtils.groupThousands(marketValueText);
        }

        EventBus.getDefault().post(new StringTriple(profitText, marketValueText, this.currencyType.getDisplayName()));
    }

    private BigDecimal parseDecimal(String rawValue) {
        if (TextUtils.isEmpty(rawValue)) {
            // Returns null for empty or non-numeric text so callers can skip the row. The
            // BigDecimal constructor is reached only with text that isNumeric accepts.
            return null;
        }

        String normalized = TextFormatUtils.stripCommas(rawValue);
        if (!TextFormatUtils.isNumeric(normalized)) {
            return null;
        }

        return new BigDecimal(normalized);
    }

    protected void initSortMenu() {
        // The listener reads the sort icons inside the extra view and reports a key from sortKeys
        // together with a direction, which may be null.
        this.sortMenu = new SortIconClickListener(sortKeys, this.extraView, (sortBy, value) -> {
            setSortOrder(sortBy, value);
        });
    }

    protected void initHeaderScroll(@IdRes int headerViewId, View headerView) {
        // Guarded so that inflating the extra view again does not replace a group the rows have
        // already joined.
        if(headerScroll == null) {
            headerScroll = new ScrollItemGroup(binding.recyclerView, headerView, headerViewId);
        }
    }

    private void buy(BondPositionBean position) {
        // The true flag opens the transaction screen for buying. sell passes false. The HKD flag
        // comes from the position's own currency code, and a non-numeric data type becomes 0.
        BondTransFragment.start(getActivity(), true,
                position.getProductId(), position.getName(),
                CurrencyTypes.isHkdCode(position.getCurrencyCode()),
                position.getIsinCode(),
                TextFormatUtils.parseIntOrZero(position.getDataType()),
                position.getDebtRepaymentCoefficient());

        // The type label depends on whether the fragment's currency is dollar, not the position's
        // currency.
        EventTracker2.logWithSpans("Trade_Bond_OperateClicks", "债券-各tab内容点击量",
                new StringEntry("para", "买入"),
                new StringEntry("type", this.currencyType.isDollar() ? "美债" : "港债"),
                new StringEntry("from", "持仓tab")
        );
        // Function code 2 is used for buy, 3 for sell and 1 for detail.
        ConditionOrderTracker.instance.reportBondPositionFunctionClick(position.getProductId(), CurrencyTypes.currencyTypeCode(currencyType), 2);
    }

    private void sell(BondPositionBean position) {
        // Same arguments as buy, except that the flag is false.
        BondTransFragment.start(getActivity(), false,
                position.getProductId(), position.getName(),
                CurrencyTypes.isHkdCode(position.getCurrencyCode()),
                position.getIsinCode(),
                TextFormatUtils.parseIntOrZero(position.getDataType()),
                position.getDebtRepaymentCoefficient());

        EventTracker2.logWithSpans("Trade_Bond_OperateClicks", "债券-各tab内容点击量",
                new StringEntry("para", "卖出"),
                new StringEntry("type", this.currencyType.isDollar() ? "美债" : "港债"),
                new StringEntry("from", "持仓tab")
        );
        ConditionOrderTracker.instance.reportBondPositionFunctionClick(position.getProductId(), CurrencyTypes.currencyTypeCode(currencyType), 3);
    }

    private void showDetail(BondPositionBean position) {
        // The second argument is always passed as an empty string.
        BondDetailActivity.start(getActivity(),
                position.getProductId(), "", position.getName(),
                CurrencyTypes.isHkdCode(position.getCurrencyCode()));

        EventTracker2.logWithSpans("Trade_Bond_OperateClicks", "债券-各tab内容点击量",
                new StringEntry("para", "行情"),
                new StringEntry("type", this.currencyType.isDollar() ? "美债" : "港债"),
                new StringEntry("from", "持仓tab")
        );
        ConditionOrderTracker.instance.reportBondPositionFunctionClick(position.getProductId(), CurrencyTypes.currencyTypeCode(currencyType), 1);
    }

    @Instrumented
    private class PositionsAdapter extends HeaderFooterAdapter<BondPositionBean> {

        public PositionsAdapter(Context context) {
            super(context, R.layout.trans_bond_positions_item);
        }

        @Override
        protected void convert(ItemViewHolder holder, BondPositionBean position) {
            holder.setTextOrDefault(R.id.tv_name, position.getName());
            holder.setTextOrDefault(R.id.tv_coupon_rate, position.getCouponRate());
            holder.setTextOrDefault(R.id.tvTime, position.getDueDate());

            holder.setTextOrDefault(R.id.currentParTV, position.getCurrentPar());
            holder.setTextOrDefault(R.id.marketValueTV, position.getMarketValue());

            holder.setTextOrDefault(R.id.midPriceTV, position.getMidPrice());
            holder.setTextOrDefault(R.id.costTV, position.getBreakevenPercent());

            holder.setTextOrDefault(R.id.accruedInterestTV, position.getAccruedInterest());

            RiseFallTextView profitTV = (RiseFallTextView) holder.findView(R.id.profitTV);
            // Commas are stripped so the values can be parsed as BigDecimal and checked by
            // isNumeric.
            String piecesValue = TextFormatUtils.stripCommas(position.getPiecesValue());
            String midPrice = TextFormatUtils.stripCommas(position.getMidPrice());
            String profitWithAccruedInterest = TextFormatUtils.stripCommas(position.getProfit());
            String profitWithoutAccruedInterest = TextFormatUtils.stripCommas(position.getProfitAmount());
            try {
                // A server profit amount takes priority. The computed value is used only when that
                // amount is empty.
                if (!TextUtils.isEmpty(profitWithoutAccruedInterest)) {
                    String displayProfitWithoutAccruedInterest = TextFormatUtils.formatSignedOrDefault(profitWithoutAccruedInterest);
                    profitTV.setText(displayProfitWithoutAccruedInterest);
                    profitTV.setTextColorByRefer(profitWithoutAccruedInterest);
                } else if (TextFormatUtils.isNumeric(piecesValue)
                        && TextFormatUtils.isNumeric(midPrice)
                        && TextFormatUtils.isNumeric(profitWithAccruedInterest)) {
                    // Pieces value × mid price + profit. For example, 10 × 98.5 + (-900) = 85,
                    // which is then formatted at scale 2 with the plus prefix.
                    BigDecimal calculatedProfit = new BigDecimal(piecesValue)
                            .multiply(new BigDecimal(midPrice))
                            .add(new BigDecimal(profitWithAccruedInterest));
                    String profit = TextFormatUtils.addPlusPrefix(TextFormatUtils.scaleDecimal(calculatedProfit, 2, true));
                    profitTV.setText(TextFormatUtils.groupThousands(profit));
                    // Colour is taken from the ungrouped text, so grouping commas do not reach the
                    // rise/fall check.
                    profitTV.setTextColorByRefer(profit);
                } else {
                    // When the inputs cannot be used, the row shows a dash with the colour chosen
                    // for zero.
                    profitTV.setText("--");
                    profitTV.setTextColorByRefer("0.0");
                }
            } catch (Exception e) {
                // Any exception from parsing or formatting falls back to the same dash display.
                profitTV.setText("--");
                profitTV.setTextColorByRefer("0.0");
            }


            // selected is captured when the row is bound. The toggle below relies on
            // selectPosition rebinding the row so the captured value is updated.
            boolean selected = selectedIndex == holder.getPosition();
            holder.setVisible(R.id.btn_container, selected);

            // The whole row and its scroll area share one toggle, so a tap on either one expands
            // or collapses the row.
            View.OnClickListener onClickSelectListener = (v) -> onSelectClick(selected, holder, v);

            holder.getItemView().setOnClickListener(onClickSelectListener);
            holder.findView(R.id.hsv_header).setOnClickListener(onClickSelectListener);

            // Button listeners are attached only to the expanded row, whose buttons are the only
            // visible ones.
            if (selected) {
                holder.setOnClickListener2(R.id.btn_quotation, v -> onDetailClick(position, v));
                holder.setOnClickListener2(R.id.btn_buyIn, v -> onBuyClick(position, v));
                holder.setOnClickListener2(R.id.btn_sellOut, v -> onSellClick(position, v));
            }

            // headerScroll is null until the extra view has been inflated, and rows bound before
            // then do not join the group.
            if(headerScroll != null) {
                headerScroll.addScrollItem((ScrollItemView) holder.findView(R.id.hsv_header));
            }
        }

        @SensorsDataInstrumented
        private void onSelectClick(boolean selected, ItemViewHolder holder, View v) {
            // The enter and end calls bracket the handler, and the click is tracked before the end
            // call.
            MethodInfo.onClickEventEnter(v, PositionsAdapter.class);
            // Tapping the expanded row collapses it by passing -1. Tapping any other row expands
            // that row and collapses the previous one.
            if(selected) {
                selectPosition(-1);
            } else {
                selectPosition(holder.getPosition());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        @SensorsDataInstrumented
        private void onDetailClick(BondPositionBean position, View v) {
            MethodInfo.onClickEventEnter(v, PositionsAdapter.class);
            showDetail(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        @SensorsDataInstrumented
        private void onBuyClick(BondPositionBean balance, View v) {
            MethodInfo.onClickEventEnter(v, PositionsAdapter.class);
            buy(balance);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        @SensorsDataInstrumented
        private void onSellClick(BondPositionBean balance, View v) {
            MethodInfo.onClickEventEnter(v, PositionsAdapter.class);
            sell(balance);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    }

    /**
     * Static, so it holds the fragment only through this field and reads the fragment's private
     * state directly.
     */
    private static final class PositionsLoadCallback extends BaseFragment.ValueObserver<MorePageBean<BondPositionBean>> {
        final BondPositionsListFragment fragment;
        PositionsLoadCallback(BondPositionsListFragment fragment) {
            // ValueObserver is an inner class of BaseFragment, so its constructor needs an
            // enclosing instance. This qualified super call supplies the fragment.
            fragment.super();
            this.fragment = fragment;
        }

        @Override
        public void onResult(@NonNull MorePageBean<BondPositionBean> b) {
            var records = b.getList();
            // The field must be assigned before refreshList and publishTotals, because both of
            // them read it.
            fragment.positions = records;
            if(records.isEmpty()) {
                fragment.showEmpty();
            } else {
                fragment.onDataLoaded(false);
                fragment.showSuccessList();
            }

            // Sorts in place and rebinds the list on both the empty and the non-empty path, so an
            // empty result also clears old rows.
            fragment.refreshList();

            fragment.publishTotals();
        }

        @Override
        public void onFailed(String code, String errorMessage) {
            super.onFailed(code, errorMessage);
            // Updates the load state after the base failure handling. positions keeps its previous
            // value.
            fragment.updateLoadState();
        }
    }
}

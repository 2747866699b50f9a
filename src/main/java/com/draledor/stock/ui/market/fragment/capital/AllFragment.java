/*
 * Shows one period type of a financial report as a table: a header row of report dates in a
 * horizontal pager, and below it a vertical list of group titles and item rows, each row holding
 * its own horizontal pager of values. onCreateView binds the views, then initData hands the report
 * bean held by ZichanFragment to renderFinanceSheet, which builds every row. Each row pager is
 * registered on the header pager through ScrollForwarder, so a horizontal scroll of the header
 * moves every row by the same offset and keeps the columns lined up. Touches on the scroll view
 * and on the header are fed to the header pager, so a drag on either drives it.
 */
package com.draledor.stock.ui.market.fragment.capital;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.biz.financial.bean.FinanceSheetBean;
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetGroupBean;
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetItemBean;
import com.hs.kmp.biz.quote.biz.financial.bean.PeriodEntity;
import com.hs.kmp.biz.quote.biz.financial.bean.TimeEntity;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.fragment.ZichanFragment;
import app.log.Logger;

import java.util.ArrayList;
import java.util.List;
import com.draledor.common.tools.TextFormatUtils;

@Instrumented
public class AllFragment extends LazyFragment {

    /**
     * Set from the arguments in parseArgs; onCreateView and notifyVisible read its name, code and
     * data type.
     */
    private StockBaseInfo stockInfo;
    /**
     * Read from the "type" argument, defaulting to 0, and only passed on to the tracking call.
     */
    private int pageType;

    /**
     * Header pager of report dates; its scrolls are replayed on every row pager.
     */
    private NotiRecyclerViewPager pager;

    LinearLayout head;
    ScrollView scrollView;
    private LinearLayout container;


    private TextView currencyView;
    /**
     * Date labels for the header columns, refilled for each item row, so after rendering it holds
     * one label per time entity in the same order as the row values.
     */
    private ArrayList<String> times = new ArrayList<>();
    /**
     * Values of the row being built, one per time entity; a new list is made for each row and
     * given to that row's adapter.
     */
    private ArrayList<String> values;


    /**
     * Picks the period matching getPeriodType, takes its first time entity as the template for
     * groups, items and currency, then fills each item row with that item's value from every time
     * entity, found by the same group and item index.
     */
    private void renderFinanceSheet(FinanceSheetBean sheetBean) {
        // 清空之前添加的数据
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        final List<PeriodEntity> periodEntity = sheetBean.getPeriodEntity();
        if (CollectionUtils2.isEmptyCollection(periodEntity)) {
            return;
        }
        List<TimeEntity> timeEntities = null;
        for (int i = 0; i < periodEntity.size(); i++) {
            PeriodEntity period = periodEntity.get(i);
            // Only the period of this page's type ("ALL" here) is used. If none matches, nothing is
            // drawn.
            if (TextUtils.equals(period.getType(), getPeriodType())) {
                timeEntities = period.getDetail();
                break;
            }
        }
        if (CollectionUtils2.isEmptyCollection(timeEntities)) {
            return;
        }
        // Only this first entity decides which groups and items appear and in what order; the
        // other time entities are just looked up by the same indexes.
        TimeEntity timeEntity = timeEntities.get(0);
        if (timeEntity == null) {
            return;
        }
        // The header currency starts as the first entity's, shown as "--" when empty, and later
        // follows the page change listener below.
        currencyView.setText(TextFormatUtils.fallbackIfEmpty(timeEntity.getCurrency(), "--"));
        List<FinancialSheetGroupBean> list = timeEntity.getList();
        if (CollectionUtils2.isEmptyCollection(list)) {
            return;
        }
        for (int a = 0; a < list.size(); a++) {
            FinancialSheetGroupBean bean = list.get(a);
            List<FinancialSheetItemBean> items = bean.getItems();
            // 可能字段为空，需要过滤掉显示
            if (StringUtils2.isNonBlank(bean.getName())) {
                View title = getLayoutInflater().inflate(R.layout.capital_header_finance, container, false);
                TextView titleTv = title.findViewById(R.id.tv);
                titleTv.setText(bean.getLocalizedName());
                container.addView(title);
            }
            // Rows follow the template group's items; a group with no items adds only its title.
            for (int i = 0; i < items.size(); i++) {
                // 清空上次中包含的数据
                if (!times.isEmpty()) {
                    times.clear();
                }
                values = new ArrayList<>();
                // Example: with three time entities where the second has no group at this index,
                // values becomes ["1.2", "", "3.4"], so each value stays under its date column.
                for (int j = 0; j < timeEntities.size(); j++) {
                    TimeEntity time = timeEntities.get(j);
                    String time1 = time.getFormatTime();
                    times.add(time1);
                    try {
                        // Group index a and item index i pick the same line in each time entity; a
                        // missing group, a shorter item list or a null on the way all end in the
                        // catch.
                        List<FinancialSheetItemBean> financialSheetItemBeans = time.getList().get(a).getItems();
                        FinancialSheetItemBean financialSheetItemBean = financialSheetItemBeans.get(i);
                        String value = financialSheetItemBean.getFormatValue();
                        values.add(value);
                    } catch (Exception e) {
                        // 部分没有值的，为了对齐，需要加占位，不然会有对齐问题
                        values.add("");
                    }
                }
                View item = XMLParseInstrumentation.inflate(getActivity(), R.layout.capital_item, null);
                FinancialSheetItemBean child = items.get(i);
                TextView titleTv = item.findViewById(R.id.textView1);
                titleTv.setText(child.getLocalizedName());
                NotiRecyclerViewPager itemPager = (NotiRecyclerViewPager) item.findViewById(R.id.horizontalScrollView1);
                itemPager.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                itemPager.setLayoutManager(linearLayoutManager);
                CapitalPageAdapter adapter = new CapitalPageAdapter(getActivity(), itemPager, values);
                itemPager.setAdapter(adapter);
                // Each row pager listens to the header pager, so every horizontal header scroll is
                // repeated on this row with the same dx and dy.
                pager.AddOnScrollChangedListener(new ScrollForwarder(itemPager));
                container.addView(item);
            }
        }
        // The header adapter gets the date labels left from the last item row built, one per time
        // entity.
        pager.setAdapter(new CapitalPageAdapter(getActivity(), pager, times));
        final List<TimeEntity> details = timeEntities;
        // On each page change the currency label follows the time entity at the new position; a
        // position outside the list leaves the label as it is.
        pager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(int oldPosition, int newPosition) {
                Logger.debug("OnPageChanged", "oldPosition" + oldPosition + "    newPosition" + newPosition);
                if (newPosition >= 0 && newPosition < details.size()) {
                    currencyView.setText(TextFormatUtils.fallbackIfEmpty(details.get(newPosition).getCurrency(), "--"));
                }
            }
        });
    }

    private void initData() {
        // The report bean comes from a static field of ZichanFragment and must be set, and
        // non-null, before this view is created, since renderFinanceSheet reads it at once.
        FinanceSheetBean sheetBean = ZichanFragment.reportBean;
        renderFinanceSheet(sheetBean);
    }

    /**
     * Replays scroll offsets from the header pager onto one row pager with scrollBy.
     */
    static class ScrollForwarder implements NotiRecyclerViewPager.OnScrollChangedListener {
        NotiRecyclerViewPager pager;

        public ScrollForwarder(NotiRecyclerViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void onScrolled2(int dx, int dy) {
            pager.scrollBy(dx, dy);
        }
    }

    @Override
    protected void notifyVisible(boolean visible) {
        // The tracking call runs on every visibility change, whether the page became visible or
        // hidden.
        super.notifyVisible(visible);

        FinancialReportStat.INSTANCE.trackReportByType(stockInfo.stockCode, stockInfo.dataType, getTabName(), pageType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.singlefragment_capital, null);
        head = (LinearLayout) view.findViewById(R.id.head);
        head.setFocusable(true);
        head.setClickable(true);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView code = (TextView) view.findViewById(R.id.code);
        name.setText(stockInfo.stockName);
        code.setText(stockInfo.stockCode);
        currencyView = (TextView) view.findViewById(R.id.currency);
        pager = (NotiRecyclerViewPager) head.findViewById(R.id.horizontalScrollView1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(linearLayoutManager);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        container = (LinearLayout) view.findViewById(R.id.container);

        // 将触摸事件转发给表头的横向列表
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NotiRecyclerViewPager pager = head.findViewById(R.id.horizontalScrollView1);
                pager.onTouchEvent(event);
                // Returning false lets the scroll view still handle the event for its own vertical
                // scrolling after the header pager has seen it.
                return false;
            }
        });
        head.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NotiRecyclerViewPager pager = head.findViewById(R.id.horizontalScrollView1);
                pager.onTouchEvent(event);
                // Same forwarding for touches on the header itself; returning false keeps the
                // header's normal handling.
                return false;
            }
        });
        // Runs only after all views are bound, because rendering writes to the container, the
        // currency label and the header pager.
        initData();
        return view;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // onCreateView reads stockInfo without a null check, so it must be set here first.
        stockInfo = bundle.getParcelable("stock_base_info");
        pageType = bundle.getInt("type", 0);
        return super.parseArgs(context, bundle);
    }


    /** The period type this page shows out of the report. */
    protected String getPeriodType() {
        // Subclasses can override this to show another period of the same report; it must equal
        // PeriodEntity.getType() exactly.
        return "ALL";
    }

    /** The tab's name in the tracking event. */
    protected String getTabName() {
        return "全部";
    }
}

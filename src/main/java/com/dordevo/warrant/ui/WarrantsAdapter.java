/*
 * Binds warrant rows for a list in which each row has a fixed first column and a horizontal scroll
 * area kept in step with a header scroll view. Each newly inflated row registers a
 * NorroLioListener on the header; the listener smooth-scrolls that row and records the offset in
 * scrollX and scrollY, so rows created later start at the same place. Touches on a row are
 * forwarded to the header, so dragging any row moves the header and, through it, every registered
 * row. A short tap or a click on the first column opens the quote detail screen, guarded by a
 * one-second debounce. formatAmount shortens circulation amounts with K, M, B and T suffixes in
 * English, or with the wan and yi strings otherwise.
 */
package com.dordevo.warrant.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.WarrantsBean;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.HorScrollView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Objects;

import router.ProviderHub;

/**
 * Adapter over a caller-owned warrants list; the header layout must contain a HorScrollView with
 * id horizontalScrollView, since row binding and touch handling both look it up.
 */
@Instrumented
public class WarrantsAdapter extends BaseAdapter {
    LinearLayout  headerLayout;
    /**
     * Public and replaced through setWarrants; getCount reads its size directly.
     */
    public ArrayList<WarrantsBean> warrants;
    LayoutInflater inflater;
    Activity activity;
    /**
     * Last header scroll offset, written by every NorroLioListener and applied to each newly
     * inflated row.
     */
    private int scrollX;
    private int scrollY;

    public WarrantsAdapter(Activity activity, LinearLayout headerLayout,  ArrayList<WarrantsBean> warrants) {
        this.activity = activity;
        this.headerLayout = headerLayout;
        this.warrants = warrants;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Binds one row: it inflates and wires the row on first use, then refreshes the listeners and
     * every column from warrants.get(position).
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // New rows get a holder and a header listener once; recycled rows keep both and are only
        // rebound below.
        if (view == null) {
            if (!Objects.nonNull(inflater)) {
                view = inflater.inflate(R.layout.item_issuing_warrants, null);
            } else {
                view = XMLParseInstrumentation.inflate(inflater, R.layout.item_issuing_warrants, null);
            }
            holder = new ViewHolder();
            HorScrollView horScrollView = view.findViewById(R.id.horizontalScrollView);
            holder.scrollView = horScrollView;
            // Posted so the scroll happens after the row is laid out; before layout the scroll
            // view has no width to scroll into.
            horScrollView.post(new Runnable() {
                @Override
                public void run() {
                    horScrollView.scrollTo(scrollX, scrollY);
                }
            });
            holder.firstColumn = view.findViewById(R.id.first);
            holder.linearColumn = view.findViewById(R.id.linear);
            holder.nameView = view.findViewById(R.id.name);
            holder.codeView = view.findViewById(R.id.code);
            holder.listedDateView = view.findViewById(R.id.listed_date);
            holder.strikePriceView = view.findViewById(R.id.strike_price);
            holder.jnjwView = view.findViewById(R.id.turbo_jnjw);
            holder.recyclePriceView = view.findViewById(R.id.recycle_price);
            holder.jhsView = view.findViewById(R.id.jhs);
            holder.issuePriceView = view.findViewById(R.id.issue_price);
            holder.lotSizeView = view.findViewById(R.id.lot_size);
            holder.exchangeRateView = view.findViewById(R.id.exchange_ratio);
            holder.dueDateView = view.findViewById(R.id.due_date);
            holder.issueAmountView = view.findViewById(R.id.issue_amount);
            HorScrollView horScrollView1 = headerLayout.findViewById(R.id.horizontalScrollView);

            // One listener is added per inflated row and none is removed, so the header drives
            // every row created so far, including rows being recycled.
            horScrollView1.AddOnScrollChangedListener(new NorroLioListener(horScrollView));

            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();
        // Touch and click listeners are replaced on every bind, because a recycled view now shows
        // a different position.
        holder.scrollView.setOnTouchListener(new ScrollTouchListener(position));
        holder.firstColumn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WarrantsAdapter.class);
                openStockDetail(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        try {
            WarrantsBean bean = warrants.get(position);

            // Only statuses "1", "4" and "5" are passed on to the icon; any other value, empty or
            // null, shows status "0".
            if (!TextUtils.isEmpty(bean.status)) {
                if (bean.status.equals("1") || bean.status.equals("4") || bean.status.equals("5")) {
                    StockCodeUtils.setStatusIcon(holder.codeView, bean.status);
                } else {
                    StockCodeUtils.setStatusIcon(holder.codeView, "0");
                }
            } else {
                StockCodeUtils.setStatusIcon(holder.codeView, "0");
            }
            holder.nameView.setText(bean.name);
            holder.codeView.setText(bean.securityCode);
            holder.listedDateView.setText(TextFormatUtils.fallbackIfEmpty(bean.listingDate, "--"));
            holder.strikePriceView.setText(TextFormatUtils.fallbackIfEmpty(bean.strikePrice, "--"));

            holder.jnjwView.setText(TextFormatUtils.signedPercentOrFallback(bean.priceInOut, "--"));
            // A rate of exactly "0.00%" is shown as "--", the same as a missing one.
            if ("0.00%".equals(bean.recoveryPriceRate)) {
                holder.jhsView.setText("--");
            } else {
                holder.jhsView.setText(TextFormatUtils.fallbackIfEmpty(bean.recoveryPriceRate, "--"));
            }
            holder.recyclePriceView.setText(TextFormatUtils.fallbackIfEmpty(bean.getRecoveryPrice(), "--"));
            holder.issuePriceView.setText(TextFormatUtils.fallbackIfEmpty(bean.issuePrice, "--"));
            holder.lotSizeView.setText(TextFormatUtils.formatGroupedIfInteger(bean.lotSize));
            holder.exchangeRateView.setText(TextFormatUtils.formatGroupedTwoDecimalsString(bean.exchangeRate));
            holder.dueDateView.setText(TextFormatUtils.fallbackIfEmpty(bean.dueDate, "--"));
            // formatAmount throws for a null or non-numeric amount, since new BigDecimal rejects
            // it, and the catch below then shows "--".
            holder.issueAmountView.setText(formatAmount(bean.totCirculation));
            UiUtil.autoFitTextSize(holder.nameView, bean.name, UiUtil.dipToPxInt(102));
        } catch (Exception e) {
            e.printStackTrace();
            holder.issueAmountView.setText("--");
        }
        return view;
    }



    /**
     * Rounds the amount up to two decimals, away from zero, then picks a unit by size and
     * language. Chinese example: "123456" becomes 123456.00, falls in the 10000 to 100000000 band,
     * and 123456.00 / 10000 = 12.3456 rounds up to 12.35, giving "12.35" followed by the wan
     * string.
     */
    public String formatAmount(String tot) {
        BigDecimal result;
        BigDecimal bigDecimal = new BigDecimal(tot);
        result = bigDecimal.setScale(2, RoundingMode.UP);
        double num = result.doubleValue();
        // English bands: below 1000 the amount is shown plain, then K, M and B through double
        // division, and 10^12 or more as T.
        if (LanguageUtils.isEnglishSelected()) { // 英文
            BigDecimal big = new BigDecimal("1000000000000");
            // Negative amounts also land here, because this band checks only its upper bound.
            if (num < 1000) {
                return TextFormatUtils.formatFixedDouble(result.setScale(2, RoundingMode.UP).doubleValue(), 2);
            } else if (num >= 1000 && num < 1000000) { // 数字除以1000，然后再加上K
                double qian = DecimalUtils.divideByInt(num, 1000);
                String qianAmount = TextFormatUtils.formatFixedDouble(qian, 2);
                return qianAmount + "K";
            } else if (num >= 1000000 && num < 1000000000) { // 数字除以1000000，然后再加上M
                double qian = DecimalUtils.divideByInt(num, 1000000);
                String qianAmount = TextFormatUtils.formatFixedDouble(qian, 2);
                return qianAmount + "M";
            } else if (num >= 1000000000 && result.compareTo(big) < 0) { // 数字除以1000000000，然后再加上B
                double hundred = DecimalUtils.divideByInt(num, 1000000000);
                String hundredAmount = TextFormatUtils.formatFixedDouble(hundred, 2);
                return hundredAmount + "B";
            } else {
                // Example: 2500000000000.00 / 10^12 rounds half up to 2.50, giving "2.50T".
                BigDecimal dao = result.divide(big, 2, BigDecimal.ROUND_HALF_UP);
                return dao.toString() + "T";
            }
        } else {
            if (num < 10000) {
                return TextFormatUtils.formatFixedDouble(result.setScale(2, RoundingMode.UP).doubleValue(), 2);
            } else if (num >= 10000 && num < 100000000) {
                // This division also rounds up, so any remainder past two decimals raises the last
                // digit.
                BigDecimal wan = result.divide(new BigDecimal(10000), 2, RoundingMode.UP);
                String wanAmount = wan.toString();
                return wanAmount + ResourceUtils.getStringById(com.wq.controls.R.string.wan);
            } else {
                // Amounts of 10^8 or more are shown in yi; for example 250000000 gives "2.50"
                // followed by the yi string.
                BigDecimal yi = result.divide(new BigDecimal(100000000), 2, RoundingMode.UP);
                String yiAmount = yi.toString();
                return yiAmount + ResourceUtils.getStringById(com.wq.controls.R.string.yi);
            }
        }
    }


    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to redraw.
     */
    public void setWarrants(ArrayList<WarrantsBean> warrants) {
        this.warrants = warrants;
    }

    @Override
    public int getCount() {
        return warrants.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Views looked up once per inflated row and reused through the view tag.
     */
    class ViewHolder {
        LinearLayout   firstColumn;

        LinearLayout  linearColumn;
        CustomTextView nameView;
        CustomTextView codeView;
        CustomTextView listedDateView;
        CustomTextView strikePriceView;
        CustomTextView jnjwView;
        CustomTextView recyclePriceView;
        CustomTextView jhsView;
        CustomTextView issuePriceView;
        CustomTextView lotSizeView;
        CustomTextView exchangeRateView;
        CustomTextView dueDateView;
        CustomTextView issueAmountView;

        HorizontalScrollView scrollView;
    }

    /**
     * Mirrors the header's horizontal offset into one row and stores it in the adapter-wide
     * scrollX and scrollY.
     */
    class NorroLioListener implements HorScrollView.OnScrollChangedListener {
        HorScrollView scrollView;

        public NorroLioListener(HorScrollView scrollView) {
            this.scrollView = scrollView;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            scrollView.smoothScrollTo(l, t);
            // Stored so that rows inflated later start at this offset through the posted scrollTo
            // in getView.
            scrollX = l;
            scrollY = t;
        }
    }

    /**
     * Optional; when set, it hears true on each row's ACTION_DOWN and false on ACTION_UP, along
     * with the header scroll view.
     */
    WarrantsListAdapter.ScrollListener touchCallback;

    class ScrollTouchListener implements View.OnTouchListener {

        /**
         * Row position captured at bind time; getView sets a new listener on each bind.
         */
        private final int position;

        public ScrollTouchListener(int position) {
            this.position = position;
        }

        /**
         * Every row touch is forwarded to the header, which then moves all rows through
         * NorroLioListener. Returning false lets the row scroll view handle the touch too.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            HorizontalScrollView headerScroll = headerLayout.findViewById(R.id.horizontalScrollView);
            // 得到最小滑动距离
            int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            switch (event.getAction()) {
                // 当我们按下去的时候，计算手指按在水平方向上的X坐标
                case MotionEvent.ACTION_DOWN:
                    // The start point is kept in adapter fields shared by every row's listener.
                    downX = event.getX();
                    downY = event.getY();
                    if (touchCallback != null)
                        touchCallback.onTouchStateChanged(true, headerScroll);
                    break;

                // 手指抬起会触发该事件
                case MotionEvent.ACTION_UP:
                    float upX = event.getX();
                    float upY = event.getY();
                    moveX = Math.abs(upX - downX);
                    moveY = Math.abs(upY - downY);
                    if (touchCallback != null)
                        touchCallback.onTouchStateChanged(false, headerScroll);
                    // Tap check: if the slop were 8 px, a press at x 100 released at x 105 with no
                    // vertical move is a tap. The detail screen opens and the release is consumed,
                    // so the header never receives this ACTION_UP.
                    if (moveX < touchSlop && moveY < touchSlop) {
                        openStockDetail(position);
                        return true;
                    }
                    break;
            }
            // Moves and cancels reach only this line, so the callback is not told when a gesture
            // is cancelled.
            headerScroll.onTouchEvent(event);

            return false;
        }
    }

    private float downX;
    private float downY;

    private float moveX;
    private float moveY;

    /**
     * Time of the last accepted open; it starts at 0, so the first call passes.
     */
    private long lastClickTime = 0;

    private void openStockDetail(int position) {
        long current = System.currentTimeMillis();
        // Debounce: a call within 1000 ms of the last accepted one returns at once. For example,
        // opens at 5000 ms and then 5800 ms drop the second, while one at 6100 ms passes. The time
        // is recorded before the list and market checks, so a call that then returns early still
        // starts the window.
        if (current - lastClickTime > 1000) {
            //做自己要做的事情，大于1秒才执行，不会执行多次
            lastClickTime = current;
        } else {
            return;
        }

        if (warrants == null || warrants.size() <= 0) return;
        WarrantsBean bean = warrants.get(position);

        String marketCode = bean.dataType;
        String stockCode = bean.getSecurityCode();
        String stockName = bean.getName();

        // A row without a market code is not opened.
        if (TextFormatUtils.isBlank(marketCode)) {
            return;
        }
        StockBaseInfo baseInfo = new StockBaseInfo();
        baseInfo.stockCode = TextFormatUtils.orDoubleDash(stockCode);
        baseInfo.stockName = TextFormatUtils.orDoubleDash(stockName);
        // A non-numeric market code becomes 0.
        baseInfo.dataType = TextFormatUtils.parseIntOrZero(marketCode);
        ProviderHub.openQuotesDetail(activity, baseInfo);
        // Logs the open with the same code and name that were passed to the detail screen.
        EventTracker2.logEventArgs("Comingsoon_individualstockClicks",
                "\u8f6e\u8bc1\u4e2d\u5fc3-\u5373\u5c06\u4e0a\u5e02\u5185\u9875\u4e2a\u80a1\u70b9\u51fb\u6570",
                new String[]{"code", baseInfo.stockCode}, new String[]{"name", baseInfo.stockName});
    }
}

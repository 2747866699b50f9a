/*
 * List adapter for warrant rows, where each row has a fixed stock info view and a horizontally
 * scrolling set of quote columns. Every created row registers a listener on the header scroll view
 * in parentLayout; on each header scroll the listener moves its row and records the offset in
 * scrollX/scrollY, and newly created rows are restored to that offset. Touches on a row's scroll
 * view are forwarded to the header, so dragging any row scrolls the header and through it every
 * row. A touch that barely moves counts as a tap. Taps and stock-info clicks both go through
 * openStockDetail, which allows one open per second and reports touch end through ScrollListener.
 */
package com.dordevo.warrant.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.common.util.KmpFunctionUtil;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.WarrantsBean;
import com.draledor.common.tools.ColorUtil2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.HorScrollView;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.userstocks.bean.StockEnterpriseBean;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Objects;

import router.ProviderHub;

@Instrumented
public class WarrantsListAdapter extends BaseAdapter {
    /**
     * Package-visible flag; when true, getView also looks up and binds the score text and its
     * layout, which otherwise stay null in the holder.
     */
    boolean showScoreText = false;
    public ArrayList<WarrantsBean> warrants;
    LinearLayout parentLayout; //页面的主linearLayout
    FragmentActivity activity;
    LayoutInflater inflater;
    /**
     * Compared with each warrant's name to decide which score row gets the highlight color.
     */
    String selectedName;

    /**
     * The ACTION_DOWN position, kept so ACTION_UP can tell a tap from a drag.
     */
    private float downX, downY;//记录点击的xy
    private float deltaX, deltaY;

    int layoutResId;//item的布局

    /**
     * Shared by every row: the last offset reported by the header scroll, used to place newly
     * created rows.
     */
    private int scrollX, scrollY;//记录滚动的xy
    private StockEnterpriseBean enterpriseBean;//企业信息

    ScrollListener scrollListener;//监听滚动时间

    public interface ScrollListener {
        void onTouchStateChanged(boolean type, HorizontalScrollView scrollView);
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * The list is kept by reference, so changes the caller makes show after a data set change is
     * signalled.
     */
    public WarrantsListAdapter(FragmentActivity activity, int layoutID, LinearLayout mainLayout, ArrayList<WarrantsBean> warrants) {
        layoutResId = layoutID;
        this.activity = activity;
        parentLayout = mainLayout;
        this.warrants = warrants;
        inflater = LayoutInflater.from(activity);
    }

    //设置数据
    public void setWarrants(ArrayList<WarrantsBean> warrants) {
        // Only swaps the list; the caller must still notify the adapter for the rows to rebind.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
        // reads that holder back, so lookups happen once per created row.
        ViewHolder holder = null;
        if (convertView == null) {
            if (!Objects.nonNull(inflater)) {
                convertView = inflater.inflate(layoutResId, null);
            } else {
                convertView = XMLParseInstrumentation.inflate(inflater, layoutResId, null);
            }
            holder = new ViewHolder();
            HorScrollView itemScrollView = convertView.findViewById(R.id.horizontalScrollView1);
            holder.scrollView = itemScrollView;
            final ViewHolder createdHolder = holder;
            // Posting waits until the new row is laid out, then scrolls it to the header's current
            // offset so it lines up with the rows already shown.
            itemScrollView.post(() -> restoreScrollPosition(createdHolder));
            holder.stockInfoView = convertView.findViewById(R.id.stock_base);
            holder.container = convertView.findViewById(R.id.linear);

            holder.lastPriceText = convertView.findViewById(R.id.zxj_text);//最新价
            holder.changeText = convertView.findViewById(R.id.zdf_text);//涨跌幅
            holder.volumeText = convertView.findViewById(R.id.cjl_text);//成交量
            holder.turnoverText = convertView.findViewById(R.id.cje_text);//成交额
            holder.strikePriceText = convertView.findViewById(R.id.xsj_text);//行使价
            holder.leverageText = convertView.findViewById(R.id.sjgg_text);//实际杠杆
            holder.leverageRatioText = convertView.findViewById(R.id.ggbl_text);//实际杠杆比率
            holder.premiumText = convertView.findViewById(R.id.yj_text);//溢价
            holder.recoveryPriceText = convertView.findViewById(R.id.shj_text);//回收价
            holder.upperStrikeText = convertView.findViewById(R.id.upperstrike_text);//上限行使价
            holder.lowerStrikeText = convertView.findViewById(R.id.lowerstrike_text);//下限行使价
            holder.expiryText = convertView.findViewById(R.id.dqr_text);//到期日
            holder.inOutPriceText = convertView.findViewById(R.id.jnjw_text);//价内/价外
            holder.streetRatioText = convertView.findViewById(R.id.jhb_text);//街货比/实际杠杆比例
            holder.impliedVolText = convertView.findViewById(R.id.ysbf_text);//隐含波幅/引伸波幅
            holder.hedgeRatioText = convertView.findViewById(R.id.hgbl_text);//对冲比例/对冲单位
            if (showScoreText) {
                holder.scoreText = convertView.findViewById(R.id.score_text);//评分
                holder.scoreLayout = convertView.findViewById(R.id.layout);//评分
            }
            //添加滑动监听
            HorScrollView horizontalScrollView = parentLayout.findViewById(R.id.horizontalScrollView1);
            // A header listener is added for each newly inflated row, not for each bind, so every
            // live row scroll view follows the header.
            horizontalScrollView.AddOnScrollChangedListener(new HorScrollListener(itemScrollView));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The touch listener is replaced on every bind because a recycled row can show a different
        // position, and the tap must open the warrant now in that row.
        holder.scrollView.setOnTouchListener(new TouchListener(position));

        try {
            WarrantsBean warrant = warrants.get(position);

            // The real-time permission result is passed to the stock info view together with the
            // name, code, type and status.
            boolean isEnablePermission = KmpFunctionUtil.INSTANCE.checkRealTimePermission(String.valueOf(warrant.getDataType()) , warrant.securityCode ,warrant.isRealTime);
            holder.stockInfoView.setStockBaseInfo(warrant.name, warrant.securityCode, StringUtils2.parseIntOrZero(warrant.dataType), warrant.status,isEnablePermission);   // 名称：码
            // A null or blank volume is shown as zero. Non-numeric text is shown as a placeholder.
            String volumeStr = formatVolume(warrant.volume);
            String dueDate = StringUtils2.formatDateYmd(warrant.dueDate);
            holder.lastPriceText.setText(StringUtils2.orDoubleDash(warrant.lastPrice));//最新价
            holder.changeText.setText(StringUtils2.orDoubleDash(TextFormatUtils.signedPercentOrFallback(warrant.highAndLowLimited, "-")));//涨跌幅
            holder.volumeText.setText(StringUtils2.orDoubleDash(volumeStr));
            holder.turnoverText.setText(NumberFormatter.formatOrDash(warrant.turnOver, 2));
            holder.strikePriceText.setText(StringUtils2.orDoubleDash(warrant.strikePrice));
            holder.leverageText.setText(StringUtils2.orDoubleDash(warrant.leverage));
            holder.leverageRatioText.setText(StringUtils2.orDoubleDash(warrant.leverageRatio));
            holder.premiumText.setText(StringUtils2.orDoubleDash(StringUtils2.formatPercentFixed(warrant.premium, 2)));
            holder.recoveryPriceText.setText(StringUtils2.orDoubleDash(warrant.recoveryPrice));
            holder.upperStrikeText.setText(StringUtils2.orDoubleDash(warrant.upperStrike));
            holder.lowerStrikeText.setText(StringUtils2.orDoubleDash(warrant.lowerStrike));
            holder.recoveryPriceText.setText(StringUtils2.orDoubleDash(warrant.recoveryPrice));
            holder.expiryText.setText(StringUtils2.orDoubleDash(dueDate));
            holder.streetRatioText.setText(StringUtils2.orDoubleDash(StringUtils2.formatPercentFixed(warrant.streetGoodRatio, 2)));
            holder.inOutPriceText.setText(StringUtils2.orDoubleDash(StringUtils2.formatPercentFixed(warrant.priceInOut, 2)));
            holder.impliedVolText.setText(StringUtils2.orDoubleDash(StringUtils2.formatPercentFixed(warrant.impliedVolatili, 2)));
            holder.hedgeRatioText.setText(StringUtils2.orDoubleDash(warrant.exchangeRate));
            // Price and change share the color chosen from highAndLowLimited.
            holder.lastPriceText.setTextColor(ColorUtil2.getTextColor(activity, warrant.highAndLowLimited));
            holder.changeText.setTextColor(ColorUtil2.getTextColor(activity, warrant.highAndLowLimited));
            // Shrinks the premium text to fit within a 75 dip width.
            UiUtil.autoFitTextSize(holder.premiumText, StringUtils2.orDoubleDash(StringUtils2.formatPercentFixed(warrant.premium, 2)), UiUtil.dipToPxInt(75));
            // Rebound on each bind for the same reason as the touch listener, so the click uses
            // the current position.
            holder.stockInfoView.setOnClickListener(v -> onStockClick(position, v));
            if (showScoreText) {
                holder.scoreText.setText(warrant.getStatusDescription());
                // The row is highlighted only when a name is selected. With no selection the
                // background is reset to the foreground color.
                if (!TextUtils.isEmpty(selectedName) && selectedName.equals(warrant.name)) {
                    holder.scoreLayout.setBackgroundColor(ResourceUtils.getColor(R.color.single_warrant_check));
                } else {
                    holder.scoreLayout.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 恢复滑动位置
     */
    private void restoreScrollPosition(ViewHolder holder) {
        holder.scrollView.scrollTo(scrollX, scrollY);
    }

    /**
     * Trace: null or "  " trims to length 0 and formats zero; "abc" makes BigDecimal throw, so
     * null is returned and the caller shows the double-dash placeholder.
     */
    private String formatVolume(String volume) {
        if (volume == null || volume.trim().length() == 0) {
            return StringUtils2.formatCompactAbbrev(new BigDecimal("0"), 3);
        }
        try {
            return StringUtils2.formatCompactAbbrev(new BigDecimal(volume), 3);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * One timestamp for the whole adapter, so the one-second limit applies across all rows.
     */
    private long lastClickTime = 0;

    /**
     * 点击监听
     */
    @SensorsDataInstrumented
    private void onStockClick(int position, View v) {
        // The enter and end calls bracket the open and the click tracking.
        MethodInfo.onClickEventEnter(v, WarrantsListAdapter.class);
        openStockDetail(position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void openStockDetail(int position) {
        long currentTime = System.currentTimeMillis();
        // Example: opens at 5000 ms, a tap at 5800 ms (800, not over 1000) is ignored, a tap at
        // 6100 ms (1100) opens. The timestamp is updated before the checks, so a tap that opens
        // nothing still starts the wait.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            if (warrants != null && warrants.size() > 0) {
                WarrantsBean otherBean = warrants.get(position);
                String dataType = otherBean.dataType;
                String code = otherBean.getSecurityCode();
                String name = otherBean.getName();


                // A blank data type stops here, before opening and before the touch-end notice.
                if (StringUtils2.isBlank(dataType)) {
                    return;
                }

                StockBaseInfo baseInfo = new StockBaseInfo();
                baseInfo.stockCode = StringUtils2.orDoubleDash(code);
                baseInfo.stockName = StringUtils2.orDoubleDash(name);
                baseInfo.dataType = StringUtils2.parseIntOrZero(dataType);
                // The detail page gets its extras from the hosting activity's parameters through
                // PageContentBundles.
                ProviderHub.openQuotesDetail(activity, baseInfo, PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(activity)));
                StockDetailTracker.reportOtherStockClick(baseInfo.stockCode, baseInfo.stockName, baseInfo.dataType, "涡轮");
                EventTracker2.logEventArgs("allwarrantstab_stock_click", "全部轮证-点击股票",
                        new String[][]{{"stockID_var", "" + baseInfo.stockCode}});
            }
            // Tells the host that touching ended, passing no scroll view, once the one-second
            // check passes.
            if (scrollListener != null) {
                scrollListener.onTouchStateChanged(false, null);
            }
        }
    }


    class ViewHolder {
        LinearLayout container;
        HorizontalScrollView scrollView;

        StockBaseInfoView stockInfoView;

        CustomTextView lastPriceText;
        CustomTextView changeText;
        CustomTextView volumeText;
        CustomTextView turnoverText;
        CustomTextView strikePriceText;
        CustomTextView leverageText;
        CustomTextView leverageRatioText;
        CustomTextView premiumText;
        CustomTextView recoveryPriceText;
        CustomTextView lowerStrikeText;
        CustomTextView upperStrikeText;
        CustomTextView expiryText;
        CustomTextView inOutPriceText;
        CustomTextView streetRatioText;
        CustomTextView impliedVolText;
        CustomTextView hedgeRatioText;

        CustomTextView scoreText;

        LinearLayout scoreLayout;
    }

    /**
     * Follows the header scroll: it smooth-scrolls its own row to the same offset and stores that
     * offset for rows created later.
     */
    class HorScrollListener implements HorScrollView.OnScrollChangedListener {
        HorScrollView scrollView;

        public HorScrollListener(HorScrollView scrollView) {
            this.scrollView = scrollView;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            scrollView.smoothScrollTo(l, t);
            scrollX = l;
            scrollY = t;
        }
    }

    /**
     * Touch Hander
     */
    class TouchListener implements View.OnTouchListener {

        private final int position;

        public TouchListener(int pos) {
            this.position = pos;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The header and the touch slop are looked up on every event; the slop is the distance
            // below which movement counts as a tap.
            HorizontalScrollView svHeader1 = parentLayout.findViewById(R.id.horizontalScrollView1);
            ViewConfiguration configuration = ViewConfiguration.get(activity);
            final int scaledTouchSlop = configuration.getScaledTouchSlop();
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();

                    if (scrollListener != null) {
                        scrollListener.onTouchStateChanged(true, svHeader1);
                    }
                    break;
                case MotionEvent.ACTION_UP://手指松开.
                    // Example: with a slop of 8 px, down at (100,50) and up at (105,52) give
                    // deltas 5 and 2, both under 8, so the detail opens and true is returned
                    // before the header sees the release.
                    deltaX = Math.abs(event.getX() - downX);
                    deltaY = Math.abs(event.getY() - downY);

                    if (scrollListener != null) {
                        scrollListener.onTouchStateChanged(false, svHeader1);
                    }
                    if (deltaX < scaledTouchSlop && deltaY < scaledTouchSlop) {
                        openStockDetail(position);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (scrollListener != null) {
                        scrollListener.onTouchStateChanged(false, svHeader1);
                    }
                    break;
            }
            // The header gets every event not consumed above, so it scrolls and pulls all rows
            // along; returning false also lets the row's own scroll view handle the event.
            svHeader1.onTouchEvent(event);
            return false;
        }
    }


    public void setEnterpriseData(String dataType, String stockCode) {
        // Each call replaces the stored bean with a new one that holds only these two values.
        enterpriseBean = new StockEnterpriseBean();
        enterpriseBean.dataType = dataType;
        enterpriseBean.stockCode = stockCode;
    }
}

/*
 * Places marker views for trades and pending orders (entrusts) over a minute chart inside a
 * RelativeLayout, and shows a tap-triggered trade list for one minute point. drawLastDayDeals
 * reads two global switches and hands off to drawDealViews. drawDealViews walks the chart's minute
 * points, creates or reuses views found by their tags, and positions them with createDealView or
 * layoutDealView. It then removes any tagged view whose key was not seen in that pass. No
 * per-chart state is kept in this class: the container's tagged children are the shared state, so
 * repeated calls reuse views. Clicks on an entrust marker expand or contract it and stop the
 * looping animations through clearEntrustAnimation.
 */
package app.quotation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.chart.MinTradeListView;
import com.draledor.stock.ui.market.chart.view.LastDayDealView;
import com.draledor.stock.ui.utils.ExchangeTypeFormatter;
import com.draledor.stock.ui.widget.kChart.entity.basebean.LastDayTradeListBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.ext.DateExtKt;
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer;
import com.draledor.stock.ui.widget.kChart.server.AbstractIndicatorChartServer;
import com.draledor.stock.ui.widget.kChart.utils.ChartHitTester;
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings;
import com.draledor.stock.ui.widget.kChart.views.BaseQuotaView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import callback.ResultCallback;
import app.ui.click.SingleClickListener;
import app.entrust.EntrustListManager;
import router.ProviderHub;
import user.settings.AppSettings;
import tag.DealTag;
import tag.MinTimeTag;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Singleton helper; its only field is the instance, so every position and view lives in the
 * container passed to each call.
 */
public class LastDayDealHelper {

    /**
     * Created lazily on the first getInstance call and then returned on every later call.
     */
    private static LastDayDealHelper instance;

    public static LastDayDealHelper getInstance() {
        if (instance == null) {
            instance = new LastDayDealHelper();
        }
        return instance;
    }

    /**
     * Builds a new marker view and centres it horizontally on x = barWidth * pageIndex + chart
     * left. For barWidth 4, pageIndex 10, a measured width of 20 and a left of 30, that gives 40 -
     * 10 + 30 = 60. The view's bottom sits 3dp below y.
     */
    private LastDayDealView createDealView(Activity activity, BaseQuotaView quotaView,
                                           float barWidth, int pageIndex, int y) {
        //创建成交视图
        LastDayDealView dealTextView = new LastDayDealView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measuring with UNSPECIFIED gives the view's natural size now; before a layout pass the
        // measured width and height would still be zero.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        dealTextView.measure(spec, spec); //指定测量模式
        //设置视图的左间距
        params.leftMargin = (int) (barWidth * pageIndex - dealTextView.getMeasuredWidth() / 2
                + quotaView.getTopRect().left);
        // The start margin is kept equal to the left margin so that start-relative layout resolves
        // to the same x.
        params.setMarginStart(params.leftMargin);
        //设置视图的上间距
        params.topMargin = y - dealTextView.getMeasuredHeight() + UiUtil.dipToPxInt(3);
        dealTextView.setLayoutParams(params);
        return dealTextView;
    }

    /**
     * 按全局开关绘制分时图中的成交与委托点
     */
    public void drawLastDayDeals(AbstractChartServer chartServer,
                                 RelativeLayout container, Activity activity, BaseQuotaView quotaView) {
        // By argument order, flagFive switches trade markers and flagFour switches entrust
        // markers.
        drawDealViews(chartServer, container, activity, quotaView,
                ChartSettings.flagFive, ChartSettings.flagFour);
    }

    /**
     * Syncs the container's markers with the chart data in one pass. Each minute point with trades
     * gets one view keyed by its time. Each entrust gets one view keyed by time, side and id. Keys
     * seen in the pass are collected, and a final sweep drops every tagged view whose key is
     * absent. chartServer must be an AbstractIndicatorChartServer holding MinsChartData, because
     * both casts here are unchecked.
     */
    public void drawDealViews(AbstractChartServer chartServer,
                              RelativeLayout container, Activity activity, BaseQuotaView quotaView,
                              boolean isDeal, boolean isEntrust) {
        AbstractIndicatorChartServer actionChartServer = (AbstractIndicatorChartServer) chartServer;
        MinsChartData minsChartData = (MinsChartData) actionChartServer.getData();
        if (minsChartData != null) {
            ArrayList<LastDayQuote> minsTradeEntitysList = minsChartData.allMinsTradeEntitysList;
            if (!CollectionUtils2.isEmptyCollection(minsTradeEntitysList)) { //分时点击数据不为空
                // Keys recorded during the loop; only views whose keys appear here survive the
                // sweep at the end.
                ArrayList<String> dealViewTimeList = new ArrayList<>(); //成交视图时间数据集合
                ArrayList<String> entrustViewTimeList = new ArrayList<>();//委托视图时间数据集合
                // Point i is drawn at x = barWidth * i from the chart's left edge, so the loop
                // index doubles as the horizontal position.
                float barWidth = actionChartServer.getBarWidth(); //每个点的宽度
                for (int i = 0; i < minsTradeEntitysList.size(); i++) { //循环遍历分时数据
                    LastDayQuote minsTradeEntity = minsTradeEntitysList.get(i); //当前遍历 分时数据项,详细成交在此
                    if (minsTradeEntity != null) {
                        /**
                         * 得到该点的时间
                         */
                        String minsSplitTime = datetime.DateUtil2.formatMonthDayTime(minsTradeEntity.getName());
                        ArrayList<LastDayTradeListBean> dealDataViewList = minsTradeEntity.tradeItems;
                        LastDayDealView dealTextView =
                                (LastDayDealView) container.findViewWithTag(new MinTimeTag(minsSplitTime));

                        // A trade marker is shown only when the point has trade items and the
                        // trade switch is on. Otherwise an existing view is set to GONE, and
                        // because its time is not added to the list, the sweep below removes it as
                        // well.
                        if (!CollectionUtils2.isEmptyCollection(dealDataViewList) && isDeal) { //详细成交的视图状态
                            dealViewTimeList.add(minsSplitTime); //将找到的时间存储到集合中，以便后期使用
                            /**
                             * 获取y值
                             */
                            float itemYPoint = minsTradeEntity.numericValue;
                            // Converts the point's data value to a pixel y on the chart, which
                            // both createDealView and layoutDealView use as the marker's anchor.
                            int y = (int) ChartHitTester.getInstance()
                                    .getYForMinsValue(actionChartServer, itemYPoint);
                            if (dealTextView == null) {
                                /**
                                 * 第一次创建的时候
                                 */
                                dealTextView = createDealView(activity, quotaView, barWidth, i, y);
                                dealTextView.setTag(new MinTimeTag(minsSplitTime));
                                dealTextView.setData(dealDataViewList, minsChartData.dataType);
                                container.addView(dealTextView);
                            } else {
                                // Reused trade views keep the data they were created with; only
                                // their visibility and position change here.
                                dealTextView.setVisibility(View.VISIBLE);
                                /**
                                 * 显示之前，更新一个布局；支持左右
                                 */
                                layoutDealView(quotaView, barWidth, i, y, dealTextView);
                            }
                        } else {
                            if (dealTextView != null) {
                                dealTextView.setVisibility(View.GONE);
                            }
                        }
                        /**
                         * 以下代码是处理委托单的
                         */
                        ArrayList<LastDayTradeListBean> tradeListBeans =
                                minsTradeEntity.extraItems;
                        // Entrusts are shown only when the entrust switch is on. Each entrust gets
                        // its own view, even when several share one minute point.
                        if (!CollectionUtils2.isEmptyCollection(tradeListBeans) && isEntrust) {
                            for (LastDayTradeListBean tradeListBean : tradeListBeans) {
                                // The key joins the time, the buy/sell side and the entrust id, so
                                // each entrust keeps its own view.
                                String key = tradeListBean.getEntrustTime() + tradeListBean.getEntrustBs()
                                        + tradeListBean.getEntrustId();
                                LastDayDealView entrustTextView =
                                        (LastDayDealView) container.findViewWithTag(new DealTag(key));
                                // The key is recorded before the view is looked up or created, so
                                // the sweep keeps the view whether it is new or reused.
                                entrustViewTimeList.add(key);
                                // The price is clamped into the chart's min to max range so the
                                // marker stays on screen. With a range of 10 to 11, a price of 9.5
                                // is drawn at 10 and 11.4 is drawn at 11.
                                float price = StringUtils2.parseFloatOrZero(tradeListBean.getEntrustPrice());
                                if (price < minsChartData.minValueMins) {
                                    price = minsChartData.minValueMins;
                                } else if (price > minsChartData.maxValueMins) {
                                    price = minsChartData.maxValueMins;
                                }
                                int y = (int) ChartHitTester.getInstance().getYForMinsValue(actionChartServer, price);
                                // The view takes a list, so the single entrust is wrapped in a
                                // list of one.
                                ArrayList<LastDayTradeListBean> singleData = new ArrayList<>();
                                singleData.add(tradeListBean);
                                if (entrustTextView == null) {
                                    entrustTextView = createDealView(activity, quotaView, barWidth, i, y);
                                    entrustTextView.setTag(new DealTag(key));
                                    entrustTextView.setData(singleData, minsChartData.dataType);
                                    // Final copy so the click and cancel listeners below can refer
                                    // to this view.
                                    final LastDayDealView finalDealTextView = entrustTextView;
                                    // Tapping the marker's image toggles between a collapsed icon
                                    // and an expanded label that opens to the right, or to the
                                    // left near the edge.
                                    entrustTextView.getImage().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            MethodInfo.onClickEventEnter(v, LastDayDealHelper.class);
                                            // The expanded state and text width are read before
                                            // toggling; the text width is how far the view shifts
                                            // when it opens or closes leftward.
                                            boolean expand = finalDealTextView.isExpand();
                                            float width = finalDealTextView.getTextWidth();
                                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                                                    finalDealTextView.getLayoutParams();
                                            //measure
                                            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                            finalDealTextView.measure(spec, spec);
                                            // Contracting runs asynchronously. On its result, a
                                            // view that had opened leftward is moved back right by
                                            // the text width and its left flag is cleared, undoing
                                            // the shift made when it expanded.
                                            if (expand) {
                                                finalDealTextView.contract(new ResultCallback<String>() {
                                                    @Override
                                                    public void onResult(String result) {
                                                        if (finalDealTextView.isLeft()) {
                                                            finalDealTextView.setLeft(false);
                                                            params.leftMargin = (int) (params.leftMargin + width);
                                                            params.setMarginStart(params.leftMargin);
                                                            finalDealTextView.setLayoutParams(params);
                                                        }
                                                    }
                                                });
                                            } else {
                                                //判断是否超过边界
                                                if (params.leftMargin + width + UiUtil.dipToPxInt(15)
                                                        > quotaView.getTopRect().right) {
                                                    finalDealTextView.setLeft();
                                                    params.leftMargin = (int) (params.leftMargin - width);
                                                    params.setMarginStart(params.leftMargin);
                                                    finalDealTextView.setLayoutParams(params);
                                                } else {
                                                    finalDealTextView.setRight();
                                                }
                                            }
                                            //清除委托动画
                                            clearEntrustAnimation(container);
                                            // Logs the entrust tap with the security code.
                                            EventTracker2.logEventArgs("HQDetails_Orderpoint_Clicks",
                                                    "个股详情页-委托点点击", new String[][]{
                                                            {"para", minsChartData.getSecurityCode()}
                                                    });
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            MethodInfo.onClickEventEnd();
                                        }
                                    });

                                    // The cancel action first calls performClick on the image,
                                    // which runs the click listener above and so toggles the
                                    // marker. It then opens the order dialog with this entrust's
                                    // id, price, amount and source.
                                    entrustTextView.setCancelListener(new LastDayDealView.CancelListener() {
                                        @Override
                                        public void cancel() {
                                            //收缩起来
                                            finalDealTextView.getImage().performClick();
                                            final StockBean stockBean = new StockBean();
                                            stockBean.setWindCode(minsChartData.getSecurityCode());
                                            stockBean.setDataType(minsChartData.dataType);
                                            stockBean.setStockCnName(tradeListBean.getStockName());
                                            ProviderHub.getTradeProvider().openOrderDialog(activity, true,
                                                    stockBean, tradeListBean.getExchangeType(),
                                                    tradeListBean.getEntrustId(), tradeListBean.getEntrustPrice(),
                                                    tradeListBean.getEntrustAmount(),
                                                    tradeListBean.getFromSourceId(), tradeListBean.getFromSourceType(), new ResultCallback() {
                                                        @Override
                                                        public void onResult(Object result) { //撤销
                                                            // Runs only when the dialog reports a result: the
                                                            // marker is switched to its cancelled state, and the
                                                            // entrust is also cancelled in EntrustListManager so
                                                            // the order list matches.
                                                            finalDealTextView.cancelEntrust();
                                                            //更新委托单列表
                                                            EntrustListManager.getInstance().
                                                                    cancelEntrust(tradeListBean.getEntrustId());
                                                            //埋点
                                                            EventTracker2.logEventArgs("HQDetails_Orderpoint_cancel",
                                                                    "个股详情页-委托点撤销", new String[]{"code", minsChartData.getSecurityCode()},
                                                                    new String[]{"para", "确认"});
                                                        }
                                                    });
                                            // Logged as soon as the dialog is opened, whatever the
                                            // user then chooses; the confirm event above is logged
                                            // separately.
                                            EventTracker2.logEventArgs("HQDetails_Orderpoint_cancel",
                                                    "个股详情页-委托点撤销", new String[]{"code", minsChartData.getSecurityCode()},
                                                    new String[]{"para", "撤销"});
                                        }
                                    });
                                    // The view is added only after its tag and listeners are set,
                                    // so the next pass finds it by DealTag and skips this setup.
                                    container.addView(entrustTextView);
                                } else {
                                    // Unlike trade markers, reused entrust views receive fresh
                                    // data on every pass before being shown and repositioned.
                                    entrustTextView.setData(singleData, minsChartData.dataType);
                                    entrustTextView.setVisibility(View.VISIBLE);
                                    /**
                                     * 显示之前，更新一个布局；支持左右
                                     */
                                    layoutDealView(quotaView, barWidth, i, y, entrustTextView);
                                }
                            }
                        }
                    }
                }
                //移除已不在数据中的视图
                for (int i = container.getChildCount() - 1; i >= 0; i--) {
                    View childAt = container.getChildAt(i);
                    Object tag = childAt.getTag();
                    if (tag instanceof MinTimeTag) {
                        if (!dealViewTimeList.contains(((MinTimeTag) tag).getKey())) {
                            container.removeView(childAt);
                        }
                    } else if (tag instanceof DealTag) {
                        if (!entrustViewTimeList.contains(((DealTag) tag).getKey())) {
                            container.removeView(childAt);
                        }
                    }
                }
            }
        }
    }

    /**
     * 分时图点击位置的成交列表
     */
    public void drawMinTradeList(AbstractChartServer chartServer, BaseQuotaView quotaView,
                                 RelativeLayout container, Activity activity, float xPoint, float yPoint) {
        // Unlike drawDealViews, this method checks the chart type first and returns without doing
        // anything for any other server.
        if (!(chartServer instanceof AbstractIndicatorChartServer)) {
            return;
        }
        AbstractIndicatorChartServer actionChartServer = (AbstractIndicatorChartServer) chartServer;
        // A negative index means no point is selected, and indices past the end of the list are
        // also ignored below.
        int pageIndex = actionChartServer.getPageIndex(); //点击位置对应的数据索引
        float barWidth = actionChartServer.getBarWidth(); //每个点的宽度
        if (pageIndex >= 0) {
            MinsChartData minsChartData = (MinsChartData) actionChartServer.getData();
            if (minsChartData != null) {
                ArrayList<LastDayQuote> minsTradeEntitysList = minsChartData.allMinsTradeEntitysList;
                if (!CollectionUtils2.isEmptyCollection(minsTradeEntitysList) && pageIndex <= minsTradeEntitysList.size() - 1) {
                    final LastDayQuote minsTradeEntity = minsTradeEntitysList.get(pageIndex); //根据点的位置取出数据项
                    if (minsTradeEntity != null) {
                        // A single trade list view is shared by all taps and found by its String
                        // tag; it is created only once.
                        MinTradeListView listView = container.findViewWithTag("trade_list_min");
                        if (listView == null) {
                            //创建分时成交列表视图
                            listView = new MinTradeListView(activity);
                            listView.setTag("trade_list_min");
                            container.addView(listView);
                        }
                        // The listener is set on every call, so it uses the point and chart data
                        // of the latest tap.
                        listView.setOnClickListener(new SingleClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    // The time carries no year, so the current year is set, or the
                                    // previous year when the point's month lies after the current month.
                                    Calendar calendar = DateUtil2.parseCalendar(DateExtKt.min2MMddHHmm(minsTradeEntity.getName()), "MMddHHmm");
                                    int year = Calendar.getInstance().get(Calendar.YEAR);
                                    calendar.set(Calendar.YEAR, year);
                                    if (calendar.get(Calendar.MONTH) > Calendar.getInstance().get(Calendar.MONTH)) {
                                        calendar.add(Calendar.YEAR, -1);
                                    }
                                    Date date = calendar.getTime();
                                    String dateFormat = DateUtil2.formatWithZone(null, date, "yyyyMMdd");
                                    String[] dates = datetime.DateUtil2.splitDateByType(dateFormat, 2);
                                    // The split must yield at least two entries, or the tap opens
                                    // nothing.
                                    if (dates == null || dates.length < 2) {
                                        return;
                                    }
                                    // The security code and the date pair are passed under the
                                    // keys CODE and DATE, together with the exchange label derived
                                    // from the data type.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("CODE", minsChartData.getSecurityCode());
                                    bundle.putStringArray("DATE", dates);
                                    String exchangeCode = ExchangeTypeFormatter.getExchangeLabel(minsChartData.dataType);
                                    ProviderHub.openTrade(activity, exchangeCode, bundle);
                                }
                        });
                        // A point without trades hides the list, though the click listener set
                        // above stays attached.
                        if (CollectionUtils2.isEmptyCollection(minsTradeEntity.tradeItems)) { //没有成交就隐藏
                            listView.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            listView.setData(minsTradeEntity.tradeItems);
                            RelativeLayout.LayoutParams params =
                                    (RelativeLayout.LayoutParams) listView.getLayoutParams();
                            // The size is reset to WRAP_CONTENT and the width is later pinned to
                            // the measured width, so the clamp below works with the width the view
                            // will actually get.
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            int spec = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            listView.measure(spec, spec); //指定测量模式
                            int measuredWidth = listView.getMeasuredWidth();
                            //设置视图的左间距
                            int startLeft = (int) (barWidth * pageIndex + barWidth / 2 - measuredWidth / 2
                                    + quotaView.getTopRect().left);
                            params.leftMargin = startLeft;
                            if (startLeft < 0) {
                                params.leftMargin = 0;
                            } else if (startLeft > quotaView.getTopRect().right - measuredWidth) {
                                params.leftMargin = (int) (quotaView.getTopRect().right - measuredWidth);
                            }
                            params.setMarginStart(params.leftMargin);
                            //设置视图的上间距
                            params.topMargin = UiUtil.dipToPxInt(36);
                            params.width = measuredWidth;
                            listView.setLayoutParams(params);
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据展开状态和方向更新视图位置
     */
    public void layoutDealView(BaseQuotaView quotaView, float barWidth, int pageIndex,
                               int y, LastDayDealView dealTextView) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // A fresh measure keeps the measured height current for the top margin, since expanding or
        // contracting can change the view's size.
        dealTextView.measure(spec, spec);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) dealTextView.getLayoutParams();
        float imageWidth = dealTextView.getImageWidth();
        if (dealTextView.isExpand()) { //判断是否展开，如果展开了就看是向左向右还是
            float textWidth = dealTextView.getTextWidth();
            if (dealTextView.isLeft()) {
                //向左, 左边应该减少imageWidth/2 + textWidth
                params.leftMargin = (int) (barWidth * pageIndex - imageWidth / 2 - textWidth
                        + quotaView.getTopRect().left);
            } else {
                //向右 左边应该减少imageWidth/2
                params.leftMargin = (int) (barWidth * pageIndex - imageWidth / 2 + quotaView.getTopRect().left);
            }
        } else {
            params.leftMargin = (int) (barWidth * pageIndex - imageWidth / 2 + quotaView.getTopRect().left);
        }
        params.setMarginStart(params.leftMargin);
        //设置视图的上间距
        params.topMargin = y - dealTextView.getMeasuredHeight() + UiUtil.dipToPxInt(3);
        dealTextView.setLayoutParams(params);
    }

    /**
     * Writes today's date plus "1" under the setting key, then goes through the container and sets
     * the repeat count to zero on each entrust image that is animating. Trade markers, which carry
     * a MinTimeTag, are not touched.
     */
    public void clearEntrustAnimation(RelativeLayout containerView) {
        //清除其他视图的动画
        String today = DateUtil2.formatNow("yyyy-MM-dd");
        AppSettings.getInstance().putString("qt_k_entrust_lottie", today + "1");
        int childCount = containerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = containerView.getChildAt(i);
            // Only entrust markers carry a DealTag in this class, which is what makes the cast to
            // LastDayDealView hold.
            if (childAt.getTag() instanceof DealTag) {
                LastDayDealView deal = (LastDayDealView) childAt;
                if (deal.getImage().isAnimating()) {
                    deal.getImage().setRepeatCount(0);
                }
            }
        }
    }
}

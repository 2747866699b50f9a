/*
 * Hosts a stack of MultiStockView chart panes, with child 0 as the main pane, and keeps them in
 * step. It holds the current candle or minute-data entity, a ChartDataWindow that describes which
 * slice of bars is visible, and the zoom and scroll state. setViewType must run first: it resets
 * the zoom bounds and builds a fresh window whose edge callbacks ask GetMoreCallBack for more
 * data. The data setters push the entity into each pane's draw server. calculateOffset then turns
 * the scale and scroll distance into a bar width, a visible count and an offset, and onInvalidate
 * redraws every pane. Touch and crosshair calls go out to all panes, with the bar index resolved
 * on the main pane.
 */
package com.draledor.stock.ui.widget.kChart.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.chart5.ChartDimens;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.AbstractKlineChartBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer;
import com.draledor.stock.ui.widget.kChart.server.AbstractIndicatorChartServer;
import com.draledor.stock.ui.widget.kChart.server.CandleChartServer;
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow;
import com.draledor.stock.ui.widget.kChart.utils.ChartHitTester;
import handler.HandlerUtil;
import viewtype.CachedFloatHolder;
import viewtype.ViewTypeChecker;

import java.util.ArrayList;

public class IndexContainer<T extends AbstractKlineChartBean> extends LinearLayout {

    /**
     * Set only by setViewType, from child 0. Methods that read it assume setViewType ran after the
     * panes were added.
     */
    private MultiStockView mainView;
    private int viewType = 0;
    protected String code = "";
    protected ChartDataWindow indexUtil;
    public float cellWidthDefault = ChartDimens.textSpacing;
    private int touchStartIndex = 0;
    private int touchEndIndex = 0;
    /**
     * A one-shot extra shift in bars. The next applyCandleWidth adds it to the scroll offset and
     * then resets it to 0.
     */
    protected int changeOffset = 0;
    private boolean land = false;
    /**
     * Fallback width that calculateOffset uses while the main pane has not been measured.
     */
    private float chartWidth = 0f;
    protected float mScaleFactor = 1f;
    protected float scrollDistance = 0f;
    /**
     * Pixels of scroll distance per bar of offset. It is static, so changing it affects every
     * instance.
     */
    public static int scroll_ratio = 20;
    /**
     * minScale and maxScale multiply cellWidthDefault into the bar-width bounds, but only inside
     * setViewType.
     */
    private float minScale = 0.3f;
    private float maxScale = CachedFloatHolder.INSTANCE.getValue();
    protected float scaleFactor_max;
    protected float scaleFactor_min;
    /**
     * After applyCandleWidth this is the width that divides the chart width evenly into maxShow
     * bars, not the raw zoomed width.
     */
    protected float cellWidth; //当前k线单元宽度
    /**
     * The number of bars that fit, as last computed in applyCandleWidth.
     */
    protected int maxShow;   //最大数据量
    protected T candleEntity;
    protected int dataType;
    private MinsChartData minsEntity;
    /**
     * Set by setScale and cleared to 0 by setTouchUp.
     */
    private float scaleAnchor; // 触发缩放的瞬间的焦点位置 （X 坐标）
    private GetMoreCallBack moreCallBack;
    private ChangeMultiListener changeMultiListener;
    private OffsetChangeListener offsetListener;

    public IndexContainer(Context context) {
        super(context);
    }

    public IndexContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置主势图层
     */
    public void setViewType(int viewType, int dataType) {
        this.viewType = viewType;
        // A dataType of 0 keeps the previous value and also skips the top-value reset further
        // down.
        if (dataType != 0)
            this.dataType = dataType;

        // With no candle entity, calculateOffset does nothing until new data arrives.
        candleEntity = null;

        mainView = getMainView();
        setChildViewType(viewType);

        changeOffset = 0;
        touchStartIndex = 0;
        touchEndIndex = 0;
        // Zoom restarts at the default width. The bounds use the minScale and maxScale set at this
        // moment: a default of 10 with maxScale 3 and minScale 0.3 gives bar widths from 3 to 30.
        cellWidth = cellWidthDefault;
        scaleFactor_max = cellWidthDefault * maxScale;
        scaleFactor_min = cellWidthDefault * minScale;

        // Each call builds a new window, which subclasses can replace through initIndexUtil.
        // Reaching the first index calls onLoadNext and reaching the last calls onLoadPrevious,
        // each tagged with the viewType argument of this call.
        indexUtil = initIndexUtil();
        indexUtil.setWhenIndexFirst0Callback(new ChartDataWindow.LoadCallback() {
            @Override
            public void onFirstIndexReached() {
                //请求下一个数据
                if (moreCallBack != null)
                    moreCallBack.onLoadNext(viewType);
            }

            @Override
            public void onLastIndexReached() {
                //请求上一个数据
                if (moreCallBack != null)
                    moreCallBack.onLoadPrevious(viewType);
            }
        });

        // A null bean is forwarded to every pane together with the current dataType and code.
        if (dataType != 0)
            setTopValue(null);

    }

    /**
     * Hook called by stopScroll. It is empty here so that subclasses can reset extra offset state.
     */
    protected void resetOffset() {
    }

    /**
     * Factory for the window that setViewType installs.
     */
    protected ChartDataWindow initIndexUtil()
    {
        return new ChartDataWindow();
    }

    /**
     * 设置topView的值
     */
    public void setTopValue(ChartDataBean bean) {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof MultiStockView)
                ((MultiStockView) view).setTopValue(bean, dataType, code);
        }
    }

    /**
     * 恢复topView的值默认
     */
    public void setTopTittle() {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof MultiStockView)
                ((MultiStockView) view).setValue();
        }
    }

    /**
     * Child 0 must be a MultiStockView; any other view there throws ClassCastException.
     */
    private MultiStockView getMainView() {
        return (MultiStockView) getChildAt(0);
    }

    /**
     * 设置子View
     */
    public void setChildViewType(int viewType) {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof MultiStockView)
                ((MultiStockView) view).setViewType(viewType);
        }
    }

    /**
     * 修改点后修改相应的数据
     */
    public void changeMainIndex(String main_index) {
        // Without candle data nothing is rebuilt, and the new main index is dropped.
        if (candleEntity == null)
            return;
        // initMainData recomputes from the new main index before setData redistributes the entity
        // and recalculates the window.
        candleEntity.setMain_index(main_index);
        candleEntity.initMainData();
        setData(candleEntity);
    }

    public T getCandleEntity() {
        return candleEntity;
    }

    /**
     * 修改副图数据
     */
    public void changeMultiTag(String index) {
        {
            // The listener hears every change, even when the method returns early for lack of
            // data.
            if (changeMultiListener != null)
                changeMultiListener.onMultiTagChanged(index);
        }
        // Candle view types re-read the pane tags so the entity knows all visible secondary
        // indices, then reset the changed one. Other types rebuild the minute data.
        if (ViewTypeChecker.INSTANCE.isTypeThreeOrFour(viewType)) {

            if (candleEntity == null)
                return;
            candleEntity.setIndex(getShowSecondIndex());
            candleEntity.resetIndex(index);
            setData(candleEntity);
        } else {
            if (minsEntity == null)
                return;
            minsEntity.initData();
            setMinData(minsEntity, true);
        }
    }

    /**
     * 设置分时图的数据
     */
    public void setMinData(MinsChartData minsEntity, boolean offset) {
        // A null entity is stored and pushed too, which is how clearData empties the panes.
        // dataType changes only for non-null data.
        this.minsEntity = minsEntity;
        if (minsEntity != null)
            this.dataType = minsEntity.dataType;

        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof MultiStockView) {
                // Only panes whose server is an AbstractIndicatorChartServer receive minute data;
                // candle panes are left alone.
                AbstractChartServer server = ((MultiStockView) view).getQuotaView().getBaseDrawServer();
                if (server instanceof AbstractIndicatorChartServer) {
                    ((AbstractIndicatorChartServer) server).setData(minsEntity);
                }
            }
        }

        // The offset flag only decides whether to redraw.
        if (offset)
            onInvalidate();
    }

    /**
     * 重新设置当前数据
     */
    public void resetData() {
        // Types accepted by isKnownType reload the minute data. All others replay the candle
        // entity with addMore false, which reinitialises it as if it were fresh.
        if (ViewTypeChecker.INSTANCE.isKnownType(viewType)) {
            if (minsEntity != null) {
                minsEntity.initData();
                setMinData(minsEntity, true);
            }
        } else {
            if (candleEntity != null)
                setData(candleEntity, false);
        }
    }

    /**
     * 获取所有已有副图的tag
     */
    public ArrayList<String> getShowSecondIndex() {
        // Collects the String tags of MultiStockView children in child order, skipping null and
        // "MAIN". A tag that is not a String throws ClassCastException.
        ArrayList<String> indexs = new ArrayList<>();
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof MultiStockView) {
                String tag = (String) ((MultiStockView) view).getTag();
                if (tag != null && !TextUtils.equals(tag, "MAIN"))
                    indexs.add(tag);
            }
        }
        return indexs;
    }

    public float getScrollDistance() {
        return scrollDistance;
    }

    /**
     * 平移
     */
    public void setScrollDistance(float scrollDistance) {
        // Stores the raw pixel distance; calculateOffset converts it to whole bars.
        this.scrollDistance = scrollDistance;
        calculateOffset();
        onInvalidate();
    }

    /**
     * 设置缩放的倍数
     */
    public void setScale(float scaleFactor, int anchor) {
        // The anchor must be stored before calculateOffset, because getCandleWidth reads it.
        mScaleFactor = scaleFactor;
        scaleAnchor = anchor;
        calculateOffset();
        onInvalidate();
    }

    /**
     * 计算当前的蜡烛宽度
     */
    private float getCandleWidth() {
        // Clamped to the range from scaleFactor_min to scaleFactor_max. For example, a default of
        // 10 and a scale of 5 against a maximum of 30 gives 30.
        float temp = cellWidthDefault * mScaleFactor;
        if (temp > scaleFactor_max) {
            temp = scaleFactor_max;
        }
        if (temp < scaleFactor_min) {
            temp = scaleFactor_min;
        }

        // When the width changes, the anchor X becomes a bar index under the old width and under
        // the new one. An anchor of 300 with widths 10 then 15 gives 30 and 20. cellWidth still
        // holds the old width here because the caller assigns the result afterwards.
        if (temp != cellWidth) {
            touchStartIndex = (int) (scaleAnchor / cellWidth);
            touchEndIndex = (int) (scaleAnchor / temp);
        }
        return temp;
    }

    public void onInvalidate() {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof MultiStockView)
                ((MultiStockView) view).getQuotaView().invalidate();
        }
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        // Only the distance is cleared; the window offset stays until the next calculateOffset.
        scrollDistance = 0;
        resetOffset();
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof MultiStockView)
                ((MultiStockView) view).getQuotaView().stopScroll();
        }
    }

    /**
     * 针对k线主图层进行平移
     */
    protected void calculateOffset() {
        // Does nothing until candle data is set.
        if (candleEntity != null) {
            // Tells the window how many bars exist before the visible slice is recomputed.
            indexUtil.setDefaultLast(candleEntity.allKlineTradeEntities.size());

            final BaseQuotaView quotaView = mainView.getQuotaView();
            // With no measured width and no fallback width, one retry is posted to run later. If
            // the pane is still unmeasured at that point, nothing further is scheduled.
            if (quotaView.getMeasuredWidth() == 0 && chartWidth == 0f) {
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        if (quotaView.getMeasuredWidth() != 0) {
                            calculateOffset();
                            onInvalidate();
                        }
                    }
                });
                return;
            }

            // Once the pane is measured, the top border rect width is used rather than the full
            // view width. chartWidth serves only before measurement.
            applyCandleWidth(quotaView.getMeasuredWidth() == 0 ? chartWidth : quotaView.getTopBorderRect().width());
            int size = getChildCount();
            for (int i = 0; i < size; i++) {
                View view = getChildAt(i);
                if (view instanceof MultiStockView) {
                    AbstractChartServer server = ((MultiStockView) view).getQuotaView().getBaseDrawServer();
                    // Only candle servers receive the bar width and zoom.
                    if (server instanceof CandleChartServer)
                        ((CandleChartServer) server).setBarWidthAndZoom(cellWidth, mScaleFactor);
                }
            }

            // Fires after every recalculation that gets this far, including those triggered by
            // setData.
            if (offsetListener != null)
                offsetListener.onOffsetChanged();
        }
    }

    /**
     * 重新计算通过缩放对应的蜡烛宽度，以及根据平移计算指标的偏移
     */
    private void applyCandleWidth(float width) {
        // The clamped zoom width is stored first so the count can be derived, then widened to fill
        // the width exactly. A width of 1000 and a zoomed width of 30 give a count of 33 and a
        // cellWidth of about 30.3.
        cellWidth = getCandleWidth();//客户端缩放后的蜡烛宽度
        int count = (int) (width / cellWidth);

        cellWidth = width / count;//蜡烛宽度

        // When the visible count changes, the window recentres using the anchor indices from
        // getCandleWidth, so this step must follow that call.
        if (count != maxShow) {
            indexUtil.getTouchMiddleIndex(touchStartIndex, touchEndIndex, count);
        }

        maxShow = count;
        indexUtil.setMaxShow(count);

        // Truncates toward zero: 65 px with a ratio of 20 gives 3 bars, and -65 gives -3.
        int offset = (int) (scrollDistance / scroll_ratio);// 平移的宽度
        // A pending changeOffset from setPositionChange is applied once, for example 3 + 1 = 4,
        // and then cleared.
        if (changeOffset != 0) {
            offset += changeOffset;
            changeOffset = 0;
        }
        setIndexOffset(offset);

        if (candleEntity != null) {
            // The entity reads the updated window to choose the bars it shows.
            candleEntity.setOffsetShow(indexUtil);
        }
    }

    /**
     * Override point for how the bar offset is applied to the window.
     */
    protected void setIndexOffset(int offset) {
        indexUtil.setOffset(offset);
    }

    /**
     * Sets the zoom without recalculating; setScale does both.
     */
    public void setmScaleFactor(float factor) {
        mScaleFactor = factor;
    }

    public float getmScaleFactor() {
        return mScaleFactor;
    }

    /**
     * 处理十字线
     */
    public void setTouchX(float x, float y) {
        // Forwards the raw coordinates without resolving a bar index.
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof MultiStockView)
                ((MultiStockView) view).setTouchXY(x, y);
        }
    }

    /**
     * 显示十字线
     */
    public void setTouchXY(float x, float y) {
        // x is in screen coordinates. Subtracting this container's screen X gives the local
        // position used to find the index, while the panes still get the raw x and y.
        int[] mongolCoord = new int[2];
        getLocationOnScreen(mongolCoord);
        int index = computeTouchIndex(x - mongolCoord[0]);

        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof MultiStockView)
                ((MultiStockView) view).setTouchXY(x, y, index);//不用减去指标离顶部的距离
        }
    }

    /**
     * 主图上提前判定点击的位置
     */
    private int computeTouchIndex(float x) {
        //获取至主图的距离
        View view = getChildAt(0);
        // Stays 0 when child 0 is not a MultiStockView, or when its server is neither an indicator
        // server nor a candle server.
        int index = 0;
        if (view instanceof MultiStockView) {
            AbstractChartServer server = ((MultiStockView) view).getQuotaView().getBaseDrawServer();
            if (server instanceof AbstractIndicatorChartServer)
                index = ChartHitTester.getInstance().getMinsTradeIndexAt(view, server, x);
            else if (server instanceof CandleChartServer)
                index = ChartHitTester.getInstance().getTradeIndexAt(view, server, x);
        }
        return index;
    }

    /**
     * 清除按下的状态
     */
    public void setTouchUp() {
        // If the width changes before the next setScale, a zero anchor gives touch indices of 0.
        scaleAnchor = 0f;
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof MultiStockView)
                ((MultiStockView) view).setTouchUp();
        }
    }

    public float getCellWidth() {
        return cellWidth;
    }

    public ChartDataWindow getIndexUtil() {
        return indexUtil;
    }

    /**
     * 添加上一个图表 / 下一个图表
     */
    public void addNewData(T abstractEntity, boolean addMore) {
        // Appending needs existing data; otherwise the entity replaces the current one. Here the
        // window grows by the added bar count through addNew, where setData uses addMore.
        if (addMore && candleEntity != null) {
            candleEntity.addNewToList(abstractEntity.allKlineTradeEntities);
            int count = abstractEntity.allKlineTradeEntities.size();
            indexUtil.addNew(count);
        } else {
            // A fresh entity gets the current pane tags as its secondary indices before initData,
            // and its dataType becomes the container's.
            candleEntity = abstractEntity;
            candleEntity.setIndex(getShowSecondIndex());
            candleEntity.initData();

            dataType = candleEntity.dataType;
        }
        setData(candleEntity);
    }

    /**
     * 加载更多历史数据
     */
    public void setData(T abstractEntity, boolean addMore) {
        // Same flow as addNewData, but it appends through addKlineTradeEntityToList and grows the
        // window with addMore.
        if (addMore && candleEntity != null) {
            candleEntity.addKlineTradeEntityToList(abstractEntity.allKlineTradeEntities);
            int count = abstractEntity.allKlineTradeEntities.size();
            indexUtil.addMore(count);
        } else {
            candleEntity = abstractEntity;
            candleEntity.setIndex(getShowSecondIndex());
            candleEntity.initData();

            dataType = candleEntity.dataType;
        }
        setData(candleEntity);
    }

    /**
     * 更新数据
     */
    protected void setData(T candleEntity) {
        // Only candle servers receive the entity. After that the window and bar width are
        // recomputed and all panes redraw.
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof MultiStockView) {
                AbstractChartServer server = ((MultiStockView) view).getQuotaView().getBaseDrawServer();
                if (server instanceof CandleChartServer) {
                    server.setData(candleEntity);
                }
            }
        }
        calculateOffset();
        onInvalidate();
    }

    public void clearData() {
        // Pushes null minute data to the indicator panes and redraws; candle data is untouched.
        setMinData(null, true);
    }

    public void clearDraw() {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof MultiStockView)
                ((MultiStockView) view).getQuotaView().clearDraw();
        }
    }

    public void setIsLand(boolean land) {
        this.land = land;
    }

    /**
     * Used by calculateOffset only while the main pane's measured width is 0.
     */
    public void setChartWidth(float width) {
        this.chartWidth = width;
    }

    public MultiStockView getMain() {
        return mainView;
    }

    /**
     * Takes effect only at the next setViewType, which derives scaleFactor_max from it.
     */
    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;

    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }


    /**
     * 请求更多的数据以拼接
     */
    public interface GetMoreCallBack {

        /**
         * Called when the window reports reaching its first index; onLoadPrevious is called when
         * it reports its last.
         */
        void onLoadNext(int type);

        void onLoadPrevious(int type);
    }

    public void setGetMoreCallBack(GetMoreCallBack moreCallBack) {
        this.moreCallBack = moreCallBack;
    }

    public MinsChartData getMinsEntity() {
        return minsEntity;
    }

    public void setChangeMultiListener(ChangeMultiListener changeMultiListener) {
        this.changeMultiListener = changeMultiListener;
    }

    public void setPositionChange(int index) {

        // Works only when the main pane draws candles. It moves the crosshair to the centre of a
        // bar, clamping out-of-range indices to an edge bar and queueing a one-bar shift.
        if (!(mainView.getQuotaView().getBaseDrawServer() instanceof CandleChartServer))
            return;

        int offset = 0;
        // For example, with cellWidth 20, index 3 gives X 70. Index -1 gives X 10, index 0 and
        // changeOffset 1. An index equal to maxShow gives the centre of the previous bar and
        // changeOffset -1.
        if (index < 0) {
            offset = (int) (cellWidth / 2f);
            index = 0;
            setChangeOffset(1);
        } else if (index >= maxShow) {
            offset = (int) (cellWidth * (index - 1) + cellWidth / 2f);
            index = index - 1;
            setChangeOffset(-1);
        } else {
            offset = (int) (cellWidth * index + cellWidth / 2f);
        }
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof MultiStockView)
                ((MultiStockView) view).getQuotaView().setPositionChange(offset, index);
        }
        // Recalculating here consumes the queued shift.
        calculateOffset();
        onInvalidate();
    }

    /**
     * Overwrites any pending value rather than adding to it.
     */
    public void setChangeOffset(int changeOffset) {
        this.changeOffset = changeOffset;
    }

    /**
     * The same server instance is given to every pane.
     */
    public void setBaseDrawServer(AbstractChartServer server) {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            if (view instanceof MultiStockView)
                ((MultiStockView) view).getQuotaView().setBaseDrawServer(server);
        }
    }

    public interface ChangeMultiListener {

        void onMultiTagChanged(String index);
    }

    /**
     * 设置图层
     */
    public void setViewType(int viewType, int dataType, String code) {
        // code is set first so that the top-value reset inside setViewType uses it.
        this.code = code;
        setViewType(viewType, dataType);
    }

    /**
     * 此方法已过期，请使用{@link #setViewType(int, int, String)}
     */
    @Deprecated
    public void setViewType(int viewType) {
        // A dataType of 0 keeps the previous dataType and skips the top-value reset.
        setViewType(viewType, 0);
    }

    public void setOffsetChangeListener(OffsetChangeListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    public interface OffsetChangeListener {
        /**
         * Called at the end of each calculateOffset that had both data and a width.
         */
        public void onOffsetChanged();
    }
}

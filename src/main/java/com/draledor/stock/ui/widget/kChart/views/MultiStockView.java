/*
 * Hosts one indicator pane of a stock chart: it inflates a layout holding a BaseQuotaView and
 * header rows, shows the indicator tag and its value text in the header, and lets the user pick
 * another indicator from a popup. The indexTag field sets the pane's role: "MAIN" makes it show
 * the main-chart indicator from ChartSettings.defaultMainIndicator, and any other value names a
 * secondary indicator such as "VOL". viewType, tested through ViewTypeChecker.isKnownType,
 * switches between the top_min header row (tagMin/tittleMin) and the top_candle row
 * (tagCandle/tittleCandle). Popup choices flow through changeMainIndex or changeTag, which update
 * the header and forward the choice to a parent IndexContainer. init should run after construction
 * so that indexTag and viewType are set before values arrive.
 */
package com.draledor.stock.ui.widget.kChart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.chart5.ChartState;
import app.ui.click.SingleClickListener;
import app.ui.ScreenUtils;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kchart.util.TittleUtil;
import com.dordevo.kchart.R;
import com.draledor.common.context.AcpApplication;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.IndicatorDialog.IndicatorBuilder;
import com.draledor.controls.IndicatorDialog.IndicatorPopup;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.utils.DecimalFormatKt;
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings;
import com.draledor.stock.ui.widget.kChart.utils.IndexLabelFormatter;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorSelection;
import com.draledor.stock.ui.widget.kChart.utils.StockTypeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import viewtype.ViewTypeChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import skin.support.widget.SkinCompatRelativeLayout;

@Instrumented
public class MultiStockView extends SkinCompatRelativeLayout {
    /**
     * Header height of 20dp, converted to pixels once when the class loads and shared by all
     * instances.
     */
    public static int top_height = UiUtil.dipToPxInt(20);
    /**
     * Chart mode passed to ViewTypeChecker.isKnownType; true selects the top_min header row and
     * false the top_candle row throughout this class.
     */
    protected int viewType = 0;
    private TextView tagCandle;
    protected TextView tv_fq;
    /**
     * Main indicator name last stored by updateTitle; setTopValue uses it to build the candle-row
     * value text.
     */
    protected String main_index = null;
    private Paint paint;
    private RectF rect;
    private BaseQuotaView quotaView;
    private TextView tagMin;
    private TextView tittleCandle;
    private TextView tittleMin;
    private View topMinView;
    private View topCandleView;
    private View topView;
    /**
     * Either "MAIN" for the main-chart pane or the name of a secondary indicator; getTag returns
     * it.
     */
    private String indexTag;
    private boolean touching = false;
    /**
     * Once setTopInVisible clears this flag, setViewType no longer changes the visibility of
     * either header row.
     */
    private boolean topVisible = true;
    /**
     * When false, the tag-click listener returns before it builds any popup.
     */
    private boolean tagClickable = true;
    private OnMainChangeListener changeMainListener;

    public MultiStockView(Context context) {
        super(context);
        initViews();
    }

    public MultiStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MultiStockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Built lazily from the measured size, so before the first measure both sides are 0;
     * onSizeChanged replaces it on later resizes.
     */
    protected RectF getRect() {
        if (rect == null) {
            rect = new RectF(0, 0, super.getMeasuredWidth(), super.getMeasuredHeight());
        }
        return rect;
    }

    /**
     * Popup from the most recent click; a row click dismisses it before the choice is applied.
     */
    private IndicatorPopup indicatorPopup;

    public BaseQuotaView getQuotaView() {
        return quotaView;
    }

    /**
     * Builds the listener shared by both tag views. On click it picks the option list from
     * indexTag, sizes the popup at 45dp per row, caps that at the screen height in landscape or
     * 234dp in portrait, builds an IndicatorPopup whose rows highlight the current choice, and
     * anchors it to the clicked view.
     */
    protected SingleClickListener getSelfClickListener() {
        return new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!isTagClick()) {
                    return;
                }
                List<String> list;
                int height;
                if (TextUtils.equals(indexTag, "MAIN")) {
                    list = new ArrayList<>(ChartSettings.allMainIndicators);
                    // The empty entry becomes the "no indicator" row, so the main pane can be set
                    // to show no indicator.
                    list.add("");
                    // Example: four main indicators plus the empty row give 5 × 45dp = 225dp,
                    // which fits under the 234dp portrait cap; six plus the empty row give 315dp,
                    // which is cut to 234dp below.
                    height = UiUtil.dipToPxInt(45) * list.size();
                } else {

                    // Known view types offer a copy of the default indicator list; other types use
                    // the configured second-indicator list.
                    if (ViewTypeChecker.INSTANCE.isKnownType(viewType)) {
                        list = new ArrayList<>(IndicatorSelection.defaultIndicatorList);
                    } else {
                        list = IndicatorConfig.getSecondIndicators();
                    }
                    height = UiUtil.dipToPxInt(45) * list.size();
                }
                int maxHeight;
                if (ScreenUtils.isLandscape(getContext())) {
                    maxHeight = UiUtil.getScreenHeight(getContext());
                } else {
                    maxHeight = UiUtil.dipToPxInt(234);
                }

                if (height > maxHeight) {
                    height = maxHeight;
                }
                // The popup is rebuilt on every click, so its highlight reflects indexTag and
                // defaultMainIndicator as they are at that moment.
                indicatorPopup = new IndicatorBuilder(AcpApplication.getInstance().getCurrentActivity())
                        //内容视图
                        .width(UiUtil.dipToPxInt(124))
                        .height(height)
                        .arrowSize(13)
                        .bgColor(ResourceUtils.getColor(R.color.hs_foreground))
                        //dialog的相关属性设置
                        .dimEnabled(true)
                        .gravity(688)
                        .arrowRatio(0)
                        .radius(8)
                        //背景和透明度
                        .dimAmount(0.2f)
                        .layoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                        .adapter(new HeaderFooterAdapter<String>(AcpApplication.getInstance().getCurrentActivity(), list, R.layout.k_pop) {
                            @Override
                            protected void convert(ItemViewHolder holder, final String item) {
                                TextView view = holder.findView(R.id.tv);
                                if (TextUtils.isEmpty(item)) {
                                    view.setText(ResourceUtils.getStringById(R.string.k_no_index));
                                } else {
                                    view.setText(item);
                                }

                                // Highlight rule: in the main pane, the row equal to
                                // defaultMainIndicator gets the accent colour, or the empty row
                                // does when no default is set; in a secondary pane, the row equal
                                // to indexTag does.
                                if (TextUtils.equals(indexTag, "MAIN")) {
                                    if (TextUtils.isEmpty(ChartSettings.defaultMainIndicator)) {
                                        if (TextUtils.isEmpty(item)) {
                                            view.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                                        } else {
                                            view.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                                        }
                                    } else {
                                        if (TextUtils.equals(ChartSettings.defaultMainIndicator, item)) {
                                            view.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                                        } else {
                                            view.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                                        }
                                    }

                                } else {
                                    if (TextUtils.equals(indexTag, item)) {
                                        view.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                                    } else {
                                        view.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                                    }
                                }
                                view.setOnClickListener(new OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        MethodInfo.onClickEventEnter(v, MultiStockView.class);

                                        // The popup is closed first, and only then is the chosen
                                        // value applied to this pane and its parent.
                                        if (indicatorPopup != null) {
                                            indicatorPopup.dismiss();
                                        }

                                        if (TextUtils.equals(indexTag, "MAIN")) {
                                            // A main choice is written to the shared ChartSettings
                                            // field before changeMainIndex runs, so later popups
                                            // and other readers see it; a secondary choice only
                                            // goes through changeTag.
                                            ChartSettings.defaultMainIndicator = item;
                                            changeMainIndex(ChartSettings.defaultMainIndicator);
                                        } else {
                                            changeTag(item);
                                        }
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        MethodInfo.onClickEventEnd();
                                    }
                                });

                            }

                        })
                        .create();

                indicatorPopup.setFocusable(true);
                // A negative y offset of height + 20dp lifts the popup above the clicked tag. The
                // 6dp offset drops it just below. The popup is anchored to the clicked tag.
                int touchUp = getTopInWindow(v);
                // Example with a 2000px-high screen: for a tag at y=1200, in the lower half, a
                // 1300px popup takes the lifted branch and a 600px popup drops below; for a tag at
                // y=800, the popup always drops below.
                if (touchUp > UiUtil.getScreenHeight(getContext()) / 2) {
                    if (height > touchUp) {
                        indicatorPopup.showAsDropDown(v, UiUtil.dipToPxInt(3), -height - UiUtil.dipToPxInt(20));
                    } else {
                        indicatorPopup.showAsDropDown(v, UiUtil.dipToPxInt(3), UiUtil.dipToPxInt(6));
                    }
                } else {
                    indicatorPopup.showAsDropDown(v, UiUtil.dipToPxInt(3), UiUtil.dipToPxInt(6));
                }
            }
        };
    }

    public TextView getTag_min() {
        return tagMin;
    }

    /**
     * indexTag is set before setViewType, which calls setTag and so updateTitle, so the header is
     * built for the new tag and the right row.
     */
    public void init(final String indexTag, int viewType) {
        this.indexTag = indexTag;
        setViewType(viewType);
    }

    /**
     * 返回当前view在window中的top位置
     */
    public int getTopInWindow(View view) {
        if (view == null) {
            return 0;
        }

        // getLocationInWindow fills in x and then y; only y is returned, so the result is relative
        // to the window, not the screen.
        int[] locations = new int[2];
        view.getLocationInWindow(locations);
        return locations[1];
    }


    /**
     * Runs from every constructor: it inflates qt_quota_stock into this layout, caches the child
     * views, attaches one listener to both tags and prepares a 1px anti-aliased stroke paint in
     * the touchline colour. Any override of getSelfClickListener therefore runs during
     * construction, before subclass fields are initialised.
     */
    protected void initViews() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // inflation goes through the monitoring agent
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.qt_quota_stock, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.qt_quota_stock, this);
        }
        quotaView = findViewById(R.id.quota);
        topView = findViewById(R.id.top);
        topMinView = findViewById(R.id.top_min);
        topCandleView = findViewById(R.id.top_candle);
        tittleMin = findViewById(R.id.tittle_min);
        tittleCandle = findViewById(R.id.tittle_candle);
        tagCandle = findViewById(R.id.tag_candle);
        tagMin = findViewById(R.id.tag_min);
        tv_fq = findViewById(R.id.tv_fq);
        // One instance serves both tags; it chooses its list from indexTag and uses the clicked
        // view only as the popup anchor.
        SingleClickListener selfClickListener = getSelfClickListener();
        tagCandle.setOnClickListener(selfClickListener);
        tagMin.setOnClickListener(selfClickListener);
        paint = new Paint();
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(ResourceUtils.getColor(R.color.touchline));
        paint.setAntiAlias(true);
    }

    /**
     * Empty hook called at the end of setTag, after the header text is updated.
     */
    protected void setSelf() {

    }

    public boolean isTagClick() {
        return tagClickable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the measured size rather than w and h, and keeps getRect in step with the new size.
        rect = new RectF(0, 0, super.getMeasuredWidth(), super.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void setChangeMainListener(OnMainChangeListener changeMainListener) {
        this.changeMainListener = changeMainListener;
    }

    /**
     * Called by changeMainIndex after the header and the parent container are updated, with the
     * new main indicator name, which is empty for "no indicator".
     */
    public interface OnMainChangeListener {
        void onMainChanged(String tag);
    }

    /**
     * 只是修改UI显示， 并不改变基础设置
     */
    public void setTag(String indexTag) {
        this.indexTag = indexTag;
        updateTitle(indexTag, ChartSettings.defaultMainIndicator);
        setSelf();
    }

    public void setTagClick(boolean tagClickable) {
        this.tagClickable = tagClickable;
    }

    /**
     * Hides the whole header and stops setViewType from showing either row again; nothing in this
     * class sets topVisible back to true.
     */
    public void setTopInVisible() {
        topVisible = false;
        topView.setVisibility(GONE);

    }
    /**
     * Writes the value text for a bar into the header row that viewType selects; null input shows
     * dash placeholders instead. In the main pane, known types show the average price (from
     * numericValue2 for LastDayQuote, otherwise value.text appended); other types show TittleUtil
     * text for main_index. In a secondary pane, VOL on a known type uses getVolume, and every
     * other case uses IndexLabelFormatter, which also receives the screen orientation.
     */
    public void setTopValue(ChartDataBean value, int tradeCategory, String timeFramePeriod) {
        if (value == null) {
            setEmptyData(tradeCategory);
            return;
        }

        if (TextUtils.equals(indexTag, "MAIN")) {

            if (ViewTypeChecker.INSTANCE.isKnownType(viewType)) {
                if (value instanceof LastDayQuote) {
                    tittleMin.setText(ResourceUtils.getStringById(R.string.qt_average) + ": " + getAveragePriceString((LastDayQuote) value, tradeCategory, timeFramePeriod));
                } else {
                    tittleMin.setText(ResourceUtils.getStringById(R.string.qt_average) + value.text);
                }
            } else {
                CharSequence tittle = TittleUtil.INSTANCE.getMainValueByTag(main_index, value);
                tittleCandle.setText(tittle);
            }
        } else {
            if (ViewTypeChecker.INSTANCE.isKnownType(viewType) && TextUtils.equals(indexTag, "VOL")) {
                tittleMin.setText(getVolume(value, tradeCategory, timeFramePeriod));
            } else {
                CharSequence tittle = IndexLabelFormatter.getInstance().buildIndexLabel(indexTag, value, tradeCategory, timeFramePeriod, ScreenUtils.isLandscape(getContext()));
                if (ViewTypeChecker.INSTANCE.isKnownType(viewType)) {
                    tittleMin.setText(tittle);
                } else {
                    tittleCandle.setText(tittle);
                }
            }
        }
    }

    /**
     * Only numericValue2 and tradeCategory affect the result; timeFramePeriod is accepted but not
     * used here.
     */
    protected String getAveragePriceString(LastDayQuote value, int tradeCategory, String timeFramePeriod) {
        return DecimalFormatKt.averageFormat(value.numericValue2, tradeCategory);
    }

    /**
     * Placeholders follow the branches of setTopValue: the average label with "--" for the main
     * pane on known types, and "--" followed by the StockTypeUtils type name for the main candle
     * row and for VOL. Other secondary indicators show only "--".
     */
    private void setEmptyData(int tradeCategory) {
        if (TextUtils.equals(indexTag, "MAIN")) {
            if (ViewTypeChecker.INSTANCE.isKnownType(viewType)) {
                tittleMin.setText(ResourceUtils.getStringById(R.string.qt_average) + ": --");
            } else {
                String tip = "--";
                tittleCandle.setText(tip + StockTypeUtils.getTypeName(tradeCategory));
            }
        } else {
            String tip = "--";
            if (TextUtils.equals(indexTag, "VOL")) {
                tip += StockTypeUtils.getTypeName(tradeCategory);
            }
            if (ViewTypeChecker.INSTANCE.isKnownType(viewType)) {
                tittleMin.setText(tip);
            } else {
                tittleCandle.setText(tip);
            }
        }
    }

    /**
     * Maps the chart's cjType code for the trade category to a display format: "3" gives the raw
     * value with a unit, "2" gives getValue() × 100 formatted by type, and "4" gives pieces. "1"
     * or any other code formats the raw value by type. Example: cjType "2" with getValue() 12.5
     * passes "1250.0" to formatByType.
     */
    protected String getVolume(ChartDataBean v, int tradeCategory, String timeFramePeriod) {
        String cjType = ChartState.chart.cjType(tradeCategory);
        int type = -1;
        // cjType must not be null, because a switch on a null String throws NullPointerException.
        switch (cjType) {
            case "1":
                type = 3;
                break;
            case "2":
                type = 1;
                break;
            case "3":
                type = 0;
                break;
            case "4":
                type = 2;
                break;
        }
        String tip;
        switch (type) {
            case 0:
                tip = NumberFormatter.formatByUnitOrDash(v.getRawValue(), "none", 2);
                break;
            case 1:
                tip = NumberFormatter.formatByType(v.getValue() * 100.0 + "", tradeCategory, 2);
                break;
            case 2:
                tip = NumberFormatter.formatPieces(v.getRawValue(), 2);
                break;
            default:
                tip = NumberFormatter.formatByType(v.getRawValue(), tradeCategory, 2);
        }
        return tip;
    }

    /**
     * Order of steps: the header is updated first, then a direct IndexContainer parent, then the
     * listener. This method does not write ChartSettings; the popup's click handler does that
     * before calling it.
     */
    public void changeMainIndex(String tag) {
        updateTitle(indexTag, tag);
        ViewParent viewGroup = this.getParent();
        if (viewGroup instanceof IndexContainer) {
            ((IndexContainer) viewGroup).changeMainIndex(tag);
        }
        if (changeMainListener != null) {
            changeMainListener.onMainChanged(tag);
        }
    }

    /**
     * Stores the new secondary indicator, passes it to the quota view's draw server as extra text,
     * and refreshes the header through setTag before notifying a direct IndexContainer parent
     * through changeMultiTag.
     */
    public void changeTag(String indexTag) {
        this.indexTag = indexTag;
        quotaView.getBaseDrawServer().setExtraText(indexTag);
        this.setTag(indexTag);
        ViewParent viewGroup = this.getParent();
        if (viewGroup instanceof IndexContainer) {
            ((IndexContainer) viewGroup).changeMultiTag(indexTag);
        }
    }

    /**
     * 只是修改UI显示， 并不改变基础设置
     */
    public void setValue() {
        updateTitle(indexTag, ChartSettings.defaultMainIndicator);
    }


    /**
     * Also stores main_index for later setTopValue calls. In the main pane, known types hide
     * tagMin, while other types show tagCandle with TittleUtil's text for main_index. In a
     * secondary pane, tagMin is made visible and the label becomes "VOL" or IndexLabelFormatter's
     * title, set on the row that viewType selects.
     */
    private void updateTitle(String tag, String main_index) {
        this.main_index = main_index;
        if (TextUtils.equals(tag, "MAIN")) {
            if (ViewTypeChecker.INSTANCE.isKnownType(viewType)) {
                tagMin.setVisibility(GONE);
            } else {
                tagCandle.setVisibility(VISIBLE);
                String text = TittleUtil.INSTANCE.getMainText(main_index);
                tagCandle.setText(text);
            }
        } else {
            tagMin.setVisibility(VISIBLE);
            if (ViewTypeChecker.INSTANCE.isKnownType(viewType) && TextUtils.equals(tag, "VOL")) {
                tagMin.setText("VOL");
            } else {
                String title = IndexLabelFormatter.getInstance().getIndexTitle(tag);

                if (ViewTypeChecker.INSTANCE.isKnownType(viewType)) {
                    tagMin.setText(title);
                } else {
                    tagCandle.setText(title);
                }
            }
        }
    }

    public void setTouchXY(float x, float y) {
    }

    /**
     * 点触摸放大镜
     */
    public void setTouchXY(float x, float y, int bottomHeight) {
        // Converts screen coordinates to this view's local space. Example: a touch at (540, 900)
        // on a view whose screen origin is (0, 600) reaches the quota view as (540, 300).
        int[] locatione = new int[2];
        getLocationOnScreen(locatione);
        int touch_y = locatione[1];
        int touch_x = locatione[0];
        touching = true;
        quotaView.setTouchXY(x - touch_x, y - touch_y, bottomHeight);
        quotaView.setTouch(true);
        quotaView.invalidate();
    }

    /**
     * 多股view触摸放大镜结束
     */
    public void setTouchUp() {
        touching = false;
        quotaView.setTouch(false);
        invalidate();
    }

    /**
     * Returns the indicator name instead of View's tag object; setTag(String) overloads
     * View.setTag(Object), so String arguments go to indexTag rather than to View's own tag
     * storage.
     */
    @Override
    public String getTag() {
        return indexTag;
    }

    /**
     * Refreshes the header through setTag before it toggles the rows; when topVisible is false,
     * both rows keep their current visibility.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
        setTag(indexTag);
        if (topVisible) {
            if (ViewTypeChecker.INSTANCE.isKnownType(viewType)) {
                topMinView.setVisibility(VISIBLE);
                topCandleView.setVisibility(GONE);
            } else {
                topMinView.setVisibility(GONE);
                topCandleView.setVisibility(VISIBLE);
            }
        }
    }
}

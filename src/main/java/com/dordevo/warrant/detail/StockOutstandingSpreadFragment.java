/*
 * Shows how outstanding bull and bear warrants on one underlying security spread across
 * recovery-price sections. Each section gets a horizontal bar on a shared axis, and a bull/bear
 * ratio bar sits above them. onCreateView fills queryBean from the arguments, and for warrant-like
 * types it first resolves the underlying through a stock-detail request. loadSpread then fetches
 * the section and trade-date choices, picks the defaults and chains into loadDetail, whose
 * response bindDetail lays out. Popup selections change defaultSpread or tradeDate and reload only
 * the detail, while pull-to-refresh and incoming WarrantQueryBean events restart from loadSpread.
 */
package com.dordevo.warrant.detail;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.common.bus.WarrantTab;
import com.dordevo.warrant.R;
import com.dordevo.warrant.ui.WarrantDataSelectPopupWindow;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.fragment.BaseFragment;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.StockOutstandingSpread;
import com.draledor.stock.bean.market.StockOutstandingSpreadDetail;
import com.draledor.stock.bean.market.WarrantQueryBean;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.tool.StockUrlBuilder;
import com.draledor.stock.ui.market.MarketApi;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.Analytics;
import app.api.market.ApiLocator;
import app.network.BeanCallback;
import app.quotes.AppConfig;
import theme.ThemeUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lazy fragment that is the click listener for both drop-down headers and the selection listener
 * for every popup it creates.
 */
@Instrumented
public class StockOutstandingSpreadFragment extends LazyFragment implements View.OnClickListener, WarrantDataSelectPopupWindow.SelectionListener {

    /**
     * Its scroll offset is copied into scrollY to gate pull-to-refresh, and loadSpread scrolls it
     * back to the top.
     */
    NestedScrollView detailScrollView;

    /**
     * Hidden while loading, on failure or when there are no warrants, and shown once a detail
     * response has at least one row.
     */
    LinearLayout detailContent;

    /**
     * Its left margin is set in bindDetail so the grey background starts where the bear bars
     * start.
     */
    LinearLayout bearBackground;

    LinearLayout bearsContainer;

    LinearLayout closePriceRoot;

    TextView closePriceText;

    FrameLayout ratioRoot;

    TextView bullRatioBar;

    TextView bearRatioBar;

    TextView bullRatioText;

    TextView bearRatioText;

    TextView indexClosePrice;

    LinearLayout bullBackground;

    LinearLayout bullsContainer;

    /**
     * bindDetail reads children 0 to 3 as TextViews and uses them as the four axis labels.
     */
    RelativeLayout scalesLayout;

    TextView detailDesc;

    TextView labelBull;

    TextView labelBear;

    /**
     * Takes the place of the content for the loading, failed and empty states.
     */
    LoadingStatusView loadingView;

    /**
     * Made visible only after a spread response with non-empty spreads and tradeDates.
     */
    LinearLayout dropDownMenu;

    RelativeLayout recoveryPriceRoot;

    TextView recoveryPriceText;

    ImageView recoveryPriceArrow;

    RelativeLayout timeLayout;

    TextView timeText;

    ImageView timeArrow;

    PtrClassicFrameLayout refreshLayout;

    /**
     * Both colours are chosen by theme in initViews, and dark mode swaps which side is red and
     * which is green.
     */
    private int bullColor;
    private int bearColor;
    /**
     * A fresh popup is built on each open, and onClick dismisses the previous one first if it is
     * still showing.
     */
    private WarrantDataSelectPopupWindow selectPopup;

    //当前绑定的回收价区间,弹窗选择的回收价区间
    private String defaultSpread;
    //当前绑定的交易日期,弹窗选择的交易日期
    private String tradeDate;

    /**
     * Created in onCreateView before readArguments runs. The same instance is changed by row
     * clicks, by events and by the stock-detail lookup, and it is posted on EventBus as is.
     */
    private WarrantQueryBean queryBean;
    /**
     * Stays -1 until a popup first opens; onSelected treats any value other than 1 as a trade-date
     * selection.
     */
    private int popupType = -1; //1 回收价区间  2 时间

    /**
     * Cleared and refilled on each successful loadSpread, and handed to the popup as its option
     * list.
     */
    private List<String> recoveryPriceOptions = new ArrayList<>();

    private List<String> tradeDates = new ArrayList<>();
    /**
     * Last vertical offset of the detail scroll view; pull-to-refresh is allowed only while this
     * is 0 or less.
     */
    private int scrollY = 0;

    /**
     * Does nothing without arguments. Otherwise it copies the stock type, as a decimal string, and
     * the code into queryBean.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // Bundle.getInt returns 0 when the key is absent, so a missing type becomes data type "0".
        int stockType = args.getInt("stock_type");
        String stockCode = args.getString("stock_code");
        queryBean.setDataType(String.valueOf(stockType));
        queryBean.setSecurityCode(stockCode);
    }

    /**
     * 监听详情滑动
     */
    private void onDetailScrolled(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only the vertical offset is kept, because checkCanDoRefresh needs nothing else.
        this.scrollY = scrollY;
    }

    /**
     * Queries the detail with the current queryBean, defaultSpread and tradeDate; loadSpread and
     * onSelected are the only callers.
     */
    private void loadDetail() {
        MarketApi.queryStockOutstandingDetail(queryBean, defaultSpread, tradeDate, new BeanCallback<StockOutstandingSpreadDetail>() {
            @Override
            public void reportError(String code, String message, @Nullable Exception e) {
                super.reportError(code, message, e);
                // The response is asynchronous, so the view may already be gone; without this
                // guard the view calls below would touch a dead layout.
                if(!isLive()){
                    return;
                }
                // A failure shows the message only when content is not already visible. A failed
                // reload after a good one therefore leaves the old bars on screen.
                if (detailContent.getVisibility() != View.VISIBLE) {
                    detailContent.setVisibility(View.GONE);
                    loadingView.empty(getResources().getString(R.string.tip_load_failed));
                }
            }

            @Override
            public void onResult(StockOutstandingSpreadDetail result) {
                if (!isLive()) {
                    return;
                }
                // Draws when either list has rows. A missing body, or both lists null or empty,
                // shows the no-warrants message instead.
                if (result == null || result.data == null
                        || ((result.data.bearList == null || result.data.bearList.isEmpty()) &&
                        (result.data.bullList == null || result.data.bullList.isEmpty()))) {
                    detailContent.setVisibility(View.GONE);
                    loadingView.empty(getResources().getString(R.string.txt_no_warrants));
                    return;
                }

                detailContent.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                bindDetail(result);
            }
        });
    }

    /**
     * showLoading is false for pull-to-refresh, so the current content stays visible while the
     * request runs.
     */
    private void loadSpread(boolean showLoading) {
        //回到顶部
        detailScrollView.scrollTo(0, 0);
        if( showLoading ){
            detailContent.setVisibility(View.GONE);
            loadingView.loading();
        }
        MarketApi.queryStockOutstandingSpread(queryBean, new BeanCallback<StockOutstandingSpread>() {
            @Override
            public void reportError(String code, String message, @Nullable Exception e) {
                super.reportError(code, message, e);
                if(!isLive()){
                    return;
                }
                // Any request failure hides the menu and content and shows the failed state.
                dropDownMenu.setVisibility(View.GONE);
                detailContent.setVisibility(View.GONE);
                loadingView.failed();
            }

            @Override
            public void onResult(StockOutstandingSpread result) {
                if (!isLive()) {
                    return;
                }
                // A response counts as usable only if both the spreads list and the tradeDates
                // list have at least one entry.
                if (result == null || result.data == null || result.data.spreads.isEmpty() || result.data.tradeDates.isEmpty()) {
                    dropDownMenu.setVisibility(View.GONE);
                    detailContent.setVisibility(View.GONE);
                    loadingView.empty(getResources().getString(R.string.txt_no_warrants));
                    return;
                }

                dropDownMenu.setVisibility(View.VISIBLE);

                //更新默认选择
                defaultSpread = result.data.defaultSpread;
                // The first trade date becomes the selection. Because of this, each spread load
                // resets whatever the user had picked in the popups.
                tradeDate = result.data.tradeDates.get(0);
                recoveryPriceText.setText(ResourceUtils.getFormattedString(R.string.txt_huishoujiaqujian, defaultSpread));
                timeText.setText(tradeDate);

                //更新选择器选项
                recoveryPriceOptions.clear();
                // Options are replaced wholesale, so items from an earlier security do not linger.
                recoveryPriceOptions.addAll(result.data.spreads);
                tradeDates.clear();
                tradeDates.addAll(result.data.tradeDates);

                //加载详情
                loadDetail();
            }
        });
    }

    /**
     * Works in two passes. The first pass scans both lists for the widest "from~to" label and the
     * largest relativeNum and changeNum per side. The second pass sizes the axis from those maxima
     * and inflates one row per entry. Needs the fragment attached, because it uses the context and
     * resources.
     */
    private void bindDetail(StockOutstandingSpreadDetail result) {
        if (result == null || result.data == null || !isAdded()) {
            return;
        }
        //10001: 指数
        if (TextUtils.equals( String.valueOf(10001), queryBean.getDataType())) {
            detailDesc.setText(R.string.txt_warrants_detail_desc_index);
        } else {
            detailDesc.setText(R.string.txt_warrants_detail_desc);
        }
        StockOutstandingSpreadDetail.DataBean data = result.data;
        // An off-screen text view with the light typeface serves only to get a Paint for measuring
        // section labels.
        CustomTextView mockText = new CustomTextView(getContext());
        mockText.setTypeface(AppConfig.typefaceLight);
        Paint textPaint = mockText.getPaint();
        // A single builder is reused throughout and cleared with delete before each new string.
        StringBuilder stringBuilder = new StringBuilder();

        //最大区间宽度,至少为当前价格文字宽度
        float maxSectionWidth = textPaint.measureText(ResourceUtils.getStringById(R.string.txt_today_price));
        //熊:最大杠长、最大标注
        float maxBearRelativeNum = 0;
        // The maxima start at 0, so negative values never become the maximum; an all-zero or
        // all-negative side leaves its maximum at 0.
        float maxBearChangeNum = 0;
        //牛:最大杠长、最大标注
        float maxBullRelativeNum = 0;
        float maxBullChangeNum = 0;

        //熊
        if (data.bearList != null && !data.bearList.isEmpty()) {
            // Example: with labels "10~12" and "12.5~15", maxSectionWidth ends as the widest of
            // those two and the today-price label.
            for (StockOutstandingSpreadDetail.WarrantBean warrantBean : data.bearList) {
                stringBuilder.delete(0, stringBuilder.length());
                stringBuilder.append(warrantBean.from).append("~").append(warrantBean.to);
                float curSectionWidth = textPaint.measureText(stringBuilder.toString());
                maxSectionWidth = maxSectionWidth < curSectionWidth ? curSectionWidth : maxSectionWidth;
                // Float.parseFloat throws on a null or non-numeric string, which aborts the whole
                // bind.
                float curRelativeNum = Float.parseFloat(warrantBean.relativeNum);
                maxBearRelativeNum = maxBearRelativeNum < curRelativeNum ? curRelativeNum : maxBearRelativeNum;
                float curChangeNum = Float.parseFloat(warrantBean.changeNum);
                maxBearChangeNum = maxBearChangeNum < curChangeNum ? curChangeNum : maxBearChangeNum;
            }
        }
        //牛
        if (data.bullList != null && !data.bullList.isEmpty()) {
            for (StockOutstandingSpreadDetail.WarrantBean warrantBean : data.bullList) {
                stringBuilder.delete(0, stringBuilder.length());
                stringBuilder.append(warrantBean.from).append("~").append(warrantBean.to);
                float curSectionWidth = textPaint.measureText(stringBuilder.toString());
                maxSectionWidth = maxSectionWidth < curSectionWidth ? curSectionWidth : maxSectionWidth;
                float curRelativeNum = Float.parseFloat(warrantBean.relativeNum);
                maxBullRelativeNum = maxBullRelativeNum < curRelativeNum ? curRelativeNum : maxBullRelativeNum;
                float curChangeNum = Float.parseFloat(warrantBean.changeNum);
                maxBullChangeNum = maxBullChangeNum < curChangeNum ? curChangeNum : maxBullChangeNum;
            }
        }
        //刻度:最大杠长 * 1.46 向上取整
        int scaleEnd = (int) Math.ceil(((maxBearRelativeNum > maxBullRelativeNum ? maxBearRelativeNum : maxBullRelativeNum) * 1.46f));
        //刻度宽度:屏幕宽度 - 区间宽度 - 边距
        int scaleWidth = (int) (UiUtil.getScreenWidth(getContext()) - maxSectionWidth - UiUtil.dipToPxInt(45));
        //重置杠对齐
        FrameLayout.LayoutParams bearBackgroundParams = (FrameLayout.LayoutParams) bearBackground.getLayoutParams();
        // Uses the same 30dp plus label width as the scales padding, so backgrounds, bars and
        // ticks share one origin. The start margin is set as well for right-to-left layouts.
        bearBackgroundParams.leftMargin = (int) (UiUtil.dipToPxInt(30) + maxSectionWidth);
        bearBackgroundParams.setMarginStart(bearBackgroundParams.leftMargin);
        bearBackground.setLayoutParams(bearBackgroundParams);


        FrameLayout.LayoutParams bullBackgroundParams = (FrameLayout.LayoutParams) bullBackground.getLayoutParams();
        bullBackgroundParams.leftMargin = (int) (UiUtil.dipToPxInt(30) + maxSectionWidth);
        bullBackgroundParams.setMarginStart(bullBackgroundParams.leftMargin);
        bullBackground.setLayoutParams(bullBackgroundParams);

        //重置刻度线对齐
        scalesLayout.setPadding((int) (UiUtil.dipToPxInt(30) + maxSectionWidth), 0, UiUtil.dipToPxInt(15), 0);

        // Shown on every bind, with the index close price hidden; bindDetail never shows it.
        closePriceRoot.setVisibility(View.VISIBLE);
        closePriceText.setVisibility(View.VISIBLE);
        ratioRoot.setVisibility(View.VISIBLE);
        indexClosePrice.setVisibility(View.GONE);
        // Matching the label column width keeps the close price aligned with the section labels
        // below.
        closePriceText.setWidth((int)(maxSectionWidth));
        closePriceText.setText(data.closePrice);
        // bullRatio is a percentage of the axis width. Example: "60" on a 745px axis gives 447px.
        bullRatioBar.setWidth((int) ((Float.parseFloat(data.bullRatio) * scaleWidth / 100f)));
        bullRatioText.setText(data.bullRatio + "%");
        bearRatioText.setText(data.bearRatio + "%");

        //填充刻度
        int scaleSlice = scaleEnd / 3;
        // Both divisions are integer divisions. With scaleEnd 52 the labels read 0, 17, 34 and 52,
        // and the inner ticks sit at 1/3 and 2/3 of the width.
        int scaleWidthSlice = scaleWidth / 3;
        // Labels 0 and 3 keep their layout positions; only 1 and 2 are moved. Each is centred on i
        // * scaleWidthSlice by subtracting half its text width. Example: slice 248px and a
        // 30px-wide "17" give a left margin of 233.
        for (int i = 0; i < 4; i++) {
            TextView scaleText = (TextView) scalesLayout.getChildAt(i);
            if (i == 0) {
                scaleText.setText("0");
            } else if (i == 3) {
                scaleText.setText("" + scaleEnd);
            } else {
                int text = i * scaleSlice;
                scaleText.setText("" + text);
                RelativeLayout.LayoutParams scaleLayoutParams = (RelativeLayout.LayoutParams) scaleText.getLayoutParams();
                scaleLayoutParams.leftMargin = (int) (i * scaleWidthSlice - scaleText.getPaint().measureText("" + text) / 2);
                scaleLayoutParams.setMarginStart(scaleLayoutParams.leftMargin);
                scaleText.setLayoutParams(scaleLayoutParams);
            }
        }
        //填充熊
        if (data.bearList != null && !data.bearList.isEmpty()) {
            // Rows are rebuilt on each bind, and removeAllViews drops those from the previous
            // selection.
            bearsContainer.setVisibility(View.VISIBLE);
            bearBackground.setVisibility(View.VISIBLE);
            bearsContainer.removeAllViews();
            for (StockOutstandingSpreadDetail.WarrantBean bear : data.bearList) {
                View itemView;
                float curRelativeNum = Float.parseFloat(bear.relativeNum);
                float curChangeNum = Float.parseFloat(bear.changeNum);
                TextView section;
                TextView bar;
                RelativeLayout barRoot;
                TextView desc;
                String barText;
                String descText;
                stringBuilder.delete(0, stringBuilder.length());
                itemView = XMLParseInstrumentation.inflate(LayoutInflater.from(getContext()), R.layout.item_warrant_data_item, null);
                section = itemView.findViewById(R.id.section);
                bar = itemView.findViewById(R.id.bar);
                barRoot = itemView.findViewById(R.id.bar_root);
                desc = itemView.findViewById(R.id.desc);
                section.setWidth((int) (maxSectionWidth));
                stringBuilder.append(bear.from).append("~").append(bear.to);
                section.setText(stringBuilder.toString());
                // Bar length is relativeNum / scaleEnd * scaleWidth. Example: 20 / 52 * 745 gives
                // about 286px.
                bar.setWidth((int) ((curRelativeNum / scaleEnd) * scaleWidth));
                bar.setBackgroundColor(bearColor);
                stringBuilder.delete(0, stringBuilder.length());
                // Every row whose relativeNum equals the side's maximum gets the tag, so ties all
                // get it; a zero maximum tags nothing.
                if (maxBearRelativeNum == curRelativeNum && maxBearRelativeNum != 0) {
                    stringBuilder.append(ResourceUtils.getStringById(R.string.txt_zhonghuoqu));
                }
                // The max-increase tag needs a positive maximum change. When one row earns both
                // tags they are joined with "/".
                if (maxBearChangeNum > 0 && maxBearChangeNum == curChangeNum) {
                    if (maxBearRelativeNum == curRelativeNum && maxBearRelativeNum != 0) {
                        stringBuilder.append("/");
                    }
                    stringBuilder.append(ResourceUtils.getStringById(R.string.txt_max_increase));
                }
                barText = stringBuilder.toString();

                stringBuilder.delete(0, stringBuilder.length());
                // Builds "relativeNum[changeNum]" with "+" added only for positive changes.
                // Examples: "20[+3]", "20[-2]", "20[0]".
                stringBuilder.append(bear.relativeNum).append("[");
                if (curChangeNum > 0) {
                    stringBuilder.append("+").append(bear.changeNum).append("]");
                } else {
                    stringBuilder.append(bear.changeNum).append("]");
                }
                descText = stringBuilder.toString();

                barText = barText == null ? "" : barText;
                // If the tag plus 3dp does not fit inside the bar, the tag moves to the end of the
                // description after a space; otherwise it is drawn on the bar. An empty tag on a
                // bar narrower than 3dp just adds a trailing space.
                if( bar.getPaint().measureText(barText) + UiUtil.dipToPxInt(3) >= (int) ((curRelativeNum / scaleEnd) * scaleWidth)) {
                    stringBuilder.append(" ").append(barText);
                    descText = stringBuilder.toString();
                }else {
                    bar.setText(barText);
                }

                //描述超长处理
                if (desc.getPaint().measureText(descText) + ((int) ((curRelativeNum / scaleEnd) * scaleWidth) + UiUtil.dipToPxInt(5)) > scaleWidth) {
                    //如果超长则指定从右排列
                    RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) desc.getLayoutParams();
                    // The width test adds the bar, a 5dp gap and the description text, and
                    // compares the sum with the axis width.
                    descParams.removeRule(RelativeLayout.RIGHT_OF);
                    descParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    desc.setLayoutParams(descParams);
                }
                desc.setText(descText);

                // Captures this row's entry. On click it writes "from,to" and type "BE" into the
                // shared queryBean, then posts that object and a WarrantTab("0").
                itemView.setOnClickListener( (v) -> {
                    MethodInfo.onClickEventEnter(v, StockOutstandingSpreadFragment.class);
                    queryBean.setRecoveryPrice(bear.from + "," + bear.to);
                    queryBean.setWarrantType("BE");
                    EventBus.getDefault().post(queryBean);
                    EventBus.getDefault().post(new WarrantTab("0"));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
                bearsContainer.addView(itemView);
            }
        }else {
            //隐藏熊杠
            bearsContainer.setVisibility(View.GONE);
            bearBackground.setVisibility(View.GONE);
            // The bull background is hidden here too; the bull branch below shows it again when
            // bulls exist.
            bullBackground.setVisibility(View.GONE);
        }
        //填充牛
        if (data.bullList != null && !data.bullList.isEmpty()) {
            // Mirrors the bear block, using bullColor, warrant type "BU" and a 16dp minimum bar
            // height.
            bullsContainer.setVisibility(View.VISIBLE);
            bullBackground.setVisibility(View.VISIBLE);
            bullsContainer.removeAllViews();
            for (StockOutstandingSpreadDetail.WarrantBean bullObj : data.bullList) {
                View itemView;
                float curRelativeNum = Float.parseFloat(bullObj.relativeNum);
                float curChangeNum = Float.parseFloat(bullObj.changeNum);
                TextView section;
                TextView bar;
                TextView desc;
                RelativeLayout barRoot;
                String barText;
                String descText;
                stringBuilder.delete(0, stringBuilder.length());
                itemView = XMLParseInstrumentation.inflate(LayoutInflater.from(getContext()), R.layout.item_warrant_data_item, null);
                section = itemView.findViewById(R.id.section);
                barRoot = itemView.findViewById(R.id.bar_root);
                section.setWidth((int) (maxSectionWidth));
                stringBuilder.append(bullObj.from).append("~").append(bullObj.to);
                section.setText(stringBuilder.toString());
                bar = itemView.findViewById(R.id.bar);
                desc = itemView.findViewById(R.id.desc);
                bar.setWidth((int) ((curRelativeNum / scaleEnd) * scaleWidth));
                bar.setBackgroundColor(bullColor);
                // Keeps very short or zero-length bull bars tall enough to show their tag text.
                bar.setMinimumHeight(UiUtil.dipToPxInt(16));

                stringBuilder.delete(0, stringBuilder.length());
                if (maxBullRelativeNum == curRelativeNum && maxBullRelativeNum != 0) {
                    stringBuilder.append(ResourceUtils.getStringById(R.string.txt_zhonghuoqu));
                }
                if (maxBullChangeNum > 0 && maxBullChangeNum == curChangeNum) {
                    if (maxBullRelativeNum == curRelativeNum && maxBullRelativeNum != 0) {
                        stringBuilder.append("/");
                    }
                    stringBuilder.append(ResourceUtils.getStringById(R.string.txt_max_increase));
                }
                barText = stringBuilder.toString();
                stringBuilder.delete(0, stringBuilder.length());
                stringBuilder.append(bullObj.relativeNum).append("[");
                if (curChangeNum > 0) {
                    stringBuilder.append("+").append(bullObj.changeNum).append("]");
                } else {
                    stringBuilder.append(bullObj.changeNum).append("]");
                }
                descText = stringBuilder.toString();

                barText = barText == null ? "" : barText;
                if( bar.getPaint().measureText(barText) + UiUtil.dipToPxInt(3) >= (int) ((curRelativeNum / scaleEnd) * scaleWidth)) {
                    stringBuilder.append(" ").append(barText);
                    descText = stringBuilder.toString();
                }else {
                    bar.setText(barText);
                }

                //描述超长处理
                if (desc.getPaint().measureText(descText) + ((int) ((curRelativeNum / scaleEnd) * scaleWidth) + UiUtil.dipToPxInt(5)) > scaleWidth) {
                    //如果超长则指定从右排列
                    RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) desc.getLayoutParams();
                    descParams.removeRule(RelativeLayout.RIGHT_OF);
                    descParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    desc.setLayoutParams(descParams);
                }
                desc.setText(descText);
                itemView.setOnClickListener( (v) -> {
                    MethodInfo.onClickEventEnter(v, StockOutstandingSpreadFragment.class);
                    queryBean.setRecoveryPrice(bullObj.from + "," + bullObj.to);
                    queryBean.setWarrantType("BU");
                    EventBus.getDefault().post(queryBean);
                    EventBus.getDefault().post(new WarrantTab("0"));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
                bullsContainer.addView(itemView);
            }
        } else {
            // Only the container is hidden here; the bull background's visibility is left as the
            // bear branch set it.
            bullsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the field and header that match the open popup, then reloads only the detail,
     * keeping the current option lists.
     */
    @Override
    public void onSelected(String item) {
        if (popupType == 1) {
            defaultSpread = item;
            recoveryPriceText.setText(ResourceUtils.getFormattedString(R.string.txt_huishoujiaqujian, item));
        } else {
            tradeDate = item;
            timeText.setText(item);
        }
        loadDetail();
    }

    /**
     * Reports every visibility change, both shown and hidden, with the security code, or null if
     * queryBean does not exist yet.
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        Analytics.trackWarrantsDataTabClick("牛熊街货", queryBean != null? queryBean.getSecurityCode(): null);
    }

    /**
     * Closes any popup still showing and opens a new one under the tapped header. Views other than
     * the two headers only get the click tracking.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, StockOutstandingSpreadFragment.class);
        int id = v.getId();
        if (id == R.id.huishoujiaqujian) {
            if (selectPopup != null && selectPopup.isShowing()) {
                selectPopup.dismiss();
            }
            showSelectPopup(recoveryPriceOptions, defaultSpread, recoveryPriceRoot, 1);
        } else if (id == R.id.time) {
            if (selectPopup != null && selectPopup.isShowing()) {
                selectPopup.dismiss();
            }
            showSelectPopup(tradeDates, tradeDate, timeLayout, 2);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Order matters: views are bound before initViews styles them, and queryBean must exist before
     * readArguments and the load below use it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = XMLParseInstrumentation.inflate(inflater,R.layout.fragment_stock_outstanding_spread,container,false);
        initView(view);
        EventBus.getDefault().register(this);
        initViews();

        queryBean = new WarrantQueryBean();

        readArguments();

        // Non-warrant-like types load straight away. Otherwise a stock-detail request first
        // replaces the code and type, clears the strike and recovery prices, and only then loads.
        if (!StockTypeUtil.isWarrantLikeType(StringUtils2.parseIntOrZero(queryBean.getDataType()))) {
            loadSpread(true);
        }else {
            String url = StockUrlBuilder.buildUrl(StringUtils2.parseIntOrZero(queryBean.getDataType()));
            ApiLocator.getBondApi().getStockDetail(url, queryBean.getSecurityCode(), StringUtils2.parseIntOrZero(queryBean.getDataType())).subscribe(new BaseFragment.ValueObserver<StockEntity>(){
                @Override
                public void onResult(StockEntity data) {
                    queryBean.setSecurityCode(data.getSecurityCode());
                    queryBean.setDataType(String.valueOf( data.getDataType() ));
                    queryBean.setStrikePrice("");
                    queryBean.setRecoveryPrice("");
                    loadSpread(true);
                }
            });
        }
        return view;
    }

    /**
     * Pairs with the register call in onCreateView, so each recreated view registers once.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Copies only the code and data type. Recovery price and warrant type set by row clicks stay
     * on queryBean, and a full reload with the loading state follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarrantQueryBeanChanged(WarrantQueryBean newQueryBean){
        queryBean.setSecurityCode( newQueryBean.getSecurityCode() );
        queryBean.setDataType( String.valueOf(newQueryBean.getDataType()) );
        loadSpread( true );
    }

    /**
     * The dismiss listener resets both headers to the normal colours whichever one was open. After
     * showing, the chosen header is highlighted and popupType is recorded for onSelected.
     */
    private void showSelectPopup(List<String> options, @Nullable String current, View anchorView, int type) {
        selectPopup = new WarrantDataSelectPopupWindow(getContext());
        selectPopup.setListener(this);
        selectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                recoveryPriceText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                recoveryPriceArrow.setBackgroundResource(R.drawable.turbo_type_down);
                timeText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                timeArrow.setBackgroundResource(R.drawable.turbo_type_down);
            }
        });
        selectPopup.updateItems(options, current);
        selectPopup.showAtAnchor(anchorView);
        popupType = type;
        if (type == 1) {
            recoveryPriceText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            recoveryPriceArrow.setBackgroundResource(R.drawable.turbo_type_down_yellow);
        } else {
            timeText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            timeArrow.setBackgroundResource(R.drawable.turbo_type_down_yellow);
        }
    }

    /**
     * Binds every view field; it must run before any other method touches them.
     */
    private void initView(View view) {
        detailScrollView = view.findViewById(R.id.detail_root);
        detailContent = view.findViewById(R.id.detail_content);
        bearBackground = view.findViewById(R.id.bearBackGround);
        bearsContainer = view.findViewById(R.id.bears);
        closePriceRoot = view.findViewById(R.id.close_price_root);
        closePriceText = view.findViewById(R.id.closePrice);
        ratioRoot = view.findViewById(R.id.bull_bear_ratio_roots);
        bullRatioBar = view.findViewById(R.id.bullRatio);
        bearRatioBar = view.findViewById(R.id.bearRatio);
        bullRatioText = view.findViewById(R.id.bullRatioText);
        bearRatioText = view.findViewById(R.id.bearRatioText);
        indexClosePrice = view.findViewById(R.id.index_close_price);
        bullBackground = view.findViewById(R.id.bullBackGround);
        bullsContainer = view.findViewById(R.id.bulls);
        scalesLayout = view.findViewById(R.id.scales);
        detailDesc = view.findViewById(R.id.detail_desc);
        labelBull = view.findViewById(R.id.label_bull);
        labelBear = view.findViewById(R.id.label_bear);
        loadingView = view.findViewById(R.id.sticky_empty_view);
        dropDownMenu = view.findViewById(R.id.drop_down_menu);
        recoveryPriceRoot = view.findViewById(R.id.huishoujiaqujian);
        recoveryPriceText = view.findViewById(R.id.text_huishoujiaqujian);
        recoveryPriceArrow = view.findViewById(R.id.img_huishoujiaqujian);
        timeLayout = view.findViewById(R.id.time);
        timeText = view.findViewById(R.id.text_time);
        timeArrow = view.findViewById(R.id.img_time);
        refreshLayout = view.findViewById(R.id.ptr_frame);
    }

    /**
     * Dark mode makes bulls red and bears green, and light mode the reverse. The ratio bars,
     * labels and row bars all follow these two colours.
     */
    private void initViews() {
        if (ThemeUtils.isDarkMode()) {
            bullColor = ResourceUtils.getColor(R.color.hs_red);
            bearColor = ResourceUtils.getColor(R.color.hs_green);
        } else {
            bearColor = ResourceUtils.getColor(R.color.hs_red);
            bullColor = ResourceUtils.getColor(R.color.hs_green);
        }
        bullRatioBar.setBackgroundColor(bullColor);
        bearRatioBar.setBackgroundColor(bearColor);
        if (ThemeUtils.isDarkMode()) {
            labelBull.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.select_shape_red));
            labelBear.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.select_shape_green));
        } else {
            labelBull.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.select_shape_green));
            labelBear.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.select_shape_red));
        }
        recoveryPriceRoot.setOnClickListener(this);
        timeLayout.setOnClickListener(this);

        // Refresh is offered only at the top of the detail. The indicator is closed at once,
        // before loadSpread(false) reloads without the loading state.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return scrollY <= 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshLayout.refreshComplete();
                loadSpread(false);
            }
        });

        // The method reference is cast so it resolves to the NestedScrollView listener type.
        detailScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)this::onDetailScrolled);
    }
}

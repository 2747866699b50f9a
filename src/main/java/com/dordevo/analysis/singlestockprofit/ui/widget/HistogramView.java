/*
 * Draws a two-sided horizontal bar chart, with gains in one RecyclerView on the left and losses in
 * another on the right. Each row's bar length is its amount divided by the largest magnitude on
 * either side. setData splits the input by sign, sorts each side by magnitude from largest down,
 * stores that magnitude in maxProfit and hands the lists to the adapters. Empty input is replaced
 * by three placeholder rows per side. Both adapters read the shared leftWidth, closeEye, maxProfit
 * and colors while binding, so a change to any of them needs a notifyDataSetChanged to show, which
 * setCloseEye, toShow and the layout listener issue.
 */
package com.dordevo.analysis.singlestockprofit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ScreenUtils;
import app.ui.click.SingleClickListener;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.singlestockprofit.bean.DistributionBean;
import com.dordevo.trade.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import theme.ThemeUtils;

/**
 * @description: 直方图
 */
@Instrumented
public class HistogramView extends LinearLayout {

    RecyclerView recycleLeft,recycleRight;
    TextView profitTitleTV,lossTitleTV;
    /**
     * When true, amounts are shown as asterisks instead of numbers.
     */
    private boolean closeEye = false;
    private List<DistributionBean> profitList = new ArrayList<>();
    private List<DistributionBean> lossList = new ArrayList<>();
    /**
     * Pixels available to one side's bar plus label; 0 means unknown, and it is then set either by
     * the layout listener from recycleLeft's measured width or by the first bind as half the
     * screen width minus 25dp.
     */
    private int leftWidth = 0;
    private int profitColor, lossColor;
    private String subtitle;
    /**
     * Largest absolute total across both lists, the divisor for every bar's length ratio.
     */
    private double maxProfit;
    /**
     * Binds a gain row so that bars end at leftWidth and grow leftwards, with the amount label
     * just to their left.
     */
    private HeaderFooterAdapter<DistributionBean> leftAdapter = new HeaderFooterAdapter<DistributionBean>(getContext(), profitList, R.layout.item_broker_hold_buy) {
        @Override
        protected void convert(ItemViewHolder holder, DistributionBean item) {
            double profit = Math.abs(item.totalProfit);
            // Ratio is 0 to 1 because maxProfit is the largest magnitude; e.g. 85 against 105
            // gives about 0.81.
            double widthRatio = DecimalUtils.divide(profit, maxProfit);

            TextView name = (TextView) holder.findView(R.ViewIds.name);
            name.setText(item.groupName);
            name.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));

            TextView ratio = (TextView) holder.findView(R.ViewIds.ratio);
            // Placeholder rows, marked by a negative groupType, show no amount.
            if (item.groupType < 0) {
                ratio.setText(null);
            } else {
                ratio.setText(closeEye ? "******" : "+"+ TextFormatUtils.formatDoubleDisplay(profit) );
            }
            View view = holder.findView(R.ViewIds.view);
            // A ratio of 1 maps to 125dp; e.g. 0.81 gives (int) 101.2 = 101dp, then converted to
            // pixels.
            int width = UiUtil.dipToPxInt((int) (widthRatio * 125));
            // Tiny amounts are raised to 5dp so every row still shows a bar.
            if (width < UiUtil.dipToPxInt(5)) width = UiUtil.dipToPxInt(5);
            if (leftWidth == 0) {
                leftWidth = ScreenUtils.getScreenWidth(HistogramView.this.getContext()) / 2 - UiUtil.dipToPxInt(25);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // A start margin of leftWidth - width puts the bar's far end at leftWidth, so all gain
            // bars line up there; leftMargin gets the same value.
            params.setMarginStart(params.leftMargin = leftWidth - width);
            params.width = width;
            params.height = UiUtil.dipToPxInt(10);
            view.setLayoutParams(params);
            FrameLayout.LayoutParams ratioParams = (FrameLayout.LayoutParams) ratio.getLayoutParams();

            // Measured after setText so the width matches the masked or formatted text; cleared
            // text measures as empty.
            float textW = ratio.getPaint().measureText(ratio.getText().toString());

            // If bar, label and 5dp gap overflow leftWidth the label is pinned to the start;
            // otherwise it ends 5dp before the bar, e.g. leftWidth 500, bar 300, label 100 and gap
            // 10 give margin 90.
            if (width + textW + UiUtil.dipToPxInt(5) > leftWidth) {
                ratioParams.leftMargin = 0;
            } else {
                ratioParams.leftMargin = (int) (leftWidth - width - textW - UiUtil.dipToPxInt(5));
            }
            ratioParams.setMarginStart(ratioParams.leftMargin);
            ratio.setLayoutParams(ratioParams);
            view.setBackgroundColor(profitColor);

            // Placeholders stay at 0.3; real rows lose 0.15 per position, so position 4 is 0.4 and
            // from position 5 (0.25) the 0.3 floor holds.
            if (item.groupType < 0){
                view.setAlpha(0.3f);
            }
            else
                view.setAlpha(Math.max(0.3f, 1-0.15f * holder.getPosition()));

            holder.getItemView().setOnClickListener(new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {
                    onBarClick();
                }
            });
        }
    };
    /**
     * Mirrors the gain adapter for losses: bars start at the row's start edge and grow toward the
     * end, with the label after them.
     */
    private HeaderFooterAdapter<DistributionBean> rightAdapter = new HeaderFooterAdapter<DistributionBean>(getContext(), lossList, R.layout.item_broker_hold_sell) {
        @Override
        protected void convert(ItemViewHolder holder, DistributionBean item) {
            double profit = Math.abs(item.totalProfit);
            double widthRatio = DecimalUtils.divide(profit, maxProfit);

            TextView name = (TextView) holder.findView(R.ViewIds.name);
            name.setText(item.groupName);
            name.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));

            TextView ratio = (TextView) holder.findView(R.ViewIds.ratio);
            if (item.groupType < 0) {
                ratio.setText(null);
            } else {
                ratio.setText(closeEye ? "******" : "-"+TextFormatUtils.formatDoubleDisplay(profit));
            }
            View view = holder.findView(R.ViewIds.view);
            // Here a ratio of 1 maps to 122dp.
            int width = UiUtil.dipToPxInt((int) (widthRatio * 122));
            if (width < UiUtil.dipToPxInt(5)) width = UiUtil.dipToPxInt(5);
            if (leftWidth == 0) {
                leftWidth = ScreenUtils.getScreenWidth(HistogramView.this.getContext()) / 2 - UiUtil.dipToPxInt(25);
            }
            // Only size is set; with no start margin the bar stays at its layout position and
            // lengthens toward the end side.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = UiUtil.dipToPxInt(10);
            view.setLayoutParams(params);
            FrameLayout.LayoutParams ratioParams = (FrameLayout.LayoutParams) ratio.getLayoutParams();

            float textW = ratio.getPaint().measureText(ratio.getText().toString());

            // When the label would run past leftWidth it is pulled back to end there; otherwise it
            // starts 5dp after the bar.
            if (width + textW + UiUtil.dipToPxInt(5) > leftWidth) {
                ratioParams.leftMargin = (int) (leftWidth - textW);
            } else {
                ratioParams.leftMargin = width + UiUtil.dipToPxInt(5);
            }
            ratioParams.setMarginStart(ratioParams.leftMargin);
            ratio.setLayoutParams(ratioParams);
            view.setBackgroundColor(lossColor);
            if (item.groupType < 0){
                view.setAlpha(0.3f);
            }
            else
                view.setAlpha(Math.max(0.3f, 1-0.15f * holder.getPosition()));

            holder.getItemView().setOnClickListener(new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {
                    onBarClick();
                }
            });
        }
    };

    public HistogramView(@NonNull Context context) {
        this(context, null);
    }

    public HistogramView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors chain here. The adapters already exist at this point because field
     * initializers run after super and before the body.
     */
    public HistogramView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates the histogram layout into this view, then wires the lists, colors and adapters.
        XMLParseInstrumentation.inflate(getContext(), R.layout.account_distribution_histogram, this);
        recycleLeft = findViewById(R.ViewIds.recycle_left);
        recycleRight = findViewById(R.ViewIds.recycle_right);
        profitTitleTV = findViewById(R.ViewIds.profitTitleTV);
        lossTitleTV = findViewById(R.ViewIds.lossTitleTV);
        // Gain and loss colors swap between the two resources when dark mode is on.
        profitColor = ResourceUtils.getColor(ThemeUtils.isDarkMode()? R.color.rengouzheng : R.color.renguzheng);
        lossColor = ResourceUtils.getColor(ThemeUtils.isDarkMode() ? R.color.renguzheng : R.color.rengouzheng);
        profitTitleTV.setTextColor(profitColor);
        lossTitleTV.setTextColor(lossColor);
        recycleLeft.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off so each list does not scroll independently of an enclosing
        // scroll container.
        recycleLeft.setNestedScrollingEnabled(false);
        recycleRight.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleRight.setNestedScrollingEnabled(false);
        recycleLeft.setAdapter(leftAdapter);
        recycleRight.setAdapter(rightAdapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Replaces the screen-based guess in leftWidth with the list's measured width and re-binds
        // both sides. The listener removes itself only once that width is nonzero, so it keeps
        // running on each layout until then.
        recycleLeft.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                leftWidth = recycleLeft.getMeasuredWidth();
                rightAdapter.notifyDataSetChanged();
                leftAdapter.notifyDataSetChanged();
                if (leftWidth != 0) {
                    recycleLeft.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Three placeholder rows per side with magnitudes 105, 85 and 65 against maxProfit 105 give
     * bar ratios 1, about 0.81 and about 0.62. groupType -1 hides their amounts and fades their
     * bars.
     */
    private void fillDefaultData() {
        profitList.clear();
        lossList.clear();
        maxProfit = 0;
        for (int i = 0; i < 3; i++) {
            int profit = 0;
            switch (i){
                case 0:
                    profit = 105;
                    break;
                case 1:
                    profit = 85;
                    break;
                case 2:
                    profit = 65;
                    break;
            }
            maxProfit = 105;
            DistributionBean profitBean = new DistributionBean();
            profitBean.groupName = ResourceUtils.getStringById(R.string.default_value);
            profitBean.totalProfit = profit;
            profitBean.groupType = -1;
            profitList.add(profitBean);
            DistributionBean lossBean = new DistributionBean();
            lossBean.groupName = ResourceUtils.getStringById(R.string.default_value);
            lossBean.totalProfit = profit * -1f;
            lossBean.groupType = -1;
            lossList.add(lossBean);
        }
        leftAdapter.replaceData(profitList, true);
        rightAdapter.replaceData(lossList, true);
    }

    /**
     * Re-binds both sides so amounts, and label positions measured from them, switch between
     * masked and plain at once.
     */
    public void setCloseEye(boolean closeEye) {
        this.closeEye = closeEye;
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    public void setData(List<DistributionBean> data, String subtitle) {
        this.subtitle = subtitle;
        profitList.clear();
        lossList.clear();
        // The subtitle is still stored when placeholders are shown.
        if (CollectionUtils2.isEmptyCollection(data)) {
            fillDefaultData();
            return;
        }
        maxProfit = 0;
        for (DistributionBean bean : data) {
            // Beans are added as given, and a total of exactly 0 goes to neither list.
            if (bean.totalProfit > 0)
                profitList.add(bean);
            if (bean.totalProfit < 0)
                lossList.add(bean);
        }

        double profitMax = 0, lossMax = 0;
        if (!CollectionUtils2.isEmptyCollection(profitList)) {
            // Sorts gains from largest down, so 50 comes before 20 and index 0 holds the largest.
            // Returning only the sign of the difference keeps fractional gaps such as 0.4 from
            // truncating to 0.
            Collections.sort(profitList, new Comparator<DistributionBean>() {
                @Override
                public int compare(DistributionBean distributionBean, DistributionBean t1) {
                    double diff = t1.totalProfit - distributionBean.totalProfit;
                    if (diff > 0)
                        return 1;
                    else if (diff < 0)
                        return -1;
                    return 0;
                }
            });
            profitMax = profitList.get(0).totalProfit;
        }
        if (!CollectionUtils2.isEmptyCollection(lossList)) {
            // Sorts losses from most negative up, so -80 comes before -10 and index 0 holds the
            // largest loss by magnitude.
            Collections.sort(lossList, new Comparator<DistributionBean>() {
                @Override
                public int compare(DistributionBean distributionBean, DistributionBean t1) {
                    double diff = distributionBean.totalProfit - t1.totalProfit;
                    if (diff > 0)
                        return 1;
                    else if (diff < 0)
                        return -1;
                    return 0;
                }
            });
            lossMax = lossList.get(0).totalProfit;
        }
        // E.g. a largest gain of 60 and a largest loss of -90 give 90, so the loss bar's ratio is
        // 1 and the gain bar's about 0.67.
        maxProfit = Math.max(Math.abs(profitMax), Math.abs(lossMax));
        leftAdapter.replaceData(profitList, true);
        rightAdapter.replaceData(lossList, true);

    }

    /**
     * Re-binds both sides from the current lists and shared state without changing the data.
     */
    public void toShow() {
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }
    
    public void setCallback(HistogramCallback callback) {

    }

    private HistogramCallback onBarClick() {
        return null;
    }

    interface HistogramCallback {

    }
}

/*
 * Wraps the views of the qd_fragment_gex_chart layout so callers reach 21 child views through
 * typed fields instead of repeated id lookups. A caller either calls inflate, which builds the
 * layout and hands it to bind, or calls bind directly on a root it already inflated. bind looks up
 * every id in a fixed order under the given root and constructs the binding only when all of them
 * are present. It fails fast otherwise, so a holder of a GexChartBinding can use any field without
 * null checks.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.DisallowHorizontalScrollView;
import com.draledor.stock.ui.widget.chart.view.SkinCompatLineView;

import java.util.Objects;

/**
 * Immutable holder: every field is final and assigned once by the private constructor, which only
 * bind calls.
 */
@Instrumented
public final class GexChartBinding implements ViewBinding {
    /**
     * The layout's top view, kept private and exposed through getRoot with the narrower
     * LinearLayout type that bind casts it to.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Non-null in practice, not just by annotation: bind throws before reaching the constructor if
     * any lookup returns null.
     */
    @NonNull
    public final SkinCompatLineView barChart;

    @NonNull
    public final TextView callValue;

    @NonNull
    public final LinearLayout cardCallWall;

    @NonNull
    public final LinearLayout cardGammaWall;

    @NonNull
    public final LinearLayout cardPutWall1;

    @NonNull
    public final LinearLayout cardVol1;

    @NonNull
    public final TextView chartX;

    @NonNull
    public final ImageView delay;

    @NonNull
    public final TextView gammaValue;

    /**
     * A ConstraintLayout guideline draws nothing, but it is still a required lookup, so deleting
     * it from the layout makes bind throw just like a missing visible view.
     */
    @NonNull
    public final Guideline guideline50Percent;

    @NonNull
    public final HsRecyclerView priceList;

    @NonNull
    public final TextView putValue;

    @NonNull
    public final TextView riskTip;

    @NonNull
    public final TextView strikePriceSelect;

    @NonNull
    public final TextView timeRangeSelect;

    @NonNull
    public final CustomTextView tips;

    @NonNull
    public final TextView tittle;

    @NonNull
    public final CustomTextView updateTime;

    @NonNull
    public final CustomTextView updateTimeValue;

    @NonNull
    public final DisallowHorizontalScrollView valueScroll;

    @NonNull
    public final TextView volValue;

    /**
     * Private so that every instance comes from bind, which guarantees the lookups have run and
     * succeeded.
     */
    private GexChartBinding(@NonNull LinearLayout rootView, @NonNull SkinCompatLineView barChart,
            @NonNull TextView callValue, @NonNull LinearLayout cardCallWall,
            @NonNull LinearLayout cardGammaWall, @NonNull LinearLayout cardPutWall1,
            @NonNull LinearLayout cardVol1, @NonNull TextView chartX, @NonNull ImageView delay,
            @NonNull TextView gammaValue, @NonNull Guideline guideline50Percent,
            @NonNull HsRecyclerView priceList, @NonNull TextView putValue,
            @NonNull TextView riskTip, @NonNull TextView strikePriceSelect,
            @NonNull TextView timeRangeSelect, @NonNull CustomTextView tips,
            @NonNull TextView tittle, @NonNull CustomTextView updateTime,
            @NonNull CustomTextView updateTimeValue, @NonNull DisallowHorizontalScrollView valueScroll,
            @NonNull TextView volValue) {
        this.rootView = rootView;
        this.barChart = barChart;
        this.callValue = callValue;
        this.cardCallWall = cardCallWall;
        this.cardGammaWall = cardGammaWall;
        this.cardPutWall1 = cardPutWall1;
        this.cardVol1 = cardVol1;
        this.chartX = chartX;
        this.delay = delay;
        this.gammaValue = gammaValue;
        this.guideline50Percent = guideline50Percent;
        this.priceList = priceList;
        this.putValue = putValue;
        this.riskTip = riskTip;
        this.strikePriceSelect = strikePriceSelect;
        this.timeRangeSelect = timeRangeSelect;
        this.tips = tips;
        this.tittle = tittle;
        this.updateTime = updateTime;
        this.updateTimeValue = updateTimeValue;
        this.valueScroll = valueScroll;
        this.volValue = volValue;
    }

    /**
     * Returns the root passed to bind, the one a fragment would hand back as its content view.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because parent.addView
     * is called on it directly.
     */
    @NonNull
    public static GexChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.qd_fragment_gex_chart, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.qd_fragment_gex_chart, parent, false);
        }
        // The layout is always inflated with attachToRoot false and attached here by hand. With
        // attachToRoot true, LayoutInflater would return parent itself, and bind would then cast
        // the wrong view and search the wrong tree.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attachment, so if an id is missing the exception is thrown while
        // the new view is already a child of parent.
        return GexChartBinding.bind(root);
    }

    /**
     * Accepts a root produced elsewhere, for example by a fragment's own inflation, as long as it
     * is a LinearLayout containing all 21 ids.
     */
    @NonNull
    public static GexChartBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup failed, which the error message then names.
        int id;
        // Each null result jumps past the return to the throw below; only a run where all 21
        // checks pass reaches the constructor. Because the checks stop at the first null, the
        // order decides which id is reported. If both call_value and tips are absent, call_value
        // is named, since it is checked second.
        missingId: {
            id = R.ViewIds.bar_chart;
            // The lookup is generic, so the result is cast to the declared type; a view with the
            // right id but an incompatible class fails with ClassCastException rather than being
            // reported as missing.
            SkinCompatLineView barChart = ViewBindings.findChildViewById(rootView, id);
            if (barChart == null) {
                break missingId;
            }

            id = R.ViewIds.call_value;
            TextView callValue = ViewBindings.findChildViewById(rootView, id);
            if (callValue == null) {
                break missingId;
            }

            id = R.ViewIds.card_call_wall;
            LinearLayout cardCallWall = ViewBindings.findChildViewById(rootView, id);
            if (cardCallWall == null) {
                break missingId;
            }

            id = R.ViewIds.card_gamma_wall;
            LinearLayout cardGammaWall = ViewBindings.findChildViewById(rootView, id);
            if (cardGammaWall == null) {
                break missingId;
            }

            id = R.ViewIds.card_put_wall_1;
            LinearLayout cardPutWall1 = ViewBindings.findChildViewById(rootView, id);
            if (cardPutWall1 == null) {
                break missingId;
            }

            id = R.ViewIds.card_vol_1;
            LinearLayout cardVol1 = ViewBindings.findChildViewById(rootView, id);
            if (cardVol1 == null) {
                break missingId;
            }

            id = R.ViewIds.chart_x;
            TextView chartX = ViewBindings.findChildViewById(rootView, id);
            if (chartX == null) {
                break missingId;
            }

            id = R.ViewIds.delay;
            ImageView delay = ViewBindings.findChildViewById(rootView, id);
            if (delay == null) {
                break missingId;
            }

            id = R.ViewIds.gamma_value;
            TextView gammaValue = ViewBindings.findChildViewById(rootView, id);
            if (gammaValue == null) {
                break missingId;
            }

            id = R.ViewIds.guideline_50_percent;
            Guideline guideline50Percent = ViewBindings.findChildViewById(rootView, id);
            if (guideline50Percent == null) {
                break missingId;
            }

            id = R.ViewIds.price_list;
            HsRecyclerView priceList = ViewBindings.findChildViewById(rootView, id);
            if (priceList == null) {
                break missingId;
            }

            id = R.ViewIds.put_value;
            TextView putValue = ViewBindings.findChildViewById(rootView, id);
            if (putValue == null) {
                break missingId;
            }

            id = R.ViewIds.risk_tip;
            TextView riskTip = ViewBindings.findChildViewById(rootView, id);
            if (riskTip == null) {
                break missingId;
            }

            id = R.ViewIds.strike_price_select;
            TextView strikePriceSelect = ViewBindings.findChildViewById(rootView, id);
            if (strikePriceSelect == null) {
                break missingId;
            }

            id = R.ViewIds.time_range_select;
            TextView timeRangeSelect = ViewBindings.findChildViewById(rootView, id);
            if (timeRangeSelect == null) {
                break missingId;
            }

            id = R.ViewIds.tips;
            CustomTextView tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null) {
                break missingId;
            }

            id = R.ViewIds.tittle;
            TextView tittle = ViewBindings.findChildViewById(rootView, id);
            if (tittle == null) {
                break missingId;
            }

            id = R.ViewIds.update_time;
            CustomTextView updateTime = ViewBindings.findChildViewById(rootView, id);
            if (updateTime == null) {
                break missingId;
            }

            id = R.ViewIds.update_time_value;
            CustomTextView updateTimeValue = ViewBindings.findChildViewById(rootView, id);
            if (updateTimeValue == null) {
                break missingId;
            }

            id = R.ViewIds.value_scroll;
            DisallowHorizontalScrollView valueScroll = ViewBindings.findChildViewById(rootView, id);
            if (valueScroll == null) {
                break missingId;
            }

            id = R.ViewIds.vol_value;
            TextView volValue = ViewBindings.findChildViewById(rootView, id);
            if (volValue == null) {
                break missingId;
            }

            // The root itself is cast here; a root that is not a LinearLayout throws
            // ClassCastException even when every child id was found.
            return new GexChartBinding((LinearLayout) rootView, barChart, callValue, cardCallWall,
                    cardGammaWall, cardPutWall1, cardVol1, chartX, delay, gammaValue,
                    guideline50Percent, priceList, putValue, riskTip, strikePriceSelect,
                    timeRangeSelect, tips, tittle, updateTime, updateTimeValue, valueScroll,
                    volValue);
        }
        // getResourceName turns the int id into its package:type/entry form, so a missing delay
        // view is reported with a name ending in id/delay rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked NullPointerException, so callers of inflate and bind are not forced to
        // catch anything.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

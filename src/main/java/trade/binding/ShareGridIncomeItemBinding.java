/*
 * Binds the twenty required views of the ts_content_share_grid_income layout under a
 * ConstraintLayout root, among them a nested ConstraintLayout, two Guideline views, plain and
 * scaled image views, a LinearLayout and three kinds of text view. Both inflate overloads end in
 * bind, which resolves each child by id in declaration order through one nested chain of null
 * checks and constructs the binding only when all twenty are present. Any missing id stops the
 * chain and raises a NullPointerException naming that id, so an existing instance always has every
 * field set.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.image.ScaleImageView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

@Instrumented
public final class ShareGridIncomeItemBinding implements ViewBinding {
    /**
     * The layout's top view; getRoot returns it, and it is a different view from the nested
     * constraintLayout2 child.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLayout2;

    /**
     * Guidelines are bound like any other child, so the layout must keep both guidelin4 and
     * guidelin5 ids or bind throws, even though a Guideline only serves as a positioning helper
     * inside ConstraintLayout.
     */
    @NonNull
    public final Guideline guidelin4;

    @NonNull
    public final Guideline guidelin5;

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final ScaleImageView ivChart;

    @NonNull
    public final LinearLayout llStock;

    /**
     * stockCode, stockName and stockType are looked up through the snake_case ids stock_code,
     * stock_name and stock_type; the fields carry the camel-case forms, so search for the
     * snake_case names when tracing them in XML.
     */
    @NonNull
    public final CustomTextView stockCode;

    @NonNull
    public final CustomTextView stockName;

    /**
     * Typed as ImageView even though it sits among text fields, so text setters do not apply to
     * it.
     */
    @NonNull
    public final ImageView stockType;

    @NonNull
    public final CustomTextView textView;

    /**
     * tvBenchmark, tvOutperform and tvYieldRate are cast to RiseFallTextView in bind, so the XML
     * must declare that class or a subclass under each of their ids.
     */
    @NonNull
    public final RiseFallTextView tvBenchmark;

    /**
     * tvBuyTimes, tvCostTitle, tvSellTimes, tvTotalProfitTitle and tvTotalShareTitle are plain
     * TextView fields, so any TextView subclass in the XML satisfies their casts.
     */
    @NonNull
    public final TextView tvBuyTimes;

    @NonNull
    public final TextView tvCostTitle;

    @NonNull
    public final RiseFallTextView tvOutperform;

    @NonNull
    public final CustomTextView tvRunDays;

    @NonNull
    public final TextView tvSellTimes;

    @NonNull
    public final TextView tvTotalProfitTitle;

    @NonNull
    public final TextView tvTotalShareTitle;

    @NonNull
    public final RiseFallTextView tvYieldRate;

    private ShareGridIncomeItemBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull ConstraintLayout constraintLayout2, @NonNull Guideline guidelin4,
                                       @NonNull Guideline guidelin5, @NonNull ImageView imageView1,
                                       @NonNull ImageView imageView2, @NonNull ScaleImageView ivChart, @NonNull LinearLayout llStock,
                                       @NonNull CustomTextView stockCode, @NonNull CustomTextView stockName,
                                       @NonNull ImageView stockType, @NonNull CustomTextView textView,
                                       @NonNull RiseFallTextView tvBenchmark, @NonNull TextView tvBuyTimes,
                                       @NonNull TextView tvCostTitle, @NonNull RiseFallTextView tvOutperform,
                                       @NonNull CustomTextView tvRunDays, @NonNull TextView tvSellTimes,
                                       @NonNull TextView tvTotalProfitTitle, @NonNull TextView tvTotalShareTitle,
                                       @NonNull RiseFallTextView tvYieldRate) {
        this.rootView = rootView;
        this.constraintLayout2 = constraintLayout2;
        this.guidelin4 = guidelin4;
        this.guidelin5 = guidelin5;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.ivChart = ivChart;
        this.llStock = llStock;
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.stockType = stockType;
        this.textView = textView;
        this.tvBenchmark = tvBenchmark;
        this.tvBuyTimes = tvBuyTimes;
        this.tvCostTitle = tvCostTitle;
        this.tvOutperform = tvOutperform;
        this.tvRunDays = tvRunDays;
        this.tvSellTimes = tvSellTimes;
        this.tvTotalProfitTitle = tvTotalProfitTitle;
        this.tvTotalShareTitle = tvTotalShareTitle;
        this.tvYieldRate = tvYieldRate;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent the root's layout_* attributes from XML are not turned into layout params,
     * so a caller that adds the root to a container later gets that container's default params.
     */
    @androidx.annotation.NonNull
    public static ShareGridIncomeItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ShareGridIncomeItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // attachToRoot is always false so the returned view is the layout root, not parent; this
        // keeps the ConstraintLayout cast in bind valid when attachToParent is true.
        View root;
        int i;
        i = R.layout.ts_content_share_grid_income;
        if (Objects.nonNull(inflater)) {
            root = XMLParseInstrumentation.inflate(inflater, i, parent, false);
        } else {
            root = inflater.inflate(i, parent, false);
        }
        // Attaching after inflation needs a non-null parent; with attachToParent true and parent
        // null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ShareGridIncomeItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // i always holds the id of the lookup in progress, so the throw at the end reports the
        // first view that came back null. Example: if the first nine views resolve and stock_type
        // does not, i is R.ViewIds.stock_type when control falls out of the chain.
        int i;
        i = R.ViewIds.constraintLayout2;
        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
        if (constraintLayout2 != null) {
            i = R.ViewIds.guidelin4;
            Guideline guidelin4 = (Guideline) ViewBindings.findChildViewById(rootView, i);
            if (guidelin4 != null) {
                i = R.ViewIds.guidelin5;
                Guideline guidelin5 = (Guideline) ViewBindings.findChildViewById(rootView, i);
                if (guidelin5 != null) {
                    i = R.ViewIds.imageView1;
                    ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                    if (imageView1 != null) {
                        i = R.ViewIds.imageView2;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                        if (imageView2 != null) {
                            i = R.ViewIds.ivChart;
                            ScaleImageView ivChart = (ScaleImageView) ViewBindings.findChildViewById(rootView, i);
                            if (ivChart != null) {
                                i = R.ViewIds.llStock;
                                LinearLayout llStock = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                if (llStock != null) {
                                    i = R.ViewIds.stock_code;
                                    CustomTextView stockCode = (CustomTextView) ViewBindings.findChildViewById(rootView, i);
                                    if (stockCode != null) {
                                        i = R.ViewIds.stock_name;
                                        CustomTextView stockName = (CustomTextView) ViewBindings.findChildViewById(rootView, i);
                                        if (stockName != null) {
                                            i = R.ViewIds.stock_type;
                                            ImageView stockType = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                            if (stockType != null) {
                                                i = R.ViewIds.textView;
                                                CustomTextView textView = (CustomTextView) ViewBindings.findChildViewById(rootView, i);
                                                if (textView != null) {
                                                    i = R.ViewIds.tvBenchmark;
                                                    RiseFallTextView tvBenchmark = (RiseFallTextView) ViewBindings.findChildViewById(rootView, i);
                                                    if (tvBenchmark != null) {
                                                        // Lookups use each id exactly as declared in the
                                                        // layout while the local keeps the camel-case field
                                                        // name: tv_buy_times gives tvBuyTimes, and the same
                                                        // rule gives tvCostTitle, tvSellTimes,
                                                        // tvTotalProfitTitle and tvTotalShareTitle.
                                                        i = R.ViewIds.tv_buy_times;
                                                        TextView tvBuyTimes = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                        if (tvBuyTimes != null) {
                                                            i = R.ViewIds.tv_cost_title;
                                                            TextView tvCostTitle = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                            if (tvCostTitle != null) {
                                                                i = R.ViewIds.tvOutperform;
                                                                RiseFallTextView tvOutperform = (RiseFallTextView) ViewBindings.findChildViewById(rootView, i);
                                                                if (tvOutperform != null) {
                                                                    i = R.ViewIds.tvRunDays;
                                                                    CustomTextView tvRunDays = (CustomTextView) ViewBindings.findChildViewById(rootView, i);
                                                                    if (tvRunDays != null) {
                                                                        i = R.ViewIds.tv_sell_times;
                                                                        TextView tvSellTimes = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                        if (tvSellTimes != null) {
                                                                            i = R.ViewIds.tv_total_profit_title;
                                                                            TextView tvTotalProfitTitle = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                            if (tvTotalProfitTitle != null) {
                                                                                i = R.ViewIds.tv_total_share_title;
                                                                                TextView tvTotalShareTitle = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                if (tvTotalShareTitle != null) {
                                                                                    i = R.ViewIds.tvYieldRate;
                                                                                    RiseFallTextView tvYieldRate = (RiseFallTextView) ViewBindings.findChildViewById(rootView, i);
                                                                                    if (tvYieldRate != null) {
                                                                                        // Arguments must follow the constructor's parameter
                                                                                        // order exactly; neighbours often share a type, such
                                                                                        // as the three RiseFallTextView and five TextView
                                                                                        // values, so a swap would still compile but bind the
                                                                                        // wrong view to a field. The root cast fails with
                                                                                        // ClassCastException if the top view is not a
                                                                                        // ConstraintLayout.
                                                                                        return new ShareGridIncomeItemBinding((ConstraintLayout) rootView, constraintLayout2,
                                                                                                guidelin4, guidelin5, imageView1, imageView2, ivChart, llStock,
                                                                                                stockCode, stockName, stockType, textView, tvBenchmark,
                                                                                                tvBuyTimes, tvCostTitle, tvOutperform, tvRunDays, tvSellTimes,
                                                                                                tvTotalProfitTitle, tvTotalShareTitle, tvYieldRate);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; the message appends getResourceName(i),
        // the package:type/entry form of that id.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

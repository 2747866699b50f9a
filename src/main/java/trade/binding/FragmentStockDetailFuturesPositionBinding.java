/*
 * Binds the ts_fragment_stock_detail_futures_position layout, rooted in a FrameLayout, to thirteen
 * typed child views. These include a nested ConstraintLayout, a Guideline, two share icons and a
 * set of CustomTextView and RiseFallTextView fields. inflate produces the view, attaches it to
 * parent only on request, and hands it to bind. bind checks the thirteen children one after
 * another and reports the first missing one by resource name. Because the constructor is private
 * and called only after those checks, every instance holds non-null references to all fields.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

/**
 * ts_fragment_stock_detail_futures_position.xml
 */
@Instrumented
public final class FragmentStockDetailFuturesPositionBinding implements ViewBinding {
    /**
     * The FrameLayout passed to bind. It is what getRoot returns, and it sits above clContent
     * rather than being the same view.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * A ConstraintLayout child found by id like the rest. It is a different object from rootView,
     * so changes to one do not apply to the other.
     */
    @NonNull
    public final ConstraintLayout clContent;

    /**
     * Looked up like any other child. The layout must keep a Guideline with this id, or bind
     * throws.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * The two share icons are separate ImageView fields, each found under its own id.
     */
    @NonNull
    public final ImageView ivRealizedShare;

    @NonNull
    public final ImageView ivUnrealizedShare;

    /**
     * textView1, textView2 and textView4 are all declared CustomTextView. Each id in the XML has
     * to be that class, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CustomTextView textView1;

    @NonNull
    public final CustomTextView textView2;

    @NonNull
    public final CustomTextView textView4;

    @NonNull
    public final CustomTextView tvCostPrice;

    @NonNull
    public final CustomTextView tvCostPriceTitle;

    /**
     * The only plain TextView among the text fields; the others are CustomTextView or
     * RiseFallTextView. Each declared type has to match the tag used in the XML.
     */
    @NonNull
    public final TextView tvNoPosition;

    @NonNull
    public final CustomTextView tvPositionCount;

    /**
     * Both profit fields are RiseFallTextView. Swapping either XML tag for another view class
     * breaks bind at its assignment.
     */
    @NonNull
    public final RiseFallTextView tvRealizedProfit;

    @NonNull
    public final RiseFallTextView tvUnrealizedProfit;

    /**
     * Takes all thirteen children plus the root in the same order bind finds them. It is private,
     * so bind is the only caller.
     */
    private FragmentStockDetailFuturesPositionBinding(@NonNull FrameLayout rootView,
                                                      @NonNull ConstraintLayout clContent,
                                                      @NonNull Guideline guideline,
                                                      @NonNull ImageView ivRealizedShare,
                                                      @NonNull ImageView ivUnrealizedShare,
                                                      @NonNull CustomTextView textView1,
                                                      @NonNull CustomTextView textView2,
                                                      @NonNull CustomTextView textView4,
                                                      @NonNull CustomTextView tvCostPrice,
                                                      @NonNull CustomTextView tvCostPriceTitle,
                                                      @NonNull TextView tvNoPosition,
                                                      @NonNull CustomTextView tvPositionCount,
                                                      @NonNull RiseFallTextView tvRealizedProfit,
                                                      @NonNull RiseFallTextView tvUnrealizedProfit) {
        this.rootView = rootView;
        this.clContent = clContent;
        this.guideline = guideline;
        this.ivRealizedShare = ivRealizedShare;
        this.ivUnrealizedShare = ivUnrealizedShare;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView4 = textView4;
        this.tvCostPrice = tvCostPrice;
        this.tvCostPriceTitle = tvCostPriceTitle;
        this.tvNoPosition = tvNoPosition;
        this.tvPositionCount = tvPositionCount;
        this.tvRealizedProfit = tvRealizedProfit;
        this.tvUnrealizedProfit = tvUnrealizedProfit;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStockDetailFuturesPositionBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup parent,
                                                                    boolean attachToParent) {
        int layoutId = R.layout.ts_fragment_stock_detail_futures_position;
        View view;
        // With a non-null inflater, inflation goes through XMLParseInstrumentation.inflate.
        // Attaching is never delegated there, which keeps the returned view as the layout's own
        // FrameLayout root.
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // addView is called directly on parent, so attachToParent true with a null parent fails
        // here before any binding.
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding happens after attaching. A missing child therefore throws while the view is
        // already added to parent.
        return bind(view);
    }


    @NonNull
    public static FragmentStockDetailFuturesPositionBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so whichever lookup returns null leaves its id here
        // for the error message. For example, if the first twelve children resolve and
        // tvUnrealizedProfit does not, id equals R.ViewIds.tvUnrealizedProfit at the throw. When
        // several views are missing, only the earliest in this sequence is named.
        int id = R.ViewIds.clContent;
        ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
        if (clContent != null) {
            id = R.ViewIds.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline != null) {
                id = R.ViewIds.ivRealizedShare;
                ImageView ivRealizedShare = ViewBindings.findChildViewById(rootView, id);
                if (ivRealizedShare != null) {
                    id = R.ViewIds.ivUnrealizedShare;
                    ImageView ivUnrealizedShare = ViewBindings.findChildViewById(rootView, id);
                    if (ivUnrealizedShare != null) {
                        id = R.ViewIds.textView1;
                        // findChildViewById returns its result typed by the assignment, so a tag
                        // mismatch shows up as ClassCastException on this kind of line, not as a
                        // null.
                        CustomTextView textView1 = ViewBindings.findChildViewById(rootView, id);
                        if (textView1 != null) {
                            id = R.ViewIds.textView2;
                            CustomTextView textView2 = ViewBindings.findChildViewById(rootView, id);
                            if (textView2 != null) {
                                id = R.ViewIds.textView4;
                                CustomTextView textView4 = ViewBindings.findChildViewById(rootView, id);
                                if (textView4 != null) {
                                    id = R.ViewIds.tvCostPrice;
                                    CustomTextView tvCostPrice = ViewBindings.findChildViewById(rootView, id);
                                    if (tvCostPrice != null) {
                                        id = R.ViewIds.tvCostPriceTitle;
                                        CustomTextView tvCostPriceTitle = ViewBindings.findChildViewById(rootView, id);
                                        if (tvCostPriceTitle != null) {
                                            id = R.ViewIds.tvNoPosition;
                                            TextView tvNoPosition = ViewBindings.findChildViewById(rootView, id);
                                            if (tvNoPosition != null) {
                                                id = R.ViewIds.tvPositionCount;
                                                CustomTextView tvPositionCount = ViewBindings.findChildViewById(rootView, id);
                                                if (tvPositionCount != null) {
                                                    id = R.ViewIds.tvRealizedProfit;
                                                    RiseFallTextView tvRealizedProfit = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvRealizedProfit != null) {
                                                        id = R.ViewIds.tvUnrealizedProfit;
                                                        RiseFallTextView tvUnrealizedProfit = ViewBindings.findChildViewById(rootView, id);
                                                        if (tvUnrealizedProfit != null) {
                                                            // The root is cast to FrameLayout only after all
                                                            // thirteen lookups return views. A root of any other
                                                            // type throws ClassCastException here instead of the
                                                            // missing-view error.
                                                            return new FragmentStockDetailFuturesPositionBinding((FrameLayout) rootView, clContent, guideline, ivRealizedShare, ivUnrealizedShare, textView1, textView2, textView4, tvCostPrice, tvCostPriceTitle, tvNoPosition, tvPositionCount, tvRealizedProfit, tvUnrealizedProfit);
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
        // Converts the failing numeric id into its resource name so the exception names the absent
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

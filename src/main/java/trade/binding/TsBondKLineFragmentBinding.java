/*
 * Binds the views of the ts_bond_k_line_fragment layout, whose root is a ConstraintLayout, to
 * typed final fields. Callers either inflate the layout through one of the two inflate overloads,
 * both of which end in bind, or pass an already inflated tree to bind. bind resolves twenty child
 * ids in a fixed order and builds the binding only when all of them are present. The first absent
 * id ends the search and is reported by resource name in a NullPointerException. Fields are
 * assigned once in the private constructor and never change afterwards.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.chart.view.LineView;

import java.util.Objects;

@Instrumented
public final class TsBondKLineFragmentBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRoot. It is cast to ConstraintLayout only when the binding
     * is constructed.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Several fields are typed only as View, so bind accepts a view of any class for those ids.
     * The CheckBox, LineView, FrameLayout and text fields must match their declared classes, or
     * the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final View bondKCkBg;

    @NonNull
    public final CheckBox bondKCkLeft;

    @NonNull
    public final CheckBox bondKCkMid1;

    @NonNull
    public final CheckBox bondKCkMid2;

    @NonNull
    public final CheckBox bondKCkRight;

    @NonNull
    public final View bondKDivider;

    @NonNull
    public final LineView bondKLine;

    @NonNull
    public final FrameLayout bondKLineContainer;

    @NonNull
    public final TextView bondKTitle;

    @NonNull
    public final CustomTextView bondKTvMiddlePrice;

    @NonNull
    public final TextView bondKTvMiddlePriceLabel;

    @NonNull
    public final CustomTextView bondKTvYield;

    @NonNull
    public final TextView bondKTvYieldLabel;

    @NonNull
    public final View bondKVDataBg;

    @NonNull
    public final View bondKVDivider;

    @NonNull
    public final View bondKVDivider2;

    @NonNull
    public final View bondKVDivider3;

    @NonNull
    public final View bondKVMiddlePrice;

    @NonNull
    public final View bondKVYield;

    @NonNull
    public final TextView tvKLineEmpty;

    /**
     * Private, so instances exist only through bind, after every view has been found. Each
     * argument goes unchanged into the field of the same name.
     */
    private TsBondKLineFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull View bondKCkBg,
                                       @NonNull CheckBox bondKCkLeft, @NonNull CheckBox bondKCkMid1,
                                       @NonNull CheckBox bondKCkMid2, @NonNull CheckBox bondKCkRight,
                                       @NonNull View bondKDivider, @NonNull LineView bondKLine,
                                       @NonNull FrameLayout bondKLineContainer, @NonNull TextView bondKTitle,
                                       @NonNull CustomTextView bondKTvMiddlePrice,
                                       @NonNull TextView bondKTvMiddlePriceLabel,
                                       @NonNull CustomTextView bondKTvYield, @NonNull TextView bondKTvYieldLabel,
                                       @NonNull View bondKVDataBg, @NonNull View bondKVDivider,
                                       @NonNull View bondKVDivider2, @NonNull View bondKVDivider3,
                                       @NonNull View bondKVMiddlePrice, @NonNull View bondKVYield,
                                       @NonNull TextView tvKLineEmpty) {
        this.rootView = rootView;
        this.bondKCkBg = bondKCkBg;
        this.bondKCkLeft = bondKCkLeft;
        this.bondKCkMid1 = bondKCkMid1;
        this.bondKCkMid2 = bondKCkMid2;
        this.bondKCkRight = bondKCkRight;
        this.bondKDivider = bondKDivider;
        this.bondKLine = bondKLine;
        this.bondKLineContainer = bondKLineContainer;
        this.bondKTitle = bondKTitle;
        this.bondKTvMiddlePrice = bondKTvMiddlePrice;
        this.bondKTvMiddlePriceLabel = bondKTvMiddlePriceLabel;
        this.bondKTvYield = bondKTvYield;
        this.bondKTvYieldLabel = bondKTvYieldLabel;
        this.bondKVDataBg = bondKVDataBg;
        this.bondKVDivider = bondKVDivider;
        this.bondKVDivider2 = bondKVDivider2;
        this.bondKVDivider3 = bondKVDivider3;
        this.bondKVMiddlePrice = bondKVMiddlePrice;
        this.bondKVYield = bondKVYield;
        this.tvKLineEmpty = tvKLineEmpty;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout. It returns the same root that bind
     * received.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root is never attached and gets no parent to resolve
     * its layout parameters against. With false, the addView call in the three-argument form is
     * skipped, so the null parent is never used there.
     */
    @NonNull
    public static TsBondKLineFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so a non-null parent only supplies layout
     * parameters. Attaching is a separate step, and the root is only bound after it.
     */
    @NonNull
    public static TsBondKLineFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null inflater is routed through the Welvilio XML parse instrumentation
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ts_bond_k_line_fragment, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.ts_bond_k_line_fragment, parent, false);
        // parent must be non-null here. Because attaching happens before bind, a missing view
        // makes bind throw while the root is already inside parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Every inflate path ends here, so both overloads share the same checks and failure
        // message.
        return bind(root);
    }

    /**
     * Works on any view tree that holds all twenty ids beneath rootView and whose root is a
     * ConstraintLayout. The local id is updated before each lookup, so after a break it identifies
     * the view that was not found.
     */
    @NonNull
    public static TsBondKLineFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Single exit for every missing view. Success returns from inside the block, so the lines
        // after it run only on failure.
        missingId: {
            id = R.ViewIds.bond_k_ck_bg;
            // findChildViewById returns null when the id is absent under rootView. Its result type
            // comes from the variable it is assigned to, so a view of the wrong class throws
            // ClassCastException rather than returning null.
            View bondKCkBg = ViewBindings.findChildViewById(rootView, id);
            if (bondKCkBg == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_ck_left;
            CheckBox bondKCkLeft = ViewBindings.findChildViewById(rootView, id);
            if (bondKCkLeft == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_ck_mid1;
            CheckBox bondKCkMid1 = ViewBindings.findChildViewById(rootView, id);
            if (bondKCkMid1 == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_ck_mid2;
            CheckBox bondKCkMid2 = ViewBindings.findChildViewById(rootView, id);
            if (bondKCkMid2 == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_ck_right;
            CheckBox bondKCkRight = ViewBindings.findChildViewById(rootView, id);
            if (bondKCkRight == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_divider;
            View bondKDivider = ViewBindings.findChildViewById(rootView, id);
            if (bondKDivider == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_line;
            LineView bondKLine = ViewBindings.findChildViewById(rootView, id);
            if (bondKLine == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_line_container;
            FrameLayout bondKLineContainer = ViewBindings.findChildViewById(rootView, id);
            if (bondKLineContainer == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_title;
            TextView bondKTitle = ViewBindings.findChildViewById(rootView, id);
            if (bondKTitle == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_tv_middle_price;
            CustomTextView bondKTvMiddlePrice = ViewBindings.findChildViewById(rootView, id);
            if (bondKTvMiddlePrice == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_tv_middle_price_label;
            TextView bondKTvMiddlePriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (bondKTvMiddlePriceLabel == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_tv_yield;
            CustomTextView bondKTvYield = ViewBindings.findChildViewById(rootView, id);
            if (bondKTvYield == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_tv_yield_label;
            TextView bondKTvYieldLabel = ViewBindings.findChildViewById(rootView, id);
            if (bondKTvYieldLabel == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_v_data_bg;
            View bondKVDataBg = ViewBindings.findChildViewById(rootView, id);
            if (bondKVDataBg == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_v_divider;
            View bondKVDivider = ViewBindings.findChildViewById(rootView, id);
            if (bondKVDivider == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_v_divider2;
            View bondKVDivider2 = ViewBindings.findChildViewById(rootView, id);
            if (bondKVDivider2 == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_v_divider3;
            View bondKVDivider3 = ViewBindings.findChildViewById(rootView, id);
            if (bondKVDivider3 == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_v_middle_price;
            View bondKVMiddlePrice = ViewBindings.findChildViewById(rootView, id);
            if (bondKVMiddlePrice == null) {
                break missingId;
            }

            id = R.ViewIds.bond_k_v_yield;
            View bondKVYield = ViewBindings.findChildViewById(rootView, id);
            if (bondKVYield == null) {
                break missingId;
            }

            // Last lookup. If only this view is absent, all nineteen earlier lookups have already
            // run, and the exception names tv_k_line_empty.
            id = R.ViewIds.tv_k_line_empty;
            TextView tvKLineEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvKLineEmpty == null) {
                break missingId;
            }

            // The root is cast only here, after all twenty lookups succeed. A missing id is
            // therefore reported before a root of the wrong type would cause a ClassCastException.
            // Argument order must follow the constructor, where neighbouring View parameters could
            // be swapped without a compile error.
            return new TsBondKLineFragmentBinding((ConstraintLayout) rootView, bondKCkBg, bondKCkLeft,
                    bondKCkMid1, bondKCkMid2, bondKCkRight, bondKDivider, bondKLine,
                    bondKLineContainer, bondKTitle, bondKTvMiddlePrice, bondKTvMiddlePriceLabel,
                    bondKTvYield, bondKTvYieldLabel, bondKVDataBg, bondKVDivider, bondKVDivider2,
                    bondKVDivider3, bondKVMiddlePrice, bondKVYield, tvKLineEmpty);
        }
        // Example: if bond_k_title is absent, id still holds R.ViewIds.bond_k_title, and
        // getResourceName gives its full resource name for the message. The eleven views after it
        // are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

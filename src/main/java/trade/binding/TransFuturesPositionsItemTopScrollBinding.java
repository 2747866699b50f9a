/*
 * Binds the views of the trans_futures_postions_item_top_scroll layout to typed final fields, so
 * callers reach each child without repeated lookups. inflate builds the view tree from that
 * layout, optionally adds it to a parent, and hands the root to bind. bind can also be called
 * directly on a tree inflated elsewhere. bind looks up each child id in a fixed order and builds
 * the binding only after every lookup succeeds; otherwise it throws, naming the first id it could
 * not find. The root must be a LinearLayout, and that same object is exposed both through getRoot
 * and as llHeaderLeft.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.scroll.TogetherScrollView;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class TransFuturesPositionsItemTopScrollBinding implements ViewBinding {
    /**
     * Root of the inflated tree. It stays private and is reached through getRoot, which returns it
     * as a LinearLayout rather than a plain View.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView Realizd_P_LHKDIV;

    @NonNull
    public final CustomTextView Realizd_P_LHKDTV;

    @NonNull
    public final ImageView Realizd_P_LIV;

    @NonNull
    public final CustomTextView Realizd_P_LTV;

    @NonNull
    public final ImageView Unrealizd_P_LHKDIV;

    @NonNull
    public final CustomTextView Unrealizd_P_LHKDTV;

    @NonNull
    public final ImageView Unrealizd_P_LIV;

    @NonNull
    public final CustomTextView Unrealizd_P_LTV;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final FrameLayout fieldSortView;

    @NonNull
    public final TogetherScrollView hsvHeader;

    /**
     * Not found by id: bind stores the root view itself here, so this field and getRoot() refer to
     * the same LinearLayout instance.
     */
    @NonNull
    public final LinearLayout llHeaderLeft;

    @NonNull
    public final ImageView nameIV;

    @NonNull
    public final ConstraintLayout nameLayout;

    @NonNull
    public final CustomTextView nameTV;

    @NonNull
    public final ImageView numberIV;

    @NonNull
    public final CustomTextView numberTV;

    @NonNull
    public final TextView tvPrice;

    /**
     * Private, so instances come only from bind, which passes views that were all found in the
     * tree. Each argument is stored as given into the field of the same position.
     */
    private TransFuturesPositionsItemTopScrollBinding(@NonNull LinearLayout rootView,
                                                      @NonNull ImageView Realizd_P_LHKDIV, @NonNull CustomTextView Realizd_P_LHKDTV,
                                                      @NonNull ImageView Realizd_P_LIV, @NonNull CustomTextView Realizd_P_LTV,
                                                      @NonNull ImageView Unrealizd_P_LHKDIV,
                                                      @NonNull CustomTextView Unrealizd_P_LHKDTV, @NonNull ImageView Unrealizd_P_LIV,
                                                      @NonNull CustomTextView Unrealizd_P_LTV, @NonNull LinearLayout container,
                                                      @NonNull FrameLayout fieldSortView, @NonNull TogetherScrollView hsvHeader,
                                                      @NonNull LinearLayout llHeaderLeft, @NonNull ImageView nameIV,
                                                      @NonNull ConstraintLayout nameLayout, @NonNull CustomTextView nameTV,
                                                      @NonNull ImageView numberIV, @NonNull CustomTextView numberTV,
                                                      @NonNull TextView tvPrice) {
        this.rootView = rootView;
        this.Realizd_P_LHKDIV = Realizd_P_LHKDIV;
        this.Realizd_P_LHKDTV = Realizd_P_LHKDTV;
        this.Realizd_P_LIV = Realizd_P_LIV;
        this.Realizd_P_LTV = Realizd_P_LTV;
        this.Unrealizd_P_LHKDIV = Unrealizd_P_LHKDIV;
        this.Unrealizd_P_LHKDTV = Unrealizd_P_LHKDTV;
        this.Unrealizd_P_LIV = Unrealizd_P_LIV;
        this.Unrealizd_P_LTV = Unrealizd_P_LTV;
        this.container = container;
        this.fieldSortView = fieldSortView;
        this.hsvHeader = hsvHeader;
        this.llHeaderLeft = llHeaderLeft;
        this.nameIV = nameIV;
        this.nameLayout = nameLayout;
        this.nameTV = nameTV;
        this.numberIV = numberIV;
        this.numberTV = numberTV;
        this.tvPrice = tvPrice;
    }

    /**
     * Meets the ViewBinding contract with a narrower LinearLayout return type, so callers need no
     * cast. The value is the same view that was passed to bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater is always told not to attach, so a given parent only supplies layout parameters
     * for the root. Attaching, when requested, is done separately below. The inflater must be
     * non-null.
     */
    @NonNull
    public static TransFuturesPositionsItemTopScrollBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null inflater is routed through the Welvilio XML parse instrumentation
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trans_futures_postions_item_top_scroll, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.trans_futures_postions_item_top_scroll, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly. The root is added before bind runs, so if a required view is absent the
        // exception is thrown after the root is already in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups run against the freshly inflated root, and any exception from bind reaches the
        // caller unchanged.
        return bind(root);
    }

    /**
     * Requires rootView to be a LinearLayout with every listed id somewhere beneath it. Each id is
     * written to the local id before its lookup. When a lookup returns null and the labeled block
     * is left, id therefore still holds the id that failed, which is used for the error message.
     */
    @NonNull
    public static TransFuturesPositionsItemTopScrollBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block that gives one exit for every missing-view case. The success path returns
        // from inside it, so the code after the block runs only on failure.
        missingId: {
            id = R.ViewIds.Realizd_P_L_HKDIV;
            // findChildViewById returns null when no view with this id exists under rootView. The
            // result type is taken from the local variable, so a view of another class causes a
            // ClassCastException here rather than a null.
            ImageView Realizd_P_L_HKDIV = ViewBindings.findChildViewById(rootView, id);
            if (Realizd_P_L_HKDIV == null) {
                break missingId;
            }

            id = R.ViewIds.Realizd_P_L_HKDTV;
            CustomTextView Realizd_P_L_HKDTV = ViewBindings.findChildViewById(rootView, id);
            if (Realizd_P_L_HKDTV == null) {
                break missingId;
            }

            id = R.ViewIds.Realizd_P_LIV;
            ImageView Realizd_P_LIV = ViewBindings.findChildViewById(rootView, id);
            if (Realizd_P_LIV == null) {
                break missingId;
            }

            id = R.ViewIds.Realizd_P_LTV;
            CustomTextView Realizd_P_LTV = ViewBindings.findChildViewById(rootView, id);
            if (Realizd_P_LTV == null) {
                break missingId;
            }

            id = R.ViewIds.Unrealizd_P_L_HKDIV;
            ImageView Unrealizd_P_L_HKDIV = ViewBindings.findChildViewById(rootView, id);
            if (Unrealizd_P_L_HKDIV == null) {
                break missingId;
            }

            id = R.ViewIds.Unrealizd_P_L_HKDTV;
            CustomTextView Unrealizd_P_L_HKDTV = ViewBindings.findChildViewById(rootView, id);
            if (Unrealizd_P_L_HKDTV == null) {
                break missingId;
            }

            id = R.ViewIds.Unrealizd_P_LIV;
            ImageView Unrealizd_P_LIV = ViewBindings.findChildViewById(rootView, id);
            if (Unrealizd_P_LIV == null) {
                break missingId;
            }

            id = R.ViewIds.Unrealizd_P_LTV;
            CustomTextView Unrealizd_P_LTV = ViewBindings.findChildViewById(rootView, id);
            if (Unrealizd_P_LTV == null) {
                break missingId;
            }

            id = R.ViewIds.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.ViewIds.fieldSortView;
            FrameLayout fieldSortView = ViewBindings.findChildViewById(rootView, id);
            if (fieldSortView == null) {
                break missingId;
            }

            id = R.ViewIds.hsv_header;
            TogetherScrollView hsvHeader = ViewBindings.findChildViewById(rootView, id);
            if (hsvHeader == null) {
                break missingId;
            }

            // Taken from the root itself, with no id lookup and no null check. If the root is not
            // a LinearLayout, the cast throws ClassCastException before any of the remaining
            // lookups run.
            LinearLayout llHeaderLeft = (LinearLayout) rootView;

            id = R.ViewIds.nameIV;
            ImageView nameIV = ViewBindings.findChildViewById(rootView, id);
            if (nameIV == null) {
                break missingId;
            }

            id = R.ViewIds.nameLayout;
            ConstraintLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            id = R.ViewIds.nameTV;
            CustomTextView nameTV = ViewBindings.findChildViewById(rootView, id);
            if (nameTV == null) {
                break missingId;
            }

            id = R.ViewIds.numberIV;
            ImageView numberIV = ViewBindings.findChildViewById(rootView, id);
            if (numberIV == null) {
                break missingId;
            }

            id = R.ViewIds.numberTV;
            CustomTextView numberTV = ViewBindings.findChildViewById(rootView, id);
            if (numberTV == null) {
                break missingId;
            }

            id = R.ViewIds.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            // Reached only after all lookups succeed. The argument order must match the
            // constructor's parameter list: several neighbouring parameters share a type, so a
            // swap would still compile but would bind the wrong views.
            return new TransFuturesPositionsItemTopScrollBinding((LinearLayout) rootView,
                    Realizd_P_L_HKDIV, Realizd_P_L_HKDTV, Realizd_P_LIV, Realizd_P_LTV,
                    Unrealizd_P_L_HKDIV, Unrealizd_P_L_HKDTV, Unrealizd_P_LIV, Unrealizd_P_LTV,
                    container, fieldSortView, hsvHeader, llHeaderLeft, nameIV, nameLayout, nameTV,
                    numberIV, numberTV, tvPrice);
        }
        // Example: if every view up to hsv_header is found but nameIV is absent, id still equals
        // R.ViewIds.nameIV, and getResourceName turns it into the full resource name for the
        // message. Views after nameIV are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the ten required children of the trans_dialog_cover_strategy_premium layout, a
 * ConstraintLayout root, to typed final fields. Most of them are title and value text pairs. One
 * inflate overload supplies no parent and no attachment; the other inflates and then optionally
 * attaches. Both end in bind, which looks the children up in a fixed order. bind returns a binding
 * only when all are present, and otherwise throws a NullPointerException naming the first missing
 * id.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * The private constructor leaves bind as the only source of instances, and every field is final.
 */
@Instrumented
public final class TransDialogCoverStrategyPremiumBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Declared as plain View, so bind stores it without a cast and any widget class under the
     * divider id is accepted.
     */
    @NonNull
    public final View divider;
    /**
     * Each Title field is bound from an id spelled with tittle, for example forecast_tittle, and
     * each Value field from the matching _value id.
     */
    @NonNull
    public final CustomTextView forecastTitle;
    @NonNull
    public final CustomTextView forecastValue;
    @NonNull
    public final CustomTextView mulTitle;
    @NonNull
    public final CustomTextView mulValue;
    @NonNull
    public final CustomTextView sellNumTitle;
    @NonNull
    public final CustomTextView sellNumValue;
    @NonNull
    public final CustomTextView sellPriceTitle;
    @NonNull
    public final CustomTextView sellPriceValue;
    @NonNull
    public final CustomTextView tips;

    /**
     * Arguments arrive from the one call in bind in this exact order. Nine of these parameters are
     * CustomTextView, so a reordering would still compile but assign the wrong views.
     */
    private TransDialogCoverStrategyPremiumBinding(@NonNull ConstraintLayout rootLt,
            @NonNull View divider, @NonNull CustomTextView forecastTitle,
            @NonNull CustomTextView forecastValue, @NonNull CustomTextView mulTitle,
            @NonNull CustomTextView mulValue, @NonNull CustomTextView sellNumTitle,
            @NonNull CustomTextView sellNumValue, @NonNull CustomTextView sellPriceTitle,
            @NonNull CustomTextView sellPriceValue, @NonNull CustomTextView tips) {
        this.rootLayout = rootLt;
        this.divider = divider;
        this.forecastTitle = forecastTitle;
        this.forecastValue = forecastValue;
        this.mulTitle = mulTitle;
        this.mulValue = mulValue;
        this.sellNumTitle = sellNumTitle;
        this.sellNumValue = sellNumValue;
        this.sellPriceTitle = sellPriceTitle;
        this.sellPriceValue = sellPriceValue;
        this.tips = tips;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Delegates with a null parent and attachToParent false, so the root is returned detached and
     * gets no layout params from a parent.
     */
    @NonNull
    public static TransDialogCoverStrategyPremiumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * In both branches the layout is inflated without attaching, and the root is added to parent
     * only when attachToParent is true. parent must be non-null in that case, or addView throws.
     */
    @NonNull
    public static TransDialogCoverStrategyPremiumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.trans_dialog_cover_strategy_premium, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(
                    inflater, R.layout.trans_dialog_cover_strategy_premium, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child under view with ViewBindings.findChildViewById and casts it to its
     * field's type. A view of another class under one of these ids throws ClassCastException
     * rather than the missing-view error.
     */
    @NonNull
    public static TransDialogCoverStrategyPremiumBinding bind(@NonNull View view) {
        View divider;
        CustomTextView forecastTitle;
        CustomTextView forecastValue;
        CustomTextView mulTitle;
        CustomTextView mulValue;
        CustomTextView sellNumTitle;
        CustomTextView sellNumValue;
        CustomTextView sellPriceTitle;
        CustomTextView sellPriceValue;
        CustomTextView tips;
        // Updated before every lookup, so the error path below reports the id that returned null.
        int id;
        id = R.ViewIds.divider;
        divider = ViewBindings.findChildViewById(view, id);
        if (divider != null) {
            id = R.ViewIds.forecast_tittle;
            forecastTitle = (CustomTextView) ViewBindings.findChildViewById(view, id);
            if (forecastTitle != null) {
                id = R.ViewIds.forecast_value;
                forecastValue = (CustomTextView) ViewBindings.findChildViewById(view, id);
                if (forecastValue != null) {
                    id = R.ViewIds.mul_tittle;
                    mulTitle = (CustomTextView) ViewBindings.findChildViewById(view, id);
                    if (mulTitle != null) {
                        id = R.ViewIds.mul_value;
                        mulValue = (CustomTextView) ViewBindings.findChildViewById(view, id);
                        if (mulValue != null) {
                            id = R.ViewIds.sell_num_tittle;
                            sellNumTitle = (CustomTextView) ViewBindings.findChildViewById(view, id);
                            if (sellNumTitle != null) {
                                id = R.ViewIds.sell_num_value;
                                sellNumValue = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                if (sellNumValue != null) {
                                    id = R.ViewIds.sell_price_tittle;
                                    sellPriceTitle = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                    if (sellPriceTitle != null) {
                                        id = R.ViewIds.sell_price_value;
                                        sellPriceValue = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                        if (sellPriceValue != null) {
                                            id = R.ViewIds.tips;
                                            tips = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                            if (tips != null) {
                                                // The root is cast only here. A root that is not a
                                                // ConstraintLayout fails with ClassCastException
                                                // after every child lookup succeeded.
                                                return new TransDialogCoverStrategyPremiumBinding((ConstraintLayout) view,
                                                        divider, forecastTitle, forecastValue, mulTitle,
                                                        mulValue, sellNumTitle, sellNumValue, sellPriceTitle,
                                                        sellPriceValue, tips);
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
        // For example, if divider, forecast_tittle and forecast_value are found but mul_tittle is
        // not, id still holds R.ViewIds.mul_tittle. The message ends with a name of the form
        // package:id/mul_tittle.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

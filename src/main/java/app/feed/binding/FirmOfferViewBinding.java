/*
 * Binds the sc_feed_view_firm_offer_o layout, rooted in a ConstraintLayout, to typed child fields.
 * These are a Barrier and a Group helper, two nested ConstraintLayouts, two ImageViews, a LineView
 * chart, fourteen CustomTextViews and one plain TextView. Both inflate overloads feed into bind,
 * and the one-argument form passes no parent and no attachment. bind resolves each child in
 * declaration order and throws on the first missing one, so a returned binding never has a null
 * field. Unlike the head and foot bindings, this class has no separate field aliasing the root.
 */
package app.feed.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.feed.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.chart.view.LineView;

import java.util.Objects;

@Instrumented
public final class FirmOfferViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A Barrier is a ConstraintLayout helper rather than a drawn widget, but bind still requires
     * it under its ID.
     */
    @NonNull
    public final Barrier barrierHalfInCome;

    /**
     * bind requires both this container and constraintOldView to exist in the inflated layout. If
     * either ID is absent, binding fails.
     */
    @NonNull
    public final ConstraintLayout constraintNewView;

    @NonNull
    public final ConstraintLayout constraintOldView;

    /**
     * A ConstraintLayout Group refers to other views by ID. bind only checks that the Group itself
     * exists, not the views it refers to.
     */
    @NonNull
    public final Group groupErrorDefault;

    @NonNull
    public final ImageView ivErrorDefault;

    @NonNull
    public final ImageView ivLabel;

    /**
     * The lookup result is assigned to the LineView type. A different widget under R.id.lineView
     * would therefore fail with ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public final LineView lineView;

    /**
     * Like the other CustomTextView fields, this one needs the view under its ID to be a
     * CustomTextView, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CustomTextView tvDayIncome;

    @NonNull
    public final CustomTextView tvDayIncomeDesc;

    @NonNull
    public final CustomTextView tvErrorDefault;

    @NonNull
    public final CustomTextView tvHalfIncome;

    @NonNull
    public final CustomTextView tvHalfIncomeDesc;

    @NonNull
    public final CustomTextView tvMonthIncome;

    @NonNull
    public final CustomTextView tvMonthIncomeDesc;

    @NonNull
    public final CustomTextView tvMonthNumDesc;

    @NonNull
    public final CustomTextView tvMonthTradingNum;

    @NonNull
    public final CustomTextView tvMonthTradingNumDesc;

    @NonNull
    public final CustomTextView tvRetraceDesc;

    @NonNull
    public final CustomTextView tvRetraceNum;

    @NonNull
    public final CustomTextView tvSpaceName;

    @NonNull
    public final CustomTextView tvSpaceNameSuffix;

    /**
     * The only text field typed as plain TextView, so any TextView subclass under
     * R.id.tvUpdateTime is accepted.
     */
    @NonNull
    public final TextView tvUpdateTime;

    /**
     * Private: only bind creates instances, after checking every argument for null. Arguments are
     * stored as given, in the same order bind collects them.
     */
    private FirmOfferViewBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierHalfInCome,
                                 @NonNull ConstraintLayout constraintNewView,
                                 @NonNull ConstraintLayout constraintOldView, @NonNull Group groupErrorDefault,
                                 @NonNull ImageView ivErrorDefault, @NonNull ImageView ivLabel,
                                 @NonNull LineView lineView, @NonNull CustomTextView tvDayIncome,
                                 @NonNull CustomTextView tvDayIncomeDesc, @NonNull CustomTextView tvErrorDefault,
                                 @NonNull CustomTextView tvHalfIncome, @NonNull CustomTextView tvHalfIncomeDesc,
                                 @NonNull CustomTextView tvMonthIncome, @NonNull CustomTextView tvMonthIncomeDesc,
                                 @NonNull CustomTextView tvMonthNumDesc,
                                 @NonNull CustomTextView tvMonthTradingNum,
                                 @NonNull CustomTextView tvMonthTradingNumDesc,
                                 @NonNull CustomTextView tvRetraceDesc, @NonNull CustomTextView tvRetraceNum,
                                 @NonNull CustomTextView tvSpaceName, @NonNull CustomTextView tvSpaceNameSuffix,
                                 @NonNull TextView tvUpdateTime) {
        this.rootView = rootView;
        this.barrierHalfInCome = barrierHalfInCome;
        this.constraintNewView = constraintNewView;
        this.constraintOldView = constraintOldView;
        this.groupErrorDefault = groupErrorDefault;
        this.ivErrorDefault = ivErrorDefault;
        this.ivLabel = ivLabel;
        this.lineView = lineView;
        this.tvDayIncome = tvDayIncome;
        this.tvDayIncomeDesc = tvDayIncomeDesc;
        this.tvErrorDefault = tvErrorDefault;
        this.tvHalfIncome = tvHalfIncome;
        this.tvHalfIncomeDesc = tvHalfIncomeDesc;
        this.tvMonthIncome = tvMonthIncome;
        this.tvMonthIncomeDesc = tvMonthIncomeDesc;
        this.tvMonthNumDesc = tvMonthNumDesc;
        this.tvMonthTradingNum = tvMonthTradingNum;
        this.tvMonthTradingNumDesc = tvMonthTradingNumDesc;
        this.tvRetraceDesc = tvRetraceDesc;
        this.tvRetraceNum = tvRetraceNum;
        this.tvSpaceName = tvSpaceName;
        this.tvSpaceNameSuffix = tvSpaceNameSuffix;
        this.tvUpdateTime = tvUpdateTime;
    }

    /**
     * Returns the root that was passed to bind, typed as ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload with no parent and no attachment. The caller must add the returned root
     * to a view hierarchy itself.
     */
    @NonNull
    public static FirmOfferViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FirmOfferViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        View root;
        // A non-null inflater goes through XMLParseInstrumentation.inflate. Both branches pass
        // false for attach, so the optional attach step below is the only place the root can be
        // added to parent.
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.sc_feed_view_firm_offer_o, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.sc_feed_view_firm_offer_o, parent, false);
        }
        // parent must be non-null when attachToParent is true, because the root is added here with
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the root whether or not it was attached. A layout missing a required ID
        // therefore throws even after the root was added to parent.
        return bind(root);
    }

    /**
     * Checks the children first and casts the root last. Any miss falls through to the exception
     * at the end.
     */
    @NonNull
    public static FirmOfferViewBinding bind(@NonNull View rootView) {
        // id is assigned inside each lookup call, so after a break it holds the ID of the lookup
        // that returned null.
        int id;
        missingId:
        {
            // findChildViewById is generic, and the result is cast by assignment to the declared
            // type. Each nested lookup runs only if every earlier one succeeded.
            Barrier barrierHalfInCome = ViewBindings.findChildViewById(rootView, id = R.id.barrierHalfInCome);
            if (barrierHalfInCome != null) {
                ConstraintLayout constraintNewView = ViewBindings.findChildViewById(rootView, id = R.id.constraintNewView);
                if (constraintNewView != null) {
                    ConstraintLayout constraintOldView = ViewBindings.findChildViewById(rootView, id = R.id.constraintOldView);
                    if (constraintOldView != null) {
                        Group groupErrorDefault = ViewBindings.findChildViewById(rootView, id = R.id.groupErrorDefault);
                        if (groupErrorDefault != null) {
                            ImageView ivErrorDefault = ViewBindings.findChildViewById(rootView, id = R.id.ivErrorDefault);
                            if (ivErrorDefault != null) {
                                ImageView ivLabel = ViewBindings.findChildViewById(rootView, id = R.id.ivLabel);
                                if (ivLabel != null) {
                                    LineView lineView = ViewBindings.findChildViewById(rootView, id = R.id.lineView);
                                    if (lineView != null) {
                                        // From here on, each CustomTextView is checked in the same
                                        // order as the fields are declared, which fixes which ID
                                        // is reported when several are missing.
                                        CustomTextView tvDayIncome = ViewBindings.findChildViewById(rootView, id = R.id.tvDayIncome);
                                        if (tvDayIncome != null) {
                                            CustomTextView tvDayIncomeDesc = ViewBindings.findChildViewById(rootView, id = R.id.tvDayIncomeDesc);
                                            if (tvDayIncomeDesc != null) {
                                                CustomTextView tvErrorDefault = ViewBindings.findChildViewById(rootView, id = R.id.tvErrorDefault);
                                                if (tvErrorDefault != null) {
                                                    CustomTextView tvHalfIncome = ViewBindings.findChildViewById(rootView, id = R.id.tvHalfIncome);
                                                    if (tvHalfIncome != null) {
                                                        CustomTextView tvHalfIncomeDesc = ViewBindings.findChildViewById(rootView, id = R.id.tvHalfIncomeDesc);
                                                        if (tvHalfIncomeDesc != null) {
                                                            CustomTextView tvMonthIncome = ViewBindings.findChildViewById(rootView, id = R.id.tvMonthIncome);
                                                            if (tvMonthIncome != null) {
                                                                CustomTextView tvMonthIncomeDesc = ViewBindings.findChildViewById(rootView, id = R.id.tvMonthIncomeDesc);
                                                                if (tvMonthIncomeDesc != null) {
                                                                    // Order decides the error message. If both
                                                                    // tvMonthNumDesc and tvRetraceNum were absent, only
                                                                    // R.id.tvMonthNumDesc would be named, because the
                                                                    // chain stops at the first null.
                                                                    CustomTextView tvMonthNumDesc = ViewBindings.findChildViewById(rootView, id = R.id.tvMonthNumDesc);
                                                                    if (tvMonthNumDesc != null) {
                                                                        CustomTextView tvMonthTradingNum = ViewBindings.findChildViewById(rootView, id = R.id.tvMonthTradingNum);
                                                                        if (tvMonthTradingNum != null) {
                                                                            CustomTextView tvMonthTradingNumDesc = ViewBindings.findChildViewById(rootView, id = R.id.tvMonthTradingNumDesc);
                                                                            if (tvMonthTradingNumDesc != null) {
                                                                                CustomTextView tvRetraceDesc = ViewBindings.findChildViewById(rootView, id = R.id.tvRetraceDesc);
                                                                                if (tvRetraceDesc != null) {
                                                                                    CustomTextView tvRetraceNum = ViewBindings.findChildViewById(rootView, id = R.id.tvRetraceNum);
                                                                                    if (tvRetraceNum != null) {
                                                                                        CustomTextView tvSpaceName = ViewBindings.findChildViewById(rootView, id = R.id.tvSpaceName);
                                                                                        if (tvSpaceName != null) {
                                                                                            CustomTextView tvSpaceNameSuffix = ViewBindings.findChildViewById(rootView, id = R.id.tvSpaceNameSuffix);
                                                                                            if (tvSpaceNameSuffix != null) {
                                                                                                // Last lookup. Passing this check means every listed
                                                                                                // ID was found.
                                                                                                TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id = R.id.tvUpdateTime);
                                                                                                if (tvUpdateTime != null) {
                                                                                                    // The root is cast only after every child lookup
                                                                                                    // passed. A root that is not a ConstraintLayout
                                                                                                    // fails with ClassCastException here rather than
                                                                                                    // earlier.
                                                                                                    return new FirmOfferViewBinding((ConstraintLayout) rootView,
                                                                                                            barrierHalfInCome, constraintNewView, constraintOldView,
                                                                                                            groupErrorDefault, ivErrorDefault, ivLabel, lineView,
                                                                                                            tvDayIncome, tvDayIncomeDesc, tvErrorDefault, tvHalfIncome,
                                                                                                            tvHalfIncomeDesc, tvMonthIncome, tvMonthIncomeDesc, tvMonthNumDesc,
                                                                                                            tvMonthTradingNum, tvMonthTradingNumDesc, tvRetraceDesc, tvRetraceNum,
                                                                                                            tvSpaceName, tvSpaceNameSuffix, tvUpdateTime);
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
                }
            }
            // Reached only from a failed lookup; a successful chain returns before this line.
            break missingId;
        }
        // getResourceName turns the numeric ID into its full resource name for the message.
        String idName = rootView.getResources().getResourceName(id);
        // The exception is thrown at bind time, so no caller ever receives a binding with a null
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}

/*
 * Binds the nineteen required children of the trans_bond_account_top_fragment layout, whose root
 * must be a LinearLayout, to typed final fields. inflate builds the tree, attaches it to a parent
 * on request and passes the root to bind. bind searches for each child by id in one fixed sequence
 * and builds the binding only when all of them are present. It stops at the first absent id and
 * throws a NullPointerException naming it. Several field names differ from the ids they are bound
 * from; bind is the one place where that mapping is set.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.ImageTextView;

import java.util.Objects;

import skin.support.widget.SkinCompatRelativeLayout;
import skin.support.widget.SkinCompatTextView;

/**
 * The constructor is private, so bind is the only way to obtain an instance. Each field is final
 * and non-null once the instance exists.
 */
@Instrumented
public final class TransBondAccountTopBinding implements ViewBinding {
    /**
     * This is returned by getRoot. It is typed LinearLayout because bind casts the root view to
     * that class.
     */
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Bound from R.ViewIds.accruedInterestTV, not from an id matching this name.
     */
    @NonNull
    public final CustomTextView accruedInterest;
    /**
     * This and btnManageMoney share the type ImageTextView and come from btn_capital_streams and
     * btn_manage_money.
     */
    @NonNull
    public final ImageTextView btnCapitalStreams;
    @NonNull
    public final ImageTextView btnManageMoney;
    @NonNull
    public final CustomTextView buyDelivery;
    @NonNull
    public final CustomTextView frozenCapital;
    @NonNull
    public final CustomTextView holdIncome;
    /**
     * Bound from R.ViewIds.ivAssertsQuestion.
     */
    @NonNull
    public final AppCompatImageView assetsQuestion;
    /**
     * layoutFirst through layoutSixth are bound from layout1 to layout6. Only layoutThird is a
     * RelativeLayout; the others are LinearLayout.
     */
    @NonNull
    public final LinearLayout layoutFirst;
    @NonNull
    public final LinearLayout layoutSecond;
    @NonNull
    public final RelativeLayout layoutThird;
    /**
     * Bound from layout3TitleTV, a separate view from layoutThird.
     */
    @NonNull
    public final SkinCompatTextView layoutThirdTitle;
    @NonNull
    public final LinearLayout layoutFourth;
    @NonNull
    public final LinearLayout layoutFifth;
    @NonNull
    public final LinearLayout layoutSixth;
    @NonNull
    public final CustomTextView sellDelivery;
    /**
     * bind casts to SkinCompatRelativeLayout, so the view under topMainLayout must be that class
     * or a subclass.
     */
    @NonNull
    public final SkinCompatRelativeLayout topMainLayout;
    /**
     * Bound from R.ViewIds.totalAssertsTV.
     */
    @NonNull
    public final CustomTextView totalAssets;
    @NonNull
    public final CustomTextView totalValue;
    /**
     * Bound from R.ViewIds.tvLabelTotal.
     */
    @NonNull
    public final SkinCompatTextView totalLabel;

    /**
     * The parameter order must match the single call in bind. Neighbouring parameters often share
     * a type, such as buyDelivery, frozenCapital and holdIncome, so swapped arguments would still
     * compile but bind the wrong views.
     */
    private TransBondAccountTopBinding(@NonNull LinearLayout rootLt,
            @NonNull CustomTextView accruedInterest, @NonNull ImageTextView btnCapitalStreams,
            @NonNull ImageTextView btnManageMoney, @NonNull CustomTextView buyDelivery,
            @NonNull CustomTextView frozenCapital, @NonNull CustomTextView holdIncome,
            @NonNull AppCompatImageView assetsQuestion, @NonNull LinearLayout layoutFirst,
            @NonNull LinearLayout layoutSecond, @NonNull RelativeLayout layoutThird,
            @NonNull SkinCompatTextView layoutThirdTitle, @NonNull LinearLayout layoutFourth,
            @NonNull LinearLayout layoutFifth, @NonNull LinearLayout layoutSixth,
            @NonNull CustomTextView sellDelivery,
            @NonNull SkinCompatRelativeLayout topMainLayout,
            @NonNull CustomTextView totalAssets, @NonNull CustomTextView totalValue,
            @NonNull SkinCompatTextView totalLabel) {
        this.rootLayout = rootLt;
        this.accruedInterest = accruedInterest;
        this.btnCapitalStreams = btnCapitalStreams;
        this.btnManageMoney = btnManageMoney;
        this.buyDelivery = buyDelivery;
        this.frozenCapital = frozenCapital;
        this.holdIncome = holdIncome;
        this.assetsQuestion = assetsQuestion;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.layoutThird = layoutThird;
        this.layoutThirdTitle = layoutThirdTitle;
        this.layoutFourth = layoutFourth;
        this.layoutFifth = layoutFifth;
        this.layoutSixth = layoutSixth;
        this.sellDelivery = sellDelivery;
        this.topMainLayout = topMainLayout;
        this.totalAssets = totalAssets;
        this.totalValue = totalValue;
        this.totalLabel = totalLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates the layout with attach set to false in both branches, then adds the root to parent
     * only when attachToParent is true. parent must be non-null in that case, or addView throws.
     * Any missing-view error from bind propagates out of this method.
     */
    @NonNull
    public static TransBondAccountTopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.trans_bond_account_top_fragment, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(
                    inflater, R.layout.trans_bond_account_top_fragment, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Nineteen lookups run in a fixed order through nested null checks, with each result cast to
     * its field's type. ViewBindings.findChildViewById searches only the views under view, never
     * view itself. A view of the wrong class under a matching id throws ClassCastException rather
     * than the missing-view error.
     */
    @NonNull
    public static TransBondAccountTopBinding bind(@NonNull View view) {
        CustomTextView accruedInterest;
        ImageTextView btnCapitalStreams;
        ImageTextView btnManageMoney;
        CustomTextView buyDelivery;
        CustomTextView frozenCapital;
        CustomTextView holdIncome;
        AppCompatImageView assetsQuestion;
        LinearLayout layoutFirst;
        LinearLayout layoutSecond;
        RelativeLayout layoutThird;
        SkinCompatTextView layoutThirdTitle;
        LinearLayout layoutFourth;
        LinearLayout layoutFifth;
        LinearLayout layoutSixth;
        CustomTextView sellDelivery;
        SkinCompatRelativeLayout topMainLayout;
        CustomTextView totalAssets;
        CustomTextView totalValue;
        SkinCompatTextView totalLabel;
        // Reassigned before each lookup, so after a null result it still identifies the view that
        // was not found.
        int id;
        id = R.ViewIds.accruedInterestTV;
        accruedInterest = (CustomTextView) ViewBindings.findChildViewById(view, id);
        if (accruedInterest != null) {
            id = R.ViewIds.btn_capital_streams;
            btnCapitalStreams = (ImageTextView) ViewBindings.findChildViewById(view, id);
            if (btnCapitalStreams != null) {
                id = R.ViewIds.btn_manage_money;
                btnManageMoney = (ImageTextView) ViewBindings.findChildViewById(view, id);
                if (btnManageMoney != null) {
                    id = R.ViewIds.buyDeliveryTV;
                    buyDelivery = (CustomTextView) ViewBindings.findChildViewById(view, id);
                    if (buyDelivery != null) {
                        id = R.ViewIds.frozenCapitalTV;
                        frozenCapital = (CustomTextView) ViewBindings.findChildViewById(view, id);
                        if (frozenCapital != null) {
                            id = R.ViewIds.hold_income_tv;
                            holdIncome = (CustomTextView) ViewBindings.findChildViewById(view, id);
                            if (holdIncome != null) {
                                id = R.ViewIds.ivAssertsQuestion;
                                assetsQuestion = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                                if (assetsQuestion != null) {
                                    id = R.ViewIds.layout1;
                                    layoutFirst = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (layoutFirst != null) {
                                        id = R.ViewIds.layout2;
                                        layoutSecond = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                        if (layoutSecond != null) {
                                            id = R.ViewIds.layout3;
                                            // The cast needs a RelativeLayout here, unlike the
                                            // LinearLayout casts for the other five layout ids.
                                            layoutThird = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                            if (layoutThird != null) {
                                                id = R.ViewIds.layout3TitleTV;
                                                layoutThirdTitle = (SkinCompatTextView) ViewBindings.findChildViewById(view, id);
                                                if (layoutThirdTitle != null) {
                                                    id = R.ViewIds.layout4;
                                                    layoutFourth = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                    if (layoutFourth != null) {
                                                        id = R.ViewIds.layout5;
                                                        layoutFifth = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                        if (layoutFifth != null) {
                                                            id = R.ViewIds.layout6;
                                                            layoutSixth = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                            if (layoutSixth != null) {
                                                                id = R.ViewIds.sellDeliveryTV;
                                                                sellDelivery = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                                if (sellDelivery != null) {
                                                                    id = R.ViewIds.topMainLayout;
                                                                    // Casting to a skin-support class fails if the
                                                                    // layout declares a plain RelativeLayout under this
                                                                    // id.
                                                                    topMainLayout = (SkinCompatRelativeLayout) ViewBindings.findChildViewById(view, id);
                                                                    if (topMainLayout != null) {
                                                                        id = R.ViewIds.totalAssertsTV;
                                                                        totalAssets = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                                        if (totalAssets != null) {
                                                                            id = R.ViewIds.totalValueTV;
                                                                            totalValue = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                                            if (totalValue != null) {
                                                                                id = R.ViewIds.tvLabelTotal;
                                                                                totalLabel = (SkinCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                if (totalLabel != null) {
                                                                                    // The root cast comes last. A root other than a
                                                                                    // LinearLayout throws ClassCastException even after
                                                                                    // all children were found.
                                                                                    return new TransBondAccountTopBinding((LinearLayout) view,
                                                                                            accruedInterest, btnCapitalStreams, btnManageMoney,
                                                                                            buyDelivery, frozenCapital, holdIncome,
                                                                                            assetsQuestion, layoutFirst, layoutSecond,
                                                                                            layoutThird, layoutThirdTitle, layoutFourth,
                                                                                            layoutFifth, layoutSixth, sellDelivery,
                                                                                            topMainLayout, totalAssets, totalValue, totalLabel);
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
        // For example, if the first six lookups succeed and ivAssertsQuestion is absent, id holds
        // R.ViewIds.ivAssertsQuestion and the message ends with a name of the form
        // package:id/ivAssertsQuestion. None of the later thirteen ids are checked.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

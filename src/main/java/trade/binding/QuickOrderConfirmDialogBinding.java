/*
 * Binds the quick-order confirmation dialog layout to 37 typed view fields plus its
 * ConstraintLayout root. The fields are mostly value views paired with title views, three Groups,
 * a Barrier and a Guideline, a radio group, a check button with its layout, and several tip texts.
 * inflate builds the layout through an instrumentation wrapper, optionally attaches it to a
 * parent, and passes the root to bind. bind looks up every required child in a fixed order and
 * builds the binding only when all are present; on the first missing view it stops and throws with
 * that view's resource name. The instance only holds the references and does no further work.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.AllowCheckButton;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.RadioGroupLinearLayout;

import java.util.Objects;

@Instrumented
public final class QuickOrderConfirmDialogBinding implements ViewBinding {
    /**
     * bind casts its root argument to ConstraintLayout, so the layout's top element must be one,
     * or binding fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The value views are CustomTextViews found by ids ending in TV, each paired with a plain
     * TextView title; for example, amount comes from amountTV and amountTitle from amountTitleTV.
     */
    @NonNull
    public final CustomTextView amount;

    @NonNull
    public final TextView amountTitle;

    /**
     * Barrier and Guideline are ConstraintLayout helpers that position other views. They are still
     * required here, so removing either from the layout makes bind throw.
     */
    @NonNull
    public final Barrier barrier;

    /**
     * A LinearLayout; bind only requires that it exists under the root and does not check what it
     * contains.
     */
    @NonNull
    public final LinearLayout containerTips;

    @NonNull
    public final CustomTextView count;

    @NonNull
    public final TextView countTitle;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final CustomTextView optionDue;

    @NonNull
    public final TextView optionDueTitle;

    @NonNull
    public final CustomTextView optionExercise;

    @NonNull
    public final TextView optionExerciseTitle;

    /**
     * optionGroup, shortRateGroup and stockGroup are ConstraintLayout Groups: setting a Group's
     * visibility applies to every view it references. Which views those are is defined in the
     * layout, not in this class.
     */
    @NonNull
    public final Group optionGroup;

    @NonNull
    public final CustomTextView optionName;

    @NonNull
    public final TextView optionNameTitle;

    @NonNull
    public final CustomTextView optionType;

    @NonNull
    public final TextView optionTypeTitle;

    /**
     * Unlike the CustomTextView values, price, stockCode, stockName and tradeType are plain
     * TextViews, so only TextView methods are available on them here.
     */
    @NonNull
    public final TextView price;

    @NonNull
    public final TextView priceTitle;

    /**
     * A RadioGroupLinearLayout found by the id radioGroup; the field's declared type decides the
     * cast made in bind.
     */
    @NonNull
    public final RadioGroupLinearLayout radioGroup;

    /**
     * Found by the id rthCheckBtn, which does not match the field name.
     */
    @NonNull
    public final AllowCheckButton rthCheckButton;

    /**
     * A LinearLayout found by the id rthLayout; bind requires it as well as the button above.
     */
    @NonNull
    public final LinearLayout rthLayout;

    @NonNull
    public final Group shortRateGroup;

    @NonNull
    public final CustomTextView shortRate;

    @NonNull
    public final TextView shortRateTitle;

    @NonNull
    public final TextView stockCode;

    @NonNull
    public final TextView stockCodeTitle;

    @NonNull
    public final Group stockGroup;

    @NonNull
    public final TextView stockName;

    @NonNull
    public final TextView stockNameTitle;

    /**
     * Found by the id titleTV.
     */
    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tradeType;

    @NonNull
    public final TextView tradeTypeTitle;

    /**
     * The five tip TextViews from here on use ids with mixed prefixes: tvInvalidTips,
     * tv_needUseMarginTips, tvNotAllowedRTH, tv_optionTips and tvShortTips. Search the layout for
     * those ids, not for the field names.
     */
    @NonNull
    public final TextView invalidTips;

    @NonNull
    public final TextView needUseMarginTips;

    @NonNull
    public final TextView notAllowedRth;

    @NonNull
    public final TextView optionTips;

    @NonNull
    public final TextView shortTips;

    /**
     * Parameters are positional, and many neighbouring ones share the type TextView or
     * CustomTextView. A swapped argument at the call in bind would still compile and silently bind
     * the wrong view, so the order here and at that call must stay the same.
     */
    private QuickOrderConfirmDialogBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView amount,
            @NonNull TextView amountTitle, @NonNull Barrier barrier, @NonNull LinearLayout containerTips,
            @NonNull CustomTextView count, @NonNull TextView countTitle, @NonNull Guideline guideline,
            @NonNull CustomTextView optionDue, @NonNull TextView optionDueTitle,
            @NonNull CustomTextView optionExercise, @NonNull TextView optionExerciseTitle,
            @NonNull Group optionGroup, @NonNull CustomTextView optionName, @NonNull TextView optionNameTitle,
            @NonNull CustomTextView optionType, @NonNull TextView optionTypeTitle, @NonNull TextView price,
            @NonNull TextView priceTitle, @NonNull RadioGroupLinearLayout radioGroup,
            @NonNull AllowCheckButton rthCheckButton, @NonNull LinearLayout rthLayout,
            @NonNull Group shortRateGroup, @NonNull CustomTextView shortRate, @NonNull TextView shortRateTitle,
            @NonNull TextView stockCode, @NonNull TextView stockCodeTitle, @NonNull Group stockGroup,
            @NonNull TextView stockName, @NonNull TextView stockNameTitle, @NonNull TextView title,
            @NonNull TextView tradeType, @NonNull TextView tradeTypeTitle, @NonNull TextView invalidTips,
            @NonNull TextView needUseMarginTips, @NonNull TextView notAllowedRth, @NonNull TextView optionTips,
            @NonNull TextView shortTips) {
        this.rootView = rootView;
        this.amount = amount;
        this.amountTitle = amountTitle;
        this.barrier = barrier;
        this.containerTips = containerTips;
        this.count = count;
        this.countTitle = countTitle;
        this.guideline = guideline;
        this.optionDue = optionDue;
        this.optionDueTitle = optionDueTitle;
        this.optionExercise = optionExercise;
        this.optionExerciseTitle = optionExerciseTitle;
        this.optionGroup = optionGroup;
        this.optionName = optionName;
        this.optionNameTitle = optionNameTitle;
        this.optionType = optionType;
        this.optionTypeTitle = optionTypeTitle;
        this.price = price;
        this.priceTitle = priceTitle;
        this.radioGroup = radioGroup;
        this.rthCheckButton = rthCheckButton;
        this.rthLayout = rthLayout;
        this.shortRateGroup = shortRateGroup;
        this.shortRate = shortRate;
        this.shortRateTitle = shortRateTitle;
        this.stockCode = stockCode;
        this.stockCodeTitle = stockCodeTitle;
        this.stockGroup = stockGroup;
        this.stockName = stockName;
        this.stockNameTitle = stockNameTitle;
        this.title = title;
        this.tradeType = tradeType;
        this.tradeTypeTitle = tradeTypeTitle;
        this.invalidTips = invalidTips;
        this.needUseMarginTips = needUseMarginTips;
        this.notAllowedRth = notAllowedRth;
        this.optionTips = optionTips;
        this.shortTips = shortTips;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment; the root gets no layout params from a container.
     */
    @NonNull
    public static QuickOrderConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Asks the inflater not to attach, so it returns the layout's own top view rather than the
     * parent, which is what bind must receive.
     */
    @NonNull
    public static QuickOrderConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = R.layout.trans_quick_order_confirm_dialog;
        View root;
        // Inflation goes through the monitoring SDK when an inflater is given
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // Attachment is done here after inflation; a true flag requires a non-null parent because
        // addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuickOrderConfirmDialogBinding bind(@NonNull View rootView) {
        // Every lookup writes its id here before searching, so a break leaves the id of the view
        // that was not found for the message after the block.
        int id;
        missingId: {
            // Lookups run in this fixed order and stop at the first failure. If, say, both barrier
            // and guideline were absent, only barrier's id would be reported, because it is
            // searched first.
            id = R.ViewIds.amountTV;
            // findChildViewById is generic, and the result is cast to the declared type, so a view
            // with this id of another class throws ClassCastException here instead of returning
            // null.
            CustomTextView amount = ViewBindings.findChildViewById(rootView, id);
            if (amount == null) {
                break missingId;
            }

            id = R.ViewIds.amountTitleTV;
            TextView amountTitle = ViewBindings.findChildViewById(rootView, id);
            if (amountTitle == null) {
                break missingId;
            }

            id = R.ViewIds.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.ViewIds.containerTips;
            LinearLayout containerTips = ViewBindings.findChildViewById(rootView, id);
            if (containerTips == null) {
                break missingId;
            }

            id = R.ViewIds.countTV;
            CustomTextView count = ViewBindings.findChildViewById(rootView, id);
            if (count == null) {
                break missingId;
            }

            id = R.ViewIds.countTitleTV;
            TextView countTitle = ViewBindings.findChildViewById(rootView, id);
            if (countTitle == null) {
                break missingId;
            }

            id = R.ViewIds.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            // The option value and title views are looked up next. All of them are required even
            // when their Group is hidden, so the layout must always contain them.
            id = R.ViewIds.optionDueTV;
            CustomTextView optionDue = ViewBindings.findChildViewById(rootView, id);
            if (optionDue == null) {
                break missingId;
            }

            id = R.ViewIds.optionDueTitleTV;
            TextView optionDueTitle = ViewBindings.findChildViewById(rootView, id);
            if (optionDueTitle == null) {
                break missingId;
            }

            id = R.ViewIds.optionExerciseTV;
            CustomTextView optionExercise = ViewBindings.findChildViewById(rootView, id);
            if (optionExercise == null) {
                break missingId;
            }

            id = R.ViewIds.optionExerciseTitleTV;
            TextView optionExerciseTitle = ViewBindings.findChildViewById(rootView, id);
            if (optionExerciseTitle == null) {
                break missingId;
            }

            id = R.ViewIds.optionGroup;
            Group optionGroup = ViewBindings.findChildViewById(rootView, id);
            if (optionGroup == null) {
                break missingId;
            }

            id = R.ViewIds.optionNameTV;
            CustomTextView optionName = ViewBindings.findChildViewById(rootView, id);
            if (optionName == null) {
                break missingId;
            }

            id = R.ViewIds.optionNameTitleTV;
            TextView optionNameTitle = ViewBindings.findChildViewById(rootView, id);
            if (optionNameTitle == null) {
                break missingId;
            }

            id = R.ViewIds.optionTypeTV;
            CustomTextView optionType = ViewBindings.findChildViewById(rootView, id);
            if (optionType == null) {
                break missingId;
            }

            id = R.ViewIds.optionTypeTitleTV;
            TextView optionTypeTitle = ViewBindings.findChildViewById(rootView, id);
            if (optionTypeTitle == null) {
                break missingId;
            }

            id = R.ViewIds.priceTV;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.ViewIds.priceTitleTV;
            TextView priceTitle = ViewBindings.findChildViewById(rootView, id);
            if (priceTitle == null) {
                break missingId;
            }

            // The result is cast to RadioGroupLinearLayout, so the view with this id must be that
            // class or a subclass.
            id = R.ViewIds.radioGroup;
            RadioGroupLinearLayout radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            // The id is rthCheckBtn while the field is rthCheckButton; the cast requires an
            // AllowCheckButton.
            id = R.ViewIds.rthCheckBtn;
            AllowCheckButton rthCheckButton = ViewBindings.findChildViewById(rootView, id);
            if (rthCheckButton == null) {
                break missingId;
            }

            id = R.ViewIds.rthLayout;
            LinearLayout rthLayout = ViewBindings.findChildViewById(rootView, id);
            if (rthLayout == null) {
                break missingId;
            }

            // The short-rate Group, value and title are looked up together and must all be
            // present.
            id = R.ViewIds.shortRateGroup;
            Group shortRateGroup = ViewBindings.findChildViewById(rootView, id);
            if (shortRateGroup == null) {
                break missingId;
            }

            id = R.ViewIds.shortRateTV;
            CustomTextView shortRate = ViewBindings.findChildViewById(rootView, id);
            if (shortRate == null) {
                break missingId;
            }

            id = R.ViewIds.shortRateTitleTV;
            TextView shortRateTitle = ViewBindings.findChildViewById(rootView, id);
            if (shortRateTitle == null) {
                break missingId;
            }

            id = R.ViewIds.stockCodeTV;
            TextView stockCode = ViewBindings.findChildViewById(rootView, id);
            if (stockCode == null) {
                break missingId;
            }

            id = R.ViewIds.stockCodeTitleTV;
            TextView stockCodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (stockCodeTitle == null) {
                break missingId;
            }

            // stockGroup is checked between the stock code and stock name lookups; like every
            // step, a missing view ends the block here.
            id = R.ViewIds.stockGroup;
            Group stockGroup = ViewBindings.findChildViewById(rootView, id);
            if (stockGroup == null) {
                break missingId;
            }

            id = R.ViewIds.stockNameTV;
            TextView stockName = ViewBindings.findChildViewById(rootView, id);
            if (stockName == null) {
                break missingId;
            }

            id = R.ViewIds.stockNameTitleTV;
            TextView stockNameTitle = ViewBindings.findChildViewById(rootView, id);
            if (stockNameTitle == null) {
                break missingId;
            }

            // The dialog title comes from the id titleTV.
            id = R.ViewIds.titleTV;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.ViewIds.tradeTypeTV;
            TextView tradeType = ViewBindings.findChildViewById(rootView, id);
            if (tradeType == null) {
                break missingId;
            }

            id = R.ViewIds.tradeTypeTitleTV;
            TextView tradeTypeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tradeTypeTitle == null) {
                break missingId;
            }

            // The tip views are the last lookups, so a missing tip is reported only when every
            // earlier view was found.
            id = R.ViewIds.tvInvalidTips;
            TextView invalidTips = ViewBindings.findChildViewById(rootView, id);
            if (invalidTips == null) {
                break missingId;
            }

            // This id uses an underscore after tv, unlike tvInvalidTips above it.
            id = R.ViewIds.tv_needUseMarginTips;
            TextView needUseMarginTips = ViewBindings.findChildViewById(rootView, id);
            if (needUseMarginTips == null) {
                break missingId;
            }

            id = R.ViewIds.tvNotAllowedRTH;
            TextView notAllowedRth = ViewBindings.findChildViewById(rootView, id);
            if (notAllowedRth == null) {
                break missingId;
            }

            id = R.ViewIds.tv_optionTips;
            TextView optionTips = ViewBindings.findChildViewById(rootView, id);
            if (optionTips == null) {
                break missingId;
            }

            id = R.ViewIds.tvShortTips;
            TextView shortTips = ViewBindings.findChildViewById(rootView, id);
            if (shortTips == null) {
                break missingId;
            }

            // Reached only when all 37 lookups succeeded; the argument order must match the
            // constructor's parameter list exactly.
            return new QuickOrderConfirmDialogBinding((ConstraintLayout) rootView, amount, amountTitle,
                    barrier, containerTips, count, countTitle, guideline, optionDue, optionDueTitle,
                    optionExercise, optionExerciseTitle, optionGroup, optionName, optionNameTitle,
                    optionType, optionTypeTitle, price, priceTitle, radioGroup, rthCheckButton, rthLayout,
                    shortRateGroup, shortRate, shortRateTitle, stockCode, stockCodeTitle, stockGroup,
                    stockName, stockNameTitle, title, tradeType, tradeTypeTitle, invalidTips,
                    needUseMarginTips, notAllowedRth, optionTips, shortTips);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the exception
        // text names the view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

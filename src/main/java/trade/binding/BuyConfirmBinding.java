/*
 * Binds the trans_buy_confirm layout, whose root is a ScrollViewWithMaxHeight, to typed references
 * for its checkbox, layout containers, coupon entrance view, label-and-text rows, tip texts and
 * divider. Callers either inflate the layout through one of the two inflate overloads, which both
 * end in bind, or pass an already inflated root straight to bind. bind looks up each child by id
 * in a fixed order, and the first id that is not found stops the binding with an exception naming
 * that id. A returned instance therefore holds a non-null reference in every field, and it keeps
 * no state beyond those references.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.dordevo.trade.placeorder.component.coupon.CouponEntranceView;
import com.draledor.controls.scroll.ScrollViewWithMaxHeight;
import com.draledor.controls.text.LabelTextRow;

import java.util.Objects;

/**
 * Every field is final and set once by the private constructor, so the references cannot be
 * swapped after bind returns, though the views they point to stay mutable.
 */
@Instrumented
public final class BuyConfirmBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; bind fills both this field and scrollView from the
     * same rootView, so the two refer to one object.
     */
    @NonNull
    private final ScrollViewWithMaxHeight root;

    @NonNull
    public final CheckBox ckNoRemind;

    @NonNull
    public final LinearLayout comboLayout;

    @NonNull
    public final LinearLayout containerTips;

    @NonNull
    public final CouponEntranceView couponEntranceView;

    @NonNull
    public final ConstraintLayout layoutNoRemind;

    @NonNull
    public final LinearLayout llComboLegs;

    /**
     * Not looked up by id like the other fields: bind casts the root itself, so this is the same
     * ScrollViewWithMaxHeight as root, made reachable as a public field.
     */
    @NonNull
    public final ScrollViewWithMaxHeight scrollView;

    @NonNull
    public final LinearLayout optionLayout;

    @NonNull
    public final LinearLayout stockLayout;

    @NonNull
    public final LabelTextRow tvAmount;

    @NonNull
    public final LabelTextRow tvComboCode;

    @NonNull
    public final LabelTextRow tvComboName;

    @NonNull
    public final LabelTextRow tvCount;

    @NonNull
    public final LabelTextRow tvDeadline;

    @NonNull
    public final LabelTextRow tvDueDate;

    @NonNull
    public final LabelTextRow tvEntrustType;

    @NonNull
    public final LabelTextRow tvExercisePrice;

    @NonNull
    public final TextView tvInvalidTips;

    @NonNull
    public final TextView tvNeedUseMarginTips;

    @NonNull
    public final TextView tvNightMarketHint;

    @NonNull
    public final TextView tvNoRemind;

    @NonNull
    public final TextView tvNoRemindTip;

    @NonNull
    public final LabelTextRow tvOptionName;

    @NonNull
    public final TextView tvOptionTips;

    /**
     * Found under the id tv_optionTye, so renaming that id in the layout also means changing the
     * lookup in bind.
     */
    @NonNull
    public final LabelTextRow tvOptionType;

    @NonNull
    public final LabelTextRow tvPrice;

    @NonNull
    public final TextView tvShortAskPriceTips;

    @NonNull
    public final LabelTextRow tvShortRate;

    @NonNull
    public final TextView tvShortTips;

    @NonNull
    public final LabelTextRow tvStockCode;

    @NonNull
    public final LabelTextRow tvStockName;

    @NonNull
    public final LabelTextRow tvTradePeriod;

    /**
     * Bound from the id v_divder and typed as a plain View, so any view class under that id is
     * accepted.
     */
    @NonNull
    public final View divider;

    /**
     * Private so that instances come only from bind, which has already null-checked each argument;
     * the arguments are stored as given, with no further checks.
     */
    private BuyConfirmBinding(@NonNull ScrollViewWithMaxHeight rootView, @NonNull CheckBox ckNoRemind,
            @NonNull LinearLayout comboLayout, @NonNull LinearLayout containerTips,
            @NonNull CouponEntranceView couponEntranceView, @NonNull ConstraintLayout layoutNoRemind,
            @NonNull LinearLayout llComboLegs, @NonNull ScrollViewWithMaxHeight scrollView,
            @NonNull LinearLayout optionLayout, @NonNull LinearLayout stockLayout, @NonNull LabelTextRow tvAmount,
            @NonNull LabelTextRow tvComboCode, @NonNull LabelTextRow tvComboName, @NonNull LabelTextRow tvCount,
            @NonNull LabelTextRow tvDeadline, @NonNull LabelTextRow tvDueDate, @NonNull LabelTextRow tvEntrustType,
            @NonNull LabelTextRow tvExercisePrice, @NonNull TextView tvInvalidTips,
            @NonNull TextView tvNeedUseMarginTips, @NonNull TextView tvNightMarketHint, @NonNull TextView tvNoRemind,
            @NonNull TextView tvNoRemindTip, @NonNull LabelTextRow tvOptionName, @NonNull TextView tvOptionTips,
            @NonNull LabelTextRow tvOptionType, @NonNull LabelTextRow tvPrice, @NonNull TextView tvShortAskPriceTips,
            @NonNull LabelTextRow tvShortRate, @NonNull TextView tvShortTips, @NonNull LabelTextRow tvStockCode,
            @NonNull LabelTextRow tvStockName, @NonNull LabelTextRow tvTradePeriod, @NonNull View divider) {
        this.root = rootView;
        this.ckNoRemind = ckNoRemind;
        this.comboLayout = comboLayout;
        this.containerTips = containerTips;
        this.couponEntranceView = couponEntranceView;
        this.layoutNoRemind = layoutNoRemind;
        this.llComboLegs = llComboLegs;
        this.scrollView = scrollView;
        this.optionLayout = optionLayout;
        this.stockLayout = stockLayout;
        this.tvAmount = tvAmount;
        this.tvComboCode = tvComboCode;
        this.tvComboName = tvComboName;
        this.tvCount = tvCount;
        this.tvDeadline = tvDeadline;
        this.tvDueDate = tvDueDate;
        this.tvEntrustType = tvEntrustType;
        this.tvExercisePrice = tvExercisePrice;
        this.tvInvalidTips = tvInvalidTips;
        this.tvNeedUseMarginTips = tvNeedUseMarginTips;
        this.tvNightMarketHint = tvNightMarketHint;
        this.tvNoRemind = tvNoRemind;
        this.tvNoRemindTip = tvNoRemindTip;
        this.tvOptionName = tvOptionName;
        this.tvOptionTips = tvOptionTips;
        this.tvOptionType = tvOptionType;
        this.tvPrice = tvPrice;
        this.tvShortAskPriceTips = tvShortAskPriceTips;
        this.tvShortRate = tvShortRate;
        this.tvShortTips = tvShortTips;
        this.tvStockCode = tvStockCode;
        this.tvStockName = tvStockName;
        this.tvTradePeriod = tvTradePeriod;
        this.divider = divider;
    }

    /**
     * Returns the ScrollViewWithMaxHeight type rather than a plain View, so callers can use its
     * own methods without a cast.
     */
    @Override
    @NonNull
    public ScrollViewWithMaxHeight getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attachment, so layout parameters declared on the root in XML
     * are not generated; the caller sets them when adding getRoot to a container.
     */
    @NonNull
    public static BuyConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with the attach flag false and then adds the view by hand when
     * attachToParent is true, because LayoutInflater returns the parent instead of the inflated
     * view when asked to attach, and bind needs the inflated root. Passing a parent still lets the
     * root's XML layout parameters be generated for that parent type. attachToParent true requires
     * a non-null parent, since addView is called on it.
     */
    @NonNull
    public static BuyConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root;
        if(!Objects.nonNull(inflater)){
            root = inflater.inflate(R.layout.trans_buy_confirm, parent, false);
        }else{
            // A non-null inflater is routed through XMLParseInstrumentation.inflate with the same
            // layout, parent and false attach flag as a direct inflate call would use.
            root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_buy_confirm, parent, false);
        }
        // Attaching happens before bind, so if a child view is absent the exception is thrown
        // after the root has already been added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Ids are searched only among the descendants of rootView, and rootView itself is cast to
     * ScrollViewWithMaxHeight, so it must be the root of this layout; passing another view ends in
     * either a missing-view exception or a ClassCastException.
     */
    @NonNull
    public static BuyConfirmBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The labeled block gives every failure a single exit: each break skips the return and
        // falls through to the code that names id, so id must be assigned before its lookup or the
        // message would name the previous view. Example: if ck_no_remind is found but comboLayout
        // is not, id still holds R.ViewIds.comboLayout when the break runs, and the exception
        // names that resource.
        missingId: {
            // Lookups run in the order below, so when several views are absent, only the first one
            // in this order is reported.
            id = R.ViewIds.ck_no_remind;
            CheckBox ckNoRemind = ViewBindings.findChildViewById(rootView, id);
            if (ckNoRemind == null) {
                break missingId;
            }

            id = R.ViewIds.comboLayout;
            LinearLayout comboLayout = ViewBindings.findChildViewById(rootView, id);
            if (comboLayout == null) {
                break missingId;
            }

            id = R.ViewIds.containerTips;
            LinearLayout containerTips = ViewBindings.findChildViewById(rootView, id);
            if (containerTips == null) {
                break missingId;
            }

            id = R.ViewIds.couponEntranceView;
            CouponEntranceView couponEntranceView = ViewBindings.findChildViewById(rootView, id);
            if (couponEntranceView == null) {
                break missingId;
            }

            id = R.ViewIds.layout_no_remind;
            ConstraintLayout layoutNoRemind = ViewBindings.findChildViewById(rootView, id);
            if (layoutNoRemind == null) {
                break missingId;
            }

            id = R.ViewIds.llComboLegs;
            LinearLayout llComboLegs = ViewBindings.findChildViewById(rootView, id);
            if (llComboLegs == null) {
                break missingId;
            }

            // The scroll view is the root itself, so it gets no id lookup or null check; this cast
            // comes after six lookups, so an absent child among those earlier ids is reported
            // before a wrong root type would be.
            ScrollViewWithMaxHeight scrollView = (ScrollViewWithMaxHeight) rootView;

            id = R.ViewIds.optionLayout;
            LinearLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionLayout == null) {
                break missingId;
            }

            id = R.ViewIds.stockLayout;
            LinearLayout stockLayout = ViewBindings.findChildViewById(rootView, id);
            if (stockLayout == null) {
                break missingId;
            }

            id = R.ViewIds.tv_amount;
            LabelTextRow tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) {
                break missingId;
            }

            id = R.ViewIds.tvComboCode;
            LabelTextRow tvComboCode = ViewBindings.findChildViewById(rootView, id);
            if (tvComboCode == null) {
                break missingId;
            }

            id = R.ViewIds.tvComboName;
            LabelTextRow tvComboName = ViewBindings.findChildViewById(rootView, id);
            if (tvComboName == null) {
                break missingId;
            }

            id = R.ViewIds.tv_count;
            LabelTextRow tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.ViewIds.tvDeadline;
            LabelTextRow tvDeadline = ViewBindings.findChildViewById(rootView, id);
            if (tvDeadline == null) {
                break missingId;
            }

            id = R.ViewIds.tv_dueDate;
            LabelTextRow tvDueDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDueDate == null) {
                break missingId;
            }

            id = R.ViewIds.tv_entrustType;
            LabelTextRow tvEntrustType = ViewBindings.findChildViewById(rootView, id);
            if (tvEntrustType == null) {
                break missingId;
            }

            id = R.ViewIds.tv_exercisePrice;
            LabelTextRow tvExercisePrice = ViewBindings.findChildViewById(rootView, id);
            if (tvExercisePrice == null) {
                break missingId;
            }

            id = R.ViewIds.tvInvalidTips;
            TextView tvInvalidTips = ViewBindings.findChildViewById(rootView, id);
            if (tvInvalidTips == null) {
                break missingId;
            }

            id = R.ViewIds.tv_needUseMarginTips;
            TextView tvNeedUseMarginTips = ViewBindings.findChildViewById(rootView, id);
            if (tvNeedUseMarginTips == null) {
                break missingId;
            }

            id = R.ViewIds.tvNightMarketHint;
            TextView tvNightMarketHint = ViewBindings.findChildViewById(rootView, id);
            if (tvNightMarketHint == null) {
                break missingId;
            }

            id = R.ViewIds.tv_no_remind;
            TextView tvNoRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvNoRemind == null) {
                break missingId;
            }

            id = R.ViewIds.tv_no_remind_tip;
            TextView tvNoRemindTip = ViewBindings.findChildViewById(rootView, id);
            if (tvNoRemindTip == null) {
                break missingId;
            }

            id = R.ViewIds.tv_optionName;
            LabelTextRow tvOptionName = ViewBindings.findChildViewById(rootView, id);
            if (tvOptionName == null) {
                break missingId;
            }

            id = R.ViewIds.tv_optionTips;
            TextView tvOptionTips = ViewBindings.findChildViewById(rootView, id);
            if (tvOptionTips == null) {
                break missingId;
            }

            id = R.ViewIds.tv_optionTye;
            LabelTextRow tvOptionType = ViewBindings.findChildViewById(rootView, id);
            if (tvOptionType == null) {
                break missingId;
            }

            id = R.ViewIds.tv_price;
            LabelTextRow tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.ViewIds.tvShortAskPriceTips;
            TextView tvShortAskPriceTips = ViewBindings.findChildViewById(rootView, id);
            if (tvShortAskPriceTips == null) {
                break missingId;
            }

            id = R.ViewIds.tv_short_rate;
            LabelTextRow tvShortRate = ViewBindings.findChildViewById(rootView, id);
            if (tvShortRate == null) {
                break missingId;
            }

            id = R.ViewIds.tvShortTips;
            TextView tvShortTips = ViewBindings.findChildViewById(rootView, id);
            if (tvShortTips == null) {
                break missingId;
            }

            id = R.ViewIds.tv_stockCode;
            LabelTextRow tvStockCode = ViewBindings.findChildViewById(rootView, id);
            if (tvStockCode == null) {
                break missingId;
            }

            id = R.ViewIds.tv_stockName;
            LabelTextRow tvStockName = ViewBindings.findChildViewById(rootView, id);
            if (tvStockName == null) {
                break missingId;
            }

            id = R.ViewIds.tvTradePeriod;
            LabelTextRow tvTradePeriod = ViewBindings.findChildViewById(rootView, id);
            if (tvTradePeriod == null) {
                break missingId;
            }

            // This is the last required lookup, so reaching the return below means every id above
            // resolved.
            id = R.ViewIds.v_divder;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The constructor is positional and has long runs of same-typed LabelTextRow and
            // TextView parameters, so two swapped arguments would still compile; keep this order
            // identical to the parameter list.
            return new BuyConfirmBinding((ScrollViewWithMaxHeight) rootView, ckNoRemind, comboLayout, containerTips,
                    couponEntranceView, layoutNoRemind, llComboLegs, scrollView, optionLayout, stockLayout, tvAmount,
                    tvComboCode, tvComboName, tvCount, tvDeadline, tvDueDate, tvEntrustType, tvExercisePrice,
                    tvInvalidTips, tvNeedUseMarginTips, tvNightMarketHint, tvNoRemind, tvNoRemindTip, tvOptionName,
                    tvOptionTips, tvOptionType, tvPrice, tvShortAskPriceTips, tvShortRate, tvShortTips, tvStockCode,
                    tvStockName, tvTradePeriod, divider);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/name form for the message, and throws Resources.NotFoundException itself if
        // the id has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers that catch this get the resource name of the first absent view at the end of the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

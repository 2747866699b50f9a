/*
 * Keeps typed references to seventeen required views in an already inflated layout whose root is a
 * ConstraintLayout. These are two ConstraintLayout Groups, a FrameLayout, and a set of value text
 * views each paired with a title text view. The caller passes the root to bind, which looks up
 * every child by ID in field order. The first ID not found ends the process with a
 * NullPointerException naming it. Otherwise the private constructor stores every reference.
 */
package trade.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

@Instrumented
public final class PositionSummaryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This field and groupDayRise come from two different IDs, day_rise_group and groupDayRise,
     * and bind requires both.
     */
    @NonNull
    public final Group dayRiseGroup;

    @NonNull
    public final Group groupDayRise;

    @NonNull
    public final FrameLayout layoutCostTitle;

    /**
     * Each value view tvX has a matching title view tvXTitle. The values use CustomTextView or
     * RiseFallTextView, and most titles use AppCompatTextView.
     */
    @NonNull
    public final CustomTextView tvCost;

    @NonNull
    public final AppCompatTextView tvCostTitle;

    @NonNull
    public final RiseFallTextView tvDayRise;

    @NonNull
    public final AppCompatTextView tvDayRiseTitle;

    @NonNull
    public final CustomTextView tvNewestNetValue;

    @NonNull
    public final AppCompatTextView tvNewestNetValueTitle;

    @NonNull
    public final CustomTextView tvPositionDays;

    @NonNull
    public final AppCompatTextView tvPositionDaysTitle;

    @NonNull
    public final CustomTextView tvRedeemShare;

    @NonNull
    public final AppCompatTextView tvRedeemShareTitle;

    /**
     * One of two RiseFallTextView fields, along with tvDayRise. A view with this ID of any other
     * class fails with ClassCastException at the assignment in bind.
     */
    @NonNull
    public final RiseFallTextView tvTotalProfit;

    /**
     * The only title typed as plain TextView. Any TextView subclass with this ID is accepted here,
     * whereas the other titles must be AppCompatTextView or a subclass.
     */
    @NonNull
    public final TextView tvTotalProfitTitle;

    @NonNull
    public final CustomTextView tvTotalShare;

    @NonNull
    public final AppCompatTextView tvTotalShareTitle;

    /**
     * There are eighteen parameters, many of the same type, such as the five CustomTextViews and
     * the two Groups. The argument order in bind must match this list exactly, or views get bound
     * to the wrong fields without any compile error.
     */
    private PositionSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull Group dayRiseGroup, @NonNull Group groupDayRise, @NonNull FrameLayout layoutCostTitle, @NonNull CustomTextView tvCost, @NonNull AppCompatTextView tvCostTitle, @NonNull RiseFallTextView tvDayRise, @NonNull AppCompatTextView tvDayRiseTitle, @NonNull CustomTextView tvNewestNetValue, @NonNull AppCompatTextView tvNewestNetValueTitle, @NonNull CustomTextView tvPositionDays, @NonNull AppCompatTextView tvPositionDaysTitle, @NonNull CustomTextView tvRedeemShare, @NonNull AppCompatTextView tvRedeemShareTitle, @NonNull RiseFallTextView tvTotalProfit, @NonNull TextView tvTotalProfitTitle, @NonNull CustomTextView tvTotalShare, @NonNull AppCompatTextView tvTotalShareTitle) {
        this.rootView = rootView;
        this.dayRiseGroup = dayRiseGroup;
        this.groupDayRise = groupDayRise;
        this.layoutCostTitle = layoutCostTitle;
        this.tvCost = tvCost;
        this.tvCostTitle = tvCostTitle;
        this.tvDayRise = tvDayRise;
        this.tvDayRiseTitle = tvDayRiseTitle;
        this.tvNewestNetValue = tvNewestNetValue;
        this.tvNewestNetValueTitle = tvNewestNetValueTitle;
        this.tvPositionDays = tvPositionDays;
        this.tvPositionDaysTitle = tvPositionDaysTitle;
        this.tvRedeemShare = tvRedeemShare;
        this.tvRedeemShareTitle = tvRedeemShareTitle;
        this.tvTotalProfit = tvTotalProfit;
        this.tvTotalProfitTitle = tvTotalProfitTitle;
        this.tvTotalShare = tvTotalShare;
        this.tvTotalShareTitle = tvTotalShareTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PositionSummaryBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block sends every failed lookup to the shared exception code, with id left
        // at the ID that was not found.
        missingId: {
        id = R.ViewIds.day_rise_group;
        // findChildViewById returns null when no descendant has the ID. Its result is cast to the
        // declared type on assignment, so a view of the wrong class throws ClassCastException here
        // instead of breaking out.
        Group dayRiseGroup = ViewBindings.findChildViewById(rootView, id);
        if (dayRiseGroup == null) {
            break missingId;
        }

        id = R.ViewIds.groupDayRise;
        Group groupDayRise = ViewBindings.findChildViewById(rootView, id);
        if (groupDayRise == null) {
            break missingId;
        }

        id = R.ViewIds.layoutCostTitle;
        FrameLayout layoutCostTitle = ViewBindings.findChildViewById(rootView, id);
        if (layoutCostTitle == null) {
            break missingId;
        }

        id = R.ViewIds.tv_cost;
        CustomTextView tvCost = ViewBindings.findChildViewById(rootView, id);
        if (tvCost == null) {
            break missingId;
        }

        id = R.ViewIds.tv_cost_title;
        AppCompatTextView tvCostTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvCostTitle == null) {
            break missingId;
        }

        id = R.ViewIds.tv_day_rise;
        RiseFallTextView tvDayRise = ViewBindings.findChildViewById(rootView, id);
        if (tvDayRise == null) {
            break missingId;
        }

        id = R.ViewIds.tv_day_rise_title;
        AppCompatTextView tvDayRiseTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvDayRiseTitle == null) {
            break missingId;
        }

        id = R.ViewIds.tv_newest_net_value;
        CustomTextView tvNewestNetValue = ViewBindings.findChildViewById(rootView, id);
        if (tvNewestNetValue == null) {
            break missingId;
        }

        id = R.ViewIds.tv_newest_net_value_title;
        AppCompatTextView tvNewestNetValueTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvNewestNetValueTitle == null) {
            break missingId;
        }

        id = R.ViewIds.tv_position_days;
        CustomTextView tvPositionDays = ViewBindings.findChildViewById(rootView, id);
        if (tvPositionDays == null) {
            break missingId;
        }

        id = R.ViewIds.tv_position_days_title;
        AppCompatTextView tvPositionDaysTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvPositionDaysTitle == null) {
            break missingId;
        }

        id = R.ViewIds.tv_redeem_share;
        CustomTextView tvRedeemShare = ViewBindings.findChildViewById(rootView, id);
        if (tvRedeemShare == null) {
            break missingId;
        }

        id = R.ViewIds.tv_redeem_share_title;
        AppCompatTextView tvRedeemShareTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvRedeemShareTitle == null) {
            break missingId;
        }

        id = R.ViewIds.tv_total_profit;
        RiseFallTextView tvTotalProfit = ViewBindings.findChildViewById(rootView, id);
        if (tvTotalProfit == null) {
            break missingId;
        }

        // Looked up before tv_total_share and tv_total_share_title. If this ID is missing, those
        // two are never searched and the message names tv_total_profit_title.
        id = R.ViewIds.tv_total_profit_title;
        TextView tvTotalProfitTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTotalProfitTitle == null) {
            break missingId;
        }

        id = R.ViewIds.tv_total_share;
        CustomTextView tvTotalShare = ViewBindings.findChildViewById(rootView, id);
        if (tvTotalShare == null) {
            break missingId;
        }

        id = R.ViewIds.tv_total_share_title;
        AppCompatTextView tvTotalShareTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTotalShareTitle == null) {
            break missingId;
        }

        // The root is cast only after all seventeen lookups succeed, so a missing child is always
        // reported ahead of a wrong root type.
        return new PositionSummaryBinding((ConstraintLayout) rootView, dayRiseGroup, groupDayRise,
                layoutCostTitle, tvCost, tvCostTitle, tvDayRise, tvDayRiseTitle, tvNewestNetValue,
                tvNewestNetValueTitle, tvPositionDays, tvPositionDaysTitle, tvRedeemShare,
                tvRedeemShareTitle, tvTotalProfit, tvTotalProfitTitle, tvTotalShare,
                tvTotalShareTitle);
        }
        // getResourceName turns the integer ID into its "package:type/entry" form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the order-submission settings layout. It has nine CheckBox toggles, each paired by name
 * with a TextView, plus three section labels and several divider views: 28 child views in all. Two
 * inflate overloads inflate the layout without attaching, optionally add it to a parent, and pass
 * the root to bind. bind can also be called directly on a tree inflated elsewhere. bind looks the
 * children up one by one in declaration order, keeps the current lookup's id in a local, and
 * throws on the first missing one, so a binding either has every field set or is never created.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class SubmitSettingBinding implements ViewBinding {
    /**
     * Cast from the view passed to bind after all 28 lookups, so a missing child is reported
     * before a wrong root type would be.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each ck field has a tv field with the same suffix, but the binding does not link the two;
     * any pairing behaviour has to be handled by callers.
     */
    @NonNull
    public final CheckBox ckCancelOrderConfirm;

    @NonNull
    public final CheckBox ckComboLegRiskRemind;

    @NonNull
    public final CheckBox ckDuplicateOrderRemind;

    @NonNull
    public final CheckBox ckFundNotEnough;

    /**
     * ckFuturesT1Support, tvFuturesT1Support and vFuturesT1Support share one suffix but are three
     * independent views, so a caller changing that group must handle each field.
     */
    @NonNull
    public final CheckBox ckFuturesT1Support;

    @NonNull
    public final CheckBox ckMarketRemind;

    @NonNull
    public final CheckBox ckPositionNotEnough;

    @NonNull
    public final CheckBox ckReplaceOrderConfirm;

    @NonNull
    public final CheckBox ckSubmitOrderConfirm;

    /**
     * The dividers are typed as plain View, so only View methods are available on them without a
     * cast.
     */
    @NonNull
    public final View dividerLine4;

    @NonNull
    public final View dividerLine5;

    @NonNull
    public final View dividerLine6;

    /**
     * One of three section labels, with tvOrderSettingLabel and tvSubmitRemindLabel, that have no
     * matching CheckBox.
     */
    @NonNull
    public final TextView tvAfterBeforeLabel;

    @NonNull
    public final TextView tvCancelOrderConfirm;

    @NonNull
    public final TextView tvComboLegRiskRemind;

    @NonNull
    public final TextView tvDuplicateOrderRemind;

    @NonNull
    public final TextView tvFundNotEnough;

    @NonNull
    public final TextView tvFuturesT1Support;

    @NonNull
    public final TextView tvMarketRemind;

    @NonNull
    public final TextView tvOrderSettingLabel;

    @NonNull
    public final TextView tvPositionNotEnough;

    @NonNull
    public final TextView tvReplaceOrderConfirm;

    @NonNull
    public final TextView tvSubmitOrderConfirm;

    @NonNull
    public final TextView tvSubmitRemindLabel;

    @NonNull
    public final View vDivider;

    @NonNull
    public final View vDivider2;

    @NonNull
    public final View vDivider3;

    @NonNull
    public final View vFuturesT1Support;

    /**
     * Private, so instances come only from bind, which passes only views it has checked for null.
     * Parameters follow field order, and many neighbours share a type, so a swapped pair would
     * compile yet bind the wrong view.
     */
    private SubmitSettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull CheckBox ckCancelOrderConfirm, @NonNull CheckBox ckComboLegRiskRemind,
            @NonNull CheckBox ckDuplicateOrderRemind, @NonNull CheckBox ckFundNotEnough,
            @NonNull CheckBox ckFuturesT1Support, @NonNull CheckBox ckMarketRemind,
            @NonNull CheckBox ckPositionNotEnough, @NonNull CheckBox ckReplaceOrderConfirm,
            @NonNull CheckBox ckSubmitOrderConfirm, @NonNull View dividerLine4,
            @NonNull View dividerLine5, @NonNull View dividerLine6,
            @NonNull TextView tvAfterBeforeLabel, @NonNull TextView tvCancelOrderConfirm,
            @NonNull TextView tvComboLegRiskRemind, @NonNull TextView tvDuplicateOrderRemind,
            @NonNull TextView tvFundNotEnough, @NonNull TextView tvFuturesT1Support,
            @NonNull TextView tvMarketRemind, @NonNull TextView tvOrderSettingLabel,
            @NonNull TextView tvPositionNotEnough, @NonNull TextView tvReplaceOrderConfirm,
            @NonNull TextView tvSubmitOrderConfirm, @NonNull TextView tvSubmitRemindLabel,
            @NonNull View vDivider, @NonNull View vDivider2, @NonNull View vDivider3,
            @NonNull View vFuturesT1Support) {
        this.rootView = rootView;
        this.ckCancelOrderConfirm = ckCancelOrderConfirm;
        this.ckComboLegRiskRemind = ckComboLegRiskRemind;
        this.ckDuplicateOrderRemind = ckDuplicateOrderRemind;
        this.ckFundNotEnough = ckFundNotEnough;
        this.ckFuturesT1Support = ckFuturesT1Support;
        this.ckMarketRemind = ckMarketRemind;
        this.ckPositionNotEnough = ckPositionNotEnough;
        this.ckReplaceOrderConfirm = ckReplaceOrderConfirm;
        this.ckSubmitOrderConfirm = ckSubmitOrderConfirm;
        this.dividerLine4 = dividerLine4;
        this.dividerLine5 = dividerLine5;
        this.dividerLine6 = dividerLine6;
        this.tvAfterBeforeLabel = tvAfterBeforeLabel;
        this.tvCancelOrderConfirm = tvCancelOrderConfirm;
        this.tvComboLegRiskRemind = tvComboLegRiskRemind;
        this.tvDuplicateOrderRemind = tvDuplicateOrderRemind;
        this.tvFundNotEnough = tvFundNotEnough;
        this.tvFuturesT1Support = tvFuturesT1Support;
        this.tvMarketRemind = tvMarketRemind;
        this.tvOrderSettingLabel = tvOrderSettingLabel;
        this.tvPositionNotEnough = tvPositionNotEnough;
        this.tvReplaceOrderConfirm = tvReplaceOrderConfirm;
        this.tvSubmitOrderConfirm = tvSubmitOrderConfirm;
        this.tvSubmitRemindLabel = tvSubmitRemindLabel;
        this.vDivider = vDivider;
        this.vDivider2 = vDivider2;
        this.vDivider3 = vDivider3;
        this.vFuturesT1Support = vFuturesT1Support;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubmitSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubmitSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null inflater is routed through XMLParseInstrumentation.inflate. Attach is always
        // false here, so the next step can add the view itself.
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trans_fragment_submit_setting, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.trans_fragment_submit_setting, parent, false);
        // When true, parent must be non-null because addView is called on it directly; the view is
        // added after inflation and before bind.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubmitSettingBinding bind(@NonNull View rootView) {
        int id;
        // Every null check below does break missingId and jumps straight to the throw, while a
        // full pass returns from inside the block, so the code after the block runs only on
        // failure.
        missingId: {
            // Ids use two naming styles, such as ck_cancel_order_confirm beside
            // ckComboLegRiskRemind, while the fields are always camel case; each lookup must use
            // the exact name from the layout.
            id = R.ViewIds.ck_cancel_order_confirm;
            CheckBox ckCancelOrderConfirm = ViewBindings.findChildViewById(rootView, id);
            if (ckCancelOrderConfirm == null) {
                break missingId;
            }

            id = R.ViewIds.ckComboLegRiskRemind;
            CheckBox ckComboLegRiskRemind = ViewBindings.findChildViewById(rootView, id);
            if (ckComboLegRiskRemind == null) {
                break missingId;
            }

            id = R.ViewIds.ckDuplicateOrderRemind;
            CheckBox ckDuplicateOrderRemind = ViewBindings.findChildViewById(rootView, id);
            if (ckDuplicateOrderRemind == null) {
                break missingId;
            }

            id = R.ViewIds.ck_fund_not_enough;
            CheckBox ckFundNotEnough = ViewBindings.findChildViewById(rootView, id);
            if (ckFundNotEnough == null) {
                break missingId;
            }

            // Example: if the layout lacks both ck_futures_t1_support and v_futures_t1_support,
            // the block exits here with id holding ck_futures_t1_support's value, and the message
            // names only that one.
            id = R.ViewIds.ck_futures_t1_support;
            CheckBox ckFuturesT1Support = ViewBindings.findChildViewById(rootView, id);
            if (ckFuturesT1Support == null) {
                break missingId;
            }

            id = R.ViewIds.ckMarketRemind;
            CheckBox ckMarketRemind = ViewBindings.findChildViewById(rootView, id);
            if (ckMarketRemind == null) {
                break missingId;
            }

            id = R.ViewIds.ck_position_not_enough;
            CheckBox ckPositionNotEnough = ViewBindings.findChildViewById(rootView, id);
            if (ckPositionNotEnough == null) {
                break missingId;
            }

            id = R.ViewIds.ck_replace_order_confirm;
            CheckBox ckReplaceOrderConfirm = ViewBindings.findChildViewById(rootView, id);
            if (ckReplaceOrderConfirm == null) {
                break missingId;
            }

            id = R.ViewIds.ck_submit_order_confirm;
            CheckBox ckSubmitOrderConfirm = ViewBindings.findChildViewById(rootView, id);
            if (ckSubmitOrderConfirm == null) {
                break missingId;
            }

            // Looked up as plain View, so any widget type at these ids satisfies the lookup.
            id = R.ViewIds.dividerLine4;
            View dividerLine4 = ViewBindings.findChildViewById(rootView, id);
            if (dividerLine4 == null) {
                break missingId;
            }

            id = R.ViewIds.dividerLine5;
            View dividerLine5 = ViewBindings.findChildViewById(rootView, id);
            if (dividerLine5 == null) {
                break missingId;
            }

            id = R.ViewIds.dividerLine6;
            View dividerLine6 = ViewBindings.findChildViewById(rootView, id);
            if (dividerLine6 == null) {
                break missingId;
            }

            // From here the text views are fetched; a CheckBox that is present without its
            // matching TextView still fails the whole bind.
            id = R.ViewIds.tv_after_before_label;
            TextView tvAfterBeforeLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAfterBeforeLabel == null) {
                break missingId;
            }

            id = R.ViewIds.tv_cancel_order_confirm;
            TextView tvCancelOrderConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelOrderConfirm == null) {
                break missingId;
            }

            id = R.ViewIds.tvComboLegRiskRemind;
            TextView tvComboLegRiskRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvComboLegRiskRemind == null) {
                break missingId;
            }

            id = R.ViewIds.tvDuplicateOrderRemind;
            TextView tvDuplicateOrderRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvDuplicateOrderRemind == null) {
                break missingId;
            }

            id = R.ViewIds.tv_fund_not_enough;
            TextView tvFundNotEnough = ViewBindings.findChildViewById(rootView, id);
            if (tvFundNotEnough == null) {
                break missingId;
            }

            id = R.ViewIds.tv_futures_t1_support;
            TextView tvFuturesT1Support = ViewBindings.findChildViewById(rootView, id);
            if (tvFuturesT1Support == null) {
                break missingId;
            }

            id = R.ViewIds.tvMarketRemind;
            TextView tvMarketRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketRemind == null) {
                break missingId;
            }

            id = R.ViewIds.tv_order_setting_label;
            TextView tvOrderSettingLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderSettingLabel == null) {
                break missingId;
            }

            id = R.ViewIds.tv_position_not_enough;
            TextView tvPositionNotEnough = ViewBindings.findChildViewById(rootView, id);
            if (tvPositionNotEnough == null) {
                break missingId;
            }

            id = R.ViewIds.tv_replace_order_confirm;
            TextView tvReplaceOrderConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvReplaceOrderConfirm == null) {
                break missingId;
            }

            id = R.ViewIds.tv_submit_order_confirm;
            TextView tvSubmitOrderConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmitOrderConfirm == null) {
                break missingId;
            }

            id = R.ViewIds.tv_submit_remind_label;
            TextView tvSubmitRemindLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmitRemindLabel == null) {
                break missingId;
            }

            // These three dividers are plain Views, like dividerLine4 to dividerLine6, and are
            // resolved in order before the last lookup.
            id = R.ViewIds.v_divider;
            View vDivider = ViewBindings.findChildViewById(rootView, id);
            if (vDivider == null) {
                break missingId;
            }

            id = R.ViewIds.v_divider2;
            View vDivider2 = ViewBindings.findChildViewById(rootView, id);
            if (vDivider2 == null) {
                break missingId;
            }

            id = R.ViewIds.v_divider3;
            View vDivider3 = ViewBindings.findChildViewById(rootView, id);
            if (vDivider3 == null) {
                break missingId;
            }

            // This is the last lookup; only when it succeeds does control reach the return, so the
            // constructor always receives 28 non-null views.
            id = R.ViewIds.v_futures_t1_support;
            View vFuturesT1Support = ViewBindings.findChildViewById(rootView, id);
            if (vFuturesT1Support == null) {
                break missingId;
            }

            // Argument order must mirror the constructor parameter list one for one.
            return new SubmitSettingBinding((ConstraintLayout) rootView, ckCancelOrderConfirm,
                    ckComboLegRiskRemind, ckDuplicateOrderRemind, ckFundNotEnough,
                    ckFuturesT1Support, ckMarketRemind, ckPositionNotEnough, ckReplaceOrderConfirm,
                    ckSubmitOrderConfirm, dividerLine4, dividerLine5, dividerLine6,
                    tvAfterBeforeLabel, tvCancelOrderConfirm, tvComboLegRiskRemind,
                    tvDuplicateOrderRemind, tvFundNotEnough, tvFuturesT1Support, tvMarketRemind,
                    tvOrderSettingLabel, tvPositionNotEnough, tvReplaceOrderConfirm,
                    tvSubmitOrderConfirm, tvSubmitRemindLabel, vDivider, vDivider2, vDivider3,
                    vFuturesT1Support);
        }
        // Runs only after a break. getResourceName maps the stored id to its full resource name,
        // and the unchecked NullPointerException passes to whoever called inflate or bind.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

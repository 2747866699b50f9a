/*
 * Binds the children of one inflated layout to typed, final fields so a screen can read and change
 * them without repeated id lookups. A caller either inflates the layout through one of the two
 * inflate methods, both of which end in bind, or passes an already inflated root straight to bind.
 * bind looks up every required child by id in a fixed order and builds the object only when all
 * are found. Otherwise it throws with the resource name of the first id that was not found. The
 * object keeps no state beyond its view references, and getRoot hands back the scroll view at the
 * top of the hierarchy.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.settings.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;
import skin.support.widget.SkinConstraintLayout;

@Instrumented
public final class MeFragmentMessagePushSettingBinding implements ViewBinding {
    /**
     * Root of the inflated hierarchy, kept private and exposed through getRoot. bind casts the
     * view it receives to this type, so a layout whose root is another class fails at that cast
     * with ClassCastException.
     */
    @NonNull
    private final SkinCompatNestedScrollView rootView;

    /**
     * Every public view field from here down is final and set once by the constructor. bind throws
     * before construction when any lookup returns null, so a binding that exists has all of them
     * non-null, matching the NonNull annotations, and callers can use them without null checks.
     */
    @NonNull
    public final CheckBox cbCommunityPush;

    @NonNull
    public final CheckBox cbConditionRemind;

    @NonNull
    public final CheckBox cbDayMonthOrderRemind;

    @NonNull
    public final CheckBox cbIpoPush;

    @NonNull
    public final CheckBox cbIpoQuota;

    @NonNull
    public final CheckBox cbOrderRemind;

    @NonNull
    public final CheckBox cbShareTradePush;

    @NonNull
    public final CheckBox cbShowNotificationBar;

    @NonNull
    public final CheckBox cbSound;

    @NonNull
    public final CheckBox cbStockPriceRemind;

    @NonNull
    public final CheckBox cbVibrate;

    @NonNull
    public final CheckBox cbWbAt;

    @NonNull
    public final CheckBox cbWbComment;

    @NonNull
    public final CheckBox cbWbFansPush;

    @NonNull
    public final CheckBox cbWbLike;

    @NonNull
    public final SkinConstraintLayout constraintLayout;

    @NonNull
    public final TextView informationPushLl;

    @NonNull
    public final ImageView ivSystemNotfication;

    @NonNull
    public final TextView noticeRemind;

    @NonNull
    public final TextView quantityRemindTitle;

    @NonNull
    public final TextView smartRemind;

    /**
     * Unlike the neighbouring TextView fields, this one is typed as CustomTextView. bind assigns
     * the generic lookup result to that type, so a view with this id of another class fails with
     * ClassCastException at bind time rather than at first use.
     */
    @NonNull
    public final CustomTextView systemNotificationStatus;

    @NonNull
    public final TextView tvCommunityPush;

    @NonNull
    public final TextView tvConditionRemind;

    @NonNull
    public final TextView tvDayMonthOrderRemind;

    @NonNull
    public final TextView tvIpoPush;

    @NonNull
    public final TextView tvIpoQuota;

    @NonNull
    public final TextView tvOrderRemind;

    @NonNull
    public final TextView tvSchedulePush;

    @NonNull
    public final TextView tvShareTradePush;

    @NonNull
    public final TextView tvShowNotificationBar;

    @NonNull
    public final TextView tvSound;

    @NonNull
    public final TextView tvStockPriceRemind;

    @NonNull
    public final TextView tvSystemNotificationStatus;

    @NonNull
    public final TextView tvTitleMessageCenterIpo;

    @NonNull
    public final TextView tvTitleMessageEach;

    @NonNull
    public final TextView tvTitleOtherRemind;

    @NonNull
    public final TextView tvTransactionRemind;

    @NonNull
    public final TextView tvVibrate;

    @NonNull
    public final TextView tvWbAt;

    @NonNull
    public final TextView tvWbComment;

    @NonNull
    public final TextView tvWbFansPush;

    @NonNull
    public final TextView tvWbLike;

    /**
     * Divider fields follow the layout ids one to one: v_divider maps to vDivider and each
     * v_dividerN maps to vDividerN, and bind looks them up in the order declared here.
     */
    @NonNull
    public final ImageView vDivider;

    @NonNull
    public final ImageView vDivider10;

    @NonNull
    public final ImageView vDivider11;

    @NonNull
    public final ImageView vDivider12;

    @NonNull
    public final ImageView vDivider13;

    @NonNull
    public final ImageView vDivider14;

    @NonNull
    public final ImageView vDivider2;

    @NonNull
    public final ImageView vDivider3;

    @NonNull
    public final ImageView vDivider4;

    @NonNull
    public final ImageView vDivider5;

    @NonNull
    public final ImageView vDivider7;

    @NonNull
    public final ImageView vDivider8;

    @NonNull
    public final ImageView vDivider9;

    /**
     * Private so that bind is the only way to build an instance, which means every lookup has been
     * checked first. Parameters are positional and many share a type, so the argument list in bind
     * must stay in exactly this order. Swapping two TextView arguments would still compile, yet
     * each field would then hold the other's view.
     */
    private MeFragmentMessagePushSettingBinding(@NonNull SkinCompatNestedScrollView rootView,
            @NonNull CheckBox cbCommunityPush, @NonNull CheckBox cbConditionRemind,
            @NonNull CheckBox cbDayMonthOrderRemind, @NonNull CheckBox cbIpoPush,
            @NonNull CheckBox cbIpoQuota, @NonNull CheckBox cbOrderRemind,
            @NonNull CheckBox cbShareTradePush, @NonNull CheckBox cbShowNotificationBar,
            @NonNull CheckBox cbSound, @NonNull CheckBox cbStockPriceRemind,
            @NonNull CheckBox cbVibrate, @NonNull CheckBox cbWbAt, @NonNull CheckBox cbWbComment,
            @NonNull CheckBox cbWbFansPush, @NonNull CheckBox cbWbLike,
            @NonNull SkinConstraintLayout constraintLayout, @NonNull TextView informationPushLl,
            @NonNull ImageView ivSystemNotfication, @NonNull TextView noticeRemind,
            @NonNull TextView quantityRemindTitle, @NonNull TextView smartRemind,
            @NonNull CustomTextView systemNotificationStatus, @NonNull TextView tvCommunityPush,
            @NonNull TextView tvConditionRemind, @NonNull TextView tvDayMonthOrderRemind,
            @NonNull TextView tvIpoPush, @NonNull TextView tvIpoQuota,
            @NonNull TextView tvOrderRemind, @NonNull TextView tvSchedulePush,
            @NonNull TextView tvShareTradePush, @NonNull TextView tvShowNotificationBar,
            @NonNull TextView tvSound, @NonNull TextView tvStockPriceRemind,
            @NonNull TextView tvSystemNotificationStatus, @NonNull TextView tvTitleMessageCenterIpo,
            @NonNull TextView tvTitleMessageEach, @NonNull TextView tvTitleOtherRemind,
            @NonNull TextView tvTransactionRemind, @NonNull TextView tvVibrate,
            @NonNull TextView tvWbAt, @NonNull TextView tvWbComment, @NonNull TextView tvWbFansPush,
            @NonNull TextView tvWbLike, @NonNull ImageView vDivider, @NonNull ImageView vDivider10,
            @NonNull ImageView vDivider11, @NonNull ImageView vDivider12,
            @NonNull ImageView vDivider13, @NonNull ImageView vDivider14,
            @NonNull ImageView vDivider2, @NonNull ImageView vDivider3,
            @NonNull ImageView vDivider4, @NonNull ImageView vDivider5, @NonNull ImageView vDivider7,
            @NonNull ImageView vDivider8, @NonNull ImageView vDivider9) {
        // Plain assignments with no checks of their own; the non-null guarantee comes entirely
        // from bind.
        this.rootView = rootView;
        this.cbCommunityPush = cbCommunityPush;
        this.cbConditionRemind = cbConditionRemind;
        this.cbDayMonthOrderRemind = cbDayMonthOrderRemind;
        this.cbIpoPush = cbIpoPush;
        this.cbIpoQuota = cbIpoQuota;
        this.cbOrderRemind = cbOrderRemind;
        this.cbShareTradePush = cbShareTradePush;
        this.cbShowNotificationBar = cbShowNotificationBar;
        this.cbSound = cbSound;
        this.cbStockPriceRemind = cbStockPriceRemind;
        this.cbVibrate = cbVibrate;
        this.cbWbAt = cbWbAt;
        this.cbWbComment = cbWbComment;
        this.cbWbFansPush = cbWbFansPush;
        this.cbWbLike = cbWbLike;
        this.constraintLayout = constraintLayout;
        this.informationPushLl = informationPushLl;
        this.ivSystemNotfication = ivSystemNotfication;
        this.noticeRemind = noticeRemind;
        this.quantityRemindTitle = quantityRemindTitle;
        this.smartRemind = smartRemind;
        this.systemNotificationStatus = systemNotificationStatus;
        this.tvCommunityPush = tvCommunityPush;
        this.tvConditionRemind = tvConditionRemind;
        this.tvDayMonthOrderRemind = tvDayMonthOrderRemind;
        this.tvIpoPush = tvIpoPush;
        this.tvIpoQuota = tvIpoQuota;
        this.tvOrderRemind = tvOrderRemind;
        this.tvSchedulePush = tvSchedulePush;
        this.tvShareTradePush = tvShareTradePush;
        this.tvShowNotificationBar = tvShowNotificationBar;
        this.tvSound = tvSound;
        this.tvStockPriceRemind = tvStockPriceRemind;
        this.tvSystemNotificationStatus = tvSystemNotificationStatus;
        this.tvTitleMessageCenterIpo = tvTitleMessageCenterIpo;
        this.tvTitleMessageEach = tvTitleMessageEach;
        this.tvTitleOtherRemind = tvTitleOtherRemind;
        this.tvTransactionRemind = tvTransactionRemind;
        this.tvVibrate = tvVibrate;
        this.tvWbAt = tvWbAt;
        this.tvWbComment = tvWbComment;
        this.tvWbFansPush = tvWbFansPush;
        this.tvWbLike = tvWbLike;
        this.vDivider = vDivider;
        this.vDivider10 = vDivider10;
        this.vDivider11 = vDivider11;
        this.vDivider12 = vDivider12;
        this.vDivider13 = vDivider13;
        this.vDivider14 = vDivider14;
        this.vDivider2 = vDivider2;
        this.vDivider3 = vDivider3;
        this.vDivider4 = vDivider4;
        this.vDivider5 = vDivider5;
        this.vDivider7 = vDivider7;
        this.vDivider8 = vDivider8;
        this.vDivider9 = vDivider9;
    }

    /**
     * Covariant override of ViewBinding.getRoot, returning the scroll view type so callers can use
     * that type's own methods without casting.
     */
    @Override
    @NonNull
    public SkinCompatNestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent and no attaching. With a null parent the inflater has no
     * container to build layout params from, so the root element's layout attributes take effect
     * only once the caller adds the view to a container.
     */
    @NonNull
    public static MeFragmentMessagePushSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates, optionally attaches, then binds. The inflater call always passes false for
     * attaching and the attach is done afterwards by hand, so during inflation the parent argument
     * only supplies layout params for the root.
     */
    @NonNull
    public static MeFragmentMessagePushSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null inflater goes through the Welvilio instrumentation wrapper
        View root = (!Objects.nonNull(inflater)) ? inflater.inflate(R.layout.me_fragment_message_push_setting, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.me_fragment_message_push_setting, parent, false);
        // Attaching happens before bind, so if bind then throws for a missing id, the root has
        // already been added to parent. When attachToParent is true, parent must be non-null,
        // because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding is built from root, not from parent, so the lookups stay within this layout
        // even after it has been attached to a larger container.
        return bind(root);
    }

    /**
     * Accepts any view whose subtree holds the required ids, for example one inflated elsewhere.
     * Each child is searched for under rootView. The class of rootView itself is checked only by
     * the cast at the very end.
     */
    @NonNull
    public static MeFragmentMessagePushSettingBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. Each step writes it before searching, so after a
        // break it names exactly the view that was not found.
        int id;
        // Labeled block used as a jump target: any null result breaks out to the error path below
        // and skips construction. Lookups run in declaration order and stop at the first failure,
        // so only one missing id is ever reported. For example, if cb_community_push is found but
        // cb_condition_remind is not, id still equals R.id.cb_condition_remind when the break
        // runs, and no later id is searched.
        missingId: {
            id = R.id.cb_community_push;
            // The generic return type is inferred from the variable, so the cast to CheckBox
            // happens at this assignment. A view with this id but an incompatible class throws
            // ClassCastException instead of taking the missing-id path.
            CheckBox cbCommunityPush = ViewBindings.findChildViewById(rootView, id);
            if (cbCommunityPush == null) {
                break missingId;
            }

            id = R.id.cb_condition_remind;
            CheckBox cbConditionRemind = ViewBindings.findChildViewById(rootView, id);
            if (cbConditionRemind == null) {
                break missingId;
            }

            id = R.id.cb_day_month_order_remind;
            CheckBox cbDayMonthOrderRemind = ViewBindings.findChildViewById(rootView, id);
            if (cbDayMonthOrderRemind == null) {
                break missingId;
            }

            id = R.id.cb_ipo_push;
            CheckBox cbIpoPush = ViewBindings.findChildViewById(rootView, id);
            if (cbIpoPush == null) {
                break missingId;
            }

            id = R.id.cb_ipo_quota;
            CheckBox cbIpoQuota = ViewBindings.findChildViewById(rootView, id);
            if (cbIpoQuota == null) {
                break missingId;
            }

            id = R.id.cb_order_remind;
            CheckBox cbOrderRemind = ViewBindings.findChildViewById(rootView, id);
            if (cbOrderRemind == null) {
                break missingId;
            }

            // The id keeps its mixed-case spelling while the field name is the camel-case form of
            // it. Renaming the id in the layout means renaming it here as well, or bind fails for
            // every caller.
            id = R.id.cb_shareTrade_push;
            CheckBox cbShareTradePush = ViewBindings.findChildViewById(rootView, id);
            if (cbShareTradePush == null) {
                break missingId;
            }

            id = R.id.cb_show_notification_bar;
            CheckBox cbShowNotificationBar = ViewBindings.findChildViewById(rootView, id);
            if (cbShowNotificationBar == null) {
                break missingId;
            }

            id = R.id.cb_sound;
            CheckBox cbSound = ViewBindings.findChildViewById(rootView, id);
            if (cbSound == null) {
                break missingId;
            }

            id = R.id.cb_stock_price_remind;
            CheckBox cbStockPriceRemind = ViewBindings.findChildViewById(rootView, id);
            if (cbStockPriceRemind == null) {
                break missingId;
            }

            id = R.id.cb_vibrate;
            CheckBox cbVibrate = ViewBindings.findChildViewById(rootView, id);
            if (cbVibrate == null) {
                break missingId;
            }

            id = R.id.cb_wb_at;
            CheckBox cbWbAt = ViewBindings.findChildViewById(rootView, id);
            if (cbWbAt == null) {
                break missingId;
            }

            id = R.id.cb_wb_comment;
            CheckBox cbWbComment = ViewBindings.findChildViewById(rootView, id);
            if (cbWbComment == null) {
                break missingId;
            }

            id = R.id.cb_wb_fans_push;
            CheckBox cbWbFansPush = ViewBindings.findChildViewById(rootView, id);
            if (cbWbFansPush == null) {
                break missingId;
            }

            id = R.id.cb_wb_like;
            CheckBox cbWbLike = ViewBindings.findChildViewById(rootView, id);
            if (cbWbLike == null) {
                break missingId;
            }

            // The container is looked up like any leaf. Its children are still found independently
            // through rootView, not by searching inside this layout.
            id = R.id.constraintLayout;
            SkinConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.information_push_ll;
            TextView informationPushLl = ViewBindings.findChildViewById(rootView, id);
            if (informationPushLl == null) {
                break missingId;
            }

            // Field and id keep this exact spelling. Renaming either means changing the field, the
            // constructor parameter and the argument in the final call together.
            id = R.id.iv_system_notfication;
            ImageView ivSystemNotfication = ViewBindings.findChildViewById(rootView, id);
            if (ivSystemNotfication == null) {
                break missingId;
            }

            id = R.id.noticeRemind;
            TextView noticeRemind = ViewBindings.findChildViewById(rootView, id);
            if (noticeRemind == null) {
                break missingId;
            }

            id = R.id.quantityRemindTitle;
            TextView quantityRemindTitle = ViewBindings.findChildViewById(rootView, id);
            if (quantityRemindTitle == null) {
                break missingId;
            }

            id = R.id.smartRemind;
            TextView smartRemind = ViewBindings.findChildViewById(rootView, id);
            if (smartRemind == null) {
                break missingId;
            }

            id = R.id.system_notification_status;
            CustomTextView systemNotificationStatus = ViewBindings.findChildViewById(rootView, id);
            if (systemNotificationStatus == null) {
                break missingId;
            }

            id = R.id.tv_community_push;
            TextView tvCommunityPush = ViewBindings.findChildViewById(rootView, id);
            if (tvCommunityPush == null) {
                break missingId;
            }

            id = R.id.tv_condition_remind;
            TextView tvConditionRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvConditionRemind == null) {
                break missingId;
            }

            id = R.id.tv_day_month_order_remind;
            TextView tvDayMonthOrderRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvDayMonthOrderRemind == null) {
                break missingId;
            }

            id = R.id.tv_ipo_push;
            TextView tvIpoPush = ViewBindings.findChildViewById(rootView, id);
            if (tvIpoPush == null) {
                break missingId;
            }

            id = R.id.tv_ipo_quota;
            TextView tvIpoQuota = ViewBindings.findChildViewById(rootView, id);
            if (tvIpoQuota == null) {
                break missingId;
            }

            id = R.id.tv_order_remind;
            TextView tvOrderRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderRemind == null) {
                break missingId;
            }

            id = R.id.tv_schedule_push;
            TextView tvSchedulePush = ViewBindings.findChildViewById(rootView, id);
            if (tvSchedulePush == null) {
                break missingId;
            }

            id = R.id.tv_shareTrade_push;
            TextView tvShareTradePush = ViewBindings.findChildViewById(rootView, id);
            if (tvShareTradePush == null) {
                break missingId;
            }

            id = R.id.tv_show_notification_bar;
            TextView tvShowNotificationBar = ViewBindings.findChildViewById(rootView, id);
            if (tvShowNotificationBar == null) {
                break missingId;
            }

            id = R.id.tv_sound;
            TextView tvSound = ViewBindings.findChildViewById(rootView, id);
            if (tvSound == null) {
                break missingId;
            }

            id = R.id.tv_stock_price_remind;
            TextView tvStockPriceRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvStockPriceRemind == null) {
                break missingId;
            }

            id = R.id.tv_system_notification_status;
            TextView tvSystemNotificationStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvSystemNotificationStatus == null) {
                break missingId;
            }

            id = R.id.tv_title_message_center_ipo;
            TextView tvTitleMessageCenterIpo = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleMessageCenterIpo == null) {
                break missingId;
            }

            id = R.id.tv_title_message_each;
            TextView tvTitleMessageEach = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleMessageEach == null) {
                break missingId;
            }

            id = R.id.tv_title_other_remind;
            TextView tvTitleOtherRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleOtherRemind == null) {
                break missingId;
            }

            id = R.id.tv_transaction_remind;
            TextView tvTransactionRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvTransactionRemind == null) {
                break missingId;
            }

            id = R.id.tv_vibrate;
            TextView tvVibrate = ViewBindings.findChildViewById(rootView, id);
            if (tvVibrate == null) {
                break missingId;
            }

            id = R.id.tv_wb_at;
            TextView tvWbAt = ViewBindings.findChildViewById(rootView, id);
            if (tvWbAt == null) {
                break missingId;
            }

            id = R.id.tv_wb_comment;
            TextView tvWbComment = ViewBindings.findChildViewById(rootView, id);
            if (tvWbComment == null) {
                break missingId;
            }

            id = R.id.tv_wb_fans_push;
            TextView tvWbFansPush = ViewBindings.findChildViewById(rootView, id);
            if (tvWbFansPush == null) {
                break missingId;
            }

            id = R.id.tv_wb_like;
            TextView tvWbLike = ViewBindings.findChildViewById(rootView, id);
            if (tvWbLike == null) {
                break missingId;
            }

            // Dividers are required like every other view. Removing one from the layout without
            // also deleting its lookup, field and constructor argument here makes every bind
            // throw.
            id = R.id.v_divider;
            ImageView vDivider = ViewBindings.findChildViewById(rootView, id);
            if (vDivider == null) {
                break missingId;
            }

            id = R.id.v_divider10;
            ImageView vDivider10 = ViewBindings.findChildViewById(rootView, id);
            if (vDivider10 == null) {
                break missingId;
            }

            id = R.id.v_divider11;
            ImageView vDivider11 = ViewBindings.findChildViewById(rootView, id);
            if (vDivider11 == null) {
                break missingId;
            }

            id = R.id.v_divider12;
            ImageView vDivider12 = ViewBindings.findChildViewById(rootView, id);
            if (vDivider12 == null) {
                break missingId;
            }

            id = R.id.v_divider13;
            ImageView vDivider13 = ViewBindings.findChildViewById(rootView, id);
            if (vDivider13 == null) {
                break missingId;
            }

            id = R.id.v_divider14;
            ImageView vDivider14 = ViewBindings.findChildViewById(rootView, id);
            if (vDivider14 == null) {
                break missingId;
            }

            id = R.id.v_divider2;
            ImageView vDivider2 = ViewBindings.findChildViewById(rootView, id);
            if (vDivider2 == null) {
                break missingId;
            }

            id = R.id.v_divider3;
            ImageView vDivider3 = ViewBindings.findChildViewById(rootView, id);
            if (vDivider3 == null) {
                break missingId;
            }

            id = R.id.v_divider4;
            ImageView vDivider4 = ViewBindings.findChildViewById(rootView, id);
            if (vDivider4 == null) {
                break missingId;
            }

            id = R.id.v_divider5;
            ImageView vDivider5 = ViewBindings.findChildViewById(rootView, id);
            if (vDivider5 == null) {
                break missingId;
            }

            id = R.id.v_divider7;
            ImageView vDivider7 = ViewBindings.findChildViewById(rootView, id);
            if (vDivider7 == null) {
                break missingId;
            }

            id = R.id.v_divider8;
            ImageView vDivider8 = ViewBindings.findChildViewById(rootView, id);
            if (vDivider8 == null) {
                break missingId;
            }

            id = R.id.v_divider9;
            ImageView vDivider9 = ViewBindings.findChildViewById(rootView, id);
            if (vDivider9 == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The root cast is not checked until this
            // point, so a mismatched root class surfaces as ClassCastException only after all the
            // child lookups have already run.
            return new MeFragmentMessagePushSettingBinding((SkinCompatNestedScrollView) rootView, cbCommunityPush, cbConditionRemind, cbDayMonthOrderRemind, cbIpoPush, cbIpoQuota, cbOrderRemind, cbShareTradePush, cbShowNotificationBar, cbSound, cbStockPriceRemind, cbVibrate, cbWbAt, cbWbComment, cbWbFansPush, cbWbLike, constraintLayout, informationPushLl, ivSystemNotfication, noticeRemind, quantityRemindTitle, smartRemind, systemNotificationStatus, tvCommunityPush, tvConditionRemind, tvDayMonthOrderRemind, tvIpoPush, tvIpoQuota, tvOrderRemind, tvSchedulePush, tvShareTradePush, tvShowNotificationBar, tvSound, tvStockPriceRemind, tvSystemNotificationStatus, tvTitleMessageCenterIpo, tvTitleMessageEach, tvTitleOtherRemind, tvTransactionRemind, tvVibrate, tvWbAt, tvWbComment, tvWbFansPush, tvWbLike, vDivider, vDivider10, vDivider11, vDivider12, vDivider13, vDivider14, vDivider2, vDivider3, vDivider4, vDivider5, vDivider7, vDivider8, vDivider9);
        }
        // Error path. getResourceName turns the numeric id into its qualified form
        // package:type/entry, so in the example above the message ends in id/cb_condition_remind
        // rather than a bare number. The local String shares its name with the block label, which
        // Java allows because labels live in a separate namespace.
        String missingId = rootView.getResources().getResourceName(id);
        // Raised as NullPointerException, so callers see a missing view as that exception type.
        // Nothing is returned on this path, and no partially filled binding is ever created.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

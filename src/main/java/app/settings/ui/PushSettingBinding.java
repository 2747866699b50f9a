/*
 * Gives typed access to the views of the push reminder settings screen, whose root is a
 * SkinConstraintLayout. inflate builds R.layout.me_fragment_push_setting and hands the top view to
 * bind; a one-argument inflate fills in no parent and no attach. bind looks up thirteen children
 * in a fixed order, throws naming the first missing id, then passes them plus the root twice (once
 * as the private root and once as skinRoot) to the private constructor. The fields are final
 * references to those views.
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

import java.util.Objects;

import skin.support.widget.SkinConstraintLayout;

@Instrumented
public final class PushSettingBinding implements ViewBinding {
    /**
     * The layout's top view, cast from the view passed to bind, so the layout must start with a
     * SkinConstraintLayout.
     */
    @NonNull
    private final SkinConstraintLayout rootView;

    /**
     * Each public view field holds the child bind found under its id; bind throws before
     * construction if any is null.
     */
    @NonNull
    public final CheckBox conditionRemindCheckBox;

    @NonNull
    public final CheckBox orderRemindCheckBox;

    @NonNull
    public final CheckBox shareTradeRemindCheckBox;

    @NonNull
    public final CheckBox stockPriceRemindCheckBox;

    @NonNull
    public final CheckBox wbpushBindTypeCheckBox;

    @NonNull
    public final TextView conditionRemindText;

    @NonNull
    public final TextView orderRemindText;

    @NonNull
    public final TextView shareTradeRemindText;

    /**
     * The three divider images come from v_divider, v_divider2 and v_divider3; the first id has no
     * digit although its field is divider1Image.
     */
    @NonNull
    public final ImageView divider1Image;

    @NonNull
    public final ImageView divider2Image;

    @NonNull
    public final ImageView divider3Image;

    @NonNull
    public final TextView stockRemindText;

    @NonNull
    public final TextView titleText;

    /**
     * The same object as rootView, cast from the root in bind, offered as a public field while
     * rootView itself is reached only through getRoot().
     */
    @NonNull
    public final SkinConstraintLayout skinRoot;

    /**
     * Stores each view as given; the skinRoot_ parameter goes to skinRoot and, as bind calls it,
     * is the same reference as rootView.
     */
    private PushSettingBinding(@NonNull SkinConstraintLayout rootView,
            @NonNull CheckBox conditionRemindCheckBox, @NonNull CheckBox orderRemindCheckBox,
            @NonNull CheckBox shareTradeRemindCheckBox, @NonNull CheckBox stockPriceRemindCheckBox,
            @NonNull CheckBox wbpushBindTypeCheckBox, @NonNull TextView conditionRemindText,
            @NonNull TextView orderRemindText, @NonNull TextView shareTradeRemindText,
            @NonNull TextView stockRemindText, @NonNull TextView titleText,
            @NonNull ImageView divider1Image, @NonNull ImageView divider2Image,
            @NonNull ImageView divider3Image, @NonNull SkinConstraintLayout skinRoot_) {
        this.rootView = rootView;
        this.conditionRemindCheckBox = conditionRemindCheckBox;
        this.orderRemindCheckBox = orderRemindCheckBox;
        this.shareTradeRemindCheckBox = shareTradeRemindCheckBox;
        this.stockPriceRemindCheckBox = stockPriceRemindCheckBox;
        this.wbpushBindTypeCheckBox = wbpushBindTypeCheckBox;
        this.conditionRemindText = conditionRemindText;
        this.orderRemindText = orderRemindText;
        this.shareTradeRemindText = shareTradeRemindText;
        this.stockRemindText = stockRemindText;
        this.titleText = titleText;
        this.divider1Image = divider1Image;
        this.divider2Image = divider2Image;
        this.divider3Image = divider3Image;
        this.skinRoot = skinRoot_;
    }

    /**
     * Returns the SkinConstraintLayout root through a covariant override of ViewBinding.getRoot.
     */
    @Override
    @NonNull
    public SkinConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the view is built without layout params from a parent and
     * is never attached; the null parent is not dereferenced because addView runs only when
     * attachToParent is true.
     */
    @NonNull
    public static PushSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the inflater returns the layout's own top view, which bind
     * needs; a non-null parent still provides layout params.
     */
    @NonNull
    public static PushSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = R.layout.me_fragment_push_setting;
        View root;
        // Non-null inflaters go through the monitoring SDK's instrumented inflate
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // A true flag requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing child throws while root stays inside parent.
        return bind(root);
    }

    @NonNull
    public static PushSettingBinding bind(@NonNull View rootView) {
        // Records the id of each lookup before it runs, so after a break it names the view that
        // was not found.
        int id;
        // A null lookup breaks to the throw after this block; only when all thirteen lookups
        // succeed is the return reached. The later String named missingId does not clash with this
        // label.
        missingId: {
            // The sequence fixes which id is reported: if several views are absent, the first in
            // this order is named.
            id = R.ResourceIds.cb_condition_remind;
            CheckBox conditionRemindCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (conditionRemindCheckBox == null) {
                break missingId;
            }

            id = R.ResourceIds.cb_order_remind;
            CheckBox orderRemindCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (orderRemindCheckBox == null) {
                break missingId;
            }

            id = R.ResourceIds.cb_shareTrade_remind;
            CheckBox shareTradeRemindCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (shareTradeRemindCheckBox == null) {
                break missingId;
            }

            id = R.ResourceIds.cb_stock_price_remind;
            CheckBox stockPriceRemindCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (stockPriceRemindCheckBox == null) {
                break missingId;
            }

            id = R.ResourceIds.cb_wbpush_bindtype;
            CheckBox wbpushBindTypeCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (wbpushBindTypeCheckBox == null) {
                break missingId;
            }

            id = R.ResourceIds.tv_condition_remind;
            TextView conditionRemindText = ViewBindings.findChildViewById(rootView, id);
            if (conditionRemindText == null) {
                break missingId;
            }

            id = R.ResourceIds.tv_order_remind;
            TextView orderRemindText = ViewBindings.findChildViewById(rootView, id);
            if (orderRemindText == null) {
                break missingId;
            }

            id = R.ResourceIds.tv_shareTrade_remind;
            TextView shareTradeRemindText = ViewBindings.findChildViewById(rootView, id);
            if (shareTradeRemindText == null) {
                break missingId;
            }

            id = R.ResourceIds.tv_stock_remind;
            TextView stockRemindText = ViewBindings.findChildViewById(rootView, id);
            if (stockRemindText == null) {
                break missingId;
            }

            id = R.ResourceIds.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.ResourceIds.v_divider;
            // Each divider is typed ImageView, so a view of another class under these ids throws
            // ClassCastException at the assignment rather than reaching the missing-view path.
            ImageView divider1Image = ViewBindings.findChildViewById(rootView, id);
            if (divider1Image == null) {
                break missingId;
            }

            id = R.ResourceIds.v_divider2;
            ImageView divider2Image = ViewBindings.findChildViewById(rootView, id);
            if (divider2Image == null) {
                break missingId;
            }

            id = R.ResourceIds.v_divider3;
            ImageView divider3Image = ViewBindings.findChildViewById(rootView, id);
            if (divider3Image == null) {
                break missingId;
            }

            // Cast from the same root as the first constructor argument, so getRoot() and skinRoot
            // return one object; a root of another class throws ClassCastException here.
            SkinConstraintLayout skinRoot = (SkinConstraintLayout) rootView;

            return new PushSettingBinding((SkinConstraintLayout) rootView, conditionRemindCheckBox,
                    orderRemindCheckBox, shareTradeRemindCheckBox, stockPriceRemindCheckBox,
                    wbpushBindTypeCheckBox, conditionRemindText, orderRemindText,
                    shareTradeRemindText, stockRemindText, titleText, divider1Image, divider2Image,
                    divider3Image, skinRoot);
        }
        // Maps the saved id to its full resource name, e.g. an absent tv_title gives a message
        // ending in that entry name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws NullPointerException rather than returning a binding with any null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

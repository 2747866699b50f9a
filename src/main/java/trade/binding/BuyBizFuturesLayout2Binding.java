/*
 * Gives callers typed, non-null references to the views of one inflated layout: fifteen child
 * views found by id, plus the root ConstraintLayout. inflate creates the view tree from the
 * trans_buy_biz_futures_layout_2 resource, optionally adds it to a parent, and hands the result to
 * bind. bind can also be called on its own with a view inflated elsewhere. It looks each id up in
 * a fixed order and either builds the object through the private constructor or throws at the
 * first id it cannot find, so an instance never holds a null view. All fields are final and set
 * once, so a binding shows the hierarchy only as it was when bound.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
@Instrumented
public final class BuyBizFuturesLayout2Binding implements ViewBinding {
    /**
     * Found under the id arrowIV. Several fields here are named differently from their ids
     * (canBuyValue from canBuyTV, buyingPowerLayout from clBuyingPowerField, clockButton from
     * clockBtn), so search by id when tracing a view in the layout file.
     */
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final ConstraintLayout buyingPowerLayout;
    @NonNull
    public final TextView canBuyTitle;
    @NonNull
    public final CustomTextView canBuyValue;
    @NonNull
    public final ImageView canShortQuestionIcon;
    @NonNull
    public final TextView canSellTitle;
    @NonNull
    public final CustomTextView canSellValue;
    @NonNull
    public final Button clockButton;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView maxCanBuyQuestionIcon;
    /**
     * Private and reachable only through getRoot. It is the very view that was passed to bind,
     * cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tifLabel;
    /**
     * Declared as a plain View because bind does not cast it, so a view of any class under the id
     * tifLayout is accepted.
     */
    @NonNull
    public final View tifLayout;
    @NonNull
    public final CustomTextView tifDayValue;
    /**
     * A ConstraintLayout Group, so setting its visibility changes the visibility of every view it
     * references in the layout.
     */
    @NonNull
    public final Group tifGroup;
    @NonNull
    public final CustomTextView tifTypeValue;

    /**
     * Arguments arrive in bind's lookup order: the root first, then the children sorted by id
     * name, not in field order. Several arguments share a type, such as the CustomTextViews
     * canBuyValue and canSellValue. Swapping two positions here or in bind's call still compiles
     * but silently binds the wrong views.
     */
    private BuyBizFuturesLayout2Binding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull CustomTextView customTextView, @NonNull TextView textView, @NonNull CustomTextView customTextView2, @NonNull TextView textView2, @NonNull ConstraintLayout constraintLayout2, @NonNull Button button, @NonNull Guideline guideline, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull CustomTextView customTextView3, @NonNull Group group, @NonNull View view, @NonNull CustomTextView customTextView4, @NonNull TextView textView3) {
        this.rootView = constraintLayout;
        this.arrowIcon = imageView;
        this.canBuyValue = customTextView;
        this.canBuyTitle = textView;
        this.canSellValue = customTextView2;
        this.canSellTitle = textView2;
        this.buyingPowerLayout = constraintLayout2;
        this.clockButton = button;
        this.guideline = guideline;
        this.canShortQuestionIcon = imageView2;
        this.maxCanBuyQuestionIcon = imageView3;
        this.tifDayValue = customTextView3;
        this.tifGroup = group;
        this.tifLayout = view;
        this.tifTypeValue = customTextView4;
        this.tifLabel = textView3;
    }

    @NonNull
    public static BuyBizFuturesLayout2Binding bind(@NonNull View view) {
        // id is reassigned before every lookup, so when a lookup fails it still holds the id of
        // the missing view for the exception below.
        int id = R.id.arrowIV;
        // findChildViewById returns null when no child of view carries the id. The nesting means
        // later ids are searched only after every earlier one was found.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.canBuyTV;
            CustomTextView customTextView = (CustomTextView) ViewBindings.findChildViewById(view, id);
            if (customTextView != null) {
                id = R.id.canBuyTitleTV;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    id = R.id.canSellTV;
                    CustomTextView customTextView2 = (CustomTextView) ViewBindings.findChildViewById(view, id);
                    if (customTextView2 != null) {
                        id = R.id.canSellTitleTV;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView2 != null) {
                            id = R.id.clBuyingPowerField;
                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                            if (constraintLayout != null) {
                                id = R.id.clockBtn;
                                Button button = (Button) ViewBindings.findChildViewById(view, id);
                                if (button != null) {
                                    id = R.id.guideLine;
                                    Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, id);
                                    if (guideline != null) {
                                        id = R.id.ivCanShortQuestion;
                                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (imageView2 != null) {
                                            id = R.id.ivMaxCanBuyQuestion;
                                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (imageView3 != null) {
                                                id = R.id.tifDayTV;
                                                CustomTextView customTextView3 = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                if (customTextView3 != null) {
                                                    id = R.id.tifGroup;
                                                    Group group = (Group) ViewBindings.findChildViewById(view, id);
                                                    if (group != null) {
                                                        id = R.id.tifLayout;
                                                        View tifLayoutView = ViewBindings.findChildViewById(view, id);
                                                        if (tifLayoutView != null) {
                                                            id = R.id.tifTypeTV;
                                                            CustomTextView customTextView4 = (CustomTextView) ViewBindings.findChildViewById(view, id);
                                                            if (customTextView4 != null) {
                                                                id = R.id.tv_label_tif;
                                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (textView3 != null) {
                                                                    // Reached only when all fifteen lookups succeeded.
                                                                    // The cast of view itself throws ClassCastException
                                                                    // if the bound root is not a ConstraintLayout.
                                                                    return new BuyBizFuturesLayout2Binding((ConstraintLayout) view, imageView, customTextView, textView, customTextView2, textView2, constraintLayout, button, guideline, imageView2, imageView3, customTextView3, group, tifLayoutView, customTextView4, textView3);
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
        // Reached from the first failed lookup. For example, if clockBtn is absent, id still holds
        // that id and getResourceName turns it into a full resource name for the message. Ids
        // after the failing one are never checked, so each call reports one missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Returns the view given to bind. After inflate, that is the newly inflated layout root,
     * whether or not it was added to a parent.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The inflater always receives false for attaching. The parent is still passed so that the
     * inflated root gets layout params from it, and attaching is done by hand below.
     */
    @NonNull
    public static BuyBizFuturesLayout2Binding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate;
        int layoutId = R.layout.trans_buy_biz_futures_layout_2;
        // With a non-null inflater, inflation goes through XMLParseInstrumentation.inflate with
        // the same layout, parent and false flag a direct call would take.
        if (!Objects.nonNull(layoutInflater)) {
            inflate = layoutInflater.inflate(layoutId, viewGroup, false);
        } else {
            inflate = XMLParseInstrumentation.inflate(layoutInflater, layoutId, viewGroup, false);
        }
        // Attaching happens before bind, so viewGroup must be non-null whenever attachToParent is
        // true. addView appends the view as the parent's last child.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Binding the inflated root rather than the parent keeps every lookup scoped to this
        // layout, even after it is attached.
        return bind(inflate);
    }
}

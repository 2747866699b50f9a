/*
 * Binds the views of the tans_fund_apply_record_item layout to typed final fields, so callers can
 * use each child without looking it up themselves. Control enters through inflate, which builds
 * the view tree, attaches it to the parent if asked, and hands the root to bind. bind can also be
 * called on a tree that was inflated elsewhere. bind looks up all seventeen child views by id in a
 * fixed order and builds the binding only once every one is found, so a returned instance never
 * holds a null field. The root must be a LinearLayout, because bind casts it to one.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class ApplyRecordItemBinding implements ViewBinding {

    /**
     * Holds the view given to bind, so getRoot returns the same tree the child fields were found
     * in; its LinearLayout type is why bind must cast the root.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button AdditionalPurchaseBtn;

    @NonNull
    public final AppCompatTextView accountDateTV;

    @NonNull
    public final AppCompatTextView applicationDateTV;

    @NonNull
    public final TextView expectTitleTV;

    @NonNull
    public final TextView fundNameTV;

    /**
     * Both guidelines and spaceReasonBottom only shape the layout, yet bind treats them as
     * required, so dropping any of them from the XML makes bind throw.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final ConstraintLayout layout_name;

    @NonNull
    public final LinearLayout linearLayout3;

    @NonNull
    public final TextView operationTV;

    @NonNull
    public final TextView purchaseOrRedemptionTV;

    @NonNull
    public final Space spaceReasonBottom;

    @NonNull
    public final TextView statusTV;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final AppCompatTextView tvReason;

    @NonNull
    public final AppCompatTextView valueTV;

    @NonNull
    public final AppCompatTextView valueTV2;

    /**
     * Private, so the only way to get an instance is through bind, which has already checked every
     * argument for null.
     */
    private ApplyRecordItemBinding(@NonNull LinearLayout rootView,
            @NonNull Button AdditionalPurchaseBtn, @NonNull AppCompatTextView accountDateTV,
            @NonNull AppCompatTextView applicationDateTV, @NonNull TextView expectTitleTV,
            @NonNull TextView fundNameTV, @NonNull Guideline guideline,
            @NonNull Guideline guideline2, @NonNull ConstraintLayout layout_name,
            @NonNull LinearLayout linearLayout3, @NonNull TextView operationTV,
            @NonNull TextView purchaseOrRedemptionTV, @NonNull Space spaceReasonBottom,
            @NonNull TextView statusTV, @NonNull TextView textView2,
            @NonNull AppCompatTextView tvReason, @NonNull AppCompatTextView valueTV,
            @NonNull AppCompatTextView valueTV2) {
        this.rootView = rootView;
        this.AdditionalPurchaseBtn = AdditionalPurchaseBtn;
        this.accountDateTV = accountDateTV;
        this.applicationDateTV = applicationDateTV;
        this.expectTitleTV = expectTitleTV;
        this.fundNameTV = fundNameTV;
        this.guideline = guideline;
        this.guideline2 = guideline2;
        this.layout_name = layout_name;
        this.linearLayout3 = linearLayout3;
        this.operationTV = operationTV;
        this.purchaseOrRedemptionTV = purchaseOrRedemptionTV;
        this.spaceReasonBottom = spaceReasonBottom;
        this.statusTV = statusTV;
        this.textView2 = textView2;
        this.tvReason = tvReason;
        this.valueTV = valueTV;
        this.valueTV2 = valueTV2;
    }

    /**
     * For an instance made by inflate this is the newly inflated layout root, whether or not it
     * was also added to the parent.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout detached, adds it to parent if requested, then binds it. When
     * attachToParent is true, parent must be non-null, because addView is called on it directly.
     */
    @NonNull
    public static ApplyRecordItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
		// Both branches pass the same layout and parent with attachToRoot false. In
		// LayoutInflater.inflate, a parent with that flag only supplies layout params for the new
		// root.
		if (Objects.nonNull(inflater)) {
			root = XMLParseInstrumentation.inflate(inflater,R.layout.tans_fund_apply_record_item, parent, false);
		} else {
			root = inflater.inflate(R.layout.tans_fund_apply_record_item, parent, false);
		}
        // The view is attached here instead of through the inflate flag because, with that flag
        // true, LayoutInflater.inflate returns the parent rather than the layout root, and bind
        // would then cast and search the wrong view.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds each required child under rootView in declaration order and throws on the first one
     * missing. For example, if both accountDateTV and statusTV were absent, only accountDateTV
     * would be reported, because it is checked earlier.
     */
    @NonNull
    public static ApplyRecordItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required child view that is missing.
        int id;
        missingId: {
            // id is set before each lookup, not after, so a break carries the id of the lookup
            // that just failed.
            id = R.ViewIds.AdditionalPurchaseBtn;
            // ViewBindings.findChildViewById searches only the descendants of rootView and returns
            // null when none has this id.
            Button AdditionalPurchaseBtn = ViewBindings.findChildViewById(rootView, id);
            if (AdditionalPurchaseBtn == null) {
                break missingId;
            }

            id = R.ViewIds.accountDateTV;
            AppCompatTextView accountDateTV = ViewBindings.findChildViewById(rootView, id);
            if (accountDateTV == null) {
                break missingId;
            }

            id = R.ViewIds.applicationDateTV;
            AppCompatTextView applicationDateTV = ViewBindings.findChildViewById(rootView, id);
            if (applicationDateTV == null) {
                break missingId;
            }

            id = R.ViewIds.expectTitleTV;
            TextView expectTitleTV = ViewBindings.findChildViewById(rootView, id);
            if (expectTitleTV == null) {
                break missingId;
            }

            id = R.ViewIds.fundNameTV;
            TextView fundNameTV = ViewBindings.findChildViewById(rootView, id);
            if (fundNameTV == null) {
                break missingId;
            }

            id = R.ViewIds.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.ViewIds.guideline2;
            Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            id = R.ViewIds.layout_name;
            ConstraintLayout layout_name = ViewBindings.findChildViewById(rootView, id);
            if (layout_name == null) {
                break missingId;
            }

            id = R.ViewIds.linearLayout3;
            LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            id = R.ViewIds.operationTV;
            TextView operationTV = ViewBindings.findChildViewById(rootView, id);
            if (operationTV == null) {
                break missingId;
            }

            id = R.ViewIds.purchaseOrRedemptionTV;
            TextView purchaseOrRedemptionTV = ViewBindings.findChildViewById(rootView, id);
            if (purchaseOrRedemptionTV == null) {
                break missingId;
            }

            id = R.ViewIds.spaceReasonBottom;
            Space spaceReasonBottom = ViewBindings.findChildViewById(rootView, id);
            if (spaceReasonBottom == null) {
                break missingId;
            }

            id = R.ViewIds.statusTV;
            TextView statusTV = ViewBindings.findChildViewById(rootView, id);
            if (statusTV == null) {
                break missingId;
            }

            id = R.ViewIds.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.ViewIds.tvReason;
            AppCompatTextView tvReason = ViewBindings.findChildViewById(rootView, id);
            if (tvReason == null) {
                break missingId;
            }

            id = R.ViewIds.valueTV;
            AppCompatTextView valueTV = ViewBindings.findChildViewById(rootView, id);
            if (valueTV == null) {
                break missingId;
            }

            id = R.ViewIds.valueTV2;
            AppCompatTextView valueTV2 = ViewBindings.findChildViewById(rootView, id);
            if (valueTV2 == null) {
                break missingId;
            }

            // Reached only after all seventeen lookups succeed; the cast throws ClassCastException
            // if the root is not a LinearLayout.
            return new ApplyRecordItemBinding((LinearLayout) rootView, AdditionalPurchaseBtn,
                    accountDateTV, applicationDateTV, expectTitleTV, fundNameTV, guideline,
                    guideline2, layout_name, linearLayout3, operationTV, purchaseOrRedemptionTV,
                    spaceReasonBottom, statusTV, textView2, tvReason, valueTV, valueTV2);
        }
        // The block label and this local variable share a name, which Java allows because labels
        // and variables are separate namespaces. getResourceName turns the numeric id into a
        // package:type/entry name, so the message names the layout child instead of a bare
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

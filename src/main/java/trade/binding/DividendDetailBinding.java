/*
 * Binds the ts_fragment_fund_dividends_detail layout, whose root is a FrameLayout, to twenty-one
 * typed child-view fields plus the root. inflate expands the layout detached, optionally adds it
 * to the given parent, and hands the root to bind. bind finds every required child by id in a
 * fixed order. If all are present, the private constructor stores them and the binding stays
 * unchanged from then on; if any is absent, bind stops at that lookup and throws a
 * NullPointerException carrying the missing id's resource name.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class DividendDetailBinding implements ViewBinding {
    /**
     * The view given to bind, held as a FrameLayout and returned unchanged by getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * A ConstraintLayout Group draws nothing itself; visibility set on it is applied to the views
     * it references, so those views can be shown or hidden together.
     */
    @NonNull
    public final Group bonusGroup;

    @NonNull
    public final CustomTextView customTextView2;

    @NonNull
    public final CustomTextView customTextView3;

    @NonNull
    public final CustomTextView customTextView4;

    @NonNull
    public final CustomTextView customTextView5;

    @NonNull
    public final CustomTextView customTextView6;

    @NonNull
    public final CustomTextView customTextView7;

    @NonNull
    public final CustomTextView customTextView8;

    @NonNull
    public final CustomTextView customTextView9;

    /**
     * Typed only as View, so callers get no widget-specific methods through it, and a view of any
     * class with this id satisfies the lookup.
     */
    @NonNull
    public final View dividerLine;

    /**
     * The only ImageView in this layout; every other non-group child is a CustomTextView or a
     * plain View.
     */
    @NonNull
    public final ImageView ivStatus;

    /**
     * Like bonusGroup, a Group that toggles the visibility of its own set of referenced views as
     * one unit.
     */
    @NonNull
    public final Group shareGroup;

    @NonNull
    public final CustomTextView tvBonus;

    @NonNull
    public final CustomTextView tvDividendDate;

    @NonNull
    public final CustomTextView tvName;

    @NonNull
    public final CustomTextView tvRegisterDate;

    @NonNull
    public final CustomTextView tvRegisterShare;

    @NonNull
    public final CustomTextView tvShare;

    @NonNull
    public final CustomTextView tvStatus;

    @NonNull
    public final CustomTextView tvStatusTwo;

    @NonNull
    public final CustomTextView tvUnitBonus;

    /**
     * Private, so the only way to obtain an instance is bind, which passes each argument only
     * after its lookup returned non-null. The argument order here must match the call at the end
     * of bind.
     */
    private DividendDetailBinding(
        @NonNull FrameLayout rootView,
        @NonNull Group bonusGroup,
        @NonNull CustomTextView customTextView2,
        @NonNull CustomTextView customTextView3,
        @NonNull CustomTextView customTextView4,
        @NonNull CustomTextView customTextView5,
        @NonNull CustomTextView customTextView6,
        @NonNull CustomTextView customTextView7,
        @NonNull CustomTextView customTextView8,
        @NonNull CustomTextView customTextView9,
        @NonNull View dividerLine,
        @NonNull ImageView ivStatus,
        @NonNull Group shareGroup,
        @NonNull CustomTextView tvBonus,
        @NonNull CustomTextView tvDividendDate,
        @NonNull CustomTextView tvName,
        @NonNull CustomTextView tvRegisterDate,
        @NonNull CustomTextView tvRegisterShare,
        @NonNull CustomTextView tvShare,
        @NonNull CustomTextView tvStatus,
        @NonNull CustomTextView tvStatusTwo,
        @NonNull CustomTextView tvUnitBonus
    ) {
        this.rootView = rootView;
        this.bonusGroup = bonusGroup;
        this.customTextView2 = customTextView2;
        this.customTextView3 = customTextView3;
        this.customTextView4 = customTextView4;
        this.customTextView5 = customTextView5;
        this.customTextView6 = customTextView6;
        this.customTextView7 = customTextView7;
        this.customTextView8 = customTextView8;
        this.customTextView9 = customTextView9;
        this.dividerLine = dividerLine;
        this.ivStatus = ivStatus;
        this.shareGroup = shareGroup;
        this.tvBonus = tvBonus;
        this.tvDividendDate = tvDividendDate;
        this.tvName = tvName;
        this.tvRegisterDate = tvRegisterDate;
        this.tvRegisterShare = tvRegisterShare;
        this.tvShare = tvShare;
        this.tvStatus = tvStatus;
        this.tvStatusTwo = tvStatusTwo;
        this.tvUnitBonus = tvUnitBonus;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DividendDetailBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater is never told to attach, because attaching would make it return the parent
        // instead of the layout root that bind expects. A non-null inflater routes the call
        // through XMLParseInstrumentation.inflate.
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ts_fragment_fund_dividends_detail, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_fund_dividends_detail, parent, false);
        // The parent is added to only after inflation; a true attachToParent needs a non-null
        // parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DividendDetailBinding bind(@NonNull View rootView) {
        int id;
        // Every step writes id before looking the view up, so breaking out of this labeled block
        // leaves id set to the missing view. The checks run in declaration order; for example, if
        // both tvName and tvShare are missing, tvName is the one reported.
        missingId: {
            id = R.ViewIds.bonusGroup;
            // findChildViewById is generic, so the assignment casts the result to Group; a view of
            // another class under this id fails here with ClassCastException rather than returning
            // null.
            Group bonusGroup = ViewBindings.findChildViewById(rootView, id);
            if (bonusGroup == null) {
                break missingId;
            }

            // The eight customTextView lookups follow the same pattern: each stops the chain at
            // the first null.
            id = R.ViewIds.customTextView2;
            CustomTextView customTextView2 = ViewBindings.findChildViewById(rootView, id);
            if (customTextView2 == null) {
                break missingId;
            }

            id = R.ViewIds.customTextView3;
            CustomTextView customTextView3 = ViewBindings.findChildViewById(rootView, id);
            if (customTextView3 == null) {
                break missingId;
            }

            id = R.ViewIds.customTextView4;
            CustomTextView customTextView4 = ViewBindings.findChildViewById(rootView, id);
            if (customTextView4 == null) {
                break missingId;
            }

            id = R.ViewIds.customTextView5;
            CustomTextView customTextView5 = ViewBindings.findChildViewById(rootView, id);
            if (customTextView5 == null) {
                break missingId;
            }

            id = R.ViewIds.customTextView6;
            CustomTextView customTextView6 = ViewBindings.findChildViewById(rootView, id);
            if (customTextView6 == null) {
                break missingId;
            }

            id = R.ViewIds.customTextView7;
            CustomTextView customTextView7 = ViewBindings.findChildViewById(rootView, id);
            if (customTextView7 == null) {
                break missingId;
            }

            id = R.ViewIds.customTextView8;
            CustomTextView customTextView8 = ViewBindings.findChildViewById(rootView, id);
            if (customTextView8 == null) {
                break missingId;
            }

            id = R.ViewIds.customTextView9;
            CustomTextView customTextView9 = ViewBindings.findChildViewById(rootView, id);
            if (customTextView9 == null) {
                break missingId;
            }

            id = R.ViewIds.dividerLine;
            // The target type is View, so this lookup can fail only on absence, never on a type
            // mismatch.
            View dividerLine = ViewBindings.findChildViewById(rootView, id);
            if (dividerLine == null) {
                break missingId;
            }

            id = R.ViewIds.ivStatus;
            ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivStatus == null) {
                break missingId;
            }

            id = R.ViewIds.shareGroup;
            Group shareGroup = ViewBindings.findChildViewById(rootView, id);
            if (shareGroup == null) {
                break missingId;
            }

            id = R.ViewIds.tvBonus;
            CustomTextView tvBonus = ViewBindings.findChildViewById(rootView, id);
            if (tvBonus == null) {
                break missingId;
            }

            id = R.ViewIds.tvDividendDate;
            CustomTextView tvDividendDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDividendDate == null) {
                break missingId;
            }

            id = R.ViewIds.tvName;
            CustomTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.ViewIds.tvRegisterDate;
            CustomTextView tvRegisterDate = ViewBindings.findChildViewById(rootView, id);
            if (tvRegisterDate == null) {
                break missingId;
            }

            id = R.ViewIds.tvRegisterShare;
            CustomTextView tvRegisterShare = ViewBindings.findChildViewById(rootView, id);
            if (tvRegisterShare == null) {
                break missingId;
            }

            id = R.ViewIds.tvShare;
            CustomTextView tvShare = ViewBindings.findChildViewById(rootView, id);
            if (tvShare == null) {
                break missingId;
            }

            id = R.ViewIds.tvStatus;
            CustomTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.ViewIds.tvStatusTwo;
            CustomTextView tvStatusTwo = ViewBindings.findChildViewById(rootView, id);
            if (tvStatusTwo == null) {
                break missingId;
            }

            id = R.ViewIds.tvUnitBonus;
            CustomTextView tvUnitBonus = ViewBindings.findChildViewById(rootView, id);
            if (tvUnitBonus == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout; reaching this line means all
            // twenty-one lookups succeeded.
            return new DividendDetailBinding((FrameLayout) rootView, bonusGroup, customTextView2,
                    customTextView3, customTextView4, customTextView5, customTextView6,
                    customTextView7, customTextView8, customTextView9, dividerLine, ivStatus,
                    shareGroup, tvBonus, tvDividendDate, tvName, tvRegisterDate, tvRegisterShare,
                    tvShare, tvStatus, tvStatusTwo, tvUnitBonus);
        }
        // Reached only through a break. The numeric id is turned into its resource name for a
        // readable exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

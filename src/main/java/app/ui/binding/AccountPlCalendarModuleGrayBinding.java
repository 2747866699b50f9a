/*
 * Turns the inflated calendar module layout into one object whose final fields hold typed
 * references to each required child view. inflate builds the view tree from
 * R.layout.account_analysis_pl_calendar_module_gray_fragment, optionally adds it to a parent, and
 * passes the new root to bind. bind looks up every required id in a fixed order. It then either
 * calls the private constructor with all of the views or throws, naming the first id it could not
 * find. The layout root must be a ConstraintLayout and every listed id must exist under it. After
 * construction the binding keeps no other state, and callers read its public fields and getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.dordevo.analysis.R;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

/**
 * Holds one final reference per required view, so callers reach each child without calling
 * findViewById. The references are fixed at construction and never reassigned.
 */
@Instrumented
public final class AccountPlCalendarModuleGrayBinding implements ViewBinding {
    /**
     * The inflated layout root itself, exposed only through getRoot; bind fills it by casting the
     * view it was given to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout containerPlCalendar;

    /**
     * A ConstraintLayout Group: a visibility change on it applies to every view it references, and
     * that list of ids is set in the layout XML rather than here.
     */
    @NonNull
    public final Group groupPlAmount;

    @NonNull
    public final Group groupPlRate;

    @NonNull
    public final AppCompatImageView ivChangeShowPl;

    @NonNull
    public final AppCompatImageView ivDateChange;

    @NonNull
    public final AppCompatImageView ivSharePlCalendar;

    /**
     * A ConstraintLayout Layer helper, which treats the views it references as one unit for
     * transforms and background.
     */
    @NonNull
    public final Layer layerShowDate;

    @NonNull
    public final ConstraintLayout layoutPlShow;

    /**
     * Typed as plain View, so any view class carrying this id satisfies the lookup in bind.
     */
    @NonNull
    public final View lineHkAccount;

    @NonNull
    public final RadioButton rbCalendar;

    @NonNull
    public final RadioButton rbHistogram;

    @NonNull
    public final RadioButton rbMonth;

    @NonNull
    public final RadioButton rbYear;

    @NonNull
    public final RadioGroup rgChartChange;

    @NonNull
    public final RadioGroup rgYearMonth;

    @NonNull
    public final BubbleTextView tvBubbleTips;

    @NonNull
    public final AppCompatTextView tvPlAmountTitle;

    @NonNull
    public final RiseFallTextView tvPlAmountValue;

    @NonNull
    public final AppCompatTextView tvPlCalendarTitle;

    @NonNull
    public final AppCompatTextView tvPlDate;

    @NonNull
    public final AppCompatTextView tvPlRateTitle;

    @NonNull
    public final RiseFallTextView tvPlRateValue;

    @NonNull
    public final AppCompatTextView tvShowDate;

    /**
     * Private so that instances come only from bind, which has already rejected every null lookup;
     * the constructor only stores the references.
     */
    private AccountPlCalendarModuleGrayBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout containerPlCalendar, @NonNull Group groupPlAmount,
            @NonNull Group groupPlRate, @NonNull AppCompatImageView ivChangeShowPl,
            @NonNull AppCompatImageView ivDateChange,
            @NonNull AppCompatImageView ivSharePlCalendar, @NonNull Layer layerShowDate,
            @NonNull ConstraintLayout layoutPlShow, @NonNull View lineHkAccount,
            @NonNull RadioButton rbCalendar, @NonNull RadioButton rbHistogram,
            @NonNull RadioButton rbMonth, @NonNull RadioButton rbYear,
            @NonNull RadioGroup rgChartChange, @NonNull RadioGroup rgYearMonth,
            @NonNull BubbleTextView tvBubbleTips, @NonNull AppCompatTextView tvPlAmountTitle,
            @NonNull RiseFallTextView tvPlAmountValue, @NonNull AppCompatTextView tvPlCalendarTitle,
            @NonNull AppCompatTextView tvPlDate, @NonNull AppCompatTextView tvPlRateTitle,
            @NonNull RiseFallTextView tvPlRateValue, @NonNull AppCompatTextView tvShowDate) {
        this.rootView = rootView;
        this.containerPlCalendar = containerPlCalendar;
        this.groupPlAmount = groupPlAmount;
        this.groupPlRate = groupPlRate;
        this.ivChangeShowPl = ivChangeShowPl;
        this.ivDateChange = ivDateChange;
        this.ivSharePlCalendar = ivSharePlCalendar;
        this.layerShowDate = layerShowDate;
        this.layoutPlShow = layoutPlShow;
        this.lineHkAccount = lineHkAccount;
        this.rbCalendar = rbCalendar;
        this.rbHistogram = rbHistogram;
        this.rbMonth = rbMonth;
        this.rbYear = rbYear;
        this.rgChartChange = rgChartChange;
        this.rgYearMonth = rgYearMonth;
        this.tvBubbleTips = tvBubbleTips;
        this.tvPlAmountTitle = tvPlAmountTitle;
        this.tvPlAmountValue = tvPlAmountValue;
        this.tvPlCalendarTitle = tvPlCalendarTitle;
        this.tvPlDate = tvPlDate;
        this.tvPlRateTitle = tvPlRateTitle;
        this.tvPlRateValue = tvPlRateValue;
        this.tvShowDate = tvShowDate;
    }

    /**
     * Implements ViewBinding with the covariant ConstraintLayout return type, so callers get the
     * root without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null because it receives
     * addView. With attachToParent false, parent may be null and only supplies layout params
     * during inflation.
     */
    @NonNull
    public static AccountPlCalendarModuleGrayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the returned View is the new layout root and not the
        // parent; a non-null inflater routes through XMLParseInstrumentation.inflate with the same
        // layout id, parent and flag.
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.account_analysis_pl_calendar_module_gray_fragment, parent, false) :
                XMLParseInstrumentation.inflate(inflater, R.layout.account_analysis_pl_calendar_module_gray_fragment, parent, false);
        // Attaching after inflation keeps root pointing at the new layout, so bind below inspects
        // this layout's tree rather than the parent's.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree already inflated from this layout. It throws NullPointerException
     * naming the first absent id, or ClassCastException when every child is found but the root is
     * not a ConstraintLayout.
     */
    @NonNull
    public static AccountPlCalendarModuleGrayBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that its last assigned value survives the break
        // and identifies the lookup that failed.
        int id;
        // Leaves the block with the id of the first required child that is missing.
        missingId: {
            // Each step assigns id before its lookup, and the steps run in this fixed order, so
            // when several views are missing only the first one in this sequence is reported.
            id = R.ViewIds.containerPLCalendar;
            // ViewBindings.findChildViewById searches the root's children and their descendants,
            // not the root itself, and returns null instead of throwing when nothing matches. The
            // generic result takes the declared variable type.
            FrameLayout containerPlCalendar = ViewBindings.findChildViewById(rootView, id);
            if (containerPlCalendar == null) {
                break missingId;
            }

            id = R.ViewIds.groupPLAmount;
            Group groupPlAmount = ViewBindings.findChildViewById(rootView, id);
            if (groupPlAmount == null) {
                break missingId;
            }

            id = R.ViewIds.groupPLRate;
            Group groupPlRate = ViewBindings.findChildViewById(rootView, id);
            if (groupPlRate == null) {
                break missingId;
            }

            id = R.ViewIds.ivChangeShowPL;
            AppCompatImageView ivChangeShowPl = ViewBindings.findChildViewById(rootView, id);
            if (ivChangeShowPl == null) {
                break missingId;
            }

            id = R.ViewIds.ivDateChange;
            AppCompatImageView ivDateChange = ViewBindings.findChildViewById(rootView, id);
            if (ivDateChange == null) {
                break missingId;
            }

            id = R.ViewIds.ivSharePLCalendar;
            AppCompatImageView ivSharePlCalendar = ViewBindings.findChildViewById(rootView, id);
            if (ivSharePlCalendar == null) {
                break missingId;
            }

            id = R.ViewIds.layerShowDate;
            Layer layerShowDate = ViewBindings.findChildViewById(rootView, id);
            if (layerShowDate == null) {
                break missingId;
            }

            id = R.ViewIds.layoutPLShow;
            ConstraintLayout layoutPlShow = ViewBindings.findChildViewById(rootView, id);
            if (layoutPlShow == null) {
                break missingId;
            }

            id = R.ViewIds.lineHkAccount;
            View lineHkAccount = ViewBindings.findChildViewById(rootView, id);
            if (lineHkAccount == null) {
                break missingId;
            }

            // The four radio buttons and two radio groups are each required on their own, so a
            // layout that drops any single button fails here even if its group exists.
            id = R.ViewIds.rbCalendar;
            RadioButton rbCalendar = ViewBindings.findChildViewById(rootView, id);
            if (rbCalendar == null) {
                break missingId;
            }

            id = R.ViewIds.rbHistogram;
            RadioButton rbHistogram = ViewBindings.findChildViewById(rootView, id);
            if (rbHistogram == null) {
                break missingId;
            }

            id = R.ViewIds.rbMonth;
            RadioButton rbMonth = ViewBindings.findChildViewById(rootView, id);
            if (rbMonth == null) {
                break missingId;
            }

            id = R.ViewIds.rbYear;
            RadioButton rbYear = ViewBindings.findChildViewById(rootView, id);
            if (rbYear == null) {
                break missingId;
            }

            id = R.ViewIds.rgChartChange;
            RadioGroup rgChartChange = ViewBindings.findChildViewById(rootView, id);
            if (rgChartChange == null) {
                break missingId;
            }

            id = R.ViewIds.rgYearMonth;
            RadioGroup rgYearMonth = ViewBindings.findChildViewById(rootView, id);
            if (rgYearMonth == null) {
                break missingId;
            }

            // Example trace: if only tvBubbleTips is absent, every earlier check passes and id
            // holds R.ViewIds.tvBubbleTips when the break happens, so the exception below names
            // that entry.
            id = R.ViewIds.tvBubbleTips;
            BubbleTextView tvBubbleTips = ViewBindings.findChildViewById(rootView, id);
            if (tvBubbleTips == null) {
                break missingId;
            }

            id = R.ViewIds.tvPLAmountTitle;
            AppCompatTextView tvPlAmountTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPlAmountTitle == null) {
                break missingId;
            }

            id = R.ViewIds.tvPLAmountValue;
            RiseFallTextView tvPlAmountValue = ViewBindings.findChildViewById(rootView, id);
            if (tvPlAmountValue == null) {
                break missingId;
            }

            id = R.ViewIds.tvPLCalendarTitle;
            AppCompatTextView tvPlCalendarTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPlCalendarTitle == null) {
                break missingId;
            }

            id = R.ViewIds.tvPLDate;
            AppCompatTextView tvPlDate = ViewBindings.findChildViewById(rootView, id);
            if (tvPlDate == null) {
                break missingId;
            }

            id = R.ViewIds.tvPLRateTitle;
            AppCompatTextView tvPlRateTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPlRateTitle == null) {
                break missingId;
            }

            id = R.ViewIds.tvPLRateValue;
            RiseFallTextView tvPlRateValue = ViewBindings.findChildViewById(rootView, id);
            if (tvPlRateValue == null) {
                break missingId;
            }

            id = R.ViewIds.tvShowDate;
            AppCompatTextView tvShowDate = ViewBindings.findChildViewById(rootView, id);
            if (tvShowDate == null) {
                break missingId;
            }

            // Reached only when all twenty-three lookups succeeded. The cast runs last, so a root
            // of the wrong type surfaces as ClassCastException only after every child has been
            // found.
            return new AccountPlCalendarModuleGrayBinding((ConstraintLayout) rootView,
                    containerPlCalendar, groupPlAmount, groupPlRate, ivChangeShowPl, ivDateChange,
                    ivSharePlCalendar, layerShowDate, layoutPlShow, lineHkAccount, rbCalendar,
                    rbHistogram, rbMonth, rbYear, rgChartChange, rgYearMonth, tvBubbleTips,
                    tvPlAmountTitle, tvPlAmountValue, tvPlCalendarTitle, tvPlDate, tvPlRateTitle,
                    tvPlRateValue, tvShowDate);
        }
        // getResourceName turns the numeric id into its package:type/entry resource name, which
        // makes the message readable. It runs only on the failure path.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException here signals a mismatch between this binding and the layout XML,
        // not a null argument. Nothing in this class catches it, so it reaches the caller of bind
        // or inflate.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

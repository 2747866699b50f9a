/*
 * Binds a ConstraintLayout-rooted calendar module layout with twenty-three required child views,
 * including constraint Group and Layer helpers and a nested ConstraintLayout. inflate builds the
 * tree and passes its root to bind. bind finds each child by id in a fixed order and constructs
 * the binding only when all are present. The first id not found ends the search and is named in a
 * NullPointerException. Some field names differ from their ids: for example, plCalendarContainer
 * comes from containerPLCalendar and divider from vDivider.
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

@Instrumented
public final class PlCalendarModuleFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Bound from id containerPLCalendar, not from an id that matches the field name.
     */
    @NonNull
    public final FrameLayout plCalendarContainer;

    /**
     * Group and Layer are ConstraintLayout helper views. They are looked up like any other child,
     * so the layout must declare them with these ids or bind fails.
     */
    @NonNull
    public final Group groupPLAmount;

    @NonNull
    public final Group groupPLRate;

    @NonNull
    public final AppCompatImageView ivChangeShowPL;

    @NonNull
    public final AppCompatImageView ivDateChange;

    @NonNull
    public final AppCompatImageView ivSharePLCalendar;

    @NonNull
    public final Layer layerShowDate;

    @NonNull
    public final ConstraintLayout layoutPLShow;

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
    public final AppCompatTextView tvPLAmountTitle;

    @NonNull
    public final RiseFallTextView tvPLAmountValue;

    @NonNull
    public final AppCompatTextView tvPLCalendarTitle;

    @NonNull
    public final AppCompatTextView tvPLDate;

    @NonNull
    public final AppCompatTextView tvPLRateTitle;

    @NonNull
    public final RiseFallTextView tvPLRateValue;

    @NonNull
    public final AppCompatTextView tvShowDate;

    /**
     * Typed as plain View, so a view of any class with id vDivider satisfies bind.
     */
    @NonNull
    public final View divider;

    /**
     * Private. bind passes every argument in declaration order, so adding a view means updating
     * the fields, this signature and the call in bind together.
     */
    private PlCalendarModuleFragmentBinding(@NonNull ConstraintLayout root,
            @NonNull FrameLayout plCalendarContainer, @NonNull Group groupPLAmount,
            @NonNull Group groupPLRate, @NonNull AppCompatImageView ivChangeShowPL,
            @NonNull AppCompatImageView ivDateChange, @NonNull AppCompatImageView ivSharePLCalendar,
            @NonNull Layer layerShowDate, @NonNull ConstraintLayout layoutPLShow,
            @NonNull RadioButton rbCalendar, @NonNull RadioButton rbHistogram,
            @NonNull RadioButton rbMonth, @NonNull RadioButton rbYear,
            @NonNull RadioGroup rgChartChange, @NonNull RadioGroup rgYearMonth,
            @NonNull BubbleTextView tvBubbleTips, @NonNull AppCompatTextView tvPLAmountTitle,
            @NonNull RiseFallTextView tvPLAmountValue, @NonNull AppCompatTextView tvPLCalendarTitle,
            @NonNull AppCompatTextView tvPLDate, @NonNull AppCompatTextView tvPLRateTitle,
            @NonNull RiseFallTextView tvPLRateValue, @NonNull AppCompatTextView tvShowDate,
            @NonNull View divider) {
        this.root = root;
        this.plCalendarContainer = plCalendarContainer;
        this.groupPLAmount = groupPLAmount;
        this.groupPLRate = groupPLRate;
        this.ivChangeShowPL = ivChangeShowPL;
        this.ivDateChange = ivDateChange;
        this.ivSharePLCalendar = ivSharePLCalendar;
        this.layerShowDate = layerShowDate;
        this.layoutPLShow = layoutPLShow;
        this.rbCalendar = rbCalendar;
        this.rbHistogram = rbHistogram;
        this.rbMonth = rbMonth;
        this.rbYear = rbYear;
        this.rgChartChange = rgChartChange;
        this.rgYearMonth = rgYearMonth;
        this.tvBubbleTips = tvBubbleTips;
        this.tvPLAmountTitle = tvPLAmountTitle;
        this.tvPLAmountValue = tvPLAmountValue;
        this.tvPLCalendarTitle = tvPLCalendarTitle;
        this.tvPLDate = tvPLDate;
        this.tvPLRateTitle = tvPLRateTitle;
        this.tvPLRateValue = tvPLRateValue;
        this.tvShowDate = tvShowDate;
        this.divider = divider;
    }

    /**
     * Returns the ConstraintLayout that bind received, which is the layout's outermost view and
     * not the nested layoutPLShow.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PlCalendarModuleFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null inflater inflates through XMLParseInstrumentation.inflate with attaching
        // turned off. The optional step below is then the only place where the root joins parent.
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.account_analysis_pl_calendar_module_fragment, parent, false) :XMLParseInstrumentation.inflate(inflater, R.layout.account_analysis_pl_calendar_module_fragment, parent, false);
        // When true, parent must be non-null because addView is called on it. The root is attached
        // before bind runs, so if bind throws, the view stays attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlCalendarModuleFragmentBinding bind(@NonNull View rootView) {
        // id holds the view id being looked up, so a missing view can be named in the exception.
        int id;
        // Each failed lookup breaks out with id still set to the id that failed, so the message
        // after the block names exactly that view. Order matters: for example, if tvPLDate and
        // vDivider are both absent, the search ends at tvPLDate and vDivider is never looked up.
        missingId: {
            id = R.id.containerPLCalendar;
            FrameLayout plCalendarContainer = ViewBindings.findChildViewById(rootView, id);
            if (plCalendarContainer == null) {
                break missingId;
            }

            // findChildViewById is generic in its return type, so the cast happens at this
            // assignment. A view that has this id but another class fails with ClassCastException
            // rather than the missing-view message.
            id = R.id.groupPLAmount;
            Group groupPLAmount = ViewBindings.findChildViewById(rootView, id);
            if (groupPLAmount == null) {
                break missingId;
            }

            id = R.id.groupPLRate;
            Group groupPLRate = ViewBindings.findChildViewById(rootView, id);
            if (groupPLRate == null) {
                break missingId;
            }

            id = R.id.ivChangeShowPL;
            AppCompatImageView ivChangeShowPL = ViewBindings.findChildViewById(rootView, id);
            if (ivChangeShowPL == null) {
                break missingId;
            }

            id = R.id.ivDateChange;
            AppCompatImageView ivDateChange = ViewBindings.findChildViewById(rootView, id);
            if (ivDateChange == null) {
                break missingId;
            }

            id = R.id.ivSharePLCalendar;
            AppCompatImageView ivSharePLCalendar = ViewBindings.findChildViewById(rootView, id);
            if (ivSharePLCalendar == null) {
                break missingId;
            }

            id = R.id.layerShowDate;
            Layer layerShowDate = ViewBindings.findChildViewById(rootView, id);
            if (layerShowDate == null) {
                break missingId;
            }

            // layoutPLShow is a ConstraintLayout found among the root's children and is a
            // different view from the root field.
            id = R.id.layoutPLShow;
            ConstraintLayout layoutPLShow = ViewBindings.findChildViewById(rootView, id);
            if (layoutPLShow == null) {
                break missingId;
            }

            // The four radio buttons and two radio groups are bound separately. bind does not
            // check which button sits in which group.
            id = R.id.rbCalendar;
            RadioButton rbCalendar = ViewBindings.findChildViewById(rootView, id);
            if (rbCalendar == null) {
                break missingId;
            }

            id = R.id.rbHistogram;
            RadioButton rbHistogram = ViewBindings.findChildViewById(rootView, id);
            if (rbHistogram == null) {
                break missingId;
            }

            id = R.id.rbMonth;
            RadioButton rbMonth = ViewBindings.findChildViewById(rootView, id);
            if (rbMonth == null) {
                break missingId;
            }

            id = R.id.rbYear;
            RadioButton rbYear = ViewBindings.findChildViewById(rootView, id);
            if (rbYear == null) {
                break missingId;
            }

            id = R.id.rgChartChange;
            RadioGroup rgChartChange = ViewBindings.findChildViewById(rootView, id);
            if (rgChartChange == null) {
                break missingId;
            }

            id = R.id.rgYearMonth;
            RadioGroup rgYearMonth = ViewBindings.findChildViewById(rootView, id);
            if (rgYearMonth == null) {
                break missingId;
            }

            // tvBubbleTips is a BubbleTextView from the bubbleview library. As with the
            // RiseFallTextView values below, the class in the layout must match or the assignment
            // cast fails.
            id = R.id.tvBubbleTips;
            BubbleTextView tvBubbleTips = ViewBindings.findChildViewById(rootView, id);
            if (tvBubbleTips == null) {
                break missingId;
            }

            id = R.id.tvPLAmountTitle;
            AppCompatTextView tvPLAmountTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPLAmountTitle == null) {
                break missingId;
            }

            id = R.id.tvPLAmountValue;
            RiseFallTextView tvPLAmountValue = ViewBindings.findChildViewById(rootView, id);
            if (tvPLAmountValue == null) {
                break missingId;
            }

            id = R.id.tvPLCalendarTitle;
            AppCompatTextView tvPLCalendarTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPLCalendarTitle == null) {
                break missingId;
            }

            id = R.id.tvPLDate;
            AppCompatTextView tvPLDate = ViewBindings.findChildViewById(rootView, id);
            if (tvPLDate == null) {
                break missingId;
            }

            id = R.id.tvPLRateTitle;
            AppCompatTextView tvPLRateTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPLRateTitle == null) {
                break missingId;
            }

            id = R.id.tvPLRateValue;
            RiseFallTextView tvPLRateValue = ViewBindings.findChildViewById(rootView, id);
            if (tvPLRateValue == null) {
                break missingId;
            }

            id = R.id.tvShowDate;
            AppCompatTextView tvShowDate = ViewBindings.findChildViewById(rootView, id);
            if (tvShowDate == null) {
                break missingId;
            }

            // The id is vDivider, while the field and constructor parameter are named divider.
            id = R.id.vDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // Reached only after all twenty-three lookups succeed. The cast requires the root
            // itself to be a ConstraintLayout.
            return new PlCalendarModuleFragmentBinding((ConstraintLayout) rootView,
                    plCalendarContainer, groupPLAmount, groupPLRate, ivChangeShowPL, ivDateChange,
                    ivSharePLCalendar, layerShowDate, layoutPLShow, rbCalendar, rbHistogram,
                    rbMonth, rbYear, rgChartChange, rgYearMonth, tvBubbleTips, tvPLAmountTitle,
                    tvPLAmountValue, tvPLCalendarTitle, tvPLDate, tvPLRateTitle, tvPLRateValue,
                    tvShowDate, divider);
        }
        // getResourceName turns the integer id into its full resource name, so the message shows a
        // readable identifier.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

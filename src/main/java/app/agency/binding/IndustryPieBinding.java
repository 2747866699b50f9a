/*
 * bind resolves seven required children of a ConstraintLayout root, among them a PieView, a
 * LinearLayout container and several text views, and exposes them as public fields. The binding is
 * also used nested: AgencyHoldDetailBinding passes its head view here, so these lookups run inside
 * that view. A missing id ends the lookups and throws with that id's resource name.
 */
package app.agency.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.stock.staragency.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.chart.view.PieView;

@Instrumented
public final class IndustryPieBinding implements ViewBinding {
    /**
     * getRoot exposes the ConstraintLayout that bind cast rootView to.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View bgTop;

    @NonNull
    public final LinearLayout industryContainer;

    @NonNull
    public final PieView pieChart;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvIndustryName;

    @NonNull
    public final CustomTextView tvIndustryPercent;

    @NonNull
    public final CustomTextView updateTime;

    private IndustryPieBinding(@NonNull ConstraintLayout rootView, @NonNull View bgTop,
            @NonNull LinearLayout industryContainer, @NonNull PieView pieChart,
            @NonNull TextView tvEmpty, @NonNull TextView tvIndustryName,
            @NonNull CustomTextView tvIndustryPercent, @NonNull CustomTextView updateTime) {
        this.rootView = rootView;
        this.bgTop = bgTop;
        this.industryContainer = industryContainer;
        this.pieChart = pieChart;
        this.tvEmpty = tvEmpty;
        this.tvIndustryName = tvIndustryName;
        this.tvIndustryPercent = tvIndustryPercent;
        this.updateTime = updateTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IndustryPieBinding bind(@NonNull View rootView) {
        // Lookups follow field order, bg_top first and update_time last, and the first null wins.
        // If pie_chart is missing, the message names pie_chart even when later views are also
        // absent.
        int id;
        missingId: {
            id = R.ViewIds.bg_top;
            View bgTop = ViewBindings.findChildViewById(rootView, id);
            if (bgTop == null) {
                break missingId;
            }

            id = R.ViewIds.industry_container;
            LinearLayout industryContainer = ViewBindings.findChildViewById(rootView, id);
            if (industryContainer == null) {
                break missingId;
            }

            id = R.ViewIds.pie_chart;
            PieView pieChart = ViewBindings.findChildViewById(rootView, id);
            if (pieChart == null) {
                break missingId;
            }

            id = R.ViewIds.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.ViewIds.tv_industry_name;
            TextView tvIndustryName = ViewBindings.findChildViewById(rootView, id);
            if (tvIndustryName == null) {
                break missingId;
            }

            id = R.ViewIds.tv_industry_percent;
            CustomTextView tvIndustryPercent = ViewBindings.findChildViewById(rootView, id);
            if (tvIndustryPercent == null) {
                break missingId;
            }

            // update_time is also an id in AgencyPerformanceBinding's layout; here it is searched
            // only under this binding's root, so the two do not collide.
            id = R.ViewIds.update_time;
            CustomTextView updateTime = ViewBindings.findChildViewById(rootView, id);
            if (updateTime == null) {
                break missingId;
            }

            // The cast needs a ConstraintLayout root; when the binding is nested, the head view in
            // the hold-detail layout must be one.
            return new IndustryPieBinding((ConstraintLayout) rootView, bgTop, industryContainer,
                    pieChart, tvEmpty, tvIndustryName, tvIndustryPercent, updateTime);
        }
        // Reached only through a break, never on success.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

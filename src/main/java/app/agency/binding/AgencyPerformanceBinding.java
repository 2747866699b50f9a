/*
 * Binds the qt_agency_performance layout, whose root is a LinearLayout. inflate builds the layout
 * and bind resolves twelve required children, from the line chart and three RiseFallTextView rate
 * fields to the text views and the XStateController. Lookups run in field order and stop at the
 * first missing view, which is reported by resource name in a NullPointerException. Each field is
 * final and set once in the private constructor, so a binding either holds all twelve views or is
 * never created.
 */
package app.agency.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.stock.staragency.R;
import com.draledor.stock.ui.market.fragment.consult.shareholder.view.XStateController;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.ui.widget.chart.view.LineView;

import java.util.Objects;

@Instrumented
public final class AgencyPerformanceBinding implements ViewBinding {
    /**
     * Typed as LinearLayout to match the cast in bind, so getRoot returns that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LineView lineView;

    @NonNull
    public final RiseFallTextView rateHk;

    @NonNull
    public final RiseFallTextView rateSpx;

    @NonNull
    public final RiseFallTextView rateUs;

    @NonNull
    public final LinearLayout topicLayout;

    @NonNull
    public final TextView tvCms;

    @NonNull
    public final TextView tvMsg;

    @NonNull
    public final TextView tvPerformance;

    @NonNull
    public final TextView tvSee;

    @NonNull
    public final TextView tvTopic;

    @NonNull
    public final CustomTextView updateTime;

    /**
     * Filled from R.ViewIds.xStateController; the field name differs from the id, so a search of
     * the layout by field name will not find it.
     */
    @NonNull
    public final XStateController stateController;

    private AgencyPerformanceBinding(@NonNull LinearLayout rootView, @NonNull LineView lineView,
            @NonNull RiseFallTextView rateHk, @NonNull RiseFallTextView rateSpx,
            @NonNull RiseFallTextView rateUs, @NonNull LinearLayout topicLayout,
            @NonNull TextView tvCms, @NonNull TextView tvMsg, @NonNull TextView tvPerformance,
            @NonNull TextView tvSee, @NonNull TextView tvTopic,
            @NonNull CustomTextView updateTime, @NonNull XStateController stateController) {
        this.rootView = rootView;
        this.lineView = lineView;
        this.rateHk = rateHk;
        this.rateSpx = rateSpx;
        this.rateUs = rateUs;
        this.topicLayout = topicLayout;
        this.tvCms = tvCms;
        this.tvMsg = tvMsg;
        this.tvPerformance = tvPerformance;
        this.tvSee = tvSee;
        this.tvTopic = tvTopic;
        this.updateTime = updateTime;
        this.stateController = stateController;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AgencyPerformanceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root ;
        // Whenever inflater is non-null, the layout goes through XMLParseInstrumentation.inflate,
        // still with attach false, so the returned view is the layout root and not parent.
        if (Objects.nonNull(inflater)) {
            root= XMLParseInstrumentation.inflate(inflater, R.layout.qt_agency_performance,parent,false);
        } else {
            root= inflater.inflate(R.layout.qt_agency_performance,parent,false);
        }
        // Because attaching happens after inflation, parent must be non-null whenever
        // attachToParent is true; the binding is built from root either way.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AgencyPerformanceBinding bind(@NonNull View rootView) {
        // id doubles as the error cursor: it is overwritten before every lookup, so after a break
        // it holds exactly the id that came back null. When all twelve views are present the block
        // returns and the throw below is never reached.
        int id;
        missingId: {
            id = R.ViewIds.line_view;
            LineView lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            id = R.ViewIds.rate_hk;
            RiseFallTextView rateHk = ViewBindings.findChildViewById(rootView, id);
            if (rateHk == null) {
                break missingId;
            }

            id = R.ViewIds.rate_spx;
            RiseFallTextView rateSpx = ViewBindings.findChildViewById(rootView, id);
            if (rateSpx == null) {
                break missingId;
            }

            id = R.ViewIds.rate_us;
            RiseFallTextView rateUs = ViewBindings.findChildViewById(rootView, id);
            if (rateUs == null) {
                break missingId;
            }

            id = R.ViewIds.topic_layout;
            LinearLayout topicLayout = ViewBindings.findChildViewById(rootView, id);
            if (topicLayout == null) {
                break missingId;
            }

            id = R.ViewIds.tv_cms;
            TextView tvCms = ViewBindings.findChildViewById(rootView, id);
            if (tvCms == null) {
                break missingId;
            }

            id = R.ViewIds.tv_msg;
            TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvMsg == null) {
                break missingId;
            }

            id = R.ViewIds.tv_performance;
            TextView tvPerformance = ViewBindings.findChildViewById(rootView, id);
            if (tvPerformance == null) {
                break missingId;
            }

            id = R.ViewIds.tv_see;
            TextView tvSee = ViewBindings.findChildViewById(rootView, id);
            if (tvSee == null) {
                break missingId;
            }

            id = R.ViewIds.tv_topic;
            TextView tvTopic = ViewBindings.findChildViewById(rootView, id);
            if (tvTopic == null) {
                break missingId;
            }

            id = R.ViewIds.update_time;
            CustomTextView updateTime = ViewBindings.findChildViewById(rootView, id);
            if (updateTime == null) {
                break missingId;
            }

            // Last lookup; if everything above succeeded but this view is absent, the message
            // names the xStateController resource.
            id = R.ViewIds.xStateController;
            XStateController stateController = ViewBindings.findChildViewById(rootView, id);
            if (stateController == null) {
                break missingId;
            }

            // The cast succeeds only when the root is a LinearLayout; any other root type throws
            // ClassCastException after all lookups pass.
            return new AgencyPerformanceBinding((LinearLayout) rootView, lineView, rateHk, rateSpx,
                    rateUs, topicLayout, tvCms, tvMsg, tvPerformance, tvSee, tvTopic, updateTime,
                    stateController);
        }
        // The message reads "Missing required view with ID: " followed by the full
        // package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the pc_fragment_broker_industry_chart layout: a RotatablePieChartView, name and percent
 * labels, a list container and an empty-state label. inflate creates the view tree and passes it
 * to bind. bind finds the five children in a fixed order and stops at the first missing one with a
 * NullPointerException that carries its resource name. The root is a LinearLayout, unlike the
 * ConstraintLayout roots elsewhere, so bind casts to that type.
 */
package app.positionchange.binding;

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
import com.dordevo.positionchange.R;
import com.draledor.stock.ui.widget.RotatablePieChartView;

import java.util.Objects;

@Instrumented
public final class PcFragmentBrokerIndustryChartBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, which matches the cast in bind. A view of any other type passed to bind
   * throws ClassCastException once all children are found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView industrialName;

  @NonNull
  public final TextView industrialPercent;

  @NonNull
  public final RotatablePieChartView industrialPieChartView;

  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final TextView tvEmpty;

  private PcFragmentBrokerIndustryChartBinding(@NonNull LinearLayout rootView,
      @NonNull TextView industrialName, @NonNull TextView industrialPercent,
      @NonNull RotatablePieChartView industrialPieChartView, @NonNull LinearLayout llList,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.industrialName = industrialName;
    this.industrialPercent = industrialPercent;
    this.industrialPieChartView = industrialPieChartView;
    this.llList = llList;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PcFragmentBrokerIndustryChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater uses XMLParseInstrumentation.inflate. attachToRoot stays false, so the
    // optional attach below is the only place the root joins parent.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.pc_fragment_broker_industry_chart, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.pc_fragment_broker_industry_chart, parent, false);
    // Precondition: attachToParent true requires a non-null parent, which is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcFragmentBrokerIndustryChartBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break carries the id that failed. For example, with
    // industrial_name and industrial_percent present but no industrial_pieChartView, the message
    // names industrial_pieChartView. The id is mixed case, unlike the snake_case ids around it.
    missingId: {
      id = R.id.industrial_name;
      TextView industrialName = ViewBindings.findChildViewById(rootView, id);
      if (industrialName == null) {
        break missingId;
      }

      id = R.id.industrial_percent;
      TextView industrialPercent = ViewBindings.findChildViewById(rootView, id);
      if (industrialPercent == null) {
        break missingId;
      }

      id = R.id.industrial_pieChartView;
      RotatablePieChartView industrialPieChartView = ViewBindings.findChildViewById(rootView, id);
      if (industrialPieChartView == null) {
        break missingId;
      }

      id = R.id.ll_list;
      LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
      if (llList == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Built only after all five lookups return non-null views, so every @NonNull field holds a
      // real view.
      return new PcFragmentBrokerIndustryChartBinding((LinearLayout) rootView, industrialName,
          industrialPercent, industrialPieChartView, llList, tvEmpty);
    }
    // Turns the numeric id into its resource name so the message is readable. This call throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

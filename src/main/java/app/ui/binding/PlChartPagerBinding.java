/*
 * Wraps a layout whose root is itself the HsMeasureViewPager, so bind does no child lookups and
 * pager is the same object as the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.dordevo.analysis.assetanalysis.profitcalendar.ui.widget.HsMeasureViewPager;

import java.util.Objects;

@Instrumented
public final class PlChartPagerBinding implements ViewBinding {
  @NonNull
  private final HsMeasureViewPager root;

  @NonNull
  public final HsMeasureViewPager pager;

  private PlChartPagerBinding(@NonNull HsMeasureViewPager rootView,
      @NonNull HsMeasureViewPager pager) {
    this.root = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public HsMeasureViewPager getRoot() {
    return root;
  }

  @NonNull
  public static PlChartPagerBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, a null root is rejected here, with the parameter name as the
    // message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not an HsMeasureViewPager.
    HsMeasureViewPager pager = (HsMeasureViewPager) rootView;

    return new PlChartPagerBinding((HsMeasureViewPager) rootView, pager);
  }

  @NonNull
  public static PlChartPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      // Inflated unattached so bind receives the pager itself, not parent; attachToParent true
      // then requires a non-null parent.
      root = inflater.inflate(R.layout.account_analysis_pl_chart_view_pager, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.account_analysis_pl_chart_view_pager, parent, false);
    }

    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }
}

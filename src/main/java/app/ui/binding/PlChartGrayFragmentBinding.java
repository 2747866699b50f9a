/*
 * Binds the gray variant of the profit-and-loss chart fragment layout. It looks up the same three
 * ids as PlChartFragmentBinding, but expects the chart at lineView to be a SkinCompatLineView.
 * inflate creates the tree from its own layout resource, adds it to parent only on request, and
 * hands the root to bind. bind throws with the resource name of the first missing child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.stock.ui.widget.chart.view.SkinCompatLineView;

import java.util.Objects;

import skin.support.widget.SkinCompatCheckBox;

@Instrumented
public final class PlChartGrayFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SkinCompatCheckBox totalPlCheckBox;

  @NonNull
  public final SkinCompatLineView chartLineView;

  @NonNull
  public final LoadingStatusView loadingStatus;

  private PlChartGrayFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SkinCompatCheckBox totalPlCheckBox, @NonNull SkinCompatLineView chartLineView,
      @NonNull LoadingStatusView loadingStatus) {
    this.rootView = rootView;
    this.totalPlCheckBox = totalPlCheckBox;
    this.chartLineView = chartLineView;
    this.loadingStatus = loadingStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlChartGrayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        View rootView;
   int   account_analysis_pl_chart_gray_fragment=R.layout.account_analysis_pl_chart_gray_fragment;
    if(!Objects.nonNull(inflater)){
      rootView = inflater.inflate(account_analysis_pl_chart_gray_fragment, parent, false);

    } else {
      // False is passed so the inflater does not attach the view; whether it is added to parent is
      // decided by attachToParent below.
      rootView =  XMLParseInstrumentation.inflate(inflater, account_analysis_pl_chart_gray_fragment, parent, false);
    }
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static PlChartGrayFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.cbTotalPL;
      SkinCompatCheckBox totalPlCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (totalPlCheckBox == null) {
        break missingId;
      }

      id = R.ViewIds.lineView;
      // Same id as in PlChartFragmentBinding but cast to SkinCompatLineView here, so layouts bound
      // by this class must declare that type or a subclass at lineView.
      SkinCompatLineView chartLineView = ViewBindings.findChildViewById(rootView, id);
      if (chartLineView == null) {
        break missingId;
      }

      id = R.ViewIds.loadingView;
      LoadingStatusView loadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatus == null) {
        break missingId;
      }

      return new PlChartGrayFragmentBinding((ConstraintLayout) rootView, totalPlCheckBox,
          chartLineView, loadingStatus);
    }
    // id holds the first lookup that failed; for example, it is loadingView when only the loading
    // view is absent, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

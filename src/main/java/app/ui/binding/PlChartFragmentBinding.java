/*
 * Binds the profit-and-loss chart fragment layout: a ConstraintLayout root with a
 * SkinCompatCheckBox, a LineView chart and a LoadingStatusView. inflate creates the tree from its
 * layout resource, adds it to the parent only on request, and delegates to bind. bind looks up the
 * three children in order and throws with the resource name of the first one it cannot find.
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
import com.draledor.stock.ui.widget.chart.view.LineView;

import java.util.Objects;

import skin.support.widget.SkinCompatCheckBox;

@Instrumented
public final class PlChartFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SkinCompatCheckBox totalPlCheckBox;

  @NonNull
  public final LineView chartLineView;

  @NonNull
  public final LoadingStatusView loadingStatus;

  private PlChartFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SkinCompatCheckBox totalPlCheckBox, @NonNull LineView chartLineView,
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
  public static PlChartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView;
    int account_analysis_pl_chart_fragment=R.layout.account_analysis_pl_chart_fragment;
    if(!Objects.nonNull(inflater)){
     rootView = inflater.inflate(account_analysis_pl_chart_fragment, parent, false);
    }else {
     // Inflation always passes false, so attachToParent alone decides whether the view is added to
     // parent, and in that case parent must be non-null.
     rootView =   XMLParseInstrumentation.inflate(inflater, account_analysis_pl_chart_fragment, parent, false);
    }

    if (attachToParent) {
      parent.addView(rootView);
    }
    // bind runs on the root whether or not it was attached, so the same checks apply on both
    // paths.
    return bind(rootView);
  }

  @NonNull
  public static PlChartFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.cbTotalPL;
      SkinCompatCheckBox totalPlCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (totalPlCheckBox == null) {
        break missingId;
      }

      id = R.ViewIds.lineView;
      // The generic lookup casts to LineView at this assignment, so the view with id lineView in
      // this layout must be a LineView or a subclass.
      LineView chartLineView = ViewBindings.findChildViewById(rootView, id);
      if (chartLineView == null) {
        break missingId;
      }

      id = R.ViewIds.loadingView;
      LoadingStatusView loadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatus == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null; the root must be a
      // ConstraintLayout for the cast to succeed.
      return new PlChartFragmentBinding((ConstraintLayout) rootView, totalPlCheckBox,
          chartLineView, loadingStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

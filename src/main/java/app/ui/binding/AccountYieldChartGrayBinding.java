/*
 * Binds a gray-styled yield chart layout under a ConstraintLayout root: a skinned check box, a
 * SkinCompatLineView chart, a loading status view and a nested label layout. inflate inflates the
 * layout resource and passes its root to bind. bind looks up each child by ID. It hands the label
 * container to IndexCheckBoxesBinding.bind and keeps that nested binding. It throws a
 * NullPointerException with the resource name of the first ID it cannot find.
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
public final class AccountYieldChartGrayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SkinCompatCheckBox totalRateCheckBox;

  @NonNull
  public final SkinCompatLineView chartLineView;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  /**
   * Holds the nested binding built from the layoutLabel container, not the container view itself.
   */
  @NonNull
  public final IndexCheckBoxesBinding labelLayout;

  /**
   * labelLayout is the second parameter but the last field assigned. The assignment order has no
   * effect, but callers must follow this parameter order.
   */
  private AccountYieldChartGrayBinding(@NonNull ConstraintLayout rootView,
      @NonNull SkinCompatCheckBox totalRateCheckBox, @NonNull IndexCheckBoxesBinding labelLayout,
      @NonNull SkinCompatLineView chartLineView, @NonNull LoadingStatusView loadingStatusView) {
    this.rootView = rootView;
    this.totalRateCheckBox = totalRateCheckBox;
    this.chartLineView = chartLineView;
    this.loadingStatusView = loadingStatusView;
    this.labelLayout = labelLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountYieldChartGrayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int id = R.layout.account_analysis_yield_chart_gray_fragment;
     View root;
     // attachToRoot stays false on both paths. A true attachToParent adds the root to parent
     // afterwards, so parent must then be non-null.
     if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(id, parent, false);
    }else {
      root = XMLParseInstrumentation.inflate(inflater, id, parent, false);
    };
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountYieldChartGrayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.cbTotalRate;
      SkinCompatCheckBox totalRateCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (totalRateCheckBox == null) {
        break missingId;
      }

      // The container is checked for presence only as a plain View; its contents are checked by
      // the nested bind call that follows.
      id = R.ViewIds.layoutLabel;
      View layoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutLabel == null) {
        break missingId;
      }
      // Called outside any null check, so an exception from the nested bind propagates directly
      // and is not reported through the missingId label.
      IndexCheckBoxesBinding labelLayout = IndexCheckBoxesBinding.bind(layoutLabel);

      id = R.ViewIds.lineView;
      // The lineView ID must resolve to a SkinCompatLineView here. Any other view class fails with
      // ClassCastException rather than the missing-view exception.
      SkinCompatLineView chartLineView = ViewBindings.findChildViewById(rootView, id);
      if (chartLineView == null) {
        break missingId;
      }

      id = R.ViewIds.loadingView;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      return new AccountYieldChartGrayBinding((ConstraintLayout) rootView, totalRateCheckBox, labelLayout,
          chartLineView, loadingStatusView);
    }
    // Reached only through a break, with id holding the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

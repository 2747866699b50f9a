/*
 * Binds a layout that holds a custom distribution chart view and a RecyclerView legend under a
 * ConstraintLayout root. inflate inflates the layout resource and hands the root to bind. bind
 * looks up both children by ID and either builds the binding or throws a NullPointerException
 * carrying the resource name of the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.dordevo.analysis.gray.widget.AccountDistributionChartGray;

import java.util.Objects;

@Instrumented
public final class AccountGrayDistributionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AccountDistributionChartGray distributionChart;

  /**
   * Looked up under the resource ID rvLegend, not legendList, so searching the layout for the
   * field name will not find it.
   */
  @NonNull
  public final RecyclerView legendList;

  private AccountGrayDistributionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccountDistributionChartGray distributionChart, @NonNull RecyclerView legendList) {
    this.rootView = rootView;
    this.distributionChart = distributionChart;
    this.legendList = legendList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountGrayDistributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; when attachToParent is true the view is added
    // afterwards, and that requires parent to be non-null.
    int id = R.layout.account_analysis_gray_distribution_layout;
     View root;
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
  public static AccountGrayDistributionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.distributionChart;
      AccountDistributionChartGray distributionChart = ViewBindings.findChildViewById(rootView, id);
      if (distributionChart == null) {
        break missingId;
      }

      // distributionChart has already been found by this point, so a failure here reports only
      // rvLegend's name.
      id = R.ViewIds.rvLegend;
      RecyclerView legendList = ViewBindings.findChildViewById(rootView, id);
      if (legendList == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout; any other root type
      // throws ClassCastException.
      return new AccountGrayDistributionBinding((ConstraintLayout) rootView, distributionChart,
          legendList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

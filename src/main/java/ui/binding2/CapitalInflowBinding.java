/*
 * View binding for a tree map chart layout rooted in a LinearLayout. It exposes the inflow text,
 * check box, days selector text, loading view, map container and scroll view. inflate always
 * inflates detached and attaches only when asked, then hands the root to bind. bind looks up the
 * six children in a fixed order and throws a NullPointerException naming the first one that is
 * absent.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.garlalin.R;
import com.draledor.controls.LoadingStatusView;

import java.util.Objects;

@Instrumented
public final class CapitalInflowBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView capitalInflow;

  @NonNull public final CheckBox checkBox;

  @NonNull public final TextView daysSelect;

  @NonNull public final LoadingStatusView loadingStatusView;

  @NonNull public final LinearLayout mapViewContainer;

  @NonNull public final ScrollView scrollView;

  private CapitalInflowBinding(@NonNull LinearLayout rootView, @NonNull TextView capitalInflow,
      @NonNull CheckBox checkBox, @NonNull TextView daysSelect,
      @NonNull LoadingStatusView loadingStatusView, @NonNull LinearLayout mapViewContainer,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.capitalInflow = capitalInflow;
    this.checkBox = checkBox;
    this.daysSelect = daysSelect;
    this.loadingStatusView = loadingStatusView;
    this.mapViewContainer = mapViewContainer;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CapitalInflowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      // Inflation always passes false for attaching, so the parent only supplies layout params
      // here.
      root = inflater.inflate(R.layout.qt_treemap_chart, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.qt_treemap_chart, parent, false);
    }
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CapitalInflowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first is
      // reported. A layout lacking check_box and scrollView reports check_box.
      id = R.ViewIds.capital_inflow;
      TextView capitalInflow = ViewBindings.findChildViewById(rootView, id);
      if (capitalInflow == null) {
        break missingId;
      }

      id = R.ViewIds.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.ViewIds.days_select;
      TextView daysSelect = ViewBindings.findChildViewById(rootView, id);
      if (daysSelect == null) {
        break missingId;
      }

      // The search covers only this root's subtree, so views with the same id elsewhere in the
      // window are never matched.
      id = R.ViewIds.loading;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.ViewIds.map_view_container;
      // findChildViewById casts generically, so a view with this id but of another type fails with
      // ClassCastException at this assignment.
      LinearLayout mapViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapViewContainer == null) {
        break missingId;
      }

      id = R.ViewIds.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new CapitalInflowBinding((LinearLayout) rootView, capitalInflow, checkBox, daysSelect,
          loadingStatusView, mapViewContainer, scrollView);
    }
    // Reached only through a break, when id still holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

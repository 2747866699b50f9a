/*
 * Wraps the inflated profit-and-loss chart page layout, whose root is a ConstraintLayout holding a
 * single SkinNoSwipeLineView. inflate builds the view tree from its layout resource, optionally
 * adds it to a parent, and then passes it to bind. bind finds the bar view by id or throws, naming
 * the missing id.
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
import com.dordevo.analysis.assetanalysis.profitcalendar.ui.widget.SkinNoSwipeLineView;

import java.util.Objects;

@Instrumented
public final class PlChartBasePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SkinNoSwipeLineView barView;

  private PlChartBasePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull SkinNoSwipeLineView barView) {
    this.rootView = rootView;
    this.barView = barView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlChartBasePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View popupView;
    int account_analysis_pl_chart_base_page_layout=R.layout.account_analysis_pl_chart_base_page;
    if(!Objects.nonNull(inflater)){
       popupView = inflater.inflate(account_analysis_pl_chart_base_page_layout, parent, false);
    } else {
       // False is passed for attachment so the inflater never adds the view itself; attaching
       // happens only in the step below.
       popupView = XMLParseInstrumentation.inflate(inflater, account_analysis_pl_chart_base_page_layout, parent, false);
    }
    // Inflated detached; added to the parent by hand when requested
    if (attachToParent) {
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        parent.addView(popupView);
    }
    return bind(popupView);
  }

  @NonNull
  public static PlChartBasePageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one child is required here; if barViewPL is absent the block is left and that id is
      // reported by name.
      id = R.ViewIds.barViewPL;
      SkinNoSwipeLineView barView = ViewBindings.findChildViewById(rootView, id);
      if (barView == null) {
        break missingId;
      }

      return new PlChartBasePageBinding((ConstraintLayout) rootView, barView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

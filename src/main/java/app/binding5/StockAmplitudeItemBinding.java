/*
 * Binds the sc_deep_share_positions_stats_item_view layout, whose ConstraintLayout root holds a
 * RiseFallTextView, a text view for the stock name and a FrameLayout. inflate creates the tree,
 * attaches it only on request, and gives the root to bind. bind looks up tv_stock_amplitude,
 * tv_stock_name and view_progress in that order and either returns a binding holding all three or
 * throws naming the first id not found.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.community.R.ViewIds;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

@Instrumented
public final class StockAmplitudeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RiseFallTextView, so the view with id tv_stock_amplitude must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RiseFallTextView amplitudeText;

  @NonNull
  public final TextView stockName;

  @NonNull
  public final FrameLayout progressLayout;

  private StockAmplitudeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RiseFallTextView amplitudeText, @NonNull TextView stockName,
      @NonNull FrameLayout progressLayout) {
    this.rootView = rootView;
    this.amplitudeText = amplitudeText;
    this.stockName = stockName;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockAmplitudeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StockAmplitudeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so bind is given the layout root rather than
    // the parent.
    View root = ((!Objects.nonNull(inflater)) ? inflater.inflate(R.layout.sc_deep_share_positions_stats_item_view, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.sc_deep_share_positions_stats_item_view, parent, false));
    // A true attachToParent needs a non-null parent here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is stored before its search so the error names the exact view. For example, with
   * tv_stock_amplitude and tv_stock_name present but view_progress absent, id ends as
   * view_progress and that name is thrown.
   */
  @NonNull
  public static StockAmplitudeItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = ViewIds.tv_stock_amplitude;
      RiseFallTextView amplitudeText = ViewBindings.findChildViewById(rootView, id);
      if (amplitudeText == null) {
        break missingId;
      }

      id = ViewIds.tv_stock_name;
      TextView stockName = ViewBindings.findChildViewById(rootView, id);
      if (stockName == null) {
        break missingId;
      }

      id = ViewIds.view_progress;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three children are found.
      return new StockAmplitudeItemBinding((ConstraintLayout) rootView, amplitudeText, stockName,
          progressLayout);
    }
    // Reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

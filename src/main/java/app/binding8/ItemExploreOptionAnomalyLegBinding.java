/*
 * Inflates or binds the item_explore_option_anomaly_leg layout, whose LinearLayout root contains
 * six text views and a Guideline. inflate builds the view tree and passes its root to bind. bind
 * finds each child by id in a fixed order and either returns a binding holding all seven or throws
 * a NullPointerException naming the first id it could not find. Callers that already hold an
 * inflated root can call bind directly.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;

import java.util.Objects;

@Instrumented
public final class ItemExploreOptionAnomalyLegBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from optionAnomalyLegAction, not from an id matching the field name.
   */
  @NonNull
  public final TextView anomalyLeg;

  @NonNull
  public final TextView anomalyLegIv;

  @NonNull
  public final TextView anomalyLegIvLabel;

  @NonNull
  public final TextView anomalyLegName;

  @NonNull
  public final TextView anomalyLegTurnover;

  @NonNull
  public final TextView anomalyLegTurnoverLabel;

  @NonNull
  public final Guideline anomalyStatsGuideline;

  /**
   * Private so the only instances are those bind returns, with every field non-null.
   */
  private ItemExploreOptionAnomalyLegBinding(@NonNull LinearLayout rootView,
      @NonNull TextView anomalyLeg, @NonNull TextView anomalyLegIv,
      @NonNull TextView anomalyLegIvLabel, @NonNull TextView anomalyLegName,
      @NonNull TextView anomalyLegTurnover, @NonNull TextView anomalyLegTurnoverLabel,
      @NonNull Guideline anomalyStatsGuideline) {
    this.rootView = rootView;
    this.anomalyLeg = anomalyLeg;
    this.anomalyLegIv = anomalyLegIv;
    this.anomalyLegIvLabel = anomalyLegIvLabel;
    this.anomalyLegName = anomalyLegName;
    this.anomalyLegTurnover = anomalyLegTurnover;
    this.anomalyLegTurnoverLabel = anomalyLegTurnoverLabel;
    this.anomalyStatsGuideline = anomalyStatsGuideline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreOptionAnomalyLegBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    missingId: {
      id = R.ViewIds.optionAnomalyLegAction;
      TextView anomalyLeg = ViewBindings.findChildViewById(rootView, id);
      if (anomalyLeg == null) {
        break missingId;
      }

      id = R.ViewIds.optionAnomalyLegIv;
      TextView anomalyLegIv = ViewBindings.findChildViewById(rootView, id);
      if (anomalyLegIv == null) {
        break missingId;
      }

      id = R.ViewIds.optionAnomalyLegIvLabel;
      TextView anomalyLegIvLabel = ViewBindings.findChildViewById(rootView, id);
      if (anomalyLegIvLabel == null) {
        break missingId;
      }

      id = R.ViewIds.optionAnomalyLegName;
      TextView anomalyLegName = ViewBindings.findChildViewById(rootView, id);
      if (anomalyLegName == null) {
        break missingId;
      }

      id = R.ViewIds.optionAnomalyLegTurnover;
      TextView anomalyLegTurnover = ViewBindings.findChildViewById(rootView, id);
      if (anomalyLegTurnover == null) {
        break missingId;
      }

      id = R.ViewIds.optionAnomalyLegTurnoverLabel;
      TextView anomalyLegTurnoverLabel = ViewBindings.findChildViewById(rootView, id);
      if (anomalyLegTurnoverLabel == null) {
        break missingId;
      }

      id = R.ViewIds.optionAnomalyStatsGuideline;
      // The Guideline is required just like the text views, so a layout without it also throws.
      Guideline anomalyStatsGuideline = ViewBindings.findChildViewById(rootView, id);
      if (anomalyStatsGuideline == null) {
        break missingId;
      }

      return new ItemExploreOptionAnomalyLegBinding((LinearLayout) rootView, anomalyLeg,
          anomalyLegIv, anomalyLegIvLabel, anomalyLegName, anomalyLegTurnover,
          anomalyLegTurnoverLabel, anomalyStatsGuideline);
    }
    // Turns the failing numeric id into its resource name so the message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemExploreOptionAnomalyLegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // The instrumented inflate path is taken whenever inflater is non-null.
    if (Objects.nonNull(inflater)) {
      // Inflating with attach false keeps root as the layout's own root view instead of the
      // parent, which is what bind needs to search and to cast to LinearLayout; attaching is done
      // by hand below.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.item_explore_option_anomaly_leg, parent, false);
    } else {
      root = inflater.inflate(R.layout.item_explore_option_anomaly_leg, parent, false);
    }
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view still throws after root has been added to
    // parent.
    return bind(root);
  }
}

/*
 * Binds the option quotes panel, a ConstraintLayout with two MarketOptionItemView containers, a
 * SmallOptionDelayView and two TextViews. inflate builds the view from the quotes layout resource
 * unattached, optionally adds it to parent, then bind looks up each child in turn and either
 * returns the populated instance or throws naming the first missing id.
 */
package app.option.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.common.widget.SmallOptionDelayView;
import com.bravodex.quotes.option.R;
import com.bravodex.quotes.option.market.widget.MarketOptionItemView;

import java.util.Objects;

@Instrumented
public final class MarketOptionQuotes implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * container1 and container2 share one type but come from distinct ids, container_1 and
   * container_2; bind maps fields purely by id, so swapping the ids in the layout swaps these
   * fields without any error.
   */
  @NonNull
  public final MarketOptionItemView container1;

  @NonNull
  public final MarketOptionItemView container2;

  @NonNull
  public final SmallOptionDelayView delayView;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tittle;

  private MarketOptionQuotes(@NonNull ConstraintLayout rootView,
      @NonNull MarketOptionItemView container1, @NonNull MarketOptionItemView container2,
      @NonNull SmallOptionDelayView delayView, @NonNull TextView time, @NonNull TextView tittle) {
    this.rootView = rootView;
    this.container1 = container1;
    this.container2 = container2;
    this.delayView = delayView;
    this.time = time;
    this.tittle = tittle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketOptionQuotes inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.qo_fragment_market_option_quotes, parent, false);
    } else {
      // A non-null inflater is routed through XMLParseInstrumentation.inflate with attachToRoot
      // false, leaving the attach decision to the check below.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.qo_fragment_market_option_quotes, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketOptionQuotes bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error can name the missing view.
    int id;
    // Checks run container_1, container_2, delayView, time, tittle; with both containers present
    // but delayView absent, the break leaves id equal to R.id.delayView.
    missingId: {
      id = R.id.container_1;
      MarketOptionItemView container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.container_2;
      MarketOptionItemView container2 = ViewBindings.findChildViewById(rootView, id);
      if (container2 == null) {
        break missingId;
      }

      id = R.id.delayView;
      SmallOptionDelayView delayView = ViewBindings.findChildViewById(rootView, id);
      if (delayView == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tittle;
      TextView tittle = ViewBindings.findChildViewById(rootView, id);
      if (tittle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the root must itself be a
      // ConstraintLayout for the cast to succeed.
      return new MarketOptionQuotes((ConstraintLayout) rootView, container1, container2,
          delayView, time, tittle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

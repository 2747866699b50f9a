/*
 * Wraps an already inflated strike price item view, exposing its divider, selection icon and price
 * text. There is no inflate method, so callers create the view themselves and pass it to bind.
 * bind throws if any of the three ids is missing.
 */
package trade.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;

@Instrumented
public final class StrikePriceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field names differ from their ids: divider is found by divider1 and selectedIcon by
   * ivSelected.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView tvStrikePrice;

  private StrikePriceItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView selectedIcon, @NonNull TextView tvStrikePrice) {
    this.rootView = rootView;
    this.divider = divider;
    this.selectedIcon = selectedIcon;
    this.tvStrikePrice = tvStrikePrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StrikePriceItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // A failed lookup leaves id at that view's id, so the message below names it. For example, id
    // is R.ViewIds.ivSelected when only the icon is absent.
    missingId: {
      id = R.ViewIds.divider1;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.ivSelected;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.ViewIds.tv_strike_price;
      TextView tvStrikePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvStrikePrice == null) {
        break missingId;
      }

      return new StrikePriceItemBinding((ConstraintLayout) rootView, divider, selectedIcon, tvStrikePrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

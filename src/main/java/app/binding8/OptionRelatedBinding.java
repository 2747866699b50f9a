/*
 * Binds three child views, a divider and two OptionSettlementView instances, and keeps the passed
 * root as a plain View. bind looks their ids up under R.id in the order divider, option_related,
 * option_settlement. It stops at the first missing one and throws with its resource name, and
 * otherwise constructs the binding, which is the only way instances are made.
 */
package app.binding8;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.widget.OptionSettlementView;

/**
 * Holds the views of qt_option_center_view, a merge layout inflated into OptionCenterView: the related
 * stock row, the settlement row and the divider between them.
 */
public final class OptionRelatedBinding implements ViewBinding {
  /**
   * Typed as View and stored without a cast, so any root type is accepted; children are still
   * found only when the root is a ViewGroup.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  /**
   * optionRelated and optionSettlement share a class and differ only by id, so swapping the two id
   * constants would compile and swap their roles.
   */
  @NonNull
  public final OptionSettlementView optionRelated;

  @NonNull
  public final OptionSettlementView optionSettlement;

  private OptionRelatedBinding(@NonNull View rootView, @NonNull View divider,
      @NonNull OptionSettlementView optionRelated, @NonNull OptionSettlementView optionSettlement) {
    this.rootView = rootView;
    this.divider = divider;
    this.optionRelated = optionRelated;
    this.optionSettlement = optionSettlement;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionRelatedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.option_related;
      OptionSettlementView optionRelated = ViewBindings.findChildViewById(rootView, id);
      if (optionRelated == null) {
        break missingId;
      }

      id = R.id.option_settlement;
      OptionSettlementView optionSettlement = ViewBindings.findChildViewById(rootView, id);
      if (optionSettlement == null) {
        break missingId;
      }

      // Unlike the other bindings here, no cast is applied, so a wrong root type cannot throw at
      // this point.
      return new OptionRelatedBinding(rootView, divider, optionRelated, optionSettlement);
    }
    // A break leaves id on the first missing view, whose resource name goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

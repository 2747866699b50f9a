package app.binding8;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.widget.OptionSettlementView;
import com.draledor.stock.ui.market.widget.quotation.OptionRelativeView;

/**
 * Holds a ConstraintLayout root with a divider and two option views, all required.
 */
@Instrumented
public final class OptionRelatedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final OptionRelativeView optionRelated;

  @NonNull
  public final OptionSettlementView optionSettlement;

  private OptionRelatedBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull OptionRelativeView optionRelated,
      @NonNull OptionSettlementView optionSettlement) {
    this.rootView = rootView;
    this.divider = divider;
    this.optionRelated = optionRelated;
    this.optionSettlement = optionSettlement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Throws a NullPointerException naming the first missing id, checking divider, option_related
   * and option_settlement in that order.
   */
  @NonNull
  public static OptionRelatedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.divider;
      // divider is typed as plain View, so any view class with this id satisfies the lookup.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.option_related;
      OptionRelativeView optionRelated = ViewBindings.findChildViewById(rootView, id);
      if (optionRelated == null) {
        break missingId;
      }

      id = R.ViewIds.option_settlement;
      OptionSettlementView optionSettlement = ViewBindings.findChildViewById(rootView, id);
      if (optionSettlement == null) {
        break missingId;
      }

      // This cast requires a ConstraintLayout root.
      return new OptionRelatedBinding((ConstraintLayout) rootView, divider, optionRelated,
          optionSettlement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

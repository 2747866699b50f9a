/*
 * Binds the trade_order_preview_fee_item layout, whose root is a LinearLayout holding a fee name
 * and a fee amount TextView. inflate creates the tree, adds it to parent when asked and delegates
 * to bind, which finds both children or throws.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class TradeOrderPreviewFeeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView feeAmountText;

  @NonNull
  public final TextView feeNameText;

  private TradeOrderPreviewFeeItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView feeAmountText, @NonNull TextView feeNameText) {
    this.rootView = rootView;
    this.feeAmountText = feeAmountText;
    this.feeNameText = feeNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeOrderPreviewFeeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater is routed through XMLParseInstrumentation.inflate; attachToRoot stays
    // false, so the returned view is the item root.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trade_order_preview_fee_item, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_order_preview_fee_item, parent, false);
    }

    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return TradeOrderPreviewFeeItemBinding.bind(root);
  }

  @NonNull
  public static TradeOrderPreviewFeeItemBinding bind(@NonNull View rootView) {
    // The amount is looked up before the name, so if both IDs are missing the message names
    // tvFeeAmount; if only tvFeeName is missing, id is R.ViewIds.tvFeeName at the break.
    int id;
    missingId: {
      id = R.ViewIds.tvFeeAmount;
      TextView feeAmountText = ViewBindings.findChildViewById(rootView, id);
      if (feeAmountText == null) {
        break missingId;
      }

      id = R.ViewIds.tvFeeName;
      TextView feeNameText = ViewBindings.findChildViewById(rootView, id);
      if (feeNameText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new TradeOrderPreviewFeeItemBinding((LinearLayout) rootView, feeAmountText,
          feeNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

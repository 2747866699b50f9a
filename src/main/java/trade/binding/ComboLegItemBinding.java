/*
 * Gives typed access to a ConstraintLayout row holding three TextViews and three plain Views,
 * built either by inflating the ts_item_confirm_combo_leg layout or by binding an existing view.
 * inflate inflates with attach set to false, optionally adds the result to the parent, then hands
 * it to bind. bind resolves all six children or throws NullPointerException naming the first id it
 * could not find.
 */
package trade.binding;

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
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class ComboLegItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLegAmount;

  @NonNull
  public final TextView tvLegCode;

  @NonNull
  public final TextView tvLegDirection;

  @NonNull
  public final View vLegDot;

  @NonNull
  public final View vLegLineBottom;

  @NonNull
  public final View vLegLineTop;

  /**
   * Private, so every instance passes through bind, and all six fields are non-null by the time
   * anyone sees them.
   */
  private ComboLegItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvLegAmount,
      @NonNull TextView tvLegCode, @NonNull TextView tvLegDirection, @NonNull View vLegDot,
      @NonNull View vLegLineBottom, @NonNull View vLegLineTop) {
    this.rootView = rootView;
    this.tvLegAmount = tvLegAmount;
    this.tvLegCode = tvLegCode;
    this.tvLegDirection = tvLegDirection;
    this.vLegDot = vLegDot;
    this.vLegLineBottom = vLegLineBottom;
    this.vLegLineTop = vLegLineTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboLegItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.ts_item_confirm_combo_leg, parent, false);
    } else {
      // Inflates with attach set to false; attaching, when asked for, is done separately below so
      // the view handed to bind is the inflated layout itself.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_item_confirm_combo_leg, parent, false);
    }
    // parent is nullable in the signature but must be non-null when attachToParent is true, or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboLegItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first gap: if tvLegAmount and tvLegCode exist
      // but tvLegDirection does not, id still holds tvLegDirection's id when the block is left,
      // and vLegDot onward are never searched.
      id = R.ViewIds.tvLegAmount;
      TextView tvLegAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvLegAmount == null) {
        break missingId;
      }

      id = R.ViewIds.tvLegCode;
      TextView tvLegCode = ViewBindings.findChildViewById(rootView, id);
      if (tvLegCode == null) {
        break missingId;
      }

      id = R.ViewIds.tvLegDirection;
      TextView tvLegDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvLegDirection == null) {
        break missingId;
      }

      id = R.ViewIds.vLegDot;
      // A plain View type accepts any view class under this id, unlike the TextView lookups, where
      // a view of another class fails the cast on assignment.
      View vLegDot = ViewBindings.findChildViewById(rootView, id);
      if (vLegDot == null) {
        break missingId;
      }

      id = R.ViewIds.vLegLineBottom;
      View vLegLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (vLegLineBottom == null) {
        break missingId;
      }

      id = R.ViewIds.vLegLineTop;
      View vLegLineTop = ViewBindings.findChildViewById(rootView, id);
      if (vLegLineTop == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a missing child is reported before
      // a wrong root type could raise ClassCastException.
      return new ComboLegItemBinding((ConstraintLayout) rootView, tvLegAmount, tvLegCode,
          tvLegDirection, vLegDot, vLegLineBottom, vLegLineTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the buy selector layout: a ConstraintLayout root with ten required children, among them
 * two TransPositionCheckView instances, cash and margin labels with their line images, and a
 * constraint-layout Group. inflate parses the layout and hands the root to bind, which can also be
 * called on its own with an existing view. bind checks each ID in declaration order and throws a
 * NullPointerException naming the first missing one; otherwise it builds a holder whose final
 * fields callers use directly.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.placeorder.component.buyingpower.TransPositionCheckView;

import java.util.Objects;

@Instrumented
public final class TransBuyBinSelectorFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  /**
   * Both position-check fields share one type and are told apart only by their IDs,
   * buyPositionCheckView and sellPositionCheckView.
   */
  @NonNull
  public final TransPositionCheckView buyPositionCheckView;

  @NonNull
  public final ImageView byCashLineIV;

  @NonNull
  public final TextView byCashTV;

  @NonNull
  public final ImageView byMarginLineIV;

  @NonNull
  public final TextView byMarginTV;

  @NonNull
  public final ImageView ivTriangle;

  /**
   * A constraint-layout Group is itself a view in the hierarchy, so it is found by ID like the
   * others; changes to its visibility are applied to the views it references in the layout.
   */
  @NonNull
  public final Group marginGroup;

  @NonNull
  public final TransPositionCheckView sellPositionCheckView;

  @NonNull
  public final View topLineView;

  private TransBuyBinSelectorFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgView, @NonNull TransPositionCheckView buyPositionCheckView,
      @NonNull ImageView byCashLineIV, @NonNull TextView byCashTV, @NonNull ImageView byMarginLineIV,
      @NonNull TextView byMarginTV, @NonNull ImageView ivTriangle, @NonNull Group marginGroup,
      @NonNull TransPositionCheckView sellPositionCheckView, @NonNull View topLineView) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.buyPositionCheckView = buyPositionCheckView;
    this.byCashLineIV = byCashLineIV;
    this.byCashTV = byCashTV;
    this.byMarginLineIV = byMarginLineIV;
    this.byMarginTV = byMarginTV;
    this.ivTriangle = ivTriangle;
    this.marginGroup = marginGroup;
    this.sellPositionCheckView = sellPositionCheckView;
    this.topLineView = topLineView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Parent serves only for layout parameters during inflation; attaching is a separate addView
   * step, so bind always receives the inflated root. attachToParent true with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static TransBuyBinSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int layoutResId = R.layout.trans_buy_bin_selector_fragment;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layoutResId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layoutResId, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each assignment to id comes before its lookup, so after a break id names the failing view.
   * Example: if marginGroup is missing, the seven lookups before it pass, id equals
   * R.ViewIds.marginGroup, and the message ends with that resource's name.
   */
  @NonNull
  public static TransBuyBinSelectorFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.bgView;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.ViewIds.buyPositionCheckView;
      TransPositionCheckView buyPositionCheckView = ViewBindings.findChildViewById(rootView, id);
      if (buyPositionCheckView == null) {
        break missingId;
      }

      id = R.ViewIds.byCashLineIV;
      ImageView byCashLineIV = ViewBindings.findChildViewById(rootView, id);
      if (byCashLineIV == null) {
        break missingId;
      }

      id = R.ViewIds.byCashTV;
      TextView byCashTV = ViewBindings.findChildViewById(rootView, id);
      if (byCashTV == null) {
        break missingId;
      }

      id = R.ViewIds.byMarginLineIV;
      ImageView byMarginLineIV = ViewBindings.findChildViewById(rootView, id);
      if (byMarginLineIV == null) {
        break missingId;
      }

      id = R.ViewIds.byMarginTV;
      TextView byMarginTV = ViewBindings.findChildViewById(rootView, id);
      if (byMarginTV == null) {
        break missingId;
      }

      id = R.ViewIds.iv_triangle;
      ImageView ivTriangle = ViewBindings.findChildViewById(rootView, id);
      if (ivTriangle == null) {
        break missingId;
      }

      id = R.ViewIds.marginGroup;
      Group marginGroup = ViewBindings.findChildViewById(rootView, id);
      if (marginGroup == null) {
        break missingId;
      }

      id = R.ViewIds.sellPositionCheckView;
      TransPositionCheckView sellPositionCheckView = ViewBindings.findChildViewById(rootView, id);
      if (sellPositionCheckView == null) {
        break missingId;
      }

      id = R.ViewIds.topLineView;
      View topLineView = ViewBindings.findChildViewById(rootView, id);
      if (topLineView == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null, which the constructor's @NonNull
      // parameters rely on; the cast requires a ConstraintLayout root.
      return new TransBuyBinSelectorFragmentBinding((ConstraintLayout) rootView, bgView,
          buyPositionCheckView, byCashLineIV, byCashTV, byMarginLineIV, byMarginTV, ivTriangle,
          marginGroup, sellPositionCheckView, topLineView);
    }
    // getResourceName yields the full resource name for the message; an ID these resources do not
    // know raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

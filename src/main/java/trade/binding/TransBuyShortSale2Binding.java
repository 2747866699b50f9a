/*
 * Binds an order-entry layout rooted at a LinearLayout. The layout holds buy and sell
 * TransPositionCheckView2 widgets, cash and margin switch areas, left and right containers and a
 * triangle icon. inflate inflates without attaching, adds the root to the parent on request, and
 * delegates to bind. bind resolves every child by id in a fixed order and throws on the first
 * missing one, so construction happens only once all views are found. getRoot returns the
 * LinearLayout for placing the whole block.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.placeorder.component.buyingpower.TransPositionCheckView2;

import java.util.Objects;

@Instrumented
public final class TransBuyShortSale2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Field name and id differ: this is found under R.ViewIds.buyPositionCheckView, and
   * sellPositionCheck likewise under sellPositionCheckView.
   */
  @NonNull
  public final TransPositionCheckView2 buyPositionCheck;

  @NonNull
  public final RelativeLayout cashSwitch;

  /**
   * Found by id under the root, so it is a separate view from root even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout containerLeft;

  @NonNull
  public final LinearLayout containerRight;

  @NonNull
  public final ImageView ivTriangle;

  @NonNull
  public final RelativeLayout marginSwitch;

  @NonNull
  public final RelativeLayout positionCheckLayout;

  @NonNull
  public final TransPositionCheckView2 sellPositionCheck;

  @NonNull
  public final RelativeLayout switchLayout;

  @NonNull
  public final RelativeLayout switchoverLayout;

  /**
   * Private; bind is its only caller and passes views that have all been checked for null.
   */
  private TransBuyShortSale2Binding(@NonNull LinearLayout root,
      @NonNull TransPositionCheckView2 buyPositionCheck, @NonNull RelativeLayout cashSwitch,
      @NonNull LinearLayout container, @NonNull LinearLayout containerLeft,
      @NonNull LinearLayout containerRight, @NonNull ImageView ivTriangle,
      @NonNull RelativeLayout marginSwitch, @NonNull RelativeLayout positionCheckLayout,
      @NonNull TransPositionCheckView2 sellPositionCheck, @NonNull RelativeLayout switchLayout,
      @NonNull RelativeLayout switchoverLayout) {
    this.root = root;
    this.buyPositionCheck = buyPositionCheck;
    this.cashSwitch = cashSwitch;
    this.container = container;
    this.containerLeft = containerLeft;
    this.containerRight = containerRight;
    this.ivTriangle = ivTriangle;
    this.marginSwitch = marginSwitch;
    this.positionCheckLayout = positionCheckLayout;
    this.sellPositionCheck = sellPositionCheck;
    this.switchLayout = switchLayout;
    this.switchoverLayout = switchoverLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TransBuyShortSale2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so it returns the layout root for bind.
    // Attaching happens below through addView. A non-null inflater goes through
    // XMLParseInstrumentation.inflate.
    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.trans_buy_short_sale_2, parent, false) : inflater.inflate(R.layout.trans_buy_short_sale_2, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransBuyShortSale2Binding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the throw after the block can name the view that was
    // absent.
    int id;
    // Any null lookup breaks to the throw. The block ends in a return, so control reaches the
    // throw only through a break.
    missingId: {
      id = R.ViewIds.buyPositionCheckView;
      // The generic lookup takes its type from the variable, so an id that exists but belongs to
      // another class fails with ClassCastException, not with the missing-view error.
      TransPositionCheckView2 buyPositionCheck = ViewBindings.findChildViewById(rootView, id);
      if (buyPositionCheck == null) {
        break missingId;
      }

      id = R.ViewIds.cashSwitch;
      RelativeLayout cashSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cashSwitch == null) {
        break missingId;
      }

      id = R.ViewIds.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.ViewIds.containerLeft;
      LinearLayout containerLeft = ViewBindings.findChildViewById(rootView, id);
      if (containerLeft == null) {
        break missingId;
      }

      id = R.ViewIds.containerRight;
      LinearLayout containerRight = ViewBindings.findChildViewById(rootView, id);
      if (containerRight == null) {
        break missingId;
      }

      id = R.ViewIds.iv_triangle;
      ImageView ivTriangle = ViewBindings.findChildViewById(rootView, id);
      if (ivTriangle == null) {
        break missingId;
      }

      id = R.ViewIds.marginSwitch;
      RelativeLayout marginSwitch = ViewBindings.findChildViewById(rootView, id);
      if (marginSwitch == null) {
        break missingId;
      }

      id = R.ViewIds.positionCheckLayout;
      RelativeLayout positionCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (positionCheckLayout == null) {
        break missingId;
      }

      id = R.ViewIds.sellPositionCheckView;
      TransPositionCheckView2 sellPositionCheck = ViewBindings.findChildViewById(rootView, id);
      if (sellPositionCheck == null) {
        break missingId;
      }

      id = R.ViewIds.switchLayout;
      RelativeLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.ViewIds.switchoverLayout;
      RelativeLayout switchoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchoverLayout == null) {
        break missingId;
      }

      // The root cast comes last, after all eleven lookups, so a wrongly typed root is detected
      // only when every child is present.
      return new TransBuyShortSale2Binding((LinearLayout) rootView, buyPositionCheck, cashSwitch,
          container, containerLeft, containerRight, ivTriangle, marginSwitch, positionCheckLayout,
          sellPositionCheck, switchLayout, switchoverLayout);
    }
    // Example: if cashSwitch and container are found but containerLeft is not, id equals
    // R.ViewIds.containerLeft, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the bracket_entrust_part_fragment layout to typed final fields, so callers
 * reach them without their own lookups. A caller either uses inflate, which builds the layout and
 * passes its root to bind, or hands an already built root straight to bind. bind looks up eleven
 * required children in a fixed order and stops at the first one absent, throwing with that view's
 * resource name. Only when all eleven are found does the private constructor run, so a returned
 * instance never holds a null field.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.condorder.widget.TransPriceForConditionView;
import com.dordevo.trade.placeorder.component.buyingpower.TransAmountInfoLayout;
import com.dordevo.trade.placeorder.component.entrustquantity.TransCountLayout;
import com.dordevo.trade.placeorder.component.submitbutton.BuySellShortButton;

import java.util.Objects;

/**
 * Instances are immutable: the root and every child reference are set once in the constructor and
 * never reassigned.
 */
@Instrumented
public final class BracketEntrustPartBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its type matches the cast bind applies to the
   * root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView binSelectFragment;

  /**
   * Filled from the view whose id is buyOrSellCB, so the field name and the layout id differ;
   * search the layout by that id when changing it.
   */
  @NonNull
  public final BuySellShortButton buyOrSellButton;

  @NonNull
  public final TransAmountInfoLayout capitalLayout;

  @NonNull
  public final TransCountLayout countLayout;

  @NonNull
  public final FragmentContainerView futuresPartFragment;

  /**
   * Filled from the id titleTV, whose capitalisation differs from the field name.
   */
  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TransPriceForConditionView tplDownEntrustPrice;

  @NonNull
  public final TransPriceForConditionView tplUpEntrustPrice;

  @NonNull
  public final TextView tvDownPriceTip;

  @NonNull
  public final TextView tvEntrustAmount;

  @NonNull
  public final TextView tvUpPriceTip;

  /**
   * Private, so bind is the only way to obtain an instance, and every argument has already been
   * checked non-null there.
   */
  private BracketEntrustPartBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView binSelectFragment,
      @NonNull BuySellShortButton buyOrSellButton, @NonNull TransAmountInfoLayout capitalLayout,
      @NonNull TransCountLayout countLayout, @NonNull FragmentContainerView futuresPartFragment,
      @NonNull TextView titleTv, @NonNull TransPriceForConditionView tplDownEntrustPrice,
      @NonNull TransPriceForConditionView tplUpEntrustPrice, @NonNull TextView tvDownPriceTip,
      @NonNull TextView tvEntrustAmount, @NonNull TextView tvUpPriceTip) {
    this.rootView = rootView;
    this.binSelectFragment = binSelectFragment;
    this.buyOrSellButton = buyOrSellButton;
    this.capitalLayout = capitalLayout;
    this.countLayout = countLayout;
    this.futuresPartFragment = futuresPartFragment;
    this.titleTv = titleTv;
    this.tplDownEntrustPrice = tplDownEntrustPrice;
    this.tplUpEntrustPrice = tplUpEntrustPrice;
    this.tvDownPriceTip = tvDownPriceTip;
    this.tvEntrustAmount = tvEntrustAmount;
    this.tvUpPriceTip = tvUpPriceTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is always inflated with attachToRoot false, so the call returns the layout's own
   * root rather than the parent, and bind works on that root. Attaching is done afterwards with
   * addView, so a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static BracketEntrustPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)){
      root = inflater.inflate(R.layout.bracket_entrust_part_fragment, parent, false);
    }else {
      // A non-null inflater is handed to XMLParseInstrumentation.inflate with the same layout,
      // parent and false flag, instead of being called directly.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.bracket_entrust_part_fragment, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores its id in id before searching, so when a search returns null the break leaves
   * id holding exactly the missing view's id. ViewBindings.findChildViewById searches the root's
   * children, not the root itself.
   */
  @NonNull
  public static BracketEntrustPartBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the error path below; the return is reached only when all
    // eleven lookups succeed.
    missingId: {
      id = R.ViewIds.binSelectFragment;
      FragmentContainerView binSelectFragment = ViewBindings.findChildViewById(rootView, id);
      if (binSelectFragment == null) {
        break missingId;
      }

      id = R.ViewIds.buyOrSellCB;
      BuySellShortButton buyOrSellButton = ViewBindings.findChildViewById(rootView, id);
      if (buyOrSellButton == null) {
        break missingId;
      }

      id = R.ViewIds.capitalLayout;
      TransAmountInfoLayout capitalLayout = ViewBindings.findChildViewById(rootView, id);
      if (capitalLayout == null) {
        break missingId;
      }

      id = R.ViewIds.countLayout;
      TransCountLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.ViewIds.futuresPartFragment;
      FragmentContainerView futuresPartFragment = ViewBindings.findChildViewById(rootView, id);
      if (futuresPartFragment == null) {
        break missingId;
      }

      id = R.ViewIds.titleTV;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.ViewIds.tpl_down_entrust_price;
      TransPriceForConditionView tplDownEntrustPrice = ViewBindings.findChildViewById(rootView, id);
      if (tplDownEntrustPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tpl_up_entrust_price;
      TransPriceForConditionView tplUpEntrustPrice = ViewBindings.findChildViewById(rootView, id);
      if (tplUpEntrustPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tv_down_price_tip;
      TextView tvDownPriceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDownPriceTip == null) {
        break missingId;
      }

      id = R.ViewIds.tvEntrustAmount;
      TextView tvEntrustAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvEntrustAmount == null) {
        break missingId;
      }

      id = R.ViewIds.tv_up_price_tip;
      TextView tvUpPriceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUpPriceTip == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with a
      // ClassCastException even if every child was found.
      return new BracketEntrustPartBinding((ConstraintLayout) rootView, binSelectFragment,
          buyOrSellButton, capitalLayout, countLayout, futuresPartFragment, titleTv,
          tplDownEntrustPrice, tplUpEntrustPrice, tvDownPriceTip, tvEntrustAmount, tvUpPriceTip);
    }
    // getResourceName turns the numeric id into its package:type/entry name; for example, if
    // tv_up_price_tip is absent, the first ten lookups succeed and the message ends with
    // id/tv_up_price_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the conditional price entrust layout, whose root is a ConstraintLayout, to typed fields
 * for two fragment containers, the buy/sell button, the amount and count layouts, the price view
 * and three texts. inflate builds the tree from ts_fragment_cond_price_entrust and always ends in
 * bind. bind looks up the nine children in a fixed order and, at the first absent one, throws
 * NullPointerException named after that id. An instance therefore exists only when every field
 * resolved, and its fields never change after construction.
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

@Instrumented
public final class CondPriceEntrustFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Container found under id binSelectFragment; the binding holds only the container view and adds
   * no fragment to it.
   */
  @NonNull
  public final FragmentContainerView binSelectFragment;

  /**
   * Typed as BuySellShortButton although its id is buyOrSellCB. The generic return of
   * findChildViewById is cast at the assignment in bind, so a view of another class under that id
   * fails there with ClassCastException.
   */
  @NonNull
  public final BuySellShortButton buyOrSellButton;

  @NonNull
  public final TransAmountInfoLayout capitalLayout;

  @NonNull
  public final TransCountLayout countLayout;

  /**
   * Second fragment container, found under id futuresPartFragment; like binSelectFragment it is
   * only held, not populated.
   */
  @NonNull
  public final FragmentContainerView futuresPartFragment;

  @NonNull
  public final TransPriceForConditionView priceLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView entrustAmountText;

  @NonNull
  public final TextView priceTipText;

  /**
   * Private so instances come only from bind, which checks every argument beforehand; the
   * constructor itself does no checks.
   */
  private CondPriceEntrustFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView binSelectFragment,
      @NonNull BuySellShortButton buyOrSellButton,
      @NonNull TransAmountInfoLayout capitalLayout, @NonNull TransCountLayout countLayout,
      @NonNull FragmentContainerView futuresPartFragment,
      @NonNull TransPriceForConditionView priceLayout, @NonNull TextView titleText,
      @NonNull TextView entrustAmountText, @NonNull TextView priceTipText) {
    this.rootView = rootView;
    this.binSelectFragment = binSelectFragment;
    this.buyOrSellButton = buyOrSellButton;
    this.capitalLayout = capitalLayout;
    this.countLayout = countLayout;
    this.futuresPartFragment = futuresPartFragment;
    this.priceLayout = priceLayout;
    this.titleText = titleText;
    this.entrustAmountText = entrustAmountText;
    this.priceTipText = priceTipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate entry point here, so callers pass a parent or null explicitly.
   */
  @NonNull
  public static CondPriceEntrustFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    final int tsFragmentCondPriceEntrust = R.layout.ts_fragment_cond_price_entrust;
    // A non-null inflater goes through XMLParseInstrumentation.inflate; both branches inflate with
    // attach false.
    if(!Objects.nonNull(inflater)) {
      root = inflater.inflate(tsFragmentCondPriceEntrust, parent, false);

    } else {
      root = XMLParseInstrumentation.inflate(inflater, tsFragmentCondPriceEntrust, parent, false);
    }
    // attachToParent true requires a non-null parent; attaching happens after inflation so bind
    // gets the layout root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CondPriceEntrustFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Each step assigns id before searching, so after a break id names the view that failed, and
    // no later lookups are tried.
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

      id = R.ViewIds.priceLayout;
      TransPriceForConditionView priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.ViewIds.titleTV;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.ViewIds.tvEntrustAmount;
      TextView entrustAmountText = ViewBindings.findChildViewById(rootView, id);
      if (entrustAmountText == null) {
        break missingId;
      }

      id = R.ViewIds.tvPriceTip;
      TextView priceTipText = ViewBindings.findChildViewById(rootView, id);
      if (priceTipText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all children are found, so a wrong
      // root type shows up as ClassCastException only when every child exists.
      return new CondPriceEntrustFragmentBinding((ConstraintLayout) rootView, binSelectFragment,
          buyOrSellButton, capitalLayout, countLayout, futuresPartFragment, priceLayout, titleText,
          entrustAmountText, priceTipText);
    }
    // For example, if binSelectFragment through priceLayout resolve but titleTV does not, id is
    // titleTV, and the message ends with the full resource name that getResourceName returns for
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

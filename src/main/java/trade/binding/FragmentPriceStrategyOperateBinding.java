/*
 * Binds the fragment_price_strategy_operate layout, exposing its root ConstraintLayout, two
 * MagicIndicator widgets and three TextViews as final fields. inflate creates the tree, attaches
 * it to parent only on request and delegates to bind. bind resolves all five children in a fixed
 * order and throws if any is absent, so callers reach every view through the fields without null
 * checks.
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
import com.dordevo.trade.condorder.widget.magicindicator.MagicIndicator;

import java.util.Objects;

@Instrumented
public final class FragmentPriceStrategyOperateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MagicIndicator buySellIndicator;

  @NonNull
  public final MagicIndicator upDownIndicator;

  /**
   * Bound in bind from R.ViewIds.textView14; rightText comes from textView15.
   */
  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView conditionText;

  private FragmentPriceStrategyOperateBinding(@NonNull ConstraintLayout rootView,
      @NonNull MagicIndicator buySellIndicator, @NonNull MagicIndicator upDownIndicator,
      @NonNull TextView leftText, @NonNull TextView rightText, @NonNull TextView conditionText) {
    this.rootView = rootView;
    this.buySellIndicator = buySellIndicator;
    this.upDownIndicator = upDownIndicator;
    this.leftText = leftText;
    this.rightText = rightText;
    this.conditionText = conditionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPriceStrategyOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Non-null inflaters use XMLParseInstrumentation.inflate; either way attachToRoot is false, so
    // root is the inflated layout, not parent.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.fragment_price_strategy_operate, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_price_strategy_operate, parent, false);
    }

    // Attachment happens here after inflation; a null parent with attachToParent true throws
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return FragmentPriceStrategyOperateBinding.bind(root);
  }

  @NonNull
  public static FragmentPriceStrategyOperateBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; when a lookup returns null the labeled block is left
    // and this value names the missing view.
    int id;
    missingId: {
      id = R.ViewIds.md_buy_sell;
      MagicIndicator buySellIndicator = ViewBindings.findChildViewById(rootView, id);
      if (buySellIndicator == null) {
        break missingId;
      }

      id = R.ViewIds.md_up_down;
      MagicIndicator upDownIndicator = ViewBindings.findChildViewById(rootView, id);
      if (upDownIndicator == null) {
        break missingId;
      }

      // If md_buy_sell and md_up_down both resolve but textView14 does not, the break leaves id at
      // R.ViewIds.textView14 and the message reports that resource name.
      id = R.ViewIds.textView14;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.ViewIds.textView15;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_condition;
      TextView conditionText = ViewBindings.findChildViewById(rootView, id);
      if (conditionText == null) {
        break missingId;
      }

      // All five lookups succeeded here; the cast fails with ClassCastException if the root is not
      // a ConstraintLayout.
      return new FragmentPriceStrategyOperateBinding((ConstraintLayout) rootView, buySellIndicator,
          upDownIndicator, leftText, rightText, conditionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

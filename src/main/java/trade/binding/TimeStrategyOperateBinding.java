/*
 * Binds R.layout.fragment_time_strategy_operate, a ConstraintLayout holding a MagicIndicator and
 * two text views. inflate builds the tree and calls bind, which finds the three children in order
 * and throws, naming the first missing ID.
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
public final class TimeStrategyOperateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.md_buy_sell, so the field name does not follow the layout ID.
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * Bound from R.id.textView15; tvFirst is only the field name chosen for it.
   */
  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final TextView tvCondition;

  private TimeStrategyOperateBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull MagicIndicator magicIndicator,
                                     @NonNull TextView tvFirst, @NonNull TextView tvCondition) {
    this.rootView = rootView;
    this.magicIndicator = magicIndicator;
    this.tvFirst = tvFirst;
    this.tvCondition = tvCondition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated without attaching so the bound view is its own root. attachToParent
   * true then needs a non-null parent for addView.
   */
  @NonNull
  public static TimeStrategyOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.fragment_time_strategy_operate, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_time_strategy_operate, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run md_buy_sell, textView15, tv_condition. If textView15 is absent, the message names
   * textView15 even if tv_condition is missing too.
   */
  @NonNull
  public static TimeStrategyOperateBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id holding the missing view's ID.
    int id;
    missingId: {
      id = R.id.md_buy_sell;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView tvFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvFirst == null) {
        break missingId;
      }

      id = R.id.tv_condition;
      TextView tvCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvCondition == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded; rootView must be a ConstraintLayout, or
      // this cast throws a ClassCastException.
      return new TimeStrategyOperateBinding((ConstraintLayout) rootView, magicIndicator, tvFirst,
          tvCondition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

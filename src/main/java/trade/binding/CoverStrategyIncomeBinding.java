/*
 * Binds a constraint-layout screen of ten views, mostly text titles and values plus a divider, so
 * callers get typed fields instead of repeated lookups. The inflate methods load the layout and
 * pass its root to bind. bind checks each required view in a fixed order and stops at the first
 * one missing. Only a complete set produces an instance, so every public field is non-null once
 * construction succeeds.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class CoverStrategyIncomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView costPriceTitle;

  @NonNull
  public final CustomTextView costPriceValue;

  @NonNull
  public final View divider;

  @NonNull
  public final CustomTextView forecastTitle;

  @NonNull
  public final CustomTextView sellNumTitle;

  @NonNull
  public final CustomTextView sellNumValue;

  @NonNull
  public final CustomTextView stockIncomeValue;

  @NonNull
  public final CustomTextView targetPriceTitle;

  @NonNull
  public final CustomTextView targetPriceValue;

  @NonNull
  public final CustomTextView tips;

  private CoverStrategyIncomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView costPriceTitle, @NonNull CustomTextView costPriceValue,
      @NonNull View divider, @NonNull CustomTextView forecastTitle,
      @NonNull CustomTextView sellNumTitle, @NonNull CustomTextView sellNumValue,
      @NonNull CustomTextView stockIncomeValue, @NonNull CustomTextView targetPriceTitle,
      @NonNull CustomTextView targetPriceValue, @NonNull CustomTextView tips) {
    this.rootView = rootView;
    this.costPriceTitle = costPriceTitle;
    this.costPriceValue = costPriceValue;
    this.divider = divider;
    this.forecastTitle = forecastTitle;
    this.sellNumTitle = sellNumTitle;
    this.sellNumValue = sellNumValue;
    this.stockIncomeValue = stockIncomeValue;
    this.targetPriceTitle = targetPriceTitle;
    this.targetPriceValue = targetPriceValue;
    this.tips = tips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverStrategyIncomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoverStrategyIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutInt = R.layout.trans_dialog_cover_strategy_income;
    View root = null;
    // The view is created detached. The parent, if given, only informs layout parameters, and
    // attaching is a separate step below.
    if(!Objects.nonNull(inflater)) root = inflater.inflate(layoutInt, parent, false);
    else root = XMLParseInstrumentation.inflate(inflater, layoutInt, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoverStrategyIncomeBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path. id always holds
    // the resource last searched, so it names the missing view.
    missingId: {
      // Lookup order decides which id is reported when several views are absent. For example, if
      // both cost-price views are missing, only the title's id appears.
      id = R.id.cost_price_tittle;
      CustomTextView costPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (costPriceTitle == null) {
        break missingId;
      }

      id = R.id.cost_price_value;
      CustomTextView costPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (costPriceValue == null) {
        break missingId;
      }

      // divider is typed as a plain View, so any view type with this id satisfies the check.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.forecast_tittle;
      CustomTextView forecastTitle = ViewBindings.findChildViewById(rootView, id);
      if (forecastTitle == null) {
        break missingId;
      }

      id = R.id.sell_num_tittle;
      CustomTextView sellNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (sellNumTitle == null) {
        break missingId;
      }

      id = R.id.sell_num_value;
      CustomTextView sellNumValue = ViewBindings.findChildViewById(rootView, id);
      if (sellNumValue == null) {
        break missingId;
      }

      id = R.id.stock_income_value;
      CustomTextView stockIncomeValue = ViewBindings.findChildViewById(rootView, id);
      if (stockIncomeValue == null) {
        break missingId;
      }

      id = R.id.target_price_tittle;
      CustomTextView targetPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (targetPriceTitle == null) {
        break missingId;
      }

      id = R.id.target_price_value;
      CustomTextView targetPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (targetPriceValue == null) {
        break missingId;
      }

      id = R.id.tips;
      CustomTextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // The root cast expects a ConstraintLayout. Another root type fails here with a
      // ClassCastException rather than the missing-view error.
      return new CoverStrategyIncomeBinding((ConstraintLayout) rootView, costPriceTitle,
          costPriceValue, divider, forecastTitle, sellNumTitle, sellNumValue, stockIncomeValue,
          targetPriceTitle, targetPriceValue, tips);
    }
    // Converts the numeric id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

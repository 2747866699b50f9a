/*
 * Binds the views of the trans_fragment_cover_strategy_main layout, whose root is a
 * ConstraintLayout, to typed public fields. inflate builds the tree detached, optionally adds it
 * to a parent, and passes the inflated root to bind. bind looks up thirty-nine required
 * descendants by ID in field order and returns a binding only if every one is present. The first
 * absent ID ends the search and is reported by name in a NullPointerException. Fields are final
 * and set once in the private constructor, so a binding never changes which views it holds.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class TransFragmentCoverStrategyMainBinding implements ViewBinding {
  /**
   * This field is private and exposed through getRoot, which returns it as a ConstraintLayout.
   * bind casts the passed root to that type only after every child lookup has succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout chooseContainer;

  @NonNull
  public final CustomTextView chooseTittle;

  @NonNull
  public final CustomTextView costTvValue;

  /**
   * dateIv, sellIv and targetIv are ImageView fields, so each of those IDs must resolve to an
   * ImageView or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView dateIv;

  /**
   * The four dividers are declared as plain View, so any widget class under those IDs is accepted
   * and callers get only base View methods.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final LinearLayout dueDataLayout;

  @NonNull
  public final CustomTextView dueDateValue;

  @NonNull
  public final LinearLayout holdContainer;

  /**
   * This is a nested ConstraintLayout. Like every field, it is found by searching from the root
   * and not through any container field, so no lookup depends on another field having been found.
   */
  @NonNull
  public final ConstraintLayout incomeContainer;

  @NonNull
  public final CustomTextView incomeTittle;

  @NonNull
  public final CustomTextView lastPriceTvValue;

  /**
   * bind only checks that this view exists and has the LoadingStatusView type. It sets no state on
   * it.
   */
  @NonNull
  public final LoadingStatusView loading;

  @NonNull
  public final CustomTextView name;

  @NonNull
  public final CustomTextView optionName;

  @NonNull
  public final CustomTextView order;

  @NonNull
  public final CustomTextView positionTvValue;

  @NonNull
  public final CustomTextView premiumTittle;

  @NonNull
  public final CustomTextView premiumValue;

  /**
   * Typed as NestedScrollView, so the view under this ID must be that class or a subclass.
   * Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final ImageView sellIv;

  /**
   * The three refresh fields are typed TextView, unlike the CustomTextView title and value fields
   * around them, so these IDs must resolve to a TextView or a subclass.
   */
  @NonNull
  public final TextView sellNumRefresh;

  @NonNull
  public final CustomTextView sellNumTittle;

  @NonNull
  public final CustomTextView sellNumValue;

  @NonNull
  public final LinearLayout sellPriceContainer;

  @NonNull
  public final TextView sellPriceRefresh;

  @NonNull
  public final CustomTextView sellPriceTittle;

  @NonNull
  public final CustomTextView sellPriceValue;

  @NonNull
  public final CustomTextView stockIncomeTips;

  @NonNull
  public final CustomTextView stockIncomeTittle;

  @NonNull
  public final ImageView targetIv;

  @NonNull
  public final LinearLayout targetPriceContainer;

  @NonNull
  public final TextView targetPriceRefresh;

  @NonNull
  public final CustomTextView targetPriceTittle;

  @NonNull
  public final CustomTextView targetPriceValue;

  @NonNull
  public final LinearLayout tips;

  /**
   * Its ID, tvCheckHint, is the only camel-case ID among this layout's lookups. The field name
   * matches it directly, while the other fields convert snake-case IDs.
   */
  @NonNull
  public final CustomTextView tvCheckHint;

  /**
   * The constructor is private, so instances come only from bind, which passes only non-null views
   * found under the root. Parameter order must match the argument list in bind exactly. Many
   * neighbouring parameters share a type, so a swapped pair would still compile but bind the wrong
   * views.
   */
  private TransFragmentCoverStrategyMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout chooseContainer, @NonNull CustomTextView chooseTittle,
      @NonNull CustomTextView costTvValue, @NonNull ImageView dateIv, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
      @NonNull LinearLayout dueDataLayout, @NonNull CustomTextView dueDateValue,
      @NonNull LinearLayout holdContainer, @NonNull ConstraintLayout incomeContainer,
      @NonNull CustomTextView incomeTittle, @NonNull CustomTextView lastPriceTvValue,
      @NonNull LoadingStatusView loading, @NonNull CustomTextView name,
      @NonNull CustomTextView optionName, @NonNull CustomTextView order,
      @NonNull CustomTextView positionTvValue, @NonNull CustomTextView premiumTittle,
      @NonNull CustomTextView premiumValue, @NonNull NestedScrollView scroll,
      @NonNull ImageView sellIv, @NonNull TextView sellNumRefresh,
      @NonNull CustomTextView sellNumTittle, @NonNull CustomTextView sellNumValue,
      @NonNull LinearLayout sellPriceContainer, @NonNull TextView sellPriceRefresh,
      @NonNull CustomTextView sellPriceTittle, @NonNull CustomTextView sellPriceValue,
      @NonNull CustomTextView stockIncomeTips, @NonNull CustomTextView stockIncomeTittle,
      @NonNull ImageView targetIv, @NonNull LinearLayout targetPriceContainer,
      @NonNull TextView targetPriceRefresh, @NonNull CustomTextView targetPriceTittle,
      @NonNull CustomTextView targetPriceValue, @NonNull LinearLayout tips,
      @NonNull CustomTextView tvCheckHint) {
    // These are assignments only. No view is read or altered, so creating a binding has no effect
    // on view state.
    this.rootView = rootView;
    this.chooseContainer = chooseContainer;
    this.chooseTittle = chooseTittle;
    this.costTvValue = costTvValue;
    this.dateIv = dateIv;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.dueDataLayout = dueDataLayout;
    this.dueDateValue = dueDateValue;
    this.holdContainer = holdContainer;
    this.incomeContainer = incomeContainer;
    this.incomeTittle = incomeTittle;
    this.lastPriceTvValue = lastPriceTvValue;
    this.loading = loading;
    this.name = name;
    this.optionName = optionName;
    this.order = order;
    this.positionTvValue = positionTvValue;
    this.premiumTittle = premiumTittle;
    this.premiumValue = premiumValue;
    this.scroll = scroll;
    this.sellIv = sellIv;
    this.sellNumRefresh = sellNumRefresh;
    this.sellNumTittle = sellNumTittle;
    this.sellNumValue = sellNumValue;
    this.sellPriceContainer = sellPriceContainer;
    this.sellPriceRefresh = sellPriceRefresh;
    this.sellPriceTittle = sellPriceTittle;
    this.sellPriceValue = sellPriceValue;
    this.stockIncomeTips = stockIncomeTips;
    this.stockIncomeTittle = stockIncomeTittle;
    this.targetIv = targetIv;
    this.targetPriceContainer = targetPriceContainer;
    this.targetPriceRefresh = targetPriceRefresh;
    this.targetPriceTittle = targetPriceTittle;
    this.targetPriceValue = targetPriceValue;
    this.tips = tips;
    this.tvCheckHint = tvCheckHint;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, so callers reach the whole tree,
   * for example to attach it, through this method.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransFragmentCoverStrategyMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so when a lookup returns null, the break leaves id
    // holding that ID. For example, with a root missing both divider2 and tips, only divider2 is
    // reported, because it is checked first.
    missingId: {
      id = R.ViewIds.choose_container;
      // findChildViewById searches beneath rootView and never matches rootView itself, so the
      // root's own ID cannot satisfy any of these lookups.
      LinearLayout chooseContainer = ViewBindings.findChildViewById(rootView, id);
      if (chooseContainer == null) {
        break missingId;
      }

      id = R.ViewIds.choose_tittle;
      CustomTextView chooseTittle = ViewBindings.findChildViewById(rootView, id);
      if (chooseTittle == null) {
        break missingId;
      }

      id = R.ViewIds.cost_tv_value;
      CustomTextView costTvValue = ViewBindings.findChildViewById(rootView, id);
      if (costTvValue == null) {
        break missingId;
      }

      id = R.ViewIds.date_iv;
      ImageView dateIv = ViewBindings.findChildViewById(rootView, id);
      if (dateIv == null) {
        break missingId;
      }

      id = R.ViewIds.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.ViewIds.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.ViewIds.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.ViewIds.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.ViewIds.due_data_layout;
      LinearLayout dueDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dueDataLayout == null) {
        break missingId;
      }

      id = R.ViewIds.due_date_value;
      CustomTextView dueDateValue = ViewBindings.findChildViewById(rootView, id);
      if (dueDateValue == null) {
        break missingId;
      }

      id = R.ViewIds.hold_container;
      LinearLayout holdContainer = ViewBindings.findChildViewById(rootView, id);
      if (holdContainer == null) {
        break missingId;
      }

      id = R.ViewIds.income_container;
      // The assignment fixes the ConstraintLayout type. A view of another class under
      // income_container throws ClassCastException instead of the missing-view error.
      ConstraintLayout incomeContainer = ViewBindings.findChildViewById(rootView, id);
      if (incomeContainer == null) {
        break missingId;
      }

      id = R.ViewIds.income_tittle;
      CustomTextView incomeTittle = ViewBindings.findChildViewById(rootView, id);
      if (incomeTittle == null) {
        break missingId;
      }

      id = R.ViewIds.last_price_tv_value;
      CustomTextView lastPriceTvValue = ViewBindings.findChildViewById(rootView, id);
      if (lastPriceTvValue == null) {
        break missingId;
      }

      id = R.ViewIds.loading;
      LoadingStatusView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.ViewIds.name;
      CustomTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.ViewIds.option_name;
      CustomTextView optionName = ViewBindings.findChildViewById(rootView, id);
      if (optionName == null) {
        break missingId;
      }

      id = R.ViewIds.order;
      CustomTextView order = ViewBindings.findChildViewById(rootView, id);
      if (order == null) {
        break missingId;
      }

      id = R.ViewIds.position_tv_value;
      CustomTextView positionTvValue = ViewBindings.findChildViewById(rootView, id);
      if (positionTvValue == null) {
        break missingId;
      }

      id = R.ViewIds.premium_tittle;
      CustomTextView premiumTittle = ViewBindings.findChildViewById(rootView, id);
      if (premiumTittle == null) {
        break missingId;
      }

      id = R.ViewIds.premium_value;
      CustomTextView premiumValue = ViewBindings.findChildViewById(rootView, id);
      if (premiumValue == null) {
        break missingId;
      }

      id = R.ViewIds.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.ViewIds.sell_iv;
      ImageView sellIv = ViewBindings.findChildViewById(rootView, id);
      if (sellIv == null) {
        break missingId;
      }

      id = R.ViewIds.sell_num_refresh;
      TextView sellNumRefresh = ViewBindings.findChildViewById(rootView, id);
      if (sellNumRefresh == null) {
        break missingId;
      }

      id = R.ViewIds.sell_num_tittle;
      CustomTextView sellNumTittle = ViewBindings.findChildViewById(rootView, id);
      if (sellNumTittle == null) {
        break missingId;
      }

      id = R.ViewIds.sell_num_value;
      CustomTextView sellNumValue = ViewBindings.findChildViewById(rootView, id);
      if (sellNumValue == null) {
        break missingId;
      }

      id = R.ViewIds.sell_price_container;
      LinearLayout sellPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (sellPriceContainer == null) {
        break missingId;
      }

      id = R.ViewIds.sell_price_refresh;
      TextView sellPriceRefresh = ViewBindings.findChildViewById(rootView, id);
      if (sellPriceRefresh == null) {
        break missingId;
      }

      id = R.ViewIds.sell_price_tittle;
      CustomTextView sellPriceTittle = ViewBindings.findChildViewById(rootView, id);
      if (sellPriceTittle == null) {
        break missingId;
      }

      id = R.ViewIds.sell_price_value;
      CustomTextView sellPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (sellPriceValue == null) {
        break missingId;
      }

      id = R.ViewIds.stock_income_tips;
      CustomTextView stockIncomeTips = ViewBindings.findChildViewById(rootView, id);
      if (stockIncomeTips == null) {
        break missingId;
      }

      id = R.ViewIds.stock_income_tittle;
      CustomTextView stockIncomeTittle = ViewBindings.findChildViewById(rootView, id);
      if (stockIncomeTittle == null) {
        break missingId;
      }

      id = R.ViewIds.target_iv;
      ImageView targetIv = ViewBindings.findChildViewById(rootView, id);
      if (targetIv == null) {
        break missingId;
      }

      id = R.ViewIds.target_price_container;
      LinearLayout targetPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (targetPriceContainer == null) {
        break missingId;
      }

      id = R.ViewIds.target_price_refresh;
      TextView targetPriceRefresh = ViewBindings.findChildViewById(rootView, id);
      if (targetPriceRefresh == null) {
        break missingId;
      }

      id = R.ViewIds.target_price_tittle;
      CustomTextView targetPriceTittle = ViewBindings.findChildViewById(rootView, id);
      if (targetPriceTittle == null) {
        break missingId;
      }

      id = R.ViewIds.target_price_value;
      CustomTextView targetPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (targetPriceValue == null) {
        break missingId;
      }

      id = R.ViewIds.tips;
      LinearLayout tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // This is the final lookup. Once it passes, every constructor argument is known to be
      // non-null.
      id = R.ViewIds.tvCheckHint;
      CustomTextView tvCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckHint == null) {
        break missingId;
      }

      // The cast comes last, so a root that is not a ConstraintLayout fails only after all
      // thirty-nine lookups pass. It then fails with ClassCastException rather than the missing-ID
      // message.
      return new TransFragmentCoverStrategyMainBinding((ConstraintLayout) rootView, chooseContainer,
          chooseTittle, costTvValue, dateIv, divider1, divider2, divider3, divider4, dueDataLayout,
          dueDateValue, holdContainer, incomeContainer, incomeTittle, lastPriceTvValue, loading,
          name, optionName, order, positionTvValue, premiumTittle, premiumValue, scroll, sellIv,
          sellNumRefresh, sellNumTittle, sellNumValue, sellPriceContainer, sellPriceRefresh,
          sellPriceTittle, sellPriceValue, stockIncomeTips, stockIncomeTittle, targetIv,
          targetPriceContainer, targetPriceRefresh, targetPriceTittle, targetPriceValue, tips,
          tvCheckHint);
    }
    // Converts the numeric id into its package:type/name form for the message. If the ID cannot be
    // resolved, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TransFragmentCoverStrategyMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes parent with attach set to false. The root can then get layout params from
    // parent while bind still receives the inflated root, not the parent.
    int layoutId = R.layout.trans_fragment_cover_strategy_main;
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layoutId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
    }
    // Adding the root is a separate step. parent may be null only when attachToParent is false,
    // otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view surfaces here as an exception after inflation. If attachToParent was true,
    // the root has already been added to parent by then.
    return bind(root);
  }
}

/*
 * Holds typed references to the eight child views of a capital-summary layout whose root is a
 * ConstraintLayout, so callers do the id lookups only once. The static bind method is the only way
 * to build an instance. It resolves each child by id in a fixed order, then passes them with the
 * cast root to the private constructor. A failed lookup stops the sequence and throws a
 * NullPointerException that names the missing id, so an instance exists only when every view was
 * found. No inflate method exists here, so the caller must inflate the layout before binding.
 */
package trade.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class CapitalSummaryBinding implements ViewBinding {
  /**
   * The outermost view given to bind, kept private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout monthTotalInterestLayout;

  @NonNull
  public final CustomTextView balanceView;

  @NonNull
  public final CustomTextView capitalMoneyView;

  @NonNull
  public final CustomTextView capitalTimeView;

  @NonNull
  public final CustomTextView capitalTypeView;

  @NonNull
  public final CustomTextView descView;

  @NonNull
  public final CustomTextView moneyView;

  /**
   * Private so that every instance comes from bind, which has already rejected any null view.
   */
  private CapitalSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull LinearLayout monthTotalInterestLayout, @NonNull CustomTextView balanceView,
      @NonNull CustomTextView capitalMoneyView, @NonNull CustomTextView capitalTimeView,
      @NonNull CustomTextView capitalTypeView, @NonNull CustomTextView descView,
      @NonNull CustomTextView moneyView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.monthTotalInterestLayout = monthTotalInterestLayout;
    this.balanceView = balanceView;
    this.capitalMoneyView = capitalMoneyView;
    this.capitalTimeView = capitalTimeView;
    this.capitalTypeView = capitalTypeView;
    this.descView = descView;
    this.moneyView = moneyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Searches under rootView in the order icon_iv, layoutMonthTotalInterest, tvBalance,
   * tvCapitalMoney, tvCapitalTime, tvCapitalType, tvDesc, tvMoney. rootView must itself be a
   * ConstraintLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static CapitalSummaryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break skips the return and lands on the exception code with id still set to the failing
    // view; if tvBalance is absent, for example, the first two lookups succeed and the message
    // names tvBalance.
    missingId: {
      id = R.ViewIds.icon_iv;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.ViewIds.layoutMonthTotalInterest;
      LinearLayout monthTotalInterestLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthTotalInterestLayout == null) {
        break missingId;
      }

      id = R.ViewIds.tvBalance;
      CustomTextView balanceView = ViewBindings.findChildViewById(rootView, id);
      if (balanceView == null) {
        break missingId;
      }

      id = R.ViewIds.tvCapitalMoney;
      CustomTextView capitalMoneyView = ViewBindings.findChildViewById(rootView, id);
      if (capitalMoneyView == null) {
        break missingId;
      }

      id = R.ViewIds.tvCapitalTime;
      CustomTextView capitalTimeView = ViewBindings.findChildViewById(rootView, id);
      if (capitalTimeView == null) {
        break missingId;
      }

      id = R.ViewIds.tvCapitalType;
      CustomTextView capitalTypeView = ViewBindings.findChildViewById(rootView, id);
      if (capitalTypeView == null) {
        break missingId;
      }

      id = R.ViewIds.tvDesc;
      CustomTextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.ViewIds.tvMoney;
      CustomTextView moneyView = ViewBindings.findChildViewById(rootView, id);
      if (moneyView == null) {
        break missingId;
      }

      return new CapitalSummaryBinding((ConstraintLayout) rootView, iconView,
          monthTotalInterestLayout, balanceView, capitalMoneyView, capitalTimeView,
          capitalTypeView, descView, moneyView);
    }
    // getResourceName turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

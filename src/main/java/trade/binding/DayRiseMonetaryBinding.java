/*
 * Holds typed, non-null references to the children of a ConstraintLayout-rooted layout: a Group, a
 * FrameLayout, a Space and ten text views of three kinds. Callers pass an already inflated root to
 * bind. bind looks up all thirteen children in a fixed order and calls the private constructor
 * only after every lookup has succeeded, so a built instance never has an unset field. getRoot
 * returns the root that bind received.
 */
package trade.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

@Instrumented
public final class DayRiseMonetaryBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its type is ConstraintLayout because bind casts
   * the incoming root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, so a visibility change on it applies to every view it references in
   * the layout.
   */
  @NonNull
  public final Group dayRiseGroup;

  @NonNull
  public final FrameLayout layoutMonetaryCostTitle;

  @NonNull
  public final Space space;

  @NonNull
  public final RiseFallTextView tvDayRise;

  @NonNull
  public final AppCompatTextView tvDayRiseTitle;

  @NonNull
  public final CustomTextView tvMonetaryCost;

  @NonNull
  public final AppCompatTextView tvMonetaryCostTitle;

  @NonNull
  public final CustomTextView tvMonetaryNewestNetValue;

  @NonNull
  public final AppCompatTextView tvMonetaryNewestNetValueTitle;

  @NonNull
  public final CustomTextView tvMonetaryPositionDays;

  @NonNull
  public final AppCompatTextView tvMonetaryPositionDaysTitle;

  @NonNull
  public final RiseFallTextView tvMonetaryTotalProfit;

  @NonNull
  public final AppCompatTextView tvMonetaryTotalProfitTitle;

  /**
   * Private, so instances come only from bind, which has already rejected any null child; the
   * constructor itself stores the arguments without checks.
   */
  private DayRiseMonetaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group dayRiseGroup, @NonNull FrameLayout layoutMonetaryCostTitle,
      @NonNull Space space, @NonNull RiseFallTextView tvDayRise,
      @NonNull AppCompatTextView tvDayRiseTitle, @NonNull CustomTextView tvMonetaryCost,
      @NonNull AppCompatTextView tvMonetaryCostTitle,
      @NonNull CustomTextView tvMonetaryNewestNetValue,
      @NonNull AppCompatTextView tvMonetaryNewestNetValueTitle,
      @NonNull CustomTextView tvMonetaryPositionDays,
      @NonNull AppCompatTextView tvMonetaryPositionDaysTitle,
      @NonNull RiseFallTextView tvMonetaryTotalProfit,
      @NonNull AppCompatTextView tvMonetaryTotalProfitTitle) {
    this.rootView = rootView;
    this.dayRiseGroup = dayRiseGroup;
    this.layoutMonetaryCostTitle = layoutMonetaryCostTitle;
    this.space = space;
    this.tvDayRise = tvDayRise;
    this.tvDayRiseTitle = tvDayRiseTitle;
    this.tvMonetaryCost = tvMonetaryCost;
    this.tvMonetaryCostTitle = tvMonetaryCostTitle;
    this.tvMonetaryNewestNetValue = tvMonetaryNewestNetValue;
    this.tvMonetaryNewestNetValueTitle = tvMonetaryNewestNetValueTitle;
    this.tvMonetaryPositionDays = tvMonetaryPositionDays;
    this.tvMonetaryPositionDaysTitle = tvMonetaryPositionDaysTitle;
    this.tvMonetaryTotalProfit = tvMonetaryTotalProfit;
    this.tvMonetaryTotalProfitTitle = tvMonetaryTotalProfitTitle;
  }

  /**
   * Returns the exact object that was passed to bind, after the cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout, or the cast at construction throws
   * ClassCastException; that cast runs only after all thirteen lookups have succeeded.
   */
  @NonNull
  public static DayRiseMonetaryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup, so when a null result breaks out of this labeled block, id
    // still holds the ID that was not found. For example, if tv_day_rise is absent, the first
    // three views resolve and the break fires with id equal to R.ViewIds.tv_day_rise. The nine
    // later lookups never run.
    missingId: {
      id = R.ViewIds.day_rise_group;
      Group dayRiseGroup = ViewBindings.findChildViewById(rootView, id);
      if (dayRiseGroup == null) {
        break missingId;
      }

      id = R.ViewIds.layoutMonetaryCostTitle;
      FrameLayout layoutMonetaryCostTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonetaryCostTitle == null) {
        break missingId;
      }

      id = R.ViewIds.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.ViewIds.tv_day_rise;
      RiseFallTextView tvDayRise = ViewBindings.findChildViewById(rootView, id);
      if (tvDayRise == null) {
        break missingId;
      }

      id = R.ViewIds.tv_day_rise_title;
      AppCompatTextView tvDayRiseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDayRiseTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_monetary_cost;
      CustomTextView tvMonetaryCost = ViewBindings.findChildViewById(rootView, id);
      if (tvMonetaryCost == null) {
        break missingId;
      }

      id = R.ViewIds.tv_monetary_cost_title;
      AppCompatTextView tvMonetaryCostTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMonetaryCostTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_monetary_newest_net_value;
      CustomTextView tvMonetaryNewestNetValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMonetaryNewestNetValue == null) {
        break missingId;
      }

      id = R.ViewIds.tv_monetary_newest_net_value_title;
      AppCompatTextView tvMonetaryNewestNetValueTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMonetaryNewestNetValueTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_monetary_position_days;
      CustomTextView tvMonetaryPositionDays = ViewBindings.findChildViewById(rootView, id);
      if (tvMonetaryPositionDays == null) {
        break missingId;
      }

      id = R.ViewIds.tv_monetary_position_days_title;
      AppCompatTextView tvMonetaryPositionDaysTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMonetaryPositionDaysTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_monetary_total_profit;
      RiseFallTextView tvMonetaryTotalProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvMonetaryTotalProfit == null) {
        break missingId;
      }

      id = R.ViewIds.tv_monetary_total_profit_title;
      AppCompatTextView tvMonetaryTotalProfitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMonetaryTotalProfitTitle == null) {
        break missingId;
      }

      // Reached only when none of the thirteen lookups returned null.
      return new DayRiseMonetaryBinding((ConstraintLayout) rootView, dayRiseGroup,
          layoutMonetaryCostTitle, space, tvDayRise, tvDayRiseTitle, tvMonetaryCost,
          tvMonetaryCostTitle, tvMonetaryNewestNetValue, tvMonetaryNewestNetValueTitle,
          tvMonetaryPositionDays, tvMonetaryPositionDaysTitle, tvMonetaryTotalProfit,
          tvMonetaryTotalProfitTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // which reads more clearly than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers of bind never get a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a position row whose root is a LinearLayout, exposing fourteen required child views:
 * layout containers, a divider, a SharedHorizontalScrollLayout and eight text views, three of them
 * RiseFallTextView. There is no inflate method here, so a caller passes an already inflated root
 * to bind. bind looks the children up one at a time in the order the fields are declared, storing
 * each id before its lookup, and stops at the first null so the thrown message names that id. On
 * success the constructor receives every view, so each field of a returned binding is non-null.
 */
package binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollLayout;
import com.dordevo.trade.account.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

@Instrumented
public final class PositionItemBinding2 implements ViewBinding {
  /**
   * The view passed to bind, kept so that getRoot can return it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so a view of any class with the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final SharedHorizontalScrollLayout hsvItem;

  @NonNull
  public final LinearLayout llAmount;

  /**
   * Typed as FrameLayout; a view with this id of another class makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout llCurrency;

  @NonNull
  public final LinearLayout llPL;

  /**
   * A ConstraintLayout found among the root's descendants, so it is a separate view from rootView
   * itself.
   */
  @NonNull
  public final ConstraintLayout llRoot;

  @NonNull
  public final CustomTextView tvAmount;

  @NonNull
  public final CustomTextView tvCurrency;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvOffline;

  @NonNull
  public final RiseFallTextView tvPositionProfit;

  @NonNull
  public final RiseFallTextView tvPositionProfitPer;

  @NonNull
  public final RiseFallTextView tvYesterdayProfit;

  private PositionItemBinding2(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull SharedHorizontalScrollLayout hsvItem, @NonNull LinearLayout llAmount,
      @NonNull FrameLayout llCurrency, @NonNull LinearLayout llPL,
      @NonNull ConstraintLayout llRoot, @NonNull CustomTextView tvAmount,
      @NonNull CustomTextView tvCurrency, @NonNull TextView tvLabel,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvOffline,
      @NonNull RiseFallTextView tvPositionProfit, @NonNull RiseFallTextView tvPositionProfitPer,
      @NonNull RiseFallTextView tvYesterdayProfit) {
    this.rootView = rootView;
    this.divider = divider;
    this.hsvItem = hsvItem;
    this.llAmount = llAmount;
    this.llCurrency = llCurrency;
    this.llPL = llPL;
    this.llRoot = llRoot;
    this.tvAmount = tvAmount;
    this.tvCurrency = tvCurrency;
    this.tvLabel = tvLabel;
    this.tvName = tvName;
    this.tvOffline = tvOffline;
    this.tvPositionProfit = tvPositionProfit;
    this.tvPositionProfitPer = tvPositionProfitPer;
    this.tvYesterdayProfit = tvYesterdayProfit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionItemBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Fourteen lookups run in field order, and id always holds the id of the current lookup, so a
    // break leaves it pointing at the view that was not found. Example: if tv_label is absent,
    // divider through tv_currency succeed, the break at tv_label skips the remaining five lookups,
    // and the message names tv_label.
    missingId: {
      id = R.ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Several resource ids here use underscores while the fields use camel case, so search the
      // layout for hsv_item, tv_amount and the like rather than for the field name.
      id = R.ViewIds.hsv_item;
      SharedHorizontalScrollLayout hsvItem = ViewBindings.findChildViewById(rootView, id);
      if (hsvItem == null) {
        break missingId;
      }

      id = R.ViewIds.llAmount;
      LinearLayout llAmount = ViewBindings.findChildViewById(rootView, id);
      if (llAmount == null) {
        break missingId;
      }

      id = R.ViewIds.llCurrency;
      FrameLayout llCurrency = ViewBindings.findChildViewById(rootView, id);
      if (llCurrency == null) {
        break missingId;
      }

      id = R.ViewIds.llPL;
      LinearLayout llPL = ViewBindings.findChildViewById(rootView, id);
      if (llPL == null) {
        break missingId;
      }

      id = R.ViewIds.llRoot;
      ConstraintLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.ViewIds.tv_amount;
      CustomTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.ViewIds.tv_currency;
      CustomTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.ViewIds.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.ViewIds.tvOffline;
      AppCompatTextView tvOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvOffline == null) {
        break missingId;
      }

      id = R.ViewIds.tv_position_profit;
      RiseFallTextView tvPositionProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionProfit == null) {
        break missingId;
      }

      id = R.ViewIds.tv_position_profit_per;
      RiseFallTextView tvPositionProfitPer = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionProfitPer == null) {
        break missingId;
      }

      id = R.ViewIds.tv_yesterday_profit;
      RiseFallTextView tvYesterdayProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvYesterdayProfit == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root must be a LinearLayout for the
      // cast to succeed.
      return new PositionItemBinding2((LinearLayout) rootView, divider, hsvItem, llAmount,
          llCurrency, llPL, llRoot, tvAmount, tvCurrency, tvLabel, tvName, tvOffline,
          tvPositionProfit, tvPositionProfitPer, tvYesterdayProfit);
    }
    // Converts the stored integer id to its resource name so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

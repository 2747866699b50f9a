/*
 * Holds the views of a currency risk item whose root is a FrameLayout, giving typed access to an
 * icon, two LinearLayouts and four CustomTextViews. There is no inflate method here, so callers
 * inflate the layout themselves and pass its root to bind. bind finds all seven children by id in
 * the order the fields are declared. It either returns a full binding or throws, naming the first
 * id it could not find.
 */
package binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.account.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class CurrencyRiskItemBinding implements ViewBinding {
  /**
   * Returned by getRoot as a FrameLayout; bind casts its argument to this type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCurrencyIcon;

  @NonNull
  public final LinearLayout llCurrency;

  @NonNull
  public final LinearLayout llRisk;

  @NonNull
  public final CustomTextView tvCurrencyName;

  @NonNull
  public final CustomTextView tvHeader;

  @NonNull
  public final CustomTextView tvTips;

  @NonNull
  public final CustomTextView tvValue;

  private CurrencyRiskItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCurrencyIcon,
      @NonNull LinearLayout llCurrency, @NonNull LinearLayout llRisk,
      @NonNull CustomTextView tvCurrencyName, @NonNull CustomTextView tvHeader,
      @NonNull CustomTextView tvTips, @NonNull CustomTextView tvValue) {
    this.rootView = rootView;
    this.ivCurrencyIcon = ivCurrencyIcon;
    this.llCurrency = llCurrency;
    this.llRisk = llRisk;
    this.tvCurrencyName = tvCurrencyName;
    this.tvHeader = tvHeader;
    this.tvTips = tvTips;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrencyRiskItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is overwritten before every lookup, so at a break it holds the id whose lookup returned
    // null. If tvTips and tvValue are both absent, only tvTips is reported, because the search
    // stops there.
    missingId: {
      id = R.ViewIds.ivCurrencyIcon;
      ImageView ivCurrencyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrencyIcon == null) {
        break missingId;
      }

      id = R.ViewIds.llCurrency;
      LinearLayout llCurrency = ViewBindings.findChildViewById(rootView, id);
      if (llCurrency == null) {
        break missingId;
      }

      id = R.ViewIds.llRisk;
      LinearLayout llRisk = ViewBindings.findChildViewById(rootView, id);
      if (llRisk == null) {
        break missingId;
      }

      id = R.ViewIds.tvCurrencyName;
      CustomTextView tvCurrencyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrencyName == null) {
        break missingId;
      }

      id = R.ViewIds.tvHeader;
      CustomTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.ViewIds.tvTips;
      CustomTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.ViewIds.tvValue;
      CustomTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // All seven lookups succeeded; the root must still be a FrameLayout, or the cast throws
      // ClassCastException.
      return new CurrencyRiskItemBinding((FrameLayout) rootView, ivCurrencyIcon, llCurrency, llRisk,
          tvCurrencyName, tvHeader, tvTips, tvValue);
    }
    // Reached only through a break; the message carries the resource name of the missing id rather
    // than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

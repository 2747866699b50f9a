/*
 * View binding for a stock line row. bind resolves nine children under a ConstraintLayout root and
 * constructs the binding only when every one is present: plain text labels, two RiseFallTextView
 * price fields and a SkinCompatLineView chart. The first missing child aborts the lookup with a
 * NullPointerException naming its ID. There is no inflate helper here, so callers inflate the
 * layout themselves and pass the root to bind.
 */
package app.option.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.bravodex.quotes.option.R;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.ui.widget.chart.view.SkinCompatLineView;

@Instrumented
public final class StockLineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view found under R.id.allVolTittle. The field name differs from that ID.
   */
  @NonNull
  public final TextView allVolTitle;

  @NonNull
  public final TextView allVolValue;

  @NonNull
  public final TextView code;

  /**
   * findChildViewById is generic, so if a view of another class sits under this ID, the failure
   * shows up as a ClassCastException at the assignment in bind, not as the missing-view error.
   */
  @NonNull
  public final RiseFallTextView highAndLowLimited;

  @NonNull
  public final RiseFallTextView lastPrice;

  /**
   * Typed as the chart widget SkinCompatLineView, so the lineView ID must refer to that class or a
   * subclass.
   */
  @NonNull
  public final SkinCompatLineView lineView;

  @NonNull
  public final TextView maxVolume;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView optionCode;

  private StockLineItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView allVolTitle,
      @NonNull TextView allVolValue, @NonNull TextView code,
      @NonNull RiseFallTextView highAndLowLimited, @NonNull RiseFallTextView lastPrice,
      @NonNull SkinCompatLineView lineView, @NonNull TextView maxVolume, @NonNull TextView name,
      @NonNull TextView optionCode) {
    this.rootView = rootView;
    this.allVolTitle = allVolTitle;
    this.allVolValue = allVolValue;
    this.code = code;
    this.highAndLowLimited = highAndLowLimited;
    this.lastPrice = lastPrice;
    this.lineView = lineView;
    this.maxVolume = maxVolume;
    this.name = name;
    this.optionCode = optionCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockLineItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: allVolTittle, allVolValue, code, highAndLowLimited, lastPrice,
    // lineView, maxVolume, name, optionCode. If lastPrice is absent, id still holds R.id.lastPrice
    // when the block breaks, the four later views are never searched, and the message names
    // lastPrice.
    missingId: {
      id = R.id.allVolTittle;
      TextView allVolTittle = ViewBindings.findChildViewById(rootView, id);
      if (allVolTittle == null) {
        break missingId;
      }

      id = R.id.allVolValue;
      TextView allVolValue = ViewBindings.findChildViewById(rootView, id);
      if (allVolValue == null) {
        break missingId;
      }

      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.highAndLowLimited;
      RiseFallTextView highAndLowLimited = ViewBindings.findChildViewById(rootView, id);
      if (highAndLowLimited == null) {
        break missingId;
      }

      id = R.id.lastPrice;
      RiseFallTextView lastPrice = ViewBindings.findChildViewById(rootView, id);
      if (lastPrice == null) {
        break missingId;
      }

      id = R.id.lineView;
      SkinCompatLineView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.maxVolume;
      TextView maxVolume = ViewBindings.findChildViewById(rootView, id);
      if (maxVolume == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.optionCode;
      TextView optionCode = ViewBindings.findChildViewById(rootView, id);
      if (optionCode == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all nine children were found, so a
      // root of another type fails with ClassCastException rather than the missing-view error.
      return new StockLineItemBinding((ConstraintLayout) rootView, allVolTittle, allVolValue, code,
          highAndLowLimited, lastPrice, lineView, maxVolume, name, optionCode);
    }
    // getResourceName turns the numeric ID into its resource name, so the exception message
    // identifies the view by name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

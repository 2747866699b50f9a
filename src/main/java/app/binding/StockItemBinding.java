/*
 * Wraps an already inflated layout whose root is a ConstraintLayout. bind resolves code,
 * highAndLow, lastPrice, lineView and name by id, then returns a holder, or throws at the first
 * missing child. The class offers only bind, so callers inflate the layout themselves and pass its
 * root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.bravodex.quotes.crypto.R;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.ui.widget.chart.view.SkinCompatLineView;

/**
 * All five child fields and the root are set once through bind and are non-null in any built
 * instance.
 */
@Instrumented
public final class StockItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView code;

  @NonNull
  public final RiseFallTextView highAndLow;

  @NonNull
  public final RiseFallTextView lastPrice;

  @NonNull
  public final SkinCompatLineView lineView;

  @NonNull
  public final TextView name;

  /**
   * Private; bind is the only entry point and has null-checked each argument.
   */
  private StockItemBinding(@NonNull ConstraintLayout root, @NonNull TextView code,
      @NonNull RiseFallTextView highAndLow, @NonNull RiseFallTextView lastPrice,
      @NonNull SkinCompatLineView lineView, @NonNull TextView name) {
    this.root = root;
    this.code = code;
    this.highAndLow = highAndLow;
    this.lastPrice = lastPrice;
    this.lineView = lineView;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static StockItemBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error message.
    int id;
    // Order is code, highAndLow, lastPrice, lineView, name; the first null exits with id set to
    // that child.
    missingId: {
      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      // Three of the ids here, highAndLow, lastPrice and lineView, are camel case and must match
      // the layout exactly.
      id = R.id.highAndLow;
      RiseFallTextView highAndLow = ViewBindings.findChildViewById(rootView, id);
      if (highAndLow == null) {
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

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view passed in is not a ConstraintLayout.
      return new StockItemBinding((ConstraintLayout) rootView, code, highAndLow, lastPrice, lineView, name);
    }
    // id holds the missing child's id; getResourceName renders it for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}

/*
 * Binds a LinearLayout-rooted block holding a StockBaseInfoView and two CustomTextViews, ratioTv
 * and volumeTv. With no inflate method, the caller provides the root, and bind resolves ratio_tv,
 * stock_base and volume_tv in that order, building the instance only when all three are found and
 * otherwise throwing for the first missing id.
 */
package app.option.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.bravodex.quotes.option.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.StockBaseInfoView;

@Instrumented
public final class StockBaseInfo2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView ratioTv;

  @NonNull
  public final StockBaseInfoView stockBase;

  @NonNull
  public final CustomTextView volumeTv;

  private StockBaseInfo2(@NonNull LinearLayout rootView, @NonNull CustomTextView ratioTv,
      @NonNull StockBaseInfoView stockBase, @NonNull CustomTextView volumeTv) {
    this.rootView = rootView;
    this.ratioTv = ratioTv;
    this.stockBase = stockBase;
    this.volumeTv = volumeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockBaseInfo2 bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.ratio_tv;
      CustomTextView ratioTv = ViewBindings.findChildViewById(rootView, id);
      if (ratioTv == null) {
        break missingId;
      }

      id = R.id.stock_base;
      // stock_base must resolve to a StockBaseInfoView; a view of another type with this id fails
      // with ClassCastException rather than the missing-view message.
      StockBaseInfoView stockBase = ViewBindings.findChildViewById(rootView, id);
      if (stockBase == null) {
        break missingId;
      }

      id = R.id.volume_tv;
      CustomTextView volumeTv = ViewBindings.findChildViewById(rootView, id);
      if (volumeTv == null) {
        break missingId;
      }

      return new StockBaseInfo2((LinearLayout) rootView, ratioTv, stockBase, volumeTv);
    }
    // With ratio_tv found but stock_base absent, id is R.id.stock_base and the exception text ends
    // with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

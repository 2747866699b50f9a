/*
 * View binding for a layout whose root is a LinearLayout holding one required child LinearLayout,
 * eventStocks. bind() looks that child up by ID and throws a NullPointerException naming the
 * resource when it is absent.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.ipos.R;

@Instrumented
public final class IpoFEventStocksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout eventStocks;

  private IpoFEventStocksBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout eventStocks) {
    this.rootView = rootView;
    this.eventStocks = eventStocks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoFEventStocksBinding bind(@NonNull View rootView) {
    int id = R.ViewIds.ipoFEventStocks;
    LinearLayout eventStocks = ViewBindings.findChildViewById(rootView, id);
    if (eventStocks == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast without a check, so binding a view whose root is not a LinearLayout fails
    // here with a ClassCastException.
    return new IpoFEventStocksBinding((LinearLayout) rootView, eventStocks);
  }
}

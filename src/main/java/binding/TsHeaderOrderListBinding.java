package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the order list's column titles (ts_header_order_list or
 * trade_include_order_list_header); the today-order list only shows and hides its root.
 */
public final class TsHeaderOrderListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TsHeaderOrderListBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TsHeaderOrderListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new TsHeaderOrderListBinding(rootView);
  }
}

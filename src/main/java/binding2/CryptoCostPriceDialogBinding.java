/*
 * Binds the crypto cost-price dialog layout, which exposes no child views, only its LinearLayout
 * root. inflate creates the view from the layout resource, and bind wraps it after a null check.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

@Instrumented
public final class CryptoCostPriceDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CryptoCostPriceDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * As in the other bindings, inflation is detached, so attachToParent true requires a non-null
   * parent for addView.
   */
  @NonNull
  public static CryptoCostPriceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    var flater = inflater;
    final var idLayout = R.layout.trade_dialog_crypto_cost_price;
    final var view = Objects.nonNull(flater) ? XMLParseInstrumentation.inflate(flater, idLayout, parent, false)
        : inflater.inflate(R.layout.trade_dialog_crypto_cost_price, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * With no children to look up, the only checks are the explicit null test, which throws
   * NullPointerException with the message "rootView", and the cast, which throws
   * ClassCastException if the root is not a LinearLayout.
   */
  @NonNull
  public static CryptoCostPriceDialogBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CryptoCostPriceDialogBinding((LinearLayout) rootView);
  }
}

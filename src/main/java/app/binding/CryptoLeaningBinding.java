/*
 * Binds the qt_fragment_market_cryoto_leaning layout, a LinearLayout with a MarketCommonHeader and
 * a RecyclerView. Both inflate overloads lead to one path: inflate without attaching, attach by
 * hand if asked, then call bind. bind resolves the two children by id and stops at the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bravodex.quotes.crypto.R;
import com.draledor.stock.ui.market.widget.MarketCommonHeader;

import java.util.Objects;

@Instrumented
public final class CryptoLeaningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final MarketCommonHeader commonHeader;

  @NonNull
  public final RecyclerView cyLeaning;

  private CryptoLeaningBinding(@NonNull LinearLayout root, @NonNull MarketCommonHeader commonHeader,
      @NonNull RecyclerView cyLeaning) {
    this.root = root;
    this.commonHeader = commonHeader;
    this.cyLeaning = cyLeaning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * With no parent the root gets no parent layout params and is never attached.
   */
  @NonNull
  public static CryptoLeaningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CryptoLeaningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value that bind needs; a non-null
    // inflater routes through XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_fragment_market_cryoto_leaning, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_market_cryoto_leaning, parent, false);
    // When true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CryptoLeaningBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error message.
    int id;
    // The header is checked before the list, so if both are absent the message names
    // common_header.
    missingId: {
      id = R.id.common_header;
      MarketCommonHeader commonHeader = ViewBindings.findChildViewById(rootView, id);
      if (commonHeader == null) {
        break missingId;
      }

      id = R.id.cy_leaning;
      RecyclerView cyLeaning = ViewBindings.findChildViewById(rootView, id);
      if (cyLeaning == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new CryptoLeaningBinding((LinearLayout) rootView, commonHeader, cyLeaning);
    }
    // id still holds the missing child's id, which is turned into a resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}

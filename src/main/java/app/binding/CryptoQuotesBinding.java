/*
 * Binds qt_fragment_market_crypto_quotes, a ConstraintLayout with a title text, a
 * HorizontalScrollView and a LinearLayout line view. inflate builds the tree without attaching it,
 * adds it to the parent only when asked, and then calls bind. bind resolves the three children by
 * id in a fixed order. It builds the holder only if all three are found and otherwise throws,
 * naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bravodex.quotes.crypto.R;

import java.util.Objects;

@Instrumented
public final class CryptoQuotesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout lineView;

  @NonNull
  public final HorizontalScrollView lineViewContainer;

  /**
   * This field is filled from the resource id tittle, so a layout change must keep that id for
   * bind to find the view.
   */
  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only caller and has null-checked every argument.
   */
  private CryptoQuotesBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout lineView,
      @NonNull HorizontalScrollView lineViewContainer, @NonNull TextView title) {
    this.root = root;
    this.lineView = lineView;
    this.lineViewContainer = lineViewContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CryptoQuotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; with a non-null inflater the call goes
    // through XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_fragment_market_crypto_quotes, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_market_crypto_quotes, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CryptoQuotesBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error message.
    int id;
    // Order is line_view, line_view_container, tittle; the first null leaves id at that child's
    // id.
    missingId: {
      id = R.id.line_view;
      LinearLayout lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.line_view_container;
      HorizontalScrollView lineViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (lineViewContainer == null) {
        break missingId;
      }

      id = R.id.tittle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new CryptoQuotesBinding((ConstraintLayout) rootView, lineView, lineViewContainer,
          title);
    }
    // getResourceName converts the stored id into a readable name for the error text.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}

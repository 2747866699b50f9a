/*
 * Binds the crypto open layout, a NestedScrollView root with two text views and an icon image.
 * inflate creates the tree from the layout resource and passes it to bind. bind resolves the three
 * children in order and fails on the first one missing.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.dordevo.trade.account.R.ViewIds;

import java.util.Objects;

@Instrumented
public final class CryptoOpenBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Declared as a TextView although named like a button. bind's lookup assigns it to TextView, so
   * the layout must give this id a TextView or subclass.
   */
  @NonNull
  public final TextView btnOpenCrypto;

  @NonNull
  public final ImageView ivCryptoIcon;

  @NonNull
  public final TextView tvDescription;

  private CryptoOpenBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView btnOpenCrypto, @NonNull ImageView ivCryptoIcon,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnOpenCrypto = btnOpenCrypto;
    this.ivCryptoIcon = ivCryptoIcon;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and adds the view to the parent only when attachToParent is true, which then
   * needs a non-null parent. A non-null inflater goes through XMLParseInstrumentation.inflate.
   */
  @NonNull
  public static CryptoOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    var flater = inflater;
    final var idLayout = R.layout.trade_fragment_crypto_open;
    final var view = Objects.nonNull(flater) ? XMLParseInstrumentation.inflate(flater, idLayout, parent, false)
        : inflater.inflate(R.layout.trade_fragment_crypto_open, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * The root is cast to NestedScrollView when building the binding. With three required ids, a
   * layout missing ivCryptoIcon fails at that lookup and never checks tvDescription.
   */
  @NonNull
  public static CryptoOpenBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = ViewIds.btnOpenCrypto;
      TextView btnOpenCrypto = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenCrypto == null) {
        break missingId;
      }

      id = ViewIds.ivCryptoIcon;
      ImageView ivCryptoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCryptoIcon == null) {
        break missingId;
      }

      id = ViewIds.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      return new CryptoOpenBinding((NestedScrollView) rootView, btnOpenCrypto, ivCryptoIcon,
          tvDescription);
    }
    // getResourceName converts the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the qt_fragment_market_crypto_news layout, a SkinConstraintLayout with a text view and an
 * image view. inflate creates the tree and optionally attaches it, then passes the root to bind.
 * bind looks up both children and either builds the holder or throws, naming the first id it could
 * not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bravodex.quotes.crypto.R;

import java.util.Objects;

import skin.support.widget.SkinConstraintLayout;

@Instrumented
public final class CryptoNewsBinding implements ViewBinding {
  @NonNull
  private final SkinConstraintLayout root;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView image;

  /**
   * Private, so only bind can create an instance, and only after both children are found.
   */
  private CryptoNewsBinding(@NonNull SkinConstraintLayout root, @NonNull TextView content,
      @NonNull ImageView image) {
    this.root = root;
    this.content = content;
    this.image = image;
  }

  @Override
  @NonNull
  public SkinConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CryptoNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so the root, not the parent, is returned; a
    // non-null inflater routes through XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_fragment_market_crypto_news, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_market_crypto_news, parent, false);
    // Attaching needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CryptoNewsBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error message.
    int id;
    // content is checked before image, so the message names content when both are absent.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a SkinConstraintLayout.
      return new CryptoNewsBinding((SkinConstraintLayout) rootView, content, image);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}

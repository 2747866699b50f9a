/*
 * Binds a LinearLayout-rooted section that holds a FrameLayout, qo_market_star_root, and a
 * TextView, tittle. inflate creates the view from the star layout resource and passes it to bind,
 * which resolves both children in order and throws for the first one that is missing.
 */
package app.option.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bravodex.quotes.option.R;

import java.util.Objects;

@Instrumented
public final class MarketOptionStar implements ViewBinding {
  /**
   * The root is a LinearLayout, while the FrameLayout found by qo_market_star_root is a separate
   * child exposed as starRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout starRoot;

  @NonNull
  public final TextView tittle;

  private MarketOptionStar(@NonNull LinearLayout rootView, @NonNull FrameLayout starRoot,
      @NonNull TextView tittle) {
    this.rootView = rootView;
    this.starRoot = starRoot;
    this.tittle = tittle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketOptionStar inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.qo_fragment_market_option_star, parent, false);
    } else {
      // Both inflate branches pass attachToRoot false; when attachToParent is true the view is
      // added with parent.addView before binding.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.qo_fragment_market_option_star, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketOptionStar bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.qo_market_star_root;
      FrameLayout starRoot = ViewBindings.findChildViewById(rootView, id);
      if (starRoot == null) {
        break missingId;
      }

      id = R.id.tittle;
      TextView tittle = ViewBindings.findChildViewById(rootView, id);
      if (tittle == null) {
        break missingId;
      }

      return new MarketOptionStar((LinearLayout) rootView, starRoot, tittle);
    }
    // If qo_market_star_root is found but tittle is not, id is R.id.tittle here and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

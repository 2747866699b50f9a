/*
 * Wraps a layout whose root is a single FrameLayout, exposing it both as the root and as the
 * banner field. inflate builds the view from the banner layout resource and hands it to bind,
 * which performs no child lookups.
 */
package app.option.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bravodex.quotes.option.R;

import java.util.Objects;

@Instrumented
public final class MarketOptionBanner implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout banner;

  private MarketOptionBanner(@NonNull FrameLayout rootView, @NonNull FrameLayout banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketOptionBanner inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.qo_fragment_market_option_banner, parent, false);
    } else {
      // A non-null inflater goes through XMLParseInstrumentation.inflate; attachToRoot is passed
      // as false so that attaching happens below, where parent must be non-null.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.qo_fragment_market_option_banner, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketOptionBanner bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // banner and rootView are the same object, so getRoot() and banner return one view.
    FrameLayout banner = (FrameLayout) rootView;

    return new MarketOptionBanner((FrameLayout) rootView, banner);
  }
}

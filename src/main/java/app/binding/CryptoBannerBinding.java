/*
 * Binds the market_crypto_banner layout to typed fields. inflate builds the view tree, optionally
 * adds it to a parent, then hands the root to bind. bind looks up a close icon, a circle indicator
 * and a looping view pager by id. It builds the holder only when all three exist, so every field
 * of a built instance is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bravodex.quotes.crypto.R;
import com.draledor.stock.ui.home.viewpager.CircleIndicator;
import com.draledor.stock.ui.home.viewpager.LoopViewPager;

import java.util.Objects;

@Instrumented
public final class CryptoBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final CircleIndicator indicatorBanner;

  @NonNull
  public final LoopViewPager viewPagerBanner;

  /**
   * Private, so instances come only from bind, which has already checked each argument.
   */
  private CryptoBannerBinding(@NonNull ConstraintLayout root, @NonNull ImageView iconClose,
      @NonNull CircleIndicator indicatorBanner, @NonNull LoopViewPager viewPagerBanner) {
    this.root = root;
    this.iconClose = iconClose;
    this.indicatorBanner = indicatorBanner;
    this.viewPagerBanner = viewPagerBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CryptoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the new root rather than the parent, while
    // parent still supplies layout params; a non-null inflater goes through
    // XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.market_crypto_banner, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.market_crypto_banner, parent, false);
    // A true flag needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CryptoBannerBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error message.
    int id;
    // Checked in the order close icon, indicator, pager; the first null leaves id holding that
    // child's id.
    missingId: {
      id = R.id.icon_close;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.indicator_banner;
      CircleIndicator indicatorBanner = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBanner == null) {
        break missingId;
      }

      id = R.id.viewPager_banner;
      LoopViewPager viewPagerBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerBanner == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new CryptoBannerBinding((ConstraintLayout) rootView, iconClose, indicatorBanner,
          viewPagerBanner);
    }
    // getResourceName turns the numeric id into its name, e.g. the icon_close entry when the close
    // icon is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}

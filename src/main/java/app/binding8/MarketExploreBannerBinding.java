/*
 * Binds the market-explore banner layout into typed fields: a ConstraintLayout with a close icon,
 * a circle indicator and a looping view pager. inflate builds the tree from
 * R.layout.fragment_market_explore_banner and hands it to bind. bind resolves the three children
 * in order and fails on the first absent id. getRoot returns the root, cast from the inflated
 * view.
 */
package app.binding8;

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
import com.dordevo.quotes.R;
import com.draledor.stock.ui.home.viewpager.CircleIndicator;
import com.draledor.stock.ui.home.viewpager.LoopViewPager;

import java.util.Objects;

@Instrumented
public final class MarketExploreBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconClose;

  @NonNull
  public final CircleIndicator indicatorBanner;

  @NonNull
  public final LoopViewPager viewPagerBanner;

  private MarketExploreBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconClose, @NonNull CircleIndicator indicatorBanner,
      @NonNull LoopViewPager viewPagerBanner) {
    this.rootView = rootView;
    this.iconClose = iconClose;
    this.indicatorBanner = indicatorBanner;
    this.viewPagerBanner = viewPagerBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketExploreBannerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookup order sets which name the error reports. With both the close icon and the pager
      // missing, icon_close is named, because the block breaks at the first null.
      id = R.ViewIds.icon_close;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.ViewIds.indicator_banner;
      CircleIndicator indicatorBanner = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBanner == null) {
        break missingId;
      }

      id = R.ViewIds.view_pager_banner;
      LoopViewPager viewPagerBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerBanner == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout, otherwise
      // ClassCastException is thrown after all three children were found.
      return new MarketExploreBannerBinding((ConstraintLayout) rootView, iconClose,
          indicatorBanner, viewPagerBanner);
    }
    // getResourceName converts the int id kept in id into the resource's full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MarketExploreBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater is routed through the monitoring SDK's instrumentation.
    if (!Objects.nonNull(inflater)) {
        root = inflater.inflate(R.layout.fragment_market_explore_banner, parent, false);
    } else {
        root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_market_explore_banner, parent, false);
    }
    // The tree is inflated unattached and added here, so bind receives the inflated root. With
    // attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

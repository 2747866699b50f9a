/*
 * Binds the watchlist banner layout to three child views under a ConstraintLayout root: a close
 * icon, a CircleIndicator and a LoopViewPager. inflate builds the tree from the layout resource,
 * attaches it only on request, and calls bind. bind finds the three views in order and throws,
 * naming the first missing id, if any of them is absent.
 */
package app.watchlist.binding;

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
import com.dordevo.stock.watchlist.R;
import com.draledor.stock.ui.home.viewpager.CircleIndicator;
import com.draledor.stock.ui.home.viewpager.LoopViewPager;

import java.util.Objects;

/**
 * The constructor is private, so a binding always comes from bind with all three views found.
 */
@Instrumented
public final class WatchListBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final LoopViewPager bannerPager;

  private WatchListBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon, @NonNull CircleIndicator indicator,
      @NonNull LoopViewPager bannerPager) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.indicator = indicator;
    this.bannerPager = bannerPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchListBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int layoutResource = R.layout.watch_list_banner;
    // Attachment is always passed as false, so the parent is not changed here even when
    // attachToParent is true.
    root = !Objects.nonNull(inflater) ? inflater.inflate(layoutResource, parent, false) : XMLParseInstrumentation.inflate(inflater, layoutResource, parent ,false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchListBannerBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is updated before each search, so a break leaves it naming the view that was missing;
    // lookups go icon_close, indicator_banner, viewPager_banner.
    missingId: {
      id = R.ViewIds.icon_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.ViewIds.indicator_banner;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.ViewIds.viewPager_banner;
      LoopViewPager bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException at this
      // cast.
      return new WatchListBannerBinding((ConstraintLayout) rootView, closeIcon, indicator,
          bannerPager);
    }
    // Example: if icon_close is found but indicator_banner is not, id is
    // R.ViewIds.indicator_banner and that name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the guide screen layout's views to typed fields. inflate turns the layout into a view tree
 * under an optional parent and hands the root to bind, which looks up each child by id and builds
 * the binding. The constructor is private, so an instance exists only after every required view
 * has been found. bind checks the banner pager, the four images, the indicator layout and the
 * start text in a fixed order, and it throws at the first id it cannot find.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.app_core.R;
import com.draledor.stock.ui.widget.banner.BannerViewPager;

import java.util.Objects;

@Instrumented
public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerViewPager bannerPager;

  @NonNull
  public final ImageView guideImage1;

  @NonNull
  public final ImageView guideImage2;

  @NonNull
  public final ImageView guideImage3;

  @NonNull
  public final ImageView guideImage4;

  @NonNull
  public final LinearLayoutCompat indicatorLayout;

  @NonNull
  public final TextView startText;

  private ActivityGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerViewPager bannerPager, @NonNull ImageView guideImage1,
      @NonNull ImageView guideImage2, @NonNull ImageView guideImage3,
      @NonNull ImageView guideImage4, @NonNull LinearLayoutCompat indicatorLayout,
      @NonNull TextView startText) {
    this.rootView = rootView;
    this.bannerPager = bannerPager;
    this.guideImage1 = guideImage1;
    this.guideImage2 = guideImage2;
    this.guideImage3 = guideImage3;
    this.guideImage4 = guideImage4;
    this.indicatorLayout = indicatorLayout;
    this.startText = startText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the tree gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
// The attach flag passed here is always false, so a given parent only supplies layout parameters.
// With a non-null inflater, the call goes through XMLParseInstrumentation.inflate with the same
// layout and arguments.
root = inflater.inflate(R.layout.activity_guide_layout, parent, false);  } else {root = XMLParseInstrumentation.inflate(inflater, R.layout.activity_guide_layout, parent, false); }
    // Attaching happens by hand after inflation, so a true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. For example, with banner, iv1 and
      // iv2 present but iv3 absent, id ends as R.id.iv3 and iv4 onward are never searched.
      id = R.id.banner;
      BannerViewPager bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView guideImage1 = ViewBindings.findChildViewById(rootView, id);
      if (guideImage1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView guideImage2 = ViewBindings.findChildViewById(rootView, id);
      if (guideImage2 == null) {
        break missingId;
      }

      id = R.id.iv3;
      ImageView guideImage3 = ViewBindings.findChildViewById(rootView, id);
      if (guideImage3 == null) {
        break missingId;
      }

      id = R.id.iv4;
      ImageView guideImage4 = ViewBindings.findChildViewById(rootView, id);
      if (guideImage4 == null) {
        break missingId;
      }

      id = R.id.ll_ind;
      LinearLayoutCompat indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityGuideBinding((ConstraintLayout) rootView, bannerPager, guideImage1,
          guideImage2, guideImage3, guideImage4, indicatorLayout, startText);
    }
    // This is reached only by a break, so id holds the first missing view's id, and its full
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

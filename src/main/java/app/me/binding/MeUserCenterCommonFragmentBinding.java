/*
 * Binds a layout with a FrameLayout root, a ViewPager and a LinearLayoutCompat to typed fields.
 * inflate builds the views and passes the root to bind, which finds banner_view_pager and then
 * ll_indicator by id and throws a NullPointerException naming the first one missing. The root is
 * not looked up; it is cast to FrameLayout when the binding is built.
 */
package app.me.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.me.R;

import java.util.Objects;

@Instrumented
public final class MeUserCenterCommonFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager bannerPager;

  @NonNull
  public final LinearLayoutCompat indicatorLayout;

  private MeUserCenterCommonFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager bannerPager, @NonNull LinearLayoutCompat indicatorLayout) {
    this.rootView = rootView;
    this.bannerPager = bannerPager;
    this.indicatorLayout = indicatorLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeUserCenterCommonFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeUserCenterCommonFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.me_user_center_common_fragment, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.me_user_center_common_fragment, parent, false);
    }
    // addView is called on parent, so parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeUserCenterCommonFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner_view_pager;
      ViewPager bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.ll_indicator;
      LinearLayoutCompat indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      // The cast runs only after both children were found, so a root of the wrong type that has
      // both children fails here with ClassCastException.
      return new MeUserCenterCommonFragmentBinding((FrameLayout) rootView, bannerPager,
          indicatorLayout);
    }
    // If only ll_indicator is absent, id was reassigned before its lookup, so the message names
    // ll_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a screen rooted at a CoordinatorLayout to typed fields: an app bar, a title bar, a
 * background image and two nested sub-layouts that get their own binding objects. inflate creates
 * the views and hands the root to bind, which looks each child up by id in a fixed order and stops
 * at the first missing one with a NullPointerException naming its resource. The root is stored
 * twice, as rootView and as coordinator.
 */
package app.me.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.me.R;
import com.draledor.controls.title.HsTitleBar;

import java.util.Objects;

@Instrumented
public final class MeMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final HsTitleBar titleBar;

  @NonNull
  public final UserProfileBinding topView;

  @NonNull
  public final UserCenterFragmentsBinding userFuncs;

  @NonNull
  public final ImageView vipBg;

  private MeMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinator,
      @NonNull HsTitleBar titleBar, @NonNull UserProfileBinding topView,
      @NonNull UserCenterFragmentsBinding userFuncs, @NonNull ImageView vipBg) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinator = coordinator;
    this.titleBar = titleBar;
    this.topView = topView;
    this.userFuncs = userFuncs;
    this.vipBg = vipBg;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = null;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.me_main, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.me_main, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // No lookup here: coordinator is the root cast, so a root that is not a CoordinatorLayout
      // throws ClassCastException at this point, after appbar_layout was already found.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.title_bar;
      HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.top_view;
      // top_view is fetched as a plain View and then wrapped in UserProfileBinding, and the
      // topView field exposes that binding rather than the view itself.
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }
      UserProfileBinding topViewBinding = UserProfileBinding.bind(topView);

      id = R.id.user_funcs;
      // user_funcs is handled the same way, wrapped in UserCenterFragmentsBinding.
      View userFuncs = ViewBindings.findChildViewById(rootView, id);
      if (userFuncs == null) {
        break missingId;
      }
      UserCenterFragmentsBinding userFuncsBinding = UserCenterFragmentsBinding.bind(userFuncs);

      id = R.id.vip_bg_iv;
      ImageView vipBg = ViewBindings.findChildViewById(rootView, id);
      if (vipBg == null) {
        break missingId;
      }

      return new MeMainBinding((CoordinatorLayout) rootView, appBarLayout, coordinator, titleBar,
          topViewBinding, userFuncsBinding, vipBg);
    }
    // id is the last id tried, e.g. vip_bg_iv when only the background image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

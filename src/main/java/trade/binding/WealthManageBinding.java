/*
 * Binds the wealth management screen layout: a back button, a tab strip, a title bar, a banner
 * view and a view pager. inflate builds the tree, attaches it to a parent if requested, then calls
 * bind. bind finds each of the five children by id in a fixed order. It returns a binding holding
 * all five, or throws a NullPointerException naming the first missing one.
 */
package trade.binding;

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
import com.dordevo.trade.R;
import com.draledor.controls.viewPager.HsViewPager;

import java.util.Objects;

import skin.support.widget.third.SkinSmartTabLayout;

@Instrumented
public final class WealthManageBinding implements ViewBinding {
  /**
   * Top-level ConstraintLayout of the screen; bind's cast fails if the layout root has another
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final SkinSmartTabLayout tabLayout;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final View banner;

  @NonNull
  public final HsViewPager viewPager;

  private WealthManageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull SkinSmartTabLayout tabLayout, @NonNull ConstraintLayout titleBar,
      @NonNull View banner, @NonNull HsViewPager viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.banner = banner;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WealthManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
       root= inflater.inflate(R.layout.ts_fragment_wealth_manage, parent, false);
    }else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_wealth_manage, parent, false);
    }


    // Inflation passes false, so root is the screen's own top view; parent must be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WealthManageBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its id.
    int id;
    // Order is iv_back, tab_layout, title_bar, view_banner, view_pager; id tracks the current
    // step, so the first null result decides the reported name.
    missingId: {
      id = R.ViewIds.iv_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.ViewIds.tab_layout;
      SkinSmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.ViewIds.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The banner is declared as plain View, so any view type with this id passes the check.
      id = R.ViewIds.view_banner;
      View banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.ViewIds.view_pager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Built only after all five lookups succeed.
      return new WealthManageBinding((ConstraintLayout) rootView, backButton, tabLayout, titleBar,
          banner, viewPager);
    }
    // Reached solely through a break, with id still naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the ipo_profit_lost_report layout: a LinearLayout root holding a title bar, a
 * SmartTabLayout and an HsViewPager, each found by ID once when bind runs. The inflate overloads
 * create the view tree and pass it to bind, and the private constructor stores the references only
 * after all three lookups succeed.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.controls.viewPager.HsViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Objects;

@Instrumented
public final class IpoProfitLostReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HsTitleBar titleBar;

  @NonNull
  public final SmartTabLayout tabLayout;

  @NonNull
  public final HsViewPager viewPager;

  /**
   * Reachable only from bind, so every field is non-null once an instance exists.
   */
  private IpoProfitLostReportBinding(@NonNull LinearLayout rootView, @NonNull HsTitleBar titleBar,
      @NonNull SmartTabLayout tabLayout, @NonNull HsViewPager viewPager) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoProfitLostReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpoProfitLostReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater goes through XMLParseInstrumentation.inflate; attaching is deferred to
    // the addView step below, which needs a non-null parent when attachToParent is true.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.ipo_profit_lost_report, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.ipo_profit_lost_report, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpoProfitLostReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookups run in the order title bar, tab layout, view pager; the first null stops the
    // sequence with id still holding that view's ID, so later views are not searched.
    missingId: {
      id = R.id.hs_title_bar;
      HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.smartTabLayout;
      SmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, which throws ClassCastException if the tree has a
      // different root type.
      return new IpoProfitLostReportBinding((LinearLayout) rootView, titleBar, tabLayout,
          viewPager);
    }
    // Converts the failing ID to its resource name; for example, a missing viewPager yields a
    // message ending in id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

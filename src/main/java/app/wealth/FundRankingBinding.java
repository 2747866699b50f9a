/*
 * Binds the wealth_fragment_fund_ranking layout, whose root must be a ConstraintLayout, to typed
 * references to its tab layout, title bar and view pager. inflate builds the view tree and passes
 * its root to bind. bind resolves the three children by id and either returns a binding or throws,
 * naming the first child it could not find.
 */
package app.wealth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.wealth.R;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.controls.viewPager.HsViewPager;

import java.util.Objects;

import skin.support.widget.third.SkinSmartTabLayout;

@Instrumented
public final class FundRankingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SkinSmartTabLayout tabLayout;

  @NonNull
  public final HsTitleBar titleBar;

  @NonNull
  public final HsViewPager viewPager;

  private FundRankingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SkinSmartTabLayout tabLayout, @NonNull HsTitleBar titleBar,
      @NonNull HsViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FundRankingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves its id behind.
    int id;
    // Reaching the return inside this labeled block means all three lookups succeeded; any break
    // skips it with id still naming the view that failed.
    missingId: {
      id = R.id.tab_layout;
      SkinSmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FundRankingBinding((ConstraintLayout) rootView, tabLayout, titleBar, viewPager);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the
    // missing view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FundRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int wealth_fragment_fund_ranking = R.layout.wealth_fragment_fund_ranking;
    final View rootView;
    if (!Objects.nonNull(inflater)) {
      rootView = inflater.inflate(wealth_fragment_fund_ranking, parent, false);
    } else {
      rootView = XMLParseInstrumentation.inflate(inflater, wealth_fragment_fund_ranking, parent, false);
    }
    // Inflation above always passes false for attaching, so the layout's own root reaches bind and
    // parent only supplies layout parameters there; attaching here needs a non-null parent.
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }
}

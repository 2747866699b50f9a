/*
 * Binds the fund account tab screen: a tab strip, a pager and two FrameLayout containers. inflate
 * creates ts_fragment_fund_account_tab, attaches it only when asked, and delegates to bind. bind
 * finds the four views by id and either returns a binding or throws, naming the missing one.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.viewPager.HsViewPager;
import com.draledor.stock.ui.widget.SkinSmartTabLayout2;

import java.util.Objects;

@Instrumented
public final class FundAccountTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flTab;

  @NonNull
  public final FrameLayout marqueeContainer;

  /**
   * bind assigns the view found under tab_layout to this type, so the layout must declare that id
   * on a SkinSmartTabLayout2; any other type fails with ClassCastException.
   */
  @NonNull
  public final SkinSmartTabLayout2 tabLayout;

  @NonNull
  public final HsViewPager viewPager;

  private FundAccountTabBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flTab,
      @NonNull FrameLayout marqueeContainer, @NonNull SkinSmartTabLayout2 tabLayout,
      @NonNull HsViewPager viewPager) {
    this.rootView = rootView;
    this.flTab = flTab;
    this.marqueeContainer = marqueeContainer;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null whenever attachToParent is true, because addView is invoked on it.
   */
  @NonNull
  public static FundAccountTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = ((Objects.nonNull(inflater)) ? XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_fund_account_tab, parent, false)
        : inflater.inflate(R.layout.ts_fragment_fund_account_tab, parent, false));
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root itself, not parent.
    return bind(root);
  }

  /**
   * Each id is written before its lookup, so on exit id names the first missing view. fl_tab is
   * checked first and view_pager last.
   */
  @NonNull
  public static FundAccountTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.ViewIds.fl_tab;
      FrameLayout flTab = ViewBindings.findChildViewById(rootView, id);
      if (flTab == null) {
        break missingId;
      }

      id = R.ViewIds.marqueeContainer;
      FrameLayout marqueeContainer = ViewBindings.findChildViewById(rootView, id);
      if (marqueeContainer == null) {
        break missingId;
      }

      id = R.ViewIds.tab_layout;
      SkinSmartTabLayout2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.ViewIds.view_pager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Requires the layout's root element to be a ConstraintLayout.
      return new FundAccountTabBinding((ConstraintLayout) rootView, flTab, marqueeContainer,
          tabLayout, viewPager);
    }
    // The message carries the resolved resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

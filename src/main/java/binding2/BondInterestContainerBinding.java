/*
 * Binds the trade_fragment_bond_interest_container layout to typed fields. inflate builds the view
 * tree and passes its root to bind, which looks up the tab layout, title bar and ViewPager2 by id
 * and wraps them, together with the root, in one holder whose fields are final. bind can also be
 * called on a root that was inflated elsewhere. If any of the three ids is absent, it throws
 * rather than returning a partial binding.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.ui.widget.SkinSmartTabLayout2;

import java.util.Objects;

@Instrumented
public final class BondInterestContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SkinSmartTabLayout2 tabLayout;

  @NonNull
  public final HsTitleBar titleBar;

  @NonNull
  public final ViewPager2 viewPager;

  private BondInterestContainerBinding(@NonNull LinearLayout rootView,
      @NonNull SkinSmartTabLayout2 tabLayout, @NonNull HsTitleBar titleBar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Both inflation branches pass false for attachToRoot, so attaching is left to the explicit
   * addView below. When attachToParent is true, parent must be non-null, and the view is added
   * before bind runs.
   */
  @NonNull
  public static BondInterestContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trade_fragment_bond_interest_container, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_bond_interest_container, parent, false);
    }

    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BondInterestContainerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one error path below it. id always holds the
    // last id tried, so if tabLayout is found but titleBar is not, the message names R.id.titleBar
    // and viewPager is never searched.
    missingId: {
      id = R.id.tabLayout;
      SkinSmartTabLayout2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException after all
      // three lookups have succeeded.
      return new BondInterestContainerBinding((LinearLayout) rootView, tabLayout, titleBar,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the interest-tab fragment layout. It either inflates the layout itself through inflate or
 * wraps a given root through bind, and exposes fifteen required descendants as fields. inflate
 * inflates detached, optionally adds the result to parent, then hands the root to bind, so both
 * paths end in the same lookup-and-validate pass. bind checks each id in field order and throws at
 * the first absent view; on success the root must also be a ConstraintLayout.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.trade.R;
import com.dordevo.trade.R.ViewIds;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.controls.viewPager.HsViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Objects;

@Instrumented
public final class FragmentInterestTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout appBarScrollLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final View deliver;

  /**
   * A ConstraintLayout Group is itself a View with an id, so it is found by the same child lookup
   * as the visible widgets.
   */
  @NonNull
  public final Group groupInterestDetail;

  @NonNull
  public final HsTitleBar hsTitleBar;

  @NonNull
  public final SmartTabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView tvFinancingInterestKey;

  @NonNull
  public final CustomTextView tvFinancingInterestValue;

  @NonNull
  public final CustomTextView tvLendingInterestKey;

  @NonNull
  public final CustomTextView tvLendingInterestValue;

  @NonNull
  public final TextView tvMoneyTips;

  @NonNull
  public final CustomTextView tvMonthlyInterest;

  @NonNull
  public final HsViewPager viewPager;

  /**
   * Private: instances come only from bind, after every lookup has returned a view.
   */
  private FragmentInterestTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout appBarScrollLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull View deliver,
      @NonNull Group groupInterestDetail, @NonNull HsTitleBar hsTitleBar,
      @NonNull SmartTabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull CustomTextView tvFinancingInterestKey,
      @NonNull CustomTextView tvFinancingInterestValue,
      @NonNull CustomTextView tvLendingInterestKey,
      @NonNull CustomTextView tvLendingInterestValue, @NonNull TextView tvMoneyTips,
      @NonNull CustomTextView tvMonthlyInterest, @NonNull HsViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.appBarScrollLayout = appBarScrollLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.deliver = deliver;
    this.groupInterestDetail = groupInterestDetail;
    this.hsTitleBar = hsTitleBar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvFinancingInterestKey = tvFinancingInterestKey;
    this.tvFinancingInterestValue = tvFinancingInterestValue;
    this.tvLendingInterestKey = tvLendingInterestKey;
    this.tvLendingInterestValue = tvLendingInterestValue;
    this.tvMoneyTips = tvMoneyTips;
    this.tvMonthlyInterest = tvMonthlyInterest;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a binding by inflating R.layout.fragment_interest_tab; parent serves for inflation and,
   * when requested, as the view that receives the root.
   */
  @NonNull
  public static FragmentInterestTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Both branches pass attachToRoot false, so root is the inflated layout's own root, not
    // parent; any attaching happens separately on the next lines.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.fragment_interest_tab, parent, false) 
                                           : XMLParseInstrumentation.inflate(inflater, R.layout.fragment_interest_tab, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentInterestTabBinding bind(@NonNull View rootView) {
    // After a break, id names the lookup that failed, and its value is turned into a resource name
    // below.
    int id;
    missingId: {
      id = ViewIds.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = ViewIds.appBarScrollLayout;
      ConstraintLayout appBarScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarScrollLayout == null) {
        break missingId;
      }

      id = ViewIds.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = ViewIds.deliver;
      View deliver = ViewBindings.findChildViewById(rootView, id);
      if (deliver == null) {
        break missingId;
      }

      id = ViewIds.groupInterestDetail;
      Group groupInterestDetail = ViewBindings.findChildViewById(rootView, id);
      if (groupInterestDetail == null) {
        break missingId;
      }

      id = ViewIds.hsTitleBar;
      HsTitleBar hsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (hsTitleBar == null) {
        break missingId;
      }

      id = ViewIds.tabLayout;
      SmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.tvFinancingInterestKey;
      CustomTextView tvFinancingInterestKey = ViewBindings.findChildViewById(rootView, id);
      if (tvFinancingInterestKey == null) {
        break missingId;
      }

      id = ViewIds.tvFinancingInterestValue;
      CustomTextView tvFinancingInterestValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFinancingInterestValue == null) {
        break missingId;
      }

      id = ViewIds.tvLendingInterestKey;
      CustomTextView tvLendingInterestKey = ViewBindings.findChildViewById(rootView, id);
      if (tvLendingInterestKey == null) {
        break missingId;
      }

      id = ViewIds.tvLendingInterestValue;
      CustomTextView tvLendingInterestValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLendingInterestValue == null) {
        break missingId;
      }

      id = ViewIds.tvMoneyTips;
      TextView tvMoneyTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMoneyTips == null) {
        break missingId;
      }

      id = ViewIds.tvMonthlyInterest;
      CustomTextView tvMonthlyInterest = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyInterest == null) {
        break missingId;
      }

      id = ViewIds.viewPager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout, even
      // when all fifteen children were found.
      return new FragmentInterestTabBinding((ConstraintLayout) rootView, appBarLayout,
          appBarScrollLayout, coordinatorLayout, deliver, groupInterestDetail, hsTitleBar, tabLayout,
          toolbar, tvFinancingInterestKey, tvFinancingInterestValue, tvLendingInterestKey,
          tvLendingInterestValue, tvMoneyTips, tvMonthlyInterest, viewPager);
    }
    // Example: a layout with no viewPager passes all fourteen earlier lookups, then leaves id
    // equal to ViewIds.viewPager, so the exception message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

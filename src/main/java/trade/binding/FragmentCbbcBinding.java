/*
 * Gives typed access to the views of the fragment_cbbc layout. inflate parses the layout,
 * optionally adds it to a parent, and hands it to bind. bind looks up each of the thirteen child
 * views by id in a fixed order and builds an immutable holder. If any view cannot be found, it
 * throws on the first one instead. Callers then use the public final fields and getRoot, which all
 * point into the single view tree passed to bind.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.title.HsTitleBar;

import java.util.Objects;

@Instrumented
public final class FragmentCbbcBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout; it stays private and is exposed
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout appBarScrollLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Bound to the id deliver with no narrower type, so only View methods are available without a
   * cast.
   */
  @NonNull
  public final View deliver;

  @NonNull
  public final HsTitleBar hsTitleBar;

  @NonNull
  public final LinearLayout layoutDataHeader;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Space space;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDescription;

  /**
   * The element with id tvMainMoney must be a CustomTextView or a subclass, otherwise the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final CustomTextView tvMainMoney;

  @NonNull
  public final TextView tvMoneyTips;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no field is ever null.
   */
  private FragmentCbbcBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout appBarScrollLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull View deliver,
      @NonNull HsTitleBar hsTitleBar, @NonNull LinearLayout layoutDataHeader,
      @NonNull LoadingStatusView loadingStatusView, @NonNull RecyclerView recyclerView,
      @NonNull Space space, @NonNull Toolbar toolbar, @NonNull TextView tvDescription,
      @NonNull CustomTextView tvMainMoney, @NonNull TextView tvMoneyTips) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.appBarScrollLayout = appBarScrollLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.deliver = deliver;
    this.hsTitleBar = hsTitleBar;
    this.layoutDataHeader = layoutDataHeader;
    this.loadingStatusView = loadingStatusView;
    this.recyclerView = recyclerView;
    this.space = space;
    this.toolbar = toolbar;
    this.tvDescription = tvDescription;
    this.tvMainMoney = tvMainMoney;
    this.tvMoneyTips = tvMoneyTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the same view that was handed to bind; when inflate is used, it is also the view
    // added to parent.
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false. The inflated view always goes through
   * bind before it is returned.
   */
  @NonNull
  public static FragmentCbbcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.fragment_cbbc, parent, false);
    } else {
      // A non-null inflater reaches this branch, so the layout is parsed through
      // XMLParseInstrumentation.inflate. false is passed because attaching is done explicitly just
      // below.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_cbbc, parent, false);
    }
    if (attachToParent) {
      // The root is added before bind runs, so if a child is missing, the exception is thrown
      // after the view is already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCbbcBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // A null from any lookup breaks out of this block and skips the constructor call, leaving id
    // at the failed lookup. For example, if only toolbar is absent, the first nine lookups
    // succeed, id ends as R.ViewIds.toolbar, and the message names that resource.
    missingId: {
      id = R.ViewIds.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.ViewIds.appBarScrollLayout;
      ConstraintLayout appBarScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarScrollLayout == null) {
        break missingId;
      }

      id = R.ViewIds.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.ViewIds.deliver;
      View deliver = ViewBindings.findChildViewById(rootView, id);
      if (deliver == null) {
        break missingId;
      }

      id = R.ViewIds.hsTitleBar;
      HsTitleBar hsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (hsTitleBar == null) {
        break missingId;
      }

      id = R.ViewIds.layoutDataHeader;
      LinearLayout layoutDataHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutDataHeader == null) {
        break missingId;
      }

      id = R.ViewIds.loadingStatusView;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.ViewIds.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.ViewIds.tvMainMoney;
      CustomTextView tvMainMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMainMoney == null) {
        break missingId;
      }

      id = R.ViewIds.tvMoneyTips;
      TextView tvMoneyTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMoneyTips == null) {
        break missingId;
      }

      // The layout's top element must be a ConstraintLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new FragmentCbbcBinding((ConstraintLayout) rootView, appBarLayout, appBarScrollLayout,
          coordinatorLayout, deliver, hsTitleBar, layoutDataHeader, loadingStatusView, recyclerView,
          space, toolbar, tvDescription, tvMainMoney, tvMoneyTips);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name of the
    // id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the watchlist_tab layout, which holds a tab strip, a ViewPager, a SwitchView and two
 * FrameLayout containers, in one binding object. It follows the same two-step path as the other
 * binding: inflate produces the view tree and hands it to bind. bind resolves each required child
 * or throws with the missing resource name. Once bind succeeds, every public field is non-null and
 * fixed for the life of the binding.
 */
package app.watchlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.common.exchange.SwitchView;
import com.dordevo.stock.watchlist.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Objects;

@Instrumented
public final class WatchlistTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout liveEntrance;

  @NonNull
  public final FrameLayout optionalEdit;

  @NonNull
  public final SmartTabLayout smartTabLayout;

  @NonNull
  public final SwitchView switchView;

  @NonNull
  public final ViewPager viewPager;

  private WatchlistTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout liveEntrance, @NonNull FrameLayout optionalEdit,
      @NonNull SmartTabLayout smartTabLayout, @NonNull SwitchView switchView,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.liveEntrance = liveEntrance;
    this.optionalEdit = optionalEdit;
    this.smartTabLayout = smartTabLayout;
    this.switchView = switchView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchlistTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int layoutId = R.layout.watchlist_tab;
    // A non-null inflater is routed through XMLParseInstrumentation.inflate with the same layout
    // id and parent, and attachment is always false at this point.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layoutId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
    }
    // Adding the root manually after inflation means a null parent with attachToParent true would
    // fail at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchlistTabBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null result jumps past the constructor call to the
    // error path with id set to that view's id.
    missingId: {
      id = R.id.liveEntrance;
      FrameLayout liveEntrance = ViewBindings.findChildViewById(rootView, id);
      if (liveEntrance == null) {
        break missingId;
      }

      id = R.id.optional_edit;
      FrameLayout optionalEdit = ViewBindings.findChildViewById(rootView, id);
      if (optionalEdit == null) {
        break missingId;
      }

      id = R.id.smartTabLayout;
      SmartTabLayout smartTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartTabLayout == null) {
        break missingId;
      }

      id = R.id.switch_view;
      SwitchView switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException even when all
      // five children exist.
      return new WatchlistTabBinding((ConstraintLayout) rootView,
          liveEntrance, optionalEdit, smartTabLayout,
          switchView, viewPager);
    }
    // For instance, a layout lacking switch_view but containing the first three views stops with
    // id equal to R.id.switch_view, and view_pager is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the market-explore layout. inflate builds the view tree, optionally adds it
 * to a parent, and passes its root to bind. bind looks up five children by id in a fixed order and
 * stops at the first one absent. Otherwise it returns a holder whose final public fields give
 * direct access to the views. The root must be a SkinPtrClassicFrameLayout, and that same object
 * is exposed both by getRoot and as refreshLayout.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.widget.SkinPtrClassicFrameLayout;
import com.draledor.controls.LoadingStatusView;

import java.util.Objects;

/**
 * Every field is final and set once in the private constructor, so an instance is tied to the one
 * view tree it was bound from; a fresh tree needs a new inflate or bind call.
 */
@Instrumented
public final class MarketExploreMainBinding implements ViewBinding {
  @NonNull
  private final SkinPtrClassicFrameLayout rootView;

  @NonNull
  public final FragmentContainerView exploreAdContainer;

  @NonNull
  public final LinearLayout functionContainer;

  @NonNull
  public final LoadingStatusView loadingStatus;

  @NonNull
  public final FrameLayout modulePosition;

  /**
   * This is the root view itself rather than a descendant, so it is identical to what getRoot
   * returns and needs no id lookup.
   */
  @NonNull
  public final SkinPtrClassicFrameLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private MarketExploreMainBinding(@NonNull SkinPtrClassicFrameLayout rootView,
      @NonNull FragmentContainerView exploreAdContainer,
      @NonNull LinearLayout functionContainer, @NonNull LoadingStatusView loadingStatus,
      @NonNull FrameLayout modulePosition, @NonNull SkinPtrClassicFrameLayout refreshLayout,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.exploreAdContainer = exploreAdContainer;
    this.functionContainer = functionContainer;
    this.loadingStatus = loadingStatus;
    this.modulePosition = modulePosition;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public SkinPtrClassicFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketExploreMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Both branches below inflate with attachToParent false, so root is the layout's own top view,
    // which bind needs; inflating attached would return parent instead.
    View root;
    // A non-null inflater goes through the Welvilio instrumentation
    if(!Objects.nonNull(inflater)){
                root = inflater.inflate(R.layout.qt_fragment_market_explore_main, parent, false);
            } else {
                root = XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_market_explore_main, parent, false);
            }
    if (attachToParent) {
      // Attaching is done by hand after inflation, so parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the lookups inside a labeled block; any null result breaks out with id still holding the
   * failed lookup, so the code after the block runs only on failure.
   */
  @NonNull
  public static MarketExploreMainBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.ViewIds.explore_ad_container;
      FragmentContainerView exploreAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (exploreAdContainer == null) {
        break missingId;
      }

      id = R.ViewIds.function_container;
      LinearLayout functionContainer = ViewBindings.findChildViewById(rootView, id);
      if (functionContainer == null) {
        break missingId;
      }

      id = R.ViewIds.loadingStatus;
      LoadingStatusView loadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatus == null) {
        break missingId;
      }

      id = R.ViewIds.module_position;
      FrameLayout modulePosition = ViewBindings.findChildViewById(rootView, id);
      if (modulePosition == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a
      // SkinPtrClassicFrameLayout; this happens before the scroll lookup, so a wrong root type
      // surfaces as that exception rather than as a missing-view message.
      SkinPtrClassicFrameLayout refreshLayout = (SkinPtrClassicFrameLayout) rootView;

      id = R.ViewIds.scroll;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new MarketExploreMainBinding((SkinPtrClassicFrameLayout) rootView, exploreAdContainer,
          functionContainer, loadingStatus, modulePosition, refreshLayout, scrollView);
    }
    // Example: if explore_ad_container is found but function_container is not, id still holds
    // function_container's id here, and the message ends with a name of the form
    // package:id/function_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

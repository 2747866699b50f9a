/*
 * Inflates and binds the security asset screen, whose root must be a SmartRefreshLayout. inflate
 * creates the tree from R.layout.trade_fragment_security_asset without attaching it, adds it to
 * parent if asked, and then passes it to bind. bind finds each required child by id, wraps the
 * included title bar in a PositionSettingBinding, and uses the root itself as the refresh layout.
 * The result is either a fully populated binding or an exception.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.core.uikit.tab.HsTabLayout;
import com.dordevo.trade.account.R;
import com.dordevo.trade.account.securitiesbiz.functionposition.FunctionPositionView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class SecurityAssetBinding implements ViewBinding {
  /**
   * Holds the same instance as refreshLayout, because bind passes the cast root for both.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final FragmentContainerView assetPanelContainer;

  @NonNull
  public final FragmentContainerView bannerContainer;

  @NonNull
  public final CoordinatorLayout contentContainer;

  @NonNull
  public final FunctionPositionView functionPositionView;

  @NonNull
  public final HsTabLayout positionTabLayout;

  /**
   * Holds a nested binding rather than a view, so the title bar's own children are reached through
   * it.
   */
  @NonNull
  public final PositionSettingBinding positionTitleBar;

  @NonNull
  public final ViewPager2 positionViewPager;

  /**
   * Not found by id: this is the root view cast to SmartRefreshLayout.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final FrameLayout skeletonOverlay;

  private SecurityAssetBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull FragmentContainerView assetPanelContainer,
      @NonNull FragmentContainerView bannerContainer, @NonNull CoordinatorLayout contentContainer,
      @NonNull FunctionPositionView functionPositionView, @NonNull HsTabLayout positionTabLayout,
      @NonNull PositionSettingBinding positionTitleBar, @NonNull ViewPager2 positionViewPager,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull FrameLayout skeletonOverlay) {
    this.rootView = rootView;
    this.assetPanelContainer = assetPanelContainer;
    this.bannerContainer = bannerContainer;
    this.contentContainer = contentContainer;
    this.functionPositionView = functionPositionView;
    this.positionTabLayout = positionTabLayout;
    this.positionTitleBar = positionTitleBar;
    this.positionViewPager = positionViewPager;
    this.refreshLayout = refreshLayout;
    this.skeletonOverlay = skeletonOverlay;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Both branches inflate the same layout with attachToRoot false. The parent is passed only so
    // that the root's XML layout parameters are built for that container.
    if (!Objects.nonNull(inflater)) {
        root = inflater.inflate(R.layout.trade_fragment_security_asset, parent, false);
    } else {
        root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_security_asset,
                parent, false);
    }
    // The view is added after inflation, and inflate never attaches it, so it is added to parent
    // only once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityAssetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.assetPanelContainer;
      FragmentContainerView assetPanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (assetPanelContainer == null) {
        break missingId;
      }

      id = R.id.bannerContainer;
      FragmentContainerView bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      CoordinatorLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.functionPositionView;
      FunctionPositionView functionPositionView = ViewBindings.findChildViewById(rootView, id);
      if (functionPositionView == null) {
        break missingId;
      }

      id = R.id.positionTabLayout;
      HsTabLayout positionTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (positionTabLayout == null) {
        break missingId;
      }

      id = R.id.positionTitleBar;
      // Fetched as a plain View because it is handed to PositionSettingBinding.bind, which works
      // from that view as its own root.
      View positionTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (positionTitleBar == null) {
        break missingId;
      }
      PositionSettingBinding binding_positionTitleBar = PositionSettingBinding.bind(positionTitleBar);

      id = R.id.positionViewPager;
      ViewPager2 positionViewPager = ViewBindings.findChildViewById(rootView, id);
      if (positionViewPager == null) {
        break missingId;
      }

      // If the root is not a SmartRefreshLayout, this cast throws ClassCastException before
      // skeletonOverlay is looked up.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.skeletonOverlay;
      FrameLayout skeletonOverlay = ViewBindings.findChildViewById(rootView, id);
      if (skeletonOverlay == null) {
        break missingId;
      }

      // The cast root is passed twice, once as rootView and once as refreshLayout, so both fields
      // hold the same object.
      return new SecurityAssetBinding((SmartRefreshLayout) rootView, assetPanelContainer,
          bannerContainer, contentContainer, functionPositionView, positionTabLayout,
          binding_positionTitleBar, positionViewPager, refreshLayout, skeletonOverlay);
    }
    // Builds the message from the resource name of the last id tried, for example the entry for
    // skeletonOverlay when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

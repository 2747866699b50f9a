/*
 * Binds the futures asset screen layout, whose root is a SmartRefreshLayout holding three fragment
 * containers, a function position view and a nested title bar binding. inflate builds the view
 * tree from trade_fragment_futures_asset, optionally adds it to the parent, then calls bind. bind
 * resolves every child by id and throws on the first one missing, so a returned instance always
 * has all fields set. The refreshLayout field and getRoot return the same root object.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.dordevo.trade.account.securitiesbiz.functionposition.FunctionPositionView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

/**
 * 布局 trade_fragment_futures_asset（期货资产页面）的视图绑定，所有字段均非空。
 */
@Instrumented
public final class FuturesAssetBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final FragmentContainerView assetPanelContainer;

  @NonNull
  public final FragmentContainerView bannerContainer;

  @NonNull
  public final FunctionPositionView functionPositionView;

  @NonNull
  public final FragmentContainerView positionContainer;

  /**
   * Binding for the included title bar, built by PositionSettingBinding.bind from the view found
   * under the positionTitleBar id.
   */
  @NonNull
  public final PositionSettingBinding positionTitleBar;

  /**
   * Holds the same instance as rootView; bind casts the root instead of looking up a child.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FuturesAssetBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull FragmentContainerView assetPanelContainer,
      @NonNull FragmentContainerView bannerContainer,
      @NonNull FunctionPositionView functionPositionView,
      @NonNull FragmentContainerView positionContainer,
      @NonNull PositionSettingBinding positionTitleBar,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.assetPanelContainer = assetPanelContainer;
    this.bannerContainer = bannerContainer;
    this.functionPositionView = functionPositionView;
    this.positionContainer = positionContainer;
    this.positionTitleBar = positionTitleBar;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FuturesAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater goes through XMLParseInstrumentation.inflate. In both branches
    // attachToRoot is false, so the call returns the inflated root rather than the parent, while
    // parent still supplies layout params.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trade_fragment_futures_asset, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_futures_asset, parent, false);
    }
    // Attaching is done by hand after inflation, so bind still receives the layout's own root and
    // not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FuturesAssetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.ViewIds.assetPanelContainer;
      FragmentContainerView assetPanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (assetPanelContainer == null) {
        break missingId;
      }

      id = R.ViewIds.bannerContainer;
      FragmentContainerView bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.ViewIds.functionPositionView;
      FunctionPositionView functionPositionView = ViewBindings.findChildViewById(rootView, id);
      if (functionPositionView == null) {
        break missingId;
      }

      id = R.ViewIds.positionContainer;
      FragmentContainerView positionContainer = ViewBindings.findChildViewById(rootView, id);
      if (positionContainer == null) {
        break missingId;
      }

      id = R.ViewIds.positionTitleBar;
      // Looked up as a plain View because its children are bound by a separate binding class
      // rather than by this one.
      View positionTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (positionTitleBar == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates unchanged and is not turned into the
      // missing-id error below.
      PositionSettingBinding binding_positionTitleBar = PositionSettingBinding.bind(positionTitleBar);

      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      return new FuturesAssetBinding((SmartRefreshLayout) rootView, assetPanelContainer,
          bannerContainer, functionPositionView, positionContainer, binding_positionTitleBar,
          refreshLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

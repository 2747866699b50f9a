/*
 * Binds the crypto-asset fragment layout, whose root is a SmartRefreshLayout holding three
 * fragment containers, a FunctionPositionView and an included position title bar. inflate produces
 * the detached tree, optionally appends it to a parent, and calls bind. bind resolves each child
 * by ID in a fixed order, stopping at the first one absent and throwing with its resource name.
 * The title bar is wrapped in its own PositionSettingBinding, so its inner views are reached
 * through that nested binding.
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

@Instrumented
public final class CryptoAssetFragmentBinding implements ViewBinding {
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
   * A nested binding for an included layout rather than a view; its views are accessed through its
   * own fields.
   */
  @NonNull
  public final PositionSettingBinding positionTitleBar;

  /**
   * Refers to the same object as rootView, since bind fills it from the root itself rather than
   * from a child lookup.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private CryptoAssetFragmentBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull FragmentContainerView assetPanelContainer,
      @NonNull FragmentContainerView bannerContainer,
      @NonNull FunctionPositionView functionPositionView,
      @NonNull FragmentContainerView positionContainer, @NonNull PositionSettingBinding positionTitleBar,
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
  public static CryptoAssetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutAppInject = R.layout.trade_fragment_crypto_asset;
    View rootView;
    if(Objects.nonNull(inflater)) {
      // The layout is never attached during inflation, so the returned view is this layout's
      // SmartRefreshLayout root and not the parent.
      rootView = XMLParseInstrumentation.inflate(inflater, layoutAppInject, parent, false);
    } else {
      rootView = inflater.inflate(layoutAppInject, parent, false);
    }
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static CryptoAssetFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and only the first failure is reported; for example, if both
    // bannerContainer and positionContainer are missing, the message names only bannerContainer.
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
      // Found as a plain View because it is the root of an included layout, which is then handed
      // to PositionSettingBinding.bind.
      View positionTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (positionTitleBar == null) {
        break missingId;
      }
      // This nested bind performs its own lookups and may throw for a view missing inside the
      // included layout, with a message naming that inner ID.
      PositionSettingBinding binding1 = PositionSettingBinding.bind(positionTitleBar);

      // The root is reused as the refresh layout, so no lookup or missing-ID check is needed for
      // it.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      return new CryptoAssetFragmentBinding((SmartRefreshLayout) rootView, assetPanelContainer,
          bannerContainer, functionPositionView, positionContainer, binding1, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the contract-specs fragment layout into typed public fields, with a
 * pull-to-refresh frame as the root. inflate builds the view tree from
 * R.layout.qt_fragment_contract_specs and passes it to bind. bind looks up each required child by
 * id and throws if any is absent, and getRoot returns that same root. Callers that already hold an
 * inflated tree can call bind directly and skip inflation.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.LoadingStatusView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

@Instrumented
public final class ContractSpecsFragmentBinding implements ViewBinding {
  @NonNull
  private final PtrClassicFrameLayout rootView;

  @NonNull
  public final LinearLayout contentList;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  /**
   * Refers to the same object as rootView, not to a child, because bind fills both from the view
   * it is given.
   */
  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @NonNull
  public final SkinCompatNestedScrollView scrollView;

  private ContractSpecsFragmentBinding(@NonNull PtrClassicFrameLayout rootView,
      @NonNull LinearLayout contentList, @NonNull LoadingStatusView loadingStatusView,
      @NonNull PtrClassicFrameLayout refreshLayout,
      @NonNull SkinCompatNestedScrollView scrollView) {
    this.rootView = rootView;
    this.contentList = contentList;
    this.loadingStatusView = loadingStatusView;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public PtrClassicFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContractSpecsFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.ViewIds.ll_content_list;
      // ViewBindings.findChildViewById is generic, so if the view at this id has another class,
      // the implicit cast on assignment throws ClassCastException rather than the missing-view
      // error.
      LinearLayout contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.ViewIds.loading_status_view;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      // No lookup happens here, because the root itself is the refresh layout. The cast throws
      // ClassCastException unless the layout's root element is a PtrClassicFrameLayout.
      PtrClassicFrameLayout refreshLayout = (PtrClassicFrameLayout) rootView;

      id = R.ViewIds.scroll;
      SkinCompatNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new ContractSpecsFragmentBinding((PtrClassicFrameLayout) rootView, contentList,
          loadingStatusView, refreshLayout, scrollView);
    }
    // id still holds the last value set before the break, so the message names the first missing
    // view in lookup order. For example, if only the scroll view is absent, both earlier lookups
    // succeed and the message names R.ViewIds.scroll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ContractSpecsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater is routed through the monitoring SDK's instrumentation.
    if (!Objects.nonNull(inflater)) {
        root = inflater.inflate(R.layout.qt_fragment_contract_specs, parent, false);
    } else {
        root = XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_contract_specs, parent, false);
    }
    // Inflation always passes false for attachToRoot and attaches here instead, so bind receives
    // the inflated root rather than parent. When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

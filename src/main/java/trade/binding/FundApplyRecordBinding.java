/*
 * Gives typed access to the ts_fragment_fund_apply_record layout, whose root is a
 * NestedScrollView. inflate inflates the layout detached, attaches it to parent only on request,
 * and passes the root to bind. bind looks up five required children in order and throws an
 * exception naming the first one absent. One child is an included header, which is wrapped in its
 * own TableHeaderBinding instead of being stored as a plain view.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class FundApplyRecordBinding implements ViewBinding {
  @NonNull private final NestedScrollView rootView;

  @NonNull public final FrameLayout contentContainer;

  /**
   * Holds the binding that TableHeaderBinding.bind produced for the view with id fundTopHead, not
   * the view itself.
   */
  @NonNull public final TableHeaderBinding fundTopHead;

  @NonNull public final LoadingStatusView loadingStatusView;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final SmartRefreshLayout refreshLayout;

  private FundApplyRecordBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout contentContainer, @NonNull TableHeaderBinding fundTopHead,
      @NonNull LoadingStatusView loadingStatusView, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.fundTopHead = fundTopHead;
    this.loadingStatusView = loadingStatusView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FundApplyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if(Objects.nonNull(inflater))
        root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_fund_apply_record, parent, false);
    else
        root = inflater.inflate(R.layout.ts_fragment_fund_apply_record, parent, false);
    // Requires a non-null parent when attachToParent is true, since the inflation above never
    // attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FundApplyRecordBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the message after the block can name whichever id was missing
    // first.
    int id;
    missingId: {
      id = R.ViewIds.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.ViewIds.fundTopHead;
      View fundTopHead = ViewBindings.findChildViewById(rootView, id);
      if (fundTopHead == null) {
        break missingId;
      }
      // Runs only after the header view was found. Anything TableHeaderBinding.bind throws
      // propagates out of this method before the remaining ids are looked up.
      TableHeaderBinding binding_fundTopHead = TableHeaderBinding.bind(fundTopHead);

      // Lookup ids here use snake_case names (loading_status_view, refresh_layout) while the
      // fields use camelCase, so search by the id name when tracing a field back to the layout.
      id = R.ViewIds.loading_status_view;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a NestedScrollView.
      return new FundApplyRecordBinding((NestedScrollView) rootView, contentContainer,
          binding_fundTopHead, loadingStatusView, recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

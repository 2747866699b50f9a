/*
 * Inflates the monthly statement layout and resolves its views into typed fields. inflate builds
 * the view tree and hands it to bind. bind looks up the required children by ID, reuses the root
 * itself as the refresh layout, and throws naming the first missing child. The constructor is
 * private, so every instance comes from bind with all fields filled.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.R.ViewIds;
import com.draledor.controls.LoadingStatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class MonthlyStatementBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout root;

  @NonNull
  public final LoadingStatusView loadingStatus;

  @NonNull
  public final RecyclerView monthlyRecycler;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private MonthlyStatementBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull LoadingStatusView loadingStatus, @NonNull RecyclerView monthlyRecycler,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.root = rootView;
    this.loadingStatus = loadingStatus;
    this.monthlyRecycler = monthlyRecycler;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return root;
  }

  @NonNull
  public static MonthlyStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (Objects.nonNull(inflater)) {
      // The layout is never attached here. Attachment, if asked for, happens below.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.monthly_statement_fragment, parent, false);
    }
    else {
      root = inflater.inflate(R.layout.monthly_statement_fragment, parent, false);
    }
    // Because the view is attached by hand, parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonthlyStatementBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = ViewIds.loading_status;
      LoadingStatusView loadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatus == null) {
        break missingId;
      }

      id = ViewIds.monthly_recycler;
      RecyclerView monthlyRecycler = ViewBindings.findChildViewById(rootView, id);
      if (monthlyRecycler == null) {
        break missingId;
      }

      // There is no lookup here. If the root is not a SmartRefreshLayout, the cast throws
      // ClassCastException rather than the missing-view error.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      return new MonthlyStatementBinding((SmartRefreshLayout) rootView, loadingStatus,
          monthlyRecycler, refreshLayout);
    }
    // This is reached only through a break. The resource name gives the message a readable ID
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

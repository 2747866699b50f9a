/*
 * Binds the views of layout fragment_dividend_list, a ConstraintLayout root holding a top stub, a
 * loading status view and a list inside a refresh layout. inflate builds the tree and passes its
 * root to bind. bind finds each child by id, casts the root and calls the private constructor, or
 * throws a NullPointerException naming the first id not found.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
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
public final class DividendListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the ViewStub as found at bind time. Once the stub is inflated it is removed from the
   * hierarchy, so this field does not refer to the inflated view.
   */
  @NonNull
  public final ViewStub topStub;

  @NonNull
  public final LoadingStatusView loadingStatus;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private DividendListBinding(@NonNull ConstraintLayout rootView, @NonNull ViewStub topStub,
      @NonNull LoadingStatusView loadingStatus, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.topStub = topStub;
    this.loadingStatus = loadingStatus;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DividendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutId= R.layout.fragment_dividend_list;
    View root;
    if (!Objects.nonNull(inflater)) {
      root= inflater.inflate(layoutId, parent, false);
    }else {
      // A non-null inflater goes through XMLParseInstrumentation.inflate. Attach stays false, so
      // bind receives the layout root rather than the parent.
      root= XMLParseInstrumentation.inflate(inflater,layoutId,parent, false);
    }
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividendListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error can name the missing view.
    int id;
    // A failed lookup breaks to the shared error path below, with id still set to that lookup.
    missingId: {
      id = R.id.layout_top;
      ViewStub topStub = ViewBindings.findChildViewById(rootView, id);
      if (topStub == null) {
        break missingId;
      }

      id = R.id.loadingStatusView;
      LoadingStatusView loadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatus == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new DividendListBinding((ConstraintLayout) rootView, topStub, loadingStatus,
          recyclerView, refreshLayout);
    }
    // For example, if recyclerView is absent, refreshLayout is never looked up and the message
    // names R.id.recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

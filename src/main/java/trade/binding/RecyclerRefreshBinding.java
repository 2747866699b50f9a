/*
 * Binds the views of layout ts_fragment_recycler_refresh to typed fields: a ConstraintLayout root
 * with a header inside a nested scroll view, a loading status view, and a list inside a
 * PtrClassicFrameLayout refresh container. inflate builds the tree and passes its root to bind.
 * bind finds the five children by id, casts the root and calls the private constructor. The first
 * child not found ends bind with a NullPointerException naming its id.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

@Instrumented
public final class RecyclerRefreshBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LoadingStatusView loadingStatus;

  /**
   * Found under R.id.refreshLayout, the same id DividendListBinding uses for a SmartRefreshLayout;
   * the widget class depends on which layout is bound.
   */
  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  /**
   * Filled from R.id.sticky_recycler_view.
   */
  @NonNull
  public final RecyclerView stickyRecycler;

  /**
   * Filled from R.id.svHeader.
   */
  @NonNull
  public final NestedScrollView headerScrollView;

  private RecyclerRefreshBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull LoadingStatusView loadingStatus,
      @NonNull PtrClassicFrameLayout refreshLayout, @NonNull RecyclerView stickyRecycler,
      @NonNull NestedScrollView headerScrollView) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.loadingStatus = loadingStatus;
    this.refreshLayout = refreshLayout;
    this.stickyRecycler = stickyRecycler;
    this.headerScrollView = headerScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutId= R.layout.ts_fragment_recycler_refresh;
    View root;
    if (!Objects.nonNull(inflater)) {
      root= inflater.inflate(layoutId, parent, false);
    }else {
      // A non-null inflater goes through XMLParseInstrumentation.inflate with attach false, so
      // bind gets the layout root and attaching happens only below.
      root= XMLParseInstrumentation.inflate(inflater,layoutId,parent, false);
    }
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerRefreshBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.layoutHeader;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.loadingStatusView;
      LoadingStatusView loadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatus == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // findChildViewById infers its type from this assignment, so a different class at this id
      // fails as a ClassCastException rather than the missing-view message.
      PtrClassicFrameLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.sticky_recycler_view;
      RecyclerView stickyRecycler = ViewBindings.findChildViewById(rootView, id);
      if (stickyRecycler == null) {
        break missingId;
      }

      id = R.id.svHeader;
      NestedScrollView headerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (headerScrollView == null) {
        break missingId;
      }

      return new RecyclerRefreshBinding((ConstraintLayout) rootView, headerLayout, loadingStatus,
          refreshLayout, stickyRecycler, headerScrollView);
    }
    // id holds the failed lookup. For example, if svHeader is absent after the other four are
    // found, the message names R.id.svHeader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

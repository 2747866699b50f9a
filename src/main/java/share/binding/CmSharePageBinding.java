/*
 * Binds the share page layout's views into typed final fields so callers reach them without
 * repeated lookups. inflate builds the view tree from the layout resource, optionally adds it to
 * the parent, and hands the root to bind. bind finds each required child by ID and either builds
 * the binding or throws, naming the first ID it could not find. The root view also serves as
 * contentLayout, so both refer to the same ConstraintLayout.
 */
package share.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.share_business.R;

import java.util.Objects;

@Instrumented
public final class CmSharePageBinding implements ViewBinding {
  /**
   * Same object as contentLayout, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flRecycler;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout shareChannelView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final View statusBarView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private CmSharePageBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flRecycler,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout shareChannelView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView tvCancel,
      @NonNull TextView tvShare, @NonNull ViewPager viewPager, @NonNull View statusBarView) {
    this.rootView = rootView;
    this.flRecycler = flRecycler;
    this.recyclerView = recyclerView;
    this.shareChannelView = shareChannelView;
    this.contentLayout = contentLayout;
    this.tvCancel = tvCancel;
    this.tvShare = tvShare;
    this.viewPager = viewPager;
    this.statusBarView = statusBarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmSharePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int __i=R.layout.cm_share_page;
    View root;
    if(!Objects.nonNull(inflater)){
      root = inflater.inflate(__i, parent, false);
    }else {
      // A non-null inflater goes through XMLParseInstrumentation.inflate with attachToRoot passed
      // as false, so parent here only supplies layout parameters.
      root = XMLParseInstrumentation.inflate(inflater, __i, parent, false);
    }
    // Attaching is a separate step, so parent must be non-null whenever attachToParent is true,
    // because addView is called on it.
    if (attachToParent) {
        parent.addView(root);
    }
    // bind runs after any addView, so a missing view still throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static CmSharePageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // was absent. The seven lookups run in the order shown and stop at the first miss.
    missingId: {
      id = R.ViewIds.fl_recycler;
      FrameLayout flRecycler = ViewBindings.findChildViewById(rootView, id);
      if (flRecycler == null) {
        break missingId;
      }

      id = R.ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.shareChannelView;
      LinearLayout shareChannelView = ViewBindings.findChildViewById(rootView, id);
      if (shareChannelView == null) {
        break missingId;
      }

      // No lookup is done here because the root itself is the content layout. The cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.ViewIds.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.ViewIds.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.ViewIds.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.ViewIds.view_status_bar;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      // Reached only when all seven required lookups returned non-null views.
      return new CmSharePageBinding((ConstraintLayout) rootView, flRecycler, recyclerView,
          shareChannelView, contentLayout, tvCancel, tvShare, viewPager, statusBarView);
    }
    // getResourceName returns the package:type/entry form. For example, a missing tv_cancel gives
    // a message ending in id/tv_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

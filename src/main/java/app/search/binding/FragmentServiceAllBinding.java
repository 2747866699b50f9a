/*
 * Binds the fragment_service_all layout. inflate creates the view tree and passes its root to
 * bind, which finds five required children (a Group, an HsTitleBar, a LoadingStatusView, a
 * RecyclerView and a SmartTabLayout2) and wraps them with the ConstraintLayout root. All
 * references are final and set once by the private constructor, so bind is the only way an
 * instance is made. Any child not found ends binding with a NullPointerException carrying that
 * child's resource name.
 */
package app.search.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.search.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.title.HsTitleBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout2;

import java.util.Objects;

@Instrumented
public final class FragmentServiceAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under R.id.content, not under a name matching the field.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final HsTitleBar titleBar;

  /**
   * Bound from R.id.loading_progress.
   */
  @NonNull
  public final LoadingStatusView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartTabLayout2 tabLayout;

  private FragmentServiceAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group contentGroup, @NonNull HsTitleBar titleBar,
      @NonNull LoadingStatusView loadingView, @NonNull RecyclerView recyclerView,
      @NonNull SmartTabLayout2 tabLayout) {
    this.rootView = rootView;
    this.contentGroup = contentGroup;
    this.titleBar = titleBar;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater routes through XMLParseInstrumentation.inflate with attach false, which
    // leaves attachment to the next step.
    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.fragment_service_all, parent, false) : inflater.inflate(R.layout.fragment_service_all, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceAllBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its id.
    int id;
    missingId: {
      // Ids are tried in the order content, hs_title_bar, loading_progress, recycler_view,
      // smartTabLayout. If recycler_view is the first one absent, id still holds
      // R.id.recycler_view when the block exits, and that name goes into the message.
      id = R.id.content;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.hs_title_bar;
      HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      LoadingStatusView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smartTabLayout;
      SmartTabLayout2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed.
      return new FragmentServiceAllBinding((ConstraintLayout) rootView, contentGroup, titleBar,
          loadingView, recyclerView, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

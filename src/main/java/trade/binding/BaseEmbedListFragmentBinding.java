/*
 * Gives typed access to an embedded list layout with a LinearLayout root. Its bound children are a
 * loading-status view, a scrolling list and a ViewStub for an optional top section. inflate builds
 * the view tree from R.layout.trans_base_embed_list_fragment and hands its root to bind. bind
 * looks up the three children in order and throws, naming the first one that is absent.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recyclerView.CoordinatRecyclerView;

import java.util.Objects;

@Instrumented
public final class BaseEmbedListFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.loadingView, so the field name and layout ID differ.
   */
  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final CoordinatRecyclerView recyclerView;

  /**
   * Held as the unexpanded ViewStub. Once the stub is inflated, it removes itself from its parent
   * in favour of the inflated view, so this reference then no longer points at a view in the tree.
   */
  @NonNull
  public final ViewStub stubTopView;

  private BaseEmbedListFragmentBinding(@NonNull LinearLayout rootView,
                                       @NonNull LoadingStatusView loadingStatusView,
                                       @NonNull CoordinatRecyclerView recyclerView,
                                       @NonNull ViewStub stubTopView) {
    this.rootView = rootView;
    this.loadingStatusView = loadingStatusView;
    this.recyclerView = recyclerView;
    this.stubTopView = stubTopView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is always inflated with attachToRoot false, so the returned View is the layout's
   * own root rather than parent. A non-null parent still supplies the LayoutParams for that root.
   * Attaching is done by hand through addView, which needs a non-null parent whenever
   * attachToParent is true.
   */
  @NonNull
  public static BaseEmbedListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trans_base_embed_list_fragment, parent, false);
    } else {
      // The inflater, layout, parent and false flag are handed unchanged to
      // XMLParseInstrumentation.inflate.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_base_embed_list_fragment, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run loadingView, recyclerView, stubTopView in that order. rootView must be a
   * LinearLayout, because it is cast when the binding is built.
   */
  @NonNull
  public static BaseEmbedListFragmentBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id holding the missing view's ID.
    int id;
    missingId: {
      id = R.id.loadingView;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      CoordinatRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stubTopView;
      ViewStub stubTopView = ViewBindings.findChildViewById(rootView, id);
      if (stubTopView == null) {
        break missingId;
      }

      return new BaseEmbedListFragmentBinding((LinearLayout) rootView, loadingStatusView,
          recyclerView, stubTopView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the sc_fragment_real_share_dynamic layout, whose root is a NestedScrollView. The root
 * holds an auto-polling recycler, a question ImageView and a TextView. inflate creates the tree
 * and passes it to bind. bind resolves the three children in order and either returns a binding
 * that holds them with the root, or throws, naming the first child it did not find.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.real_trades.R;
import com.dordevo.real_trades.R.ViewIds;
import com.draledor.stock.ui.widget.AutoPollRecyclerView;

import java.util.Objects;

@Instrumented
public final class RealShareDynamicBinding implements ViewBinding {
  /**
   * This is the same object the layout inflated as its top view. getRoot returns it typed as
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AutoPollRecyclerView autoRecyclerShareDynamic;

  @NonNull
  public final ImageView questionShareDynamic;

  @NonNull
  public final TextView tvShareDynamic;

  private RealShareDynamicBinding(@NonNull NestedScrollView rootView,
      @NonNull AutoPollRecyclerView autoRecyclerShareDynamic,
      @NonNull ImageView questionShareDynamic, @NonNull TextView tvShareDynamic) {
    this.rootView = rootView;
    this.autoRecyclerShareDynamic = autoRecyclerShareDynamic;
    this.questionShareDynamic = questionShareDynamic;
    this.tvShareDynamic = tvShareDynamic;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RealShareDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: it inflates with a null parent and does not attach. The caller
    // adds the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealShareDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root=null;
    if(!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.sc_fragment_real_share_dynamic, parent, false);
    }else{
      // A non-null inflater goes through XMLParseInstrumentation.inflate, always with attaching
      // false, so adding to the parent happens in exactly one place, below.
      root =  XMLParseInstrumentation.inflate(inflater, R.layout.sc_fragment_real_share_dynamic, parent, false);
    }
    // When attachToParent is true, parent must not be null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealShareDynamicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id assignment comes before its lookup, so a break leaves id naming the failed view.
      // For example, a missing questionShareDynamic stops the search before tvShareDynamic and
      // puts questionShareDynamic in the message.
      id = ViewIds.autoRecyclerShareDynamic;
      AutoPollRecyclerView autoRecyclerShareDynamic = ViewBindings.findChildViewById(rootView, id);
      if (autoRecyclerShareDynamic == null) {
        break missingId;
      }

      id = ViewIds.questionShareDynamic;
      ImageView questionShareDynamic = ViewBindings.findChildViewById(rootView, id);
      if (questionShareDynamic == null) {
        break missingId;
      }

      id = ViewIds.tvShareDynamic;
      TextView tvShareDynamic = ViewBindings.findChildViewById(rootView, id);
      if (tvShareDynamic == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a NestedScrollView. Any other root makes it throw
      // ClassCastException.
      return new RealShareDynamicBinding((NestedScrollView) rootView, autoRecyclerShareDynamic,
          questionShareDynamic, tvShareDynamic);
    }
    // getResourceName converts the id that caused the break into its full resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

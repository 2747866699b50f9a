/*
 * Binds the sc_deep_share_positions_stats_title_bar layout: a LinearLayoutCompat root with three
 * required text views, flatText, lossText and profitText. Callers either call inflate, which
 * builds the tree and passes its root to bind, or call bind on a view they already hold. bind
 * checks the children in the order flat, loss, profit and stops at the first one that is absent.
 * container is the root itself, so container and getRoot() are the same view.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.community.R.ViewIds;

import java.util.Objects;

@Instrumented
public final class DeepSharePositionsTitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Same object as rootView, exposed as a public field while rootView stays private behind
   * getRoot().
   */
  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final TextView flatText;

  @NonNull
  public final TextView lossText;

  @NonNull
  public final TextView profitText;

  private DeepSharePositionsTitleBarBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat container, @NonNull TextView flatText,
      @NonNull TextView lossText, @NonNull TextView profitText) {
    this.rootView = rootView;
    this.container = container;
    this.flatText = flatText;
    this.lossText = lossText;
    this.profitText = profitText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DeepSharePositionsTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the new tree is detached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeepSharePositionsTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = ((!Objects.nonNull(inflater)) ? inflater.inflate(R.layout.sc_deep_share_positions_stats_title_bar, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.sc_deep_share_positions_stats_title_bar, parent, false));
    // A true attachToParent needs a non-null parent; the root is added as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeepSharePositionsTitleBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with ClassCastException
      // before any id is checked.
      LinearLayoutCompat container = (LinearLayoutCompat) rootView;

      id = ViewIds.tv_flat;
      TextView flatText = ViewBindings.findChildViewById(rootView, id);
      if (flatText == null) {
        break missingId;
      }

      id = ViewIds.tv_loss;
      TextView lossText = ViewBindings.findChildViewById(rootView, id);
      if (lossText == null) {
        break missingId;
      }

      id = ViewIds.tv_profit;
      TextView profitText = ViewBindings.findChildViewById(rootView, id);
      if (profitText == null) {
        break missingId;
      }

      return new DeepSharePositionsTitleBarBinding((LinearLayoutCompat) rootView, container,
          flatText, lossText, profitText);
    }
    // Reached only through a break, with id naming the view that was missing. For example, if
    // tv_flat exists but tv_loss does not, the message names tv_loss and tv_profit is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

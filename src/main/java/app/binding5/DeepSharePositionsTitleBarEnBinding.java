/*
 * Binds the sc_deep_share_positions_stats_title_bar_en layout with the same fields, lookup order
 * and failure rules as DeepSharePositionsTitleBarBinding. The two classes are separate types that
 * inflate different layouts, so one cannot stand in for the other, even though both need a
 * LinearLayoutCompat root holding tv_flat, tv_loss and tv_profit. inflate creates the tree and
 * hands its root to bind, which returns the binding or throws naming the first absent view.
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
public final class DeepSharePositionsTitleBarEnBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Refers to the root view itself; no child with its own id is looked up for it.
   */
  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final TextView flatText;

  @NonNull
  public final TextView lossText;

  @NonNull
  public final TextView profitText;

  private DeepSharePositionsTitleBarEnBinding(@NonNull LinearLayoutCompat rootView,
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
  public static DeepSharePositionsTitleBarEnBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller must add getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeepSharePositionsTitleBarEnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so bind receives the layout's own root even when the
    // caller asked for attachment.
    View root = ((!Objects.nonNull(inflater)) ? inflater.inflate(R.layout.sc_deep_share_positions_stats_title_bar_en, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.sc_deep_share_positions_stats_title_bar_en, parent, false));
    // Attaching after inflation needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeepSharePositionsTitleBarEnBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Casting the root first means a root of the wrong type throws ClassCastException before any
      // child is searched.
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

      return new DeepSharePositionsTitleBarEnBinding((LinearLayoutCompat) rootView, container,
          flatText, lossText, profitText);
    }
    // id still holds the last id that was tried. If tv_profit alone is missing, flatText and
    // lossText were found and the message names tv_profit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

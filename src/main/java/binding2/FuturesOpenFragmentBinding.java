/*
 * Binds the futures-open fragment layout, a NestedScrollView root containing a clickable text
 * view, an icon and a description. inflate creates the tree without attaching, optionally adds it
 * to a parent, and calls bind. bind resolves the three children by ID in order and returns the
 * binding, or throws naming the first ID it could not find.
 */
package binding2;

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
import com.dordevo.trade.account.R;

import java.util.Objects;

@Instrumented
public final class FuturesOpenFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A TextView used as the open button; bind requires it, like the other two fields.
   */
  @NonNull
  public final TextView btnOpen;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvDescription;

  private FuturesOpenFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView btnOpen, @NonNull ImageView ivIcon, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnOpen = btnOpen;
    this.ivIcon = ivIcon;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FuturesOpenFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutAppInject = R.layout.trans_futures_open_fragment;
    View rootView;
    if(Objects.nonNull(inflater)) {
      // The attach flag passed to the inflater is always false, so the result is this layout's
      // root view and not the parent.
      rootView = XMLParseInstrumentation.inflate(inflater, layoutAppInject, parent, false);
    } else {
      rootView = inflater.inflate(layoutAppInject, parent, false);
    }
    // parent must be non-null when attachToParent is true; the view is then appended as its last
    // child.
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static FuturesOpenFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the failed view; for example, if ivIcon
    // is absent, btnOpen was already found and the message names ivIcon.
    missingId: {
      id = R.ViewIds.btnOpen;
      TextView btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.ViewIds.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.ViewIds.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView; a different root type fails here with
      // ClassCastException.
      return new FuturesOpenFragmentBinding((NestedScrollView) rootView, btnOpen, ivIcon,
          tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

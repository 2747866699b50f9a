/*
 * View binding for the qo_item_market_view_pager layout. bind looks up the icon, description and
 * title children under a ConstraintLayout root and builds the binding only when all three exist.
 * Otherwise it throws with the resource name of the first missing ID. The inflate methods create
 * the view detached, attach it manually on request, and then run bind. The root also serves as
 * contentLayout, so that field and getRoot return the same view.
 */
package app.option.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bravodex.quotes.option.R;

import java.util.Objects;

@Instrumented
public final class MarketPagerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private MarketPagerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView icon,
      @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketPagerItemBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root of another type fails with ClassCastException
    // before any child is searched.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;

    int id;
    // Each step stores its ID before searching, so a break leaves id naming the first missing
    // view. For example, a missing tv_desc skips the tv_name lookup and the message names tv_desc.
    missingId: {
      id = R.id.iv_img;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MarketPagerItemBinding((ConstraintLayout) rootView, contentLayout, icon,
          description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MarketPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflateAndAttach with no parent and no attachment, so the view gets no layout params
    // from a parent.
    return inflateAndAttach(inflater, null, false);
  }

  @NonNull
  public static MarketPagerItemBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view;
    // A non-null inflater is routed through XMLParseInstrumentation.inflate. Both branches pass
    // false for attach, so attaching is left to the step below.
    if (!Objects.nonNull(inflater)) {
      view = inflater.inflate(R.layout.qo_item_market_view_pager, parent, false);
    } else {
      view = XMLParseInstrumentation.inflate(inflater, R.layout.qo_item_market_view_pager, parent, false);
    }
    // The view is added to parent only when attachToParent is true, and parent must then be
    // non-null. bind runs after attaching either way.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}

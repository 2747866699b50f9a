/*
 * Binds a footer navigation tab made of an anchor Space, a DtRedPoint, a DTImageView icon and an
 * HSDTTextView label. The tab layout is inflated directly into the supplied parent rather than
 * under a separate root. For that reason bind is run on parent itself, and getRoot returns that
 * parent. Each of the four children must exist, or bind throws a NullPointerException naming the
 * missing ID.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.redpoint.DtRedPoint;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

@Instrumented
public final class FootNavTabViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Space anchor;

  @NonNull
  public final DtRedPoint redPoint;

  @NonNull
  public final DTImageView icon;

  @NonNull
  public final HSDTTextView text;

  private FootNavTabViewBinding(@NonNull View rootView, @NonNull Space anchor,
      @NonNull DtRedPoint redPoint, @NonNull DTImageView icon, @NonNull HSDTTextView text) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.redPoint = redPoint;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FootNavTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory because the layout's views are placed straight into it and the binding
    // then wraps parent itself.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so no separate root view is
    // kept.
    int root = R.layout.dt_foot_nav_tab_view;
    if (!Objects.nonNull(inflater)) {
      inflater.inflate(root, parent);
    } else {
      XMLParseInstrumentation.inflate(inflater, root, parent);
    }
    // bind searches parent's children, which now include the tab's views.
    return bind(parent);
  }

  @NonNull
  public static FootNavTabViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.anchor;
      Space anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      // The redPoint field is found through the fn_red_point ID, not through an ID named after the
      // field.
      id = R.ViewIds.fn_red_point;
      DtRedPoint redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      // icon and text use the framework IDs android.R.id.icon and android.R.id.text1 rather than
      // this library's R.ViewIds. The layout must therefore declare those platform IDs.
      id = android.R.id.icon;
      DTImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = android.R.id.text1;
      HSDTTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new FootNavTabViewBinding(rootView, anchor, redPoint, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

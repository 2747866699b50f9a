/*
 * Binds the plain navigation-title layout, whose whole tree is a single HSDTTextView. Both the
 * root and the text field refer to that same view.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;

import java.util.Objects;

@Instrumented
public final class HeaderNavTitleNormalBinding implements ViewBinding {
  @NonNull
  private final HSDTTextView rootView;

  @NonNull
  public final HSDTTextView text;

  private HeaderNavTitleNormalBinding(@NonNull HSDTTextView rootView,
      @NonNull HSDTTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public HSDTTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderNavTitleNormalBinding bind(@NonNull View rootView) {
    // An explicit null check replaces the child lookups other bindings use, since there are no
    // children to find.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is needed: the root view is itself the text view. A root of another type throws
    // ClassCastException here.
    HSDTTextView text = (HSDTTextView) rootView;

    // rootView and text are passed the same object, so changes made through either field affect
    // the same view.
    return new HeaderNavTitleNormalBinding((HSDTTextView) rootView, text);
  }

  @NonNull
  public static HeaderNavTitleNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int id = R.layout.dt_header_nav_title_normal;
    if (!Objects.nonNull(inflater)){
      root = inflater.inflate(id, parent, false);
    } else{
      // The layout is inflated detached, with attachToRoot false.
      root=XMLParseInstrumentation.inflate(inflater,id,parent,false);
    }
    // The attach step is separate, and parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

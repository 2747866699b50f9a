/*
 * Binds dt_tab_layout_root, whose views are inflated straight into a caller's parent. inflate
 * attaches the layout to parent and binds parent itself, so rootView is the parent. bind requires
 * an image view and a tab scroll view beneath it and throws naming the first absent id.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.tab.TabHorizontalScrollView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

@Instrumented
public final class TabLayoutRootBinding implements ViewBinding {
  /**
   * Typed as plain View because the parent's class is not known here, and bind casts nothing on
   * it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final DTImageView ivRight;

  @NonNull
  public final TabHorizontalScrollView svTab;

  private TabLayoutRootBinding(@NonNull View rootView, @NonNull DTImageView ivRight,
      @NonNull TabHorizontalScrollView svTab) {
    this.rootView = rootView;
    this.ivRight = ivRight;
    this.svTab = svTab;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLayoutRootBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // ivRight is checked first; if it is found but svTab is not, id has moved on to R.id.svTab and
    // that is what the message reports.
    missingId: {
      id = R.id.ivRight;
      DTImageView ivRight = (DTImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.svTab;
      TabHorizontalScrollView svTab = (TabHorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svTab == null) {
        break missingId;
      }

      return new TabLayoutRootBinding(rootView, ivRight, svTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TabLayoutRootBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message "parent" before any inflation, since the
    // annotation alone does not stop it.
    if (parent == null)
      throw new NullPointerException("parent");
    int xmlId = R.layout.dt_tab_layout_root;
    if (!Objects.nonNull(inflater)) {
      // A non-null inflater goes through XMLParseInstrumentation.inflate; the two-argument form
      // attaches to parent.
      inflater.inflate(xmlId, parent);
    } else {
      XMLParseInstrumentation.inflate(inflater, xmlId, parent);
    }
    // parent, not a new root, is what gets bound, so both lookups search all of parent's children.
    return bind(parent);
  }
}

/*
 * Binds dt_view_red_point, inflated directly into a caller-supplied parent. inflate attaches the
 * layout to parent and calls bind on parent, so root ends up being that parent view. bind requires
 * four views by id, a Group, a text view and two plain Views, and throws on the first one absent.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;

import java.util.Objects;

@Instrumented
public final class ViewRedPointBinding implements ViewBinding {
  /**
   * Named root but held as a plain View; after inflate it is the parent, after a direct bind it is
   * whatever view was passed.
   */
  @NonNull
  private final View root;

  @NonNull
  public final Group groupTV;

  @NonNull
  public final HSDTTextView tvRedPoint;

  /**
   * Held as a plain View, so no cast is applied and a view of any class with this id is accepted.
   */
  @NonNull
  public final View viewPoint;

  @NonNull
  public final View viewPointSmall;

  private ViewRedPointBinding(@NonNull View root, @NonNull Group groupTV,
      @NonNull HSDTTextView tvRedPoint, @NonNull View viewPoint,
      @NonNull View viewPointSmall) {
    this.root = root;
    this.groupTV = groupTV;
    this.tvRedPoint = tvRedPoint;
    this.viewPoint = viewPoint;
    this.viewPointSmall = viewPointSmall;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ViewRedPointBinding bind(@NonNull View view) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order is groupTV, tv_red_point, view_point, viewPointSmall, and the first miss ends the
    // checks; e.g. with the first three present and R.id.viewPointSmall absent, the error names
    // viewPointSmall.
    missingId: {
      id = R.id.groupTV;
      Group groupTV = (Group) ViewBindings.findChildViewById(view, id);
      if (groupTV == null) {
        break missingId;
      }

      id = R.id.tv_red_point;
      HSDTTextView tvRedPoint = (HSDTTextView) ViewBindings.findChildViewById(view, id);
      if (tvRedPoint == null) {
        break missingId;
      }

      id = R.id.view_point;
      View viewPoint = ViewBindings.findChildViewById(view, id);
      if (viewPoint == null) {
        break missingId;
      }

      id = R.id.viewPointSmall;
      View viewPointSmall = ViewBindings.findChildViewById(view, id);
      if (viewPointSmall == null) {
        break missingId;
      }

      // The root is stored without a cast, so bind accepts any view class as the container.
      return new ViewRedPointBinding(view, groupTV, tvRedPoint, viewPoint, viewPointSmall);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewRedPointBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" before inflating, since the annotation is not enforced
    // at runtime.
    if (parent == null)
      throw new NullPointerException("parent");
    int xmlId = R.layout.dt_view_red_point;
    if (!Objects.nonNull(inflater)) {
      // A non-null inflater is routed through XMLParseInstrumentation.inflate; the two-argument
      // form attaches the views to parent.
      inflater.inflate(xmlId, parent);
    } else {
      XMLParseInstrumentation.inflate(inflater, xmlId, parent);
    }
    // Binding parent means all four lookups search every child of parent, including any it held
    // before this inflate.
    return bind(parent);
  }
}

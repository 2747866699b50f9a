/*
 * Binds the views of dt_header_nav_center, which are inflated directly into a caller-supplied
 * parent rather than under a root of their own. inflate attaches the layout's children to parent
 * and then calls bind on parent itself, so rootView is that parent and every field is a view found
 * beneath it. bind checks nine ids in a fixed order and throws on the first one absent, so the
 * holder is built only when all nine exist.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;

import java.util.Objects;

@Instrumented
public final class HeaderNavCenterBinding2 implements ViewBinding {
  /**
   * Either the parent given to inflate or whatever view was passed to bind; unlike single-root
   * bindings, its class is never checked.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout endPlaceholder1;

  @NonNull
  public final FrameLayout endPlaceholder2;

  /**
   * Group and Guideline are ConstraintLayout helper widgets, yet bind still requires each to be
   * present by id.
   */
  @NonNull
  public final Group groupFirst;

  @NonNull
  public final Group groupSecond;

  @NonNull
  public final Guideline guideHorizontal;

  @NonNull
  public final FrameLayout placeholderSubtitle;

  @NonNull
  public final FrameLayout placeholderTitle;

  @NonNull
  public final FrameLayout startPlaceholder1;

  @NonNull
  public final FrameLayout startPlaceholder2;

  private HeaderNavCenterBinding2(@NonNull View rootView, @NonNull FrameLayout endPlaceholder1,
      @NonNull FrameLayout endPlaceholder2, @NonNull Group groupFirst,
      @NonNull Group groupSecond, @NonNull Guideline guideHorizontal,
      @NonNull FrameLayout placeholderSubtitle, @NonNull FrameLayout placeholderTitle,
      @NonNull FrameLayout startPlaceholder1, @NonNull FrameLayout startPlaceholder2) {
    this.rootView = rootView;
    this.endPlaceholder1 = endPlaceholder1;
    this.endPlaceholder2 = endPlaceholder2;
    this.groupFirst = groupFirst;
    this.groupSecond = groupSecond;
    this.guideHorizontal = guideHorizontal;
    this.placeholderSubtitle = placeholderSubtitle;
    this.placeholderTitle = placeholderTitle;
    this.startPlaceholder1 = startPlaceholder1;
    this.startPlaceholder2 = startPlaceholder2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderNavCenterBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in field order and stop at the first miss; e.g. if both end placeholders resolve
    // but R.id.groupFirst does not, id holds R.id.groupFirst at the break and the error names it,
    // even if later ids are absent too.
    missingId: {
      id = R.id.endPlaceholder1;
      FrameLayout endPlaceholder1 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (endPlaceholder1 == null) {
        break missingId;
      }

      id = R.id.endPlaceholder2;
      FrameLayout endPlaceholder2 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (endPlaceholder2 == null) {
        break missingId;
      }

      id = R.id.groupFirst;
      Group groupFirst = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupFirst == null) {
        break missingId;
      }

      id = R.id.groupSecond;
      Group groupSecond = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupSecond == null) {
        break missingId;
      }

      // Lookup goes by R.id.guide_horizontal; only the field name is camel case.
      id = R.id.guide_horizontal;
      Guideline guideHorizontal = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideHorizontal == null) {
        break missingId;
      }

      id = R.id.placeholderSubtitle;
      FrameLayout placeholderSubtitle = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (placeholderSubtitle == null) {
        break missingId;
      }

      id = R.id.placeholderTitle;
      FrameLayout placeholderTitle = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (placeholderTitle == null) {
        break missingId;
      }

      id = R.id.startPlaceholder1;
      FrameLayout startPlaceholder1 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (startPlaceholder1 == null) {
        break missingId;
      }

      id = R.id.startPlaceholder2;
      FrameLayout startPlaceholder2 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (startPlaceholder2 == null) {
        break missingId;
      }

      // rootView needs no cast because the root is held as a plain View.
      return new HeaderNavCenterBinding2(rootView, endPlaceholder1, endPlaceholder2, groupFirst,
          groupSecond, guideHorizontal, placeholderSubtitle, placeholderTitle, startPlaceholder1,
          startPlaceholder2);
    }
    // getResourceName gives the package:id/entry form of whichever id ended the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static HeaderNavCenterBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null parent at runtime, so this fails fast with the message
    // "parent" before any inflation.
    if (parent == null)
      throw new NullPointerException("parent");
    // The two-argument inflate attaches the inflated views to parent because parent is non-null;
    // there is no attachToParent choice.
    int xmlId = R.layout.dt_header_nav_center;
    // A non-null inflater is routed through XMLParseInstrumentation.inflate with the same
    // arguments.
    if (!Objects.nonNull(inflater)) {
      inflater.inflate(xmlId, parent);
    } else {
      XMLParseInstrumentation.inflate(inflater, xmlId, parent);
    }
    // Binding parent rather than a fresh root means lookups cover every child of parent, not only
    // the ones just inflated.
    return bind(parent);
  }
}

/*
 * Binds the start-aligned navigation header, whose views are inflated straight into a
 * caller-supplied parent rather than under a root of their own. inflate requires a parent, adds
 * the layout's views to it, and then binds against that same parent. As a result, getRoot returns
 * the caller's container. bind fetches seven children in a fixed order: two end placeholders, two
 * constraint groups, a horizontal guideline, and the subtitle and title placeholders. The first
 * one missing aborts binding with a NullPointerException that names it.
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
public final class HeaderNavStartBinding2 implements ViewBinding {
  /**
   * Kept as a plain View because, when reached through inflate, it is the caller's parent
   * container, whose type this class does not fix.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout endPlaceholder1;

  @NonNull
  public final FrameLayout endPlaceholder2;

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

  /**
   * All seven children must already have been found by bind; the constructor itself does no
   * checking.
   */
  private HeaderNavStartBinding2(@NonNull View rootView,
      @NonNull FrameLayout endPlaceholder1, @NonNull FrameLayout endPlaceholder2,
      @NonNull Group groupFirst, @NonNull Group groupSecond, @NonNull Guideline guideHorizontal,
      @NonNull FrameLayout placeholderSubtitle, @NonNull FrameLayout placeholderTitle) {
    this.rootView = rootView;
    this.endPlaceholder1 = endPlaceholder1;
    this.endPlaceholder2 = endPlaceholder2;
    this.groupFirst = groupFirst;
    this.groupSecond = groupSecond;
    this.guideHorizontal = guideHorizontal;
    this.placeholderSubtitle = placeholderSubtitle;
    this.placeholderTitle = placeholderTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderNavStartBinding2 bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.endPlaceholder1;
      FrameLayout endPlaceholder1 = ViewBindings.findChildViewById(rootView, id);
      if (endPlaceholder1 == null) {
        break missingId;
      }

      id = R.id.endPlaceholder2;
      FrameLayout endPlaceholder2 = ViewBindings.findChildViewById(rootView, id);
      if (endPlaceholder2 == null) {
        break missingId;
      }

      id = R.id.groupFirst;
      Group groupFirst = ViewBindings.findChildViewById(rootView, id);
      if (groupFirst == null) {
        break missingId;
      }

      id = R.id.groupSecond;
      Group groupSecond = ViewBindings.findChildViewById(rootView, id);
      if (groupSecond == null) {
        break missingId;
      }

      // The resource entry guide_horizontal maps to the field guideHorizontal; only the Java name
      // differs.
      id = R.id.guide_horizontal;
      Guideline guideHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guideHorizontal == null) {
        break missingId;
      }

      id = R.id.placeholderSubtitle;
      FrameLayout placeholderSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (placeholderSubtitle == null) {
        break missingId;
      }

      id = R.id.placeholderTitle;
      FrameLayout placeholderTitle = ViewBindings.findChildViewById(rootView, id);
      if (placeholderTitle == null) {
        break missingId;
      }

      // No cast on rootView here, unlike the single-root bindings, so any View that contains the
      // seven ids can be bound.
      return new HeaderNavStartBinding2(rootView, endPlaceholder1, endPlaceholder2, groupFirst,
          groupSecond, guideHorizontal, placeholderSubtitle, placeholderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static HeaderNavStartBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with the message parent, since the views have nowhere
    // else to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    int id = R.layout.dt_header_nav_start;
    if (!Objects.nonNull(inflater)){
      inflater.inflate(id, parent);
    } else{
      // The two-argument form passes parent as root, which with the standard LayoutInflater means
      // attach, so the views are added to parent and the return value is not needed.
      XMLParseInstrumentation.inflate(inflater,id,parent);
    }
    // Binding starts from parent because that is where the inflated views now sit. A view with the
    // same id already in parent could be found instead of the new one.
    return bind(parent);
  }
}

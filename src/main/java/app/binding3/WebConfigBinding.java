/*
 * Binds a web configuration header layout rooted at a ConstraintLayout. bind resolves back and
 * icon image views, title, subtitle, button-text and close text views, two barriers and a center
 * guideline by ID, then hands them to the private constructor. Callers reach the children through
 * the public final fields and the root through getRoot. The layout root doubles as contentLayout
 * rather than being a separate child, and if any child is absent, bind stops at it and throws with
 * its resource name.
 */
package app.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.web.R;

@Instrumented
public final class WebConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView webConfigBack;

  @NonNull
  public final Barrier barrierEnd;

  @NonNull
  public final Barrier barrierStart;

  @NonNull
  public final Guideline guideCenter;

  @NonNull
  public final ImageView iconBtn;

  @NonNull
  public final TextView mainTitle;

  /**
   * This is not a child view; it refers to the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView titleBtn;

  @NonNull
  public final TextView webConfigClose;

  private WebConfigBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView webConfigBack,
      @NonNull Barrier barrierEnd, @NonNull Barrier barrierStart, @NonNull Guideline guideCenter,
      @NonNull ImageView iconBtn, @NonNull TextView mainTitle,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView subTitle,
      @NonNull TextView titleBtn, @NonNull TextView webConfigClose) {
    this.rootView = rootView;
    this.webConfigBack = webConfigBack;
    this.barrierEnd = barrierEnd;
    this.barrierStart = barrierStart;
    this.guideCenter = guideCenter;
    this.iconBtn = iconBtn;
    this.mainTitle = mainTitle;
    this.contentLayout = contentLayout;
    this.subTitle = subTitle;
    this.titleBtn = titleBtn;
    this.webConfigClose = webConfigClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebConfigBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break out of the block, it identifies which view was
    // missing.
    int id;
    missingId: {
      id = R.ViewIds.WebConfigBack;
      ImageView webConfigBack = ViewBindings.findChildViewById(rootView, id);
      if (webConfigBack == null) {
        break missingId;
      }

      id = R.ViewIds.barrier_end;
      Barrier barrierEnd = ViewBindings.findChildViewById(rootView, id);
      if (barrierEnd == null) {
        break missingId;
      }

      id = R.ViewIds.barrier_start;
      Barrier barrierStart = ViewBindings.findChildViewById(rootView, id);
      if (barrierStart == null) {
        break missingId;
      }

      id = R.ViewIds.guide_center;
      Guideline guideCenter = ViewBindings.findChildViewById(rootView, id);
      if (guideCenter == null) {
        break missingId;
      }

      // Several field names drop the WebConfig suffix of their IDs; for example, iconBtn comes
      // from iconBtnWebConfig. Keep this in mind when matching fields to the layout.
      id = R.ViewIds.iconBtnWebConfig;
      ImageView iconBtn = ViewBindings.findChildViewById(rootView, id);
      if (iconBtn == null) {
        break missingId;
      }

      id = R.ViewIds.mainTitleWebConfig;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      // The root is cast instead of looked up, so a root of any other type fails here with
      // ClassCastException before the remaining lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.ViewIds.subTitleWebConfig;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.ViewIds.titleBtnWebConfig;
      TextView titleBtn = ViewBindings.findChildViewById(rootView, id);
      if (titleBtn == null) {
        break missingId;
      }

      id = R.ViewIds.webConfigClose;
      TextView webConfigClose = ViewBindings.findChildViewById(rootView, id);
      if (webConfigClose == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, where contentLayout sits between mainTitle and
      // subTitle. Swapping two arguments of the same type would still compile but bind the wrong
      // views.
      return new WebConfigBinding((ConstraintLayout) rootView, webConfigBack, barrierEnd,
          barrierStart, guideCenter, iconBtn, mainTitle, contentLayout, subTitle, titleBtn,
          webConfigClose);
    }
    // Only the first missing view is reported, since every lookup breaks out at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an already-inflated view whose root is a PtrClassicFrameLayout containing an AppBarLayout,
 * two FrameLayouts and a LinearLayout. bind looks up those four children by id and then reuses the
 * root itself as the refresh layout, so rootView and refreshLayout refer to the same object. A
 * missing child stops the lookups and throws a NullPointerException naming its resource id.
 */
package app.binding5;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.community.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

@Instrumented
public final class PtrHeadBinding implements ViewBinding {
  @NonNull
  private final PtrClassicFrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout headLayout;

  @NonNull
  public final FrameLayout invitationLayout;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The same object as rootView, exposed publicly under its pull-to-refresh role.
   */
  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  private PtrHeadBinding(@NonNull PtrClassicFrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout headLayout,
      @NonNull FrameLayout invitationLayout, @NonNull LinearLayout contentLayout,
      @NonNull PtrClassicFrameLayout refreshLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.headLayout = headLayout;
    this.invitationLayout = invitationLayout;
    this.contentLayout = contentLayout;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static PtrHeadBinding bind(@NonNull View view) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The ids are checked as appBarLayout, flHead, flInvitation, llContent; if flInvitation is
    // absent, the message names it and llContent is never searched.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(view, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.flHead;
      FrameLayout headLayout = ViewBindings.findChildViewById(view, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.flInvitation;
      FrameLayout invitationLayout = ViewBindings.findChildViewById(view, id);
      if (invitationLayout == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root view is also the pull-to-refresh layout.
      PtrClassicFrameLayout refreshLayout = (PtrClassicFrameLayout) view;

      // The root is cast twice to the same type, once for rootView and once above for
      // refreshLayout; a root of any other type throws ClassCastException before this point.
      return new PtrHeadBinding((PtrClassicFrameLayout) view, appBarLayout, headLayout,
          invitationLayout, contentLayout, refreshLayout);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the root; it is the same object as refreshLayout.
   */
  @Override
  @NonNull
  public PtrClassicFrameLayout getRoot() {
    return rootView;
  }
}

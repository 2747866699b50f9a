/*
 * Binds a tree whose root is a PtrClassicFrameLayout, exposing a FrameLayout, a NestedScrollView,
 * a RelativeLayout and two TabTextView children. Only bind is provided, so the caller must supply
 * a tree that is already inflated; the root is exposed both through getRoot and as ptrFrame.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.ipos.R;
import com.dordevo.ark.view.TabTextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

@Instrumented
public final class TabListBinding implements ViewBinding {
  @NonNull
  private final PtrClassicFrameLayout rootView;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final PtrClassicFrameLayout ptrFrame;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TabTextView tabHot;

  @NonNull
  public final RelativeLayout tabLayout;

  @NonNull
  public final TabTextView tabNew;

  /**
   * rootView and ptrFrame receive the same object from bind; they are kept as separate fields but
   * never differ.
   */
  private TabListBinding(@NonNull PtrClassicFrameLayout rootView, @NonNull FrameLayout fl,
      @NonNull PtrClassicFrameLayout ptrFrame, @NonNull NestedScrollView scrollView,
      @NonNull TabTextView tabHot, @NonNull RelativeLayout tabLayout,
      @NonNull TabTextView tabNew) {
    this.rootView = rootView;
    this.fl = fl;
    this.ptrFrame = ptrFrame;
    this.scrollView = scrollView;
    this.tabHot = tabHot;
    this.tabLayout = tabLayout;
    this.tabNew = tabNew;
  }

  @Override
  @NonNull
  public PtrClassicFrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no inflate method here, rootView must already contain the expected children; a root of
   * any class other than PtrClassicFrameLayout fails at the casts with ClassCastException.
   */
  @NonNull
  public static TabListBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.fl;
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      // The root itself serves as ptrFrame, so it needs no lookup and leaves id set to the
      // previous lookup's ID.
      PtrClassicFrameLayout ptrFrame = (PtrClassicFrameLayout) rootView;

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // tab_hot and tab_new are separate lookups of the same TabTextView type; whichever is absent
      // first is the one reported.
      id = R.id.tab_hot;
      TabTextView tabHot = ViewBindings.findChildViewById(rootView, id);
      if (tabHot == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      RelativeLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_new;
      TabTextView tabNew = ViewBindings.findChildViewById(rootView, id);
      if (tabNew == null) {
        break missingId;
      }

      return new TabListBinding((PtrClassicFrameLayout) rootView, fl, ptrFrame, scrollView, tabHot,
          tabLayout, tabNew);
    }
    // Runs only after a break, with id naming the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

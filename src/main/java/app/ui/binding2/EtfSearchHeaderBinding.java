/*
 * Wraps an already inflated search header whose root is a ConstraintLayout, and exposes its cancel
 * button, search field, RecyclerView and two background views as typed fields. Instances come only
 * from bind, which finds each child by ID once, so callers read fields instead of searching the
 * view tree again.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.common.R;
import com.draledor.controls.text.ClearEditText;

/**
 * Every field is final and set once by the private constructor, and after a successful bind none
 * of them is null.
 */
@Instrumented
public final class EtfSearchHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ClearEditText editSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View vTopBg;

  @NonNull
  public final View vTransBg;

  private EtfSearchHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCancel,
      @NonNull ClearEditText editSearch, @NonNull RecyclerView recyclerView, @NonNull View vTopBg,
      @NonNull View vTransBg) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.editSearch = editSearch;
    this.recyclerView = recyclerView;
    this.vTopBg = vTopBg;
    this.vTransBg = vTransBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the header's ConstraintLayout root; any other root type fails the cast at the
   * return with ClassCastException, and a child of the wrong type fails its own cast.
   */
  @NonNull
  public static EtfSearchHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id always holds the ID being looked up, so after a break it names the view that was null; if
    // btnCancel is found but editSearch is not, id stays R.id.editSearch.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.editSearch;
      ClearEditText editSearch = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vTopBg;
      View vTopBg = ViewBindings.findChildViewById(rootView, id);
      if (vTopBg == null) {
        break missingId;
      }

      id = R.id.vTransBg;
      View vTransBg = ViewBindings.findChildViewById(rootView, id);
      if (vTransBg == null) {
        break missingId;
      }

      return new EtfSearchHeaderBinding((ConstraintLayout) rootView, btnCancel, editSearch,
          recyclerView, vTopBg, vTransBg);
    }
    // The numeric ID is turned into its resource name so the message shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

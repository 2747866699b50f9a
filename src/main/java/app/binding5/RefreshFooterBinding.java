/*
 * Binds an existing ConstraintLayout root that contains a LinearLayout ll_refresh and a text view
 * tv_lookup. There is no inflate, so the caller supplies the view. bind finds both children in
 * that order and returns the binding, or throws naming the first one that is absent.
 */
package app.binding5;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R.ViewIds;

@Instrumented
public final class RefreshFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout refreshLayout;

  @NonNull
  public final TextView lookupText;

  private RefreshFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout refreshLayout, @NonNull TextView lookupText) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.lookupText = lookupText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When ll_refresh is missing, the search stops at once and tv_lookup is never searched; the
   * message names ll_refresh.
   */
  @NonNull
  public static RefreshFooterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = ViewIds.ll_refresh;
      LinearLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ViewIds.tv_lookup;
      TextView lookupText = ViewBindings.findChildViewById(rootView, id);
      if (lookupText == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after both children are found, so a root of the
      // wrong type throws ClassCastException here.
      return new RefreshFooterBinding((ConstraintLayout) rootView, refreshLayout, lookupText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

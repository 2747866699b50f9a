/*
 * Wraps an existing view tree whose root is a FrameLayout, exposing two image views, a
 * LinearLayout container and two text views found by id. Only bind is offered, so the caller must
 * supply a view inflated elsewhere. bind searches for iv, ivClose, ll, tvAdvice and tvPraise in
 * that order and throws on the first one that is absent, so an instance exists only when all five
 * are present.
 */
package app.binding5;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R.ViewIds;

@Instrumented
public final class PraiseAdviceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView adviceText;

  @NonNull
  public final TextView praiseText;

  /**
   * Private; bind is the only way in and passes only views it has found.
   */
  private PraiseAdviceBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView closeButton, @NonNull LinearLayout container,
      @NonNull TextView adviceText, @NonNull TextView praiseText) {
    this.rootView = rootView;
    this.icon = icon;
    this.closeButton = closeButton;
    this.container = container;
    this.adviceText = adviceText;
    this.praiseText = praiseText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Children are searched anywhere under rootView, not just among its direct children. If, for
   * example, ivClose is missing, icon has been found, id holds ivClose, and none of ll, tvAdvice
   * or tvPraise is searched.
   */
  @NonNull
  public static PraiseAdviceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = ViewIds.iv;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.ivClose;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.ll;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.tvAdvice;
      TextView adviceText = ViewBindings.findChildViewById(rootView, id);
      if (adviceText == null) {
        break missingId;
      }

      id = ViewIds.tvPraise;
      TextView praiseText = ViewBindings.findChildViewById(rootView, id);
      if (praiseText == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root that is not a FrameLayout
      // but has every child fails here with ClassCastException.
      return new PraiseAdviceBinding((FrameLayout) rootView, icon, closeButton, container,
          adviceText, praiseText);
    }
    // Builds the message from the resource name of the id held at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

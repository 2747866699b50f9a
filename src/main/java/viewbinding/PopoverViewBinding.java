/*
 * Binds the popover layout: a FrameLayout root containing a BubbleView, a ConstraintLayout content
 * area, start and end DTImageView icons, and an HSDTTextView primary text. inflate builds
 * dt_popover_view, can attach it to a parent, and delegates to bind. bind resolves the five
 * children in a fixed order and constructs the binding only when every one is present. Otherwise
 * it throws a NullPointerException naming the first missing ID.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.popover.BubbleView;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

@Instrumented
public final class PopoverViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout dtPopoverContentRoot;

  @NonNull
  public final BubbleView popoverRoot;

  @NonNull
  public final DTImageView iconEnd;

  @NonNull
  public final DTImageView iconStart;

  @NonNull
  public final HSDTTextView primaryText;

  /**
   * The contentRoot parameter is stored in the public field dtPopoverContentRoot, so field and
   * parameter names differ.
   */
  private PopoverViewBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout contentRoot, @NonNull BubbleView popoverRoot,
      @NonNull DTImageView iconEnd, @NonNull DTImageView iconStart,
      @NonNull HSDTTextView primaryText) {
    this.rootView = rootView;
    this.dtPopoverContentRoot = contentRoot;
    this.popoverRoot = popoverRoot;
    this.iconEnd = iconEnd;
    this.iconStart = iconStart;
    this.primaryText = primaryText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopoverViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.dt_popover_view, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.dt_popover_view, parent, false);
    }
    // Attaching happens after the unattached inflation, and it needs a non-null parent whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopoverViewBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which ID an error reports. For example, if both iconEnd and
    // primaryText are absent, the block breaks at iconEnd, the third lookup, and primaryText is
    // never searched.
    missingId: {
      id = R.ViewIds.dtPopoverContentRoot;
      ConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      // The popoverRoot field is filled from the dtPopoverRoot ID.
      id = R.ViewIds.dtPopoverRoot;
      BubbleView popoverRoot = ViewBindings.findChildViewById(rootView, id);
      if (popoverRoot == null) {
        break missingId;
      }

      id = R.ViewIds.iconEnd;
      DTImageView iconEnd = ViewBindings.findChildViewById(rootView, id);
      if (iconEnd == null) {
        break missingId;
      }

      id = R.ViewIds.iconStart;
      DTImageView iconStart = ViewBindings.findChildViewById(rootView, id);
      if (iconStart == null) {
        break missingId;
      }

      id = R.ViewIds.primaryText;
      HSDTTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      // The outer root must be a FrameLayout for this cast to succeed; otherwise a
      // ClassCastException is raised.
      return new PopoverViewBinding((FrameLayout) rootView, contentRoot, popoverRoot, iconEnd,
          iconStart, primaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

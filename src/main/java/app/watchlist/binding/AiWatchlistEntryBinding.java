/*
 * Wraps the AI watchlist entry layout, keeping its root ConstraintLayout and four child views as
 * typed final fields. Data flows one way: inflate reads the layout resource, optionally adds the
 * result to a parent, then hands the root view to bind. bind looks up each child by id and builds
 * the binding only when all four are found; otherwise it throws. Once built, a binding never
 * changes, and callers read the public fields or getRoot.
 */
package app.watchlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.stock.watchlist.R;
import com.dordevo.stock.watchlist.ai.AiWatchlistEntryShadowView;
import com.dordevo.widget.AutoLottieAnimationView;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * The constructor is private, so every instance comes from bind, and every field is already
 * checked to be non-null.
 */
@Instrumented
public final class AiWatchlistEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoLottieAnimationView animationView;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final AiWatchlistEntryShadowView entryShadow;

  @NonNull
  public final CustomTextView textView;

  private AiWatchlistEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoLottieAnimationView animationView, @NonNull ConstraintLayout cardLayout,
      @NonNull AiWatchlistEntryShadowView entryShadow, @NonNull CustomTextView textView) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.cardLayout = cardLayout;
    this.entryShadow = entryShadow;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiWatchlistEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false yields a detached view that gets no layout params from a parent;
    // the caller must add it to the hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiWatchlistEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int layoutResource = R.layout.view_ai_watchlist_entry;
    // Both branches pass false for attachment, so this step only builds the view tree; adding it
    // to the parent is left to the next step.
    root = !Objects.nonNull(inflater) ? inflater.inflate(layoutResource, parent, false) : XMLParseInstrumentation.inflate(inflater, layoutResource, parent ,false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiWatchlistEntryBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is set before each lookup, so after a break it still names the view that was not found;
    // lookups run in the order animation, card, entry_shadow, text.
    missingId: {
      id = R.ViewIds.animation;
      AutoLottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.ViewIds.card;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.ViewIds.entry_shadow;
      AiWatchlistEntryShadowView entryShadow = ViewBindings.findChildViewById(rootView, id);
      if (entryShadow == null) {
        break missingId;
      }

      id = R.ViewIds.text;
      CustomTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new AiWatchlistEntryBinding((ConstraintLayout) rootView, animationView, cardLayout,
          entryShadow, textView);
    }
    // Example: if animation and card are found but entry_shadow is not, id holds
    // R.ViewIds.entry_shadow and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an already inflated view whose root is a BubbleRelativeLayout, exposing its four
 * CustomTextView children as fields. bind is the only factory, so callers inflate the layout
 * themselves and pass its root to it. bind finds each child by id or throws a NullPointerException
 * naming the first missing one.
 */
package trade.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.cpiz.android.bubbleview.BubbleRelativeLayout;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class GuideTipBinding implements ViewBinding {
  @NonNull
  private final BubbleRelativeLayout rootView;

  @NonNull
  public final CustomTextView description;

  /**
   * Filled from R.id.tvIndex.
   */
  @NonNull
  public final CustomTextView index;

  @NonNull
  public final CustomTextView nextStep;

  @NonNull
  public final CustomTextView skip;

  private GuideTipBinding(@NonNull BubbleRelativeLayout rootView,
      @NonNull CustomTextView description, @NonNull CustomTextView index,
      @NonNull CustomTextView nextStep, @NonNull CustomTextView skip) {
    this.rootView = rootView;
    this.description = description;
    this.index = index;
    this.nextStep = nextStep;
    this.skip = skip;
  }

  @Override
  @NonNull
  public BubbleRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideTipBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error can name the missing view.
    int id;
    // A failed lookup breaks to the error path with id still set to it, for example
    // R.id.tvNextStep when that child is absent.
    missingId: {
      id = R.id.tvDescription;
      CustomTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      CustomTextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.tvNextStep;
      CustomTextView nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      CustomTextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      // The root is cast only after all four children are found; a root of another class fails
      // with a ClassCastException.
      return new GuideTipBinding((BubbleRelativeLayout) rootView, description, index, nextStep,
          skip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

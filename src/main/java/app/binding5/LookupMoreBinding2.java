/*
 * Wraps an already inflated ConstraintLayout holding a title TextView, a divider, a RecyclerView,
 * a Layer, a CustomTextView and an arrow ImageView. Only bind is offered, so the caller supplies
 * the root view. bind finds each child by id in the order its constructor takes them and returns a
 * binding only when all six are present.
 */
package app.binding5;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class LookupMoreBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final View divider;

  @NonNull
  public final Layer lookupMoreGroup;

  @NonNull
  public final CustomTextView lookupMoreText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  /**
   * The parameter order follows bind's lookup order, not the field order: arrowImage is the third
   * argument though it is declared first.
   */
  private LookupMoreBinding2(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull Layer lookupMoreGroup, @NonNull ImageView arrowImage,
      @NonNull RecyclerView recyclerView, @NonNull CustomTextView lookupMoreText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.divider = divider;
    this.lookupMoreGroup = lookupMoreGroup;
    this.lookupMoreText = lookupMoreText;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LookupMoreBinding2 bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.groupLookupMore;
      // A Layer is a ConstraintLayout helper that is itself a View subclass, so it is found by id
      // like the other children.
      Layer lookupMoreGroup = ViewBindings.findChildViewById(rootView, id);
      if (lookupMoreGroup == null) {
        break missingId;
      }
      id = R.id.ivArrow;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.tvLookupMore;
      CustomTextView lookupMoreText = ViewBindings.findChildViewById(rootView, id);
      if (lookupMoreText == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout. A different root that still holds all six ids passes
      // every lookup and then fails on this cast.
      return new LookupMoreBinding2((ConstraintLayout) rootView, divider, lookupMoreGroup, arrowImage, recyclerView, lookupMoreText,
          titleText);
    }
    // Reached only through a break, with id holding the first unresolved lookup. For example, a
    // root lacking both ivArrow and tvTitle reports ivArrow, because lookup stops before tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

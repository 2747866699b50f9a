/*
 * Binds the fragment_option_guide layout, whose root is a ConstraintLayout, to typed references
 * for its required children. inflate builds the hierarchy unattached, optionally adds it to the
 * parent, and passes it to bind. bind casts the root first, then looks up each child id in a fixed
 * order and throws a NullPointerException naming the first missing id, or else builds the binding
 * through the private constructor.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;

import java.util.Objects;

@Instrumented
public final class OptionGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, since bind fills it from the root cast rather than from
   * a child lookup.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView fall;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final TextView large;

  @NonNull
  public final LinearLayout modelContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView rise;

  @NonNull
  public final TextView small;

  private OptionGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView fall,
      @NonNull TextView guideTitle, @NonNull TextView large,
      @NonNull LinearLayout modelContainer, @NonNull RecyclerView recyclerView,
      @NonNull TextView rise, @NonNull TextView small) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.fall = fall;
    this.guideTitle = guideTitle;
    this.large = large;
    this.modelContainer = modelContainer;
    this.recyclerView = recyclerView;
    this.rise = rise;
    this.small = small;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it after
   * inflation with attachToRoot false.
   */
  @NonNull
  public static OptionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater goes through XMLParseInstrumentation.inflate for this layout.
    if(!Objects.nonNull(inflater)){
       root = inflater.inflate(R.layout.fragment_option_guide, parent, false);
    }else {
       root = XMLParseInstrumentation.inflate(inflater,R.layout.fragment_option_guide, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionGuideBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Casting the root first means a root of another type fails with ClassCastException before
      // any child id is checked, unlike the option chain trade binding, which casts last.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // If both fall and small were missing, fall is checked first and its resource name goes into
      // the exception.
      id = R.ViewIds.fall;
      TextView fall = ViewBindings.findChildViewById(rootView, id);
      if (fall == null) {
        break missingId;
      }

      id = R.ViewIds.guide_title;
      TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.ViewIds.large;
      TextView large = ViewBindings.findChildViewById(rootView, id);
      if (large == null) {
        break missingId;
      }

      id = R.ViewIds.model_container;
      LinearLayout modelContainer = ViewBindings.findChildViewById(rootView, id);
      if (modelContainer == null) {
        break missingId;
      }

      // Held as RecyclerView, so a view with this id of another class throws ClassCastException
      // here.
      id = R.ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.rise;
      TextView rise = ViewBindings.findChildViewById(rootView, id);
      if (rise == null) {
        break missingId;
      }

      id = R.ViewIds.small;
      TextView small = ViewBindings.findChildViewById(rootView, id);
      if (small == null) {
        break missingId;
      }

      // rootView is cast again and passed as both the root and the constraintLayout field, so
      // getRoot and constraintLayout return the same view.
      return new OptionGuideBinding((ConstraintLayout) rootView, constraintLayout, fall,
          guideTitle, large, modelContainer, recyclerView, rise, small);
    }
    // Reached only via a break, with id left at the lookup that failed; getResourceName converts
    // it into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

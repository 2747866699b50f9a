/*
 * Binds the qt_view_more_set_tittle layout: a ConstraintLayout root with a divider, a right-side
 * ImageView, a CustomTextView subtitle and a TextView title. inflate builds the layout and calls
 * bind. bind checks the four child IDs in order and throws NullPointerException naming the first
 * one absent.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class ViewMoreSetTittleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final CustomTextView subTitle;

  /**
   * Filled from the tittle ID, so the field name and the ID differ.
   */
  @NonNull
  public final TextView title;

  private ViewMoreSetTittleBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView rightImage, @NonNull CustomTextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.rightImage = rightImage;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMoreSetTittleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false at inflation; a non-null inflater is routed through
    // XMLParseInstrumentation.inflate.
    View root = (!Objects.nonNull(inflater)) 
            ?inflater.inflate(R.layout.qt_view_more_set_tittle, parent, false)
            :XMLParseInstrumentation.inflate(inflater,R.layout.qt_view_more_set_tittle, parent, false) ;
    // Attaching is a separate addView call, so a null parent with attachToParent true throws
    // before binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMoreSetTittleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.ViewIds.subTitle;
      CustomTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // Last lookup: reaching it means divider, right_image and subTitle were all found, so a
      // break here reports the tittle ID.
      id = R.ViewIds.tittle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups have succeeded.
      return new ViewMoreSetTittleBinding((ConstraintLayout) rootView, divider, rightImage,
          subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds R.layout.trans_view_suspension_ball, which has a ConstraintLayout root with an
 * ImageFilterView child and a CustomTextView child. The one-argument inflate delegates with a null
 * parent and no attach. The three-argument form inflates the tree detached, optionally attaches
 * it, and then calls bind. bind resolves both children by ID before it constructs the binding, and
 * throws a NullPointerException naming the first ID it cannot find.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class SuspensionBallBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * This field is filled from the view with ID iv_content. The field names differ from the layout
   * IDs, which the constructor parameters still carry.
   */
  @NonNull public final ImageFilterView contentImage;

  /**
   * This field is filled from the view with ID tv_number.
   */
  @NonNull public final CustomTextView numberText;

  private SuspensionBallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView ivContent, @NonNull CustomTextView tvNumber) {
    this.rootView = rootView;
    this.contentImage = ivContent;
    this.numberText = tvNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuspensionBallBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the addView branch is skipped, so the caller
    // must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuspensionBallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater goes through XMLParseInstrumentation.inflate, always with attach false,
    // which leaves attachment to the step below.
    if (!Objects.nonNull(inflater))
        root = inflater.inflate(R.layout.trans_view_suspension_ball, parent, false);
    else
        root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_view_suspension_ball, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuspensionBallBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception naming its ID.
    int id;
    missingId: {
      id = R.id.iv_content;
      ImageFilterView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.tv_number;
      CustomTextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new SuspensionBallBinding((ConstraintLayout) rootView, ivContent, tvNumber);
    }
    // id holds either iv_content or tv_number, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

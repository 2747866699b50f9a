/*
 * Binds the novice recommendation fragment layout, whose root is a RelativeLayout holding a scroll
 * view, content and bottom rows, and several texts. inflate builds the tree, attaches it when
 * asked, and passes the root to bind. bind finds eight children by id in a fixed order and builds
 * the binding only when all of them are present. The first missing id ends binding with a
 * NullPointerException that names it.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.app_core.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class FragmentNoviceRecommendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView allFollowText;

  @NonNull
  public final TextView enterText;

  @NonNull
  public final TextView nextStepText;

  @NonNull
  public final CustomTextView subTitleText;

  @NonNull
  public final TextView titleText;

  private FragmentNoviceRecommendBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayout contentLayout,
      @NonNull NestedScrollView scrollView, @NonNull TextView allFollowText,
      @NonNull TextView enterText, @NonNull TextView nextStepText,
      @NonNull CustomTextView subTitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.allFollowText = allFollowText;
    this.enterText = enterText;
    this.nextStepText = nextStepText;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoviceRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoviceRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
// The attach flag is always false here, so the parent, if any, only shapes layout parameters. With
// a non-null inflater, the call runs through XMLParseInstrumentation.inflate with the same
// arguments.
root = inflater.inflate(R.layout.fragment_novice_recommend, parent, false);  } else {root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_novice_recommend, parent, false); }
    // The attach is done by hand after inflation, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoviceRecommendBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Views are searched in this order. For example, with llBottom and llContent present and
      // scrollView absent, binding stops with id set to R.id.scrollView.
      id = R.id.llBottom;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvAllFollow;
      TextView allFollowText = ViewBindings.findChildViewById(rootView, id);
      if (allFollowText == null) {
        break missingId;
      }

      id = R.id.tvEnter;
      TextView enterText = ViewBindings.findChildViewById(rootView, id);
      if (enterText == null) {
        break missingId;
      }

      id = R.id.tvNextStep;
      TextView nextStepText = ViewBindings.findChildViewById(rootView, id);
      if (nextStepText == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      // The assignment casts the found view to CustomTextView, so a different view type under
      // tvSubTitle throws ClassCastException here.
      CustomTextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, matching getRoot's return type, or this cast throws
      // ClassCastException.
      return new FragmentNoviceRecommendBinding((RelativeLayout) rootView, bottomLayout,
          contentLayout, scrollView, allFollowText, enterText, nextStepText, subTitleText,
          titleText);
    }
    // This is reached only by a break, so id is the first missing view's id, and getResourceName
    // gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

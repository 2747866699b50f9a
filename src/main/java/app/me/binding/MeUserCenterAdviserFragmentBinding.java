/*
 * Binds a layout with a FrameLayout root, two images and two text views to typed fields. inflate
 * creates the views from the layout resource and passes the root to bind. bind reuses the root as
 * frame, then looks up the four children by id in a fixed order; the first one not found ends in a
 * NullPointerException naming that id, so no partly filled binding is returned.
 */
package app.me.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.me.R;

import java.util.Objects;

@Instrumented
public final class MeUserCenterAdviserFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView contactText;

  private MeUserCenterAdviserFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frame, @NonNull ImageView avatarImage, @NonNull ImageView arrowIcon,
      @NonNull TextView textView, @NonNull TextView contactText) {
    this.rootView = rootView;
    this.frame = frame;
    this.avatarImage = avatarImage;
    this.arrowIcon = arrowIcon;
    this.textView = textView;
    this.contactText = contactText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeUserCenterAdviserFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeUserCenterAdviserFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.me_user_center_adviser_fragment, parent, false);
    } else {
      // With false passed, the parent only supplies layout params here; attaching is done by
      // addView below.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.me_user_center_adviser_fragment, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeUserCenterAdviserFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // frame and rootView hold the same FrameLayout; a root of another type fails here with
      // ClassCastException before any lookup.
      FrameLayout frame = (FrameLayout) rootView;

      // Field names differ from the ids: imageView1 fills avatarImage, iv_arrow fills arrowIcon,
      // textView2 fills textView and tv_contact fills contactText.
      id = R.id.imageView1;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView contactText = ViewBindings.findChildViewById(rootView, id);
      if (contactText == null) {
        break missingId;
      }

      return new MeUserCenterAdviserFragmentBinding((FrameLayout) rootView, frame, avatarImage,
          arrowIcon, textView, contactText);
    }
    // id holds the id of the failed lookup, e.g. tv_contact when the three before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

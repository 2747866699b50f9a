/*
 * Binds the views of the user_info layout to typed fields. inflate turns that layout into a view
 * tree and hands its root to bind, which looks up seven child views by ID and wraps them in an
 * immutable holder. Callers reach the tree through getRoot and the public final fields. Nothing is
 * shared between instances, so each inflate or bind call yields an independent binding. bind also
 * accepts a tree inflated elsewhere, provided its root is a FrameLayout.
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
import com.draledor.controls.title.HeaderWidget;

import java.util.Objects;

@Instrumented
public final class UserInfoBinding implements ViewBinding {
  /**
   * The view handed to bind, kept as the FrameLayout that getRoot returns; every other field was
   * found under it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final HeaderWidget headerWidget;

  @NonNull
  public final ImageView iconEditView;

  @NonNull
  public final TextView introductionText;

  @NonNull
  public final TextView nickNameText;

  @NonNull
  public final TextView nickNameLayoutText;

  @NonNull
  public final ImageView userIconView;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no field is ever null.
   */
  private UserInfoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout containerFrame,
      @NonNull HeaderWidget headerWidget, @NonNull ImageView iconEditView,
      @NonNull TextView introductionText, @NonNull TextView nickNameText,
      @NonNull TextView nickNameLayoutText, @NonNull ImageView userIconView) {
    this.rootView = rootView;
    this.containerFrame = containerFrame;
    this.headerWidget = headerWidget;
    this.iconEditView = iconEditView;
    this.introductionText = introductionText;
    this.nickNameText = nickNameText;
    this.nickNameLayoutText = nickNameLayoutText;
    this.userIconView = userIconView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to size the root against, so the root's layout_
   * attributes in the XML are not turned into layout params.
   */
  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always given attachToRoot false, so it returns the layout root rather than the
   * parent; attaching is done separately afterwards and bind always receives the layout root.
   */
  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Inflation goes through the monitoring SDK whenever an inflater is given.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.user_info, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.user_info, parent, false);
    }
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still holding that view's ID, so the
    // code after the block knows which view was missing. Only the return at the end of the block
    // skips the throw. If header is absent, id is R.ViewIds.header at the break.
    missingId: {
      id = R.ViewIds.container_frag;
      FrameLayout containerFrame = ViewBindings.findChildViewById(rootView, id);
      if (containerFrame == null) {
        break missingId;
      }

      id = R.ViewIds.header;
      HeaderWidget headerWidget = ViewBindings.findChildViewById(rootView, id);
      if (headerWidget == null) {
        break missingId;
      }

      id = R.ViewIds.iconEdit;
      ImageView iconEditView = ViewBindings.findChildViewById(rootView, id);
      if (iconEditView == null) {
        break missingId;
      }

      id = R.ViewIds.introdution;
      TextView introductionText = ViewBindings.findChildViewById(rootView, id);
      if (introductionText == null) {
        break missingId;
      }

      id = R.ViewIds.nickName;
      TextView nickNameText = ViewBindings.findChildViewById(rootView, id);
      if (nickNameText == null) {
        break missingId;
      }

      id = R.ViewIds.nikenamelayout;
      TextView nickNameLayoutText = ViewBindings.findChildViewById(rootView, id);
      if (nickNameLayoutText == null) {
        break missingId;
      }

      id = R.ViewIds.userIcon;
      ImageView userIconView = ViewBindings.findChildViewById(rootView, id);
      if (userIconView == null) {
        break missingId;
      }

      // The cast requires the passed root to be a FrameLayout; any other root type throws
      // ClassCastException here even when all seven children exist.
      return new UserInfoBinding((FrameLayout) rootView, containerFrame, headerWidget, iconEditView,
          introductionText, nickNameText, nickNameLayoutText, userIconView);
    }
    // getResourceName yields the package:type/entry form, which makes the message readable instead
    // of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

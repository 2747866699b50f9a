/*
 * Binds a layout whose root is a RadioGroup holding two radio buttons. The group is exposed twice,
 * as the root and as typeGroup. inflate builds the tree, optionally attaches it to parent, and
 * passes the root to bind. bind finds both buttons by ID and throws with the resource name of the
 * first one missing.
 */
package share.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.share_business.R;

import java.util.Objects;

@Instrumented
public final class ShareControllerBinding implements ViewBinding {
  /**
   * Same RadioGroup instance as typeGroup.
   */
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton imageRadio;

  @NonNull
  public final RadioButton linkRadio;

  @NonNull
  public final RadioGroup typeGroup;

  private ShareControllerBinding(@NonNull RadioGroup rootView, @NonNull RadioButton imageRadio,
      @NonNull RadioButton linkRadio, @NonNull RadioGroup typeGroup) {
    this.rootView = rootView;
    this.imageRadio = imageRadio;
    this.linkRadio = linkRadio;
    this.typeGroup = typeGroup;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int __i=R.layout.share_layout_controller;
    View root;
    if(!Objects.nonNull(inflater)){
      root = inflater.inflate(__i, parent, false);
    }else {
      // attachToRoot is passed as false. Attaching, if requested, happens below and needs a
      // non-null parent because addView is called on it.
      root = XMLParseInstrumentation.inflate(inflater, __i, parent, false);
    }
    if (attachToParent) {
        parent.addView(root);
    }
    // The root is bound after any attach, so a missing button still throws after the root was
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ShareControllerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the current lookup so a break leaves it naming the absent button. rb_image is
    // checked before rb_link.
    missingId: {
      id = R.ViewIds.rb_image;
      RadioButton imageRadio = ViewBindings.findChildViewById(rootView, id);
      if (imageRadio == null) {
        break missingId;
      }

      id = R.ViewIds.rb_link;
      RadioButton linkRadio = ViewBindings.findChildViewById(rootView, id);
      if (linkRadio == null) {
        break missingId;
      }

      // No lookup; the root is the group. The cast throws ClassCastException if the layout's root
      // is not a RadioGroup.
      RadioGroup typeGroup = (RadioGroup) rootView;

      return new ShareControllerBinding((RadioGroup) rootView, imageRadio, linkRadio, typeGroup);
    }
    // For example, a missing rb_link yields a message ending in id/rb_link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

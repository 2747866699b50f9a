/*
 * Binds an already inflated layout whose root is a ConstraintLayout to typed references for one
 * Group, a close ImageView and three TextViews. bind looks up each of the five children by id in a
 * fixed order. It builds the holder, whose fields are all final, only when every lookup succeeds;
 * otherwise it throws naming the first id not found. There is no inflate method, so the caller
 * inflates the layout and passes its root.
 */
package app.post.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.post.R;

@Instrumented
public final class DeepAccountBinding implements ViewBinding {
  /**
   * The same view that was passed to bind and is returned by getRoot. The cast to ConstraintLayout
   * happens only after all five children are found, so a root of another type fails with
   * ClassCastException at that point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group only controls the visibility and elevation of the views it
   * references; it is not their parent in the hierarchy.
   */
  @NonNull
  public final Group deepGroup;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView accountNowText;

  @NonNull
  public final TextView noAccountText;

  @NonNull
  public final TextView noAccountDescText;

  private DeepAccountBinding(@NonNull ConstraintLayout rootView, @NonNull Group deepGroup,
      @NonNull ImageView closeIcon, @NonNull TextView accountNowText,
      @NonNull TextView noAccountText, @NonNull TextView noAccountDescText) {
    this.rootView = rootView;
    this.deepGroup = deepGroup;
    this.closeIcon = closeIcon;
    this.accountNowText = accountNowText;
    this.noAccountText = noAccountText;
    this.noAccountDescText = noAccountDescText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeepAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Labeled block: id is assigned before each lookup and a failed check breaks out, so the code
    // after the block always sees the id that failed.
    missingId: {
      id = R.id.groupDeep;
      Group deepGroup = ViewBindings.findChildViewById(rootView, id);
      if (deepGroup == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tvAccountNowDeep;
      TextView accountNowText = ViewBindings.findChildViewById(rootView, id);
      if (accountNowText == null) {
        break missingId;
      }

      id = R.id.tvNoAccountDeep;
      TextView noAccountText = ViewBindings.findChildViewById(rootView, id);
      if (noAccountText == null) {
        break missingId;
      }

      id = R.id.tvNoAccountDescDeep;
      TextView noAccountDescText = ViewBindings.findChildViewById(rootView, id);
      if (noAccountDescText == null) {
        break missingId;
      }

      return new DeepAccountBinding((ConstraintLayout) rootView, deepGroup, closeIcon,
          accountNowText, noAccountText, noAccountDescText);
    }
    // getResourceName turns the numeric id into package:type/name text for the message, and throws
    // Resources.NotFoundException if the id is not a resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an inflated toolbar of post-editing controls to typed fields. bind first casts the given
 * root to LinearLayout, then looks up nine required child views by resource ID in a fixed order
 * and passes them to the private constructor, so an instance exists only when all were found. The
 * root is stored twice, as rootView for getRoot and as the public layout field, and both point at
 * the same object.
 */
package app.post.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.post.R;
import com.dordevo.post.widget.PostButtonView;

@Instrumented
public final class EditToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, exposed as a public field in addition to getRoot.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final PostButtonView deepShareButton;

  @NonNull
  public final ImageView emoticonButton;

  @NonNull
  public final ImageView fontStyleButton;

  @NonNull
  public final ImageView mentionButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final ImageView pictureButton;

  @NonNull
  public final ImageView stockButton;

  @NonNull
  public final ImageView trendButton;

  @NonNull
  public final PostButtonView videoButton;

  private EditToolbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull PostButtonView deepShareButton, @NonNull ImageView emoticonButton,
      @NonNull ImageView fontStyleButton, @NonNull ImageView mentionButton,
      @NonNull ImageView moreButton, @NonNull ImageView pictureButton,
      @NonNull ImageView stockButton, @NonNull ImageView trendButton,
      @NonNull PostButtonView videoButton) {
    this.rootView = rootView;
    this.layout = layout;
    this.deepShareButton = deepShareButton;
    this.emoticonButton = emoticonButton;
    this.fontStyleButton = fontStyleButton;
    this.mentionButton = mentionButton;
    this.moreButton = moreButton;
    this.pictureButton = pictureButton;
    this.stockButton = stockButton;
    this.trendButton = trendButton;
    this.videoButton = videoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditToolbarBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so a break out of the labelled block leaves it naming the
    // first view that was not found.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any child is searched.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.ViewIds.deepShareButton;
      // The generic result of findChildViewById is cast to the declared type on assignment. A
      // match of the wrong class therefore throws ClassCastException instead of reaching the null
      // check.
      PostButtonView deepShareButton = ViewBindings.findChildViewById(rootView, id);
      if (deepShareButton == null) {
        break missingId;
      }

      id = R.ViewIds.emoticonbutton;
      ImageView emoticonButton = ViewBindings.findChildViewById(rootView, id);
      if (emoticonButton == null) {
        break missingId;
      }

      // fontStyleButton is backed by the ID fontStyle, and pictureButton below by picture. Error
      // messages carry these ID names, not the field names.
      id = R.ViewIds.fontStyle;
      ImageView fontStyleButton = ViewBindings.findChildViewById(rootView, id);
      if (fontStyleButton == null) {
        break missingId;
      }

      id = R.ViewIds.mentionbutton;
      ImageView mentionButton = ViewBindings.findChildViewById(rootView, id);
      if (mentionButton == null) {
        break missingId;
      }

      id = R.ViewIds.morebutton;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.ViewIds.picture;
      ImageView pictureButton = ViewBindings.findChildViewById(rootView, id);
      if (pictureButton == null) {
        break missingId;
      }

      id = R.ViewIds.stockbutton;
      ImageView stockButton = ViewBindings.findChildViewById(rootView, id);
      if (stockButton == null) {
        break missingId;
      }

      id = R.ViewIds.trendbutton;
      ImageView trendButton = ViewBindings.findChildViewById(rootView, id);
      if (trendButton == null) {
        break missingId;
      }

      id = R.ViewIds.video_button;
      PostButtonView videoButton = ViewBindings.findChildViewById(rootView, id);
      if (videoButton == null) {
        break missingId;
      }

      // The cast repeats the one made for layout, which already succeeded, so it cannot fail here.
      return new EditToolbarBinding((LinearLayout) rootView, layout, deepShareButton, emoticonButton,
          fontStyleButton, mentionButton, moreButton, pictureButton, stockButton, trendButton,
          videoButton);
    }
    // Only reached via break. For example, if deepShareButton is found but emoticonbutton is not,
    // id still holds R.ViewIds.emoticonbutton, and the message shows that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

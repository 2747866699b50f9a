/*
 * Binds an already inflated bar of post-editing controls to typed fields. bind looks up nine
 * required child views by resource ID in a fixed order and passes them, with the root, to the
 * private constructor, so an instance exists only when every view was found. Callers reach the
 * controls through the public final fields, and getRoot returns the root, which must be a
 * LinearLayout.
 */
package app.post.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.post.R;
import com.dordevo.post.widget.PostButtonView;

@Instrumented
public final class BottomBarBinding implements ViewBinding {
  /**
   * Same object that bind received, kept with its LinearLayout type so getRoot can return it
   * without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PostButtonView deepShareButton;

  @NonNull
  public final ImageView emoticonButton;

  @NonNull
  public final TextView longTextButton;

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

  private BottomBarBinding(@NonNull LinearLayout rootView,
      @NonNull PostButtonView deepShareButton, @NonNull ImageView emoticonButton,
      @NonNull TextView longTextButton, @NonNull ImageView mentionButton,
      @NonNull ImageView moreButton, @NonNull ImageView pictureButton,
      @NonNull ImageView stockButton, @NonNull ImageView trendButton,
      @NonNull PostButtonView videoButton) {
    this.rootView = rootView;
    this.deepShareButton = deepShareButton;
    this.emoticonButton = emoticonButton;
    this.longTextButton = longTextButton;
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
  public static BottomBarBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. A failed lookup breaks out of the labelled block
    // with id still set, so the error names the first missing view in lookup order.
    int id;
    missingId: {
      id = R.ViewIds.deepShareButton;
      // findChildViewById searches the descendants of rootView. Its generic result is cast to the
      // declared type on assignment, so a view with this ID but another class throws
      // ClassCastException instead of taking the missing-view path.
      PostButtonView deepShareButton = ViewBindings.findChildViewById(rootView, id);
      if (deepShareButton == null) {
        break missingId;
      }

      id = R.ViewIds.emoticonbutton;
      ImageView emoticonButton = ViewBindings.findChildViewById(rootView, id);
      if (emoticonButton == null) {
        break missingId;
      }

      id = R.ViewIds.longTextbutton;
      TextView longTextButton = ViewBindings.findChildViewById(rootView, id);
      if (longTextButton == null) {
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

      // The field is pictureButton but the ID constant is picture, so a failure here reports the
      // resource name of picture, not the field name.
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

      // The LinearLayout cast runs only after all nine lookups succeed. A root of another class
      // can pass every lookup and still fail here with ClassCastException.
      return new BottomBarBinding((LinearLayout) rootView, deepShareButton, emoticonButton,
          longTextButton, mentionButton, moreButton, pictureButton, stockButton, trendButton,
          videoButton);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a toolbar view tree that was inflated elsewhere: bind looks up seven required child views
 * by id in a fixed order and passes them with the root to the private constructor, so a built
 * instance has every field set. The root must be a LinearLayout, and getRoot returns that same
 * view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dordevo.post.R;

/**
 * Views of the included layout that the code looks up.
 */
public final class PostCommentToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView emoticonbutton;

  @NonNull
  public final ImageView stockButton;

  @NonNull
  public final ImageView imageButton;

  @NonNull
  public final ImageView mentionButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final CheckBox retweetCheckBox;

  @NonNull
  public final ImageView commonPhraseButton;

  /**
   * Private: only bind calls it, after all seven lookups succeed.
   */
  private PostCommentToolbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView emoticonbutton, @NonNull ImageView stockButton, @NonNull ImageView imageButton, @NonNull ImageView mentionButton, @NonNull ImageView moreButton, @NonNull CheckBox retweetCheckBox, @NonNull ImageView commonPhraseButton) {
    this.rootView = rootView;
    this.emoticonbutton = emoticonbutton;
    this.stockButton = stockButton;
    this.imageButton = imageButton;
    this.mentionButton = mentionButton;
    this.moreButton = moreButton;
    this.retweetCheckBox = retweetCheckBox;
    this.commonPhraseButton = commonPhraseButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first view that is missing. */
  @NonNull
  public static PostCommentToolbarBinding bind(@NonNull View rootView) {
    // Holds the id last tried, so after a failed check it still names the missing view.
    int id;
    missingId: {
      id = R.id.emoticonbutton;
      // findChildViewById searches the subtree of each direct child, not the root; if rootView is
      // not a ViewGroup this first lookup is null and the error names emoticonbutton.
      ImageView emoticonbutton = ViewBindings.findChildViewById(rootView, id);
      if (emoticonbutton == null) {
        break missingId;
      }

      id = R.id.stockButton;
      ImageView stockButton = ViewBindings.findChildViewById(rootView, id);
      if (stockButton == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageView imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.mentionButton;
      ImageView mentionButton = ViewBindings.findChildViewById(rootView, id);
      if (mentionButton == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.retweetCheckBox;
      // The generic result is cast to CheckBox at this assignment, so another widget class at this
      // id throws ClassCastException.
      CheckBox retweetCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (retweetCheckBox == null) {
        break missingId;
      }

      id = R.id.commonPhraseButton;
      ImageView commonPhraseButton = ViewBindings.findChildViewById(rootView, id);
      if (commonPhraseButton == null) {
        break missingId;
      }

      // A ViewGroup root that is not a LinearLayout fails here with ClassCastException.
      return new PostCommentToolbarBinding((LinearLayout) rootView, emoticonbutton, stockButton, imageButton, mentionButton, moreButton, retweetCheckBox, commonPhraseButton);
    }
    // Example: with stockButton and moreButton both absent, the exit happens at the stockButton
    // check, so the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

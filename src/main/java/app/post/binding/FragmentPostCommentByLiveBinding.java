/*
 * Holds the views of a live-comment input screen rooted at a RelativeLayout. These include a rich
 * text editor, an emoji picker layout, emoji and stock buttons, and ConstraintLayout helpers.
 * inflate builds the view tree detached from the parent, adds it to the parent if asked, then
 * hands it to bind. bind resolves all twelve children in a fixed order and throws on the first
 * absent one. The result is a set of final references read through the public fields and getRoot.
 */
package app.post.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.post.R;
import com.dordevo.post.R.IdRes2;
import com.dordevo.post.widget.EmojiLayout;
import com.dordevo.post.widget.RichEditText2ByLive;

import java.util.Objects;

@Instrumented
public final class FragmentPostCommentByLiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * A Barrier takes its position from the outermost edge of the views it references, so anything
   * constrained to emojiShowBarrier moves as those views change size or visibility.
   */
  @NonNull
  public final Barrier emojiShowBarrier;

  @NonNull
  public final View blankSpace;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final EmojiLayout emojiSelectLayout;

  @NonNull
  public final ImageView emotionButton;

  @NonNull
  public final FrameLayout flCommentsRoot;

  @NonNull
  public final FrameLayout flEmojiShow;

  @NonNull
  public final ImageView ivEmojiShow;

  @NonNull
  public final View layerEdtBottom;

  @NonNull
  public final View layerEdtTop;

  /**
   * bind gets each view through a generic lookup, so a layout that puts a different class at the
   * rich_edit_text or emojiSelectLayout id fails at the assignment with ClassCastException, not
   * with the missing-view error.
   */
  @NonNull
  public final RichEditText2ByLive richEditText;

  @NonNull
  public final ImageView stockButton;

  /**
   * The order of these parameters must match the single call in bind. Views and ImageViews repeat
   * side by side, so a swap would compile unnoticed.
   */
  private FragmentPostCommentByLiveBinding(@NonNull RelativeLayout root,
      @NonNull Barrier emojiShowBarrier, @NonNull View blankSpace,
      @NonNull ConstraintLayout clContent, @NonNull EmojiLayout emojiSelectLayout,
      @NonNull ImageView emotionButton, @NonNull FrameLayout flCommentsRoot,
      @NonNull FrameLayout flEmojiShow, @NonNull ImageView ivEmojiShow,
      @NonNull View layerEdtBottom, @NonNull View layerEdtTop, @NonNull RichEditText2ByLive richEditText,
      @NonNull ImageView stockButton) {
    this.root = root;
    this.emojiShowBarrier = emojiShowBarrier;
    this.blankSpace = blankSpace;
    this.clContent = clContent;
    this.emojiSelectLayout = emojiSelectLayout;
    this.emotionButton = emotionButton;
    this.flCommentsRoot = flCommentsRoot;
    this.flEmojiShow = flEmojiShow;
    this.ivEmojiShow = ivEmojiShow;
    this.layerEdtBottom = layerEdtBottom;
    this.layerEdtTop = layerEdtTop;
    this.richEditText = richEditText;
    this.stockButton = stockButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPostCommentByLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own RelativeLayout rather than the
    // parent, and bind needs that for its cast. The parent is still passed so the root gets layout
    // params from it. When the inflater is non-null, the call goes through
    // XMLParseInstrumentation.inflate with the same arguments.
    View root = Objects.nonNull(inflater)?XMLParseInstrumentation.inflate(inflater, R.layout.fragment_post_comment_by_live, parent, false):inflater.inflate(R.layout.fragment_post_comment_by_live, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly. The view is added before bind runs, so a missing child throws after the view is
    // already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostCommentByLiveBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // Each null lookup breaks out of this block with id still holding the id just tried. The
    // return inside is reached only after all twelve views are found.
    missingId: {
      id = IdRes2.barrier_EmojiShowLayout;
      Barrier emojiShowBarrier = ViewBindings.findChildViewById(rootView, id);
      if (emojiShowBarrier == null) {
        break missingId;
      }

      id = IdRes2.blankSpace;
      View blankSpace = ViewBindings.findChildViewById(rootView, id);
      if (blankSpace == null) {
        break missingId;
      }

      // Resource ids mix naming styles (barrier_EmojiShowLayout, cl_content, fl_comments_root,
      // layer_edt_top) that differ from the field names, so match fields to the layout by the
      // IdRes2 constant.
      id = IdRes2.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = IdRes2.emojiSelectLayout;
      EmojiLayout emojiSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (emojiSelectLayout == null) {
        break missingId;
      }

      id = IdRes2.emotionButton;
      ImageView emotionButton = ViewBindings.findChildViewById(rootView, id);
      if (emotionButton == null) {
        break missingId;
      }

      id = IdRes2.fl_comments_root;
      FrameLayout flCommentsRoot = ViewBindings.findChildViewById(rootView, id);
      if (flCommentsRoot == null) {
        break missingId;
      }

      id = IdRes2.flEmojiShow;
      FrameLayout flEmojiShow = ViewBindings.findChildViewById(rootView, id);
      if (flEmojiShow == null) {
        break missingId;
      }

      id = IdRes2.ivEmojiShow;
      ImageView ivEmojiShow = ViewBindings.findChildViewById(rootView, id);
      if (ivEmojiShow == null) {
        break missingId;
      }

      id = IdRes2.layer_edt_bottom;
      View layerEdtBottom = ViewBindings.findChildViewById(rootView, id);
      if (layerEdtBottom == null) {
        break missingId;
      }

      id = IdRes2.layer_edt_top;
      View layerEdtTop = ViewBindings.findChildViewById(rootView, id);
      if (layerEdtTop == null) {
        break missingId;
      }

      id = IdRes2.rich_edit_text;
      RichEditText2ByLive richEditText = ViewBindings.findChildViewById(rootView, id);
      if (richEditText == null) {
        break missingId;
      }

      id = IdRes2.stockButton;
      ImageView stockButton = ViewBindings.findChildViewById(rootView, id);
      if (stockButton == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new FragmentPostCommentByLiveBinding((RelativeLayout) rootView, emojiShowBarrier,
          blankSpace, clContent, emojiSelectLayout, emotionButton, flCommentsRoot, flEmojiShow,
          ivEmojiShow, layerEdtBottom, layerEdtTop, richEditText, stockButton);
    }
    // For example, if the barrier, blankSpace, clContent and emojiSelectLayout are found but
    // emotionButton is not, id holds IdRes2.emotionButton and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives the comment input screen typed access to its views, including the included toolbar as a
 * nested PostCommentToolbarBinding. inflate creates the tree from the layout, attaches it to
 * parent when asked, and passes it to bind. bind looks up each required view under the root in a
 * fixed order, then either returns a binding holding all of them or throws. Fields are assigned
 * once in the private constructor, which only bind calls.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dordevo.post.R;
import com.dordevo.post.widget.EmojiLayout;
import com.dordevo.post.widget.RichEditText2;

/**
 * Views of post_comment that the code looks up, the included ones as their own bindings.
 */
public final class PostCommentBinding implements ViewBinding {
  /**
   * The inflated or passed-in root, returned by getRoot; bind casts it, so it must be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blankSpace;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final ConstraintLayout inputPanel;

  @NonNull
  public final View topBarView;

  @NonNull
  public final View topLineView;

  @NonNull
  public final RichEditText2 richEditText;

  @NonNull
  public final TextView limitTextView;

  @NonNull
  public final TextView sendButton;

  @NonNull
  public final FrameLayout flEmojiShow;

  @NonNull
  public final ImageView ivEmojiShow;

  @NonNull
  public final EmojiLayout emojiLayout;

  /**
   * Not a view but the binding for the included toolbar, built from the view found under the
   * toolbarLayout id.
   */
  @NonNull
  public final PostCommentToolbarBinding toolbarLayout;

  private PostCommentBinding(@NonNull FrameLayout rootView, @NonNull View blankSpace, @NonNull FrameLayout contentFrame, @NonNull LinearLayout inputContainer, @NonNull ConstraintLayout inputPanel, @NonNull View topBarView, @NonNull View topLineView, @NonNull RichEditText2 richEditText, @NonNull TextView limitTextView, @NonNull TextView sendButton, @NonNull FrameLayout flEmojiShow, @NonNull ImageView ivEmojiShow, @NonNull EmojiLayout emojiLayout, @NonNull PostCommentToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.blankSpace = blankSpace;
    this.contentFrame = contentFrame;
    this.inputContainer = inputContainer;
    this.inputPanel = inputPanel;
    this.topBarView = topBarView;
    this.topLineView = topLineView;
    this.richEditText = richEditText;
    this.limitTextView = limitTextView;
    this.sendButton = sendButton;
    this.flEmojiShow = flEmojiShow;
    this.ivEmojiShow = ivEmojiShow;
    this.emojiLayout = emojiLayout;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached, so parent only supplies layout params. The addView below attaches the
    // tree and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.post_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first view that is missing. */
  @NonNull
  public static PostCommentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that after a failed lookup the code below the block names
    // the missing view.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the return. When several views
    // are absent, the earliest in this order is reported; with both blankSpace and sendButton
    // missing, blankSpace is named.
    missingId: {
      id = R.id.blankSpace;
      View blankSpace = ViewBindings.findChildViewById(rootView, id);
      if (blankSpace == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.inputPanel;
      ConstraintLayout inputPanel = ViewBindings.findChildViewById(rootView, id);
      if (inputPanel == null) {
        break missingId;
      }

      id = R.id.topBarView;
      View topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      id = R.id.topLineView;
      View topLineView = ViewBindings.findChildViewById(rootView, id);
      if (topLineView == null) {
        break missingId;
      }

      id = R.id.richEditText;
      RichEditText2 richEditText = ViewBindings.findChildViewById(rootView, id);
      if (richEditText == null) {
        break missingId;
      }

      id = R.id.limitTextView;
      TextView limitTextView = ViewBindings.findChildViewById(rootView, id);
      if (limitTextView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      TextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.flEmojiShow;
      FrameLayout flEmojiShow = ViewBindings.findChildViewById(rootView, id);
      if (flEmojiShow == null) {
        break missingId;
      }

      id = R.id.ivEmojiShow;
      ImageView ivEmojiShow = ViewBindings.findChildViewById(rootView, id);
      if (ivEmojiShow == null) {
        break missingId;
      }

      id = R.id.emojiLayout;
      EmojiLayout emojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (emojiLayout == null) {
        break missingId;
      }

      // The include's root is found by the include's id first, so a missing include is reported
      // like any other view before its own binding is attempted.
      id = R.id.toolbarLayout;
      View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      // Builds the nested binding from the included root. Its own lookups happen inside
      // PostCommentToolbarBinding.bind, not through the id tracking here.
      PostCommentToolbarBinding toolbarLayout = PostCommentToolbarBinding.bind(toolbarLayoutView);

      // Reached only when all thirteen lookups succeeded; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new PostCommentBinding((FrameLayout) rootView, blankSpace, contentFrame, inputContainer, inputPanel, topBarView, topLineView, richEditText, limitTextView, sendButton, flEmojiShow, ivEmojiShow, emojiLayout, toolbarLayout);
    }
    // Resolves the numeric id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

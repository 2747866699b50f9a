/*
 * Binds a feed item whose ConstraintLayout root holds a card, an image and three text views.
 * Callers either call inflate, which creates the layout and then hands its root to bind, or pass
 * an existing view straight to bind. bind finds each child by id and fails with
 * NullPointerException naming the first one absent.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class LiveFeedHotItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CustomTextView content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView tvSubItem;

  @NonNull
  public final CustomTextView tvTime;

  private LiveFeedHotItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull CustomTextView content, @NonNull ImageView image, @NonNull TextView tvSubItem,
      @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.content = content;
    this.image = image;
    this.tvSubItem = tvSubItem;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated without attaching and is added to parent afterwards when attachToParent
   * is set. This way the view handed to bind is the layout's own root; inflating with attach set
   * would return the parent instead.
   */
  @NonNull
  public static LiveFeedHotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null inflater, the layout goes through XMLParseInstrumentation.inflate with the
    // same layout, parent and false arguments that a plain inflate call takes.
    View root = Objects.nonNull(inflater)?XMLParseInstrumentation.inflate(inflater, R.layout.live_feed_hot_item, parent, false):inflater.inflate(R.layout.live_feed_hot_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    // bind runs after any attaching, so the returned binding wraps the root whether or not it was
    // added to parent.
    return LiveFeedHotItemBinding.bind(root);
  }

  @NonNull
  public static LiveFeedHotItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.ViewIds.content;
      CustomTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.ViewIds.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.ViewIds.tvSubItem;
      TextView tvSubItem = ViewBindings.findChildViewById(rootView, id);
      if (tvSubItem == null) {
        break missingId;
      }

      id = R.ViewIds.tv_time;
      // Two of the fields are CustomTextView. A view of another class under either id fails with
      // ClassCastException rather than falling into the missing-view path.
      CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new LiveFeedHotItemBinding((ConstraintLayout) rootView, cardView, content, image,
          tvSubItem, tvTime);
    }
    // Only a break reaches here; the message carries the resource name of the id that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a topic strip whose root is a LinearLayout, holding a title, a description, an icon and a
 * close image. inflate builds the layout detached, optionally attaches it to the parent, then
 * calls bind. bind finds the four children in order, throws naming the first absent one, and
 * otherwise returns a holder of final references.
 */
package app.post.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.post.R;
import com.dordevo.post.R.IdRes2;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class IncludePostTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView topicTitle;

  /**
   * The view at this id must be a CustomTextView; a plain TextView there would fail in bind with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final CustomTextView topicDesc;

  @NonNull
  public final ImageView topicIcon;

  @NonNull
  public final ImageView topicClose;

  private IncludePostTopicBinding(@NonNull LinearLayout root, @NonNull TextView topicTitle,
      @NonNull CustomTextView topicDesc, @NonNull ImageView topicIcon,
      @NonNull ImageView topicClose) {
    this.root = root;
    this.topicTitle = topicTitle;
    this.topicDesc = topicDesc;
    this.topicIcon = topicIcon;
    this.topicClose = topicClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static IncludePostTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view as the LinearLayout root that bind casts. A
    // non-null inflater is routed through XMLParseInstrumentation.inflate.
    View root = Objects.nonNull(inflater)?XMLParseInstrumentation.inflate(inflater, R.layout.include_post_topic, parent, false):inflater.inflate(R.layout.include_post_topic, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePostTopicBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Field names differ from the ids: topicTitle comes from post_choose_topic, topicIcon from
      // post_iv_topic and topicClose from post_topic_close.
      id = IdRes2.post_choose_topic;
      TextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      id = IdRes2.post_choose_topic_desc;
      CustomTextView topicDesc = ViewBindings.findChildViewById(rootView, id);
      if (topicDesc == null) {
        break missingId;
      }

      id = IdRes2.post_iv_topic;
      ImageView topicIcon = ViewBindings.findChildViewById(rootView, id);
      if (topicIcon == null) {
        break missingId;
      }

      id = IdRes2.post_topic_close;
      ImageView topicClose = ViewBindings.findChildViewById(rootView, id);
      if (topicClose == null) {
        break missingId;
      }

      return new IncludePostTopicBinding((LinearLayout) rootView, topicTitle, topicDesc, topicIcon,
          topicClose);
    }
    // For example, with the title and description found but post_iv_topic absent, id equals
    // IdRes2.post_iv_topic and the message reports that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or binds a hot-topic pager item layout whose root is a ConstraintLayout, and exposes
 * its label, id and topic-name text views. The one-argument inflate calls the three-argument form
 * with no parent. That form inflates the layout, optionally attaches it to the parent and passes
 * the root to bind. bind looks up the three children in order and throws an exception naming the
 * first one that is absent.
 */
package app.topic.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.topic.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class HotTopicPagerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView hotLabelText;

  @NonNull
  public final CustomTextView idText;

  @NonNull
  public final CustomTextView topicNameText;

  private HotTopicPagerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView hotLabelText, @NonNull CustomTextView idText,
      @NonNull CustomTextView topicNameText) {
    this.rootView = rootView;
    this.hotLabelText = hotLabelText;
    this.idText = idText;
    this.topicNameText = topicNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout parameters from the XML get no parent to resolve against,
   * and the view is never attached.
   */
  @NonNull
  public static HotTopicPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching, so the returned root is the layout's own top
   * view, which bind needs. Attaching happens separately afterwards.
   */
  @NonNull
  public static HotTopicPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.tp_layout_social_hot_topic_pager_item, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.tp_layout_social_hot_topic_pager_item, parent, false);
        }
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, because it is cast only once all three lookups have
   * succeeded.
   */
  @NonNull
  public static HotTopicPagerItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    // A failed lookup breaks out with id still set. For example, if topic_name_ctv is absent, the
    // two earlier views are found, and the message names topic_name_ctv.
    missingId: {
      id = R.id.hot_label_tv;
      TextView hotLabelText = ViewBindings.findChildViewById(rootView, id);
      if (hotLabelText == null) {
        break missingId;
      }

      id = R.id.id_ctv;
      CustomTextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.topic_name_ctv;
      CustomTextView topicNameText = ViewBindings.findChildViewById(rootView, id);
      if (topicNameText == null) {
        break missingId;
      }

      return new HotTopicPagerItemBinding((ConstraintLayout) rootView, hotLabelText, idText,
          topicNameText);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

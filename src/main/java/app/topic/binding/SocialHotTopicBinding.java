/*
 * Binds the social hot-topic section: a LinearLayout root with a title text, an image and a text
 * next to it, and a ViewPager. inflate builds tp_fragment_social_hot_topic and passes the root to
 * bind, which resolves the four children in order and stops at the first missing one. The
 * one-argument inflate is a shorthand that inflates with no parent and no attaching.
 */
package app.topic.binding;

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
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.topic.R;
import com.dordevo.topic.R.TopicViewIds;

import java.util.Objects;

@Instrumented
public final class SocialHotTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView topicMoreIv;

  @NonNull
  public final TextView topicMoreTv;

  /**
   * Only the pager view is held; no adapter or pages are set up in this class.
   */
  @NonNull
  public final ViewPager viewpager;

  private SocialHotTopicBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull ImageView topicMoreIv, @NonNull TextView topicMoreTv, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.title = title;
    this.topicMoreIv = topicMoreIv;
    this.topicMoreTv = topicMoreTv;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialHotTopicBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends the block and is reported.
    int id;
    missingId: {
      id = TopicViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Local names keep the underscore form of the layout ids and map onto the camel-case fields
      // topicMoreIv and topicMoreTv through the constructor call.
      id = TopicViewIds.topic_more_iv;
      ImageView topic_more_iv = ViewBindings.findChildViewById(rootView, id);
      if (topic_more_iv == null) {
        break missingId;
      }

      id = TopicViewIds.topic_more_tv;
      TextView topic_more_tv = ViewBindings.findChildViewById(rootView, id);
      if (topic_more_tv == null) {
        break missingId;
      }

      id = TopicViewIds.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Argument order must match the constructor; swapping the two TextViews, title and
      // topic_more_tv, would still compile but store each view in the other's field.
      return new SocialHotTopicBinding((LinearLayout) rootView, title, topic_more_iv, topic_more_tv,
          viewpager);
    }
    // id is the last one tried, e.g. TopicViewIds.viewpager when the three earlier views exist but
    // the pager does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SocialHotTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false means the root is neither attached nor given layout parameters from a
    // parent, so the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialHotTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layout = R.layout.tp_fragment_social_hot_topic;
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layout, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layout, parent, false);
    }
    // Attaching happens before bind, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

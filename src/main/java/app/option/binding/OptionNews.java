/*
 * Binds a news item whose root is a SkinConstraintLayout containing a TextView and an ImageView.
 * inflate builds the view from the news layout resource without attaching, adds it to parent when
 * asked, and passes it to bind, which finds content then image and throws naming whichever is
 * missing first.
 */
package app.option.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bravodex.quotes.option.R;

import java.util.Objects;

import skin.support.widget.SkinConstraintLayout;

@Instrumented
public final class OptionNews implements ViewBinding {
  @NonNull
  private final SkinConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView image;

  private OptionNews(@NonNull SkinConstraintLayout rootView, @NonNull TextView content,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.content = content;
    this.image = image;
  }

  @Override
  @NonNull
  public SkinConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionNews inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.qo_fragment_option_news, parent, false);
    } else {
      // attachToRoot is false here so that the single addView call below does the attaching; with
      // attachToParent true, parent must not be null.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.qo_fragment_option_news, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionNews bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error can name the missing view.
    int id;
    // If content is missing, image is never looked up and id stays R.id.content for the message
    // after the block.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root itself must be a SkinConstraintLayout for this cast to succeed; both children are
      // already confirmed non-null at this point.
      return new OptionNews((SkinConstraintLayout) rootView, content, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

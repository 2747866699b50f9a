/*
 * Binds a share content layout whose root is a ScrollView. bind finds the content and title text
 * views and a footer view by ID, and reuses the root itself as the scrollView field. A missing
 * child stops the lookup and throws with that child's resource name.
 */
package app.binding3;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.share_business.widget.ShareCommonFootView;
import com.dordevo.web.R;

@Instrumented
public final class ShareContentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ShareCommonFootView footView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  private ShareContentBinding(@NonNull ScrollView rootView, @NonNull TextView content,
      @NonNull ShareCommonFootView footView, @NonNull ScrollView scrollView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.footView = footView;
    this.scrollView = scrollView;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.ViewIds.footView;
      ShareCommonFootView footView = ViewBindings.findChildViewById(rootView, id);
      if (footView == null) {
        break missingId;
      }

      // There is no lookup here because the root is the scroll view, so rootView and scrollView
      // end up as the same object. A root that is not a ScrollView throws ClassCastException.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ShareContentBinding((ScrollView) rootView, content, footView, scrollView, title);
    }
    // id still holds the last ID tried, which is the first one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

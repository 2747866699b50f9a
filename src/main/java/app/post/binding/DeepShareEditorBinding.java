/*
 * Binds a RelativeLayout-rooted tree holding a FrameLayout container, a delete ImageView and a
 * retry TextView, and can inflate that tree itself from R.layout.sc_rich_text_editor_deep_view.
 * inflate builds the root and passes it straight to bind, which checks all three children before
 * creating the instance. bind can also be called on its own with a root that was inflated
 * elsewhere.
 */
package app.post.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.post.R;
import com.dordevo.post.R.ViewIds;

import java.util.Objects;

@Instrumented
public final class DeepShareEditorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout deepShareContainer;

  @NonNull
  public final ImageView deepShareDelete;

  @NonNull
  public final TextView deepShareRetry;

  private DeepShareEditorBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout deepShareContainer, @NonNull ImageView deepShareDelete,
      @NonNull TextView deepShareRetry) {
    this.rootView = rootView;
    this.deepShareContainer = deepShareContainer;
    this.deepShareDelete = deepShareDelete;
    this.deepShareRetry = deepShareRetry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater is always called with attachToRoot false, so it returns the layout root rather
   * than parent; attaching happens afterwards, which means bind always receives the layout's own
   * root.
   */
  @NonNull
  public static DeepShareEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
     if (!Objects.nonNull(inflater)){
         root = inflater.inflate(R.layout.sc_rich_text_editor_deep_view, parent, false);
     }else{
         root= XMLParseInstrumentation.inflate(inflater, R.layout.sc_rich_text_editor_deep_view, parent, false);
     };
    // With attachToParent true the caller has to supply a parent, and the new view is appended as
    // that parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeepShareEditorBinding bind(@NonNull View rootView) {
    // Written before each of the three lookups, so the error path names the first child that is
    // absent.
    int id;
    missingId: {
      id = ViewIds.fl_deep_share_container;
      FrameLayout deepShareContainer = ViewBindings.findChildViewById(rootView, id);
      if (deepShareContainer == null) {
        break missingId;
      }

      id = ViewIds.iv_deep_share_del;
      ImageView deepShareDelete = ViewBindings.findChildViewById(rootView, id);
      if (deepShareDelete == null) {
        break missingId;
      }

      id = ViewIds.tv_deep_share_retry;
      TextView deepShareRetry = ViewBindings.findChildViewById(rootView, id);
      if (deepShareRetry == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes after all lookups, so a root of another type throws
      // ClassCastException only once every child has been found.
      return new DeepShareEditorBinding((RelativeLayout) rootView, deepShareContainer,
          deepShareDelete, deepShareRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

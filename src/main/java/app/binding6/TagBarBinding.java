/*
 * Holds the four child views of a layout whose root is a RelativeLayout. bind finds each one by id
 * in a fixed order and builds the binding only when all four exist. Otherwise it throws a
 * NullPointerException naming the first id that was not found.
 */
package app.binding6;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.newsletter.R;

@Instrumented
public final class TagBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView importanceView;

  @NonNull
  public final LinearLayout tagAllContainer;

  @NonNull
  public final TextView tagAllText;

  /**
   * Takes tagAllContainer first after the root, while its field is declared third. The three
   * TextView parameters share a type, so the order of bind's call must stay aligned with this
   * signature.
   */
  private TagBarBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout tagAllContainer,
      @NonNull TextView dateView, @NonNull TextView importanceView,
      @NonNull TextView tagAllText) {
    this.rootView = rootView;
    this.tagAllContainer = tagAllContainer;
    this.dateView = dateView;
    this.importanceView = importanceView;
    this.tagAllText = tagAllText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagBarBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check skips the return and leaves id set to the lookup that failed.
    missingId: {
      id = R.id.ll_tag_all;
      LinearLayout tagAllContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagAllContainer == null) {
        break missingId;
      }

      id = R.id.tv_7_date;
      TextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.tv_importance;
      TextView importanceView = ViewBindings.findChildViewById(rootView, id);
      if (importanceView == null) {
        break missingId;
      }

      id = R.id.tv_tag_all;
      TextView tagAllText = ViewBindings.findChildViewById(rootView, id);
      if (tagAllText == null) {
        break missingId;
      }

      // The cast assumes the bound view is a RelativeLayout; any other type throws a
      // ClassCastException.
      return new TagBarBinding((RelativeLayout) rootView, tagAllContainer, dateView,
          importanceView, tagAllText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

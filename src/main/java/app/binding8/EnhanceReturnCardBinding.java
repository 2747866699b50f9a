/*
 * Binds a card layout with a FrameLayout root holding a list container and a placeholder group
 * with a text and an action button. inflate builds fragment_enhance_return_card and delegates to
 * bind, which finds the four children by ID and throws if any is absent. Unlike the other bindings
 * here that expose a container field, this one's container is a child view, not the root.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;

import java.util.Objects;

@Instrumented
public final class EnhanceReturnCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the child found by list_fragment_container, a different object from rootView.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView placeholderActionButton;

  @NonNull
  public final TextView placeholderText;

  @NonNull
  public final LinearLayout placeholderView;

  private EnhanceReturnCardBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull TextView placeholderActionButton, @NonNull TextView placeholderText,
      @NonNull LinearLayout placeholderView) {
    this.rootView = rootView;
    this.container = container;
    this.placeholderActionButton = placeholderActionButton;
    this.placeholderText = placeholderText;
    this.placeholderView = placeholderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnhanceReturnCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only shapes layout parameters; a non-null
    // inflater goes through XMLParseInstrumentation.inflate.
    View root = (!Objects.nonNull(inflater)) 
            ?inflater.inflate(R.layout.fragment_enhance_return_card, parent, false)
            :XMLParseInstrumentation.inflate(inflater,R.layout.fragment_enhance_return_card, parent, false) ;
    // parent must be non-null when attachToParent is true, since attachment is a plain addView
    // call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnhanceReturnCardBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks past construction and leaves id naming the missing view. For example,
    // a missing placeholder_text leaves id at that ID after list_fragment_container and
    // placeholder_action_button were found.
    missingId: {
      id = R.ViewIds.list_fragment_container;
      FrameLayout listFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (listFragmentContainer == null) {
        break missingId;
      }

      id = R.ViewIds.placeholder_action_button;
      TextView placeholderActionButton = ViewBindings.findChildViewById(rootView, id);
      if (placeholderActionButton == null) {
        break missingId;
      }

      id = R.ViewIds.placeholder_text;
      TextView placeholderText = ViewBindings.findChildViewById(rootView, id);
      if (placeholderText == null) {
        break missingId;
      }

      id = R.ViewIds.placeholder_view;
      LinearLayout placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      // Cast to FrameLayout only after the four lookups pass; a different root type throws
      // ClassCastException.
      return new EnhanceReturnCardBinding((FrameLayout) rootView, listFragmentContainer,
          placeholderActionButton, placeholderText, placeholderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

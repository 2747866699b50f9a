/*
 * Binds a dialog layout whose root is a ScrollViewWithMaxHeight holding one AppCompatTextView
 * message. inflate inflates and optionally attaches the layout, then bind casts the root and looks
 * up the message view, throwing if that view is absent.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.scroll.ScrollViewWithMaxHeight;

import java.util.Objects;

@Instrumented
public final class TextViewDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollViewWithMaxHeight root;

  @NonNull
  public final ScrollViewWithMaxHeight scrollView;

  @NonNull
  public final AppCompatTextView tvMessage;

  private TextViewDialogBinding(@NonNull ScrollViewWithMaxHeight root,
      @NonNull ScrollViewWithMaxHeight scrollView, @NonNull AppCompatTextView tvMessage) {
    this.root = root;
    this.scrollView = scrollView;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ScrollViewWithMaxHeight getRoot() {
    return root;
  }

  @NonNull
  public static TextViewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.text_view_dialog, parent, false) : inflater.inflate(R.layout.text_view_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextViewDialogBinding bind(@NonNull View rootView) {
    // The root serves as scrollView itself, so root and scrollView end up as the same object. A
    // root of another class throws ClassCastException here.
    ScrollViewWithMaxHeight scrollView = (ScrollViewWithMaxHeight) rootView;

    // With only one child to find, the failure is handled inline rather than through a labeled
    // block.
    int id = R.ViewIds.tvMessage;
    AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
    if (tvMessage == null) {
      // The message carries the full resource name of tvMessage, taken from the root's resources.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only after tvMessage is non-null, so every field of the returned binding is set.
    return new TextViewDialogBinding((ScrollViewWithMaxHeight) rootView, scrollView, tvMessage);
  }
}

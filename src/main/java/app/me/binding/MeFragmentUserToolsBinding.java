/*
 * Binds a layout whose root is a FrameLayout holding a RecyclerView to typed fields. inflate
 * builds the views from the layout resource and hands the root to bind, which finds the child by
 * id and builds the holder through the private constructor; a missing child ends in a
 * NullPointerException instead of a half-filled binding.
 */
package app.me.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.me.R;

import java.util.Objects;

@Instrumented
public final class MeFragmentUserToolsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView toolsRv;

  private MeFragmentUserToolsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView toolsRv) {
    this.rootView = rootView;
    this.toolsRv = toolsRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeFragmentUserToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.me_fragment_user_tools, parent, false);
    } else {
      // A non-null inflater inflates through XMLParseInstrumentation; false is passed so attaching
      // happens only by addView below, and the value returned is the layout's own root, not the
      // parent.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.me_fragment_user_tools, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeFragmentUserToolsBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the shared error path while id still holds the
    // id that was not found, so the message names it, e.g. tools_rv.
    missingId: {
      id = R.id.tools_rv;
      RecyclerView toolsRv = ViewBindings.findChildViewById(rootView, id);
      if (toolsRv == null) {
        break missingId;
      }

      return new MeFragmentUserToolsBinding((FrameLayout) rootView, toolsRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

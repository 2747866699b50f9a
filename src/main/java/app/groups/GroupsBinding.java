/*
 * View binding for the activity_other_groups layout, whose LinearLayout root holds a HeaderWidget
 * and a RecyclerView. inflate builds the view tree and hands it to bind. bind looks up both
 * children by id and throws an exception naming the first one that is missing.
 */
package app.groups;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.marketmonitor.R;
import com.draledor.controls.title.HeaderWidget;

import java.util.Objects;

@Instrumented
public final class GroupsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderWidget header;

  @NonNull
  public final RecyclerView recycler;

  private GroupsBinding(@NonNull LinearLayout rootView, @NonNull HeaderWidget header,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.header = header;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    if (!Objects.nonNull(inflater)) {
      // Inflation never attaches directly; attachment happens just below, and attachToParent set
      // to true needs a non-null parent.
      root = inflater.inflate(R.layout.activity_other_groups, parent, false);
    } else {
      // A non-null inflater goes through XMLParseInstrumentation.inflate with the same layout and
      // arguments.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.activity_other_groups, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block, leaving id set to the view that was missing.
    missingId: {
      id = R.id.header;
      HeaderWidget header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root passed in must itself be a LinearLayout, or this cast throws ClassCastException.
      return new GroupsBinding((LinearLayout) rootView, header, recycler);
    }
    // getResourceName turns the id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds dt_sort_list_item, a DTLinearLayout root holding two HSDTTextView children. inflate
 * creates the row detached, optionally attaches it to parent, and calls bind. bind resolves both
 * text views by id and builds the holder, or throws naming the first one that is absent.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.DTLinearLayout;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;

import java.util.Objects;

@Instrumented
public final class SortListItemBinding implements ViewBinding {
  @NonNull
  private final DTLinearLayout root;

  /**
   * From R.id.tv_msg; only the field name is camel case.
   */
  @NonNull
  public final HSDTTextView tvMsg;

  /**
   * From R.id.tv_num, resolved after tvMsg.
   */
  @NonNull
  public final HSDTTextView tvNum;

  private SortListItemBinding(@NonNull DTLinearLayout root, @NonNull HSDTTextView tvMsg,
      @NonNull HSDTTextView tvNum) {
    this.root = root;
    this.tvMsg = tvMsg;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public DTLinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SortListItemBinding bind(@NonNull View view) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // tv_msg is checked before tv_num, so if both are absent the message names tv_msg; if only
    // tv_num is absent, id has moved on and names tv_num.
    missingId: {
      id = R.id.tv_msg;
      HSDTTextView tvMsg = (HSDTTextView) ViewBindings.findChildViewById(view, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_num;
      HSDTTextView tvNum = (HSDTTextView) ViewBindings.findChildViewById(view, id);
      if (tvNum == null) {
        break missingId;
      }

      // The root must be a DTLinearLayout or this cast throws ClassCastException.
      return new SortListItemBinding((DTLinearLayout) view, tvMsg, tvNum);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SortListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int xmlId = R.layout.dt_sort_list_item;
    // A non-null inflater is routed through XMLParseInstrumentation.inflate with the same
    // arguments.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(xmlId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, xmlId, parent, false);
    }

    // Adding after a detached inflate lets parent supply layout params while attachment stays
    // optional.
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }
}

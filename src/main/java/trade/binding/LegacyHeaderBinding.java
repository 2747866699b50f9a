/*
 * Binds the statement legacy header layout, a LinearLayout with a description text and a link
 * text, to typed fields. inflate builds the tree and passes it to bind, which fails with a
 * NullPointerException naming the first of the two ids it cannot find.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class LegacyHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLegacyDesc;

  @NonNull
  public final TextView tvLegacyLink;

  private LegacyHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLegacyDesc,
      @NonNull TextView tvLegacyLink) {
    this.rootView = rootView;
    this.tvLegacyDesc = tvLegacyDesc;
    this.tvLegacyLink = tvLegacyLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegacyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final int layoutResId = R.layout.layout_statement_legacy_header;
    // Attachment is left to the check below, so a true attachToParent adds the root to parent
    // exactly once; parent must then be non-null.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(layoutResId, parent, false) :
        XMLParseInstrumentation.inflate(inflater, layoutResId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegacyHeaderBinding bind(@NonNull View rootView) {
    int id;
    // If tv_legacy_desc is missing, id still holds it when the block is exited, so the message
    // names that view.
    missingId: {
      id = R.ViewIds.tv_legacy_desc;
      TextView tvLegacyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLegacyDesc == null) {
        break missingId;
      }

      id = R.ViewIds.tv_legacy_link;
      TextView tvLegacyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLegacyLink == null) {
        break missingId;
      }

      // Both children were found, so the only failure left is the cast, which needs the layout's
      // root to be a LinearLayout.
      return new LegacyHeaderBinding((LinearLayout) rootView, tvLegacyDesc, tvLegacyLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
